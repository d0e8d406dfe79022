/*
 * Tests the panel's Complement button, which fills fields of stops already in the grid from
 * records of a maintenance source matched on a join column. Most tests write two CSV stops for CH1
 * and open the panel through stopsOfTheCrusher. That helper points one source column at CH1, picks
 * the join and copied fields for that column, and lets a consumer enable and configure the source.
 * Each test then seeds the source, whether a local MySQL table or a local notice or order service,
 * clicks Complement and checks the stops' fields. The last test only checks where a SOAP source's
 * proxy sends its calls.
 */
package cl.cgs.rmesdata.gui;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso.BSRMESSIAvisoMantenimientoCreateOut;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso.DtCrearAviso;
import cl.cgs.engine.constantes.RmesDataSettings;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.ellipse.EllipseSource;
import cl.cgs.rmesdata.datasource.ellipse_soap.wsdl.collahuasi.EllipseWSSource;
import cl.cgs.rmesdata.datasource.sap.tqp.SAPTqpAvisoCreate;
import cl.cgs.rmesdata.datasource.sap.tqp.SAPTqpAvisoExtractor;
import cl.cgs.rmesdata.datasource.sap.wsdl.andina.SAPWSSource;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.cgs.rmesdata.gui.dialog.form.RMDAddStopDialog;
import cl.cgs.rmesdata.gui.dialog.form.InformationMessageDialog;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.edit.EditDateTableModel;
import cl.cgs.rmesdata.transform.core.edit.EditTypeTableModel;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import standin.EngineServer;
import standin.SapMiddlewareServer;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.table.AbstractTableModel;

import static cl.cgs.rmesdata.DataFillHost.await;
import static cl.cgs.rmesdata.DataFillHost.awaitClosed;
import static cl.cgs.rmesdata.DataFillHost.clickLater;
import static cl.cgs.rmesdata.DataFillHost.closeAll;
import static cl.cgs.rmesdata.DataFillHost.equipment;
import static cl.cgs.rmesdata.DataFillHost.field;
import static cl.cgs.rmesdata.DataFillHost.onEdt;
import static cl.cgs.rmesdata.DataFillHost.openDataFill;
import static cl.cgs.rmesdata.DataFillHost.openWithCsvStops;
import static cl.cgs.rmesdata.DataFillHost.select;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The stops of the grid complemented from the maintenance systems (SAP, Ellipse) by the panel's
 * Complement button: each stop gets the fields of the source's record that shares its join value (order or
 * notice). The stops come from a CSV file, imported by the panel.
 */
@SuppressWarnings("unchecked")
public class ComplementStopsTest {

    /**
     * Gives each test a fresh directory, removed afterwards, for the CSV file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void display() {
        Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
    }

    @After
    public void close() throws Exception {
        closeAll();
    }

    /**
     * Turns the join and field names into StopModeManager indices and appends the fields to
     * whatever the field source already lists.
     */
    private static void fields(FieldSource fieldSource, String join, String... fields) {
        fieldSource.setJoin(StopModeManager.getIndexFromKey(join));
        for (String field : fields) {
            fieldSource.getFields().add(StopModeManager.getIndexFromKey(field));
        }
    }

    /**
     * The plug-in with the crusher's two stops of 2024-03-04 imported from a CSV file (work orders 4001 and
     * WO4002) and the complementing source that the caller sets (its code for CH1 is "CH1").
     */
    private RMDMainPanel stopsOfTheCrusher(int source, String join, Consumer<RMDPersistent> complementing, String... fields)
            throws Exception {
        // Same setup with no changes to the sources dialog.
        return stopsOfTheCrusher(source, join, complementing, dialog -> { }, fields);
    }

    private RMDMainPanel stopsOfTheCrusher(int source, String join, Consumer<RMDPersistent> complementing,
            Consumer<RMDSourcesDialog> dialog, String... fields) throws Exception {
        // newFile fails if the file already exists, so this helper can run only once per test.
        File csv = folder.newFile("paradas.csv");
        // Semicolon-separated lines with comma decimals. Per the Javadoc, the two stops carry work
        // orders 4001 and WO4002, which are the join values the tests match on.
        Files.write(csv.toPath(), Arrays.asList("04/03/2024;09:00:00;1,5;MCM;D;0;CH1;-1;-1;-1;1;4001;false",
                "04/03/2024;14:00:00;0,5;MP;D;0;CH1;-1;-1;-1;1;WO4002;false"));
        RMDMainPanel panel = openWithCsvStops(csv, settings -> {
            // Ties equipment CH1 to code "CH1" in the chosen source column, so only that source's
            // records apply to it.
            equipment(settings, "CH1").getMapCode().setValueAt("CH1", source);
            fields(settings.getConfigurations().get(RMDConfiguration.STOP_CONFIG).getFieldSources().get(source), join, fields);
            // Runs last, so the caller's settings win over anything set above.
            complementing.accept(settings);
        }, dialog);
        // Guards that the CSV import produced both stops before any complement step.
        assertEquals(2, stops(panel).size());
        return panel;
    }

    @SuppressWarnings("unchecked")
    private static List<IRMDStop> stops(RMDMainPanel panel) {
        // The grid's stops are keyed by equipment name.
        return ((Map<String, List<IRMDStop>>) field(panel, "mapStops")).get("CH1");
    }

    /** Clicks Complement (its question answered yes) and closes the summary it shows. */
    private static void complement(RMDMainPanel panel) throws Exception {
        // The click is queued rather than run here because it opens a modal question. The summary
        // it leaves is then awaited and disposed on the event thread.
        clickLater(panel, "buttonComplement");
        InformationMessageDialog summary = await(InformationMessageDialog.class);
        onEdt(summary::dispose);
    }

    /** The Ellipse source on the MariaDB of this machine, its orders table new and empty. */
    private static void ellipse(RMDPersistent settings) {
        // Dropping and recreating the table keeps rows from earlier tests out.
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/rmesdata?useSSL=false", "rmes", "rmes");
                Statement statement = connection.createStatement()) {
            statement.execute("DROP TABLE IF EXISTS ellipse_ordenes");
            statement.execute("CREATE TABLE ellipse_ordenes (orden VARCHAR(20), costo DOUBLE, comentario VARCHAR(200))");
        } catch (java.sql.SQLException ex) {
            // Wrapped because this method is used as a Consumer, which cannot throw checked
            // exceptions.
            throw new IllegalStateException(ex);
        }
        settings.setCheckEllipseDataSource(true);
        EllipseSource ellipse = (EllipseSource) settings.getMapDataSource().get("Ellipse");
        ellipse.setHost("127.0.0.1");
        ellipse.setPort("3306");
        ellipse.setUserName("rmes");
        ellipse.setPassword("rmes");
    }

    @Test
    public void complementGivesTheStopsTheCostsOfTheirEllipseOrders() throws Exception {
        // Source column 5 is joined on Orden and copies Costo and Comentario.
        RMDMainPanel panel = stopsOfTheCrusher(5, "Orden", ComplementStopsTest::ellipse, "Costo", "Comentario");
        // Zero before complementing, since the table is still empty.
        assertEquals(0.0, stops(panel).get(0).getCostoDetencion(), 0.0);

        try (Connection connection = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/rmesdata?useSSL=false", "rmes", "rmes");
                Statement statement = connection.createStatement()) {
            // Order 4003 matches no stop and must leave the grid unchanged. WO4002 matches only
            // because the join compares the whole string.
            statement.execute("INSERT INTO ellipse_ordenes VALUES ('4001', 1250.5, 'cambio de revestimiento'),"
                    + " ('WO4002', 310, 'engrase'), ('4003', 99, 'otra')");
        }
        complement(panel);

        List<IRMDStop> stops = stops(panel);
        assertEquals(1250.5, stops.get(0).getCostoDetencion(), 0.0);
        assertEquals("cambio de revestimiento", stops.get(0).getComentario());
        assertEquals(310.0, stops.get(1).getCostoDetencion(), 0.0);
        assertEquals("engrase", stops.get(1).getComentario());
    }

    /**
     * Before any import (a stop added by hand), the complement makes the Ellipse reader itself, from the stops'
     * settings, not from those of another data set (performance, production) that have no Ellipse fields.
     */
    @Test
    public void complementBeforeAnyImportReadsTheSourceWithTheStopSettings() throws Exception {
        // Opens without a CSV, so no import has built a source reader before the complement.
        RMDMainPanel panel = openDataFill(settings -> {
            ellipse(settings);
            equipment(settings, "CH1").getMapCode().setValueAt("CH1", 5);
            fields(settings.getConfigurations().get(RMDConfiguration.STOP_CONFIG).getFieldSources().get(5), "Orden", "Costo");
        });
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/rmesdata?useSSL=false", "rmes", "rmes");
                Statement statement = connection.createStatement()) {
            statement.execute("INSERT INTO ellipse_ordenes VALUES ('4001', 1250.5, 'cambio de revestimiento')");
        }
        select(panel, "CH1");
        clickLater(panel, "buttonAddStop");
        RMDAddStopDialog add = await(RMDAddStopDialog.class);
        // Fills the add-stop dialog's date and type models on the event thread, then confirms. The
        // stop is thus added by hand for CH1, selected just above.
        onEdt(() -> {
            AbstractTableModel dates = field(add, "dateModel");
            dates.setValueAt("04-03-2024 09:00:00", 0, EditDateTableModel.FECHA_INICIO);
            dates.setValueAt("04-03-2024 10:30:00", 0, EditDateTableModel.FECHA_TERMINO);
            ((AbstractTableModel) field(add, "typeModel")).setValueAt("MCM", 0, EditTypeTableModel.TIPO);
            ((AbstractButton) field(add, "buttonOk")).doClick();
        });
        // The stop is only in the grid once the dialog has closed.
        awaitClosed(RMDAddStopDialog.class);
        stops(panel).get(0).setOrden("4001"); // the stop's work order, as written in its cell
        complement(panel);

        assertEquals(1250.5, stops(panel).get(0).getCostoDetencion(), 0.0);
    }

    @Test
    public void complementGivesTheStopsTheOrderCostAndCodesOfTheirSapNotices() throws Exception {
        EngineServer server = EngineContainer.server(); // the SAP server stand-in, where conf/rmesdata.properties puts it
        // Each item pairs a group with a code for symptom, part and cause. The stop later shows
        // each pair joined with a hyphen, e.g. "SIN" and "01" give "SIN-01".
        DtCrearAviso request = new DtCrearAviso();
        request.setEquipo("CH1");
        request.setDescripcionCorto("Falla de motor");
        DtCrearAviso.Item item = new DtCrearAviso.Item();
        item.setGrupoSintomaAveria("SIN");
        item.setCodigoSintomaAveria("01");
        item.setGrupoCodigoParteObj("MOT");
        item.setCodigoParteObj("02");
        DtCrearAviso.Item.Causa cause = new DtCrearAviso.Item.Causa();
        cause.setNumeroClasificacionCausa(BigInteger.ONE);
        cause.setGrupoCausaAveria("CAU");
        cause.setCodigoCausaAveria("03");
        item.getCausa().add(cause);
        request.getItem().add(item);
        // The notice number comes from the create call's response and is then given order OT-7001
        // with cost 1800.25.
        String notice = new BSRMESSIAvisoMantenimientoCreateOut().getHTTPPort().siAvisoMantenimientoCreateOut(request)
                .getMaintenanceRequest().getID().getValue();
        server.sap.assignOrder(notice, "OT-7001", "1800.25");

        // Source column 6 is joined on Aviso, so only the second stop, whose notice is set below,
        // can match.
        RMDMainPanel panel = stopsOfTheCrusher(6, "Aviso", settings -> settings.setCheckSAPDataSource(true),
                "Orden", "Costo", "S\u00edntoma", "Modo", "Causa");
        stops(panel).get(1).setAviso(notice); // the notice of the second stop, as written in its cell
        complement(panel);

        IRMDStop stop = stops(panel).get(1);
        assertEquals("OT-7001", stop.getOrden());
        assertEquals(1800.25, stop.getCostoDetencion(), 0.0);
        assertEquals("SIN-01", stop.getSintomaFalla());
        assertEquals("MOT-02", stop.getModoFalla());
        assertEquals("CAU-03", stop.getCausaFalla());
        // The first stop has no notice, so it keeps the work order from its CSV line.
        assertEquals("4001", stops(panel).get(0).getOrden());
    }

    @Test
    public void complementGivesTheStopsTheCostsOfTheirEllipseWorkOrders() throws Exception {
        EngineServer server = EngineContainer.server(); // the Ellipse server stand-in, where conf/rmesdata.properties puts it
        server.ellipse.putWorkOrder("WO", "4002", "725.5");
        RMDMainPanel panel = stopsOfTheCrusher(8, "Orden", settings -> {
            settings.setCheckEllipseSOAPDataSource(true);
            EllipseWSSource ellipse = (EllipseWSSource) settings.getMapDataSource().get("EllipseSOAP");
            ellipse.setHost("http://127.0.0.1");
            // The port comes from the same settings the server is started from.
            ellipse.setPort(RmesDataSettings.get("ellipsesoap.PORT"));
            ellipse.setUserName("rmes");
            ellipse.setPassword("rmes");
        }, "Costo");
        complement(panel);

        // WO4002 is order 4002 of prefix WO; 4001 has no prefix Ellipse knows
        assertEquals(725.5, stops(panel).get(1).getCostoDetencion(), 0.0);
        assertEquals(0.0, stops(panel).get(0).getCostoDetencion(), 0.0);
    }

    @Test
    public void complementReadsTheSapNoticesThroughTheMiddleware() throws Exception {
        // Binds port 0 to get a free port from the system, then closes the socket so the
        // middleware can take it.
        int port;
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            port = free.getLocalPort();
        }
        SapMiddlewareServer middleware = SapMiddlewareServer.publish(port, "/rmes/avisos");
        RMDMainPanel panel = stopsOfTheCrusher(6, "Aviso", settings -> settings.setCheckSAPDataSource(true), dialog -> {
            ((JComboBox<?>) field(dialog, "cboSapConnType")).setSelectedIndex(SAPWSSource.MODE_MIDDLEWARE);
            dialog.getTextFieldSAPHost().setText("127.0.0.1");
            dialog.getTextFieldSAPPort().setText(String.valueOf(port));
            dialog.getTextFieldSAPEndpoint().setText("/rmes/avisos");
        }, "Orden", "Costo", "Comentario");
        // the notice of the second stop, made as the notices generation does; SAP then works its order
        IRMDStop stop = stops(panel).get(1);
        // Set before the notice is created, so the notice carries this cost, checked below.
        stop.setCostoDetencion(180.0);
        // Built from the panel's "SAP" source, so the notice goes through the middleware settings
        // entered in the dialog.
        SAPTqpAvisoCreate create = new SAPTqpAvisoCreate(((Map<String, ISource>) field(panel, "mapSource")).get("SAP"));
        create.crearAviso(stop);
        stop.setAviso(create.getNumeroAviso());
        // the notice carries the stop's own cost until SAP works its order
        SAPTqpAvisoExtractor read = new SAPTqpAvisoExtractor(((Map<String, ISource>) field(panel, "mapSource")).get("SAP"));
        // Before an order is assigned, the notice still reports 180.0, the cost given at creation.
        assertEquals(180.0, read.readStop(create.getNumeroAviso()).getCostoDetencion(), 0.0);
        middleware.assignOrder(create.getNumeroAviso(), "OT-9001", "2500.5");
        complement(panel);

        stop = stops(panel).get(1);
        // The complement keeps the notice number set on the stop and adds the order and cost the
        // middleware assigned.
        assertEquals("20000001", stop.getAviso());
        assertEquals("OT-9001", stop.getOrden());
        assertEquals(2500.5, stop.getCostoDetencion(), 0.0);
        // The first stop has no notice, so its cost stays 0.
        assertEquals(0.0, stops(panel).get(0).getCostoDetencion(), 0.0);
    }

    @Test
    public void theSapOrdersSourceAddressesItsServiceAtTheSourceHost() throws Exception {
        cl.cgs.rmesdata.datasource.sap.wsdl.SAPWSDLSource saved = new cl.cgs.rmesdata.datasource.sap.wsdl.SAPWSDLSource();
        saved.setHost("http://127.0.0.1:9/sap/zws_interfaz_data");
        cl.cgs.rmesdata.datasource.sap.wsdl.toromocho.SAPWSDLSource source = new cl.cgs.rmesdata.datasource.sap.wsdl.toromocho.SAPWSDLSource(saved);
        // With nothing answering, this still sets up the proxy's endpoint.
        source.initConnection(); // nothing answers there: the source is not connected, but its proxy is set up
        // ENDPOINT_ADDRESS_PROPERTY is the JAX-WS request-context key for the URL a proxy calls,
        // so the whole host string must be used unchanged as the address.
        assertEquals(saved.getHost(), ((javax.xml.ws.BindingProvider) source.getProxy()).getRequestContext()
                .get(javax.xml.ws.BindingProvider.ENDPOINT_ADDRESS_PROPERTY));
    }
}
