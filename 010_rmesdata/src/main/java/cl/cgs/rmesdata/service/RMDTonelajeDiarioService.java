/*
 * Runs one daily tonnage transfer from PI to the warehouse. serve reads the plant id, chain and
 * report time from the parameter map, loads persistence for that chain, and picks the PI and
 * warehouse data sources. It keeps only the subsystems that have a production-service code, then
 * opens and tests both connections. It then extracts tonnage from PI over a one-day window ending
 * at today's report time and passes the resulting map to the warehouse loader. The null checks and
 * try blocks log and return false rather than throw.
 */
package cl.cgs.rmesdata.service;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.pisystem.production.service.PITonelajeDiarioServiceExtractor;
import cl.cgs.rmesdata.datasource.warehouse.production.WarehouseProductionLoader;
import cl.cgs.rmesdata.extract.stops.TestConnectionTask;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.base.CodeMapping;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;
import cl.cgs.rmesdata.utilities.ShiftUtilities;
import cl.cgs.util.CGSUtilExceptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class RMDTonelajeDiarioService {
	
	private static final PluginLogger LOG = PluginServices.getLogger(RMDTonelajeDiarioService.class);

	public boolean serve(Map<String, Object> params) {
		
		LOG.info("RMDTonelajeDiarioService: ");
		LOG.info("========================================================");
		LOG.info("Iniciando servicio RMD de obtencion de tonelajes diarios");
		LOG.info("========================================================");
		
		LOG.info("--Pareametros:--");
		
		//···  Obtiene el ID de la planta a la que se calcula el tonelaje
		int idPlanta = (Integer)params.get("idPlanta");
		// params must hold an Integer under idPlanta. A missing entry makes the unboxing above
		// throw outside any try block, so the exception leaves serve.
		LOG.info("idPlanta: " + idPlanta);
		Chain chain = (Chain)params.get("chain");
		LOG.info("chain: " + chain);
		// horaReporte must have three colon-separated integer parts such as "07:00:00". It is only
		// parsed later, inside the guarded block.
		String horaReporte = (String)params.get("horaReporte");
		LOG.info("horaReporte: " + horaReporte);
		
		RMDCredentialManager.setServerCredentials();
		
		RMDDataManager rDataManager = RMDDataManager.getInstance(true);
		
		rDataManager.init(chain);
		
		RMDPersistent persistence = rDataManager.getData();
		
		if(persistence == null){
			
			LOG.error("RMDTonelajeDiarioService: RMDPersistent es null!");
			
			return false;
			
		}
		
		LOG.info("Persistencia cargada");
		
		//· Obtiene la ISource del servidor PI
		Map<String,ISource> mapDataSource = persistence.getMapDataSource();
		// The PI source is looked up under the fixed key PISystem, and the same key is passed to
		// testConnection below.
		ISource sourcePI = mapDataSource.get("PISystem");
		
		if(sourcePI == null){
			
			LOG.error("RMDTonelajeDiarioService: ISource PISystem es null!");
			return false;
			
		}
		
		LOG.info("RMDTonelajeDiarioService: ISource: " + sourcePI.getClass().getName());
		
		//· Obtiene la ISource del almacén de datos
		
		String warehouse = persistence.getDbmsWarehouse();
		
		// The warehouse key is whatever persistence reports as its DBMS warehouse, so that name
		// must also be a key of the data source map.
		ISource sourceWarehouse = mapDataSource.get(warehouse);
		
		if(sourceWarehouse == null){
			
			LOG.error("RMDTonelajeDiarioService: ISource(Almacen) es null!");
			return false;
			
		}
		
		LOG.info("RMDTonelajeDiarioService: ISource: " + sourceWarehouse.getClass().getName() +  " cargada");
		
		//· Obtiene listado de equipos (RMDSubsystems) con sus tags respectivos
		
		LOG.info("RMDTonelajeDiarioService: Generando lista de RMDSubsystem con el subsistema y su tag asociado");
		
		Map<String, RMDConfiguration> pConfiguration = persistence.getConfigurations();
		RMDConfiguration conf = pConfiguration.get("PLANTA_PRODUCCIONSERVICE");
		
		List<RMDSubsystem> ssList = conf.getSubsystems();
		
		List<RMDSubsystem> activeSSList = new ArrayList<RMDSubsystem>();
		
		for(RMDSubsystem rss : ssList){
			
			LOG.info("Obteniendo tag para: " + rss.getNickname());
			// A subsystem is kept only when the translated production-service code is neither null
			// nor empty. Only kept subsystems reach the PI extractor.
			String tag = CodeMapping.findAndTranslateProductionServiceCode(ssList, rss.getNickname(), 0, 5);
			
			if(tag != null && !tag.equals(""))
				activeSSList.add(rss);
			
		}
		
		// With no subsystem left after filtering, serve returns false before opening any
		// connection.
		if(activeSSList.isEmpty()){
			
			LOG.info("RMDTonelajeDiarioService: No hay equipos configurados");
			return false;
			
		}
		
		//· Establece conexiones con el Almacén y servidor PI
		
		LOG.info("--iniciando conexiones--");
		
		boolean warehouseOK = false;
		boolean PIOK = false;
		
		try{
			
			// initConnection is followed by testConnection, which resets the same source and reads
			// its connected flag. An exception in either step returns false here, but a false test
			// result is only acted on at the combined check further down, even though the success
			// message is logged.
			sourceWarehouse.initConnection();
			warehouseOK = testConnection(warehouse, mapDataSource);
			LOG.info("RMDTonelajeDiarioService: Conexion con almacen establecida");
			
		}catch(Exception ex){
			CGSUtilExceptions.customException(ex, "RMDTonelajeDiarioService:No es posible establecer Conexión con almacen", 2);
			return false;
		}
		
		try{
			
			sourcePI.initConnection();
			PIOK = testConnection("PISystem", mapDataSource);
			LOG.info("RMDTonelajeDiarioService: Conexion con PI establecida");
			
		}catch(Exception ex){
			CGSUtilExceptions.customException(ex, "RMDTonelajeDiarioService:No es posible establecer Conexión con PI", 2);
			return false;
		}
		
		try{
			
			//Si ambas conexiones estan operativas, el service prosigue...
			
			if(warehouseOK && PIOK){
				
				LOG.info("Iniciando proceso");
				
				// A malformed horaReporte throws inside getExtracionInterval and ends in the catch
				// below, returning false.
				IInterval workingInterval = getExtracionInterval(horaReporte);
				LOG.info("Working interval: " + workingInterval.getName());
				
				//···. Obtiene la informacion de tonelaje desde PI de todos los equipos
				
				LOG.info("Creando extractor PI");
				
				PITonelajeDiarioServiceExtractor extractor = new PITonelajeDiarioServiceExtractor(sourcePI,activeSSList);
				
				LOG.info("Extrayendo datos desde PI");
				
				extractor.extractData(workingInterval.getFromAsDate(), workingInterval.getToAsDate());
				
				Map<String,Double> data = extractor.getrData();
				
				LOG.info("Creando LOADER");
				
				WarehouseProductionLoader loader = new WarehouseProductionLoader(sourceWarehouse);
				
				LOG.info("Preparando Loader");
				
				loader.prepareData();
				
				LOG.info("Volcando datos en el almacen");
				
				// The working date comes from the current clock (one or two days back), not from
				// the extraction interval, so the two are computed independently.
				loader.loadData(idPlanta, this.getWorkingDate(), data);
				
				LOG.info("Data volcada");
				
			}else{
				
				LOG.error("RMDTonelajeDiarioService: Conexiones con almacen o PI no operativas");
				return false;
				
			}
			
		}catch(Exception ex){
			
			// Any exception from extraction or loading is logged at info level and reported only
			// as a false result.
			LOG.info(ex);
			return false;
			
		}
		
		// true is reached only after both connection tests passed and loadData returned without an
		// exception.
		return true;
		
	}
	
	/**
	 * Reinicia la fuente de datos indicada y prueba su conexion
	 */
	
	private boolean testConnection(String dataSourceKey, Map<String, ISource> mapDataSource){
		
		ISource dataSource = mapDataSource.get(dataSourceKey);
		// Se fuerza el reset de la conexion con la base de datos
		dataSource.resetDataSource();
		
		// run() is called directly on this thread, so the test has returned before the outcome is
		// read from the data source itself rather than from the task.
		TestConnectionTask task = new TestConnectionTask(dataSourceKey, dataSource);
		task.run();
		
		return dataSource.isSuccessfullyConnected();
		
	}
	
	//······································································ Helpers
	
	private IInterval getExtracionInterval(String horaReporte){
		
		// Builds a 24-hour window ending today at the given time. For "07:00:00", end is today at
		// 07:00:00 and start is the same time one day earlier, with both passed through
		// ShiftUtilities.setMilisToZero. Fewer than three parts, or a non-numeric part, throws.
		String[] splitHoraReporte = horaReporte.split(":");
		int hour = Integer.parseInt(splitHoraReporte[0]);
		int minute = Integer.parseInt(splitHoraReporte[1]);
		int second = Integer.parseInt(splitHoraReporte[2]);
		
		Calendar calen = Calendar.getInstance();
		
		calen.set(Calendar.HOUR_OF_DAY, hour);
		calen.set(Calendar.MINUTE, minute);
		calen.set(Calendar.SECOND, second);
		
		Date end = ShiftUtilities.setMilisToZero(calen.getTime());
		
		calen.add(Calendar.DAY_OF_YEAR, -1);
		
		Date start = ShiftUtilities.setMilisToZero(calen.getTime()); 
		
		IInterval interval = new Interval(start, end);
		
		return interval;
		
	}
	
	private String getWorkingDate(){
		
		Calendar calen = Calendar.getInstance();
		
		// The date is one day back when Utilities.runningCandelaria() is true, otherwise two days
		// back. It is formatted as yyyy-MM-dd for the loader.
		if(Utilities.runningCandelaria())
			calen.add(Calendar.DAY_OF_YEAR, -1);
		else
			calen.add(Calendar.DAY_OF_YEAR, -2);
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		
		return sdf.format(calen.getTime());
		
	}
	
	

}
