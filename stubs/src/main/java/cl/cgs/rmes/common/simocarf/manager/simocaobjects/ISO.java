// Stand-in for the core library's ISO: not written yet (generated skeleton)
package cl.cgs.rmes.common.simocarf.manager.simocaobjects;

public interface ISO {
    java.lang.String getCode();
    java.lang.String getName();
}
