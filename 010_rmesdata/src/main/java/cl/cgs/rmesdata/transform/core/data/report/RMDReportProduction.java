/*
 * One production variable (name, numeric value and whether it is primary), kept in memory or as a
 * "name¬value¬type" string. The string constructor and getCoded are inverses, and RMDReport joins
 * many such strings with "@".
 */
package cl.cgs.rmesdata.transform.core.data.report;

import cl.cgs.rmesdata.transform.core.data.RMDProduction;

public class RMDReportProduction {
    private String name;
    private Double value;
    private boolean primary;
    private final String SEPARATOR="¬";
   
    public RMDReportProduction(String name, Double value, boolean primary) {
        this.name = name;
        this.value = value;
        this.primary = primary;
    }

    /**
     * Parses "name¬value¬type". Fields are assigned in order, so an error keeps what was already
     * parsed. For example, "X¬abc¬..." leaves name "X", value null and primary false.
     */
    public RMDReportProduction(String codedString) {
        try
        {
            String[] fragments=codedString.split(SEPARATOR);
            this.name=fragments[0];
            this.value=Double.parseDouble(fragments[1]);
            // Any third field that does not equal TYPE_PRIMARY, including a secondary one, yields
            // false.
            this.primary=fragments[2].equals(RMDProduction.TYPE_PRIMARY);
        }
        catch(Exception ex)
        {
           // malformed input leaves the remaining fields at their defaults
        }
    }
    
    
    /**
     * The value is written with Double's string form, such as 5.0 as "5.0", which
     * Double.parseDouble reads back in the string constructor.
     */
    public String getCoded()
    {
       String type=primary?RMDProduction.TYPE_PRIMARY:RMDProduction.TYPE_SECONDARY;
       String code=name+SEPARATOR+value+SEPARATOR+type;
       return code;
    }

    public String getName() {
        return name;
    }

    public Double getValue() {
        return value;
    }

    public boolean isPrimary() {
        return primary;
    }
    public String getType()
    {
        return primary?RMDProduction.TYPE_PRIMARY:RMDProduction.TYPE_SECONDARY;
    }
    
    
}
