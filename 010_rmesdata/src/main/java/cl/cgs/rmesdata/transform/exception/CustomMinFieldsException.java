package cl.cgs.rmesdata.transform.exception;

/**
 * Thrown to indicate that Custom Minimum Fields are not correctly set
 */
public class CustomMinFieldsException extends Exception {

    private String i18nMsg;

    public CustomMinFieldsException(String i18nMsg) {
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
