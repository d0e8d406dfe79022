/*
 * Pushes configuration data into the preference views. On construction, and again on every mouse
 * release, it looks up four configurations by fixed key and calls showData on the views that
 * belong to each. PLANTA feeds stop filtering, stop grouping, field sourcing, field output and
 * stop code mapping. PLANTA_PERFORMANCE feeds performance filtering, grouping and code mapping.
 * The two production keys each feed their own grouping and code mapping. Only references are held,
 * so the views show whatever the configuration map contains at release time.
 */
package cl.cgs.rmesdata.transform.preferences.fieldsource.table;

import cl.cgs.rmesdata.transform.preferences.base.CodeMapping;
import cl.cgs.rmesdata.transform.preferences.base.FieldOutcoming;
import cl.cgs.rmesdata.transform.preferences.base.FieldSourcing;
import cl.cgs.rmesdata.transform.preferences.base.Filtering;
import cl.cgs.rmesdata.transform.preferences.base.GroupingList;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;

/**
 * Keeps the data updated, receive the event when the user select other mode or configuration.
 */
public class ModeListListener extends MouseAdapter {
	Map<String, RMDConfiguration> configurations;
	private Filtering stopFiltering;
	private Filtering perfFiltering;
	private GroupingList stopGroupList;
	private GroupingList perfGroupList;
	private GroupingList prodVarGroupList;
	private GroupingList prodServGroupList;
	private FieldSourcing fieldSource;
	private FieldOutcoming fieldOutcoming;
	private CodeMapping codeMappingDets;
	private CodeMapping codeMappingPerf;
	private CodeMapping codeMappingProdVar;
	private CodeMapping codeMappingProdServ;

	public ModeListListener(Map<String, RMDConfiguration> configurations, Filtering stopFiltering,
			Filtering perfFiltering, GroupingList stopGroupList, GroupingList perfGroupList,
			GroupingList prodVarGroupList, GroupingList prodServGroupList, FieldSourcing fieldSource,
			FieldOutcoming fieldOutcoming, CodeMapping codeMappingDets, CodeMapping codeMappingPerf,
			CodeMapping codeMappingProdVar, CodeMapping codeMappingProdServ) {
		super();
		this.configurations = configurations;
		this.stopFiltering = stopFiltering;
		this.perfFiltering = perfFiltering;
		this.stopGroupList = stopGroupList;
		this.perfGroupList = perfGroupList;
		this.prodVarGroupList = prodVarGroupList;
		this.prodServGroupList = prodServGroupList;
		this.fieldSource = fieldSource;
		this.fieldOutcoming = fieldOutcoming;
		this.codeMappingDets = codeMappingDets;
		this.codeMappingPerf = codeMappingPerf;
		this.codeMappingProdVar = codeMappingProdVar;
		this.codeMappingProdServ = codeMappingProdServ;
		// Called here so the views are filled before any click arrives.
		updateModels();
	}

	/**
	 * Tell the model to display new data.
	 */
	private void updateModels() {
		RMDConfiguration conf = configurations.get("PLANTA");
		stopFiltering.showData(conf);
		stopGroupList.showData(conf);
		fieldSource.showData(conf);
		fieldOutcoming.showData(conf);
		codeMappingDets.showData(conf);

		conf = configurations.get("PLANTA_PERFORMANCE");
		perfFiltering.showData(conf);
		perfGroupList.showData(conf);
		codeMappingPerf.showData(conf);

		conf = configurations.get("PLANTA_PRODUCCIONVARS");
		prodVarGroupList.showData(conf);
		codeMappingProdVar.showData(conf);

		conf = configurations.get("PLANTA_PRODUCCIONSERVICE");
		prodServGroupList.showData(conf);
		codeMappingProdServ.showData(conf);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Runs after any mouse release on the component this listener is attached to, not only
		// when a different mode is chosen, so the views are refreshed even if the selection did
		// not change.
		updateModels();
	}

}
