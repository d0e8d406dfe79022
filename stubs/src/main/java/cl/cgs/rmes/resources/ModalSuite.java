// Stand-in for the core library's ModalSuite: not written yet (generated skeleton)
package cl.cgs.rmes.resources;

public class ModalSuite {
    public static int showYesNoDialog(java.lang.Object arg0, java.lang.String arg1, java.lang.String arg2) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static void showInfo(java.lang.Object arg0, java.lang.String arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static void showWarn(java.lang.Object arg0, java.lang.String arg1, java.lang.String arg2) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static void showWarn(java.lang.Object arg0, java.lang.String arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
}
