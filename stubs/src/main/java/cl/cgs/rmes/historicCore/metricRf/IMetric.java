// Stand-in for the core library's IMetric: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore.metricRf;

public interface IMetric extends cl.cgs.rmes.historicCoreImpl.metric.ISsMetric {
    void calculate(cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator arg0, cl.cgs.rmes.common.Subsystem arg1, cl.cgs.rmes.historicCore.interfacesRf.IInterval arg2);
    void calculate(cl.cgs.rmes.historicCore.propagation.RmesPropagationData arg0, cl.cgs.rmes.historicCore.interfacesRf.IInterval arg1);
    double get(java.lang.Object arg0);
    double getMcCount();
    double getMcTime();
    double getCoeficienteDeMarcha();
}
