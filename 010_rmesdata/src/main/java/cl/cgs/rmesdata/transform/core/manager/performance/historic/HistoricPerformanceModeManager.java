/*
 * Exposes the field counts and the index, key and class lookups of RMDHistoricPerformance as
 * static members, and builds new IRMDHistoricPerformance instances from a performance id; every
 * method forwards straight to RMDHistoricPerformance.
 */
package cl.cgs.rmesdata.transform.core.manager.performance.historic;

import cl.cgs.rmesdata.transform.core.data.performance.historic.IRMDHistoricPerformance;
import cl.cgs.rmesdata.transform.core.data.performance.historic.RMDHistoricPerformance;

/**
 * @see RMDHistoricPerformance
 */
public class HistoricPerformanceModeManager {

	/**
	 * The three counts are copied from RMDHistoricPerformance once, when this class is
	 * initialized, through the private getters below.
	 */
	public static int NUMBER_OF_FIELDS_VISIBLE = getNumberOfFieldsVisible();
	public static int NUMBER_OF_FIELDS_REAL = getNumberOfFieldsReal();
	public static int NUMBER_OF_FIELDS_TO_BE_INSERTED = getNumberOfFieldInserted();
	
	public static IRMDHistoricPerformance create(int idPerformance) {
		return new RMDHistoricPerformance(idPerformance);
	}
	
	private static int getNumberOfFieldsVisible(){
		return RMDHistoricPerformance.NUMBER_OF_FIELDS_VISIBLE;
	}
	private static int getNumberOfFieldsReal(){
		return RMDHistoricPerformance.NUMBER_OF_FIELDS_REAL;
	}
	private static int getNumberOfFieldInserted(){
		return RMDHistoricPerformance.NUMBER_OF_FIELDS_INSERTED;
	}	
	/**
	 * These index lookups are what HistoricPerformancePropertiesManager.getFieldName uses to match
	 * a field index against each key.
	 */
	public static String getKeyFromIndex(int index) {
		return RMDHistoricPerformance.getKeyFromIndex(index);
	}
	public static Class<?> getClassFromIndex(int index) {
		return RMDHistoricPerformance.getClassFromIndex(index);
	}
	public static int getIndexFromKey(String key) {
		return RMDHistoricPerformance.getIndexFromKey(key);
	}
	
}
