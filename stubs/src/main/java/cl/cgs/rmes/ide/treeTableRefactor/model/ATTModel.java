// Stand-in for the core library's ATTModel: not written yet (generated skeleton)
package cl.cgs.rmes.ide.treeTableRefactor.model;

public abstract class ATTModel extends javax.swing.table.AbstractTableModel {
}
