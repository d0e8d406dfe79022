package cl.cgs.rmesdata.datasource.csv.stops;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.DurationUtil;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.date.DateFormatRmes;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.csv.CSVSource;
import cl.cgs.rmesdata.extract.stops.IStopBasicExtractor;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.data.stops.ARMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.RMDStop;
import cl.cgs.rmesdata.transform.core.manager.FilterManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.preferences.base.CodeMapping;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extractor de detenciones desde un archivo CSV.
 */
public class CSVStopBasicExtractor implements IStopBasicExtractor {

    private final static PluginLogger LOG = PluginServices.getLogger(CSVStopBasicExtractor.class);
    protected final int DATETIME_LENGTH = 19;
    protected CSVSource source;
    protected Map<String, Double> filters;
    protected List<RMDSubsystem> subsystems;
    protected FieldSource fieldSource;
    protected StopPropertiesManager properties;
    protected Double minValueFilter = 0.0;
    protected Double minValueGrouped = 0.0;
    protected Double minValueFilter2 = 0.0;
    protected Date endStartTime;
    protected String tagListString;

    //El primer mapa es el bueno
    protected Map<String, List<IRMDStop>> rDataMap;
    protected Map<String, List<IRMDStop>> hDataMap;

    private IRMDStop previous = null;

    private final int INDEX_FECHA_INICIO = 0;
    private final int INDEX_HORA_INICIO = 1;
    private final int INDEX_DURACION = 2;
    private final int INDEX_TIPO = 3;
    private final int INDEX_GPLAN = 4;
    private final int INDEX_COSTO = 5;
    private final int INDEX_CODIGO = 6;
    private final int INDEX_SINTOMA = 7;
    private final int INDEX_MODO = 8;
    private final int INDEX_CAUSA = 9;
    private final int INDEX_IMPACTO = 10;
    private final int INDEX_ORDEN = 11;
    private final int INDEX_DETIENE_SISTEMA = 12;

    private final int TOTAL_FIELDS = 13;

    public CSVStopBasicExtractor(final ISource dataSource, final List<RMDSubsystem> subsystems, final Map<String, Double> filters, final FieldSource fieldSource) {
        this.source = (CSVSource) dataSource;
        this.fieldSource = fieldSource;
        this.subsystems = subsystems;
        this.filters = filters;
        this.properties = new StopPropertiesManager(getSourceCode());
        this.rDataMap = new HashMap<>();
        this.hDataMap = new HashMap<>();

        if (filters.size() > 0) {
            this.minValueFilter = FilterManager.getMillsFromDouble(this.getFilters("IntervalStopFilterTO"), this.getFilters("IntervalStopFilterUNIT"));
            this.minValueGrouped = FilterManager.getMillsFromDouble(this.getFilters("IntervalStopGroup"), this.getFilters("IntervalStopGroupUNIT"));
            this.minValueFilter2 = FilterManager.getMillsFromDouble(this.getFilters("IntervalStopFilter2TO"), this.getFilters("IntervalStopFilter2UNIT"));
        }
    }

    @Override
    public int getSourceCode() {
        return 7;
    }

    /**
     * Establece DataMap con datos entregados en el argumento.
     * 
     * @param stopMap Datos con los que poblar el Map.
     */
    @Override
    public void setData(final Map<String, List<IRMDStop>> stopMap) {
        this.rDataMap = stopMap;
    }

    /**
     * Extrae del map de filtros el valor Double bajo la llave especificada.
     * 
     * @param key Llave del objeto a extraer.
     * @return Objeto extraido del map en forma de Double.
     */
    protected final Double getFilters(final String key) {
        return filters.get(key);
    }

    /**
     * @return Objeto CsvSource utilizado para obtener los datos.
     */
    @Override
    public ISource getSource() {
        return this.source;
    }

    /**
     * Establece el valor de fuente de datos leida por el extractor.
     *
     * @param source Source.
     */
    @Override
    public final void setSource(final ISource source) {
        this.source = (CSVSource) source;
    }

    /**
     * @return DataMap.
     */
    @Override
    public Map<String, List<IRMDStop>> getData() {
        return this.rDataMap;
    }

    /**
     * Extrae datos de CSV recibido.
     * 
     * @param startTimestamp Fecha de inicio de muestreo horario.
     * @param endTimestamp Fecha de termino de muestreo horario.
     * @throws SQLException 
     */
    @Override
    public void extractData(Date startTimestamp, Date endTimestamp) throws SQLException, NoMappingException, FieldSourceException {
        //Ruta del archivo utilizado
        String csvFile = this.source.getFileName();
        BufferedReader br = null;
        String line = "";
        String cvsSplitBy = ";";

        try {
            br = new BufferedReader(new FileReader(csvFile));

            /*
             * Los fields usados se leen en este orden: (0) Fecha Inicio (1) Hora
             * Inicio (2) Duracion (3) Tipo (4) G/Plan (5) Costo (6) Código (7)
             * Síntoma (8) Modo (9) Causa (10) Impacto (11) Orden (12) Detiene
             * Sistema
             *
             * TOTAL DE CAMPOS ANTERIORES : 13 campos
             */
            while ((line = br.readLine()) != null) {
                String[] fields = line.split(cvsSplitBy, -1);

                if (fields.length == TOTAL_FIELDS) {
                    //Fecha
                    String fechaInicioStr = fields[INDEX_FECHA_INICIO] + ", " + fields[INDEX_HORA_INICIO];
                    Date fechaInicio = DateFormatRmes.getInstance().parse(fechaInicioStr);

                    Date today = new Date();
                    if (fechaInicio.after(today)) {
                        LOG.error("FECHA FUTURA ");
                        LOG.error("fechaInicioStr: " + fechaInicioStr);
                        LOG.error("fechaInicio: " + fechaInicio);
                    }

                    //Duracion
                    Long duracion = DurationUtil.getHoursToMillis(Double.parseDouble(fields[INDEX_DURACION].replace(",", ".")));
                    Date fechaTermino = new Date(fechaInicio.getTime() + duracion);

                    //La primera condicion verifica que la detencion ocurrió antes de
                    //que empezara el turno, (llega al comienzo del turno).
                    //La segunda procesa las detenciones que comienzan durante el turno.
                    if (fechaInicio.before(startTimestamp) && fechaTermino.after(startTimestamp) ||
                            (fechaInicio.after(startTimestamp) && fechaInicio.before(endTimestamp))) {

                        String codigoEquipo = null;
                        Double costo = 0.0;
                        String tipoDetencion = Keys.NO_CONFIGURADO;
                        String sintoma = Keys.NO_CONFIGURADO;
                        String modo = Keys.NO_CONFIGURADO;
                        String causa = Keys.NO_CONFIGURADO;
                        String orden = Keys.NO_CONFIGURADO;
                        Boolean detieneSistema = true;

                        //CODIGO
                        String codigo = fields[INDEX_CODIGO];
                        //Obtenemos el equipo del mapa del nivel actual.
                        codigoEquipo = CodeMapping.findAndTranslateStopCode(subsystems, codigo, 7, 0);

                        //En el caso de que no lo haya encontrado, escogemos del RMD
                        if (codigoEquipo == null) {
                            codigoEquipo = CodeMapping.findAndTranslateStopCode(subsystems, codigo, 0, 0);
                        }

                        //Salta el registro si no pudo encontrar el código.
                        if (codigoEquipo != null) {
                            //Lee solo los campos configurados en la fuente.
                            for (int i : fieldSource.getFields()) {
                                //Tipo (concatenado con G/Plan si este no es "D")
                                if (i == StopModeManager.getIndexFromKey("Tipo")) {
                                    String tipo = fields[INDEX_TIPO];
                                    String gplan = fields[INDEX_GPLAN];
                                    if (!gplan.equals("D")) {
                                        tipoDetencion = tipo + gplan;
                                    } else {
                                        tipoDetencion = tipo;
                                    }
                                } //Costo
                                else if (i == StopModeManager.getIndexFromKey("Costo")) {
                                    costo = Double.parseDouble(fields[INDEX_COSTO].replace(",", "."));
                                } //Sintoma
                                else if (i == StopModeManager.getIndexFromKey("S\u00edntoma")) {
                                    sintoma = fields[INDEX_SINTOMA];
                                } //Modo
                                else if (i == StopModeManager.getIndexFromKey("Modo")) {
                                    modo = fields[INDEX_MODO];
                                } //Causa
                                else if (i == StopModeManager.getIndexFromKey("Causa")) {
                                    causa = fields[INDEX_CAUSA];
                                } //Orden
                                else if (i == StopModeManager.getIndexFromKey("Orden")) {
                                    orden = fields[INDEX_ORDEN];
                                } //Detiene Sistema
                                else if (i == StopModeManager.getIndexFromKey("Detiene Sistema")) {
                                    detieneSistema = Boolean.parseBoolean(fields[INDEX_DETIENE_SISTEMA]);
                                }
                            }

                            //Creacion del RMDStop con los datos obtenidos.
                            final IRMDStop rData = new RMDStop();
                            rData.setFechaInicioDetencion(fechaInicio);
                            rData.setDuracionDetencion(duracion);
                            rData.setFechaTerminoDetencion(fechaTermino);
                            rData.setCodigoEquipo(codigoEquipo);
                            rData.setTipoDetencion(tipoDetencion);
                            rData.setCostoDetencion(costo);
                            if (!sintoma.equals("-1")) {
                                rData.setSintomaFalla(sintoma);
                            }
                            if (!modo.equals("-1")) {
                                rData.setModoFalla(modo);
                            }
                            if (!causa.equals("-1")) {
                                rData.setCausaFalla(causa);
                            }
                            if (!orden.equals("-1")) {
                                rData.setOrden(orden);
                            }
                            rData.setDetieneSistema(detieneSistema);
                            rData.generarCodigoDetencion();
                            if (previous != null) {
                                LOG.debug(IRMDStop.dateFormatter.format(previous.getFechaInicioDetencion()) + "\t" + previous.getCodigoEquipo());
                            }
                            
                            // Agrega Rdata a rDataMap para procesamiento normal.
                            if (!this.isFilteredDetention(rData)) {
                                boolean grouped = false;

                                if (!this.isGroupedDetention(previous, rData)) {
                                    if (!this.isFinalFilteredDetention(rData)) {
                                        List<IRMDStop> rDataList = this.rDataMap.get(codigoEquipo);

                                        if (rDataList == null) {
                                            rDataList = new ArrayList<>();
                                            this.rDataMap.put(codigoEquipo, rDataList);
                                        }

                                        rDataList.add(rData);
                                    }
                                } else {


                                    //Hallar duracion.
                                    previous.setFechaTerminoDetencion(rData.getFechaTerminoDetencion());

                                    Date fechaInicioPrev = previous.getFechaInicioDetencion();
                                    Date fechaTerminoPrev = previous.getFechaTerminoDetencion();

                                    Long diff = ARMDStop.getRealDuration(fechaInicioPrev, fechaTerminoPrev);

                                    previous.setDuracionDetencion(diff);
                                    grouped = true;
                                }
                                if (!grouped) {
                                    previous = rData;
                                }
                            } // Agrega Rdata a hmap para no procesar.
                            else {
                                boolean grouped = false;

                                if (!this.isGroupedDetention(previous, rData)) {
                                    if (!this.isFinalFilteredDetention(rData)) {
                                        List<IRMDStop> hDataList = this.hDataMap.get(codigoEquipo);

                                        if (hDataList == null) {
                                            hDataList = new ArrayList<>();
                                            this.hDataMap.put(codigoEquipo, hDataList);
                                        }
                                        hDataList.add(rData);
                                    }
                                } else {
                                    //Hallar duracion.
                                    previous.setFechaTerminoDetencion(rData.getFechaTerminoDetencion());

                                    Date fechaInicioPrev = previous.getFechaInicioDetencion();
                                    Date fechaTerminoPrev = previous.getFechaTerminoDetencion();

                                    Long diff = ARMDStop.getRealDuration(fechaInicioPrev, fechaTerminoPrev);

                                    previous.setDuracionDetencion(diff);
                                    grouped = true;
                                }
                                if (!grouped) {
                                    previous = rData;
                                }
                            }

                        } else {
                            LOG.warn(codigo + "No Encontrado");
                        }

                    }
                }
            }

        } catch (Exception e) {
            LOG.error(e);
            throw new SQLException(e.getMessage(), e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    LOG.error(e);
                }
            }
        }
    }

    /**
     * Sin implementación.
     */
    @Override
    public void generateCSV() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Verifica si la detencion supera el rango valido permitido para ser
     * registrado.
     * 
     * @param current Detencion master a verificar
     * @return true si la detencion esta fuera de rango, false en caso contrario.
     */
    protected boolean isFilteredDetention(IRMDStop current) {
        if (current.getFechaTerminoDetencion() == null) {
            return false;
        }

        Long duracion = current.getDuracionDetencion();

        return (1000L > duracion || duracion.longValue() < this.minValueFilter)
                && duracion.longValue() != 0L;
    }

    /**
     * Igual que isFilteredDetention, pero usando el segundo filtro de duracion.
     */
    protected boolean isFinalFilteredDetention(IRMDStop current) {
        if (current.getFechaTerminoDetencion() == null) {
            return false;
        }

        Long duracion = current.getDuracionDetencion();

        return (1000L > duracion || duracion.longValue() < this.minValueFilter2)
                && duracion.longValue() != 0L;
    }

    /**
     * Verifica si la detencion previa esta agrupada o no con una siguiente.
     * 
     * @param previous Detencion previa
     * @param next Detencion siguiente.
     * @return true si estan agrupadas, false en caso contrario.
     */
    protected boolean isGroupedDetention(IRMDStop previous, IRMDStop next) {
        if (previous == null
                || !previous.getCodigoEquipo().equals(next.getCodigoEquipo())) {
            return false;
        }
        if (previous.getFechaTerminoDetencion() == null) {
            return false;
        }
        Date termino = previous.getFechaTerminoDetencion();
        Date inicio = next.getFechaInicioDetencion();
        double duracion = ARMDStop.getRealDuration(termino, inicio);
        return duracion >= 0 && duracion < this.minValueGrouped;
    }

    /**
     * Sin implementación
     */
    @Override
    public List<IRMDStop> getDataToExport() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Retorna los datos ocultos de la extracción.
     * @return hDataMap
     */
    @Override
    public Map<String, List<IRMDStop>> getHiddenData() {
        return this.hDataMap;
    }
}
