/*
 * Returns the plant's nicks from the filterOee list of the serverConfFilter record. Its failure
 * rules match the other filters: ServerConfigRuntimeException for a missing record or list, and an
 * empty list for an unknown plant.
 */
package cl.cgs.engine.ejb.local.beans.config.filterlist.filters;

import cl.cgs.engine.ejb.local.beans.config.filterlist.FilterListKey;
import cl.cgs.engine.ejb.local.beans.config.filterlist.FilterParser;
import cl.cgs.engine.ejb.local.beans.config.filterlist.ServerConfListUtil;
import cl.cgs.engine.jpa.ServerConfig;

import java.util.List;

import javax.json.JsonArray;

public class FilterOee {

    private final static String FILTER_NAME = FilterListKey.Oee.getName();

    public static List<String> getList(String rootSubsystem, ServerConfig serverConfig) {
        JsonArray serverConfList = ServerConfListUtil.getServerConfList(serverConfig, FILTER_NAME);
        return FilterParser.parseFilterList(rootSubsystem, serverConfList);
    }
}
