package cl.cgs.engine.jpa.controller.dao.kpis.sqlstatments;

import java.io.Serializable;
import java.util.Collection;

/**
 * Contrato para crear statements efectuar inserciones .
 *
 */
public interface IIndicatorDao {

    String createSqlStatment(Collection<? extends Serializable> indicatorsList);

}
