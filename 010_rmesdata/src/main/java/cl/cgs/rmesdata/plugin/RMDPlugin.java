/*
 * Plugin entry point registered under the key "mes.rmesdata". The host calls init with the
 * plugin's class loader and then asks for menu and toolbar actions, each a new RMDAction sharing
 * that loader. The toolbar layout is read from /META-INF/toolbar.xml. Popups, reports and
 * dependencies are not provided, so their getters return null.
 */
package cl.cgs.rmesdata.plugin;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.ide.reports.actions.DynamicReport;
import cl.cgs.rmes.plugins.IPluginService;
import cl.cgs.rmes.plugins.PluginContext;
import cl.cgs.rmes.plugins.PluginInterface;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

import javax.swing.Action;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Controlador inicial del plugin RMESdata registro de detenciones.
 *
 */
public class RMDPlugin implements PluginInterface {
	public static final String KEY = "mes.rmesdata";
	private ClassLoader classLoader;
	private static final transient PluginLogger LOGGER = PluginServices.getLogger(RMDPlugin.class);

	/**
	 * Must run before the action getters, or the actions receive a null loader.
	 */
	public void init(ClassLoader classLoader) {
		this.classLoader = classLoader;
	}

	public String getVersion() {
		return "0.1";
	}

	public String getName() {
		return Keys.get("RMESdata");
	}

	public String getDescription() {
		return Keys.get("Registro_de_Detenciones");
	}

	public String getAuthor() {
		return Keys.get("CGS_Consultores");
	}

	public String getKey() {
		return KEY;
	}

	public Action getMenuAction(PluginContext ctx) {
		// A new action on each call, so the menu and toolbar actions each cache their own frame.
		RMDAction action = new RMDAction(ctx, classLoader);
		return action;
	}

	public String getMenuLocation() {
		return "view";
	}

	public Action getToolbarAction(PluginContext ctx) {
		RMDAction action = new RMDAction(ctx, classLoader);
		return action;
	}

	public String getToolbarLocation() {
		return "rmesdata";
	}

	public Action getPopupAction(Subsystem ss, PluginContext ctx) {
		return null;
	}

	public Collection<DynamicReport> getReports(PluginContext ctx) {
		return null;
	}

	public Document getToolbarXml() {
		Document doc = null;
		InputStream is = null;
		try {
			is = RMDPlugin.class.getResourceAsStream("/META-INF/toolbar.xml");
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			// Parse and I/O errors are logged, and null is returned.
			doc = builder.parse(new InputSource(is));
		} catch (SAXException ex) {
			LOGGER.error(ex);
		} catch (IOException ex) {
			LOGGER.error(ex);
		} catch (ParserConfigurationException ex) {
			LOGGER.error(ex);
		} finally {
			// The stream is closed in every case once it was opened.
			if (is != null) {
				try {
					is.close();
				} catch (IOException ex) {
					LOGGER.error(ex);
				}
			}
		}
		return doc;
	}

	public ClassLoader getClassLoader() {
		return classLoader;
	}

	public String getI18NString(String key) {
		return Keys.get(key);
	}

	public Collection<String> getPluginDependencies() {
		return null;
	}

	@Override
	public IPluginService getPluginService() {
		// A new service instance is created on each call.
		return new RMDPluginService();
	}
}
