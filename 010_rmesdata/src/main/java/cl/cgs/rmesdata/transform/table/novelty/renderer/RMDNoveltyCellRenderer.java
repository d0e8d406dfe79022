/*
 * Renders cells of the novelty table as JLabels. It colours each row by selection, registration
 * and status, strikes through inactive novelties, and turns stored values into display text: dates
 * are formatted, empty comments are replaced, and combo codes are mapped through the column's
 * editor. Every call first refreshes noveltyIndex, which maps model-side column indices to the
 * view columns now showing them, so the column tests below follow moved columns.
 * updateIndexVisible reloads that map from the persisted preferences, and getNoveltyStatusTooltip
 * builds the HTML tooltip set on both return paths.
 */
package cl.cgs.rmesdata.transform.table.novelty.renderer;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyModeManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.table.novelty.base.RMDNoveltyTableModel;
import cl.cgs.rmesdata.transform.table.stops.editor.IRMDComboboxCellEditor;
import cl.cgs.rmesdata.transform.table.stops.renderer.RMDStopCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class RMDNoveltyCellRenderer implements TableCellRenderer {

    private TableCellRenderer delegate;
    private TableColumnModel tableColumnModel;
    private Subsystem selectedSS;	
    /**
     * Maps a model-side column index, as resolved from NoveltyModeManager keys, to the view column
     * that currently shows it; it is refilled on each render and replaced by updateIndexVisible.
     */
    private Map<Integer,Integer> noveltyIndex;
    private final DecimalFormat decimalFormat = new DecimalFormat("00");
	private Double INTV_YELLOW_FROM, INTV_YELLOW_TO, INTV_RED_FROM, INTV_RED_TO;
    
    /**
     * These are model-side indices of the columns handled specially, resolved by key once per
     * instance and then looked up in noveltyIndex to find their current view position.
     */
    private int INDEX_FECHAINICIO = NoveltyModeManager.getIndexFromKey("Fecha Inicio Parada");	
	private int INDEX_TIPO = NoveltyModeManager.getIndexFromKey("Tipo");
	private int INDEX_SINTOMA = NoveltyModeManager.getIndexFromKey("Síntoma");
	private int INDEX_MODO = NoveltyModeManager.getIndexFromKey("Modo");
	private int INDEX_CAUSA = NoveltyModeManager.getIndexFromKey("Causa");
	private int INDEX_CODIGO_EQUIPO = NoveltyModeManager.getIndexFromKey("Codigo Equipo RMES");
	private int INDEX_COMENTARIO = NoveltyModeManager.getIndexFromKey("Comentario");

	public static final Font FONT_BOLD   		  = new Font("Tahoma", Font.BOLD, 11);
	public static final Font FONT_ITALIC  		  = new Font("Tahoma", Font.ITALIC, 11);
    public static final Font FONT_ITALIC_BOLD 	  = new Font("Tahoma", Font.ITALIC + Font.BOLD, 11);

    public static final Color COLOR_RED_GRAY      = new Color(180, 000, 000);
    public static final Color COLOR_RED           = new Color(203, 131, 131);
	public static final Color COLOR_ORANGE        = new Color(218, 120, 000);
	public static final Color COLOR_GRAY          = new Color(230, 230, 230);
	public static final Color COLOR_BLUE          = new Color(60, 100, 140);            
	public static final Color COLOR_GREEN         = new Color(40, 100, 100);            
	public static final Color COLOR_YELLOW        = new Color(255, 255, 153);
	public static final Color COLOR_WHITE         = new Color(255, 255, 255);
	public static final Color COLOR_BLACK         = new Color(0, 000, 000);

    /**
     * The column model is later used to fetch each column's cell editor; selectedNode must be a
     * Subsystem, or the cast throws ClassCastException.
     */
    public RMDNoveltyCellRenderer(TableColumnModel tableColumnModel, IMesNode selectedNode) {
         
        this.selectedSS = (Subsystem)selectedNode;
        this.delegate = new DefaultTableCellRenderer();
        this.tableColumnModel = tableColumnModel;
    
        RMDDataManager manager = RMDDataManager.getInstance();
        RMDPersistent preferences = manager.getData();

        this.noveltyIndex = preferences.getNoveltyIndex();
    }
   
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        
    	// The delegate resets text, font and colours from the table on each call, so the bold and
    	// strikethrough applied below do not carry over to the next cell.
    	JLabel label = (JLabel) delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        
    	// Cells the table reports as not editable are drawn disabled.
    	label.setEnabled(table.isCellEditable(row, column));
                
    	// actualizacion a cargar de indices
    	for (int col = 0; col < tableColumnModel.getColumnCount(); col++) {
    		String colKey = NoveltyModeManager.getKeyFromLabel(table.getColumnName(col));
        	noveltyIndex.put(NoveltyModeManager.getIndexFromKey(colKey), col);
    	}
                         
        // si tiene alguna desviacion registrada pintea la linea de color
    	RMDNoveltyTableModel model = (RMDNoveltyTableModel)table.getModel();

    	IRMDNovelty novelty = model.getRow(row);
    	boolean registrada = novelty.isRegistrada();
    	Integer status = novelty.getStatus();
    	
    	// Status 4 rows are bold, and the same status also selects the gray background below and
    	// the VALID tooltip text.
    	if (status==4)
			label.setFont(FONT_BOLD);
    	
		// The current font's attributes are copied with strikethrough added, which keeps the
		// family, size and any bold applied above.
		if (!novelty.isActiva()) {
	        Font font = label.getFont();
	        Map attributes = font.getAttributes();
	        attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
			label.setFont(new Font(attributes));			
		}
		
		Color colorBackground;
		Color foreground = COLOR_BLACK;
 
    	// Selection overrides every other colour; otherwise a registered row is gray at status 4
    	// and dark red with white text at any other status, and an unregistered row is white.
    	if (isSelected) {
    		colorBackground = COLOR_YELLOW;
    	}
		else 
	    	if (registrada) {
	    		if (status == 4) {
    				colorBackground = COLOR_GRAY;
	    		}
   	    		else {
   	    			colorBackground = COLOR_RED_GRAY;
   	    			foreground = COLOR_WHITE;
   	    		}
	    	}
    		else {
    			colorBackground = COLOR_WHITE; 
      		}
		
    	// Null cells keep the delegate's empty text but still receive the row colours and tooltip.
    	if (value == null) {
    		label.setForeground(foreground);
    		label.setBackground(colorBackground);
    		label.setToolTipText(getNoveltyStatusTooltip(novelty));
			return label;
		}

    	String mappedValue = value.toString();
    	   	    
    	// The comment column shows Keys.SIN_COMENTARIO in place of an empty string, and its value
    	// must be a String or the cast fails.
    	if (column == noveltyIndex.get(INDEX_COMENTARIO)) {
    		
    		String comentario = (String) value;
	    	if (comentario.equals(""))
	    		mappedValue = Keys.SIN_COMENTARIO;
        }
        
        else
	    if (value instanceof Date){
	    	// Dates are formatted with the shared formatter declared on IRMDStop.
	    	SimpleDateFormat dateFormatter = IRMDStop.dateFormatter;

	    	mappedValue = dateFormatter.format((Date)value);
		    
	    }else
	    if ((column == noveltyIndex.get(INDEX_TIPO)) 
	    	|| (column == noveltyIndex.get(INDEX_SINTOMA))
	    	|| (column == noveltyIndex.get(INDEX_MODO))
	    	|| (column == noveltyIndex.get(INDEX_CAUSA))) {
	    	
			String tipoStr   = (String) model.getValueByColumn(row, "Tipo");	    	
	    	String modoStr   = (String) model.getValueByColumn(row, "Modo");
			
	    	IRMDComboboxCellEditor comboboxCellEditor =  (IRMDComboboxCellEditor) tableColumnModel.getColumn(column).getCellEditor();
	    	
			Map<String, String> map = comboboxCellEditor.getMap(table, value, isSelected, row, column, tipoStr, modoStr);
			
	    	String mappedcode = map.get(value.toString());
		    	
            // A code with no mapping, or with an empty one, displays Keys.NO_CONFIGURADO, and that
            // text is also written back into the novelty.
            if (mappedcode==null || mappedcode.equals(""))
	    	{
            	mappedValue = Keys.NO_CONFIGURADO;
            		
            	// busca el indice real no visible que corresponde a la columna solicitada 
				int invisibleColumn=-1;
				Set<Map.Entry<Integer, Integer>> set = noveltyIndex.entrySet();
			   	
			   	for (Map.Entry<Integer, Integer> entry : set) {
			   		if (column == entry.getValue()) 
			   			invisibleColumn = entry.getKey();
			   	}
				

				// Errors from storing the value are only logged, under the RMDStopCellRenderer
				// logger name, and rendering continues with the NO_CONFIGURADO text.
				try {
					novelty.setColumnValueAt(mappedValue, invisibleColumn);

				} catch (NumberFormatException ex) {
						
					Logger.getLogger(RMDStopCellRenderer.class.getName()).log(Level.SEVERE, null, ex);
				
				} catch (ParseException ex) {
					
					Logger.getLogger(RMDStopCellRenderer.class.getName()).log(Level.SEVERE, null, ex);
				}

		    }
            else {
            	mappedValue = mappedcode;
            }
	    }
	    
    	label.setForeground(foreground);
    	label.setBackground(colorBackground);
    	label.setText(mappedValue);
       	    	
		label.setToolTipText(getNoveltyStatusTooltip(novelty));
		
    	return label;
    	    	
    }
    
    public void setTableColumnModel(TableColumnModel tableColumnModel) {
    	this.tableColumnModel = tableColumnModel;
    }
        
    public void setSelectedSS(IMesNode selectedSS) {
    	this.selectedSS = (Subsystem)selectedSS;
    }

    /**
     * Replaces noveltyIndex with the map currently held by the persisted preferences.
     */
    public void updateIndexVisible(){
            
    	RMDDataManager manager = RMDDataManager.getInstance();
        RMDPersistent preferences = manager.getData();
        this.noveltyIndex = preferences.getNoveltyIndex();
        
    }   
    
    /**
     * Builds an HTML tooltip with a validated line first, then one line for status 2, 4 or 5;
     * other statuses add nothing. Example: a validated novelty at status 5 yields <html>, the
     * VALIDADA text, <br>, the INVALID text and </html>, while an unvalidated one at status 1
     * yields only <html></html>.
     */
    public static String getNoveltyStatusTooltip(IRMDNovelty novelty) {
    	
    	int status = novelty.getStatus();
    	String str = "<html>";

    	if (novelty.isValidada()) {
    		str += Keys.get("TOOLTIP_PERFORMANCE_STATUS_VALIDADA");
    		str += "<br>";
    	}
    	
   		switch(status) {
		case 2:
			str += Keys.get("TOOLTIP_PERFORMANCE_STATUS_CUSTOM_MIN_FIELDS");
			break;
		case 4:
			str += Keys.get("TOOLTIP_PERFORMANCE_STATUS_VALID");
			break;
		case 5:
			str += Keys.get("TOOLTIP_PERFORMANCE_STATUS_INVALID");
			break;
		default:
			break;
		}	
    	str += "</html>";
    	    	
    	return str;
    }		    
}
