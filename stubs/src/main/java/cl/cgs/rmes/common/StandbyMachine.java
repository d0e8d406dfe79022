// Stand-in for the maker's core library: a plant node whose children work in parallel, minToWork of them
// being needed. Written from its callers.
package cl.cgs.rmes.common;

import cl.cgs.rmes.historicCore.interfacesRf.MesNodeType;

public class StandbyMachine extends Subsystem {

    public StandbyMachine(String name) {
        super(name);
        setMinToWork(1);
    }

    @Override
    public MesNodeType getMesNodeType() {
        return MesNodeType.STANDBY;
    }
}
