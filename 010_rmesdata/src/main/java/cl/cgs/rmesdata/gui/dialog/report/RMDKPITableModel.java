/*
 * Table model over a list of indicator containers, with three columns: a checkbox bound to each
 * container's selected flag, the indicator symbol and a description. Checkbox edits write straight
 * into the shared containers, so the caller's list reflects the user's choices.
 */
package cl.cgs.rmesdata.gui.dialog.report;

import cl.cgs.rmes.main.core.MainConfig;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.TitleGetter;
import cl.cgs.rmes.utilities.table.EditableTableModel;

import java.util.List;

/**
 * Modelo de tabla para mostrar indicadores.
 */
public class RMDKPITableModel extends EditableTableModel {

    private List<RMDKPIContainer> showKPIs;

    public RMDKPITableModel(List<RMDKPIContainer> showKPIs) {
        this.showKPIs = showKPIs;
    }

    private final String[] colNames = {
        "", // checkbox
        Keys.get("Simbolo"),
        Keys.get("Descripcion")
    };

    @Override
    public int getRowCount() {
        return showKPIs.size();
    }

    @Override
    public int getColumnCount() {
        return colNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return colNames[column];
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Only the checkbox column accepts edits, and setValueAt ignores the other columns.
        return (column == 0);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        RMDKPIContainer container = showKPIs.get(rowIndex);

        switch (columnIndex) {
            case 0:
                return container.isSelected();
            case 1:
                return container.getKpi().getSymbol();
            default: {
                String kpi = container.getKpi().getSymbol().trim();
                // The description is looked up for the active flavor by the trimmed symbol. When
                // it comes back empty, the indicator's full name is shown instead.
                String desc = TitleGetter.getTitle(MainConfig.getInstance().getActualFlavor(), kpi);
                if (desc.isEmpty() || desc.equals("")) {
                    desc = container.getKpi().getFullName();
                }

                return desc;
            }
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        if (column == 0) {
            RMDKPIContainer container = showKPIs.get(row);
            // The cast relies on column 0 holding Boolean values, which is what getValueAt returns
            // for it.
            container.setSelected((Boolean) value);
        }
    }
}
