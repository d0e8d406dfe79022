/*
 * Checked exception for minimum-field problems that stores its message, and returns it from both
 * getMessage and getI18NMessage.
 */
package cl.cgs.rmesdata.transform.exception;

public class RMESMinFieldsException extends Exception {

    private String i18nMsg;

    public RMESMinFieldsException(String i18nMsg) {
        super(i18nMsg);
        this.i18nMsg = i18nMsg;
    }

    @Override
    public String getMessage() {
        return i18nMsg;
    }

    public String getI18NMessage() {
        return i18nMsg;
    }
}
