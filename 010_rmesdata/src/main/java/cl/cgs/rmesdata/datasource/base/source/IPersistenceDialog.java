/*
 * Lets code read and replace the host, port, user and password Swing fields of a MySQL connection
 * dialog through this type rather than through a concrete dialog class.
 */
package cl.cgs.rmesdata.datasource.base.source;

import javax.swing.JFormattedTextField;
import javax.swing.JPasswordField;

//####################################################
/**
 *
 * Interface para los dialog que tienen como default labels de sql
 *
 * RMESdata
 */
//####################################################
public interface IPersistenceDialog {

    JFormattedTextField getTextFieldMySQLHost();

    void setTextFieldMySQLHost(JFormattedTextField textField);

    /**
     * The password uses a JPasswordField, while host, port and user use JFormattedTextField.
     */
    JPasswordField getTextFieldMySQLPassword();

    void setTextFieldMySQLPassword(JPasswordField textField);

    JFormattedTextField getTextFieldMySQLPort();

    void setTextFieldMySQLPort(JFormattedTextField textField);

    JFormattedTextField getTextFieldMySQLUser();

    void setTextFieldMySQLUser(JFormattedTextField textField);
}
