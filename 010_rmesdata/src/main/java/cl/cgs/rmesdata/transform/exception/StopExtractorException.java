/*
 * Checked exception pairing a message with a source label, both final. getMessage and
 * getI18NMessage return the message, while getLabelSource returns the label given at construction.
 */
package cl.cgs.rmesdata.transform.exception;

public class StopExtractorException extends Exception {

    private final String labelSource;
    private final String i18nMsg;

    public StopExtractorException(String i18nMsg, String label) {
        super(i18nMsg);
        this.i18nMsg = i18nMsg;
        this.labelSource = label;
    }

    @Override
    public String getMessage() {
        return i18nMsg;
    }

    public String getI18NMessage() {
        return i18nMsg;
    }

    public String getLabelSource() {
        return labelSource;
    }
}
