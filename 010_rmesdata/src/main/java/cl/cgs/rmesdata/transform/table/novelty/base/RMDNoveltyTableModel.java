/*
 * Swing table model that shows and edits the novelty records of one machine at a time, taken from
 * a map keyed by node nickname that it holds by reference, so every change lands in the caller's
 * map. The constructor makes sure the root and each subsystem under it has a list, then selects
 * the root; setMachine switches the selected key, and the row-based methods (getValueAt,
 * setValueAt, remove, add, pasteNovelty) read or change only that key's list. Edits and inserts
 * stamp the last-modification fields and then call fireTableDataChanged. getRMDNoveltys and
 * getRMDNoveltysFull gather the registered records of every key in the map.
 */
package cl.cgs.rmesdata.transform.table.novelty.base;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.IMesNodeVisitor;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCoreImpl.propagation.ISubsystemVisitor;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.novelty.RMDNovelty;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyModeManager;
import cl.cgs.rmesdata.transform.exception.CustomMinFieldsException;
import cl.cgs.rmesdata.transform.exception.OverlapException;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.table.novelty.sort.RMDNoveltySorter;
import cl.cgs.rmesdata.utilities.RMDNoveltyComparatorFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public class RMDNoveltyTableModel extends AbstractTableModel {	
	//Map de máquinas con sus listas de RMDNoveltys
	private Map<String, List<IRMDNovelty>> noveltyMap;
	//Labels de columna
	private List<String> labels;
	//Top node que está siendo editado
	private String selectedMachine;
	/**
	 * Filled by setPostOrdenMap on each setMachine call with one RMDSubsystem per node of the
	 * selected branch, each node added before its children.
	 */
	private final List<IMesNode> subtree = new ArrayList<IMesNode>();
	
	/**
	 * Column positions are looked up once from their field keys; setValueAt and isCellEditable
	 * compare the incoming column index against them.
	 */
	private final int columnValidada = NoveltyModeManager.getIndexFromKey("Validar");
	private final int columnFechaInicio = NoveltyModeManager.getIndexFromKey("Fecha Inicio Parada");
	private final int columnCodigo = NoveltyModeManager.getIndexFromKey("Codigo Equipo RMES");
	private final int columnCosto = NoveltyModeManager.getIndexFromKey("Costo");
	private final int columnTipo = NoveltyModeManager.getIndexFromKey("Tipo");
	private final int columnSintoma = NoveltyModeManager.getIndexFromKey("S\u00edntoma");
	private final int columnModo = NoveltyModeManager.getIndexFromKey("Modo");
	private final int columnCausa = NoveltyModeManager.getIndexFromKey("Causa");
	private final int columnOrden = NoveltyModeManager.getIndexFromKey("Orden");
	private final int columnAviso = NoveltyModeManager.getIndexFromKey("Aviso");
	private final int columnEnviarAviso = NoveltyModeManager.getIndexFromKey("Enviar como Aviso");
	private final int columnUsuarioUltimaMod = NoveltyModeManager.getIndexFromKey("Usuario \u00daltima Modificaci\u00f3n");
	private final int columnFechaUltimaMod = NoveltyModeManager.getIndexFromKey("Fecha \u00daltima Modificaci\u00f3n");
	private final int columnComentario = NoveltyModeManager.getIndexFromKey("Comentario");
	private final SimpleDateFormat dateFormatter = RMDNovelty.dateFormatter;
	/**
	 * Sort state for sortByField: a repeated key flips sorterReverse, while a new key stores
	 * itself here and resets the order to ascending.
	 */
	private String lastColumnSorted = "";
	private boolean sorterReverse = false;
	/**
	 * Stop-minimum-field flags read from preferences once, in the constructor; setValueAt and
	 * pasteNovelty pass them to setStatus.
	 */
	private List<Boolean> minFields = null;

	
	/*
	 * Sólo se requiere la copia map como simple referencia del 
	 * modelo de datos global de rmes
	 */
	public RMDNoveltyTableModel(Map<String, List<IRMDNovelty>> mapNovelty, IMesNode root){
		
		//Modelo de datos propio sólo para las novedades
		this.noveltyMap = mapNovelty;
		
		RMDDataManager rDataManager = RMDDataManager.getInstance();
		RMDPersistent preferences = rDataManager.getData();
		this.minFields = preferences.getStopMinFields();		
				
		setLabels();

		// put replaces any list already stored under the root's nickname with an empty one, while
		// the visitor below only adds keys that are missing, so other subsystems keep their
		// existing lists.
		noveltyMap.put(root.getNickname(), new ArrayList<IRMDNovelty>());
		root.preOrden((IMesNodeVisitor) new ISubsystemVisitor() {			
			@Override
			public void visit(Subsystem ss) {
				String nickname = ss.getNickname();
				if(!noveltyMap.containsKey(nickname)){
					noveltyMap.put(nickname, new ArrayList<IRMDNovelty>());
				}				
			}
		});
		
		// The root is selected last because getRowCount and getValueAt need a key that already has
		// a list.
		selectedMachine= root.getNickname();
		this.fireTableDataChanged();		
	}	

	/**
	 * Builds the labels for indices 0 to NUMBER_OF_FIELDS_VISIBLE-1; getColumnCount returns their
	 * number, so fields past that count get no column.
	 */
	private void setLabels() {
		this.labels= new ArrayList<String>();
		for(int index = 0; index< NoveltyModeManager.NUMBER_OF_FIELDS_VISIBLE; index++){
			this.labels.add(index, NoveltyModeManager.getLabelFromIndex(index));
		}		
	}


	@Override
	public int getRowCount() {		
		return this.noveltyMap.get(this.selectedMachine).size();
	}

	@Override
	public int getColumnCount() {
		
		return this.labels.size();
	}

	@Override
	public Object getValueAt(int row, int column) {
		IRMDNovelty novelty = noveltyMap.get(this.selectedMachine).get(row);
		return novelty.getColumnValueAt(column);
		
	}	

	
	public String getColumnName(int column){
		return this.labels.get(column);
	}
	
	@Override
	public void setValueAt(Object value, int row, int column) {		
		try{			
			// setStatus receives the preference flags before the new value is written into the
			// record.
			IRMDNovelty novelty = noveltyMap.get(this.selectedMachine).get(row);
			novelty.setStatus(this.minFields);
			novelty.setColumnValueAt(value, column);

			// Toda edición actualiza Fecha Última Modificación y Usuario Última Modificación
			novelty.updateUltimaModificacion(true);
			
			//Si la celda actualizada es Fecha de Inicio se debe ordenar la tabla
			if(column == columnFechaInicio)
				Collections.sort(this.noveltyMap.get(selectedMachine), new RMDNoveltySorter());
						
		}catch (ParseException e) {			
			// Parse errors are shown in a dialog and not rethrown, so the row keeps its earlier
			// value, and the table is still refreshed below.
			JOptionPane.showMessageDialog(null, Keys.MSG_ERROR_PARSER, Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
		}catch(NumberFormatException e){
			JOptionPane.showMessageDialog(null, Keys.MSG_ERROR_PARSER + e.getMessage(), Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
		}catch (IndexOutOfBoundsException e) {
			// An IndexOutOfBoundsException raised by the edit is reported to the user as
			// inconsistent dates.
			JOptionPane.showMessageDialog(null, Keys.Las_fechas_seleccionadas_son_inconsistentes, Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
		}
		
		this.fireTableDataChanged();	
		
	}  
	
	@Override		  
	 public boolean isCellEditable(int row, int column) {
		// The checks run in order and the first match decides. Spectators edit nothing. Operators
		// may never touch Validar or a validated row. Inactive rows are locked. A validated row
		// allows only Validar. Codigo Equipo RMES, the last-modification user and date, and Aviso
		// are always read-only. Example: an active, unvalidated row opened by a non-operator is
		// editable in Costo but not in Aviso.
		if (RMDCredentialManager.runningEspectador()) {
			return false;
		}
		
	  	//Obtengo el objeto y lo consulto si es validado
		IRMDNovelty novelty = this.noveltyMap.get(this.selectedMachine).get(row);
	    	    
	    // El operador no puede validar ni editar novedades ya validadas
		if (RMDCredentialManager.runningOperator() && (column == columnValidada || novelty.isValidada())) { 
			return false; 
		} 
		
	    //Si no está activa la novedad, no puede ser editada
	    if(!novelty.isActiva())
	    	return false;
	    	    
	    if(novelty.isValidada() && column != NoveltyModeManager.getIndexFromKey("Validar")){
	    	return false;
	    }else
	    	//Si no, se puede editar
	    	if(column == NoveltyModeManager.getIndexFromKey("Codigo Equipo RMES") ||
	    			column == NoveltyModeManager.getIndexFromKey("Usuario \u00daltima Modificaci\u00f3n") ||
	    			column == NoveltyModeManager.getIndexFromKey("Fecha \u00daltima Modificaci\u00f3n")){	    	
	    		return false;	    			    	
	    }else
	    if(column == NoveltyModeManager.getIndexFromKey("Aviso")) 
	    	return false;
	    else
	    	return true;	
	 } 
	 
	public Class<?> getColumnClass(int columnIndex) { 	
		return NoveltyModeManager.getClassFromIndex(columnIndex);	
		       	
	 } 
	
	public void remove(int [] selectedRows){
		if(selectedRows.length>=0){
			int offset = 0;
			
			// A first pass aborts the whole removal when any selected row is validated, so either
			// all selected rows are removed or none are.
			for(int selectedRow : selectedRows){
				IRMDNovelty novelty = this.noveltyMap.get(this.selectedMachine).get(selectedRow);
				if(novelty.isValidada()){
					return;
				}
			}
			
			// The offset assumes selectedRows is in ascending order, since each removal shifts
			// later rows down by one. For rows {2, 5}, row 2 is removed first and then index 5-1 =
			// 4.
			for(int selectedRow : selectedRows){
				int rowToRemove = selectedRow - offset;
				this.noveltyMap.get(this.selectedMachine).remove(rowToRemove);
				offset++;
			}
			
			this.fireTableDataChanged();
		}
	}

	public void validateAllSelected() {
		List<IRMDNovelty> noveltys = this.noveltyMap.get(selectedMachine);		
		
		//Ciclo las novedades y voy validando aquellas que están seleccionadas
		for (@SuppressWarnings("rawtypes")
		Iterator it = noveltys.listIterator(); it.hasNext();) {
			RMDNovelty novelty = (RMDNovelty) it.next();
			// Every active, not yet validated record of the selected machine with status 4 is
			// validated and stamped; the loop ignores row selection, and the cast requires each
			// element to be an RMDNovelty.
			if(novelty.getStatus() == 4 && 
			   novelty.isActiva() && !novelty.isValidada()){
				novelty.setValidada(true);
				novelty.updateUltimaModificacion(true);				
			}
		}
		
		this.fireTableDataChanged();
		
	}

	public void add(int index) {
		RMDNovelty rData = NoveltyModeManager.create(this.selectedMachine);
		rData.updateUltimaModificacion(true);
		
		// A negative index appends the new record; a non-negative one inserts it there and must
		// not exceed the list size.
		if(index>=0)
			this.noveltyMap.get(this.selectedMachine).add(index, rData);
		else
			this.noveltyMap.get(this.selectedMachine).add(rData);
		
		this.fireTableDataChanged();		
	}

	public void setMachine(IMesNode selectedNode) {
		// The new key gets no list here, so it must already exist in the map, as the constructor's
		// visitor ensures for the root's subsystems.
		this.selectedMachine = selectedNode.getNickname();
		this.subtree.clear();
		setPostOrdenMap(selectedNode);
		// The "default" entry is dropped from the shared map on every machine change.
		this.noveltyMap.remove("default");
		this.fireTableDataChanged();		
	}

	public IRMDNovelty getRow(int row) {
		return this.noveltyMap.get(this.selectedMachine).get(row); 
	}	

	private void setPostOrdenMap(IMesNode node){		
		// Each node is cast to Subsystem, so every node in the branch must be one.
		RMDSubsystem rss = new RMDSubsystem((Subsystem)node);
		this.subtree.add(rss);
		for(IMesNode child: node.getChilds()){			
			setPostOrdenMap(child);
		}		
	}
	
	/**
	 * Obtiene una lista plana que contiene todos los registros de novedades
	 * de todas las máquinas (que sean registradas)
	 * @throws RMESMinFieldsException  
	 * @throws CustomMinFieldsException 
	 * @throws NullPointerException 
	 * @throws ArrayIndexOutOfBoundsException 
	 * @throws RuntimeException 
	 * @throws NumberFormatException 
	 * @throws OverlapException 
	 */
	public List<IRMDNovelty> getRMDNoveltys() throws RMESMinFieldsException, CustomMinFieldsException, NullPointerException, ArrayIndexOutOfBoundsException, RuntimeException, NumberFormatException, OverlapException {		
		
		List<IRMDNovelty> rRDNoveltys = new ArrayList<IRMDNovelty>();
		List<IRMDNovelty> tuplesFromMachine;
		// Visits every key of the map, not only the selected machine, and concatenates their
		// registered records in the map's key order.
		for(Object key : noveltyMap.keySet()) { 			
			String machine = key.toString();			
			// An exception from the conversion leaves this method at once, after earlier machines'
			// records have already been converted.
			tuplesFromMachine = this.getRDNoveltysFromMachine(machine);
			rRDNoveltys.addAll(tuplesFromMachine);			
		}		
		
		return rRDNoveltys;
	}	

	/**
	 * Método que retorna todas las novedades registradas, aunque no esten validadas. 
	 */
	public List<IRMDNovelty> getRMDNoveltysFull() {

		ArrayList<IRMDNovelty> rRDNoveltys = new ArrayList<IRMDNovelty>();
		List<IRMDNovelty> tuplesFromMachine;
		for(Object key : noveltyMap.keySet()) { 			
			String machine = key.toString();			
			tuplesFromMachine = this.getRMDNoveltysFromMachineFull(machine);
			rRDNoveltys.addAll(tuplesFromMachine);			
		}	
		return rRDNoveltys;
	}					
	
	/**
	 * Obtiene un listado de novedades registradas para una máquina dada.
	 * @param machine
	 */
	public List<IRMDNovelty> getRMDNoveltysFromMachineFull(String machine){
		List<IRMDNovelty> machineTuples = new ArrayList<IRMDNovelty>();
		
		// The list holds the map's own record objects, filtered by isRegistrada but not converted.
		for(IRMDNovelty rData : noveltyMap.get(machine)){
			if(rData.isRegistrada()){					
				machineTuples.add(rData);
			}
		}
		
		return machineTuples;		
	}							
									
	
	/**
	 * Obtiene un listado de novedades registradas para una máquina dada,
	 * convirtiendo cada una a tupla.
	 * @param machine
	 * @throws RMESMinFieldsException 
	 * @throws CustomMinFieldsException 
	 * @throws NullPointerException 
	 * @throws ArrayIndexOutOfBoundsException 
	 * @throws NumberFormatException 
	 */
	public List<IRMDNovelty> getRDNoveltysFromMachine(String machine) throws RMESMinFieldsException, CustomMinFieldsException, NullPointerException, ArrayIndexOutOfBoundsException, NumberFormatException{
		
		//Los mínimos necesarios para registrar por máquina son definidos por el usuario
		RMDDataManager rDataManager = RMDDataManager.getInstance();
		// Reads the flags again from preferences on each call, not from the minFields field
		// captured in the constructor.
		RMDPersistent preferences = rDataManager.getData();
		List<Boolean> minFields = preferences.getStopMinFields();		
		
		List<IRMDNovelty> machineTuples = new ArrayList<IRMDNovelty>();
		
		for(IRMDNovelty rData : noveltyMap.get(machine)){
			if(rData.isRegistrada()){
				// The record is converted and then added itself, so the returned list shares the
				// objects stored in the map.
				rData.convertToTuple(minFields);
				machineTuples.add(rData);
				
			}
		}		
		
		return machineTuples;		
	}				
	
	/**
	 * Pega una novedad sobre la máquina seleccionada
	 * @param novelty
	 */
	public void pasteNovelty(RMDNovelty novelty) {
		
		//Actualizar Usuario y Fecha de última modificación
		novelty.updateUltimaModificacion(true);
		novelty.setStatus(this.minFields);

		// Insertion assumes the list is already in ascending start-date order. The record goes at
		// the end when its start is not earlier than the last one's, else before the first record
		// that starts later. Example: starts 1, 3, 5 and a new start of 4 put it at index 2, and
		// an equal start lands after the existing ones.
		List<IRMDNovelty> noveltys = noveltyMap.get(selectedMachine);
		if(noveltys.isEmpty()){
			noveltys.add(novelty);
		}else if(noveltys.get(noveltys.size()-1).getFechaInicio().before(novelty.getFechaInicio()) || 
				 noveltys.get(noveltys.size()-1).getFechaInicio().equals(novelty.getFechaInicio())){
			noveltys.add(novelty);
		}else{			
			boolean added = false;
			for(int i=0; i<noveltys.size(); i++){
				if(!added && noveltys.get(i).getFechaInicio().after(novelty.getFechaInicio())){
					noveltys.add(i, novelty);
					added = true;
					// Pushing i past the size ends the loop right after the single insert.
					i=noveltys.size()+1;
				}
			}
		}
		
		this.fireTableDataChanged();		
					
	}

	
	/**
	 * Retorna el mapa completo de objetos de la clase RMDNovelty
	 */
	public Map<String, List<IRMDNovelty>> getMapRData() {	
		// Returns the live shared map, not a copy.
		return this.noveltyMap;	
	}

	public int getRowsOfSelectedMachine() {
		List<IRMDNovelty> novedades = this.noveltyMap.get(this.selectedMachine);
		return novedades.size();
	}	
	
	/**
	 * Ordena los elementos de la tabla por alguna columna
	 * @param fieldKey
	 */
	public void sortByField(String fieldKey){
		// With a null comparator the lists stay as they are, but the reverse toggle below still
		// changes.
		Comparator comp = RMDNoveltyComparatorFactory.getComparator(fieldKey);
		
		if(fieldKey.equals(this.lastColumnSorted)){
			this.sorterReverse = !this.sorterReverse;
		}else{
			this.lastColumnSorted = fieldKey;
			this.sorterReverse = false;
		}
		
		if(comp != null){
			// Sorts the list of every machine, not only the selected one, reversing each after the
			// sort when a descending order is in effect.
			for(String key: this.noveltyMap.keySet()) {
				List<IRMDNovelty> noveltys = this.noveltyMap.get(key);
				Collections.sort(noveltys, comp);						
				
				if(this.sorterReverse){
					Collections.reverse(noveltys);	
				}				
			}
		}
		
	}
	
	public boolean isReversedSort(){
		return this.sorterReverse;
	}
	
	public String getLastColumnSorted(){
		return this.lastColumnSorted;
	}

	/**
	 * Matches the column by its key string, not by index; an unknown key returns null.
	 */
	public Object getValueByColumn(int row, String column) {
		IRMDNovelty novelty = this.noveltyMap.get(this.selectedMachine).get(row);
	
		if(column.equals("Validar")) return novelty.isValidada();
		if(column.equals("Fecha Inicio Parada")) return novelty.getFechaInicio();
		if(column.equals("Codigo Equipo RMES")) return novelty.getCodigoEquipo();
		if(column.equals("Costo")) return novelty.getCosto();
		if(column.equals("Tipo")) return novelty.getTipo();
		if(column.equals("S\u00edntoma")) return novelty.getSintoma();
		if(column.equals("Modo")) return novelty.getModo();
		if(column.equals("Causa")) return novelty.getCausa();
		if(column.equals("Orden")) return novelty.getOrden();
		if(column.equals("Aviso")) return novelty.getAviso();
		if(column.equals("Enviar como Aviso")) return novelty.getEnviarAviso();
		if(column.equals("Comentario")) return novelty.getComentario();
		if(column.equals("Fecha \u00daltima Modificaci\u00f3n")) return novelty.getFechaUltimaMod();
		if(column.equals("Usuario \u00daltima Modificaci\u00f3n")) return novelty.getUsuarioUltimaMod();
		
		return null;
	}

}
