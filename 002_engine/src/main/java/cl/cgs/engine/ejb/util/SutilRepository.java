/*
 * Builds an in-memory tuple repository for a chain, either from separator-joined text of CSV-like
 * rows or from a list of EtlPiRunstop events, and binds it to the chain. The text path prepends a
 * fixed header and lets RmesRepositoryMaker parse the rows against the chain's nickname-alias map.
 * The event path converts each event to a Tuple itself, drops those failing validateTuple and
 * groups the rest by equipment nick. Both public buildReposotory overloads end in bindRepo, which
 * registers the new repository with the chain and gives every subsystem a StoredHistoricData that
 * points at it.
 */
package cl.cgs.engine.ejb.util;

import cl.cgs.engine.jpa.EtlPiRunstop;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.ChainHelper;
import cl.cgs.rmes.common.ISearchCriteria;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCoreImpl.propagation.ISubsystemVisitor;
import cl.cgs.rmes.imported.StoredHistoricData;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleIO.TupleReaderException;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepository;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepositoryManager;
import cl.cgs.rmes.imported.tupleManagment.repository.Repository;
import cl.cgs.rmes.imported.tupleManagment.repository.ui.RmesRepositoryMaker;
import cl.cgs.rmes.imported.tupleManagment.repository.ui.RmesRepositoryMakerException;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Clase utilitaria para el manejo de repositorios y adaptacion de fuentes de datos.
 */
public class SutilRepository {

    /**
     * Static logger shared by all instances; it records the tuples rejected by validateTuple and
     * createRepo.
     */
    private static final ILogger LOG = new LoggerWrapper(SutilRepository.class);

    /**
     * Creo un repositorio desde una suite de tuplas que simulan estar leidas desde un csv.
     * @param chain modelo a reconocer por el repositorio
     * @param rawTuples cadena de tuplas a ser procesadas
     * @return Repositorio
     * @throws TupleReaderException 
     */
    public IRepository buildReposotory(Chain chain, String rawTuples) throws TupleReaderException {
        
        // Generar repo a partir de tuplas
        IRepository myRepo = this.createRepo(chain, rawTuples, "@");
        // With the "@" separator, rawTuples such as "row1@row2" become two lines under the header
        // before binding.
        return bindRepo(chain, myRepo);

    }

    /**
     * Crea un repositorio a partir de una cadena de rawTuples.
     * @param chain modelo de subsistemas del repositorio
     * @param rawTuples cadena de tuplas
     * @param sep separador entre las tuplas
     * @return un repositorio 
     * @throws TupleReaderException 
     */
    private IRepository createRepo(Chain chain, String rawTuples, String sep) throws TupleReaderException {
        try {
            // String.split treats sep as a regular expression; "@" has no special meaning there,
            // and trailing empty pieces are dropped, so "a@b@" yields two rows.
            String[] rawTuple = rawTuples.split(sep);

            StringBuilder sb = new StringBuilder();
            // The fixed column header lets the rows be read as a CSV file would be; each raw row
            // must follow this semicolon-separated column order.
            String header = "Fecha;Hora;Duracion;Tipo;GPlan;Costo;Equipo;Sintoma;Modo de Falla;Causa;Orden;Impacto;Det. Sistema;Comentario";
            sb.append(header).append("\n");
            for (String tuple : rawTuple) {
                sb.append(tuple).append("\n");
            }
            StringReader sr = new StringReader(sb.toString());
                
            // Mapeo de subnivel del repositorio
            Map<String, List<Subsystem>> nickAliasMap = ChainHelper.getInstance().getNickAliasMap(chain);

            // Instanciar RepositoryMaker y crear repositorio
            RmesRepositoryMaker maker = new RmesRepositoryMaker();
            maker.setRepositoryName("MyRepo");
            maker.setElements(sr);
            maker.setNickAliasMap(nickAliasMap);
            // create reads the elements and the alias map set just above, so those setters must
            // come first.
            maker.create();

            IRepository myRepo = maker.getRepository();
            
            return myRepo;

        } catch (RmesRepositoryMakerException ex) {
            ex.printStackTrace();
            // The cause is only printed, not chained, so callers see just this generic message.
            throw new TupleReaderException("Error al crear repositorio");
        }
    }
    /**
     * Crea un reposotorio a partir de una lista de Eventos del modelo ETL_PIrunstop 
     * @param chain  cadena de subsistemas  a ser reconocida por el repositorio
     * @param etlPiRunstops eventos a ser converidos o adaptados a la entrada de creacion de repositorio.
     * @return <code>IRepository</code> con datos importados.
     * @throws TupleReaderException 
     */
    public IRepository buildReposotory(Chain chain, List<EtlPiRunstop> etlPiRunstops) throws TupleReaderException {
        // Generar repo a partir de tuplas
        IRepository myRepo = this.createRepo(chain, etlPiRunstops);
        // Binds the same way as the text overload; a list in which every event is rejected still
        // yields and binds an empty repository.
        return bindRepo(chain, myRepo);

    }

    /**
     * Asocia el repositorio a la cadena y se le asignan los datos de la planta visitada
     * @param chain la cadena de la planta visitada
     * @param myRepo el repositorio asociado
     * @return el repositorio asociado
     */
    private IRepository bindRepo(Chain chain, IRepository myRepo) {
        // Clearing happens before adding, so the new repository is not wiped together with the old
        // ones.
        IRepositoryManager repositoryManager = chain.getRepositoryManager();
        
        // Eliminar repositorios anteriores
        repositoryManager.getRepositories().clear();
        
        // Agregar repositorio a gestor de repositorios de la cadena de modelos jerarquicos
        repositoryManager.addRepository(myRepo);

        // Propagar final para cada nodo de subsistema
        chain.getRootSubsystem().postOrden(new ISubsystemVisitor() {

            @Override
            public void visit(Subsystem node) {
                StoredHistoricData shd = new StoredHistoricData(node);
                shd.setRepository(myRepo);
                node.setImportedData(shd);
            }
        });
        return myRepo;
    }

    /**
     * Funcion que valida los paquetes de datos ingresados, pude haber mucha mas logica 
     * pero aqui solo estamos chequeando la duracion y que exista la maquina asociada 
     * @param chain Jerarquia de subsistemas donde se validan las tuplas
     * @param tuple Tuplas a ser validadas
     * @return <code>true</code> si la tupla es valida, de lo contrario <code>false</code>
     */
    private boolean validateTuple(Chain chain, Tuple tuple) {
        tuple.getFrom();
        tuple.getTo();
        long duration = tuple.getDuration();
        String nickTuple  = tuple.getNickTuple();
        
        // Searches the whole tree from the root for a subsystem whose nickname exactly equals the
        // tuple's nick.
        Subsystem search = chain.getRootSubsystem().search(new ISearchCriteria() {
            @Override
            public boolean isFound(Subsystem ss) {
                return ss.getNickname().equals(nickTuple);
            }
        });
        // Both conditions are logged separately, so a tuple with zero duration and an unknown nick
        // produces two error lines before it is rejected.
        boolean result = (duration > 0) && (search!= null); 
        if(duration <= 0) LOG.error("Duracion erronea: "+duration);
        if(search == null) LOG.error("Nick no encontrado: "+nickTuple);
        return result;
    }
    
/**
 * Crea un repositorio a partir de tuplas extraidas desde PI
 * @param chain
 * @param rawTuples
 * @return
 * @throws TupleReaderException 
 */
    private IRepository createRepo(Chain chain, List<EtlPiRunstop> rawTuples) throws TupleReaderException {
       
            // Para tuplas por equipo
            Map<String, List<Tuple>> map = new HashMap<String, List<Tuple>>();

            // One Calendar is reused for every event; setTime resets it on each iteration.
            Calendar calendar = Calendar.getInstance();
            // Para cada tupla, generar objeto y agregar a repositorio
            for (EtlPiRunstop et : rawTuples) {
                Date fechaHoraInicio = et.getFechaHoraInicio();
                calendar.setTime(fechaHoraInicio);
                long duracion = et.getDuracion();
                // duracion is added as milliseconds: a start of 10:00:00 with duracion 90000 ends
                // at 10:01:30.
                long toInMillis = calendar.getTimeInMillis() + duracion;
                calendar.setTimeInMillis(toInMillis);
                Date fechaHoraTermino = calendar.getTime();
                Tuple tuple = new Tuple(fechaHoraInicio, fechaHoraTermino);
                tuple.setCost(et.getCosto());
                tuple.setTupleType(TupleType.parse(et.getTipo()));
                tuple.setOrder(et.getOrden());
                tuple.setNickTuple(et.getCodigoEquipo());
                // Impacto is text; a non-numeric value throws NumberFormatException, which aborts
                // the whole build.
                tuple.setImpact(Double.parseDouble(et.getImpacto()));
                tuple.setSymptomId(et.getSintoma());
                tuple.setFailureModeId(et.getModo());
                tuple.setCauseId(et.getCausa());
                tuple.setSystemDetention(et.getDetieneSistema());
                tuple.setComment(et.getComentario());
                // Rejected tuples are logged and skipped, so the repository keeps only events with
                // a positive duration and a nick present in the chain.
                if (!validateTuple(chain, tuple)) {
                    // Si la tupla no es valida, la salto
                    LOG.error("Tupla erronea (No se carga al repositorio): " + tuple.toString());
                    continue;
                }
                String nick = et.getCodigoEquipo();
                // Obtengo tuplas por nick
                List<Tuple> tuples = map.get(nick);
                // The first valid event for a nick creates its list and later ones append to it,
                // so five events on one machine become one list of five.
                if (tuples == null) {
                    tuples = new ArrayList<Tuple>();
                    map.put(nick, tuples);
                }

                // Agregar tupla a la lista correspondiente a nick
                tuples.add(tuple);
            }
            // Named "myRepo", while the text path names its repository "MyRepo".
            Repository r = new Repository("myRepo");
            for (String nick : map.keySet()) {
                List<Tuple> tuples = map.get(nick);
                // Each list is sorted by the Tuple natural ordering before it is stored, whatever
                // order the input events had.
                Collections.sort(tuples);
                r.put(nick, map.get(nick));
            }
            
            return r;
    
    }
       
    
}
