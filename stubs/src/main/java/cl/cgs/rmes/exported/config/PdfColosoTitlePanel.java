// Stand-in for the maker's core library: the three editable titles of the Coloso report header. Written from its callers.
package cl.cgs.rmes.exported.config;

import cl.cgs.rmes.utilities.Keys;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PdfColosoTitlePanel extends JPanel {

    private final JTextField[] fields = new JTextField[3];

    public PdfColosoTitlePanel(String title) {
        super(new GridLayout(3, 2, 5, 5));
        String[] labels = {Keys.get("Titulo"), Keys.get("Subtitulo") + " 1", Keys.get("Subtitulo") + " 2"};
        for (int i = 0; i < fields.length; i++) {
            fields[i] = new JTextField(i == 0 ? title : "", 25);
            add(new JLabel(labels[i]));
            add(fields[i]);
        }
    }

    /** The three titles; a blank first one gives way to defaultTitle. */
    public String[] getTitles(String defaultTitle) {
        String[] titles = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            titles[i] = fields[i].getText().trim();
        }
        if (titles[0].isEmpty()) {
            titles[0] = defaultTitle;
        }
        return titles;
    }
}
