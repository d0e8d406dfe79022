// Stand-in for the toolkas object store (cl.toolkas.odb): an object could not be written or read.
package cl.toolkas.odb.core;

public class ODBException extends Exception {

    public ODBException(String message) {
        super(message);
    }

    public ODBException(String message, Throwable cause) {
        super(message, cause);
    }
}
