// Stand-in for the core library's RmesGoalManager: not written yet (generated skeleton)
package cl.cgs.rmes.ide.goals;

public class RmesGoalManager {
}
