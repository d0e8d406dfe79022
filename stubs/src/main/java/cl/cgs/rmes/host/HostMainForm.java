// Stand-in for the maker's desktop host (the RMES IDE): its main window, plain. It shows the open plant
// as a tree, a File menu that saves the plant (plug-in data included) to its file, and a Plug-ins menu
// with the menu entry of every installed plug-in, run with a plug-in context of this window.
package cl.cgs.rmes.host;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.common.Workspace;
import cl.cgs.rmes.context.ModuleContext;
import cl.cgs.rmes.context.ModulePluginContext;
import cl.cgs.rmes.ide.main.MainForm;
import cl.cgs.rmes.plugins.Plugin;
import cl.cgs.rmes.plugins.PluginCentral;
import cl.cgs.rmes.storage.RmesProject;
import cl.cgs.rmes.storage.StorageManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

public class HostMainForm extends MainForm {

    private final ModuleContext context;
    private final File plantFile;
    private final JTree tree;
    private final JMenu pluginsMenu = new JMenu("Plug-ins");

    public HostMainForm(ModuleContext context, File plantFile) {
        this.context = context;
        this.plantFile = plantFile;
        Workspace ws = context.getActiveWorkspace();
        ws.setForm(this);
        setTitle("RMES - " + ws.getChain().getRootSubsystem().getName() + " - " + plantFile.getName());
        tree = new JTree(new DefaultTreeModel(ws.getChain().getRootSubsystem()));
        tree.setCellRenderer(new DefaultTreeCellRenderer() {
            @Override
            public Component getTreeCellRendererComponent(JTree t, Object value, boolean selected, boolean expanded,
                    boolean leaf, int row, boolean focus) {
                super.getTreeCellRendererComponent(t, value, selected, expanded, leaf, row, focus);
                Subsystem ss = (Subsystem) value;
                setText(ss.getName() + " [" + ss.getNickname() + "]");
                return this;
            }
        });
        tree.setSelectionRow(0);
        getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);

        JMenu fileMenu = new JMenu("Archivo");
        JMenuItem save = new JMenuItem("Guardar");
        save.addActionListener(e -> save());
        JMenuItem exit = new JMenuItem("Salir");
        exit.addActionListener(e -> close());
        fileMenu.add(save);
        fileMenu.add(exit);
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(fileMenu);
        menuBar.add(pluginsMenu);
        setJMenuBar(menuBar);
        addPluginEntries();

        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                close();
            }
        });
        setSize(new Dimension(800, 600));
        setLocationRelativeTo(null);
    }

    /** One entry for each installed plug-in that has a menu action. */
    private void addPluginEntries() {
        for (Plugin plugin : PluginCentral.getInstance().getPlugins()) {
            Action action = plugin.getInstance().getMenuAction(new ModulePluginContext(this, context));
            if (action != null) {
                JMenuItem item = new JMenuItem(action);
                item.setText(plugin.getInstance().getName());
                item.setToolTipText(plugin.getInstance().getDescription());
                pluginsMenu.add(item);
            }
        }
    }

    public JMenu getPluginsMenu() {
        return pluginsMenu;
    }

    @Override
    public ModuleContext getContext() {
        return context;
    }

    @Override
    public Subsystem getSelectedSubsystemOnTree() {
        Object selected = tree.getLastSelectedPathComponent();
        return selected instanceof Subsystem ? (Subsystem) selected : null;
    }

    /** Writes the plant, with the data the plug-ins put on it, to its project (and packed file). */
    public boolean save() {
        Workspace ws = context.getActiveWorkspace();
        RmesProject project = ws.getProject();
        StorageManager storage = context.getStorageManager();
        try {
            saveDisplayData();
            storage.saveProject(project);
            if (!plantFile.isDirectory()) {
                storage.exportProject(project, plantFile);
            }
            ws.clearModifiedFlag();
            return true;
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, String.valueOf(ex.getMessage()), "Guardar", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    private void close() {
        if (context.getActiveWorkspace().isModified()) {
            int answer = JOptionPane.showConfirmDialog(this, "¿Guardar los cambios de la planta?", "Salir",
                    JOptionPane.YES_NO_CANCEL_OPTION);
            if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION
                    || answer == JOptionPane.YES_OPTION && !save()) {
                return;
            }
        }
        dispose();
        System.exit(0);
    }
}
