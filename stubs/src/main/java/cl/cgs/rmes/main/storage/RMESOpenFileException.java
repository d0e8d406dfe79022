// Stand-in for the core library's RMESOpenFileException: not written yet (generated skeleton)
package cl.cgs.rmes.main.storage;

public class RMESOpenFileException extends java.lang.Exception {
}
