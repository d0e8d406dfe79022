/*
 * Holds a plant name and the names of the processes it must not run. It is built either empty from
 * a name or from one serverConfProc JSON entry; isDenied checks a process name against that list.
 */
package cl.cgs.engine.ejb.local.beans.config.proc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonString;
import javax.json.JsonValue;

public class ConfProc {
    String rootNickName;

    List<String> procDenied;

    public ConfProc(String rootNickname) {
        this.rootNickName = rootNickname;
        procDenied = new ArrayList<>();
    }

    /**
     * The entry must have a rootNickName string and a procDenied array of strings; a missing key
     * or a wrong type throws.
     */
    public ConfProc(JsonObject confProc) {
        procDenied = new ArrayList<>();
        rootNickName = confProc.getString("rootNickName");
        JsonArray jsonArray = confProc.getJsonArray("procDenied");
        Iterator<JsonValue> it = jsonArray.iterator();
        while(it.hasNext()){
            JsonString e = (JsonString) it.next();
            procDenied.add(e.getString());
        }
    }

    public String getRootNickName() {
        return rootNickName;
    }

    public List<String> getProcDenied() {
        return procDenied;
    }

    /**
     * Uses exact, case-sensitive matching, and with an empty list nothing is denied.
     */
    public boolean isDenied(String procName) {
        return procDenied.contains(procName);
    }
}
