// Stand-in for the core library's StorageCloseAction: the project only uses its log.
package cl.cgs.rmes.storage;

import org.apache.log4j.Logger;

public class StorageCloseAction {

    public static final Logger LOG = Logger.getLogger(StorageCloseAction.class);
}
