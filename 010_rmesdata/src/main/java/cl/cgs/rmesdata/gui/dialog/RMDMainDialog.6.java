package cl.cgs.rmesdata.gui.dialog;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

public class RMDMainDialog extends JDialog {
    private JButton buttonAddPerformance;
    private JButton buttonAddStop;
    private JButton buttonAutocomplete;
    private JButton buttonBreakDown;
    private JButton buttonCleanStops;
    private JButton buttonComplement;
    private JButton buttonCopyPerformance;
    private JButton buttonCopyStop;
    private JButton buttonEditStop;
    private JButton buttonExclude;
    private JButton buttonExcludeStops;
    private JButton buttonExportCSV;
    private JButton buttonExportPDF;
    private JButton buttonExportRMES;
    private JButton buttonGroupStops;
    private JButton buttonImportFromDB;
    private JButton buttonImportStops;
    private JButton buttonInclude;
    private JButton buttonIncludeStops;
    private JButton buttonInherit;
    private JButton buttonPastePerformance;
    private JButton buttonPasteStop;
    private JButton buttonReadAdvertisements;
    private JButton buttonRemovePerformance;
    private JButton buttonRemoveStop;
    private JButton buttonSaveConfiguration;
    private JButton buttonSaveStops;
    private JButton buttonSendAdvertisements;
    private JButton buttonSourcesConfiguration;
    private JButton buttonSyncronize;
    private JButton buttonValidate;
    private JButton buttonValidateStops;
    private JCheckBox checkboxSelectAllPerformance;
    private JCheckBox checkboxSelectAllStops;
    private JMenuBar jMenuBar1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JToolBar jToolBar1;
    private JToolBar jToolBar10;
    private JToolBar jToolBar11;
    private JToolBar jToolBar12;
    private JToolBar jToolBar13;
    private JToolBar jToolBar14;
    private JToolBar jToolBar15;
    private JToolBar jToolBar16;
    private JToolBar jToolBar18;
    private JToolBar jToolBar2;
    private JToolBar jToolBar3;
    private JToolBar jToolBar4;
    private JToolBar jToolBar5;
    private JToolBar jToolBar6;
    private JToolBar jToolBar7;
    private JToolBar jToolBar8;
    private JToolBar jToolBar9;
    private JLabel labelEquipment;
    private JLabel labelImport;
    private JLabel labelTableMant;
    private JLabel labelUser;
    private JMenu menuAccion;
    private JMenu menuArchivo;
    private JMenu menuEditar;
    private JMenu menuExportar;
    private JMenu menuGrilla;
    private JMenu menuImportar;
    private JMenuItem menuItemActualizarAlmacen;
    private JMenuItem menuItemClose;
    private JMenuItem menuItemComplementar;
    private JMenuItem menuItemConfigurar;
    private JMenuItem menuItemEnviarAvisos;
    private JMenuItem menuItemExcluir;
    private JMenuItem menuItemExpDetCSV;
    private JMenuItem menuItemExpDetPDF;
    private JMenuItem menuItemExpDetRMES;
    private JMenuItem menuItemGuardar;
    private JMenuItem menuItemImpDetBaseDatos;
    private JMenuItem menuItemImpDetFuentesDatos;
    private JMenuItem menuItemImportarDetenciones;
    private JMenuItem menuItemIncluir;
    private JMenuItem menuItemLeerAviso;
    private JMenuItem menuItemLimpiarGrilla;
    private JMenuItem menuItemPreferencias;
    private JMenuItem menuItemSincronizar;
    private JMenuItem menuItemValidar;
    private JPanel panelBarraHerramientas;
    private JPanel panelDetenciones;
    private JPanel panelInferior;
    private JPanel panelMantenimiento;
    private JPanel panelRendimiento;
    private JSplitPane panelSuperior;
    private JTabbedPane panelTable;
    private JPanel panelTree;
    private JScrollPane scrollPaneTable;
    private JScrollPane scrollPanelTableMant;
    private JScrollPane scrollPanelTableProd;

    private void initComponents() {

        panelBarraHerramientas = new JPanel();
        jToolBar1 = new JToolBar();
        buttonSourcesConfiguration = new JButton();
        buttonSaveConfiguration = new JButton();
        jToolBar2 = new JToolBar();
        buttonImportStops = new JButton();
        buttonImportFromDB = new JButton();
        jToolBar3 = new JToolBar();
        buttonIncludeStops = new JButton();
        buttonExcludeStops = new JButton();
        buttonValidateStops = new JButton();
        buttonCleanStops = new JButton();
        jToolBar4 = new JToolBar();
        buttonSendAdvertisements = new JButton();
        buttonReadAdvertisements = new JButton();
        buttonComplement = new JButton();
        buttonSyncronize = new JButton();
        jToolBar16 = new JToolBar();
        buttonSaveStops = new JButton();
        jToolBar5 = new JToolBar();
        buttonExportPDF = new JButton();
        buttonExportCSV = new JButton();
        buttonExportRMES = new JButton();
        panelSuperior = new JSplitPane();
        panelTree = new JPanel();
        panelTable = new JTabbedPane();
        panelDetenciones = new JPanel();
        jPanel1 = new JPanel();
        jToolBar6 = new JToolBar();
        checkboxSelectAllStops = new JCheckBox();
        jToolBar11 = new JToolBar();
        buttonValidate = new JButton();
        jToolBar7 = new JToolBar();
        buttonEditStop = new JButton();
        jToolBar8 = new JToolBar();
        buttonAddStop = new JButton();
        buttonCopyStop = new JButton();
        buttonPasteStop = new JButton();
        buttonRemoveStop = new JButton();
        jToolBar9 = new JToolBar();
        buttonGroupStops = new JButton();
        buttonBreakDown = new JButton();
        buttonAutocomplete = new JButton();
        buttonInherit = new JButton();
        jToolBar10 = new JToolBar();
        buttonInclude = new JButton();
        buttonExclude = new JButton();
        scrollPaneTable = new JScrollPane();
        panelRendimiento = new JPanel();
        jPanel5 = new JPanel();
        jToolBar15 = new JToolBar();
        checkboxSelectAllPerformance = new JCheckBox();
        jToolBar18 = new JToolBar();
        buttonAddPerformance = new JButton();
        buttonCopyPerformance = new JButton();
        buttonPastePerformance = new JButton();
        buttonRemovePerformance = new JButton();
        scrollPanelTableProd = new JScrollPane();
        panelMantenimiento = new JPanel();
        labelTableMant = new JLabel();
        scrollPanelTableMant = new JScrollPane();
        panelInferior = new JPanel();
        jToolBar12 = new JToolBar();
        jPanel2 = new JPanel();
        labelEquipment = new JLabel();
        jToolBar13 = new JToolBar();
        jPanel3 = new JPanel();
        labelImport = new JLabel();
        jToolBar14 = new JToolBar();
        jPanel4 = new JPanel();
        labelUser = new JLabel();
        jMenuBar1 = new JMenuBar();
        menuArchivo = new JMenu();
        menuItemConfigurar = new JMenuItem();
        menuItemGuardar = new JMenuItem();
        menuImportar = new JMenu();
        menuItemImpDetFuentesDatos = new JMenuItem();
        menuItemImpDetBaseDatos = new JMenuItem();
        menuItemImportarDetenciones = new JMenuItem();
        menuExportar = new JMenu();
        menuItemExpDetPDF = new JMenuItem();
        menuItemExpDetCSV = new JMenuItem();
        menuItemExpDetRMES = new JMenuItem();
        menuItemClose = new JMenuItem();
        menuAccion = new JMenu();
        menuItemEnviarAvisos = new JMenuItem();
        menuItemLeerAviso = new JMenuItem();
        menuItemComplementar = new JMenuItem();
        menuItemActualizarAlmacen = new JMenuItem();
        menuItemSincronizar = new JMenuItem();
        menuGrilla = new JMenu();
        menuItemIncluir = new JMenuItem();
        menuItemExcluir = new JMenuItem();
        menuItemValidar = new JMenuItem();
        menuItemLimpiarGrilla = new JMenuItem();
        menuEditar = new JMenu();
        menuItemPreferencias = new JMenuItem();

        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(700, 309));
        setModal(true);
        addWindowListener(new java.awt.event.WindowAdapter() {

            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        panelBarraHerramientas.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        panelBarraHerramientas.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        buttonSourcesConfiguration.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/datasources.png"))); // NOI18N
        buttonSourcesConfiguration.setToolTipText(Utilities.getString("Configuracion_origen_de_datos"));
        buttonSourcesConfiguration.setFocusable(false);
        buttonSourcesConfiguration.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonSourcesConfiguration.setPreferredSize(new java.awt.Dimension(35, 35));
        buttonSourcesConfiguration.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonSourcesConfiguration.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonSourcesConfigurationActionPerformed(evt);
            }
        });
        jToolBar1.add(buttonSourcesConfiguration);

        buttonSaveConfiguration.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/save.png"))); // NOI18N
        buttonSaveConfiguration.setToolTipText(Utilities.getString("Guardar_configuracion"));
        buttonSaveConfiguration.setFocusable(false);
        buttonSaveConfiguration.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonSaveConfiguration.setPreferredSize(new java.awt.Dimension(35, 35));
        buttonSaveConfiguration.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonSaveConfiguration.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonSaveConfigurationActionPerformed(evt);
            }
        });
        jToolBar1.add(buttonSaveConfiguration);

        panelBarraHerramientas.add(jToolBar1);

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        buttonImportStops.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/import_data.png"))); // NOI18N
        buttonImportStops.setToolTipText(Utilities.getString("Importar_desde_fuentes_de_datos"));
        buttonImportStops.setFocusable(false);
        buttonImportStops.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonImportStops.setPreferredSize(new java.awt.Dimension(35, 35));
        buttonImportStops.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonImportStops.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonImportStopsActionPerformed(evt);
            }
        });
        jToolBar2.add(buttonImportStops);

        buttonImportFromDB.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/importDB.png"))); // NOI18N
        buttonImportFromDB.setToolTipText(Utilities.getString("Importar_desde_almacen_RMESdata"));
        buttonImportFromDB.setFocusable(false);
        buttonImportFromDB.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonImportFromDB.setPreferredSize(new java.awt.Dimension(35, 35));
        buttonImportFromDB.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonImportFromDB.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonImportFromDBActionPerformed(evt);
            }
        });
        jToolBar2.add(buttonImportFromDB);

        panelBarraHerramientas.add(jToolBar2);

        jToolBar3.setFloatable(false);
        jToolBar3.setRollover(true);

        buttonIncludeStops.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/incluir_todo.png"))); // NOI18N
        buttonIncludeStops.setToolTipText(Keys.get("descripcion_accion_incluir_todo"));
        buttonIncludeStops.setFocusable(false);
        buttonIncludeStops.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonIncludeStops.setPreferredSize(new java.awt.Dimension(35, 35));
        buttonIncludeStops.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonIncludeStops.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonIncludeStopsActionPerformed(evt);
            }
        });
        jToolBar3.add(buttonIncludeStops);

        buttonExcludeStops.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/excluir_todo.png"))); // NOI18N
        buttonExcludeStops.setToolTipText(Keys.get("descripcion_accion_excluir_todo"));
        buttonExcludeStops.setFocusable(false);
        buttonExcludeStops.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonExcludeStops.setPreferredSize(new java.awt.Dimension(35, 35));
        buttonExcludeStops.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonExcludeStops.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonExcludeStopsActionPerformed(evt);
            }
        });
        jToolBar3.add(buttonExcludeStops);

        buttonValidateStops.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/validar.png"))); // NOI18N
        buttonValidateStops.setToolTipText(Utilities.getString("Validar_detenciones_de_la_planta"));
        buttonValidateStops.setFocusable(false);
        buttonValidateStops.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonValidateStops.setPreferredSize(new java.awt.Dimension(35, 35));
        buttonValidateStops.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonValidateStops.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonValidateStopsActionPerformed(evt);
            }
        });
        jToolBar3.add(buttonValidateStops);

        buttonCleanStops.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/clean1.png"))); // NOI18N
        buttonCleanStops.setToolTipText(Utilities.getString("Limpiar_Grilla"));
        buttonCleanStops.setFocusable(false);
        buttonCleanStops.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonCleanStops.setPreferredSize(new java.awt.Dimension(35, 35));
        buttonCleanStops.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonCleanStops.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCleanStopsActionPerformed(evt);
            }
        });
        jToolBar3.add(buttonCleanStops);

        panelBarraHerramientas.add(jToolBar3);

        jToolBar4.setFloatable(false);
        jToolBar4.setRollover(true);

        buttonSendAdvertisements.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/1438648710_icon-ios7-bell.png"))); // NOI18N
        buttonSendAdvertisements.setToolTipText(Utilities.getString("Enviar_detenciones_como_avisos"));
        buttonSendAdvertisements.setFocusable(false);
        buttonSendAdvertisements.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonSendAdvertisements.setPreferredSize(new java.awt.Dimension(35, 35));
        buttonSendAdvertisements.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonSendAdvertisements.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonSendAdvertisementsActionPerformed(evt);
            }
        });
        jToolBar4.add(buttonSendAdvertisements);

        buttonReadAdvertisements.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/proof_reading_visiualize-24.png"))); // NOI18N
        buttonReadAdvertisements.setToolTipText(Utilities.getString("ToolTip_Ver_Aviso"));
        buttonReadAdvertisements.setFocusable(false);
        buttonReadAdvertisements.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonReadAdvertisements.setPreferredSize(new java.awt.Dimension(35, 35));
        buttonReadAdvertisements.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonReadAdvertisements.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonReadAdvertisementsActionPerformed(evt);
            }
        });
        jToolBar4.add(buttonReadAdvertisements);

        buttonComplement.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/puzzle-512_1.png"))); // NOI18N
        buttonComplement.setToolTipText(Utilities.getString("Complementar_informacion_de_detenciones"));
        buttonComplement.setFocusable(false);
        buttonComplement.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonComplement.setPreferredSize(new java.awt.Dimension(35, 35));
        buttonComplement.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonComplement.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonComplementActionPerformed(evt);
            }
        });
        jToolBar4.add(buttonComplement);

        buttonSyncronize.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/sync.png"))); // NOI18N
        buttonSyncronize.setToolTipText(Utilities.getString("Sincronizar_informacion_con_otras_fuentes_de_datos"));
        buttonSyncronize.setFocusable(false);
        buttonSyncronize.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonSyncronize.setPreferredSize(new java.awt.Dimension(35, 35));
        buttonSyncronize.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonSyncronize.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonSyncronizeActionPerformed(evt);
            }
        });
        jToolBar4.add(buttonSyncronize);

        panelBarraHerramientas.add(jToolBar4);

        jToolBar16.setFloatable(false);
        jToolBar16.setRollover(true);

        buttonSaveStops.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/update_1.png"))); // NOI18N
        buttonSaveStops.setToolTipText(Utilities.getString("Guardar_detenciones"));
        buttonSaveStops.setEnabled(false);
        buttonSaveStops.setFocusable(false);
        buttonSaveStops.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonSaveStops.setPreferredSize(new java.awt.Dimension(35, 35));
        buttonSaveStops.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonSaveStops.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonSaveStopsActionPerformed(evt);
            }
        });
        jToolBar16.add(buttonSaveStops);

        panelBarraHerramientas.add(jToolBar16);

        jToolBar5.setFloatable(false);
        jToolBar5.setRollover(true);

        buttonExportPDF.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/pdf.png"))); // NOI18N
        buttonExportPDF.setToolTipText(Utilities.getString("Exportar_como_PDF"));
        buttonExportPDF.setEnabled(false);
        buttonExportPDF.setFocusable(false);
        buttonExportPDF.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonExportPDF.setPreferredSize(new java.awt.Dimension(35, 35));
        buttonExportPDF.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonExportPDF.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonExportPDFActionPerformed(evt);
            }
        });
        jToolBar5.add(buttonExportPDF);

        buttonExportCSV.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/csv.png"))); // NOI18N
        buttonExportCSV.setToolTipText(Utilities.getString("Exportar_como_CSV"));
        buttonExportCSV.setEnabled(false);
        buttonExportCSV.setFocusable(false);
        buttonExportCSV.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonExportCSV.setPreferredSize(new java.awt.Dimension(35, 35));
        buttonExportCSV.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonExportCSV.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonExportCSVActionPerformed(evt);
            }
        });
        jToolBar5.add(buttonExportCSV);

        buttonExportRMES.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/mes.png"))); // NOI18N
        buttonExportRMES.setToolTipText(Utilities.getString("Actualizar_repositorio_RMES"));
        buttonExportRMES.setEnabled(false);
        buttonExportRMES.setFocusable(false);
        buttonExportRMES.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonExportRMES.setPreferredSize(new java.awt.Dimension(35, 35));
        buttonExportRMES.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonExportRMES.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonExportRMESActionPerformed(evt);
            }
        });
        jToolBar5.add(buttonExportRMES);

        panelBarraHerramientas.add(jToolBar5);

        getContentPane().add(panelBarraHerramientas, java.awt.BorderLayout.NORTH);

        panelSuperior.setBorder(null);
        panelSuperior.setOneTouchExpandable(true);

        panelTree.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        panelTree.setMaximumSize(new java.awt.Dimension(350, 700));
        panelTree.setMinimumSize(new java.awt.Dimension(350, 700));
        panelTree.setPreferredSize(new java.awt.Dimension(350, 700));
        panelTree.setLayout(new java.awt.BorderLayout());
        panelSuperior.setLeftComponent(panelTree);

        panelTable.setBackground(new java.awt.Color(255, 255, 255));

        panelDetenciones.setToolTipText("");
        panelDetenciones.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        panelDetenciones.setName(""); // NOI18N
        panelDetenciones.setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jToolBar6.setFloatable(false);
        jToolBar6.setRollover(true);

        checkboxSelectAllStops.setFocusable(false);
        checkboxSelectAllStops.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        checkboxSelectAllStops.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        checkboxSelectAllStops.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkboxSelectAllStopsActionPerformed(evt);
            }
        });
        jToolBar6.add(checkboxSelectAllStops);

        jPanel1.add(jToolBar6);

        jToolBar11.setFloatable(false);
        jToolBar11.setRollover(true);

        buttonValidate.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/checkicon.png"))); // NOI18N
        buttonValidate.setToolTipText(Utilities.getString("Validar_detenciones_del_equipo"));
        buttonValidate.setFocusable(false);
        buttonValidate.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonValidate.setPreferredSize(new java.awt.Dimension(30, 30));
        buttonValidate.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonValidate.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonValidateActionPerformed(evt);
            }
        });
        jToolBar11.add(buttonValidate);

        jPanel1.add(jToolBar11);

        jToolBar7.setFloatable(false);
        jToolBar7.setRollover(true);

        buttonEditStop.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/edit_stop20.png"))); // NOI18N
        buttonEditStop.setToolTipText(Keys.get("descripcion_accion_editar"));
        buttonEditStop.setFocusable(false);
        buttonEditStop.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonEditStop.setPreferredSize(new java.awt.Dimension(30, 30));
        buttonEditStop.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonEditStop.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonEditStopActionPerformed(evt);
            }
        });
        jToolBar7.add(buttonEditStop);

        jPanel1.add(jToolBar7);

        jToolBar8.setFloatable(false);
        jToolBar8.setRollover(true);

        buttonAddStop.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/add.png"))); // NOI18N
        buttonAddStop.setToolTipText(Keys.get("descripcion_accion_agregar"));
        buttonAddStop.setFocusable(false);
        buttonAddStop.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonAddStop.setPreferredSize(new java.awt.Dimension(30, 30));
        buttonAddStop.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonAddStop.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonAddStopActionPerformed(evt);
            }
        });
        jToolBar8.add(buttonAddStop);

        buttonCopyStop.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/copy.png"))); // NOI18N
        buttonCopyStop.setToolTipText(Keys.get("Copiar"));
        buttonCopyStop.setFocusable(false);
        buttonCopyStop.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonCopyStop.setPreferredSize(new java.awt.Dimension(30, 30));
        buttonCopyStop.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonCopyStop.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCopyStopActionPerformed(evt);
            }
        });
        jToolBar8.add(buttonCopyStop);

        buttonPasteStop.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/paste.png"))); // NOI18N
        buttonPasteStop.setToolTipText(Keys.get("Pegar"));
        buttonPasteStop.setFocusable(false);
        buttonPasteStop.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonPasteStop.setPreferredSize(new java.awt.Dimension(30, 30));
        buttonPasteStop.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonPasteStop.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonPasteStopActionPerformed(evt);
            }
        });
        jToolBar8.add(buttonPasteStop);

        buttonRemoveStop.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/delete.png"))); // NOI18N
        buttonRemoveStop.setToolTipText(Keys.get("descripcion_accion_eliminar"));
        buttonRemoveStop.setFocusable(false);
        buttonRemoveStop.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonRemoveStop.setPreferredSize(new java.awt.Dimension(30, 30));
        buttonRemoveStop.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonRemoveStop.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonRemoveStopActionPerformed(evt);
            }
        });
        jToolBar8.add(buttonRemoveStop);

        jPanel1.add(jToolBar8);

        jToolBar9.setFloatable(false);
        jToolBar9.setRollover(true);

        buttonGroupStops.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/join.png"))); // NOI18N
        buttonGroupStops.setToolTipText(Keys.get("descripcion_accion_agrupar"));
        buttonGroupStops.setFocusable(false);
        buttonGroupStops.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonGroupStops.setPreferredSize(new java.awt.Dimension(30, 30));
        buttonGroupStops.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonGroupStops.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonGroupStopsActionPerformed(evt);
            }
        });
        jToolBar9.add(buttonGroupStops);

        buttonBreakDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/split.png"))); // NOI18N
        buttonBreakDown.setToolTipText(Keys.get("descripcion_accion_desglosar"));
        buttonBreakDown.setFocusable(false);
        buttonBreakDown.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonBreakDown.setPreferredSize(new java.awt.Dimension(30, 30));
        buttonBreakDown.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonBreakDown.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonBreakDownActionPerformed(evt);
            }
        });
        jToolBar9.add(buttonBreakDown);

        buttonAutocomplete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/autoedit.png"))); // NOI18N
        buttonAutocomplete.setToolTipText(Keys.get("descripcion_accion_autocompletar_DDL"));
        buttonAutocomplete.setFocusable(false);
        buttonAutocomplete.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonAutocomplete.setPreferredSize(new java.awt.Dimension(30, 30));
        buttonAutocomplete.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonAutocomplete.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonAutocompleteActionPerformed(evt);
            }
        });
        jToolBar9.add(buttonAutocomplete);

        buttonInherit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/heredar.png"))); // NOI18N
        buttonInherit.setToolTipText(Keys.get("descripcion_accion_heredar_detencion"));
        buttonInherit.setFocusable(false);
        buttonInherit.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonInherit.setPreferredSize(new java.awt.Dimension(30, 30));
        buttonInherit.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonInherit.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonInheritActionPerformed(evt);
            }
        });
        jToolBar9.add(buttonInherit);

        jPanel1.add(jToolBar9);

        jToolBar10.setFloatable(false);
        jToolBar10.setRollover(true);

        buttonInclude.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/incluir1.png"))); // NOI18N
        buttonInclude.setToolTipText(Keys.get("descripcion_accion_incluir"));
        buttonInclude.setFocusable(false);
        buttonInclude.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonInclude.setPreferredSize(new java.awt.Dimension(30, 30));
        buttonInclude.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonInclude.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonIncludeActionPerformed(evt);
            }
        });
        jToolBar10.add(buttonInclude);

        buttonExclude.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/excluir.png"))); // NOI18N
        buttonExclude.setToolTipText(Keys.get("descripcion_accion_excluir"));
        buttonExclude.setFocusable(false);
        buttonExclude.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonExclude.setPreferredSize(new java.awt.Dimension(30, 30));
        buttonExclude.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonExclude.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonExcludeActionPerformed(evt);
            }
        });
        jToolBar10.add(buttonExclude);

        jPanel1.add(jToolBar10);

        panelDetenciones.add(jPanel1, java.awt.BorderLayout.PAGE_START);

        scrollPaneTable.setBorder(null);
        scrollPaneTable.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPaneTable.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPaneTable.setAutoscrolls(true);
        scrollPaneTable.setMinimumSize(new java.awt.Dimension(210, 210));
        scrollPaneTable.setPreferredSize(new java.awt.Dimension(210, 210));
        panelDetenciones.add(scrollPaneTable, java.awt.BorderLayout.CENTER);

        panelTable.addTab(Utilities.getString("Detenciones"), panelDetenciones); // NOI18N

        panelRendimiento.setLayout(new java.awt.BorderLayout());

        jPanel5.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jToolBar15.setFloatable(false);
        jToolBar15.setRollover(true);

        checkboxSelectAllPerformance.setFocusable(false);
        checkboxSelectAllPerformance.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        checkboxSelectAllPerformance.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        checkboxSelectAllPerformance.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkboxSelectAllPerformanceActionPerformed(evt);
            }
        });
        jToolBar15.add(checkboxSelectAllPerformance);

        jPanel5.add(jToolBar15);

        jToolBar18.setFloatable(false);
        jToolBar18.setRollover(true);

        buttonAddPerformance.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/add.png"))); // NOI18N
        buttonAddPerformance.setToolTipText(Keys.get("descripcion_accion_agregar"));
        buttonAddPerformance.setFocusable(false);
        buttonAddPerformance.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonAddPerformance.setPreferredSize(new java.awt.Dimension(30, 30));
        buttonAddPerformance.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonAddPerformance.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonAddPerformanceActionPerformed(evt);
            }
        });
        jToolBar18.add(buttonAddPerformance);

        buttonCopyPerformance.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/copy.png"))); // NOI18N
        buttonCopyPerformance.setToolTipText(Keys.get("Copiar"));
        buttonCopyPerformance.setFocusable(false);
        buttonCopyPerformance.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonCopyPerformance.setPreferredSize(new java.awt.Dimension(30, 30));
        buttonCopyPerformance.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonCopyPerformance.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCopyPerformanceActionPerformed(evt);
            }
        });
        jToolBar18.add(buttonCopyPerformance);

        buttonPastePerformance.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/paste.png"))); // NOI18N
        buttonPastePerformance.setToolTipText(Keys.get("Pegar"));
        buttonPastePerformance.setFocusable(false);
        buttonPastePerformance.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonPastePerformance.setPreferredSize(new java.awt.Dimension(30, 30));
        buttonPastePerformance.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonPastePerformance.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonPastePerformanceActionPerformed(evt);
            }
        });
        jToolBar18.add(buttonPastePerformance);

        buttonRemovePerformance.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/delete.png"))); // NOI18N
        buttonRemovePerformance.setToolTipText(Keys.get("descripcion_accion_eliminar"));
        buttonRemovePerformance.setFocusable(false);
        buttonRemovePerformance.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonRemovePerformance.setPreferredSize(new java.awt.Dimension(30, 30));
        buttonRemovePerformance.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonRemovePerformance.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonRemovePerformanceActionPerformed(evt);
            }
        });
        jToolBar18.add(buttonRemovePerformance);

        jPanel5.add(jToolBar18);

        panelRendimiento.add(jPanel5, java.awt.BorderLayout.PAGE_START);

        scrollPanelTableProd.setBorder(null);
        scrollPanelTableProd.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPanelTableProd.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        panelRendimiento.add(scrollPanelTableProd, java.awt.BorderLayout.CENTER);

        panelTable.addTab(Utilities.getString("Perdidas_por_Rendimiento"), panelRendimiento); // NOI18N

        panelMantenimiento.setLayout(new java.awt.BorderLayout());

        labelTableMant.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        labelTableMant.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelTableMant.setText(" ");
        labelTableMant.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        panelMantenimiento.add(labelTableMant, java.awt.BorderLayout.NORTH);

        scrollPanelTableMant.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPanelTableMant.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        panelMantenimiento.add(scrollPanelTableMant, java.awt.BorderLayout.CENTER);

        panelTable.addTab(Utilities.getString("Mantenimiento"), panelMantenimiento); // NOI18N

        panelSuperior.setRightComponent(panelTable);

        getContentPane().add(panelSuperior, java.awt.BorderLayout.CENTER);

        panelInferior.setPreferredSize(new java.awt.Dimension(577, 25));
        panelInferior.setLayout(new java.awt.GridLayout(1, 3));

        jToolBar12.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jToolBar12.setFloatable(false);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        labelEquipment.setText("<EquipmentStatusBar>"); // NOI18N
        jPanel2.add(labelEquipment);

        jToolBar12.add(jPanel2);

        panelInferior.add(jToolBar12);

        jToolBar13.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jToolBar13.setFloatable(false);

        labelImport.setText("<ImportSatusBar>"); // NOI18N
        jPanel3.add(labelImport);

        jToolBar13.add(jPanel3);

        panelInferior.add(jToolBar13);

        jToolBar14.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jToolBar14.setFloatable(false);
        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        labelUser.setText("<UserStatusBar>"); // NOI18N
        jPanel4.add(labelUser);

        jToolBar14.add(jPanel4);

        panelInferior.add(jToolBar14);

        getContentPane().add(panelInferior, java.awt.BorderLayout.SOUTH);

        jMenuBar1.setMaximumSize(new java.awt.Dimension(32769, 32769));

        menuArchivo.setText("<Archivo>"); // NOI18N

        menuItemConfigurar.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F, java.awt.Event.CTRL_MASK));
        menuItemConfigurar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/datasources.png"))); // NOI18N
        menuItemConfigurar.setText("<Configurar origen de datos ...>");
        menuItemConfigurar.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemConfigurarActionPerformed(evt);
            }
        });
        menuArchivo.add(menuItemConfigurar);

        menuItemGuardar.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_G, java.awt.Event.CTRL_MASK));
        menuItemGuardar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/save.png"))); // NOI18N
        menuItemGuardar.setText("<Guardar configuracion>");
        menuItemGuardar.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemGuardarActionPerformed(evt);
            }
        });
        menuArchivo.add(menuItemGuardar);

        menuImportar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/import_data.png"))); // NOI18N
        menuImportar.setText("<Importar>");

        menuItemImpDetFuentesDatos.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/warehouse_icon.png"))); // NOI18N
        menuItemImpDetFuentesDatos.setText("<Fuentes de datos>");
        menuItemImpDetFuentesDatos.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemImpDetFuentesDatosActionPerformed(evt);
            }
        });
        menuImportar.add(menuItemImpDetFuentesDatos);

        menuItemImpDetBaseDatos.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/importDB.png"))); // NOI18N
        menuItemImpDetBaseDatos.setText("<Servidor de base de datos>");
        menuItemImpDetBaseDatos.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemImpDetBaseDatosActionPerformed(evt);
            }
        });
        menuImportar.add(menuItemImpDetBaseDatos);

        menuItemImportarDetenciones.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_I, java.awt.Event.CTRL_MASK));
        menuItemImportarDetenciones.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/import_data.png"))); // NOI18N
        menuItemImportarDetenciones.setText("<Detenciones>");
        menuItemImportarDetenciones.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemImportarDetencionesActionPerformed(evt);
            }
        });
        menuImportar.add(menuItemImportarDetenciones);

        menuArchivo.add(menuImportar);

        menuExportar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/export_data.png"))); // NOI18N
        menuExportar.setText("<Exportar>");

        menuItemExpDetPDF.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/pdf.png"))); // NOI18N
        menuItemExpDetPDF.setText("<como archivo PDF>");
        menuItemExpDetPDF.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemExpDetPDFActionPerformed(evt);
            }
        });
        menuExportar.add(menuItemExpDetPDF);

        menuItemExpDetCSV.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/csv.png"))); // NOI18N
        menuItemExpDetCSV.setText("<como archivo CSV>");
        menuItemExpDetCSV.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemExpDetCSVActionPerformed(evt);
            }
        });
        menuExportar.add(menuItemExpDetCSV);

        menuItemExpDetRMES.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_R, java.awt.Event.CTRL_MASK));
        menuItemExpDetRMES.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/mes.png"))); // NOI18N
        menuItemExpDetRMES.setText("<a repositorio RMES>");
        menuItemExpDetRMES.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemExpDetRMESActionPerformed(evt);
            }
        });
        menuExportar.add(menuItemExpDetRMES);

        menuArchivo.add(menuExportar);

        menuItemClose.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F4, java.awt.Event.ALT_MASK));
        menuItemClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/26x26/close2.png"))); // NOI18N
        menuItemClose.setText("<Cerrar>");
        menuItemClose.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemCloseActionPerformed(evt);
            }
        });
        menuArchivo.add(menuItemClose);

        jMenuBar1.add(menuArchivo);

        menuAccion.setText("<Accion>"); // NOI18N

        menuItemEnviarAvisos.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/1438648710_icon-ios7-bell.png"))); // NOI18N
        menuItemEnviarAvisos.setText("<Generar Avisos>");
        menuItemEnviarAvisos.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemEnviarAvisosActionPerformed(evt);
            }
        });
        menuAccion.add(menuItemEnviarAvisos);

        menuItemLeerAviso.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/proof_reading_visiualize-24.png"))); // NOI18N
        menuItemLeerAviso.setText("<Visualizar Aviso>");
        menuItemLeerAviso.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemLeerAvisoActionPerformed(evt);
            }
        });
        menuAccion.add(menuItemLeerAviso);

        menuItemComplementar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/puzzle-512_1.png"))); // NOI18N
        menuItemComplementar.setText("<Complementar>");
        menuItemComplementar.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemComplementarActionPerformed(evt);
            }
        });
        menuAccion.add(menuItemComplementar);

        menuItemActualizarAlmacen.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_U, java.awt.Event.CTRL_MASK));
        menuItemActualizarAlmacen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/update_1.png"))); // NOI18N
        menuItemActualizarAlmacen.setText("<Actualizar Almacen>");
        menuItemActualizarAlmacen.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemActualizarAlmacenActionPerformed(evt);
            }
        });
        menuAccion.add(menuItemActualizarAlmacen);

        menuItemSincronizar.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.Event.CTRL_MASK));
        menuItemSincronizar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/sync.png"))); // NOI18N
        menuItemSincronizar.setText("<Sincronizar>");
        menuItemSincronizar.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemSincronizarActionPerformed(evt);
            }
        });
        menuAccion.add(menuItemSincronizar);

        menuGrilla.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/grid.png"))); // NOI18N
        menuGrilla.setText("<Grilla>");

        menuItemIncluir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/incluir_todo.png"))); // NOI18N
        menuItemIncluir.setText("<Incluir>");
        menuItemIncluir.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemIncluirActionPerformed(evt);
            }
        });
        menuGrilla.add(menuItemIncluir);

        menuItemExcluir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/excluir_todo.png"))); // NOI18N
        menuItemExcluir.setText("<Excluir>");
        menuItemExcluir.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemExcluirActionPerformed(evt);
            }
        });
        menuGrilla.add(menuItemExcluir);

        menuItemValidar.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_V, java.awt.Event.CTRL_MASK));
        menuItemValidar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/validar.png"))); // NOI18N
        menuItemValidar.setText("<Validar>");
        menuItemValidar.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemValidarActionPerformed(evt);
            }
        });
        menuGrilla.add(menuItemValidar);

        menuItemLimpiarGrilla.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_L, java.awt.Event.CTRL_MASK));
        menuItemLimpiarGrilla.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/clean1.png"))); // NOI18N
        menuItemLimpiarGrilla.setText("<Limpiar>");
        menuItemLimpiarGrilla.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemLimpiarGrillaActionPerformed(evt);
            }
        });
        menuGrilla.add(menuItemLimpiarGrilla);

        menuAccion.add(menuGrilla);

        jMenuBar1.add(menuAccion);

        menuEditar.setText("<Editar>"); // NOI18N

        menuItemPreferencias.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_P, java.awt.Event.CTRL_MASK));
        menuItemPreferencias.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/complementar.png"))); // NOI18N
        menuItemPreferencias.setText("<Preferencias>");
        menuItemPreferencias.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemPreferenciasActionPerformed(evt);
            }
        });
        menuEditar.add(menuItemPreferencias);

        jMenuBar1.add(menuEditar);

        setJMenuBar(jMenuBar1);

        pack();
    }
}
