// Stand-in for the maker's core library: says which nodes of a tree-table may be checked. Written from its callers.
package cl.cgs.rmes.ide.treeTableRefactor.model;

import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;

public interface ITTCheckable {

    boolean isCheckable(IMesNode node);
}
