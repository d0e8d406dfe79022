package cl.cgs.engine.transportadores;

import java.io.Serializable;
import java.util.List;

/**
 * Request to update and calculate the KPIs of a plant (or of some of its subsystems) up to a date.
 */
public class ServicesKPIRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer idPlant;
    private List<Integer> idsSubsystems;
    private String to;

    public Integer getIdPlant() {
        return idPlant;
    }

    public void setIdPlant(Integer idPlant) {
        this.idPlant = idPlant;
    }

    public List<Integer> getIdsSubsystems() {
        return idsSubsystems;
    }

    public void setIdsSubsystems(List<Integer> idsSubsystems) {
        this.idsSubsystems = idsSubsystems;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
