/*
 * Shows the fields of one maintenance notice in a modal dialog, read by number from either a "SAP"
 * source or an "EllipseSOAP" source, as a two-column name/value table. The constructor stores the
 * source, and i18N fills the 25 row labels in fieldNames according to the source descriptor and,
 * for "SAP", its import type. A lookup starts from the button or the Enter key: it zero-pads the
 * typed number, then runs readNotice inside an indeterminate task. readNotice picks the reader:
 * the TQP extractor, the web service in readNoticeAndina, the SQL extractor or the work request
 * service. Each reader writes entries of fieldValues, which the inner table model reads by row
 * index, so fieldNames and fieldValues must stay index-aligned.
 */
package cl.cgs.rmesdata.gui.dialog.form;

import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest.WorkRequest;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest.WorkRequestService;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest.WorkRequestServiceReadReplyDTO;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest.WorkRequestServiceReadRequestDTO;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.ews.service.connectivity.OperationContext;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso.BSRMESSIAvisoMantenimientoReadOut;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso.DtReadAviso;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso.DtReadAvisoRes;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso.SIAvisoMantenimientoReadOut;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.ellipse_soap.SOAPHeaderHandler;
import cl.cgs.rmesdata.datasource.ellipse_soap.server.BeanCliente;
import cl.cgs.rmesdata.datasource.ellipse_soap.wsdl.collahuasi.EllipseWSSource;
import cl.cgs.rmesdata.datasource.sap.tqp.SAPTqpAvisoExtractor;
import cl.cgs.rmesdata.datasource.sap.wsdl.andina.SAPSQLExtraExtractor;
import cl.cgs.rmesdata.datasource.sap.wsdl.andina.SAPWSSource;
import cl.cgs.rmesdata.extract.stops.CheckConnectionsTask;
import cl.cgs.rmesdata.transform.core.data.aviso.IRMDAviso;
import cl.cgs.rmesdata.transform.core.data.aviso.RMDAviso;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSourceList;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.ws.Binding;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.handler.Handler;

/**
 * Clase para mostrar las propiedades del aviso, consulta el Wsdl e imprime los valores del objeto
 * 
 */

public class VisualizeNoticeAux extends javax.swing.JDialog
{

	/** Declaracion de los componentes de la GUI **/
	private javax.swing.JButton buttonCerrar;
	private javax.swing.JButton buttonVisualizar;
	private javax.swing.JScrollPane jScrollPane;
	private javax.swing.JPanel panelButtons;
	private javax.swing.JPanel panelCenter;
	private javax.swing.JPanel panelNorth;
	private javax.swing.JTable tableFields;
	private javax.swing.JTextField textFieldNroAviso;

	/**
	 * Declaracion del mumero de aviso
	 */
	private String nroAviso = null;
	/**
	 * Indica el modod de ejecucion de la aplicacon (standalone/servidor)
	 */
	private final String conectionMode = RMDPropertiesManager.getValue(6, "CONNECTION_MODE");
	/**
	 * Indica el modo de ejecucion de la aplicacion (standalone/server) para conectarse a Ellipse.
	 */
	private final String conectionModeEllipse = RMDPropertiesManager.getValue(8, "CONNECTION_MODE");	/**
	 * Declaracion de objeto ISource
	 */
	private ISource source;
	/**
	 * Declaracin del objeto Checkconections
	 */
	private CheckConnectionsTask checkConnectionTask;
	/**
	 * Declaracion del Objeto serviceAviso
	 */
	private BSRMESSIAvisoMantenimientoReadOut serviceAviso;
	/**
	 * Declaracion del Objeto portAviso definido en el WSDL 
	 */
	private SIAvisoMantenimientoReadOut portAviso;
	/**
	 * definicion de objeto tabla de avisos
	 */
	private tableModelAviso model;
	/**
	 * Indica si el aviso fue leido
	 */
	private boolean leerAviso = false;
	/**
	 * Manejo de execiones
	 */
	private Exception visualizeExeption = null;
	/**
	 *Definicion de nombre de fuente de datos en preferencias
	 */
	private String[] fieldNames;
	/**
	 * Definicion de valores de fuente de datos	
	 */
	private String[] fieldValues;
	/**
	 * Definicion de Fuente de datos actual
	 */
	private String actualSource;
	/**
	 * Distrito de Ellipse usado en las consultas.
	 */
	private String ellipseDistrito = "COLL";
	/*
	 * Instancia del logger.
	 */
	private static final PluginLogger LOG = PluginServices
			.getLogger(VisualizeNoticeAux.class);

	/**
	 * Declaracion del Objeto Frame parient
	 */
	private Frame parent;

	/**
	 * Constructor de la clase que construye el objeto y inicializa la interfaz
	 * 
	 * @param parent
	 *            Objeto Frame parient
	 * @param checkConnectionTask
	 *            Objeto CheckConnectionSTask
	 * @param source
	 *            Objeto ISource
	 * @param numeroAviso
	 *            Numero Aviso
	 */
	public VisualizeNoticeAux(Frame parent,
			CheckConnectionsTask checkConnectionTask, ISource source,
			String numeroAviso)
	{
		// The third argument makes the dialog modal. initComponents must run before i18N because
		// i18N adds to panelNorth, relabels the buttons and installs the model on tableFields.
		super(parent, Keys.get("Visualizar_Aviso"), true);
		this.parent = parent;
		initComponents();

		// actualSource is stored before i18N runs, since i18N, readNotice and their branches all
		// choose their behaviour from this descriptor name.
		this.actualSource = source.getDescriptorName();

		if (this.actualSource == "SAP")
		{
			// The cast checks here that a "SAP" source is an SAPWSSource, which i18N and
			// readNotice later rely on to read the import type.
			this.source = (SAPWSSource) source;				
		} else if (this.actualSource == "EllipseSOAP") 
		{
			this.source = (EllipseWSSource) source;
		}
		i18N();
		this.checkConnectionTask = checkConnectionTask;
		// Only prefills the number field; no lookup runs until the user presses the button or
		// releases Enter in the field.
		textFieldNroAviso.setText(numeroAviso);
	}

	/**
	 * Metodo que inicializa la interfaz traduciendo los mensajes y nombres de
	 * los cmapos
	 */
	public void i18N()
	{
		// For "SAP" the import type from getImportType picks the label set, and for "EllipseSOAP"
		// nine fixed labels are used; each of these branches sizes both arrays to 25, the row
		// count returned by tableModelAviso.
		if (this.actualSource == "SAP") {
			SAPWSSource sapSource = (SAPWSSource) source;
			int sapMode = sapSource.getImportType();
			if (sapMode == 0) {
				// Import type 0 takes every label from the Keys bundle, in the order
				// printTabularNotice later fills fieldValues; for example, row 10 is the notice
				// start date-time.
				fieldNames = new String[25];
				fieldValues = new String[25];
				fieldNames[0] = Keys.get("Descripcion_Corto");
				fieldNames[1] = Keys.get("Descripcion_Largo");
				fieldNames[2] = Keys.get("Ubicacion_Tecnica");
				fieldNames[3] = Keys.get("Equipo");
				fieldNames[4] = Keys.get("Conjunto");
				fieldNames[5] = Keys.get("Grupo_Planificador");
				fieldNames[6] = Keys.get("Centro_Planificacion");
				fieldNames[7] = Keys.get("Puesto_Trabajo");
				fieldNames[8] = Keys.get("Centro_Puesto_Trabajo");
				fieldNames[9] = Keys.get("Autor_Aviso");
				fieldNames[10] = Keys.get("FechaHora_Inicio_Aviso");
				fieldNames[11] = Keys.get("FechaHora_Inicio_Averia");
				fieldNames[12] = Keys.get("FechaHora_Termino_Averia");
				fieldNames[13] = Keys.get("Numero_Clasificacion_Posicion");
				fieldNames[14] = Keys.get("Grupo_Codigo_Parte_Objeto");
				fieldNames[15] = Keys.get("Codigo_Parte_Objeto");
				fieldNames[16] = Keys.get("Grupo_Sintoma_Averia");
				fieldNames[17] = Keys.get("Codigo_Sintoma_Averia");
				fieldNames[18] = Keys.get("Texto_Sintoma");
				fieldNames[19] = Keys.get("Texto_Largo_Sintoma");
				fieldNames[20] = Keys.get("Numero_Clasificacion_Causa");
				fieldNames[21] = Keys.get("Grupo_Causa_Averia");
				fieldNames[22] = Keys.get("Codigo_Causa_Averia");
				fieldNames[23] = Keys.get("Texto_Causa");
				fieldNames[24] = Keys.get("Texto_Largo_Causa");

			} else if (sapMode == 1) { // Innowera
				// Import type 1 also shows a reminder label next to the number field, added to
				// panelNorth after initComponents has laid it out.
				JLabel lblReminder = new JLabel(
						Keys.get("Recordatorio_Aviso_Innowera"));
				this.panelNorth.add(lblReminder);
				fieldNames = new String[25];
				fieldValues = new String[25];
				for (int i = 0; i < 25; i++)
				{
					// Labels come from RMDAviso by index with the first argument fixed at 6, so
					// row i pairs with the value printTabularAviso copies from
					// getReadValueFromIndex(i).
					fieldNames[i] = RMDAviso.getReadLabelFromIndex(6, i);
				}

			} else if (sapMode == 2) {
				fieldNames = new String[25];
				fieldValues = new String[25];
				// Import type 2 uses the same indexed labels as type 1, but without the reminder
				// label.
				for (int i = 0; i < 25; i++) {
					fieldNames[i] = RMDAviso.getReadLabelFromIndex(6, i);
				}
			}
		} else if (this.actualSource == "EllipseSOAP") 
		{
			// Only rows 0 to 8 receive labels, matching the nine reply fields
			// printTabularWorkRequest writes; rows 9 to 24 stay blank in both columns after a
			// read.
			fieldNames = new String[25];
			fieldValues = new String[25]; 

			fieldNames[0] = Keys.get("EllipseSOAP_descripcion");
			fieldNames[1] = Keys.get("EllipseSOAP_descripcion_ampliada");
			fieldNames[2] = Keys.get("EllipseSOAP_clasificacion");
			fieldNames[3] = Keys.get("EllipseSOAP_tipo_clasificacion");
			fieldNames[4] = Keys.get("EllipseSOAP_referencia_equipo");
			fieldNames[5] = Keys.get("EllipseSOAP_emitido_por");
			fieldNames[6] = Keys.get("EllipseSOAP_fecha_creacion");
			fieldNames[7] = Keys.get("EllipseSOAP_hora_emicion");
			fieldNames[8] = Keys.get("EllipseSOAP_grupo_trabajo");
			fieldNames[9] = "";
			fieldNames[10] = "";
			fieldNames[11] = "";
			fieldNames[12] = "";
			fieldNames[13] = "";
			fieldNames[14] = "";
			fieldNames[15] = "";
			fieldNames[16] = "";
			fieldNames[17] = "";
			fieldNames[18] = "";
			fieldNames[19] = "";
			fieldNames[20] = "";
			fieldNames[21] = "";
			fieldNames[22] = "";
			fieldNames[23] = "";
			fieldNames[24] = "";
		}

		// These replace the placeholder texts set in initComponents.
		buttonVisualizar.setText(Keys.get("Ver_Aviso"));
		buttonCerrar.setText(Keys.get("Cerrar"));

		// The model is created here rather than in initComponents because its row count reads the
		// source, which the constructor assigns only after initComponents.
		this.model = new tableModelAviso();

		// Releasing Enter in the number field triggers the same lookup as the button; the other
		// key events are ignored.
		this.textFieldNroAviso.addKeyListener(new KeyListener()
		{
			@Override
			public void keyTyped(KeyEvent e)
			{
			}

			@Override
			public void keyPressed(KeyEvent e)
			{
			}

			@Override
			public void keyReleased(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
					visualizarAviso();
			}
		});

		this.tableFields.setModel(model);
		// The header is hidden because the model defines no column names, and AbstractTableModel
		// would otherwise show its default letter headings.
		this.tableFields.getTableHeader().setVisible(false);
		// Refreshes the table so the labels appear at once; the values stay null until a notice is
		// read.
		this.model.fireTableDataChanged();
	}

	/**
	 * Muestra la ventana en el centro de la pantalla
	 */
	public void showMe()
	{
		// The size comes from Utilities.adjustSize, given a 600 by 500 request and two 0.90
		// factors. Passing null to setLocationRelativeTo centers the dialog on the screen. Because
		// the dialog is modal, setVisible blocks the caller until it closes.
		setSize(Utilities.adjustSize(600, 500, 0.90, 0.90));
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * Obtiene el numero de aviso
	 * 
	 * @return nroAviso
	 */
	public String getNroAviso()
	{
		// Holds the zero-padded number built by the last lookup, or null if no lookup has run yet.
		return nroAviso;
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		// Lays out the number field and view button in a raised panel at the top, the scrolling
		// field table in the center and the close button in a raised panel at the bottom.
		this.panelNorth = new javax.swing.JPanel();
		this.textFieldNroAviso = new javax.swing.JTextField();
		this.buttonVisualizar = new javax.swing.JButton();
		this.panelCenter = new javax.swing.JPanel();
		this.jScrollPane = new javax.swing.JScrollPane();
		this.tableFields = new javax.swing.JTable();
		this.panelButtons = new javax.swing.JPanel();
		this.buttonCerrar = new javax.swing.JButton();

		setDefaultCloseOperation(
				javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setResizable(false);
		this.panelNorth
				.setBorder(javax.swing.BorderFactory
						.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		this.panelNorth.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.LEFT));

		this.textFieldNroAviso
				.setPreferredSize(new java.awt.Dimension(100, 20));
		this.panelNorth.add(this.textFieldNroAviso);

		this.buttonVisualizar.setText("<Visualizar>"); //NOI18N
		this.buttonVisualizar
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(
							java.awt.event.ActionEvent evt) {
						buttonVisualizarActionPerformed(evt);
					}
				});
		this.panelNorth.add(this.buttonVisualizar);

		getContentPane().add(this.panelNorth, java.awt.BorderLayout.PAGE_START);

		this.panelCenter.setLayout(new javax.swing.BoxLayout(
				this.panelCenter, javax.swing.BoxLayout.Y_AXIS));

		// This four-by-four placeholder model is replaced by tableModelAviso in i18N.
		this.tableFields.setModel(new javax.swing.table.DefaultTableModel(
				new Object[][] { { null, null, null, null },
						{ null, null, null, null },
						{ null, null, null, null },
						{ null, null, null, null } }, new String[] {
						"Title 1", "Title 2", "Title 3", "Title 4" }));
		this.jScrollPane.setViewportView(this.tableFields);

		this.panelCenter.add(this.jScrollPane);

		getContentPane().add(this.panelCenter, java.awt.BorderLayout.CENTER);

		this.panelButtons
				.setBorder(javax.swing.BorderFactory
						.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		this.panelButtons.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.RIGHT));

		this.buttonCerrar.setText("<Cerrar>"); //NOI18N
		this.buttonCerrar
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(
							java.awt.event.ActionEvent evt) {
						buttonCerrarActionPerformed(evt);
					}
				});
		this.panelButtons.add(this.buttonCerrar);

		getContentPane().add(this.panelButtons,
				java.awt.BorderLayout.PAGE_END);

		// pack sizes the dialog to its contents, but showMe later sets an explicit size.
		pack();
	}

	// </editor-fold>//GEN-END:initComponents

	private void buttonCerrarActionPerformed(
			java.awt.event.ActionEvent evt)
	{
		dispose();
	}

	private void buttonVisualizarActionPerformed(
			java.awt.event.ActionEvent evt)
	{
		visualizarAviso();
	}

	private void clearAll() {		
	}

	/**
	 * Runs one lookup: it builds the padded number, checks the typed text and runs readNotice in
	 * an indeterminate progress task.
	 */
	private void visualizarAviso()
	{
		clearAll();
		
		// The configured count of leading zeros is prepended to the typed text. For example, a
		// count of 2 and typed text 12345 give 0012345, which every reader then uses.
		int cerosAntepuestos = RMDDataManager.getInstance().getData().getSapZeros();
		String ceros = "";
		for(int i = 0; i < cerosAntepuestos; i++)
			ceros = ceros + "0";
		
		nroAviso = ceros + textFieldNroAviso.getText();

		// The emptiness test uses the raw field text rather than nroAviso, so padding zeros alone
		// never count as a number and an empty field only shows the warning below.
		if ((nroAviso != null) && (!textFieldNroAviso.getText().equals("")))
		{
			IndeterminateMesTask procesarAvisoTask = new IndeterminateMesTask() {
				@Override
				public void run()
				{
					// The progress message is set before the read so the task shows what it is
					// processing.
					setProgressMessage(Keys.get("Procesando_Aviso"));

					try {
						// readNotice catches most reader failures itself and only stores them in
						// visualizeExeption or shows a message. This catch handles exceptions that
						// escape it, such as those from the TQP extractor or from copying reply
						// fields.
						readNotice();
					} catch (Exception ex) {
						InformationMessageDialog dialog = new InformationMessageDialog(
								null, true,
								Keys.get("Error_al_procesar_los_avisos"),
								1);
						dialog.setWeight(450);
						dialog.setLabel(
								Keys.get("Error_al_ejectuar_tarea"));
						// The detail text prefers an exception stored by readNotice during this
						// read over the one caught here.
						dialog.setMessageDetails(
								visualizeExeption != null ? visualizeExeption.getMessage() : ex.getMessage());
						ex.printStackTrace();
						dialog.showMe();
					}
				};
			};
			// The task runs with no parent component, and the table is told to re-read both arrays
			// once runIndeterminateTask returns.
			Utilities.runIndeterminateTask(null, procesarAvisoTask);
			model.fireTableDataChanged();
		} else
		{
			// Shown when the field is empty; the dialog stays open for another attempt.
			JOptionPane.showMessageDialog(this,
					Keys.get("Debe_ingresar_un_numero_de_aviso_valido"),
					Keys.get("Informacion"), JOptionPane.WARNING_MESSAGE);
		}

	}

	/**
	 * Metodo que lee el aviso y posteriormente llama a los metodos que imprime
	 * la informacion contenida en el objeto aviso.
	 * 
	 * @return boolean
	 */
	private boolean readNotice()
	{
		// Resets the read flag and the stored exception at the start of each read, so an earlier
		// failure is not reported for this one.
		String nroAvisoRes = null;
		this.leerAviso = false;
		this.visualizeExeption = null;
		WorkRequestServiceReadReplyDTO readWorkRequest = null;

		if (this.actualSource == "SAP") {
			SAPWSSource sapSource = (SAPWSSource) source;
			int sapMode = sapSource.getImportType();

			// Import types 0 and 2 use readNoticeToquepala when Utilities.runningToquepala is true
			// and readNoticeAndina otherwise, while type 1 uses SAPSQLExtraExtractor below.
			if (sapMode == 2 || sapMode == 0) {

				if(Utilities.runningToquepala())
				{
					LOG.debug("==============================");
					LOG.debug("Accediendo a lectura aviso TQP");
					readNoticeToquepala(nroAvisoRes);
				}
				else
				{
					readNoticeAndina(nroAvisoRes);
				}
			} else if (sapMode == 1) { // Innowera
				// The field source comes from the "PLANTA" configuration held by the shared
				// RMDDataManager. If that configuration is missing, the exception leaves
				// readNotice and reaches the task's error dialog.
				RMDDataManager rDataManager = RMDDataManager.getInstance();
				Map<String, RMDConfiguration> configurations = rDataManager
						.getData().getConfigurations();
				// Se extraen las rutas para la planta
				FieldSourceList fieldSourceList = configurations.get("PLANTA")
						.getFieldSources();
				// Se obtiene el fieldsource con id 6
				FieldSource fieldSource = fieldSourceList.get(6);
				// Inicialización de extractor usando el fielld source obtenido.
				SAPSQLExtraExtractor extractor = new SAPSQLExtraExtractor(
						source, fieldSource);
				// Se extrae el aviso de acuerdo a su numero de aviso
				IRMDAviso aviso = null;

				try
				{
					// Extraction failures are kept in visualizeExeption and logged at debug level
					// only, leaving aviso null so the message below is shown.
					aviso = extractor.extractData(nroAviso);
				} catch (Exception ex)
				{
					this.visualizeExeption = ex;
					LOG.debug(ex);
				}

				// A null result, from an exception or from no match, shows a plain message naming
				// the padded number; otherwise the 25 values are copied into fieldValues.
				if (aviso == null) {
					JOptionPane
							.showMessageDialog(this, Keys
									.get("No_se_pudo_leer_el_Aviso") + " "
									+ nroAviso);
				} else {
					this.leerAviso = true;
					printTabularAviso(aviso);
				}

			}
		} else if (this.actualSource == "EllipseSOAP")
		{
			// Lectura de Work Request

			BeanCliente cliente = new BeanCliente();

			// The request id is the zero-padded nroAviso, so the leading-zero setting also applies
			// to the "EllipseSOAP" source.
			WorkRequestServiceReadRequestDTO dtoWorkRequest = 
					new WorkRequestServiceReadRequestDTO();
			dtoWorkRequest.setRequestId(nroAviso.toString());

			// conectionModeEllipse, read from the properties with first argument 8, selects the
			// call. Standalone calls readWorkRequest directly, and server delegates to BeanCliente
			// with the source credentials and district "COLL". Any other value leaves the reply
			// null and ends in the failure message.
			try
			{
				// Usamos el plugin StandAlone
				if (this.conectionModeEllipse.equals(Keys.StandAlone))
					readWorkRequest = this.readWorkRequest(dtoWorkRequest);

				// Usamos la conexion con el server
				else if (this.conectionModeEllipse.equals(Keys.Server))
					readWorkRequest = cliente.readWorkRequest(
							dtoWorkRequest,
							this.source.getUserName(), 
							this.source.getPassword(), 
							this.ellipseDistrito);

				// A read counts as successful only when the reply carries a non-empty request id,
				// checked below.
				if (readWorkRequest != null)
					nroAvisoRes = readWorkRequest.getRequestId();

				// BeanCliente can report a failure through getException, so that exception is
				// copied into visualizeExeption for the error detail.
				if (cliente.getException() != null) 
				{
					Exception ex = cliente.getException();
					visualizeExeption = ex;
					LOG.debug(ex);
				}

			} catch (Exception ex)
			{
				// Exceptions from the service call land here and are logged at error level, unlike
				// the debug logging used for the client's stored exception.
				this.visualizeExeption = ex;
				LOG.error(ex);
			}

			// A missing or empty request id shows the failure message; otherwise the reply fields
			// fill rows 0 to 8.
			if ((nroAvisoRes == null) || (nroAvisoRes.equals("")))
			{
				JOptionPane
				.showMessageDialog(this, Keys
						.get("No_se_pudo_leer_el_Aviso") + " "
								+ nroAviso);
			} else {
				this.leerAviso = true;
				printTabularWorkRequest(readWorkRequest);
			}
		}
		return this.leerAviso;
	}

	/**
	 * Metodo que lee un aviso usando el extractor TQP
	 * 
	 * @param nroAvisoRes
	 */
	private void readNoticeToquepala(String nroAvisoRes)
	{
		// Reads through SAPTqpAvisoExtractor built on the current source, keyed by the padded
		// nroAviso field.
		SAPTqpAvisoExtractor tqpExtractor;
		tqpExtractor = new SAPTqpAvisoExtractor(source);
		IRMDAviso aviso = tqpExtractor.readNotice(nroAviso);
		// A found notice is copied by index, as for import type 1. A null result only shows the
		// failure message, and an exception from the extractor propagates to the task's error
		// dialog.
		if (aviso != null)
			printTabularAviso(aviso);
		else {
			JOptionPane.showMessageDialog(this,
					Keys.get("No_se_pudo_leer_el_Aviso") + " " + nroAviso);
		}
	}

	/**
	 * Metodo que llama a al extractor de avisos para leer el aviso
	 * 
	 * @param nroAvisoRes
	 */
	private void readNoticeAndina(String nroAvisoRes)
	{

		// Stays null if the connection mode matches neither standalone nor server, which leads to
		// the failure message.
		DtReadAvisoRes readAvisoResponse = null;

		// Se inicializa el objeto encargado de las llamadas al web service
		cl.cgs.rmesdata.datasource.sap.server.BeanCliente cliente 
		= new cl.cgs.rmesdata.datasource.sap.server.BeanCliente();

		// Se declara objeto readAvisoRequest de la clase DtReadAviso que
		// contiene la info necesaria para la busqueda de un aviso (este se
		// agrega al mensaje de llamada del WS)
		DtReadAviso readAvisoRequest = new DtReadAviso();
		readAvisoRequest.setNumeroAviso(nroAviso.toString());

		// conectionMode, read from the properties with first argument 6, selects either a direct
		// web service call through readAdvice or a call through the server-side BeanCliente with
		// the source credentials.
		try
		{
			// Usamos el plugin StandAlone
			if (this.conectionMode.equals(Keys.StandAlone))
				readAvisoResponse = this.readAdvice(readAvisoRequest);

			// Usamos la conexion con el server
			else if (this.conectionMode.equals(Keys.Server))
				readAvisoResponse = cliente.readAdvice(readAvisoRequest,
						this.source.getUserName(), this.source.getPassword());

			// The parameter arrives null and is reassigned here to the number in the reply, which
			// decides below between the failure message and filling the table.
			if (readAvisoResponse != null)
				nroAvisoRes = readAvisoResponse.getNumeroAviso();

			// A failure held by the client is kept in visualizeExeption and logged at debug level.
			if (cliente.getException() != null)
			{
				Exception ex = cliente.getException();
				visualizeExeption = ex;
				LOG.debug(ex);
			}

		} catch (Exception ex)
		{
			visualizeExeption = ex;
			LOG.debug(ex);
		}

		if ((nroAvisoRes == null) || (nroAvisoRes.equals("")))
		{
			JOptionPane.showMessageDialog(this, Keys
					.get("No_se_pudo_leer_el_Aviso") + " " + nroAviso);
		} else {
			// printTabularNotice writes all 25 entries of fieldValues from the reply.
			this.leerAviso = true;
			printTabularNotice(readAvisoResponse);
		}
	}

	/**
	 * Metodo que lee el aviso
	 * 
	 * @param aviso
	 */
	private void printTabularAviso(IRMDAviso aviso)
	{
		// Copies values for indexes 0 to 24, the same indexes i18N used for the 25 labels.
		for (int i = 0; i < 25; i++)
		{
			this.fieldValues[i] = aviso.getReadValueFromIndex(i);
		}
	}

	/**
	 * Metodo que intrepreta el aviso leido
	 * 
	 * @param readAvisoResponse
	 * 
	 */
	private String printTabularNotice(DtReadAvisoRes readAvisoResponse) {

		// str is still empty when rows 13 to 24 are blanked, so those rows show empty text when
		// the reply has no items or causes.
		String str = "";
		String descripcionCorto = readAvisoResponse.getDescripcionCorto();
		String descripcionLargo = readAvisoResponse.getDescripcionLargo();
		String ubicacionTecnica = readAvisoResponse.getUbicacionTecnica();
		String equipo = readAvisoResponse.getEquipo();
		String conjunto = readAvisoResponse.getConjunto();
		String grupoPlanificador = readAvisoResponse.getGrupoPlanificador();
		String centroPlanificacion = readAvisoResponse
				.getCentroPlanificacion();
		String puestoTrabajo = readAvisoResponse.getPuestoTrabajo();
		String centroPuestoTrabajo = readAvisoResponse
				.getCentroPuestoTrabajo();
		String autorAviso = readAvisoResponse.getAutorAviso();
		XMLGregorianCalendar fechahoraInicioAviso = readAvisoResponse
				.getFechahoraInicioAviso();
		XMLGregorianCalendar fechahoraInicioAveria = readAvisoResponse
				.getFechahoraInicioAveria();
		XMLGregorianCalendar fechahoraTerminoAveria = readAvisoResponse
				.getFechahoraTerminoAveria();

		// Rows 0 to 9 take the reply strings as they are, so a missing field shows as an empty
		// cell. The three date-times in rows 10 to 12 become their XML text, or an empty string
		// when absent.
		this.fieldValues[0] = descripcionCorto;
		this.fieldValues[1] = descripcionLargo;
		this.fieldValues[2] = ubicacionTecnica;
		this.fieldValues[3] = equipo;
		this.fieldValues[4] = conjunto;
		this.fieldValues[5] = grupoPlanificador;
		this.fieldValues[6] = centroPlanificacion;
		this.fieldValues[7] = puestoTrabajo;
		this.fieldValues[8] = centroPuestoTrabajo;
		this.fieldValues[9] = autorAviso;
		this.fieldValues[10] = (fechahoraInicioAviso != null) ? fechahoraInicioAviso
				.toString() : "";
		this.fieldValues[11] = (fechahoraInicioAveria != null) ? fechahoraInicioAveria
				.toString() : "";
		this.fieldValues[12] = (fechahoraTerminoAveria != null) ? fechahoraTerminoAveria
				.toString() : "";
		// Position and cause rows are blanked first, so values from an earlier read never remain
		// when this notice has fewer details.
		this.fieldValues[13] = str;
		this.fieldValues[14] = str;
		this.fieldValues[15] = str;
		this.fieldValues[16] = str;
		this.fieldValues[17] = str;
		this.fieldValues[18] = str;
		this.fieldValues[19] = str;
		this.fieldValues[20] = str;
		this.fieldValues[21] = str;
		this.fieldValues[22] = str;
		this.fieldValues[23] = str;
		this.fieldValues[24] = str;

		// Also builds a tab-separated text summary of the same fields, which the method returns;
		// null values appear as the word null in this text.
		str = "Descripcion Corto:\t " + descripcionCorto
				+ "\nDescripcion Largo:\t" + descripcionLargo
				+ "\nUbicacion Técnica:\t" + ubicacionTecnica
				+ "\nEquipo:\t" + equipo + "\nConjunto:\t" + conjunto
				+ "\nGrupo Planificador:\t" + grupoPlanificador
				+ "\nCentro Planificacion:\t" + centroPlanificacion
				+ "\nPuesto Trabajo:\t" + puestoTrabajo
				+ "\nCentro Puesto Trabajo:\t" + centroPuestoTrabajo
				+ "\nAutor Aviso:\t" + autorAviso
				+ "\nFechaHora Inicio Averia:\t" + fechahoraInicioAveria
				+ "\nFechaHora Término Averia:\t" + fechahoraTerminoAveria
				+ "\nFechaHora Inicio Averia:\t" + fechahoraInicioAviso
				+ "\n";

		DtReadAvisoRes.Item item = null;
		DtReadAvisoRes.Item.Causa itemCausa = null;
		List<DtReadAvisoRes.Item> listItem = readAvisoResponse.getItem();

		// Only the last item in the list is shown; for a reply with three items, the one at index
		// 2 fills rows 13 to 19.
		if ((listItem != null) && (!listItem.isEmpty())) {

			item = readAvisoResponse.getItem().get(
					listItem.size() - 1);

			String numeroClasificacionPosicion = item
					.getNumeroClasificacionPosicion();
			String grupoCodigoParteObj = item.getGrupoCodigoParteObj();
			String codigoParteObj = item.getCodigoParteObj();
			String grupoSintomaAveria = item.getGrupoSintomaAveria();
			String codigoSintomaAveria = item.getCodigoSintomaAveria();
			String textoSintoma = item.getTextoSintoma();
			String textoLargoSintoma = item.getTextoLargoSintoma();

			this.fieldValues[13] = numeroClasificacionPosicion;
			this.fieldValues[14] = grupoCodigoParteObj;
			this.fieldValues[15] = codigoParteObj;
			this.fieldValues[16] = grupoSintomaAveria;
			this.fieldValues[17] = codigoSintomaAveria;
			this.fieldValues[18] = textoSintoma;
			this.fieldValues[19] = textoLargoSintoma;

			str = str + "\nNúmero Clasificacion Posicion:\t"
					+ numeroClasificacionPosicion
					+ "\nGrupo Codigo Parte Objeto:\t" + grupoCodigoParteObj
					+ "\nCodigo Parte Objeto:\t" + codigoParteObj
					+ "\nGrupo Sintoma Averia:\t" + grupoSintomaAveria
					+ "\nCodigo Sintoma Averia:\t" + codigoSintomaAveria
					+ "\nTexto Sintoma:\t" + textoSintoma
					+ "\nTexto Largo Sintoma:\t" + textoLargoSintoma + "\n";

			List<DtReadAvisoRes.Item.Causa> listCausa = item.getCausa();
			// Likewise, only the last cause of that item fills rows 20 to 24. Its BigInteger
			// classification number becomes text, or an empty string when null.
			if ((listCausa != null) && (!listCausa.isEmpty())) {

				itemCausa = item.getCausa().get(
						listCausa.size() - 1);
				BigInteger numeroClasificacionCausa = itemCausa
						.getNumeroClasificacionCausa();
				String grupoCausaAveria = itemCausa.getGrupoCausaAveria();
				String codigoCausaAveria = itemCausa.getCodigoCausaAveria();
				String textoCausa = itemCausa.getTextoCausa();
				String textoLargoCausa = itemCausa.getTextoLargoCausa();

				this.fieldValues[20] = (numeroClasificacionCausa != null) ? numeroClasificacionCausa
						.toString() : "";
				this.fieldValues[21] = grupoCausaAveria;
				this.fieldValues[22] = codigoCausaAveria;
				this.fieldValues[23] = textoCausa;
				this.fieldValues[24] = textoLargoCausa;

				// Cause lines are indented with tabs in the summary, placing them under their
				// item.
				str = str + "\tNumero Clasificacion Causa:\t"
						+ numeroClasificacionCausa
						+ "\n\tGrupo Causa Averia:\t" + grupoCausaAveria
						+ "\n\tCodigo Causa Averia:\t" + codigoCausaAveria
						+ "\n\tTexto Causa:\t" + textoCausa
						+ "\n\tTexto Largo Causa:\t" + textoLargoCausa
						+ "\n";
			}
		}
		return str;
	}
	
	/**
	 * Fills the table from a work request reply. Nine reply fields go to rows 0 to 8, in the order
	 * of the labels i18N set for "EllipseSOAP", and rows 9 to 24 are blanked. The inline remarks
	 * and the text summary use the SAP row captions for the same positions.
	 */
	private String printTabularWorkRequest(WorkRequestServiceReadReplyDTO readWorkRequest)
	{
		
		String str = "";
		
		String descripcionCorto	 = readWorkRequest.getRequestIdDescription1();	 //Descripcion Corto	 
		String descripcionLargo	 = readWorkRequest.getRequestTypeDescription();	 //Descripcion Largo	 
		String clasificacion	 = readWorkRequest.getClassification();	 //Ubicacion Técnica	 
		String tipo_clasificcacion	 = readWorkRequest.getClassificationDescription();	 //Equipo
		String ref_equipo	 = readWorkRequest.getEquipmentNo();	 //Conjunto
		String emit_usuario	 = readWorkRequest.getRaisedUserDescription();	 //Grupo Planificador
		String fe_emit	 = readWorkRequest.getRaisedDate();	 //Centro Planificación
		String hora_emit	 = readWorkRequest.getRaisedTime();	 //Puesto Trabajo
		String grupo_trab	 = readWorkRequest.getWorkGroupDescription();	 //Centro Puesto trabajo
		
		this.fieldValues[0] = descripcionCorto;
		this.fieldValues[1] = descripcionLargo;
		this.fieldValues[2] = clasificacion;
		this.fieldValues[3] = tipo_clasificcacion;
		this.fieldValues[4] = ref_equipo;
		this.fieldValues[5] = emit_usuario;
		this.fieldValues[6] = fe_emit;
		this.fieldValues[7] = hora_emit;
		this.fieldValues[8] = grupo_trab;
		// str is still empty here, so rows 9 to 24 show nothing.
		this.fieldValues[9] = str;
		this.fieldValues[10] = str;
		this.fieldValues[11] = str;
		this.fieldValues[12] = str;
		this.fieldValues[13] = str;
		this.fieldValues[14] = str;
		this.fieldValues[15] = str;
		this.fieldValues[16] = str;
		this.fieldValues[17] = str;
		this.fieldValues[18] = str;
		this.fieldValues[19] = str;
		this.fieldValues[20] = str;
		this.fieldValues[21] = str;
		this.fieldValues[22] = str;
		this.fieldValues[23] = str;
		this.fieldValues[24] = str;
		
		// Like printTabularNotice, this returns a text summary, here with no item or cause
		// sections.
		str = 	 "Descripcion Corto:\t " + descripcionCorto
				+"\nDescripcion Largo:\t" + descripcionLargo
				+"\nUbicacion Técnica:\t" + clasificacion
				+"\nEquipo:\t" + tipo_clasificcacion
				+"\nConjunto:\t"+  ref_equipo
				+"\nGrupo Planificador:\t" + emit_usuario
				+"\nCentro Planificacion:\t" + fe_emit
				+"\nPuesto Trabajo:\t" + hora_emit
				+"\nCentro Puesto Trabajo:\t"+ grupo_trab +"\n";
				
		return str;
	}

	/**
	 * Metodo que realiza la llamada al web service para leer el aviso
	 * 
	 * @param readAvisoRequest
	 * @return DTOReadAvisoRes
	 * @throws Exception
	 */
	private DtReadAvisoRes readAdvice(DtReadAviso readAvisoRequest)
			throws Exception
			{
		// Each call creates a new service and port and keeps them in serviceAviso and portAviso.
		this.serviceAviso = new BSRMESSIAvisoMantenimientoReadOut();
		this.portAviso = serviceAviso.getHTTPPort();

		BindingProvider provAviso = (BindingProvider) portAviso;

		// The source credentials are set as the standard JAX-WS username and password request
		// properties, which the runtime uses for HTTP basic authentication on this port.
		provAviso.getRequestContext().put(
				BindingProvider.USERNAME_PROPERTY,
				this.source.getUserName());
		provAviso.getRequestContext().put(
				BindingProvider.PASSWORD_PROPERTY,
				this.source.getPassword());
		
		// A fault from the service call is thrown to readNoticeAndina, which stores it in
		// visualizeExeption.
		DtReadAvisoRes readAvisoResponse = this.portAviso.siAvisoMantenimientoReadOut(
						readAvisoRequest);
		
		return readAvisoResponse;
	}
	
	/**
	 * Metodo encargado de realizar la llamada al servicio para leer un WorkRequest
	 * 
	 * @param dtoWorkRequest
	 * @return DTOWorkRequest
	 * @throws Exception
	 */
	private WorkRequestServiceReadReplyDTO readWorkRequest(WorkRequestServiceReadRequestDTO dtoWorkRequest)
			throws Exception
	{
		// A fresh port is built for each read, so the header handler is added to a new binding
		// each time.
		WorkRequestService servicio = new WorkRequestService();
		WorkRequest port = servicio.getWorkRequestServiceHttpPort();
		BindingProvider provAviso = (BindingProvider) port;

		// Se establecen las credenciales en los Headers
		Binding binding = provAviso.getBinding();
		// A JAX-WS binding returns a copy of its handler chain, so the changed list must be passed
		// back through setHandlerChain for SOAPHeaderHandler to add the credentials.
		List<Handler> handlerChain = binding.getHandlerChain();
		handlerChain.add(new SOAPHeaderHandler(this.source.getUserName(), this.source.getPassword()));
		binding.setHandlerChain(handlerChain);

		// The operation context carries the district from ellipseDistrito into the read.
		OperationContext context = new OperationContext();
		context.setDistrict(this.ellipseDistrito);

		WorkRequestServiceReadReplyDTO readWorkRequestResponse = 
				port.read(context, dtoWorkRequest);
		return readWorkRequestResponse;
	}

	// <editor-fold defaultstate="collapsed" desc="Manejo del modelo de la
	// tabla">//GEN-BEGIN:modelo
	private class tableModelAviso extends AbstractTableModel {
		/**
		 * Reads the enclosing dialog's fieldNames and fieldValues on each call, so new values show
		 * once fireTableDataChanged is fired.
		 */
		@Override
		public int getRowCount() {
			// A "SAP" source with import type 0, 1 or 2, or an "EllipseSOAP" source, yields 25
			// rows, the size of both arrays; any other case yields 0 rows, so getValueAt is never
			// reached.
			int rowcount = 0;
			if (source.getDescriptorName() == "SAP") {
				SAPWSSource sapSource = (SAPWSSource) source;
				int sapMode = sapSource.getImportType();
				if (sapMode == 1) { // Innowera
					rowcount = 25;
				} else if (sapMode == 0) {
					rowcount = 25;

				} else if (sapMode == 2) {
					rowcount = 25;

				}
			} else if (source.getDescriptorName() == "EllipseSOAP") 
			{				
				rowcount = 25; // El aviso de work request tiene 25 líneas
			}
			return rowcount;
		}

		@Override
		public int getColumnCount() {

			// Column 0 holds the label and column 1 the value.
			return 2;
		}

		@Override
		public boolean isCellEditable(int row, int col) {
			// Cells are read-only, so fieldValues changes only through the readers.
			return false;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// Column 0 reads fieldNames and column 1 reads fieldValues by row index; any other
			// column returns "-", though only two columns are declared.
			switch (columnIndex) {
			case 0:
				return fieldNames[rowIndex];

			case 1:
				return fieldValues[rowIndex];
			default:
				return "-";
			}
		}
	}

	// </editor-fold>//GEN-END:modelo
}
