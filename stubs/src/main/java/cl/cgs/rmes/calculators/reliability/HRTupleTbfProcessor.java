// Stand-in for the core library's HRTupleTbfProcessor: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.reliability;

public class HRTupleTbfProcessor {
    public static java.util.List<cl.cgs.rmes.imported.fitter.TbfData> getTbfList(java.util.List<cl.cgs.rmes.calculators.reliability.HRTuple> arg0, cl.cgs.rmes.properties.Configuration arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
}
