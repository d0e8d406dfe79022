// Stand-in for the core library's StorageCloseAction: not written yet (generated skeleton)
package cl.cgs.rmes.storage;

public class StorageCloseAction {
    public static org.apache.log4j.Logger LOG;
}
