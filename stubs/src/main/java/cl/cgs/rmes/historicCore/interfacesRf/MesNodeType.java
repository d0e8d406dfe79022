// Stand-in for the maker's core library: the kind of a node of the plant tree, which says how
// propagation combines its children (see RmesPropagationVisitor). Written from its callers.
package cl.cgs.rmes.historicCore.interfacesRf;

public enum MesNodeType {
    EQUIPMENT, LINEAR, STANDBY, STOCKPILE;

    public boolean isStockpile() {
        return this == STOCKPILE;
    }

    public boolean isEquipment() {
        return this == EQUIPMENT;
    }
}
