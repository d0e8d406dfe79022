/*
 * Holds the online-kpi job's report time as a plain string with a getter and setter, and
 * KEY_HORA_REPORTE names the JSON key that holds it.
 */
package cl.cgs.engine.ejb.local.services.onlinekpi.serverconf;

// clase que define la estructura y permite obtener
//los valores para la configuración del trabajo online-kpi
public class ConfOnlineKpi {

    public static final String KEY_HORA_REPORTE = "horaReporte";

    //solo maneja la hora en formato HH:mm:ss
    private String horaReporte;

     public String getHoraReporte() {
        return horaReporte;
     }

    public void setHoraReporte(String horaReporte) {
        this.horaReporte = horaReporte;
    }
}
