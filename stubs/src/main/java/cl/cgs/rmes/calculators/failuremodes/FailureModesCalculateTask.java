// Stand-in for the core library's FailureModesCalculateTask: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.failuremodes;

public class FailureModesCalculateTask {
    public void run() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<cl.cgs.rmes.calculators.pareto.FmParetoData> getFmParetoDataList() {
        throw new UnsupportedOperationException("not written yet");
    }
    public FailureModesCalculateTask(cl.cgs.rmes.common.simocarf.manager.SimocaManagerNew arg0, java.util.List<cl.cgs.rmes.common.Subsystem> arg1, java.util.Date arg2, java.util.Date arg3, java.util.Set<cl.cgs.rmes.imported.tupleManagment.TupleType> arg4) {
    }
}
