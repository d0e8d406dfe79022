/*
 * Computes the running coefficient (coeficiente de marcha) for a list of plants over a time window
 * and stores one temporary indicator row per plant. For each plant id, buildKpi derives a from/to
 * window from the plant's report hour, the configured minute, the current time and the period in
 * hours. It then loads the plant's chain and its run/stop rows to get the nicks. It passes window,
 * nicks and chain to SrvCoefMarcha, which returns a JSON string. That string is saved together
 * with the chain id, period and window.
 */
package cl.cgs.engine.ejb.local.services.coefmarcha;

import cl.cgs.engine.ejb.local.beans.config.ConfCoefMarcha;
import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.beans.config.execeptions.ServerConfigException;
import cl.cgs.engine.ejb.local.interfaces.IRepositorioLocal;
import cl.cgs.engine.ejb.util.SutilRepository;
import cl.cgs.engine.ejb.util.exception.SutilException;
import cl.cgs.engine.jpa.EtlPiRunstop;
import cl.cgs.engine.jpa.IndicatorCmarchaTmp;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.controller.dao.EtlPiRunstopDao;
import cl.cgs.engine.jpa.controller.dao.UtilDao;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.ex.PropagationException;
import cl.cgs.rmes.imported.tupleIO.TupleReaderException;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepository;
import cl.cgs.rmes.properties.Configuration;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class CtrlCoefMarcha {

    private static final ILogger LOG = new LoggerProcessTracker();

    @EJB
    IRepositorioLocal repo;

    @EJB
    UtilDao utilDao;

    @EJB
    private SrvCoefMarcha scm;

    @EJB
    private ConfigurationServerBean csb;

    @EJB
    private ConfCoefMarcha ccm;

    @EJB
    EtlPiRunstopDao etlPiRunstopDao;

    @EJB
    private ConfCoefMarcha confCM;


    /**
     * Period 24 and period 12 give fixed-length windows ending at or after the report hour; any
     * other value ends the window at the current hour with the configured minute.
     */
    public void buildKpi(List<Integer> plantListId, int period) throws SrvCoefMarchaException {
        try {
            Configuration conf = csb.getConfiguration();

            for (Integer id : plantListId) {
                Plantas planta = utilDao.find(Plantas.class, id);

                // Unknown ids are logged and skipped, so the remaining plants are still processed.
                if (planta == null) {
                    LOG.error("No es posible encontrar una planta para el id: " + id);
                    continue;
                }

                //Tiempo desde
                Calendar calendarOriginalFromPlantInBd = Calendar.getInstance();
                //Tiempo hasta
                Calendar calTo = Calendar.getInstance();
                
                // The configured minute replaces the minute of the current time in the end of the
                // window; seconds and milliseconds are cleared so the window starts on a whole
                // minute.
                String minute = confCM.getCoefMarchaMinute();
                
                calTo.set(Calendar.MINUTE, Integer.parseUnsignedInt(minute));
                calTo.set(Calendar.SECOND, 0);
                calTo.set(Calendar.MILLISECOND, 0);

                
                // The report hour must be stored as three colon-separated parts, hours, minutes
                // and seconds, such as 20:00:00; it is applied to today's date.
                String[] horaReporte = planta.getHoraReporte().split(":");
                calendarOriginalFromPlantInBd.set(Calendar.HOUR_OF_DAY, Integer.parseInt(horaReporte[0]));
                calendarOriginalFromPlantInBd.set(Calendar.MINUTE, Integer.parseInt(horaReporte[1]));
                calendarOriginalFromPlantInBd.set(Calendar.SECOND, Integer.parseInt(horaReporte[2]));
                calendarOriginalFromPlantInBd.set(Calendar.MILLISECOND, 0);

                // Comparing the AM/PM halves of the report hour and the end time decides whether
                // the start must move back into the previous day.
                int amPmOriginalFromPlanta = calendarOriginalFromPlantInBd.get(Calendar.AM_PM);
                int amPmTo = calTo.get(Calendar.AM_PM);

                LOG.info("Tiempo calendario calendarOriginalFromPlantInBd " + calendarOriginalFromPlantInBd.getTime());
                LOG.info("Tiempo calendario calTo " + calTo.getTime());

                if (period != 24) {

                    if (amPmTo == amPmOriginalFromPlanta) {

                        // Example with period 12, report hour 20:00:00 and current time 14:xx,
                        // both in PM: the start moves to 08:00 today, and the end is then set to
                        // 20:00 today.
                        if (period == 12) {
                            /**
                             * Si el tiempo hasta y el tiempo desde es igual al DIA
                             */
                            calendarOriginalFromPlantInBd.add(Calendar.HOUR_OF_DAY, -12);
                        } else if (calTo.getTimeInMillis() < calendarOriginalFromPlantInBd.getTimeInMillis()) {
                            /**
                             * Si la hora actual es menor a la hora de
                             * parametraje, entonces la hora desde pasa a ser la
                             * hora de parametraje menos 24[h].
                             */
                            calendarOriginalFromPlantInBd.add(Calendar.HOUR_OF_DAY, -24);
                        }

                    } else {
                        /**
                         * Si la hora actual es menor a la hora de parametraje,
                         * entonces la hora desde pasa a ser la hora de
                         * parametraje menos 24[h].
                         */
                        if (amPmOriginalFromPlanta == Calendar.PM && calTo.getTimeInMillis() < calendarOriginalFromPlantInBd.getTimeInMillis()) {
                            // Example with period 8, current time 09:xx in AM and report hour
                            // 20:00:00 in PM: the end 09:mm is earlier than 20:00, so the start
                            // becomes 20:00 yesterday.
                            calendarOriginalFromPlantInBd.add(Calendar.HOUR_OF_DAY, -24);
                        }
                    }

                    // For period 12 the end is recomputed from the adjusted start, so the window
                    // is always exactly 12 hours regardless of the current time.
                    if (period == 12) {
                        calTo.setTime(calendarOriginalFromPlantInBd.getTime());
                        calTo.add(Calendar.HOUR_OF_DAY, 12);
                    }

                } else {
                    // Example with period 24 and report hour 08:00:00: the window runs from 08:00
                    // yesterday to 08:00 today, whatever the current time.
                    calendarOriginalFromPlantInBd.add(Calendar.HOUR_OF_DAY, -24);
                    calTo.setTime(calendarOriginalFromPlantInBd.getTime());
                    calTo.add(Calendar.HOUR_OF_DAY, 24);
                }

                Date to = calTo.getTime();
                Date from = calendarOriginalFromPlantInBd.getTime();

                LOG.info("Tiempo From: " + from);
                LOG.info("Tiempo To: " + to);

                long toMillis = to.getTime();
                long fromMillis = from.getTime();

                // This can happen for other periods when the report hour equals the end time; the
                // plant is then logged and skipped, so the remaining plants are still processed.
                if ((toMillis - fromMillis) <= 0) {
                    LOG.error("Error en las fechas:");
                    LOG.error("Fecha inicio: " + from);
                    LOG.error("Fecha Término: " + to);
                    continue;
                }

                Chain chain;
                try {
                    chain = repo.openRmesFileAndLoadTuplas(planta);
                } catch (SutilException ex) {
                    // Wrapping into ServerConfigException lets the outer catch turn it into a
                    // SrvCoefMarchaException like the other failures.
                    throw new ServerConfigException(ex.getMessage());
                }

                SutilRepository sutilRepository = new SutilRepository();
                // The plant's stored run/stop rows feed the repository, which supplies the default
                // nick list.
                List<EtlPiRunstop> list = etlPiRunstopDao.findByIdChain(planta.getIdChain().getIdChain());
                IRepository myRepo = sutilRepository.buildReposotory(chain, list);
                List<String> nicks = ccm.findNicks(planta.getNickname());

                // Nicks configured for the plant's nickname take precedence; only when none are
                // configured are all nicks from the repository used.
                if (nicks.isEmpty()) {
                    nicks = myRepo.getNicks();
                }

                // The returned value is a JSON array with one nick/cMarcha pair per nick and is
                // stored as text.
                String buildKpi = scm.buildKpi(from, to, nicks, chain, conf);

                IndicatorCmarchaTmp ict = new IndicatorCmarchaTmp();
                ict.setIdChain(planta.getIdChain().getIdChain());
                ict.setPeriod(period);
                ict.setFechaDesde(from);
                ict.setFechaHasta(to);
                ict.setValue(buildKpi);

                utilDao.persist(ict);

            }

        } catch (TupleReaderException | ParseException | PropagationException | ServerConfigException ex) {
            throw new SrvCoefMarchaException(ex);
        }
    }

}
