// Stand-in for the maker's core library: what all cell managers share. Written from their callers.
package cl.cgs.rmes.ide.cell.manager;

abstract class AbstractCellManager implements ICellManager {

    private final CellFormatter formatter = new CellFormatter();
    private final int alignment;

    AbstractCellManager(int alignment) {
        this.alignment = alignment;
    }

    @Override
    public String format(Object value) {
        return value == null ? "" : formatValue(value);
    }

    abstract String formatValue(Object value);

    @Override
    public int getAlignment() {
        return alignment;
    }

    @Override
    public CellFormatter getFormatter() {
        return formatter;
    }
}
