// Stand-in for the desktop host's plant exporter plug-in "mes.planexporter": uploads the open plant to the
// RMES server, as the host does, through the engine's remote client bean (FCClienteBean.uploadPlanta).
// The stubs cannot see the engine's types: the bean is looked up by name through the JBoss remote naming
// client (its stand-in hands the lookup to the engine's remote access) and called, with the payloads
// (EngineNode, EngineSsNode, EngineSsTuple) made by their class names, by reflection.
// Service "upload_planta": the plant "workspace" and "project" (else the host's open plant) and the server
// "providerURL" (else "host" and "port"), with "login" and "password" when given. It saves the project,
// uploads its packed file, its subsystem tree and its tuples under the top of the server's enterprise
// tree (graph 1), as a new plant or over the plant of the same name there, and answers under
// "upload_planta" the exception that stopped the upload, or nothing, and under "id_planta" the server's
// id of the plant.
package cl.cgs.mes.plugins;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.common.Workspace;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.loginSuite.LoginSuiteManager;
import cl.cgs.rmes.main.MainSystem;
import cl.cgs.rmes.storage.RmesProject;
import cl.cgs.rmes.storage.StorageManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;

public class PlanExporterPlugin extends ServicePlugin {

    /** The top of the server's enterprise tree, under which the plants are uploaded. */
    static final int TOP_OF_THE_ENTERPRISE_TREE = 1;
    static final String CLIENT = "ear-rmes-server-suite/ejb-rmes-server-engine/FCClienteBean!cl.cgs.engine.interfaces.IFCClienteRemote";
    private static final String PAYLOADS = "cl.cgs.engine.transportadores.";

    public PlanExporterPlugin() {
        super("mes.planexporter", "Plant exporter");
    }

    @Override
    public Map<String, Object> serve(String service, Map<String, Object> parameters) {
        if (!"upload_planta".equals(service)) {
            throw unknownService(service);
        }
        Map<String, Object> answer = new HashMap<String, Object>();
        try {
            answer.put("id_planta", upload(parameters));
        } catch (InvocationTargetException ex) {
            answer.put("upload_planta", ex.getCause() instanceof Exception ? ex.getCause() : ex);
        } catch (Exception ex) {
            answer.put("upload_planta", ex);
        }
        return answer;
    }

    private static int upload(Map<String, Object> parameters) throws Exception {
        Workspace workspace = get(parameters, "workspace");
        if (workspace == null) {
            workspace = MainSystem.getInstance().getMainForm().getContext().getActiveWorkspace();
        }
        RmesProject project = get(parameters, "project");
        if (project == null) {
            project = workspace.getProject();
        }
        String providerURL = get(parameters, "providerURL");
        if (providerURL == null) {
            providerURL = "http-remoting://" + get(parameters, "host") + ":" + get(parameters, "port");
        }
        Hashtable<String, Object> environment = new Hashtable<String, Object>();
        environment.put(Context.INITIAL_CONTEXT_FACTORY, "org.jboss.naming.remote.client.InitialContextFactory");
        environment.put(Context.PROVIDER_URL, providerURL);
        if (parameters.get("login") != null) {
            environment.put(Context.SECURITY_PRINCIPAL, parameters.get("login"));
            environment.put(Context.SECURITY_CREDENTIALS, String.valueOf(parameters.get("password")));
        }
        Object client = new InitialContext(environment).lookup(CLIENT);
        ClassLoader loader = client.getClass().getClassLoader();

        StorageManager storage = new StorageManager(project.getDirectory().getParentFile());
        storage.saveProject(project);
        File packed = File.createTempFile(project.getName(), ".rmes");
        try {
            storage.exportProject(project, packed);
            Subsystem root = workspace.getChain().getRootSubsystem();
            Object plant = payload(loader, "EngineNode", project.getName(), root.getNickname(), Files.readAllBytes(packed.toPath()));
            set(plant, "setIdParent", Integer.class, TOP_OF_THE_ENTERPRISE_TREE);
            int existing = (Integer) call(client, "existPlant", new Class<?>[]{int.class, String.class},
                    TOP_OF_THE_ENTERPRISE_TREE, project.getName());
            List<Object> tuples = new ArrayList<Object>();
            Object tree = node(loader, root, tuples);
            int profile = LoginSuiteManager.getInstance().getLoginRmes().getUserPerfil();
            return (Integer) call(client, "uploadPlanta", new Class<?>[]{plant.getClass(), boolean.class, tree.getClass(),
                List.class, int.class}, plant, existing >= 0, tree, tuples, profile);
        } finally {
            packed.delete();
        }
    }

    /**
     * The subsystem as an EngineSsNode (a leaf has no children list), its tuples and those below added to
     * the list.
     */
    private static Object node(ClassLoader loader, Subsystem subsystem, List<Object> tuples) throws Exception {
        Object node = payload(loader, "EngineSsNode");
        set(node, "setName", String.class, subsystem.getName());
        set(node, "setNick", String.class, subsystem.getNickname());
        // the server's machine types: 1 equipment, 2 linear, 3 standby, 4 stockpile
        set(node, "setMachineType", Integer.class, subsystem.getMesNodeType().ordinal() + 1);
        for (Tuple tuple : subsystem.getTuples()) {
            Object ssTuple = payload(loader, "EngineSsTuple");
            set(ssTuple, "setNickname", String.class, subsystem.getNickname());
            set(ssTuple, "setFecha_hora", Date.class, tuple.getFromAsDate());
            set(ssTuple, "setDuracion", long.class, tuple.getToAsDate().getTime() - tuple.getFromAsDate().getTime());
            set(ssTuple, "setTipo", String.class, tuple.getTupleType().getName());
            set(ssTuple, "setCosto", Double.class, tuple.getCost());
            set(ssTuple, "setImpacto", Double.class, tuple.getImpact());
            set(ssTuple, "setDetSistema", Boolean.class, tuple.isSystemDetention());
            set(ssTuple, "setOrden", String.class, tuple.getOrder());
            set(ssTuple, "setSintoma", String.class, tuple.getSymptomId());
            set(ssTuple, "setMFalla", String.class, tuple.getFailureModeId());
            set(ssTuple, "setCausa", String.class, tuple.getCauseId());
            tuples.add(ssTuple);
        }
        if (!subsystem.getChilds().isEmpty()) {
            List<Object> children = new ArrayList<Object>();
            for (Subsystem child : subsystem.getChilds()) {
                children.add(node(loader, child, tuples));
            }
            set(node, "setChildren", List.class, children);
        }
        return node;
    }

    private static Object payload(ClassLoader loader, String name, Object... arguments) throws Exception {
        Class<?> type = Class.forName(PAYLOADS + name, true, loader);
        Class<?>[] types = new Class<?>[arguments.length];
        for (int i = 0; i < arguments.length; i++) {
            types[i] = arguments[i] instanceof byte[] ? byte[].class : arguments[i].getClass();
        }
        return type.getConstructor(types).newInstance(arguments);
    }

    private static void set(Object target, String setter, Class<?> type, Object value) throws Exception {
        target.getClass().getMethod(setter, type).invoke(target, value);
    }

    private static Object call(Object target, String name, Class<?>[] types, Object... arguments) throws Exception {
        Method method = target.getClass().getMethod(name, types);
        return method.invoke(target, arguments);
    }
}
