/*
 * Maps each filter kind to the key that names its list inside the serverConfFilter JSON value.
 */
package cl.cgs.engine.ejb.local.beans.config.filterlist;

public enum FilterListKey {
    SevenDays("filterSevenDays"),
    LastQuarter("filterLastQuarter"),
    OeePareto("filterOeePareto"),
    Oee("filterOee");

    private final String filterName;

    /**
     * Each constant's string must match a key in that JSON exactly.
     */
    FilterListKey(String filterName) {
        this.filterName = filterName;
    }

    public String getName() {
        return filterName;
    }
}
