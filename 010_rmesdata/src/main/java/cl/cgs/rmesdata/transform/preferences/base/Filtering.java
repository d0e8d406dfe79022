package cl.cgs.rmesdata.transform.preferences.base;

import cl.cgs.rmesdata.gui.dialog.form.RMDFilteringPanel;

import java.util.HashMap;
import java.util.Map;

public final class Filtering implements IPreferences{

	private static final Double SEG_UNIT=0.0;
	private static final Double MIN_UNIT=1.0;
	private static final Double HOR_UNIT=2.0;
	
	private RMDFilteringPanel displayComponent;
				
	private Map<String,Double> filters;
	
	private Map<String,Double> groupInterval=new HashMap<String,Double>();
	private Map<String,Double> emptyInterval=new HashMap<String,Double>();
	private Map<String,Double> secondInterval=new HashMap<String,Double>();
	private Map<String,Double> yellowInterval=new HashMap<String,Double>();
	private Map<String,Double> redInterval=new HashMap<String,Double>();
    	
	public Filtering(RMDFilteringPanel displayComponent){
		this.displayComponent = displayComponent;
	}

	private void saveIntoFilters() {
				
		filters.put("IntervalStopGroup", groupInterval.get("IntervalStopGroup"));
		filters.put("IntervalStopGroupUNIT", groupInterval.get("IntervalStopGroupUNIT"));
		
		filters.put("IntervalStopFilterFROM", emptyInterval.get("IntervalStopFilterFROM"));
		filters.put("IntervalStopFilterTO", emptyInterval.get("IntervalStopFilterTO"));
		filters.put("IntervalStopFilterUNIT", emptyInterval.get("IntervalStopFilterUNIT"));
		
		filters.put("IntervalStopFilter2FROM", secondInterval.get("IntervalStopFilter2FROM"));
		filters.put("IntervalStopFilter2TO", secondInterval.get("IntervalStopFilter2TO"));
		filters.put("IntervalStopFilter2UNIT", secondInterval.get("IntervalStopFilter2UNIT"));
		
		filters.put("IntervalStopYellow_FROM", yellowInterval.get("IntervalStopYellow_FROM"));
		filters.put("IntervalStopYellow_TO", yellowInterval.get("IntervalStopYellow_TO"));
		filters.put("IntervalStopYellow_UNIT", yellowInterval.get("IntervalStopYellow_UNIT"));
		
		filters.put("IntervalStopRed_FROM", redInterval.get("IntervalStopRed_FROM"));
		filters.put("IntervalStopRed_TO", redInterval.get("IntervalStopRed_TO"));
		filters.put("IntervalStopRed_UNIT", redInterval.get("IntervalStopRed_UNIT"));
		
	}
	
	/**
	 * Copia datos de los campos de input a los mapas
	 */
	private void setInputFromTextFields(){
		
		//obtiene datos de comobo/texto
		Map<String,Double> inputMap = displayComponent.getDataMap();
					
		// coloca los intervalo en el mapa con su indice correspondiente
		
		// intervalo de agrupación
		groupInterval.put("IntervalStopGroup", inputMap.get("IntervalStopGroup"));	
		groupInterval.put("IntervalStopGroupUNIT", inputMap.get("IntervalStopGroupUNIT"));
		
		// intervalo de exclusión
		emptyInterval.put("IntervalStopFilterFROM", inputMap.get("IntervalStopFilterFROM"));
		emptyInterval.put("IntervalStopFilterTO", inputMap.get("IntervalStopFilterTO"));
		emptyInterval.put("IntervalStopFilterUNIT", inputMap.get("IntervalStopFilterUNIT"));
		
		// segundo intervalo de exclusión
		secondInterval.put("IntervalStopFilter2FROM", inputMap.get("IntervalStopFilter2FROM"));
		secondInterval.put("IntervalStopFilter2TO",inputMap.get("IntervalStopFilter2TO"));
		secondInterval.put("IntervalStopFilter2UNIT", inputMap.get("IntervalStopFilter2UNIT"));
		
		// intervalos de tolerancia: amarillo
		yellowInterval.put("IntervalStopYellow_FROM", inputMap.get("IntervalStopYellow_FROM"));
		yellowInterval.put("IntervalStopYellow_TO", inputMap.get("IntervalStopYellow_TO"));
		yellowInterval.put("IntervalStopYellow_UNIT",inputMap.get("IntervalStopYellow_UNIT"));
			
		// intervalos de tolerancia: rojo
		redInterval.put("IntervalStopRed_FROM",inputMap.get("IntervalStopRed_FROM"));
		redInterval.put("IntervalStopRed_TO",inputMap.get("IntervalStopRed_TO"));
		redInterval.put("IntervalStopRed_UNIT", inputMap.get("IntervalStopRed_UNIT"));
				
	}
		
	@Override
	public void clearData() {		
		
		initValues();
	}

	@Override
	public boolean saveData() {
		// chequea los datos ingresados en el formato
		if(displayComponent.checkInput()){
			
			// copia el valor con que se quedo en el combo		
			setInputFromTextFields();
   			
			// coloca mapa con valores de intervalos en los filtros de la configuracion
			saveIntoFilters();
						
			return true;
		}
		
		return false;
				
	}

	/**
	 * Cuando se a cambia a otra configuración se guarda los en los filtros anteriores. 
	 * Luego se tuilizan los filtros de la configuración actual
	 */
	@Override
	public void showData(RMDConfiguration configuration) {
		
		// guarda valores de filtros en la configuración anterior
		if(filters!=null){
			saveData();
		}
		
		// obtiene la lista de filtros (intervalos) de la configuración actual
		filters = configuration.getFilters();
			
		// llena los datos de los intervalos con ls datos de litas de filtros
		initValues();
	
		// muestra info de filtros
		displayComponent.setFilters(filters);
		displayComponent.showValues();
				
	}

	private void initValues(){
		
		// intervalo de agrupacion
		groupInterval.put("IntervalStopGroup", filters.get("IntervalStopGroup"));
		groupInterval.put("IntervalStopGroupUNIT", filters.get("IntervalStopGroupUNIT"));
				
		// intervalo de exclusion
		emptyInterval.put("IntervalStopFilterFROM", filters.get("IntervalStopFilterFROM"));
		emptyInterval.put("IntervalStopFilterTO", filters.get("IntervalStopFilterTO"));
		emptyInterval.put("IntervalStopFilterUNIT", filters.get("IntervalStopFilterUNIT"));
		
		// segundo intervalo de exclusion
		secondInterval.put("IntervalStopFilter2FROM", filters.get("IntervalStopFilter2FROM"));
		secondInterval.put("IntervalStopFilter2TO", filters.get("IntervalStopFilter2TO"));
		secondInterval.put("IntervalStopFilter2UNIT", filters.get("IntervalStopFilter2UNIT"));
			
		//intervalo de amarillo
		yellowInterval.put("IntervalStopYellow_FROM", filters.get("IntervalStopYellow_FROM"));
		yellowInterval.put("IntervalStopYellow_TO", filters.get("IntervalStopYellow_TO"));
		yellowInterval.put("IntervalStopYellow_UNIT", filters.get("IntervalStopYellow_UNIT"));
				
		//intervalo de rojo
		redInterval.put("IntervalStopRed_FROM", filters.get("IntervalStopRed_FROM"));
		redInterval.put("IntervalStopRed_TO", filters.get("IntervalStopRed_TO"));
		redInterval.put("IntervalStopRed_UNIT", filters.get("IntervalStopRed_UNIT"));
		
		
	}

}
