/*
 * Stateless bean that runs the operational-losses procedure only when the server configuration
 * flag asks for it; otherwise it records the flag's value in the process-tracker log.
 */
package cl.cgs.engine.ejb.test;

import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.services.ServicesSpPerdidasOperacionales;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class FCStoredProcedureImpl implements FCStoredProcedure {
	@PersistenceContext(unitName = "lib-engine-jpa-PU")
	EntityManager em;
	@EJB
	ServicesSpPerdidasOperacionales spPerdidasOperacionales;

	@EJB
	ConfigurationServerBean configurationServerBean;

	private static final ILogger LOGTRK = new LoggerProcessTracker();

	@Override
	public void callPerdidasOperacionales() {

		boolean neddedLostOpDates = configurationServerBean.isNeddedLostOpDates();

		if (neddedLostOpDates) {
			configurationServerBean.getLostOpDates();
			spPerdidasOperacionales.callPerdidasOperacionales();
		} else {
			// This branch runs only when the flag is false, so the logged value always reads
			// false.
			LOGTRK.info("neddedLostOpDates configurado como: " + neddedLostOpDates);
		}

	}

}
