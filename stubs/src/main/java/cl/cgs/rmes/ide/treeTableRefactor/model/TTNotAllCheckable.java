// Stand-in for the maker's core library: every node but the root (the whole plant) may be checked. Written from its callers.
package cl.cgs.rmes.ide.treeTableRefactor.model;

import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;

public class TTNotAllCheckable implements ITTCheckable {

    public TTNotAllCheckable() {
    }

    @Override
    public boolean isCheckable(IMesNode node) {
        return node.getParent() != null;
    }
}
