// Stand-in for the core library's RmesRepositoryMakerException: not written yet (generated skeleton)
package cl.cgs.rmes.imported.tupleManagment.repository.ui;

public class RmesRepositoryMakerException extends java.lang.Exception {
}
