/*
 * Extracts maximum, average and minimum readings for the subsystems' tags over a time window.
 * buildQuery joins the configured max, average and min tables on tag and timestamp. loadSourceData
 * turns one joined row into a PIProdServiceData held in serviceData, which getRawData returns.
 * Each loaded row replaces the previous one, so getRawData must be read after every row.
 * getMaxInPeriod runs a separate query through the inherited query object against the performance
 * max table for one equipment code, optionally limited to a 24h time step.
 */
package cl.cgs.rmesdata.datasource.pisystem.production.service;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.pisystem.production.PIProductionBasicExtractor;
import cl.cgs.rmesdata.datasource.pisystem.stops.PITimeZoneConverter;
import cl.cgs.rmesdata.extract.production.AJDBCProductionBasicExtractor;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.production.ProductionPropertiesManager;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.preferences.base.CodeMapping;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PIProductionServiceExtractor extends AJDBCProductionBasicExtractor {

	private static final PluginLogger log = PluginServices.getLogger(PIProductionBasicExtractor.class);
	
	private Map<String,List<PIProdServiceData>> sDataMap; 
	private PIProdServiceData serviceData;
	
	protected final String SCHEMA_NAME = ProductionPropertiesManager.getValue(getSourceCode(), "PRODUCTION_SCHEMA_NAME");
	protected final String  TABLE_INTERPOLATION = ProductionPropertiesManager.getValue(getSourceCode(), "PRODUCTION_TABLE_INTERPOLATION");
	protected final String TABLE_MAX = ProductionPropertiesManager.getValue(getSourceCode(), "PRODUCTION_TABLE_MAX");
	protected final String TABLE_MIN = ProductionPropertiesManager.getValue(getSourceCode(), "PRODUCTION_TABLE_MIN");
	protected final String TABLE_AVG = ProductionPropertiesManager.getValue(getSourceCode(), "PRODUCTION_TABLE_AVG");
	
	private final String VALUE = ProductionPropertiesManager.getValue(getSourceCode(), "PRODUCTION_FIELD_VALOR");
	private final String TIME = ProductionPropertiesManager.getValue(getSourceCode(), "PRODUCTION_FIELD_FECHA");
	private final String TIMESTEP = ProductionPropertiesManager.getValue(getSourceCode(), "PRODUCTION_FIELD_TIMESTEP");
	private final String TAG = ProductionPropertiesManager.getValue(getSourceCode(), "PRODUCTION_FIELD_TAG");
	private final String MAX_TABLE_NAME = PerformancePropertiesManager.getValue(getSourceCode(), "PERFORMANCE_MAX_TABLE_NAME");
	
	protected final int DATETIME_LENGTH = 19;
	protected final SimpleDateFormat DATETIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	
	public PIProductionServiceExtractor(ISource source, List<RMDSubsystem> subsystems) {
		super(source, subsystems);
		
		sDataMap = new HashMap<String,List<PIProdServiceData>>(); 
	}
	
	/**
	 * The labels tag, MAXIMO, MINIMO and PROMEDIO are the aliases that getFields assigns, so
	 * renaming one there breaks these reads. The raw tag goes through CodeMapping before it is
	 * stored as codigoEquipo. Any NULL statistic reads as 0.0.
	 */
	public void loadSourceData(ResultSet resultSet) throws SQLException {
		String tag = resultSet.getString("tag");
		String codigoEquipo = CodeMapping.findAndTranslateProductionServiceCode
						(subsystems, tag, 1, 0);
		
		double maximo = resultSet.getDouble("MAXIMO");
		double minimo = resultSet.getDouble("MINIMO");
		double promedio = resultSet.getDouble("PROMEDIO");
		
		this.serviceData = new PIProdServiceData(codigoEquipo, maximo,minimo,promedio);
	}

	@Override
	public String buildQuery(String start, String end) throws NoMappingException {
		// Both bounds are converted with PITimeZoneConverter using the formatter's pattern before
		// they go into the WHERE clause.
		start = PITimeZoneConverter.getPiDateConvertedToServer(start, DATETIME_FORMATTER.toPattern());
		end = PITimeZoneConverter.getPiDateConvertedToServer(end, DATETIME_FORMATTER.toPattern());

		String FIELDS = getFields();
		String FROM = getJoinFrom();
		String WHERE = getWhere(start, end);
		
		// The result has the shape SELECT a.<tag> tag, a.<value> MAXIMO, b.<value> PROMEDIO,
		// c.<value> MINIMO FROM <max> a JOIN <avg> b ... JOIN <min> c ... WHERE ....
		final String strQuery = "SELECT "+FIELDS+" FROM "+FROM+" WHERE "+WHERE;
		
		return strQuery;
	}
	
	/**
	 * The aliases must line up with getJoinFrom: a is the max table, b the average table and c the
	 * min table. Each value column gets the alias of its statistic.
	 */
	private String getFields() {
		String fields = " a."+TAG+" "+"tag"
						+", a."+VALUE+" "+"MAXIMO"
						+", b."+VALUE+" "+"PROMEDIO"
						+", c."+VALUE+" "+"MINIMO";
		return fields;
	}
	
	/**
	 * Inner joins mean a row appears only where all three tables hold a record for the same tag at
	 * the same timestamp. If a tag is missing from the average or min table at some time, that
	 * time drops out entirely.
	 */
	private String getJoinFrom() {
		String from = " "+SCHEMA_NAME+".."+TABLE_MAX +" a  JOIN "
						+SCHEMA_NAME+".."+TABLE_AVG +" b  ON a."+TAG+" = b."+TAG+" AND a."+TIME+" = b."+TIME
						+" JOIN "+SCHEMA_NAME+".."+TABLE_MIN +" c  ON a."+TAG+" = c."+TAG+" AND a."+TIME+" = c."+TIME;
		return from;
	}
	
	/**
	 * The tag filter applies only to a; the join carries it over to b and c. The window is
	 * repeated on all three aliases. Because the join already makes the times equal, the b and c
	 * bounds restate the bound on a.
	 */
	private String getWhere(String start, String end) {
		String where = "a."+TAG+" IN ("+loadTags()+") "
						+" AND a."+TIME+" between '"+start+"' and '"+end+"' "
						+" AND b."+TIME+" between '"+start+"' and '"+end+"' "
						+" AND c."+TIME+" between '"+start+"' and '"+end+"' ";
		return where;
	}
	
	/**
	 * Same IN-list logic as elsewhere, using translation arguments 0 and 1. Codes A and B yield
	 * "'A' , 'B'". If there are no usable codes, the result is "''".
	 */
	private String loadTags() {
		String selectionString = "";
		String codeInstant;
		
		for (RMDSubsystem ss : subsystems) {
			codeInstant = CodeMapping.findAndTranslateProductionServiceCode
								(subsystems, ss.getNickname(), 0, 1);
			
			if (codeInstant!=null)
				if (!codeInstant.isEmpty())
					 selectionString += "'"+codeInstant+"' , ";
		}
		// Quita el ultimo separador " , "
		selectionString = selectionString.equals("") ? "''" : selectionString.substring(0, selectionString.length() - 3);
		
		return selectionString;
	}
	
	@Override
	public int getSourceCode() {
		return 1;
	}

	/**
	 * Returns null before any row is loaded; otherwise it returns the data from the last row only.
	 */
	public PIProdServiceData getRawData() {
		return serviceData;
	}

	/**
	 * Obtiene los maximos registrados en el periodo para el codigo Equipo que se le entrega.
	 * 
	 * @param startDate
	 * @param endDate
	 * @param codigoEquipo
	 * @param needsTimeStep filtra por paso de tiempo de 24h
	 * @throws SQLException
	 * @throws NoMappingException
	 */
	public List<Double> getMaxInPeriod(Date startDate, Date endDate, String codigoEquipo, boolean needsTimeStep) throws SQLException, NoMappingException {
		
		// Unlike buildQuery, these bounds do not go through PITimeZoneConverter. They are
		// formatted directly from the Date objects in the JVM's default time zone.
		String start = DATETIME_FORMATTER.format(startDate).replace(".0", "");
		String end = DATETIME_FORMATTER.format(endDate).replace(".0", "");
		double dob;
		
		List<Double> maximos = new ArrayList<Double>();
		// The equipment code is translated with findAndTranslatePerformanceCode, not the
		// production-service mapping used by loadTags.
		String codeAcum = CodeMapping.findAndTranslatePerformanceCode(subsystems, codigoEquipo, 0, 2);
		
		String strQuery = " SELECT "+VALUE+" FROM "+SCHEMA_NAME+".."+MAX_TABLE_NAME
						+" WHERE "+TAG+" = '"+codeAcum+"'"
						+" AND "+TIME+" between '"+start+"' and '"+end+"' ";
		
		// With needsTimeStep true, only rows whose TIMESTEP equals '24h' are kept. The appended
		// text relies on the trailing space left by the preceding BETWEEN clause.
		if (needsTimeStep) {
			strQuery += "AND "+TIMESTEP+" = '24h'";
		}
		
		log.debug("QUERY ["+strQuery+"]");
		// initQuery is given the same statement before executeQuery runs it.
		query.initQuery(strQuery);
		
		ResultSet resultSet = query.executeQuery(strQuery);
		// Every returned value is collected in result order. No rows gives an empty list, and a
		// NULL reads as 0.0.
		while (resultSet.next()){
			dob = resultSet.getDouble(VALUE);	
			maximos.add(dob);
		}
		
		return maximos;
	}

}
