/*
 * Looks up subsystems inside a plant's subsystem tree by nickname. createSsList is strict and
 * fails on the first nickname it cannot find. getEquipmentList walks the tree once and silently
 * returns only the matches.
 */
package cl.cgs.engine.ejb.util;

import cl.cgs.engine.ejb.util.exception.SutilException;
import cl.cgs.rmes.common.FindByNickCriteria;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCoreImpl.propagation.ISubsystemVisitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SutilSubsystem {
    
    /**
     * De acuerdo a una lista de nicks, crea una lista de subsistemas a partir de la raiz de la planta.
     *
     * @param ssRoot corresponde al subsistema en nivel planta.
     * @param sskeySet Lista de nicks de subsistemas
     * @return Una lista de subsistemas.
     * @throws SutilException en caso de no encontrar un subsistema, se lanza una excepción.
     */
    public List<Subsystem> createSsList(Subsystem ssRoot, Set<String> sskeySet) throws SutilException {
        List<Subsystem> list = new ArrayList<>();
        // The result follows the set's iteration order; a missing nick throws at once, discarding
        // the subsystems already found.
        for(String nick : sskeySet) {
            Subsystem ss = ssRoot.search(new FindByNickCriteria(nick));
            if(ss != null) {
                list.add(ss);
            } else {
                String msg = "El susbsistema con el nick: "+nick+" no se encuentra en la planta: "+ssRoot.getNickname();
                throw new SutilException(msg); 
            }
        }
        return list;
    }
    
    /**
     * Crea una lista de nodos con subsinstemas del repositorio de una fabrica. Estos nodos pertenecen a 
     * la String list dada por el usuario. 
     * @param ssRoot subsistema en nivel planta
     * @param subsystemsList nicks de los subsistemas buscados
     * @return lista de subsistemas encontrados
     */
    public static List<Subsystem> getEquipmentList(Subsystem ssRoot, List<String> subsystemsList) {
        final List<Subsystem> list = new ArrayList<Subsystem>();

        // Pre-order traversal includes the root itself, and results follow tree order rather than
        // the order of subsystemsList. Nicknames absent from the tree are simply omitted, and a
        // nick carried by several nodes adds each of them.
        ssRoot.preOrden(new ISubsystemVisitor() {
            @Override
            public void visit(Subsystem ss) {
                if(subsystemsList.contains(ss.getNickname())) {
                    list.add(ss);
                }
            }
        });
        return list;
    }
}
