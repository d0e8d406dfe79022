/*
 * Calculates the running coefficient per subsystem nick over a time interval and returns it as a
 * JSON array string. The core overload creates a propagator and a metric from the configuration,
 * propagates once from the root subsystem over the interval, then evaluates the metric for each
 * nick's subsystem. The request overload parses dates and the plant id, loads the chain, builds a
 * repository from raw tuples to get the nicks, and then calls the core overload.
 */
package cl.cgs.engine.ejb.local.services.coefmarcha;

import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.interfaces.IRepositorioLocal;
import cl.cgs.engine.ejb.local.services.coefmarcha.data.SrvCoefMarchaRqs;
import cl.cgs.engine.ejb.util.SutilRepository;
import cl.cgs.engine.ejb.util.exception.SutilException;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.controller.dao.UtilDao;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.FindByNickCriteria;
import cl.cgs.rmes.common.ISearchCriteria;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.IntervalFactory;
import cl.cgs.rmes.historicCore.ex.PropagationException;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.metricRf.IMetric;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.metric.MetricFactory;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.historicCoreImpl.propagation.PropagatorFactory;
import cl.cgs.rmes.imported.tupleIO.TupleReaderException;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepository;
import cl.cgs.rmes.properties.Configuration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObjectBuilder;

@Stateless
public class SrvCoefMarcha {

    private static final ILogger LOG = new LoggerProcessTracker();

    @EJB
    IRepositorioLocal repo;

    
    @EJB
    UtilDao utilDao;
    @EJB
    ConfigurationServerBean conFigurationServerBean;
    
    

    public String buildKpi(SrvCoefMarchaRqs rqs) throws SrvCoefMarchaException {
        try {

            // Request dates must match this pattern, for example 05-03-2021 08:30:00; the HH field
            // is the 24-hour clock.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

            Date from = sdf.parse(rqs.getFrom());
            Date to = sdf.parse(rqs.getTo());

            String idPlanta = rqs.getIdPlanta();
            // The plant id arrives as text and must parse as an int.
            Plantas planta = utilDao.find( Plantas.class,Integer.parseInt(idPlanta));
            
            Chain chain = repo.openRmesFileAndLoadTuplas(planta);

            SutilRepository sutilRepository = new SutilRepository();
            
            String rawTuples = rqs.getTuples();
            
            // The repository is built from the request's raw tuples and used only to get the nick
            // list.
            IRepository myRepo = sutilRepository.buildReposotory(chain, rawTuples);
            List<String> nicks = myRepo.getNicks();
            
            return buildKpi(from, to, nicks, chain, conFigurationServerBean.getConfiguration());

        } catch (SutilException | ParseException | TupleReaderException | PropagationException ex) {
            throw new SrvCoefMarchaException(ex);
        }
    }

    public String buildKpi(Date from, Date to, List<String> nicks, Chain chain, Configuration conf) throws TupleReaderException, ParseException, PropagationException {
        // Propagator and metric both come from the same configuration, so they must match for the
        // metric to read the propagated data.
        ISsPropagator propagator = PropagatorFactory.createPropagator(conf);
        Subsystem rootSubsystem = chain.getRootSubsystem(); 
        IInterval interval = IntervalFactory.create(from, to);        
        
        // A single propagation over the whole interval serves every nick evaluated in the loop
        // below.
        propagator.propagate(rootSubsystem, interval);
        
        ISsMetric metric = MetricFactory.getMetric(conf);
        JsonArrayBuilder arrayB = Json.createArrayBuilder();
        for (String nick : nicks) {

            JsonObjectBuilder data = Json.createObjectBuilder();
            ISearchCriteria criteria = new FindByNickCriteria(nick);
            // One metric instance is reused for every nick, so each coefficient is read right
            // after its own calculation, before the next nick overwrites it.
            Subsystem ss = rootSubsystem.search(criteria);

//          INFO: se carga el objeto en el calculador                    
            ((IMetric) metric).calculate(propagator, ss, interval);
//          INFO: se obtiene el valor asociado                    
            double coeficienteMarcha = ((IMetric) metric).getCoeficienteDeMarcha();
            data.add("nick", nick);
            data.add("cMarcha", coeficienteMarcha);
            arrayB.add(data);

        }

        // For nicks A and B the result looks like
        // [{"nick":"A","cMarcha":0.95},{"nick":"B","cMarcha":0.8}], in the order of the input
        // list.
        return arrayB.build().toString();

    }
}
