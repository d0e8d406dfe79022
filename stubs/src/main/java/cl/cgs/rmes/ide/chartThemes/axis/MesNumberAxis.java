// Stand-in for the core library's MesNumberAxis: not written yet (generated skeleton)
package cl.cgs.rmes.ide.chartThemes.axis;

public class MesNumberAxis {
}
