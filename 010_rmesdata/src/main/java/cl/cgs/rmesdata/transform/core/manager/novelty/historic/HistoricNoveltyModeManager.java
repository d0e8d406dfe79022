/*
 * Forwards the historic novelty field counts and the lookups between field index, key and class to
 * RMDHistoricNovelty, and builds new RMDHistoricNovelty objects from a novelty id.
 */
package cl.cgs.rmesdata.transform.core.manager.novelty.historic;

import cl.cgs.rmesdata.transform.core.data.novelty.historic.RMDHistoricNovelty;

public class HistoricNoveltyModeManager {

	/**
	 * These are copied from RMDHistoricNovelty once, when this class is loaded. A later change to
	 * the source constants does not reach them.
	 */
	public static int NUMBER_OF_FIELDS_VISIBLE   = getNumberOfFieldsVisible();
	public static int NUMBER_OF_FIELDS_REAL      = getNumberOfFieldsReal();
	public static int NUMBER_OF_FIELDS_TO_BE_INSERTED	= getNumberOfFieldInserted();

	public static RMDHistoricNovelty create(int idNovelty) {
		RMDHistoricNovelty rNovelty = new RMDHistoricNovelty(idNovelty);
		return rNovelty;
	}

	private static int getNumberOfFieldsVisible() {
		return RMDHistoricNovelty.NUMBER_OF_FIELDS_VISIBLE;
	}

	private static int getNumberOfFieldsReal() {
		return RMDHistoricNovelty.NUMBER_OF_FIELDS_REAL;
	}

	private static int getNumberOfFieldInserted() {
		return RMDHistoricNovelty.NUMBER_OF_FIELDS_INSERTED;
	}

	/**
	 * The index, key and class lookups return whatever RMDHistoricNovelty returns. Other managers
	 * compare field indexes against getIndexFromKey results.
	 */
	public static String getKeyFromIndex(int index) {
		return RMDHistoricNovelty.getKeyFromIndex(index);
	}

    public static Class<?> getClassFromIndex(int fieldIndex) {
        return RMDHistoricNovelty.getClassFromIndex(fieldIndex);
    }

    public static int getIndexFromKey(String key) {
		return RMDHistoricNovelty.getIndexFromKey(key);
	}

}
