/*
 * Suite main window for the data-fill module. It has a fixed 30-pixel header strip above a content
 * area. Once a workspace is known, it points the RMDDataManager singleton at a plugin context made
 * from this frame. It then fills the content area with either a web-choice panel or the full
 * RMDMainPanel. With the workspace constructor this happens at once. With the context-only
 * constructor it happens each time the File > Abrir action opens a project. On "EXIT" the frame
 * disposes itself and presses the suite header's back button.
 */
package cl.cgs.rmesdata.gui;

import cl.cgs.lib.suitermes.core.SuiteContext;
import cl.cgs.lib.suitermes.reports.gui.PanelSuiteHeader;
import cl.cgs.lib.suitermes.util.SuiteUtils;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Workspace;
import cl.cgs.rmes.context.ModuleContext;
import cl.cgs.rmes.context.ModulePluginContext;
import cl.cgs.rmes.ide.main.MainForm;
import cl.cgs.rmes.plugins.PluginContext;
import cl.cgs.rmes.plugins.PluginContextFactory;
import cl.cgs.rmes.storage.RmesProject;
import cl.cgs.rmes.storage.StorageOpenActionSwaper;
import cl.cgs.rmes.storage.StorageSuiteOpenAction;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.module.RMDSuiteContext;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class RMDSuiteMainFrame extends MainForm implements PluginContextFactory {

    private final RMDSuiteContext context;
    private RMDMainPanel suitePanel;
    private RMDWebPanel webPanel;
    private PanelSuiteHeader panelSuiteHeaderContent;

    /**
     * This constructor starts with an empty content area and no suite header. It only wires the
     * open action, and the panels appear after a project is opened.
     */
    public RMDSuiteMainFrame(final RMDSuiteContext context) {
        this.context = context;
        initComponents();
        initActions();
        setIconImage();
    }

    /**
     * This constructor opens the given workspace at once and marks the data manager as running
     * inside the suite. Unlike the other constructor, it never calls initActions, so the Abrir
     * item has no action.
     */
    public RMDSuiteMainFrame(final RMDSuiteContext context, final Workspace ws, final SuiteContext ctx) {
        this.context = context;
        initComponents();
        setIconImage();
        this.context.setActiveWorkspace(ws);
        // Any exception from the data manager setup is logged, and construction carries on to
        // initValues regardless.
        try {
            RMDDataManager.getInstance().setContext(createContext());
            RMDDataManager.getInstance().setClassLoader(context.getClass().getClassLoader());
            RMDDataManager.getInstance().init();
            RMDDataManager.setSuite(true);
        } catch (Exception e) {
            Logger.getLogger(RMDSuiteMainFrame.class.getName()).log(Level.SEVERE, null, e);
        }
        // This must come after the data manager init, because initValues calls usesWeb, which
        // reads the data manager's data.
        initValues(ws.getChain());
        // The three leading spaces pad the header label text away from the strip's left edge.
        panelSuiteHeaderContent = new PanelSuiteHeader("   " + Keys.get("DATA FILL"), ctx);
        this.panelHeader.add(panelSuiteHeaderContent);
    }

    private void setIconImage() {

        setIconImage(new ImageIcon(this.getClass().getResource("/icons/mes-logo-64.png")).getImage());
    }

    private void initActions() {
        StorageSuiteOpenAction openAction = new StorageSuiteOpenAction(this, context);
        openAction.addPropertyChangeListener(new StorageOpenActionSwaper());
        // This runs after the StorageOpenActionSwaper listener was added, and it expects the
        // event's new value to be the opened RmesProject. The workspace is linked to the project
        // and made active before the data manager is rebuilt, so createContext sees the new
        // workspace.
        openAction.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                RmesProject project = (RmesProject) evt.getNewValue();
                Workspace ws = project.getWorkspace();
                Chain chain = ws.getChain();
                ws.setProject(project);
                context.setActiveWorkspace(ws);
                try {
                    RMDDataManager.getInstance().setContext(createContext());
                    RMDDataManager.getInstance().setClassLoader(context.getClass().getClassLoader());
                    RMDDataManager.getInstance().init();
                } catch (Exception ex) {
                    Logger.getLogger(RMDSuiteMainFrame.class.getName()).log(Level.SEVERE, null, ex);
                }
                initValues(chain);
            }
        });

        // Setting the action replaces the item's "Abrir" text and its listeners with those of
        // openAction.
        menuOpenItem.setAction(openAction);
    }

    public RMDMainPanel getMainPanelModel() {
        return suitePanel;
    }

    public JPanel getMainPanel() {
        return this.panelMain;
    }

    /**
     * Each call builds a new main panel and a web panel that delegates repository work to it. Only
     * one of the two is added to panelContent, and anything already in panelContent is removed
     * first.
     */
    private void initValues(Chain chain) {
        this.panelContent.removeAll();
        suitePanel = new RMDMainPanel(this, chain);
        webPanel = new RMDWebPanel(this, chain, suitePanel);

        if (this.usesWeb()) {
            this.setTitle(webPanel.getTitle());
            // The main panel's menu bar is hidden, and the frame keeps its own File menu, because
            // only the web panel is shown.
            suitePanel.getMenubar().setVisible(false);
            this.panelContent.add(webPanel);

            webPanel.updateUI();

            webPanel.addPropertyChangeListener(RMDWebPanel.EXIT, new PropertyChangeListener() {

                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // The frame is disposed first, then the header's back button is clicked
                    // programmatically to return to the suite. The header exists only when the
                    // workspace constructor was used.
                    dispose();
                    if (panelSuiteHeaderContent != null) {
                        panelSuiteHeaderContent.getButtonBack().doClick();
                    }
                }
            });
        } else {
            this.setTitle(suitePanel.getTitle());
            // In this branch the panel's menu bar replaces the frame's File > Abrir menu.
            this.setJMenuBar(suitePanel.getMenubar());
            this.panelContent.add(suitePanel);

            suitePanel.updateUI();

            suitePanel.addPropertyChangeListener("EXIT", new PropertyChangeListener() {

                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    dispose();
                    if (panelSuiteHeaderContent != null) {
                        panelSuiteHeaderContent.getButtonBack().doClick();
                    }
                }
            });
        }

    }

    public void showMe() {

        // Instead of maximizing, the frame takes the suite's standard size and is centred on the
        // screen, since a null reference centres it there.
        this.setSize(SuiteUtils.getStandardFrameDimension());
        this.setLocationRelativeTo(null);
        this.setVisible(true);
    }

    private void initComponents() {

        panelMain = new JPanel();
        panelHeader = new JPanel();
        panelContent = new JPanel();
        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();
        menuOpenItem = new JMenuItem();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("RMESdata");
        setMinimumSize(new Dimension(800, 600));

        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.LINE_AXIS));

        panelMain.setLayout(new BorderLayout());

        // Equal minimum, preferred and maximum heights of 30 keep the header strip at 30 pixels
        // under BorderLayout.NORTH, while its width can grow to 32767.
        panelHeader.setBackground(new Color(92, 92, 97));
        panelHeader.setMaximumSize(new Dimension(32767, 30));
        panelHeader.setMinimumSize(new Dimension(10, 30));
        panelHeader.setPreferredSize(new Dimension(100, 30));
        panelHeader.setLayout(new BoxLayout(panelHeader, BoxLayout.LINE_AXIS));
        panelMain.add(panelHeader, BorderLayout.NORTH);

        panelContent.setLayout(new BoxLayout(panelContent, BoxLayout.LINE_AXIS));
        panelMain.add(panelContent, BorderLayout.CENTER);

        getContentPane().add(panelMain);

        jMenu1.setText("File");

        menuOpenItem.setText("Abrir");
        jMenu1.add(menuOpenItem);

        jMenuBar1.add(jMenu1);

        setJMenuBar(jMenuBar1);

        pack();
    }

    @Override
    public ModuleContext getContext() {
        return context;
    }

    /**
     * This frame has no desktop pane and always returns null.
     */
    public JDesktopPane getDesktopPane() {
        return null;
    }

    /**
     * Every call creates a new ModulePluginContext bound to this frame and the suite context, and
     * nothing caches it.
     */
    public PluginContext createContext() {
        return new ModulePluginContext(this, context);
    }

    public void triggerSuite() {
    }

    // Variables declaration - do not modify                     
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JMenuItem menuOpenItem;
    private javax.swing.JPanel panelContent;
    private javax.swing.JPanel panelHeader;
    private javax.swing.JPanel panelMain;

    // The web panel is shown only with the alternative warehouse and when not running as administrator
    private boolean usesWeb() {
        boolean usesAltWarehouse = RMDDataManager.getInstance().getData().getWarehouseAlt();
        return usesAltWarehouse && !RMDCredentialManager.runningAdministrador();

    }

}
