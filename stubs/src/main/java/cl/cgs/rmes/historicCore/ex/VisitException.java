// Stand-in for the maker's core library: the checked error a safe visitor (IMesNodeSafeVisitor)
// stops a walk of the plant tree with. Written from its callers.
package cl.cgs.rmes.historicCore.ex;

public class VisitException extends Exception {

    public VisitException(String message) {
        super(message);
    }

    public VisitException(String message, Throwable cause) {
        super(message, cause);
    }
}
