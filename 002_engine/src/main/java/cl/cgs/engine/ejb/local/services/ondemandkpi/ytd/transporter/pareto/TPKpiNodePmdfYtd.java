/*
 * One PMDF node of a year-to-date result: a nick, a nombre and a list of TPKpiNodePmdfDataYtd
 * entries, all set once in the constructor. getData returns the same list object the constructor
 * received.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.transporter.pareto;

import java.util.List;

public class TPKpiNodePmdfYtd {
    
    private final String nick;
    
    private final String nombre;
    
    private final List<TPKpiNodePmdfDataYtd> data;

    public TPKpiNodePmdfYtd(String nick, String nombre, List<TPKpiNodePmdfDataYtd> data) {
        this.nick = nick;
        this.nombre = nombre;
        this.data = data;
    }

    
    public String getNick() {
        return nick;
    }

    public List<TPKpiNodePmdfDataYtd> getData() {
        return data;
    }
    
    public String getNombre(){
        return this.nombre;
    }
    
    
    
}
