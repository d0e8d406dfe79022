// Stand-in for the maker's core library: a point of a stockpile's level curve, kept by the stockpile
// nodes. Written from its callers, which read none of its members.
package cl.cgs.rmes.utilities;

public class StockpilePoint {
}
