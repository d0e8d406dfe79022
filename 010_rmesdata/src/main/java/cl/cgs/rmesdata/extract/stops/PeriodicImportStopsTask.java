package cl.cgs.rmesdata.extract.stops;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.gui.dialog.RMDMainDialog;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Clase que ejecuta tareas periodicamente. Incluye la ejecución de las tareas
 * de adquisición de detenciones (importarDetenciones)
 */
public class PeriodicImportStopsTask extends TimerTask {

    /**
     * Logger de la clase.
     */
    private static final PluginLogger LOG = PluginServices.getLogger(PeriodicImportStopsTask.class);

    /**
     * Timer usado para agendar las tareas.
     */
    private final Timer timer;

    /**
     * Dialogo RMD.
     */
    private final RMDMainDialog mainDialog;

    /**
     * Tiempo (en milisegundos) a esperar entre cada ejecución del loop
     * principal de la tarea Timer.
     */
    public static final int DELAY = 60 * 1000 * Integer.parseInt(RMDPropertiesManager.getValue(0, "AUTOIMPORT_DELAY_MINS"));

    public PeriodicImportStopsTask(Timer timer, RMDMainDialog mainDialog) {
        this.timer = timer;
        this.mainDialog = mainDialog;
    }

    /**
     * Implementando la acción para importar las detenciones desde las fuentes
     * de datos.
     */
    @Override
    public void run() {
        boolean returnedValue = mainDialog.automaticImportStopsFromSources();
        LOG.debug(System.currentTimeMillis() + " Importando automaticamente [" + returnedValue + "]...");
        // Reagendando TimerTask de actualización.
        timer.schedule(new PeriodicImportStopsTask(timer, mainDialog), DELAY);
    }
}
