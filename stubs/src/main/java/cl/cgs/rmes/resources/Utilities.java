// Stand-in for the core library's Utilities: not written yet (generated skeleton)
package cl.cgs.rmes.resources;

public class Utilities {
    public static java.util.Set<cl.cgs.rmes.imported.tupleManagment.TupleType> getMcTupleTypes() {
        throw new UnsupportedOperationException("not written yet");
    }
    public static void close(java.io.FileWriter arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.lang.Object readJson(java.io.File arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static void writeJson(java.io.File arg0, java.lang.Object arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.lang.String getString(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.util.Map<java.lang.String,java.lang.Object> callPluginService(java.lang.String arg0, java.lang.String arg1, java.util.Map<java.lang.String,java.lang.Object> arg2) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static int showYesNoQuestion(java.lang.Object arg0, java.lang.String arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static void setTitledBorderText(javax.swing.JPanel arg0, java.lang.String arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static void showWarn(java.lang.Object arg0, java.lang.Object arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.util.Set<cl.cgs.rmes.historicCore.interfacesRf.FailureType> getAllFailureType() {
        throw new UnsupportedOperationException("not written yet");
    }
    public static void adjustTableHeight(javax.swing.JTable arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static void showError(java.awt.Window arg0, java.lang.String arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static void showInfo(java.lang.Object arg0, java.lang.Object arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.awt.Dimension get1024x720() {
        throw new UnsupportedOperationException("not written yet");
    }
    public static void updateComponent(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.io.File getExportableFile(java.io.File arg0, java.lang.String arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static boolean runningAntamina() {
        throw new UnsupportedOperationException("not written yet");
    }
    public static boolean runningCollahuasi() {
        throw new UnsupportedOperationException("not written yet");
    }
    public static boolean runningCandelaria() {
        throw new UnsupportedOperationException("not written yet");
    }
    public static boolean runningEscondida() {
        throw new UnsupportedOperationException("not written yet");
    }
    public static boolean runningCodelcoDMH() {
        throw new UnsupportedOperationException("not written yet");
    }
    public static boolean runningAndina() {
        throw new UnsupportedOperationException("not written yet");
    }
    public static boolean runningCodelcoCorporativo() {
        throw new UnsupportedOperationException("not written yet");
    }
    public static boolean runningEnterpriseChuqui() {
        throw new UnsupportedOperationException("not written yet");
    }
    public static boolean runningToquepala() {
        throw new UnsupportedOperationException("not written yet");
    }
    public static boolean runningAmsa() {
        throw new UnsupportedOperationException("not written yet");
    }
    public static void runIndeterminateTask(java.lang.Object arg0, java.lang.Object arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.lang.String getLineSeparator() {
        throw new UnsupportedOperationException("not written yet");
    }
    public static boolean runningColoso() {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.lang.String getActualFlavorShortName() {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.lang.String getAppUpperVersion() {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.lang.String getAppLowerVersion() {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.lang.String getAppMinorVersion() {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.lang.String getAppInnerVersion() {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.awt.Dimension getRelativeSizeFromScreen(double arg0, double arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.awt.Dimension adjustSize(int arg0, int arg1, double arg2, double arg3) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.awt.Dimension getStandardSizeForPlugin() {
        throw new UnsupportedOperationException("not written yet");
    }
    public static void showException(java.lang.Object arg0, java.lang.Object arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static boolean runningAcademy() {
        throw new UnsupportedOperationException("not written yet");
    }
    public static boolean isAuthorizationRequired() {
        throw new UnsupportedOperationException("not written yet");
    }
    public static boolean runningChinalco() {
        throw new UnsupportedOperationException("not written yet");
    }
}
