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
                properties = new Properties();
                File file = new File(confFilename);
                FileInputStream fis = new FileInputStream(file);
                properties.load(fis);
            } catch (Exception e) {
                LOG.error("Error al cargar "+confFilename+".");
            }
        }
        return properties;
    }
}
