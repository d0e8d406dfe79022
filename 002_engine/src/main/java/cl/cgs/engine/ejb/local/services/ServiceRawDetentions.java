/*
 * Builds a raw detention report for one interval. It persists a RawReports header and then one
 * RawIndicator per subsystem. The indicator value is the total hours of MC-type tuples that start
 * inside the interval. The header is persisted first so every indicator can reference it. The
 * final tuple of each subsystem is clipped to the interval end by correctDate before its duration
 * is added.
 */
package cl.cgs.engine.ejb.local.services;

import cl.cgs.engine.ejb.local.beans.reportdata.ReportDataRawDetention;
import cl.cgs.engine.jpa.RawIndicator;
import cl.cgs.engine.jpa.RawReports;
import cl.cgs.engine.jpa.Subsystems;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.IntervalFactory;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.imported.Tuple;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class ServiceRawDetentions {

    private final ILogger LOGTrack = new LoggerProcessTracker();
    private static final ILogger LOG = new LoggerWrapper(ServiceRawDetentions.class);

    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    public void calculateAndSaveDetentions(ReportDataRawDetention dataRawDetention) {
        LOGTrack.info("Iniciando calculateAndSaveDetentions");
        LOG.info("ServiceRawDetentions -> calculateAndSaveDetentions: iniciando");
        // Each key is the JPA entity stored on the indicator row, and each value is the
        // calculator-side subsystem that supplies the tuples.
        Map<Subsystems, Subsystem> ssMap = dataRawDetention.getSsMap();
        Set<Map.Entry<Subsystems, Subsystem>> entrySet = ssMap.entrySet();
        IInterval interval = dataRawDetention.getInterval();
        // A fresh formatter per call keeps it unshared, since SimpleDateFormat is not thread-safe;
        // it renders the desde and hasta strings of each indicator.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        RawReports rawReport = new RawReports();
        rawReport.setAutomatico(dataRawDetention.isAutomatic());
        rawReport.setDesde(interval.getFromAsDate());
        rawReport.setGeneratedDate(new Date());
        rawReport.setHasta(interval.getToAsDate());
        rawReport.setIdChain(dataRawDetention.getPlanta().getIdChain());

        rawReport.setIdChain(dataRawDetention.getPlanta().getIdChain());

        // The header is persisted before the loop so indicators can point to it, and it is stored
        // even when no subsystem yields a row.
        fcRmesEngineJpaControllerLocal.persist(rawReport);

        for (Map.Entry<Subsystems, Subsystem> entry : entrySet) {
            Subsystem ss = entry.getValue();
            List<Tuple> tuples = ss.getTuples();
            if (tuples != null) {
                Iterator<Tuple> iterator = tuples.iterator();
                // The accumulator restarts at zero for every subsystem.
                double mcAcumTime = 0;
                while (iterator.hasNext()) {
                    Tuple next = iterator.next();
                    // Only MC tuples whose start lies inside the interval count. A tuple starting
                    // before the interval is skipped entirely, even if it overlaps the interval.
                    if (next.getMesTupleType().isMc() && interval.contains(next.getFrom())) {
                        // Tuples before the last are added with their full duration.
                        if (iterator.hasNext()) {
                            mcAcumTime += next.getDurInHours();
                        } else {
                            // the last tuple is cut at the end of the interval
                            Date correctDateTupleTo = correctDate(interval.getToAsDate(), next.getToAsDate());
                            // Example: the interval ends at 10:00 and the last tuple runs
                            // 09:00–12:00, so its end is clipped to 10:00 and 1 hour is added
                            // instead of 3.
                            IInterval lastInterval = IntervalFactory.create(next.getFromAsDate(), correctDateTupleTo);
                            double durInHours = lastInterval.getDurInHours();
                            mcAcumTime += durInHours;
                        }
                    }
                }
                String desde = formatter.format(interval.getFromAsDate());
                String hasta = formatter.format(interval.getToAsDate());
                RawIndicator rawIndicator = new RawIndicator();
                rawIndicator.setDesde(desde);
                rawIndicator.setHasta(hasta);
                rawIndicator.setIdIndicatorType(dataRawDetention.getIndicatorsType());
                rawIndicator.setIdMetrica(dataRawDetention.getMetrica());
                rawIndicator.setIdRawReport(rawReport);
                rawIndicator.setIdSubsystem(entry.getKey());
                // Stored via Double.toString, so a subsystem with tuples but no qualifying MC time
                // gets "0.0".
                rawIndicator.setIndicatorValue(Double.toString(mcAcumTime));
                fcRmesEngineJpaControllerLocal.persist(rawIndicator);
            } else {
                // A null tuple list produces no indicator row at all, whereas an empty list
                // produces a row with "0.0".
                LOGTrack.info("Sin tuplas para: " + ss.getNickname());
            }
        }
        LOG.info("ServiceRawDetentions -> calculateAndSaveDetentions: Finalizando");
        LOGTrack.info("Finalizando calculateAndSaveDetentions");
    }

    /**
     * Returns the earlier of the two dates. If timeToCorrect falls after baseTime, the sum
     * timeTuple + (time - timeTuple) equals baseTime, giving a new Date at baseTime. Otherwise the
     * original object is returned unchanged.
     */
    private Date correctDate(Date baseTime, Date timeToCorrect) {
        long time = baseTime.getTime();
        long timeTuple = timeToCorrect.getTime();
        long timeTotal = time - timeTuple;
        if (timeTotal < 0) {
            long timeCortrected = timeTuple + timeTotal;
            timeToCorrect = new Date(timeCortrected);
        }
        return timeToCorrect;

    }
}
