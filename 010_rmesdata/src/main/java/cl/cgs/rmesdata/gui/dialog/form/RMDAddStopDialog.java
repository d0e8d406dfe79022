/*
 * Dialog that creates one new stop for a node, reusing the inherited stop-editing form. setValues
 * seeds the stops list with a single blank RMDStop and disables every navigation button. apply
 * checks the edited clone against the shift limit and against the node's active stored stops, puts
 * it back in the list and allows saving only when both dates are set. guardar then appends the
 * list to the node's table data, re-sorts it and refreshes the table.
 */
package cl.cgs.rmesdata.gui.dialog.form;

import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.main.core.MainConfig;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.gui.dialog.RMDMainDialog;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.RMDStop;
import cl.cgs.rmesdata.transform.core.edit.EditDateTableModel;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.exception.IlegalDateException;
import cl.cgs.rmesdata.transform.exception.OverlapException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTable;
import cl.cgs.rmesdata.transform.table.stops.sort.RMDStopSorter;
import cl.cgs.rmesdata.transform.tree.RMDTree;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class RMDAddStopDialog extends RMDEditStopDialog {

    /**
     * Blank stop built in setValues and kept at index 0 of stops; apply declares a local of the
     * same name for the validated clone.
     */
    private RMDStop nueva;

    public RMDAddStopDialog(Frame parent, boolean modal) {
        super(parent, modal);
        // Saving stays refused until a successful apply with both dates set switches this on.
        guardable = false;
        dateModel.setRestrictions(EditDateTableModel.UNRESTRICTED);
    }

    @Override
    protected void guardar(ActionEvent evt) {
        // Pending edits go through apply first; a rejected edit leaves guardable false and only
        // the notice is shown.
        apply(evt);
        if (guardable) {
            ((List) table.getRDataTableModel().getMapRData().get(node.getNickname())).addAll(stops);
            // Re-sorting after the append places the new stop in RMDStopSorter order before the
            // table is refreshed.
            Collections.sort(((List) table.getRDataTableModel().getMapRData().get(node.getNickname())), new RMDStopSorter());
            table.getRDataTableModel().fireTableDataChanged();
            dispose();
        } else {
            JOptionPane.showMessageDialog(null, Keys.get("No_es_posible_guardar_con_detenciones_incompletas"), Keys.get("Aviso"), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    @Override
    public void setValues(RMDStopTable stopTable, RMDTree tree, IMesNode node, RMDMainDialog mainDialog) {
        table = stopTable;
        titledBorder.setTitle(node.getName());
        jPanel3.setBorder(titledBorder);
        jPanel3.updateUI();
        stopModel = stopTable.getRDataTableModel();
        typeTable.setValues(typeModel, node);
        stops = new ArrayList<>();
        this.node = node;
        // Index 0 is the only entry, so the four navigation buttons below are disabled.
        selectedStop = 0;
        nueva = new RMDStop(node.getNickname());
        stops.add(nueva);
        buttonNextNode.setEnabled(false);
        buttonPreviousStop.setEnabled(false);
        buttonNextStop.setEnabled(false);
        buttonPreviousNode.setEnabled(false);
        dateModel.setStops(stops);
        update(nueva);
    }

    @Override
    protected boolean apply(ActionEvent evt) {
        try {
            // Nothing happens unless the clone differs from the original, so guardable keeps its
            // previous value.
            if (clon.isModificado((RMDStop) original)) {
                RMDStop nueva = (RMDStop) clon.clone();
                //verificacion de fechas en nueva si es operador, jefe de turno o analista
                if (MainConfig.getInstance().getActualFlavor().isAmsa() && (RMDCredentialManager.runningOperator() || RMDCredentialManager.runningJefeTurno() || RMDCredentialManager.runningAnalista()) && !dateInsideShift(nueva)) {
                    throw new IlegalDateException("Fecha inicial de la detencion no puede estar despues del fin del turno actual.");
                }
                if (cumpleFechas(nueva)) {
                    // Replaces the working entry at selectedStop with the validated clone.
                    stops.remove(selectedStop);
                    stops.add(selectedStop, nueva);
                    nueva.setRegistrada(true);
                    RMDDataManager rDataManager = RMDDataManager.getInstance();
                    RMDPersistent preferences = rDataManager.getData();
                    List<Boolean> minFields = preferences.getStopMinFields();
                    nueva.setStatus(minFields);

                    nueva.updateUltimaModificacion(true);
                    buttonApply.setEnabled(false);
                    setFocusable(true);
                    // A stop with either date missing cannot be saved even though it passed the
                    // overlap check.
                    guardable = nueva.getFechaInicioDetencion() != null && nueva.getFechaTerminoDetencion() != null;
                } else {
                    throw new OverlapException("");
                }
            }
        } catch (CloneNotSupportedException ex) {
            Logger.getLogger(RMDEditStopDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (OverlapException ex) {
            guardable = false;
            JOptionPane.showMessageDialog(null, "La modificación efectuada produce un traslape de detenciones, por lo que no se podrá realizar la operación", Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
        } catch (IlegalDateException ex) {
            guardable = false;
            JOptionPane.showMessageDialog(null, ex.getMessage(), Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
        }
        // Always true; the outcome is reported through guardable and the dialogs.
        return true;
    }

    @Override
    protected boolean cumpleFechas(IRMDStop nueva) {
        // Compares against the node's stored stops, not the working list; inactive stops are
        // skipped.
        for (IRMDStop stop : (List<IRMDStop>) (List) table.getRDataTableModel().getMapRData().get(node.getNickname())) {
            //****************solo se consideran las detenciones activas************
            if (stop.isActiva() && overlap(nueva, stop)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The stop that starts first overlaps the other when its end is null or later than the other's
     * start; for example 10:00–11:00 against a 10:30 start overlaps, while an end of exactly 10:30
     * does not. Equal starts use the else branch.
     */
    private boolean overlap(IRMDStop prev, IRMDStop next) {
        if (prev.getFechaInicioDetencion().before(next.getFechaInicioDetencion())) {
            return prev.getFechaTerminoDetencion() == null || prev.getFechaTerminoDetencion().after(next.getFechaInicioDetencion());
        } else {
            return next.getFechaTerminoDetencion() == null || next.getFechaTerminoDetencion().after(prev.getFechaInicioDetencion());
        }
    }
}
