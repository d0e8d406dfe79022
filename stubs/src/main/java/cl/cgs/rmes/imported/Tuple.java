// Stand-in for the maker's core library: one imported stop or event of an equipment. Written from its callers.
package cl.cgs.rmes.imported;

import cl.cgs.rmes.historicCore.interfacesRf.MesTupleType;
import cl.cgs.rmes.imported.tupleManagment.TupleType;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A stop or event from its start to its end. Times are held in milliseconds; getFrom()/getTo() give
 * them as whole seconds since the epoch. The duration is the span unless set on its own (the
 * duration of a stop whose data gives one). The impact is the share of the equipment's capacity
 * the event takes away (1 = a full stop); systemDetention says the event stops the whole system.
 * Tuples sort by start, then by end.
 */
public class Tuple implements Comparable<Tuple> {

    protected long from;
    protected long to;
    protected long duration;
    private TupleType tupleType;
    private String nickTuple;
    private String failureModeId;
    private String causeId;
    private String symptomId;
    private String order;
    private String comment;
    private double cost;
    private double impact = 1D;
    private boolean systemDetention;

    public Tuple(Date from, Date to) {
        this(from, to.getTime() - from.getTime());
    }

    /** A tuple of the given duration in milliseconds. */
    public Tuple(Date from, long duration) {
        this.from = from.getTime();
        this.to = this.from + duration;
        this.duration = duration;
    }

    protected Tuple() {
    }

    public Date getFromAsDate() {
        return new Date(from);
    }

    public Date getToAsDate() {
        return new Date(to);
    }

    /** The start in seconds since the epoch. */
    public int getFrom() {
        return (int) (from / 1000L);
    }

    /** The end in seconds since the epoch. */
    public int getTo() {
        return (int) (to / 1000L);
    }

    /** The duration in milliseconds. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public double getDurInHours() {
        return duration / 3600000D;
    }

    /** The duration in whole seconds. */
    public int getDurInSecs() {
        return (int) (duration / 1000L);
    }

    /** Sets the duration in seconds; the end follows it. */
    public void setDurInSecs(int seconds) {
        this.duration = seconds * 1000L;
        this.to = from + duration;
    }

    public TupleType getTupleType() {
        return tupleType;
    }

    public void setTupleType(TupleType tupleType) {
        this.tupleType = tupleType;
    }

    public MesTupleType getMesTupleType() {
        return tupleType == null ? null : tupleType.getMesTupleType();
    }

    public String getNickTuple() {
        return nickTuple;
    }

    public void setNickTuple(String nickTuple) {
        this.nickTuple = nickTuple;
    }

    public String getFailureModeId() {
        return failureModeId;
    }

    public void setFailureModeId(String failureModeId) {
        this.failureModeId = failureModeId;
    }

    public String getCauseId() {
        return causeId;
    }

    public void setCauseId(String causeId) {
        this.causeId = causeId;
    }

    public String getSymptomId() {
        return symptomId;
    }

    public void setSymptomId(String symptomId) {
        this.symptomId = symptomId;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public double getImpact() {
        return impact;
    }

    public void setImpact(double impact) {
        this.impact = impact;
    }

    public boolean isSystemDetention() {
        return systemDetention;
    }

    public void setSystemDetention(boolean systemDetention) {
        this.systemDetention = systemDetention;
    }

    @Override
    public int compareTo(Tuple other) {
        int byFrom = Long.compare(from, other.from);
        return byFrom != 0 ? byFrom : Long.compare(to, other.to);
    }

    @Override
    public String toString() {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        return "Tuple[" + nickTuple + ", " + tupleType + ", " + format.format(getFromAsDate()) + " - "
                + format.format(getToAsDate()) + "]";
    }
}
