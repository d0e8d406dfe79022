/*
 * Builds a report of equipment detentions for Spence plants over a time window and returns each
 * stored detention as a DTO with formatted fields. Callers first turn day text into a start/end
 * pair with loadDates, then call create, which runs createImpl: it validates the interval, loads
 * each plant's DLF tree with loadDlfsAndVerify, and loads the stored detentions grouped by
 * equipment nick with loadWarehouse. SpenceVisitor then attaches each tree node's detentions and
 * rejects overlaps, and SpenceProcessor runs on trees that received any. The warehouse map and the
 * node lists hold the same SpenceTuple objects, so the report built afterwards sees whatever was
 * set on them during processing.
 */
package cl.cgs.engine.ejb.local.services.apiDetentions.report;

import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.interfaces.IRepositorioLocal;
import cl.cgs.engine.ejb.local.services.onlinekpi.OnlineKpiException;
import cl.cgs.engine.ejb.local.services.onlinekpi.kpi.OnlineKpiExceptionRt;
import cl.cgs.engine.ejb.util.exception.SutilException;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.controller.dao.PlantasDao;
import cl.cgs.engine.jpa.controller.dao.TsdtfDetencionDao;
import cl.cgs.engine.jpa.controller.dao.TsrmesCatgoMdfDao;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.engine.transportadores.SpenceDetentionDtoApi;
import cl.cgs.engine.transportadores.SpenceDetentionDtoDb;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.manager.RmesDateManager;
import cl.cgs.rmes.historicCore.IMesNodeVisitor;
import cl.cgs.rmes.historicCore.IntervalFactory;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmes.server.spence.SpenceDlf;
import cl.cgs.rmes.server.spence.SpenceNode;
import cl.cgs.rmes.server.spence.SpenceProcessor;
import cl.cgs.rmes.server.spence.SpenceProcessorException;
import cl.cgs.rmes.server.spence.SpenceTuple;
import cl.cgs.rmes.server.spence.SpenceUtils;
import cl.cgs.rmes.utilities.IntervalRuntimeException;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.ejb.EJB;
import javax.ejb.Stateless;

/**
 * 
 *  Reporte de detenciones para la API de Spence.
 *  
 *  1) carga de DLF y verificación.
 *  2) carga de bitacora correctora y validación de información contenida.
 *  3) ejecución del algoritmo DurEq para cada camino independiente del DLF
 *  4) generar el reporte de detenciones.
 */
@Stateless
public class SrvApiDetentionsReport {

    private static final LoggerWrapper LOG = new LoggerWrapper(SrvApiDetentionsReport.class);
    
    /** hora por omisión de inicio de periodo.*/
    private static final String BEGIN_HOUR = "08:00:00";
    
    /** hora por omisión de término de periodo.*/
    private static final String END_HOUR = "07:59:59";

    /**
     * Marker written into duracionEquivalente when a detention's type cannot be loaded; the
     * visitor only attaches tuples whose value is at least zero, so these stay out of processing
     * but still appear in the report with this value.
     */
    private static final double ERRORCODE01_TUPLETYPE_NOT_FOUND = -1;

    /**
     * Injected collaborators: detentions queried by window and plant ids, the failure-mode
     * catalog, the non-deleted plants, the plant file loader, and the configuration passed to
     * SpenceProcessor.
     */
    @EJB TsdtfDetencionDao tsdtfDetencionDao;
    @EJB TsrmesCatgoMdfDao tsrmesCatgoMdfDao;
    @EJB PlantasDao plantaDao;
    @EJB private IRepositorioLocal srvRmesUtils;
    @EJB private ConfigurationServerBean srvSetts;
    
    /**
     * Carga el periodo de análisis asignando la hora en su inicio 
     * y término por defecto. La hora por defecto esta definida en
     * {@link #BEGIN_HOUR} y {@link #END_HOUR}.
     * 
     * @param t1 fecha/hora inicio formato <code>dd-MM-yyyy</code>
     * @param t2 fecha/hora término formato <code>dd-MM-yyyy</code>
     * @return un arreglo conteniendo en su posición cero la fecha inicial
     *         y en su posición uno la fecha termino.
     * @throws OnlineKpiExceptionRt si falta alguno de los parametros.
     * @throws RuntimeException si el intervalo es ilegal.
     */
    public Date[] loadDates(String t1, String t2) {
        // With the default hours, start and end days one day apart give a window from 08:00:00 to
        // 07:59:59 the next day, one second short of 24 hours.
        return loadDates(t1, t2, BEGIN_HOUR, END_HOUR);
    }
    
    /**
     * Carga el periodo de análisis asignando la hora en el inicio y término.
     * Notar que la hora no es una fecha sino que un String en formato
     * <code>HH:mm:ss</code>.
     * 
     * Por ejemplo <code>"08:00:00"</code>.
     * 
     * @param t1 fecha inicio en lenguaje humano formato <code>dd-MM-yyyy</code>
     * @param t2 fecha de término en lenguaje humano formato <code>dd-MM-yyyy</code>
     * @param t1Hour hora inicio en formato <code>HH:mm:ss</code>
     * @param t2Hour hora término en formato <code>HH:mm:ss</code>
     * @return un arreglo conteniendo en su posición cero la fecha inicial
     *         y en su posición uno la fecha termino.
     * @throws OnlineKpiExceptionRt si falta alguno de los parametros.
     * @throws RuntimeException si el intervalo es ilegal.
     */
    public Date[] loadDates(String t1, String t2, String t1Hour, String t2Hour) {

        // Only null is rejected here; an empty or badly shaped day string gets past this and fails
        // in tryParseDate with the format message.
        verifyRt(t1 == null, "parametro 'inicioPeriodo' no encontrado");
        verifyRt(t2 == null, "parametro 'finPeriodo' no encontrado");
        // A null or empty hour falls back to the shift default, so a caller may pass only the
        // days.
        t1Hour = (t1Hour == null || t1Hour.isEmpty()) ? BEGIN_HOUR : t1Hour;
        t2Hour = (t2Hour == null || t2Hour.isEmpty()) ?   END_HOUR : t2Hour;

        // se agrega hora HH:mm:ss de las sgt formas:
        // 1) por defecto la hora del intervalo es 08:00:00 a 07:59:59 (analisis a turnos)
        // 2) el usuario el puede enviar la hora en forma explicita.
        String st1Date = (t1 + " " + t1Hour);
        String st2Date = (t2 + " " + t2Hour);

        // Each side is parsed separately so the error names which field held the bad text.
        Date t1Date = tryParseDate(st1Date, "inicio");
        Date t2Date = tryParseDate(st2Date, "termino");

        // Equal instants are rejected as well; for example, the same day with hours 08:00:00 and
        // 07:59:59 puts the start after the end and throws.
        if (t1Date.getTime() >= t2Date.getTime()) {
            throw new RuntimeException("Intervalo de analisis incorrecto: " +
                "inicio= '" + st1Date + "' >= termino='" + st2Date + "'");
        }

        LOG.info("inicio :" + st1Date);
        LOG.info("fin    :" + st2Date);
        
        return new Date[] { t1Date, t2Date };
    }
    
    /**
     * Parses the combined text as a local date-time and converts it to a Date in the JVM's default
     * time zone; any parse failure becomes a RuntimeException quoting the text and the expected
     * pattern.
     */
    private Date tryParseDate(final String dateText, String fieldName) {
       String patt = "dd-MM-yyyy HH:mm:ss"; 

       try {
           LocalDateTime aux = LocalDateTime.parse(dateText, DateTimeFormatter.ofPattern(patt));
           return Date.from( aux.atZone(ZoneId.systemDefault()).toInstant());
       } catch (Exception ex) {
           throw new RuntimeException("Problema al procesar " + fieldName + "='" + dateText + "'. " +
                                      "Verifique el uso del formato soportado='" + patt + "'");
       }
    }
    
    /**
     * Same defaults and checks as loadDates, but the result stays as zone-less LocalDateTime
     * values, and the bounds are also printed to standard error.
     */
    public LocalDateTime[] loadDates2(String t1, String t2, String t1Hour, String t2Hour) {

        verifyRt(t1 == null, "parametro 'inicioPeriodo' no encontrado");
        verifyRt(t2 == null, "parametro 'finPeriodo' no encontrado");
        t1Hour = (t1Hour == null || t1Hour.isEmpty()) ? BEGIN_HOUR : t1Hour;
        t2Hour = (t2Hour == null || t2Hour.isEmpty()) ?   END_HOUR : t2Hour;

        // se agrega hora HH:mm:ss de las sgt formas:
        // 1) por defecto la hora del intervalo es 08:00:00 a 07:59:59 (analisis a turnos)
        // 2) el usuario el puede enviar la hora en forma explicita.
        String st1Date = (t1 + " " + t1Hour);
        String st2Date = (t2 + " " + t2Hour);

        LocalDateTime t1Date = tryParseDate2(st1Date, "inicio");
        LocalDateTime t2Date = tryParseDate2(st2Date, "termino");

        // Together these two checks mean the start must be strictly before the end.
        if (t1Date.isAfter(t2Date) || t1Date.isEqual(t2Date)) {
            throw new RuntimeException("Intervalo de analisis incorrecto: " +
                "inicio= '" + st1Date + "' >= termino='" + st2Date + "'");
        }

            LOG.info("inicio :" + st1Date);
            LOG.info("fin    :" + st2Date);
        
            System.err.println("inicio :" + st1Date);
            System.err.println("fin    :" + st2Date);

        return new LocalDateTime[] { t1Date, t2Date };
    }
    
    /**
     * Same pattern and error message as tryParseDate, but the result is returned without any time
     * zone conversion.
     */
    private LocalDateTime tryParseDate2(final String dateText, String fieldName) {
       String patt = "dd-MM-yyyy HH:mm:ss"; 

       try {
           return LocalDateTime.parse(dateText, DateTimeFormatter.ofPattern(patt));
       } catch (Exception ex) {
           throw new RuntimeException("Problema al procesar " + fieldName + "='" + dateText + "'. " +
                                      "Verifique el uso del formato soportado='" + patt + "'");
       }
    }
    

    /**
     * @throws RuntimeException rt-ex si existe problema al crear el intervalo
     *                          de análisis
     * @throws OnlineKpiException si existe problema de consistencia,
     *         faltan archivos etc.
     */
    public ResponseApiDetentionsReport create(Date t1, Date t2) throws OnlineKpiException {

        // Wraps createImpl only to log wall-clock timing; for example, a 125-second run logs 125
        // seconds and 2 minutes, because both values are truncated.
        Date initProcess = new Date();
        LOG.info("Inicio del proceso: " + initProcess);

        ResponseApiDetentionsReport response = createImpl(t1, t2);

        Date endProcess = new Date();
        LOG.info("Fin del proceso: " + endProcess);

        Duration dur = Duration.between(initProcess.toInstant(), endProcess.toInstant());
        LOG.info("Tiempo transcurrido en segundos: " + dur.getSeconds());
        LOG.info("Tiempo transcurrido en minutos: "  + dur.toMinutes());

        return response;
    }

    /**
     * @throws OnlineKpiException si existe problema de consistencia,
     *         faltan archivos etc.
     */
    private ResponseApiDetentionsReport createImpl(Date t1, Date t2) throws OnlineKpiException {

        // The interval is built before any file or database work, so a bad window fails early with
        // OnlineKpiException.
        LOG.info("Calculadora DurEq para Spence iniciada");

        // ----- 1) verificamos que el intervalo de tiempo sea correcto
        IInterval intv  = createInterval(t1, t2);
        Configuration setts = srvSetts.getConfiguration();

        // cargamos DLFs para verificar que: a) esten bien formados y b) no se repite un nick en las plantas.
        List<SpenceDlf> dlfs = loadDlfsAndVerify();

        // Only plants whose DLF was opened and checked contribute ids, so the detention query
        // covers just those plants.
        List<Integer> ids = new ArrayList();

        for (SpenceDlf dlf: dlfs) {
            ids.add(plantaDao.findById(dlf.getIdPlanta()).getIdChain().getIdChain());
        }

        // ----- 2) cargamos bitacora correctora ordenada ASC por fecha inicio
        Map<String, List<SpenceTuple>> warehouse = loadWarehouse(t1, t2, ids);

        // ----- 3) ejecutamos algoritmo DurEq en cada equipo Spence
        for (SpenceDlf dlf: dlfs) {

            SpenceNode root = dlf.getRoot();

            // verificamos que equipos del DLF tengan detenciones.
            SpenceVisitor visitor = new SpenceVisitor(warehouse);
            root.preOrden(visitor);

            LOG.info("  idPlanta=" + dlf.getIdPlanta() + ", nombrePlanta=" + root.getName() +
                     ", #dets.validado=" + visitor.getTotalValidado());

            // A tree whose counter stays at zero is not processed, but its detentions still appear
            // in the report below.
            if (visitor.getTotalValidado() > 0) {
                try {
                    new SpenceProcessor().process(root, setts, intv);
                } catch(SpenceProcessorException ex) {
                    // Some exceptions carry no message, so the class name is used in its place.
                    String msg = ex.getMessage() != null? ex.getMessage() : ex.getClass().getName();
                   throw new OnlineKpiException("Error al procesar planta id=" + dlf.getIdPlanta() +
                        " name=" + root.getName() + ". Error interno='" + msg +"'", ex);
                }
            }
        }

        // Every loaded detention is reported: unvalidated ones, ones marked with the type-error
        // value, and ones whose nick matched no node. Equipment order follows HashMap iteration
        // and is not defined, while each equipment's list keeps the query order.
        List<SpenceDetentionDtoApi> list = new ArrayList();

        for (String nick: warehouse.keySet()) {
            List<SpenceTuple> tuples = warehouse.get(nick);

            for (SpenceTuple st : tuples) {
                list.add(buildDtoApi(st));
            }
        }

        return ResponseApiDetentionsReport.build(t1, t2, list);
    }

    /**
     * Turns the unchecked interval error into the checked OnlineKpiException, with both bounds
     * formatted to millisecond precision in the message.
     */
    private IInterval createInterval(Date t1, Date t2) throws OnlineKpiException {
        try {
            return IntervalFactory.create(t1, t2);
        } catch(IntervalRuntimeException ex) {
            String st1 = formatDate(t1);
            String st2 = formatDate(t2);

            throw new OnlineKpiException("Error al crear intervalo de analisis: inicio='" +
                    st1 + "' fin='" + st2 + "'");
        }
    }

    /**
     * Carga las detenciones asociadas al {@link SpenceTuple#getNickTuple()} tal que
     * intersecten el intervalo [t1;t2]. Notar que si <code>t1 == t2</code> el intervalo
     * es una fecha es decir es un punto.
     *
     * Importante:
     * 1) esta carga interna cada una de las detenciones y obtiene el mapeo entre
     *    SpenceCodigoTUM y Modo desde el catalogo en base de datos.
     * 2) las detenciones a nivel de cada equipo quedan en orden ascendente (ASC)
     *
     * @param t1 fecha de inicio del intervalo.
     * @param t2 fecha de término del intervalo.
     * @param ids identificadores de las plantas a consultar.
     * @return un mapa conteniendo el nick como llave con respectivas detenciones del orden ascendente (ASC)
     * @throws OnlineKpiExceptionRt si los parametros estan nulos o si el parametro
     *         <code>t1</code> es mayor al parametro <code>t2</code>
     */
    private Map<String, List<SpenceTuple>> loadWarehouse(Date t1, Date t2, List<Integer> ids) throws OnlineKpiException {

        // The null checks must come first: verifyRt throws at once, so the getTime calls below are
        // never reached with a null date.
        verifyRt(t1 == null, "'t1' nulo");
        verifyRt(t2 == null, "'t2' nulo");
        verifyRt(t1.getTime() > t2.getTime(),
                 "intervalo de detencion incorrecto: " +
                 "inicio='" + formatDate(t1) + "' > fin='" + formatDate(t2) + "'");


        // The query result is what makes the per-nick lists ascending; this method only appends in
        // the order received.
        List<SpenceDetentionDtoDb> tuples = tsdtfDetencionDao.findSpenceNativeOrder(t1, t2, ids);

        // cargar catalogo de modos de fallas (MDF)
        Map<String, String> catalog = tsrmesCatgoMdfDao.findAllAsMap();

        Map<String, List<SpenceTuple>> map = new HashMap();


        for (SpenceDetentionDtoDb tuple : tuples) {

            // extraemos el nick y el modo para pre-procesarlo antes de entregarselo
            // a Spence Processor.
            // Esta data no es obligatoria ya que Spence Processor y Spence Profile
            // la pueden obviar por completo o puede ser nula.

            String nick = tuple.getCodigoEquipoRmes();
                    // A missing nick becomes the empty string, so all such detentions are grouped
                    // under one empty key.
                    nick = nick == null? "" : nick;

            String mdfCode = tuple.getCodigoModo();
                   mdfCode = mdfCode == null? "" : mdfCode;

            // The empty code from a null mode is still looked up; a null result simply keeps the
            // defaults.
            String mdfName = catalog.get(mdfCode);

            int    spenceCodigoTUM = 0;
            String spenceModo = "";

            // The name must split on "-" into exactly two parts. For example, "12 - Motor" yields
            // TUM 12 and mode "Motor", while a name with two hyphens gives three parts and keeps
            // both defaults. A non-numeric first part sets TUM to 0 but still keeps the mode.
            if (mdfName != null && !mdfName.isEmpty()) {
                 String[] split = mdfName.split("-");
                 if (split.length == 2) {
                     try {
                         spenceCodigoTUM = Integer.parseInt(split[0].trim());
                     } catch (NumberFormatException ex) {
                         // se deja cero si el codigo no es numerico
                         spenceCodigoTUM = 0;
                     }
                     spenceModo = split[1].trim();
                 }
            }


            SpenceTuple st = new SpenceTuple();

            st.setValidado(tuple.getValidado());
            st.setId(tuple.getId());
            // The start is stored in the int form from toDateInt; the visitor later sorts
            // detentions by subtracting these values.
            st.setFrom(RmesDateManager.toDateInt(tuple.getFechaHoraInicio()));
            st.setDurInSecs(tuple.getDurInSecs());
            // The type starts as null and is only set below when loadType yields one.
            st.setTupleType(null);
            st.setNickTuple(nick);
            // Unlike mdfCode above, the raw code is stored, so this may be null.
            st.setFailureModeId(tuple.getCodigoModo());
            // Every detention loaded here is flagged as a system detention, so the visitor's
            // system-detention check always passes for these tuples.
            st.setSystemDetention(true);
            st.setComment(tuple.getComentario());
            st.setUbicTecnica(tuple.getUbicTecnica());
            st.setFechaUltimaMod(tuple.getFechaUltimaMod());
            // Zero is the starting value; it is replaced by the error marker below when the type
            // is missing.
            st.setDuracionEquivalente(0);
            st.setSpenceCodigoTUM(spenceCodigoTUM);
            st.setSpenceModo(spenceModo);


            // verificamos la validez del tipo
            TupleType type = loadType(tuple.getTipo());

            if (type != null) {
                st.setTupleType(type);
            } else {
                st.setDuracionEquivalente(ERRORCODE01_TUPLETYPE_NOT_FOUND);
            }

            // Groups detentions by nick, creating the list on first sight of a nick.
            List<SpenceTuple> stuples = map.get(nick);

            if (stuples == null) {
                stuples = new ArrayList();
                map.put(nick, stuples);
            }

            stuples.add(st);
        }

        // This counts every returned row, including ones that will never be attached to a node.
        LOG.info("total        : " + tuples.size());

        return map;
    }

    /**
     * Carga las plantas para verificar que los archivos DLF existan y esten
     * bien formados. Notar que si el archivo no existe, simplemente se ignora.
     *
     * @throws OnlineKpiException si el archivo no esta bien formado o si existe
     *         un error de consistencia 'negocio'
     */
    private List<SpenceDlf> loadDlfsAndVerify() throws OnlineKpiException {

        List<SpenceDlf> dlfs = new ArrayList();
        // Collects nicks across all plants so a nick used in two plant trees can be detected; the
        // warehouse map relies on nicks being unique.
        Set<String> allNicks = new HashSet();

        // Only non-deleted plants are considered, and a plant whose file cannot be opened is
        // skipped without error, so its detentions are never queried.
        for (Plantas p: plantaDao.findByEliminado(false)) {

            if (srvRmesUtils.canOpen(p)) {
                try {
                    Chain chain = srvRmesUtils.openRmesFileAndLoadTuplas(p);

                    SpenceDlf dlf = SpenceUtils.buildDlf(chain.getRootSubsystem(), p.getIdPlanta());
                    SpenceNode root = dlf.getRoot();

                    Set<String> nicks = loadNicks(root);

                    //verificamos que no se repitan nicks
                    for (String nick: nicks) {
                          // One repeated nick aborts the whole report. A nick repeated inside a
                          // single tree collapses in the set and is not caught here.
                          if (allNicks.contains(nick)) {
                              throw new OnlineKpiException("El nick='" + nick +
                                          "' se encuentra repetido en distintos procesos");
                          }
                          allNicks.add(nick);

                    }

                    dlfs.add(dlf);
                } catch (SutilException ex) {
                    // Plant id and name are used only to build the error message; the original
                    // exception is kept as the cause.
                    Integer id = (p != null)? p.getIdPlanta() : null;
                    String name = (p != null)? p.getNombrePlanta() : "";

                    String msg = (ex.getMessage() != null)? ex.getMessage() : ex.getClass().getName();

                    throw new OnlineKpiException("Error al procesar planta id=" + id + " nombre='" +
                                                  name + "'. Error interno='" + msg + "'", ex);
                }
            }
        }

        return dlfs;
    }

    /**
     * Carga en un conjunto los nicks existentes en el árbol que empieza en
     * la raiz.
     */
    private Set<String> loadNicks(SpenceNode root) {
        // The set is final because the anonymous visitor captures it; duplicate nicks in one tree
        // collapse to one entry.
        final Set<String> nicks = new HashSet();

        // cargamos todos los nicks
        root.preOrden(new IMesNodeVisitor() {

            @Override
            public void visit(IMesNode node) {
                nicks.add(node.getNickname());
            }
        });

        return nicks;
    }




    /**
     * Carga el tipo asociado al parametro <code>strType</code>
     * @param strType tipo de la detención en su representación nativa:
     * UP, SE, UT, SP etc y que intenta convertir a su equivalente dentro de la
     * bitacora correctora.
     * @return un TupleType o <code>null</code> si no existe el tipo o es ilegal.
     */
    public TupleType loadType(String strType) {

        // Null or empty text returns null without calling parse; any other text returns whatever
        // TupleType.parse gives.
        if (strType != null && !strType.isEmpty()) {
              return TupleType.parse(strType);
        }

        return null;
    }



    /**
     * Asigna las detenciones correctoras a cada nodo visitado y verifica
     * que no exista traslape entre ellas.
     */
    private class SpenceVisitor implements IMesNodeVisitor {

        /**
         * The map is shared with createImpl, not copied, and the tuples attached to nodes are the
         * same objects the report later reads.
         */
        private Map<String, List<SpenceTuple>> warehouse;
        /**
         * Counter read by createImpl to decide whether the tree is processed; only whether it is
         * above zero is used.
         */
        private int totalValidado = 0;

        public SpenceVisitor(Map<String, List<SpenceTuple>> warehouse) {
           this.warehouse = warehouse;
        }

        public int getTotalValidado() {
            return totalValidado;
        }

        @Override
        public void visit(final IMesNode node) {
            String nick = node.getNickname();
            List<SpenceTuple> tuples = warehouse.get(nick);

            // cargamos las detenciones correctoras
            if (tuples != null) {

                // The node's own detention list is modified in place; the cast requires every
                // visited node to be a SpenceNode.
                List<Tuple> ntuples = ((SpenceNode) node).getDetentions();

                // agregamos las detenciones como pre-carga (no ordenadas)
                for (SpenceTuple st: tuples) {
                    // The equipment name is set on every tuple of a matching nick, attached or
                    // not, so the report carries names for all of them.
                    st.setNombreEquipoRmes(node.getName());

                    // A tuple is attached only when it is validated, is a system detention, and
                    // does not carry the negative type-error marker.
                    if (st.isValidado() &&
                        st.getSystemDetention() &&
                        st.getDuracionEquivalente() >= 0) {

                        ntuples.add(st);
                        // For each attached tuple this adds the size of the node's getTuples()
                        // list rather than one.
                        totalValidado += node.getTuples().size(); // las detenciones 'mc' se cuentan. se dejan las horas.
                    }
                }

                // verificamos que no exista traslape.
                if (!ntuples.isEmpty()) {

                    Collections.sort(ntuples, new Comparator<Tuple>() {
                        @Override
                        public int compare(Tuple o1, Tuple o2) {
                            return o1.getFrom() - o2.getFrom();
                        }
                    });

                    // de lo contrario hay traslape
                    Iterator<Tuple> it = ntuples.iterator();

                    // After sorting, each detention is checked only against the one just before
                    // it.
                    Tuple prev = it.next();

                    while (it.hasNext()) {
                        Tuple actual = it.next();

                        Date[] inter = intersect(prev , actual);
                        if (inter != null) {
                            String det1 = formatDet((SpenceTuple) prev);
                            String det2 = formatDet((SpenceTuple) actual);

                            // Overlap is reported as an unchecked exception naming both
                            // detentions, which stops the whole visit and the report.
                            throw new OnlineKpiExceptionRt("Traslape detectado entre " +
                                "detenciones para nodo con nick='" + nick + "': " + det1 +
                                " vs " + det2);
                        }
                        prev = actual;
                    }
                }
            }
        } // end 'visit'

        /**
         * Verifica que las detenciones intersecten y crea un arreglo
         * con el intervalo común.
         * @return un arreglo de dos fechas indicando el intervalo de la intersección
         *         o <code>null</code>, si no hay intersección.
         */
        private Date[] intersect(Tuple t1, Tuple t2) {

            // Two detentions overlap when the later start is strictly before the earlier end. For
            // example, 08:00-09:00 and 08:30-10:00 give 08:30-09:00, while 08:00-09:00 and
            // 09:00-10:00 only touch and return null.
            Date t1From = t1.getFromAsDate();
            Date t1To   = t1.getToAsDate();

            Date t2From = t2.getFromAsDate();
            Date t2To   = t2.getToAsDate();

            long maxMin = Math.max(t1From.getTime(), t2From.getTime());
            long minMax = Math.min(t1To.getTime()  , t2To.getTime()  );

            return maxMin < minMax ? new Date[] { new Date(maxMin), new Date(minMax) }
                                   : null;
        }


        /**
         * Builds the id and bounds text used in the overlap message.
         */
        private String formatDet(SpenceTuple d) {
            int id1 = d.getId();
            String prevT1 = formatDate( d.getFromAsDate());
            String prevT2 = formatDate( d.getToAsDate());

            return "[id=" + id1 + ", from='" + prevT1 + "', to='" + prevT2 + "']";
        }
    }




    /**
     * Formatea la fecha al formato <code>dd-MM-yyyy HH:mm:ss.SSS</code>
     * @param date fecha a formatear.
     * @return la cadena con la fecha formateada.
     */
    private String formatDate(Date date) {
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe; it
        // uses the default time zone, as tryParseDate does.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS");
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(date);
    }
    
    /**
     * Crea un DTO con fechas formateadas a partir de la detención.
     */
    public SpenceDetentionDtoApi buildDtoApi(SpenceTuple st) {

        // Every date field of the DTO is formatted with this pattern, and a null date becomes an
        // empty string.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS");
        sdf.setTimeZone(TimeZone.getDefault());

        SpenceDetentionDtoApi e = new SpenceDetentionDtoApi();

        e.setValidado(st.isValidado() ? 1 : 0);
        e.setId(st.getId());
        e.setFechaHoraInicio(st.getFromAsDate() != null ? sdf.format(st.getFromAsDate()) : "");
        e.setFechaHoraTermino(st.getToAsDate() != null ? sdf.format(st.getToAsDate()) : "");
        // Rounds hours to two decimals; for example, 1.23456 becomes 123.456 after scaling, rounds
        // to 123, and ends as 1.23.
        e.setDuracion(Math.round(st.getDurInHours() * 100.0) / 100.0);
        e.setCodigoEquipoRmes(st.getNickTuple() != null ? st.getNickTuple() : "");
        e.setNombreEquipoRmes(st.getNombreEquipoRmes() != null ? st.getNombreEquipoRmes() : "");
        e.setTipo(st.getTupleType() != null ? toSpenceType(st.getTupleType()) : "");
        e.setCodigoTUM(st.getSpenceCodigoTUM());
        e.setModo(st.getSpenceModo() != null ? st.getSpenceModo() : "");
        e.setComentario(st.getComment() != null ? st.getComment() : "");
        e.setUbicTecnica(st.getUbicTecnica() != null ? st.getUbicTecnica() : "");
        e.setFechaUltimaMod(st.getFechaUltimaMod() != null ? sdf.format(st.getFechaUltimaMod()) : "");
        // A detention marked with the type-error value is reported here as -1.0.
        e.setDuracionEquivalente(Math.round(st.getDuracionEquivalente() * 100.0) / 100.0);

        // 5 niveles del SOT
        if (st.getUbicTecnica() != null) {
            String[] splitGuion = st.getUbicTecnica().split("-");

             if (splitGuion.length == 2) {
                 String[] spPuntos = splitGuion[0].split("\\.");

                if (spPuntos.length == 4) {
                   e.setNivel1(spPuntos[0]);
                   e.setNivel2(spPuntos[0] + "." + spPuntos[1]);
                   e.setNivel3(spPuntos[0] + "." + spPuntos[1] + "." + spPuntos[2]);
                   e.setNivel4(spPuntos[0] + "." + spPuntos[1] + "." + spPuntos[2] + "." +
                               spPuntos[3]);
                   e.setNivel5(st.getUbicTecnica());
                }
            }
        }

        return e;
    }
    
    /**
     * Convierte el tipo interno de la detención al código de tipo usado por Spence.
     */
    public String toSpenceType(TupleType type) {

        // The type is dereferenced directly, so it must not be null; buildDtoApi checks for null
        // before calling. Types flagged by isMc map to "UE" before the switch is reached.
        if (type.isMc()) {
            return "UE";
        }
        
        switch (type) {
            case MP:   return "SE";
            case DONP: return "UP";
            case DO:   return "SP";
            case DCE:  return "ST";
        }
        
        // Any type not listed in the switch also maps to "UE".
        return "UE";
    }
    
    /**
     * Throws the unchecked OnlineKpiExceptionRt when the condition holds, so checks placed after
     * it may assume the condition was false.
     */
    private void verifyRt(boolean condition, String errorMsg) {
        if (condition) {
            throw new OnlineKpiExceptionRt(errorMsg);
        }
    }
    
}
