/*
 * Maps server_config: name and large text value pairs, looked up by name through the
 * ServerConfig.findByName named query. Only the value can be read or changed through Java; the
 * name is fixed when the row is loaded. Equality and hashing rest on the database-assigned id.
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "server_config")
@NamedQueries({
    // Binds the :name parameter to an exact match; since the mapping declares no unique constraint
    // on name, a name stored twice returns two rows.
    @NamedQuery(name = "ServerConfig.findByName", query = "SELECT s FROM ServerConfig s WHERE s.name = :name")})
public class ServerConfig implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    @Column(name = "name")
    private String name;
    // Lob maps the value to a large text column, so long settings fit without a varchar limit.
    @Lob
    @Column(name = "value")
    private String value;

    public ServerConfig() {
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Yields 0 for unsaved rows and the id's value otherwise, for example 3 for id 3.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ServerConfig)) {
            return false;
        }
        ServerConfig other = (ServerConfig) object;
        // Rows without an id compare equal to each other; saved rows match only on equal ids.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.ServerConfig[ id=" + id + " ]";
    }
}
