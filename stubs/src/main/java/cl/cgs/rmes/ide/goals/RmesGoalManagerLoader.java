// Stand-in for the core library's RmesGoalManagerLoader: not written yet (generated skeleton)
package cl.cgs.rmes.ide.goals;

public class RmesGoalManagerLoader {
    public cl.cgs.rmes.ide.goals.RmesGoalManager loadGoals(cl.cgs.rmes.common.Chain arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public RmesGoalManagerLoader() {
    }
}
