// Stand-in for the maker's core library: a save dialog for one export format, shown when it is made. Written from its callers.
package cl.cgs.rmes.exported.exportFileChooser;

import cl.cgs.rmes.properties.Configuration;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

abstract class MesSaveFileChooser {

    private MesDataFileChooser data;

    MesSaveFileChooser(Component parent, MesFileFilter filter) {
        JFileChooser chooser = new JFileChooser(Configuration.getInstance().getLastFolder());
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileFilter(filter);
        if (chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            Configuration.getInstance().setLastFolder(file.getParent());
            data = new MesDataFileChooser(file, filter);
        }
    }

    /** The chosen file, or null when the user cancelled. */
    public MesDataFileChooser getData() {
        return data;
    }
}
