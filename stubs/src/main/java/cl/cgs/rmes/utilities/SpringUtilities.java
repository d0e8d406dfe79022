// Stand-in for the core library's SpringUtilities: not written yet (generated skeleton)
package cl.cgs.rmes.utilities;

public class SpringUtilities {
    public static void makeCompactGrid(javax.swing.JPanel arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {
        throw new UnsupportedOperationException("not written yet");
    }
}
