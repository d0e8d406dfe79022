// Stand-in for the maker's core library: the plant file, a JSON text holding one plant. Written for the
// callers of StorageManager, StorageOdb and RmesTestUtils.
package cl.cgs.rmes.storage;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Equipment;
import cl.cgs.rmes.common.FindByNickCriteria;
import cl.cgs.rmes.common.LinearMachine;
import cl.cgs.rmes.common.StandbyMachine;
import cl.cgs.rmes.common.StockpileMachine;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.common.simocarf.manager.SimocaManagerNew;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.CatalogRf;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.CauseRf;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.FailureModeRf;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.ISO;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.SymptomRf;
import cl.cgs.rmes.ide.listReportSelector.models.ListOfSubsystems;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepository;
import cl.cgs.rmes.imported.tupleManagment.repository.Repository;
import cl.cgs.rmes.properties.values.WorkdayTime;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The plant file (plant.json in a project directory). Its object holds:
 * <ul>
 * <li>"root": the subsystem tree. Each node has "kind" (EQUIPMENT, LINEAR, STANDBY or STOCKPILE),
 * "name", "nickname", and when they differ from the defaults "impact" (1), "minToWork" (0),
 * "capacity" (0), "alias" (none), "children"; a stockpile also has "q0", "qMax", "inStream",
 * "outStream" and "upIndex"; "pluginData" maps each key to {"class", "data"}, data being the text
 * PluginData.serialize() gave;</li>
 * <li>"repositories": each with "alias", "used" and "tuples", a map from equipment code to its
 * tuples. A tuple has "from" and "to" ("yyyy-MM-dd HH:mm:ss", this machine's time zone) and
 * "type", and when set "duration" (seconds, when it is not the span), "nick" (when it is not the
 * code it is filed under), "failureMode", "cause", "symptom", "order", "comment", "cost",
 * "impact" (1), "systemDetention";</li>
 * <li>"lists": the lists of subsystems, each with "code", "name" and "nicks";</li>
 * <li>"catalogue": "catalogs" (each with "code", "name", "causes" and "symptoms" as code to name,
 * and "modes" with "code", "name", "type", "causes", "symptoms", "risk"), "equipment" (nickname to
 * catalogue code) and "types" (nickname to its allowed tuple types);</li>
 * <li>"workdayTime" ("hour", "min"), "exportNickDataFill" and "created".</li>
 * </ul>
 * The nodes of a plant take their tuples from the repository in use.
 */
public final class PlantFile {

    /** The name of the plant file in a project directory. */
    public static final String NAME = "plant.json";

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private PlantFile() {
    }

    /** Reads the plant of the file. */
    public static Chain read(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        try {
            return fromJson(new JSONObject(text));
        } catch (JSONException | ParseException | IllegalArgumentException ex) {
            throw new IOException("Plant file " + file + " cannot be read: " + ex.getMessage(), ex);
        }
    }

    /** The date the plant file says the plant was created, or null. */
    public static Date readCreationDate(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        try {
            JSONObject json = new JSONObject(text);
            return json.has("created") ? format().parse(json.getString("created")) : null;
        } catch (JSONException | ParseException ex) {
            throw new IOException("Plant file " + file + " cannot be read: " + ex.getMessage(), ex);
        }
    }

    /** Writes the plant to the file, replacing it whole. */
    public static void write(Chain chain, Date created, File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        File tmp = new File(parent, file.getName() + ".tmp");
        Files.write(tmp.toPath(), toJson(chain, created).toString(1).getBytes(StandardCharsets.UTF_8));
        Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    static JSONObject toJson(Chain chain, Date created) {
        JSONObject json = new JSONObject();
        json.put("root", nodeToJson(chain.getRootSubsystem()));
        JSONArray repositories = new JSONArray();
        for (IRepository repository : chain.getRepositoryManager().getRepositories()) {
            JSONObject tuples = new JSONObject();
            for (String nick : repository.getNicks()) {
                JSONArray array = new JSONArray();
                for (Tuple tuple : repository.getTuples(nick)) {
                    array.put(tupleToJson(tuple, nick));
                }
                tuples.put(nick, array);
            }
            repositories.put(new JSONObject().put("alias", repository.getAlias())
                    .put("used", repository.isUsed()).put("tuples", tuples));
        }
        json.put("repositories", repositories);
        JSONArray lists = new JSONArray();
        for (ListOfSubsystems list : chain.getListOfSubsystems()) {
            JSONArray nicks = new JSONArray();
            for (Subsystem subsystem : list.getData()) {
                nicks.put(subsystem.getNickname());
            }
            lists.put(new JSONObject().put("code", list.getCodeOfList()).put("name", list.getNameOfList())
                    .put("nicks", nicks));
        }
        json.put("lists", lists);
        json.put("catalogue", catalogueToJson(chain.getSimocaManager()));
        json.put("workdayTime", new JSONObject().put("hour", chain.getWorkdayTime().getHour())
                .put("min", chain.getWorkdayTime().getMin()));
        json.put("exportNickDataFill", chain.isExportNickDataFill());
        if (created != null) {
            json.put("created", format().format(created));
        }
        return json;
    }

    static Chain fromJson(JSONObject json) throws ParseException {
        Chain chain = new Chain(nodeFromJson(json.getJSONObject("root")));
        JSONArray repositories = json.optJSONArray("repositories");
        IRepository used = null;
        for (int i = 0; repositories != null && i < repositories.length(); i++) {
            JSONObject object = repositories.getJSONObject(i);
            Repository repository = new Repository(object.getString("alias"));
            JSONObject tuples = object.optJSONObject("tuples");
            if (tuples != null) {
                for (String nick : tuples.keySet()) {
                    List<Tuple> list = new ArrayList<Tuple>();
                    JSONArray array = tuples.getJSONArray(nick);
                    for (int j = 0; j < array.length(); j++) {
                        list.add(tupleFromJson(array.getJSONObject(j), nick));
                    }
                    repository.put(nick, list);
                }
            }
            chain.getRepositoryManager().addRepository(repository);
            if (object.optBoolean("used")) {
                used = repository;
            }
        }
        if (used != null) {
            chain.getRepositoryManager().importToPlant(used, chain);
        }
        JSONArray lists = json.optJSONArray("lists");
        for (int i = 0; lists != null && i < lists.length(); i++) {
            JSONObject object = lists.getJSONObject(i);
            ListOfSubsystems list = new ListOfSubsystems(object.optString("code", null), object.optString("name", null));
            JSONArray nicks = object.getJSONArray("nicks");
            for (int j = 0; j < nicks.length(); j++) {
                Subsystem subsystem = chain.getRootSubsystem().search(new FindByNickCriteria(nicks.getString(j)));
                if (subsystem == null) {
                    throw new IllegalArgumentException("list " + list.getCodeOfList() + " names no node " + nicks.getString(j));
                }
                list.getData().add(subsystem);
            }
            chain.getListOfSubsystems().add(list);
        }
        JSONObject catalogue = json.optJSONObject("catalogue");
        if (catalogue != null) {
            catalogueFromJson(catalogue, chain.getSimocaManager());
        }
        JSONObject workday = json.optJSONObject("workdayTime");
        if (workday != null) {
            chain.setWorkdayTime(new WorkdayTime(workday.getInt("hour"), workday.getInt("min")));
        }
        chain.setExportNickDataFill(json.optBoolean("exportNickDataFill"));
        return chain;
    }

    private static JSONObject nodeToJson(Subsystem node) {
        JSONObject json = new JSONObject();
        json.put("kind", node.getMesNodeType().name());
        json.put("name", node.getName());
        json.put("nickname", node.getNickname());
        if (node.getImpact() != 1D) {
            json.put("impact", node.getImpact());
        }
        if (node.getMinToWork() != 0) {
            json.put("minToWork", node.getMinToWork());
        }
        if (node.getCapacidadProductiva() != 0D) {
            json.put("capacity", node.getCapacidadProductiva());
        }
        if (!node.getAlias().isEmpty()) {
            json.put("alias", new JSONArray(node.getAlias()));
        }
        if (node instanceof StockpileMachine) {
            StockpileMachine stockpile = (StockpileMachine) node;
            json.put("q0", stockpile.getQ0()).put("qMax", stockpile.getQMax()).put("inStream", stockpile.getInStream())
                    .put("outStream", stockpile.getOutStream()).put("upIndex", stockpile.getUpSubsystemIndex());
        }
        if (!node.getPluginDataKeys().isEmpty()) {
            JSONObject plugins = new JSONObject();
            for (String key : node.getPluginDataKeys()) {
                plugins.put(key, new JSONObject().put("class", node.getPluginDataClassName(key))
                        .put("data", node.getPluginDataAsString(key)));
            }
            json.put("pluginData", plugins);
        }
        if (!node.getChilds().isEmpty()) {
            JSONArray children = new JSONArray();
            for (Subsystem child : node.getChilds()) {
                children.put(nodeToJson(child));
            }
            json.put("children", children);
        }
        return json;
    }

    private static Subsystem nodeFromJson(JSONObject json) {
        String kind = json.getString("kind");
        String name = json.getString("name");
        Subsystem node;
        if ("EQUIPMENT".equals(kind)) {
            node = new Equipment(name);
        } else if ("LINEAR".equals(kind)) {
            node = new LinearMachine(name);
        } else if ("STANDBY".equals(kind)) {
            node = new StandbyMachine(name);
        } else if ("STOCKPILE".equals(kind)) {
            StockpileMachine stockpile = new StockpileMachine(name);
            stockpile.setQ0(json.optDouble("q0", 0D));
            stockpile.setQMax(json.optDouble("qMax", 0D));
            stockpile.setInStream(json.optDouble("inStream", 0D));
            stockpile.setOutStream(json.optDouble("outStream", 0D));
            stockpile.setUpSubsystemIndex(json.optInt("upIndex", 0));
            node = stockpile;
        } else {
            throw new IllegalArgumentException("node " + name + " is of no known kind: " + kind);
        }
        node.setNickname(json.optString("nickname", name));
        node.setImpact(json.optDouble("impact", 1D));
        node.setMinToWork(json.optInt("minToWork", node.getMinToWork()));
        node.setCapacidadProductiva(json.optDouble("capacity", 0D));
        JSONArray alias = json.optJSONArray("alias");
        for (int i = 0; alias != null && i < alias.length(); i++) {
            node.getAlias().add(alias.getString(i));
        }
        JSONObject plugins = json.optJSONObject("pluginData");
        if (plugins != null) {
            for (String key : plugins.keySet()) {
                JSONObject plugin = plugins.getJSONObject(key);
                node.putPluginData(key, plugin.getString("class"), plugin.getString("data"));
            }
        }
        JSONArray children = json.optJSONArray("children");
        for (int i = 0; children != null && i < children.length(); i++) {
            node.addSubsystem(nodeFromJson(children.getJSONObject(i)));
        }
        return node;
    }

    private static JSONObject tupleToJson(Tuple tuple, String nick) {
        SimpleDateFormat format = format();
        JSONObject json = new JSONObject();
        json.put("from", format.format(tuple.getFromAsDate()));
        json.put("to", format.format(tuple.getToAsDate()));
        if (tuple.getDuration() != tuple.getToAsDate().getTime() - tuple.getFromAsDate().getTime()) {
            json.put("duration", tuple.getDuration() / 1000D);
        }
        if (tuple.getTupleType() != null) {
            json.put("type", tuple.getTupleType().getName());
        }
        if (!nick.equals(tuple.getNickTuple())) {
            json.put("nick", tuple.getNickTuple() == null ? JSONObject.NULL : tuple.getNickTuple());
        }
        json.putOpt("failureMode", tuple.getFailureModeId());
        json.putOpt("cause", tuple.getCauseId());
        json.putOpt("symptom", tuple.getSymptomId());
        json.putOpt("order", tuple.getOrder());
        json.putOpt("comment", tuple.getComment());
        if (tuple.getCost() != 0D) {
            json.put("cost", tuple.getCost());
        }
        if (tuple.getImpact() != 1D) {
            json.put("impact", tuple.getImpact());
        }
        if (tuple.isSystemDetention()) {
            json.put("systemDetention", true);
        }
        return json;
    }

    private static Tuple tupleFromJson(JSONObject json, String nick) throws ParseException {
        SimpleDateFormat format = format();
        Tuple tuple = new Tuple(format.parse(json.getString("from")), format.parse(json.getString("to")));
        if (json.has("duration")) {
            tuple.setDuration(Math.round(json.getDouble("duration") * 1000D));
        }
        if (json.has("type")) {
            TupleType type = TupleType.parse(json.getString("type"));
            if (type == null) {
                throw new IllegalArgumentException("tuple of " + nick + " is of no known type: " + json.getString("type"));
            }
            tuple.setTupleType(type);
        }
        tuple.setNickTuple(json.has("nick") ? (json.isNull("nick") ? null : json.getString("nick")) : nick);
        tuple.setFailureModeId(json.optString("failureMode", null));
        tuple.setCauseId(json.optString("cause", null));
        tuple.setSymptomId(json.optString("symptom", null));
        tuple.setOrder(json.optString("order", null));
        tuple.setComment(json.optString("comment", null));
        tuple.setCost(json.optDouble("cost", 0D));
        tuple.setImpact(json.optDouble("impact", 1D));
        tuple.setSystemDetention(json.optBoolean("systemDetention"));
        return tuple;
    }

    private static JSONObject catalogueToJson(SimocaManagerNew simoca) {
        JSONArray catalogs = new JSONArray();
        for (ISO iso : simoca.getListCatalogs()) {
            CatalogRf catalog = (CatalogRf) iso;
            JSONObject causes = new JSONObject();
            for (CauseRf cause : catalog.getCauses().values()) {
                causes.put(cause.getCode(), cause.getName());
            }
            JSONObject symptoms = new JSONObject();
            for (SymptomRf symptom : catalog.getSymptoms().values()) {
                symptoms.put(symptom.getCode(), symptom.getName());
            }
            JSONArray modes = new JSONArray();
            for (FailureModeRf mode : catalog.getFailureModesRfList()) {
                JSONObject object = new JSONObject().put("code", mode.getCode()).put("name", mode.getName());
                if (mode.getTupleType() != null) {
                    object.put("type", mode.getTupleType().getName());
                }
                object.put("causes", new JSONArray(mode.getCauseCodes()));
                object.put("symptoms", new JSONArray(mode.getSymptomCodes()));
                if (mode.getRiskOrder() != 0) {
                    object.put("risk", mode.getRiskOrder());
                }
                modes.put(object);
            }
            catalogs.put(new JSONObject().put("code", catalog.getCode()).put("name", catalog.getName())
                    .put("causes", causes).put("symptoms", symptoms).put("modes", modes));
        }
        JSONObject types = new JSONObject();
        for (Map.Entry<String, Set<String>> entry : simoca.getTypesByNick().entrySet()) {
            types.put(entry.getKey(), new JSONArray(entry.getValue()));
        }
        return new JSONObject().put("catalogs", catalogs)
                .put("equipment", new JSONObject(simoca.getCatalogCodesByNick())).put("types", types);
    }

    private static void catalogueFromJson(JSONObject json, SimocaManagerNew simoca) {
        JSONArray catalogs = json.optJSONArray("catalogs");
        for (int i = 0; catalogs != null && i < catalogs.length(); i++) {
            JSONObject object = catalogs.getJSONObject(i);
            CatalogRf catalog = new CatalogRf(object.getString("code"), object.getString("name"));
            JSONObject causes = object.optJSONObject("causes");
            for (String code : causes == null ? new LinkedHashSet<String>() : causes.keySet()) {
                catalog.getCauses().put(code, new CauseRf(code, causes.getString(code)));
            }
            JSONObject symptoms = object.optJSONObject("symptoms");
            for (String code : symptoms == null ? new LinkedHashSet<String>() : symptoms.keySet()) {
                catalog.getSymptoms().put(code, new SymptomRf(code, symptoms.getString(code)));
            }
            JSONArray modes = object.optJSONArray("modes");
            for (int j = 0; modes != null && j < modes.length(); j++) {
                JSONObject modeJson = modes.getJSONObject(j);
                FailureModeRf mode = new FailureModeRf(modeJson.getString("name"), modeJson.getString("code"));
                if (modeJson.has("type")) {
                    mode.setTupleType(TupleType.parse(modeJson.getString("type")));
                }
                addStrings(modeJson.optJSONArray("causes"), mode.getCauseCodes());
                addStrings(modeJson.optJSONArray("symptoms"), mode.getSymptomCodes());
                mode.setRiskOrder(modeJson.optInt("risk", 0));
                catalog.getFailureModesRfList().add(mode);
            }
            simoca.addCatalog(catalog);
        }
        JSONObject equipment = json.optJSONObject("equipment");
        for (String nick : equipment == null ? new LinkedHashSet<String>() : equipment.keySet()) {
            simoca.setCatalogForSs(nick, equipment.getString(nick));
        }
        JSONObject types = json.optJSONObject("types");
        for (String nick : types == null ? new LinkedHashSet<String>() : types.keySet()) {
            Set<String> set = new LinkedHashSet<String>();
            addStrings(types.getJSONArray(nick), set);
            Subsystem subsystem = simoca.getSubsystem(nick);
            if (subsystem != null) {
                simoca.setTypesForSubsystem(subsystem, set);
            }
        }
    }

    private static void addStrings(JSONArray array, java.util.Collection<String> target) {
        for (int i = 0; array != null && i < array.length(); i++) {
            target.add(array.getString(i));
        }
    }

    private static SimpleDateFormat format() {
        return new SimpleDateFormat(DATE_FORMAT);
    }
}
