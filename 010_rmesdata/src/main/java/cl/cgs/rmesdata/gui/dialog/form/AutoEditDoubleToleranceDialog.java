/*
 * Shows a Swing dialog asking for two non-negative tolerances, one for a start date and one for an
 * end date, each entered as a number plus a unit of seconds, minutes or hours. The constructor
 * builds the widgets and then fills the unit lists and texts, and showMe sizes, centres and
 * displays the dialog. OK validates both fields, converts each value to whole milliseconds, stores
 * them and closes with RET_OK, while Cancel closes with RET_CANCEL. Callers read getReturnStatus
 * and the two tolerance getters once the dialog has been hidden.
 */
package cl.cgs.rmesdata.gui.dialog.form;

import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class AutoEditDoubleToleranceDialog extends JDialog {
	
	/**
	 * Unit codes returned by getDoubleFromCombobox; buttonOkActionPerformed compares against these
	 * same constant objects to choose the millisecond factor.
	 */
	private static final Double SEG_UNIT = 0.0;
	private static final Double MIN_UNIT = 1.0;
	private static final Double HOR_UNIT = 2.0;

	/**
	 * Held in milliseconds and left at Long.MIN_VALUE unless OK succeeds, so callers should check
	 * for RET_OK before reading them.
	 */
	private Long toleranceStart = Long.MIN_VALUE;
	private Long toleranceEnd 	= Long.MIN_VALUE;

    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    /**
     * Stays RET_CANCEL when the window is closed from its frame, because closeDialog does not
     * change it.
     */
    private int returnStatus = RET_CANCEL;
    
	public AutoEditDoubleToleranceDialog(Frame parent, boolean modal) {
		super(parent, modal);
		// initComponents must run first, because i18N sets texts on the widgets it creates and
		// adds items to them.
		initComponents();
		i18N();
	}
	

    /**
     * Returns false and shows a warning when the text is empty, is not a number, or is negative.
     * The parsed value is discarded, so the caller has to parse the text again.
     */
    private boolean checkTextFieldInput(JTextField textField) {
        try {
        	Double textFieldValue = Double.parseDouble(textField.getText());
            if (textFieldValue<0) throw new NumberFormatException();
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(this, Keys.get("Los_datos_deben_ser_de_tipo_numerico_positivo_Se_ingreso_el_valor")+" ["+textField.getText()+"]", Keys.get("Precaucion"), JOptionPane.WARNING_MESSAGE);
            return false;
        }    
        return true;
    }
    
    private Double getDoubleFromTextField(javax.swing.JTextField textField){
    	return Double.parseDouble(textField.getText());
    }
    
    private Double getDoubleFromCombobox(javax.swing.JComboBox combobox){
    	// Matches the selected item against the same texts that i18N added. Any other item gives
    	// null, which buttonOkActionPerformed treats as seconds because neither factor branch
    	// matches.
    	String unitStr = combobox.getSelectedItem().toString();
    	if(unitStr.equals(Keys.get("Segundos")))		return SEG_UNIT;	
    	else if(unitStr.equals(Keys.get("Minutos")))	return MIN_UNIT;
    	else if(unitStr.equals(Keys.get("Horas")))		return HOR_UNIT;
    	else return null;
    }
	
	public int getReturnStatus() {
        return returnStatus;
    }
	
	public Long getToleranceStart() {
		return toleranceStart;
	}

	public Long getToleranceEnd() {
		return toleranceEnd;
	}

	private void i18N() {
		this.setIconImage(new ImageIcon(getClass().getResource("/icons/mes-logo-64.png")).getImage());
		setTitle(Keys.get("Heredar_detenciones"));
		buttonOk.setText(Keys.get("Ok"));
		buttonCancel.setText(Keys.get("Cancelar"));
		comboTolerance.addItem(Keys.get("Segundos"));
		comboTolerance.addItem(Keys.get("Minutos"));
		comboTolerance.addItem(Keys.get("Horas"));
		comboTolerance1.addItem(Keys.get("Segundos"));
		comboTolerance1.addItem(Keys.get("Minutos"));
		comboTolerance1.addItem(Keys.get("Horas"));
	}

	/**
	 * For a modal dialog, setVisible(true) blocks until doClose or closeDialog hides it, so the
	 * results are ready when showMe returns.
	 */
	public void showMe() {
		this.setSize(Utilities.adjustSize(650, 250, 0.8, 0.4));
		this.setLocationRelativeTo(null);
		this.setVisible(true);
	}

	private void initComponents() {

        jPanel3 = new javax.swing.JPanel();
        buttonOk = new javax.swing.JButton();
        buttonCancel = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        textFieldTolerance = new 	javax.swing.JTextField();
        comboTolerance = new 	javax.swing.JComboBox<String>();
        jPanel6 = new javax.swing.JPanel();
        textFieldTolerance1 = new javax.swing.JTextField();
        comboTolerance1 = new 	javax.swing.JComboBox<String>();
        jPanel1 = new javax.swing.JPanel();
        labelInstrucciones = new javax.swing.JLabel();

        // Closing from the frame disposes the dialog without recording an outcome.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel3.setLayout(new FlowLayout(FlowLayout.RIGHT));

        buttonOk.setText("Ok");
        buttonOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonOkActionPerformed(evt);
            }
        });
        jPanel3.add(buttonOk);

        // Pressing Enter anywhere in the dialog triggers OK.
        getRootPane().setDefaultButton(buttonOk);

        buttonCancel.setText("Cancelar");
        buttonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCancelActionPerformed(evt);
            }
        });
        jPanel3.add(buttonCancel);

        getContentPane().add(jPanel3, BorderLayout.SOUTH);

        jPanel4.setPreferredSize(new Dimension(410,65));
        jPanel4.setLayout(new FlowLayout(FlowLayout.LEFT));

        jPanel5.setBorder(BorderFactory.createTitledBorder(Keys.get("Rango_de_Tolerancia_Fecha_Inicio")));
        jPanel5.setMaximumSize(new Dimension(32767, 50));
        jPanel5.setMinimumSize(new Dimension(500, 30));
        jPanel5.setPreferredSize(new Dimension(400, 49));
        jPanel5.setLayout(new GridLayout(1,2,5,5));
        
        textFieldTolerance.setMaximumSize(new Dimension(300, 20));
        textFieldTolerance.setMinimumSize(new Dimension(300, 20));
        textFieldTolerance.setPreferredSize(new Dimension(300, 20));
        jPanel5.add(textFieldTolerance);
        jPanel5.add(comboTolerance);

        jPanel4.add(jPanel5);

        jPanel6.setBorder(BorderFactory.createTitledBorder(Keys.get("Rango_de_Tolerancia_Fecha_Termino")));
        jPanel6.setMaximumSize(new Dimension(32767, 50));
        jPanel6.setMinimumSize(new Dimension(500, 30));
        jPanel6.setPreferredSize(new Dimension(400, 49));
        jPanel6.setLayout(new GridLayout(1,2,5,5));
        
        textFieldTolerance1.setMaximumSize(new Dimension(300, 20));
        textFieldTolerance1.setMinimumSize(new Dimension(300, 20));
        textFieldTolerance1.setPreferredSize(new Dimension(300, 20));
        jPanel6.add(textFieldTolerance1);
        jPanel6.add(comboTolerance1);

        jPanel4.add(jPanel6);

        getContentPane().add(jPanel4, BorderLayout.CENTER);

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        labelInstrucciones.setText(Keys.get("Seleccione_los_rangos_de_tolerancia_para_autocompletar_al_termino_y_al_inicio_de_una_detencion"));
        jPanel1.add(labelInstrucciones);

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        pack();
    }

    private void closeDialog(java.awt.event.WindowEvent evt) {
    	setVisible(false);
    	dispose();
    }

    private void buttonOkActionPerformed(java.awt.event.ActionEvent evt) {
    	// The && stops at the first invalid field, so only one warning appears. Nothing is stored
    	// unless both fields pass, which leaves any earlier tolerances unchanged.
    	if(checkTextFieldInput(textFieldTolerance) && checkTextFieldInput(textFieldTolerance1)){ // Si son números
    		
    		Double valorStart  = getDoubleFromTextField(textFieldTolerance);
    		Double unidadStart = getDoubleFromCombobox(comboTolerance);
    		Double valorEnd  = getDoubleFromTextField(textFieldTolerance1);
    		Double unidadEnd = getDoubleFromCombobox(comboTolerance1);
    		
    		// The base factor turns seconds into milliseconds, and minutes or hours scale it by 60
    		// or 3600. For example, 2.5 with Minutos gives 2.5 * 60000 = 150000 ms.
    		Double factor = 1000.0;
    		
    		if(unidadStart==MIN_UNIT) 			factor = 60.0  * factor;
    		else if(unidadStart==HOR_UNIT)		factor = 3600.0 * factor;
    		// longValue truncates toward zero, so 0.0005 seconds becomes 0 ms.
    		toleranceStart = new Double(valorStart*factor).longValue();
    		
    		// The factor is reset here so the end value is not scaled on top of the start unit's
    		// factor.
    		factor = 1000.0;
    		if(unidadEnd==MIN_UNIT) 			factor = 60.0  * factor;
    		else if(unidadEnd==HOR_UNIT)		factor = 3600.0 * factor;
    		toleranceEnd = new Double(valorEnd*factor).longValue();

    		doClose(RET_OK);
    	}
    	else{
    		return; // El diálogo permanece abierto para corregir el valor
    	}
    	
    }

    private void buttonCancelActionPerformed(java.awt.event.ActionEvent evt) {
    	doClose(RET_CANCEL);
    }

    /**
     * Used by both OK and Cancel. It records the outcome before hiding the dialog, so the outcome
     * can be read as soon as a modal showMe returns.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    private javax.swing.JButton buttonCancel;
    private javax.swing.JButton buttonOk;
    private javax.swing.JComboBox comboTolerance;
    private javax.swing.JComboBox comboTolerance1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JLabel labelInstrucciones;
    private javax.swing.JTextField textFieldTolerance;
    private javax.swing.JTextField textFieldTolerance1;
}
