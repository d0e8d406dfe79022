package cl.cgs.rmesdata;

import cl.cgs.rmes.common.FindByNickCriteria;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.host.HostMain;
import cl.cgs.rmes.host.HostMainForm;
import cl.cgs.rmes.main.MainSystem;
import cl.cgs.rmes.storage.PlantFile;
import cl.cgs.rmesdata.gui.RMDMainFrame;
import cl.cgs.rmesdata.gui.RMDMainPanel;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.cgs.rmesdata.plugin.RMDAction;
import cl.cgs.rmesdata.plugin.RMDData;
import cl.cgs.rmesdata.plugin.RMDPlugin;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;
import cl.cgs.rmesdata.transform.tree.RMDTree;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import static org.junit.Assert.assertNotNull;

/**
 * The RMESData plug-in as the host stand-in starts it: a copy of the sample plant opened by the host's start
 * (HostMain, which signs the local administrator in), the plug-in's entry of the host's menu clicked. From then
 * to closeAll, message and question dialogs are answered as they come (their texts are kept); the answer is
 * YES/OK unless one was queued.
 */
public final class DataFillHost {

    /** 2024-03-04 00:00 of this machine's zone, the day the tests' stops happen. */
    public static final long DAY;

    static {
        try {
            DAY = new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2024-03-04").getTime();
        } catch (java.text.ParseException ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    /** Texts of the message and question dialogs answered so far. */
    public static final List<String> MESSAGES = new ArrayList<String>();
    private static final Deque<Integer> ANSWERS = new ArrayDeque<Integer>();
    /**
     * The panes seen at an earlier look: a pane is answered from the look after it showed, as a user does (a modal
     * dialog that a task shows off the event thread and that is closed before its show has begun waiting never
     * lets the task go on).
     */
    private static final Set<JOptionPane> SEEN = Collections.newSetFromMap(new WeakHashMap<JOptionPane, Boolean>());

    /** Answers the dialogs while a test has the host open (other tests answer their own). */
    private static final Timer ANSWERING = new Timer(50, e -> answerDialogs());

    private DataFillHost() {
    }

    private static void answerDialogs() {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponentCount() > 0
                    && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                if (SEEN.add(pane)) {
                    continue;
                }
                synchronized (MESSAGES) {
                    MESSAGES.add(String.valueOf(pane.getMessage()));
                    pane.setValue(ANSWERS.isEmpty() ? JOptionPane.YES_OPTION : ANSWERS.poll());
                }
                w.dispose();
            }
        }
    }

    /** The answer to the next question dialog (JOptionPane.YES_OPTION, NO_OPTION...). */
    public static void answerNext(int option) {
        synchronized (MESSAGES) {
            ANSWERS.add(option);
        }
    }

    public static List<String> messages() {
        synchronized (MESSAGES) {
            return new ArrayList<String>(MESSAGES);
        }
    }

    /** A copy of the sample plant: a project directory in a new temporary folder. */
    public static File samplePlant() throws Exception {
        File plant = new File(Files.createTempDirectory("rmd-plant").toFile(), "sample");
        plant.mkdir();
        try (InputStream in = DataFillHost.class.getResourceAsStream("/plants/sample/" + PlantFile.NAME)) {
            Files.copy(in, new File(plant, PlantFile.NAME).toPath());
        }
        return plant;
    }

    /** The host's main window on the plant, as its start opens it. */
    public static HostMainForm openHost(File plant) throws Exception {
        ANSWERING.start();
        HostMain.main(new String[]{plant.getPath()});
        return (HostMainForm) MainSystem.getInstance().getMainForm();
    }

    /** The suite shell on the plant, as its start opens it (it starts the RMESdata module). */
    public static void openSuite(File plant) throws Exception {
        ANSWERING.start();
        HostMain.main(new String[]{"--suite", plant.getPath()});
    }

    /** Clicks the plug-in's entry of the host's menu and waits for its window. */
    public static RMDMainPanel openDataFill(HostMainForm form) throws Exception {
        JMenuItem entry = null;
        for (int i = 0; i < form.getPluginsMenu().getItemCount(); i++) {
            if (form.getPluginsMenu().getItem(i).getAction() instanceof RMDAction) {
                entry = form.getPluginsMenu().getItem(i);
            }
        }
        assertNotNull("RMESdata in the host's menu", entry);
        SwingUtilities.invokeLater(entry::doClick);
        RMDMainFrame frame = await(RMDMainFrame.class);
        return find(frame, RMDMainPanel.class);
    }

    /**
     * Opens the plug-in on a copy of the sample plant whose RMESdata settings the caller fills (as the
     * sources dialog and the preferences would have saved them).
     */
    public static RMDMainPanel openDataFill(Consumer<RMDPersistent> settings) throws Exception {
        HostMainForm host = openHost(samplePlant());
        RMDData saved = RMDData.loadDefault();
        settings.accept(saved.getData());
        host.getContext().getActiveWorkspace().getChain().getRootSubsystem().putPluginData(RMDPlugin.KEY, saved);
        return openDataFill(host);
    }

    /**
     * Opens the plug-in with the CSV source (file name as the sources dialog gives it; type and work order read)
     * and the further settings of the caller, then imports 2024-03-04 08:00 to 20:00 with the import button.
     * A CSV row: dd/MM/yyyy;HH:mm:ss;hours;type;G/Plan;cost;equipment;symptom;mode;cause;impact;order;stops system.
     */
    public static RMDMainPanel openWithCsvStops(File csv, Consumer<RMDPersistent> more) throws Exception {
        return openWithCsvStops(csv, more, sources -> { });
    }

    /** The same, the sources dialog set by the caller too (as the user does) before the import. */
    public static RMDMainPanel openWithCsvStops(File csv, Consumer<RMDPersistent> more, Consumer<RMDSourcesDialog> dialog)
            throws Exception {
        RMDMainPanel panel = openDataFill(settings -> {
            settings.setFromDateSave(new Date(DAY + 8 * 3600000L));
            settings.setToDateSave(new Date(DAY + 20 * 3600000L));
            settings.setCheckCSVDataSource(true);
            FieldSource fields = settings.getConfigurations().get(RMDConfiguration.STOP_CONFIG).getFieldSources().get(7);
            fields.setJoin(StopModeManager.getIndexFromKey("Codigo Equipo RMES"));
            fields.getFields().add(StopModeManager.getIndexFromKey("Tipo"));
            fields.getFields().add(StopModeManager.getIndexFromKey("Orden"));
            more.accept(settings);
        });
        RMDSourcesDialog sources = field(panel, "sourcesDialog");
        onEdt(() -> {
            sources.getTextFieldFileName().setText(csv.getPath());
            dialog.accept(sources);
        });
        click(panel, "buttonImportData");
        return panel;
    }

    /** Selects the equipment of the plant tree (its nickname: CH1, MOL, ML1...) as a click on it does. */
    public static void select(RMDMainPanel panel, String nickname) throws Exception {
        RMDTree tree = field(panel, "tree");
        Subsystem plant = ((HostMainForm) MainSystem.getInstance().getMainForm()).getContext().getActiveWorkspace()
                .getChain().getRootSubsystem();
        onEdt(() -> {
            tree.setSelectedNode(plant.search(new FindByNickCriteria(nickname)));
            panel.updateForSelected();
        });
    }

    /** The settings of an equipment of the sample plant (CH1, ML1...) for the stops configuration. */
    public static RMDSubsystem equipment(RMDPersistent settings, String nickname) {
        Subsystem plant = ((HostMainForm) MainSystem.getInstance().getMainForm()).getContext().getActiveWorkspace()
                .getChain().getRootSubsystem();
        RMDSubsystem equipment = new RMDSubsystem(plant.search(new FindByNickCriteria(nickname)));
        settings.getConfigurations().get(RMDConfiguration.STOP_CONFIG).getSubsystems().add(equipment);
        return equipment;
    }

    /** Waits (up to 60 s) for a window of the type to show. */
    public static <T extends Window> T await(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 1200; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Waits until no window of the type shows. */
    public static void awaitClosed(Class<? extends Window> type) throws InterruptedException {
        for (int i = 0; i < 1200; i++) {
            boolean showing = false;
            for (Window w : Window.getWindows()) {
                showing |= type.isInstance(w) && w.isShowing();
            }
            if (!showing) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(type.getSimpleName() + " still shown");
    }

    /** Runs on the event thread and waits for the result. */
    public static <T> T edt(Callable<T> call) throws Exception {
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = call.call();
            } catch (Exception ex) {
                failure[0] = ex;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    public static void onEdt(Runnable run) throws Exception {
        SwingUtilities.invokeAndWait(run);
    }

    /** Clicks the button (a field of the window or panel) on the event thread, without waiting for it. */
    public static void clickLater(Object owner, String button) {
        AbstractButton b = field(owner, button);
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Clicks the button on the event thread and waits until its handler has returned. */
    public static void click(Object owner, String button) throws Exception {
        AbstractButton b = field(owner, button);
        onEdt(b::doClick);
    }

    /** A private field of the object. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException ex) {
                // the superclass
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** Calls a private method of the object with no arguments. */
    @SuppressWarnings("unchecked")
    public static <T> T call(Object owner, String name) throws Exception {
        Method m = owner.getClass().getDeclaredMethod(name);
        m.setAccessible(true);
        return (T) m.invoke(owner);
    }

    /** The first component of the type in the container. */
    public static <T extends Component> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            } else if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The button of the container that shows the text. */
    public static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            } else if (child instanceof Container) {
                AbstractButton found = button((Container) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Disposes the windows of the test (the host's included, which closing would end the JVM). */
    public static void closeAll() throws Exception {
        onEdt(() -> {
            ANSWERING.stop();
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }
}
