package cl.cgs.rmesdata.transform.table.novelty.editor;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.common.Workspace;
import cl.cgs.rmes.common.simocarf.manager.SimocaManagerNew;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.FailureModeRf;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.ISO;
import cl.cgs.rmes.historicCore.IMesNodeVisitor;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyModeManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.table.stops.editor.ARMDComboboxCellEditor;
import cl.cgs.rmesdata.transform.table.stops.editor.RMDSimocaComparator;
import cl.cgs.rmesdata.transform.table.stops.renderer.RMDComboboxCellRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * Esta clase hereda de {@link ARMDComboboxCellEditor} y se utiliza en el editor
 * de celdas de la pestaña "Novedades" de RMT.
 * 
 */
public class RMDNoveltySimocaCellEditor extends ARMDComboboxCellEditor 
{
  /**
   * String que indica el campo seleccionado Sintoma, Modo o Causa
   */
  protected String catalogo;

  /**
   * Se utiliza para mostrar las descripciones del Catalogo seleccionado: Sintoma, Modo o Causa.
   */
  private RMDComboboxCellRenderer comboboxCellRenderer;
  
  /**
   * Utilizado para determinar los filtros
   */
  private FailureModeRf failureMode;
  
  /**
   * Utilizada para obtener los nodos del subsistema seleccionado
   */
  protected final List<IMesNode> subtree = new ArrayList<IMesNode>();

  /**
   * Visitor para obtener el subtree
   */
  protected IMesNodeVisitor visitor;
  
  /**
   * Map para determinar cuál es el indice de un elemento ID comparando con la instancia de JTable.
   */
  private Map<Integer, Integer> noveltyIndex;
  
  /**
   * Represents an in-memory cache of catalogues in Simoca model, symptoms, failure
   * modes and causes
   */
  private Map<String, String> simocaCatalogues;
  
  //Lista de IDs de Sintomas obtenida del tipo de tupla
  private List<String> listSymptomsId;
  
  //Lista de IDs de Causas obtenida del modo de falla
  private List<String> listCausesIds;
  
  // Lista que almacena llaves de map a remover
  private List<String> keysToRemove;
  
  /**
   * Contains data that this is showing in the combobox. ID being Description key-value pairs
   */
  private Map<String, String> map;

  //Coleccion con el Map de Sintomas, Modos o Causas ordenados alfabeticamente la relacion ID - Descripcion
	private Map<String, String> sortLinkedMap;
	
  //Lista con el Map con el listado completo de Sintomas, Modos o Causas la relacion ID - Descripcion	
	private List<Map.Entry<String, String>> unsortLinkedMap;
	
	//Instancia del comparador de ordenamiento del Map
	private RMDSimocaComparator simocaComparator;
  
   /**
    * Este es el constructor del editor de celdas 
    * @param catalogo {String} de acuerdo al catalogo del Simoca indica si el editor es de
    *                          sintomas, modos o causas
    */
   
  public RMDNoveltySimocaCellEditor( String catalogo ) {

    RMDDataManager manager = RMDDataManager.getInstance ();
    RMDPersistent preferences = manager.getData ();
    this.noveltyIndex = preferences.getNoveltyIndex();

    this.catalogo = catalogo;
    this.comboboxCellRenderer = new RMDComboboxCellRenderer( );    
    this.failureMode = new FailureModeRf();
    initMap();
		
    
    this.visitor = new IMesNodeVisitor()
    {

			@Override
			public void visit(IMesNode node) {
				 subtree.add(node);
				
			}
    	
    };
  
    this.simocaCatalogues = new HashMap<String, String>();
    this.listSymptomsId = new ArrayList<String>();
    this.listCausesIds = new ArrayList<String>();
    this.keysToRemove = new ArrayList<String>();
    this.map = new HashMap<String, String>();
    this.sortLinkedMap = new LinkedHashMap<String, String>();  	
  	this.simocaComparator = new RMDSimocaComparator();
    this.unsortLinkedMap = new LinkedList<Map.Entry<String, String>>();

  }
  
  protected SimocaManagerNew getSimocaManager()
	{
    Workspace ws = RMDDataManager.getInstance ().getContext ().getSelectedWorkspace ();
	  
		return ws.getChain().getSimocaManager();
	}

  /**
   * Este método utiliza el {@link IMesNode} y la instancia del {@link JTable} para establecerlos en el editor de celda
   * para el ingreso al sistema 
   * @param table {@link JTable} model
   * @param value {Object}
   * @param isSelected boolean
   * @param row int
   * @param column int
   */  
  @Override
  protected void setComponent(JTable table, Object value, boolean isSelected, int row, int column) 
  {
    IMesNode node = this.selectedNode;
    TableColumnModel tableColumnModel = table.getColumnModel();
    for( int col = 0; col < tableColumnModel.getColumnCount( ); col++ ) 
    {
      this.noveltyIndex.put( NoveltyModeManager.getIndexFromKey( table.getColumnName(col) ), col );
    }
    this.subtree.clear();
    node.preOrden(this.visitor); 
    
		final int INDEX_TIPO = NoveltyModeManager.getIndexFromKey("Tipo");
		final int INDEX_MODO = NoveltyModeManager.getIndexFromKey("Modo");
		String tipoStr = (String) table.getValueAt(row, this.noveltyIndex.get(INDEX_TIPO));
		String modoStr = (String) table.getValueAt(row, this.noveltyIndex.get(INDEX_MODO));
		
		setMap(node, tipoStr, modoStr);
		
		
		this.setComboboxModel();
  }
  
	private void initMap() 
	{
		this.mapCombobox.clear();
		this.mapCombobox.put(Keys.NO_CONFIGURADO, Keys.NO_CONFIGURADO);
	}

	/**
	 * Este método se encarga de mapear la información de un {@link IMesNode} de Simoca
	 * a la estructura del editor de celdas
	 * @param node {@link IMesNode}
	 * @param tipoStr String
	 * @param modoStr String
	 */
	protected void setMap(IMesNode node, String tipoStr, String modoStr)
	{
		//Sentencia de Vaciado para Refresh de Ventana
		this.mapCombobox.clear();
		SimocaManagerNew simocaManager = getSimocaManager();
		String simocaName = simocaManager.getCatalogNameForSs((Subsystem) node);
		this.mapCombobox.put(Keys.NO_CONFIGURADO, Keys.NO_CONFIGURADO);

  	if (!simocaName.isEmpty()) 
  	{
  		Map<String, String> localSimocaCatalogue = getCatalogueFromSimoca(this.catalogo, simocaName, tipoStr, modoStr);
    	this.mapCombobox.putAll(localSimocaCatalogue);
  	}
  }
	
	/**
	 * Este es el getter del {@link Map} con elementos de Catalogo Simoca: Sintomas, Modos y Causas
	 * @return {@link Map}
	 */
	public Map<String, String> getMapCombobox() {
		return this.mapCombobox;
	}	
	
	/**
	 * Este método se encarga de obtener el catalogo asociado a la simoca
	 * y que pertenece al editor de celdas, sea éste Sintomas, Modos o Causas
	 * @param catalogo String
	 * @param catalogName String
	 * @param tipoStr String
	 * @param modoStr String
	 * @return {@link Map}
	 */
	protected Map<String, String> getCatalogueFromSimoca(String catalogo, String catalogName, String tipoStr, String modoStr) {
        
  	this.simocaCatalogues.clear();
      
      if (catalogo.equals(Keys.Sintoma)) 
      {
      	Map<String, String> orSimocaCatalogues =  getSimocaManager().getSymptomsFromCatalog(catalogName);
      	
      	if (modoStr != null && !modoStr.equals(Keys.NO_CONFIGURADO))
      	{
      		this.failureMode.setCode(modoStr);
      		TupleType tt = getTupleTypeFromStr(tipoStr);
      		List<ISO> listSymptoms = getSimocaManager().getListSymptoms(tt, catalogName, this.failureMode, false);
      		this.listSymptomsId.clear();
      		if (listSymptoms != null && !listSymptoms.isEmpty())
      		{
      			for (ISO isoSymptom: listSymptoms)
      			{
      				this.listSymptomsId.add(isoSymptom.getCode());
      			}
      			
      			// Hacemos limpieza de keysToRemove
      			this.keysToRemove.clear();
      			
      			
      			Set<Map.Entry<String, String>> entrySet = orSimocaCatalogues.entrySet();
      			Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
      			while (iterator.hasNext())
      			{
      				Map.Entry<String, String> entry = iterator.next();
      				String id = entry.getKey();
      				String name = entry.getValue().toUpperCase();
      				this.simocaCatalogues.put(id, name);
      				if (!this.listSymptomsId.contains(id))
      				{
      					this.keysToRemove.add(id);
      				}
      			}

      			Iterator<String> itList = this.keysToRemove.listIterator();
      			while (itList.hasNext())
      			{
      				String id = itList.next();
        			this.simocaCatalogues.remove(id);
      			}
      		}
      	}
      } 
      else if (catalogo.equals(Keys.Modo))
      {      	
      	Map<String, String> orSimocaCatalogues =  getSimocaManager().getFailureModeStringFromSimoca(catalogName);
      	
      	//Se realiza el filtro solo si está seleccionado un Tipo.
      	if (tipoStr != null && !tipoStr.equals(Keys.NO_CONFIGURADO))
      	{
      		TupleType tt = getTupleTypeFromStr(tipoStr);
          List<FailureModeRf> failureModeList = getSimocaManager().getListFm(tt, catalogName);
          if (failureModeList != null)
          {
          	// Hacemos limpieza de keysToRemove
        		this.keysToRemove.clear();
          	
          	Set<Map.Entry<String, String>> entrySet = orSimocaCatalogues.entrySet();
        		Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
        		while (iterator.hasNext())
        		{
        			Map.Entry<String, String> entry = iterator.next();
        			String id = entry.getKey();
        			String name = entry.getValue().toUpperCase();
        			this.simocaCatalogues.put(id, name);
        			this.failureMode.setCode(id);
          		this.failureMode.setName(name);
          		if (!failureModeList.contains(this.failureMode))
        				this.keysToRemove.add(id);
        		}
	
        		Iterator<String> itList = this.keysToRemove.listIterator();
        		while (itList.hasNext())
        		{
        			String id = itList.next();
          		this.simocaCatalogues.remove(id);
        		}
          }
      	}
      } else if (catalogo.equals(Keys.Causa)) 
      {      
      	Map<String, String> orSimocaCatalogues =  getSimocaManager().getCausesFromCatalog(catalogName);

      	if (modoStr != null && !modoStr.equals(Keys.NO_CONFIGURADO))
      	{
      		this.failureMode.setCode(modoStr);
      		TupleType tt = getTupleTypeFromStr(tipoStr);
      		this.failureMode.setTupleType(tt);
      		List<ISO> listCauses = getSimocaManager().getListCauses(tt, catalogName, this.failureMode, false);
      		this.listCausesIds.clear();
      		if (listCauses != null && !listCauses.isEmpty())
      		{
      			for (ISO isoCause: listCauses)
      			{
      				this.listCausesIds.add(isoCause.getCode());
      			}
   
      			// Hacemos limpieza de keysToRemove
      			this.keysToRemove.clear();
      			
      			
      			Set<Map.Entry<String, String>> entrySet = orSimocaCatalogues.entrySet();
      			Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
      			while (iterator.hasNext())
      			{
      				Map.Entry<String, String> entry = iterator.next();
      				String id = entry.getKey();
      				String name = entry.getValue().toUpperCase();
      				this.simocaCatalogues.put(id, name);
      				if (!this.listCausesIds.contains(id))
      				{
      					this.keysToRemove.add(id);
      				}
      			}

      			Iterator<String> itList = this.keysToRemove.listIterator();
      			while (itList.hasNext())
      			{
      				String id = itList.next();
        			this.simocaCatalogues.remove(id);
      			}
      		}
      	}
      }
      
      return sortByValue(this.simocaCatalogues);
	}

	private TupleType getTupleTypeFromStr(String tipoStr)
	{
		return TupleType.parse(tipoStr);
	}
  
  protected void setComboboxModel() {
	 this.comboBox.setDataList( this.mapCombobox );
  }

  /**
   * Sin implementación en este editor
   * @param systemStr String
   */
  @Override
  public void setComboboxModel(String systemStr) {
    // nothing
  }

	/**
	 * Metodo para obtener el Map desde el editor de celdas de Simoca 
	 * para los editores de celdas de Modos y Causas buscando los parametros relacionados  
	 * @param table {@link JTable} model
   * @param value {Object}
   * @param isSelected boolean
   * @param row int
   * @param column int
   * @param tipoStr {String}
   * @param modoStr {String}
	 * @return {@link Map}
	 */
  @Override
  public Map<String, String> getMap(JTable table, Object value, boolean isSelected, int row, int column, String tipoStr, String modoStr) 
  {
    IMesNode node = this.selectedNode;
    TableColumnModel tableColumnModel = table.getColumnModel();
    for( int col = 0; col < tableColumnModel.getColumnCount( ); col++ ) 
    {
      this.noveltyIndex.put( NoveltyModeManager.getIndexFromKey( table.getColumnName(col) ), col );
    }
    this.subtree.clear();
    node.preOrden(this.visitor); 
        
		//Sentencia de Vaciado para Refresh de Ventana
		this.map.clear();
		SimocaManagerNew simocaManager = getSimocaManager();
		String simocaName = simocaManager.getCatalogNameForSs((Subsystem) node);
		this.map.put(Keys.NO_CONFIGURADO, Keys.NO_CONFIGURADO);

  	if (!simocaName.isEmpty()) 
  	{
  		Map<String, String> simCatalogues = getCatalogueFromSimoca(this.catalogo, simocaName, tipoStr, modoStr);
    	this.map.putAll(simCatalogues);
    	
  	}
  	return this.map;
	}

  /**
   * Metodo para Ordenamiento Alfabetico de Map
   * @param simocaCatalogues Map a ordenar
   * @return Map ordenado por valor
   */
	protected Map<String, String> sortByValue(Map<String, String> simocaCatalogues) 
	{
		this.unsortLinkedMap.clear();
	  this.unsortLinkedMap.addAll(simocaCatalogues.entrySet());	
			
		Collections.sort(this.unsortLinkedMap, this.simocaComparator);
	
	  this.sortLinkedMap.clear();
	  for (Map.Entry<String, String> entry : this.unsortLinkedMap) 
	  {
	     this.sortLinkedMap.put(entry.getKey(), entry.getValue());
	  }

	  return this.sortLinkedMap;
	}
  
}
