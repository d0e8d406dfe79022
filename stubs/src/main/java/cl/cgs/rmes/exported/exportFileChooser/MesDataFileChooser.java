// Stand-in for the maker's core library: the file a user chose to export to. Written from its callers.
package cl.cgs.rmes.exported.exportFileChooser;

import java.io.File;

public class MesDataFileChooser {

    private final File file;
    private final MesFileFilter filter;

    public MesDataFileChooser(File file, MesFileFilter filter) {
        this.file = file;
        this.filter = filter;
    }

    /** The chosen path, with the format's extension added when the user left it out. */
    public String getExportableFileName() {
        String path = file.getAbsolutePath();
        return filter.accept(file) ? path : path + "." + filter.getExtension();
    }
}
