/*
 * The calculation properties of the server (RmsProperties): the JSON text that
 * ConfigurationServerBean turns into the Configuration of every calculation.
 */
package cl.cgs.engine.ejb.local.beans;

import cl.cgs.engine.ejb.local.interfaces.IRmsProperties;
import cl.cgs.engine.jpa.RmsProperties;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.transportadores.EngineProperties;

import java.util.Date;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

/**
 * Stateless bean around the server's single properties row. An upload adds a row only when the
 * controller finds none and otherwise changes the one found, so uploads through this bean never
 * add a second row.
 */
@Stateless
public class RmsPropertiesBean implements IRmsProperties {

    /**
     * Injected by the container; handles every read and write here.
     */
    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    /**
     * Null when the server has no properties stored (it then reads conf/conf.xml).
     */
    @Override
    public EngineProperties getProperties() {
        RmsProperties prop = fcRmesEngineJpaControllerLocal.getProperties();
        if (prop == null) {
            return null;
        }
        // Copies the text, the modifying user and both dates into the transport object.
        EngineProperties eProp = new EngineProperties();
        eProp.setId(prop.getId());
        eProp.setPropertiesStr(prop.getValue());
        eProp.setUserMod(prop.getUsuarioMod());
        eProp.setCreated(prop.getFechaCreada());
        eProp.setDateMod(prop.getFechaModificada());
        return eProp;
    }

    /**
     * Replaces the stored text, or stores the first one.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public boolean uploadProperties(EngineProperties properties) {
        // Reads the same row that getProperties returns, so what is uploaded is what is read back.
        RmsProperties prop = fcRmesEngineJpaControllerLocal.getProperties();
        // One timestamp is used, so a new row's creation and modification dates are equal.
        Date now = new Date();
        if (prop == null) {
            prop = new RmsProperties();
            // The creation date is set only when the row is first stored. Later uploads keep it
            // and change only the modification date.
            prop.setFechaCreada(now);
            prop.setValue(properties.getPropertiesStr());
            prop.setUsuarioMod(properties.getUserMod());
            prop.setFechaModificada(now);
            fcRmesEngineJpaControllerLocal.persist(prop);
        } else {
            prop.setValue(properties.getPropertiesStr());
            prop.setUsuarioMod(properties.getUserMod());
            prop.setFechaModificada(now);
            // The value and the user are replaced, not merged with the old text.
            fcRmesEngineJpaControllerLocal.merge(prop);
        }
        return true;
    }
}
