// Stand-in for the production plug-in's tree of production values (cl.cgs.production): the daily values
// of a production map grouped by year and month, each group holding the sum of its days.
// Written from its caller (RAP's RapProductionDialog).
package cl.cgs.production.model.treeTableModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ProductionNode {

    private final String label;
    private final Map<Date, Double> production;
    private final List<ProductionNode> children = new ArrayList<ProductionNode>();
    private double value;
    private boolean expanded;
    private int depth;

    /** The root: all the values of {@code production} (date to quantity). */
    public ProductionNode(Map<Date, Double> production) {
        this("Total", production);
    }

    private ProductionNode(String label, Map<Date, Double> production) {
        this.label = label;
        this.production = production;
    }

    /** Builds the year, month and day nodes under the root; {@code expanded}: groups start open. */
    public void fillTreeNodes(boolean expanded) {
        children.clear();
        value = 0;
        this.expanded = true;
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM-yyyy");
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        ProductionNode year = null;
        ProductionNode month = null;
        for (Map.Entry<Date, Double> entry : new TreeMap<Date, Double>(production).entrySet()) {
            String yearLabel = yearFormat.format(entry.getKey());
            if (year == null || !year.label.equals(yearLabel)) {
                year = add(this, yearLabel, expanded);
                month = null;
            }
            String monthLabel = monthFormat.format(entry.getKey());
            if (month == null || !month.label.equals(monthLabel)) {
                month = add(year, monthLabel, expanded);
            }
            ProductionNode day = add(month, dayFormat.format(entry.getKey()), false);
            double quantity = entry.getValue() == null ? 0 : entry.getValue();
            day.value = quantity;
            month.value += quantity;
            year.value += quantity;
            value += quantity;
        }
    }

    private static ProductionNode add(ProductionNode parent, String label, boolean expanded) {
        ProductionNode node = new ProductionNode(label, null);
        node.expanded = expanded;
        node.depth = parent.depth + 1;
        parent.children.add(node);
        return node;
    }

    public String getLabel() {
        return label;
    }

    public double getValue() {
        return value;
    }

    public List<ProductionNode> getChildren() {
        return children;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getDepth() {
        return depth;
    }
}
