/*
 * Serializable result envelope. ok starts as false, message carries text, and object holds any
 * Serializable payload, which callers must cast to the type they expect. A fresh instance
 * therefore reads as a failure with no message.
 */
package cl.cgs.engine.transportadores;

import java.io.Serializable;

/**
 * Answer of the server to a login.
 */
public class ServerResponseObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean ok;
    private String message;
    private Serializable object;

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Serializable getObject() {
        return object;
    }

    public void setObject(Serializable object) {
        this.object = object;
    }
}
