// Stand-in for the maker's core library: the look of buttons and button bars when a panel is shown inside the suite. Written from its callers.
package cl.cgs.rmes.utilities.style;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonSuite {

    private static final Dimension BUTTON_SIZE = new Dimension(120, 30);

    public ButtonSuite() {
    }

    public void paintExportButton(JButton button) {
        paint(button, new Color(0, 122, 61));
    }

    public void paintBeforeButton(JButton button) {
        paint(button, new Color(110, 110, 110));
    }

    public void paintCalculateButton(JButton button) {
        paint(button, new Color(0, 84, 147));
    }

    public void paintSaveButton(JButton button) {
        paint(button, new Color(204, 102, 0));
    }

    public void setMargin(JPanel panel) {
        panel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
    }

    public void setPanelButtonsDimension(JPanel panel) {
        panel.setPreferredSize(new Dimension(panel.getPreferredSize().width, BUTTON_SIZE.height + 10));
    }

    private static void paint(JButton button, Color color) {
        button.setBackground(color);
        button.setForeground(Color.WHITE);
        button.setOpaque(true);
        button.setBorderPainted(false);
        button.setFocusPainted(false);
        button.setFont(button.getFont().deriveFont(Font.BOLD));
        button.setPreferredSize(BUTTON_SIZE);
    }
}
