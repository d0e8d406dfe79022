// Stand-in for the maker's core library: the icon of each kind of node in a tree-table. Written from its callers.
package cl.cgs.rmes.ide.treeTableRefactor.component;

import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;

import javax.swing.Icon;

public interface ITreeTableIconFactory {

    Icon getIcon(IMesNode node);
}
