/*
 * Serializable holder for one subsystem's name and nickname, with its historic values packed into
 * a single string.
 */
package cl.cgs.engine.json;

import java.io.Serializable;

/**
 * Historic values of one subsystem, as text.
 */
public class HistoricSubsystems implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String nickName;
    private String valuesString;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The lowercase spellings getnickName and setnickName differ from the NickName accessors of
     * sibling classes, so callers must use this form.
     */
    public String getnickName() {
        return nickName;
    }

    public void setnickName(String nickName) {
        this.nickName = nickName;
    }

    public String getValuesString() {
        return valuesString;
    }

    public void setValuesString(String valuesString) {
        this.valuesString = valuesString;
    }
}
