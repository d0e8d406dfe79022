// Stand-in for the core library's StandbyMachine: not written yet (generated skeleton)
package cl.cgs.rmes.common;

public class StandbyMachine extends cl.cgs.rmes.common.Subsystem {
}
