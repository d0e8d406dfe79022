// Stand-in for the core library's IndicatorsManager: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore.indicator.manager;

public class IndicatorsManager {
    public static cl.cgs.rmes.historicCore.indicator.manager.IndicatorsManager instance;
    public java.util.Map<java.lang.String,java.lang.Integer> getFieldsIndicators() {
        throw new UnsupportedOperationException("not written yet");
    }
}
