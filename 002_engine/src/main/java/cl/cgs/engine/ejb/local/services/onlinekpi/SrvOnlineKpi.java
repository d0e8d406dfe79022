/*
 * Builds the online KPI response for a period. createResponse validates the requested dates and
 * the non-deleted plants, then loads one Chain per plant from the repository. From these it
 * derives a nick-to-customer-name dictionary and a per-root map from equipment to subsystem, and
 * it computes the fiscal year start from the period end. It then hands all of this to
 * ResponseOnlineKpiCalculateCreator. The private helpers keep no state between calls, and
 * getMapSsImpact needs the already loaded chain list.
 */
package cl.cgs.engine.ejb.local.services.onlinekpi;

import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.interfaces.IRepositorioLocal;
import cl.cgs.engine.ejb.local.services.onlinekpi.creators.OnlineKpiCalculatorData;
import cl.cgs.engine.ejb.local.services.onlinekpi.creators.ResponseOnlineKpiCalculateCreator;
import cl.cgs.engine.ejb.local.services.onlinekpi.serverconf.ServerConfOnlineKPIException;
import cl.cgs.engine.ejb.local.services.onlinekpi.serverconf.ServerConfOnlineKpi;
import cl.cgs.engine.ejb.local.services.onlinekpi.serverconf.SsImpactTransporter;
import cl.cgs.engine.ejb.local.services.onlinekpi.transporter.ResponseOnlineKpiCalculate;
import cl.cgs.engine.ejb.local.services.validation.ValidationException;
import cl.cgs.engine.ejb.local.services.validation.ValidatorDate;
import cl.cgs.engine.ejb.local.services.validation.ValidatorPlanta;
import cl.cgs.engine.ejb.util.SUtilDateNeo;
import cl.cgs.engine.ejb.util.exception.SutilException;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.UbicacionTecnica;
import cl.cgs.engine.jpa.controller.dao.PlantasDao;
import cl.cgs.engine.jpa.controller.dao.UbicacionTecnicaDao;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.FindByNickCriteria;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.properties.Configuration;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless()
public class SrvOnlineKpi {

    private static final LoggerWrapper LOG = new LoggerWrapper(SrvOnlineKpi.class);

    @EJB
    private PlantasDao plantasDao;

    @EJB
    private ConfigurationServerBean csb;

    @EJB
    private IRepositorioLocal repo;

    @EJB
    private UbicacionTecnicaDao ubicacionTecnicaDao;

    @EJB
    private ServerConfOnlineKpi serverConfOnlineKpi;

    @EJB
    private ValidatorDate validatorDate;

    @EJB
    private ValidatorPlanta validatorPlanta;

    /**
     * Validation runs before any chain is loaded, so a bad period or plant set fails early with an
     * OnlineKpiException that wraps the ValidationException. The elapsed time of the whole call is
     * logged at the end.
     */
    public ResponseOnlineKpiCalculate createResponse(String inicioPeriodo, String finPeriodo)
            throws OnlineKpiException {
        Date initProcess = new Date();
        LOG.info("Inicio del proceso: " + initProcess);
        String horaReporte = serverConfOnlineKpi.getHoraReporte();
        // Only plants whose eliminado flag is false take part; the first of them later decides the
        // fiscal year start.
        List<Plantas> plantas = plantasDao.findByEliminado(false);
        int maxDayRange = serverConfOnlineKpi.getMaxDayRange();
        try {
            validatorDate.validate(inicioPeriodo, horaReporte, finPeriodo, maxDayRange);
            validatorPlanta.validate(plantas);
        } catch (ValidationException ex) {
            throw new OnlineKpiException(ex);
        }
        LOG.info("Plantas con las que se realiza el cálculo:");
        for (Plantas planta : plantas) {
            LOG.info(planta.getNickname());
        }
        ResponseOnlineKpiCalculateCreator responseCreator = new ResponseOnlineKpiCalculateCreator();
        Configuration configuration = csb.getConfiguration();
        List<Chain> chainList = getChainList(plantas);
        // Se genera lo necesario para facilitar la
        // creacion de equipmentImpact
        HashMap<String, String> diccionario = getDiccionario();
        // Mapa para impacto sistemico (ssRoot->map(children):
        // EquipoHijo->subSistemaPadre)
        Map<String, Map<String, String>> mapSsImpact = getMapSsImpact(chainList);

        //Preload Values for FYTD datasource
        Date dateFinPeriodo = getDate(finPeriodo, horaReporte);

        // The calendar is set to the period end at horaReporte, so the fiscal fields below come
        // from finPeriodo and not from the current date.
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(dateFinPeriodo);

        int fiscalDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so a period ending in March yields fiscalMonth 2;
        // createFiscalYearFromDate receives that value unchanged.
        int fiscalMonth = calendar.get(Calendar.MONTH);
        int fiscalYear = calendar.get(Calendar.YEAR);

        /**
         * Informacion del data source para el calculo OnlineKPI
         */
        OnlineKpiCalculatorData data = new OnlineKpiCalculatorData.Builder()
               .chainList(chainList) //Para sistemas raiz (Plantas)
               .configuration(configuration) //Configuracion RMES
               .finPeriodo(finPeriodo) //Fin periodo
               .horaReoporte(horaReporte) //Hora del proceso
               .inicioPeriodo(inicioPeriodo) //Inicio periodo
               .inicioPeriodoFYTD(createInicioPeriodoFYTD(plantas.get(0), //Necesario para generar el inicio periodo FYTD
                       fiscalDay, 
                       fiscalMonth, 
                       fiscalYear))   
               .diccionario(diccionario) //Mapa Etiqueta hijo->Etiqueta Customer FrontEnd
               .mapSSImpact(mapSsImpact) //Mapa para impacto sistemico (ssRoot->map(children):
              // EquipoHijo->subSistemaPadre.
               .build();
        // The builder above passes the raw period strings plus inicioPeriodoFYTD, which was
        // computed from plantas.get(0); the creator builds the response from this data object
        // alone.
        ResponseOnlineKpiCalculate response = responseCreator.create(data);
        Date endProcess = new Date();
        LOG.info("Fin del proceso: " + endProcess);
        Instant instantInit = initProcess.toInstant();
        Instant instantEnd = endProcess.toInstant();
        // getSeconds gives the total whole seconds and toMinutes truncates, so 150 seconds logs as
        // 150 and 2.
        Duration duration = Duration.between(instantInit, instantEnd);
        LOG.info("Tiempo transcurrido en segundos: " + duration.getSeconds());
        LOG.info("Tiempo transcurrido en minutos: " + duration.toMinutes());
        return response;
    }
    
    /**
     * Hands the fiscal year rule to SUtilDateNeo.createFiscalYearFromDate with the plant, the
     * period-end day, the zero-based month and the year. It then formats the resulting Date as
     * dd-MM-yyyy, the same day-month-year order that getDate reads.
     */
    private String createInicioPeriodoFYTD(Plantas planta, int fiscalDay, int fiscalMonth, int fiscalYear){
        SUtilDateNeo utilDateNeo = new SUtilDateNeo();
        Date createFiscalYearFromDate = utilDateNeo.createFiscalYearFromDate(planta, fiscalDay, fiscalMonth, fiscalYear);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String inicioPeriodoYTD = sdf.format(createFiscalYearFromDate);
        LOG.info("*************** Inicio Año fiscal creado: "+inicioPeriodoYTD+" ***********************");
        return inicioPeriodoYTD;
    }

    /**
     * Loads one Chain per plant through the repository. A SutilException for a plant is logged and
     * that plant is skipped, so the result can be shorter than the input or even empty. An empty
     * result only produces a warning, not an exception.
     */
    private List<Chain> getChainList(List<Plantas> plantas) {
        List<Chain> list = new ArrayList<>();
        for (Plantas planta : plantas) {
            try {
                list.add(repo.openRmesFileAndLoadTuplas(planta));
            } catch (SutilException ex) {
                String msg = "No se pudo obtener la chain para la planta" + planta.getNickname();
                LOG.error(msg, ex);
            }
        }
        if (list.isEmpty()) {
            LOG.warn("La lista de Chains es vacia");
        }
        return list;
    }

    /**
     * Genera un mapa que busca el nombreCliente (valor) dado un nick RMES
     * (clave). Corresponde a un diccionario para obtener el nombre que ve el
     * usuario en el front end del equipo con otro que se encuentra en RMES que
     * tendra un prefijo como por ejemplo M17NICKNAME -> 21-XC-65
     */
    private HashMap<String, String> getDiccionario() {
        // When two UbicacionTecnica rows share the same nickEquipoRmes, the row that comes later
        // in findAll order overwrites the earlier mapping.
        List<UbicacionTecnica> findAll = ubicacionTecnicaDao.findAll();
        HashMap<String, String> map = new HashMap<>();
        for (UbicacionTecnica ut : findAll) {
            map.put(ut.getNickEquipoRmes(), ut.getNombreSap());
        }
        return map;
    }

    /**
     * Genera el mapa necesario para calcular el impacto sistemico por cada nodo
     * raiz (Planta)
     */
    private Map<String, Map<String, String>> getMapSsImpact(List<Chain> chainList) {
        Map<String, Map<String, String>> map = new HashMap<>();
        Map<String, Subsystem> mapSsRoot = new HashMap<>();
        for (Chain chain : chainList) {
            Subsystem rootSubsystem = chain.getRootSubsystem();
            // Root subsystems are indexed by nickname so that configured root nicks can be
            // matched; a plant whose chain failed to load is simply absent here.
            mapSsRoot.put(rootSubsystem.getNickname(), rootSubsystem);
        }
        try {
            List<SsImpactTransporter> mapSsImpactList = serverConfOnlineKpi.getMapSsImpactList();
            for (SsImpactTransporter ssImpactTransporter : mapSsImpactList) {
                Subsystem ssRoot = mapSsRoot.get(ssImpactTransporter.getRootNickName());
                // A configured root that is not among the loaded chains is logged and skipped, so
                // it gets no entry in the result.
                if (ssRoot == null) {
                    String msg = "No existe la planta con nick: " + ssImpactTransporter.getRootNickName() + " en el listado de plantas activas";
                    LOG.warn(msg);
                    continue;
                }
                Map<String, String> mapSsImpact = new HashMap<>();
                for (String node : ssImpactTransporter.getNodes()) {
                    // Each configured node is searched by nickname anywhere under the root; an
                    // unknown node is logged and ignored, and the remaining nodes still
                    // contribute.
                    Subsystem ss = ssRoot.search(new FindByNickCriteria(node));
                    if (ss == null) {
                        String msg = "La planta: " + ssRoot.getNickname() + " no contiene un subsistema con nick: " + node;
                        LOG.warn(msg);
                        continue;
                    }
                    // Every equipment descendant of the node maps to that node's nick. For
                    // example, node SS1 with equipment E1 and E2 below it gives E1->SS1 and
                    // E2->SS1. If a piece of equipment sits under two configured nodes, the node
                    // listed later wins.
                    List<Subsystem> childrenAll = ss.getChildrenAll();
                    for (Subsystem child : childrenAll) {
                        if (child.isEquipment()) {
                            mapSsImpact.put(child.getNickname(), ss.getNickname());
                        }
                    }
                }
                // A later configuration entry with the same root nick replaces the inner map
                // stored by an earlier one.
                map.put(ssRoot.getNickname(), mapSsImpact);
            }
        } catch (ServerConfOnlineKPIException ex) {
            LOG.warn("***************************************************************************");
            LOG.warn("No fue posible generar el mapa necesario para calcular el impacto sistémico");
            LOG.warn("***************************************************************************");
        }
        Set<Map.Entry<String, Map<String, String>>> entrySet = map.entrySet();
        // The full map is dumped only when the server configuration enables debug.
        if (serverConfOnlineKpi.isDebug()) {
            LOG.debug("***************************************************************************");
            LOG.debug("INICIO DEBUG SrvOnlineKpi");
            for (Map.Entry<String, Map<String, String>> entry : entrySet) {
                String key = entry.getKey();
                Map<String, String> value = entry.getValue();
                LOG.debug("******************************KEY: " + key);
                for (Map.Entry<String, String> valEntry : value.entrySet()) {
                    LOG.debug("(value)KEY:" + valEntry.getKey());
                    LOG.debug("Value KEY:" + valEntry.getValue());
                }
            }
        }
        return map;
    }

    /**
     * Combines a dd-MM-yyyy date string and an HH:mm:ss time string into a Date in the default
     * time zone. It is called only after validatorDate.validate has accepted both strings.
     * Non-numeric or missing parts would raise NumberFormatException or
     * ArrayIndexOutOfBoundsException.
     */
    private Date getDate(String dateAsString, String horaReporte) {
        Calendar cal = Calendar.getInstance();
        String[] dateArray = dateAsString.split("-");
        String[] timeArray = horaReporte.split(":");
        cal.set(Calendar.DAY_OF_MONTH, Integer.valueOf(dateArray[0]));
        // Calendar months are zero-based, so month 03 in the string becomes Calendar.MONTH 2.
        cal.set(Calendar.MONTH, Integer.valueOf(dateArray[1]) - 1);
        cal.set(Calendar.YEAR, Integer.valueOf(dateArray[2]));
        cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(timeArray[0]));
        cal.set(Calendar.MINUTE, Integer.valueOf(timeArray[1]));
        cal.set(Calendar.SECOND, Integer.valueOf(timeArray[2]));
        // Clearing the milliseconds removes what is left over from the current time that
        // Calendar.getInstance started with; every other field is overwritten above.
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }
}
