// Stand-in for the core library's RepositoryRuntimeException: not written yet (generated skeleton)
package cl.cgs.rmes.imported.tupleManagment.repository;

public class RepositoryRuntimeException extends java.lang.RuntimeException {
}
