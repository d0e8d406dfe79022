// Stand-in for the core library's AIndicator: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore.indicator;

public abstract class AIndicator implements cl.cgs.rmes.historicCore.indicator.IIndicator {
}
