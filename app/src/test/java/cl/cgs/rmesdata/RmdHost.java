package cl.cgs.rmesdata;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.FindByNickCriteria;
import cl.cgs.rmes.context.ModuleContext;
import cl.cgs.rmes.host.HostMainForm;
import cl.cgs.rmes.loginSuite.LoginSuite;
import cl.cgs.rmes.loginSuite.LoginSuiteManager;
import cl.cgs.rmes.main.MainSystem;
import cl.cgs.rmes.plugins.PluginInitializer;
import cl.cgs.rmes.storage.PlantFile;
import cl.cgs.rmes.storage.StorageManager;
import cl.cgs.rmesdata.datasource.base.source.AJDBCSource;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.gui.RMDMainFrame;
import cl.cgs.rmesdata.gui.RMDMainPanel;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.cgs.rmesdata.plugin.RMDAction;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTableModel;
import cl.cgs.rmesdata.transform.tree.RMDTree;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import static org.junit.Assert.assertNotNull;

/**
 * The RMESData plug-in as the host stand-in opens it (HostMain's start: the local user signed in as
 * administrator, the installed plug-ins, the plant's main window, the plug-in's menu entry), and a user who
 * answers its message boxes: each answer given in turn, else OK/Yes; every message is kept.
 */
public final class RmdHost {

    public static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /** The warehouses of the tests: MariaDB on this machine, and the SQL Server stand-in. */
    public static final String MYSQL = "jdbc:mysql://127.0.0.1:3306/rmesdata?useSSL=false";
    public static final String SQLSERVER = "jdbc:sqlserver://127.0.0.1:1433;database=rmesdata";

    public final HostMainForm form;
    public final RMDMainPanel panel;
    public final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
    private final Deque<Integer> answers = new LinkedList<Integer>();
    /** The panes seen at an earlier look: each is answered from the look after it showed, as a user does. */
    private final Set<JOptionPane> seen = Collections.newSetFromMap(new WeakHashMap<JOptionPane, Boolean>());
    private final Thread user;
    private final File plant;

    private RmdHost(File plant, Consumer<RMDPersistent> settings) throws Exception {
        this.plant = plant;
        user = new Thread(this::answerMessages, "user");
        user.setDaemon(true);
        user.start();
        LoginSuiteManager.getInstance().setLoginRmes(new LoginSuite("rmd", "", "rmd", 5));
        PluginInitializer.initPlugins();
        HostMainForm[] opened = new HostMainForm[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                StorageManager storage = new StorageManager(plant.getParentFile());
                ModuleContext context = new ModuleContext(storage);
                context.setActiveWorkspace(storage.createWorkspace(plant));
                opened[0] = new HostMainForm(context, plant);
                MainSystem.getInstance().setMainForm(opened[0]);
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        form = opened[0];
        if (settings != null) {
            // the plug-in's settings saved with the plant, as the user left them
            RMDDataManager data = RMDDataManager.getInstance();
            data.init(form.getContext().getActiveWorkspace().getChain());
            settings.accept(data.getData());
            data.savePluginData();
        }
        JMenuItem entry = null;
        for (int i = 0; i < form.getPluginsMenu().getItemCount(); i++) {
            if (form.getPluginsMenu().getItem(i).getAction() instanceof RMDAction) {
                entry = form.getPluginsMenu().getItem(i);
            }
        }
        assertNotNull("RMESdata in the host's menu", entry);
        SwingUtilities.invokeLater(entry::doClick);
        RMDMainFrame frame = window(RMDMainFrame.class);
        panel = components(frame.getContentPane(), RMDMainPanel.class).get(0);
    }

    /** The plug-in opened on a copy of the sample plant (a project directory) with these saved settings. */
    public static RmdHost open(Consumer<RMDPersistent> settings) throws Exception {
        File plant = new File(Files.createTempDirectory("rmd-plant").toFile(), "rmesdata-sample");
        plant.mkdir();
        try (InputStream in = RmdHost.class.getResourceAsStream("/plants/sample/" + PlantFile.NAME)) {
            Files.copy(in, new File(plant, PlantFile.NAME).toPath());
        }
        return new RmdHost(plant, settings);
    }

    /**
     * The chain of a copy of the sample plant with the plug-in's settings saved on it, as the engine opens
     * a plant (no host, no window).
     */
    public static Chain plant(Consumer<RMDPersistent> settings) throws Exception {
        File plant = new File(Files.createTempDirectory("rmd-plant").toFile(), "rmesdata-sample");
        plant.mkdir();
        try (InputStream in = RmdHost.class.getResourceAsStream("/plants/sample/" + PlantFile.NAME)) {
            Files.copy(in, new File(plant, PlantFile.NAME).toPath());
        }
        Chain chain = new StorageManager(plant.getParentFile()).createWorkspace(plant).getChain();
        RMDDataManager data = RMDDataManager.getInstance();
        data.init(chain);
        settings.accept(data.getData());
        data.savePluginData();
        return chain;
    }

    /** Closes the plug-in and the host, then opens the plant again from its file. */
    public RmdHost reopen() throws Exception {
        close();
        return new RmdHost(plant, null);
    }

    /**
     * Settings of a plant whose crusher CH1 is known to the CSV source as CSV-CH1 (its type read from the
     * file), that imports the interval [from, to] and keeps its stops in the warehouse of that label
     * (ISource.LABEL_WAREHOUSE_MYSQL or LABEL_WAREHOUSE_SQLSERVER) of this machine.
     */
    public static Consumer<RMDPersistent> crusherOnCsv(String warehouse, String from, String to) {
        return data -> {
            try {
                data.setFromDateSave(DATE.parse(from));
                data.setToDateSave(DATE.parse(to));
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
            data.setCheckWarehouseDataSource(true);
            data.setDbmsWarehouse(warehouse);
            AJDBCSource source = (AJDBCSource) data.getMapDataSource().get(warehouse);
            boolean mysql = ISource.LABEL_WAREHOUSE_MYSQL.equals(warehouse);
            source.setHost("127.0.0.1");
            source.setPort(mysql ? "3306" : "1433");
            source.setUserName(mysql ? "rmes" : "sa");
            source.setPassword(mysql ? "rmes" : "sa");
            source.setUrl(source.getUrlPrefix() + "127.0.0.1:" + source.getPort());
            Chain chain = RMDDataManager.getInstance().getChain();
            RMDSubsystem crusher = new RMDSubsystem(chain.getRootSubsystem().search(new FindByNickCriteria("CH1")));
            crusher.getMapCode().setValueAt("CSV-CH1", 7);
            for (RMDConfiguration configuration : data.getConfigurations().values()) {
                configuration.getSubsystems().add(crusher);
            }
            data.getConfigurations().get(RMDConfiguration.STOP_CONFIG).getFieldSources().get(7).getFields()
                    .add(StopModeManager.getIndexFromKey("Tipo"));
        };
    }

    /** Names the CSV file in the sources dialog, as the user does, then imports from the sources. */
    public void importCsv(File csv) throws Exception {
        clickLater("Configuracion origen de datos");
        RMDSourcesDialog dialog = window(RMDSourcesDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            dialog.getCheckBoxCSV().setSelected(true);
            dialog.getTextFieldFileName().setText(csv.getPath());
            for (JButton button : components(dialog.getContentPane(), JButton.class)) {
                if ("Aceptar".equals(button.getText())) {
                    button.doClick();
                }
            }
        });
        click("Importar desde fuentes de datos");
    }

    /** Clicks the equipment (a row of the plant tree) so that the grids show its data, as the user does. */
    public void selectEquipment(String name) throws Exception {
        RMDTree tree = panel.getTreeTable();
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                if (name.equals(String.valueOf(tree.getValueAt(row, 0)))) {
                    tree.setRowSelectionInterval(row, row);
                    Rectangle cell = tree.getCellRect(row, 0, true);
                    tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
                            cell.x + 1, cell.y + 1, 1, false, MouseEvent.BUTTON1));
                }
            }
        });
    }

    /** The stop grid (the rows of the selected equipment). */
    public JTable stops() {
        for (JTable table : components(panel, JTable.class)) {
            if (table.getModel() instanceof RMDStopTableModel) {
                return table;
            }
        }
        throw new AssertionError("no stop grid");
    }

    /** Chooses the file, and the file type of its extension, in the file chooser that the plug-in shows. */
    public static void chooseFile(File file) throws Exception {
        JFileChooser chooser = waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && !components(((JDialog) w).getContentPane(), JFileChooser.class).isEmpty()) {
                    return components(((JDialog) w).getContentPane(), JFileChooser.class).get(0);
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(() -> {
            for (FileFilter filter : chooser.getChoosableFileFilters()) {
                if (filter.accept(file)) {
                    chooser.setFileFilter(filter);
                }
            }
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    /**
     * A connection to the warehouse with its tables (the schema shipped with the plug-in); the SQL Server
     * stand-in's is a new database.
     */
    public static Connection warehouse(String url) throws Exception {
        boolean mysql = url.equals(MYSQL);
        if (!mysql) {
            System.setProperty("rmes.standin.data", Files.createTempDirectory("rmd-standin").toString());
        }
        Connection connection = DriverManager.getConnection(url, mysql ? "rmes" : "sa", mysql ? "rmes" : "sa");
        String script = mysql ? "warehouse-mysql.sql" : "warehouse-sqlserver.sql";
        try (InputStream in = ISource.class.getResourceAsStream("/cl/cgs/rmesdata/datasource/warehouse/" + script);
                Statement statement = connection.createStatement()) {
            String text = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            for (String sql : text.replaceAll("--[^\n]*", "").split(";")) {
                if (!sql.trim().isEmpty()) {
                    statement.execute(sql);
                }
            }
        }
        return connection;
    }

    /** The next message boxes are answered with these options (JOptionPane.YES_OPTION, NO_OPTION, ...). */
    public void answer(Integer... options) {
        synchronized (answers) {
            Collections.addAll(answers, options);
        }
    }

    private void answerMessages() {
        while (true) {
            try {
                Thread.sleep(50);
                SwingUtilities.invokeAndWait(() -> {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing()) {
                            for (JOptionPane pane : components(((JDialog) w).getContentPane(), JOptionPane.class)) {
                                if (pane.getValue() == JOptionPane.UNINITIALIZED_VALUE && !seen.add(pane)) {
                                    messages.add(String.valueOf(pane.getMessage()));
                                    Integer option;
                                    synchronized (answers) {
                                        option = answers.isEmpty() ? JOptionPane.OK_OPTION : answers.poll();
                                    }
                                    pane.setValue(option);
                                }
                            }
                        }
                    }
                });
            } catch (InterruptedException ex) {
                return;
            } catch (Exception ex) {
                // a window that went away while looked at
            }
        }
    }

    /** Clicks the button or menu item of the panel with that tool tip or text, as the user does, and waits. */
    public void click(String toolTipOrText) throws Exception {
        SwingUtilities.invokeAndWait(button(toolTipOrText)::doClick);
    }

    /** Clicks it without waiting (for a button that opens a modal dialog). */
    public void clickLater(String toolTipOrText) {
        SwingUtilities.invokeLater(button(toolTipOrText)::doClick);
    }

    private AbstractButton button(String toolTipOrText) {
        List<AbstractButton> all = components(panel, AbstractButton.class);
        for (int i = 0; i < panel.getMenubar().getMenuCount(); i++) {
            all.addAll(menuItems(panel.getMenubar().getMenu(i)));
        }
        for (AbstractButton button : all) {
            if (toolTipOrText.equals(button.getToolTipText()) || toolTipOrText.equals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("no button " + toolTipOrText);
    }

    private static List<AbstractButton> menuItems(JMenu menu) {
        List<AbstractButton> items = new ArrayList<AbstractButton>();
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            if (item instanceof JMenu) {
                items.addAll(menuItems((JMenu) item));
            } else if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    public void close() throws Exception {
        user.interrupt();
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** Waits until no task of the plug-in is running (no progress dialog shows). */
    public static void idle() throws Exception {
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && !components(((JDialog) w).getContentPane(), JProgressBar.class).isEmpty()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** The showing window of that type (waits up to a minute for it). */
    public static <T extends Window> T window(Class<T> type) throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            return null;
        });
    }

    /** Waits up to a minute for a value. */
    public static <T> T waitFor(Callable<T> value) throws Exception {
        for (int i = 0; i < 600; i++) {
            T found = value.call();
            if (found != null && !Boolean.FALSE.equals(found)) {
                return found;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("waited a minute in vain");
    }

    public static <T extends Component> List<T> components(Container c, Class<T> type) {
        List<T> out = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                out.add(type.cast(child));
            }
            if (child instanceof Container) {
                out.addAll(components((Container) child, type));
            }
        }
        return out;
    }
}
