/*
 * A modal dialog takes a maintenance notice number, fetches that notice through a SOAP web service
 * and shows its data read-only in twenty-five label/value rows. The constructor builds the
 * widgets, sets their captions and Enter-key handling, then stores the connection-check task and
 * the data source. showMe sizes and displays the dialog. The Visualizar button and Enter in the
 * number field both call visualizarAviso, which parses the number, runs the connection check and
 * then a task that calls readNotice. readNotice picks the direct port call in readAdvice or the
 * BeanCliente route by the configured connection mode, and hands a non-empty reply to
 * printTabularNotice to fill the value fields.
 */
package cl.cgs.rmesdata.gui.dialog.form;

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
import cl.cgs.rmesdata.datasource.sap.server.BeanCliente;
import cl.cgs.rmesdata.datasource.sap.wsdl.andina.SAPWSSource;
import cl.cgs.rmesdata.extract.stops.CheckConnectionsTask;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigInteger;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.ws.BindingProvider;

/**
 * Holds both the widgets and the lookup state. One instance can serve several lookups in a row,
 * because each lookup clears the value fields and parses the number field again before any request
 * is sent.
 */
public class VisualizeNotice extends JDialog {

    /**
     * Last number parsed from textFieldNroAviso by visualizarAviso. It is null until the first
     * lookup, and null again after input that is not an int; getNroAviso reports this value to
     * callers.
     */
    private Integer nroAviso = null;
    /**
     * Read once when the dialog is built. readNotice compares it with Keys.StandAlone and
     * Keys.Server; for any other value no request is sent and the "could not read" message is
     * shown.
     */
    private final String conectionMode = RMDPropertiesManager.getValue(6,"CONNECTION_MODE");
    /**
     * Declared as ISource, but the constructor only ever stores an SAPWSSource here. Its user name
     * and password go with every read, in both connection modes.
     */
    private ISource source;
    /**
     * Run before every lookup, ahead of the task that reads the notice.
     */
    private CheckConnectionsTask checkConnectionTask;
    /**
     * Both service and port are rebuilt by readAdvice on each stand-alone read, so the credentials
     * set on the port always come from the current source.
     */
    private BSRMESSIAvisoMantenimientoReadOut serviceAviso;
    private SIAvisoMantenimientoReadOut portAviso;
    /**
     * Outcome of the last readNotice: true only when the reply carried a non-null, non-empty
     * notice number.
     */
    private boolean leerAviso = false;
    /**
     * Cleared at the start of each readNotice and set when the read throws or BeanCliente reports
     * an exception. The error dialog in visualizarAviso takes its detail text from this field when
     * it is set, otherwise from the exception it catches.
     */
    private Exception visualizeExeption = null;
    /**
     * Also passed to JDialog as the owner, so the modal dialog blocks input to this frame while it
     * is open.
     */
    private Frame parent = null;
 
    /**
     * readNotice logs the failures it catches here at debug level instead of rethrowing them.
     */
    private final static PluginLogger log = PluginServices.getLogger(VisualizeNotice.class);
    private JButton buttonCerrar;
    private JButton buttonVisualizar;
    /**
     * Each campoN label and valorN field form a pair: label N names the value shown in field N.
     * Each pair sits in its own one-row panel (jPanel26 to jPanel50, in order) inside jPanel4.
     */
    private JLabel campo1;
    private JLabel campo10;
    private JLabel campo11;
    private JLabel campo12;
    private JLabel campo13;
    private JLabel campo14;
    private JLabel campo15;
    private JLabel campo16;
    private JLabel campo17;
    private JLabel campo18;
    private JLabel campo19;
    private JLabel campo2;
    private JLabel campo20;
    private JLabel campo21;
    private JLabel campo22;
    private JLabel campo23;
    private JLabel campo24;
    private JLabel campo25;
    private JLabel campo3;
    private JLabel campo4;
    private JLabel campo5;
    private JLabel campo6;
    private JLabel campo7;
    private JLabel campo8;
    private JLabel campo9;
    private JPanel jPanel2;
    private JPanel jPanel26;
    private JPanel jPanel27;
    private JPanel jPanel28;
    private JPanel jPanel29;
    private JPanel jPanel3;
    private JPanel jPanel30;
    private JPanel jPanel31;
    private JPanel jPanel32;
    private JPanel jPanel33;
    private JPanel jPanel34;
    private JPanel jPanel35;
    private JPanel jPanel36;
    private JPanel jPanel37;
    private JPanel jPanel38;
    private JPanel jPanel39;
    private JPanel jPanel4;
    private JPanel jPanel40;
    private JPanel jPanel41;
    private JPanel jPanel42;
    private JPanel jPanel43;
    private JPanel jPanel44;
    private JPanel jPanel45;
    private JPanel jPanel46;
    private JPanel jPanel47;
    private JPanel jPanel48;
    private JPanel jPanel49;
    private JPanel jPanel50;
    private JScrollPane jScrollPane1;
    /**
     * The only editable input. It holds the notice number typed by the user, or the one the
     * constructor pre-fills.
     */
    private JTextField textFieldNroAviso;
    private JTextField valor1;
    private JTextField valor10;
    private JTextField valor11;
    private JTextField valor12;
    private JTextField valor13;
    private JTextField valor14;
    private JTextField valor15;
    private JTextField valor16;
    private JTextField valor17;
    private JTextField valor18;
    private JTextField valor19;
    /**
     * Unlike the other value widgets, valor2 is a multi-line area inside jScrollPane1 for the long
     * description.
     */
    private JTextArea valor2;
    private JTextField valor20;
    private JTextField valor21;
    private JTextField valor22;
    private JTextField valor23;
    private JTextField valor24;
    private JTextField valor25;
    private JTextField valor3;
    private JTextField valor4;
    private JTextField valor5;
    private JTextField valor6;
    private JTextField valor7;
    private JTextField valor8;
    private JTextField valor9;


	/**
	 * Order matters: initComponents must create the widgets before i18N sets their text and
	 * attaches the key listener, and before the number field is pre-filled. The cast to
	 * SAPWSSource throws ClassCastException for any other ISource, so callers must pass that type.
	 * The true passed to super makes the dialog modal. numeroAviso only fills the field; no lookup
	 * runs until the user presses Enter or the button.
	 */
	public VisualizeNotice(Frame parent,
                                CheckConnectionsTask checkConnectionTask,
                                ISource source,
                                String numeroAviso){
            super(parent, Keys.get("Visualizar_Aviso"), true);
            this.parent = parent;
            this.initComponents();
            i18N();
            this.source = (SAPWSSource)source;
                this.checkConnectionTask = checkConnectionTask;
                textFieldNroAviso.setText(numeroAviso);
        }

	/**
	 * Replaces the placeholder captions set in initComponents with text from Keys.get,
	 * upper-cased, and wires Enter in the number field to the same lookup as the Visualizar
	 * button. Each call adds another key listener, so after two calls one Enter starts two
	 * lookups.
	 */
	public void i18N(){
            buttonVisualizar.setText(Keys.get("Ver_Aviso"));
            buttonCerrar.setText(Keys.get("Cerrar"));
            campo1.setText(Keys.get("Descripcion_Corto").toUpperCase());
            campo2.setText(Keys.get("Descripcion_Largo").toUpperCase());
            campo3.setText(Keys.get("Ubicacion_Tecnica").toUpperCase());
            campo4.setText(Keys.get("Equipo").toUpperCase());
            campo5.setText(Keys.get("Conjunto").toUpperCase());
            campo6.setText(Keys.get("Grupo_Planificador").toUpperCase());
            campo7.setText(Keys.get("Centro_Planificacion").toUpperCase());
            campo8.setText(Keys.get("Puesto_Trabajo").toUpperCase());
            campo9.setText(Keys.get("Centro_Puesto_Trabajo").toUpperCase());
            campo10.setText(Keys.get("Autor_Aviso").toUpperCase());
            campo11.setText(Keys.get("FechaHora_Inicio_Aviso").toUpperCase());
            campo12.setText(Keys.get("FechaHora_Inicio_Averia").toUpperCase());
            campo13.setText(Keys.get("FechaHora_Termino_Averia").toUpperCase());
            campo14.setText(Keys.get("Numero_Clasificacion_Posicion").toUpperCase());
            campo15.setText(Keys.get("Grupo_Codigo_Parte_Objeto").toUpperCase());
            campo16.setText(Keys.get("Codigo_Parte_Objeto").toUpperCase());
            campo17.setText(Keys.get("Grupo_Sintoma_Averia").toUpperCase());
            campo18.setText(Keys.get("Codigo_Sintoma_Averia").toUpperCase());
            campo19.setText(Keys.get("Texto_Sintoma").toUpperCase());
            campo20.setText(Keys.get("Texto_Largo_Sintoma").toUpperCase());
            campo21.setText(Keys.get("Numero_Clasificacion_Causa").toUpperCase());
            campo22.setText(Keys.get("Grupo_Causa_Averia").toUpperCase());
            campo23.setText(Keys.get("Codigo_Causa_Averia").toUpperCase());
            campo24.setText(Keys.get("Texto_Causa").toUpperCase());
            campo25.setText(Keys.get("Texto_Largo_Causa").toUpperCase());
            
            textFieldNroAviso.addKeyListener(new KeyListener() {

                @Override
                public void keyTyped(KeyEvent e) {}

                @Override
                public void keyPressed(KeyEvent e) {}

                @Override
                public void keyReleased(KeyEvent e) {
                    // Only Enter starts a lookup; every other key just edits the number text.
                    if(e.getKeyCode() == KeyEvent.VK_ENTER){
                        visualizarAviso();
                    }
                }

            });
        }

	/**
	 * Call this after construction. Because the dialog is modal, setVisible(true) blocks the
	 * caller until the dialog is disposed, so a getNroAviso call afterwards returns the last
	 * number tried. The size from Utilities.adjustSize replaces the one pack chose in
	 * initComponents, and passing null centres the dialog on the screen.
	 */
	public void showMe(){
            setSize(Utilities.adjustSize(600, 800, 0.9, 0.9));
            setLocationRelativeTo(null);
            setVisible(true);
        }

	/**
	 * Returns null if no lookup ran or the last input did not parse. The number is set before the
	 * service is called, so it holds the requested number even when the read fails.
	 */
	public Integer getNroAviso(){return this.nroAviso;}
	
	/**
	 * Builds a BorderLayout content pane: the number field and Visualizar button at the top,
	 * Cerrar at the bottom, and jPanel4 in the centre stacking the 25 label/value rows with a
	 * vertical BoxLayout. Every value widget is disabled, so it shows data but cannot be edited or
	 * focused. The texts in angle brackets are placeholders that i18N overwrites right after this
	 * method.
	 */
	private void initComponents() {
            this.jPanel2 = new JPanel();
            this.textFieldNroAviso = new JTextField();
            this.buttonVisualizar = new JButton();
            this.jPanel3 = new JPanel();
            this.buttonCerrar = new JButton();
            this.jPanel4 = new JPanel();
            this.jPanel26 = new JPanel();
            this.campo1 = new JLabel();
            this.valor1 = new JTextField();
            this.jPanel27 = new JPanel();
            this.campo2 = new JLabel();
            this.jScrollPane1 = new JScrollPane();
            this.valor2 = new JTextArea();
            this.jPanel28 = new JPanel();
            this.campo3 = new JLabel();
            this.valor3 = new JTextField();
            this.jPanel29 = new JPanel();
            this.campo4 = new JLabel();
            this.valor4 = new JTextField();
            this.jPanel30 = new JPanel();
            this.campo5 = new JLabel();
            this.valor5 = new JTextField();
            this.jPanel31 = new JPanel();
            this.campo6 = new JLabel();
            this.valor6 = new JTextField();
            this.jPanel32 = new JPanel();
            this.campo7 = new JLabel();
            this.valor7 = new JTextField();
            this.jPanel33 = new JPanel();
            this.campo8 = new JLabel();
            this.valor8 = new JTextField();
            this.jPanel34 = new JPanel();
            this.campo9 = new JLabel();
            this.valor9 = new JTextField();
            this.jPanel35 = new JPanel();
            this.campo10 = new JLabel();
            this.valor10 = new JTextField();
            this.jPanel36 = new JPanel();
            this.campo11 = new JLabel();
            this.valor11 = new JTextField();
            this.jPanel37 = new JPanel();
            this.campo12 = new JLabel();
            this.valor12 = new JTextField();
            this.jPanel38 = new JPanel();
            this.campo13 = new JLabel();
            this.valor13 = new JTextField();
            this.jPanel39 = new JPanel();
            this.campo14 = new JLabel();
            this.valor14 = new JTextField();
            this.jPanel40 = new JPanel();
            this.campo15 = new JLabel();
            this.valor15 = new JTextField();
            this.jPanel41 = new JPanel();
            this.campo16 = new JLabel();
            this.valor16 = new JTextField();
            this.jPanel42 = new JPanel();
            this.campo17 = new JLabel();
            this.valor17 = new JTextField();
            this.jPanel43 = new JPanel();
            this.campo18 = new JLabel();
            this.valor18 = new JTextField();
            this.jPanel44 = new JPanel();
            this.campo19 = new JLabel();
            this.valor19 = new JTextField();
            this.jPanel45 = new JPanel();
            this.campo20 = new JLabel();
            this.valor20 = new JTextField();
            this.jPanel46 = new JPanel();
            this.campo21 = new JLabel();
            this.valor21 = new JTextField();
            this.jPanel47 = new JPanel();
            this.campo22 = new JLabel();
            this.valor22 = new JTextField();
            this.jPanel48 = new JPanel();
            this.campo23 = new JLabel();
            this.valor23 = new JTextField();
            this.jPanel49 = new JPanel();
            this.campo24 = new JLabel();
            this.valor24 = new JTextField();
            this.jPanel50 = new JPanel();
            this.campo25 = new JLabel();
            this.valor25 = new JTextField();

            // Closing the window frees it the same way the Cerrar button does.
            this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            // pack at the end of this method sizes the dialog to this 400x800 preference; showMe
            // later replaces that size.
            this.setPreferredSize(new java.awt.Dimension(400, 800));
            this.setResizable(false);

            this.jPanel2.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
            this.jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

            this.textFieldNroAviso.setPreferredSize(new java.awt.Dimension(100, 20));
            this.jPanel2.add(this.textFieldNroAviso);

            this.buttonVisualizar.setText("<Visualizar>");
            this.buttonVisualizar.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                            VisualizeNotice.this.buttonVisualizarActionPerformed(evt);
                    }
            });
            this.jPanel2.add(this.buttonVisualizar);

            this.getContentPane().add(this.jPanel2, BorderLayout.PAGE_START);

            this.jPanel3.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
            this.jPanel3.setLayout(new FlowLayout(FlowLayout.RIGHT));

            this.buttonCerrar.setText("<Cerrar>");
            this.buttonCerrar.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                            VisualizeNotice.this.buttonCerrarActionPerformed(evt);
                    }
            });
            this.jPanel3.add(this.buttonCerrar);

            this.getContentPane().add(this.jPanel3, BorderLayout.PAGE_END);

            this.jPanel4.setLayout(new BoxLayout(this.jPanel4, BoxLayout.Y_AXIS));

            // One row with any number of columns and a 10-pixel horizontal gap, so the label and
            // its value get equal widths side by side. Every row below uses the same layout.
            this.jPanel26.setLayout(new GridLayout(1, 0, 10, 0));

            // Style 1 is Font.BOLD, so captions are bold 11-point Tahoma while values use the
            // default font.
            this.campo1.setFont(new java.awt.Font("Tahoma", 1, 11));
            this.campo1.setText("<NOMBRE_CAMPO>");
            this.jPanel26.add(this.campo1);

            this.valor1.setBackground(new java.awt.Color(240, 240, 240));
            // Disabled rather than only made non-editable: the user can neither type in the field
            // nor focus it, and the grey background marks it as output.
            this.valor1.setEnabled(false);
            this.jPanel26.add(this.valor1);

            this.jPanel4.add(this.jPanel26);

            // Only this row gets a 100-pixel preferred height, to make room for the multi-line
            // long description.
            this.jPanel27.setPreferredSize(new java.awt.Dimension(376, 100));
            this.jPanel27.setLayout(new GridLayout(1, 0, 10, 0));

            this.campo2.setFont(new java.awt.Font("Tahoma", 1, 11));
            this.campo2.setHorizontalAlignment(SwingConstants.LEFT);
            this.campo2.setText("<NOMBRE_CAMPO>");
            this.jPanel27.add(this.campo2);

            this.jScrollPane1.setToolTipText("");
            this.jScrollPane1.setPreferredSize(new java.awt.Dimension(183, 50));

            this.valor2.setEditable(false);
            this.valor2.setBackground(new java.awt.Color(240, 240, 240));
            this.valor2.setColumns(50);
            this.valor2.setFont(new java.awt.Font("Tahoma", 0, 11));
            // Word wrapping keeps long descriptions within the column width, and the scroll pane
            // shows whatever does not fit.
            this.valor2.setLineWrap(true);
            this.valor2.setRows(100);
            this.valor2.setTabSize(5);
            this.valor2.setWrapStyleWord(true);
            this.valor2.setEnabled(false);
            this.jScrollPane1.setViewportView(this.valor2);

            this.jPanel27.add(this.jScrollPane1);

            this.jPanel4.add(this.jPanel27);

            this.jPanel28.setLayout(new GridLayout(1, 0, 10, 0));

            this.campo3.setFont(new java.awt.Font("Tahoma", 1, 11));
            this.campo3.setText("<NOMBRE_CAMPO>");
            this.jPanel28.add(this.campo3);

            this.valor3.setBackground(new java.awt.Color(240, 240, 240));
            this.valor3.setEnabled(false);
            this.jPanel28.add(this.valor3);

            this.jPanel4.add(this.jPanel28);

            this.jPanel29.setLayout(new GridLayout(1, 0, 10,0));

            this.campo4.setFont(new java.awt.Font("Tahoma", 1, 11));
            this.campo4.setText("<NOMBRE_CAMPO>");
            this.jPanel29.add(this.campo4);

            this.valor4.setBackground(new java.awt.Color(240, 240, 240));
            this.valor4.setEnabled(false);
            this.jPanel29.add(this.valor4);

            this.jPanel4.add(this.jPanel29);

            this.jPanel30.setLayout(new GridLayout(1, 0, 10, 0));

            this.campo5.setFont(new java.awt.Font("Tahoma", 1, 11));
            this.campo5.setText("<NOMBRE_CAMPO>");
            this.jPanel30.add(this.campo5);

            this.valor5.setBackground(new java.awt.Color(240, 240, 240));
            this.valor5.setEnabled(false);
            this.jPanel30.add(this.valor5);

            this.jPanel4.add(this.jPanel30);

            this.jPanel31.setLayout(new GridLayout(1, 0, 10, 0));

            this.campo6.setFont(new java.awt.Font("Tahoma", 1, 11));
            this.campo6.setText("<NOMBRE_CAMPO>");
            this.jPanel31.add(this.campo6);

            this.valor6.setBackground(new java.awt.Color(240, 240, 240));
            this.valor6.setEnabled(false);
            this.jPanel31.add(this.valor6);

            this.jPanel4.add(this.jPanel31);

            this.jPanel32.setLayout(new GridLayout(1, 0, 10, 0));

            this.campo7.setFont(new java.awt.Font("Tahoma", 1, 11));
            this.campo7.setText("<NOMBRE_CAMPO>");
            this.jPanel32.add(this.campo7);

            this.valor7.setBackground(new java.awt.Color(240, 240, 240));
            this.valor7.setEnabled(false);
            this.jPanel32.add(this.valor7);

            this.jPanel4.add(this.jPanel32);

            this.jPanel33.setLayout(new GridLayout(1, 0, 10, 0));

            this.campo8.setFont(new java.awt.Font("Tahoma", 1, 11));
            this.campo8.setText("<NOMBRE_CAMPO>");
            this.jPanel33.add(this.campo8);

            this.valor8.setBackground(new java.awt.Color(240, 240, 240));
            this.valor8.setEnabled(false);
            this.jPanel33.add(this.valor8);

            this.jPanel4.add(this.jPanel33);

            this.jPanel34.setLayout(new GridLayout(1, 0, 10, 0));

            this.campo9.setFont(new java.awt.Font("Tahoma", 1, 11));
            this.campo9.setText("<NOMBRE_CAMPO>");
            this.jPanel34.add(this.campo9);

            this.valor9.setBackground(new java.awt.Color(240, 240, 240));
            this.valor9.setEnabled(false);
            this.jPanel34.add(this.valor9);

            this.jPanel4.add(this.jPanel34);

            this.jPanel35.setLayout(new GridLayout(1, 0, 10, 0));

            this.campo10.setFont(new java.awt.Font("Tahoma", 1, 11));
            this.campo10.setText("<NOMBRE_CAMPO>");
            this.jPanel35.add(this.campo10);

            this.valor10.setBackground(new java.awt.Color(240, 240, 240));
            this.valor10.setEnabled(false);
            this.jPanel35.add(this.valor10);

            this.jPanel4.add(jPanel35);

            this.jPanel36.setLayout(new GridLayout(1, 0, 10, 0));

            this.campo11.setFont(new java.awt.Font("Tahoma", 1, 11));
            this.campo11.setText("<NOMBRE_CAMPO>");
            this.jPanel36.add(this.campo11);

            this.valor11.setBackground(new java.awt.Color(240, 240, 240));
            this.valor11.setEnabled(false);
            this.jPanel36.add(this.valor11);

            this.jPanel4.add(this.jPanel36);

            this.jPanel37.setLayout(new GridLayout(1, 0, 10, 0));

            this.campo12.setFont(new java.awt.Font("Tahoma", 1, 11)); 
            this.campo12.setText("<NOMBRE_CAMPO>");
            this.jPanel37.add(this.campo12);

            this.valor12.setBackground(new java.awt.Color(240, 240, 240));
            this.valor12.setEnabled(false);
            this.jPanel37.add(this.valor12);

            this.jPanel4.add(this.jPanel37);

            this.jPanel38.setLayout(new GridLayout(1, 0, 10, 0));

            this.campo13.setFont(new java.awt.Font("Tahoma", 1, 11));
            this.campo13.setText("<NOMBRE_CAMPO>");
            this.jPanel38.add(this.campo13);

            this.valor13.setBackground(new java.awt.Color(240, 240, 240));
            this.valor13.setEnabled(false);
            this.jPanel38.add(this.valor13);

            this.jPanel4.add(this.jPanel38);

            this.jPanel39.setLayout(new GridLayout(1, 0, 10, 0));

            this.campo14.setFont(new java.awt.Font("Tahoma", 1, 11));
            this.campo14.setText("<NOMBRE_CAMPO>");
            this.jPanel39.add(this.campo14);

            this.valor14.setBackground(new java.awt.Color(240, 240, 240));
            this.valor14.setEnabled(false);
            this.jPanel39.add(this.valor14);

            this.jPanel4.add(this.jPanel39);

            this.jPanel40.setLayout(new GridLayout(1, 0, 10, 0));

            this.campo15.setFont(new java.awt.Font("Tahoma", 1, 11));
            this.campo15.setText("<NOMBRE_CAMPO>");
            this.jPanel40.add(this.campo15);

            this.valor15.setBackground(new java.awt.Color(240, 240, 240));
            this.valor15.setEnabled(false);
            this.jPanel40.add(this.valor15);

            this.jPanel4.add(this.jPanel40);

            this.jPanel41.setLayout(new GridLayout(1, 0, 10, 0));

            this.campo16.setFont(new java.awt.Font("Tahoma", 1, 11));
            this.campo16.setText("<NOMBRE_CAMPO>");
            this.jPanel41.add(this.campo16);

            this.valor16.setBackground(new java.awt.Color(240, 240, 240));
            this.valor16.setEnabled(false);
            this.jPanel41.add(this.valor16);

            this.jPanel4.add(this.jPanel41);

            this.jPanel42.setLayout(new GridLayout(1, 0, 10, 0));

            this.campo17.setFont(new java.awt.Font("Tahoma", 1, 11));
            this.campo17.setText("<NOMBRE_CAMPO>");
            this.jPanel42.add(this.campo17);

            this.valor17.setBackground(new java.awt.Color(240, 240, 240));
            this.valor17.setEnabled(false);
            this.jPanel42.add(this.valor17);

            this.jPanel4.add(this.jPanel42);

            this.jPanel43.setLayout(new GridLayout(1, 0, 10, 0));

            this.campo18.setFont(new java.awt.Font("Tahoma", 1, 11));
            this.campo18.setText("<NOMBRE_CAMPO>");
            this.jPanel43.add(this.campo18);

            this.valor18.setBackground(new java.awt.Color(240, 240, 240));
            this.valor18.setEnabled(false);
            this.jPanel43.add(this.valor18);

            this.jPanel4.add(this.jPanel43);

            this.jPanel44.setLayout(new GridLayout(1, 0, 10, 0));

            this.campo19.setFont(new java.awt.Font("Tahoma", 1, 11));
            this.campo19.setText("<NOMBRE_CAMPO>");
            this.jPanel44.add(this.campo19);

            this.valor19.setBackground(new java.awt.Color(240, 240, 240));
            this.valor19.setEnabled(false);
            this.jPanel44.add(this.valor19);

            this.jPanel4.add(this.jPanel44);

            this.jPanel45.setLayout(new GridLayout(1, 0, 10, 0));

            this.campo20.setFont(new java.awt.Font("Tahoma", 1, 11));
            this.campo20.setText("<NOMBRE_CAMPO>");
            this.jPanel45.add(this.campo20);

            this.valor20.setBackground(new java.awt.Color(240, 240, 240));
            this.valor20.setEnabled(false);
            this.jPanel45.add(this.valor20);

            this.jPanel4.add(this.jPanel45);

            this.jPanel46.setLayout(new GridLayout(1, 0, 10, 0));

            this.campo21.setFont(new java.awt.Font("Tahoma", 1, 11));
            this.campo21.setText("<NOMBRE_CAMPO>");
            this.jPanel46.add(this.campo21);

            this.valor21.setBackground(new java.awt.Color(240, 240, 240));
            this.valor21.setEnabled(false);
            this.jPanel46.add(this.valor21);

            this.jPanel4.add(this.jPanel46);

            this.jPanel47.setLayout(new GridLayout(1, 0, 10, 0));

            this.campo22.setFont(new java.awt.Font("Tahoma", 1, 11));
            this.campo22.setText("<NOMBRE_CAMPO>");
            this.jPanel47.add(this.campo22);

            this.valor22.setBackground(new java.awt.Color(240, 240, 240));
            this.valor22.setEnabled(false);
            this.jPanel47.add(this.valor22);

            this.jPanel4.add(this.jPanel47);

            this.jPanel48.setLayout(new GridLayout(1, 0, 10, 0));

            this.campo23.setFont(new java.awt.Font("Tahoma", 1, 11));
            this.campo23.setText("<NOMBRE_CAMPO>");
            this.jPanel48.add(this.campo23);

            this.valor23.setBackground(new java.awt.Color(240, 240, 240));
            this.valor23.setEnabled(false);
            this.jPanel48.add(this.valor23);

            this.jPanel4.add(this.jPanel48);

            this.jPanel49.setLayout(new GridLayout(1, 0, 10, 0));

            this.campo24.setFont(new java.awt.Font("Tahoma", 1, 11));
            this.campo24.setText("<NOMBRE_CAMPO>");
            this.jPanel49.add(this.campo24);

            this.valor24.setBackground(new java.awt.Color(240, 240, 240));
            this.valor24.setEnabled(false);
            this.jPanel49.add(this.valor24);

            this.jPanel4.add(this.jPanel49);

            this.jPanel50.setLayout(new GridLayout(1, 0, 10, 0));

            this.campo25.setFont(new java.awt.Font("Tahoma", 1, 11));
            this.campo25.setText("<NOMBRE_CAMPO 25>");
            this.jPanel50.add(this.campo25);

            this.valor25.setBackground(new java.awt.Color(240, 240, 240));
            this.valor25.setEnabled(false);
            this.jPanel50.add(this.valor25);

            this.jPanel4.add(this.jPanel50);

            this.getContentPane().add(this.jPanel4, BorderLayout.CENTER);

            // Lays the dialog out at preferred sizes. i18N changes the captions only after this,
            // and showMe sets the final size.
            this.pack();
	}

    /**
     * Disposing the dialog ends the modal wait of the caller blocked in showMe.
     */
    private void buttonCerrarActionPerformed(java.awt.event.ActionEvent evt) {
        this.dispose();
    }

    /**
     * Same path as Enter in the number field, so both triggers behave the same.
     */
    private void buttonVisualizarActionPerformed(ActionEvent evt) {
        visualizarAviso();
    }
	
    /**
     * Blanks all 25 value fields, so a rejected input or a failed read never leaves the previous
     * notice's data on screen.
     */
    private void clearAll(){
        this.valor1.setText("");
        this.valor2.setText("");
        this.valor3.setText("");
        this.valor4.setText("");
        this.valor5.setText("");
        this.valor6.setText("");
        this.valor7.setText("");
        this.valor8.setText("");
        this.valor9.setText("");
        this.valor10.setText("");
        this.valor11.setText("");
        this.valor12.setText("");
        this.valor13.setText("");
        this.valor14.setText("");
        this.valor15.setText("");
        this.valor16.setText("");
        this.valor17.setText("");
        this.valor18.setText("");
        this.valor19.setText("");
        this.valor20.setText("");
        this.valor21.setText("");
        this.valor22.setText("");
        this.valor23.setText("");
        this.valor24.setText("");
        this.valor25.setText("");
    }
    
    /**
     * Shared entry point for the button and the Enter key. The number is parsed as a Java int. For
     * example, "4711" gives 4711 and the lookup goes ahead. An empty string, " 12", "12a" or
     * "3000000000" (beyond Integer.MAX_VALUE) throws NumberFormatException, leaves nroAviso null
     * and shows a warning, and no request is sent. The fields are cleared first, so even rejected
     * input empties the screen.
     */
    private void visualizarAviso() {
        this.clearAll();
        final String txt = textFieldNroAviso.getText();

        try {
            this.nroAviso = Integer.parseInt(txt);
        } catch (NumberFormatException ex) {
            this.nroAviso = null;
            JOptionPane.showMessageDialog(this, Keys.get("Debe_ingresar_un_numero_de_aviso_valido"), Keys.get("Informacion"), JOptionPane.WARNING_MESSAGE);
        }
        
        if(nroAviso != null){
            // The connection check is started before the read task, and with no parent component.
            Utilities.runIndeterminateTask(null, checkConnectionTask);
            
            // Wraps the read in an IndeterminateMesTask with a progress message. readNotice
            // catches service failures itself, so the catch here only sees exceptions that escape
            // it, such as ones raised while filling the fields or showing messages.
            IndeterminateMesTask procesarAvisoTask
                    = new IndeterminateMesTask() {

                        @Override
                        public void run() {

                            // PROCESAR AVISOS
                            setProgressMessage(Keys.get("Procesando_Aviso"));
                            try {
                                readNotice();
                            } catch (Exception ex) {
                                // The detail text comes from visualizeExeption, the failure
                                // recorded by this readNotice call, or else from the exception
                                // caught here, whose stack trace is printed below.
                                final InformationMessageDialog dialog = new InformationMessageDialog(null, true,
                                        Keys.get("Error_al_procesar_los_avisos"), 1);

                                dialog.setWeight(450);
                                dialog.setLabel(Keys.get("Error_al_ejectuar_tarea"));
                                dialog.setMessageDetails((visualizeExeption != null ? visualizeExeption : ex).getMessage());
                                ex.printStackTrace();
                                dialog.showMe();
                            }
                        }
                    };
            Utilities.runIndeterminateTask(null, procesarAvisoTask);
        }        
    }
	
    /**
     * Builds a request carrying the number as decimal text (4711 becomes "4711") and sends it by
     * the route that conectionMode selects. StandAlone calls the service directly through
     * readAdvice; Server goes through BeanCliente with the source's credentials. Failures are not
     * thrown: an exception thrown by the call, or one that BeanCliente records, is stored in
     * visualizeExeption and logged. Returns the outcome and also stores it in leerAviso.
     */
    private boolean readNotice() {
        visualizeExeption = null;
        DtReadAvisoRes readAvisoResponse = null;
        BeanCliente cliente = new BeanCliente();
        DtReadAviso readAvisoRequest = new DtReadAviso();
        readAvisoRequest.setNumeroAviso(nroAviso.toString());
        String nroAvisoRes = null;

        try {
            if (conectionMode.equals(Keys.StandAlone)) {
                readAvisoResponse = readAdvice(readAvisoRequest);
            } else if (conectionMode.equals(Keys.Server)) {
                readAvisoResponse = cliente.readAdvice(readAvisoRequest,
                        this.source.getUserName(),
                        this.source.getPassword());
            }

            if(readAvisoResponse != null)
                nroAvisoRes = readAvisoResponse.getNumeroAviso();

            // BeanCliente can report a failure through getException instead of throwing, so this
            // check runs after the call whichever mode was used.
            if(cliente.getException() != null){
                Exception ex = cliente.getException();
                visualizeExeption = ex;
                log.debug(ex);
            }
        } catch (Exception ex) {
            visualizeExeption = ex;
            log.debug(ex);
        }

        // Reset before the check, so a failed read never keeps the true left by an earlier lookup.
        leerAviso = false;

        // A reply whose notice number is empty counts as not found, the same as no reply at all.
        // No reply happens with an unknown mode or after a caught exception. Only on success is
        // the reply passed on for display; otherwise the message names the requested number.
        if(nroAvisoRes != null && !nroAvisoRes.equals("")){
            leerAviso = true;
            printTabularNotice(readAvisoResponse);
        }
        else {
            JOptionPane.showMessageDialog(this, Keys.get("No_se_pudo_leer_el_Aviso") + "[" + nroAviso + "]");
        }

        return leerAviso;
    }   

    /**
     * Copies the reply header into value fields 1 to 13; dates appear in the XML lexical form
     * XMLGregorianCalendar.toString gives, and a null date appears as empty. Fields 14 to 25 are
     * first set to the empty string, so those rows stay blank when the reply has no item or no
     * cause. The method also builds and returns a tab-separated text summary of the same data, in
     * which string concatenation turns missing values into the word null.
     */
    private String printTabularNotice(DtReadAvisoRes readAvisoResponse) {
        String str = "";
        String descripcionCorto = readAvisoResponse.getDescripcionCorto();
        String descripcionLargo = readAvisoResponse.getDescripcionLargo();
        String ubicacionTecnica = readAvisoResponse.getUbicacionTecnica();
        String equipo = readAvisoResponse.getEquipo();
        String conjunto = readAvisoResponse.getConjunto();
        String grupoPlanificador = readAvisoResponse.getGrupoPlanificador();
        String centroPlanificacion = readAvisoResponse.getCentroPlanificacion();
        String puestoTrabajo = readAvisoResponse.getPuestoTrabajo();
        String centroPuestoTrabajo = readAvisoResponse.getCentroPuestoTrabajo();
        String autorAviso = readAvisoResponse.getAutorAviso();

        XMLGregorianCalendar fechahoraInicioAviso = readAvisoResponse.getFechahoraInicioAviso();
        XMLGregorianCalendar fechahoraInicioAveria = readAvisoResponse.getFechahoraInicioAveria();
        XMLGregorianCalendar fechahoraTerminoAveria = readAvisoResponse.getFechahoraTerminoAveria();


        this.valor1.setText(descripcionCorto);
        this.valor2.setText(descripcionLargo);
        this.valor3.setText(ubicacionTecnica);
        this.valor4.setText(equipo);
        this.valor5.setText(conjunto);
        this.valor6.setText(grupoPlanificador);
        this.valor7.setText(centroPlanificacion);
        this.valor8.setText(puestoTrabajo);
        this.valor9.setText(centroPuestoTrabajo);
        this.valor10.setText(autorAviso);
        this.valor11.setText(fechahoraInicioAviso != null ? fechahoraInicioAviso.toString():"");
        this.valor12.setText(fechahoraInicioAveria != null ? fechahoraInicioAveria.toString():"");
        this.valor13.setText(fechahoraTerminoAveria != null ? fechahoraTerminoAveria.toString():"");
        this.valor14.setText(str);
        this.valor15.setText(str);
        this.valor16.setText(str);
        this.valor17.setText(str);
        this.valor18.setText(str);
        this.valor19.setText(str);
        this.valor20.setText(str);
        this.valor21.setText(str);
        this.valor22.setText(str);
        this.valor23.setText(str);
        this.valor24.setText(str);
        this.valor25.setText(str);

        str = "Descripcion Corto:\t " + descripcionCorto + "\n"
                + "Descripcion Largo:\t" + descripcionLargo + "\n"
                + "Ubicacion Técnica:\t" + ubicacionTecnica + "\n"
                + "Equipo:\t" + equipo + "\n"
                + "Conjunto:\t" + conjunto + "\n"
                + "Grupo Planificador:\t" + grupoPlanificador + "\n"
                + "Centro Planificacion:\t" + centroPlanificacion + "\n"
                + "Puesto Trabajo:\t" + puestoTrabajo + "\n"
                + "Centro Puesto Trabajo:\t" + centroPuestoTrabajo + "\n"
                + "Autor Aviso:\t" + autorAviso + "\n"
                + "FechaHora Inicio Averia:\t" + fechahoraInicioAveria + "\n"
                + "FechaHora Término Averia:\t" + fechahoraTerminoAveria + "\n"
                + "FechaHora Inicio Averia:\t" + fechahoraInicioAviso + "\n";

        DtReadAvisoRes.Item item = null;
        DtReadAvisoRes.Item.Causa itemCausa = null;

        // Only the last item is shown: with three items, index size()-1 = 2 is taken and the
        // earlier items are ignored. A null or empty list leaves rows 14 to 25 blank.
        List<DtReadAvisoRes.Item> listItem = readAvisoResponse.getItem();
        if (listItem != null && !listItem.isEmpty()) {
            item = readAvisoResponse.getItem().get(listItem.size()-1);
            String numeroClasificacionPosicion = item.getNumeroClasificacionPosicion();
            String grupoCodigoParteObj = item.getGrupoCodigoParteObj();
            String codigoParteObj = item.getCodigoParteObj();
            String grupoSintomaAveria = item.getGrupoSintomaAveria();
            String codigoSintomaAveria = item.getCodigoSintomaAveria();
            String textoSintoma = item.getTextoSintoma();
            String textoLargoSintoma = item.getTextoLargoSintoma();

            this.valor14.setText(numeroClasificacionPosicion);
            this.valor15.setText(grupoCodigoParteObj);
            this.valor16.setText(codigoParteObj);
            this.valor17.setText(grupoSintomaAveria);
            this.valor18.setText(codigoSintomaAveria);
            this.valor19.setText(textoSintoma);
            this.valor20.setText(textoLargoSintoma);

            str += "\nNúmero Clasificacion Posicion:\t" + numeroClasificacionPosicion + "\n"
                    + "Grupo Codigo Parte Objeto:\t" + grupoCodigoParteObj + "\n"
                    + "Codigo Parte Objeto:\t" + codigoParteObj + "\n"
                    + "Grupo Sintoma Averia:\t" + grupoSintomaAveria + "\n"
                    + "Codigo Sintoma Averia:\t" + codigoSintomaAveria + "\n"
                    + "Texto Sintoma:\t" + textoSintoma + "\n"
                    + "Texto Largo Sintoma:\t" + textoLargoSintoma + "\n";

            // Causes inside that item follow the same rule: the last cause fills rows 21 to 25.
            // Its BigInteger classification number is shown as a decimal string, or as empty when
            // null.
            List<DtReadAvisoRes.Item.Causa> listCausa = item.getCausa();
            if(listCausa != null && !listCausa.isEmpty()){
                itemCausa = item.getCausa().get(listCausa.size()-1);
                BigInteger numeroClasificacionCausa = itemCausa.getNumeroClasificacionCausa();
                String grupoCausaAveria = itemCausa.getGrupoCausaAveria();
                String codigoCausaAveria = itemCausa.getCodigoCausaAveria();
                String textoCausa = itemCausa.getTextoCausa();
                String textoLargoCausa = itemCausa.getTextoLargoCausa();

                this.valor21.setText(numeroClasificacionCausa != null ? numeroClasificacionCausa.toString():"");
                this.valor22.setText(grupoCausaAveria);
                this.valor23.setText(codigoCausaAveria);
                this.valor24.setText(textoCausa);
                this.valor25.setText(textoLargoCausa);

            // Cause lines start with a tab in the summary so they read as belonging to the item
            // lines above.
            str += "\tNumero Clasificacion Causa:\t" + numeroClasificacionCausa + "\n"
                    + "\tGrupo Causa Averia:\t" + grupoCausaAveria + "\n"
                    + "\tCodigo Causa Averia:\t" + codigoCausaAveria + "\n"
                    + "\tTexto Causa:\t" + textoCausa + "\n"
                    + "\tTexto Largo Causa:\t" + textoLargoCausa + "\n";
            }
        }

        return str;
    }

    /**
     * Stand-alone route. Each call builds a new service and port, then sets the standard JAX-WS
     * username and password request-context properties (the values of
     * BindingProvider.USERNAME_PROPERTY and PASSWORD_PROPERTY) from the source, which JAX-WS uses
     * to authenticate the HTTP request. Any failure propagates to readNotice, which records and
     * logs it.
     */
    private DtReadAvisoRes readAdvice(DtReadAviso readAvisoRequest) throws Exception{

        this.serviceAviso = new BSRMESSIAvisoMantenimientoReadOut();
        this.portAviso = this.serviceAviso.getHTTPPort();
        // The port also implements BindingProvider, and its request context is how the credentials
        // are attached to the outgoing call.
        BindingProvider provAviso = (BindingProvider) this.portAviso;
        provAviso.getRequestContext().put("javax.xml.ws.security.auth.username", this.source.getUserName());
        provAviso.getRequestContext().put("javax.xml.ws.security.auth.password", this.source.getPassword());
        DtReadAvisoRes readAvisoResponse = this.portAviso.siAvisoMantenimientoReadOut(readAvisoRequest);

        return readAvisoResponse;
    }

}
