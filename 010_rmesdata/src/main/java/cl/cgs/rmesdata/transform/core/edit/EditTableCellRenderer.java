package cl.cgs.rmesdata.transform.core.edit;

import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.FilterManager;
import cl.cgs.rmesdata.transform.table.stops.renderer.RMDStopCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/** 
 * The renderer class is used for provide format variations of notorious 
 * elements on a table, no matter which is the scope of the table.
 * The target components are labels (notice that we delegate to DefaultTableCellRenderer,
 * which provides a JLabel). The scope of this renderer is on the edition tables.
 * The implemented interface is the one provided by java language, and it can be applied
 * to various extended classes from JTable.
 * 
 * As a core component each renderer must be associated to a JTable, and 
 * implement its own rendering to specific format customization... 
 * this is the objective of the renderer.
 * 
 * The most important function is the one focused on resolve if a property 
 * must be formated.
 * 
 * @see RMDStopTableCellRenderer
 */
public class EditTableCellRenderer implements TableCellRenderer {
    /** 
     * Pre-allocation of the default table cell renderer.
     * Every renderer class implemented manually, from the Renderer interface,
     * is anyway not self-sufficient, the renderer was design to solve styles,
     * but also keep as a requirement a delegator renderer, the most primitive, which
     * provide the core rendering functionalities.
     */
    private DefaultTableCellRenderer delegate = new DefaultTableCellRenderer();
    /**
     * The current object stop referenece must be handled internally.
     * This is the schema applied to the implementation of RMDStopCellRenderer,
     * in other words we follow the same pattern in order to solve specific
     * component formating.
     */
    protected IRMDStop stop;
    
    
    private Double INTV_YELLOW_FROM;
    private Double INTV_YELLOW_TO;
    private Double INTV_RED_FROM;
    private Double INTV_RED_TO;
    
    /** Sets the stop to render and the duration intervals (in hours)
     * used to color it, taken from the given filters.
     * @param stop
     * @param filters
     */
    public void setValues(IRMDStop stop, Map<String,Double> filters){
        this.stop = stop;
        this.INTV_YELLOW_FROM = FilterManager.getHoursFromDouble(filters.get("IntervalStopYellow_FROM"), filters.get("IntervalStopYellow_UNIT"));
        this.INTV_YELLOW_TO = FilterManager.getHoursFromDouble(filters.get("IntervalStopYellow_TO"), filters.get("IntervalStopYellow_UNIT"));

        this.INTV_RED_FROM = FilterManager.getHoursFromDouble(filters.get("IntervalStopRed_FROM"), filters.get("IntervalStopRed_UNIT"));
        this.INTV_RED_TO = FilterManager.getHoursFromDouble(filters.get("IntervalStopRed_TO"), filters.get("IntervalStopRed_UNIT"));
    }
    
    /** The implementation base on the Renderer interface imposes the 
     * implementation of getTableCellRendererComponent. 
     * This method is the one handling the core renderer responsabilities.
     * 
     * The reference of a stop must be set and it will be used in the rendering
     * process.
     * This requirement is imposed by the interface, which force to implement the 
     * specific rendering operation without specify parameters but the identifications
     * of a specific cell.
     * It is important to know that the collection of cells is automatically iterated by the framework,
     * notice the parameters row and column which are provided automatically at every need for rendering.
     * 
     * Considering that the stop was set, the method start the rendering logics, 
     * also the default delegator renderer is used in the first stages 
     * in order to get a JLabel.
     * 
     * Font weights are resolved based on business logic, specific attributes of the stop
     * previously set in the stop reference.
     * It is also important the editable status, to classify rendering based on allowed editing over
     * a cell.
     * JTable already provides the necessary methods of editable status.
     * 
     * Editable status and validation previously done will notify to the end-user which
     * values are allowed to be edited or inspect.
     * 
     * At the first results we can notice which cells are editable and which ones not 
     * by simply watching format changes.
     * 
     * Data for further formatting is provided in the stop properties overlap and open.
     * According to them style is applied
     * by changing font to italic, setting a bold font weight, underlining the text
     * or by setting a green color text for open stops.
     * 
     * @param table
     * @param value
     * @param isSelected
     * @param hasFocus
     * @param row
     * @param column
     * @return
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, 
                                                    boolean isSelected, 
                                                    boolean hasFocus, 
                                                    int row, 
                                                    int column) {
        JLabel label = (JLabel) delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        
        boolean registrada = stop.isRegistrada();
        Integer status = stop.getStatus();

        label.setEnabled(table.isCellEditable(row, column) && !stop.isValidada());
        if (status.intValue() == 4 || status.intValue() == 3) {
            label.setFont(RMDStopCellRenderer.FONT_BOLD);
        }
        Color foreground = RMDStopCellRenderer.COLOR_BLACK;
        if (stop.isAbierta()) {
            foreground = RMDStopCellRenderer.COLOR_GREEN;
        } else {
            double duracion = stop.getDuracionDetencion()/3600000.0;
            if( INTV_YELLOW_FROM <= duracion && duracion < INTV_YELLOW_TO){
                foreground = RMDStopCellRenderer.COLOR_ORANGE;
            } else if(INTV_RED_FROM <= duracion && duracion < INTV_RED_TO){
                foreground = RMDStopCellRenderer.COLOR_RED_GRAY;
            }
        }
        label.setForeground(foreground);
        Color colorBackground;
        if (isSelected) {
            colorBackground = RMDStopCellRenderer.COLOR_YELLOW;
        } else if (registrada) {
            colorBackground = RMDStopCellRenderer.COLOR_GRAY;
        } else {
            colorBackground = RMDStopCellRenderer.COLOR_WHITE;
        }
        if (stop.isOverlap()) {
            if (status.intValue() == 4) {
                label.setFont(RMDStopCellRenderer.FONT_ITALIC_BOLD);
            } else {
                label.setFont(RMDStopCellRenderer.FONT_ITALIC);
            }
            Font font = label.getFont();

            Map attributes = font.getAttributes();
            attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
            label.setFont(font.deriveFont(attributes));
        }
        label.setBackground(colorBackground);
        return label;
    }
}
