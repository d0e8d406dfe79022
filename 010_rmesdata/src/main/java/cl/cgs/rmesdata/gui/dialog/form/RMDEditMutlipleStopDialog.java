/*
 * Applies one set of classification values to several stops at once, without date editing.
 * setValues copies the given stops into the dialog's own list, which holds the same stop objects,
 * disables the date and SAP models and sets the stop and node navigation buttons. apply writes
 * each field of the edited clone onto every stop unless that field is Keys.NO_CONFIGURADO, or, for
 * the comment, unless it is empty. guardar then applies, recomputes overlaps in the table model,
 * refreshes and closes.
 */
package cl.cgs.rmesdata.gui.dialog.form;

import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.gui.RMDMainPanel;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTable;
import cl.cgs.rmesdata.transform.tree.RMDTree;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class RMDEditMutlipleStopDialog extends RMDIFrameEditStopDialog{
    
    private static final PluginLogger LOG = PluginServices.getLogger(RMDEditMutlipleStopDialog.class);
    
    
    public RMDEditMutlipleStopDialog(java.awt.Frame parent, boolean modal) {
        super(parent,modal);
        // The button panel is hidden and the date table disabled; dates are not edited in this
        // dialog.
        getPanelButtons().setVisible(false);
        dateTable.setEnabled(false);
    }
    
    
    public void setValues(RMDStopTable stopTable,RMDTree tree,List<IRMDStop> stops,RMDMainPanel panel,IMesNode node){
        

        
        try {
            this.panel=panel;
            this.tree=tree;
            
            titledBorder.setTitle("Multiple Edit Stops");
            jPanel3.setBorder(titledBorder);
            jPanel3.updateUI();
            
            this.table = stopTable;
            
            this.stopModel = stopTable.getRDataTableModel();
            
            this.node=node;
            
            typeTable.setValues(typeModel, node);
            

            
            // A new list holding the same stop objects, so apply changes the stops the caller
            // passed in.
            this.stops=new ArrayList<IRMDStop>();
            
            for(IRMDStop stop:stops){
                this.stops.add(stop);
            }
            
            updateLimitsDate();
            dateModel.setStops(this.stops);
            dateModel.setEnabled(false);
            sapModel.setEnabled(false);
            
            buttonPreviousStop.setEnabled(this.selectedStop>0);
            buttonNextStop.setEnabled(this.selectedStop<stops.size()-1);
            
            // Node buttons follow the tree selection: on the last row next is off and previous is
            // on only if row > 0; on row 0 previous is off; otherwise both are on. With a single
            // row, row 0 is also the last row, so both are off.
            int row=tree.getSelectedRow();
 
            if(row==(this.tree.getRowCount()-1)){
                buttonNextNode.setEnabled(false);
                buttonPreviousNode.setEnabled(row>0);
            }else if(row==0){
                buttonPreviousNode.setEnabled(false);
            }else{
                buttonPreviousNode.setEnabled(true);
                buttonNextNode.setEnabled(true);
            
            }   
            // Shows the stop at selectedStop only when there is at least one.
            if(!stops.isEmpty()){
                update(stops.get(this.selectedStop));            
            }           
            
        } catch (Exception ex) {
            // Any failure is only logged, leaving the dialog partly set up.
            LOG.error(ex);
        }
        
    }

    
    @Override
    protected void apply(ActionEvent evt) {
        
        RMDDataManager rDataManager  = RMDDataManager.getInstance();
        RMDPersistent preferences = rDataManager.getData();
        List<Boolean> minFields=preferences.getStopMinFields();
                
        for(IRMDStop stop:this.stops){

            // A field left at NO_CONFIGURADO in the clone is not written, so each stop keeps its
            // own value; for example, a changed failure mode with an untouched cause updates only
            // the mode.
            if(!(this.clon.getTipoDetencion().equals(Keys.NO_CONFIGURADO))){
                stop.setTipoDetencion(this.clon.getTipoDetencion());
            }
            if(!(this.clon.getModoFalla().equals(Keys.NO_CONFIGURADO))){
                 stop.setModoFalla(this.clon.getModoFalla());
            }
            if(!(this.clon.getSintomaFalla().equals(Keys.NO_CONFIGURADO))){
                stop.setSintomaFalla(this.clon.getSintomaFalla());
            }
            if(!(this.clon.getCausaFalla().equals(Keys.NO_CONFIGURADO))){
                 stop.setCausaFalla(this.clon.getCausaFalla());
            }
            if(!(this.clon.getDestinoFinal().equals(Keys.NO_CONFIGURADO))){
                 stop.setDestinoFinal(this.clon.getDestinoFinal());
            }
            if(!this.clon.getComentario().equals("")){
                 stop.setComentario(this.clon.getComentario());
            }
            // Status and last modification are updated for every stop, even when no field was
            // written.
            stop.setStatus(minFields);
       
            stop.updateUltimaModificacion(true);
        }
        
    }
    
    @Override
    protected void guardar(ActionEvent evt) {
        apply(evt);
        // Overlaps are recomputed after apply, before the table is refreshed and the dialog
        // closed.
        stopModel.setOverlaps();
        
        
        stopModel.fireTableDataChanged();
        
        this.dispose();
    }
    
}
