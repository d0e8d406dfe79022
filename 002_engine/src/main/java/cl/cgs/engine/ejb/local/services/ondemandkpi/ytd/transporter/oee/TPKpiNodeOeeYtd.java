/*
 * One OEE node of a year-to-date result: its nick, its nombre and its list of TPKpiNodeOeeDataYtd
 * entries. All fields are final, but getData returns the same list object the constructor
 * received.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.transporter.oee;

import java.util.List;

public class TPKpiNodeOeeYtd {

    private final String nick;

    private final String nombre;

    private final List<TPKpiNodeOeeDataYtd> data;

    public TPKpiNodeOeeYtd(String nick, String nombre, List<TPKpiNodeOeeDataYtd> data) {
        this.nick = nick;
        this.nombre = nombre;
        this.data = data;
    }

    public String getNick() {
        return nick;
    }

    public List<TPKpiNodeOeeDataYtd> getData() {
        return data;
    }

    public String getNombre() {
        return nombre;
    }
}
