// Stand-in for the core library's SpenceNode: not written yet (generated skeleton)
package cl.cgs.rmes.server.spence;

public class SpenceNode implements cl.cgs.rmes.historicCore.interfacesRf.IMesNode {
    public void preOrden(cl.cgs.rmes.historicCore.IMesNodeVisitor arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getName() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<cl.cgs.rmes.imported.Tuple> getDetentions() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getNickname() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isLeaf() {
        throw new UnsupportedOperationException("not written yet");
    }
    public Object getTuples() {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setQMax(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setInStream(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setOutStream(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setUpSubsystemIndex(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<? extends cl.cgs.rmes.historicCore.interfacesRf.IMesNode> getChilds() {
        throw new UnsupportedOperationException("not written yet");
    }
    public javax.swing.tree.TreeNode getChildAt(int arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public int getChildCount() {
        throw new UnsupportedOperationException("not written yet");
    }
    public javax.swing.tree.TreeNode getParent() {
        throw new UnsupportedOperationException("not written yet");
    }
    public int getIndex(javax.swing.tree.TreeNode arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean getAllowsChildren() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.Enumeration children() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean equals(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
