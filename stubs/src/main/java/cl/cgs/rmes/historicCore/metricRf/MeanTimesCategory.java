// Stand-in for the core library's MeanTimesCategory: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore.metricRf;

public enum MeanTimesCategory {
    FAILURES;
}
