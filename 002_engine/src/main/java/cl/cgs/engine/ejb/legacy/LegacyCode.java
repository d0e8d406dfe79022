/*
 * Exposes a stateless facade whose methods mostly pass their arguments unchanged to an injected
 * bean and return its answer. PI tag reads go to ITagPi, numeric analytics to IRAnalytics, token
 * checks and plant listings to IUtilitiesLocal, and advice calls to IRmesDataSapLocal. Only the
 * two report methods combine steps: they look up the plant, load its chain through the repository,
 * and hand that chain to the automated reports bean. The class keeps no state of its own beyond
 * the injected references, so its calls can come in any order.
 */
package cl.cgs.engine.ejb.legacy;

import cl.cgs.engine.ejb.legacy.interfaces.IRAnalytics;
import cl.cgs.engine.ejb.legacy.interfaces.ITagPi;
import cl.cgs.engine.ejb.local.interfaces.IAutomatedReportsLocal;
import cl.cgs.engine.ejb.local.interfaces.IRepositorioLocal;
import cl.cgs.engine.ejb.local.interfaces.IRmesDataSapLocal;
import cl.cgs.engine.ejb.local.interfaces.IUtilitiesLocal;
import cl.cgs.engine.ejb.util.exception.SutilException;
import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.json.ADMHistogram;
import cl.cgs.engine.json.ArimaResult;
import cl.cgs.engine.json.PlantsJson;
import cl.cgs.engine.json.ReportTagJson;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.rmes.common.Chain;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

/**
 * Esta clase agrupa métodos heredados que delegan en otros EJB.
 */
@Stateless
public class LegacyCode {

    /**
     * Used only by the two report methods, to record the failures they catch and swallow.
     */
    private final ILogger LOG = new LoggerProcessTracker();
    @EJB
    private ITagPi iTagPI;
    @EJB
    private IRAnalytics iRAnalytics;
    @EJB
    private IUtilitiesLocal iUtilities;
    @EJB
    private IRmesDataSapLocal iRmesDataBean;
    @EJB
    private FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;
    @EJB
    private IRepositorioLocal irepositorio;
    @EJB
    private IAutomatedReportsLocal iAutomatedReportBean;

    /**
     * Obtiene los valores de un tag de PI
     */
    public ReportTagJson getValuesFromTags(String tag, String from, String to, String step) {
        // Result comes straight from ITagPi; from, to and step are passed as strings without
        // parsing or checks here.
        return iTagPI.getValuesFromTags(tag, from, to, step);
    }

    /**
     * Obtiene los valores de un tag de PI como array
     */
    public double[] getValuesArrayFromTags(String tag, String from, String to, String step) {
        return iTagPI.getValuesArrayFromTags(tag, from, to, step);
    }

    /**
     * Valida a un usuario a partir de su token
     */
    public Boolean validateUser(String token) {
        return iUtilities.validateUser(token);
    }

    /**
     * Recibe un array de datos y calcula la media móvil
     */
    public double[] getMovingAverage(double[] values, int lag) {
        // The lag value is not checked here, so any range rules on it belong to IRAnalytics.
        return iRAnalytics.getMovingAverage(values, lag);
    }

    /**
     * Recibe un array de datos numéricos y devuelve el resultado del modelo ARIMA
     */
    public ArimaResult getArima(double[] values, int horizonte, int minLag, int maxLag) {
        return iRAnalytics.getArima(values, horizonte, minLag, maxLag);
    }

    /**
     * Recibe un array de datos y obtiene un histograma a partir de ellos
     */
    public ADMHistogram getHistogram(double[] values, int nbreaks) {
        return iRAnalytics.getHistogram(values, nbreaks);
    }

    /**
     * Recibe un array de datos y obtiene su función de autocorrelación
     */
    public double[] getACF(double[] values, int lags) {
        return iRAnalytics.getACF(values, lags);
    }

    /**
     * Recibe un array de datos y devuelve la ondícula de los mismos
     */
    public double[] getWave(double[] values) {
        return iRAnalytics.getWave(values);
    }

    /**
     * Returns the plant list that IUtilitiesLocal builds for the token, without filtering or
     * copying it.
     */
    public List<PlantsJson> getPlantsByRoot(String token) {
        return iUtilities.getPlantsByRoot(token);
    }

    /**
     * Lee la respuesta de un aviso
     *
     * @throws Exception
     */
    public String readAdviceResponse(String user, String password, String advice) throws Exception {
        // Any exception from the SAP data bean propagates to the caller unchanged.
        return iRmesDataBean.readAdviceResponse(user, password, advice);
    }

    /**
     * Método auxiliar que verifica que el servicio se encuentre
     * funcionando y arrojando respuestas
     */
    public boolean testConnection() {
        return iRmesDataBean.testConnection();
    }

    /**
     * Método que actualiza los avisos
     *
     * @throws Exception
     */
    public void updateAdviceWS() throws Exception {
        iRmesDataBean.updateAvisoWS();
    }

    /**
     * Método interno para controlar las ejecuciones y llamadas correspondientes
     * de la aplicación automática de reportes
     *
     * @throws EngineRuntimeException
     */
    public void automatedPortalAcumulativeReports(int idPlanta, int level) throws EngineRuntimeException {
        // The plant lookup runs outside the try block, so whatever it throws reaches the caller;
        // its result goes to the repository, which opens that plant's chain file.
        Plantas planta = fcRmesEngineJpaControllerLocal.plantasFind(idPlanta);
        try {
            Chain chain = irepositorio.openRmesFileAndLoadTuplas(planta);
            // Reports are generated only once the chain has loaded, because they work on that
            // chain.
            iAutomatedReportBean.automaticReports(chain, idPlanta, level, false);
        } catch (SutilException ex) {
            // A SutilException from loading the chain or building the reports is logged and
            // swallowed, so the caller gets a normal return with no sign of the failure.
            LOG.error(ex);
        }
    }

    /**
     * Método interno para controlar las ejecuciones y llamadas correspondientes
     * de la aplicación automática de reportes
     *
     * @throws EngineRuntimeException
     */
    public void automatedPortalHistoricReports(int idPlanta, String from, String to, int level) throws EngineRuntimeException {
        Plantas planta = fcRmesEngineJpaControllerLocal.plantasFind(idPlanta);
        try {
            Chain chain = irepositorio.openRmesFileAndLoadTuplas(planta);
            iAutomatedReportBean.historicalReports(chain, idPlanta, from, to, level);
            // The stored procedure runs only after the historical reports finish without an
            // exception; a failure in either earlier step skips it.
            fcRmesEngineJpaControllerLocal.spUpdateListIndicatorsProcedure();
        } catch (SutilException | EngineRuntimeException e) {
            // Both caught exception types end here and are only logged, so a failure in the chain
            // load or report step is reported with this same message.
            LOG.error("FCWebServiceBean -> performAutomaticCalculate(): No has sido posible ejecutar el procedimiento almacenado spUpdateListIndicatorsProcedure");
            LOG.error(e.getMessage());
        }
    }
}
