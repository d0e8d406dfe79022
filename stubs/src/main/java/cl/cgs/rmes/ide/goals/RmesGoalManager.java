// Stand-in for the maker's core library: the KPI goals of a plant. Written from its callers.
package cl.cgs.rmes.ide.goals;

import java.util.ArrayList;
import java.util.List;

public class RmesGoalManager {

    private final List<Goal> goals = new ArrayList<Goal>();

    public List<Goal> getGoals() {
        return goals;
    }
}
