/*
 * Turns a collection of indicator entities into multi-row INSERT strings built by the given
 * IIndicatorDao and runs them as one JDBC batch on a connection from the container datasource.
 * Collections above 1000 are split into chunks of at most 1000, the most a statement builder
 * accepts.
 */
package cl.cgs.engine.jpa.controller.dao.kpis;

import cl.cgs.engine.jpa.controller.dao.kpis.sqlstatments.IIndicatorDao;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.sql.DataSource;

@Stateless
public class PersistKpiDao {

    @Resource(mappedName = "java:jboss/datasources/rmes-engine")
    DataSource datasource;

    public void persist(Collection<? extends Serializable> indicators, IIndicatorDao indicatorDao) throws SQLException {
        try (Connection connection = datasource.getConnection();
                Statement statement = connection.createStatement()) {
        // Obtengo los objetos
        int count = 0;
        // When the size is over 1000, each element is moved into indicatorsAux and removed from
        // the caller's collection, so that collection must allow removal and ends up empty.
        int size = indicators.size();

        if (size > 1000) {
            List<Serializable> indicatorsAux = new ArrayList<>();
            Iterator<? extends Serializable> iterator = indicators.iterator();
            while (iterator.hasNext()) {
                if (count < 1000) {
                    indicatorsAux.add(iterator.next());
                    iterator.remove();
                    count++;
                } else {
                    // This branch is reached with 1000 buffered and more elements left; it flushes
                    // without taking one, and the next pass adds it. For example, 2500 items give
                    // statements of 1000, 1000 and 500.
                    String sqlStament = indicatorDao.createSqlStatment(indicatorsAux);
                    count = 0;
                    statement.addBatch(sqlStament);
                    indicatorsAux.clear();
                }
            }
            // En caso de quedar objetos en la lista
            if (!indicatorsAux.isEmpty()) {
                String sqlStament = indicatorDao.createSqlStatment(indicatorsAux);
                statement.addBatch(sqlStament);
                indicatorsAux.clear();
            }
        } else if (size > 0) { // size menos de un 1000
            String sqlStament = indicatorDao.createSqlStatment(indicators);
            statement.addBatch(sqlStament);
        }
        // With an empty collection no statement was added, so the batch sends nothing.
        statement.executeBatch();
        statement.close();
        connection.close();
        }
    }
}
