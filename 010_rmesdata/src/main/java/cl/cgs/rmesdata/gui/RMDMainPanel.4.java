package cl.cgs.rmesdata.gui;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.common.simocarf.manager.SimocaManagerNew;
import cl.cgs.rmes.ide.treeTableRefactor.model.TTSsModel;
import cl.cgs.rmes.ide.treeTableRefactor.swing.TTPanel;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.sap.rfc.SapException;
import cl.cgs.rmesdata.extract.stops.IStopExtraExtractor;
import cl.cgs.rmesdata.extract.stops.IStopExtractor;
import cl.cgs.rmesdata.extract.stops.StopExtractorFactory;
import cl.cgs.rmesdata.gui.dialog.RMDPreferencesDialog;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.cgs.rmesdata.gui.dialog.form.InformationMessageDialog;
import cl.cgs.rmesdata.load.pdf.catalogues.RMDCatalogues;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.RMDAuthorizationManager;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;
import cl.cgs.rmesdata.transform.table.novelty.base.RMDNoveltyTable;
import cl.cgs.rmesdata.transform.table.novelty.base.RMDNoveltyTableModel;
import cl.cgs.rmesdata.transform.table.performance.base.RMDPerformanceTable;
import cl.cgs.rmesdata.transform.table.performance.base.RMDPerformanceTableModel;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTable;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTableModel;
import cl.cgs.rmesdata.transform.tree.RMDTree;
import cl.cgs.rmesdata.utilities.RMDGeneralActionManager;
import cl.cgs.rmesdata.utilities.RMDShift;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

@SuppressWarnings("serial")
public class RMDMainPanel extends JPanel {

  private static final PluginLogger LOG = PluginServices.getLogger(RMDMainPanel.class);

  // Tables
  private RMDStopTable stopTable;
  private RMDPerformanceTable performanceTable;
  private RMDNoveltyTable noveltyTable;

  private Map<String, List<IRMDStop>> mapStops;
  private Map<String, List<IRMDStop>> mapStopsDB;
  private Map<String, List<IRMDStop>> mapStopsSources;

  private Map<String, List<IRMDStop>> mapStopsHidden;
  private Map<String, List<IRMDStop>> mapStopsHiddenDB;

  private Map<String, List<IRMDNovelty>> mapNovelty;
  private Map<String, List<IRMDPerformance>> mapPerformance;

  // Desde donde obtenemos las Stops
  private Map<String, IStopExtractor> mapStopExtractor;

  // Sources
  private Map<String, ISource> mapSource;

  // Configurations
  private Map<String, RMDConfiguration> configurations;

  // trees
  private RMDTree tree;

  // Data 
  private Chain chain;

  // Dialogs
  private RMDSourcesDialog sourcesDialog;
  private RMDPreferencesDialog preferencesDialog;

  // Components
  private final JMenuBar menubar = new JMenuBar();
  private JCheckBox checkFilterDeletedStops;
  private JPanel panelTree;
  private JScrollPane scrollPaneTable;
  private JScrollPane scrollPanelTableNovelty;
  private JScrollPane scrollPanelTableProd;

  public String getTitle() {
    String rmesdataVersion = Utilities.getActualFlavorShortName()
            + " "
            + Utilities.getAppUpperVersion()
            + "."
            + Utilities.getAppLowerVersion()
            + "."
            + Utilities.getAppMinorVersion()
            + "."
            + Utilities.getAppInnerVersion();

    return Keys.get("RMESdata") + " " + rmesdataVersion;
  }

  public JMenuBar getMenubar() {
    return menubar;
  }

  public List<Subsystem> getEquiposList(Subsystem ssRoot) {
    List<Subsystem> equipos = new ArrayList<Subsystem>();
    equipos = recorrerArbol(equipos, ssRoot);
    return equipos;
  }

  public List<Subsystem> recorrerArbol(List<Subsystem> lista, Subsystem root) {
    lista.add(root);
    for (int i = 0; i < root.getChildCount(); i++) {
      lista = recorrerArbol(lista, root.getChildAt(i));
    }

    return lista;
  }

  private void setCatalogues(Chain chain) {
    SimocaManagerNew simocaManager = chain.getSimocaManager();
    Subsystem root = chain.getRootSubsystem();

    RMDDataManager rmdDataManager = RMDDataManager.getInstance();
    RMDPersistent persistent = rmdDataManager.getData();
    Map<String, Boolean> mapTupleTypes = persistent.getMapTupleType();

    RMDCatalogues.setChain(chain);
    RMDCatalogues.clean();


    TupleType[] ttValues = TupleType.values();

    for (TupleType tt : ttValues) {
      if (mapTupleTypes.get(tt.getName())) {
        RMDCatalogues.addTipo(tt.getName(), tt);

      }
    }

    List<Subsystem> subsystems = getEquiposList(root);

    for (int i = 0; i < subsystems.size(); i++) {
      String catalogName = simocaManager.getCatalogNameForSs(subsystems.get(i));

      if (!catalogName.isEmpty()) {
        RMDCatalogues.addSimocaName(
                subsystems.get(i).getNickname(), catalogName);
      }
    }
  }

  /*
   * *************************Carga del arbol de línea
   * **************************************
   */
  private void initDataTreePanel() {
    int panelwidht = panelTree.getWidth();
    TTSsModel treeModel = new TTSsModel(chain.getRootSubsystem(), Keys.Arbol, panelwidht);
    tree = new RMDTree(treeModel);
    tree.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseReleased(MouseEvent evt) {
        updateForSelected();
      }
    });

    tree.addKeyListener(new KeyAdapter() {

      @Override
      public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
          updateForSelected();
        }
      }
    });
    tree.setRmesColumnName(Keys.get("Diagramacion_RMES"));
    tree.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tree.setRowSelectionAllowed(true);
    tree.getTableHeader().setEnabled(false);
    TTPanel treePanel = new TTPanel(this, tree);
    treePanel.setAdjustModeVisible(true);
    treePanel.setListsVisible(true);
    panelTree.setLayout(new BoxLayout(panelTree, BoxLayout.PAGE_AXIS));
    panelTree.add(treePanel);

  }

  public void complementStopsFromSources(boolean direct) {
    RMDDataManager rDataManager = RMDDataManager.getInstance();
    RMDPersistent persistent = rDataManager.getData();
    List<Boolean> minFields = persistent.getStopMinFields();

    if (mapStopExtractor.isEmpty()) {

      Set<Map.Entry<String, ISource>> entrySetSource = mapSource.entrySet();
      Iterator<Map.Entry<String, ISource>> iteratorSource = entrySetSource.iterator();

      while (iteratorSource.hasNext()) {

        ISource source = iteratorSource.next().getValue();

        String loaderLabel = source.getDescriptorName();

          if (source.isSuccessfullyConnected()) {

            for (String conf : configurations.keySet()) {
              if (!mapStopExtractor.containsKey(loaderLabel)) {

                RMDConfiguration configuration = configurations.get(conf);

                IStopExtractor extractor = StopExtractorFactory.create(source, configuration);

                mapStopExtractor.put(loaderLabel, extractor);
              }
            }
          }
      }

    }

    // procesar las fuentes extra

    // Revisar los fuentes creados
    Set<Map.Entry<String, IStopExtractor>> entrySet = mapStopExtractor.entrySet();
    Iterator<Map.Entry<String, IStopExtractor>> iterator = entrySet.iterator();

    int totalDets = 0;

    while (iterator.hasNext()) {

      IStopExtractor extractor = iterator.next().getValue();

      String label = extractor.getSource().getDescriptorName();


      for (String conf : configurations.keySet()) {
        RMDConfiguration configuration = configurations.get(conf);

        int sourceCode = extractor.getSourceCode();

        if (extractor instanceof IStopExtraExtractor && configuration.hasValidSource(sourceCode)) {

          try {
            IStopExtraExtractor extraExtractor = (IStopExtraExtractor) extractor;
            ISource source = extraExtractor.getSource();

            if (source.isSuccessfullyConnected()) {

              String errorMsg = null;

              try {
                source.initConnection();
              } catch (Exception ex) {
                errorMsg = ex.getMessage();
              }

              String msgDetalle = extraExtractor.extractData(mapStops);
              Object[] response = extraExtractor.updateData(minFields);
              totalDets = (Integer) response[0];
              String msgDetalleComplementar = (String) response[1];

              if (direct) {

                String msgLabel;

                if (totalDets > 0) {
                  msgLabel = Keys.get("Se_complementaron_exitosamente") + " " + totalDets + " " + Keys.get("detenciones");
                } else {
                  if (errorMsg != null) {
                    msgLabel = Keys.get("No_se_encontraron_detenciones_para_complementar") + ":\n" + errorMsg;
                  } else {
                    msgLabel = Keys.get("No_se_encontraron_detenciones_para_complementar");
                  }
                }

                InformationMessageDialog noticeDialog = new InformationMessageDialog(null, true, Utilities.getString("Resumen_Lectura_Avisos_OT"), 0);
                noticeDialog.setLabel(msgLabel);
                String detalle = msgDetalle;
                if (msgDetalleComplementar != null && !msgDetalleComplementar.equals("")) {
                  detalle = msgDetalle + "\n" + msgDetalleComplementar;
                }

                noticeDialog.setMessageDetails(detalle);
                noticeDialog.showMe();

              }
            }


          } catch (SapException ex) {
            JOptionPane.showMessageDialog(this, Keys.get("Error_al_complementar_los_datos_desde_la_fuente") + " " + label + ": " + ex.getMessage(), Keys.get("Error"), JOptionPane.WARNING_MESSAGE);


            LOG.debug(ex.getMessage());
          } catch (SQLException ex) {
            JOptionPane.showMessageDialog(this, Keys.get("Error_al_complementar_los_datos_desde_la_fuente") + " " + label + ": " + ex.getMessage(), Keys.get("Error"), JOptionPane.WARNING_MESSAGE);

            LOG.debug(ex.getMessage());
          } catch (ParseException ex) {
            JOptionPane.showMessageDialog(this, Keys.get("Error_al_complementar_los_datos_desde_la_fuente") + " " + label + ": " + ex.getMessage(), Keys.get("Error"), JOptionPane.WARNING_MESSAGE);

            LOG.debug(ex.getMessage());
          } catch (NoMappingException ex) {

            if (direct) {
              JOptionPane.showMessageDialog(this, ex.getMessage(), Keys.get("Error"), JOptionPane.WARNING_MESSAGE);
            }

            LOG.debug(ex.getMessage());
          }
        }
      }
    }

    if (totalDets > 0) {
      // redibujar la tabla y el arbol
      initStopTablePanel();
      tree.fireTableStructureChanged();
    }
  }

  private void initStopTablePanel() {
    RMDStopTableModel stopTableModel = new RMDStopTableModel(mapStops, mapStopsSources, mapStopsDB, mapStopsHidden, mapStopsHiddenDB, chain);

    stopTableModel.setEndDate(sourcesDialog.getEndDate());

    stopTableModel.addTableModelListener(new TableModelListener() {
      @Override
      public void tableChanged(TableModelEvent e) {
        updateEquipmentStatusBar();
        tree.repaint();
      }
    });

    stopTable = new RMDStopTable(stopTableModel, configurations, preferencesDialog.getStopVisibleColumns(RMDCredentialManager.PROFILE));
    
    stopTable.addFocusListener(new FocusListener() {

      @Override
      public void focusGained(FocusEvent e) {
        tree.fireTableStructureChanged();
      }

      @Override
      public void focusLost(FocusEvent e) {
        tree.fireTableStructureChanged();
      }
    });
    scrollPaneTable.setViewportView(stopTable);
  }

  private void initPerformanceTablePanel() {
    RMDPerformanceTableModel perfTableModel = new RMDPerformanceTableModel(mapPerformance, chain.getRootSubsystem());
    perfTableModel.addTableModelListener(new TableModelListener() {
      @Override
      public void tableChanged(TableModelEvent e) {
        updateEquipmentStatusBar();
      }
    });

    performanceTable = new RMDPerformanceTable(perfTableModel, preferencesDialog.getPerformanceVisibleColumns(RMDCredentialManager.PROFILE));
    performanceTable.addFocusListener(new FocusListener() {

      @Override
      public void focusGained(FocusEvent e) {
        tree.fireTableStructureChanged();
      }

      @Override
      public void focusLost(FocusEvent e) {
        tree.fireTableStructureChanged();
      }
    });

    scrollPanelTableProd.setViewportView(performanceTable);
  }

  private void initNoveltyTablePanel() {
    RMDNoveltyTableModel novTableModel = new RMDNoveltyTableModel(mapNovelty, chain.getRootSubsystem());
    novTableModel.addTableModelListener(new TableModelListener() {
      @Override
      public void tableChanged(TableModelEvent e) {
        updateEquipmentStatusBar();
      }
    });

    noveltyTable = new RMDNoveltyTable(novTableModel, configurations, preferencesDialog.getNoveltyVisibleColumns(RMDCredentialManager.PROFILE));
    noveltyTable.addFocusListener(new FocusListener() {

      @Override
      public void focusGained(FocusEvent e) {
        tree.fireTableStructureChanged();
      }

      @Override
      public void focusLost(FocusEvent e) {
        tree.fireTableStructureChanged();
      }
    });
    scrollPanelTableNovelty.setViewportView(noveltyTable);
  }

  private void savePluginData() {
    JCheckBox checkBoxWarehouse = sourcesDialog.getCheckBoxWarehouse();
    JCheckBox checkBoxPI = sourcesDialog.getCheckBoxPI();
    JCheckBox checkBoxMySQL = sourcesDialog.getCheckBoxMySQL();
    JCheckBox checkBoxSQLServer = sourcesDialog.getCheckBoxSQLServer();
    JCheckBox checkBoxDispatch = sourcesDialog.getCheckBoxDispatch();
    JCheckBox checkBoxEllipse = sourcesDialog.getCheckBoxEllipse();
    JCheckBox checkBoxEllipseSOAP = sourcesDialog.getCheckBoxEllipseSOAP();
    JCheckBox checkBoxSAP = sourcesDialog.getCheckBoxSAP();
    JCheckBox checkBoxCSV = sourcesDialog.getCheckBoxCSV();
    JCheckBox checkBoxSIMPISystem = sourcesDialog.getCheckBoxSimPISystem();
    JCheckBox checkBoxSIMSAP = sourcesDialog.getCheckBoxSimSAP();
    JCheckBox checkBoxOracle = sourcesDialog.getCheckBoxOracle();
    JCheckBox checkBoxJigsaw = sourcesDialog.getCheckBoxJigsaw();
    String dbmsWarehouse = sourcesDialog.getDbmsWarehouse();
    boolean warehouseAlt = sourcesDialog.getWarehouseAlt();
    boolean retryUntrustedPI = sourcesDialog.getRetryUntrustedPI();

    Map<String, RMDConfiguration> confs = preferencesDialog.getConfigurations();
    List<Boolean> stopMinFields = preferencesDialog.getStopMinFields();
    List<Boolean> perfMinFields = preferencesDialog.getPerfMinFields();
    Map<String, Boolean> mapTupleType = preferencesDialog.getMapTupleType();
    List<Boolean> stopEditables = preferencesDialog.getStopEditables();
    List<Boolean> perfEditables = preferencesDialog.getPerfEditables();

    Map<Integer, Integer> stopIndex = getStopIndex();
    Map<Integer, Integer> performanceIndex = getPerformanceIndex();
    Map<Integer, Integer> noveltyIndex = getNoveltyIndex();

    RMDDataManager rDataManager = RMDDataManager.getInstance();

    Map<String, Map<String, Boolean>> stopVisibleColumns = preferencesDialog.getStopTableConfiguration();
    Map<String, Map<String, Boolean>> perfVisibleColumns = preferencesDialog.getPerformanceTableConfiguration();
    Map<String, Map<String, Boolean>> novelVisibleColumns = preferencesDialog.getNoveltyTableConfiguration();

    Map<String, Map<String, Boolean>> stopActionAuth = RMDAuthorizationManager.getActionAuthorizationConf();
    Map<String, boolean[]> generalActionAuth = RMDGeneralActionManager.getActionMap();

    sinchronizeStopTableIndex(stopVisibleColumns.get(RMDCredentialManager.getProfileStringCode(RMDCredentialManager.PROFILE)), stopIndex);
    sinchronizePerformanceTableIndex(perfVisibleColumns.get(RMDCredentialManager.getProfileStringCode(RMDCredentialManager.PROFILE)), performanceIndex);
    sinchronizeNoveltyTableIndex(novelVisibleColumns.get(RMDCredentialManager.getProfileStringCode(RMDCredentialManager.PROFILE)), noveltyIndex);

    RMDPersistent persistent = rDataManager.getData();

    Date fromDate = persistent.getFromDateSave();
    Date toDate = persistent.getToDateSave();

    boolean filterDeletedStops = checkFilterDeletedStops.isSelected();

    List<RMDShift> shifts = preferencesDialog.getShifts();

    boolean splitStopsOnShiftChange = preferencesDialog.getSlitStopsOnShiftChange();

    boolean splitOnShiftsTime = preferencesDialog.getSplitStopOnShiftRestriction();

    int sapZeros = preferencesDialog.getSapZeros();

    boolean sobreescrituraDNC = preferencesDialog.getSobreescrituraDNC();

    String modoAutocompletar = preferencesDialog.getAutocompletarMode();

    String csvSeparator = preferencesDialog.getCSVSeparator();

    rDataManager.setData(mapSource,
            checkBoxWarehouse.isSelected(),
            checkBoxPI.isSelected(),
            checkBoxMySQL.isSelected(),
            checkBoxSQLServer.isSelected(),
            checkBoxDispatch.isSelected(),
            checkBoxEllipse.isSelected(),
            checkBoxEllipseSOAP.isSelected(),
            checkBoxSAP.isSelected(),
            checkBoxCSV.isSelected(),
            checkBoxSIMPISystem.isSelected(),
            checkBoxSIMSAP.isSelected(),
            checkBoxOracle.isSelected(),
            checkBoxJigsaw.isSelected(),
            dbmsWarehouse, confs,
            stopMinFields,
            perfMinFields,
            mapTupleType,
            stopEditables,
            perfEditables,
            stopIndex,
            stopVisibleColumns,
            performanceIndex,
            perfVisibleColumns,
            noveltyIndex,
            novelVisibleColumns,
            stopActionAuth,
            generalActionAuth,
            fromDate,
            toDate,
            filterDeletedStops,
            shifts,
            splitStopsOnShiftChange,
            splitOnShiftsTime,
            sapZeros,
            sobreescrituraDNC,
            warehouseAlt,
            modoAutocompletar,
            csvSeparator);
    
    rDataManager.getData().setRetryUntrustedPI(retryUntrustedPI);
    rDataManager.getData().setImporRestrictionEnabled(preferencesDialog.isImporRestrictionEnabled());
    rDataManager.getData().setImportRestrictionDate(preferencesDialog.getImportRestrictionDate());
    rDataManager.getData().setImportRestrictionMode(preferencesDialog.getImportRestrictionMode());
    rDataManager.getData().setImportRestrictionProfiles(preferencesDialog.getImportRestrictionProfiles());
    rDataManager.getData().setOverrideComment(preferencesDialog.getCommentOverride());
    rDataManager.savePluginData();
  }
}
