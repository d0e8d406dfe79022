// Stand-in for the core library's LinearMachine: not written yet (generated skeleton)
package cl.cgs.rmes.common;

public class LinearMachine extends cl.cgs.rmes.common.Subsystem {
}
