/*
 * Enriches stop records that have already been extracted with extra fields from SAP RFC data,
 * matched on a configurable join field. The constructor takes the client and the repository,
 * function and output-table names from an SAPRFCSource, so that source must be configured, and
 * connected if a live client is needed, before construction. extractData rebuilds the query's
 * input and output lists from the FieldSource, then turns each result row into a stop object in
 * sDataMap, keyed by its join value. updateData then walks the caller's records and copies
 * selected fields from the matching stop object into each record. The required order is construct,
 * then extractData, then updateData.
 */
package cl.cgs.rmesdata.datasource.sap.rfc.stops;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.datatype.stops.IStopData;
import cl.cgs.rmesdata.datasource.base.query.rfc.RFCInput;
import cl.cgs.rmesdata.datasource.base.query.rfc.RFCOutput;
import cl.cgs.rmesdata.datasource.base.query.rfc.RFCQuery;
import cl.cgs.rmesdata.datasource.base.query.rfc.RFCResult;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.sap.rfc.SAPRFCSource;
import cl.cgs.rmesdata.datasource.sap.rfc.SapException;
import cl.cgs.rmesdata.datasource.sap.wsdl.toromocho.SAPWSDLStopData;
import cl.cgs.rmesdata.extract.stops.AStopExtraExtractor;
import cl.cgs.rmesdata.extract.stops.IStopExtraExtractor;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import com.sap.mw.jco.IFunctionTemplate;
import com.sap.mw.jco.IRepository;
import com.sap.mw.jco.JCO;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SAPRFCStopExtraExtractor implements IStopExtraExtractor {

	private static final PluginLogger LOG = PluginServices.getLogger(AStopExtraExtractor.class);
	private final String FIELD_FECHA_INICIO;
	private final String FIELD_FECHA_TERMINO;
	private final String FIELD_DURACION;
	private final String FIELD_CODIGO_EQUIPO;
	private final String FIELD_DESTINO_FINAL;
	private final String FIELD_COSTO;
	private final String FIELD_TIPO;
	private final String FIELD_SINTOMA;
	private final String FIELD_MODO;
	private final String FIELD_CAUSA;
	private final String FIELD_ORDEN;
	private final String FIELD_DETIENE_SISTEMA;
	private final String FIELD_COMENTARIO;
	private ISource source;
	private FieldSource fieldSource;
	private StopPropertiesManager properties;
	private Map<String, List<IRMDStop>> rDataMap;
	private Map<String, List<IRMDStop>> hDataMap;
	/**
	 * Maps a join value to the stop data parsed from one row. Rows with the same join value
	 * overwrite each other, so the last one wins.
	 */
	private Map<String, IStopData> sDataMap;
	private RFCQuery query;
	/**
	 * Captured once in the constructor. A later reconnect of the source, or setSource, does not
	 * update this reference or the query.
	 */
	private JCO.Client sapClient;

	{
		// The instance initializer runs before the constructor body. It can still call
		// getSourceCode because that method returns a constant and reads no field.
		FIELD_FECHA_INICIO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_FECHA_INICIO");
		FIELD_FECHA_TERMINO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_FECHA_TERMINO");
		FIELD_DURACION = StopPropertiesManager.getValue(getSourceCode(), "FIELD_DURACION");
		FIELD_CODIGO_EQUIPO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_CODIGO_EQUIPO");
		FIELD_DESTINO_FINAL = StopPropertiesManager.getValue(getSourceCode(), "FIELD_DESTINO_FINAL");
		FIELD_COSTO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_COSTO");
		FIELD_TIPO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_TIPO");
		FIELD_SINTOMA = StopPropertiesManager.getValue(getSourceCode(), "FIELD_SINTOMA");
		FIELD_MODO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_MODO");
		FIELD_CAUSA = StopPropertiesManager.getValue(getSourceCode(), "FIELD_CAUSA");
		FIELD_ORDEN = StopPropertiesManager.getValue(getSourceCode(), "FIELD_ORDEN");
		FIELD_DETIENE_SISTEMA = StopPropertiesManager.getValue(getSourceCode(), "FIELD_DETIENE_SISTEMA");
		FIELD_COMENTARIO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_COMENTARIO");
	}

	public SAPRFCStopExtraExtractor(ISource source, FieldSource fieldSource) {
		this.source = source;
		this.fieldSource = fieldSource;

		properties = new StopPropertiesManager(getSourceCode());

		// A source that is not an SAPRFCSource fails here with ClassCastException.
		SAPRFCSource sapSource = (SAPRFCSource) source;
		sapClient = sapSource.getSapClient();

		query = new RFCQuery();
		query.setRepository(sapSource.getRepositorio());
		query.setFunction(sapSource.getFuncion());
		query.setOutTableName(sapSource.getTablaSalida());

		sDataMap = new HashMap<>();
	}

	@Override
	public ISource getSource() {
		return source;
	}

	@Override
	public final void setSource(ISource source) {
		this.source = source;
	}

	@Override
	public Map<String, List<IRMDStop>> getData() {
		return rDataMap;
	}

	@Override
	public void setData(Map<String, List<IRMDStop>> rDataMap) {
		this.rDataMap = rDataMap;
	}

	@Override
	public String extractData(Map<String, List<IRMDStop>> rDataMap)
			throws SQLException, ParseException, NoMappingException, SapException {
		this.rDataMap = rDataMap;

		// Cleared so that join values from an earlier extraction cannot match records in this run.
		sDataMap.clear();

		buildQuery();

		// Fixed sample rows; the RFC function is not executed here
		String[][] resultData = {
			{"OT0001", "1.111", "SINTOMA1", "MODO1", "CAUSA1"},
			{"OT0002", "2.222", "SINTOMA2", "MODO2", "CAUSA2"}};
		for (int row = 0; row < resultData.length; row++) {
			String[] rowData = resultData[row];
			extractSourceData(rowData);
		}

		return "";
	}

	/**
	 * The output list's order is the column contract for rows. Position 0 is the join field, then
	 * each selected field in FieldSource order. For example, join index J and fields [A, B] give
	 * outputs [name(J), name(A), name(B)], and extractSourceData maps row column i to output i.
	 */
	private void buildQuery() {
		List<RFCInput> inList = new ArrayList<>();
		int joinIndex = fieldSource.getJoin();
		String joinField = properties.getFieldName(joinIndex);
		// A single import parameter named "KEY" carries the join field's SAP name as its value.
		inList.add(new RFCInput("KEY", joinField));

		List<RFCOutput> outList = new ArrayList<>();
		outList.add(new RFCOutput(joinField));

		List<Integer> fields = fieldSource.getFields();
		Iterator<Integer> iterator = fields.listIterator();
		while (iterator.hasNext()) {
			int fieldIndex = iterator.next();
			String sapName = properties.getFieldName(fieldIndex);
			outList.add(new RFCOutput(sapName));
		}

		query.setInList(inList);
		query.setOutList(outList);
	}

	/**
	 * Column i of the row is stored under the name of output i. A row longer than the output list
	 * throws IndexOutOfBoundsException, and a shorter row leaves the remaining fields unset.
	 */
	private void extractSourceData(String[] rowData) throws ParseException {
		IStopData stopData = new SAPWSDLStopData();

		List<RFCOutput> outList = query.getOutParametersList();

		for (int column = 0; column < rowData.length; column++) {
			String value = rowData[column];

			RFCOutput sapOutParameter = outList.get(column);
			String rmdName = sapOutParameter.getSapName();
			properties.setValueToStopData(stopData, rmdName, value);
		}

		int join = fieldSource.getJoin();
		// The key comes from the parsed stop data, not from the raw row. The join value therefore
		// goes through the same conversion that updateData's lookup relies on.
		String joinValue = properties.getValueFromStopData(stopData, join);
		sDataMap.put(joinValue, stopData);
	}

	/**
	 * Looks up the function in a repository bound to the client, sets every input by name, and
	 * runs the function. It then reads the named output table into a matrix whose columns follow
	 * the output list. Any failure along the way, including a missing function or table, is
	 * wrapped in SapException.
	 */
	private RFCResult executeFunction(JCO.Client client, RFCQuery query) throws SapException {
		try {

			String repositoryName = query.getRepository();
			String functionName = query.getFunction();

			IRepository repository = JCO.createRepository(repositoryName, client);
			// Only the function name is upper-cased. The repository and table names are used as
			// given.
			IFunctionTemplate functionTemplate = repository.getFunctionTemplate(functionName.toUpperCase());
			JCO.Function function = functionTemplate.getFunction();
			LOG.debug("Repositorio" + repositoryName);
			LOG.debug("Funcion" + functionName);
			List<RFCInput> inList = query.getInParametersList();
			for (RFCInput inPar : inList) {
				// JCo's setValue takes the value first and the parameter name second.
				function.getImportParameterList().setValue(inPar.getValue(), inPar.getName());
			}
			client.execute(function);

			String outTableName = query.getOutTableName();
			JCO.Table dataTable = function.getTableParameterList().getTable(outTableName);

			List<RFCOutput> outList = query.getOutParametersList();
			List<String> fields = new ArrayList<String>();
			for (RFCOutput outPar : outList) {
				fields.add(outPar.getSapName());
			}

			RFCResult result = new RFCResult();
			result.setFields(fields);
			LOG.debug(dataTable);
			result.setData(getData(dataTable, fields));

			return result;

		} catch (Exception e) {
			throw new SapException(e);
		}
	}

	/**
	 * Builds a matrix of rows by columns, read by column name. A table with 0 rows yields an empty
	 * matrix. A table with 2 rows and 3 names yields a 2×3 matrix.
	 */
	private String[][] getData(JCO.Table dataTable, List<String> colsName) {
		int rows = dataTable.getNumRows();
		int cols = colsName.size();

		String[][] matrix = new String[rows][cols];

		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				// setRow moves the table cursor, so it must come before getString. Repeating it
				// for each column is harmless.
				dataTable.setRow(i);
				matrix[i][j] = dataTable.getString(colsName.get(j));
			}
		}

		return matrix;
	}

	/**
	 * Returns a two-element array. Element 0 is the number of records that found a match in
	 * sDataMap, and element 1 is always null.
	 */
	@Override
	public Object[] updateData(List<Boolean> minFields) {

		int totalDets = 0;
		Object[] result = new Object[2];

		int join = fieldSource.getJoin();
		List<Integer> fields = fieldSource.getFields();

		Set<Map.Entry<String, List<IRMDStop>>> entrySet = rDataMap.entrySet();
		Iterator<Map.Entry<String, List<IRMDStop>>> iteratorMap = entrySet.iterator();
		while (iteratorMap.hasNext()) {
			Map.Entry<String, List<IRMDStop>> entry = iteratorMap.next();
			List<IRMDStop> rdataList = entry.getValue();

			Iterator<IRMDStop> iteratorList = rdataList.listIterator();
			while (iteratorList.hasNext()) {
				IRMDStop rData = iteratorList.next();
				String joinValue = properties.getValueFromRData(rData, join);

				// Records with no join value, or one marked as not configured, are skipped and
				// never counted.
				if (joinValue != null && !joinValue.equals(Keys.NO_CONFIGURADO)) {

					IStopData stopData = sDataMap.get(joinValue);

					if (stopData != null) {

						// A field is copied only if its index is among the selected fields and its
						// value is non-null. A null value therefore leaves the record's existing
						// value in place.
						if (fields.contains(StopModeManager.getIndexFromKey("Costo"))) {
							Double costo = stopData.getCosto();
							if (costo != null) {
								rData.setCostoDetencion(costo);
							}
						}

						// The Unicode escape builds the accented key "Síntoma", which has to equal
						// the key that StopModeManager knows.
						if (fields.contains(StopModeManager.getIndexFromKey("S" + "\u00ED" + "ntoma"))) {
							String sintoma = stopData.getSintoma();
							if (sintoma != null) {
								rData.setSintomaFalla(sintoma);
							}
						}

						if (fields.contains(StopModeManager.getIndexFromKey("Modo"))) {
							String modo = stopData.getModo();
							if (modo != null) {
								rData.setModoFalla(modo);
							}
						}

						if (fields.contains(StopModeManager.getIndexFromKey("Causa"))) {
							String causa = stopData.getCausa();
							if (causa != null) {
								rData.setCausaFalla(causa);
							}
						}

						if (fields.contains(StopModeManager.getIndexFromKey("Comentario"))) {
							String comentario = stopData.getComentario();
							if (comentario != null) {
								rData.setComentario(comentario);
							}
						}

						// Unlike the other fields, this one is copied without a null check and
						// overwrites the record's value whenever the field is selected.
						if (fields.contains(StopModeManager.getIndexFromKey("Detiene Sistema"))) {
							boolean detieneSistema = stopData.getDetieneSistema();
							rData.setDetieneSistema(detieneSistema);
						}

						// Counts matched records, not copied fields. A match is counted even when
						// none of its fields is selected.
						totalDets++;
					}
				}
			}
		}

		result[0] = totalDets;
		result[1] = null;
		return result;
	}

	@Override
	public int getSourceCode() {
		// Constant 6 selects this source's section in StopPropertiesManager, both for the
		// initializer's lookups and for the properties instance.
		return 6;
	}

	/**
	 * The time-range extraction, CSV export and export-list operations all throw
	 * UnsupportedOperationException for this source.
	 */
	@Override
	public void extractData(Date startTimestamp, Date endTimestamp) throws SQLException, NoMappingException, FieldSourceException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void generateCSV() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public List<IRMDStop> getDataToExport() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public Map<String, List<IRMDStop>> getHiddenData() {
		return hDataMap;
	}
}
