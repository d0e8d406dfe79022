// Stand-in for the core library's RmesNumberFormat: not written yet (generated skeleton)
package cl.cgs.rmes.utilities;

public class RmesNumberFormat {
    public static double parse(int arg0, java.lang.String arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.lang.String format(int arg0, double arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.lang.String porcentualFormat(int arg0, double arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.text.DecimalFormat getDecimalFormat(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.text.DecimalFormat getUserPercentualDecimalFormat() {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.lang.Object getUserDecimals() {
        throw new UnsupportedOperationException("not written yet");
    }
}
