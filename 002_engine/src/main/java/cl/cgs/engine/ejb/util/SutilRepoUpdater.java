/*
 * Refreshes the data repositories of a plant's chain in one stateless EJB call. updateRepository
 * first removes the repositories flagged as in use. It then builds a work interval from the
 * plant's report time and the server configuration, hands it with the chain to
 * RMDExtractorService, saves the plant and finally inspects the chain's repositories. A missing or
 * empty repository, a tuple starting after the current moment, a null extractor response or a
 * malformed report time each trigger a warning mail addressed by the root subsystem's nickname.
 * The chain is shared mutable state: every step reads or changes its repository manager, so the
 * order of the steps matters.
 */
package cl.cgs.engine.ejb.util;

import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.beans.manager.rest.EmailRestInvoker;
import cl.cgs.engine.ejb.local.interfaces.IPlantaLocal;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepository;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepositoryManager;
import cl.cgs.rmes.plugins.service.PluginServicesUtils;
import cl.cgs.rmesdata.service.RMDExtractorService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class SutilRepoUpdater {
    

    /**
     * Instance logger; it is also passed explicitly to checkTuplesError, whose parameter of the
     * same name receives this same value.
     */
    private final ILogger LOG = new LoggerWrapper(SutilRepoUpdater.class);
    
    /**
     * Supplies the time zone, the day offset and the per-plant validation, warehouse and
     * autocomplete flags read in extractUpdateData.
     */
    @EJB
    ConfigurationServerBean conFigurationServerBean;
    
    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;
    
    @EJB
    IPlantaLocal plantaBean;

    /**
     * Actualiza Repositorio para una planta.
     * @param planta planta a ser actualizada
     * @param chain chain del RMES
     */
    public void updateRepository(Plantas planta, Chain chain) {
        LOG.info("SutilRepoUpdater -> updateRepositoryByAutomaticImport(Plantas planta): Actualizando repositorio para planta: "+planta.getNombrePlanta());
        try{
            // Used repositories are dropped before extraction, so the checks below see only what
            // remains after the extractor has run.
            resetRepository(chain); 
            extractUpdateData(planta, chain);
            
            // Runs even when the extractor returned null; only a malformed report time
            // (NumberFormatException or ArrayIndexOutOfBoundsException) skips it.
            persistPlanta(planta, chain);

            List<IRepository> repositories = chain.getRepositoryManager().getRepositories();
            if(repositories.isEmpty()){
                LOG.warn("Planta "+planta.getNickname()+" sin repositorios");
                // Sends one mail for a chain without repositories; the loop below then does
                // nothing.
                this.invokeWarninMail(chain.getRootSubsystem().getNickname());
            }
            for(IRepository repo : repositories){
                // Each empty repository sends its own mail, so three empty repositories produce
                // three mails for the same nickname.
                if(repo.isEmpty()){
                    LOG.warn("Planta "+planta.getNickname()+" con  repositorio vacio");
                    this.invokeWarninMail(chain.getRootSubsystem().getNickname());
                }
            }

            // Re-scans every repository for tuples dated after now; any number of such tuples
            // gives a single mail.
            if(checkTuplesError(LOG, chain)) {
                LOG.warn("Planta "+planta.getNickname()+" con errores al comprobar tuplas");
                this.invokeWarninMail(chain.getRootSubsystem().getNickname());
            }
        } catch(NumberFormatException | ArrayIndexOutOfBoundsException thr) {
            LOG.warn("Planta "+planta.getNickname()+" con errores al cargar repositorios");
            LOG.error(thr);
            this.invokeWarninMail(chain.getRootSubsystem().getNickname());
        }
        LOG.info("SutilRepoUpdater -> updateRepositoryByAutomaticImport(Plantas planta): Actualización de repositorio finalizada para planta: "+planta.getNombrePlanta());
    }
    
    /**
     * Sends the warning mail for the given subsystem nickname; an IOException is logged and
     * swallowed, so a mail failure never interrupts the update.
     */
    private void invokeWarninMail(String nick) {
        try {
            EmailRestInvoker eri = new EmailRestInvoker();
            eri.callMainWarningRepo(nick);
        } catch (IOException ex) {
            LOG.error(ex);
        }
    }

    /**
     * Elimina los repositorios en uso antes de la importación de datos.
     * @param chain  
     */
    private void resetRepository(Chain chain) {
        IRepositoryManager repositoryManager = chain.getRepositoryManager();
        
        // Get repositories being used
        Iterator<IRepository> iterator = repositoryManager.getRepositories().iterator();
        List<IRepository> repos = new ArrayList<>();
        while(iterator.hasNext()){
            IRepository repo = iterator.next();
            if(repo.isUsed()) {
                repos.add(repo);
            }
        }
        
        // Remove repositories being used
        for(IRepository repo : repos){
            LOG.info("Removiendo repositorio en uso("+repo.getAlias()+") antes de importación de datos");
            repositoryManager.remove(repo, chain);
        }
    }
    
    private void persistPlanta(Plantas planta, Chain chain) throws NumberFormatException {
        // updatePlanta also receives the chain; when it returns false the plant is neither stamped
        // nor merged.
        boolean save = plantaBean.updatePlanta(planta, chain);
        if (save) {
            LOG.info("SutilRepoUpdater -> persistPlanta(Plantas planta, Chain chain): Planta guardada");
            
            planta.setFechaModificada(new Date());
            fcRmesEngineJpaControllerLocal.merge(planta);
        } else {
            LOG.error("SutilRepoUpdater -> persistPlanta(Plantas planta, Chain chain): Planta sin guardar");
        }
    }
    
    /**
     * Actualiza el repositorio del chain provisto.
     * @param planta
     * @param chain 
     */
    private void extractUpdateData(Plantas planta, Chain chain) throws NumberFormatException {
        String horaReporte = planta.getHoraReporte();
        
        LOG.info("SutilRepoUpdater -> extractUpdateData(Plantas planta, Chain chain): hora de Reporte:"+horaReporte);
        // horaReporte must look like "HH:mm:ss": "06:30:00" gives hour 6, minute 30, second 0. A
        // non-numeric part throws NumberFormatException, and fewer than three parts throw
        // ArrayIndexOutOfBoundsException.
        String[] splitHoraReporte = horaReporte.split(":");
        int hour = Integer.parseInt(splitHoraReporte[0]);
        int minute = Integer.parseInt(splitHoraReporte[1]);
        int second = Integer.parseInt(splitHoraReporte[2]);

        TimeZone tz = TimeZone.getTimeZone(conFigurationServerBean.getTimeZoneId());
        int daysOffsetAutomaticCalc = conFigurationServerBean.getDaysOffsetAutomaticCalc();
        // The interval depends on the server time zone, the configured day offset, the report time
        // and the plant's reimputation days; its bounds become fechaInicio and fechaFin below.
        IInterval intervalo = SUtilInterval.createWorkInterval(tz, daysOffsetAutomaticCalc, hour, minute, second, planta.getDiasReimputacion());
        
        // Invoke extractor service
        RMDExtractorService extractor = new RMDExtractorService();
        LOG.info("SutilRepoUpdater -> extractUpdateData(Plantas planta, Chain chain): Llamando a servicio RMDExtractorService");
        // createMap receives alternating key/value entries. The offset passed is the plant's
        // reimputation days, and every flag is looked up by plant id.
        Map<String, Object> request = PluginServicesUtils.createMap(new Object[]{
                "fechaInicio", intervalo.getFromAsDate(),
                "fechaFin", intervalo.getToAsDate(),
                "chain", chain,
                "offset", planta.getDiasReimputacion(),
                "generateEFF", planta.getGenerate_EFF(),
                "validateData", conFigurationServerBean.isUpdateValidationActive(planta.getIdPlanta()),
                "validateDNC", conFigurationServerBean.isDNCValidationActive(planta.getIdPlanta()),
                "onlyWarehouse", conFigurationServerBean.isUpdateWarehouseOnly(planta.getIdPlanta()),
                "warehouseCleaning", conFigurationServerBean.cleansWarehouse(planta.getIdPlanta()),
                "autocompleteModeCreate", conFigurationServerBean.usesAutocompleteModeCreate(planta.getIdPlanta())
        });
        LOG.debug("Control 0.1");
        // The two scans around the call only log future-dated tuples before and after extraction;
        // their results are ignored, so they cannot stop the import.
        checkTuplesError(LOG, chain);
        Map<String, Object> response = extractor.serve(request);
        LOG.debug("Control 0.2");
        checkTuplesError(LOG, chain);
        
        // A null response only triggers a warning mail; no exception is raised, and
        // updateRepository still goes on to persist the plant.
        if (response == null) {
            LOG.info("SutilRepoUpdater -> extractUpdateData(Plantas planta, Chain chain): RMDExtractorService response null");
            this.invokeWarninMail(chain.getRootSubsystem().getNickname());
            LOG.warn("Mail de advertencia enviado");
        }
    }
    
    /**
     * Se prueba todo el repositorio buscando tuplas invalidas
     * @return true si existen tuplas invalidas, false si todo ok
     */
    private boolean checkTuplesError(ILogger LOG, Chain chain) {
        // Buscar tuplas invalidas
        boolean error = false;
        // Every tuple of every repository is inspected and each offending one is logged, instead
        // of stopping at the first; with no repositories the result is false.
        List<IRepository> repositoriesTestCabecera = chain.getRepositoryManager().getRepositories();
        LOG.debug("SutilRepoUpdater->checkTuples: Cantidad de repositorios:"+repositoriesTestCabecera.size());
        Date today = new Date();
        for(IRepository repo : repositoriesTestCabecera) {
            List<Tuple> allTuples = repo.getAllTuples();
            for(Tuple t : allTuples) {
                // Compared with the instant of the call, so a tuple starting one minute from now
                // counts as an error, while one starting exactly now does not.
                if(t.getFromAsDate().after(today)) {
                    LOG.error("Tupla con fecha posterior: "+t);
                    error = true;
                }
            }
        }
        return error;
    }
    
}
