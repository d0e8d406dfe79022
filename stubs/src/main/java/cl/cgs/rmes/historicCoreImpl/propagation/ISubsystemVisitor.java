// Stand-in for the core library's ISubsystemVisitor: not written yet (generated skeleton)
package cl.cgs.rmes.historicCoreImpl.propagation;

public interface ISubsystemVisitor extends cl.cgs.rmes.historicCore.IMesNodeVisitor<cl.cgs.rmes.common.Subsystem> {
    void visit(cl.cgs.rmes.common.Subsystem arg0);
}
