/*
 * Reads the filterLastQuarter list from the given serverConfFilter record and returns the nicks
 * configured for the given plant. A missing record or list propagates as
 * ServerConfigRuntimeException, while an unmatched plant gives an empty list.
 */
package cl.cgs.engine.ejb.local.beans.config.filterlist.filters;

import cl.cgs.engine.ejb.local.beans.config.filterlist.FilterListKey;
import cl.cgs.engine.ejb.local.beans.config.filterlist.FilterParser;
import cl.cgs.engine.ejb.local.beans.config.filterlist.ServerConfListUtil;
import cl.cgs.engine.jpa.ServerConfig;

import java.util.List;

import javax.json.JsonArray;

public class FilterLastQuarter {

    private final static String FILTER_NAME = FilterListKey.LastQuarter.getName();

    public static List<String> getList(String rootSubsystem, ServerConfig serverConfig) {
        JsonArray serverConfList = ServerConfListUtil.getServerConfList(serverConfig, FILTER_NAME);
        return FilterParser.parseFilterList(rootSubsystem, serverConfList);
    }
}
