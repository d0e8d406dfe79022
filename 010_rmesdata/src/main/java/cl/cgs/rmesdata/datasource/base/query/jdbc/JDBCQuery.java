/*
 * Wraps one Connection given at construction and holds one plain Statement and one
 * PreparedStatement in fields. initQuery turns auto-commit on and creates a forward-only,
 * read-only Statement for executeQuery(String) and executeUpdate. initPreparedQuery creates the
 * PreparedStatement used by the setters, executeQuery(), executePreparedQuery and the batch
 * methods, so the matching init must run first or those calls throw NullPointerException on the
 * null field. Setter failures are logged and not rethrown, while the execute, batch, commit and
 * close methods pass SQLException to the caller.
 */
package cl.cgs.rmesdata.datasource.base.query.jdbc;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.extract.stops.AJDBCStopBasicExtractor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class JDBCQuery  implements IJDBCQuery  {
	
    private final PluginLogger log = PluginServices.getLogger(JDBCQuery.class);
    /**
     * Never closed by this class; closeQuery closes only the two statements.
     */
    private Connection connection;
    /**
     * Each initPreparedQuery call replaces this statement, so setters and batches always act on
     * the most recently prepared SQL.
     */
    private PreparedStatement statement;
    private Statement stmt;
    
    public JDBCQuery(Connection connection){
        
        this.connection = connection;
    }

    @Override
    public void initPreparedQuery(String initialQuery) throws SQLException {
        
        statement = connection.prepareStatement(initialQuery);

    }

    @Override
    public ResultSet executePreparedQuery() throws SQLException {
        
        ResultSet resultset = statement.executeQuery();
        return resultset;
    }

	@Override
	public void initQuery(String initialQuery) throws SQLException {
	       // With auto-commit on, each executeUpdate commits by itself; call setAutoCommit(false)
	       // afterwards to group work under commit().
	       connection.setAutoCommit(true);
	       stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
	}

	@Override
	public ResultSet executeQuery(String sql) throws SQLException {
		ResultSet resultset = stmt.executeQuery(sql);
		return resultset;
	}
	
	@Override
	public int executeUpdate(String sql) throws SQLException {
		int resultset = stmt.executeUpdate(sql);
		return resultset;
	}

    @Override
    public void setStringQuery(int index, String param) {
        
        try {
             // A SQLException, such as one from an index outside the statement's parameters, is
             // logged under AJDBCStopBasicExtractor's logger name and swallowed, so the caller
             // carries on.
             statement.setString(index, param);
           } catch (SQLException ex) {
               Logger.getLogger(AJDBCStopBasicExtractor.class.getName()).log(Level.SEVERE, null, ex);
           }
    }

    @Override
    public void setIntQuery(int index, int param) {
        
        try {
                statement.setInt(index, param);
            } catch (SQLException ex) {
                Logger.getLogger(AJDBCStopBasicExtractor.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void setLongQuery(int index, Long param) {
        
        try {
                // The Long is unboxed here, so a null param throws NullPointerException, which
                // this catch does not handle.
                statement.setLong(index, param);
            } catch (SQLException ex) {
                Logger.getLogger(AJDBCStopBasicExtractor.class.getName()).log(Level.SEVERE, null, ex);
        }
    }    
    
    @Override
    public void setDoubleQuery(int index, Double param) {

    	try {
            // As with setLongQuery, a null Double fails on unboxing instead of setting SQL NULL.
            statement.setDouble(index, param);
        } catch (SQLException ex) {
            Logger.getLogger(AJDBCStopBasicExtractor.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void setDateQuery(int index, Date param) {
        try {
            // A null param stays null and is handed to setDate as is; otherwise the same
            // milliseconds are wrapped in a java.sql.Date.
            java.sql.Date date = null;
            if (param != null) {
            	date = new java.sql.Date(param.getTime());
            }
            statement.setDate(index, date);
        } catch (SQLException ex) {
            Logger.getLogger(AJDBCStopBasicExtractor.class.getName()).log(Level.SEVERE, null, ex);
        }
    }


    @Override
    public void setTimeStampQuery(int index, Date param) {
        
        try {
            // Timestamp keeps the time of day, where setDateQuery binds a DATE value.
            Timestamp time = null;
            if (param != null) {
            	time = new Timestamp(param.getTime());
            }
            statement.setTimestamp(index, time);
        } catch (SQLException ex) {
            Logger.getLogger(AJDBCStopBasicExtractor.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

	@Override
	public void setFloatQuery(int index, float param) {
		try {
            statement.setFloat(index, param);
        } catch (SQLException ex) {
            Logger.getLogger(AJDBCStopBasicExtractor.class.getName()).log(Level.SEVERE, null, ex);
        }
	}

    @Override
    public ResultSet executeQuery() throws SQLException {
        
        ResultSet resultset = null;
        
        try{
            // Runs the prepared statement just like executePreparedQuery; the catch only rethrows
            // the same exception.
            resultset = statement.executeQuery();
        } catch (SQLException ex) {
            throw ex;
        }
        return resultset;
    }

    @Override
    public void closeQuery() throws SQLException {
        
        try{
            // Each statement is checked separately, so closing works when only one of the two init
            // methods was called.
            if (statement != null) {
                statement.close();
            }
            if (stmt != null) {
                stmt.close();
            }
        } catch (SQLException ex) {
            throw ex;
        }
    }
        
    @Override
    public void addBatch() throws SQLException {
        try{
          statement.addBatch();
        } catch (SQLException ex) {
           throw ex;
        }
    }
    
    @Override
    public int[] executeBatch() throws SQLException {
        try{
        	// Logs the statement's toString before running; what it shows depends on the driver.
        	log.debug(statement.toString());
            // Returns one count per parameter set added, in addBatch order; getAgregadas and
            // getActualizadas read this array.
            int[] array = statement.executeBatch();
            return array;
        } catch (SQLException ex) {
            throw ex;
        }
    }

    @Override
    public void clearBatch() throws SQLException {
        
        try{
            statement.clearBatch();
        } catch (SQLException ex) {
            throw ex;
        }
    }
    
    @Override
    public void commit() throws SQLException {
        try{
        	// Under JDBC a commit in auto-commit mode throws, so this needs setAutoCommit(false)
        	// first, since initQuery leaves auto-commit on.
        	connection.commit();
        } catch (SQLException ex) {
            throw ex;
         }
    }
    
    public void setAutoCommit( Boolean autocommit) throws SQLException{
        connection.setAutoCommit( autocommit );
    }
    
    /**
     * Counts entries equal to 1, e.g. {1, 0, 1, -2} gives 2; other values such as -2 count here
     * and in getActualizadas neither.
     */
    public int getAgregadas(int [] array){
        int agregadas = 0;
        for( int i : array ){
            if( i == 1)
            	agregadas += 1;
        }
        return agregadas;
    }
    
    /**
     * Counts entries equal to 0, e.g. {1, 0, 1, -2} gives 1.
     */
    public int getActualizadas(int [] array){
        int actualizadas = 0;
        for( int i : array ){
            if( i == 0)
            	actualizadas += 1;
        }
        return actualizadas;
    }

	public ResultSet getGeneratedId() throws SQLException {
		return null;
	}

}
