// Stand-in for SAP JCo 2, the RFC client library of an SAP application server. SAP cannot be had and
// is a server that commands other machines, so it is not rebuilt: this stand-in holds only the members
// the plug-in's RFC source and extractor call, and every connection fails plainly, as a refused
// connection would. No repository, function or table can be had through it.
package com.sap.mw.jco;

public class JCO {

    /** A client of the SAP server at host (an SAP router string or a host name). */
    public static Client createClient(String client, String user, String password, String language,
            String host, String systemNumber) {
        return new Client(host, systemNumber);
    }

    /** The function repository of a connected client. */
    public static IRepository createRepository(String name, Client client) {
        client.refuse();
        return null;
    }

    public static class Client {

        private final String host;
        private final String systemNumber;

        Client(String host, String systemNumber) {
            this.host = host;
            this.systemNumber = systemNumber;
        }

        public void connect() {
            refuse();
        }

        public boolean isAlive() {
            return false;
        }

        public void disconnect() {
        }

        public void execute(Function function) {
            refuse();
        }

        void refuse() {
            throw new RuntimeException("Connection refused: no SAP application server at " + host
                    + " (system " + systemNumber + ")");
        }
    }

    public interface Function {

        ParameterList getImportParameterList();

        ParameterList getTableParameterList();
    }

    public interface ParameterList {

        void setValue(String value, String name);

        Table getTable(String name);
    }

    public interface Table {

        int getNumRows();

        void setRow(int row);

        String getString(String name);
    }
}
