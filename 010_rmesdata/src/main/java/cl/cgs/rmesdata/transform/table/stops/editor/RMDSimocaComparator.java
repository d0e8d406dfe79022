package cl.cgs.rmesdata.transform.table.stops.editor;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders catalogue entries (code -> name) by name, ignoring case, then by code.
 */
public class RMDSimocaComparator implements Comparator<Map.Entry<String, String>> {

	@Override
	public int compare(Map.Entry<String, String> entry1, Map.Entry<String, String> entry2) {
		int byName = String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(entry1.getValue()),
				String.valueOf(entry2.getValue()));
		return byName != 0 ? byName : String.valueOf(entry1.getKey()).compareTo(String.valueOf(entry2.getKey()));
	}
}
