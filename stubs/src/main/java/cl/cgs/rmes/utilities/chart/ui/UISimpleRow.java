// Stand-in for the core library's UISimpleRow: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.chart.ui;

public class UISimpleRow {
}
