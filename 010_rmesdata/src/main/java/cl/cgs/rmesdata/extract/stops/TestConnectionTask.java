/*
 * Checks that a data source can connect by closing any open connection and initializing a new one
 * on a background task, and records the exception message instead of throwing. Callers read
 * getErrorMessage after run; an empty string means initConnection did not throw.
 */
package cl.cgs.rmesdata.extract.stops;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.datasource.base.source.ISource;

public class TestConnectionTask extends IndeterminateMesTask {
    
    private String dataSourceKey;
    
    private ISource dataSource;
    
    private String errorMsg;
    
    public TestConnectionTask(String dataSourceKey, ISource dataSource) {
        this.errorMsg = "";
        this.dataSource = dataSource;
        this.dataSourceKey = dataSourceKey;
    }
    
    @Override
    public void run() {
        String dsk = dataSourceKey;
        // Both warehouse labels are shown in the progress message under the one warehouse name
        // instead of their own key.
        if((dataSourceKey.equals(ISource.LABEL_WAREHOUSE_MYSQL))
                || (dataSourceKey.equals(ISource.LABEL_WAREHOUSE_SQLSERVER))) {
            dsk = Keys.Almacen_RMESdata;
        }
        setProgressMessage(Keys.get("RMD_MSG_TEST_CONNECTION_DATASOURCE") + " "
                + dsk
                + " ...");
        dataSource.closeConnection();
        try {
            dataSource.initConnection();
        } catch (Exception ex) {
            // An exception without a message stores null here, which differs from the empty string
            // that signals success.
            errorMsg = ex.getMessage();
        }
    }
    
    public String getErrorMessage() {
        return errorMsg;
    }
    
}
