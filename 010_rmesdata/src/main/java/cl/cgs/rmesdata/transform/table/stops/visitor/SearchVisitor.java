/*
 * Remembers the subsystem whose nickname equals the given equipment code as nodes are visited;
 * with several matches the last one visited wins, and getFound stays null when none match.
 */
package cl.cgs.rmesdata.transform.table.stops.visitor;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.IMesNodeVisitor;

public class SearchVisitor implements IMesNodeVisitor<Subsystem> {

    private String codigoEquipo;
    private Subsystem found;

    public SearchVisitor(String codigoEquipo) {
        this.codigoEquipo = codigoEquipo;
    }

    @Override
    public void visit(Subsystem node) {
        if (node.getNickname().equals(codigoEquipo)) {
            found = node;
        }
    }

    public Subsystem getFound() {
        return found;
    }

}
