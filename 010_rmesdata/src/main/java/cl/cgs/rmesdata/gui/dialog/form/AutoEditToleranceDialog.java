/*
 * Collects, in a dialog, a tolerance in milliseconds, a classification (type plus mode, cause and
 * symptom ids) and three flags, which the caller reads through the getters once the dialog closes.
 * The constructor fills the type combo from the catalogues and fills the three id combos from the
 * selected stop. Each combo is backed by a parallel list whose index 0 is the not-configured
 * entry. Changing the type refills modes and then causes, and changing the mode refills causes. OK
 * converts the value and unit to milliseconds and closes with RET_OK, while Cancel or closing the
 * window returns RET_CANCEL.
 */
package cl.cgs.rmesdata.gui.dialog.form;

import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.load.pdf.catalogues.RMDCatalogues;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.exception.NoCatalogueException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Autocompletar: pide el rango de tolerancia alrededor del inicio de la detencion seleccionada y la
 * clasificacion (tipo, modo, causa y sintoma del catalogo del equipo) que se copiara a las detenciones
 * sin clasificar que comienzan dentro de ese rango. Parte con la clasificacion de la detencion
 * seleccionada.
 */
public class AutoEditToleranceDialog extends JDialog {

	/**
	 * Unit codes returned by getDoubleFromCombobox; okAction compares them by reference, which
	 * matches because that method returns these same objects.
	 */
	private static final Double SEG_UNIT = 0.0;
	private static final Double MIN_UNIT = 1.0;
	private static final Double HOR_UNIT = 2.0;

	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	private int returnStatus = RET_CANCEL;

	/**
	 * Holds Long.MIN_VALUE unless okAction accepted a value, so it only has meaning when
	 * getReturnStatus is RET_OK.
	 */
	private Long tolerance = Long.MIN_VALUE;
	private final IRMDStop stop;

	/**
	 * Each list holds, at index i, the value for item i of its combo (types for comboTipo,
	 * catalogue ids for the others), so a selected index maps straight to a type or id.
	 */
	private final List<TupleType> tipos = new ArrayList<>();
	private final List<String> modos = new ArrayList<>();
	private final List<String> causas = new ArrayList<>();
	private final List<String> sintomas = new ArrayList<>();

	public AutoEditToleranceDialog(Frame parent, boolean modal, TupleType tt, IRMDStop stop) throws NoCatalogueException {
		super(parent, modal);
		this.stop = stop;
		initComponents();
		i18N();

		// Only types for which the catalogues return a tuple type are offered; the stop's own type
		// tt is appended afterwards if missing, so it can still be selected.
		for (TupleType type : TupleType.values()) {
			if (RMDCatalogues.getTupleType(type.getName()) != null) {
				tipos.add(type);
				comboTipo.addItem(type.getFullName());
			}
		}
		if (!tipos.contains(tt)) {
			tipos.add(tt);
			comboTipo.addItem(tt.getFullName());
		}
		comboTipo.setSelectedIndex(tipos.indexOf(tt));
		// The initial fill uses the stop's current ids, and an id absent from the catalogue falls
		// back to not configured; a NoCatalogueException from the mode catalogue propagates out of
		// the constructor.
		fillCombo(comboModo, modos, RMDCatalogues.getCatalogoFallas(stop.getCodigoEquipo(), tt), stop.getModoFalla());
		fillCombo(comboCausa, causas, RMDCatalogues.getCatalogoCausas(stop.getCodigoEquipo(), tt, stop.getModoFalla()), stop.getCausaFalla());
		fillCombo(comboSintoma, sintomas, RMDCatalogues.getCatalogoSintomas(stop.getCodigoEquipo()), stop.getSintomaFalla());

		// Listeners are attached only after the initial fill, so filling and selecting here do not
		// trigger the cascading refresh.
		comboTipo.addActionListener(evt -> updateModos());
		comboModo.addActionListener(evt -> updateCausas());
	}

	/** Llena el combo con los nombres del catalogo (id -> nombre) y selecciona el id dado. */
	private void fillCombo(JComboBox<String> combo, List<String> ids, Map<String, String> catalogue, String selectedId) {
		// The combo is cleared before the ids, and each id is added before its display name, so
		// any index the combo reports exists in ids. Example: catalogue {A->Alpha, B->Beta} with
		// selectedId B gives ids [NO_CONFIGURADO, A, B] and selects index 2; selectedId C gives
		// indexOf -1, clamped to 0; a null catalogue leaves only the not-configured item.
		combo.removeAllItems();
		ids.clear();
		ids.add(Keys.NO_CONFIGURADO);
		combo.addItem(Keys.No_Configurar);
		if (catalogue != null) {
			for (Map.Entry<String, String> entry : catalogue.entrySet()) {
				ids.add(entry.getKey());
				combo.addItem(entry.getValue());
			}
		}
		combo.setSelectedIndex(Math.max(0, ids.indexOf(selectedId)));
	}

	/**
	 * An empty combo reports -1, which maps to NO_CONFIGURADO instead of indexing the list.
	 */
	private String getSelectedId(JComboBox<String> combo, List<String> ids) {
		int index = combo.getSelectedIndex();
		return index < 0 ? Keys.NO_CONFIGURADO : ids.get(index);
	}

	private void updateModos() {
		// A type without a mode catalogue leaves this null, so the mode combo shows only the
		// not-configured item.
		Map<String, String> catalogue = null;
		try {
			catalogue = RMDCatalogues.getCatalogoFallas(stop.getCodigoEquipo(), getTupleType());
		} catch (NoCatalogueException ex) {
			// sin catalogo de modos para este tipo
		}
		// getModoSelected is evaluated before fillCombo clears the lists, so the previous mode
		// stays selected when the new catalogue contains it; causes are then refilled for the new
		// type and mode.
		fillCombo(comboModo, modos, catalogue, getModoSelected());
		updateCausas();
	}

	private void updateCausas() {
		// While fillCombo clears comboModo its listener can fire with no selection, so this guard
		// skips the cause refill until a mode is selected.
		if (comboModo.getSelectedIndex() >= 0) {
			// As with modes, the current cause is read before the refill and kept if the new
			// catalogue has it.
			fillCombo(comboCausa, causas, RMDCatalogues.getCatalogoCausas(stop.getCodigoEquipo(), getTupleType(), getModoSelected()),
					getCausaSelected());
		}
	}

	public int getReturnStatus() {
		return returnStatus;
	}

	public Long getTolerance() {
		return tolerance;
	}

	/**
	 * tipos and comboTipo are filled together and never cleared, so the selected index, set in the
	 * constructor, maps directly to a type.
	 */
	public TupleType getTupleType() {
		return tipos.get(comboTipo.getSelectedIndex());
	}

	public String getModoSelected() {
		return getSelectedId(comboModo, modos);
	}

	public String getCausaSelected() {
		return getSelectedId(comboCausa, causas);
	}

	public String getSintomaSelected() {
		return getSelectedId(comboSintoma, sintomas);
	}

	public boolean getToleranciaLeft() {
		return checkLeft.isSelected();
	}

	public boolean getToleranciaRight() {
		return checkRight.isSelected();
	}

	public boolean getPropagateComentario() {
		return checkComentario.isSelected();
	}

	private void i18N() {
		this.setIconImage(new ImageIcon(getClass().getResource("/icons/mes-logo-64.png")).getImage());
		setTitle(Keys.get("Autocompletar_detenciones"));
		buttonOk.setText(Keys.get("Ok"));
		buttonCancel.setText(Keys.get("Cancelar"));
		// Units are added in the order seconds, minutes, hours, so seconds is the initial
		// selection.
		comboTolerance.addItem(Keys.get("Segundos"));
		comboTolerance.addItem(Keys.get("Minutos"));
		comboTolerance.addItem(Keys.get("Horas"));
		labelInstrucciones.setText(Keys.get("Seleccione_el_rango_de_tolerancia_y_la_clasificacion_para_autocompletar"));
		checkLeft.setText(Keys.get("Detenciones_anteriores"));
		checkRight.setText(Keys.get("Detenciones_posteriores"));
		checkComentario.setText(Keys.get("Propagar_comentario"));
	}

	/**
	 * When the dialog is modal, setVisible(true) blocks until doClose hides it, so the getters can
	 * be read right after showMe returns.
	 */
	public void showMe() {
		this.setSize(Utilities.adjustSize(650, 380, 0.8, 0.6));
		this.setLocationRelativeTo(null);
		this.setVisible(true);
	}

	/**
	 * Matches the selected label against the same translated texts added in i18N; an unmatched
	 * label yields null, which okAction treats as seconds.
	 */
	private Double getDoubleFromCombobox(JComboBox<String> combobox) {
		String unitStr = combobox.getSelectedItem().toString();
		if (unitStr.equals(Keys.get("Segundos"))) return SEG_UNIT;
		else if (unitStr.equals(Keys.get("Minutos"))) return MIN_UNIT;
		else if (unitStr.equals(Keys.get("Horas"))) return HOR_UNIT;
		else return null;
	}

	/**
	 * Lee la tolerancia en milisegundos y cierra el dialogo con RET_OK; con un valor no numerico o
	 * negativo avisa y el dialogo permanece abierto para corregir el valor.
	 */
	public void okAction() {
		try {
			// Example: 2.5 with minutes gives 2.5 * 60 * 1000 = 150000 ms, and 1 with hours gives
			// 3600000 ms; fractions of a millisecond are truncated by longValue.
			Double valor = Double.parseDouble(textFieldTolerance.getText());
			// Negative values go through the same warning path as non-numeric text, and the dialog
			// stays open for correction.
			if (valor < 0) throw new NumberFormatException();
			Double unidad = getDoubleFromCombobox(comboTolerance);
			Double factor = 1000.0;
			// The default factor 1000 covers seconds and a null unit.
			if (unidad == MIN_UNIT) factor = 60.0 * factor;
			else if (unidad == HOR_UNIT) factor = 3600.0 * factor;
			tolerance = new Double(valor * factor).longValue();
			doClose(RET_OK);
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, Keys.get("Los_datos_deben_ser_de_tipo_numerico_positivo_Se_ingreso_el_valor") + " ["
					+ textFieldTolerance.getText() + "]", Keys.get("Precaucion"), JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * Buttons go at the bottom, the tolerance and classification panels in the center and the
	 * instructions on top; the unit combo is filled later in i18N.
	 */
	private void initComponents() {

		JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JPanel panelCenter = new JPanel(new BorderLayout());
		JPanel panelTolerance = new JPanel(new GridLayout(2, 2, 5, 5));
		JPanel panelClasificacion = new JPanel(new GridLayout(5, 2, 5, 5));
		JPanel panelInstrucciones = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonOk = new javax.swing.JButton();
		buttonCancel = new javax.swing.JButton();
		textFieldTolerance = new javax.swing.JTextField("0");
		comboTolerance = new JComboBox<>();
		comboTipo = new JComboBox<>();
		comboModo = new JComboBox<>();
		comboCausa = new JComboBox<>();
		comboSintoma = new JComboBox<>();
		// Both directions start enabled, comment propagation starts off and the tolerance text
		// starts at 0.
		checkLeft = new javax.swing.JCheckBox("", true);
		checkRight = new javax.swing.JCheckBox("", true);
		checkComentario = new javax.swing.JCheckBox("", false);
		labelInstrucciones = new JLabel();

		// Closing the window counts as cancel.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				doClose(RET_CANCEL);
			}
		});

		buttonOk.addActionListener(evt -> okAction());
		panelButtons.add(buttonOk);
		// Pressing Enter in the dialog runs okAction through the default button.
		getRootPane().setDefaultButton(buttonOk);
		buttonCancel.addActionListener(evt -> doClose(RET_CANCEL));
		panelButtons.add(buttonCancel);
		getContentPane().add(panelButtons, BorderLayout.SOUTH);

		panelTolerance.setBorder(BorderFactory.createTitledBorder(Keys.get("Rango_de_Tolerancia")));
		panelTolerance.add(textFieldTolerance);
		panelTolerance.add(comboTolerance);
		panelTolerance.add(checkLeft);
		panelTolerance.add(checkRight);
		panelCenter.add(panelTolerance, BorderLayout.NORTH);

		panelClasificacion.setBorder(BorderFactory.createTitledBorder(Keys.get("Clasificacion")));
		panelClasificacion.add(new JLabel(Keys.Tipo));
		panelClasificacion.add(comboTipo);
		panelClasificacion.add(new JLabel(Keys.Modo));
		panelClasificacion.add(comboModo);
		panelClasificacion.add(new JLabel(Keys.Causa));
		panelClasificacion.add(comboCausa);
		panelClasificacion.add(new JLabel(Keys.Sintoma));
		panelClasificacion.add(comboSintoma);
		panelClasificacion.add(checkComentario);
		panelCenter.add(panelClasificacion, BorderLayout.CENTER);
		getContentPane().add(panelCenter, BorderLayout.CENTER);

		panelInstrucciones.add(labelInstrucciones);
		getContentPane().add(panelInstrucciones, BorderLayout.NORTH);

		pack();
	}

	/**
	 * returnStatus is set before hiding, so it is already in place when a modal showMe returns.
	 */
	private void doClose(int retStatus) {
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	private javax.swing.JButton buttonCancel;
	private javax.swing.JButton buttonOk;
	private JComboBox<String> comboTolerance;
	private JComboBox<String> comboTipo;
	private JComboBox<String> comboModo;
	private JComboBox<String> comboCausa;
	private JComboBox<String> comboSintoma;
	private javax.swing.JCheckBox checkLeft;
	private javax.swing.JCheckBox checkRight;
	private javax.swing.JCheckBox checkComentario;
	private JLabel labelInstrucciones;
	private javax.swing.JTextField textFieldTolerance;
}
