// Stand-in for the maker's core library: a cell of an exportable table, a value shown through its cell manager. Written from its callers.
package cl.cgs.rmes.exported.reportsexporter.objects;

import cl.cgs.rmes.ide.cell.manager.DoubleCellManager;
import cl.cgs.rmes.ide.cell.manager.ICellManager;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ExportableDataCell {

    private final Object value;
    private final ICellManager cellManager;
    private boolean noWrap;
    private String cellWidth;
    private Color color;
    private Color fontColor;

    public ExportableDataCell(Object value, ICellManager cellManager) {
        this.value = value;
        this.cellManager = cellManager;
    }

    public Object getValue() {
        return value;
    }

    public ICellManager getCellManager() {
        return cellManager;
    }

    /** The text of the cell, as its cell manager shows the value. */
    public String getText() {
        return cellManager.format(value);
    }

    public boolean isHeader() {
        return cellManager.getFormatter().isHeader();
    }

    public void setNoWrap(boolean noWrap) {
        this.noWrap = noWrap;
    }

    public boolean isNoWrap() {
        return noWrap;
    }

    /** Width of the cell in points. */
    public void setCellWidth(String cellWidth) {
        this.cellWidth = cellWidth;
    }

    public String getCellWidth() {
        return cellWidth;
    }

    /** Background colour of the cell. */
    public void setColor(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }

    public Color getFontColor() {
        return fontColor;
    }

    /**
     * Takes the colours that the table shows for this cell: the renderer of the cell manager when it has one,
     * else the table's renderer for the cell. Colours equal to the table's own are not kept.
     */
    public void setCellColor(JTable table, Object cellValue, boolean isSelected, boolean hasFocus, int row, int column) {
        TableCellRenderer renderer = null;
        if (cellManager instanceof DoubleCellManager) {
            renderer = ((DoubleCellManager) cellManager).getRenderer();
        }
        if (renderer == null) {
            renderer = table.getCellRenderer(row, column);
        }
        Component component = renderer.getTableCellRendererComponent(table, cellValue, isSelected, hasFocus, row, column);
        Color background = component.getBackground();
        if (background != null && !background.equals(table.getBackground()) && !background.equals(Color.WHITE)) {
            color = background;
        }
        Color foreground = component.getForeground();
        if (foreground != null && !foreground.equals(table.getForeground()) && !foreground.equals(Color.BLACK)) {
            fontColor = foreground;
        }
    }
}
