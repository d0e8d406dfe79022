package cl.cgs.rmesdata.gui;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

public class RMDMainPanel extends JPanel {
    private JToggleButton btnTreeToggle;
    private JButton butonReportIndicators;
    private JButton buttonAddNovelty;
    private JButton buttonAddPerformance;
    private JButton buttonAddStop;
    private JButton buttonAutocomplete;
    private JButton buttonBreakDown;
    private JButton buttonCleanData;
    private JButton buttonComplement;
    private JButton buttonCopyNovelty;
    private JButton buttonCopyPerformance;
    private JButton buttonCopyStop;
    private JButton buttonEditStop;
    private JButton buttonExclude;
    private JButton buttonExcludeStops;
    private JButton buttonExportCSV;
    private JCheckBox buttonExportNick;
    private JButton buttonExportPDF;
    private JButton buttonExportRMES;
    private JButton buttonGroupStops;
    private JButton buttonICT;
    private JButton buttonImportData;
    private JButton buttonImportFromDB;
    private JButton buttonInclude;
    private JButton buttonIncludeStops;
    private JButton buttonInherit;
    private JButton buttonNoveltyHistory;
    private JButton buttonPasteNovelty;
    private JButton buttonPastePerformance;
    private JButton buttonPasteStop;
    private JButton buttonPerformanceHistory;
    private JButton buttonReadAdvertisements;
    private JButton buttonRemoveNovelty;
    private JButton buttonRemovePerformance;
    private JButton buttonRemoveStop;
    private JButton buttonSaveConfiguration;
    private JButton buttonSaveData;
    private JButton buttonSendAdvertisements;
    private JButton buttonSourcesConfiguration;
    private JButton buttonStopHistory;
    private JButton buttonSyncronize;
    private JButton buttonValidate;
    private JButton buttonValidateNovelty;
    private JButton buttonValidatePerformance;
    private JButton buttonValidateStops;
    private JCheckBox checkFilterDeletedStops;
    private JCheckBox checkboxSelectAll;
    private JCheckBox checkboxSelectAllNovelty;
    private JCheckBox checkboxSelectAllPerformance;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel7;
    private JLabel labelEquipment;
    private JLabel labelImport;
    private JLabel labelModoTurno;
    private JLabel labelNoveltyStatus;
    private JLabel labelProdStatus;
    private JLabel labelStopStatus;
    private JLabel labelTableMant;
    private JLabel labelUser;
    private JPanel noveltyControlInfoPanel;
    private JPanel noveltyControlPanel;
    private JPanel panelBarraHerramientas;
    private JPanel panelDetenciones;
    private JPanel panelInferior;
    private JPanel panelMantenimiento;
    private JPanel panelNovelty;
    private JPanel panelRendimiento;
    private JSplitPane panelSuperior;
    private JTabbedPane panelTable;
    private JPanel panelTree;
    private JPanel performanceControlInfoPanel;
    private JPanel performanceControlPanel;
    private JScrollPane scrollPaneTable;
    private JScrollPane scrollPanelTableMant;
    private JScrollPane scrollPanelTableNovelty;
    private JScrollPane scrollPanelTableProd;
    private JComboBox shiftExpressCombobox;
    private JPanel statusBarEquipment;
    private JPanel statusBarImport;
    private JPanel statusBarUser;
    private JPanel stopControlInfoPanel;
    private JPanel stopControlPanel;
    private JToolBar toolbarExport;
    private JToolBar toolbarGrid;
    private JToolBar toolbarImport;
    private JToolBar toolbarNoveltyControlBasic;
    private JToolBar toolbarNoveltyControlCheck;
    private JToolBar toolbarNoveltyControlHistoric;
    private JToolBar toolbarNoveltyControlValidate;
    private JToolBar toolbarPerformanceControlBasic;
    private JToolBar toolbarPerformanceControlCheck;
    private JToolBar toolbarPerformanceControlHistoric;
    private JToolBar toolbarPerformanceControlValidate;
    private JToolBar toolbarSAP;
    private JToolBar toolbarSources;
    private JToolBar toolbarStopControlAdvanced;
    private JToolBar toolbarStopControlBasic;
    private JToolBar toolbarStopControlCheck;
    private JToolBar toolbarStopControlEdit;
    private JToolBar toolbarStopControlHistoric;
    private JToolBar toolbarStopControlValidate;
    private JToolBar toolbarWarehouse;

    private void initComponents() {
        panelBarraHerramientas = new JPanel();
        jPanel1 = new JPanel();
        toolbarSources = new JToolBar();
        buttonSourcesConfiguration = new JButton();
        buttonSaveConfiguration = new JButton();
        toolbarImport = new JToolBar();
        buttonImportData = new JButton();
        buttonImportFromDB = new JButton();
        toolbarGrid = new JToolBar();
        buttonIncludeStops = new JButton();
        buttonExcludeStops = new JButton();
        buttonValidateStops = new JButton();
        buttonCleanData = new JButton();
        toolbarSAP = new JToolBar();
        buttonSendAdvertisements = new JButton();
        buttonReadAdvertisements = new JButton();
        buttonComplement = new JButton();
        buttonSyncronize = new JButton();
        toolbarWarehouse = new JToolBar();
        buttonSaveData = new JButton();
        buttonExportRMES = new JButton();
        toolbarExport = new JToolBar();
        buttonExportPDF = new JButton();
        buttonICT = new JButton();
        buttonExportCSV = new JButton();
        butonReportIndicators = new JButton();
        buttonExportNick = new JCheckBox();
        jPanel2 = new JPanel();
        labelModoTurno = new JLabel();
        shiftExpressCombobox = new JComboBox();
        jPanel3 = new JPanel();
        panelSuperior = new JSplitPane();
        panelTree = new JPanel();
        panelTable = new JTabbedPane();
        panelDetenciones = new JPanel();
        stopControlPanel = new JPanel();
        toolbarStopControlCheck = new JToolBar();

        checkboxSelectAll = new JCheckBox();
        toolbarStopControlValidate = new JToolBar();

        buttonValidate = new JButton();
        toolbarStopControlEdit = new JToolBar();

        buttonEditStop = new JButton();
        toolbarStopControlBasic = new JToolBar();

        buttonAddStop = new JButton();
        buttonCopyStop = new JButton();
        buttonPasteStop = new JButton();
        buttonRemoveStop = new JButton();
        toolbarStopControlAdvanced = new JToolBar();
        buttonGroupStops = new JButton();
        buttonBreakDown = new JButton();
        buttonAutocomplete = new JButton();
        buttonInherit = new JButton();
        toolbarStopControlHistoric = new JToolBar();
        buttonInclude = new JButton();
        buttonExclude = new JButton();
        buttonStopHistory = new JButton();
        stopControlInfoPanel = new JPanel();
        checkFilterDeletedStops = new JCheckBox();
        labelStopStatus = new JLabel();
        scrollPaneTable = new JScrollPane();
        panelRendimiento = new JPanel();
        performanceControlPanel = new JPanel();
        toolbarPerformanceControlCheck = new JToolBar();

        checkboxSelectAllPerformance = new JCheckBox();
        toolbarPerformanceControlValidate = new JToolBar();

        buttonValidatePerformance = new JButton();
        toolbarPerformanceControlBasic = new JToolBar();

        buttonAddPerformance = new JButton();
        buttonCopyPerformance = new JButton();
        buttonPastePerformance = new JButton();
        buttonRemovePerformance = new JButton();
        toolbarPerformanceControlHistoric = new JToolBar();
        buttonPerformanceHistory = new JButton();
        performanceControlInfoPanel = new JPanel();
        labelProdStatus = new JLabel();
        scrollPanelTableProd = new JScrollPane();
        panelNovelty = new JPanel();
        noveltyControlPanel = new JPanel();
        toolbarNoveltyControlCheck = new JToolBar();

        checkboxSelectAllNovelty = new JCheckBox();
        toolbarNoveltyControlValidate = new JToolBar();

        buttonValidateNovelty = new JButton();
        toolbarNoveltyControlBasic = new JToolBar();

        buttonAddNovelty = new JButton();
        buttonCopyNovelty = new JButton();
        buttonPasteNovelty = new JButton();
        buttonRemoveNovelty = new JButton();
        toolbarNoveltyControlHistoric = new JToolBar();
        buttonNoveltyHistory = new JButton();
        noveltyControlInfoPanel = new JPanel();
        labelNoveltyStatus = new JLabel();
        scrollPanelTableNovelty = new JScrollPane();
        panelMantenimiento = new JPanel();
        labelTableMant = new JLabel();
        scrollPanelTableMant = new JScrollPane();
        jPanel7 = new JPanel();
        btnTreeToggle = new JToggleButton();
        panelInferior = new JPanel();
        statusBarEquipment = new JPanel();
        labelEquipment = new JLabel();
        statusBarImport = new JPanel();
        labelImport = new JLabel();
        statusBarUser = new JPanel();
        labelUser = new JLabel();

        setMinimumSize(new Dimension(879, 400));
        setPreferredSize(new Dimension(897, 768));
        setLayout(new BoxLayout(this, 3));

        panelBarraHerramientas.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        panelBarraHerramientas.setLayout(new BoxLayout(panelBarraHerramientas, 2));

        jPanel1.setLayout(new FlowLayout(0));

        toolbarSources.setRollover(true);

        buttonSourcesConfiguration.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/datasources.png"))); // NOI18N
        buttonSourcesConfiguration.setToolTipText(Utilities.getString("Configuracion_origen_de_datos"));
        buttonSourcesConfiguration.setFocusable(false);
        buttonSourcesConfiguration.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonSourcesConfiguration.setPreferredSize(new Dimension(35, 35));
        buttonSourcesConfiguration.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonSourcesConfiguration.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonSourcesConfigurationActionPerformed(evt);
            }
        });
        toolbarSources.add(buttonSourcesConfiguration);

        buttonSaveConfiguration.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/save.png"))); // NOI18N
        buttonSaveConfiguration.setToolTipText(Utilities.getString("Guardar_configuracion"));
        buttonSaveConfiguration.setFocusable(false);
        buttonSaveConfiguration.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonSaveConfiguration.setPreferredSize(new Dimension(35, 35));
        buttonSaveConfiguration.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonSaveConfiguration.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonSaveConfigurationActionPerformed(evt);
            }
        });
        toolbarSources.add(buttonSaveConfiguration);

        jPanel1.add(toolbarSources);

        toolbarImport.setRollover(true);

        buttonImportData.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/import_data.png"))); // NOI18N
        buttonImportData.setToolTipText(Utilities.getString("Importar_desde_fuentes_de_datos"));
        buttonImportData.setFocusable(false);
        buttonImportData.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonImportData.setPreferredSize(new Dimension(35, 35));
        buttonImportData.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonImportData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonImportDataActionPerformed(evt);
            }
        });
        toolbarImport.add(buttonImportData);

        buttonImportFromDB.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/importDB.png")));
        buttonImportFromDB.setToolTipText(Utilities.getString("Importar_desde_almacen_RMESdata"));
        buttonImportFromDB.setFocusable(false);
        buttonImportFromDB.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonImportFromDB.setPreferredSize(new Dimension(35, 35));
        buttonImportFromDB.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonImportFromDB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonImportFromDBActionPerformed(evt);
            }
        });
        toolbarImport.add(buttonImportFromDB);

        jPanel1.add(toolbarImport);

        toolbarGrid.setRollover(true);

        buttonIncludeStops.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/incluir_todo.png"))); // NOI18N
        buttonIncludeStops.setToolTipText(Keys.get("descripcion_accion_incluir_todo"));
        buttonIncludeStops.setFocusable(false);
        buttonIncludeStops.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonIncludeStops.setPreferredSize(new Dimension(35, 35));
        buttonIncludeStops.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonIncludeStops.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonIncludeStopsActionPerformed(evt);
            }
        });
        toolbarGrid.add(buttonIncludeStops);

        buttonExcludeStops.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/excluir_todo.png"))); // NOI18N
        buttonExcludeStops.setToolTipText(Keys.get("descripcion_accion_excluir_todo"));
        buttonExcludeStops.setFocusable(false);
        buttonExcludeStops.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonExcludeStops.setPreferredSize(new Dimension(35, 35));
        buttonExcludeStops.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonExcludeStops.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonExcludeStopsActionPerformed(evt);
            }
        });
        toolbarGrid.add(buttonExcludeStops);

        buttonValidateStops.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/validar.png"))); // NOI18N
        buttonValidateStops.setToolTipText(Utilities.getString("Validar_datos_de_la_planta"));
        buttonValidateStops.setFocusable(false);
        buttonValidateStops.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonValidateStops.setPreferredSize(new Dimension(35, 35));
        buttonValidateStops.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonValidateStops.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonValidateStopsActionPerformed(evt);
            }
        });
        toolbarGrid.add(buttonValidateStops);

        buttonCleanData.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/Limpiar2.png"))); // NOI18N
        buttonCleanData.setToolTipText(Utilities.getString("Limpiar_Grilla"));
        buttonCleanData.setFocusable(false);
        buttonCleanData.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonCleanData.setPreferredSize(new Dimension(35, 35));
        buttonCleanData.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonCleanData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonCleanDataActionPerformed(evt);
            }
        });
        toolbarGrid.add(buttonCleanData);

        jPanel1.add(toolbarGrid);

        toolbarSAP.setRollover(true);

        buttonSendAdvertisements.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/1438648710_icon-ios7-bell.png"))); // NOI18N
        buttonSendAdvertisements.setToolTipText(Utilities.getString("Enviar_detenciones_como_avisos"));
        buttonSendAdvertisements.setFocusable(false);
        buttonSendAdvertisements.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonSendAdvertisements.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonSendAdvertisements.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonSendAdvertisementsActionPerformed(evt);
            }
        });
        toolbarSAP.add(buttonSendAdvertisements);

        buttonReadAdvertisements.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/proof_reading_visiualize-24.png"))); // NOI18N
        buttonReadAdvertisements.setToolTipText(Utilities.getString("ToolTip_Ver_Aviso"));
        buttonReadAdvertisements.setFocusable(false);
        buttonReadAdvertisements.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonReadAdvertisements.setPreferredSize(new Dimension(35, 35));
        buttonReadAdvertisements.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonReadAdvertisements.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonReadAdvertisementsActionPerformed(evt);
            }
        });
        toolbarSAP.add(buttonReadAdvertisements);

        buttonComplement.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/puzzle-512_1.png"))); // NOI18N
        buttonComplement.setToolTipText(Utilities.getString("Complementar_informacion_de_detenciones"));
        buttonComplement.setFocusable(false);
        buttonComplement.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonComplement.setPreferredSize(new Dimension(35, 35));
        buttonComplement.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonComplement.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonComplementActionPerformed(evt);
            }
        });
        toolbarSAP.add(buttonComplement);

        buttonSyncronize.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/sync.png"))); // NOI18N
        buttonSyncronize.setToolTipText(Utilities.getString("Sincronizar_informacion_con_otras_fuentes_de_datos"));
        buttonSyncronize.setFocusable(false);
        buttonSyncronize.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonSyncronize.setPreferredSize(new Dimension(35, 35));
        buttonSyncronize.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonSyncronize.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonSyncronizeActionPerformed(evt);
            }
        });
        toolbarSAP.add(buttonSyncronize);

        jPanel1.add(toolbarSAP);

        toolbarWarehouse.setRollover(true);

        buttonSaveData.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/update_1.png"))); // NOI18N
        buttonSaveData.setToolTipText(Utilities.getString("Guardar_detenciones"));
        buttonSaveData.setEnabled(false);
        buttonSaveData.setFocusable(false);
        buttonSaveData.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonSaveData.setPreferredSize(new Dimension(35, 35));
        buttonSaveData.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonSaveData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonSaveDataActionPerformed(evt);
            }
        });
        toolbarWarehouse.add(buttonSaveData);

        buttonExportRMES.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/mes.png"))); // NOI18N
        buttonExportRMES.setToolTipText(Utilities.getString("Exportar_como_repositorio_RMES"));
        buttonExportRMES.setEnabled(false);
        buttonExportRMES.setFocusable(false);
        buttonExportRMES.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonExportRMES.setPreferredSize(new Dimension(35, 35));
        buttonExportRMES.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonExportRMES.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonExportRMESActionPerformed(evt);
            }
        });
        toolbarWarehouse.add(buttonExportRMES);

        jPanel1.add(toolbarWarehouse);

        toolbarExport.setRollover(true);
        toolbarExport.setBorderPainted(false);

        buttonExportPDF.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/pdf.png"))); // NOI18N
        buttonExportPDF.setToolTipText(Utilities.getString("Informe_de_turno"));
        buttonExportPDF.setEnabled(false);
        buttonExportPDF.setFocusable(false);
        buttonExportPDF.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonExportPDF.setPreferredSize(new Dimension(35, 35));
        buttonExportPDF.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonExportPDF.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonExportPDFActionPerformed(evt);
            }
        });
        toolbarExport.add(buttonExportPDF);

        buttonICT.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/ict4.png")));        
        buttonICT.setToolTipText(Utilities.getString("tooltip_rmd_ict"));
        buttonICT.setFocusable(false);
        buttonICT.setHorizontalTextPosition(SwingConstants.CENTER);        
        buttonICT.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonICT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonICTActionPerformed(evt);
            }
        });
        toolbarExport.add(buttonICT);
        
        buttonExportCSV.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/csv.png"))); // NOI18N
        buttonExportCSV.setToolTipText(Utilities.getString("Exportar_como_CSV"));
        buttonExportCSV.setEnabled(false);
        buttonExportCSV.setFocusable(false);
        buttonExportCSV.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonExportCSV.setPreferredSize(new Dimension(35, 35));
        buttonExportCSV.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonExportCSV.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonExportCSVActionPerformed(evt);
            }
        });
        toolbarExport.add(buttonExportCSV);
        
        butonReportIndicators.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/report.png")));        
        butonReportIndicators.setToolTipText(Keys.get("Reporte_Preeliminar_Indicadores"));
        butonReportIndicators.setFocusable(false);
        butonReportIndicators.setHorizontalTextPosition(SwingConstants.CENTER);           
        butonReportIndicators.setMaximumSize(new Dimension(33,33));
        butonReportIndicators.setMinimumSize(new Dimension(33,33));        
        butonReportIndicators.setVerticalTextPosition(SwingConstants.BOTTOM);
        butonReportIndicators.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butonReportIndicatorsActionPerformed(evt);
            }
        });
        toolbarExport.add(butonReportIndicators);

        buttonExportNick.setText(Keys.Exportar+" "+ Keys.Codigo);
        buttonExportNick.setFocusable(false);
        buttonExportNick.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonExportNick.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonExportNick.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonExportNickActionPerformed(evt);
            }
        });
        
        toolbarExport.add(buttonExportNick);

        jPanel1.add(toolbarExport);

        panelBarraHerramientas.add(jPanel1);

        jPanel2.setLayout(new FlowLayout(2, 5, 14));

        labelModoTurno.setText("<Seleccion_Turno>");
        jPanel2.add(labelModoTurno);

        shiftExpressCombobox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                shiftExpressComboboxActionPerformed(evt);
            }
        });
        jPanel2.add(shiftExpressCombobox);

        panelBarraHerramientas.add(jPanel2);

        add(panelBarraHerramientas);

        jPanel3.setMinimumSize(new Dimension(879, 10));
        jPanel3.setPreferredSize(new Dimension(897, 700));
        jPanel3.setLayout(new BoxLayout(jPanel3, 3));

        panelTree.setMaximumSize(new Dimension(350, 700));
        panelTree.setMinimumSize(new Dimension(350, 10));
        panelTree.setPreferredSize(new Dimension(350, 700));
        panelTree.setLayout(new BoxLayout(panelTree, 2));
        panelSuperior.setLeftComponent(panelTree);
        
        panelTable.setBackground(new Color(255, 255, 255));

        panelDetenciones.setToolTipText("");
        panelDetenciones.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        panelDetenciones.setMinimumSize(new Dimension(495, 30));
        panelDetenciones.setName(""); // NOI18N
        panelDetenciones.setLayout(new BoxLayout(panelDetenciones, 3));

        stopControlPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        stopControlPanel.setMaximumSize(new Dimension(33183, 50));
        stopControlPanel.setLayout(new BoxLayout(stopControlPanel, 2));

        toolbarStopControlCheck.setRollover(true);
       
        checkboxSelectAll.setFocusable(false);
        checkboxSelectAll.setHorizontalTextPosition(SwingConstants.CENTER);
        checkboxSelectAll.setVerticalTextPosition(SwingConstants.BOTTOM);
        checkboxSelectAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                checkboxSelectAllActionPerformed(evt);
            }
        });
        toolbarStopControlCheck.add(checkboxSelectAll);

        stopControlPanel.add(toolbarStopControlCheck);

        toolbarStopControlValidate.setBorder(null);
        toolbarStopControlValidate.setRollover(true);

        buttonValidate.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/checkicon.png"))); // NOI18N
        buttonValidate.setToolTipText(Utilities.getString("Validar_detenciones_del_equipo"));
        buttonValidate.setFocusable(false);
        buttonValidate.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonValidate.setPreferredSize(new Dimension(30, 30));
        buttonValidate.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonValidate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonValidateActionPerformed(evt);
            }
        });

        toolbarStopControlValidate.add(buttonValidate);

        stopControlPanel.add(toolbarStopControlValidate);

        toolbarStopControlEdit.setRollover(true);

        buttonEditStop.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/edit_stop20.png"))); // NOI18N
        buttonEditStop.setToolTipText(Keys.get("descripcion_accion_editar"));
        buttonEditStop.setFocusable(false);
        buttonEditStop.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonEditStop.setPreferredSize(new Dimension(30, 30));
        buttonEditStop.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonEditStop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonEditStopActionPerformed(evt);
            }
        });

        toolbarStopControlEdit.add(buttonEditStop);

        stopControlPanel.add(toolbarStopControlEdit);

        toolbarStopControlBasic.setRollover(true);

        buttonAddStop.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/add.png"))); // NOI18N
        buttonAddStop.setToolTipText(Keys.get("descripcion_accion_agregar"));
        buttonAddStop.setFocusable(false);
        buttonAddStop.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonAddStop.setPreferredSize(new Dimension(30, 30));
        buttonAddStop.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonAddStop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonAddStopActionPerformed(evt);
            }
        });

        toolbarStopControlBasic.add(buttonAddStop);

        buttonCopyStop.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/copy.png"))); // NOI18N
        buttonCopyStop.setToolTipText(Keys.get("Copiar"));
        buttonCopyStop.setFocusable(false);
        buttonCopyStop.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonCopyStop.setPreferredSize(new Dimension(30, 30));
        buttonCopyStop.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonCopyStop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonCopyStopActionPerformed(evt);
            }
        });

        toolbarStopControlBasic.add(buttonCopyStop);

        buttonPasteStop.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/paste.png"))); // NOI18N
        buttonPasteStop.setToolTipText(Keys.get("Pegar"));
        buttonPasteStop.setFocusable(false);
        buttonPasteStop.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonPasteStop.setPreferredSize(new Dimension(30, 30));
        buttonPasteStop.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonPasteStop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonPasteStopActionPerformed(evt);
            }
        });

        toolbarStopControlBasic.add(buttonPasteStop);

        buttonRemoveStop.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/delete.png"))); // NOI18N
        buttonRemoveStop.setToolTipText(Keys.get("descripcion_accion_eliminar"));
        buttonRemoveStop.setFocusable(false);
        buttonRemoveStop.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonRemoveStop.setPreferredSize(new Dimension(30, 30));
        buttonRemoveStop.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonRemoveStop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonRemoveStopActionPerformed(evt);
            }
        });

        toolbarStopControlBasic.add(buttonRemoveStop);

        stopControlPanel.add(toolbarStopControlBasic);

        toolbarStopControlAdvanced.setRollover(true);

        buttonGroupStops.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/join.png"))); // NOI18N
        buttonGroupStops.setToolTipText(Keys.get("descripcion_accion_agrupar"));
        buttonGroupStops.setFocusable(false);
        buttonGroupStops.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonGroupStops.setPreferredSize(new Dimension(30, 30));
        buttonGroupStops.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonGroupStops.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonGroupStopsActionPerformed(evt);
            }
        });

        toolbarStopControlAdvanced.add(buttonGroupStops);        

        buttonBreakDown.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/desglosar2.png"))); // NOI18N
        buttonBreakDown.setToolTipText(Keys.get("descripcion_accion_desglosar"));
        buttonBreakDown.setFocusable(false);
        buttonBreakDown.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonBreakDown.setPreferredSize(new Dimension(30, 30));
        buttonBreakDown.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonBreakDown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonBreakDownActionPerformed(evt);
            }
        });

        toolbarStopControlAdvanced.add(buttonBreakDown);

        buttonAutocomplete.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/autocompletar2.png"))); // NOI18N
        buttonAutocomplete.setToolTipText(Keys.get("descripcion_accion_autocompletar_DDL"));
        buttonAutocomplete.setFocusable(false);
        buttonAutocomplete.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonAutocomplete.setPreferredSize(new Dimension(30, 30));
        buttonAutocomplete.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonAutocomplete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonAutocompleteActionPerformed(evt);
            }
        });

        toolbarStopControlAdvanced.add(buttonAutocomplete);

        buttonInherit.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/heredar.png"))); // NOI18N
        buttonInherit.setToolTipText(Keys.get("descripcion_accion_heredar_detencion"));
        buttonInherit.setFocusable(false);
        buttonInherit.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonInherit.setPreferredSize(new Dimension(30, 30));
        buttonInherit.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonInherit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonInheritActionPerformed(evt);
            }
        });

        toolbarStopControlAdvanced.add(buttonInherit);

        stopControlPanel.add(toolbarStopControlAdvanced);

        toolbarStopControlHistoric.setRollover(true);

        buttonInclude.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/incluir1.png"))); // NOI18N
        buttonInclude.setToolTipText(Keys.get("descripcion_accion_incluir"));
        buttonInclude.setFocusable(false);
        buttonInclude.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonInclude.setPreferredSize(new Dimension(30, 30));
        buttonInclude.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonInclude.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonIncludeActionPerformed(evt);
            }
        });

        toolbarStopControlHistoric.add(buttonInclude);

        buttonExclude.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/excluir.png"))); // NOI18N
        buttonExclude.setToolTipText(Keys.get("descripcion_accion_excluir"));
        buttonExclude.setFocusable(false);
        buttonExclude.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonExclude.setPreferredSize(new Dimension(30, 30));
        buttonExclude.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonExclude.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonExcludeActionPerformed(evt);
            }
        });

        toolbarStopControlHistoric.add(buttonExclude);

        buttonStopHistory.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/historial2.png"))); // NOI18N
        buttonStopHistory.setToolTipText(Utilities.getString("tooltip_rmd_hisotrial"));
        buttonStopHistory.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonStopHistoryActionPerformed(evt);
            }
        });

        toolbarStopControlHistoric.add(buttonStopHistory);

        stopControlPanel.add(toolbarStopControlHistoric);

        stopControlInfoPanel.setLayout(new FlowLayout(2));

        checkFilterDeletedStops.setText("<Mostrar_Eliminadas>");
        checkFilterDeletedStops.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                checkFilterDeletedStopsActionPerformed(evt);
            }
        });
        stopControlInfoPanel.add(checkFilterDeletedStops);

        labelStopStatus.setText("<StopStatus>");
        stopControlInfoPanel.add(labelStopStatus);

        stopControlPanel.add(stopControlInfoPanel);

        panelDetenciones.add(stopControlPanel);

        scrollPaneTable.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPaneTable.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPaneTable.setAutoscrolls(true);
        scrollPaneTable.setMinimumSize(new Dimension(210, 210));
        scrollPaneTable.setPreferredSize(new Dimension(210, 210));
        panelDetenciones.add(scrollPaneTable);

        panelTable.addTab(Utilities.getString("Detenciones"), panelDetenciones);

        panelRendimiento.setMinimumSize(new Dimension(321, 30));
        panelRendimiento.setLayout(new BoxLayout(panelRendimiento, 3));

        performanceControlPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        performanceControlPanel.setMaximumSize(new Dimension(32970, 50));
        performanceControlPanel.setMinimumSize(new Dimension(321, 45));
        performanceControlPanel.setPreferredSize(new Dimension(338, 45));
        performanceControlPanel.setLayout(new BoxLayout(performanceControlPanel, 2));

        toolbarPerformanceControlCheck.setRollover(true);

        checkboxSelectAllPerformance.setFocusable(false);
        checkboxSelectAllPerformance.setHorizontalTextPosition(SwingConstants.CENTER);
        checkboxSelectAllPerformance.setVerticalTextPosition(SwingConstants.BOTTOM);
        checkboxSelectAllPerformance.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                checkboxSelectAllPerformanceActionPerformed(evt);
            }
        });
        toolbarPerformanceControlCheck.add(checkboxSelectAllPerformance);

        performanceControlPanel.add(toolbarPerformanceControlCheck);

        toolbarPerformanceControlValidate.setBorder(null);
        toolbarPerformanceControlValidate.setRollover(true);

        buttonValidatePerformance.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/checkicon.png"))); // NOI18N
        buttonValidatePerformance.setToolTipText(Utilities.getString("Validar_perdidas_de_rendimiento_del_equipo"));
        buttonValidatePerformance.setFocusable(false);
        buttonValidatePerformance.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonValidatePerformance.setPreferredSize(new Dimension(30, 30));
        buttonValidatePerformance.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonValidatePerformance.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonValidatePerformanceActionPerformed(evt);
            }
        });
        toolbarPerformanceControlValidate.add(buttonValidatePerformance);

        performanceControlPanel.add(toolbarPerformanceControlValidate);

        toolbarPerformanceControlBasic.setRollover(true);

        buttonAddPerformance.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/add.png"))); // NOI18N
        buttonAddPerformance.setToolTipText(Keys.get("descripcion_accion_agregar"));
        buttonAddPerformance.setFocusable(false);
        buttonAddPerformance.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonAddPerformance.setPreferredSize(new Dimension(30, 30));
        buttonAddPerformance.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonAddPerformance.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonAddPerformanceActionPerformed(evt);
            }
        });

        toolbarPerformanceControlBasic.add(buttonAddPerformance);

        buttonCopyPerformance.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/copy.png"))); // NOI18N
        buttonCopyPerformance.setToolTipText(Keys.get("Copiar"));
        buttonCopyPerformance.setFocusable(false);
        buttonCopyPerformance.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonCopyPerformance.setPreferredSize(new Dimension(30, 30));
        buttonCopyPerformance.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonCopyPerformance.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonCopyPerformanceActionPerformed(evt);
            }
        });

        toolbarPerformanceControlBasic.add(buttonCopyPerformance);

        buttonPastePerformance.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/paste.png"))); // NOI18N
        buttonPastePerformance.setToolTipText(Keys.get("Pegar"));
        buttonPastePerformance.setFocusable(false);
        buttonPastePerformance.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonPastePerformance.setPreferredSize(new Dimension(30, 30));
        buttonPastePerformance.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonPastePerformance.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonPastePerformanceActionPerformed(evt);
            }
        });

        toolbarPerformanceControlBasic.add(buttonPastePerformance);

        buttonRemovePerformance.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/delete.png"))); // NOI18N
        buttonRemovePerformance.setToolTipText(Keys.get("descripcion_accion_eliminar"));
        buttonRemovePerformance.setFocusable(false);
        buttonRemovePerformance.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonRemovePerformance.setPreferredSize(new Dimension(30, 30));
        buttonRemovePerformance.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonRemovePerformance.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonRemovePerformanceActionPerformed(evt);
            }
        });

        toolbarPerformanceControlBasic.add(buttonRemovePerformance);

        performanceControlPanel.add(toolbarPerformanceControlBasic);

        toolbarPerformanceControlHistoric.setRollover(true);

        buttonPerformanceHistory.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/revert32x32.png"))); // NOI18N
        buttonPerformanceHistory.setBorder(null);
        buttonPerformanceHistory.setFocusable(false);
        buttonPerformanceHistory.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonPerformanceHistory.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonPerformanceHistory.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonPerformanceHistoryActionPerformed(evt);
            }
        });
        toolbarPerformanceControlHistoric.add(buttonPerformanceHistory);

        performanceControlPanel.add(toolbarPerformanceControlHistoric);

        performanceControlInfoPanel.setLayout(new FlowLayout(2));

        labelProdStatus.setText("<PerformanceStatus>");
        performanceControlInfoPanel.add(labelProdStatus);

        performanceControlPanel.add(performanceControlInfoPanel);

        panelRendimiento.add(performanceControlPanel);

        scrollPanelTableProd.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPanelTableProd.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        panelRendimiento.add(scrollPanelTableProd);

        panelTable.addTab(Utilities.getString("Perdidas_por_Rendimiento"), panelRendimiento);

        panelNovelty.setMinimumSize(new Dimension(303, 30));
        panelNovelty.setLayout(new BoxLayout(panelNovelty, 3));

        noveltyControlPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        noveltyControlPanel.setMaximumSize(new Dimension(32970, 50));
        noveltyControlPanel.setMinimumSize(new Dimension(303, 45));
        noveltyControlPanel.setPreferredSize(new Dimension(320, 45));
        noveltyControlPanel.setLayout(new BoxLayout(noveltyControlPanel, 2));

        toolbarNoveltyControlCheck.setRollover(true);

        checkboxSelectAllNovelty.setFocusable(false);
        checkboxSelectAllNovelty.setHorizontalTextPosition(SwingConstants.CENTER);
        checkboxSelectAllNovelty.setVerticalTextPosition(SwingConstants.BOTTOM);
        checkboxSelectAllNovelty.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                checkboxSelectAllNoveltyActionPerformed(evt);
            }
        });
        toolbarNoveltyControlCheck.add(checkboxSelectAllNovelty);

        noveltyControlPanel.add(toolbarNoveltyControlCheck);

        toolbarNoveltyControlValidate.setBorder(null);
        toolbarNoveltyControlValidate.setRollover(true);

        buttonValidateNovelty.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/checkicon.png"))); // NOI18N
        buttonValidateNovelty.setToolTipText(Utilities.getString("Validar_perdidas_de_rendimiento_del_equipo"));
        buttonValidateNovelty.setFocusable(false);
        buttonValidateNovelty.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonValidateNovelty.setPreferredSize(new Dimension(30, 30));
        buttonValidateNovelty.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonValidateNovelty.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonValidateNoveltyActionPerformed(evt);
            }
        });
        toolbarNoveltyControlValidate.add(buttonValidateNovelty);

        noveltyControlPanel.add(toolbarNoveltyControlValidate);

        toolbarNoveltyControlBasic.setRollover(true);

        buttonAddNovelty.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/add.png"))); // NOI18N
        buttonAddNovelty.setToolTipText(Keys.get("descripcion_accion_agregar"));
        buttonAddNovelty.setFocusable(false);
        buttonAddNovelty.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonAddNovelty.setPreferredSize(new Dimension(30, 30));
        buttonAddNovelty.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonAddNovelty.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonAddNoveltyActionPerformed(evt);
            }
        });

        toolbarNoveltyControlBasic.add(buttonAddNovelty);

        buttonCopyNovelty.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/copy.png"))); // NOI18N
        buttonCopyNovelty.setToolTipText(Keys.get("Copiar"));
        buttonCopyNovelty.setFocusable(false);
        buttonCopyNovelty.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonCopyNovelty.setPreferredSize(new Dimension(30, 30));
        buttonCopyNovelty.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonCopyNovelty.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonCopyNoveltyActionPerformed(evt);
            }
        });

        toolbarNoveltyControlBasic.add(buttonCopyNovelty);

        buttonPasteNovelty.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/paste.png"))); // NOI18N
        buttonPasteNovelty.setToolTipText(Keys.get("Pegar"));
        buttonPasteNovelty.setFocusable(false);
        buttonPasteNovelty.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonPasteNovelty.setPreferredSize(new Dimension(30, 30));
        buttonPasteNovelty.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonPasteNovelty.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonPasteNoveltyActionPerformed(evt);
            }
        });
        toolbarNoveltyControlBasic.add(buttonPasteNovelty);

        buttonRemoveNovelty.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/delete.png"))); // NOI18N
        buttonRemoveNovelty.setToolTipText(Keys.get("descripcion_accion_eliminar"));
        buttonRemoveNovelty.setFocusable(false);
        buttonRemoveNovelty.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonRemoveNovelty.setPreferredSize(new Dimension(30, 30));
        buttonRemoveNovelty.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonRemoveNovelty.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonRemoveNoveltyActionPerformed(evt);
            }
        });

        toolbarNoveltyControlBasic.add(buttonRemoveNovelty);

        noveltyControlPanel.add(toolbarNoveltyControlBasic);

        toolbarNoveltyControlHistoric.setRollover(true);

        buttonNoveltyHistory.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/revert32x32.png"))); // NOI18N
        buttonNoveltyHistory.setFocusable(false);
        buttonNoveltyHistory.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonNoveltyHistory.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonNoveltyHistory.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonNoveltyHistoryActionPerformed(evt);
            }
        });
        toolbarNoveltyControlHistoric.add(buttonNoveltyHistory);

        noveltyControlPanel.add(toolbarNoveltyControlHistoric);

        noveltyControlInfoPanel.setLayout(new FlowLayout(2));

        labelNoveltyStatus.setText("<NovedadStatus>");
        noveltyControlInfoPanel.add(labelNoveltyStatus);

        noveltyControlPanel.add(noveltyControlInfoPanel);

        panelNovelty.add(noveltyControlPanel);

        scrollPanelTableNovelty.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPanelTableNovelty.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        panelNovelty.add(scrollPanelTableNovelty);

        panelTable.addTab(Utilities.getString("Novedades"), panelNovelty);

        panelMantenimiento.setMinimumSize(new Dimension(26, 30));
        panelMantenimiento.setLayout(new BoxLayout(panelMantenimiento, 2));

        labelTableMant.setFont(new Font("Tahoma", 1, 11));
        labelTableMant.setHorizontalAlignment(SwingConstants.CENTER);
        labelTableMant.setText(" ");
        labelTableMant.setVerticalAlignment(SwingConstants.TOP);
        panelMantenimiento.add(labelTableMant);

        scrollPanelTableMant.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPanelTableMant.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        panelMantenimiento.add(scrollPanelTableMant);

        panelTable.addTab(Utilities.getString("Mantenimiento"), panelMantenimiento);

        panelSuperior.setRightComponent(panelTable);

        jPanel3.add(panelSuperior);

        jPanel7.setLayout(new BoxLayout(jPanel7, 2));

        btnTreeToggle.setText("<>");
        jPanel7.add(btnTreeToggle);

        jPanel3.add(jPanel7);

        add(jPanel3);

        panelInferior.setPreferredSize(new Dimension(577, 25));
        panelInferior.setLayout(new GridLayout(1, 3));

        statusBarEquipment.setBackground(new Color(204, 204, 204));
        statusBarEquipment.setBorder(BorderFactory.createEtchedBorder());
        statusBarEquipment.setLayout(new FlowLayout(0));

        labelEquipment.setText("<EquipmentStatusBar>");
        statusBarEquipment.add(labelEquipment);

        panelInferior.add(statusBarEquipment);

        statusBarImport.setBackground(new Color(204, 204, 204));
        statusBarImport.setBorder(BorderFactory.createEtchedBorder());

        labelImport.setText("<ImportSatusBar>");
        statusBarImport.add(labelImport);

        panelInferior.add(statusBarImport);

        statusBarUser.setBackground(new Color(204, 204, 204));
        statusBarUser.setBorder(BorderFactory.createEtchedBorder());
        statusBarUser.setLayout(new FlowLayout(2));

        labelUser.setText("<UserStatusBar>");
        statusBarUser.add(labelUser);

        panelInferior.add(statusBarUser);

        add(panelInferior);
    }

}
