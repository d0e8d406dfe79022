// Stand-in for the maker's core library: the categories of events the mean times (MTBF, MTTR) are
// computed for. Written from its callers.
package cl.cgs.rmes.historicCore.metricRf;

public enum MeanTimesCategory {
    FAILURES;
}
