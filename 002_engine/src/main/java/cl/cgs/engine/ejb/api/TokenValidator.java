/*
 * Checks an API token by finding its record by key and comparing the stored expiry with the
 * current clock. The expiry is held as Unix seconds in text form. A token with no record, or with
 * no stored expiry, counts as invalid.
 */
package cl.cgs.engine.ejb.api;

import cl.cgs.engine.jpa.TsdbdTokenApiIndicators;
import cl.cgs.engine.jpa.controller.dao.TsdbdTokenApiIndicatorsDAO;
import cl.cgs.engine.log.LoggerWrapper;

import java.util.Calendar;
import java.util.Date;

import javax.ejb.EJB;
import javax.ejb.Stateless;

/**
 * Valida el token de llamado a la API.
 *
 */
@Stateless
public class TokenValidator {

    private final static LoggerWrapper LOG = new LoggerWrapper(TokenValidator.class);

    @EJB
    TsdbdTokenApiIndicatorsDAO tsdbdTokenApiIndicatorsDAO;

    /**
     * Busca el token por dsKey y verifica la fecha de expiración en dsKeyExp. Si todo va correcto, retorna true.
     */
    public boolean isValid(String token) {

        TsdbdTokenApiIndicators results = tsdbdTokenApiIndicatorsDAO.findByDsKey(token);

        if (results == null) {
            LOG.info("No se encuentra en la base de datos el token");

            return false;
        }

        String dateAsString = results.getDsKeyExp();
        if (dateAsString == null) {
            LOG.info("No se encuentra en la base de datos el dsKeyExp para el token");
            return false;
        }

        boolean valid = validateDate(dateAsString);

        LOG.info("Resultado validación token :" + valid);
        return valid;
    }


    /**
     * Seconds are scaled to milliseconds: " 90 " trims to 90 and becomes 90000 ms after the epoch.
     * The token stays valid up to and including the expiry instant; only a current time strictly
     * after it fails. Non-numeric text throws NumberFormatException out to the caller.
     */
    protected boolean validateDate(String dateAsStringInSeconds) {
        Long inMilis = 1000l * Long.valueOf(dateAsStringInSeconds.trim());

        final Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(inMilis);

        final Date expirationDate = instance.getTime();
        final Date currentDate = new Date();
        LOG.info("Validando fecha:" + expirationDate.toString());
        return !(currentDate.after(expirationDate));// Validar fecha.
    }
}
