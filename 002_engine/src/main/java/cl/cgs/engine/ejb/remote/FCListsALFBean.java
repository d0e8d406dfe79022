/*
 * Serves the list of names from listsAlfLocalBean for one plant id to remote clients, with
 * testListsALF only logging that the bean was reached.
 */
package cl.cgs.engine.ejb.remote;

import cl.cgs.engine.ejb.local.beans.ListsAlfLocalBean;
import cl.cgs.engine.interfaces.IFCListsALF;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;

import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class FCListsALFBean implements IFCListsALF {

    private static final ILogger LOG;

    static {
        // Set once in a static initializer when the class loads, so all pooled instances write
        // through the same logger.
        LOG = new LoggerWrapper(FCListsALFBean.class);
    }

    @EJB
    ListsAlfLocalBean listsAlfLocalBean;

    @Override
    public void testListsALF() {
        LOG.debug("Conexión con bean FCListsALFBean establecida");
    }

    @Override
    public List<String> getListsAlf(Integer idPlanta) {
        LOG.info( new Date().toString() + "Obteneindo listas de planta: " + idPlanta);
        // The plant id is passed through as an Integer without a null check, and the list is
        // returned exactly as the local bean builds it.
        return listsAlfLocalBean.getListsAlfLocal(idPlanta);
    }

}
