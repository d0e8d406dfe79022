/*
 * Module context chained to a parent context, adding one slot for a plugin context factory. The
 * factory stays null until setPluginContextFactory is called.
 */
package cl.cgs.rmesdata.module;

import cl.cgs.lib.suitermes.util.log.ILogger;
import cl.cgs.lib.suitermes.util.log.UtilServiceLog;
import cl.cgs.rmes.context.ModuleContext;
import cl.cgs.rmes.context.ModuleContextAbstract;
import cl.cgs.rmes.plugins.PluginContextFactory;

public class RMDSuiteContext extends ModuleContextAbstract {

	private static final ILogger LOG = UtilServiceLog.getLogger(RMDSuiteContext.class);

	private PluginContextFactory pluginContextFactory;

	public RMDSuiteContext(ModuleContext contextParent) {
		super(contextParent);
	}

	public PluginContextFactory getPluginContextFactory() {
		return pluginContextFactory;
	}

	public void setPluginContextFactory(PluginContextFactory pluginContextFactory) {
		this.pluginContextFactory = pluginContextFactory;
	}

}
