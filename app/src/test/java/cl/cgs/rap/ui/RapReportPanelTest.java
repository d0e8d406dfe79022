package cl.cgs.rap.ui;

import static cl.cgs.rap.RapHost.answer;
import static cl.cgs.rap.RapHost.askCalculation;
import static cl.cgs.rap.RapHost.button;
import static cl.cgs.rap.RapHost.calculate;
import static cl.cgs.rap.RapHost.chain;
import static cl.cgs.rap.RapHost.click;
import static cl.cgs.rap.RapHost.components;
import static cl.cgs.rap.RapHost.edt;
import static cl.cgs.rap.RapHost.open;
import static cl.cgs.rap.RapHost.openRap;
import static cl.cgs.rap.RapHost.samplePlant;
import static cl.cgs.rap.RapHost.storeProduction;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cl.cgs.rap.RapHost;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.host.HostMainForm;
import cl.cgs.rmes.ide.common.calendar.HistoricMetricType;
import cl.cgs.rmes.ide.treeTableRefactor.model.ATTModel;
import cl.cgs.rmes.ide.treeTableRefactor.swing.TTObject;
import cl.cgs.rmes.utilities.Keys;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.category.CategoryDataset;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * RAP's report on the sample plant from 4 March 2024 08:00 (the plant's workday start) to 7 March 08:00, by
 * day. Stops of the plant (a series of CH1, MOL = ML1 | ML2 in standby, CT1, FL1) in those 72 h: CH1 MCM 2 h
 * (4th), DO 1.5 h (5th), MP 4 h (6th); ML1 MCE 4 h (4th 09-13), MCM 2 h (5th); ML2 MCM 2 h (4th 12-14), DONP
 * 1 h; CT1 DCE 0.75 h (5th 06:00, before the 5th's workday); FL1 PPR 4 h at impact 0.25, DDL 1 h stopping the
 * plant. The plant is under maintenance while CH1 is (2 h + 4 h) or both mills are (4th 12-13, 1 h).
 */
public class RapReportPanelTest {

    @Rule
    public TemporaryFolder tmp = new RapHost.Session();

    @Test
    public void calculatesTheReportFromThePlantStopsAndTheProduction() throws Exception {
        HostMainForm form = open(samplePlant(tmp.getRoot()));
        Chain chain = chain(form);
        storeProduction(chain);
        RapReportPanel report = calculate(openRap(form), chain.getRootSubsystem(), "04-03-2024 08:00",
                "07-03-2024 08:00", HistoricMetricType.DAY);
        edt(() -> {
            // production of each day in its own workday; availability (24 h less maintenance) / 24 h and
            // utilization (available less the other stops, not PPR) / available, of the plant
            assertRows(report.getProductionTable(),
                    new Object[]{Keys.get("Acumulado"), 3300d, 3150d, -150d, 3150 / 3300d, 65 / 72d, 61.75 / 65},
                    new Object[]{"04-03-2024", 1100d, 1000d, -100d, 1000 / 1100d, 21 / 24d, 20.25 / 21},
                    new Object[]{"05-03-2024", 1100d, 1200d, 100d, 1200 / 1100d, 24 / 24d, 22.5 / 24},
                    new Object[]{"06-03-2024", 1100d, 950d, -150d, 950 / 1100d, 20 / 24d, 19 / 20d});
            // OEE of the plant: run time 61.75 h of 72, PPR 1 h equivalent, no quality loss
            double[] oee = {61.75 / 72, 60.75 / 61.75, 1, 60.75 / 72};
            JTable oeeTable = report.getOeeTable();
            assertEquals(4, oeeTable.getRowCount());
            for (int row = 0; row < 4; row++) {
                String percent = (String) oeeTable.getValueAt(row, 1);
                assertEquals(100 * oee[row], Double.parseDouble(percent.replace(" %", "")), 0.006);
            }
            // Pareto by stop type over the equipment (CT1, named by an alias, is left out); PPR at its impact
            CategoryDataset types = report.getParetoDetentionChart().getChart().getCategoryPlot().getDataset();
            String[] type = {"MCM", "MP", "MCE", "DO", "DDL", "DONP", "PPR"};
            double[] hours = {6, 4, 4, 1.5, 1, 1, 1};
            assertEquals(type.length, types.getColumnCount());
            for (int i = 0; i < type.length; i++) {
                assertEquals(type[i], hours[i], types.getValue("HOURS", type[i]).doubleValue(), 1e-9);
            }
            // maintenance events by failure mode; the operational stops have none
            CategoryPlot mc = (CategoryPlot) report.getParetoFmMcChart().getSelectedChartPanel().getChartPanel()
                    .getChart().getPlot();
            assertEquals(4d, mc.getDataset().getValue(0, 0).doubleValue(), 1e-9);
            assertEquals(4d, mc.getDataset().getValue(0, 1).doubleValue(), 1e-9);
            assertEquals(2d, mc.getDataset().getValue(0, 2).doubleValue(), 1e-9);
            assertEquals("FM01", mc.getDataset().getColumnKey(2));
            CategoryPlot op = (CategoryPlot) report.getParetoFmDoChart().getSelectedChartPanel().getChartPanel()
                    .getChart().getPlot();
            assertEquals(0, op.getDataset().getColumnCount());
            assertEquals(Keys.get("Sin_datos"), op.getNoDataMessage());
            // summary: the equipment by hours stopped (CH1 7.5, ML1 6, ML2 3, FL1 2), their stops longest first
            List<String> titles = new ArrayList<String>();
            for (String title : report.getSummaryEquipTitles()) {
                if (title != null) {
                    titles.add(title.substring(0, title.indexOf(" - ")));
                }
            }
            assertEquals(String.join(",", titles), "Tuplas de Chancador Primario,Tuplas de Molino 1,"
                    + "Tuplas de Molino 2,Tuplas de Flotacion", String.join(",", titles));
            assertRows(report.getSummaryTables()[0], new Object[]{"06-03-2024 08:00:00", "4.00", "MP"},
                    new Object[]{"04-03-2024 10:00:00", "2.00", "MCM"}, new Object[]{"05-03-2024 14:00:00", "1.50", "DO"});
            return null;
        });
    }

    @Test
    public void refusesAReportWithoutProductionOnSeveralSubsystemsOrWithoutAPeriod() throws Exception {
        HostMainForm form = open(samplePlant(tmp.getRoot()));
        Chain chain = chain(form);
        RapMainDialogNew rap = openRap(form);
        click(button(rap, Keys.Actualizar));
        assertEquals(Keys.get("No_se_ha_definido_una_produccion_real"), answer(JOptionPane.OK_OPTION));
        edt(() -> {
            rap.dispose();
            return null;
        });

        storeProduction(chain);
        RapMainDialogNew withProduction = openRap(form);
        edt(() -> {
            ATTModel model = components(withProduction, TTObject.class).get(0).getTreeTableModel();
            model.check(chain.getRootSubsystem().getChilds().get(0), true);
            model.check(chain.getRootSubsystem().getChilds().get(3), true);
            return null;
        });
        click(button(withProduction, Keys.Actualizar));
        assertEquals(Keys.get("Solo_puede_generar_el_reporte_con_un_equipo_o_configuracion_seleccionado"),
                answer(JOptionPane.OK_OPTION));

        askCalculation(withProduction, chain.getRootSubsystem(), "04-03-2024 08:00", "05-03-2024 07:00",
                HistoricMetricType.DAY);
        assertEquals(Keys.get("La_lista_de_intervalos_es_nula_o_vacia"), answer(JOptionPane.OK_OPTION));
        assertTrue(edt(() -> components(withProduction, RapReportPanel.class).isEmpty()));
    }

    /** The rows of the table, as many as given, each from its first column on. */
    private static void assertRows(JTable table, Object[]... rows) {
        assertEquals(rows.length, table.getRowCount());
        for (int r = 0; r < rows.length; r++) {
            Object[] shown = new Object[rows[r].length];
            for (int c = 0; c < shown.length; c++) {
                Object value = table.getValueAt(r, c);
                shown[c] = value instanceof Double ? Math.round((Double) value * 1e9) / 1e9 : value;
                if (rows[r][c] instanceof Double) {
                    rows[r][c] = Math.round((Double) rows[r][c] * 1e9) / 1e9;
                }
            }
            assertArrayEquals(rows[r], shown);
        }
    }
}
