/*
 * Flattens per-metric report strings into one JSON object with the interval bounds and a fixed set
 * of named data fields. createCkpiJsonData formats both bounds as yyyy-MM-dd dates and trims every
 * map value to its third '|'-separated field. It then looks each field up under a fixed integer
 * key and writes it under its JSON name. A missing key becomes the string "0", and every value is
 * stored as a string, numeric or not.
 */
package cl.cgs.engine.ejb.local.services.cluster.builders;

import cl.cgs.engine.jpa.ClusterReport;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterLosNode;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;

import java.text.SimpleDateFormat;
import java.util.Map;

import org.json.simple.JSONObject;

public class ClusterCkpiBuilder {
	/**
	 * Crea un objeto JSonn con la estructura de datos que
	 * convierte el mapa de metricas en un unico json
	 */
	public static JSONObject createCkpiJsonData(ClusterReport clusterReport, KpiClusterLosNode node,
			IInterval inv, Map<Integer, String> repotsClusterMap) {
		
		// Top-level object that holds "from", "to" and the nested "data" object added at the end.
		JSONObject ckpiJson = new JSONObject();
		// A new formatter is made on every call and uses the JVM default time zone, so a bound
		// near midnight may format to a different day in another zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String fromAsString = dateFormat.format(inv.getFromAsDate());
		ckpiJson.put("from", fromAsString);
		String toAsString = dateFormat.format(inv.getToAsDate());
		ckpiJson.put("to", toAsString);
		JSONObject dataJson = new JSONObject();
		// Keep only the third '|'-separated field of each value
		for(int key : repotsClusterMap.keySet()){
			// Rewrites the caller's map in place, replacing the value under keys it already has,
			// so the key set being iterated never changes. split takes a regex, which is why the
			// pipe is escaped: "a|b|c|d" yields "c". Each value needs at least three fields. split
			// drops trailing empty strings, so "a|b|" gives only two parts and index 2 throws
			// ArrayIndexOutOfBoundsException, and a null value throws NullPointerException.
			String value = repotsClusterMap.get(key).split("\\|")[2];
			repotsClusterMap.put(key, value);
		}
		// Keys absent from the map give null here, and the checks below replace that null with "0"
		// before writing.
		String mttoa = repotsClusterMap.get(64);
		String mtboa = repotsClusterMap.get(63);
		String mttow = repotsClusterMap.get(61);
		String mtbow = repotsClusterMap.get(62);
		String mttos = repotsClusterMap.get(66);
		String mtbos = repotsClusterMap.get(65);
		String mttr = repotsClusterMap.get(31);
		String mtbf = repotsClusterMap.get(23);
		String mttm = repotsClusterMap.get(68);
		String mtbm = repotsClusterMap.get(67);
		String mtti = repotsClusterMap.get(30);
		String mtbi = repotsClusterMap.get(69);
		String mtta = repotsClusterMap.get(71);
		String mtba = repotsClusterMap.get(70);
		String mttw = repotsClusterMap.get(73);
		String mtbw = repotsClusterMap.get(72);
		String mtts = repotsClusterMap.get(74);
		String mtbs = repotsClusterMap.get(27);
		String avail = repotsClusterMap.get(0);
		String usage = repotsClusterMap.get(32);
		String effective_usage = repotsClusterMap.get(10);
		String failure_cost = repotsClusterMap.get(98);
		String amec = repotsClusterMap.get(60);
		String uo = repotsClusterMap.get(76);
		// intervention_cost is fixed at "0". total_cost copies failure_cost before its default is
		// applied, so both fields carry the same string, or "0" when key 98 is missing.
		String intervention_cost = "0";
		String total_cost = failure_cost;
		mttoa = (mttoa == null)? "0": mttoa;
		dataJson.put("mttoa", mttoa);
		mtboa = (mtboa == null)? "0": mtboa;
		dataJson.put("mtboa", mtboa);
		mttow = (mttow == null)? "0": mttow;
		dataJson.put("mttow", mttow);
		mtbow = (mtbow == null)? "0": mtbow;
		dataJson.put("mtbow", mtbow); 
		mttos = (mttos == null)? "0": mttos;
		dataJson.put("mttos", mttos);
		mtbos = (mtbos == null)? "0": mtbos;
		dataJson.put("mtbos", mtbos); 
		mttr = (mttr == null)? "0": mttr;
		dataJson.put("mttr", mttr);
		mtbf = (mtbf == null)? "0": mtbf;
		dataJson.put("mtbf", mtbf);
		mttm = (mttm == null)? "0": mttm;
		dataJson.put("mttm", mttm);
		mtbm = (mtbm == null)? "0": mtbm;
		dataJson.put("mtbm", mtbm);
		mtti = (mtti == null)? "0": mtti;
		dataJson.put("mtti", mtti);
		mtbi = (mtbi == null)? "0": mtbi;
		dataJson.put("mtbi", mtbi);
		mtta = (mtta == null)? "0": mtta;
		dataJson.put("mtta", mtta); 
		mtba = (mtba == null)? "0": mtba;
		dataJson.put("mtba", mtba); 
		mttw = (mttw == null)? "0": mttw;
		dataJson.put("mttw", mttw); 
		mtbw = (mtbw == null)? "0": mtbw;
		dataJson.put("mtbw", mtbw); 
		mtts = (mtts == null)? "0": mtts;
		dataJson.put("mtts", mtts); 
		mtbs = (mtbs == null)? "0": mtbs;
		dataJson.put("mtbs", mtbs); 
		avail = (avail == null)? "0": avail;
		dataJson.put("avail", avail);
		usage = (usage == null)? "0": usage;
		dataJson.put("usage", usage); 
		effective_usage = (effective_usage == null)? "0": effective_usage;
		dataJson.put("effective_usage", effective_usage);
		failure_cost = (failure_cost == null)? "0": failure_cost;	
		dataJson.put("failure_cost", failure_cost);
		intervention_cost = (intervention_cost == null)? "0": intervention_cost;
		dataJson.put("intervention_cost", intervention_cost);
		total_cost = (total_cost == null)? "0": total_cost;
		dataJson.put("total_cost", total_cost);
		uo = (uo == null)? "0": uo;	
		dataJson.put("uo", uo);
		amec = (amec == null)? "0": amec;		
		dataJson.put("amec", amec);
		ckpiJson.put("data", dataJson);
		return ckpiJson;
	}

}
