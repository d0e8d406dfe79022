// Stand-in for the maker's core library: a plant's failure catalogue (SIMOCA) and which catalogue and
// tuple types each equipment uses. Written from its callers.
package cl.cgs.rmes.common.simocarf.manager;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.FindByNickCriteria;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.common.simocarf.manager.risk.SimocaRisk;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.CatalogRf;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.CauseRf;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.FailureModeRf;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.ISO;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.SymptomRf;
import cl.cgs.rmes.imported.tupleManagment.TupleType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Catalogues are looked up by name (the "catalog name" of a subsystem) and equipment by nickname.
 * An equipment without a catalogue, or a name no catalogue has, gives empty lists and maps and null
 * single lookups. An empty set of types for an equipment means every type is allowed.
 */
public class SimocaManagerNew {

    private final Chain chain;
    private final List<CatalogRf> catalogs = new ArrayList<CatalogRf>();
    private final Map<String, String> catalogCodeByNick = new HashMap<String, String>();
    private final Map<String, Set<String>> typesByNick = new HashMap<String, Set<String>>();

    public SimocaManagerNew(Chain chain) {
        this.chain = chain;
    }

    public void addCatalog(CatalogRf catalog) {
        catalogs.add(catalog);
    }

    public List<ISO> getListCatalogs() {
        return new ArrayList<ISO>(catalogs);
    }

    /** Gives the equipment of the nickname the catalogue of the code. */
    public void setCatalogForSs(String nick, String catalogCode) {
        catalogCodeByNick.put(nick, catalogCode);
    }

    public CatalogRf getCatalogFromSs(Subsystem subsystem) {
        return getCatalogFromSs(subsystem.getNickname());
    }

    public CatalogRf getCatalogFromSs(String nick) {
        String code = catalogCodeByNick.get(nick);
        for (CatalogRf catalog : catalogs) {
            if (catalog.getCode().equals(code)) {
                return catalog;
            }
        }
        return null;
    }

    public String getCatalogNameForSs(Subsystem subsystem) {
        CatalogRf catalog = getCatalogFromSs(subsystem);
        return catalog == null ? "" : catalog.getName();
    }

    public String getCatalogCodeForSs(Subsystem subsystem) {
        CatalogRf catalog = getCatalogFromSs(subsystem);
        return catalog == null ? "" : catalog.getCode();
    }

    public Subsystem getSubsystem(String nick) {
        return chain.getRootSubsystem().search(new FindByNickCriteria(nick));
    }

    public Set<String> getTypesForSubsystem(Subsystem subsystem) {
        // No subsystem (the stop table before a node is selected): no restriction, all types.
        Set<String> types = subsystem == null ? null : typesByNick.get(subsystem.getNickname());
        return types == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(types);
    }

    public void setTypesForSubsystem(Subsystem subsystem, Set<String> types) {
        typesByNick.put(subsystem.getNickname(), new LinkedHashSet<String>(types));
    }

    /** The nicknames that have a catalogue, with its code. */
    public Map<String, String> getCatalogCodesByNick() {
        return Collections.unmodifiableMap(catalogCodeByNick);
    }

    /** The nicknames that have a set of allowed types, with the set. */
    public Map<String, Set<String>> getTypesByNick() {
        return Collections.unmodifiableMap(typesByNick);
    }

    /** The failure mode of the code in any catalogue, or null. */
    public FailureModeRf getFailureMode(String modeCode) {
        for (CatalogRf catalog : catalogs) {
            FailureModeRf mode = catalog.getFailureMode(modeCode);
            if (mode != null) {
                return mode;
            }
        }
        return null;
    }

    /** The failure mode of the code in the catalogue of the equipment, or null. */
    public FailureModeRf getFailureMode(String modeCode, String nick) {
        CatalogRf catalog = getCatalogFromSs(nick);
        return catalog == null ? null : catalog.getFailureMode(modeCode);
    }

    public FailureModeRf getFailureMode(String modeCode, Subsystem subsystem) {
        return getFailureMode(modeCode, subsystem.getNickname());
    }

    /** The modes of the named catalogue for the tuple type (modes of no type fit every type). */
    public List<FailureModeRf> getListFm(TupleType type, String catalogName) {
        List<FailureModeRf> modes = new ArrayList<FailureModeRf>();
        CatalogRf catalog = getCatalogByName(catalogName);
        if (catalog != null) {
            for (FailureModeRf mode : catalog.getFailureModesRfList()) {
                if (mode.getTupleType() == null || mode.getTupleType() == type) {
                    modes.add(mode);
                }
            }
        }
        return modes;
    }

    /** Code to name of every failure mode of the named catalogue. */
    public Map<String, String> getFailureModeStringFromSimoca(String catalogName) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        CatalogRf catalog = getCatalogByName(catalogName);
        if (catalog != null) {
            for (FailureModeRf mode : catalog.getFailureModesRfList()) {
                map.put(mode.getCode(), mode.getName());
            }
        }
        return map;
    }

    /** Code to name of every cause of the named catalogue. */
    public Map<String, String> getCausesFromCatalog(String catalogName) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        CatalogRf catalog = getCatalogByName(catalogName);
        if (catalog != null) {
            for (CauseRf cause : catalog.getCauses().values()) {
                map.put(cause.getCode(), cause.getName());
            }
        }
        return map;
    }

    /** Code to name of every symptom of the named catalogue. */
    public Map<String, String> getSymptomsFromCatalog(String catalogName) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        CatalogRf catalog = getCatalogByName(catalogName);
        if (catalog != null) {
            for (SymptomRf symptom : catalog.getSymptoms().values()) {
                map.put(symptom.getCode(), symptom.getName());
            }
        }
        return map;
    }

    /**
     * The causes the named catalogue relates to the failure mode (looked up by its code), or with
     * allCauses every cause of the catalogue. A mode not of the tuple type has none.
     */
    public List<ISO> getListCauses(TupleType type, String catalogName, FailureModeRf failureMode, boolean allCauses) {
        CatalogRf catalog = getCatalogByName(catalogName);
        if (catalog == null) {
            return new ArrayList<ISO>();
        }
        if (allCauses) {
            return new ArrayList<ISO>(catalog.getCauses().values());
        }
        return causesOf(catalog, modeOfType(catalog, failureMode, type));
    }

    /** As getListCauses, for symptoms. */
    public List<ISO> getListSymptoms(TupleType type, String catalogName, FailureModeRf failureMode, boolean allSymptoms) {
        CatalogRf catalog = getCatalogByName(catalogName);
        if (catalog == null) {
            return new ArrayList<ISO>();
        }
        if (allSymptoms) {
            return new ArrayList<ISO>(catalog.getSymptoms().values());
        }
        return new ArrayList<ISO>(symptomsOf(catalog, modeOfType(catalog, failureMode, type)));
    }

    /** The causes of the failure mode in the catalogue of the equipment. */
    public List<ISO> getCauses(String nick, String modeCode) {
        return new ArrayList<ISO>(getCausesForSS(nick, modeCode));
    }

    public List<CauseRf> getCausesForSS(String nick, String modeCode) {
        CatalogRf catalog = getCatalogFromSs(nick);
        List<CauseRf> causes = new ArrayList<CauseRf>();
        if (catalog != null) {
            for (ISO cause : causesOf(catalog, catalog.getFailureMode(modeCode))) {
                causes.add((CauseRf) cause);
            }
        }
        return causes;
    }

    public List<String> getCausesCodes(String nick, String modeCode) {
        List<String> codes = new ArrayList<String>();
        for (CauseRf cause : getCausesForSS(nick, modeCode)) {
            codes.add(cause.getCode());
        }
        return codes;
    }

    public List<SymptomRf> getSymptonsForSS(String nick, String modeCode) {
        CatalogRf catalog = getCatalogFromSs(nick);
        return catalog == null ? new ArrayList<SymptomRf>() : symptomsOf(catalog, catalog.getFailureMode(modeCode));
    }

    /** The cause of the code in any catalogue, or null. */
    public CauseRf getCause(String causeCode) {
        for (CatalogRf catalog : catalogs) {
            CauseRf cause = catalog.getCauses().get(causeCode);
            if (cause != null) {
                return cause;
            }
        }
        return null;
    }

    /** The symptom of the code in any catalogue, or null. */
    public SymptomRf getSymptom(String symptomCode) {
        for (CatalogRf catalog : catalogs) {
            SymptomRf symptom = catalog.getSymptoms().get(symptomCode);
            if (symptom != null) {
                return symptom;
            }
        }
        return null;
    }

    /** The risk of the failure mode on the equipment, or null when its catalogue gives the mode no consequence. */
    public SimocaRisk getRisk(String nick, String modeCode) {
        FailureModeRf mode = getFailureMode(modeCode, nick);
        if (mode == null || mode.getRiskOrder() == 0) {
            return null;
        }
        return new SimocaRisk(mode.getRiskOrder());
    }

    private CatalogRf getCatalogByName(String catalogName) {
        for (CatalogRf catalog : catalogs) {
            if (catalog.getName().equals(catalogName)) {
                return catalog;
            }
        }
        return null;
    }

    private static FailureModeRf modeOfType(CatalogRf catalog, FailureModeRf failureMode, TupleType type) {
        FailureModeRf mode = failureMode == null ? null : catalog.getFailureMode(failureMode.getCode());
        if (mode == null || (type != null && mode.getTupleType() != null && mode.getTupleType() != type)) {
            return null;
        }
        return mode;
    }

    private static List<ISO> causesOf(CatalogRf catalog, FailureModeRf mode) {
        List<ISO> causes = new ArrayList<ISO>();
        if (mode != null) {
            for (String code : mode.getCauseCodes()) {
                CauseRf cause = catalog.getCauses().get(code);
                if (cause != null) {
                    causes.add(cause);
                }
            }
        }
        return causes;
    }

    private static List<SymptomRf> symptomsOf(CatalogRf catalog, FailureModeRf mode) {
        List<SymptomRf> symptoms = new ArrayList<SymptomRf>();
        if (mode != null) {
            for (String code : mode.getSymptomCodes()) {
                SymptomRf symptom = catalog.getSymptoms().get(code);
                if (symptom != null) {
                    symptoms.add(symptom);
                }
            }
        }
        return symptoms;
    }
}
