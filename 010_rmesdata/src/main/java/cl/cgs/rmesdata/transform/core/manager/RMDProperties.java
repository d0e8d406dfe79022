/*
 * Loads conf/rmesdata.properties, resolved against the working directory, on first use and keeps
 * it in a static field for later calls.
 */
package cl.cgs.rmesdata.transform.core.manager;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class RMDProperties {
    private static final PluginLogger LOG = PluginServices.getLogger(RMDProperties.class);

    private static Properties properties = null;

    /**
     * Obtiene las propiedades de configuración de RMESdata, cargándolas
     * desde el archivo de configuración la primera vez.
     *
     * @return
     */
    public static Properties getProperties(){
        if(properties==null){
            String confFilename = "conf/rmesdata.properties";
            LOG.info("Cargando configuracion RMESdata: "+confFilename);
            try {
                Properties loaded = new Properties();
                File file = new File(confFilename);
                try (FileInputStream fis = new FileInputStream(file)) {
                    loaded.load(fis);
                }
                // Set only after a full load, so a failed attempt leaves the field null and the
                // next call tries again.
                properties = loaded;
            } catch (Exception e) {
                LOG.error("Error al cargar "+confFilename+": "+e);
                // On failure the caller gets a new empty Properties, which is not cached.
                return new Properties();
            }
        }
        return properties;
    }
}
