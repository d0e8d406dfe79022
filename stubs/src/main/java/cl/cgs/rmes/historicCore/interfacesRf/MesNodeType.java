// Stand-in for the core library's MesNodeType: not written yet (generated skeleton)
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
