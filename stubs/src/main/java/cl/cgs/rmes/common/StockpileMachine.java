// Stand-in for the maker's core library: a stockpile (buffer) between an upstream and a downstream child.
// Written from its callers.
package cl.cgs.rmes.common;

import cl.cgs.rmes.historicCore.interfacesRf.MesNodeType;
import cl.cgs.rmes.historicCore.interfacesRf.Stockpile;
import cl.cgs.rmes.utilities.StockpilePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A buffer of capacity qMax holding q0 at the start, filled at inStream by its upstream child and
 * emptied at outStream by its downstream child. upSubsystemIndex (0 or 1) says which of the first
 * two children is upstream; the other one is downstream.
 */
public class StockpileMachine extends Subsystem implements Stockpile {

    private double q0;
    private double qMax;
    private double qInst;
    private double inStream;
    private double outStream;
    private int upSubsystemIndex;
    private final List<StockpilePoint> stockpilePoints = new ArrayList<StockpilePoint>();

    public StockpileMachine(String name) {
        super(name);
    }

    @Override
    public MesNodeType getMesNodeType() {
        return MesNodeType.STOCKPILE;
    }

    public double getQ0() {
        return q0;
    }

    public void setQ0(double q0) {
        this.q0 = q0;
    }

    public double getQMax() {
        return qMax;
    }

    public void setQMax(double qMax) {
        this.qMax = qMax;
    }

    public double getQInst() {
        return qInst;
    }

    public void setQInst(double qInst) {
        this.qInst = qInst;
    }

    public double getInStream() {
        return inStream;
    }

    public void setInStream(double inStream) {
        this.inStream = inStream;
    }

    public double getOutStream() {
        return outStream;
    }

    public void setOutStream(double outStream) {
        this.outStream = outStream;
    }

    public int getUpSubsystemIndex() {
        return upSubsystemIndex;
    }

    public void setUpSubsystemIndex(int upSubsystemIndex) {
        this.upSubsystemIndex = upSubsystemIndex;
    }

    public Subsystem getUp() {
        checkUpIndex();
        return getChildAt(upSubsystemIndex);
    }

    public Subsystem getDown() {
        checkUpIndex();
        return getChildAt(1 - upSubsystemIndex);
    }

    public List<StockpilePoint> getStockpilePoints() {
        return stockpilePoints;
    }

    public void addPoint(StockpilePoint point) {
        stockpilePoints.add(point);
    }

    public void clearPoints() {
        stockpilePoints.clear();
    }

    private void checkUpIndex() {
        if (upSubsystemIndex != 0 && upSubsystemIndex != 1) {
            throw new IllegalStateException("upSubsystemIndex of " + getNickname() + " must be 0 or 1: " + upSubsystemIndex);
        }
    }
}
