// Stand-in for the core library's IIntervalCutter: not written yet (generated skeleton)
package cl.cgs.rmes.historicCoreImpl.metric.intervalcut;

public interface IIntervalCutter {
    cl.cgs.rmes.historicCore.interfacesRf.IInterval getFullInterval();
    java.util.List<cl.cgs.rmes.historicCore.interfacesRf.IInterval> getIntervalList();
}
