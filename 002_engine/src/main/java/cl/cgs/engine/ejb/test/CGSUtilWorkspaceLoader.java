/*
 * Standalone loader that opens a test plant workspace for a given configuration flavor and reports
 * how much JVM memory the load takes. getWorkspace installs the flavor's configuration into the
 * shared Configuration instance before it reads the workspace, so later code in the same JVM sees
 * that configuration. main configures log4j, samples the Runtime memory figures, loads one plant,
 * then logs the figures again together with their differences. Every path is relative and resolves
 * against the process working directory.
 */
package cl.cgs.engine.ejb.test;

import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Workspace;
import cl.cgs.rmes.main.core.Flavor;
import cl.cgs.rmes.main.storage.RMESOpenFileException;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmes.storage.StorageManagerException;
import cl.cgs.rmes.utilities.RmesTestUtils;
import cl.cgs.rmes.utilities.conf.ConfigurationFactory;
import cl.cgs.util.CGSUtilConsoleColors;

import java.io.File;

import org.apache.log4j.PropertyConfigurator;

public class CGSUtilWorkspaceLoader {

	private static final transient ILogger LOG = new LoggerWrapper(
			CGSUtilWorkspaceLoader.class);
        
        /**
         * Returns null when the workspace cannot be opened; the error is logged, not rethrown, so
         * callers must check the result before using it.
         */
        public static Workspace getWorkspace (String namePlant, Flavor flavor){
            
            Workspace ws = null;
            
            Configuration conf = ConfigurationFactory.load(flavor);
            
            // Updating the shared Configuration instance affects every later user of it in this
            // JVM, not just this call, and happens before the workspace is opened.
            Configuration.getInstance().update(conf);
            LOG.info(CGSUtilConsoleColors.CYAN_BACKGROUND + "Inicio carga de archivo de configuración " + flavor.getShortName() + CGSUtilConsoleColors.RESET);
            // Cargando workspace con storage
            try {
                // This path is resolved against the working directory, so the load works only when
                // the process starts three levels below the directory that holds rmes.
                File dirParent = new File("../../../rmes/testing/server");
				
                ws = RmesTestUtils.loadTestWorkspaceNewStorageFormat(dirParent, namePlant);

                 
                 String nickname = ws.getChain().getRootSubsystem().getNickname();
                 LOG.info(CGSUtilConsoleColors.CYAN_BACKGROUND + "Planta Cargada: " +nickname + CGSUtilConsoleColors.RESET);
                 
            } catch (RMESOpenFileException | StorageManagerException ex) {
                LOG.error(ex);
            }
            return ws ;
        }
	
	public static	void main (String [] args){
	 PropertyConfigurator.configure("../../../rmes/home/log4j.properties");
            String namePlant = "CARGUIO_0";// dirParent="../../../rmes/testing/server"
            
            long freeMemory = Runtime.getRuntime().freeMemory();
            long maxMemory = Runtime.getRuntime().maxMemory();
            long totalMemory = Runtime.getRuntime().totalMemory();
            // Used heap is the reserved heap minus its free part; for example, a totalMemory of
            // 268435456 bytes with a freeMemory of 209715200 bytes gives 58720256 bytes used.
            // maxMemory is the heap ceiling.
            long usedMemory = totalMemory - freeMemory ;
            
             LOG.info(CGSUtilConsoleColors.CYAN_BACKGROUND + "freeMemory: " + freeMemory + CGSUtilConsoleColors.RESET);
             LOG.info(CGSUtilConsoleColors.CYAN_BACKGROUND + "maxMemory: " + maxMemory + CGSUtilConsoleColors.RESET);
              LOG.info(CGSUtilConsoleColors.CYAN_BACKGROUND + "totalMemory: " + totalMemory + CGSUtilConsoleColors.RESET);
              LOG.info(CGSUtilConsoleColors.CYAN_BACKGROUND + "usedMemory: " + usedMemory + CGSUtilConsoleColors.RESET);
            
            
            getWorkspace(namePlant, Flavor.Collahuasi);
             long freeMemory2 = Runtime.getRuntime().freeMemory();
            long maxMemory2 = Runtime.getRuntime().maxMemory();
            long totalMemory2 = Runtime.getRuntime().totalMemory();
            long usedMemory2 = totalMemory2 - freeMemory2 ;
            
             LOG.info(CGSUtilConsoleColors.GREEN_BACKGROUND + "freeMemory2: " + freeMemory2 + CGSUtilConsoleColors.RESET);
             LOG.info(CGSUtilConsoleColors.GREEN_BACKGROUND + "maxMemory2: " + maxMemory2 + CGSUtilConsoleColors.RESET);
              LOG.info(CGSUtilConsoleColors.GREEN_BACKGROUND + "totalMemory2: " + totalMemory2 + CGSUtilConsoleColors.RESET);
              LOG.info(CGSUtilConsoleColors.GREEN_BACKGROUND + "usedMemory2: " + usedMemory2 + CGSUtilConsoleColors.RESET);
              
              
              
              // Each difference is the second sample minus the first; a garbage collection during
              // the load can make freeMemoryDiff positive and usedMemoryDiff smaller than the
              // workspace's real footprint.
              long freeMemoryDiff = freeMemory2 - freeMemory;
              long maxMemoryDiff = maxMemory2 - maxMemory;
              long totalMemoryDiff = totalMemory2 - totalMemory;
              long usedMemoryDiff = usedMemory2 - usedMemory;
              
              LOG.info(CGSUtilConsoleColors.GREEN + "freeMemoryDiff: " + freeMemoryDiff + CGSUtilConsoleColors.RESET);
              LOG.info(CGSUtilConsoleColors.GREEN + "maxMemoryDiff: " + maxMemoryDiff + CGSUtilConsoleColors.RESET);
              LOG.info(CGSUtilConsoleColors.GREEN + "totalMemoryDiff: " + totalMemoryDiff + CGSUtilConsoleColors.RESET);
              LOG.info(CGSUtilConsoleColors.GREEN + "usedMemoryDiff: " + usedMemoryDiff + CGSUtilConsoleColors.RESET);
              
    
   }
	
	

}
