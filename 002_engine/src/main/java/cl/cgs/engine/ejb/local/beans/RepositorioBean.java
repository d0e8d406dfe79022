/*
 * Stateless EJB that finds a plant's RMES file under ../../server/<idPlanta> and builds a Chain
 * from it with SUtilChain. The id-based overload loads the Plantas entity and delegates to the
 * entity overload. canOpen lets callers first check that the file name is set and points to a
 * regular file.
 */
package cl.cgs.engine.ejb.local.beans;

import cl.cgs.engine.ejb.local.interfaces.IRepositorioLocal;
import cl.cgs.engine.ejb.util.SUtilChain;
import cl.cgs.engine.ejb.util.exception.SutilException;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Chain;

import java.io.File;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Implementación del bean de la interface repositorio
 * 
 */

@Stateless
public class RepositorioBean implements IRepositorioLocal{


    private static final ILogger LOG = new LoggerWrapper(RepositorioBean.class);

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;


    @Override
    public Chain openRmesFileAndLoadTuplas(int idPlanta) throws SutilException {
                
        // em.find returns null for an unknown id, and the delegate then fails when it reads the
        // plant's fields.
        Plantas planta = em.find(Plantas.class, idPlanta);

        return openRmesFileAndLoadTuplas(planta);
    }


    
    @Override
    public Chain openRmesFileAndLoadTuplas(Plantas planta) throws SutilException{
        
        Integer idPlanta = planta.getIdPlanta();
        String nombreRmesFile = planta.getNombreRmesFile();

        // Relative path, resolved against the server process's working directory.
        File dirParent = new File("../../server/"+idPlanta);
        File rmesFile = new File(dirParent, nombreRmesFile);
        SUtilChain sc = new SUtilChain();
        
        return sc.buildChain(dirParent, rmesFile, nombreRmesFile);
        
    }

    @Override
    public boolean canOpen(Plantas planta) {
        String nombreRmesFile = planta.getNombreRmesFile();
        // && short-circuits, so a null name never reaches the File constructor; isFile is false
        // for missing paths and for directories.
        return nombreRmesFile != null && new File(new File("../../server/" + planta.getIdPlanta()), nombreRmesFile).isFile();
    }

}
