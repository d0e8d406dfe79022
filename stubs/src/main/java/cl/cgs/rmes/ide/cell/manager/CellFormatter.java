// Stand-in for the maker's core library: the presentation of the cells of a cell manager. Written from its callers.
package cl.cgs.rmes.ide.cell.manager;

public class CellFormatter {

    private boolean header;

    /** Header cells are written bold on a shaded background by the exporters. */
    public void setHeader(boolean header) {
        this.header = header;
    }

    public boolean isHeader() {
        return header;
    }
}
