// Stand-in for the core library's Ret__Configuration__getConfigurationMetric: not written yet (generated skeleton)
package cl.cgs.rmes.zz;

public class Ret__Configuration__getConfigurationMetric {
}
