// Stand-in for the maker's core library: builds a plant's detention tree. Written from its callers.
package cl.cgs.rmes.server.spence;

import cl.cgs.rmes.common.Subsystem;

public class SpenceUtils {

    /** The plant tree under the root copied into SpenceNodes with no detentions yet. */
    public static SpenceDlf buildDlf(Subsystem root, int idPlanta) {
        return new SpenceDlf(copy(root), idPlanta);
    }

    private static SpenceNode copy(Subsystem node) {
        SpenceNode spenceNode = new SpenceNode(node);
        if (!node.isEquipment()) {
            for (Subsystem child : node.getChilds()) {
                spenceNode.addSubsystem(copy(child));
            }
        }
        return spenceNode;
    }
}
