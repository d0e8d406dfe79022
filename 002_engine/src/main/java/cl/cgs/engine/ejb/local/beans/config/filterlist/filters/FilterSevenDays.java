/*
 * Extracts the plant's nicks from the filterSevenDays list held in the serverConfFilter record.
 * The lookup is done by ServerConfListUtil and the parsing by FilterParser; a missing record or
 * list throws ServerConfigRuntimeException, and a plant without an entry returns empty.
 */
package cl.cgs.engine.ejb.local.beans.config.filterlist.filters;

import cl.cgs.engine.ejb.local.beans.config.filterlist.FilterListKey;
import cl.cgs.engine.ejb.local.beans.config.filterlist.FilterParser;
import cl.cgs.engine.ejb.local.beans.config.filterlist.ServerConfListUtil;
import cl.cgs.engine.jpa.ServerConfig;

import java.util.List;

import javax.json.JsonArray;

public class FilterSevenDays {
    private final static String FILTER_NAME = FilterListKey.SevenDays.getName();

    public static List<String> getList(String rootSubsystem, ServerConfig serverConfig) {

        JsonArray serverConfList = ServerConfListUtil.getServerConfList(serverConfig, FILTER_NAME);
        List<String> listFilter = FilterParser.parseFilterList(rootSubsystem, serverConfList);
        return listFilter;
    }
}
