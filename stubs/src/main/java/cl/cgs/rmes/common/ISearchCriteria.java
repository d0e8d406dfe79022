// Stand-in for the maker's core library: a test that Subsystem.search applies to each node. Written from its callers.
package cl.cgs.rmes.common;

public interface ISearchCriteria {
    boolean isFound(Subsystem subsystem);
}
