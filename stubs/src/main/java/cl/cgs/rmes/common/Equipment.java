// Stand-in for the maker's core library: an equipment, a leaf of the plant tree. Written from its callers.
package cl.cgs.rmes.common;

import cl.cgs.rmes.historicCore.interfacesRf.MesNodeType;

public class Equipment extends Subsystem {

    public Equipment(String name) {
        super(name);
    }

    @Override
    public MesNodeType getMesNodeType() {
        return MesNodeType.EQUIPMENT;
    }
}
