// Stand-in for the maker's core library: a tree-table panel made from a model, with or without checks. Written from its callers.
package cl.cgs.rmes.ide.treeTableRefactor.swing;

import cl.cgs.rmes.ide.treeTableRefactor.model.ATTModel;

import java.awt.Component;

public class MesNodeTTPanel extends TTPanel {

    public MesNodeTTPanel(Component parent, ATTModel model, boolean checkEnabled) {
        super(parent, new TTObject(model, checkEnabled));
    }
}
