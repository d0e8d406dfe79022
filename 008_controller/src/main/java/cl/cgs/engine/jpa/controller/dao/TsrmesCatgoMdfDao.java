/*
 * Reads the catalog of failure modes (table tsrmes_catgo_mdf) as a map from a mode's code to its
 * name, the name being "TUM code - mode" as the detentions report reads it.
 */
package cl.cgs.engine.jpa.controller.dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@LocalBean
public class TsrmesCatgoMdfDao {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    public Map<String, String> findAllAsMap() {
        List<Object[]> rows = em.createNativeQuery("SELECT co, nb FROM tsrmes_catgo_mdf").getResultList();
        Map<String, String> catalog = new HashMap<>();
        for (Object[] row : rows) {
            catalog.put((String) row[0], (String) row[1]);
        }
        return catalog;
    }
}
