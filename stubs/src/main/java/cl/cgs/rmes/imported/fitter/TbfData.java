// Stand-in for the core library's TbfData: not written yet (generated skeleton)
package cl.cgs.rmes.imported.fitter;

public class TbfData {
}
