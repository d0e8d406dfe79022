/*
 * Reads equipment stop records from a JDBC source and turns them into IRMDStop objects kept per
 * equipment code. Rows from the buildQuery SELECT pass one by one through loadSourceData, which
 * converts each with loadResourceDataintoStop, drops filtered rows, folds grouped rows into the
 * last kept stop held in previous, and files the rest in rDataMap, so rows must arrive in the
 * query's sort order. Type, destination, failure mode, cause and symptom are translated through
 * source-4 properties and the chain's catalog, branching on the site mode reported by Utilities
 * and on the root subsystem's name. backTrackGroupedStop then extends each equipment's first stop
 * backwards, one query per earlier stop.
 */
package cl.cgs.rmesdata.datasource.dispatch.stops;

import cl.cgs.rmes.common.Chain;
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
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQuery;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQueryBuilder;
import cl.cgs.rmesdata.datasource.base.source.AJDBCSource;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.sqlserver.stops.SQLServerStopBasicExtractor;
import cl.cgs.rmesdata.extract.stops.AJDBCStopBasicExtractor;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.data.stops.ARMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.preferences.base.CodeMapping;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementa la extracción desde una base de datos de tipo Dispatch.
 *
 */
public class DispatchStopBasicExtractor extends AJDBCStopBasicExtractor {

    private static final PluginLogger log = PluginServices.getLogger(DispatchStopBasicExtractor.class);

    /**
     * Each VALUE_* holds the source's code for one stop type, read once per instance from the
     * source-4 properties; getTipoDetencion compares trimmed tipo values to them with equals, so a
     * property that comes back null simply never matches.
     */
    private final String VALUE_PPP = StopPropertiesManager.getValue(4, "VALUE_PPP");
    private final String VALUE_DCE = StopPropertiesManager.getValue(4, "VALUE_DCE");
    private final String VALUE_MCM = StopPropertiesManager.getValue(4, "VALUE_MCM");
    private final String VALUE_MCE = StopPropertiesManager.getValue(4, "VALUE_MCE");
    private final String VALUE_MCI = StopPropertiesManager.getValue(4, "VALUE_MCI");
    private final String VALUE_MCCTRL = StopPropertiesManager.getValue(4, "VALUE_MCCTRL");
    private final String VALUE_MCH = StopPropertiesManager.getValue(4, "VALUE_MCH");
    private final String VALUE_MCL = StopPropertiesManager.getValue(4, "VALUE_MCL");
    private final String VALUE_MCR = StopPropertiesManager.getValue(4, "VALUE_MCR");
    private final String VALUE_MCRF = StopPropertiesManager.getValue(4, "VALUE_MCRF");
    private final String VALUE_MCV = StopPropertiesManager.getValue(4, "VALUE_MCV");
    private final String VALUE_MCO = StopPropertiesManager.getValue(4, "VALUE_MCO");
    private final String VALUE_MCG = StopPropertiesManager.getValue(4, "VALUE_MCG");
    private final String VALUE_MCG_MANT = StopPropertiesManager.getValue(4, "VALUE_MCG_MANT");
    private final String VALUE_MGP = StopPropertiesManager.getValue(4, "VALUE_MGP");
    private final String VALUE_MO = StopPropertiesManager.getValue(4, "VALUE_MO");
    private final String VALUE_MP = StopPropertiesManager.getValue(4, "VALUE_MP");
    private final String VALUE_MPC = StopPropertiesManager.getValue(4, "VALUE_MPC");
    private final String VALUE_MCA = StopPropertiesManager.getValue(4, "VALUE_MCA");
    private final String VALUE_DONP = StopPropertiesManager.getValue(4, "VALUE_DONP");
    private final String VALUE_DO = StopPropertiesManager.getValue(4, "VALUE_DO");
    private final String VALUE_DO_PROCESO = StopPropertiesManager.getValue(4, "VALUE_DO_PROCESO");
    private final String VALUE_CP = StopPropertiesManager.getValue(4, "VALUE_CP");
    private final String VALUE_ODNP = StopPropertiesManager.getValue(4, "VALUE_ODNP");
    private final String VALUE_OD = StopPropertiesManager.getValue(4, "VALUE_OD");
    private final String VALUE_MPO = StopPropertiesManager.getValue(4, "VALUE_MPO");
    private final String VALUE_MI = StopPropertiesManager.getValue(4, "VALUE_MI");
    private final String VALUE_DNC = StopPropertiesManager.getValue(4, "VALUE_DNC");
    private final String VALUE_DAC = StopPropertiesManager.getValue(4, "VALUE_DAC");
    private final String VALUE_DDL = StopPropertiesManager.getValue(4, "VALUE_DDL");
    private final String VALUE_DAAB = StopPropertiesManager.getValue(4, "VALUE_DAAB");
    private final String VALUE_DAAR = StopPropertiesManager.getValue(4, "VALUE_DAAR");
    private final String VALUE_PPR = StopPropertiesManager.getValue(4, "VALUE_PPR");
    private final String VALUE_SBY = StopPropertiesManager.getValue(4, "VALUE_SBY");
    private final String VALUE_ONP = StopPropertiesManager.getValue(4, "VALUE_ONP");
    private final String VALUE_EFF = StopPropertiesManager.getValue(4, "VALUE_EFF");
    private final String VALUE_RES = StopPropertiesManager.getValue(4, "VALUE_RES");
    /**
     * Style 120 makes CONVERT read the literal as 'yyyy-MM-dd HH:mm:ss', so the start and end
     * strings handed to the WHERE builders must already be in that form.
     */
    protected final int CONVERT_DATETIME_CODE = 120;
    /**
     * Last stop that loadSourceData kept, whether stored or final-filtered; grouping only ever
     * compares a new row with this one, so the query's ordering decides which rows can merge, and
     * a merge changes only this object's end and duration.
     */
    protected IRMDStop previous = null;
    protected final String OUTPUT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Parses the fecha_hora_inicio and fecha_hora_termino column text; parse(String) reads from
     * the start and ignores trailing characters, so a value ending in a fractional '.0' still
     * yields the whole seconds. One formatter is shared by every row of this extractor.
     */
    SimpleDateFormat dateFormatter = new SimpleDateFormat(OUTPUT_DATE_FORMAT);
    /**
     * Maps a subsystem nickname to its Subsystem, filled only in the numeric-reason mode by
     * createSubsystemsHash; traducirCausa and traducirSintoma look translated equipment codes up
     * here, and an unknown code yields null, which is then passed on to getCatalogNameForSs.
     */
    protected Map<String, Subsystem> ssHash = new HashMap<>();
    protected FailureModeRf fm = new FailureModeRf();
    /**
     * The name of this chain's root subsystem is compared with the FLOTA_* properties to pick the
     * fleet prefix used in destination and failure-mode property keys.
     */
    protected final Chain chain = RMDDataManager.getInstance().getChain();
    protected final String FLOTA_TRANSPORTE = StopPropertiesManager.getValue(4, "FLOTA_TRANSPORTE");
    /**
     * Two pipe-separated inclusive bounds of an equipment-number range, for example '100|199'; the
     * constructor parses this property and the next into the two int arrays below, which
     * getDestinoFinalStr uses to choose a 'C' or 'K' prefix for transport equipment.
     */
    protected final String FLOTA_TRANSPORTE_NUMBERS_CAT = StopPropertiesManager.getValue(4, "FLOTA_TRANSPORTE_NUMBERS_CAT");
    protected final String FLOTA_TRANSPORTE_NUMBERS_KOMATSU = StopPropertiesManager.getValue(4, "FLOTA_TRANSPORTE_NUMBERS_KOMATSU");
    protected final String FLOTA_PERFORACION = StopPropertiesManager.getValue(4, "FLOTA_PERFORACION");
    protected final String FLOTA_EQUIPOS_AUXILIARES = StopPropertiesManager.getValue(4, "FLOTA_EQUIPOS_AUXILIARES");
    protected final String FLOTA_PALAS = StopPropertiesManager.getValue(4, "FLOTA_PALAS");
    /**
     * Number of bounds per range, low then high; both arrays stay all zeros outside the
     * numeric-reason mode because only that mode parses them.
     */
    protected final int TRANSPLENGTH = 2;
    protected int[] CATNUMBERS = new int[TRANSPLENGTH];
    protected int[] KOMATSUNUMBERS = new int[TRANSPLENGTH];
    protected String[] IGNORE_ARRAY;

    public DispatchStopBasicExtractor(ISource dataSource, List<RMDSubsystem> subsystems,
            Map<String, Double> filters, FieldSource fieldSource) {
        super(dataSource, subsystems, filters, fieldSource);

        // Only the site mode tested here, called the numeric-reason mode in these comments because
        // it reads destino_final as a number, needs ssHash and the fleet ranges. split takes a
        // regex, hence the escaped pipe; a property with fewer than two parts throws
        // ArrayIndexOutOfBoundsException and a non-numeric part throws NumberFormatException, so
        // construction fails instead of leaving half a range.
        if (Utilities.runningAntamina()) {
            createSubsystemsHash();
            String[] catNumbersStr = FLOTA_TRANSPORTE_NUMBERS_CAT.split("\\|");
            String[] komatsuNumbersStr = FLOTA_TRANSPORTE_NUMBERS_KOMATSU.split("\\|");

            for (int i = 0; i < TRANSPLENGTH; i++) {
                CATNUMBERS[i] = Integer.parseInt(catNumbersStr[i]);
                KOMATSUNUMBERS[i] = Integer.parseInt(komatsuNumbersStr[i]);
            }
        }
    }

    /**
     * Walks the chain's subsystem tree in pre-order and records every node under its nickname; a
     * later node with the same nickname overwrites an earlier one in the map.
     */
    private void createSubsystemsHash() {
        Subsystem root = chain.getRootSubsystem();
        ISubsystemVisitor visitor = new ISubsystemVisitor() {

            @Override
            public void visit(Subsystem ss) {
                ssHash.put(ss.getNickname(), ss);
            }
        };
        root.preOrden((IMesNodeVisitor) visitor);
    }

    /**
     * Takes the SELECT fields and the subsystem tag filter from JDBCQueryBuilder, the overlap time
     * filter from getStatementWhereTime and the shared ORDER BY. The sort order matters because
     * loadSourceData only merges a row with the row kept immediately before it.
     */
    @Override
    public String buildQuery(String start, String end) throws NoMappingException {
        String FIELDS = JDBCQueryBuilder.getStatementSelect(properties, fieldSource);
        String TAG_FILTER = JDBCQueryBuilder.getStatementWhereTag(properties, fieldSource, subsystems);
        String TIME_FILTER = getStatementWhereTime(start, end);
        String FIELDS_TO_SORT = JDBCQueryBuilder.getStatementOrderBy();
        
        String strQuery = "SELECT " + FIELDS + " FROM " + SCHEMA_NAME + "." + TABLE_NAME
                + " WHERE " + TAG_FILTER + " AND " + TIME_FILTER
                + " ORDER BY " + FIELDS_TO_SORT;

        return strQuery;
    }

    /**
     * Selects stops that overlap [start, end): ones starting inside the window, ones starting
     * before it and ending after it, and ones ending inside it. For a window 08:00 to 09:00, a
     * stop from 07:30 to 08:20 matches the third clause and one from 07:00 to 10:00 the second.
     * Rows with reason 1 are excluded whatever their times.
     */
    private String getStatementWhereTime(String start, String end) {
        String strStmt = "((" + FIELD_FECHA_INICIO + " >= CONVERT(DATETIME, '"
                + start + "', " + CONVERT_DATETIME_CODE + ") AND " + FIELD_FECHA_INICIO + ""
                + " <  CONVERT(DATETIME, '" + end + "', " + CONVERT_DATETIME_CODE + "))" + " OR "
                + "(" + FIELD_FECHA_INICIO + " < CONVERT(DATETIME, '" + start + "', "
                + CONVERT_DATETIME_CODE + ") AND " + FIELD_FECHA_TERMINO + ""
                + " > CONVERT(DATETIME, '" + end + "', " + CONVERT_DATETIME_CODE + "))" + " OR "
                + "(" + FIELD_FECHA_TERMINO + " >= CONVERT(DATETIME, '" + start + "', "
                + CONVERT_DATETIME_CODE + ") AND " + FIELD_FECHA_TERMINO + ""
                + " <  CONVERT(DATETIME, '" + end + "', " + CONVERT_DATETIME_CODE + ")))"
                + " AND reason != 1";

        return strStmt;
    }

    /**
     * Handles one result row. A filtered row vanishes without touching previous; a row grouped
     * with previous only lengthens previous; any other row becomes the new previous and, unless
     * final-filtered, is appended to its equipment's list in rDataMap, which is created on first
     * use.
     */
    @Override
    public void loadSourceData(ResultSet resultSet) throws SQLException {
        IRMDStop rData = loadResourceDataintoStop(resultSet);

        String codigoEquipo = rData.getCodigoEquipo();
        if (!isFilteredDetention(rData)) {
            boolean grouped = false;
            // previous is the same object already stored in rDataMap, so changing its end and
            // duration here updates the stored entry in place. Example: previous 10:00 to 10:20
            // and a grouped row 10:22 to 10:40 leave one stop from 10:00 to 10:40, with its
            // duration recomputed by ARMDStop.getRealDuration.
            if (isGroupedDetention(previous, rData)) {
                previous.setFechaTerminoDetencion(rData.getFechaTerminoDetencion());
                Date fechaInicio = previous.getFechaInicioDetencion();
                Date fechaTermino = previous.getFechaTerminoDetencion();
                Long diff = ARMDStop.getRealDuration(fechaInicio, fechaTermino);
                previous.setDuracionDetencion(diff);
                grouped = true;
            } else {
                // A final-filtered stop is not stored but still becomes previous below, so later
                // rows grouped with it fold into it and never reach the map either.
                if (!isFinalFilteredDetention(rData)) {
                    List<IRMDStop> rDataList = rDataMap.get(codigoEquipo);
                    if (rDataList == null) {
                        rDataList = new ArrayList<>();
                        rDataMap.put(codigoEquipo, rDataList);
                    }
                    rDataList.add(rData);
                }
            }

            if (!grouped) {
                previous = rData;
            }
        }
    }

    /**
     * Builds one stop from the current row. Columns are read only for fields listed by
     * fieldSource, and any other field keeps its default: Keys.NO_CONFIGURADO, an empty comment,
     * detieneSistema true and destination 0. The equipment code is the trimmed codigo_equipo value
     * translated by CodeMapping, and every later lookup, including the backtracking query, uses
     * that translated code.
     */
    private IRMDStop loadResourceDataintoStop(ResultSet resultSet) throws SQLException {
        Date fechaInicioDetencion = null;
        Date fechaTerminoDetencion = null;
        String destinoFinalStr = Keys.NO_CONFIGURADO;
        String tipo = Keys.NO_CONFIGURADO;
        String sintoma = Keys.NO_CONFIGURADO;
        String modo = Keys.NO_CONFIGURADO;
        String causa = Keys.NO_CONFIGURADO;
        String orden = Keys.NO_CONFIGURADO;
        Boolean detieneSistema = true;
        String comentario = "";
        Double dFinal = 0.0;

        String codigo, codigoEquipo, reasonD;
        String modoD = "";
        String sintomaD;
        String tipoD = "";
        String causaD;
        String ordenD;
        String comment;
        codigo = resultSet.getString("codigo_equipo").trim();
        codigoEquipo = CodeMapping.findAndTranslateStopCode(subsystems, codigo, 4, 0);
        for (int fieldIndex : fieldSource.getFields()) {
            if (fieldIndex == StopModeManager.getIndexFromKey("Fecha Inicio Parada")) {
                // A date that fails to parse is logged under the SQLServerStopBasicExtractor
                // logger name and left null; the stop is still created with that null date.
                try {
                    String fechaInicioStr = resultSet.getString("fecha_hora_inicio");
                    fechaInicioDetencion = dateFormatter.parse(fechaInicioStr);
                } catch (ParseException ex) {
                    Logger.getLogger(SQLServerStopBasicExtractor.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else if (fieldIndex == StopModeManager.getIndexFromKey("Fecha Término Parada")) {
                try {
                    String fechaTerminoStr = resultSet.getString("fecha_hora_termino");
                    fechaTerminoDetencion = dateFormatter.parse(fechaTerminoStr);
                } catch (ParseException ex) {
                    Logger.getLogger(SQLServerStopBasicExtractor.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else if (fieldIndex == StopModeManager.getIndexFromKey("Destino Final del Evento")) {
                if (Utilities.runningAntamina()) {
                    // getDouble returns 0 for SQL NULL, so a missing destination fails the dFinal
                    // > 0 test and keeps the default; dFinal is boxed from a primitive, so the
                    // null test never fails. The NumberFormatException comes from parsing the
                    // equipment number inside getDestinoFinalStr.
                    dFinal = resultSet.getDouble("destino_final");
                    try {
                        destinoFinalStr = dFinal != null
                                && dFinal > 0 ? getDestinoFinalStr(codigoEquipo, dFinal) : destinoFinalStr;
                    } catch (NumberFormatException nfe) {
                        // codigo de equipo no numerico: se mantiene el destino por defecto
                    }
                } else if (Utilities.runningCollahuasi()) {
                    // In this mode the destination column is text; its trimmed value, or an empty
                    // string for NULL, is passed to getDestinoFinalStr as the lookup key in the
                    // first argument, with no numeric reason.
                    reasonD = resultSet.getString("destino_final");
                    reasonD = reasonD != null ? reasonD.trim() : "";
                    destinoFinalStr = getDestinoFinalStr(reasonD, null);
                }
            } else if (fieldIndex == StopModeManager.getIndexFromKey("Tipo")) {
                tipoD = resultSet.getString("tipo");
                // Non-null type codes go through getTipoDetencion; NULL keeps NO_CONFIGURADO.
                tipo = tipoD != null ? getTipoDetencion(tipoD) : tipo;
            } else if (fieldIndex == StopModeManager.getIndexFromKey("Síntoma")) {
                sintomaD = resultSet.getString("sintoma");
                sintoma = sintomaD != null ? sintomaD.trim() : sintoma;
            } else if (fieldIndex == StopModeManager.getIndexFromKey("Modo")) {
                // The mode text is only stored here and turned into a failure mode after the loop,
                // differently per site mode; NULL becomes an empty string.
                modoD = resultSet.getString("modo");
                modoD = modoD != null ? modoD.trim() : "";

            } else if (fieldIndex == StopModeManager.getIndexFromKey("Causa")) {
                causaD = resultSet.getString("causa");
                causa = causaD != null ? causaD.trim() : causa;
            } else if (fieldIndex == StopModeManager.getIndexFromKey("Orden")) {
                ordenD = resultSet.getString("orden");
                orden = ordenD != null ? ordenD.trim() : orden;
            } else if (fieldIndex == StopModeManager.getIndexFromKey("Detiene Sistema")) {
                // getBoolean yields false for SQL NULL, so a configured but empty column replaces
                // the default true with false.
                detieneSistema = resultSet.getBoolean("detiene_sistema");
            } else if (fieldIndex == StopModeManager.getIndexFromKey("Comentario")) {
                comment = resultSet.getString("comentario");
                comentario = comment != null ? comment : comentario;
            }
        }
        

        Long durationMills = ARMDStop.getRealDuration(fechaInicioDetencion,
                fechaTerminoDetencion);
        // StopModeManager.create builds the stop from the dates, the duration and the translated
        // equipment code; type, destination, mode, cause, order, flag and comment are set on it
        // afterwards.
        IRMDStop rData = StopModeManager.create(fechaInicioDetencion,
                fechaTerminoDetencion, durationMills,
                codigoEquipo);

        rData.generarCodigoDetencion();
        rData.setTipoDetencion(tipo);
        if (Utilities.runningAntamina()) {
            rData.setDestinoFinalStr(destinoFinalStr);
            // Symptom and cause are replaced by their catalog descriptions, or by NO_CONFIGURADO
            // when the equipment, its catalog or the code is not found.
            rData.setSintomaFalla(traducirSintoma(codigoEquipo, sintoma));
            // The mode is the reason number without '.0' followed by the first four characters of
            // the mode text. Example: destino_final 12 and modo 'F012 motor' give '12' + 'F012' =
            // '12F012'; a mode starting with a digit, such as '0123', becomes '12NULL', and text
            // shorter than four characters gives '12' followed by Keys.NO_CONFIGURADO. With
            // destino_final NULL the prefix is '0'.
            String strReason = dFinal.toString().replace(".0", "");
            modo = modoD != null ? getModoFalla(modoD) : modo;
            if (modo.substring(0, 1).matches("\\d")) {
                modo = "NULL";
            }
            String modoFallaPreliminar = strReason + modo;
            rData.setModoFalla(modoFallaPreliminar);

            String causastr = traducirCausa(codigoEquipo, causa);
            rData.setCausaFalla(causastr);
        } else if (Utilities.runningCollahuasi()) {
            rData.setDestinoFinalStr(destinoFinalStr);
            // A configured destination yields 'equipmentCode-destination' and a mode made from the
            // first four comment characters plus the type, so comment 'AB12 text' with type T
            // gives 'AB12_T_', and a comment shorter than four characters gives NO_CONFIGURADO +
            // '_T_'. comentario is never null here because it starts as '' and only takes non-null
            // values.
            if (!destinoFinalStr.equals(Keys.NO_CONFIGURADO)) {
                destinoFinalStr = codigoEquipo + '-' + destinoFinalStr;
                rData.setDestinoFinal(destinoFinalStr);
                modo = comentario != null ? getModoFalla(comentario) + '_' + tipo + '_' : comentario;
                rData.setModoFalla(modo);
            } else {
                // Without a destination the mode comes from the property MDF_ + fleet letter +
                // mode text with spaces as underscores, so 'Falla motor' on the transport fleet
                // looks up 'MDF_C_Falla_motor', and an unmatched fleet leaves just 'MDF_'. A found
                // value V gives 'V_T_' for type T, and a missing one gives NO_CONFIGURADO.
                String chainName = chain.getRootSubsystem().getName();
                String strMdf = "MDF_";
                if (chainName.equals(FLOTA_TRANSPORTE)) {
                    strMdf += "C_";
                } else if (chainName.equals(FLOTA_EQUIPOS_AUXILIARES)) {
                    strMdf += "A_";
                } else if (chainName.equals(FLOTA_PERFORACION)) {
                    strMdf += "X_";
                } else if (chainName.equals(FLOTA_PALAS)) {
                    strMdf += "P_";
                }
                String mdf = strMdf + modoD.replace(" ", "_");
                modo = StopPropertiesManager.getValue(4, mdf);
                modo = modo != null ? modo + '_' + tipo + '_' : Keys.NO_CONFIGURADO;
                rData.setModoFalla(modo);
            }
        }
        // Order, the stop-system flag and the comment are set in every site mode; in modes other
        // than the two handled above, these and the type are the only fields set after creation.
        rData.setOrden(orden);
        rData.setDetieneSistema(detieneSistema);
        rData.setComentario(comentario);
        return rData;
    }

    /**
     * Replaces the map that loadSourceData appends to, so the caller's map receives every stored
     * stop, keyed by translated equipment code.
     */
    @Override
    public void setData(Map<String, List<IRMDStop>> rDataMap) {
        this.rDataMap = rDataMap;
    }

    /**
     * Source code 4, the same index passed to every StopPropertiesManager.getValue and CodeMapping
     * call in this class.
     */
    @Override
    public int getSourceCode() {
        return 4;
    }

    /**
     * Maps a trimmed source type code to a TupleType name by testing the VALUE_* properties in
     * order, so the first match wins. DO_PROCESO maps to DO and MCG_MANT to MCG, so two source
     * codes can share one type. The branch with four entries turns any unmatched code into DO; the
     * other two branches leave unmatched codes as NO_CONFIGURADO, as does every other site mode
     * for any code.
     */
    protected String getTipoDetencion(String tipo) {
        tipo = tipo.trim();
        String returnedValue = Keys.NO_CONFIGURADO;
        if (Utilities.runningAntamina()) {
            if (tipo.equals(VALUE_MP)) {
                returnedValue = TupleType.MP.getName();
            } else if (tipo.equals(VALUE_MCM)) {
                returnedValue = TupleType.MCM.getName();
            } else if (tipo.equals(VALUE_DO)) {
                returnedValue = TupleType.DO.getName();
            } else if (tipo.equals(VALUE_DDL)) {
                returnedValue = TupleType.DDL.getName();
            } else if (tipo.equals(VALUE_DO_PROCESO)) {
                returnedValue = TupleType.DO.getName();
            } else if (tipo.equals(VALUE_DONP)) {
                returnedValue = TupleType.DONP.getName();
            }
        } else if (Utilities.runningEscondida()) {
            if (tipo.equals(VALUE_MP)) {
                returnedValue = TupleType.MP.getName();
            } else if (tipo.equals(VALUE_MCM)) {
                returnedValue = TupleType.MCM.getName();
            } else if (tipo.equals(VALUE_MCA)) {
                returnedValue = TupleType.MCA.getName();
            } else {
                returnedValue = TupleType.DO.getName();
            }
        } else if (Utilities.runningCollahuasi() || Utilities.runningCandelaria()) {
            if (tipo.equals(VALUE_MP)) {
                returnedValue = TupleType.MP.getName();
            } else if (tipo.equals(VALUE_MCM)) {
                returnedValue = TupleType.MCM.getName();
            } else if (tipo.equals(VALUE_MCE)) {
                returnedValue = TupleType.MCE.getName();
            } else if (tipo.equals(VALUE_MCG)) {
                returnedValue = TupleType.MCG.getName();
            } else if (tipo.equals(VALUE_MCA)) {
                returnedValue = TupleType.MCA.getName();
            } else if (tipo.equals(VALUE_DO)) {
                returnedValue = TupleType.DO.getName();
            } else if (tipo.equals(VALUE_DDL)) {
                returnedValue = TupleType.DDL.getName();
            } else if (tipo.equals(VALUE_DO_PROCESO)) {
                returnedValue = TupleType.DO.getName();
            } else if (tipo.equals(VALUE_DONP)) {
                returnedValue = TupleType.DONP.getName();
            } else if (tipo.equals(VALUE_ODNP)) {
                returnedValue = TupleType.ODNP.getName();
            } else if (tipo.equals(VALUE_ONP)) {
                returnedValue = TupleType.ONP.getName();
            } else if (tipo.equals(VALUE_MCG_MANT)) {
                returnedValue = TupleType.MCG.getName();
            } else if (tipo.equals(VALUE_OD)) {
                returnedValue = TupleType.OD.getName();
            } else if (tipo.equals(VALUE_ONP)) {
                returnedValue = TupleType.ONP.getName();
            } else if (tipo.equals(VALUE_EFF)) {
                returnedValue = TupleType.EFF.getName();
            } else if (tipo.equals(VALUE_MO)) {
                returnedValue = TupleType.MO.getName();
            } else if (tipo.equals(VALUE_PPP)) {
                returnedValue = TupleType.PPP.getName();
            } else if (tipo.equals(VALUE_DCE)) {
                returnedValue = TupleType.DCE.getName();
            } else if (tipo.equals(VALUE_MCI)) {
                returnedValue = TupleType.MCI.getName();
            } else if (tipo.equals(VALUE_MCCTRL)) {
                returnedValue = TupleType.MCCTRL.getName();
            } else if (tipo.equals(VALUE_MCH)) {
                returnedValue = TupleType.MCH.getName();
            } else if (tipo.equals(VALUE_MCL)) {
                returnedValue = TupleType.MCL.getName();
            } else if (tipo.equals(VALUE_MCR)) {
                returnedValue = TupleType.MCR.getName();
            } else if (tipo.equals(VALUE_MCRF)) {
                returnedValue = TupleType.MCRF.getName();
            } else if (tipo.equals(VALUE_MCV)) {
                returnedValue = TupleType.MCV.getName();
            } else if (tipo.equals(VALUE_MGP)) {
                returnedValue = TupleType.MGP.getName();
            } else if (tipo.equals(VALUE_MPC)) {
                returnedValue = TupleType.MPC.getName();
            } else if (tipo.equals(VALUE_CP)) {
                returnedValue = TupleType.CP.getName();
            } else if (tipo.equals(VALUE_MPO)) {
                returnedValue = TupleType.MPO.getName();
            } else if (tipo.equals(VALUE_MI)) {
                returnedValue = TupleType.MI.getName();
            } else if (tipo.equals(VALUE_DNC)) {
                returnedValue = TupleType.DNC.getName();
            } else if (tipo.equals(VALUE_DAC)) {
                returnedValue = TupleType.DAC.getName();
            } else if (tipo.equals(VALUE_DAAB)) {
                returnedValue = TupleType.DAAB.getName();
            } else if (tipo.equals(VALUE_DAAR)) {
                returnedValue = TupleType.DAAR.getName();
            } else if (tipo.equals(VALUE_PPR)) {
                returnedValue = TupleType.PPR.getName();
            } else if (tipo.equals(VALUE_SBY)) {
                returnedValue = TupleType.SBY.getName();
            } else if (tipo.equals(VALUE_RES)) {
                returnedValue = TupleType.RES.getName();
            }
        }
        return returnedValue;
    }

    private SimocaManagerNew getSimocaManager() {
        return chain.getSimocaManager();
    }

    private String traducirModoFalla(String tipoDetencion, String codigoEquipo, Double dFinal, String modoFalla) {
        String strReason = dFinal.toString().replace(".0", "");
        if (tipoDetencion != null && !tipoDetencion.equals(Keys.NO_CONFIGURADO)) {
            Subsystem ss = ssHash.get(codigoEquipo);
            String catalogName = getSimocaManager().getCatalogNameForSs(ss);

            if (catalogName == null) {
                return strReason; // codigo Equipo no tiene SS asociado
            }

            TupleType tt = TupleType.parse(tipoDetencion);
            List<FailureModeRf> failureModeList = getSimocaManager().getListFm(tt, catalogName);
            if (failureModeList != null) {
                if (modoFalla.matches("F\\d{3}")) {
                    String modoFallaId = strReason + modoFalla;
                    fm.setCode(modoFallaId);
                    if (failureModeList.contains(fm)) {
                        return modoFalla;
                    }
                    return strReason;
                } else {
                    return strReason;
                }
            } else {
                return strReason;
            }
        }
        return Keys.NO_CONFIGURADO;
    }

    /**
     * Looks up the equipment's subsystem in ssHash, then its catalog name, then the catalog's
     * cause map keyed by the raw cause code; a null at any step gives NO_CONFIGURADO. Within this
     * class it is called only in the numeric-reason mode, the only mode that fills ssHash.
     */
    protected String traducirCausa(String codigoEquipo, String causa) {
        Subsystem ss = ssHash.get(codigoEquipo);
        String catalogName = getSimocaManager().getCatalogNameForSs(ss);

        if (catalogName != null) {
            Map<String, String> causeMap = getSimocaManager().getCausesFromCatalog(catalogName);
            if (causeMap != null) {
                String causaDescripcion = causeMap.get(causa);
                if (causaDescripcion != null) {
                    return causaDescripcion;
                }
            }
        }
        return Keys.NO_CONFIGURADO;
    }

    /**
     * Uses the same lookup chain as traducirCausa, but against the catalog's symptom map.
     */
    protected String traducirSintoma(String codigoEquipo, String sintoma) {
        Subsystem ss = ssHash.get(codigoEquipo);
        String catalogName = getSimocaManager().getCatalogNameForSs(ss);
        if (catalogName != null) {
            Map<String, String> symptomMap = getSimocaManager().getSymptomsFromCatalog(catalogName);
            if (symptomMap != null) {
                String sintomaDescripcion = symptomMap.get(sintoma);
                if (sintomaDescripcion != null) {
                    return sintomaDescripcion;
                }
            }
        }
        return Keys.NO_CONFIGURADO;
    }

    /**
     * Builds a property key from the reason and the fleet, then returns the configured value. In
     * the numeric-reason mode, reason 7.0 becomes '7'; drilling adds 'X' and shovels add 'P'. A
     * missing value becomes '' and is logged at debug level. Site modes handled by neither branch
     * always get ''.
     */
    protected String getDestinoFinalStr(String codigoEquipo, Double reason) throws NumberFormatException {
        String destinoFinalStr = "";
        String chainName = chain.getRootSubsystem().getName();
        if (Utilities.runningAntamina()) {
            String strReason = reason.toString().replace(".0", "");
            if (chainName.equals(FLOTA_TRANSPORTE)) {
                // On the transport fleet the equipment number is the code's characters at
                // positions 2 to 4, so 'CA123' gives 123; inside the first parsed range '7'
                // becomes 'C7', inside the second it becomes 'K7', and outside both it stays bare.
                // Non-digits throw NumberFormatException, which the caller catches.
                int numeroEquipo = Integer.parseInt(codigoEquipo.substring(2, 5));
                if (CATNUMBERS[0] <= numeroEquipo && numeroEquipo <= CATNUMBERS[1]) {
                    strReason = 'C' + strReason;
                } else if (KOMATSUNUMBERS[0] <= numeroEquipo && numeroEquipo <= KOMATSUNUMBERS[1]) {
                    strReason = 'K' + strReason;
                }
            } else if (chainName.equals(FLOTA_PERFORACION)) {
                strReason = 'X' + strReason;
            } else if (chainName.equals(FLOTA_PALAS)) {
                strReason = 'P' + strReason;
            }
            destinoFinalStr = StopPropertiesManager.getValue(4, strReason);
            destinoFinalStr = (destinoFinalStr == null) ? "" : destinoFinalStr;

            if (destinoFinalStr.equals("")) {
                log.debug("DESTINO_FINAL NO ENCONTRADO [" + codigoEquipo + "] [" + strReason + "]");
                log.debug("DESTINO_FINAL NO ENCONTRADO [" + strReason + "]");

            }

        } else if (Utilities.runningCollahuasi()) {
            // In the text-reason mode the first argument is the reason text itself; spaces become
            // underscores and a fleet prefix C_, A_, X_ or P_ is added, so 'Sin operador' on a
            // shovel looks up 'P_Sin_operador'. A missing or empty value becomes NO_CONFIGURADO,
            // unlike the numeric branch, which returns ''.
            String strReason = codigoEquipo.replace(" ", "_");
            if (chainName.equals(FLOTA_TRANSPORTE)) {
                strReason = "C_" + strReason;
            } else if (chainName.equals(FLOTA_EQUIPOS_AUXILIARES)) {
                strReason = "A_" + strReason;
            } else if (chainName.equals(FLOTA_PERFORACION)) {
                strReason = "X_" + strReason;
            } else if (chainName.equals(FLOTA_PALAS)) {
                strReason = "P_" + strReason;
            }
            destinoFinalStr = StopPropertiesManager.getValue(4, strReason);
            destinoFinalStr = destinoFinalStr == null || destinoFinalStr.equals("") ? Keys.NO_CONFIGURADO : destinoFinalStr;
        }
        return destinoFinalStr;
    }

    /**
     * Returns the first four characters, so 'F012 bomba' gives 'F012'; text shorter than four
     * characters gives NO_CONFIGURADO. The length is four in every site mode.
     */
    protected String getModoFalla(String comment) {
        int intStr = 4;
        if (Utilities.runningAntamina()) {
            intStr = 4;
        } else if (Utilities.runningCollahuasi()) {
            intStr = 4;
        }
        if (comment.length() >= intStr) {
            return comment.substring(0, intStr);
        }
        return Keys.NO_CONFIGURADO;
    }

    @Override
    public IRMDStop loadSourceDataToExport(ResultSet resultSet) throws SQLException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String buildQueryCloseDate() throws NoMappingException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String buildQueryToExport(String closeDate) throws NoMappingException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Runs only when minValueGrouped is positive. For each equipment it takes the first stored
     * stop as the base and repeatedly asks extractPreviousGroupedData for the latest stop covering
     * the instant just before it. While isGroupedDetention accepts the pair, the base's start
     * moves back, its duration and code are regenerated, and the search continues from the earlier
     * stop. It ends at the first stop that is not grouped or when none is found; earlier stops are
     * never added to the map.
     */
    public void backTrackGroupedStop(Map<String, List<IRMDStop>> stopMap, Date start, Date end) throws SQLException, NoMappingException, FieldSourceException {
        if (minValueGrouped > 0) {
            for (String equipo : stopMap.keySet()) {
                List<IRMDStop> stopList = stopMap.get(equipo);
                if (stopList != null && !stopList.isEmpty()) {
                    IRMDStop baseStop = stopList.get(0);
                    boolean testPrevious = true;
                    IRMDStop currentStop = baseStop;
                    IRMDStop previousStop = null;
                    while (testPrevious) {
                        previousStop = extractPreviousGroupedData(currentStop);
                        if (previousStop != null) {
                            // Example: a base from 10:00 to 10:30 and an earlier stop from 09:40
                            // to 09:55 that groups with it give a base from 09:40 to 10:30; the
                            // next query then searches before 09:40, using the earlier stop's
                            // start.
                            if (isGroupedDetention(previousStop, currentStop)) {
                                baseStop.setFechaInicioDetencion(previousStop.getFechaInicioDetencion());
                                baseStop.setDuracionDetencion(ARMDStop.getRealDuration(baseStop.getFechaInicioDetencion(),
                                        baseStop.getFechaTerminoDetencion()));
                                baseStop.generarCodigoDetencion();
                                currentStop = previousStop;
                                previousStop = null;
                            } else {
                                testPrevious = false;
                            }
                        } else {
                            testPrevious = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Rejects a misconfigured field source before querying, then runs a separate query on the
     * source's JDBC connection, so the source must be an AJDBCSource or the cast fails. The query
     * is closed in finally, including when converting the row throws, and the result is null when
     * no row matches.
     */
    public IRMDStop extractPreviousGroupedData(IRMDStop current) throws SQLException, NoMappingException, FieldSourceException {
        if (fieldSource != null && fieldSource.isWrong()) {
            throw new FieldSourceException(Keys.get("Los_campos_a_extraer_desde_la_fuente_de_datos_no_estan_correctamente_configurados"));
        }
        AJDBCSource jdbcSource = (AJDBCSource) source;
        JDBCQuery auxQuery = new JDBCQuery(jdbcSource.getConnection());
        String SELECT_STATEMENT = buildExtractPreviousQuery(current.getCodigoEquipo(), current.getFechaInicioDetencion());
        log.info("QUERY [" + SELECT_STATEMENT + "]");
        auxQuery.initQuery(SELECT_STATEMENT);
        ResultSet resultSet = auxQuery.executeQuery(SELECT_STATEMENT);

        // se queda con la primera fila del resultado (la detencion mas reciente)
        IRMDStop previousStop = null;
        try {
            if (resultSet.next()) {
                previousStop = loadResourceDataintoStop(resultSet);
            }
        } finally {
            auxQuery.closeQuery();
        }

        return previousStop;
    }

    /**
     * Moves the reference instant back by minValueGrouped, treated as milliseconds: a start of
     * 10:00:00 with 300000 gives 09:55:00. That instant, formatted with any '.0' removed, feeds a
     * filter for the same equipment, and the rows are sorted so the stop that ends latest comes
     * first.
     */
    private String buildExtractPreviousQuery(String equipo, Date fechaInicio) throws NoMappingException {
        Calendar calen = Calendar.getInstance();
        long shiftedTime = fechaInicio.getTime() - Math.round(minValueGrouped);
        calen.setTimeInMillis(shiftedTime);
        String start = DATETIME_FORMATTER.format(calen.getTime()).replace(".0", "");

        String FIELDS = JDBCQueryBuilder.getStatementSelect(properties, fieldSource);
        String TAG_FILTER = getStatementSelectForPrevious(equipo);
        String TIME_FILTER = getStatementWhereTimeForPrevious(start);
        JDBCQueryBuilder.getStatementOrderBy();

        String strQuery = "SELECT " + FIELDS + " FROM " + SCHEMA_NAME + "." + TABLE_NAME
                + " WHERE " + TAG_FILTER + " AND " + TIME_FILTER
                + " ORDER BY " + FIELD_FECHA_TERMINO + " DESC";

        return strQuery;
    }

    /**
     * A stop matches when it covers the shifted instant, ending at or after it and beginning
     * strictly before it; with 09:55, a stop from 09:40 to 09:58 matches but one starting at 09:55
     * does not. Rows with reason 1 stay excluded, as in the main query.
     */
    private String getStatementWhereTimeForPrevious(String start) {
        String strStmt = "((" + FIELD_FECHA_TERMINO + " >= CONVERT(DATETIME, '"
                + start + "', " + CONVERT_DATETIME_CODE + ") AND " + FIELD_FECHA_INICIO + ""
                + " <  CONVERT(DATETIME, '" + start + "', " + CONVERT_DATETIME_CODE + ")))"
                + " AND reason != 1";

        return strStmt;
    }

    /**
     * Compares the column mapped to fieldSource's join index with the equipment code written as a
     * quoted literal, so a code A'B becomes 'A''B'.
     */
    private String getStatementSelectForPrevious(String equipo) {
        int tagCode = fieldSource.getJoin();
        String fieldStr = properties.getFieldName(tagCode);

        // escapa comillas simples del literal SQL
        String safeEquipo = equipo != null ? equipo.replace("'", "''") : equipo;
        String strStmt = fieldStr + " ='" + safeEquipo + "'";
        return strStmt;
    }
}
