package cl.cgs.rmesdata.transform.table.stops.action;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Orders the codes of a catalogue (code -> name) by their names, ignoring case; codes with the same
 * name are ordered by code, so that a TreeMap keeps every code.
 */
public class RMDMapCatalogueComparator implements Comparator<String> {

	private Map<String, String> map = new HashMap<>();

	/**
	 * @param map catalogue whose names order the codes; null stands for an empty catalogue
	 */
	public void setMap(Map<String, String> map) {
		this.map = map != null ? map : new HashMap<String, String>();
	}

	@Override
	public int compare(String code1, String code2) {
		String name1 = map.containsKey(code1) ? map.get(code1) : code1;
		String name2 = map.containsKey(code2) ? map.get(code2) : code2;
		int byName = String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(name1), String.valueOf(name2));
		return byName != 0 ? byName : code1.compareTo(code2);
	}
}
