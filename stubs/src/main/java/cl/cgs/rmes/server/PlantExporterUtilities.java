// Stand-in for the core library's PlantExporterUtilities: not written yet (generated skeleton)
package cl.cgs.rmes.server;

public class PlantExporterUtilities {
    public int uploadPlanta(cl.cgs.rmes.storage.RmesProject arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public PlantExporterUtilities(cl.cgs.rmes.common.Workspace arg0, java.lang.ClassLoader arg1, java.lang.Object arg2) {
    }
}
