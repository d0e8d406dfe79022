// Stand-in for the maker's core library: builds the panel that shows one node in a tree-table row (indent, expander, check box, icon and name). Written from its callers.
package cl.cgs.rmes.ide.treeTableRefactor.component;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class TTDefaultNodeCellPanelCreator {

    /** Name of the expander label and of the check box, by which the table finds what a click hit. */
    public static final String EXPANDER = "tt.expander";
    public static final String CHECK = "tt.check";
    /** Width of one level of indentation. */
    public static final int INDENT = 16;

    /**
     * expanded is null for a node without children; check is null for a node without a check box.
     */
    public JPanel create(int level, Boolean expanded, Boolean check, Icon icon, String name, Color background, Color foreground) {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 1));
        panel.setBackground(background);
        panel.add(Box.createRigidArea(new Dimension(level * INDENT, 1)));
        JLabel expander = new JLabel(expanded == null ? "" : expanded ? "\u2212" : "+", SwingConstants.CENTER);
        expander.setName(EXPANDER);
        expander.setPreferredSize(new Dimension(12, 16));
        expander.setForeground(foreground);
        panel.add(expander);
        if (check != null) {
            JCheckBox box = new JCheckBox();
            box.setName(CHECK);
            box.setSelected(check);
            box.setOpaque(false);
            box.setBorder(null);
            panel.add(box);
        }
        JLabel label = new JLabel(name, icon, SwingConstants.LEFT);
        label.setForeground(foreground);
        panel.add(label);
        return panel;
    }
}
