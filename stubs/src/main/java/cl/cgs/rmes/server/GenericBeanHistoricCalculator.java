// Stand-in for the core library's GenericBeanHistoricCalculator: not written yet (generated skeleton)
package cl.cgs.rmes.server;

public class GenericBeanHistoricCalculator {
    public static java.util.List<cl.cgs.rmes.plugins.calculator.PluginIndicator> getList(java.lang.String[] arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public double[][] calculate(cl.cgs.rmes.common.Subsystem arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public GenericBeanHistoricCalculator(cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator arg0, java.util.List<cl.cgs.rmes.plugins.calculator.PluginIndicator> arg1, java.util.List<cl.cgs.rmes.historicCore.interfacesRf.IInterval> arg2, cl.cgs.rmes.properties.Configuration arg3) {
    }
}
