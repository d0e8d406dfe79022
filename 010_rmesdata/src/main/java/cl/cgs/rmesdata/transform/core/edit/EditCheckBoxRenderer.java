package cl.cgs.rmesdata.transform.core.edit;

import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.FilterManager;
import cl.cgs.rmesdata.transform.table.stops.renderer.RMDStopCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * JCheckBox for table display.
 *
 */
public class EditCheckBoxRenderer extends JCheckBox implements TableCellRenderer {

    /**
     * IRMDStop stop.
     */
    private IRMDStop stop;

    /**
     * Start of the yellow interval, in hours.
     */
    private Double INTV_YELLOW_FROM;

    /**
     * End of the yellow interval, in hours.
     */
    private Double INTV_YELLOW_TO;

    /**
     * Start of the red interval, in hours.
     */
    private Double INTV_RED_FROM;

    /**
     * End of the red interval, in hours.
     */
    private Double INTV_RED_TO;

    /**
     * Constructor.
     */
    public EditCheckBoxRenderer() {
        super();
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    /**
     * Obtiene el componente visual para la tabla.
     *
     * @param table
     *            JTable
     * @param value
     *            Object
     * @param isSelected
     *            boolean
     * @param hasFocus
     *            boolean
     * @param row
     *            int
     * @param column
     *            int
     */
    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
            final boolean hasFocus, final int row, final int column) {
        Color colorBackground;
        boolean registrada = this.stop.isRegistrada();
        if (isSelected) {
            colorBackground = RMDStopCellRenderer.COLOR_YELLOW;
        } else if (registrada) {
            colorBackground = RMDStopCellRenderer.COLOR_GRAY;
        } else {
            colorBackground = RMDStopCellRenderer.COLOR_WHITE;
        }

        this.setBackground(colorBackground);
        this.setEnabled(!this.stop.isValidada() && table.isCellEditable(row, column));
        setSelected((value != null && ((Boolean) value).booleanValue()));

        return this;
    }

    /**
     * Set the values for the objetive control.
     *
     * @param stop
     *            IRMDStop
     * @param filters
     *            Map<String, Double>
     */
    public void setValues(final IRMDStop stop, final Map<String, Double> filters) {
        this.stop = stop;
        //Instanciamos los valores de los intervalos en horas
        this.INTV_YELLOW_FROM = FilterManager.getHoursFromDouble(filters.get("IntervalStopYellow_FROM"),
                filters.get("IntervalStopYellow_UNIT"));
        this.INTV_YELLOW_TO = FilterManager.getHoursFromDouble(filters.get("IntervalStopYellow_TO"),
                filters.get("IntervalStopYellow_UNIT"));
        this.INTV_RED_FROM = FilterManager.getHoursFromDouble(filters.get("IntervalStopRed_FROM"),
                filters.get("IntervalStopRed_UNIT"));
        this.INTV_RED_TO = FilterManager.getHoursFromDouble(filters.get("IntervalStopRed_TO"),
                filters.get("IntervalStopRed_UNIT"));
    }
}
