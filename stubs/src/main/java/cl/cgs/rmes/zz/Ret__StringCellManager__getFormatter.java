// Stand-in for the core library's Ret__StringCellManager__getFormatter: not written yet (generated skeleton)
package cl.cgs.rmes.zz;

public class Ret__StringCellManager__getFormatter {
    public void setHeader(boolean arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
