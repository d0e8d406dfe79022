// Stand-in for the maker's core library: icons of the plant tree; the blank icon indents a level. Written from its callers.
package cl.cgs.rmes.utilities.components.tree;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class SubsystemTreeIconManager {

    /** Width of one tree level. */
    public static final int LEVEL_WIDTH = 16;

    private static final Icon BLANK = new Icon() {
        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
        }

        @Override
        public int getIconWidth() {
            return LEVEL_WIDTH;
        }

        @Override
        public int getIconHeight() {
            return LEVEL_WIDTH;
        }
    };

    public static Icon getBlankIcon() {
        return BLANK;
    }
}
