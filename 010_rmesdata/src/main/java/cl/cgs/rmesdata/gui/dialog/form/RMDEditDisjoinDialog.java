/*
 * Splits one selected stop into newComponents plus one consecutive pieces, which the user edits
 * one at a time before they replace the original in the node's stop list. setValues builds the
 * pieces: a copy of the original with no code, end or duration, then newComponents minus one blank
 * stops, then a cleared copy that keeps the original end and duration. apply validates the shown
 * piece, puts it in the list and moves the neighbouring pieces' boundaries to meet it, then
 * recomputes guardable over all pieces. guardar saves only when guardable is true. The
 * five-argument setValues must be used so that newComponents is set first.
 */
package cl.cgs.rmesdata.gui.dialog.form;

import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.main.core.MainConfig;
import cl.cgs.rmes.main.core.time.TimeZoneFactory;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.gui.dialog.RMDMainDialog;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.RMDStop;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.exception.EndDateException;
import cl.cgs.rmesdata.transform.exception.IlegalDateException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTable;
import cl.cgs.rmesdata.transform.table.stops.sort.RMDStopSorter;
import cl.cgs.rmesdata.transform.tree.RMDTree;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Dialogo de edicion de detenciones que se desarmaron.
 * <br>
 * A partir de la detencion seleccionada crea "n" nuevas detenciones: la primera es una copia de la original
 * sin termino, las del medio son detenciones nuevas y la ultima conserva el termino y la duracion de la original.
 *
 */
public class RMDEditDisjoinDialog extends RMDEditStopDialog {

    /**
     * Numero de componentes originales a desarmar.
     */
    private int newComponents;
    /**
     * fila seleccionada
     */
    private int selectedRow;
    
    /**
     * Set to true in setValues when the selected stop is open.
     */
    private boolean originalOpen = false;


    public RMDEditDisjoinDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal,true,true);
        
        // Starts false, so guardar refuses to save until apply has checked every piece.
        guardable = false; //  si no se puede guardar entre 'errores' 
    }

    /**
     * Asigna los datos desde el panel principal.
     *
     * @param stopTable tabla de detenciones.
     * @param tree arbol.
     * @param node nodo seleccionado.
     * @param mainDialog referencia al panel principal.
     */
    @Override
    public void setValues(RMDStopTable stopTable, RMDTree tree, IMesNode node, RMDMainDialog mainDialog) {

        try {

            this.table = stopTable;

            titledBorder.setTitle(node.getName());
            jPanel3.setBorder(titledBorder);
            jPanel3.updateUI();

            stopModel = stopTable.getRDataTableModel();

            typeTable.setValues(typeModel, node);

            stops = new ArrayList<>();

            this.node = node;

            this.selectedStop = 0;
            // Row index captured now; guardar later removes the element at this index from the
            // node's stop list.
            this.selectedRow = stopTable.getSelectedRow();
            
            IRMDStop original = stopTable.getSelectedStop();
            if(original.isAbierta()) originalOpen = true;

            // First piece: a clone of the selected stop that keeps its start but gets the
            // not-included id, no code and no end, so the user decides where it ends.
            RMDStop first = (RMDStop) ((RMDStop) stopTable.getSelectedStop()).clone();
            first.setId(RMDStop.NEW_STOP_NOT_INCLUDED_CODE);
            first.setCodigoDetencion(null);
            first.setFechaTerminoDetencion(null);
            // Double.doubleToLongBits(0.0) is 0, so the duration starts at zero.
            first.setDuracionDetencion(Double.doubleToLongBits(0.0));
            first.setAbierta(false);
            stops.add(first);

            // Adds newComponents minus one blank stops for the node. For example, newComponents =
            // 3 gives the first piece, two middle pieces and the last piece, four stops in all,
            // with the last at index 3.
            for (int i = 1; i <= this.newComponents - 1; i++) {
                RMDStop stop = new RMDStop(node.getNickname());
                stop.setCodigoDetencion(null);
                stops.add(stop);
            }

            RMDStop ultima = (RMDStop) ((RMDStop) stopTable.getSelectedStop()).clone();
            
            // End and duration are set after clear() and updateUltimaModificacion, so those calls
            // cannot overwrite them; the last piece ends where the original ended.
            ultima.clear();
            ultima.updateUltimaModificacion(true);
            ultima.setFechaTerminoDetencion(stopTable.getSelectedStop().getFechaTerminoDetencion());
            ultima.setDuracionDetencion(stopTable.getSelectedStop().getDuracionDetencion());
            stops.add(ultima);

            // Editing bounds are the start of the first piece and the end of the last, which sits
            // at index newComponents because the list holds newComponents plus one stops.
            this.minDate = stops.get(0).getFechaInicioDetencion();
            this.maxDate = stops.get(newComponents).getFechaTerminoDetencion();

            dateModel.setStops(stops);

            // selectedStop is 0, so previous is disabled and next is enabled when there is more
            // than one piece; node navigation is turned off because all pieces belong to one stop.
            buttonPreviousStop.setEnabled(this.selectedStop>0);
            buttonNextStop.setEnabled(this.selectedStop<this.stops.size()-1);
            buttonPreviousNode.setEnabled(false);
            buttonNextNode.setEnabled(false);

            // Shows the first piece for editing.
            update(stops.get(0));
            
        } catch (CloneNotSupportedException ex) {
            // On a clone failure the error is only logged, and the dialog keeps whatever was set
            // up before it.
            Logger.getLogger(RMDEditDisjoinDialog.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Asigna los datos desde el panel principal junto con el numero de componentes originales a desarmar.
     *
     * @param stopTable tabla de detenciones.
     * @param tree arbol.
     * @param node nodo seleccionado.
     * @param mainDialog referencia al panel principal.
     * @param newComponents numero de componentes originales a desarmar.
     *
     */
    public void setValues(RMDStopTable stopTable, RMDTree tree, IMesNode node, RMDMainDialog mainDialog, int newComponents) {
        // Must be set before delegating, because the four-argument setValues uses it for the loop
        // bound and for the index of the last piece.
        this.newComponents = newComponents;
        this.setValues(stopTable, tree, node, mainDialog);
    }

    @Override
    protected void guardar(ActionEvent evt) {

        // Applies pending edits of the shown piece first; when that piece was modified, this also
        // recomputes guardable.
        apply(evt);
        
        if (this.guardable) {
            
            // Every piece is marked registered before the pieces are added to the node's list.
            for (IRMDStop s : this.stops) s.setRegistrada(true);
            
            // reemplaza los valores viejos por los nuevos (desarmar)
            table.getRDataTableModel().getMapRData().get(this.node.getNickname()).remove(this.selectedRow);
            table.getRDataTableModel().getMapRData().get(this.node.getNickname()).addAll(stops);
            // The pieces were appended at the end, so the list is sorted with RMDStopSorter to put
            // them in place before the table is refreshed.
            java.util.Collections.sort(table.getRDataTableModel().getMapRData().get(this.node.getNickname()), new RMDStopSorter());
            table.getRDataTableModel().fireTableDataChanged();

            dispose();
        } else {
            javax.swing.JOptionPane.showMessageDialog(null, Keys.get("No_es_posible_guardar_detenciones_con_errores"), Keys.get("Aviso"), javax.swing.JOptionPane.INFORMATION_MESSAGE);
        }


    }

    @Override
    protected boolean apply(ActionEvent evt) {

        
        try {
            // With no change against the original, nothing is applied and guardable keeps its
            // previous value; returning true lets nextAction move on.
            if(!this.clon.isModificado((RMDStop)this.original)) return true;
            RMDStop nueva = (RMDStop) this.clon.clone();
            
            // Only for the AMSA flavor, and when runningOperator, runningJefeTurno or
            // runningAnalista holds: a piece that fails dateInsideShift is rejected with
            // IlegalDateException.
            if(MainConfig.getInstance().getActualFlavor().isAmsa() && 
                   (RMDCredentialManager.runningOperator() || RMDCredentialManager.runningJefeTurno() || RMDCredentialManager.runningAnalista()) &&
                   !this.dateInsideShift(nueva)){
                
                throw new IlegalDateException("Fecha inicial de la detencion esta en el futuro.");
            }
            
            // A failing cumpleFechas check goes to the handler that reports an end beyond the
            // analysis range.
            if(!cumpleFechas(nueva)) throw new EndDateException("");
            
            // The edited clone replaces the piece at selectedStop, so list positions stay the
            // same.
            stops.remove(selectedStop);
            stops.add(selectedStop, nueva);

            nueva.setRegistrada(true);
            
            RMDDataManager rDataManager = RMDDataManager.getInstance();
            RMDPersistent preferences = rDataManager.getData();
            // Completion status is computed against the persisted minimum-field preferences.
            List<Boolean> minFields=preferences.getStopMinFields();
            nueva.setStatus(minFields);
            
            nueva.updateUltimaModificacion(true);
            
            // Apply stays disabled until the next change; nextAction uses this to decide whether
            // to ask.
            buttonApply.setEnabled(false);
            this.setFocusable(true);
            
            // configura detenciones adyacentes (excepto si es un caso limite)
            if (this.selectedStop>0) {
                // The previous piece now ends where this one starts. For example, a previous start
                // of 10:00 and a new start of 10:30 give an end of 10:30 and a duration of
                // 1,800,000 ms.
                IRMDStop anterior = stops.get(selectedStop-1);
                
                anterior.setFechaTerminoDetencion(nueva.getFechaInicioDetencion());
                // si las fecha de inicio no es null, calcula tiempos
                if(anterior.getFechaInicioDetencion()!=null)                {
                   
                    anterior.setDuracionDetencion(anterior.getFechaTerminoDetencion().getTime() - anterior.getFechaInicioDetencion().getTime());
                }
                
            }
            if (this.selectedStop<this.stops.size()-1) {
                IRMDStop siguiente = stops.get(selectedStop+1);
                
                // The next piece starts where this one ends; if this one has no end, the next
                // start becomes null and its duration is left as it was.
                siguiente.setFechaInicioDetencion(nueva.getFechaTerminoDetencion());
                
                // si las fecha de termino no es null, calcula tiempos.
                if(siguiente.getFechaTerminoDetencion()!=null && siguiente.getFechaInicioDetencion()!=null) {
                    
                    siguiente.setDuracionDetencion(siguiente.getFechaTerminoDetencion().getTime() - siguiente.getFechaInicioDetencion().getTime());
                }
            }
            
            
            
            // verifica que no exista ninguna fecha nula o futura ...
            guardable = true;
            boolean futureStop = false;

            for (IRMDStop test : stops) {
                // The current time is taken again for each piece.
                Date now = Calendar.getInstance(TimeZoneFactory.getTimeZone()).getTime();

                // futureStop stays true once any piece starts after now, or is closed and ends
                // after now; from that piece on, guardable is false.
                futureStop = futureStop || ((test.getFechaInicioDetencion() != null && test.getFechaInicioDetencion().after(now)) || (!test.isAbierta() && test.getFechaTerminoDetencion() != null && test.getFechaTerminoDetencion().after(now)));

                // guardable holds only if every piece has both a start and an end and no future
                // piece has been met so far.
                guardable = guardable &&
                        test.getFechaInicioDetencion() != null && test.getFechaTerminoDetencion() != null && !futureStop;
            }
            
            // Outside the AMSA flavor, a future piece also shows a warning and returns false,
            // which stops nextAction from advancing; in AMSA, guardable is already false from the
            // loop and true is returned.
            if(!MainConfig.getInstance().getActualFlavor().isAmsa() && futureStop){
                    
                    javax.swing.JOptionPane.showMessageDialog(null, Keys.get("Detencion_con_componentes_en_el_futuro_puede_causar_datos_erroneos"), Keys.get("Aviso"), javax.swing.JOptionPane.INFORMATION_MESSAGE);
                    guardable = false;
                    return false;
            } else {
                return true;
            }

        } catch (CloneNotSupportedException ex) {
            Logger.getLogger(RMDEditStopDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (EndDateException ex) {
            // Validation failures block saving but return true, so nextAction still moves to the
            // next piece.
            this.guardable = false;
            javax.swing.JOptionPane.showMessageDialog(null, Keys.get("No_es_posible_corregir_el_termino_de_una_detencion_despues_del_rango_de_analisis"), Keys.get("Aviso"), javax.swing.JOptionPane.INFORMATION_MESSAGE);
            return true;
        } catch (IlegalDateException ex) {
            this.guardable = false;
            javax.swing.JOptionPane.showMessageDialog(null, ex.getMessage(), Keys.get("Error"), javax.swing.JOptionPane.ERROR_MESSAGE);
            return true;
        }
        // Reached after a clone failure, with guardable unchanged.
        return true;

    }

    /**
     * Overridden with no body, so no date limits are recomputed here; minDate and maxDate come
     * from setValues.
     */
    @Override
    protected void updateLimitsDate() {
    } //do nothing
    
    @Override
    protected void nextAction(ActionEvent evt) {
        boolean fwd = true;
        // Asks only when there are unapplied edits. Answering no advances without applying them;
        // answering yes advances only if apply returns true.
        if(buttonApply.isEnabled()){

            int result = javax.swing.JOptionPane.showConfirmDialog(
                    null, 
                    Keys.get("Desea_aplicar_los_cambios_realizados"), 
                    Keys.get("Confirmacion"),
                    javax.swing.JOptionPane.YES_NO_OPTION);
            if(result == javax.swing.JOptionPane.YES_OPTION){
                fwd = this.apply(evt);
            }
        } 
        if(fwd){
            this.nextStop();
        }
    }
   
}
