/*
 * Stateless bean that implements FCTest by placing the given end date into a Calendar built for
 * the default time zone and locale.
 */
package cl.cgs.engine.ejb.test;

import cl.cgs.engine.ejb.local.interfaces.IAutomatedReportsLocal;

import java.util.Calendar;
import java.util.Date;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class FCTestImpl implements FCTest {

    @EJB
    IAutomatedReportsLocal automatedReportsBean;

    @Override
    public void closeFiscalYear(int idPlanta, Date toDate) {

        Calendar calendar = Calendar.getInstance();

        
        // A null toDate makes setTime throw a NullPointerException.
        calendar.setTime(toDate);
    }

}
