/*
 * For each visited subsystem, reads whether its row in the tree table model is checked and records
 * that flag in the report configuration, so a tree walk copies the check state into it.
 */
package cl.cgs.rmesdata.load.pdf.report;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.IMesNodeVisitor;
import cl.cgs.rmes.ide.treeTableRefactor.model.TTSsModel;
import cl.cgs.rmesdata.transform.preferences.report.RMDReportConfiguration;

/**
 *
 * This class stores the active subsystems in a {@link RMDReportConfiguration}
 *
 */
public class SaveVisitor implements IMesNodeVisitor<Subsystem> {

    private final TTSsModel model;
    private final RMDReportConfiguration configuration;

    public SaveVisitor(TTSsModel model, RMDReportConfiguration configuration) {
        this.model = model;
        this.configuration = configuration;
    }

    @Override
    public void visit(Subsystem node) {
        boolean selected = model.getTTData(node).isChecked();
        configuration.includeSubsystem(node, selected);

    }
}
