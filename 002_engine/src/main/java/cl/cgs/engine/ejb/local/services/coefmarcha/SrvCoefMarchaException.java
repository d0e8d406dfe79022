/*
 * Checked exception that the running-coefficient services use to wrap parsing, tuple-reading,
 * propagation and configuration failures for their callers.
 */
package cl.cgs.engine.ejb.local.services.coefmarcha;

public class SrvCoefMarchaException extends Exception {

    public SrvCoefMarchaException(String msg) {
        super(msg);
          }
    
    public SrvCoefMarchaException(Throwable tr) {
        super(tr);
    }
    
     public SrvCoefMarchaException(String msg,Throwable tr) {
        super(msg,tr);
    }
}
