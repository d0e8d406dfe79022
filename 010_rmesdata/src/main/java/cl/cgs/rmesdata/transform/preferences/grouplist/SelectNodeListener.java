/*
 * Keeps a shared list of RMDSubsystem entries equal to the set of checked subsystems in a
 * tree-table model, and refuses the update when the checked set has alias conflicts. tableChanged
 * runs on every model change and calls aliasConflict first. If that finds conflicts, it unchecks
 * the offending subsystems, warns the user and leaves the list untouched. Otherwise, new checked
 * subsystems are appended and entries that are no longer checked are removed. mouseExited does the
 * same synchronisation from the tree table's checked nodes, but only while the changed flag is
 * set.
 */
package cl.cgs.rmesdata.transform.preferences.grouplist;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.ide.treeTableRefactor.model.TTSsModel;
import cl.cgs.rmes.ide.treeTableRefactor.swing.TTObject;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class SelectNodeListener implements TableModelListener {

    private List<RMDSubsystem> subsystems;
    private boolean changed = false;

    public void setSubsystems(List<RMDSubsystem> subsystems) {
        this.subsystems = subsystems;
    }

    public void mouseExited(MouseEvent evt) {
        if (changed) {
            final TTObject treeTable = (TTObject) evt.getSource();
            final TTSsModel treeModel = (TTSsModel) treeTable.getModel();

            if (!this.aliasConflict(treeModel)) {
                List<Subsystem> ss = treeTable.getSelectedNodesChecked();
                List<RMDSubsystem> rss = new ArrayList<>();
                for (int i = 0; i < ss.size(); i++) {
                    RMDSubsystem rmdSS = new RMDSubsystem(ss.get(i));
                    if (!subsystems.contains(rmdSS)) {
                        subsystems.add(rmdSS);
                    }
                    rss.add(rmdSS);
                }

                for (int i = 0; i < subsystems.size(); i++) {
                    if (!rss.contains(subsystems.get(i))) {
                        subsystems.remove(i);
                        i--;
                    }
                }
                this.changed = false;
            }
        }
    }

    /**
     * A checked subsystem conflicts when one of its aliases equals the nickname of any checked
     * subsystem. For example, with P1 and P2 checked and P2 listing alias P1, P2 is unchecked and
     * the warning lists that pair.
     */
    private boolean aliasConflict(TTSsModel treeModel) {
        List<Subsystem> sList = treeModel.getCheckedData();
        List<String> ssNames = new ArrayList<>();
        boolean conflict = false;
        String msg = "";

        for (Subsystem ss : sList) {
            ssNames.add(ss.getNickname());
        }

        for (Subsystem ss : sList) {
            for (int i = 0; i < ss.getAlias().size(); i++) {
                String alias = (String) ss.getAlias().get(i);
                if (ssNames.contains(alias)) {
                    msg = msg + ss.getNickname() + " " + Utilities.getString("Alias_de") + ": " + alias + " \n ";
                    treeModel.check(ss, false);
                    conflict = true;
                }
            }
        }
        if (conflict) {
            msg = msg + Utilities.getString("Revisar_consistencia_de_la_planta");
            Utilities.showWarn(null, msg);
            return true;
        }
        return false;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        final TTSsModel treeModel = (TTSsModel) e.getSource();

        if (!this.aliasConflict(treeModel)) {
            List<Subsystem> ss = treeModel.getCheckedData();
            List<RMDSubsystem> rss = new ArrayList<>();
            for (int i = 0; i < ss.size(); i++) {
                RMDSubsystem rmdSS = new RMDSubsystem(ss.get(i));
                if (!subsystems.contains(rmdSS)) {
                    subsystems.add(rmdSS);
                }
                rss.add(rmdSS);
            }

            // Stepping i back after a removal keeps the next entry from being skipped. With [X, Y,
            // Z] and only X and Z checked, Y is removed at i = 1, i drops to 0, and the loop then
            // reads Z at index 1.
            for (int i = 0; i < subsystems.size(); i++) {
                if (!rss.contains(subsystems.get(i))) {
                    subsystems.remove(i);
                    i--;
                }
            }
            this.changed = false;
        }
    }
}
