// Stand-in for the core library's StorageOpenActionSwaper: not written yet (generated skeleton)
package cl.cgs.rmes.storage;

public class StorageOpenActionSwaper {
    public StorageOpenActionSwaper() {
    }
}
