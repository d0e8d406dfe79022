// Stand-in for the core library's DateFormatRmes: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.date;

public class DateFormatRmes {
    public java.lang.String formatOnlyDateFormatB(java.util.Date arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static cl.cgs.rmes.utilities.date.DateFormatRmes getInstance() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String formatIntervalOnlyDateFormatB(cl.cgs.rmes.historicCore.interfacesRf.IInterval arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.Date parse(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
