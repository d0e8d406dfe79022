// Stand-in for the maker's core library: drawn icons for equipments (a disc), stockpiles (a triangle) and configurations (a box). Written from its callers.
package cl.cgs.rmes.ide.treeTableRefactor.component;

import cl.cgs.rmes.common.Equipment;
import cl.cgs.rmes.common.StockpileMachine;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

public class TreeTableIconFactory implements ITreeTableIconFactory {

    private static final int SIZE = 14;

    private static final Icon EQUIPMENT = new Shape(0, new Color(0, 102, 204));
    private static final Icon STOCKPILE = new Shape(1, new Color(0, 140, 70));
    private static final Icon CONFIGURATION = new Shape(2, new Color(214, 137, 16));

    public TreeTableIconFactory() {
    }

    @Override
    public Icon getIcon(IMesNode node) {
        if (node instanceof Equipment) {
            return EQUIPMENT;
        }
        if (node instanceof StockpileMachine) {
            return STOCKPILE;
        }
        return CONFIGURATION;
    }

    private static final class Shape implements Icon {

        private final int kind;
        private final Color color;

        Shape(int kind, Color color) {
            this.kind = kind;
            this.color = color;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(color);
            switch (kind) {
                case 0:
                    g2.fillOval(x + 2, y + 2, SIZE - 4, SIZE - 4);
                    break;
                case 1:
                    g2.fillPolygon(new int[]{x + SIZE / 2, x + SIZE - 1, x + 1}, new int[]{y + 1, y + SIZE - 2, y + SIZE - 2}, 3);
                    break;
                default:
                    g2.fillRoundRect(x + 1, y + 3, SIZE - 2, SIZE - 6, 3, 3);
            }
            g2.dispose();
        }

        @Override
        public int getIconWidth() {
            return SIZE;
        }

        @Override
        public int getIconHeight() {
            return SIZE;
        }
    }
}
