// Stand-in for the maker's core library: a visitor of the subsystems of a plant tree. Written from
// its callers.
package cl.cgs.rmes.historicCoreImpl.propagation;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.IMesNodeVisitor;

public interface ISubsystemVisitor extends IMesNodeVisitor<Subsystem> {

    @Override
    void visit(Subsystem subsystem);
}
