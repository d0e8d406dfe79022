/*
 * Holds a Subsystem together with an int level and a Swing Icon, each replaceable after
 * construction. toString delegates to the subsystem, so any list or tree component that renders
 * this object by its string shows the subsystem's own text.
 */
package cl.cgs.rmesdata.transform.core;

import cl.cgs.rmes.common.Subsystem;

import javax.swing.Icon;

// Subsistema junto a su nivel y su icono
public class RMDSubsystemLevel {
    
    //<editor-fold defaultstate="collapsed" desc="Variables">
    
    private Subsystem subsystem;
    private int level;
    private Icon icon;
    
    //</editor-fold>
    
    public RMDSubsystemLevel(Subsystem subsystem, int level, Icon icon) {
        this.subsystem = subsystem;
        this.level = level;
        this.icon = icon;
    }
    
    //<editor-fold defaultstate="collapsed" desc="Getters & Setters">
    
    public Subsystem getSubsystem() {
        return subsystem;
    }
    
    public void setSubsystem(Subsystem subsystem) {
        this.subsystem = subsystem;
    }
    
    public int getLevel() {
        return level;
    }
    
    public void setLevel(int level) {
        this.level = level;
    }
    
    public Icon getIcon() {
        return icon;
    }
    
    public void setIcon(Icon icon) {
        this.icon = icon;
    }
    
    //</editor-fold>
    
    @Override
    public String toString() {
        // Requires a non-null subsystem, since the call is made on it directly.
        return subsystem.toString();
    }
}
