// Stand-in for the core library's IMesNode: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore.interfacesRf;

public interface IMesNode extends javax.swing.tree.TreeNode {
    java.lang.String getNickname();
    java.lang.String getName();
    boolean isLeaf();
    Object getTuples();
    void preOrden(cl.cgs.rmes.historicCore.IMesNodeVisitor arg0);
    java.util.List<? extends cl.cgs.rmes.historicCore.interfacesRf.IMesNode> getChilds();
    javax.swing.tree.TreeNode getChildAt(int arg0);
    int getChildCount();
    javax.swing.tree.TreeNode getParent();
    int getIndex(javax.swing.tree.TreeNode arg0);
    boolean getAllowsChildren();
    java.util.Enumeration children();
}
