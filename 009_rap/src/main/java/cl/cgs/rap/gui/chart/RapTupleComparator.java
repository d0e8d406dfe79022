/*
 * Sorts tuples longest first by negating Long.compare on getDuration; tuples with equal durations
 * compare as equal.
 */
package cl.cgs.rap.gui.chart;

import cl.cgs.rmes.imported.Tuple;

import java.util.Comparator;

/*
* Utilizado para ordenar los tuplas según su duración
 */
public class RapTupleComparator implements Comparator<Tuple> {

    @Override
    public int compare(Tuple tuple1, Tuple tuple2) {
        long duration1 = tuple1.getDuration();
        long duration2 = tuple2.getDuration();
        return -1 * Long.compare(duration1, duration2);
    }
}
