// Stand-in for the core library's Stockpile: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore.interfacesRf;

public interface Stockpile {
    void preOrden(cl.cgs.rmes.historicCore.IMesNodeVisitor arg0);
    java.lang.String getNickname();
    java.lang.String getName();
    java.util.List<? extends cl.cgs.rmes.historicCore.interfacesRf.IMesNode> getChilds();
    javax.swing.tree.TreeNode getChildAt(int arg0);
    int getChildCount();
    javax.swing.tree.TreeNode getParent();
    int getIndex(javax.swing.tree.TreeNode arg0);
    boolean getAllowsChildren();
    boolean isLeaf();
    java.util.Enumeration children();
}
