// Stand-in for the maker's core library: a modal dialog to tick which stop families to include.
// Written from its callers (RAP).
package cl.cgs.rmes.calculators;

import cl.cgs.rmes.historicCore.interfacesRf.MesTupleType;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class TypeSelectionDialog extends JDialog {

    private final Map<MesTupleType, JCheckBox> boxes = new LinkedHashMap<>();
    private boolean ok;

    public TypeSelectionDialog(Window parent, MesTupleType[] types, Map<MesTupleType, Boolean> selected) {
        super(parent, ModalityType.APPLICATION_MODAL);
        JPanel list = new JPanel(new GridLayout(0, 1));
        for (MesTupleType type : types) {
            JCheckBox box = new JCheckBox(type.getShortName(), Boolean.TRUE.equals(selected.get(type)));
            boxes.put(type, box);
            list.add(box);
        }
        JButton accept = new JButton("OK");
        accept.addActionListener(e -> {
            ok = true;
            dispose();
        });
        JButton cancel = new JButton("Cancelar");
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(accept);
        buttons.add(cancel);
        getContentPane().add(list, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
    }

    public void showMe() {
        ok = false;
        setVisible(true);
    }

    public boolean isOk() {
        return ok;
    }

    public Map<MesTupleType, Boolean> getSelection() {
        Map<MesTupleType, Boolean> selection = new EnumMap<>(MesTupleType.class);
        for (Map.Entry<MesTupleType, JCheckBox> e : boxes.entrySet()) {
            selection.put(e.getKey(), e.getValue().isSelected());
        }
        return selection;
    }
}
