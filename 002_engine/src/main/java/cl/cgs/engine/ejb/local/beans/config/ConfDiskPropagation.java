/*
 * Returns fixed values without reading any configuration: a new, empty plant list on every call
 * and the start hour "07:00:00".
 */
package cl.cgs.engine.ejb.local.beans.config;

import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;

@Deprecated
@Stateless
public class ConfDiskPropagation {

    private static final ILogger LOG = new LoggerWrapper(ConfDiskPropagation.class);

    public List<Plantas> getPlants() {
        List<Plantas> list = new ArrayList<>();
        return list;
    }

    public String getStartHour() {
        String startHour = "07:00:00";
        return startHour;
    }
}
