// Stand-in for the core library's MainSystem: knows the host's main window.
package cl.cgs.rmes.main;

import cl.cgs.rmes.ide.main.MainForm;

public class MainSystem {

    private static final MainSystem INSTANCE = new MainSystem();

    private MainForm mainForm;

    public static MainSystem getInstance() {
        return INSTANCE;
    }

    public MainForm getMainForm() {
        return mainForm;
    }

    public void setMainForm(MainForm mainForm) {
        this.mainForm = mainForm;
    }
}
