// Stand-in for the core library's CsvPlantExporter: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.csv;

public class CsvPlantExporter {
    public void export(java.io.File arg0, cl.cgs.rmes.common.Chain arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public CsvPlantExporter() {
    }
}
