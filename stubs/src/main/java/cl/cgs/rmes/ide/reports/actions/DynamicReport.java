// Stand-in for the core library's DynamicReport: not written yet (generated skeleton)
package cl.cgs.rmes.ide.reports.actions;

public class DynamicReport {
}
