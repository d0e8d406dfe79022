/*
 * Entry point of the YTD service. It validates the end date, the hour and the plant, derives the
 * fiscal-year start from the end date, loads the plant's chain and builds one
 * ServiceCreatorDataYtd that both KPI creators share. It then adds an OEE entry, a PMDF entry or
 * both, depending on the requested KPI names, and returns them with the formatted start and end.
 * Validation and utility failures are wrapped in OnDemandKpiException.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.ytd;

import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.interfaces.IRepositorioLocal;
import cl.cgs.engine.ejb.local.services.ondemandkpi.OnDemandKpiException;
import cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.transporter.ITPKpiYtd;
import cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.transporter.ParamServiceYtd;
import cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.transporter.TPServiceYtd;
import cl.cgs.engine.ejb.local.services.propagation.ServerPropagationData;
import cl.cgs.engine.ejb.local.services.validation.ValidationException;
import cl.cgs.engine.ejb.local.services.validation.ValidatorDate;
import cl.cgs.engine.ejb.local.services.validation.ValidatorPlanta;
import cl.cgs.engine.ejb.util.SUtilDateNeo;
import cl.cgs.engine.ejb.util.SutilSubsystem;
import cl.cgs.engine.ejb.util.exception.SutilException;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.controller.dao.PlantasDao;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.IntervalFactory;
import cl.cgs.rmes.properties.Configuration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

/**Clase creadora del servicio YTD*/
@Stateless
public class TPServiceCreatorYtd {
    
    @EJB TPKpiCreatorOEE tpKpiCreatorOEE;
    
    @EJB TPKpiCreatorPareto tpKpiCreatorPareto;
    
    @EJB 
    private ConfigurationServerBean csb;

    @EJB
    private PlantasDao plantasDao;
    
    @EJB
    private ValidatorDate validatorDate;
    
    @EJB
    private ValidatorPlanta validatorPlanta;
        
    @EJB
    private IRepositorioLocal repo;
    
    /**
     * The plant found by id is handed to validatorPlanta in the overload below before anything
     * else uses it.
     */
    public TPServiceYtd createYTD(ParamServiceYtd param) throws OnDemandKpiException{
        Plantas planta = plantasDao.findById(param.getIdPlanta());
        return createYTD(param, planta);
    }
    

    public TPServiceYtd createYTD(ParamServiceYtd param, Plantas planta) throws OnDemandKpiException{
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            // Validation runs before the end date is split and parsed, so the split below relies
            // on fechaTermino having passed validatorDate.
            validatorDate.validate(param.getFechaTermino(), param.getHora());
            validatorPlanta.validate(planta);
            SUtilDateNeo utilDate = new SUtilDateNeo();
            // The three dash-separated parts are passed to createFiscalYearFromDate in their
            // written order; a non-numeric part throws NumberFormatException, which the catch
            // below does not wrap.
            String[] splitDate = param.getFechaTermino().split("-");
            Date initTime = utilDate.createFiscalYearFromDate(
                    planta, 
                    Integer.valueOf(splitDate[0]),
                    Integer.valueOf(splitDate[1]),
                    Integer.valueOf(splitDate[2]));
            Date endTime = utilDate.getDate(param.getFechaTermino(), param.getHora());
            Chain chain = repo.openRmesFileAndLoadTuplas(planta);
            Subsystem rootSubsystem = chain.getRootSubsystem();
            Configuration conf = csb.getConfiguration();
            ServiceCreatorDataYtd scd = new ServiceCreatorDataYtd.Builder()
                    .conf(conf)
                    .chain(chain)
                    .kpiSet(param.getKpis())
                    .spdata(new ServerPropagationData(rootSubsystem, conf, 
                            IntervalFactory.create(initTime, endTime), 
                            new SutilSubsystem().createSsList(rootSubsystem, param.getNodos())))
                    .build();
            List<ITPKpiYtd> list = new ArrayList<>();
            // Matching is by exact name, with OEE added first and PMDF second; any other name adds
            // nothing, and if neither is present the result has an empty KPI list.
            if(param.getKpis().contains("OEE"))
                list.add(tpKpiCreatorOEE.create(scd));
            if(param.getKpis().contains("PMDF"))
                list.add(tpKpiCreatorPareto.create(scd));
            TPServiceYtd rs = new TPServiceYtd();
            rs.setFechaInicio(sdf.format(initTime));
            rs.setFechaTermino(sdf.format(endTime));
            rs.setKpis(list);
            return rs;
        } catch (ValidationException | SutilException ex) {
            throw new OnDemandKpiException(ex);
        }
    }
}
