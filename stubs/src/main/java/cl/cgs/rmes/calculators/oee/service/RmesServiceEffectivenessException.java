// Stand-in for the maker's core library: an effectiveness service failure. Written from its callers.
package cl.cgs.rmes.calculators.oee.service;

public class RmesServiceEffectivenessException extends Exception {

    public RmesServiceEffectivenessException(String message, Throwable cause) {
        super(message, cause);
    }
}
