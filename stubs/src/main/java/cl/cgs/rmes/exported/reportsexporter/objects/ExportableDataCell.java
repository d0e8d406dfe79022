// Stand-in for the core library's ExportableDataCell: not written yet (generated skeleton)
package cl.cgs.rmes.exported.reportsexporter.objects;

public class ExportableDataCell {
    public void setNoWrap(boolean arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setCellWidth(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setCellColor(javax.swing.JTable arg0, java.lang.Object arg1, boolean arg2, boolean arg3, int arg4, int arg5) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setColor(java.awt.Color arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public ExportableDataCell(Object arg0, Object arg1) {
    }
}
