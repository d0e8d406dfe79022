/*
 * Holds one named set of report filters and layout choices, persists it through the ODB element
 * API, and applies it to lists of stops, novelties and performance records. Inclusion is kept in
 * string-keyed maps of booleans: subsystems by nickname, tuple types by name, and report columns
 * by key. Separate maps for the top tables fall back to the base column maps. Most lookups record
 * a default on first use, so asking whether something is included can grow a map. The filter
 * methods combine these lookups with duration ranges measured in hours.
 */
package cl.cgs.rmesdata.transform.preferences.report;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.gui.dialog.InformeTurno.RMDInformeConfigurationPanel;
import cl.cgs.rmesdata.load.pdf.catalogues.RMDCatalogues;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.RMDStop;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.toolkas.odb.core.ODBContext;
import cl.toolkas.odb.core.ODBElement;
import cl.toolkas.odb.core.ODBException;
import cl.toolkas.odb.core.ODBPersistent;

import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;

public class RMDReportConfiguration implements ODBPersistent, Cloneable {

    /**
     * Each map holds only keys that were set or looked up; an absent key means no choice has been
     * recorded yet, not exclusion.
     */
    private Map<String, Boolean> systemIncluded = new HashMap<>();
    private Map<String, Boolean> tupleType = new HashMap<>();
    private Map<String, Boolean> columnsStop = new HashMap<>();
    private Map<String, Boolean> columnsPerformance = new HashMap<>();
    private Map<String, Boolean> columnsNovelty = new HashMap<>();
    private Map<String, Boolean> columnsTopStop = new HashMap<>();
    private Map<String, Boolean> columnsTopPerformance = new HashMap<>();
    private Map<String, Boolean> columnsTopNovelty = new HashMap<>();

    /**
     * Duration limits are in hours and both bounds are inclusive in isDurationAllowed; the setters
     * accept only values that keep min strictly below max.
     */
    private double minDuration = 0;
    private double maxDuration = 1000;

    /**
     * Separate hour limits that apply only to performance records.
     */
    private double minDurationPerformance = 0;
    private double maxDurationPerformance = 1000;

    private String name;
    private boolean vertical = true;
    /**
     * Selects letter rather than legal page size in getPageSize.
     */
    private boolean letter = false;

    /**
     * A fresh instance starts with setDefault's six stop columns switched off; every other key
     * gets its default when first looked up.
     */
    public RMDReportConfiguration(String name) {
        this.name = name;
        setDefault();
    }

    public RMDReportConfiguration() {
        this(Keys.Completo);
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Each map and value is written under a fixed key, and restore reads the same keys. The
     * stop-column map is stored as columnsIncluded, so renaming a key here without changing
     * restore loses saved settings.
     */
    public ODBElement persist(ODBContext odbc) throws ODBException {
        final ODBElement e = odbc.createElement(getDescriptorName());

        e.addMap("tupleType", tupleType, odbc);
        e.addMap("systemIncluded", systemIncluded, odbc);
        e.addMap("columnsIncluded", columnsStop, odbc);
        e.addMap("columnsPerformanceIncluded", columnsPerformance, odbc);
        e.addMap("columnsNoveltyIncluded", columnsNovelty, odbc);

        // The top-table maps are written with explicit String and Boolean types, matching the
        // types restore reads every map with.
        e.addMap("columnsTopStopIncluded", columnsTopStop, odbc, String.class, Boolean.class);
        e.addMap("columnsTopPerformanceIncluded", columnsTopPerformance, odbc, String.class, Boolean.class);
        e.addMap("columnsTopNoveltyIncluded", columnsTopNovelty, odbc, String.class, Boolean.class);

        e.setAttribute("minDuration", this.minDuration);
        e.setAttribute("maxDuration", this.maxDuration);
        e.setAttribute("minDurationPerformance", this.minDurationPerformance);
        e.setAttribute("maxDurationPerformance", this.maxDurationPerformance);
        e.setAttribute("name", this.name);
        e.setAttribute("vertical", this.vertical);
        e.setAttribute("letter", this.letter);
        return e;
    }

    @Override
    public String getDescriptorName() {
        // This element name differs from the class name; changing it changes the element name that
        // persist creates.
        return "RMDPdfReportConfiguration";
    }

    /**
     * Every read passes the current field value alongside its key. The order of reads does not
     * matter, because each value is looked up by its own key.
     */
    public void restore(ODBElement odbe, ODBContext odbc) throws ODBException {
        tupleType = odbe.getMap("tupleType", tupleType, String.class,
                Boolean.class);
        systemIncluded = odbe.getMap("systemIncluded", systemIncluded,
                String.class, Boolean.class);
        columnsStop = odbe.getMap("columnsIncluded", columnsStop,
                String.class, Boolean.class);
        columnsPerformance = odbe.getMap("columnsPerformanceIncluded", columnsPerformance,
                String.class, Boolean.class);
        columnsNovelty = odbe.getMap("columnsNoveltyIncluded", columnsNovelty,
                String.class, Boolean.class);
        columnsTopStop = odbe.getMap("columnsTopStopIncluded", columnsTopStop,
                String.class, Boolean.class);
        columnsTopPerformance = odbe.getMap("columnsTopPerformanceIncluded", columnsTopPerformance,
                String.class, Boolean.class);
        columnsTopNovelty = odbe.getMap("columnsTopNoveltyIncluded", columnsTopNovelty,
                String.class, Boolean.class);

        this.minDuration = odbe.getAttributeAsDouble("minDuration", this.minDuration);
        this.maxDuration = odbe.getAttributeAsDouble("maxDuration", this.maxDuration);
        this.minDurationPerformance = odbe.getAttributeAsDouble("minDurationPerformance", this.minDurationPerformance);
        this.maxDurationPerformance = odbe.getAttributeAsDouble("maxDurationPerformance", this.maxDurationPerformance);
        this.name = odbe.getAttribute("name", this.name);
        this.vertical = odbe.getAttributeAsBoolean("vertical", this.vertical);
        this.letter = odbe.getAttributeAsBoolean("letter", this.letter);
    }

    /**
     * A null tuple type is stored under Keys.NO_CONFIGURADO and is included by default. An unknown
     * type takes its first value from the matching checkbox of the configuration panel when one is
     * given, or otherwise from the tuple-type map of the shared RMDDataManager data. That value is
     * then stored, so later calls skip this lookup.
     */
    public boolean isTupleTypeIncluded(TupleType tt, RMDInformeConfigurationPanel cardConfiguration) {
        if (tt == null) {
            if (!tupleType.containsKey(Keys.NO_CONFIGURADO)) {
                tupleType.put(Keys.NO_CONFIGURADO, true);
            }
            return tupleType.get(Keys.NO_CONFIGURADO);
        }
        if (!tupleType.containsKey(tt.name())) {
            boolean allowed = false;
            if (cardConfiguration != null) {
                Map<?, ?> ttMap = cardConfiguration.getTtMap();
                // The panel's map is keyed by TupleType objects, while this class keys by
                // tt.name().
                allowed = ((JCheckBox) ttMap.get(tt)).isSelected();

            } else {
                allowed = RMDDataManager.getInstance().getData().getMapTupleType().get(tt.name());
            }

            this.includeTupleType(tt, allowed);
        }
        return tupleType.get(tt.name());
    }

    /**
     * Subsystems not yet recorded are stored as included, so they appear in filtered output until
     * they are excluded.
     */
    public boolean isSubsystemIncluded(Subsystem ss) {
        if (!systemIncluded.containsKey(ss.getNickname())) {
            this.includeSubsystem(ss, true);
        }

        return systemIncluded.get(ss.getNickname());
    }

    public boolean isColumnsStopIncluded(String columnName) {
        if (!columnsStop.containsKey(columnName)) {
            this.includeColumnStop(columnName, true);
        }
        return this.columnsStop.get(columnName);
    }

    /**
     * A top-table choice wins when present. Otherwise the base stop-column choice is used, which
     * defaults to true and is stored in the base map, not in columnsTopStop.
     */
    public boolean isColumnsTopStopIncluded(String columnName) {
        if (columnsTopStop.containsKey(columnName)) {
            return this.columnsTopStop.get(columnName);
        }
        return isColumnsStopIncluded(columnName);
    }

    public boolean isColumnsPerformanceIncluded(String columnName) {
        if (!columnsPerformance.containsKey(columnName)) {
            this.includeColumnPerformance(columnName, true);
        }
        return this.columnsPerformance.get(columnName);
    }

    /**
     * Same fallback as the top stop columns, using the performance maps.
     */
    public boolean isColumnsTopPerformanceIncluded(String columnName) {
        if (columnsTopPerformance.containsKey(columnName)) {
            return this.columnsTopPerformance.get(columnName);
        }
        return isColumnsPerformanceIncluded(columnName);
    }

    public boolean isColumnsNoveltyIncluded(String columnName) {
        if (!columnsNovelty.containsKey(columnName)) {
            this.includeColumnNovelty(columnName, true);
        }
        return this.columnsNovelty.get(columnName);
    }

    public boolean isColumnsTopNoveltyIncluded(String columnName) {
        if (columnsTopNovelty.containsKey(columnName)) {
            return this.columnsTopNovelty.get(columnName);
        }
        return isColumnsNoveltyIncluded(columnName);
    }

    /**
     * Both ends are inclusive: with the defaults 0 and 1000, durations of exactly 0 or 1000 hours
     * pass, while 1000.5 does not.
     */
    public boolean isDurationAllowed(double durInHours) {
        return (durInHours >= minDuration) && (durInHours <= maxDuration);
    }

    public boolean isDurationPerformanceAllowed(double durInHours) {
        return (durInHours >= minDurationPerformance) && (durInHours <= maxDurationPerformance);
    }

    public String getName() {
        return name;
    }

    /**
     * Rejects any maximum that is not strictly above the current minimum, returning false without
     * changing anything; with min 0, setMaxDuration(0) fails.
     */
    public boolean setMaxDuration(double maxDuration) {
        boolean allowed = maxDuration > minDuration;
        if (allowed) {
            this.maxDuration = maxDuration;
        }
        return allowed;
    }

    /**
     * Here maxDuration is the field, so the new minimum must stay strictly below the current
     * maximum; with max 1000, setMinDuration(1000) returns false.
     */
    public boolean setMinDuration(double minDuration) {
        boolean allowed = maxDuration > minDuration;
        if (allowed) {
            this.minDuration = minDuration;
        }
        return allowed;
    }

    /**
     * Performance counterpart of setMaxDuration, compared against minDurationPerformance.
     */
    public boolean setMaxPerfomanceDuration(double maxDuration) {
        boolean allowed = maxDuration > this.minDurationPerformance;
        if (allowed) {
            this.maxDurationPerformance = maxDuration;
        }
        return allowed;
    }

    public boolean setMinPerformanceDuration(double minDuration) {
        boolean allowed = this.maxDurationPerformance > minDuration;
        if (allowed) {
            this.minDurationPerformance = minDuration;
        }
        return allowed;
    }

    public void includeSubsystem(Subsystem ss, boolean included) {
        systemIncluded.put(ss.getNickname(), included);
    }

    public void includeTupleType(TupleType tt, boolean included) {
        tupleType.put(tt.name(), included);
    }

    /**
     * This overload stores keys by raw name, such as the Keys.NO_CONFIGURADO entry that
     * isTupleTypeIncluded uses for a null type.
     */
    public void includeTupleType(String tt, boolean included) {
        tupleType.put(tt, included);
    }

    public void includeColumnStop(String name, boolean included) {
        this.columnsStop.put(name, included);
    }

    public void includeColumnTopStop(String name, boolean included) {
        this.columnsTopStop.put(name, included);
    }

    public void includeColumnPerformance(String name, boolean included) {
        this.columnsPerformance.put(name, included);
    }

    public void includeColumnTopPerformance(String name, boolean included) {
        this.columnsTopPerformance.put(name, included);
    }

    public void includeColumnNovelty(String name, boolean included) {
        this.columnsNovelty.put(name, included);
    }

    public void includeColumnTopNovelty(String name, boolean included) {
        this.columnsTopNovelty.put(name, included);
    }

    /**
     * super.clone copies fields by reference, so every map is replaced with a fresh copy; without
     * that, changing the clone's inclusions would also change the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        RMDReportConfiguration cloned = (RMDReportConfiguration) super.clone();
        cloned.name = this.name;
        cloned.vertical = this.vertical;
        cloned.letter = this.letter;
        cloned.minDuration = this.minDuration;
        cloned.maxDuration = this.maxDuration;
        cloned.minDurationPerformance = this.minDurationPerformance;
        cloned.maxDurationPerformance = this.maxDurationPerformance;
        cloned.columnsStop = copyMap(this.columnsStop);
        cloned.tupleType = copyMap(this.tupleType);
        cloned.systemIncluded = copyMap(this.systemIncluded);
        cloned.columnsPerformance = copyMap(this.columnsPerformance);
        cloned.columnsNovelty = copyMap(this.columnsNovelty);
        cloned.columnsTopStop = copyMap(this.columnsTopStop);
        cloned.columnsTopPerformance = copyMap(this.columnsTopPerformance);
        cloned.columnsTopNovelty = copyMap(this.columnsTopNovelty);
        return cloned;
    }

    /**
     * Each value is unboxed and reboxed, so every value in the source map must be non-null.
     */
    private Map<String, Boolean> copyMap(Map<String, Boolean> origen) {
        Map<String, Boolean> destino = new HashMap<>();
        for (String key : origen.keySet()) {
            destino.put(key, origen.get(key).booleanValue());
        }
        return destino;
    }

    public double getMinDuration() {
        return minDuration;
    }

    public double getMaxDuration() {
        return maxDuration;
    }

    public double getMinPerformanceDuration() {
        return minDurationPerformance;
    }

    public double getMaxPerformanceDuration() {
        return maxDurationPerformance;
    }

    @Override
    public String toString() {
        return this.name;
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean isVertical) {
        this.vertical = isVertical;
    }

    /**
     * A stop is kept only when three checks pass: its duration in hours lies in the allowed range,
     * its equipment code is an included subsystem, and its tuple type, resolved through
     * RMDCatalogues, is included. Dividing by 3,600,000 turns milliseconds into hours. For
     * example, 5,400,000 ms gives 1.5 hours if the duration is a double, and 1 if it is an
     * integral type.
     */
    public List<IRMDStop> filterStops(List<IRMDStop> incluidas, RMDInformeConfigurationPanel cardConfiguration) {
        ArrayList<IRMDStop> filtradas = new ArrayList<>();

        for (IRMDStop stop : incluidas) {
            // The duration and subsystem checks run before the tuple-type check, so a stop that
            // fails them never triggers the panel or data-manager lookup.
            if (this.isDurationAllowed(stop.getDuracionDetencion() / 3600000L) && this.isSubsystemIncluded(stop.getCodigoEquipo())) {
                if (isTupleTypeIncluded(RMDCatalogues.getTupleType(stop.getTipoDetencion()), cardConfiguration)) {
                    filtradas.add(stop);
                }
            }
        }
        return filtradas;
    }

    /**
     * Novelties are filtered by subsystem and tuple type only; no duration limit applies.
     */
    public List<IRMDNovelty> filterNoveltys(List<IRMDNovelty> incluidas, RMDInformeConfigurationPanel cardConfiguration) {
        ArrayList<IRMDNovelty> filtradas = new ArrayList<>();

        for (IRMDNovelty novelty : incluidas) {
            if (this.isSubsystemIncluded(novelty.getCodigoEquipo()) && isTupleTypeIncluded(RMDCatalogues.getTupleType(novelty.getTipo()), cardConfiguration)) {
                filtradas.add(novelty);
            }
        }
        return filtradas;
    }

    /**
     * Performance records use the separate performance duration range, need an included subsystem
     * and must be flagged as registered; tuple types are not checked.
     */
    public List<IRMDPerformance> filterPerformance(List<IRMDPerformance> incluidas) {
        ArrayList<IRMDPerformance> filtradas = new ArrayList<>();

        for (IRMDPerformance performance : incluidas) {
            if (this.isDurationPerformanceAllowed(performance.getDuracion() / 3600000L) && this.isSubsystemIncluded(performance.getCodigoEquipo()) && performance.isRegistrada()) {
                   filtradas.add(performance);
            }
        }
        return filtradas;
    }

    /**
     * String-keyed counterpart of isSubsystemIncluded(Subsystem), used by the filters with
     * equipment codes; unknown nicknames are stored as included.
     */
    public boolean isSubsystemIncluded(String nick) {
        if (!systemIncluded.containsKey(nick)) {
            this.systemIncluded.put(nick, true);
        }

        return systemIncluded.get(nick);
    }

    public void setLetter(boolean letter) {
        this.letter = letter;

    }

    public boolean isLetter() {
        return this.letter;

    }

    /**
     * Returns the iText LETTER rectangle when letter is set, and LEGAL otherwise.
     */
    public Rectangle getPageSize() {
        return this.letter ? PageSize.LETTER : PageSize.LEGAL;
    }

    /**
     * Only the base stop-column map gets defaults; the top-table maps and the other maps start
     * empty.
     */
    private void setDefault() {
        columnsStop.put(RMDStop.getKeyFromIndex(RMDStop.INDEX_COSTO), false);
        columnsStop.put(RMDStop.getKeyFromIndex(RMDStop.INDEX_DESTINO), false);
        columnsStop.put(RMDStop.getKeyFromIndex(RMDStop.INDEX_ORDEN), false);
        columnsStop.put(RMDStop.getKeyFromIndex(RMDStop.INDEX_AVISO), false);
        columnsStop.put(RMDStop.getKeyFromIndex(RMDStop.INDEX_ENVIAR_AVISO), false);
        columnsStop.put(RMDStop.getKeyFromIndex(RMDStop.INDEX_DET_SISTEMA), false);
    }

    /**
     * The getters and setters for the top maps share the live map rather than a copy, so a
     * caller's edits change this configuration directly.
     */
    public Map<String, Boolean> getColumnsTopStop() {
        return columnsTopStop;
    }

    public void setColumnsTopStop(Map<String, Boolean> columnsTopStop) {
        this.columnsTopStop = columnsTopStop;
    }

    public Map<String, Boolean> getColumnsTopPerformance() {
        return columnsTopPerformance;
    }

    public void setColumnsTopPerformance(Map<String, Boolean> columnsTopPerformance) {
        this.columnsTopPerformance = columnsTopPerformance;
    }

    public Map<String, Boolean> getColumnsTopNovelty() {
        return columnsTopNovelty;
    }

    public void setColumnsTopNovelty(Map<String, Boolean> columnsTopNovelty) {
        this.columnsTopNovelty = columnsTopNovelty;
    }

}
