/*
 * Static helpers over maps from string keys to lists of stops, performances or productions. The
 * copy helpers give each key a fresh list that holds the same element objects. That lets
 * MergeStopMaps strip nulls without changing the caller's lists. The narrow methods filter each
 * list in place by an interval, so any reference held elsewhere to those lists sees the result.
 * The hidden-map helpers collect stops whose id is -1 and call updateUltimaModificacion on stops.
 */
package cl.cgs.rmesdata.utilities;

import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmesdata.transform.core.data.RMDProduction;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapUtilities {

    /**
     * Private constructor: the class is only used through its static methods.
     */
    private MapUtilities() {
    }

    /**
     * Builds a new map where each key's list holds the non-null stops of mapA followed by those of
     * mapB, and leaves both inputs and their lists untouched. Both arguments must be HashMap
     * instances, or the casts throw ClassCastException. Example: A {x:[s1,null]} and B {x:[s2],
     * y:[s3]} give {x:[s1,s2], y:[s3]}.
     */
    public static Map<String, List<IRMDStop>> MergeStopMaps(Map<String, List<IRMDStop>> mapA, Map<String, List<IRMDStop>> mapB) {
        // Clonar Mapa 1
        HashMap<String, List<IRMDStop>> cloneA = stopMapCopy((HashMap<String, List<IRMDStop>>)mapA);
        // Clonar Mapa 2
        HashMap<String, List<IRMDStop>> cloneB = stopMapCopy((HashMap<String, List<IRMDStop>>)mapB);

        // Crea mapa consolidado
        Map<String, List<IRMDStop>> fullMap = new HashMap<>();

        //Llenar mapa consolidado con valores del mapa 1 clonado
        for (String key : cloneA.keySet()) {
            // This list belongs to the copy, so removing nulls here leaves mapA's list unchanged,
            // and fullMap takes the list over as its own.
            List<IRMDStop> list = cloneA.get(key);
            // Eliminar nulos
            list.removeAll(Collections.singleton(null));

            fullMap.put(key,list);
        }

        for (String key : cloneB.keySet()) {
            if (fullMap.containsKey(key)) {
                // Agregar a la lista existente las detenciones del mapa 2
                cloneB.get(key).removeAll(Collections.singleton(null));
                // The target list came from cloneA, so A's stops stay ahead of B's for a shared
                // key.
                fullMap.get(key).addAll(cloneB.get(key));
            } else {
                List<IRMDStop> list = cloneB.get(key);
                // Eliminar nulos
                list.removeAll(Collections.singleton(null));
                fullMap.put(key, list);
            }
        }

        return  fullMap;
    }

    /**
     * Returns a new map with only the stops whose id is -1 for each key, in their original order.
     * A key with no such stop is absent, so an empty map means none were found. A null element in
     * a list throws here.
     */
    public static Map<String, List<IRMDStop>> FilterHiddenMap(Map<String, List<IRMDStop>> map) {
        HashMap<String, List<IRMDStop>> newMap = new HashMap<String, List<IRMDStop>>();
        for (String key : map.keySet()) {
            for(IRMDStop stop: map.get(key)) {
                if (stop.getId() == -1) {
                    if (newMap.containsKey(key)) {
                        newMap.get(key).add(stop);
                    } else {
                        List<IRMDStop> stopList = new ArrayList<IRMDStop>();
                        stopList.add(stop);
                        newMap.put(key, stopList);
                    }
                }
            }
        }
        return newMap;
    }

    /**
     * Calls updateUltimaModificacion(true) on every stop of every list, so it changes the stop
     * objects themselves, not the map.
     */
    public static void updateHiddenTable(Map<String, List<IRMDStop>> mapHidden) {
        for (String key : mapHidden.keySet()) {
            for (IRMDStop stop : mapHidden.get(key)) {
                stop.updateUltimaModificacion(true);
            }
        }
    }

    /**
     * Shallow copy: each key gets a new ArrayList, but the stop objects are shared. Adding or
     * removing entries in the copy does not affect the original, but changing a stop is seen
     * through both maps.
     */
    public static HashMap<String, List<IRMDStop>> stopMapCopy(HashMap<String, List<IRMDStop>> original) {
        HashMap<String, List<IRMDStop>> copy = new HashMap<>();
        for (Map.Entry<String, List<IRMDStop>> entry : original.entrySet()) {
            copy.put(entry.getKey(),
                    new ArrayList<>(entry.getValue()));
        }
        return copy;
    }

    /**
     * Same shallow copy as stopMapCopy, for production lists.
     */
    public static HashMap<String, List<RMDProduction>> cloneProductionMap(HashMap<String, List<RMDProduction>> original) {
        HashMap<String, List<RMDProduction>> copy = new HashMap<>();
        for (Map.Entry<String, List<RMDProduction>> entry : original.entrySet()) {
            copy.put(entry.getKey(),
                    new ArrayList<>(entry.getValue()));
        }
        return copy;
    }

    /**
     * Keeps only the stops whose isOnRange is true for the interval's from and to dates, and
     * rewrites each existing list in place. Keys stay in the map even when their list ends up
     * empty.
     */
    public static void narrowStopMap(Map<String, List<IRMDStop>> stopMap, Interval interval) {
        for (String key : stopMap.keySet()) {
            List<IRMDStop> altList = new ArrayList<IRMDStop>();
            altList.addAll(stopMap.get(key));
            // The loop walks the original list and removes from the copy, which avoids a
            // ConcurrentModificationException. remove(Object) drops the first equal element, so
            // each out-of-range element removes one entry.
            for (IRMDStop stop : stopMap.get(key)) {
                if (!stop.isOnRange(interval.getFromAsDate(), interval.getToAsDate())) {
                    altList.remove(stop);
                }
            }
            // The list is cleared and refilled instead of replaced with put, so anyone holding
            // this list reference sees the narrowed contents.
            stopMap.get(key).clear();
            stopMap.get(key).addAll(altList);
        }
    }

    /**
     * Same in-place interval filter as narrowStopMap, applied to performance lists.
     */
    public static void narrowPerformanceMap(Map<String, List<IRMDPerformance>> perfMap, Interval interval) {
        for (String key : perfMap.keySet()) {
            List<IRMDPerformance> altList = new ArrayList<IRMDPerformance>();
            altList.addAll(perfMap.get(key));
            for (IRMDPerformance perf : perfMap.get(key)) {
                if (!perf.isOnRange(interval.getFromAsDate(), interval.getToAsDate())) {
                    altList.remove(perf);
                }
            }
            perfMap.get(key).clear();
            perfMap.get(key).addAll(altList);
        }
    }

    /**
     * Same steps and the same IRMDPerformance element type as narrowPerformanceMap.
     */
    public static void narrowNoveltyMap(Map<String, List<IRMDPerformance>> perfMap, Interval interval) {
        for (String key : perfMap.keySet()) {
            List<IRMDPerformance> altList = new ArrayList<IRMDPerformance>();
            altList.addAll(perfMap.get(key));
            for (IRMDPerformance perf : perfMap.get(key)) {
                if (!perf.isOnRange(interval.getFromAsDate(), interval.getToAsDate())) {
                    altList.remove(perf);
                }
            }
            perfMap.get(key).clear();
            perfMap.get(key).addAll(altList);
        }
    }

}
