// Stand-in for the core library's PluginInitializer: loads the installed plug-ins into PluginCentral.
// The plug-ins installed are named in the resource /cl/cgs/rmes/plugins/plugins.txt, one a line: a class
// name, or a package name ending in ".*" for every plug-in class of that package. What is not on the
// class path is left out. Loading happens once; later calls do nothing.
package cl.cgs.rmes.plugins;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;

public class PluginInitializer {

    private static final PluginLogger LOG = PluginServices.getLogger(PluginInitializer.class);
    private static boolean initialized;

    public static synchronized void initPlugins() {
        if (initialized) {
            return;
        }
        initialized = true;
        ClassLoader loader = PluginInitializer.class.getClassLoader();
        try (InputStream in = PluginInitializer.class.getResourceAsStream("plugins.txt")) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null;) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                List<String> classNames = line.endsWith(".*") ? classesOf(line.substring(0, line.length() - 2), loader)
                        : java.util.Collections.singletonList(line);
                for (String className : classNames) {
                    load(className, loader, !line.endsWith(".*"));
                }
            }
        } catch (Exception ex) {
            LOG.error("Cannot read the list of plug-ins", ex);
        }
    }

    private static void load(String className, ClassLoader loader, boolean named) {
        Class<?> type;
        try {
            type = Class.forName(className, false, loader);
        } catch (ClassNotFoundException | LinkageError ex) {
            if (named) {
                LOG.info("Plug-in not installed: " + className);
            }
            return;
        }
        if (!PluginInterface.class.isAssignableFrom(type) || type.isInterface()
                || Modifier.isAbstract(type.getModifiers())) {
            return;
        }
        try {
            PluginInterface plugin = (PluginInterface) type.getDeclaredConstructor().newInstance();
            PluginCentral.getInstance().register(plugin, loader);
            LOG.info("Plug-in " + plugin.getKey() + ": " + className);
        } catch (Exception | LinkageError ex) {
            LOG.error("Cannot load the plug-in " + className, ex);
        }
    }

    /** The names of the classes in a package, from class-path directories and jars. */
    private static List<String> classesOf(String packageName, ClassLoader loader) throws Exception {
        List<String> names = new ArrayList<String>();
        String path = packageName.replace('.', '/');
        Enumeration<URL> urls = loader.getResources(path);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                String[] files = new File(url.toURI()).list();
                for (String file : files == null ? new String[0] : files) {
                    if (file.endsWith(".class") && !file.contains("$")) {
                        names.add(packageName + "." + file.substring(0, file.length() - 6));
                    }
                }
            } else if ("jar".equals(url.getProtocol())) {
                Enumeration<JarEntry> entries = ((JarURLConnection) url.openConnection()).getJarFile().entries();
                while (entries.hasMoreElements()) {
                    String entry = entries.nextElement().getName();
                    if (entry.startsWith(path + "/") && entry.endsWith(".class") && !entry.contains("$")
                            && entry.indexOf('/', path.length() + 1) < 0) {
                        names.add(entry.substring(0, entry.length() - 6).replace('/', '.'));
                    }
                }
            }
        }
        return names;
    }
}
