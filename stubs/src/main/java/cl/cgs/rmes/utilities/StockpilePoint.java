// Stand-in for the core library's StockpilePoint: not written yet (generated skeleton)
package cl.cgs.rmes.utilities;

public class StockpilePoint {
}
