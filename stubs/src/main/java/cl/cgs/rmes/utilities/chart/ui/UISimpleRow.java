// Stand-in for the maker's core library: a row (id and name) of the simple tables beside the charts. Written from its callers.
package cl.cgs.rmes.utilities.chart.ui;

import java.util.Objects;

public class UISimpleRow {

    private final String id;
    private final String name;

    public UISimpleRow(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof UISimpleRow)) {
            return false;
        }
        UISimpleRow row = (UISimpleRow) other;
        return Objects.equals(id, row.id) && Objects.equals(name, row.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }
}
