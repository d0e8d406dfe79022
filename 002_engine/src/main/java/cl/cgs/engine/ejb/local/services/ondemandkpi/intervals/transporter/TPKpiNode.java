/*
 * Immutable node entry pairing nick and nombre with a list of TPKpiNodeData; the fields are final,
 * but the list is kept by reference, so its contents can still change through whoever else holds
 * it.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.transporter;

import java.util.List;

public class TPKpiNode {
    private final String nick;
    private final String nombre;
    private final List<TPKpiNodeData> data;

    public TPKpiNode(String nick, String nombre, List<TPKpiNodeData> data) {
        this.nick = nick;
        this.nombre = nombre;
        this.data = data;
    }

    public String getNick() {
        return nick;
    }

    public List<TPKpiNodeData> getData() {
        return data;
    }

    public String getNombre() {
        return nombre;
    }
}
