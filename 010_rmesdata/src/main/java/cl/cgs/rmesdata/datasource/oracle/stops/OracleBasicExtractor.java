/*
 * Reads stop events from an Oracle table and turns each row into an IRMDStop, grouped by equipment
 * code. buildQuery assembles a SELECT whose WHERE clause keeps tag-filtered rows that overlap a
 * time window, ordered by JDBCQueryBuilder's sort fields. loadSourceData is then called once per
 * row: it reads only the configured fields, checks symptom, cause and failure mode against the
 * SIMOCA catalog of the equipment's subsystem, and applies filtering and merging. Two pieces of
 * state are shared across rows: ssHash, filled once at construction from the chain's subsystem
 * tree, and previous, the last kept stop. Rows must therefore arrive in query order for merging to
 * compare neighbours.
 */
package cl.cgs.rmesdata.datasource.oracle.stops;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.common.simocarf.manager.SimocaManagerNew;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.FailureModeRf;
import cl.cgs.rmes.historicCore.IMesNodeVisitor;
import cl.cgs.rmes.historicCoreImpl.propagation.ISubsystemVisitor;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQueryBuilder;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.sqlserver.stops.SQLServerStopBasicExtractor;
import cl.cgs.rmesdata.extract.stops.AJDBCStopBasicExtractor;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.data.stops.ARMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.preferences.base.CodeMapping;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OracleBasicExtractor extends AJDBCStopBasicExtractor{

	private static final PluginLogger LOG = PluginServices.
			getLogger(SQLServerStopBasicExtractor.class);
	/**
	 * Holds the last stop that passed isFilteredDetention. A following row that isGroupedDetention
	 * pairs with it is merged into it instead of being added.
	 */
	private IRMDStop previous = null;
	/**
	 * Oracle TO_DATE mask with the same layout as OUTPUT_DATE_FORMAT, so dateFrom and dateTo must
	 * be strings in the form dateFormatter produces and parses.
	 */
	private final String CONVERT_DATETIME_CODE  = "YYYY-MM-DD HH24:MI:SS";
	private final String OUTPUT_DATE_FORMAT  = "yyyy-MM-dd HH:mm:ss";
	/**
	 * One formatter per extractor. SimpleDateFormat holds mutable state, so an instance must be
	 * used from one thread at a time.
	 */
	SimpleDateFormat dateFormatter = new SimpleDateFormat(OUTPUT_DATE_FORMAT);
	/**
	 * Maps subsystem nickname to subsystem; the three catalog methods look subsystems up with the
	 * translated equipment code.
	 */
	private Map<String,Subsystem> ssHash = new HashMap<String, Subsystem>(); 

	public OracleBasicExtractor(ISource dataSource, 
			List<RMDSubsystem> subsystems, 
			Map<String, Double> filters,
			FieldSource fieldSource) {
		super(dataSource, subsystems, filters, fieldSource);
		createSubsystemsHash();
	}

	/**
	 * Walks the chain's subsystem tree in preorder and stores each node by nickname; a later node
	 * with the same nickname replaces an earlier one.
	 */
	private void createSubsystemsHash()
	{
		Subsystem root = RMDDataManager.getInstance().getChain().getRootSubsystem();
		ISubsystemVisitor visitor= new ISubsystemVisitor() {
			@Override
			public void visit(Subsystem ss) {
				ssHash.put(ss.getNickname(), ss);
			}
		};
		root.preOrden((IMesNodeVisitor) visitor);
	}
	
	@Override
	public String buildQuery(String fechaInicio, String fechaTermino) throws NoMappingException {
		final String FIELDS = JDBCQueryBuilder.getStatementSelect(properties, fieldSource);
		final String TAG_FILTER = JDBCQueryBuilder.getStatementWhereTag(properties, fieldSource, subsystems);
		final String TIME_FILTER = this.getStatementWhereTime(fechaInicio, fechaTermino);
		final String FIELDS_TO_SORT = JDBCQueryBuilder.getStatementOrderBy();

		// Both the tag filter and the time filter must be non-empty, because they are joined with
		// a bare AND inside the WHERE clause.
		final String strQuery = "SELECT "  + FIELDS +
				" FROM "    + SCHEMA_NAME + "." + TABLE_NAME +
				" WHERE "   + TAG_FILTER + " AND " +
				TIME_FILTER +
				" ORDER BY " + FIELDS_TO_SORT;

		return strQuery;
	}


	private String getStatementWhereTime(String dateFrom, String dateTo) {

		// A stop matches if it starts inside [dateFrom, dateTo), or starts before dateFrom and
		// either ends after dateTo or has no end, or ends inside [dateFrom, dateTo). Example: a
		// stop that started before dateFrom and is still open is caught by the middle branch,
		// while one that started before dateFrom and ended inside the window is caught by the
		// last.
		final String strStmt = "((" + FIELD_FECHA_INICIO + 
				" >= TO_DATE('" + dateFrom + "', '" + CONVERT_DATETIME_CODE + "') AND " + 
				FIELD_FECHA_INICIO + 
				" <  TO_DATE('" + dateTo   + "', '" + CONVERT_DATETIME_CODE + "')) OR (" + 
				FIELD_FECHA_INICIO + 
				" < TO_DATE('" + dateFrom   + "', '" + CONVERT_DATETIME_CODE + "') AND (" +
				FIELD_FECHA_TERMINO + " > TO_DATE( '" +dateTo + "', '" + CONVERT_DATETIME_CODE + "') OR " + FIELD_FECHA_TERMINO +" IS NULL)) OR (" + 
				FIELD_FECHA_TERMINO + 
				" >= TO_DATE('" + dateFrom + "', '" + CONVERT_DATETIME_CODE + "') AND " + 
				FIELD_FECHA_TERMINO + 
				" <  TO_DATE('" + dateTo   + "', '" + CONVERT_DATETIME_CODE + "')))";
		return strStmt;
	}

	@Override
	public void loadSourceData(ResultSet resultSet)
			throws SQLException {
		// Each value keeps its default (NO_CONFIGURADO, null, true or empty) unless its index
		// appears in fieldSource.getFields(), so columns that are not configured are never read.
		Date fechaInicioDetencion = null;
		Date fechaTerminoDetencion = null;
		Double duracion = null;
		String destinoFinalStr   = Keys.NO_CONFIGURADO;
		String tipo   = Keys.NO_CONFIGURADO; 
		String sintoma= Keys.NO_CONFIGURADO; 
		String modo   = Keys.NO_CONFIGURADO;
		String causa  = Keys.NO_CONFIGURADO;
		String orden  = Keys.NO_CONFIGURADO;
		Boolean detieneSistema = true;
		String comentario = "";
		String componente = "";

		final String codigo= resultSet.getString("codigo_equipo").trim();
		// The row's equipment code is translated through the subsystems' code mapping using 11,
		// the value getSourceCode returns. The result keys both the ssHash lookups and rDataMap.
		final String codigoEquipo = CodeMapping.findAndTranslateStopCode(subsystems, codigo, 11,0);
		for(final Integer integer: fieldSource.getFields())
		{
			final int fieldIndex = integer;
			if(fieldIndex == StopModeManager.getIndexFromKey("Fecha Inicio Parada"))
			{
				try {
					final String fechaInicioStr = resultSet.getString("fecha_hora_inicio");
					// A null column leaves the date null. A parse failure is logged and also
					// leaves it null, which later makes durationMills zero.
					fechaInicioDetencion = (fechaInicioStr!=null) ? dateFormatter.parse(fechaInicioStr): null;
				} catch (ParseException ex) {
					Logger.getLogger(SQLServerStopBasicExtractor.class.getName()).
					log(Level.SEVERE, null, ex);
				}
			}
			else if(fieldIndex == StopModeManager.getIndexFromKey("Fecha T\u00e9rmino Parada"))
			{
				try {
					final String fechaTerminoStr = resultSet.getString("fecha_hora_termino");
					fechaTerminoDetencion = (fechaTerminoStr!=null) ? dateFormatter.parse(fechaTerminoStr): null;
				} catch (ParseException ex) {
					Logger.getLogger(SQLServerStopBasicExtractor.class.getName()).
					log(Level.SEVERE, null, ex);
				}
			}
			else if(fieldIndex == StopModeManager.getIndexFromKey("Destino Final del Evento"))
			{
				componente = resultSet.getString("destino_final");
				destinoFinalStr = componente;
			}
			else if(fieldIndex == StopModeManager.getIndexFromKey("Duraci\u00f3n"))
			{
				final String duracionStr = resultSet.getString("duracion");
				duracion = Double.parseDouble(duracionStr);
			}
			else if(fieldIndex == StopModeManager.getIndexFromKey("Tipo"))
			{
				final String tipoD = resultSet.getString("tipo");
				// Tipo and modo are kept untrimmed, while síntoma, causa and orden are trimmed,
				// and the catalog lookups compare these exact strings.
				tipo = (tipoD!=null) ? tipoD:tipo;
			}
			else if(fieldIndex == StopModeManager.getIndexFromKey("S\u00edntoma"))
			{
				final String sintomaD = resultSet.getString("sintoma");
				sintoma = (sintomaD!=null) ? sintomaD.trim():sintoma;
			}
			else if(fieldIndex == StopModeManager.getIndexFromKey("Modo"))
			{
				final String modoD = resultSet.getString("modo");
				modo = (modoD!=null) ? modoD:modo;
			}
			else if(fieldIndex == StopModeManager.getIndexFromKey("Causa"))
			{
				final String causaD = resultSet.getString("causa");
				causa = (causaD!=null) ? causaD.trim():causa;
			}
			else if(fieldIndex == StopModeManager.getIndexFromKey("Orden"))
			{
				final String ordenD = resultSet.getString("orden");
				orden = (ordenD!=null) ? ordenD.trim():orden;
			}
			else if(fieldIndex == StopModeManager.getIndexFromKey("Detiene Sistema"))
			{
				// The stored flag is the negation of the column. JDBC getBoolean yields false for
				// SQL NULL, so a null column gives true.
				detieneSistema = !(resultSet.getBoolean("detiene_sistema"));
			}
			else if(fieldIndex == StopModeManager.getIndexFromKey("Comentario"))
			{
				final String comment = resultSet.getString("comentario");
				comentario = (comment!=null) ? comment:comentario;
			}
		}
		// Duration is end minus start in milliseconds: for example, 10:00:00 to 10:30:00 gives
		// 1,800,000. It stays zero when either date is missing.
		Long durationMills = 0L;
		if(fechaTerminoDetencion != null && fechaInicioDetencion != null)
			durationMills = fechaTerminoDetencion.getTime()-fechaInicioDetencion.getTime();

		final IRMDStop rData = StopModeManager.create(fechaInicioDetencion, 
				fechaTerminoDetencion, 
				durationMills, 
				codigoEquipo);
		rData.generarCodigoDetencion();
		// Destination handling depends on which Utilities deployment check holds. Under the first,
		// the value is prefixed with the equipment code and a hyphen, so code E1 and destination D
		// become E1-D. Under the second, it is set unchanged through setDestinoFinalStr. Otherwise
		// it is not set, and unconfigured destinations are skipped in both branches.
		if(Utilities.runningCollahuasi()){
			if(!destinoFinalStr.equals(Keys.NO_CONFIGURADO)){
				destinoFinalStr = codigoEquipo+'-'+destinoFinalStr;
				rData.setDestinoFinal(destinoFinalStr);
			}
		}else if(Utilities.runningCodelcoDMH()){
			if(!destinoFinalStr.equals(Keys.NO_CONFIGURADO)){
				rData.setDestinoFinalStr(destinoFinalStr);
			}
		}
		rData.setTipoDetencion(tipo);
		// Each catalog lookup uses codigoEquipo to find the subsystem. The failure mode also needs
		// tipo, so it stays NO_CONFIGURADO whenever tipo was not configured or was null.
		rData.setSintomaFalla(traducirSintoma(codigoEquipo,sintoma));
		rData.setCausaFalla(traducirCausa(codigoEquipo,causa));
		rData.setModoFalla(traducirModoFalla(tipo,codigoEquipo,modo));
		rData.setOrden(orden);
		rData.setDetieneSistema(detieneSistema);
		rData.setComentario(comentario);

		// Stops rejected here are only logged and leave previous untouched.
		if(!isFilteredDetention(rData)){

			boolean grouped = false;
			if(!isGroupedDetention(previous,rData)){

				// A stop rejected by isFinalFilteredDetention is not stored, but it still becomes
				// previous below, so later rows can merge into it.
				if(!isFinalFilteredDetention(rData)){
					List<IRMDStop> rDataList = rDataMap.get(codigoEquipo);
					if(rDataList == null){
						rDataList = new ArrayList<IRMDStop>();
						rDataMap.put(codigoEquipo,rDataList);
					}
					rDataList.add(rData);
				}
			}
			else{
				// Merging extends the previous stop to the new stop's end and recomputes its
				// duration with ARMDStop.getRealDuration. The merged row itself is not stored, and
				// previous stays the same object.
				previous.setFechaTerminoDetencion(rData.getFechaTerminoDetencion());
				final Date fechaInicio  = previous.getFechaInicioDetencion();
				final Date fechaTermino = previous.getFechaTerminoDetencion();
				final Long diff = ARMDStop.getRealDuration(fechaInicio, fechaTermino); 
				previous.setDuracionDetencion(diff);
				grouped = true;
			}

			if(!grouped)
				previous = rData;
		}else{
			LOG.debug(rData.getFechaInicioDetencion() + 
					" Filtrada: " + 
					rData.getDuracionHorometro());
		}
	}

	/**
	 * Verifica que el modo de falla obtenido desde la BD pertenezca al
	 * catálogo SIMOCA, buscándolo por código o por nombre entre los modos
	 * de falla del tipo de detención.
	 * 
	 * @param tipoDetencion Tipo de detención cuyo modo de falla se quiere obtener.
	 * @param codigoEquipo Código del equipo del modo de falla a buscar.
	 * @param modoFalla Modo de falla a buscar.
	 * @return Keys.NO_CONFIGURADO en caso de no existir o el modo de falla encontrado.
	 * @see FailureModeRf
	 */
	private String traducirModoFalla(String tipoDetencion, String codigoEquipo, String modoFalla){

		// Without a stop type there is no failure-mode list to search.
		if(tipoDetencion == null || tipoDetencion.equals(Keys.NO_CONFIGURADO))
			return Keys.NO_CONFIGURADO;

		final SimocaManagerNew simocaManager = RMDDataManager.getInstance().getChain().getSimocaManager();
		// The catalog is chosen per subsystem; an equipment code missing from ssHash passes null
		// to getCatalogNameForSs.
		final Subsystem ss = ssHash.get(codigoEquipo);

		final String simocaName = simocaManager.getCatalogNameForSs(ss);

		if(simocaName!= null){
			final TupleType tt = TupleType.parse(tipoDetencion);
			final List<FailureModeRf> failureModeList = simocaManager.getListFm(tt,simocaName);
			if(failureModeList!=null){
				// Codes are matched before names. Either way the input is returned unchanged, so
				// the method only confirms membership in the list.
				for(final FailureModeRf fmRf:failureModeList){
					if(fmRf.getCode().equals(modoFalla))
						return modoFalla;
				}
				for(final FailureModeRf fmRf:failureModeList){
					if(fmRf.getName().equals(modoFalla))
						return modoFalla;
				} 
			}
		}
		return Keys.NO_CONFIGURADO;
	}

	/**
	 * Traduce la causa desde un código obtenido desde la BD hasta la descripción
	 * de la causa. El código de causa se verifica contra el catálogo SIMOCA y
	 * obtiene la descripción correcta. En caso de que no se encuentre se deja
	 * como valor Keys.NO_CONFIGURADO.
	 * 
	 * @param codigoEquipo Código de equipo del cual se quiere buscar la causa.
	 * @param causa Código de causa obtenida desde la BD.
	 * @return Keys.NO_CONFIGURADO o la causa traducida.
	 */
	private String traducirCausa(String codigoEquipo, String causa){
		final SimocaManagerNew simocaManager = RMDDataManager.getInstance().getChain().getSimocaManager();
		final Subsystem ss = ssHash.get(codigoEquipo);

		final String simocaName = simocaManager.getCatalogNameForSs(ss);
		if(simocaName!=null){
			final Map<String,String> causeMap = simocaManager.getCausesFromCatalog(simocaName);
			if(causeMap!= null){
				// The raw cause value is the key, including the NO_CONFIGURADO default when the
				// column is not configured; a missing entry yields NO_CONFIGURADO.
				final String causaDescripcion = causeMap.get(causa);
				if(causaDescripcion != null)
					return  causaDescripcion;
			}
		}
		return Keys.NO_CONFIGURADO;
	}
	
	/**
	 * Traduce el síntoma obtenido desde la BD a la descripción del síntoma.
	 * Para esto se utiliza el catalogo SIMOCA, basándose en el código del equipo
	 * al cual pertenece. En el caso de que no exista el síntoma, se devuelve
	 * Keys.NO_CONFIGURADO.
	 * 
	 * @param codigoEquipo Código del equipo del cual se quiere buscar el síntoma.
	 * @param sintoma Síntoma a buscar.
	 * @return  Síntoma traducido o Keys.NO_CONFIGURADO.
	 */
	private String traducirSintoma(String codigoEquipo, String sintoma){
		final SimocaManagerNew simocaManager = RMDDataManager.getInstance().getChain().getSimocaManager();
		final Subsystem ss = ssHash.get(codigoEquipo);
		final String simocaName = simocaManager.getCatalogNameForSs(ss);
		if(simocaName!= null){
			final Map<String,String> symptomMap = simocaManager.getSymptomsFromCatalog(simocaName);
			if(symptomMap!=null){
				// Works like the cause lookup, but against the catalog's symptom map and keyed by
				// the trimmed symptom.
				final String sintomaDescripcion = symptomMap.get(sintoma);
				if(sintomaDescripcion != null)
					return  sintomaDescripcion;
			}
		}
		return Keys.NO_CONFIGURADO;
	}

	@Override
	public int getSourceCode() {
		// This is the same value passed to CodeMapping.findAndTranslateStopCode in loadSourceData.
		return 11;
	}

	@Override
	public String buildQueryToExport(String closeDate)
			throws NoMappingException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public IRMDStop loadSourceDataToExport(ResultSet resultSet)
			throws SQLException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public String buildQueryCloseDate() throws NoMappingException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void setData(Map<String, List<IRMDStop>> stopMap) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	

}
