package cl.cgs.rmesdata.extract.stops;

import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.gui.RMDMainPanel;

/**
 * Tarea que contiene todas las operaciones necesarias para complementar las
 * detenciones desde la fuentes de datos externas.
 * 
 */
public class RMDIFrameComplementStopsTask extends IndeterminateMesTask {

	private final RMDMainPanel panel;
	private final boolean direct;

	public RMDIFrameComplementStopsTask(RMDMainPanel panel, boolean direct) {
		this.panel = panel;
		this.direct = direct;
	}

	@Override
	public void run() {
		panel.complementStopsFromSources(direct);
	}

}
