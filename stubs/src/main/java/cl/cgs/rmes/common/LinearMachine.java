// Stand-in for the maker's core library: a plant node whose children work in series. Written from its callers.
package cl.cgs.rmes.common;

import cl.cgs.rmes.historicCore.interfacesRf.MesNodeType;

public class LinearMachine extends Subsystem {

    public LinearMachine(String name) {
        super(name);
    }

    @Override
    public MesNodeType getMesNodeType() {
        return MesNodeType.LINEAR;
    }
}
