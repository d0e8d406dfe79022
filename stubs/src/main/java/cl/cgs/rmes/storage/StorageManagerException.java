// Stand-in for the core library's StorageManagerException: not written yet (generated skeleton)
package cl.cgs.rmes.storage;

public class StorageManagerException extends java.lang.Exception {
}
