/*
 * Stateless bean that computes cluster report indicators for one plant by gathering what
 * ClusterReportLocalBean needs and delegating to it. In order, it looks up the plant, builds a
 * CalculatorCache from the plant's chain id, loads the chain with its tuples from the repository
 * and creates a propagator from the server configuration. Only then does it hand these to the
 * delegate together with the requested interval.
 */
package cl.cgs.engine.ejb.test;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.ejb.local.beans.ClusterReportLocalBean;
import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.interfaces.IRepositorioLocal;
import cl.cgs.engine.ejb.util.exception.SutilException;
import cl.cgs.engine.jpa.ClusterReport;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.controller.PlantasController;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterMetricType;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterUnitType;
import cl.cgs.rmes.calculators.reliability.HRPropagator;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.ex.CalculateException;
import cl.cgs.rmes.historicCore.ex.PropagationException;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.historicCoreImpl.propagation.PropagatorFactory;
import cl.cgs.rmes.properties.Configuration;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class FCClusterReportLocalBeanImpl implements FCClusterReportLocalBean{
    private static final ILogger LOG = new LoggerWrapper(FCClusterReportLocalBeanImpl.class);
     @EJB
    ConfigurationServerBean configurationServerBean;
     
     @EJB
     PlantasController plantasController;
    
    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;
    
    @EJB
    IRepositorioLocal iRepositorioLocal ;
    

    public FCClusterReportLocalBeanImpl() {
    }

    @Override
    public void createClusterReportIndicators(int idPlanta, IInterval fullInterval) throws PropagationException, CalculateException {
         Configuration configuration = configurationServerBean.getConfiguration();
         Plantas planta = plantasController.find(idPlanta);
         // An unknown plant id throws an unchecked RuntimeException, as does a repository failure
         // below.
         if (planta == null) {
            throw new RuntimeException("No existe planta para idPlanta" + idPlanta);
         }
         CalculatorCache calculatorCache = new CalculatorCache(planta.getIdChain(), fcRmesEngineJpaControllerLocal);

              Chain chain;
            // If the chain cannot be loaded, the error is logged and rethrown as an unchecked
            // RuntimeException, so a remote caller sees the failure.
            try {
                chain = iRepositorioLocal.openRmesFileAndLoadTuplas(planta);
            } catch (SutilException ex) {
                LOG.error(ex);
               throw new RuntimeException("No se pudo cargar la cadena para idPlanta" + idPlanta, ex);
            }
            ISsPropagator propagator
                = PropagatorFactory.createPropagator(configuration);
            HRPropagator hrpropagator = null;
            List<IInterval> intervalList = null;
            List<String> clusterLists = null;
            KpiClusterMetricType kpiClusterMetricTypeClient = null;
            KpiClusterUnitType kpiClusterUnitTypeClient = null;
            Metrica metrica = null;
            ClusterReport clusterReport= null;
            boolean isAccumulated = false;

            // ClusterReportLocalBean is created with new, so it is not container-managed and gets
            // no injected resources of its own; everything it uses must arrive through the
            // arguments.
            ClusterReportLocalBean instance = new ClusterReportLocalBean();
            instance.createClusterReportIndicators(configuration, calculatorCache, chain, propagator, hrpropagator,  fullInterval, intervalList, clusterLists, kpiClusterMetricTypeClient, kpiClusterUnitTypeClient, metrica, clusterReport, isAccumulated);
    }
    
    
    
    
}
