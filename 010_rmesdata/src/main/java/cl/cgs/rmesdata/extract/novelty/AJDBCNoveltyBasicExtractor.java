package cl.cgs.rmesdata.extract.novelty;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQuery;
import cl.cgs.rmesdata.datasource.base.source.AJDBCSource;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyPropertiesManager;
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
 * This skeleton class defines the behaviour of an extractor class designed to work with a JDBC source
 * to extract novelty data from a database.
 * <p>
 * Hijos de esta clase se deben preocupar de construir dinamicamente las queries a la fuente de datos.
 * <p>
 */
public abstract class AJDBCNoveltyBasicExtractor implements INoveltyExtractor {

    private static final PluginLogger log = PluginServices.getLogger(AJDBCNoveltyBasicExtractor.class);

    protected final String SCHEMA_NAME = NoveltyPropertiesManager.getValue(this.getSourceCode(), "NOVELTY_SCHEMA_NAME");
    protected final String TABLE_NAME = NoveltyPropertiesManager.getValue(this.getSourceCode(), "NOVELTY_TABLE_NAME");
    protected final String FIELD_FECHA_INICIO = NoveltyPropertiesManager.getValue(this.getSourceCode(), "NOVELTY_FIELD_FECHA_INICIO");
    protected final String FIELD_CODIGO_EQUIPO = NoveltyPropertiesManager.getValue(this.getSourceCode(), "NOVELTY_FIELD_CODIGO_EQUIPO");
    protected final String FIELD_COSTO = NoveltyPropertiesManager.getValue(this.getSourceCode(), "NOVELTY_FIELD_COSTO");
    protected final String FIELD_TIPO = NoveltyPropertiesManager.getValue(this.getSourceCode(), "NOVELTY_FIELD_TIPO");
    protected final String FIELD_SINTOMA = NoveltyPropertiesManager.getValue(this.getSourceCode(), "NOVELTY_FIELD_SINTOMA");
    protected final String FIELD_MODO = NoveltyPropertiesManager.getValue(this.getSourceCode(), "NOVELTY_FIELD_MODO");
    protected final String FIELD_CAUSA = NoveltyPropertiesManager.getValue(this.getSourceCode(), "NOVELTY_FIELD_CAUSA");
    protected final String FIELD_ORDEN = NoveltyPropertiesManager.getValue(this.getSourceCode(), "NOVELTY_FIELD_ORDEN");
    protected final String FIELD_AVISO = NoveltyPropertiesManager.getValue(this.getSourceCode(), "NOVELTY_FIELD_AVISO");
    protected final String FIELD_ENVIAR_AVISO = NoveltyPropertiesManager.getValue(this.getSourceCode(), "NOVELTY_FIELD_ENVIAR_AVISO");
    protected final String FIELD_USUARIO_ULTIMA_MOD = NoveltyPropertiesManager.getValue(this.getSourceCode(), "NOVELTY_FIELD_USUARIO_ULTIMA_MOD");
    protected final String FIELD_FECHA_ULTIMA_MOD = NoveltyPropertiesManager.getValue(this.getSourceCode(), "NOVELTY_FIELD_FECHA_ULTIMA_MOD");
    protected final String FIELD_COMENTARIO = NoveltyPropertiesManager.getValue(this.getSourceCode(), "NOVELTY_FIELD_COMENTARIO");
    protected final String FIELD_VALIDAR = NoveltyPropertiesManager.getValue(this.getSourceCode(), "NOVELTY_FIELD_VALIDAR");
    protected final String FIELD_ACTIVA = NoveltyPropertiesManager.getValue(this.getSourceCode(), "NOVELTY_FIELD_ACTIVA");

    protected final SimpleDateFormat DATETIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    protected final int DATETIME_LENGTH = 19;

    protected ISource source;
    protected List<RMDSubsystem> subsystems;
    protected FieldSource fieldSource;
    protected NoveltyPropertiesManager properties;
    protected JDBCQuery query;
    protected Date endStartTime;
    protected String tagListString;
    protected Map<String, List<IRMDNovelty>> rDataMap;
    protected List<IRMDNovelty> noveltysToExport;

    protected Calendar calendar;
    protected Integer DEFAULT_DATE_MINS = 0;
    protected Integer DEFAULT_DATE_SECS = 0;

    /**
     * Se debe crear un extractor de datos de novedades por cada fuente que utilize
     *
     * @param source
     * @param subsystems
     * @param fieldSource
     */
    public AJDBCNoveltyBasicExtractor(ISource source, List<RMDSubsystem> subsystems, FieldSource fieldSource) {
        this.source = source;
        this.fieldSource = fieldSource;
        this.subsystems = subsystems;
        this.properties = new NoveltyPropertiesManager(this.getSourceCode());
        calendar = Calendar.getInstance();
        this.noveltysToExport = new ArrayList<>();

        if (source instanceof AJDBCSource) {
            AJDBCSource jdbcSource = (AJDBCSource) source;
            this.query = new JDBCQuery(jdbcSource.getConnection());
            this.rDataMap = new HashMap<>();
        } else {
            Logger.getLogger(AJDBCNoveltyBasicExtractor.class.getName()).log(Level.SEVERE, "El argumento al AStopBasicExtractor debe ser AJDBCSource");
        }
    }

    @Override
    public ISource getSource() {
        return source;
    }

    @Override
    public void setSource(ISource dataSource) {
        this.source = dataSource;
    }

    @Override
    public Map<String, List<IRMDNovelty>> getData() {
        return this.rDataMap;
    }
    
    @Override
    public List<IRMDNovelty> getDataToExport() {
        return this.noveltysToExport;
    }

    /**
     * Construye y lanza el query que trae datos desde la fuente de datos
     * configurada.
     *
     * @param startTimestamp
     * @param endTimestamp
     * @throws SQLException Error al obtener datos de la base de datos.
     * @throws NoMappingException El LabelMapping no encuentra un elemento para
     * el tipo de fuente usado.
     */
    @Override
    public void extractData(Date startTimestamp, Date endTimestamp) throws SQLException, NoMappingException, FieldSourceException {
        // Si la fuente esta definida y esta mal, entonces mostrar excepcion
        if (this.fieldSource != null) {
            if (this.fieldSource.isWrong()) {
                throw new FieldSourceException(
                        Keys.get("Los_campos_a_extraer_desde_la_fuente_de_datos_no_estan_correctamente_configurados"));
            }
        }

        this.endStartTime = endTimestamp;
        // Se limpia el resultado de la extraccion anterior.
        rDataMap.clear();

        // Obtener fechas en formato "SQL" para ingresarlas al QUERY
        String start = DATETIME_FORMATTER.format(startTimestamp).replace(".0", "");
        String end = DATETIME_FORMATTER.format(endTimestamp).replace(".0", "");

        String SELECT_STATEMENT = buildQuery(start, end);
        log.debug("QUERY [" + SELECT_STATEMENT + "]");
        query.initQuery(SELECT_STATEMENT);
        ResultSet resultSet = query.executeQuery(SELECT_STATEMENT);

        while (resultSet.next()) {
            loadSourceData(resultSet);
        }
    }

    /**
     * Genera un archivo CSV con los datos extraídos
     */
    @Override
    public void generateCSV() {
        // Genera el nombre del archivo con el nombre de la fuente de datos
        // y el nombre del subsistema raiz
        String filename = this.source.getDescriptorName() + " - " + RMDDataManager.getInstance().getChain().getRootSubsystem().getName() +".CSV";
        if (!filename.isEmpty()) {
            try (FileWriter fw = new FileWriter(filename);
                    BufferedWriter bw = new BufferedWriter(fw);
                    PrintWriter out = new PrintWriter(bw)) {
                // Imprime el CSV
                // Lee el delimitador de la configuracion
                String fs = Configuration.getInstance().getFieldSeparator();
                
                Set<Map.Entry<String, List<IRMDNovelty>>> entrySet = this.rDataMap.entrySet();
                Iterator<Map.Entry<String, List<IRMDNovelty>>> iterator = entrySet.iterator();
                while (iterator.hasNext()) {
                    List<IRMDNovelty> noveltys = iterator.next().getValue();

                    if (noveltys.size() > 0) {
                        // Escribe cada fila de la lista
                        Iterator itNovelty = noveltys.listIterator();
                        while (itNovelty.hasNext()) {
                            StringBuilder sb = new StringBuilder();
                            IRMDNovelty novelty = (IRMDNovelty) itNovelty.next();
                            String fechaHoraInicio = IRMDNovelty.dateFormatter.format(novelty.getFechaInicio());
                            String codigoEquipo = novelty.getCodigoEquipo();
                            String fecha = fechaHoraInicio.substring(0, 9);
                            String hora = fechaHoraInicio.substring(11, 18);
                            String tipo = novelty.getTipo();
                            String sintoma = novelty.getSintoma();
                            String modo = novelty.getModo();
                            String causa = novelty.getCausa();
                            String usuarioUltimaMod = novelty.getUsuarioUltimaMod();
                            String fechaHoraUltimaMod = "";
                            String turno = "";

                            // Si hay fecha de ultima modificacion, la formatea y determina el turno
                            if (novelty.getFechaUltimaMod() != null) {
                                Date fum = novelty.getFechaUltimaMod();
                                fechaHoraUltimaMod = IRMDStop.dateFormatter.format(fum);
                                
                                // Crea un objeto calendar para luego determinar en que turno cae la fechaUltimaModificacion
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(fum);
                                
                                // Fecha con hora 7:00 AM (Inicio del turno del dia)
                                calendar.set(Calendar.HOUR_OF_DAY, 7);
                                calendar.set(Calendar.MINUTE, 0);
                                calendar.set(Calendar.SECOND, 0);
                                Date inicioTurno = calendar.getTime();

                                // Fecha con hora 19:00 PM (Final del turno del dia)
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

                            String comentario = novelty.getComentario();

                            sb.append(turno);
                            sb.append(fs);
                            sb.append(fechaHoraInicio);
                            sb.append(fs);
                            sb.append(codigoEquipo);
                            sb.append(fs);
                            sb.append(tipo);
                            sb.append(fs);
                            sb.append(sintoma);
                            sb.append(fs);
                            sb.append(modo);
                            sb.append(fs);
                            sb.append(causa);
                            sb.append(fs);
                            sb.append(usuarioUltimaMod);
                            sb.append(fs);
                            sb.append(fechaHoraUltimaMod);
                            sb.append(fs);
                            sb.append(comentario);
                            sb.append(fs);

                            out.println(sb.toString());
                        }
                    }

                }

                out.close();
            } catch (IOException e) {
                Logger.getLogger(AJDBCNoveltyBasicExtractor.class.getName()).log(Level.SEVERE, Keys.get("Error_al_exportar_archivo") + e.getMessage(), e);
            }
        } else {
            log.debug(Keys.get("Sin_detenciones_para_exportar"));
        }
    }

    /**
     * Construye y lanza el query que trae los datos a exportar desde la fuente
     * de datos configurada.
     *
     * @throws SQLException Error al obtener datos de la base de datos.
     * @throws NoMappingException El LabelMapping no encuentra un elemento para
     * el tipo de fuente usado.
     */
    public void extractDataToExport() throws SQLException, NoMappingException, FieldSourceException {
        // Se limpia el resultado de la extraccion anterior.
        noveltysToExport.clear();

        // Si la fuente esta definida y esta mal, entonces mostrar excepcion
        if (this.fieldSource != null) {
            if (this.fieldSource.isWrong()) {
                throw new FieldSourceException(
                        Keys.get("Los_campos_a_extraer_desde_la_fuente_de_datos_no_estan_correctamente_configurados"));
            }
        }

        // Consulta la fecha del ultimo cierre
        String SELECT_MAX_CLOSE_DATE = buildQueryCloseDate();
        log.debug("QUERY [" + SELECT_MAX_CLOSE_DATE + "]");
        query.initQuery(SELECT_MAX_CLOSE_DATE);
        ResultSet resultSetCloseDate = query.executeQuery(SELECT_MAX_CLOSE_DATE);

        // Fecha base
        Date maxFechaTermino = calendar.getTime();
        while (resultSetCloseDate.next()) {
            // Toma la fecha de la fila si no es nula
            Date fechaTermino = resultSetCloseDate.getTimestamp("fecha_inicio");
            if (fechaTermino != null) {
                maxFechaTermino = fechaTermino;
            }
            calendar.setTime(maxFechaTermino);
        }

        // Establece la hora del cierre segun el ultimo turno cerrado
        int hourClose = ShiftUtilities.getCloseHour();
        calendar.set(Calendar.HOUR_OF_DAY, hourClose);
        calendar.set(Calendar.MINUTE, DEFAULT_DATE_MINS);
        calendar.set(Calendar.SECOND, DEFAULT_DATE_SECS);
        
        maxFechaTermino = calendar.getTime();
        String closeDate = DATETIME_FORMATTER.format(maxFechaTermino).replace(".0", "");

        String SELECT_STATEMENT = buildQueryToExport(closeDate);

        log.debug("QUERY [" + SELECT_STATEMENT + "]");
        query.initQuery(SELECT_STATEMENT);
        ResultSet resultSetToExport = query.executeQuery(SELECT_STATEMENT);

        while (resultSetToExport.next()) {
            IRMDNovelty rData = loadSourceDataToExport(resultSetToExport);
            if (rData.isExportableToRepo()) {
            noveltysToExport.add(rData);
            }
        }
    }

    /**
     * This method is in charge of formatting the query to a specific source,
     * considering variables as the defined lables (mapping).
     *
     * @param start Datetime inicial
     * @param end Datetime final
     * @return SQL string query for IRMDSource
     * @throws cl.cgs.rmesdata.transform.exception.NoMappingException
     */
    public abstract String buildQuery(String start, String end) throws NoMappingException;

    /**
     * This method is in charge of formatting the query to a specific source,
     * considering variables as the defined lables (mapping).
     *
     * @param closeDate Fecha con la que se cierra la fecha en las tablas
     * @return SQL string query for IRMDSource
     * @throws cl.cgs.rmesdata.transform.exception.NoMappingException
     */
    public abstract String buildQueryToExport(String closeDate) throws NoMappingException;
    

    /**
     * This method is in charge of formatting the query to get the last closed
     * novelty
     *
     * @return SQL string query for IRMDSource
     * @throws cl.cgs.rmesdata.transform.exception.NoMappingException
     */
    public abstract String buildQueryCloseDate() throws NoMappingException;
    
    /**
     * This method knows how to extract data for an object specification.
     *
     * @param resultSet Source resultset object with all data.
     * @throws SQLException
     */
    public abstract void loadSourceData(ResultSet resultSet) throws SQLException;
    
        /**
     * This method knows how to extract data for an object specification.
     *
     * @param resultSet Source resultset object with all data.
     * @throws SQLException
     * @return 
     */
    public abstract IRMDNovelty loadSourceDataToExport(ResultSet resultSet) throws SQLException;


}
