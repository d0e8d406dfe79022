/*
 * Holds one user configuration: filter values by name, the selected subsystems with their map
 * codes, and two field source lists, one for incoming fields and one for outgoing fields. The
 * constructor seeds every known filter key with a default, so readers such as the filtering
 * preferences find a value for each key. hasValidSource and hasValidOutcoming run the same test
 * against either list. persist and restore move all four parts through ODB, and clone builds a
 * copy that shares no subsystem objects with this one.
 */
package cl.cgs.rmesdata.transform.preferences.base;

import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.manager.FilterManager;
import cl.cgs.rmesdata.transform.preferences.codemapping.base.MapCode;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSourceList;
import cl.toolkas.odb.core.ODBContext;
import cl.toolkas.odb.core.ODBElement;
import cl.toolkas.odb.core.ODBException;
import cl.toolkas.odb.core.ODBPersistent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * configuracion para un usuario
 */
public class RMDConfiguration   implements ODBPersistent,Cloneable {
	
    /**
     * Every value is a Double, including units and on/off flags.
     */
    private Map<String,Double> filters=new HashMap<String,Double>();
    private List<RMDSubsystem> subsystems;
    private FieldSourceList fieldSources;
    private FieldSourceList fieldOutcoming;
    public static final String STOP_CONFIG = "PLANTA";
    public static final String PERF_CONFIG = "PLANTA_PERFORMANCE";  
    public static final String PRODVAR_CONFIG = "PLANTA_PRODUCCIONVARS";
    public static final String PRODSERVICE_CONFIG = "PLANTA_PRODUCCIONSERVICE";
    
    
	public RMDConfiguration() {
		
		// Interval values and units start at 0.0, while AdvancedEnableDNC and
		// AdvancedDNCUserUpdate start at 1.0.
		filters.put("IntervalStopGroup", 0.0);
		filters.put("IntervalStopGroupUNIT", 0.0);			
		filters.put("IntervalStopFilterFROM", 0.0);
		filters.put("IntervalStopFilterTO", 0.0);
		filters.put("IntervalStopFilterUNIT", 0.0);
		filters.put("IntervalStopFilter2FROM", 0.0);
		filters.put("IntervalStopFilter2TO", 0.0);
		filters.put("IntervalStopFilter2UNIT", 0.0);		
		filters.put("IntervalStopYellow_FROM", 0.0);
		filters.put("IntervalStopYellow_TO", 0.0);
		filters.put("IntervalStopYellow_UNIT", 0.0);
		filters.put("IntervalStopRed_FROM", 0.0);
		filters.put("IntervalStopRed_TO", 0.0);
		filters.put("IntervalStopRed_UNIT", 0.0);
		filters.put("IntervalIgnore", 0.0);
		filters.put("IntervalIgnore_UNIT", 0.0);		
		filters.put("AdvancedType", 0.0);
		filters.put("AdvancedMode", 0.0);
		filters.put("AdvancedEnableDNC", 1.0);
		filters.put("AdvancedDNCUserUpdate", 1.0);
		
		// Adds one exception filter per TupleType, named by FilterManager, each starting at 1.0.
		for(TupleType tt:TupleType.values()){
			String filterName=FilterManager.getFilterExceptionName(tt);
			filters.put(filterName, 1.0);
		}
		subsystems = new ArrayList<RMDSubsystem>();
		fieldSources = new FieldSourceList();
		fieldOutcoming = new FieldSourceList();
	}


	/**
	 * El nombre no se utiliza.
	 */
	public RMDConfiguration(String name) {
		this();
	}
	
	/**
	 * Returns the live map, so callers that put into it, as the filtering preferences do, change
	 * this configuration directly.
	 */
	public Map<String,Double> getFilters() {
		return filters;
	}

	/**
	 * Returns the live list; the grouping preferences remove unmatched entries from it directly.
	 */
	public List<RMDSubsystem> getSubsystems() {
		return subsystems;
	}
	
	public FieldSourceList getFieldSources(){
		return fieldSources;
	}

	public FieldSourceList getFieldOutComing(){
		return fieldOutcoming;
	}
	
	/**
	 * Returns true only when at least one subsystem has a map code entry at sourceIndex other than
	 * the empty string and the field source at that index is valid. Index 13 skips both checks,
	 * and indexes 1 and 9 skip only the field source check. Example: with sourceIndex 9 and one
	 * subsystem whose map code at 9 is filled in, the result is true even if fieldSources.get(9)
	 * is not valid.
	 */
	public boolean hasValidSource(int sourceIndex){
		
		//si es el reconocedor entonces true
		if(sourceIndex == 13)
			return true;
		
                //revisa si existe un mapcode valido de acuerdo al tipo de sistema de interes
                boolean hasMapCode=false;
                // With an empty subsystem list hasMapCode stays false, so every index other than
                // 13 returns false.
                Iterator<RMDSubsystem> it=subsystems.listIterator();
                while(it.hasNext()){
                    RMDSubsystem rss=it.next();
                    MapCode mapCode=rss.getMapCode();
                    if(!mapCode.get(sourceIndex).equals("")){
                        hasMapCode=true;
                    }
                    
                }
                
		
        //existe una fuente valida de acuerdo al tipo
		boolean hasFieldSource=false;
		FieldSource fieldSource=fieldSources.get(sourceIndex);
		//procedimiento de validación según tipo
				
		if(sourceIndex == 1 || sourceIndex == 9){ //posee responsable y detalle general			
			
			hasFieldSource = true;
			
		}else { //busca cualquier celda activa
			
			if(fieldSource.isValid()){
				
				hasFieldSource = true;
		
			}
		}
		
		return hasMapCode && hasFieldSource;
	}
	
	
	/**
	 * Verifica si la lita de salida para la configuración es válida 
	 */
	public boolean hasValidOutcoming(int sourceIndex){
			
		//si es el reconocedor entonces true
		if(sourceIndex == 13)
			return true;
		
		//revisa si existe un mapcode valido de acuerdo al tipo de sistema de interes
        boolean hasMapCode=false;
        // Same map code test as hasValidSource; only the field list differs, so the two methods
        // must be changed together.
        Iterator<RMDSubsystem> it=subsystems.listIterator();
        while(it.hasNext()){
            RMDSubsystem rss=it.next();
            MapCode mapCode=rss.getMapCode();
            if(!mapCode.get(sourceIndex).equals("")){
                hasMapCode=true;
            }
            
        }
        
		//existe una fuente valida de acuerdo al tipo
		boolean hasFieldSource=false;
		// Reads the outgoing list here, where hasValidSource reads fieldSources.
		FieldSource fieldSource=fieldOutcoming.get(sourceIndex);
		
		//procedimiento de validación según tipo			
		if(sourceIndex == 1 || sourceIndex == 9){ //posee responsable y detalle general			
			hasFieldSource = true;
		}else { //busca cualquier celda activa
			if(fieldSource.isValid()){
				hasFieldSource = true;
			}
		}
		
        return hasMapCode && hasFieldSource;
	}

    public ODBElement persist(ODBContext odbc) throws ODBException {
        
		ODBElement e = odbc.createElement(this.getDescriptorName());
		
		// restore reads back the element names used here: filters, subsystemList with its
		// subsystem entries, fieldSources and fieldOutcoming.
		e.addMap("filters",this.filters, odbc);

		e.addReferencesGroup("subsystemList", "subsystem", subsystems , odbc);

		e.setReference("fieldSources",fieldSources, odbc);
		
		e.setReference("fieldOutcoming", fieldOutcoming, odbc);
		
		return e;
    }

    @Override
    public String getDescriptorName() {
    	return "RConfiguration";
    }

    public void restore(ODBElement odbe, ODBContext odbc) throws ODBException {
    	// New containers are created first so that getReferencesGroup adds into an empty list, not
    	// into the list built by the constructor.
    	this.subsystems = new ArrayList<RMDSubsystem>();
    	this.fieldSources = new FieldSourceList();
    	this.fieldOutcoming = new FieldSourceList();
    	
    	this.filters = odbe.getMap("filters", filters, String.class, Double.class);
        odbe.getReferencesGroup("subsystemList", subsystems,odbc);

        this.fieldSources = (FieldSourceList)odbe.getReference("fieldSources", odbc);
        // Any ODBException while reading fieldOutcoming falls back to an empty list so that
        // restore still completes; fieldSources has no such fallback.
        try{
        	this.fieldOutcoming = (FieldSourceList)odbe.getReference("fieldOutcoming",odbc);
        }catch(ODBException ex){
        	this.fieldOutcoming = new FieldSourceList();
        }

                
    }



    @Override
    public Object clone() throws CloneNotSupportedException {
    	// Built through the constructor, so every default key exists and is then overwritten by
    	// this map's values; a default key missing from this map keeps its default value in the
    	// copy.
    	RMDConfiguration cloned = new RMDConfiguration();
    	
    	//copiando mapa de filtros
    	Map<String,Double> cfilters=cloned.getFilters();    	
		for(String key : filters.keySet()){
			cfilters.put(key, filters.get(key));
		}
    	
		//copiando elemntos subsystems
		List<RMDSubsystem> csubsystems=cloned.getSubsystems();
		
		//limpiando subsystemlis configuracion clonada  (inicialmente vac´ioen contructor)
		csubsystems.clear();
    	// Each subsystem is cloned separately, so changes to the copy's entries do not reach this
    	// configuration.
    	for(RMDSubsystem rmdSS : subsystems){
    		RMDSubsystem crmdSS = (RMDSubsystem)rmdSS.clone();
    		csubsystems.add(crmdSS);
    	}
    	
    	//clonacion de objetos fieldsource
    	cloned.fieldSources = (FieldSourceList)fieldSources.clone();
    	cloned.fieldOutcoming = (FieldSourceList)fieldOutcoming.clone();
    	
    	return cloned;
    	
    }

    
}
