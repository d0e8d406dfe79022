/*
 * Looks up the filterOeePareto list in the serverConfFilter record and returns the nicks set for
 * the given plant. A missing record or list throws ServerConfigRuntimeException to the caller, and
 * a plant with no entry yields an empty list.
 */
package cl.cgs.engine.ejb.local.beans.config.filterlist.filters;

import cl.cgs.engine.ejb.local.beans.config.filterlist.FilterListKey;
import cl.cgs.engine.ejb.local.beans.config.filterlist.FilterParser;
import cl.cgs.engine.ejb.local.beans.config.filterlist.ServerConfListUtil;
import cl.cgs.engine.jpa.ServerConfig;

import java.util.List;

import javax.json.JsonArray;

public class FilterOeePareto {

    private final static String FILTER_NAME = FilterListKey.OeePareto.getName();

    public static List<String> getList(String rootSubsystem, ServerConfig serverConfig) {
        JsonArray serverConfList = ServerConfListUtil.getServerConfList(serverConfig, FILTER_NAME);
        return FilterParser.parseFilterList(rootSubsystem, serverConfList);
    }
}
