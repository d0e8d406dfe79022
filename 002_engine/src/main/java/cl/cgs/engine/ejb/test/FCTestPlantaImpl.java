/*
 * Stateless bean that forwards plant deletion straight to the injected IFCPlanta bean, adding no
 * checks or logging of its own.
 */
package cl.cgs.engine.ejb.test;

import cl.cgs.engine.interfaces.IFCPlanta;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class FCTestPlantaImpl implements FCTestPlanta {
	private static final ILogger LOGTRK = new LoggerProcessTracker();

	@EJB
	private IFCPlanta fCPlanta;

	@Override
	public void deletePlantaTest(int idPlanta) {
		fCPlanta.deletePlanta(idPlanta);
	}

}
