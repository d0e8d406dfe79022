package cl.cgs.engine.constantes;

/**
 * Address and account of the SAP server (the web services of the notices): the settings sap.HOST,
 * sap.PORT, sap.USER and sap.PASSWORD of the RMESData plug-in.
 */
public final class SAPCredentials {

    private SAPCredentials() {
    }

    public static String getHost() {
        return RmesDataSettings.get("sap.HOST");
    }

    public static String getPort() {
        return RmesDataSettings.get("sap.PORT");
    }

    public static String getUser() {
        return RmesDataSettings.get("sap.USER");
    }

    public static String getPassword() {
        return RmesDataSettings.get("sap.PASSWORD");
    }
}
