/*
 * Remote contract that groups test entry points for reports, KPI building, automatic calculation
 * and import, Pareto services and timers, each driven by plant ids, chains, intervals or
 * tuple-type maps.
 */
package cl.cgs.engine.ejb.test;

import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.MesTupleType;

import java.util.List;
import java.util.Map;

import javax.ejb.Remote;

@Remote
public interface FCTestServices {
	
	void test();
	
	void testCoefMarchaBuildKpi(int idPlanta, int idCoefMarcha);

	void automaticReports(Chain chain, int idPlanta);
	
	void sistemicImpactReportTest(int idPlanta, IInterval fullInterval, List<IInterval> intervalList, Map<MesTupleType, Boolean> tupleTypes);

	void SirMesTupleTypeConfBeanTest(int idPlanta);

	void clusterReportControllerTest(int idPlanta);

	void removeSistemicImpactReportTest(int idPlanta);

	/**
	 * The only operation here that returns a value, a boolean.
	 */
	boolean spUpdateListIndicatorsProcedureTest();

	void testJKnifeCalculate(int idPlanta, IInterval fullInterval);

	void testPerformAutomaticCalculate();

	void testPerformAutomaticDataUpdateAndCalculate();

	void testUpdateRepositoryByAutomaticImport();

	/**
	 * The only operation that declares an exception; it takes year and month as strings and
	 * periodicity as an int.
	 */
	void testAutomatedReportsBeanServiceHistoricalReports(int idPlanta, String year, String month, int periodicity)
			throws EngineRuntimeException;

	void testServicePareto();

	void testServiceParetoCalculateAndSave(int idPlanta, IInterval calculateInterval);

	void testTimer();

	void cancelTimer();

}
