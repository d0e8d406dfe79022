// Stand-in for the core library's ExtensionFilter: a file chooser filter by file extension.
package cl.cgs.rmes.main;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ExtensionFilter extends FileFilter {

    private final String extension;
    private final String description;

    /** {@code extension} with or without the leading dot, e.g. "csv" or ".csv". */
    public ExtensionFilter(String extension, String description) {
        this.extension = extension.startsWith(".") ? extension.toLowerCase() : "." + extension.toLowerCase();
        this.description = description;
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() || file.getName().toLowerCase().endsWith(extension);
    }

    @Override
    public String getDescription() {
        return description;
    }
}
