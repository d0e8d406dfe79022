// Stand-in for the core library's PluginServices: the host's helpers for plug-ins (loggers, icons,
// window placement). Written from its callers.
package cl.cgs.rmes.plugins;

import java.awt.Window;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class PluginServices {

    private static final PluginServices INSTANCE = new PluginServices();

    public static PluginServices getInstance() {
        return INSTANCE;
    }

    public static PluginLogger getLogger(Class<?> type) {
        return new PluginLogger(type.getName());
    }

    public static PluginLogger getLogger(String name) {
        return new PluginLogger(name);
    }

    public void centerOnScreen(Window window) {
        window.setLocationRelativeTo(null);
    }

    /** The icon {@code dir/name} from the class path of {@code type}, or null when there is none. */
    public Icon getIcon(String dir, String name, Class<?> type) {
        URL url = type.getResource(dir.endsWith("/") ? dir + name : dir + "/" + name);
        return url == null ? null : new ImageIcon(url);
    }
}
