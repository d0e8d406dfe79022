/*
 * Menu action of the RAP plugin. When clicked, it opens the RAP dialog on the chain of the
 * workspace currently selected in the plugin context, or warns over the main window when none is
 * selected.
 */
package cl.cgs.rap.plugin;

import cl.cgs.rap.ui.RapMainDialogNew;
import cl.cgs.rmes.common.Workspace;
import cl.cgs.rmes.plugins.PluginContext;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Abre la ventana RAP sobre la planta del espacio de trabajo seleccionado.
 *
 */
public class RapAction extends AbstractAction {

	private final PluginContext pluginContext;

	public RapAction(PluginContext ctx) {
		// Its label comes from Keys.get("RAP"), the same text RapPlugin.getName returns.
		super(Keys.get("RAP"));
		pluginContext = ctx;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Window mainForm = pluginContext.getMainForm();
		Workspace ws = pluginContext.getSelectedWorkspace();
		// With no selected workspace there is no chain to report on, so a warning is shown
		// instead.
		if (ws != null) {
			new RapMainDialogNew(mainForm, ws.getChain()).showMe();
		} else {
			Utilities.showWarn(mainForm, Keys.Sin_espacio_de_trabajo);
		}
	}
}
