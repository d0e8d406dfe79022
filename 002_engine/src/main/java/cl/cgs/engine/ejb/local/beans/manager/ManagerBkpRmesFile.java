/*
 * Backs up one plant's rmes file by building its path from the plant id and the file name stored
 * on the plant, then handing both to SUtilBkpRmesFile.bkpRmesFile.
 */
package cl.cgs.engine.ejb.local.beans.manager;

import cl.cgs.engine.ejb.util.SUtilBkpRmesFile;
import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.log.LoggerWrapper;

import java.io.File;

public class ManagerBkpRmesFile {

    private static final LoggerWrapper LOG = new LoggerWrapper(ManagerBkpRmesFile.class);

    public static void doBkp(Plantas planta) {
        String nombreRmesFile = planta.getNombreRmesFile();
        // The path is relative to the process working directory, so plant id 7 resolves to
        // ../../server/7.
        File dirParent = new File("../../server/" + planta.getIdPlanta());
        File rmesFile = new File(dirParent, nombreRmesFile);
        try {
            SUtilBkpRmesFile.bkpRmesFile(planta, rmesFile);
            LOG.info("Respaldo de la planta " + planta.getNickname() + " realizado en :" + rmesFile.getAbsolutePath());
        } catch (EngineRuntimeException ex) {
            LOG.error("No fue posible realizar la copia de respaldo", ex);
        }
    }

}
