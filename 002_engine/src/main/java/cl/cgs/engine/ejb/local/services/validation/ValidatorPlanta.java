/*
 * Rejects a missing plant, or a missing or empty plant list, with a ValidationException before a
 * calculation starts.
 */
package cl.cgs.engine.ejb.local.services.validation;

import cl.cgs.engine.jpa.Plantas;

import java.util.List;

import javax.ejb.Stateless;

@Stateless
public class ValidatorPlanta {

    public void validate(Plantas plantas) throws ValidationException {
        if (plantas == null) {
            throw new ValidationException("No existe planta para calcular");
        }
    }
    
    /**
     * Only the list itself is checked; a list holding null entries passes.
     */
    public void validate(List<Plantas> plantas) throws ValidationException {
        if (plantas == null || plantas.isEmpty()) {
            throw new ValidationException("No existen plantas para calcular");
        }
    }

}
