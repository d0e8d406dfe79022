// Stand-in for the maker's suite library (cl.cgs.lib.suitermes): a module the suite shell offers.
// Written from its implementation in the project (ModuleRMD).
package cl.cgs.lib.suitermes.util.modules;

import cl.cgs.lib.suitermes.core.SuiteContext;

import javax.swing.AbstractAction;

public interface IModule {

    /** Opens the module; it reports the panel and menu bar to embed as a property change. */
    AbstractAction getActionModule();

    String getId();

    void setSuiteContext(SuiteContext suiteContext);
}
