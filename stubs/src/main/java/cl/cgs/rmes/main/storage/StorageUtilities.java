// Stand-in for the core library's StorageUtilities: not written yet (generated skeleton)
package cl.cgs.rmes.main.storage;

public class StorageUtilities {
    public static java.io.File getSaveFile(cl.cgs.rmes.common.Workspace arg0, boolean arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
}
