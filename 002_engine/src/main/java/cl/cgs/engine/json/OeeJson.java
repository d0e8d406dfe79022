/*
 * Serializable OEE result for one subsystem, holding its name and nickname plus the oee and fpn
 * values as strings.
 */
package cl.cgs.engine.json;

import java.io.Serializable;

/**
 * OEE result of a subsystem.
 */
public class OeeJson implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String nickName;
    /**
     * Kept as text, so any number formatting is done by whoever sets the value.
     */
    private String oee;
    /**
     * Also a string; this class does not parse it or check it.
     */
    private String fpn;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOee() {
        return oee;
    }

    public void setOee(String oee) {
        this.oee = oee;
    }

    public String getFpn() {
        return fpn;
    }

    public void setFpn(String fpn) {
        this.fpn = fpn;
    }
}
