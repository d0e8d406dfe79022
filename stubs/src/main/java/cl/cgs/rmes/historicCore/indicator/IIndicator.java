// Stand-in for the core library's IIndicator: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore.indicator;

public interface IIndicator {
    java.lang.Integer getIndex();
    java.lang.String getName();
    java.lang.String getSymbol();
    java.lang.String getFullName();
    boolean isPercentual();
}
