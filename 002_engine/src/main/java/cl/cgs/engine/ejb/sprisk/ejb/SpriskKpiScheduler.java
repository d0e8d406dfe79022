/*
 * Runs every day at 17:00 and, for each plant that has a SPRISK report configuration, loads the
 * plant's chain, computes reliability and failure-cost reports over the last 6, 12 and 24 months,
 * and stores them. The private createReport(Chain, Date, Date) asks the ISpRisk bean for a JSON
 * report that covers every subsystem under the root. persistReport splits that JSON into one
 * SpriskReportData row per subsystem nick and frequency. It then stamps the plant's
 * SpriskReportInfo with the run's start date and its elapsed seconds. All three reports for a
 * plant are computed before any of them is saved.
 */
package cl.cgs.engine.ejb.sprisk.ejb;

import cl.cgs.engine.ejb.FCWebServiceBean;
import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.interfaces.IRepositorioLocal;
import cl.cgs.engine.ejb.sprisk.interfaces.ISpRisk;
import cl.cgs.engine.ejb.util.SUtilDate;
import cl.cgs.engine.ejb.util.exception.SutilException;
import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.SpriskReportData;
import cl.cgs.engine.jpa.SpriskReportInfo;
import cl.cgs.engine.jpa.Subsystems;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.IntervalFactory;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationException;
import cl.cgs.rmes.historicCoreImpl.FCCalculatorException;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Schedule;
import javax.ejb.Stateless;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Genera y persiste los reportes SPRISK de confiabilidad y costo de falla
 *
 */
@LocalBean
@Stateless
public class SpriskKpiScheduler {

    @EJB
    SUtilDate utilDate;
    @EJB
    ConfigurationServerBean configurationServerBean;
    @EJB
    private IRepositorioLocal irepositorio;
    @EJB
    FcRmesEngineJpaControllerLocal rmesEngineJpaControllerLocal;
    @EJB
    ISpRisk spriskBean;
    
    private static final transient ILogger LOG = new LoggerWrapper(FCWebServiceBean.class);

    public void test (){
       LOG.debug("Testing SpriskKpiScheduler");
    }

    /**
     * Non-persistent EJB timer: it fires once a day at 17:00 server time and is not kept across
     * server restarts, so a run missed while the server is down is not made up later.
     */
    @Schedule(minute = "00", hour = "17", persistent = false)
    public void createReport() {

        LOG.info("Generando reporte SPRISK: " + new Date().toString());
        List<SpriskReportInfo> spriskReportConfigurationFindAll = rmesEngineJpaControllerLocal.spriskReportInfoFindAll();

        for (SpriskReportInfo reportConfiguration : spriskReportConfigurationFindAll) {
            int idPlanta = reportConfiguration.getIdPlanta();

            // Obtengo la Cadena desde el Repositorio
            Date generationDate = new Date();
            Chain chain = null;
            try {
                chain = irepositorio.openRmesFileAndLoadTuplas(idPlanta);
            } catch (SutilException ex) {
                java.util.logging.Logger.getLogger(SpriskKpiScheduler.class.getName()).log(Level.SEVERE, null, ex);
                // This continue skips only this plant, so plants later in the list are still
                // processed in this run.
                continue;
            }

            // Calculo de Fecha desde y hasta
            Date to = utilDate.getToday(0, 0, 0);
            Date from6 = utilDate.getDateXMonthsFromDate(to, -6);
            Date from12 = utilDate.getDateXMonthsFromDate(to, -12);
            Date from24 = utilDate.getDateXMonthsFromDate(to, -24);

            // All three reports are computed before any is persisted, so a failure in any window
            // saves none of them for this plant; the exception is logged and the loop moves on to
            // the next plant.
            try {
                // Genero los datos
                String report6 = createReport(chain, from6, to);
                String report12 = createReport(chain, from12, to);
                String report24 = createReport(chain, from24, to);

                // Persistir Datos  
                persistReport(idPlanta, generationDate, report6, 6);
                persistReport(idPlanta, generationDate, report12, 12);
                persistReport(idPlanta, generationDate, report24, 24);
            } catch (RmesPropagationException | FCCalculatorException ex) {
                LOG.error(ex);
            }
        }
    }

    /**
     * Overloads the scheduled method by parameter list. It builds one interval from `from` to `to`
     * and passes the current server configuration, the chain and every descendant of the root
     * subsystem to ISpRisk. It returns that JSON string unchanged and lets calculation exceptions
     * propagate.
     */
    private String createReport(Chain chain, Date from, Date to) throws RmesPropagationException, FCCalculatorException {
        Subsystem rootSubsystem = chain.getRootSubsystem();
        List<Subsystem> childrenAll = rootSubsystem.getChildrenAll();
         // Convertir Fechas a Interval
            IInterval interval = IntervalFactory.create(from, to);
            return spriskBean.getOnDemandReliabilityAndFailureCost(configurationServerBean.getConfiguration(), chain, interval, childrenAll);
        
    }

    // Persistir Reporte  
    private void persistReport(int idPlanta, Date generationDate, String jsonReport, int frecuency) {

        try {

            JSONParser parser = new JSONParser();
            JSONObject jsonObject = new JSONObject();
            jsonObject = (JSONObject) parser.parse(jsonReport);
            JSONArray reliabilityDataArray = (JSONArray) jsonObject.get("reliabilityData");
            JSONArray failureCostDataArray = (JSONArray) jsonObject.get("failureCostData");

            // This RuntimeException is not caught by the ParseException handler below, so it ends
            // the whole scheduled run; as a system exception in a stateless bean, it also makes
            // the container roll back the transaction.
            if (reliabilityDataArray.size() != failureCostDataArray.size()) {
                LOG.error("Los arreglos de datos no pueden ser de diferente tamaño");
                throw new RuntimeException();
            }
            Iterator iteratorReliabilityData = reliabilityDataArray.iterator();
            Iterator iteratorFailureCostData = failureCostDataArray.iterator();

            Chains chains = rmesEngineJpaControllerLocal.chainsFind(idPlanta);

            // Se guardan los datos subsistema por subsistema
            while (iteratorReliabilityData.hasNext()) {
                JSONObject reliabilityData = new JSONObject();
                JSONObject failureCostData = new JSONObject();
                JSONObject spriskData = new JSONObject();
                reliabilityData = (JSONObject) iteratorReliabilityData.next();
                failureCostData = (JSONObject) iteratorFailureCostData.next();
                String nick = (String) reliabilityData.get("nick");
                spriskData.put("reliabilityData", reliabilityData);
                spriskData.put("failureCostData", failureCostData);
                // Works as an upsert keyed by plant, nick and frequency: an existing row is
                // overwritten with fresh data, otherwise a new row is created, so repeated runs
                // replace rows instead of duplicating them.
                SpriskReportData reportData = rmesEngineJpaControllerLocal.SpRiskReportDataFindByIdPlanta(idPlanta, nick, frecuency);
                if (reportData == null) {
                    // Por Crear
                    reportData = new SpriskReportData();
                    reportData.setIdPlanta(idPlanta);
                    reportData.setFrecuency(frecuency);
                }
                reportData.setNick(nick);
                Subsystems subsystems = rmesEngineJpaControllerLocal.subsystemsFindByNickAndChain(chains, nick);
                reportData.setIdSubsystem(subsystems.getIdSubsystem());
                // The stored value wraps both entries under their source keys, as
                // {"reliabilityData":{...},"failureCostData":{...}}.
                reportData.setData(spriskData.toJSONString());
                rmesEngineJpaControllerLocal.persist(reportData);
            }

            // now is read after all subsystem rows for this frequency are saved. Because the 6, 12
            // and 24 month calls share one generationDate and each overwrites the plant's info,
            // the value that stays is measured at the end of the 24-month save. Example: a start
            // of 17:00:00.000 and a now of 17:02:05.500 give 125500 ms / 1000 = 125 by integer
            // division, stored as 125.0.
            Date now = new Date();
          //Actualizar data de reporte general.

          SpriskReportInfo reportInfo = rmesEngineJpaControllerLocal.spriskReportInfoFindByIdPlanta(idPlanta);
            reportInfo.setGenerationDate(generationDate);
            Long timeElapsed = (now.getTime() - generationDate.getTime()) / 1000;
            reportInfo.setGenerationTime(timeElapsed.doubleValue());
            rmesEngineJpaControllerLocal.persist(reportInfo);

        } catch (ParseException ex) {
            LOG.error(ex);
        }

    }

}
