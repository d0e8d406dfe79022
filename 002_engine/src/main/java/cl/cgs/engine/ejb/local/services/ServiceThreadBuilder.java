/*
 * Builds an unstarted thread that runs each report creator on the same data, one after another.
 * Progress is tracked through ControlProcesoNocturno records created and finished by the injected
 * builder bean. One record covers the whole thread and one covers each creator. The caller must
 * start the returned thread.
 */
package cl.cgs.engine.ejb.local.services;

import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.util.SUtilBuilderControlProcesoNocturno;
import cl.cgs.engine.ejb.util.SUtilException;
import cl.cgs.engine.jpa.ControlProcesoNocturno;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;

import java.time.OffsetDateTime;
import java.util.HashSet;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class ServiceThreadBuilder {

    private final ILogger LOGTrack = new LoggerProcessTracker();

    @EJB
    SUtilBuilderControlProcesoNocturno bcpn;

    /**
     * exceptionDeep bounds the stack trace stored on failure. Creators run in HashSet iteration
     * order, which is unspecified.
     */
    public Thread buildThread(String threadName,
            HashSet<IServiceReportCreator> reportCreators,
            AutomatedReportsBeanServiceData data,
            int exceptionDeep) {

        return new Thread(new Runnable() {

            public void run() {
                // The thread-level record is created before any creator runs and is finished in
                // the finally block whatever happens.
                ControlProcesoNocturno cpn = buildCpn(data, threadName);
                ControlProcesoNocturno cpn2 = null;
                try {
                    for (IServiceReportCreator reportCreator : reportCreators) {
                        OffsetDateTime start = OffsetDateTime.now();
                        LOGTrack.info("Iniciando: " + reportCreator.getServiceName());
                        // Each creator gets its own record, opened before create and finished only
                        // after create returns.
                        cpn2 = buildCpn(data, reportCreator.getServiceName());
                        reportCreator.create(data);
                        bcpn.finishControlProcesoNocturno(cpn2);
                        OffsetDateTime end = OffsetDateTime.now();
                        long time = end.toEpochSecond() - start.toEpochSecond();
                        LOGTrack.info("Finalizando: " + reportCreator.getServiceName() + " (" + time + "s)");
                    }
                } catch (Error | Exception e) {
                    LOGTrack.error(e);
                    cpn.setError(Boolean.TRUE);
                    cpn.setTrace(SUtilException.getStackTrace(e, exceptionDeep));
                    if (cpn2 != null) {
                        cpn2.setError(Boolean.TRUE);
                        cpn2.setTrace(SUtilException.getStackTrace(e, exceptionDeep));
                        bcpn.finishControlProcesoNocturno(cpn2);
                    }
                } finally {
                    bcpn.finishControlProcesoNocturno(cpn);
                }
            }
        });
    }

    /**
     * The record is keyed by plant id, plant nickname and report id, under the supplied thread or
     * service name.
     */
    private ControlProcesoNocturno buildCpn(AutomatedReportsBeanServiceData data, String threadName) {
        Plantas planta = data.getPlanta();
        String nickname = planta.getNickname();
        Integer idPlanta = planta.getIdPlanta();
        Integer idReport = data.getReports().getIdReport();
        return bcpn.CreateControlProcesoNocturno(idPlanta, threadName, idReport, nickname);
    }
}
