/*
 * Renders each cell of a performance table as a label, turning raw values into display text and
 * colouring it by the performance's state. On every call it rebuilds a map from column index to
 * view position using the header labels, then picks a formatting branch by the column drawn.
 * Durations in hours become hh:mm:ss, empty comments get a placeholder, and dates use a shared
 * formatter. Mode and cause codes are translated through the column's
 * IRMDComboboxCellEditor.getMap, impact is shown with four decimals and performance is rounded to
 * an integer. Status flags then choose font, colours and an HTML tooltip; the table model must be
 * an RMDPerformanceTableModel.
 */
package cl.cgs.rmesdata.transform.table.performance.renderer;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.RmesNumberFormat;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformanceModeManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.table.performance.base.RMDPerformanceTableModel;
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
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class RMDPerformanceCellRenderer implements TableCellRenderer {
    /**
     * The default renderer supplies the base JLabel with standard selection and focus handling;
     * everything after that call overrides its text, font and colours.
     */
    private TableCellRenderer delegate;
    
    /**
     * Gives the column count for the index rebuild and the cell editors used to translate codes;
     * setTableColumnModel must be called if the table's column model is replaced.
     */
    private TableColumnModel tableColumnModel;
     
    // Subsistema seleccionado
    private Subsystem selectedSS;

    // identificador de columnas
    private int INDEX_DURACION = PerformanceModeManager.getIndexFromKey("Duración"); 
    /**
     * These are indices from PerformanceModeManager, not view positions; columnIndex translates
     * them to the column actually being drawn.
     */
    private int INDEX_MODO = PerformanceModeManager.getIndexFromKey("Modo"); 
    private int INDEX_CAUSA= PerformanceModeManager.getIndexFromKey("Causa"); 
    private int INDEX_COMENTARIO = PerformanceModeManager.getIndexFromKey("Comentario"); 
    private int INDEX_VALIDAR = PerformanceModeManager.getIndexFromKey("Validar"); 
    private int INDEX_IMPACTO = PerformanceModeManager.getIndexFromKey("Impacto"); 
    private int INDEX_RENDIMIENTO = PerformanceModeManager.getIndexFromKey("Rendimiento"); 

    // Font Styles
    public static final Font FONT_BOLD = new Font("Tahoma", Font.BOLD, 11);
    public static final Font FONT_ITALIC = new Font("Tahoma", Font.ITALIC, 11);
    public static final Font FONT_ITALIC_BOLD = new Font("Tahoma", Font.ITALIC | Font.BOLD, 11);
    
    // Colores de Status
    // Colores para estilo de letras
    public static final Color COLOR_RED_GRAY = new Color(203, 131, 131);
    public static final Color COLOR_RED = new Color(180, 0, 0);
    public static final Color COLOR_ORANGE = new Color(218, 120, 0);
    public static final Color COLOR_GRAY = new Color(230, 230, 230);
    public static final Color COLOR_BLUE = new Color(60, 100, 140);
    public static final Color COLOR_GREEN = new Color(40, 100, 100);
    public static final Color COLOR_YELLOW = new Color(255, 255, 153);
    public static final Color COLOR_WHITE = new Color(255, 255, 255);
    public static final Color COLOR_BLACK = new Color(0, 0, 0);    
    
    // Formato para números y fechas
    private final DecimalFormat decimalFormat = new DecimalFormat("00");    
    /**
     * Number of decimals passed to RmesNumberFormat for the Impacto column.
     */
    private final int decimalCount = 4;
    private int counter = 0;

    /**
     * Index-to-view map, rebuilt on every render call or replaced by updateIndexVisible.
     */
    private Map<Integer, Integer> columnIndex;
    
    /**
     * Constructor del renderizador
     */
    public RMDPerformanceCellRenderer(TableColumnModel tableColumnModel, IMesNode selectedNode) {
        // The cast requires the selected node to be a Subsystem.
        this.selectedSS = (Subsystem) selectedNode;
        delegate = new DefaultTableCellRenderer();
        this.tableColumnModel = tableColumnModel;
        columnIndex = new HashMap<>();
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JLabel label = (JLabel) delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Cells that are not editable are drawn disabled.
        label.setEnabled(table.isCellEditable(row, column));
        
        RMDPerformanceTableModel model = (RMDPerformanceTableModel) (table.getModel());  // TODO: generalizar
        IRMDPerformance prod = model.getRow(row);
        
        // Reading header names in view order gives each key's current position, so the branches
        // below match the right column after reordering.
        for (int col = 0; col < tableColumnModel.getColumnCount(); col++) {
            //conversion de columna en vista vs modelo no es necesario porque se lee en orden siempre
            String colKey = PerformanceModeManager.getKeyFromLabel(table.getColumnName(col));
            columnIndex.put(PerformanceModeManager.getIndexFromKey(colKey), col);
        }
        

        if ( column == 11 || column == 12 ) {
            int i = 0;
        }        
        
        String mappedValue = "";               
        // For a null value the text stays empty, but colours and tooltip are still applied below.
        if (value != null) {
            mappedValue = value.toString();
            if (prod.getStatus() == 4) {
                label.setFont(FONT_BOLD);
            }
            // Strike-through is added on top of the current font, so a status-4 inactive row comes
            // out both bold and struck through.
            if (!prod.isActiva()) {
                Font font = label.getFont();
                Map attributes = font.getAttributes();
                attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
                label.setFont(new Font(attributes));
            }
            if (column == columnIndex.get(INDEX_DURACION)) {
                // Configurar los valores de duración en formato hh:mm:ss  
                Double valueDouble = null;
                if (value instanceof BigDecimal){
                    BigDecimal big = (BigDecimal)value;
                    valueDouble = big.doubleValue();
                } else if (value instanceof Double) {
                    valueDouble = (Double)value;
                }
                // Hours are turned into whole seconds and split: 0.2525 h gives 909 s, secs 9,
                // 900/60 = 15 minutes, mins 15, hours 0, shown as "00:15:09".
                Long secondsCount = Math.round(valueDouble * 3600);
                int secs = (int) (secondsCount % 60);
                secondsCount = secondsCount - secs;
                long minutesCount = secondsCount /60;
                long mins = minutesCount % 60;
                minutesCount = minutesCount - mins;
                long hours = minutesCount /60;
                mappedValue = decimalFormat.format(hours) + ":"
		+ decimalFormat.format(mins) + ":"
		+ decimalFormat.format(secs);
            } else if (column == columnIndex.get(INDEX_COMENTARIO)) {
                String comentario = (String)value; 
                // Only an exactly empty comment is replaced by the placeholder; anything else is
                // shown as is.
                if (comentario.equals("")){
                    mappedValue = Keys.SIN_COMENTARIO;
                }            
            } else if (value instanceof Date) {
                // Configurar las fecha y hora con el formato seleccionado
                SimpleDateFormat dateFormatter = IRMDPerformance.dateFormatter;
                mappedValue = dateFormatter.format((java.util.Date) value);
            } else if (column == columnIndex.get(INDEX_MODO)  || column == columnIndex.get(INDEX_CAUSA)){
                // Configurar nombre asociado al Modo Code y causa Code                
                String tipoStr = TupleType.PPR.name();
                // Modo se lee desde el modelo de la tabla
                String modoStr = (String) model.getValueByColumn(row, "Modo");
                IRMDComboboxCellEditor comboboxCellEditor = (IRMDComboboxCellEditor) tableColumnModel.getColumn(column).getCellEditor();
                Map<String, String> map = comboboxCellEditor.getMap(table, value, isSelected, row, column, tipoStr, modoStr);                
                // The editor's map goes from code to name; a code missing from the filtered
                // catalogue is shown as NO_CONFIGURADO and that value is also written back into
                // the row, so painting can change the row's data.
                String mappedcode = map.get(value.toString());              
                if (mappedcode == null || mappedcode.equals("")){
                    mappedValue = Keys.NO_CONFIGURADO;
                    try {
                        prod.setColumnValueAt(mappedValue, column);
                    } catch (NumberFormatException ex) {
                        Logger.getLogger(RMDPerformanceCellRenderer.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (ParseException ex) {
                        Logger.getLogger(RMDPerformanceCellRenderer.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else {
                    mappedValue = mappedcode;
                }
            } else if (column == columnIndex.get(INDEX_IMPACTO)){
                // The cell text is parsed back to a double and shown with decimalCount (four)
                // decimals.
                double dVal = Double.parseDouble(mappedValue);
                mappedValue = RmesNumberFormat.format(decimalCount, dVal);
            } else if (column == columnIndex.get(INDEX_RENDIMIENTO)){
                double dVal = Double.parseDouble(mappedValue);
                // Rounded half up to an integer: 87.6 is shown as "88".
                int iVal = (int)Math.round(dVal);
                mappedValue = Integer.toString(iVal);
            }
        }
        
        Color foreground = COLOR_BLACK;
        if (prod.isAbierta()) {
            foreground = COLOR_GREEN;
        }  
        Color background;
        // Selection yellow overrides everything; a registered row is gray at status 4, otherwise
        // red-gray with white text, which also replaces the green of an open row; an unregistered
        // row is red at status 6, otherwise white.
        if (isSelected){
            background = RMDPerformanceCellRenderer.COLOR_YELLOW;
        } else {
            if (prod.isRegistrada()) {
                if (prod.getStatus() == 4) {
                    background = RMDPerformanceCellRenderer.COLOR_GRAY;
                } else {
                    background = RMDPerformanceCellRenderer.COLOR_RED_GRAY;
                    foreground = COLOR_WHITE;
                }
            } else {
                if (prod.getStatus() == 6) {
                    background = RMDPerformanceCellRenderer.COLOR_RED;
               } else  {
                    background = RMDPerformanceCellRenderer.COLOR_WHITE;
                }
            }
        }
        
        label.setForeground(foreground);
        label.setBackground(background);
        // Agregar mensajes de tooltips para indicar el estado de los performances
        label.setToolTipText(getPerformanceStatusTooltip(prod));        
        
        label.setText(mappedValue);    
        return label;
    }

    /**
     * Replaces columnIndex with the map held by the persisted preferences; the next render call
     * writes its rebuilt positions into that map.
     */
    public void updateIndexVisible() {
        RMDDataManager manager = RMDDataManager.getInstance();
        RMDPersistent preferences = manager.getData();
        this.columnIndex = preferences.getIndexVisible();        
    }

    public void setSelectedSS(IMesNode selectedSS) {
        this.selectedSS = (Subsystem)selectedSS;
    }

    public void setTableColumnModel(TableColumnModel tableColumnModel) {
        this.tableColumnModel = tableColumnModel;
    }
    
    /**
     * Adds a line for validated, open and not-registered rows, each ending in <br>, then one
     * message for status 2, 4, 5 or 6 (other statuses add none), all wrapped in <html> so Swing
     * renders the breaks. Example: an open, registered row with status 4 yields "<html>" + ABIERTA
     * text + "<br>" + VALID text + "</html>".
     */
    public static String getPerformanceStatusTooltip(IRMDPerformance perf) {
        int status = perf.getStatus();
        String str = "<html>";
        if (perf.isValidada()) {
            str = str + Keys.get("TOOLTIP_PERFORMANCE_STATUS_VALIDADA");
            str = str + "<br>";
        }
        
        // agregar tooltip de Performances abierto
        if (perf.isAbierta()) {
            str = str + Keys.get("TOOLTIP_PERFORMANCE_STATUS_ABIERTA");
            str = str + "<br>";
        }        

        if (!perf.isRegistrada()) {
            str = str + Keys.get("TOOLTIP_PERFORMANCE_STATUS_NO_EDITADA");
            str = str + "<br>";
        }

        switch (status) {
            case 2:     // Completo los campos mínimos
                str = str + Keys.get("TOOLTIP_PERFORMANCE_STATUS_CUSTOM_MIN_FIELDS");
                break;
            case 4:
                str = str + Keys.get("TOOLTIP_PERFORMANCE_STATUS_VALID");
                break;
            case 5:
                // Falta implementar mensajes por override method
                str = str + Keys.get("TOOLTIP_PERFORMANCE_STATUS_INVALID");
                break;
            case 6:
                str = str + Keys.get("TOOLTIP_PERFORMANCE_STATUS_ERROR");
                break;
            default:
                break;
        }
        str = str + "</html>";
        return str;
    }
    


   
} // Fin de clase RMDPerformanceCellRenderer
