// Stand-in for the core library's IInterval: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore.interfacesRf;

public interface IInterval {
    java.util.Date getFromAsDate();
    java.util.Date getToAsDate();
    void setFromAsDate(java.util.Date arg0);
    boolean contains(java.lang.Object arg0);
    double getTo();
    double getFrom();
    double getDurInHours();
    boolean containsDoNotIncludeLeftBorder(java.util.Date arg0);
    boolean containsDoNotIncludeRightBorder(java.util.Date arg0);
    void setToAsDate(java.util.Date arg0);
    long getDuration();
    java.lang.String getName();
}
