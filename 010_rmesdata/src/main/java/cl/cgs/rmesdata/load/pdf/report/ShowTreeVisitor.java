/*
 * Visits subsystems and sets each one's tree-table entry checked exactly when the report
 * configuration includes that subsystem, so the tree mirrors the configuration.
 */
package cl.cgs.rmesdata.load.pdf.report;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.IMesNodeVisitor;
import cl.cgs.rmes.ide.treeTableRefactor.model.TTData;
import cl.cgs.rmes.ide.treeTableRefactor.model.TTSsModel;
import cl.cgs.rmesdata.transform.preferences.report.RMDReportConfiguration;

/**
 * Marca en el modelo del árbol los subsistemas incluidos en la configuración del reporte.
 */
public class ShowTreeVisitor implements IMesNodeVisitor<Subsystem> {

	private final TTSsModel model;
	private final RMDReportConfiguration configuration;
	
	public ShowTreeVisitor(TTSsModel model, RMDReportConfiguration configuration) {
		this.model = model;
		this.configuration = configuration;
	}
	
	@Override
	public void visit(Subsystem node) {
		TTData data = model.getTTData(node);
		// Each visit overwrites the flag, so an entry for a subsystem that is not included is
		// unchecked rather than left as it was.
		data.setChecked(configuration.isSubsystemIncluded(node));
	}
}
