/*
 * Drives RAP's production window through the host as a user would. Each test copies the sample
 * plant, opens RAP from the host's menu and then imports CSV files, types into the edit box and
 * assigns targets on the calendar. It reads the results back from the dialog's production maps.
 * Windows that open from a press are reached by posting the click with click and then waiting for
 * them with window, while presses that open nothing run directly inside edt. The first test also
 * saves through RAP and the host and reopens the plant from its file to check that both maps
 * survived.
 */
package cl.cgs.rap.gui;

import static cl.cgs.rap.RapHost.answer;
import static cl.cgs.rap.RapHost.button;
import static cl.cgs.rap.RapHost.click;
import static cl.cgs.rap.RapHost.closeAll;
import static cl.cgs.rap.RapHost.components;
import static cl.cgs.rap.RapHost.date;
import static cl.cgs.rap.RapHost.edt;
import static cl.cgs.rap.RapHost.open;
import static cl.cgs.rap.RapHost.openRap;
import static cl.cgs.rap.RapHost.samplePlant;
import static cl.cgs.rap.RapHost.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cl.cgs.rap.RapHost;
import cl.cgs.rap.ui.RapMainDialogNew;
import cl.cgs.rmes.host.HostMainForm;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;

import com.imagine.component.calendar.CalendarComponent;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Production data of the RAP plug-in (RapProductionDialog, RapProductionDialogEdit) opened from the host. */
public class RapProductionDialogTest {

    /**
     * RapHost.Session closes every window before deleting the folder, so a window left open by a
     * failed assertion is not found by the next test.
     */
    @Rule
    public TemporaryFolder tmp = new RapHost.Session();

    @Test
    public void importEditSetTargetsAndSaveWithThePlant() throws Exception {
        File plant = samplePlant(tmp.getRoot());
        File csv = tmp.newFile("production.csv");
        // The rows mix dashed and slashed dates, a quoted value and a comma decimal; the edit step
        // below expects the last one shown as 900.50.
        Files.write(csv.toPath(), "04-03-2024;1000\n05/03/2024;\"1200\"\n06-03-2024;900,5\n".getBytes());
        HostMainForm form = open(plant);
        RapMainDialogNew rap = openRap(form);
        RapProductionDialog dialog = production(rap);
        importCsv(dialog, csv);
        // the edit box shows the imported days; the last one is corrected to 950
        click(button(dialog, Keys.get("Editar")));
        RapProductionDialogEdit edit = window(RapProductionDialogEdit.class);
        edt(() -> {
            JTextArea area = components(edit, JTextArea.class).get(0);
            // If 900.50 were not in the text, replace would change nothing and the reopened
            // production would hold 900.5, failing the final check.
            area.setText(area.getText().replace("900.50", "950"));
            button(edit, Keys.get("Aceptar")).doClick();
            return null;
        });
        // a target of 1100 for 4 to 6 March picked on the calendar
        edt(() -> {
            CalendarComponent calendar = components(dialog, CalendarComponent.class).get(0);
            // The second select, with its last flag true, extends the selection from 4 March to 6
            // March; the final assertion expects a target on all three days.
            calendar.getCalendarSelectionModel().select(date("04-03-2024 00:00"), false, false);
            calendar.getCalendarSelectionModel().select(date("06-03-2024 00:00"), false, true);
            target(dialog).setText("1100");
            button(dialog, Keys.get("Asignar")).doClick();
            button(dialog, Keys.Cerrar).doClick();
            return null;
        });
        click(button(rap, Keys.Guardar));
        // answer waits for the message box that saving brings, presses OK and returns its text for
        // comparison.
        assertEquals(Keys.get("Datos_guardados_correctamente"), answer(JOptionPane.OK_OPTION));
        assertTrue(edt(form::save));
        // Closing everything first means that window and components find the reopened RAP's
        // windows, not the old ones of the same type.
        closeAll();

        RapProductionDialog reopened = production(openRap(open(plant)));
        Map<Date, Double> real = new HashMap<Date, Double>();
        real.put(date("04-03-2024 00:00"), 1000d);
        real.put(date("05-03-2024 00:00"), 1200d);
        real.put(date("06-03-2024 00:00"), 950d);
        // Real production is keyed at midnight, while the targets picked as days come back at
        // 08:00, the plant's workday start.
        assertEquals(real, reopened.getRealProduction());
        Map<Date, Double> meta = new HashMap<Date, Double>();
        for (String day : new String[]{"04", "05", "06"}) {
            meta.put(date(day + "-03-2024 08:00"), 1100d);
        }
        assertEquals(meta, reopened.getMetaProduction());
    }

    @Test
    public void refusesMalformedProductionAndClearsATargetLeftEmpty() throws Exception {
        File plant = samplePlant(tmp.getRoot());
        File csv = tmp.newFile("production.csv");
        // Because of the row holding "mil", the whole file is refused: the dialog then holds no
        // real production, not even the valid 4 March row.
        Files.write(csv.toPath(), "04-03-2024;1000\n05-03-2024;mil\n".getBytes());
        HostMainForm form = open(plant);
        RapMainDialogNew rap = openRap(form);
        RapProductionDialog dialog = production(rap);
        importCsv(dialog, csv);
        assertEquals(Keys.get("Formato_de_archivo_seleccionado_incorrecto"), answer(JOptionPane.OK_OPTION));
        assertNull(dialog.getRealProduction());

        click(button(dialog, Keys.get("Editar")));
        RapProductionDialogEdit edit = window(RapProductionDialogEdit.class);
        edt(() -> {
            // The second row has no semicolon between date and value.
            components(edit, JTextArea.class).get(0).setText("04-03-2024;1000\n05-03-2024 1200\n");
            return null;
        });
        click(button(edit, Keys.get("Aceptar")));
        assertEquals(Keys.get("Datos_con_formato_erroneo"), answer(JOptionPane.OK_OPTION));
        // After the error box the edit box is still showing, so the text can be corrected there.
        assertTrue(edt(edit::isShowing));
        edt(() -> {
            button(edit, Keys.Cerrar).doClick();
            return null;
        });
        // Closing the edit box without a valid Aceptar leaves the production unset.
        assertNull(dialog.getRealProduction());

        edt(() -> {
            CalendarComponent calendar = components(dialog, CalendarComponent.class).get(0);
            calendar.getCalendarSelectionModel().select(date("04-03-2024 00:00"), false, false);
            calendar.getCalendarSelectionModel().select(date("05-03-2024 00:00"), false, true);
            target(dialog).setText("1100");
            button(dialog, Keys.get("Asignar")).doClick();
            // Reselecting only 4 March and assigning an empty quantity removes that day's target,
            // leaving 5 March at 08:00 as the only entry.
            calendar.getCalendarSelectionModel().select(date("04-03-2024 00:00"), false, false);
            target(dialog).setText("");
            button(dialog, Keys.get("Asignar")).doClick();
            return null;
        });
        assertEquals(Collections.singletonMap(date("05-03-2024 08:00"), 1100d), dialog.getMetaProduction());
    }

    @Test
    public void keepsTheImportedProductionWhenALaterFileIsMalformed() throws Exception {
        File csv = tmp.newFile("production.csv");
        Files.write(csv.toPath(), "04-03-2024;1000\n".getBytes());
        File letters = tmp.newFile("letters.csv");
        Files.write(letters.toPath(), "05-03-2024;mil\n".getBytes());
        File noSeparator = tmp.newFile("noSeparator.csv");
        Files.write(noSeparator.toPath(), "05-03-2024 1200\n".getBytes());
        RapProductionDialog dialog = production(openRap(open(samplePlant(tmp.getRoot()))));
        importCsv(dialog, csv);
        importCsv(dialog, letters);
        assertEquals(Keys.get("Formato_de_archivo_seleccionado_incorrecto"), answer(JOptionPane.OK_OPTION));
        // This file brings two boxes in turn, first the host's invalid-format message and then
        // RAP's own, and each answer call handles one of them.
        importCsv(dialog, noSeparator);
        assertEquals(Utilities.getString("Archivo_con_formato_invalido"), answer(JOptionPane.OK_OPTION));
        assertEquals(Keys.get("Formato_de_archivo_seleccionado_incorrecto"), answer(JOptionPane.OK_OPTION));
        // Both refused files leave the first import of 4 March untouched.
        assertEquals(Collections.singletonMap(date("04-03-2024 00:00"), 1000d), dialog.getRealProduction());
    }

    /** The production window, from its button on RAP's window. */
    private static RapProductionDialog production(RapMainDialogNew rap) throws Exception {
        click(button(rap, Keys.Produccion));
        return window(RapProductionDialog.class);
    }

    /** Imports the file as the chooser leaves it: its path in the file field, Importar enabled. */
    private static void importCsv(RapProductionDialog dialog, File csv) throws Exception {
        // The button is looked up before the edt call so that the same instance can be enabled and
        // clicked.
        AbstractButton importButton = button(dialog, Keys.get("Importar"));
        edt(() -> {
            for (JTextField field : components(dialog, JTextField.class)) {
                // The first non-editable text field is the path field that the chooser would fill.
                if (!field.isEditable()) {
                    field.setText(csv.getPath());
                    break;
                }
            }
            // Importar is enabled by hand because the chooser that would enable it is never
            // opened.
            importButton.setEnabled(true);
            return null;
        });
        click(importButton);
    }

    /** The quantity field of the targets. */
    private static JTextField target(RapProductionDialog dialog) {
        // The first editable text field is taken as the target quantity, since the path field is
        // not editable.
        for (JTextField field : components(dialog, JTextField.class)) {
            if (field.isEditable()) {
                return field;
            }
        }
        throw new AssertionError("no target field");
    }
}
