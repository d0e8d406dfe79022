package cl.cgs.rmesdata.extract.stops;

import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.main.core.time.TimeZoneFactory;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmes.utilities.CsvNumberFormat;
import cl.cgs.rmes.utilities.DurationUtil;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQuery;
import cl.cgs.rmesdata.datasource.base.source.AJDBCSource;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.pisystem.stops.PITimeZoneConverter;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.data.stops.ARMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.FilterManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;
import cl.cgs.rmesdata.utilities.ShiftUtilities;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Extractor de Detenciones desde una base de datos JDBC.
 * <p>
 * Todos los atributos accesibles de esta clases deben ser protected.
 *
 */
public abstract class AJDBCStopBasicExtractor implements IStopBasicExtractor {

    private static final PluginLogger log = PluginServices.getLogger(AJDBCStopBasicExtractor.class);

    //  Configuracion de la BD de detenciones
    protected final String SCHEMA_NAME = StopPropertiesManager.getValue(getSourceCode(), "SCHEMA_NAME");
    protected final String TABLE_NAME = StopPropertiesManager.getValue(getSourceCode(), "TABLE_NAME");
    protected final String FIELD_FECHA_INICIO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_FECHA_INICIO");
    protected final String FIELD_FECHA_TERMINO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_FECHA_TERMINO");
    protected final String FIELD_DURACION = StopPropertiesManager.getValue(getSourceCode(), "FIELD_DURACION");
    protected final String FIELD_CODIGO_EQUIPO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_CODIGO_EQUIPO");
    protected final String FIELD_DESTINO_FINAL = StopPropertiesManager.getValue(getSourceCode(), "FIELD_DESTINO_FINAL");
    protected final String FIELD_COSTO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_COSTO");
    protected final String FIELD_TIPO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_TIPO");
    protected final String FIELD_SINTOMA = StopPropertiesManager.getValue(getSourceCode(), "FIELD_SINTOMA");
    protected final String FIELD_MODO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_MODO");
    protected final String FIELD_CAUSA = StopPropertiesManager.getValue(getSourceCode(), "FIELD_CAUSA");
    protected final String FIELD_ORDEN = StopPropertiesManager.getValue(getSourceCode(), "FIELD_ORDEN");
    protected final String FIELD_AVISO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_AVISO");
    protected final String FIELD_ENVIAR_AVISO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_ENVIAR_AVISO");
    protected final String FIELD_USUARIO_ULTIMA_MOD = StopPropertiesManager.
            getValue(getSourceCode(), "FIELD_USUARIO_ULTIMA_MOD");
    protected final String FIELD_FECHA_ULTIMA_MOD = StopPropertiesManager.getValue(getSourceCode(), "FIELD_FECHA_ULTIMA_MOD");
    protected final String FIELD_DETIENE_SISTEMA = StopPropertiesManager.getValue(getSourceCode(), "FIELD_DETIENE_SISTEMA");
    protected final String FIELD_COMENTARIO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_COMENTARIO");
    protected final String FIELD_VALIDAR = StopPropertiesManager.getValue(getSourceCode(), "FIELD_VALIDAR");
    protected final String FIELD_ACTIVA = StopPropertiesManager.getValue(getSourceCode(), "FIELD_ACTIVA");
    protected final String FIELD_CODIGO_DETENCION = StopPropertiesManager.getValue(getSourceCode(), "FIELD_CODIGO_DETENCION");
    protected final String FIELD_TIEMPO_ADMINISTRACION = StopPropertiesManager.getValue(getSourceCode(), "FIELD_TIEMPO_ADMINISTRACION");
    protected final String FIELD_TIEMPO_LOGISTICO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_TIEMPO_LOGISTICO");
    protected final String FIELD_TIEMPO_EJECUCION = StopPropertiesManager.getValue(getSourceCode(), "FIELD_TIEMPO_EJECUCION");
    protected final String FIELD_ID = StopPropertiesManager.getValue(getSourceCode(), "FIELD_ID");

    protected final SimpleDateFormat DATETIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    protected final int DATETIME_LENGTH = 19;

    protected ISource source;
    protected Map<String, Double> filters;
    protected List<RMDSubsystem> subsystems;
    protected FieldSource fieldSource;
    protected StopPropertiesManager properties;
    protected JDBCQuery query;
    protected Double minValueFilter = 0.0;
    protected Double minValueGrouped = 0.0;
    protected Double minValueFilter2 = 0.0;
    protected Double minValueIgnore = 0.0;
    protected boolean groupedType = false;
    protected boolean groupedMode = false;
    protected Map<String, Boolean> filteredTypes = new HashMap<>();
    protected Date endStartTime;
    protected String tagListString;

    //  Mapa de las detenciones obtenidas de la fuente con su respectivo subsistema.
    protected Map<String, List<IRMDStop>> rDataMap;
    protected Map<String, List<IRMDStop>> hDataMap;
    //  Lista de detenciones cerradas por turno para exportar al repositorio de detenciones.
    protected List<IRMDStop> stopsToExport;

    //  Variable para guardar en calendar el turno actual.
    protected Calendar calendar;

    protected boolean DNCActive;

    //Valores por defecto para los minutos y segundos de la hora de cierre.
    protected Integer DEFAULT_DATE_MINS = 0;
    protected Integer DEFAULT_DATE_SECS = 0;

    public AJDBCStopBasicExtractor(ISource source, List<RMDSubsystem> subsystems,
            Map<String, Double> filters, FieldSource fieldSource) {
        this.source = source;
        this.fieldSource = fieldSource;
        this.subsystems = subsystems;
        this.filters = filters;
        this.properties = new StopPropertiesManager(getSourceCode());
        this.stopsToExport = new ArrayList<>();
        this.calendar = Calendar.getInstance();
        this.DATETIME_FORMATTER.setTimeZone(TimeZoneFactory.getTimeZone());

        if (source instanceof AJDBCSource) {
            AJDBCSource jdbcSource = (AJDBCSource) source;
            this.query = new JDBCQuery(jdbcSource.getConnection());
            rDataMap = new HashMap<>();
            hDataMap = new HashMap<>();

            if (filters.size() > 0) {
                this.minValueFilter = FilterManager.getMillsFromDouble(getFilters("IntervalStopFilterTO"),
                        getFilters("IntervalStopFilterUNIT"));

                this.minValueGrouped = FilterManager.getMillsFromDouble(getFilters("IntervalStopGroup"),
                        getFilters("IntervalStopGroupUNIT"));

                this.minValueFilter2 = FilterManager.getMillsFromDouble(getFilters("IntervalStopFilter2TO"),
                        getFilters("IntervalStopFilter2UNIT"));

                this.minValueIgnore = FilterManager.getMillsFromDouble(getFilters("IntervalIgnore"),
                        getFilters("IntervalIgnore_UNIT"));

                this.groupedType = FilterManager.getBooleanFromDouble(getFilters("AdvancedType"));
                this.groupedMode = FilterManager.getBooleanFromDouble(getFilters("AdvancedMode"));
                DNCActive = FilterManager.getBooleanFromDouble(filters.get("AdvancedEnableDNC"));

                for (TupleType tt : TupleType.values()) {
                    String filterName = FilterManager.getFilterExceptionName(tt);
                    Boolean value = FilterManager.getBooleanFromDouble(filters.get(filterName));
                    filteredTypes.put(tt.getName(), value);
                }
            }

        } else {
            Logger.getLogger(AJDBCStopBasicExtractor.class.getName()).log(Level.SEVERE,
                    "El argumento al AStopBasicExtractor debe ser AJDBCSource");
        }

    }

    protected void setFilters(Map<String, Double> filters) {
        this.filters = filters;
    }

    protected final Double getFilters(String key) {
        return filters.get(key);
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
    public Map<String, List<IRMDStop>> getHiddenData() {
        return hDataMap;
    }

    @Override
    public List<IRMDStop> getDataToExport() {
        return stopsToExport;
    }

    @Override
    public void extractData(Date startTimestamp, Date endTimestamp) throws SQLException, NoMappingException, FieldSourceException {

        // Verificar si los campos han sido mapeados correctamente
        if (fieldSource != null) {
            if (fieldSource.isWrong()) {
                throw new FieldSourceException(Keys.get("Los_campos_a_extraer_desde_la_fuente_de_datos_no_estan_correctamente_configurados"));
            }
        }

        this.endStartTime = endTimestamp;
        rDataMap.clear();

        String start = DATETIME_FORMATTER.format(startTimestamp).replace(".0", "");
        String end = DATETIME_FORMATTER.format(endTimestamp).replace(".0", "");

        String SELECT_STATEMENT = this.buildQuery(start, end);
        log.debug(System.lineSeparator() + "AJDBCStopBasicExtractor: QUERY [" + SELECT_STATEMENT + "]");

        query.initQuery(SELECT_STATEMENT);

        ResultSet resultSet = query.executeQuery(SELECT_STATEMENT);

        while (resultSet.next()) {
            this.loadSourceData(resultSet);
        }

        Date closeDate = Calendar.getInstance().getTime();
        this.cerrarDetencionesAbiertas(closeDate);

    }

    /**
     * Extrae desde la fuente las {@link cl.cgs.rmesdata.transform.core.data.stops.IRMDStop detenciones}
     * que se exportarán al repositorio de detenciones, usando como fecha de cierre
     * el fin del turno actual. Solo se conservan las detenciones exportables.
     *
     * @throws SQLException           Exepción al conectarse a la fuente
     * @throws NoMappingException     Exepción si hay campos faltantes
     * @throws FieldSourceException   Exepción si hay campos erroneos
     */
    public void extractDataToExport() throws SQLException, NoMappingException, FieldSourceException {

        // Verificar si los campos han sido mapeados correctamente
        stopsToExport.clear();
        if (fieldSource != null) {
            if (fieldSource.isWrong()) {
                throw new FieldSourceException(Keys.get("Los_campos_a_extraer_desde_la_fuente_de_datos_no_estan_correctamente_configurados"));
            }
        }

        String SELECT_MAX_CLOSE_DATE = this.buildQueryCloseDate();
        log.debug("QUERY [" + SELECT_MAX_CLOSE_DATE + "]");
        log.info("QUERY [" + SELECT_MAX_CLOSE_DATE + "]");

        query.initQuery(SELECT_MAX_CLOSE_DATE);

        ResultSet resultSetCloseDate = query.executeQuery(SELECT_MAX_CLOSE_DATE);

        Date temp;
        Date maxFechaTermino = calendar.getTime();
        while (resultSetCloseDate.next()) {
            //ACA SE ESTÁ TOMANDO LA FECHA TÉRMINO DE LA ÚLTIMA DETENCIÓN.
            temp = resultSetCloseDate.getTimestamp("fecha_hora_termino");
            if (temp != null) {
                maxFechaTermino = temp;
            }
            //Convertir la fecha a hora real.
            maxFechaTermino = PITimeZoneConverter.convertToReal(maxFechaTermino);
            calendar.setTime(maxFechaTermino);
        }
        //Fijar la hora de cierre sobre la fecha de la última detención
        int hourClose = ShiftUtilities.getCloseHour();
        calendar.set(Calendar.HOUR_OF_DAY, hourClose);
        calendar.set(Calendar.MINUTE, DEFAULT_DATE_MINS);
        calendar.set(Calendar.SECOND, DEFAULT_DATE_SECS);
        maxFechaTermino = calendar.getTime();

        //Se usa como fecha de cierre el fin del turno actual
        maxFechaTermino = PITimeZoneConverter.convertToServer(ShiftUtilities.getCurrentShiftEnd());

        String closeDate = DATETIME_FORMATTER.format(maxFechaTermino).replace(".0", "");

        String SELECT_STATEMENT = this.buildQueryToExport(closeDate);
        log.debug("QUERY [" + SELECT_STATEMENT + "]");
        log.info("QUERY [" + SELECT_STATEMENT + "]");

        query.initQuery(SELECT_STATEMENT);

        ResultSet resultSetToExport = query.executeQuery(SELECT_STATEMENT);

        IRMDStop rData;
        while (resultSetToExport.next()) {
            rData = this.loadSourceDataToExport(resultSetToExport);
            if (rData.isExportableToRepo()) {
                stopsToExport.add(rData);
            }
        }
    }

    @Override
    public void generateCSV() {
        String filename = source.getDescriptorName()
                + " - " + RMDDataManager.getInstance().getChain().getRootSubsystem().getName() + ".CSV";

        if (!filename.isEmpty()) {
            try (FileWriter fw = new FileWriter(filename);
                 BufferedWriter bw = new BufferedWriter(fw);
                 PrintWriter out = new PrintWriter(bw)) {

                String fs = Configuration.getInstance().getFieldSeparator();

                Set<Map.Entry<String, List<IRMDStop>>> entrySet = rDataMap.entrySet();
                Iterator<Map.Entry<String, List<IRMDStop>>> iterator = entrySet.iterator();
                while (iterator.hasNext()) {
                    List<IRMDStop> stops = iterator.next().getValue();
                    if (stops.size() > 0) {
                        Iterator itStops = stops.listIterator();
                        while (itStops.hasNext()) {
                            StringBuilder sb = new StringBuilder();

                            IRMDStop stop = (IRMDStop) itStops.next();

                            String fechaHoraInicio = IRMDStop.dateFormatter.format(stop.getFechaInicioDetencion());
                            String fechaHoraTermino = IRMDStop.dateFormatter.format(stop.getFechaTerminoDetencion());
                            String duracion = CsvNumberFormat.format(DurationUtil.getMillsToHours(stop.getDuracionDetencion()));
                            String codigoEquipo = stop.getCodigoEquipo();
                            fechaHoraInicio.substring(0, 9);
                            fechaHoraInicio.substring(11, 18);
                            fechaHoraTermino.substring(0, 9);
                            fechaHoraTermino.substring(11, 18);
                            String tipo = stop.getTipoDetencion();
                            String sintoma = stop.getSintomaFalla();
                            String modo = stop.getModoFalla();
                            String causa = stop.getCausaFalla();
                            String usuarioUltimaMod = stop.getUsuarioUltimaMod();
                            String fechaHoraUltimaMod = "";
                            String turno = "";
                            if (stop.getFechaUltimaMod() != null) {
                                Date fum = stop.getFechaUltimaMod();
                                fechaHoraUltimaMod = IRMDStop.dateFormatter.format(fum);
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(fum);
                                calendar.set(Calendar.HOUR_OF_DAY, 7);
                                calendar.set(Calendar.MINUTE, 0);
                                calendar.set(Calendar.SECOND, 0);
                                Date inicioTurno = calendar.getTime();
                                calendar.set(Calendar.HOUR_OF_DAY, 19);
                                calendar.set(Calendar.MINUTE, 0);
                                calendar.set(Calendar.SECOND, 0);
                                Date finTurno = calendar.getTime();
                                if (fum.before(inicioTurno) || !fum.before(finTurno)) {
                                    turno = "C";
                                } else {
                                    turno = "A";
                                }
                            }
                            String comentario = stop.getComentario();

                            sb.append(turno).append(fs);
                            sb.append(fechaHoraInicio).append(fs);
                            sb.append(fechaHoraTermino).append(fs);
                            sb.append(duracion).append(fs);
                            sb.append(codigoEquipo).append(fs);
                            sb.append(tipo).append(fs);
                            sb.append(sintoma).append(fs);
                            sb.append(modo).append(fs);
                            sb.append(causa).append(fs);
                            sb.append(usuarioUltimaMod).append(fs);
                            sb.append(fechaHoraUltimaMod).append(fs);
                            sb.append(comentario).append(fs);
                            out.println(sb.toString());

                        }
                    }
                }
                out.close();
            } catch (IOException e) {
                Logger.getLogger(AJDBCStopBasicExtractor.class.getName()).log(Level.SEVERE, Keys.get("Error_al_exportar_archivo") + e.getMessage(), e);
            }
        } else {
            log.debug(Keys.get("Sin_detenciones_para_exportar"));
        }
    }

    /**
     * Dado el mapa de detenciones obtenidas de la fuente en un tiempo definido,
     * este método cierra todas las detenciones que hayan quedado abiertas
     * por el simple hecho de no ocurrir otra detención "posterior" a la actual,
     * fijando a la fecha de término como el fin del turno de la fecha dada.
     *
     * @param endTimestamp Fecha de referencia para el cierre
     */
    public void cerrarDetencionesAbiertas(Date endTimestamp) {
        for (String entry : rDataMap.keySet()) {
            List<IRMDStop> stops = rDataMap.get(entry);
            for (int i = 0; i < stops.size(); i++) {
                if (stops.get(i).getFechaTerminoDetencion() != null
                        && stops.get(i).getDuracionDetencion() != 0
                        || (i == stops.size() - 1)) {
                    if (stops.get(i).getFechaTerminoDetencion() == null
                            || stops.get(i).getDuracionDetencion() == 0) {
                        stops.get(i).setFechaTerminoDetencion(ShiftUtilities.getShiftEnd(endTimestamp));
                        Long dur = ARMDStop.getRealDuration(stops.get(i).getFechaInicioDetencion(),
                                stops.get(i).getFechaTerminoDetencion());
                        stops.get(i).setDuracionDetencion(dur);
                        stops.get(i).setAbierta(true);
                    }
                } else {
                    boolean trueOpenStop = true;
                    for (int j = i + 1; j < stops.size(); j++) {
                        if (stops.get(j).isActiva()) {
                            trueOpenStop = false;
                        }
                    }
                    if (trueOpenStop) {
                        stops.get(i).setFechaTerminoDetencion(ShiftUtilities.getShiftEnd(endTimestamp));
                        Long dur = ARMDStop.getRealDuration(stops.get(i).getFechaInicioDetencion(),
                                stops.get(i).getFechaTerminoDetencion());
                        stops.get(i).setDuracionDetencion(dur);
                        stops.get(i).setAbierta(true);
                    }
                }
            }
        }
    }

    protected boolean isGroupedDetention(IRMDStop previous, IRMDStop next) {

        if (previous != null) {
            //  Si son distintos códigos de equipo no se agrupan
            if (!previous.getCodigoEquipo().equals(next.getCodigoEquipo())) {
                return false;
            }

            boolean isGroupedByTime = false; // por intervalo de tiempo por defecto.
            boolean isGroupedByType = false; // por tipo de detención por defecto.
            boolean isGroupedByMode = false; // por modo de falla por defecto.

            //  Si la detención previa fue una detención abierta, no se agrupa.
            if (previous.getFechaTerminoDetencion() == null) {
                return false;
            }

            // Tiempo entre una detención y otra.
            Date termino = previous.getFechaTerminoDetencion();
            Date inicio = next.getFechaInicioDetencion();
            double duracion = ARMDStop.getRealDuration(termino, inicio);

            isGroupedByTime = duracion >= 0 && duracion < minValueGrouped;

            if (this.groupedType) {
                // Agrupar por tipo de detención.
                isGroupedByType = previous.getTipoDetencion().equals(next.getTipoDetencion());
                if (this.groupedMode) {
                    // Agrupar por modo de falla
                    isGroupedByMode = previous.getModoFalla().equals(next.getModoFalla());
                    return (isGroupedByTime && isGroupedByType && isGroupedByMode);
                } else {
                    return (isGroupedByTime && isGroupedByType);
                }
            } else {
                return isGroupedByTime;
            }
        }

        return false;
    }

    /**
     * Dada una {@link IRMDStop detención} obtenida de la fuente, si esta no cumple
     * con los filtros parametrizados para incluirse en el análisis
     * (basado completamente en la duración de la detención), este método retornará
     * TRUE, en caso contrario devuelve FALSE.
     *
     * @param current La actual detención.
     * @return Booleano indicando si se incluye o no al análisis.
     */
    protected boolean isFilteredDetention(IRMDStop current) {

        Long duracion = current.getDuracionDetencion();

        // Para evitar detenciones aun abiertas:
        if (current.getFechaTerminoDetencion() == null) {
            return false;
        }

        // Para descartar aquellos tipos de detenciones que por parametrización
        // no forman parte del análisis.
        if (filteredTypes.get(current.getTipoDetencion()) != null) {
            if (filteredTypes.get(current.getTipoDetencion()) == false) {
                return false;
            }
        }

        return ((1000 > duracion || duracion < this.minValueFilter) && (duracion != 0));
    }

    protected boolean isFinalFilteredDetention(IRMDStop current) {

        // Para evitar detenciones aun abiertas:
        if (current.getFechaTerminoDetencion() == null) {
            return false;
        }

        if (filteredTypes.get(current.getTipoDetencion()) != null) {
            if (filteredTypes.get(current.getTipoDetencion()) == false) {
                return false;
            }
        }

        Long duracion = current.getDuracionDetencion();

        return ((duracion < minValueFilter2) && !this.isIgnored(current));
    }

    protected boolean isIgnored(IRMDStop current) {

        if (current.getDuracionDetencion() < this.minValueIgnore && !current.isAbierta()) {
            return true;
        }
        return false;
    }

    /**
     * Dado un tiempo inicial y un tiempo final, retorna el string con el query para extraer
     * todas las detenciones desde la fuente entre dicho tiempos.
     *
     * @param start Fecha de inicio de la consulta de extracción
     * @param end   Fecha de término de la consulta de extracción
     * @return El query en String.
     * @throws NoMappingException Exepción si hay campos faltantes
     */
    public abstract String buildQuery(String start, String end) throws NoMappingException;

    public abstract String buildQueryToExport(String closeDate) throws NoMappingException ;

    /**
     * Retorna el query para obtener la fecha de término de las detenciones
     * ingresadas al repositorio.
     *
     * @return El query en String.
     * @throws NoMappingException Exepción si hay campos faltantes
     */
    public abstract String buildQueryCloseDate() throws NoMappingException;

    /**
     * Dado un {@link ResultSet} obtenido de la fuente, este método monta la detención
     * al mapa de detenciones {@link cl.cgs.rmesdata.transform.core.data.stops.IRMDStop IRMDStop}.
     *
     * @param resultSet El resultado de una query JDBC.
     * @throws SQLException Exepción al leer el resultado desde la fuente.
     */
    public abstract void loadSourceData(ResultSet resultSet) throws SQLException;

    /**
     * Dado un resultado de una query JDBC, este método monta la detención
     * {@link cl.cgs.rmesdata.transform.core.data.stops.IRMDStop IRMDStop} obtenida desde la fuente.
     *
     * @param resultSet El resultado de una query JDBC.
     * @return La nueva detención.
     * @throws SQLException Exepción al leer el resultado desde la fuente.
     */
    public abstract IRMDStop loadSourceDataToExport(ResultSet resultSet) throws SQLException;
}
