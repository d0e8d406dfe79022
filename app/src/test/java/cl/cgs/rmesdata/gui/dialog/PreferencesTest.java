package cl.cgs.rmesdata.gui.dialog;

import cl.cgs.rmesdata.RmdHost;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.gui.dialog.form.RMDGeneralSettingsPanel;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.data.stops.RMDStop;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.utilities.RMDShift;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Test;

/**
 * The preferences (Editar > Preferencias) changed and saved: they are saved with the plant, and the
 * plug-in opened again on the plant's file has them.
 */
public class PreferencesTest {

    private RmdHost host;

    @After
    public void closeThePlugin() throws Exception {
        if (host != null) {
            host.close();
        }
    }

    @Test
    public void theSavedPreferencesAreKeptWithThePlant() throws Exception {
        // a plant whose crusher has its codes for stops, performance and production (the dialog saves only then)
        host = RmdHost.open(RmdHost.crusherOnCsv(ISource.LABEL_WAREHOUSE_MYSQL, "2024-05-14 08:00:00", "2024-05-14 20:00:00")
                .andThen(data -> {
                    RMDSubsystem crusher = data.getConfigurations().get("PLANTA").getSubsystems().get(0);
                    crusher.getPerfCode().setValueAt("CSV-CH1", 7);
                    crusher.getProdVarCode().setValueAt("CSV-CH1", 7);
                    crusher.getProdServCode().setValueAt("CSV-CH1", 7);
                }));
        host.clickLater("Preferencias");
        RMDPreferencesDialog dialog = RmdHost.window(RMDPreferencesDialog.class);
        RMDGeneralSettingsPanel general = RmdHost.components(dialog.getContentPane(), RMDGeneralSettingsPanel.class).get(0);
        Object[] join = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            // the MySQL source's join field picked in the field-source table, and no other cell clicked
            JTable sources = (JTable) dialog.getScrollPanelDerecho().getViewport().getView();
            sources.editCellAt(0, 2);
            JComboBox<?> fields = (JComboBox<?>) sources.getEditorComponent();
            fields.setSelectedIndex(1);
            join[0] = fields.getItemAt(1);
            // the day shift's name and the CSV separator
            for (JTextField field : RmdHost.components(general, JTextField.class)) {
                if ("A".equals(field.getText())) {
                    field.setText("Dia");
                } else if (";".equals(field.getText())) {
                    field.setText("|");
                }
            }
        });
        // asked whether to close the module for the changes to take effect: no
        host.answer(JOptionPane.NO_OPTION);
        for (JButton button : RmdHost.components(dialog.getContentPane(), JButton.class)) {
            if ("Guardar".equals(button.getText())) {
                SwingUtilities.invokeLater(button::doClick);
            }
        }
        RmdHost.waitFor(() -> !dialog.isShowing() && host.messages.size() == 2);

        host = host.reopen();

        RMDPersistent saved = RMDDataManager.getInstance().getData();
        assertEquals("|", saved.getCSVSeparator());
        List<String> shifts = new ArrayList<String>();
        for (RMDShift shift : saved.getShifts()) {
            shifts.add(shift.getName() + " " + shift.getStart());
        }
        assertEquals(Arrays.asList("Dia 8", "B 20"), shifts);
        assertEquals(join[0], saved.getConfigurations().get("PLANTA").getFieldSources().getValueAt(0, 2));
    }

    @Test
    public void editablesSavedForOtherStopColumnsFallBackToTheReadOnlyDefaults() throws Exception {
        // a plant saved when the stop grid had one column less, every column editable
        RMDDataManager manager = RMDDataManager.getInstance();
        manager.init(RmdHost.plant(data -> data.setStopEditables(
                new ArrayList<Boolean>(Collections.nCopies(RMDStop.NUMBER_OF_FIELDS_VISIBLE - 1, true)))));
        List<Boolean> editables = manager.getData().getStopEditables();
        assertFalse(editables.get(StopModeManager.getIndexFromKey("Codigo Equipo RMES")));
    }
}
