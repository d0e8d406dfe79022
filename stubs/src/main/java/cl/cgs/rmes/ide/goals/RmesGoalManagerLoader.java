// Stand-in for the maker's core library: reads a plant's KPI goals. Written from its callers.
package cl.cgs.rmes.ide.goals;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.resources.Utilities;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

/**
 * The goals are goals.json of the plant's project directory:
 * {"goals": [{"name": "...", "values": {"yyyy-MM-dd": value, ...}}, ...]}. A plant without project or
 * file has no goals.
 */
public class RmesGoalManagerLoader {

    public static final String FILE_NAME = "goals.json";

    public RmesGoalManagerLoader() {
    }

    public RmesGoalManager loadGoals(Chain chain) {
        RmesGoalManager manager = new RmesGoalManager();
        if (chain.getWorkspace() == null || chain.getWorkspace().getProject() == null) {
            return manager;
        }
        File file = new File(chain.getWorkspace().getProject().getDirectory(), FILE_NAME);
        if (!file.isFile()) {
            return manager;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        for (Object item : Utilities.readJson(file).getJSONArray("goals")) {
            JSONObject object = (JSONObject) item;
            Goal goal = new Goal(object.getString("name"));
            JSONObject values = object.getJSONObject("values");
            for (String from : values.keySet()) {
                try {
                    goal.putValue(format.parse(from), values.getDouble(from));
                } catch (ParseException ex) {
                    throw new IllegalArgumentException("Goal " + goal.getName() + " has a value on no date: " + from, ex);
                }
            }
            manager.getGoals().add(goal);
        }
        return manager;
    }
}
