// Stand-in for the maker's core library: how the values of a table column are shown and exported. Written from its callers.
package cl.cgs.rmes.ide.cell.manager;

public interface ICellManager {

    /** The text of the value as tables and exported files show it. */
    String format(Object value);

    /** Horizontal alignment of the text (a SwingConstants value). */
    int getAlignment();

    /** Presentation of the cells (header or body). */
    CellFormatter getFormatter();
}
