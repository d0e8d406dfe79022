/*
 * Answers plant reliability and failure-cost queries. Most calls load the plant's chain, with its
 * tuples, through the repository bean on every request; nothing is cached in this bean.
 * Reliability results come from ConfiabilidadCalculator working on the loaded chain; getData asks
 * the ISpRisk bean for the custom KPIs of the requested days. On-demand
 * queries parse a date interval, pick subsystems by nickname and delegate to the ISpRisk bean.
 * Tuple and combined-data requests go straight to the plant bean. Checked failures are logged and
 * turned into a fixed text or an empty string instead of an exception.
 */
package cl.cgs.engine.ejb;

import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.interfaces.IPlantaLocal;
import cl.cgs.engine.ejb.local.interfaces.IRepositorioLocal;
import cl.cgs.engine.ejb.sprisk.interfaces.ISpRisk;
import cl.cgs.engine.ejb.util.SUtilDate;
import cl.cgs.engine.ejb.util.exception.SutilException;
import cl.cgs.engine.jpa.controller.ChainsController;
import cl.cgs.engine.jpa.controller.SubsystemsController;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.calculators.confiabilidad.ConfiabilidadCalculator;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.IntervalFactory;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationException;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.historicCoreImpl.FCCalculatorException;
import cl.cgs.rmes.utilities.date.DateUtilities;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class FCWSSpRiskBean {
	private final static transient ILogger LOG = new LoggerWrapper(
			FCWSSpRiskBean.class);
	@EJB
	private ISpRisk spriskBean;

	@EJB
	private IRepositorioLocal irepositorio;

	@EJB
	private IPlantaLocal iPlantaBean;

	@EJB
	ConfigurationServerBean configurationServerBean;

	@EJB
	private SubsystemsController subsystemsController;
	
	@EJB
	private ChainsController chainsController;

	@EJB
	SUtilDate utilDate;


	public String getHello(String test) {
		return spriskBean.getHello(test);

	}

	/**
	 * Expects "Y-M-D" numeric parts. The month is reduced by one because Calendar months start at
	 * zero, so a month part of 1 becomes Calendar.JANUARY (0). clear() zeroes the time fields
	 * first, so the result is local midnight of that day. Fewer than three parts throws
	 * ArrayIndexOutOfBoundsException; non-numeric parts throw NumberFormatException.
	 */
	public static Date getFormattedDate(String date) {
		String[] fromParts = date.split("-");
		Calendar calF = Calendar.getInstance();
		calF.clear();
		calF.set(Integer.parseInt(fromParts[0]),
				Integer.parseInt(fromParts[1]) - 1,
				Integer.parseInt(fromParts[2]));
		Date fromDate = calF.getTime();
		return fromDate;
	}

	public String getData(int idPlanta, String from, String to) {
		System.out.print("Cargando Chain y tuplas ...");
		try {
			Chain chain = irepositorio.openRmesFileAndLoadTuplas(idPlanta);
			LOG.info("Listo");
			// A malformed from or to throws an unchecked exception here, which the SutilException
			// handler below does not catch.
			Date fromDate = getFormattedDate(from);
			Date toDate = getFormattedDate(to);
			fromDate = DateUtilities.setHourMinutesSecondsMilisToZero(fromDate);
			toDate = DateUtilities.setHourMinutesSecondsMilisToZero(toDate);

			Interval dateInterval = new Interval(fromDate, toDate);

			String string = spriskBean.calculateAndSaveKpi(idPlanta, chain, dateInterval);

			return string;

		} catch (SutilException ex) {
			// Callers get this literal text instead of JSON, so they must check for it before
			// parsing the result.
			LOG.error(ex);
			return "Error de cálculo";
		}
	}


	public String getTuples(int idPlanta, String from, String to) {

		return iPlantaBean.getTuplasJson(idPlanta, from, to);

	}

	public String getAllData(int idPlanta, String from, String to) {

		return iPlantaBean.getAllData(idPlanta, from, to);

	}


	public String getReliability(int idPlanta) {

		System.out.print("Cargando Chain y tuplas ...");
		try {
			Chain chain = irepositorio.openRmesFileAndLoadTuplas(idPlanta);
			LOG.info("Listo");
			String function = ConfiabilidadCalculator.calculateJsonPoints(chain);

			return function;

		} catch (SutilException ex) {
			LOG.error(ex);
			return "Error de cálculo";
		}

	}

	public String getReliabilityArea(int idPlanta, Double x0, Double x1, int n) {
		System.out.print("Cargando Chain y tuplas ...");
		try {
			Chain chain = irepositorio.openRmesFileAndLoadTuplas(idPlanta);

			String area = ConfiabilidadCalculator.calculateArea(chain, x0, x1, n);
			return area;

		} catch (SutilException ex) {
			// Only the loading failure is caught here; the returned string is whatever
			// calculateArea produces from x0, x1 and n.
			LOG.error(ex);
			return "Error de cálculo";
		}

	}

	public String getOnDemandReliability(String idPlanta,
			String fromAsString,
			String toAsString,
			List<String> ssListAsString) {
		try {
			// The dates are parsed before the plant is loaded, so a bad date fails without loading
			// anything. idPlanta must be a decimal integer; otherwise the NumberFormatException
			// from Integer.valueOf escapes the catch.
			Date from = utilDate.parseOnlyDate(fromAsString);
			Date to = utilDate.parseOnlyDate(toAsString);
			IInterval interval = IntervalFactory.create(from, to);

			Chain chain = irepositorio.openRmesFileAndLoadTuplas(Integer.valueOf(idPlanta));

			Subsystem rootSubsystem = chain.getRootSubsystem();
			List<Subsystem> ssList = new ArrayList<Subsystem>();
			List<Subsystem> childrenAll = rootSubsystem.getChildrenAll();
			// Keeps the subsystems from getChildrenAll whose nickname appears in the request, in
			// getChildrenAll order. Unknown names are ignored and repeated names add nothing: a
			// request [A, A, Z] against children A and B gives [A].
			for (Subsystem child : childrenAll) {
				if (ssListAsString.contains(child.getNickname())) {
					ssList.add(child);
				}
			}

			// This path passes the root subsystem and the current server configuration, not the
			// whole chain.
			return spriskBean.getOnDemandReliability(
					configurationServerBean.getConfiguration(),
					rootSubsystem,
					interval,
					ssList);

		} catch (SutilException | ParseException | RmesPropagationException ex) {
			// Any parse, load or propagation failure yields an empty string, unlike the "Error de
			// cálculo" text used by the reliability methods.
			LOG.error(ex);
			return "";
		}
	}

	public String getOnDemandFailureCost(String idPlanta,
			String fromAsString,
			String toAsString,
			List<String> ssListAsString) {
		try {

			// Unlike the reliability query, the chain is loaded before the dates are parsed, so a
			// bad date is only detected after the load.
			Chain chain = irepositorio.openRmesFileAndLoadTuplas(Integer.valueOf(idPlanta));
			Subsystem rootSubsystem = chain.getRootSubsystem();
			Date from = utilDate.parseOnlyDate(fromAsString);
			Date to = utilDate.parseOnlyDate(toAsString);
			IInterval interval = IntervalFactory.create(from, to);

			List<Subsystem> ssList = new ArrayList<Subsystem>();
			List<Subsystem> childrenAll = rootSubsystem.getChildrenAll();
			for (Subsystem child : childrenAll) {
				if (ssListAsString.contains(child.getNickname())) {
					ssList.add(child);
				}
			}

			// The whole chain is passed here, with no server configuration.
			return spriskBean.getOnDemandFailureCost(chain, interval, ssList);

		} catch (SutilException | ParseException | FCCalculatorException ex) {

			LOG.error(ex);
			return "";
		}
	}

}
