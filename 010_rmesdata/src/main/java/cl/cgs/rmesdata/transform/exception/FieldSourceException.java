package cl.cgs.rmesdata.transform.exception;

/**
 * Thrown to indicate that there are problems with a source field
 */
public class FieldSourceException extends Exception {

    private String i18nMsg;

    public FieldSourceException(String i18nMsg) {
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
