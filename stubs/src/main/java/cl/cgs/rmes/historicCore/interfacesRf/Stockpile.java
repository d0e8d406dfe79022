// Stand-in for the maker's core library: a stockpile node, a buffer between its upstream and its
// downstream child. Written from its callers and implementors (StockpileMachine, RMDNode).
package cl.cgs.rmes.historicCore.interfacesRf;

/** Quantities in the unit of the plant (e.g. tonnes), streams per hour. */
public interface Stockpile extends IMesNode {

    /** Quantity held at the start. */
    double getQ0();

    /** Capacity. */
    double getQMax();

    /** Rate at which the upstream child fills the pile. */
    double getInStream();

    /** Rate at which the downstream child draws the pile. */
    double getOutStream();

    /** Which of the first two children is upstream (0 or 1). */
    int getUpSubsystemIndex();

    IMesNode getUp();

    IMesNode getDown();
}
