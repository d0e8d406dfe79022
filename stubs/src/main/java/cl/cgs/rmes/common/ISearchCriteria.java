// Stand-in for the core library's ISearchCriteria: not written yet (generated skeleton)
package cl.cgs.rmes.common;

public interface ISearchCriteria {
    boolean isFound(cl.cgs.rmes.common.Subsystem arg0);
}
