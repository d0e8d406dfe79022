// Stand-in for the maker's core library: helpers of the desktop program (texts, dialogs, sizes, edition,
// files). Written from its callers.
package cl.cgs.rmes.resources;

import cl.cgs.rmes.historicCore.interfacesRf.FailureType;
import cl.cgs.rmes.historicCore.interfacesRf.MesTupleType;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.main.core.BasicsFeatures;
import cl.cgs.rmes.main.core.Flavor;
import cl.cgs.rmes.main.core.MainConfig;
import cl.cgs.rmes.plugins.PluginCentral;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.json.JSONObject;

public class Utilities {

    // texts

    /** The text of the key (see Keys). */
    public static String getString(String key) {
        return Keys.get(key);
    }

    public static String getLineSeparator() {
        return System.lineSeparator();
    }

    // dialogs

    public static void showInfo(Component parent, Object message) {
        JOptionPane.showMessageDialog(parent, message, Keys.Informacion, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showWarn(Component parent, Object message) {
        JOptionPane.showMessageDialog(parent, message, Keys.Aviso, JOptionPane.WARNING_MESSAGE);
    }

    public static void showError(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message, Keys.Error, JOptionPane.ERROR_MESSAGE);
    }

    public static void showException(Component parent, Exception exception) {
        String message = exception.getMessage() == null ? exception.getClass().getName() : exception.getMessage();
        JOptionPane.showMessageDialog(parent, message, Keys.Error, JOptionPane.ERROR_MESSAGE);
    }

    /** JOptionPane.YES_OPTION or NO_OPTION (or CLOSED_OPTION). */
    public static int showYesNoQuestion(Component parent, String message) {
        return JOptionPane.showConfirmDialog(parent, message, Keys.get("Pregunta"), JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);
    }

    /**
     * Runs the task and returns when it has ended. On a screen a modal dialog with an indeterminate
     * progress bar and the task's progress message shows while the task runs on its own thread; an
     * exception of the task is thrown here again.
     */
    public static void runIndeterminateTask(Component parent, final IndeterminateMesTask task) {
        if (GraphicsEnvironment.isHeadless()) {
            task.run();
            return;
        }
        Window owner = parent == null ? null
                : parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
        final JDialog dialog = new JDialog(owner, Keys.get("Procesando"), JDialog.DEFAULT_MODALITY_TYPE);
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        JPanel panel = new JPanel(new BorderLayout(8, 8));
        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        final JLabel label = new JLabel(task.getProgressMessage().isEmpty() ? Keys.get("Procesando") : task.getProgressMessage());
        panel.add(label, BorderLayout.NORTH);
        panel.add(bar, BorderLayout.CENTER);
        dialog.setContentPane(panel);
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        final PropertyChangeListener progress = new PropertyChangeListener() {
            @Override
            public void propertyChange(final PropertyChangeEvent event) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        label.setText(String.valueOf(event.getNewValue()));
                    }
                });
            }
        };
        task.addPropertyChangeListener(progress);
        final AtomicBoolean done = new AtomicBoolean();
        final AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable ex) {
                    failure.set(ex);
                } finally {
                    done.set(true);
                }
            }
        }, "IndeterminateMesTask");
        // closes the dialog once the task has ended, also when it ended before the dialog showed
        final Timer closer = new Timer(50, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (done.get()) {
                    dialog.dispose();
                }
            }
        });
        closer.start();
        worker.start();
        dialog.setVisible(true);
        closer.stop();
        if (SwingUtilities.isEventDispatchThread() && !done.get()) {
            // the dialog went away before the task ended: events go on (the task may show dialogs) until it ends
            final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
            Timer ended = new Timer(50, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (done.get()) {
                        loop.exit();
                    }
                }
            });
            ended.start();
            loop.enter();
            ended.stop();
        }
        try {
            worker.join();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
        task.removePropertyChangeListener(progress);
        Throwable thrown = failure.get();
        if (thrown instanceof RuntimeException) {
            throw (RuntimeException) thrown;
        } else if (thrown instanceof Error) {
            throw (Error) thrown;
        }
    }

    // sizes and components

    /** The size asked for, but no bigger than the given shares of the screen. */
    public static Dimension adjustSize(int width, int height, double widthShare, double heightShare) {
        Dimension max = getRelativeSizeFromScreen(widthShare, heightShare);
        return new Dimension(Math.min(width, max.width), Math.min(height, max.height));
    }

    public static Dimension getRelativeSizeFromScreen(double widthShare, double heightShare) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        return new Dimension((int) (screen.width * widthShare), (int) (screen.height * heightShare));
    }

    public static Dimension get1024x720() {
        return adjustSize(1024, 720, 1D, 1D);
    }

    /** The size of a plug-in's main window: nine tenths of the screen. */
    public static Dimension getStandardSizeForPlugin() {
        return getRelativeSizeFromScreen(0.9D, 0.9D);
    }

    /** Makes the table's viewport as tall as its rows. */
    public static void adjustTableHeight(JTable table) {
        int height = table.getRowCount() * table.getRowHeight();
        table.setPreferredScrollableViewportSize(new Dimension(table.getPreferredSize().width, height));
    }

    public static void setTitledBorderText(JPanel panel, String text) {
        Border border = panel.getBorder();
        if (border instanceof TitledBorder) {
            ((TitledBorder) border).setTitle(text);
            panel.repaint();
        } else {
            panel.setBorder(BorderFactory.createTitledBorder(text));
        }
    }

    public static void updateComponent(JComponent component) {
        component.revalidate();
        component.repaint();
    }

    // tuple and failure types

    /** The corrective-maintenance types. */
    public static Set<TupleType> getMcTupleTypes() {
        Set<TupleType> types = EnumSet.noneOf(TupleType.class);
        for (TupleType type : TupleType.values()) {
            if (type.isMc()) {
                types.add(type);
            }
        }
        return types;
    }

    /** The failure type of every tuple type. */
    public static Set<FailureType> getAllFailureType() {
        Set<FailureType> types = new LinkedHashSet<FailureType>();
        for (MesTupleType type : MesTupleType.values()) {
            types.add(FailureType.get(type));
        }
        return types;
    }

    // plug-ins

    /** The answer of a plug-in's service; a missing plug-in is an IllegalStateException. */
    public static Map<String, Object> callPluginService(String pluginKey, String service, Map<String, Object> params) {
        try {
            return PluginCentral.getInstance().getPlugin(pluginKey).getInstance().getPluginService().serve(service, params);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new IllegalStateException("Plug-in " + pluginKey + " cannot serve " + service, ex);
        }
    }

    // edition, version and login

    public static String getActualFlavorShortName() {
        return MainConfig.getInstance().getActualFlavor().getShortName();
    }

    public static boolean runningAcademy() {
        return running(Flavor.Academy);
    }

    public static boolean runningAmsa() {
        return running(Flavor.Amsa);
    }

    public static boolean runningAndina() {
        return running(Flavor.Andina);
    }

    public static boolean runningAntamina() {
        return running(Flavor.Antamina);
    }

    public static boolean runningCandelaria() {
        return running(Flavor.Candelaria);
    }

    public static boolean runningChinalco() {
        return running(Flavor.Chinalco);
    }

    public static boolean runningCodelcoCorporativo() {
        return running(Flavor.CodelcoCorporativo);
    }

    public static boolean runningCodelcoDMH() {
        return running(Flavor.CodelcoDMH);
    }

    public static boolean runningCollahuasi() {
        return running(Flavor.Collahuasi);
    }

    public static boolean runningColoso() {
        return running(Flavor.Coloso);
    }

    public static boolean runningEnterpriseChuqui() {
        return running(Flavor.EnterpriseChuqui);
    }

    public static boolean runningEscondida() {
        return running(Flavor.Escondida);
    }

    public static boolean runningToquepala() {
        return running(Flavor.Toquepala);
    }

    private static boolean running(Flavor flavor) {
        return MainConfig.getInstance().getActualFlavor() == flavor;
    }

    public static String getAppUpperVersion() {
        return versionPart(0);
    }

    public static String getAppLowerVersion() {
        return versionPart(1);
    }

    public static String getAppMinorVersion() {
        return versionPart(2);
    }

    public static String getAppInnerVersion() {
        return versionPart(3);
    }

    private static String versionPart(int index) {
        return BasicsFeatures.getFullVersion().split("\\.")[index];
    }

    /** Whether users sign in through the login plug-in ("authorizationRequired" setting, true when unset). */
    public static boolean isAuthorizationRequired() {
        return Boolean.parseBoolean(Configuration.getInstance().get("authorizationRequired", "true"));
    }

    // files

    /** The file, with the extension added when its name lacks it. */
    public static File getExportableFile(File file, String extension) {
        String suffix = extension.startsWith(".") ? extension : "." + extension;
        return file.getName().toLowerCase().endsWith(suffix.toLowerCase()) ? file
                : new File(file.getParentFile(), file.getName() + suffix);
    }

    public static JSONObject readJson(File file) {
        try {
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException ex) {
            throw new IllegalArgumentException("JSON file " + file + " cannot be read", ex);
        }
    }

    public static void writeJson(File file, JSONObject json) {
        try {
            Files.write(file.toPath(), json.toString(4).getBytes(StandardCharsets.UTF_8));
        } catch (IOException ex) {
            throw new IllegalArgumentException("JSON file " + file + " cannot be written", ex);
        }
    }

    /** Closes the writer, if any; a failure to close is ignored. */
    public static void close(FileWriter writer) {
        if (writer == null) {
            return;
        }
        try {
            writer.close();
        } catch (IOException ex) {
            // nothing left to do with a writer that cannot close
        }
    }
}
