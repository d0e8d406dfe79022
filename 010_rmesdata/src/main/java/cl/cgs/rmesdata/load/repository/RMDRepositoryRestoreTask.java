/*
 * Snapshots every tuple of an imported repository into a CSV file so it can be restored later. run
 * reads the tuples and obtains a File for the name through RMDRepositoryLoader.createFile. It then
 * exports the tuples with SingleCsvExporter, and an export failure is stored instead of thrown.
 * The getters return null until run has finished, so callers should read the tuples, the exception
 * and the file only after the task completes.
 */
package cl.cgs.rmesdata.load.repository;

import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleIO.CsvExporterException;
import cl.cgs.rmes.imported.tupleIO.SingleCsvExporter;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepository;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;

import java.io.File;
import java.util.List;

public class RMDRepositoryRestoreTask extends IndeterminateMesTask{


    private IRepository importedRepository;
    private List<Tuple> oldTuples = null;
    private CsvExporterException exception = null;

    private String fileName;
    private File oldFile = null;

    public RMDRepositoryRestoreTask(IRepository importedRepository, String fileName) {
        this.importedRepository = importedRepository;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        this.setProgressMessage(Keys.get("RMD_MSG_EXPORT_RMES"));
        this.oldTuples = this.importedRepository.getAllTuples();

        this.oldFile = RMDRepositoryLoader.createFile(fileName);

        try {
            SingleCsvExporter singleCsvEporter = new SingleCsvExporter(fileName,
                    this.oldTuples,null);
            singleCsvEporter.export();
        } catch (CsvExporterException ex) {
            // Kept for the caller to inspect through getException, because run itself completes
            // normally even when the export fails.
            this.exception = ex;
        }



    }

    /**
     * @return the oldTuples
     */
    public List<Tuple> getOldTuples() {
        return oldTuples;
    }

    /**
     * @return the exception
     */
    public CsvExporterException getException() {
        return exception;
    }

    /**
     * @return the oldFile
     */
    public File getRestoreFile() {
        return oldFile;
    }

}
