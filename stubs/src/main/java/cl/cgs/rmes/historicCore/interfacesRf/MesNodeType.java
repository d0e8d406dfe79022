// Stand-in for the core library's MesNodeType: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore.interfacesRf;

public enum MesNodeType {
    EQUIPMENT;
    public boolean isStockpile() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isEquipment() {
        throw new UnsupportedOperationException("not written yet");
    }
}
