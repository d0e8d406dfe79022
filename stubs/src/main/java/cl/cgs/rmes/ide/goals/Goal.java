// Stand-in for the core library's Goal: not written yet (generated skeleton)
package cl.cgs.rmes.ide.goals;

public class Goal {
    public java.lang.String getName() {
        throw new UnsupportedOperationException("not written yet");
    }
    public double getGoalValue(cl.cgs.rmes.historicCore.interfacesRf.IInterval arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
