// Stand-in for the maker's core library: the state of one node in a tree-table (checked, expanded, depth). Written from its callers.
package cl.cgs.rmes.ide.treeTableRefactor.model;

public class TTData {

    private final int level;
    private boolean checked;
    private boolean expanded = true;

    TTData(int level) {
        this.level = level;
    }

    public boolean isChecked() {
        return checked;
    }

    /** Changes the check only; the caller tells the table with fireTableDataChanged. */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isExpanded() {
        return expanded;
    }

    void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** Depth of the node under the tree's root (0). */
    public int getLevel() {
        return level;
    }
}
