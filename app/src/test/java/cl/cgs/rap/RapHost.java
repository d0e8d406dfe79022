package cl.cgs.rap;

import cl.cgs.rap.plugin.RapAction;
import cl.cgs.rap.ui.RapMainDialogNew;
import cl.cgs.rap.ui.RapReportPanel;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.context.ModuleContext;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.host.HostMainForm;
import cl.cgs.rmes.ide.common.calendar.HistoricCalendarPanel;
import cl.cgs.rmes.ide.common.calendar.HistoricMetricType;
import cl.cgs.rmes.ide.treeTableRefactor.model.ATTModel;
import cl.cgs.rmes.ide.treeTableRefactor.swing.TTObject;
import cl.cgs.rmes.plugins.PluginInitializer;
import cl.cgs.rmes.plugins.service.PluginServicesUtils;
import cl.cgs.rmes.storage.PlantFile;
import cl.cgs.rmes.storage.StorageManager;
import cl.cgs.rmes.utilities.Keys;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.rules.TemporaryFolder;

/**
 * Joins the RAP plug-in as the host stand-in does (the sample plant opened in the host's main window, RAP from
 * its plug-in menu) and plays the user on its windows: modal windows are opened by clicks posted to the event
 * thread, then found among the showing windows.
 */
public final class RapHost {

    /** dd-MM-yyyy HH:mm, the dates of the tests. */
    public static final SimpleDateFormat DATE = new SimpleDateFormat("dd-MM-yyyy HH:mm");

    private RapHost() {
    }

    /** The folder of a test (its copy of the sample plant goes there); every window closed after the test. */
    public static final class Session extends TemporaryFolder {

        @Override
        protected void after() {
            try {
                closeAll();
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
            super.after();
        }
    }

    /** A copy of the sample plant (a project directory holding plant.json) under dir; skips without a display. */
    public static File samplePlant(File dir) throws Exception {
        Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
        PluginInitializer.initPlugins();
        File plant = new File(dir, "sample");
        plant.mkdir();
        try (InputStream in = RapHost.class.getResourceAsStream("/plants/sample/" + PlantFile.NAME)) {
            Files.copy(in, new File(plant, PlantFile.NAME).toPath());
        }
        return plant;
    }

    /** The host's main window on the plant read from its file. */
    public static HostMainForm open(File plant) throws Exception {
        return edt(() -> {
            StorageManager storage = new StorageManager(plant.getParentFile());
            ModuleContext context = new ModuleContext(storage);
            context.setActiveWorkspace(storage.createWorkspace(plant));
            return new HostMainForm(context, plant);
        });
    }

    public static Chain chain(HostMainForm form) {
        return form.getContext().getActiveWorkspace().getChain();
    }

    /**
     * Stores with the plant, through the production plug-in, the production of 4, 5 and 6 March 2024 as an
     * import or the edit box gives it (at midnight): 1000, 1200 and 950; and a target of 1100 on each of those
     * days as the calendar gives it (at the plant's workday start, 08:00).
     */
    public static void storeProduction(Chain chain) throws Exception {
        Map<Date, Double> real = new HashMap<Date, Double>();
        real.put(date("04-03-2024 00:00"), 1000d);
        real.put(date("05-03-2024 00:00"), 1200d);
        real.put(date("06-03-2024 00:00"), 950d);
        Map<Date, Double> meta = new HashMap<Date, Double>();
        for (String day : new String[]{"04", "05", "06"}) {
            meta.put(date(day + "-03-2024 08:00"), 1100d);
        }
        PluginServicesUtils.serve("mes.production", "productionServiceSave", PluginServicesUtils.createMap(
                new Object[]{"chain", chain, "production_real", real, "production_metas", meta}));
    }

    public static Date date(String text) throws ParseException {
        return DATE.parse(text);
    }

    /** Clicks RAP in the host's plug-in menu and waits for its window. */
    public static RapMainDialogNew openRap(HostMainForm form) throws Exception {
        for (int i = 0; i < form.getPluginsMenu().getItemCount(); i++) {
            JMenuItem item = form.getPluginsMenu().getItem(i);
            if (item.getAction() instanceof RapAction) {
                click(item);
                return window(RapMainDialogNew.class);
            }
        }
        throw new AssertionError("RAP is not in the host's menu");
    }

    /**
     * Checks only the node in RAP's plant tree, clicks Calcular (Actualizar), answers the calendar with the
     * interval cut into periods of the metric, and waits for the report.
     */
    public static RapReportPanel calculate(RapMainDialogNew rap, IMesNode node, String from, String to,
            HistoricMetricType metric) throws Exception {
        askCalculation(rap, node, from, to, metric);
        for (int i = 0; i < 600; i++) {
            List<RapReportPanel> reports = edt(() -> components(rap, RapReportPanel.class));
            if (!reports.isEmpty()) {
                return reports.get(0);
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no report");
    }

    /** calculate without waiting for the report. */
    public static void askCalculation(RapMainDialogNew rap, IMesNode node, String from, String to,
            HistoricMetricType metric) throws Exception {
        edt(() -> {
            ATTModel model = components(rap, TTObject.class).get(0).getTreeTableModel();
            model.checkAll(false);
            model.check(node, true);
            model.fireTableDataChanged();
            return null;
        });
        click(button(rap, Keys.Actualizar));
        JDialog box = window(JDialog.class, HistoricCalendarPanel.class);
        edt(() -> {
            HistoricCalendarPanel calendar = components(box, HistoricCalendarPanel.class).get(0);
            calendar.setFromDate(date(from));
            calendar.setToDate(date(to));
            components(calendar, JComboBox.class).get(0).setSelectedItem(metric);
            return null;
        });
        answer(JOptionPane.OK_OPTION);
    }

    /** Clicks later on the event thread, so that a modal window it opens does not block the test. */
    public static void click(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    public static <T> T edt(Callable<T> call) throws Exception {
        Object[] result = new Object[1];
        Throwable[] error = new Throwable[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = call.call();
            } catch (Exception | Error ex) {
                error[0] = ex;
            }
        });
        if (error[0] instanceof Error) {
            throw (Error) error[0];
        } else if (error[0] != null) {
            throw (Exception) error[0];
        }
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    /** Waits (up to a minute) for a showing window of the type. */
    public static <T extends Window> T window(Class<T> type) throws Exception {
        return window(type, Component.class);
    }

    /** Waits (up to a minute) for a showing window of the type that holds a component of the other type. */
    public static <T extends Window> T window(Class<T> type, Class<? extends Component> holding) throws Exception {
        for (int i = 0; i < 600; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && !components(w, holding).isEmpty()) {
                    return type.cast(w);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Waits for a message, question or choice box, answers it with value (a choice: its text) and gives its text. */
    public static String answer(Object value) throws Exception {
        JOptionPane pane = components(window(JDialog.class, JOptionPane.class), JOptionPane.class).get(0);
        return edt(() -> {
            String text = String.valueOf(pane.getMessage());
            if (pane.getWantsInput()) {
                for (Object choice : pane.getSelectionValues()) {
                    if (String.valueOf(choice).equals(value)) {
                        pane.setInputValue(choice);
                    }
                }
                pane.setValue(JOptionPane.OK_OPTION);
            } else {
                pane.setValue(value);
            }
            return text;
        });
    }

    /** Closes every window (the modal ones end their loops). */
    public static void closeAll() throws Exception {
        edt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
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

    /** The first button (in the order of the window's components) with the text. */
    public static AbstractButton button(Container c, String text) {
        for (AbstractButton b : components(c, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
