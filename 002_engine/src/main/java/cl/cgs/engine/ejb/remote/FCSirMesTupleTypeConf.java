/*
 * Stateless facade that reads and stores the tuple type configuration text of a chain. It resolves
 * the Chains entity from the given id and hands it, with the text, to SirMesTupleTypeConfBean.
 */
package cl.cgs.engine.ejb.remote;

import cl.cgs.engine.ejb.local.beans.SirMesTupleTypeConfBean;
import cl.cgs.engine.interfaces.IFCSirMesTupleTypeConf;
import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class FCSirMesTupleTypeConf  implements IFCSirMesTupleTypeConf {

    @EJB
    SirMesTupleTypeConfBean sirMesTupleTypeConfBean;
    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @Override
    public String getSirMesTupleTypeConf(int idPlanta) {
        // The idPlanta argument is used as the Chains primary key, not as a Plantas id. Both the
        // read and the persist look the chain up the same way.
        Chains chains = fcRmesEngineJpaControllerLocal.chainsFind(idPlanta);

        sirMesTupleTypeConfBean.test();
        String data = sirMesTupleTypeConfBean.getData(chains);
        return data;
    }

    @Override
    public void persist(int idPlanta, String data) {
        // The same key lookup as the read, so data stored under an id is read back through the
        // same Chains entity.
        Chains chainsFind = fcRmesEngineJpaControllerLocal.chainsFind(idPlanta);
        sirMesTupleTypeConfBean.persist(chainsFind, data);
    }
}
