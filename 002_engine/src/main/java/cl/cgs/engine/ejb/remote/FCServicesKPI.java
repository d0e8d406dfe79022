/*
 * Stateless facade that drives KPI work for a plant. It loads the plant's chain from its
 * repository file, pushes production values and repository updates, runs calculations, forces
 * automated reports, and produces CKPI, systemic impact, raw detention and failure mode results.
 * Each request-based method resolves the plant by id through the JPA controller, opens its chain
 * with irepositorio, then passes plant and chain to the local services in a fixed order. Expected
 * checked failures are logged and turned into false, or the string "false", instead of being
 * propagated.
 */
package cl.cgs.engine.ejb.remote;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.ejb.FCWebServiceBean;
import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.beans.reportdata.ReportDataBuilder;
import cl.cgs.engine.ejb.local.beans.reportdata.ReportDataCkpi;
import cl.cgs.engine.ejb.local.beans.reportdata.ReportDataFailureMode;
import cl.cgs.engine.ejb.local.beans.reportdata.ReportDataRawDetention;
import cl.cgs.engine.ejb.local.beans.reportdata.ReportDataSi;
import cl.cgs.engine.ejb.local.interfaces.IAutomatedReportsLocal;
import cl.cgs.engine.ejb.local.interfaces.IRepositorioLocal;
import cl.cgs.engine.ejb.local.services.ServiceCKPI;
import cl.cgs.engine.ejb.local.services.ServiceRawDetentions;
import cl.cgs.engine.ejb.local.services.ServiceSi;
import cl.cgs.engine.ejb.local.services.failuremode.ServiceFailureMode;
import cl.cgs.engine.ejb.util.SutilRMDProduction;
import cl.cgs.engine.ejb.util.SutilRepoUpdater;
import cl.cgs.engine.ejb.util.exception.SutilException;
import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.engine.interfaces.IFCServicesKPI;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.engine.transportadores.EngineNode;
import cl.cgs.engine.transportadores.ServicesKPIRequest;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.main.core.time.TimeZoneFactory;
import cl.cgs.rmes.properties.Configuration;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class FCServicesKPI implements IFCServicesKPI {

    private static final ILogger LOG;

    static {
        LOG = new LoggerWrapper(FCServicesKPI.class);
    }

    @EJB
    FCWebServiceBean fCWebServiceBean;

    @EJB
    private IAutomatedReportsLocal automatedReports;

    @EJB
    private IRepositorioLocal irepositorio;

    @EJB
    private FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @EJB
    private SutilRepoUpdater sutilRepoUpdater;

    @EJB
    private SutilRMDProduction sutilRMDProduction;

    @EJB
    ConfigurationServerBean conFigurationServerBean;

    @EJB
    ServiceCKPI serviceCKPI;

    @EJB
    ServiceRawDetentions serviceRawDetentions;

    @EJB
    ServiceSi serviceSi;

    @EJB
    ServiceFailureMode serviceFailureMode;


    @Override
    public boolean performAutomaticDataUpdateAndCalculateForSuite(ServicesKPIRequest request) {
        // The order matters. The chain must be loaded before production values go to the
        // warehouse, and the repository update comes before the calculation so the calculation
        // runs on the updated data.
        try {
            LOG.info("FCWebServiceBean -> performAutomaticDataUpdateAndCalculateForSuite(ServicesKPIRequest request): Inicio");
            Integer idPlant = request.getIdPlant();
            LOG.debug("idplanta: " + idPlant);
            Plantas planta = fcRmesEngineJpaControllerLocal.plantasFind(idPlant);
            //cargamos el chain
            Chain chain = irepositorio.openRmesFileAndLoadTuplas(planta);
            //cargamos los valores de producción de la planta al warehouse
            sutilRMDProduction.loadProductionValuesToWarehouse(planta, chain);
            //actualizamos el repositorio
            sutilRepoUpdater.updateRepository(planta, chain);
            //calculamos
            fCWebServiceBean.performCalculate(chain, planta);
            // collect garbage.
            System.gc();

            LOG.info("FCWebServiceBean -> performAutomaticDataUpdateAndCalculateForSuite(): Fin");
            return true;
        } catch (SutilException ex) {
            LOG.error(ex);
            return false;
        }

    }

    /**
     * The no-argument overload hands the whole job to FCWebServiceBean and maps any Exception to
     * false, a broader catch than the request-based overload uses.
     */
    @Override
    public boolean performAutomaticDataUpdateAndCalculateForSuite() {
        try {
            fCWebServiceBean.performAutomaticDataUpdateAndCalculate();
            return true;
        } catch (Exception ex) {
            LOG.error(ex);
            return false;
        }
    }

    /**
     * Emits the same marker at all four levels, so the log output shows which levels are enabled
     * for this logger.
     */
    public void test(){
        LOG.debug("FCServicesKPI->test");
        LOG.info("FCServicesKPI->test");
        LOG.warn("FCServicesKPI->test");
        LOG.error("FCServicesKPI->test");
    }

    @Override
    public boolean forceReport(EngineNode node, Date to) {
        try {
            // The node id is used directly as the plant id for the lookup and for the forced
            // reports.
            Integer idNode = node.getIdNode();
            // The Calendar takes the JVM default time zone, so the fields derived from to depend
            // on that setting.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(to);
            Plantas planta = fcRmesEngineJpaControllerLocal.plantasFind(idNode);

            Chain chain = irepositorio.openRmesFileAndLoadTuplas(planta);
            automatedReports.automaticReportsForce(chain, idNode, 3, calendar);
            return true;
        } catch (SutilException|EngineRuntimeException e) {
            LOG.error(e);
            return false;
        }
    }

    @Override
    public String triggerCKPIAndSystemicImpact(ServicesKPIRequest request) {
        try {
            LOG.info("Iniciando triggerCKPIAndSystemicImpact");
            // Changes the JVM-wide default time zone. This affects every thread and every later
            // date handling in the process, not just this request.
            TimeZone.setDefault(TimeZoneFactory.getTimeZone());
            ReportDataBuilder reportDataBuilder = new ReportDataBuilder();
            Configuration configuration = conFigurationServerBean.getConfiguration();
            Plantas planta = fcRmesEngineJpaControllerLocal.plantasFind(request.getIdPlant());
            // A missing plant is logged and returns "false" before the chain file is opened.
            if (planta == null) {
                LOG.error("La planta con ID:" + request.getIdPlant() + " no se encuentra en la BD");
                return Boolean.FALSE.toString();
            }
            Chain chain = irepositorio.openRmesFileAndLoadTuplas(planta);
            // One cache, keyed by the plant's chain id, is shared by every builder call below.
            CalculatorCache calculatorCache = new CalculatorCache(planta.getIdChain(), fcRmesEngineJpaControllerLocal);
            // The end date stays a string and is passed unchanged to every builder as the period
            // end.
            String to = request.getTo();
            List<Integer> idsSubsystems = request.getIdsSubsystems();

            // CKPI is built and persisted for week, month and year in that order. All three use
            // the same end date, configuration and trailing argument 1.
            ReportDataCkpi dataWeek = reportDataBuilder.buildReportDataCkpiWeek(
                    to,
                    idsSubsystems,
                    planta,
                    calculatorCache,
                    fcRmesEngineJpaControllerLocal,
                    chain,
                    configuration,
                    1
            );
            serviceCKPI.calculateAndPersistCKPCloseDate(dataWeek);

            ReportDataCkpi dataMonth = reportDataBuilder.buildReportDataCkpiMonth(
                    to,
                    idsSubsystems,
                    planta,
                    calculatorCache,
                    fcRmesEngineJpaControllerLocal,
                    chain,
                    configuration,
                    1
            );
            serviceCKPI.calculateAndPersistCKPCloseDate(dataMonth);

            ReportDataCkpi dataYear = reportDataBuilder.buildReportDataCkpiYear(
                    to,
                    idsSubsystems,
                    planta,
                    calculatorCache,
                    fcRmesEngineJpaControllerLocal,
                    chain,
                    configuration,
                    1
            );
            serviceCKPI.calculateAndPersistCKPCloseDate(dataYear);

            // Systemic impact runs for week and year only, with no month. These builders take the
            // controller before the cache, the reverse of the CKPI builders, and end with false.
            ReportDataSi reportDataSiWeek = reportDataBuilder.buildReportDataSiWeek(
                    to,
                    idsSubsystems,
                    planta,
                    fcRmesEngineJpaControllerLocal,
                    calculatorCache,
                    chain,
                    false
            );
            serviceSi.calculateSistemicImpactreportCloseDate(reportDataSiWeek);

            ReportDataSi reportDataSiYear = reportDataBuilder.buildReportDataSiYear(
                    to,
                    idsSubsystems,
                    planta,
                    fcRmesEngineJpaControllerLocal,
                    calculatorCache,
                    chain,
                    false
            );
            serviceSi.calculateSistemicImpactreportCloseDate(reportDataSiYear);

            // Raw detentions are computed and saved for week, month and year with the same
            // arguments apart from the period.
            ReportDataRawDetention dataRawDetentionWeek = reportDataBuilder.buildReportDataRawDetentionWeek(
                    to,
                    idsSubsystems,
                    planta,
                    fcRmesEngineJpaControllerLocal,
                    calculatorCache,
                    chain,
                    false
            );
            serviceRawDetentions.calculateAndSaveDetentions(dataRawDetentionWeek);

            ReportDataRawDetention dataRawDetentionMonth = reportDataBuilder.buildReportDataRawDetentionMonth(
                    to,
                    idsSubsystems,
                    planta,
                    fcRmesEngineJpaControllerLocal,
                    calculatorCache,
                    chain,
                    false
            );
            serviceRawDetentions.calculateAndSaveDetentions(dataRawDetentionMonth);

            ReportDataRawDetention dataRawDetentionYear = reportDataBuilder.buildReportDataRawDetentionYear(
                    to,
                    idsSubsystems,
                    planta,
                    fcRmesEngineJpaControllerLocal,
                    calculatorCache,
                    chain,
                    false
            );
            serviceRawDetentions.calculateAndSaveDetentions(dataRawDetentionYear);

            // Failure mode is computed for the week only, with null as the first argument and true
            // as the final flag.
            ReportDataFailureMode data = reportDataBuilder.buildReportDataFMWeek(
                    null,
                    to,
                    idsSubsystems,
                    planta,
                    calculatorCache,
                    fcRmesEngineJpaControllerLocal,
                    chain,
                    configuration,
                    true
            );
            serviceFailureMode.calculateAndPersistFailureMode(data);
            // Results are reported as the string form of a Boolean: "true" only after all eight
            // steps finish.
            return Boolean.TRUE.toString();
        } catch (ParseException ex) {
            LOG.error(ex);
            return Boolean.FALSE.toString();
        } catch (SutilException ex) {
            LOG.error(ex);
            return Boolean.FALSE.toString();
        }
    }
}
