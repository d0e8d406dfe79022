/*
 * SAP RFC language codes. parse accepts only the exact, case-sensitive text "EN" and throws
 * RuntimeException for anything else.
 */
package cl.cgs.rmesdata.datasource.sap.rfc;

public enum SapRFCLanguage {

	EN;

	public static SapRFCLanguage parse(String value) {
		if (value.compareTo(EN.toString()) == 0) {
			return EN;
		}
		throw new RuntimeException("Lenguage desconocido: " + value);

	}
}
