// Stand-in for the core library's ISsMetric: not written yet (generated skeleton)
package cl.cgs.rmes.historicCoreImpl.metric;

public interface ISsMetric {
    void calculate(cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator arg0, cl.cgs.rmes.common.Subsystem arg1, cl.cgs.rmes.historicCore.interfacesRf.IInterval arg2);
    void calculate(cl.cgs.rmes.historicCore.propagation.RmesPropagationData arg0, cl.cgs.rmes.historicCore.interfacesRf.IInterval arg1);
    double getMcCount();
    double getMttr();
    double get(java.lang.Object arg0);
    double getAvailability();
    double getMtbf();
}
