package cl.cgs.rmesdata.transform.exception;

/**
 * Thrown to indicate that the dates plugin filter as invalid of wrong
 */
public class EndDateException extends Exception {

    private String i18nMsg;

    public EndDateException(String i18nMsg) {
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
