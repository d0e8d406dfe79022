/*
 * Declares a wrapper over a JDBC connection with two paths. initQuery readies a plain statement
 * for executeQuery(String) and executeUpdate. initPreparedQuery readies a statement that the
 * indexed setters fill before executeQuery(), executePreparedQuery or the batch methods run it.
 * commit and closeQuery end the work.
 */
package cl.cgs.rmesdata.datasource.base.query.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public interface IJDBCQuery {

    void initQuery(String initialQuery) throws SQLException;
    ResultSet executeQuery(String sql) throws SQLException;
    ResultSet executeQuery() throws SQLException;
    int executeUpdate(String sql) throws SQLException;
    
    void initPreparedQuery(String initialQuery) throws SQLException;
    ResultSet executePreparedQuery() throws SQLException;
    void closeQuery() throws SQLException;
    void setStringQuery(int index, String param);
    void setIntQuery(int index, int param);
    void setLongQuery(int index, Long param);
    void setDoubleQuery(int index, Double param);
    void setDateQuery(int index, Date param);
    void setTimeStampQuery(int index, Date param);
    
    void addBatch() throws SQLException;
    int[] executeBatch() throws SQLException;
    void clearBatch() throws SQLException;

    void commit() throws SQLException;

	void setFloatQuery(int index, float param) throws SQLException;
}
