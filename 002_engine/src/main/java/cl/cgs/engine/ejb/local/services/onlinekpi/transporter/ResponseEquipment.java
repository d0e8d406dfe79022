/*
 * Pairs an equipment name with its list of ResponseEquipmentData rows. It is a mutable holder with
 * no validation, and data stays null until setData is called.
 */
package cl.cgs.engine.ejb.local.services.onlinekpi.transporter;

import java.util.List;

public class ResponseEquipment {

    private String equipmentName;
    List<ResponseEquipmentData> data;

    public String getEquipmentName() {
        return equipmentName;
    }

    public void setEquipmentName(String equipmentName) {
        this.equipmentName = equipmentName;
    }

    public List<ResponseEquipmentData> getData() {
        return data;
    }

    public void setData(List<ResponseEquipmentData> data) {
        this.data = data;
    }
}
