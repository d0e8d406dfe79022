/*
 * Builds the period KPI response for a plant. It validates the dates and the plant and loads the
 * plant's chain, then packs the chain, configuration, metric code, KPI names and propagation data
 * into a ServiceCreatorData and lets TPKpiCreatorList compute the KPIs. Start and end times are
 * formed from the two dates and one shared hour. Validation and subsystem-list failures surface as
 * OnDemandKpiException. A separate mock path returns fixed node names with random values without
 * touching validators or the repository.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.intervals;

import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.interfaces.IRepositorioLocal;
import cl.cgs.engine.ejb.local.services.ondemandkpi.OnDemandKpiException;
import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.transporter.ParamService;
import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.transporter.TPKpi;
import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.transporter.TPKpiNode;
import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.transporter.TPKpiNodeData;
import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.transporter.TPService;
import cl.cgs.engine.ejb.local.services.propagation.ServerPropagationData;
import cl.cgs.engine.ejb.local.services.validation.ValidationException;
import cl.cgs.engine.ejb.local.services.validation.ValidatorDate;
import cl.cgs.engine.ejb.local.services.validation.ValidatorPlanta;
import cl.cgs.engine.ejb.util.SutilSubsystem;
import cl.cgs.engine.ejb.util.exception.SutilException;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.controller.dao.PlantasDao;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.IntervalFactory;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.TimeMetric;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IntervalCutterDefault;
import cl.cgs.rmes.properties.Configuration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class TPServiceCreator {

    @EJB
    private ConfigurationServerBean csb;

    @EJB
    private IRepositorioLocal repo;

    @EJB
    private PlantasDao plantasDao;

    @EJB
    private TPKpiCreatorList tpkpiCreator;

    @EJB
    private ValidatorDate validatorDate;

    @EJB
    private ValidatorPlanta validatorPlanta;

    private static final LoggerWrapper LOG = new LoggerWrapper(TPServiceCreator.class);

    /**
     * Looks the plant up by id and delegates; TPServiceConsolidadoCreator looks the plant up
     * itself and calls the two-argument form.
     */
    public TPService create(ParamService param) throws OnDemandKpiException {
        Plantas planta = plantasDao.findById(param.getIdPlanta());

        return create(param, planta);
    }

    public TPService create(ParamService param, Plantas planta) throws OnDemandKpiException {

        try {

            //Validar fechas
            this.validatorDate.validate(param.getFechaInicio(), param.getHora(), param.getFechaTermino(), -1);

            //Validar Planta
            this.validatorPlanta.validate(planta);

            Chain chain = repo.openRmesFileAndLoadTuplas(planta);

            //recuperar el root del chain (es el Subsystem raiz del sistema)
            Subsystem rootSubsystem = chain.getRootSubsystem();
            Configuration conf = csb.getConfiguration();

            // Both ends use the same hour, so start date S, end date E and hour H give the
            // interval "S H" to "E H". These same strings are echoed back in the response.
            String initTime = param.getFechaInicio() + " " + param.getHora();
            String endTime = param.getFechaTermino() + " " + param.getHora();

            // The propagation data combines the root subsystem, the configuration, the interval
            // between the two times, and the subsystem list that SutilSubsystem derives from the
            // requested nodes.
            ServiceCreatorData scd = new ServiceCreatorData.Builder()
                    .conf(conf)
                    .chain(chain)
                    .kpiSet(param.getKpis())
                    .metrica(param.getMetrica())
                    .spdata(new ServerPropagationData(rootSubsystem, conf, IntervalFactory.create(initTime, endTime), new SutilSubsystem().createSsList(rootSubsystem, param.getNodos())))
                    .build();

            TPService rs = new TPService();

            rs.setFechaInicio(initTime);
            rs.setFechaTermino(endTime);
            // KPI names the factory does not recognise are left out of the list, not reported as
            // errors.
            rs.setKpis(tpkpiCreator.create(scd));

            return rs;

        } catch (ValidationException | SutilException ex) {
            // Only ValidationException and SutilException are wrapped, with the original as cause;
            // other exceptions leave the method unchanged.
            throw new OnDemandKpiException(ex);
        }
    }

    /**
     * Returns the shape of a real response without validation, repository access or computation.
     * The request's dates and hour form the times, while the KPIs and nodes are fixed.
     */
    public TPService createMock(ParamService param) {

        String initTime = param.getFechaInicio() + " " + param.getHora();
        String endTime = param.getFechaTermino() + " " + param.getHora();

        TPService rs = new TPService();

        rs.setFechaInicio(initTime);
        rs.setFechaTermino(endTime);
        rs.setKpis(this.createKpiMock());

        return rs;

    }

    private List<TPKpi> createKpiMock() {

        List<TPKpi> lista = new ArrayList<>();

        TPKpi dis = this.createDisponibilidadMock();
        TPKpi uti = this.createUtilizacionMock();

        lista.add(dis);
        lista.add(uti);

        return lista;
    }

    private TPKpi createDisponibilidadMock() {

        // Each mock KPI gets its own freshly built node list, so no nodes are shared between them.
        TPKpi kpi = new TPKpi("A", "Disponibilidad", Metrica.week.getCode(), this.createKpiNodesMock());

        return kpi;
    }

    private TPKpi createUtilizacionMock() {

        TPKpi kpi = new TPKpi("A", "Utilizacion", Metrica.week.getCode(), this.createKpiNodesMock());

        return kpi;
    }

    private List<TPKpiNode> createKpiNodesMock() {

        List<TPKpiNode> nodes = new ArrayList<>();

        TPKpiNode node = new TPKpiNode("Equipo1", "NameEquipo1", this.createNodeDataMock());
        TPKpiNode node2 = new TPKpiNode("Equipo2", "NameEquipo2", this.createNodeDataMock());
        TPKpiNode node3 = new TPKpiNode("Equipo3", "NameEquipo3", this.createNodeDataMock());

        nodes.add(node);
        nodes.add(node2);
        nodes.add(node3);

        return nodes;
    }

    private List<TPKpiNodeData> createNodeDataMock() {

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        List<TPKpiNodeData> list = new ArrayList<>();

        // The mock data always covers the same fixed interval, cut into one-week pieces, whatever
        // dates were requested.
        IInterval fullInterval = IntervalFactory.create("01/01/2024 08:00:00", "01/02/2024 08:00:00");
        IntervalCutterDefault icd = new IntervalCutterDefault(fullInterval, TimeMetric.WEEK, 1);

        for (IInterval interval : icd.getIntervalList()) {

            // A new Random is created for each interval, and each value comes from nextFloat, so
            // it lies in [0, 1).
            Random rd = new Random();

            TPKpiNodeData tkd = new TPKpiNodeData(sdf.format(interval.getFromAsDate()), sdf.format(interval.getToAsDate()), rd.nextFloat());
            list.add(tkd);
        }

        return list;
    }
}
