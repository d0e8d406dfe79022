/*
 * Each test opens the plug-in through RmdHost with a callback that edits its settings, and may
 * import a CSV of stops and select the crusher. It then clicks buttons by their label or tooltip,
 * and reads back what the GUI shows: the summary dialog, the stop grid's cells and the notice
 * viewer's table. The summary() and shownNotice() helpers read a dialog and dispose of it, and
 * value() reads a grid cell by column header. The host field is shared between each test and the
 * @After method, which closes it. The second test switches two global RMDProperties entries and
 * restores them in a finally block, so later tests see the earlier values even when an assertion
 * fails.
 */
package cl.cgs.rmesdata.gui;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.constantes.RmesDataSettings;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.RmdHost;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.ellipse_soap.wsdl.collahuasi.EllipseWSSource;
import cl.cgs.rmesdata.gui.dialog.form.InformationMessageDialog;
import cl.cgs.rmesdata.gui.dialog.form.VisualizeNoticeAux;
import cl.cgs.rmesdata.transform.core.manager.RMDProperties;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.SapServer;

/**
 * A stop of the grid sent to SAP as a notice (the SAP stand-in, reached by its web services as the
 * plug-in's stand-alone connection mode does), the notice shown as SAP gives it back, and the stops
 * synchronised with SAP: the order and real cost of the notice come into the stop, the notice is updated.
 * An Ellipse work request shown as the engine reads it, in the plug-in's server mode.
 */
public class SapNoticesTest {

    /**
     * JUnit gives each test a new directory and deletes it afterwards, so the file name stops.csv
     * can be reused by every test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private RmdHost host;

    /**
     * Runs after each test whether it passed or failed.
     */
    @After
    public void closeThePlugin() throws Exception {
        if (host != null) {
            host.close();
        }
    }

    /** The labels and texts of the summary dialog, which is then closed. */
    private static List<String> summary() throws Exception {
        // Labels are collected before text components, so label texts come first and
        // text-component contents last; the notice test relies on this when it reads the final
        // entry as the created-notice line.
        InformationMessageDialog dialog = RmdHost.window(InformationMessageDialog.class);
        List<String> texts = new ArrayList<String>();
        for (JLabel label : RmdHost.components(dialog.getContentPane(), JLabel.class)) {
            texts.add(label.getText());
        }
        for (JTextComponent text : RmdHost.components(dialog.getContentPane(), JTextComponent.class)) {
            texts.add(text.getText());
        }
        // invokeAndWait blocks until dispose has run on the event dispatch thread, so the caller's
        // next click runs after the dialog is gone.
        SwingUtilities.invokeAndWait(dialog::dispose);
        RmdHost.idle();
        return texts;
    }

    /** The fields of the notice shown (first column: name, second: value), once "Ver Aviso" is clicked. */
    private static Map<String, String> shownNotice(VisualizeNoticeAux shown) throws Exception {
        // Every button labelled exactly "Ver Aviso" is clicked; if none is found, the table is
        // read as it already is.
        for (JButton button : RmdHost.components(shown.getContentPane(), JButton.class)) {
            if ("Ver Aviso".equals(button.getText())) {
                SwingUtilities.invokeAndWait(button::doClick);
            }
        }
        Map<String, String> fields = new HashMap<String, String>();
        // Only the first JTable in the content pane is read. String.valueOf turns a null cell into
        // "null", and a repeated name in column 0 keeps the last row's value.
        JTable table = RmdHost.components(shown.getContentPane(), JTable.class).get(0);
        for (int row = 0; row < table.getRowCount(); row++) {
            fields.put(String.valueOf(table.getValueAt(row, 0)), String.valueOf(table.getValueAt(row, 1)));
        }
        return fields;
    }

    /**
     * Returns the cell under the first header equal to column, so tests survive a change in column
     * order. An unknown header fails the test with its name, and a row out of range fails in
     * getValueAt.
     */
    private static String value(JTable table, int row, String column) {
        for (int c = 0; c < table.getColumnCount(); c++) {
            if (column.equals(table.getColumnName(c))) {
                return String.valueOf(table.getValueAt(row, c));
            }
        }
        throw new AssertionError("no column " + column);
    }

    @Test
    public void aStopIsSentAsANoticeShownAndSynchronisedWithSap() throws Exception {
        // Kept so the test can later give the created notice an order and a cost on the server
        // side.
        SapServer sap = EngineContainer.server().sap;
        RmdHost.warehouse(RmdHost.SQLSERVER).close();
        // Two stops on CSV-CH1: 09:00 for 1,5 hours (comma decimal) typed MCM, and 14:00 for 0,5
        // hours typed MP. Only the first is marked for sending below.
        File csv = folder.newFile("stops.csv");
        Files.write(csv.toPath(), Arrays.asList(
                "14/05/2024;09:00:00;1,5;MCM;D;120;CSV-CH1;-1;-1;-1;1;1;false",
                "14/05/2024;14:00:00;0,5;MP;D;30;CSV-CH1;-1;-1;-1;1;1;false"));
        // SAP knows the crusher as CH1; its notices give the stops their order and cost
        host = RmdHost.open(RmdHost.crusherOnCsv(ISource.LABEL_WAREHOUSE_SQLSERVER, "2024-05-14 08:00:00", "2024-05-14 20:00:00")
                .andThen(data -> {
                    data.setCheckSAPDataSource(true);
                    // The same mapping goes into every configuration of the settings, not only one
                    // of them.
                    for (RMDConfiguration configuration : data.getConfigurations().values()) {
                        configuration.getSubsystems().get(0).getMapCode().setValueAt("CH1", 6);
                        FieldSource sapFields = configuration.getFieldSources().get(6);
                        // The "Aviso" column is the join key for this field source, and "Orden"
                        // and "Costo" are added to the fields it brings in; getIndexFromKey turns
                        // each column name into its grid index.
                        sapFields.setJoin(StopModeManager.getIndexFromKey("Aviso"));
                        sapFields.getFields().addAll(Arrays.asList(StopModeManager.getIndexFromKey("Orden"),
                                StopModeManager.getIndexFromKey("Costo")));
                    }
                }));
        host.importCsv(csv);
        host.selectEquipment("Chancador Primario");
        // Only row 0 is marked, which is why the summary reports exactly one notice and row 1
        // keeps "NO CONFIGURADO" under "Aviso".
        SwingUtilities.invokeAndWait(() -> host.stops().setValueAt(Boolean.TRUE, 0, 13));

        // clickLater is used where the action ends in a dialog, which summary() then reads and
        // closes.
        host.clickLater("Enviar detenciones como avisos");

        List<String> sent = summary();
        // List.contains compares whole entries, so the label must match exactly, including the
        // missing spaces in "generaron1" and "enSAP".
        assertTrue(sent.toString(), sent.contains("Se generaron1 avisos enSAP"));
        // the grid, refreshed after the notices, shows the crusher again when the user clicks it
        host.selectEquipment("Chancador Primario");
        JTable stops = host.stops();
        // The notice number is taken from the grid, so the summary check and assignOrder below use
        // the number the server handed out.
        String notice = value(stops, 0, "Aviso");
        // startsWith lets the line carry more text. The stop appears under the map code CH1 set
        // above, not the CSV code CSV-CH1.
        assertTrue(sent.toString(), sent.get(sent.size() - 1).startsWith("- Aviso Creado [" + notice + "], Detenci\u00f3n: [CH1] [14-05-2024 09:00:00]"));
        // The unmarked 14:00 stop got no notice.
        assertEquals("NO CONFIGURADO", value(stops, 1, "Aviso"));

        // shown as SAP reads it back
        SwingUtilities.invokeAndWait(() -> stops.setRowSelectionInterval(0, 0));
        // The viewer opens on the selected row 0, the stop that was sent.
        host.clickLater("ToolTip Ver Aviso");
        VisualizeNoticeAux shown = RmdHost.window(VisualizeNoticeAux.class);
        Map<String, String> fields = shownNotice(shown);
        // The short description joins the stop's type MCM with the equipment's name.
        assertEquals("MCM, Chancador Primario", fields.get("Descripcion Corto"));
        assertEquals("CH1", fields.get("Ubicacion Tecnica"));
        assertEquals("2024-05-14T09:00:00", fields.get("FechaHora Inicio Averia"));
        // The end is 10:30 because the stop starts at 09:00 and lasts 1,5 hours.
        assertEquals("2024-05-14T10:30:00", fields.get("FechaHora Termino Averia"));
        SwingUtilities.invokeAndWait(shown::dispose);

        // SAP gives the notice its work order and cost; synchronising brings them in and updates the notice
        sap.assignOrder(notice, "OT-77", "1500");
        host.clickLater("Sincronizar informacion con otras fuentes de datos");

        // The synchronisation summary reports one notice modified, the same single notice created
        // above.
        List<String> synchronised = summary();
        assertTrue(synchronised.toString(), synchronised.contains("Se modificaron1 avisos enSAP"));
        // The equipment is selected again so the grid shows the crusher after the refresh.
        host.selectEquipment("Chancador Primario");
        assertEquals("OT-77", value(host.stops(), 0, "Orden"));
        // The cost given as the text "1500" reads back as "1500.0", so the grid holds it as a
        // floating-point number.
        assertEquals("1500.0", value(host.stops(), 0, "Costo"));
    }

    @Test
    public void anEllipseWorkRequestIsShownThroughTheServer() throws Exception {
        // These keys come back in the viewer under other names: requestIdDescription1 as
        // "EllipseSOAP descripcion" and equipmentNo as "EllipseSOAP referencia equipo".
        Map<String, String> workRequest = new HashMap<String, String>();
        workRequest.put("requestId", "4711");
        workRequest.put("requestIdDescription1", "Cambio de revestimiento");
        workRequest.put("equipmentNo", "CH1");
        EngineContainer.server().ellipse.putWorkRequest(workRequest);
        // The current values are saved first so the finally block can put them back.
        String mode = RMDProperties.getProperties().getProperty("ellipsesoap.CONNECTION_MODE");
        String port = RMDProperties.getProperties().getProperty("rmes.DEFAULT_PORT_RMESSERVER");
        RMDProperties.getProperties().setProperty("ellipsesoap.CONNECTION_MODE", Keys.Server);
        // The server-mode port is pointed at the engine container's EJBD port.
        RMDProperties.getProperties().setProperty("rmes.DEFAULT_PORT_RMESSERVER", String.valueOf(EngineContainer.ejbdPort()));
        try {
            host = RmdHost.open(data -> {
                data.setCheckEllipseSOAPDataSource(true);
                // The source is looked up under the key "EllipseSOAP" and cast; any other type
                // under that key fails the test with a ClassCastException.
                EllipseWSSource ellipse = (EllipseWSSource) data.getMapDataSource().get("EllipseSOAP");
                // Host and port come from RmesDataSettings, and the user name and password are set
                // directly.
                ellipse.setHost(RmesDataSettings.get("ellipsesoap.HOST"));
                ellipse.setPort(RmesDataSettings.get("ellipsesoap.PORT"));
                ellipse.setUserName("rmes");
                ellipse.setPassword("rmes");
            });
            // No grid row is selected here; the request id is typed into the viewer's first text
            // field before "Ver Aviso" is clicked.
            host.clickLater("ToolTip Ver Aviso");
            VisualizeNoticeAux shown = RmdHost.window(VisualizeNoticeAux.class);
            SwingUtilities.invokeAndWait(() -> RmdHost.components(shown.getContentPane(), JTextField.class).get(0).setText("4711"));
            Map<String, String> fields = shownNotice(shown);
            assertEquals("Cambio de revestimiento", fields.get("EllipseSOAP descripcion"));
            assertEquals("CH1", fields.get("EllipseSOAP referencia equipo"));
            SwingUtilities.invokeAndWait(shown::dispose);
        } finally {
            // Runs even when an assertion above fails, so later tests see the previous connection
            // mode and port.
            RMDProperties.getProperties().setProperty("ellipsesoap.CONNECTION_MODE", mode);
            RMDProperties.getProperties().setProperty("rmes.DEFAULT_PORT_RMESSERVER", port);
        }
    }
}
