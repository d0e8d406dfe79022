/*
 * Renders each cell of the stops table as a coloured, styled label that reflects the stop's state.
 * On each call it first gets a label from the shared DefaultTableCellRenderer. It then rebuilds
 * the model-index-to-view-column map from the current headers. Next it picks the foreground from
 * the open state and duration intervals, the background from selection, registration and status,
 * and the font from status, overlap and active flags. Finally it turns the raw value into display
 * text and attaches a status tooltip built by the static helper.
 */
package cl.cgs.rmesdata.transform.table.stops.renderer;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.FilterManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTableModel;
import cl.cgs.rmesdata.transform.table.stops.editor.IRMDComboboxCellEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class RMDStopCellRenderer implements TableCellRenderer {
    
    private static final PluginLogger LOG = PluginServices.getLogger(RMDStopCellRenderer.class);
    
    /**
     * Stock Swing renderer that supplies the JLabel; DefaultTableCellRenderer resets font and
     * colours from the table on each call, so the styling set below applies only to the cell being
     * drawn.
     */
    private TableCellRenderer delegate;
    private TableColumnModel tableColumnModel; 
    private Subsystem selectedSS;
    /**
     * Duration thresholds, each produced by FilterManager.getHoursFromDouble from a filter value
     * and its interval unit entry; a closed stop's duration is compared against them as half-open
     * ranges, FROM inclusive and TO exclusive.
     */
    private Double INTV_YELLOW_FROM, INTV_YELLOW_TO;
    private Double INTV_RED_FROM, INTV_RED_TO;
    
    /**
     * Model column indices resolved once per renderer from the column keys through
     * StopModeManager; they are translated to view positions through indexVisible before being
     * compared with the rendered column.
     */
    private final int INDEX_FECHAINICIO = StopModeManager.getIndexFromKey("Fecha Inicio Parada");
    private final int INDEX_FECHATERMINO = StopModeManager.getIndexFromKey("Fecha Término Parada");
    private final int INDEX_DURACION = StopModeManager.getIndexFromKey("Duración");
    private final int INDEX_TIPO = StopModeManager.getIndexFromKey("Tipo");
    private final int INDEX_DESTINO = StopModeManager.getIndexFromKey("Destino Final del Evento");
    private final int INDEX_SINTOMA = StopModeManager.getIndexFromKey("Síntoma");
    private final int INDEX_MODO = StopModeManager.getIndexFromKey("Modo");
    private final int INDEX_CAUSA = StopModeManager.getIndexFromKey("Causa");
    private final int INDEX_CODIGO_EQUIPO = StopModeManager.getIndexFromKey("Codigo Equipo RMES");
    private final int INDEX_COMENTARIO = StopModeManager.getIndexFromKey("Comentario");
    private final int INDEX_OVERLAP = StopModeManager.getIndexFromKey(Keys.Overlap);
    
    public static final Font FONT_BOLD = new Font( "Tahoma", Font.BOLD, 11);
    public static final Font FONT_ITALIC = new Font( "Tahoma", Font.ITALIC, 11);
    public static final Font FONT_ITALIC_BOLD = new Font( "Tahoma", Font.BOLD | Font.ITALIC, 11);
    
    public static final Color COLOR_RED_GRAY = new Color(180, 0, 0);
    public static final Color COLOR_RED = new Color(203,131,131);
    public static final Color COLOR_ORANGE = new Color(218, 120, 0);
    public static final Color COLOR_GRAY = new Color(230, 230, 230);
    public static final Color COLOR_BLUE = new Color(60,100,140);
    public static final Color COLOR_GREEN = new Color(40,100,100);
    public static final Color COLOR_YELLOW = new Color(255, 255, 153);
    public static final Color COLOR_WHITE = new Color(255,255,255);
    public static final Color COLOR_BLACK = new Color(0,0,0);
    
    /**
     * Maps a model column index to its current view position; it is rewritten on every render from
     * the table's column names.
     */
    private Map<Integer,Integer> indexVisible;
    /**
     * Column visibility flags keyed by column label, read once for the profile currently logged
     * in; the combo-column branch only remaps a column whose flag is true.
     */
    private Map<String,Boolean> columnVisible;
    
    /**
     * Pads each hour, minute and second part to at least two digits, so 5 becomes "05"; hours
     * above 99 keep all their digits.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("00");
    
    /**
     * Casting the node to Subsystem throws ClassCastException for any other node type; the FROM,
     * TO and UNIT entries of the yellow and red intervals are read from filters.
     */
    public RMDStopCellRenderer(TableColumnModel colModel, Map<String, Double> filters, IMesNode selectedNode) {
        this.selectedSS = (Subsystem)selectedNode;
        this.delegate = new DefaultTableCellRenderer();
        this.tableColumnModel = colModel;
        
        this.INTV_YELLOW_FROM = FilterManager.getHoursFromDouble(
                filters.get("IntervalStopYellow_FROM"), 
                filters.get("IntervalStopYellow_UNIT"));
        this.INTV_YELLOW_TO = FilterManager.getHoursFromDouble(
                filters.get("IntervalStopYellow_TO"), 
                filters.get("IntervalStopYellow_UNIT"));
        this.INTV_RED_FROM = FilterManager.getHoursFromDouble(
                filters.get("IntervalStopRed_FROM"), 
                filters.get("IntervalStopRed_UNIT"));
        this.INTV_RED_TO = FilterManager.getHoursFromDouble(
                filters.get("IntervalStopRed_TO"), 
                filters.get("IntervalStopRed_UNIT"));
        
        RMDDataManager manager = RMDDataManager.getInstance();
        RMDPersistent data = manager.getData();
        indexVisible = data.getIndexVisible();
        columnVisible = data.getStopVisibleColumns().get(RMDCredentialManager.getProfileStringCode(RMDCredentialManager.PROFILE));
    }
    
    public void setTableColumnModel(TableColumnModel model) {
        this.tableColumnModel = model;
    }
    
    public void setSelectedSS(IMesNode ss)
    {
        this.selectedSS = (Subsystem)ss;
    }
    
    /**
     * Re-reads the model-to-view index map from the persistent data, replacing the map held since
     * construction.
     */
    public void updateIndexVisible() {
        RMDDataManager manager = RMDDataManager.getInstance();
        RMDPersistent data = manager.getData();
        indexVisible = data.getIndexVisible();
    }
    
    /**
     * Colours are set first, then fonts, then text, so later steps override earlier ones; for
     * example, a registered stop with status neither 3 nor 4 gets white text even if its duration
     * chose orange.
     */
    @Override
    public Component getTableCellRendererComponent(
            JTable table, Object value,
            boolean isSelected, boolean hasFocus,
            int row, int column) {

        JLabel l = (JLabel) delegate.getTableCellRendererComponent(
                table, value, isSelected, hasFocus, row, column);
        
        // Cells the model does not allow editing are drawn disabled by the label.
        l.setEnabled(table.isCellEditable(row, column));
        
        // Each header label is turned into its key and then its model index, which is mapped to
        // view position i, so moved columns are found correctly by the lookups below.
        for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
            String key = StopModeManager.getKeyFromLabel(table.getColumnName(i));
            indexVisible.put(StopModeManager.getIndexFromKey(key), i);
        }
        
        RMDStopTableModel model = (RMDStopTableModel) table.getModel();
        IRMDStop stop = model.getRow(row);
        
        boolean registrada = stop.isRegistrada();  
        Integer status = stop.getStatus();
        
        Color cBackground;
        Color cForeground = COLOR_BLACK;

        if (stop.isAbierta()) {
            cForeground = COLOR_GREEN;
        } else {
            // A closed stop's duration is read from the view column that currently shows it and
            // parsed from its text; with a yellow interval of 1 to 2, a duration of 1.5 turns
            // orange while exactly 2 falls outside it.
            Object value2 = table.getValueAt(row, indexVisible.get(INDEX_DURACION));
            Double duracion = Double.parseDouble(value2.toString());
            if (INTV_YELLOW_FROM <= duracion && duracion < INTV_YELLOW_TO) {
                cForeground = COLOR_ORANGE;
            } else if (INTV_RED_FROM <= duracion && duracion < INTV_RED_TO) {
                cForeground = COLOR_RED_GRAY;
            }
        }
        
        // Selection takes priority over every registration and status colour.
        if (isSelected) {
            cBackground = COLOR_YELLOW;
        } else {
            if (registrada) {
                if (status!=4 && status!=3 ) {
                    cBackground = COLOR_RED_GRAY;
                    cForeground = COLOR_WHITE;
                } else {
                    cBackground = COLOR_GRAY;
                }
            } else {
                cBackground = COLOR_WHITE;
            }
        }
        
        l.setForeground(cForeground);
        
        // Status 4 is drawn bold; the overlap step below keeps bold for it while adding italic.
        if (status==4) {
            l.setFont(FONT_BOLD);
        }
        
        // The overlap flag is read from the model by its model index, not via indexVisible;
        // overlapping stops get italic plus underline, derived from the font just set.
        if (((Boolean)model.getValueAt(row, INDEX_OVERLAP))) {
            if (status == 4) {
                l.setFont(FONT_ITALIC_BOLD);
            } else {
                l.setFont(FONT_ITALIC);
            }
            Font font = l.getFont();
            Map attributes = font.getAttributes();
            attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
            l.setFont(font.deriveFont(attributes));
        }

        // Inactive stops get strikethrough added on top of any bold, italic or underline
        // attributes already on the font.
        if (!stop.isActiva()) {
            Font font = l.getFont();
            Map attributes = font.getAttributes();
            attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
            l.setFont(new Font(attributes));
        }

        l.setBackground(cBackground); 
        
        // A null value keeps the colours and fonts but skips the text mapping and the tooltip.
        if (value == null)
            return l;
        
        String mappedValue = value.toString();
        
        //Formatting labels
        if (column == indexVisible.get(INDEX_DURACION)) {
            // Duration in hours is shown as hh:mm:ss: 1.5 becomes 5400 seconds, giving s = 0, 90
            // minutes, m = 30 and h = 1, so "01:30:00"; 0.2525 becomes 909 seconds, so "00:15:09".
            Double valueDouble = null;
            if (value instanceof BigDecimal) {
                BigDecimal big = (BigDecimal)(value);
                valueDouble = big.doubleValue();
            } else if (value instanceof Double) {
                valueDouble = (Double)value;
            }
            Long secondsCount = Math.round(valueDouble * 3600);
            int s = (int)(secondsCount % 60);
            secondsCount = (secondsCount - s);
            Long minutesCount = secondsCount / 60;
            long m = minutesCount % 60;
            minutesCount = minutesCount - m;
            long h = minutesCount / 60;
            mappedValue = decimalFormat.format(h) +
                    ":" + decimalFormat.format(m) +
                    ":" + decimalFormat.format(s);
        } else if (column == indexVisible.get(INDEX_COMENTARIO)) {
            // An empty comment is shown as the SIN_COMENTARIO text; any other comment is shown as
            // is.
            String comentario = (String)value;
            if (comentario.equals("")) {
                mappedValue = Keys.SIN_COMENTARIO;
            }
        } else if (value instanceof Date) {
            // Date values in any column other than duration and comment use the date format
            // declared on IRMDStop.
            SimpleDateFormat dateFormatter = IRMDStop.dateFormatter;
            mappedValue = dateFormatter.format((Date) value);
        } else if (
                (column == indexVisible.get(INDEX_TIPO)
                    && columnVisible.get("Tipo"))
                ||
                (column == indexVisible.get(INDEX_SINTOMA)
                    && columnVisible.get("Síntoma"))
                ||
                (column == indexVisible.get(INDEX_DESTINO)
                    && columnVisible.get("Destino Final del Evento"))
                ||
                (column == indexVisible.get(INDEX_MODO)
                    && columnVisible.get("Modo"))
                ||
                (column == indexVisible.get(INDEX_CAUSA)
                    && columnVisible.get("Causa"))
            ) {
            // For the visible Tipo, Síntoma, Destino, Modo and Causa columns, the raw code is
            // translated through the column's combobox editor, which also receives the row's Tipo
            // and Modo values.
            String tipo = (String)model.getValueByColumn(row, "Tipo");
            String modo = (String)model.getValueByColumn(row, "Modo");
            IRMDComboboxCellEditor comboboxCellEditor = (IRMDComboboxCellEditor)
                tableColumnModel.getColumn(column).getCellEditor();
            
            String name = (String)tableColumnModel.getColumn(column).getHeaderValue();
            String key = StopModeManager.getKeyFromLabel(name);

            Map<String, String> map = comboboxCellEditor.getMap(table, value, isSelected, row, column,
                    tipo, modo);
            // A non-empty mapped label replaces the raw code; otherwise a validated stop keeps the
            // raw code, except in the Tipo column, where it is shown as the TupleType full name.
            String mappedcode = map.get(value.toString());
            if (mappedcode != null && !mappedcode.equals("")) {
                mappedValue = mappedcode;
            } else {
                if (stop.isValidada()) {
                    if (column == indexVisible.get(INDEX_TIPO)
                            && columnVisible.get("Tipo")) {
                        // valueOf throws IllegalArgumentException when the code is not the name of
                        // a TupleType constant.
                        mappedValue = TupleType.valueOf(value.toString()).getFullName();
                    }
                } else {
                    // An unmapped code on a stop that is not validated is shown as NO_CONFIGURADO,
                    // and that same text is written back into the stop.
                    mappedValue = Keys.NO_CONFIGURADO;
                    int columnModified = -1;
                    
                    // Searches indexVisible for the model index whose view position is the
                    // rendered column; columnModified stays -1 when none matches or the column's
                    // visibility flag is off.
                    Set<Map.Entry<Integer,Integer>> set = indexVisible.entrySet();
                    for (Map.Entry<Integer,Integer> entry : set) {
                        if (column == entry.getValue()
                                && columnVisible.get(key)) {
                            columnModified = entry.getKey(); 
                        }
                    }
                    
                    // Writing back may fail on number or date parsing; the failure is only logged
                    // and rendering continues.
                    try {
                        stop.setColumnValueAt(mappedValue, columnModified);
                    } catch (NumberFormatException | ParseException ex) {
                        LOG.error(ex);
                    }
                }
            }
        } 
        
        l.setText(mappedValue);
        l.setToolTipText(getStopStatusToolTipText(stop));
        
        return l;
    }
    
    // <editor-fold defaultstate="collapsed" desc="Static Auxiliary Methods">
    public static String getStopStatusToolTipText(IRMDStop stop) {
        // Builds an HTML tooltip with one line per true flag (validated, open, overlap, not
        // registered), followed by the text for status 2, 3, 4 or 5; other statuses add nothing
        // after the flags, so an unregistered stop with status 4 shows the not-edited line and
        // then the valid line.
        Integer status = stop.getStatus();
        String toolTip = "<html>";
        if (stop.isValidada()) {
            toolTip += Keys.get("TOOLTIP_STOP_STATUS_VALIDADA");
            toolTip += "<br>";
        }
        if (stop.isAbierta()) {
            toolTip += Keys.get("TOOLTIP_STOP_STATUS_ABIERTA");
            toolTip += "<br>";
        }
        if (stop.isOverlap()) {
            toolTip += Keys.get("TOOLTIP_STOP_STATUS_GENERA_TRASLAPE");
            toolTip += "<br>";
        }
        if (!stop.isRegistrada()) {
            toolTip += Keys.get("TOOLTIP_STOP_STATUS_NO_EDITADA");
            toolTip += "<br>";
        }
        switch(status) {
            case 2:
                toolTip += Keys.get("TOOLTIP_STOP_STATUS_CUSTOM_MIN_FIELDS");
                break;
            case 3:
                toolTip += Keys.get("TOOLTIP_STOP_STATUS_READY");
                break;
            case 4:
                toolTip += Keys.get("TOOLTIP_STOP_STATUS_VALID");
                break;
            case 5:
                toolTip += Keys.get("TOOLTIP_STOP_STATUS_INVALID");
                break;
            default:
                break;
        }
        toolTip += "</html>";
        return toolTip;
    }
    // </editor-fold>
}
