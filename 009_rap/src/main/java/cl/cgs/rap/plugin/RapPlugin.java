/*
 * Entry point of the RAP plugin. It reports the key "mes.rap", a localized name and description,
 * and a menu action bound to the given context. It does nothing on init.
 */
package cl.cgs.rap.plugin;

import cl.cgs.rmes.plugins.IPluginService;
import cl.cgs.rmes.plugins.PluginContext;
import cl.cgs.rmes.plugins.PluginInterface;
import cl.cgs.rmes.utilities.Keys;

import javax.swing.Action;

/**
 * Controlador inicial del plugin RAP, reporte automatico de produccion.
 *
 */
public class RapPlugin implements PluginInterface {
	public static final String KEY = "mes.rap";

	public void init(ClassLoader classLoader) {
	}

	public String getName() {
		return Keys.get("RAP");
	}

	public String getDescription() {
		return Keys.get("Reporte_de_Produccion");
	}

	public String getKey() {
		return KEY;
	}

	public Action getMenuAction(PluginContext ctx) {
		// Each call builds a new RapAction tied to the context passed in.
		return new RapAction(ctx);
	}

	@Override
	public IPluginService getPluginService() {
		return null;
	}
}
