/*
 * Runs the impact report propagation for one subsystem and interval, then stores its two result
 * sets and a header row that links them. persistData gets per-node results for the DT and FM
 * processors from ImpactReportPropagateAndProcess. For each processor it persists one report type
 * row, with the processor row looked up by its enum id, and writes that processor's key/value
 * pairs as data rows through persistSistemicImpactReportData. A SistemicImpactReport row then ties
 * both type rows to the subsystem, chain and interval, and its id is handed back through the
 * caller's data object.
 */
package cl.cgs.engine.ejb.local.beans;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.util.SUtilEnumSirp;
import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.SistemicImpactReport;
import cl.cgs.engine.jpa.SistemicImpactReportData;
import cl.cgs.engine.jpa.SistemicImpactReportProcessor;
import cl.cgs.engine.jpa.SistemicImpactReportType;
import cl.cgs.engine.jpa.Subsystems;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCore.interfacesRf.MesTupleType;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationException;
import cl.cgs.rmes.main.hidden.impactreportpropagation.ImpactReportData;
import cl.cgs.rmes.main.hidden.impactreportpropagation.ImpactReportPropagateAndProcess;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.hibernate.Session;

/**
 * Stateless, so nothing carries over between calls; each call works only with its arguments and
 * the injected controller, configuration bean and entity manager.
 */
@Stateless
@LocalBean
public class SistemicImpactreportLocalBean {
    
     private final static ILogger LOG = new LoggerWrapper(SistemicImpactreportLocalBean.class);

    @EJB
    ConfigurationServerBean csb;

    
    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    
     /**
      * Writes in a fixed order: DT type, DT data, FM type, flush and clear, FM data, then the
      * report row. Both type rows exist before the report row that points at them.
      */
     public void persistData(CalculatorCache calculatorCache, IMesNode selectedSubsystem, Chains chains, IInterval interval, List<IInterval> intervalList, Map<MesTupleType, Boolean> mttToSelected, boolean automatic, AutomatedReportsBeanServiceData data) throws RmesPropagationException {
        ImpactReportPropagateAndProcess reportPropagateAndProcess = new ImpactReportPropagateAndProcess();
        // Propagation gets the server configuration from csb. The two maps below are read from the
        // propagator after this call.
        reportPropagateAndProcess.propagateProcessors(csb.getConfiguration(), selectedSubsystem, interval, intervalList, mttToSelected);
        Map<IMesNode, ImpactReportData> processorTypesData = reportPropagateAndProcess.getProcessorTypesData();
        Map<IMesNode, ImpactReportData> processorFmData = reportPropagateAndProcess.getProcessorFmData();
        
        
         // El tipo sistemic impact report 
            SistemicImpactReportType sistemicImpactReportType = new SistemicImpactReportType();
            sistemicImpactReportType.setSirtCreationDate(new Date());

            // The DT processor row is looked up by the id carried by SUtilEnumSirp.DT. The FM
            // branch below does the same with SUtilEnumSirp.FM.
            SistemicImpactReportProcessor sistemicImpactReportProcessorType = fcRmesEngineJpaControllerLocal.findSistemicImpactReportProcessorById(SUtilEnumSirp.DT.getId());
            sistemicImpactReportType.setSirtSirpId(sistemicImpactReportProcessorType);

            // The type row is persisted before its data rows, which point back to it through
            // setSirdSirtId.
            fcRmesEngineJpaControllerLocal.persist(sistemicImpactReportType);
            
             // DT data rows are batch-persisted here, before the session flush below. FM data rows
             // are written after it.
             persistSistemicImpactReportData(calculatorCache, sistemicImpactReportType, processorTypesData);
            
            
            // FM
             SistemicImpactReportType sistemicImpactReportTypeFM = new SistemicImpactReportType();
             sistemicImpactReportTypeFM.setSirtCreationDate(new Date());
             SistemicImpactReportProcessor sistemicImpactReportProcessorFM = fcRmesEngineJpaControllerLocal.findSistemicImpactReportProcessorById(SUtilEnumSirp.FM.getId());
             sistemicImpactReportTypeFM.setSirtSirpId(sistemicImpactReportProcessorFM);

             fcRmesEngineJpaControllerLocal.persist(sistemicImpactReportTypeFM);

           // Hibernate's flush sends the pending inserts, including both type rows, to the
           // database. clear then detaches every entity the session holds, so the FM data batch
           // starts with an empty persistence context.
           Session session = em.unwrap(Session.class);
           session.flush();
           session.clear();
             
          persistSistemicImpactReportData(calculatorCache, sistemicImpactReportTypeFM, processorFmData);
               
          SistemicImpactReport sistemicImpactReport = new SistemicImpactReport();
          sistemicImpactReport.setSirSirtIdType(sistemicImpactReportType);
          sistemicImpactReport.setSirSirtIdFm(sistemicImpactReportTypeFM);
          sistemicImpactReport.setSirAutomatic(automatic);
          sistemicImpactReport.setSirCreationDate(new Date());
          // The report's range is the single interval argument. intervalList is used only by the
          // propagation above.
          sistemicImpactReport.setSirFrom(interval.getFromAsDate());
          sistemicImpactReport.setSirTo(interval.getToAsDate());
          // The subsystem entity is resolved by nickname through the calculator cache, the same
          // way the data rows resolve theirs.
          Subsystems subsystemJpa = calculatorCache.getSubsystemByNick(selectedSubsystem.getNickname());
          sistemicImpactReport.setSirIdSubsystem(subsystemJpa);
          sistemicImpactReport.setSirIdChain(chains);
          fcRmesEngineJpaControllerLocal.persist(sistemicImpactReport);
          // The report's id is read after persist and stored in the caller's
          // AutomatedReportsBeanServiceData, which is how the caller learns which report was
          // created.
          data.setIdSir(sistemicImpactReport.getSirId());
    }
 
    /**
     * Flattens the per-node results into one data row per key per node, all linked to the given
     * type row. Rows are collected in a list and handed to the controller in one batch call at the
     * end, so an empty map produces an empty batch.
     */
    private void persistSistemicImpactReportData(CalculatorCache calculatorCache, SistemicImpactReportType sirdSirtId, Map<IMesNode, ImpactReportData> processorData) {
 
           List<SistemicImpactReportData> sistemicImpactReportDataList = new ArrayList<>();
           String key;
           Double value;
           String nickName;
           
           // Interval bounds are written as day-month-year with two-digit day and month and a
           // four-digit year. The pattern carries no time of day.
           SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
           
        for (Map.Entry<IMesNode, ImpactReportData> processorEntry : processorData.entrySet()) {

            ImpactReportData processorTypeReportData = processorEntry.getValue();
              // The month map uses the same string keys as getMap, so each key's monthly breakdown
              // is fetched by name below.
              Map<String, Map<IInterval, Double>> intervalMonthMap = processorEntry.getValue().getIntervalMonthMap();
              
             Map<String, Double> processorTypeMap =  processorTypeReportData.getMap();
            for (Map.Entry<String, Double> entry : processorTypeMap.entrySet()) { 

                 key = entry.getKey();
                 value = entry.getValue();
                 
                Map<IInterval, Double> intervalMonthMapValues = intervalMonthMap.get(key);
                // Stays empty when the key has no monthly breakdown, and is stored as an empty
                // string in that case.
                String intervalsMonthData = "";
                
                if(intervalMonthMapValues!=null){
                    Set<IInterval> keySetMonthValues = intervalMonthMapValues.keySet();
                    for (IInterval interval : keySetMonthValues) {
                       Double intervalValue =  intervalMonthMapValues.get(interval);
                       Date fromAsDate = interval.getFromAsDate();
                       String fromAsString = dateFormat.format(fromAsDate);
                       Date toAsDate = interval.getToAsDate();
                       String toAsString = dateFormat.format(toAsDate);
                       // Each interval adds from|to|value followed by a semicolon. For example,
                       // two months with values 5.0 and 2.5 give "from1|to1|5.0;from2|to2|2.5;".
                       // The order follows the map's key set iteration.
                       intervalsMonthData = intervalsMonthData + fromAsString + "|" + toAsString + "|" + intervalValue + ";";
                    }
                    
                    int lenght = intervalsMonthData.length();
                    // Removes the final semicolon, so the stored text has separators only between
                    // entries.
                    intervalsMonthData = intervalsMonthData.substring(0, lenght-1);
                }
  
                // The subsystem comes from the node held inside ImpactReportData, not from the
                // map's own key.
                nickName= processorTypeReportData.getNode().getNickname();
                
                SistemicImpactReportData sistemicImpactReportData = new SistemicImpactReportData();
                sistemicImpactReportData.setSirdKey(key);
                sistemicImpactReportData.setSirdValue(value);
                sistemicImpactReportData.setSirdSirtId(sirdSirtId);
                sistemicImpactReportData.setSirdMonthData(intervalsMonthData);
                
                Subsystems sirdSubsystemsSubsystemId = calculatorCache.getSubsystemByNick(nickName);
                sistemicImpactReportData.setSirdSubsystemsSubsystemId(sirdSubsystemsSubsystemId);
                
                sistemicImpactReportDataList.add(sistemicImpactReportData);
            }

        }
           fcRmesEngineJpaControllerLocal.persistSistemicImpactReportDataBatch(sistemicImpactReportDataList);
    }
    
    
    /**
     * Logs, at debug level, both the map key's node name and the node name inside ImpactReportData
     * for each entry, so the two can be compared, followed by every key/value pair.
     */
    private void printProcessor(Map<IMesNode, ImpactReportData> processorData) {
 
        for (Map.Entry<IMesNode, ImpactReportData> processorEntry : processorData.entrySet()) {
            IMesNode node = processorEntry.getKey();
            LOG.debug("Name from imesnode: " + node.getName());

            ImpactReportData processorTypeReportData = processorEntry.getValue();

            LOG.debug("Node name from ImpactReportData: " + processorTypeReportData.getNode().getName());
            Map<String, Double> processorTypeMap =  processorTypeReportData.getMap();
            for (Map.Entry<String, Double> entry : processorTypeMap.entrySet()) {
                String key = entry.getKey();
                Double value = entry.getValue();
                LOG.debug("KEY: " + key);
                LOG.debug("Value: " + value);
            }
        }
    }
    
    
    
}
