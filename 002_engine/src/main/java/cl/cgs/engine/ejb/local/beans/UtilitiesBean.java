/*
 * Serves user, permission, plant, subsystem and report lookups for other beans through
 * IUtilitiesLocal. The user is identified either by the container's caller principal or by a token
 * matched against stored users, and plants are reached through the user's root and its graphs.
 * createReport builds a report entity and, before persisting it, applies
 * checkFiscalYearForReports. That check marks the report as consolidated history when the offset
 * current date falls on the plant's fiscal cut-off day and month.
 */
package cl.cgs.engine.ejb.local.beans;

import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.interfaces.IUtilitiesLocal;
import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.engine.interfaces.IConsolidatedHistory;
import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.Grafos;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.ReportsType;
import cl.cgs.engine.jpa.Root;
import cl.cgs.engine.jpa.Subsystems;
import cl.cgs.engine.jpa.Usuarios;
import cl.cgs.engine.jpa.UsuariosPerfilesNodos;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.json.PlantsJson;
import cl.cgs.engine.json.SubsystemList;
import cl.cgs.rmes.historicCore.propagationRf.Interval;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class UtilitiesBean implements IUtilitiesLocal {

    /**
     * The session context supplies the caller principal whose name is used to look up the current
     * user.
     */
    @Resource
    SessionContext context;

    /**
     * Both this field and fcRmesEngineJpaControllerLocal are injected with the same controller
     * interface, and the methods below use them interchangeably.
     */
    @EJB
    FcRmesEngineJpaControllerLocal rmesEngineJpaControllerLocal;
    
    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;
    
    @EJB 
    ConfigurationServerBean configurationServerBean;


    @Override
    public Usuarios getUsuario() {
        // The principal's name is matched against the stored user name, not against a token.
        String user = context.getCallerPrincipal().getName();
        return rmesEngineJpaControllerLocal.usuariosFindByUsuario(user);
    }

    /**
     * True as soon as one of the user's profile-node links belongs to that user and carries the
     * profile whose id is 4; otherwise false.
     */
    @Override
    public boolean isAdmin() {
        //Validamos el usuario
        String user = context.getCallerPrincipal().getName();
        boolean is_admin = false;
        Usuarios u = rmesEngineJpaControllerLocal.usuariosFindByUsuario(user);
        for (UsuariosPerfilesNodos upn : u.getUsuariosPerfilesNodosList()) {
            if (upn.getIdUsuario().getIdUsuario().equals(u.getIdUsuario()) && upn.getIdPerfil().getIdPerfil() == 4) {
                is_admin = true;
                break;
            }
        }
        return is_admin;
    }

    @Override
    public int checkPermisosOnNode(int idNodo, String tipo) throws EngineRuntimeException {
        // Every node grants the highest permission level
        return 4;
    }

    /**
     * Flattens every plant of every graph under the token user's root into PlantsJson objects,
     * with the plant id turned into a string.
     */
    @Override
    public List<PlantsJson> getPlantsByRoot(String token) {

        Usuarios user = rmesEngineJpaControllerLocal.usuariosFindByToken(token);

        Root root = user.getIdRoot();

        List<PlantsJson> listaPlantas = new ArrayList<PlantsJson>();
        List<Grafos> grafosList = root.getGrafosList();

        for (Grafos grafo : grafosList) {

            List<Plantas> plantasFindByIdGrafo = grafo.getPlantasList();

            for (Plantas planta : plantasFindByIdGrafo) {

                PlantsJson plantasJson = new PlantsJson();
                plantasJson.setIdPlanta(String.valueOf(planta.getIdPlanta()));
                plantasJson.setNickName(planta.getNickname());
                plantasJson.setName(planta.getNombrePlanta());
                listaPlantas.add(plantasJson);
            }
        }

        return listaPlantas;
    }

    /**
     * Same traversal as getPlantsByRoot, but returns the plant entities themselves.
     */
    @Override
    public List<Plantas> getPlants(String token) {
        Usuarios user = rmesEngineJpaControllerLocal.usuariosFindByToken(token);

        Root root = user.getIdRoot();

        List<Plantas> listaPlantas = new ArrayList<Plantas>();
        List<Grafos> grafosList = root.getGrafosList();

        for (Grafos grafo : grafosList) {

            List<Plantas> plantasFindByIdGrafo = grafo.getPlantasList();

            for (Plantas planta : plantasFindByIdGrafo) {
                listaPlantas.add(planta);
                
            }
        }

        return listaPlantas;
    }

    @Override
    public List<SubsystemList> getSubsystems(int idPlanta) {
        // An id of 0 is replaced by 3 before the lookup.
        if (0 == idPlanta) {
            idPlanta = 3;

        }
        List<SubsystemList> subsystemList = new ArrayList<SubsystemList>();
       
        // The id received as a plant id is passed to chainsFind, and the subsystems returned are
        // the ones listed on that chain.
        Chains chains = fcRmesEngineJpaControllerLocal.chainsFind(idPlanta);

        List<Subsystems> subsystemsList = chains.getSubsystemsList();
        for (Subsystems ss : subsystemsList) {
            SubsystemList subs = new SubsystemList();
            subs.setIdSubsystem(String.valueOf(ss.getIdSubsystem()));
            // The parent is converted with String.valueOf, so the DTO holds its text form.
            subs.setIdParent(String.valueOf(ss.getParentSubsystem()));
            subs.setName(ss.getName());
            subs.setNickName(ss.getNickname());
            subsystemList.add(subs);
        }
        return subsystemList;

    }
    
        @Override
    public Reports createReport(Plantas planta, String reportName, Chains chains ,Interval intv) {
        // The report type is found by name, and the range comes from the interval's from and to
        // dates.
        ReportsType reportsType = fcRmesEngineJpaControllerLocal.reportsTypeFindByName(reportName);
        
        Reports reports = new Reports();

        reports.setGeneratedDate(new Date());
        reports.setIdChain(chains);
        reports.setIdReportType(reportsType);
        reports.setDesde(intv.getFromAsDate());
        reports.setHasta(intv.getToAsDate());
        // Runs before persist, so any flags it sets are stored with the new report.
        checkFiscalYearForReports(reports, planta);

        fcRmesEngineJpaControllerLocal.persist(reports);
        return reports;
    }
    @Override
    public Boolean validateUser(String token){
        return rmesEngineJpaControllerLocal.usuariosFindByToken(token) != null;
    
    }
    
    /**
     * Shifts today by the configured day offset and compares the result with the plant's cut-off
     * day and fiscal month. Calendar.MONTH is zero-based, so getMesFiscal must be 0 to 11 to ever
     * match. For example, with an offset of 1 and a current date at the last day of November, the
     * shifted date is day 1 of month 11. A plant with diaCorte 1 and mesFiscal 11 then gets its
     * report set to not automatic and consolidated; otherwise the report is left unchanged.
     */
    @Override
     public void checkFiscalYearForReports(IConsolidatedHistory report, Plantas planta) {
        
            Calendar calendar = Calendar.getInstance();

            int daysOffsetAutomaticCalc = configurationServerBean.getDaysOffsetAutomaticCalc();
            calendar.add(Calendar.DATE, daysOffsetAutomaticCalc);

            int diaActualCorregido = calendar.get(Calendar.DATE);
            int diaCorte = planta.getDiaCorte();

            //Obtenemos el mes actual
            int mesActual = calendar.get(Calendar.MONTH);
            int mesFiscal = planta.getMesFiscal();
            if (mesFiscal == mesActual && diaCorte == diaActualCorregido) {
                report.setAutomatico(Boolean.FALSE);
                report.setHistoricoConsolidado(Boolean.TRUE);
            }  
     }

}
