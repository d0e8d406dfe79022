// Stand-in for the maker's suite library (cl.cgs.lib.suitermes): a module's log. The project only keeps
// one (RMDSuiteContext) and writes nothing to it, so it has no members.
package cl.cgs.lib.suitermes.util.log;

public interface ILogger {
}
