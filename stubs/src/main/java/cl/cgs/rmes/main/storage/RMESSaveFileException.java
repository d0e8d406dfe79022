// Stand-in for the core library's RMESSaveFileException: not written yet (generated skeleton)
package cl.cgs.rmes.main.storage;

public class RMESSaveFileException extends java.lang.Exception {
}
