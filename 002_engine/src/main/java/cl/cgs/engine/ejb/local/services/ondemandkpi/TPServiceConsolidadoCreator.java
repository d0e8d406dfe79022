/*
 * Builds the consolidated response by running the period calculation and then the year-to-date
 * calculation for the same plant, and returns both in a TPConsolidado. The plant is looked up once
 * and handed to both creators, so both results use the same Plantas instance. An
 * OnDemandKpiException from either creator propagates, and then no partial result is returned.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi;

import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.TPServiceCreator;
import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.transporter.ParamService;
import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.transporter.TPService;
import cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.TPServiceCreatorYtd;
import cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.transporter.ParamServiceYtd;
import cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.transporter.TPServiceYtd;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.controller.dao.PlantasDao;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class TPServiceConsolidadoCreator {

    //YTD service
    @EJB
    TPServiceCreatorYtd srcytd;

    //OnDemand service
    @EJB
    TPServiceCreator rsc;

    @EJB
    private PlantasDao plantasDao;

    public TPServiceConsolidadoCreator() {
    }

    public TPConsolidado create(ParamService param) throws OnDemandKpiException {

        Plantas planta = plantasDao.findById(param.getIdPlanta());

        TPService serviceResponse = rsc.create(param, planta);

        //parametros YTD, sin fecha de inicio
        ParamServiceYtd paramServiceYtd = new ParamServiceYtd();

        // Only end date, hour, plant, KPIs, nodes and token are copied, so the YTD request never
        // receives the requested start date or metric code.
        paramServiceYtd.setFechaTermino(param.getFechaTermino());
        paramServiceYtd.setHora(param.getHora());
        paramServiceYtd.setIdPlanta(param.getIdPlanta());
        paramServiceYtd.setKpis(param.getKpis());
        paramServiceYtd.setNodos(param.getNodos());
        paramServiceYtd.setToken(param.getToken());

        TPServiceYtd serviceYtdResponse = srcytd.createYTD(paramServiceYtd, planta);

        //CONSOLIDADO de RESPUESTA
        TPConsolidado tpConsolidado = new TPConsolidado();
        tpConsolidado.setPeriods(serviceResponse);
        tpConsolidado.setYtd(serviceYtdResponse);

        return tpConsolidado;
    }

}
