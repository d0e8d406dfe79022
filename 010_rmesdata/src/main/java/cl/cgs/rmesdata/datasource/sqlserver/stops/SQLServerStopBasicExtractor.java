/*
 * Reads stop records from a SQL Server table and turns each result row into an IRMDStop, collected
 * per equipment code in rDataMap. buildQuery assembles a SELECT from JDBCQueryBuilder pieces plus
 * a time-window filter, and loadSourceData handles one result row per call. For each row it reads
 * the configured columns, maps type, destination, symptom, cause and failure mode, then either
 * merges the stop into the previous one or appends it to rDataMap. Merging compares each row with
 * the last stop kept in previous, so the outcome depends on the order in which rows are fed in.
 * ssHash is built once in the constructor from the chain's subsystem tree and lets the three
 * translation helpers find a subsystem by equipment code.
 */
package cl.cgs.rmesdata.datasource.sqlserver.stops;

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
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQueryBuilder;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.extract.stops.AJDBCStopBasicExtractor;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.data.stops.ARMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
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

public class SQLServerStopBasicExtractor extends AJDBCStopBasicExtractor {

    private static final PluginLogger log = PluginServices.getLogger(SQLServerStopBasicExtractor.class); 

    /**
     * Last stop that was not merged into an earlier one. loadSourceData compares each new stop
     * against it and, when they group, extends its end date. It lives across calls, so one
     * instance carries grouping state from row to row.
     */
    private IRMDStop previous = null;

    /**
     * SQL Server CONVERT style 120 reads strings laid out as 'yyyy-mm-dd hh:mi:ss', the same
     * layout as OUTPUT_DATE_FORMAT, so the start and end strings given to buildQuery must use that
     * layout.
     */
    private final int CONVERT_DATETIME_CODE = 120;
    private final String OUTPUT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    
    /**
     * Parses the start and end timestamps read as strings from the result set, expecting the
     * layout that style 120 produces.
     */
    SimpleDateFormat dateFormatter = new SimpleDateFormat(OUTPUT_DATE_FORMAT);

    /**
     * Source-specific labels for each stop type, read with source code 3, the value getSourceCode
     * returns. getTipoDetencion tests a trimmed type column against them in this order.
     */
    private final String VALUE_MP   = StopPropertiesManager.getValue(3, "VALUE_MP");
    private final String VALUE_MCM  = StopPropertiesManager.getValue(3, "VALUE_MCM");
    private final String VALUE_MCI  = StopPropertiesManager.getValue(3, "VALUE_MCI");
    private final String VALUE_MCE  = StopPropertiesManager.getValue(3, "VALUE_MCE");
    private final String VALUE_MCCTRL          = StopPropertiesManager.getValue(3, "VALUE_MCCTRL");
    private final String VALUE_MCL             = StopPropertiesManager.getValue(3, "VALUE_MCL");
    private final String VALUE_DO              = StopPropertiesManager.getValue(3, "VALUE_DO");
    private final String VALUE_DONP            = StopPropertiesManager.getValue(3, "VALUE_DONP");
    private final String VALUE_DDL             = StopPropertiesManager.getValue(3, "VALUE_DDL");
    private final String VALUE_DCE             = StopPropertiesManager.getValue(3, "VALUE_DCE");
    private final String VALUE_ODNP            = StopPropertiesManager.getValue(3, "VALUE_ODNP");
    private final String VALUE_PPP             = StopPropertiesManager.getValue(3, "VALUE_PPP");
    private final String VALUE_DAAR            = StopPropertiesManager.getValue(3, "VALUE_DAAR");
    private final String VALUE_DAAB            = StopPropertiesManager.getValue(3, "VALUE_DAAB");
    private final String VALUE_MCG             = StopPropertiesManager.getValue(3, "VALUE_MCG");
    
    /**
     * Column names for the level-1, level-3, level-4 and MDF columns read by getDMHType, plus the
     * level-1 value that selects its first branch.
     */
    private final String DMH_NIVEL1             = StopPropertiesManager.getValue(3, "DMH_NIVEL1");
    private final String DMH_NIVEL3             = StopPropertiesManager.getValue(3, "DMH_NIVEL3");
    private final String DMH_NIVEL4             = StopPropertiesManager.getValue(3, "DMH_NIVEL4");
    private final String DMH_MDF                = StopPropertiesManager.getValue(3, "DMH_MDF");
    private final String DMH_NIVEL1_SEPARATOR   = StopPropertiesManager.getValue(3, "DMH_NIVEL1_SEPARATOR");
    
    
    /**
     * Maps subsystem nickname to Subsystem, filled by the constructor and looked up by translated
     * equipment code in traducirModoFalla, traducirCausa and traducirSintoma. If two subsystems
     * share a nickname, the one visited last is kept.
     */
    private Map<String, Subsystem> ssHash = new HashMap<String, Subsystem>();
    
    public SQLServerStopBasicExtractor(ISource dataSource, List<RMDSubsystem> subsystems, Map<String, Double> filters, FieldSource fieldSource) {
        super(dataSource, subsystems, filters, fieldSource);
        // Builds the nickname map before any row is loaded, so the translation helpers can resolve
        // subsystems.
        createSubsystemsMap();        
    }

    private void createSubsystemsMap(){
    
        // Needs RMDDataManager to already hold a chain when the extractor is constructed. preOrden
        // walks the tree from the root and passes the subsystems it reaches to visit, which
        // records them by nickname.
        Subsystem root = RMDDataManager.getInstance().getChain().getRootSubsystem();
        ISubsystemVisitor visitor = new ISubsystemVisitor() {
            @Override
            public void visit(Subsystem ss) {
                ssHash.put(ss.getNickname(), ss);
            }
        };
        root.preOrden((IMesNodeVisitor) visitor);
    }
    
    /**
     * Sentencia SQL para OBTENER todas las paradas detectadas desde un tiempo
     * hasta otro tiempo
     *
     */
    @Override
    public String buildQuery(String start, String end) throws NoMappingException {
        // Joins the select list, the tag filter over the configured subsystems, the time window
        // and the sort order into SELECT fields FROM schema.table WHERE tag AND time ORDER BY
        // sort. The time filter carries its own outer parentheses, so its OR branches stay grouped
        // under the AND with the tag filter.
        String FIELDS = JDBCQueryBuilder.getStatementSelect(this.properties, this.fieldSource);
        String TAG_FILTER = JDBCQueryBuilder.getStatementWhereTag(this.properties, this.fieldSource, this.subsystems);
        String TIME_FILTER = getStatementWhereTime(start, end);
        String FIELDS_TO_SORT = JDBCQueryBuilder.getStatementOrderBy();
        String strQuery = "SELECT " + FIELDS + " FROM " + SCHEMA_NAME + "." + TABLE_NAME
                + " WHERE " + TAG_FILTER 
                + " AND " + TIME_FILTER
                + " ORDER BY " + FIELDS_TO_SORT;

        return strQuery;
    }

        /**
         * Keeps stops that overlap the window in three cases. In the first, the stop starts at or
         * after start and before end. In the second, it starts before start and either ends after
         * end or has a NULL end. In the third, it ends at or after start and before end. Example
         * with a window from 08:00 to 09:00: a stop from 07:30 to 08:15 matches the third case,
         * one from 07:00 that is still open matches the second, and one from 06:00 to 07:00
         * matches none.
         */
        private String getStatementWhereTime(String start, String end){
    
        /**
         * Paradas que comienzan en el rango, que lo abarcan (o siguen abiertas) o que terminan en él
         */
        String strStmt = "((" 
                            + FIELD_FECHA_INICIO +
 " >= CONVERT(DATETIME, '" + start + "', " + CONVERT_DATETIME_CODE + ") AND " + FIELD_FECHA_INICIO +
 " <  CONVERT(DATETIME, '" + end + "', " + CONVERT_DATETIME_CODE + ")) OR (" + FIELD_FECHA_INICIO 
 + " < CONVERT(DATETIME, '" + start + "', " + CONVERT_DATETIME_CODE + ") AND (" + FIELD_FECHA_TERMINO 
 + " > CONVERT(DATETIME, '" + end + "', " + CONVERT_DATETIME_CODE + ") OR " + FIELD_FECHA_TERMINO 
 + " IS NULL)) OR (" + FIELD_FECHA_TERMINO 
 + " >= CONVERT(DATETIME, '" + start + "', " + CONVERT_DATETIME_CODE + ") AND " + FIELD_FECHA_TERMINO 
 + " <  CONVERT(DATETIME, '" + end + "', " + CONVERT_DATETIME_CODE + ")))";
        return strStmt;
    }

    /**
     * Carga los datos de la detención de un resultset con formato de la fuente
     * de datos.
     *
     * @param resultSet ResultSet con formato según la fuente de datos.
     */
    @Override
    public void loadSourceData(ResultSet resultSet) throws SQLException {

        /**
         * Parametros de paradas y sus valores por defecto
         */
        Date fechaInicioDetencion = null;
        Date fechaTerminoDetencion = null;
        Double duracion = null;
        String destinoFinalStr = Keys.NO_CONFIGURADO;
        String tipo = Keys.NO_CONFIGURADO;
        String sintoma = Keys.NO_CONFIGURADO;
        String modo = Keys.NO_CONFIGURADO;
        String causa = Keys.NO_CONFIGURADO; //Código
        String orden = Keys.NO_CONFIGURADO;
        // A row whose field source does not list this column is treated as stopping the system.
        Boolean detieneSistema = true; // true: Detiene ; false: No Detiene
        String comentario = "";
        String componente = "";

        // The raw equipment column is translated through CodeMapping for source 3. The translated
        // code then keys rDataMap and ssHash and is stored on the stop.
        String codigo = resultSet.getString("codigo_equipo").trim();
        String codigoEquipo = CodeMapping.findAndTranslateStopCode(subsystems, codigo, 3, 0);

        /**
         * El proceso de obtencion de los datos varia, por cada elemento se deben realizar ajustes respectivos a la hora de extraer datos del resultSet
         */
        for (int fieldIndex : fieldSource.getFields()) {
            // Only columns listed by the field source are read. Each listed index is compared with
            // StopModeManager's index for a field name, so unlisted fields keep the defaults
            // declared above.
            if (fieldIndex == StopModeManager.getIndexFromKey("Fecha Inicio Parada")) {

                try {
                    /**
                     * Se crea un objeto Date con el formato de la fecha
                     * informada
                     */
                    String fechaInicioStr = resultSet.getString("fecha_hora_inicio");
                    // A row with no start date is dropped entirely: returning here leaves previous
                    // and rDataMap untouched.
                    if (fechaInicioStr == null) {
                        return;
                    }
                    fechaInicioDetencion = dateFormatter.parse(fechaInicioStr);
                } catch (ParseException ex) {
                    Logger.getLogger(SQLServerStopBasicExtractor.class.getName()).log(Level.SEVERE, null, ex);
                    // A start date that fails to parse also drops the row after logging, through
                    // java.util.logging rather than the plugin logger.
                    return;
                }

            } else if (fieldIndex == StopModeManager.getIndexFromKey("Fecha Término Parada")) {

                try {
                    String fechaTerminoStr = resultSet.getString("fecha_hora_termino");
                    // A NULL end date marks a stop that is still open. The end stays null, and the
                    // calculated duration later becomes zero.
                    fechaTerminoDetencion = (fechaTerminoStr != null) ? dateFormatter.parse(fechaTerminoStr) : null;
                } catch (ParseException ex) {
                    Logger.getLogger(SQLServerStopBasicExtractor.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }

            } else if (fieldIndex == StopModeManager.getIndexFromKey("Destino Final del Evento")) {

                // In this site branch the trimmed column has its spaces turned into underscores so
                // that it can serve as a stop-property key, which getDestinoFinalStr then looks
                // up.
                if (Utilities.runningCollahuasi()) {
                    componente = resultSet.getString("destino_final");
                    componente = (componente != null) ? componente.trim() : "";
                    /**
                     * Ejemplo: REC1_PL1_PL-1_SEP1_PL. Los espacios del componente se reemplazan por "_"
                     */
                    componente = componente.replace(" ", "_");

                    destinoFinalStr = getDestinoFinalStr(componente);
                   
                } else if(Utilities.runningCodelcoDMH()) {

                    // Here getDestinoFinalStr returns the trimmed column itself and only turns an
                    // empty value into NO_CONFIGURADO.
                    componente = resultSet.getString("destino_final");
                    componente = (componente != null) ? componente.trim() : "";

                    destinoFinalStr = getDestinoFinalStr(componente);

                }  else if(Utilities.runningAmsa()) {

                    componente = resultSet.getString("destino_final");
                    // This branch bypasses getDestinoFinalStr and keeps the trimmed column as the
                    // destination, using NO_CONFIGURADO when the column is NULL.
                    componente = (componente != null) ? componente.trim() : Keys.NO_CONFIGURADO;

                    destinoFinalStr = componente;

                }  else if(Utilities.runningCandelaria()) {
                    
                    componente = resultSet.getString("destino_final");
                    // The translated equipment code is prefixed with a dot to form a per-equipment
                    // property key for getDestinoFinalStr. A NULL column yields an empty key.
                    componente = (componente != null) ? codigoEquipo.trim() + '.' + componente.trim() : ""; // Ejemplo: CR04.R18_SUBEX
                    
                    destinoFinalStr = getDestinoFinalStr(componente);

                } else {

                    String destinoStr = resultSet.getString("destino_final");
                    // Other deployments keep the raw column untrimmed and fall back to
                    // NO_CONFIGURADO on NULL.
                    destinoFinalStr = (destinoStr != null)? destinoStr : Keys.NO_CONFIGURADO;

                }
                
            } else if (fieldIndex == StopModeManager.getIndexFromKey("Duración")) {

                // JDBC getDouble returns 0 when the column is NULL.
                duracion = resultSet.getDouble("duracion");

            } else if (fieldIndex == StopModeManager.getIndexFromKey("Tipo")) {

                if (Utilities.runningCodelcoDMH()){
                
                    // Derives the type from several level columns instead of a single type column;
                    // see getDMHType.
                    tipo = getDMHType(resultSet);

                } else if (Utilities.runningCollahuasi()) {

                    String tipoD = resultSet.getString("tipo");
                    // Translates the site label into a TupleType name. An unknown label becomes
                    // NO_CONFIGURADO, while a NULL column keeps the default.
                    tipo = (tipoD != null) ? getTipoDetencion(tipoD) : tipo;
                
                } else {

                    String tipoD = resultSet.getString("tipo");
                    tipo = (tipoD != null) ? tipoD.trim() : tipo;
                    
                }

            } else if (fieldIndex == StopModeManager.getIndexFromKey("Síntoma")) {

                String sintomaD = resultSet.getString("sintoma");
                sintoma = (sintomaD != null) ? sintomaD.trim() : sintoma;

            } else if (fieldIndex == StopModeManager.getIndexFromKey("Modo")) {

                String modoD = resultSet.getString("modo");
                modo = (modoD != null) ? modoD.trim() : modo;

            } else if (fieldIndex == StopModeManager.getIndexFromKey("Causa")) {

                String causaD = resultSet.getString("causa");
                causa = (causaD != null)? causaD.trim() : causa;
                
            } else if (fieldIndex == StopModeManager.getIndexFromKey("Orden")) {

                String ordenD = resultSet.getString("orden");
                orden = (ordenD != null) ? ordenD.trim() : orden;

            } else if (fieldIndex == StopModeManager.getIndexFromKey("Detiene Sistema")) {

               // The stored flag is the negation of the column. A false column gives true, and so
               // does NULL, because getBoolean returns false for NULL.
               detieneSistema = !resultSet.getBoolean("detiene_sistema"); // !false -> 1

            } else if (fieldIndex == StopModeManager.getIndexFromKey("Comentario")) {

                String comment = resultSet.getString("comentario");
                // Unlike the other text columns, the comment is kept untrimmed.
                comentario = (comment != null) ? comment : comentario;

            }

        }

        /**
         * Calcular duración
         */
        Long durationMills = 0L;
        // Duration in milliseconds is end minus start, and open stops keep 0. Example: a start of
        // 10:00:00 and an end of 10:45:30 give 2,730,000 ms.
        if (fechaTerminoDetencion != null) {
            durationMills = fechaTerminoDetencion.getTime() - fechaInicioDetencion.getTime();
        }

        /**
         * Crear instancia de IRMDStop para agregar los datos detención a conjunto de datos para agrupación de paradas.
         */
        IRMDStop rData = StopModeManager.create(fechaInicioDetencion, fechaTerminoDetencion, durationMills, codigoEquipo);
        
        rData.generarCodigoDetencion();

        // A destination is set only when it resolved to something other than NO_CONFIGURADO. The
        // first site branch also prefixes the equipment code with '-'.
        if (Utilities.runningCollahuasi()) {
            if (!destinoFinalStr.equals(Keys.NO_CONFIGURADO)) {
                destinoFinalStr = codigoEquipo + '-' + destinoFinalStr;
                //Ejemplo: REC1-REC1_PL1_PL-1_SEP1_PL
                rData.setDestinoFinal(destinoFinalStr);
            }
        } else if(Utilities.runningCodelcoDMH()) {

            if (!destinoFinalStr.equals(Keys.NO_CONFIGURADO)) {
                // This site stores the value through setDestinoFinalStr, while the other branches
                // use setDestinoFinal.
                rData.setDestinoFinalStr(destinoFinalStr);
            }
        } else if (Utilities.runningAmsa() || Utilities.runningCandelaria()) {

            if (!destinoFinalStr.equals(Keys.NO_CONFIGURADO)) {
                rData.setDestinoFinal(destinoFinalStr);
            }

        } else {
            if(!destinoFinalStr.equals(Keys.NO_CONFIGURADO)){
                rData.setDestinoFinal(destinoFinalStr);
            }
        }

        rData.setTipoDetencion(tipo);

        // Symptom and cause codes are replaced by their descriptions in the equipment subsystem's
        // catalog. A code missing from the catalog, or equipment without a catalog, gives
        // NO_CONFIGURADO rather than the raw code.
        rData.setSintomaFalla(traducirSintoma(codigoEquipo, sintoma));
        
        rData.setCausaFalla(traducirCausa(codigoEquipo, causa));
        
        // The mode is kept only if the catalog for the stop type lists it. One site then overrides
        // the result with the raw mode, although the catalog lookup still runs first.
        String modoFinal = traducirModoFalla(tipo, codigoEquipo, modo);
        if (Utilities.runningCandelaria()) {
            modoFinal = modo;
        }
        rData.setModoFalla(modoFinal);

        rData.setOrden(orden);

        rData.setDetieneSistema(detieneSistema);

        rData.setComentario(comentario);

        /**
         * Antes de agregar parada a la agrupación, se debe validar si ésta debe ser filtrada.
         */

        if (!isFilteredDetention(rData)) {

            /**
             * El flag "agrupada" indica si la parada a leer fue añadida en la agrupación de datos o suma la duración.
             */
            boolean grouped = false;

            // When the new stop groups with previous, previous takes the new end date and its
            // duration is recomputed with ARMDStop.getRealDuration, while rData itself is
            // discarded. previous stays the same object, so later rows can keep extending it.
            if (isGroupedDetention(this.previous, rData)) {
                /**
                 * La detención leída forma parte de la agrupación de datos.
                 */
                this.previous.setFechaTerminoDetencion(rData.getFechaTerminoDetencion());

                Date fechaInicio = this.previous.getFechaInicioDetencion();
                Date fechaTermino = this.previous.getFechaTerminoDetencion();
                Long diff = ARMDStop.getRealDuration(fechaInicio, fechaTermino);

                this.previous.setDuracionDetencion(diff);
                grouped = true; // Se agrupó
            } else {
                /**
                 * La detención a leer, no forma parte de la agrupación. Se verifica si debe filtrarse.
                 */
                if (!isFinalFilteredDetention(rData)) {

                    /**
                     * Agregar rData a rDataMap
                     */
                    List<IRMDStop> rDataList = this.rDataMap.get(codigoEquipo);
                    // The first stop for an equipment code creates that code's list in rDataMap.
                    if (rDataList == null) {
                        rDataList = new ArrayList<IRMDStop>();
                        this.rDataMap.put(codigoEquipo, rDataList);
                    }

                    rDataList.add(rData);

                }
            }

            // Any stop that was not merged becomes previous, including one rejected by
            // isFinalFilteredDetention. Later rows can therefore still merge into a stop that
            // never reached rDataMap, whereas stops rejected by isFilteredDetention never become
            // previous.
            if (!grouped) {
                this.previous = rData;
            }

        } // Fin isFilteredDetention
    }

    private String getDMHType(ResultSet resultSet) throws SQLException {
        
        /* 
        El tipo de detención se obtiene a partir de Nivel 1, Nivel 3, Nivel 4 y MDF.
        -	Si Nivel 1 coincide con DMH_NIVEL1_SEPARATOR:
                o	MDF = MF195 => MP
                o	MDF = MF211 => DO
                o	Nivel 3 = Ajeno => DCE, en otro caso DO
        -	En otro caso se revisa Nivel 4 y luego Nivel 3.
        */

        String nivel1 = resultSet.getString(DMH_NIVEL1);
        String nivel3 = resultSet.getString(DMH_NIVEL3);
        String nivel4 = resultSet.getString(DMH_NIVEL4);
        String mdf = resultSet.getString(DMH_MDF);
        // NULL level-3, level-4 and MDF values become empty strings so the equals calls below
        // cannot throw, while level 1 is null-checked inline.
        nivel3 = (nivel3 != null) ? nivel3 : "";
        nivel4 = (nivel4 != null) ? nivel4 : "";
        mdf = (mdf != null) ? mdf : "";

        // Any row that matches no rule below stays DONP.
        String tipo = TupleType.DONP.getName();
        
        if(nivel1 != null && nivel1.equals(DMH_NIVEL1_SEPARATOR)) {

            if( mdf.equals("MF195")) {
                tipo = TupleType.MP.getName();
            } else {
                if( mdf.equals("MF211")) { 
                    tipo = TupleType.DO.getName();
                } else {

                    if (nivel3.equals("Ajeno")) {
                        tipo = TupleType.DCE.getName();
                    } else {
                        tipo = TupleType.DO.getName();
                    }

                }

            } 
            
        } else {

            // Level 4 is tested before level 3. For example, level 4 'Operaciones' with level 3
            // 'Mecánico' gives DONP, and an empty level 4 with level 3 'Mecánico' gives MCM.
            if (nivel4.equals("DCS")) {
                tipo = TupleType.MCCTRL.getName();
            } else if (nivel4.equals("Mecánico")) {
                tipo = TupleType.MCM.getName();
            } else if (nivel4.equals("Eléctrico/Instrumentación")) {
                tipo = TupleType.MCE.getName();
            } else if (nivel4.equals("Operaciones")) {
                tipo = TupleType.DONP.getName();
            } else if (nivel3.equals("DCS")) {
                tipo = TupleType.MCCTRL.getName();
            } else if (nivel3.equals("Mecánico")) {
                tipo = TupleType.MCM.getName();
            } else if (nivel3.equals("Eléctrico/Instrumentación")) {
                tipo = TupleType.MCE.getName();
            } else if (nivel3.equals("Operaciones")) {
                tipo = TupleType.DONP.getName();
            } else if (nivel3.equals("Ajeno")) {
                tipo = TupleType.DCE.getName();
            }

        }

        return tipo;
    }

    /**
     * El modo de falla debe existir en el catálogo de Simoca
     * para ser traducido
     * @param tipoDetencion
     * @param codigoEquipo
     * @param modoFalla
     * @return 
     */
    private String traducirModoFalla(String tipoDetencion, String codigoEquipo, String modoFalla) {
        // Returns the mode unchanged when it equals the code of a failure mode in the catalog list
        // for the stop type. Failing that, it returns the mode when it equals a mode's name, and
        // all codes are checked before any name. An unset type, a missing catalog or a null list
        // gives NO_CONFIGURADO. An equipment code unknown to ssHash passes a null subsystem on to
        // getCatalogNameForSs.
        if(tipoDetencion != null && !tipoDetencion.equals(Keys.NO_CONFIGURADO)){
            Chain chain = RMDDataManager.getInstance().getChain();
            SimocaManagerNew simocaManager = chain.getSimocaManager();
            Subsystem ss = ssHash.get(codigoEquipo);
            String simocaName = simocaManager.getCatalogNameForSs(ss);
            if(simocaName != null){
                //Obtener lista de FM
                TupleType tt = TupleType.parse(tipoDetencion);
                List<FailureModeRf> failureModeList = simocaManager.getListFm(tt, simocaName);
                if(failureModeList != null) {
                    //Buscar en lista de FM el que concuerde con el modo de detención
                    //Primero se compara con el código del modo de falla
                    for (FailureModeRf fmRf : failureModeList) {
                        if (fmRf.getCode().equals(modoFalla)) {
                            return modoFalla;
                        }
                    }
                    //Si no es el código del modo de falla se compara con la descripción
                    for (FailureModeRf fmRf : failureModeList) {
                        if (fmRf.getName().equals(modoFalla)) {
                            return modoFalla;
                        }
                    }
                }
            }
        }
        
        return Keys.NO_CONFIGURADO;
    }

    /**
     * Looks up the cause code in the cause map of the equipment subsystem's catalog and returns
     * its description, falling back to NO_CONFIGURADO.
     */
    private String traducirCausa(String codigoEquipo, String causa) {
        Chain chain = RMDDataManager.getInstance().getChain();
        SimocaManagerNew simocaManager = chain.getSimocaManager();

        Subsystem ss = ssHash.get(codigoEquipo);
        String simocaName = simocaManager.getCatalogNameForSs(ss);
        if(simocaName != null) {
            Map<String, String> causeMap = simocaManager.getCausesFromCatalog(simocaName);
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
     * Same lookup as traducirCausa but against the catalog's symptom map.
     */
    private String traducirSintoma(String codigoEquipo, String sintoma) {
        Chain chain = RMDDataManager.getInstance().getChain();
        SimocaManagerNew simocaManager = chain.getSimocaManager();

        Subsystem ss = ssHash.get(codigoEquipo);
        String simocaName = simocaManager.getCatalogNameForSs(ss);
        if(simocaName != null){
            Map<String, String> symptomMap = simocaManager.getSymptomsFromCatalog(simocaName);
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
     * Labels are compared in declaration order, so the first equal one wins. For example, a label
     * equal to both VALUE_MP and VALUE_DO maps to MP. A property that returned null never matches,
     * because equals(null) is false.
     */
    private String getTipoDetencion(String tipo) {
        tipo = tipo.trim();
        String returnedValue = Keys.NO_CONFIGURADO;
        if (tipo.equals(this.VALUE_MP)) {
            returnedValue = TupleType.MP.getName();
        } else if (tipo.equals(this.VALUE_MCM)) {
            returnedValue = TupleType.MCM.getName();
        } else if (tipo.equals(this.VALUE_MCI)) {
            returnedValue = TupleType.MCI.getName();
        } else if (tipo.equals(this.VALUE_MCE)) {
            returnedValue = TupleType.MCE.getName();
        } else if (tipo.equals(this.VALUE_MCCTRL)) {
            returnedValue = TupleType.MCCTRL.getName();
        } else if (tipo.equals(this.VALUE_MCL)) {
            returnedValue = TupleType.MCL.getName();
        } else if (tipo.equals(this.VALUE_DO)) {
            returnedValue = TupleType.DO.getName();
        } else if (tipo.equals(this.VALUE_DONP)) {
            returnedValue = TupleType.DONP.getName();
        } else if (tipo.equals(this.VALUE_DDL)) {
            returnedValue = TupleType.DDL.getName();
        } else if (tipo.equals(this.VALUE_DCE)) {
            returnedValue = TupleType.DCE.getName();
        } else if (tipo.equals(this.VALUE_ODNP)) {
            returnedValue = TupleType.ODNP.getName();
        } else if (tipo.equals(this.VALUE_PPP)) {
            returnedValue = TupleType.PPP.getName();
        } else if (tipo.equals(this.VALUE_DAAR)) {
            returnedValue = TupleType.DAAR.getName();
        } else if (tipo.equals(this.VALUE_DAAB)) {
            returnedValue = TupleType.DAAB.getName();
        } else if (tipo.equals(this.VALUE_MCG)) {
            returnedValue = TupleType.MCG.getName();
        }
        return returnedValue;
    }

    @Override
    public void setData(Map<String, List<IRMDStop>> rDataMap) {
        // loadSourceData appends to the map given here, so the caller's map receives the stops.
        // previous is not reset by this call.
        this.rDataMap = rDataMap;
    }

    @Override
    public int getSourceCode() {
        // Same source code 3 that the property lookups and CodeMapping use in this class.
        return 3;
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
     * Where the component was built by replacing spaces or by prefixing the equipment code, it is
     * used as a stop-property key for source 3, and a null or empty property gives NO_CONFIGURADO.
     * Where it was only trimmed, it is returned as is unless empty. Any other deployment gets an
     * empty string, although loadSourceData calls this method only from those three branches.
     */
    private String getDestinoFinalStr(String componente) throws NumberFormatException {

        String destinoFinalStr = "";

        if (Utilities.runningCollahuasi() || Utilities.runningCandelaria()) {

            destinoFinalStr = StopPropertiesManager.getValue(3, componente);

            destinoFinalStr = (destinoFinalStr != null && !destinoFinalStr.equals("")) ? destinoFinalStr : Keys.NO_CONFIGURADO;

        } else if (Utilities.runningCodelcoDMH()) {

            destinoFinalStr = (componente != null && !componente.equals("")) ? componente : Keys.NO_CONFIGURADO;

        }

        return destinoFinalStr;

    }
}
