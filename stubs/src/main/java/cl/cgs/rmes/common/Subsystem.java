// Stand-in for the core library's Subsystem: not written yet (generated skeleton)
package cl.cgs.rmes.common;

public class Subsystem implements cl.cgs.rmes.historicCore.interfacesRf.IMesNode {
    public java.lang.String getNickname() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getName() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<cl.cgs.rmes.common.Subsystem> getChildrenAll() {
        throw new UnsupportedOperationException("not written yet");
    }
    public void preOrden(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isEquipment() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isLeaf() {
        throw new UnsupportedOperationException("not written yet");
    }
    public void postOrden(cl.cgs.rmes.historicCore.IMesNodeVisitor arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<cl.cgs.rmes.imported.Tuple> getTuples() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.common.Subsystem getParent() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.common.Subsystem search(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setImportedData(cl.cgs.rmes.imported.StoredHistoricData arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.Object getPluginData(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<java.lang.String> getAlias() {
        throw new UnsupportedOperationException("not written yet");
    }
    public void putPluginData(java.lang.String arg0, java.lang.Object arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public double getCapacidadProductiva() {
        throw new UnsupportedOperationException("not written yet");
    }
    public int getChildCount() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.common.Subsystem getChildAt(int arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.historicCore.interfacesRf.MesNodeType getMesNodeType() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.Double getImpact() {
        throw new UnsupportedOperationException("not written yet");
    }
    public int getMinToWork() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<cl.cgs.rmes.common.Subsystem> getChilds() {
        throw new UnsupportedOperationException("not written yet");
    }
    public void addSubsystem(cl.cgs.rmes.common.Equipment arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getPluginDataAsString(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void preOrden(cl.cgs.rmes.historicCore.IMesNodeVisitor arg0) {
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
