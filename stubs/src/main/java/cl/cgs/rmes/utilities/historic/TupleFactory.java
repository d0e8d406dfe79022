// Stand-in for the maker's core library: makes tuples from tuples. Written from its callers.
package cl.cgs.rmes.utilities.historic;

import cl.cgs.rmes.imported.Tuple;

import java.util.Date;

public class TupleFactory {

    /** A copy of the tuple spanning from..to instead (a tuple cut to an interval). */
    public static Tuple create(Tuple tuple, Date from, Date to) {
        Tuple copy = new Tuple(from, to);
        copy.setTupleType(tuple.getTupleType());
        copy.setNickTuple(tuple.getNickTuple());
        copy.setFailureModeId(tuple.getFailureModeId());
        copy.setCauseId(tuple.getCauseId());
        copy.setSymptomId(tuple.getSymptomId());
        copy.setOrder(tuple.getOrder());
        copy.setComment(tuple.getComment());
        copy.setCost(tuple.getCost());
        copy.setImpact(tuple.getImpact());
        copy.setSystemDetention(tuple.isSystemDetention());
        return copy;
    }
}
