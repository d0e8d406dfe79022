/*
 * Keeps a shared list of RMDSubsystem entries in step with the checkboxes of a tree table each
 * time the mouse is released over it. On each release it first drops entries whose subsystem is
 * now unchecked, then appends an entry for every checked node not already in the list, using
 * RMDSubsystem equality for the comparison. setSubsystems must be called before the first release,
 * because mouseReleased walks the list it was given and edits it in place.
 */
package cl.cgs.rmesdata.transform.preferences.grouplist;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.FindByNickCriteria;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.ide.treeTableRefactor.model.TTData;
import cl.cgs.rmes.ide.treeTableRefactor.model.TTSsModel;
import cl.cgs.rmes.ide.treeTableRefactor.swing.TTObject;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CheckboxSelectListener extends MouseAdapter{



    private List<RMDSubsystem> subsystems;
    private final TTObject treeTable;
    private final FindByNickCriteria findByNickCriteria = new FindByNickCriteria();
    private final Subsystem root;




    public CheckboxSelectListener(TTObject treeTable, Chain chain) {
        this.treeTable = treeTable;
        root = chain.getRootSubsystem();
    }



    public void setSubsystems(List<RMDSubsystem> subsystems)
    {
        this.subsystems = subsystems;
    }


    @Override
    public void mouseReleased(MouseEvent evt) {

        // Quito del grupo todos los elementos que ya no están seleccionados
        List<RMDSubsystem> subsystemsToRemove = new ArrayList<>();
        Iterator<RMDSubsystem> itSS = subsystems.listIterator();

        while (itSS.hasNext()) {
            RMDSubsystem rmd = itSS.next();
            Subsystem ss = rmd.getSubsystem();

            if (ss != null) {
                TTSsModel treeModel = (TTSsModel) treeTable.getModel();
                TTData ttData = treeModel.getTTData(ss);
                if (!ttData.isChecked()) {
                    subsystemsToRemove.add(rmd);
                }
            } else {
                // An entry with no subsystem yet is resolved by nickname from the chain root. It
                // is not checked against the tree in this pass, so it stays in the list even if
                // its node is unchecked.
                ss = findByNick(rmd.getNickname());
                rmd.setSubsystem(ss);
            }
        }

        // Unchecked entries are collected during the walk and removed in one step after the
        // iteration ends.
        subsystems.removeAll(subsystemsToRemove);

        // Revisar los nodos chequeados y agregar los que no están
        List<Subsystem> checkedNodes = treeTable.getSelectedNodesChecked();
        Iterator<Subsystem> itChecked = checkedNodes.listIterator();

        while (itChecked.hasNext()) {
            Subsystem checked = itChecked.next();
            RMDSubsystem rmdSS = new RMDSubsystem(checked);
            if (!subsystems.contains(rmdSS)) {
                subsystems.add(new RMDSubsystem(checked));
            }
        }

    }



    public Subsystem findByNick(String nick) {
        // The single criteria object is reused, so each call overwrites the nickname before
        // searching.
        this.findByNickCriteria.setNick(nick);
        Subsystem ss = this.root.search(this.findByNickCriteria);
        return ss;
    }



}
