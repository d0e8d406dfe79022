/*
 * Copies a plant's rmes file into a backup folder named after the plant id, wrapping any copy
 * failure in an EngineRuntimeException.
 */
package cl.cgs.engine.ejb.util;

import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.engine.jpa.Plantas;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class SUtilBkpRmesFile {

       
    public static void bkpRmesFile(Plantas planta,File rmesFile) throws EngineRuntimeException{
        // Relative path, so it resolves against the working directory of the server process; mkdir
        // creates only the last level.
        String path = "../../server/bkps";
        
        File bkpDir = new File(path);
        if (!bkpDir.exists()){
            bkpDir.mkdir();
        }
        
        File bkpFile = new File(bkpDir +"/"+ planta.getIdPlanta() +"/"+ rmesFile.getName());
        try {
            FileUtils.copyFile(rmesFile, bkpFile);
        } catch (IOException ex) {
            
            throw new EngineRuntimeException(ex);
        }
        
    }
    
    
}
