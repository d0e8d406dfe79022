// Stand-in for the maker's core library: a plant, with its subsystem tree, imported data, failure catalogue
// and settings. Written from its callers.
package cl.cgs.rmes.common;

import cl.cgs.rmes.common.simocarf.manager.SimocaManagerNew;
import cl.cgs.rmes.ide.listReportSelector.models.ListOfSubsystems;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepositoryManager;
import cl.cgs.rmes.imported.tupleManagment.repository.RepositoryManager;
import cl.cgs.rmes.properties.values.WorkdayTime;

import java.util.ArrayList;
import java.util.List;

public class Chain {

    private Subsystem rootSubsystem;
    private Workspace workspace;
    private final SimocaManagerNew simocaManager = new SimocaManagerNew(this);
    private final IRepositoryManager repositoryManager = new RepositoryManager();
    private final List<ListOfSubsystems> listOfSubsystems = new ArrayList<ListOfSubsystems>();
    private WorkdayTime workdayTime = new WorkdayTime(0, 0);
    private boolean exportNickDataFill;

    /** A plant whose root is a series line of the given name. */
    public Chain(String name) {
        this(new LinearMachine(name));
    }

    public Chain(Subsystem rootSubsystem) {
        this.rootSubsystem = rootSubsystem;
    }

    public Subsystem getRootSubsystem() {
        return rootSubsystem;
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    void setWorkspace(Workspace workspace) {
        this.workspace = workspace;
    }

    public SimocaManagerNew getSimocaManager() {
        return simocaManager;
    }

    public IRepositoryManager getRepositoryManager() {
        return repositoryManager;
    }

    public List<ListOfSubsystems> getListOfSubsystems() {
        return listOfSubsystems;
    }

    /** The hour and minute at which the plant's working day (first shift) starts. */
    public WorkdayTime getWorkdayTime() {
        return workdayTime;
    }

    public void setWorkdayTime(WorkdayTime workdayTime) {
        this.workdayTime = workdayTime;
    }

    public boolean isExportNickDataFill() {
        return exportNickDataFill;
    }

    public void setExportNickDataFill(boolean exportNickDataFill) {
        this.exportNickDataFill = exportNickDataFill;
    }
}
