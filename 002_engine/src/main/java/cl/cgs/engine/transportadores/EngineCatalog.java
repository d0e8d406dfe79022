/*
 * Serializable record of one catalog: its own id, the idPlanta and idGrafo it is tied to, the
 * catalog content as one string, and a modification date. The setters store references as given,
 * so the Date passed to setDateMod stays shared with the caller and later changes to it show
 * through getDateMod.
 */
package cl.cgs.engine.transportadores;

import java.io.Serializable;
import java.util.Date;

/**
 * A catalog of a plant, as the remote API carries it.
 */
public class EngineCatalog implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private Integer idPlanta;
    private Integer idGrafo;
    private String catalogStr;
    private Date dateMod;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIdPlanta() {
        return idPlanta;
    }

    public void setIdPlanta(Integer idPlanta) {
        this.idPlanta = idPlanta;
    }

    public Integer getIdGrafo() {
        return idGrafo;
    }

    public void setIdGrafo(Integer idGrafo) {
        this.idGrafo = idGrafo;
    }

    public String getCatalogStr() {
        return catalogStr;
    }

    public void setCatalogStr(String catalogStr) {
        this.catalogStr = catalogStr;
    }

    public Date getDateMod() {
        return dateMod;
    }

    public void setDateMod(Date dateMod) {
        this.dateMod = dateMod;
    }
}
