/*
 * The driver of every automatic calculation. performAutomaticDataUpdateAndCalculate is the nightly
 * job (TimerAutomaticCalculation, the KPI services, the test facade): for every plant that is not
 * deleted, whose enterprise tree is in production and whose automatic reports are on, it loads the
 * plant's chain from its stored file, loads the plant's production into the warehouse, updates its
 * repository by automatic import and runs the report run. performCalculate is the report run of
 * one loaded plant: the automatic reports of AutomatedReportsBean (quarterly level, marked
 * automatic), then the stored procedure that refreshes the indicator lists. A plant that fails is
 * logged and the next one goes on. Each plant's steps run in their own transactions.
 */
package cl.cgs.engine.ejb;

import cl.cgs.engine.ejb.local.interfaces.IAutomatedReportsLocal;
import cl.cgs.engine.ejb.local.interfaces.IRepositorioLocal;
import cl.cgs.engine.ejb.util.SutilRMDProduction;
import cl.cgs.engine.ejb.util.SutilRepoUpdater;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.Root;
import cl.cgs.engine.jpa.controller.dao.PlantasDao;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.rmes.common.Chain;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class FCWebServiceBean {

    private final ILogger LOG = new LoggerProcessTracker();

    /**
     * Level of the automatic report run: 3, quarterly, as every other caller of the run uses.
     */
    private static final int LEVEL = 3;

    @EJB
    private FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @EJB
    private PlantasDao plantasDao;

    @EJB
    private IRepositorioLocal irepositorio;

    @EJB
    private SutilRMDProduction sutilRMDProduction;

    @EJB
    private SutilRepoUpdater sutilRepoUpdater;

    @EJB
    private IAutomatedReportsLocal automatedReports;

    public void performAutomaticDataUpdateAndCalculate() {
        LOG.info("FCWebServiceBean -> performAutomaticDataUpdateAndCalculate: Inicio");
        for (Plantas planta : plantasDao.findByEliminado(false)) {
            Root root = planta.getIdGrafo() == null ? null : planta.getIdGrafo().getIdRoot();
            if (root == null || !Boolean.TRUE.equals(root.getProduccion()) || !Boolean.TRUE.equals(planta.getAutomatico())) {
                LOG.info("Planta " + planta.getNickname() + " no califica para el cálculo automático (producción o reporte automático desactivado)");
                continue;
            }
            try {
                LOG.info("FCWebServiceBean -> performAutomaticDataUpdateAndCalculate: planta " + planta.getNickname());
                Chain chain = irepositorio.openRmesFileAndLoadTuplas(planta);
                sutilRMDProduction.loadProductionValuesToWarehouse(planta, chain);
                sutilRepoUpdater.updateRepository(planta, chain);
                performCalculate(chain, planta);
            } catch (Exception ex) {
                LOG.error("FCWebServiceBean -> performAutomaticDataUpdateAndCalculate: planta " + planta.getNickname(), ex);
            }
        }
        LOG.info("FCWebServiceBean -> performAutomaticDataUpdateAndCalculate: Fin");
    }

    public void performCalculate(Chain chain, Plantas planta) {
        try {
            automatedReports.automaticReports(chain, planta.getIdPlanta(), LEVEL, true);
        } catch (Exception ex) {
            LOG.error("FCWebServiceBean -> performAutomaticCalculate(): planta " + planta.getNickname(), ex);
            return;
        }
        try {
            fcRmesEngineJpaControllerLocal.spUpdateListIndicatorsProcedure();
        } catch (Exception e) {
            LOG.error("FCWebServiceBean -> performAutomaticCalculate(): No has sido posible ejecutar el procedimiento almacenado spUpdateListIndicatorsProcedure");
            LOG.error(e.getMessage());
        }
    }
}
