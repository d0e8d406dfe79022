/*
 * Builds a ClusterReport header for an automated cluster calculation, or declines to build one.
 * buildClusterReport checks that the service data carries a non-empty automatic cluster list, and
 * only then delegates to createClusterReport. That method copies the automatic flag, metric and
 * unit types, interval dates and chain id onto a new report, then passes it to the utilities bean.
 * utilitiesBean is injected by the container, so instances must come from the EJB container and
 * not from new.
 */
package cl.cgs.engine.ejb.local.services.cluster.builders;

import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.interfaces.IUtilitiesLocal;
import cl.cgs.engine.jpa.ClusterReport;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterMetricType;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterUnitType;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.server.UtilKPICluster;

import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class ServiceClusterReportBuilder {
	private final LoggerWrapper LOG = new LoggerWrapper(ServiceClusterReportBuilder.class);

	@EJB
	IUtilitiesLocal utilitiesBean;

	/**
	 * Returns null when the cluster list is null or empty, so callers must check before using the
	 * result. The report dates come from data.getIntv(); the interval argument is only logged.
	 */
	public ClusterReport buildClusterReport(AutomatedReportsBeanServiceData data, IInterval interval,
			List<IInterval> intervalList, Metrica metrica, boolean isAcumulated) {

		ClusterReport clusterReport = null;
		
		IInterval intv = data.getIntv();
		LOG.debug("Intv: \t"+intv);
		LOG.debug("Intverval:\t "+interval);

		Plantas planta = data.getPlanta();
		
		boolean isAutomatic = data.isIsAutomatic();
		KpiClusterMetricType clusterMetricType = data.getClusterMetricType();
		KpiClusterUnitType clusterUnitType = data.getClusterUnitType();
		List<String> clusterLists = data.getAutomaticClusterLists();
		if (clusterLists == null || clusterLists.isEmpty()) {
				LOG.error("***************************************************************************************");
				LOG.error("********************************* CALCULO CLUSTER      ********************************");
				LOG.error("***************************************************************************************");

				LOG.error("	Calculo automatico activado Listas erroenas/ nulas o vacias: " + clusterLists);


				// planta is dereferenced here, so a null plant in the service data throws
				// NullPointerException on this error path.
				LOG.error("	NO SE CALCULARA CLUSTER PARA :" + planta.getNickname());
				LOG.error("***************************************************************************************");
				LOG.error("***************************************************************************************");

		} else {
			clusterReport = createClusterReport(isAutomatic, clusterMetricType, clusterUnitType, intv, data, planta);
		}
		
		return clusterReport;
	}

	private ClusterReport createClusterReport(boolean isAutomatic, KpiClusterMetricType clusterMetricType,
			KpiClusterUnitType clusterUnitType, IInterval intv, AutomatedReportsBeanServiceData data, Plantas planta) {
			ClusterReport clusterReport;
			
			clusterReport = new ClusterReport();
			clusterReport.setAutomatic(isAutomatic);
			clusterReport.setClusterMetricType(UtilKPICluster.getKpiClusterMetricTypeAsString(clusterMetricType));
			clusterReport.setClusterUnitType(UtilKPICluster.getKpiClusterUnitTypeAsString(clusterUnitType));
			// The creation date is the server clock at build time, not any interval bound.
			clusterReport.setCreationDate(new Date());
			clusterReport.setFromReport(intv.getFromAsDate());

			clusterReport.setToReport(intv.getToAsDate());
			clusterReport.setIdChain(data.getPlanta().getIdChain());
			// Called last, after the dates and chain id are set, so the report it receives already
			// carries them. planta is the same object the caller read from data.getPlanta().
			utilitiesBean.checkFiscalYearForReports(clusterReport, planta);

		return clusterReport;
	}

}
