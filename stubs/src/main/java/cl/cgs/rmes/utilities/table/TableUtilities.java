// Stand-in for the core library's TableUtilities: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.table;

public class TableUtilities {
    public static void setDefaultActions(javax.swing.JTable arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static void configure(javax.swing.JTable arg0, int[] arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.awt.Color getColor(javax.swing.JTable arg0, int arg1, int arg2, boolean arg3, boolean arg4) {
        throw new UnsupportedOperationException("not written yet");
    }
}
