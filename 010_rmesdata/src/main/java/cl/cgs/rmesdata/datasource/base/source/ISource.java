/*
 * Common contract for every data source: connection settings, a connection lifecycle, and copying
 * settings to and from RMDSourcesDialog. It extends ODBPersistent, so each source also saves and
 * restores itself. It further holds shared constants: a label and a numeric code per source type,
 * and tag codes.
 */
package cl.cgs.rmesdata.datasource.base.source;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.toolkas.odb.core.ODBPersistent;

//####################################################
/**
 * Interfaz que tienen todas las clases llamadas desde la interfaz para
 * consumir, transferir o mostrar datos.
 *
 * RMESdata
 */
//####################################################
public interface ISource extends ODBPersistent {

    String PERSISTENT_NAME = "RMDPersistent";
    
    /**
     * Equals the count of codes CODE_RMES (0) through CODE_JIGSAW (12). CODE_WAREHOUSE is 13.
     */
    int NUMBER_OF_SOURCES = 13;

    String LABEL_RMES = "RMES";
    String LABEL_PISYSTEM = "PISystem";
    String LABEL_MYSQL = "MySQL";
    String LABEL_DISPATCH = "Dispatch";
    String LABEL_ELLIPSE = "Ellipse";
    String LABEL_ELLIPSE_SOAP = "EllipseSOAP";
    String LABEL_SAP = "SAP";
    String LABEL_SQLSERVER = Keys.SQLServer;
    String LABEL_ALMACEN_RMESDATA = Keys.Almacen_RMESdata;
    String LABEL_WAREHOUSE = "ServidorRMESdata";
    /**
     * Built by concatenation, e.g. "ServidorRMESdata" followed by the Keys.MySQL value.
     */
    String LABEL_WAREHOUSE_MYSQL = LABEL_WAREHOUSE + Keys.MySQL;
    String LABEL_WAREHOUSE_SQLSERVER = LABEL_WAREHOUSE + Keys.SQLServer;
    String LABEL_CSV = "CSV";
    String LABEL_SIMPISYSTEM = "PISystem_SIM";
    String LABEL_SIMSAP = "SAP_SIM";
    String LABEL_ORACLE = "OM";
    String LABEL_JIGSAW = "JIGSAW";
    /**
     * The simulated sources keep internal labels ("PISystem_SIM", "SAP_SIM") but show the same
     * visible text as the real PISystem and SAP sources.
     */
    String LABEL_SIMPISYSTEM_VISIBLE = "PISystem";
    String LABEL_SIMSAP_VISIBLE = "SAP";

    int CODE_RMES = 0;
    int CODE_PISYSTEM = 1;
    int CODE_MYSQL = 2;
    int CODE_SQLSERVER = 3;
    int CODE_DISPATCH = 4;
    int CODE_ELLIPSE = 5;
    int CODE_SAP = 6;
    int CODE_CSV = 7;
    int CODE_ELLIPSE_SOAP = 8;
    int CODE_SIMPISYSTEM = 9;
    int CODE_SIMSAP = 10;
    int CODE_ORACLE = 11;
    int CODE_JIGSAW = 12;
    int CODE_WAREHOUSE = 13;

    /**
     * Tag values repeat across groups (1 and 2 appear several times), so a tag number is
     * meaningful only together with its group.
     */
    int TAG_PI_PERFORMANCE = 1;
    int TAG_PI_ACUMULATED = 2;

    int TAG_PRODUCTION_PRIMARIA = 1;
    int TAG_PRODUCTION_SECUNDARIA = 2;
    int TAG_PRODUCTION_NOMBRE = 3;

    int TAG_RELPRO_INSTANT = 1;
    int TAG_RELPRO_ACUMULATED = 2;

    int TAG_RSE_MENSUAL = 3;
    int TAG_RSE_SEMANAL = 4;

    int TAG_PROD_DIARIA = 5;
    
    String getHost();
    
    void setHost(String host);
    
    void setPort(String port);
    
    String getPort();
    
    String getUserName();
    
    void setUserName(String userName);
    
    String getPassword();
    
    void setPassword(String password);

    /**
     * Declared to throw Exception, so callers must handle any checked failure from an
     * implementation.
     */
    void initConnection() throws Exception;

    boolean isSuccessfullyConnected();

    void resetDataSource();

    void closeConnection();

    void clearDataParameters();

    /**
     * CSVSource returns whether its own checkbox is selected in the dialog.
     */
    boolean setParametersFromDialog(RMDSourcesDialog dialog);

    void setParametersToDialog(RMDSourcesDialog dialog);
}
