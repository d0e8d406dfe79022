/*
 * Describes one SAP RFC call: the repository and function to invoke, the output table name,
 * ordered lists of input and output parameter objects, and a slot for the result. The three
 * strings start at fixed defaults and can be changed by setters or by name through setProperty.
 * persist writes the strings as attributes and the two lists as reference groups. restore reads
 * them back, keeping current values for missing attributes and replacing both lists with fresh
 * ones. The result is neither persisted nor restored.
 */
package cl.cgs.rmesdata.datasource.base.query.rfc;

import cl.toolkas.odb.core.ODBContext;
import cl.toolkas.odb.core.ODBElement;
import cl.toolkas.odb.core.ODBException;
import cl.toolkas.odb.core.ODBPersistent;

import java.util.ArrayList;
import java.util.List;

//####################################################
/**
 * Clase que guarda la configuración de una consulta RFC SAP
 * con sus parámetros de entrada y salida.
 *
 * RMESdata
 */
//####################################################
public class RFCQuery implements ODBPersistent {
    
    /**
     * Property names are shared by setProperty, persist and restore, so the keys callers pass and
     * the attribute names in the store are the same strings.
     */
    public static final String REPOSITORY = "repository";
    public static final String FUNCTION = "function";
    public static final String OUT_TABLE_NAME = "outTableName";

    /**
     * Defaults used by a new instance and kept by restore when the stored element lacks the
     * attribute.
     */
    private static final String def_repository    = "MiRepositorio";
    private static final String def_function         = "ZRCF_SPFLI_LIST";
    private static final String def_out_table_name   = "FLIGHT_LIST";
    
    private String repository = def_repository;
    private String function = def_function;
    private String outTableName = def_out_table_name;
    private List<RFCInput> inList = new ArrayList<>();
    private List<RFCOutput> outList = new ArrayList<>();
    /**
     * Stays null until setResult is called.
     */
    private RFCResult result = null;

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    /**
     * Returns the live list rather than a copy, so entries a caller adds here are written by the
     * next persist.
     */
    public List<RFCInput> getInParametersList() {
        return inList;
    }

    /**
     * Stores the given reference as is; a null list would reach addReferencesGroup in persist.
     */
    public void setInList(List<RFCInput> inList) {
        this.inList = inList;
    }

    public List<RFCOutput> getOutParametersList() {
        return outList;
    }

    public void setOutList(List<RFCOutput> outList) {
        this.outList = outList;
    }

    public String getOutTableName() {
        return outTableName;
    }

    public void setOutTableName(String outTableName) {
        this.outTableName = outTableName;
    }

    public String getRepository() {
        return repository;
    }

    public void setRepository(String repository) {
        this.repository = repository;
    }

    public RFCResult getResult() {
        return result;
    }

    public void setResult(RFCResult result) {
        this.result = result;
    }
    
    /**
     * compareTo(...) == 0 is an exact, case-sensitive match. For example, "table" matches none of
     * the three names and throws. A null name throws NullPointerException.
     */
    public void setProperty(String name, String value) {
        if(name.compareTo(REPOSITORY) == 0) {
            repository = value;
        } else if (name.compareTo(FUNCTION) == 0) {
            function = value;
        } else if (name.compareTo(OUT_TABLE_NAME) == 0) {
            outTableName = value;
        } else {
            throw new RuntimeException("Propiedad desconocida: " + name);
        }
    }

    @Override
    public ODBElement persist(ODBContext odbc) throws ODBException {
        ODBElement e = odbc.createElement(getDescriptorName());

        e.setAttribute(REPOSITORY, repository);
        e.setAttribute(FUNCTION, function);
        e.setAttribute(OUT_TABLE_NAME, outTableName);
        
        // Inputs go under group "inList" and outputs under "outList"; restore reads the groups
        // back by these same names.
        e.addReferencesGroup("inList", "in", inList, odbc);
        e.addReferencesGroup("outList", "out", outList, odbc);

        return e;
    }

    @Override
    public String getDescriptorName() {
        return "SapQuery";
    }

    @Override
    public void restore(ODBElement e, ODBContext odbc) throws ODBException {
        // The current value is the fallback, so on a fresh instance a missing outTableName stays
        // "FLIGHT_LIST".
        repository = e.getAttribute(REPOSITORY, repository);
        function = e.getAttribute(FUNCTION, function);
        outTableName = e.getAttribute(OUT_TABLE_NAME, outTableName);
    
        // New lists are created before loading, so restored references are not appended to earlier
        // entries, and lists handed out earlier by the getters are left untouched.
        inList = new ArrayList<>();
        e.getReferencesGroup("inList", inList, odbc);
        
        outList = new ArrayList<>();
        e.getReferencesGroup("outList", outList, odbc);
    }
}
