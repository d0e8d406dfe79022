// Stand-in for the core library's Equipment: not written yet (generated skeleton)
package cl.cgs.rmes.common;

public class Equipment extends cl.cgs.rmes.common.Subsystem {
    public Equipment(java.lang.String arg0) {
    }
}
