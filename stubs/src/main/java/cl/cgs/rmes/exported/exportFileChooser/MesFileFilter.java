// Stand-in for the maker's core library: a file chooser filter for one export format. Written from its callers.
package cl.cgs.rmes.exported.exportFileChooser;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

public abstract class MesFileFilter extends FileFilter {

    private final String extension;
    private final String description;

    protected MesFileFilter(String extension, String description) {
        this.extension = extension;
        this.description = description;
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() || file.getName().toLowerCase(Locale.ROOT).endsWith("." + extension);
    }

    @Override
    public String getDescription() {
        return description;
    }

    /** The extension of the format, without the dot ("pdf"). */
    public String getExtension() {
        return extension;
    }
}
