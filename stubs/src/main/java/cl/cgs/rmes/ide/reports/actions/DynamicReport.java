// Stand-in for the core library's DynamicReport: a report a plug-in adds to the host's report menu.
// The project only names the type (its plug-ins add no reports), so it has no members.
package cl.cgs.rmes.ide.reports.actions;

public class DynamicReport {
}
