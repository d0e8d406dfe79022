/*
 * Comparator that holds no state, so one instance can be shared; it delegates entirely to
 * String.CASE_INSENSITIVE_ORDER.
 */
package cl.cgs.engine.comparator;

import cl.cgs.engine.jpa.Plantas;

import java.util.Comparator;

/**
 * Orders plants by name, ignoring case.
 */
public class PlantasComparator implements Comparator<Plantas> {

    @Override
    public int compare(Plantas p1, Plantas p2) {
        // A null plant name throws NullPointerException; "alpha" and "ALPHA" compare as equal.
        return String.CASE_INSENSITIVE_ORDER.compare(p1.getNombrePlanta(), p2.getNombrePlanta());
    }
}
