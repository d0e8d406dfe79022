/*
 * Maps sprisk_report_data, which this class only writes: callers set plant and subsystem ids, a
 * nick, a frequency and a large text payload, then persist it. Plant and subsystem are plain
 * Integer columns rather than entity links, so this mapping declares no foreign key or cascade for
 * them, and nothing here checks that the ids exist.
 */
package cl.cgs.engine.jpa;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

@Entity
@Table(name = "sprisk_report_data")
public class SpriskReportData implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    @Column(name = "id_planta")
    private Integer idPlanta;
    @Column(name = "id_subsystem")
    private Integer idSubsystem;
    @Column(name = "nick")
    private String nick;
    @Column(name = "frecuency")
    private Integer frecuency;
    @Lob
    @Column(name = "data")
    private String data;

    public SpriskReportData() {
    }

    public void setIdPlanta(Integer idPlanta) {
        this.idPlanta = idPlanta;
    }

    public void setIdSubsystem(Integer idSubsystem) {
        this.idSubsystem = idSubsystem;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setFrecuency(Integer frecuency) {
        this.frecuency = frecuency;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Hash follows id alone: 0 before insert, the id value after, e.g. 12 for id 12.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Equality uses id alone, so two unsaved rows with null ids count as equal whatever their
        // payloads.
        if (!(object instanceof SpriskReportData)) {
            return false;
        }
        SpriskReportData other = (SpriskReportData) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.SpriskReportData[ id=" + id + " ]";
    }
}
