/*
 * Waits in the background for every night-process step of a plant and report to finish, then
 * stores one MasterReport row holding the ids the engine produced. persistMasterReport polls
 * ControlProcesoNocturnoDao until the steps are done and passes them through checkIntegrity to
 * find the failed ones. If any step failed, it sends a warning mail through EmailRestInvoker, and
 * in every case it then persists the record through UtilDao. Because the method is @Asynchronous
 * and returns void, the caller gets control back at once and does not receive its exceptions.
 */
package cl.cgs.engine.ejb.local.beans.manager;

import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.manager.rest.EmailRestInvoker;
import cl.cgs.engine.jpa.ControlProcesoNocturno;
import cl.cgs.engine.jpa.MasterReport;
import cl.cgs.engine.jpa.controller.dao.ControlProcesoNocturnoDao;
import cl.cgs.engine.jpa.controller.dao.UtilDao;
import cl.cgs.engine.jpa.controller.dao.exeptions.ControlProcesoNocturnoDaoException;
import cl.cgs.engine.log.LoggerWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.Stateless;

/**
 * Recibe los reportes a almacenar en la tabla Master Report. Este proceso es
 * asincrónico. Revisa en la tabla Control Proceso Nocturno que todos
 * los reportes estén calculados para la planta e id reporte, luego al comprobar
 * esto procede a almacenar el registro en Master Report.
 */
@Stateless
public class ManagerMasterReport {

    private static final LoggerWrapper LOG = new LoggerWrapper(ManagerMasterReport.class);

    @EJB
    ControlProcesoNocturnoDao controlProcesoNocturnoDao;

    @EJB
    UtilDao utilDao;

    /**
     * Comprueba que todos los pasos del proceso nocturno hayan sido calculados.
     * Si todos han terminado se procede a la persistencia de Master Report, con
     * todos los ids obtenidos por ejecución de todos los procesos.
     * Si un proceso tiene el valor de error se envía un mail de aviso
     * indicando la planta cuyo cálculo ha fallado.
     * @param data contiene todos Ids obtenidos a través de los pasos del motor
     * @throws ControlProcesoNocturnoDaoException si falla la consulta del control del proceso nocturno
     * @throws InterruptedException si se interrumpe la espera
     */
    @Asynchronous
    public void persistMasterReport(AutomatedReportsBeanServiceData data) throws ControlProcesoNocturnoDaoException, InterruptedException {
        Integer idPlanta = data.getPlanta().getIdPlanta();
        Integer idReport = data.getReports().getIdReport();

        // Loops with no retry limit, checking once a minute, so this thread stays blocked until
        // isFinished returns true. An interrupt ends the method with InterruptedException, and
        // then nothing is persisted.
        while (!controlProcesoNocturnoDao.isFinished(idPlanta, idReport)) {
            LOG.debug("Esperando 60 segundos para comprobar finalización del proceso");
            // 1000 * 60 milliseconds gives 60 000 ms, one minute between checks.
            Thread.sleep(1000 * 60);
        }
        // The steps are loaded only after isFinished succeeds, so checkIntegrity sees their final
        // error flags.
        List<ControlProcesoNocturno> checkIntegrity = checkIntegrity(controlProcesoNocturnoDao.findByIdPlantaAndIdReport(idPlanta, idReport));
        // Failed steps only trigger the warning mail, and the MasterReport below is persisted
        // whether or not errors were found.
        if (!checkIntegrity.isEmpty()) {
            try {
                String nickName = data.getPlanta().getNickname();
                LOG.info("Se detectan errores en el cálculo para planta: " + nickName + "  ... enviando mail");
                EmailRestInvoker eri = new EmailRestInvoker();
                eri.callMainWarning(nickName);
                LOG.info("Mail enviado");
            } catch (IOException ex) {
                LOG.error(ex);
            }
        }
        // Each value is copied from data as it is. getPlanta, getReports, getIntv and
        // getReportMain are dereferenced, so a null among them throws before anything is
        // persisted.
        MasterReport masterReport = new MasterReport();
        masterReport.setDesde(data.getIntv().getFromAsDate());
        masterReport.setGeneratedDate(new Date());
        masterReport.setHasta(data.getIntv().getToAsDate());
        masterReport.setHoraReporte(data.getPlanta().getHoraReporte());
        masterReport.setIdClusterReportDay(data.getIdClusterDay());
        masterReport.setIdClusterReportMonth(data.getIdClusterMonth());
        masterReport.setIdClusterReportMtd(data.getIdClusterMtd());
        masterReport.setIdClusterReportWeek(data.getIdClusterWeek());
        masterReport.setIdClusterReportYtd(data.getIdClusterYtd());
        masterReport.setIdReport(data.getReports().getIdReport());
        masterReport.setIdReportFmMonth(data.getIdReportFmMonth());
        masterReport.setIdReportFmWeek(data.getIdReportFmWeek());
        masterReport.setIdReportJkMonth(data.getIdReportJkMonth());
        masterReport.setIdReportJkWeek(data.getIdReportJkWeek());
        masterReport.setIdReportOeeMonth(data.getIdReportOeeMonth());
        masterReport.setIdReportOeeWeek(data.getIdReportOeeWeek());
        masterReport.setIdSir(data.getIdSir());
        masterReport.setIdReportRendimiento(data.getIdReportRendimiento());
        masterReport.setReportMainId(data.getReportMain().getId());
        // Records the JVM's default time zone ID at the moment the row is built.
        masterReport.setTimezone(Calendar.getInstance().getTimeZone().getID());
        utilDao.persist(masterReport);
        LOG.debug("MasterReport Persistido");
    }

    /**
     * Comprobación de integridad. Si todos los pasos del proceso nocturno se 
     * calcularon sin problemas entonces la lista retornada estará vacia.
     * @param cpnList Lista con todos los pasos del proceso nocturno
     * @return una lista con los errores encontrados al calcular el proceso nocturno. 
     */
    private List<ControlProcesoNocturno> checkIntegrity(List<ControlProcesoNocturno> cpnList) {
        // Builds a new list of only the steps whose error flag is set. An empty input yields an
        // empty list, which the caller reads as no failures.
        List<ControlProcesoNocturno> integrityList = new ArrayList<ControlProcesoNocturno>();

        for (ControlProcesoNocturno cpn : cpnList) {
            if (cpn.getError()) {
                integrityList.add(cpn);
            }
        }
        return integrityList;
    }
}
