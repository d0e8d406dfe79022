/*
 * Lets the user choose which subsystems of a chain belong to a configuration, using a tree table
 * with checkboxes. The constructor builds the tree panel from the chain's root subsystem, attaches
 * the node and checkbox listeners, and then walks the tree in pre-order to index each subsystem by
 * nickname. showData gives the configuration's subsystem list to both listeners, clears every
 * check and re-checks each listed subsystem, using the nickname index to fill in missing Subsystem
 * links. saveData refuses only when that list is empty.
 */
package cl.cgs.rmesdata.transform.preferences.base;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.FindByNickCriteria;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.IMesNodeVisitor;
import cl.cgs.rmes.historicCoreImpl.propagation.ISubsystemVisitor;
import cl.cgs.rmes.ide.treeTableRefactor.model.TTData;
import cl.cgs.rmes.ide.treeTableRefactor.model.TTSsModel;
import cl.cgs.rmes.ide.treeTableRefactor.swing.TTObject;
import cl.cgs.rmes.ide.treeTableRefactor.swing.TTPanel;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.gui.dialog.RMDPreferencesDialog;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.preferences.grouplist.CheckboxSelectListener;
import cl.cgs.rmesdata.transform.preferences.grouplist.SelectNodeListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class GroupingList implements IPreferences {
    
	private RMDPreferencesDialog dialog;
	private JPanel displayComponent;
	private TTSsModel treeModel;
	private List<RMDSubsystem> subsystems;
	private Subsystem root;
    /**
     * Filled once by the constructor's tree walk; if two nodes share a nickname, the later one in
     * pre-order replaces the earlier.
     */
    private Map<String, Subsystem> ssMap =  new HashMap<String, Subsystem>();
    
    private FindByNickCriteria findByNickCriteria = new FindByNickCriteria();
    //listeners involved
    private SelectNodeListener selectNodeListener;
    private CheckboxSelectListener checkboxSelectListener;
    
    public GroupingList(RMDPreferencesDialog dialog, Chain chain, JPanel displayComponent) {
        this.dialog = dialog;
        this.displayComponent = displayComponent;
        // Must be created before initValues, which registers this listener on the table model.
        selectNodeListener=new SelectNodeListener();
        initValues(chain);
        
        ISubsystemVisitor visitor=new ISubsystemVisitor() {
            @Override
            public void visit(Subsystem node) {
                String nickname=node.getNickname();
                ssMap.put(nickname, node);
            }    
        };
        // root is assigned only inside initValues, so this walk has to come after that call.
        root.preOrden((IMesNodeVisitor) visitor);
    }

    private void initValues(Chain chain){
        root = chain.getRootSubsystem();
        treeModel = new TTSsModel(root);
                
        //Se inicializa el model encargado de crear la vista con los checks
        TTObject treeTable = new TTObject (treeModel,true);
        
        treeTable.setRowHeight(18);
        
        
        //Se crea el Panel que contiene el arbol con los checks, se elimina 
        //los componentes extra y se le indica los estados de estos componentes.
        TTPanel treePanel=new TTPanel(dialog,treeTable);
        treePanel.setTodosVisible(false);
        treePanel.setListsVisible(false);
        treePanel.setAdjustModeVisible(false);
        treePanel.setTodosBloques(true);
        treePanel.setTodasConfiguraciones(true);
        displayComponent.add(treePanel);
        // Both "check all" boxes share this listener; like selectNodeListener, it gets the
        // subsystem list only when showData runs.
        checkboxSelectListener=new CheckboxSelectListener(treeTable,chain);
        treeTable.getModel().addTableModelListener(selectNodeListener);
        
        //listeners involved
        JCheckBox checkAllConfigurations=treePanel.getCheckAllConfigurations();
        checkAllConfigurations.addMouseListener(checkboxSelectListener);
        JCheckBox checkAllBlocks=treePanel.getCheckAllBlocks();
        checkAllBlocks.addMouseListener(checkboxSelectListener);
    }
    
    
    public TTSsModel getModel() {
        return treeModel;
    }
    
	
	@Override
	public void showData(RMDConfiguration configuration) {
            subsystems = configuration.getSubsystems();
            selectNodeListener.setSubsystems(subsystems);
            checkboxSelectListener.setSubsystems(subsystems);
            // All checks are cleared first, so after the loop only subsystems of the shown
            // configuration stay checked.
            treeModel.checkAll(false);
            
            Iterator<RMDSubsystem> it=subsystems.listIterator();
            while(it.hasNext()){
                RMDSubsystem rsubsystem=it.next();
                Subsystem ss=rsubsystem.getSubsystem();
                // A subsystem entry without its Subsystem link is re-linked by nickname, and the
                // link is stored back on the entry, so the lookup happens only once.
                if(ss==null){
                    ss=ssMap.get(rsubsystem.getNickname());
                    rsubsystem.setSubsystem(ss);
                }
                // Entries whose nickname is not in the tree are removed through the iterator from
                // the list the configuration returned, which is also the list the listeners were
                // given.
                if(ss!=null){
                    TTData ttData=treeModel.getTTData(ss);
                    ttData.setChecked(true);
                }else
                    it.remove();
            }
            // One refresh after all check changes instead of one per node.
            treeModel.fireTableDataChanged();
	}

	/**
	 * A single criteria object is reused: its nick is set before each search that starts at the
	 * root.
	 */
	public Subsystem findByNick(String nick){
            findByNickCriteria.setNick(nick);
            Subsystem ss = root.search(findByNickCriteria);
            return ss;
	}
        
	@Override
	public boolean saveData() {
	
		// Shows a warning dialog and returns false when the configuration has no subsystems;
		// otherwise it accepts.
		if(subsystems.isEmpty()){
			JOptionPane.showMessageDialog(dialog, Keys.get("No_se_han_cargado_equipos_para_el_grupo"),Keys.get("Precaucion"),JOptionPane.WARNING_MESSAGE);
			return false;
		}else{			
			return true;
		}
				
	}

	@Override
	public void clearData() {
		
		
	}

}
