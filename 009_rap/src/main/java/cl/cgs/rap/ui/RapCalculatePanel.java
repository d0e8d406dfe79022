/*
 * A Swing panel that sets up a production report: the user checks exactly one subsystem in a tree,
 * sets goals and report options, and then calls calculate(). Button and checkbox handlers store
 * their results in fields (goals, the Pareto tuple-type selection map) or in the shared RAPContext
 * (the OEE report). calculate() reads these fields through getRapUidata(), asks for a calendar
 * interval, and runs one propagation with two Pareto chunk processors over the chain's root
 * subsystem. It then runs a second propagation from PropagatorFactory and stores both Pareto
 * results in the context before building the RapReportPanel. The constructor must run
 * initComponents() before initI18nResources() and initValues(), because those two use the widgets
 * it creates.
 */
package cl.cgs.rap.ui;

import cl.cgs.rap.gui.RAPContext;
import cl.cgs.rap.gui.RapCKPICustomMainDialog;
import cl.cgs.rap.gui.RapException;
import cl.cgs.rap.gui.RapProductionDialog;
import cl.cgs.rap.gui.RapTupleSummaryDialog;
import cl.cgs.rap.gui.RapUiData;
import cl.cgs.rap.gui.paretofm.RapParetoFMConfig;
import cl.cgs.rap.plugin.RapData;
import cl.cgs.rmes.calculators.TypeSelectionDialog;
import cl.cgs.rmes.calculators.pareto.ParetoFailureType;
import cl.cgs.rmes.common.Equipment;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.ex.PropagationException;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.MesTupleType;
import cl.cgs.rmes.historicCore.propagation.RmesPropagation;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationException;
import cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessor;
import cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessorParetoFm;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IIntervalCutter;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.historicCoreImpl.propagation.PropagatorFactory;
import cl.cgs.rmes.ide.common.calendar.HistoricCalendarPanel;
import cl.cgs.rmes.ide.common.calendar.exception.CalendarException;
import cl.cgs.rmes.ide.common.dialog.OeeConfigDialog;
import cl.cgs.rmes.ide.goals.Goal;
import cl.cgs.rmes.ide.goals.RmesGoalManager;
import cl.cgs.rmes.ide.goals.RmesGoalManagerLoader;
import cl.cgs.rmes.ide.goals.tablemodel.UtilitiesGoals;
import cl.cgs.rmes.ide.treeTableRefactor.model.TTSsModel;
import cl.cgs.rmes.ide.treeTableRefactor.swing.TTObject;
import cl.cgs.rmes.ide.treeTableRefactor.swing.TTPanel;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;

import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

/**
 * The left side of the split pane holds the subsystem tree and the right side holds goal
 * checkboxes, setting buttons and a scrolled panel. calculate() is the only public entry that
 * produces a result.
 */
public class RapCalculatePanel extends javax.swing.JPanel {

    private static final PluginLogger log = PluginServices.getLogger(RapCalculatePanel.class);

    /**
     * Owner window for the goal selector, type selection, OEE and calendar dialogs that this panel
     * opens.
     */
    private final Window window;
    private final RAPContext context;
    /**
     * Loaded once in the constructor from the context's chain, then reused by both goal checkbox
     * handlers.
     */
    private final RmesGoalManager goalManager;

    /**
     * The model is rooted at the chain's root subsystem; getSelectedSubsystem() and
     * getReportsEquipments() query it.
     */
    private TTSsModel treeModel;
    private TTObject treeTable;
    private TTPanel ttPanel;
    private RapProductionDialog rapProductionDialog;
    private RapCKPICustomMainDialog rapKPICustomMainDialog;
    private RapParetoFMConfig rapParetoFMConfig;
    private RapTupleSummaryDialog rapTupleSummaryDialog;
    /**
     * Both goals stay null until the matching checkbox handler assigns them; getRapUidata() passes
     * them on as they are.
     */
    private Goal goalAvail, goalUsage;
    // selected list of subsystem in tree
    private List<Subsystem> ssList;
    /**
     * calculate() reads its real production and refuses to run when it is null or empty.
     */
    private RapData rapdata;

    /**
     * One entry per ParetoFailureType value, in enum order; this is the full list offered by the
     * Pareto type dialog.
     */
    private MesTupleType[] mtts;
    /**
     * Maps each tuple type to whether it is included in the Pareto analysis. Every type starts as
     * true, and the whole map is replaced when the type dialog is confirmed.
     */
    private Map<MesTupleType, Boolean> mttToSelected;

    /**
     * Creates new form RapCalculatePanel
     */
    public RapCalculatePanel(Window window, RAPContext context, RapData rapdata) {
        this.window = window;
        this.context = context;
        this.rapdata = rapdata;
        // Goals are loaded before the widgets are built, so the goal handlers always find a
        // manager.
        RmesGoalManagerLoader loader = new RmesGoalManagerLoader();
        this.goalManager = loader.loadGoals(context.getChain());
        // The widgets must exist before the next two calls, which set their texts and add the tree
        // to panelTree.
        this.initComponents();
        this.initI18nResources();
        initValues();
    }
    
    private void initI18nResources(){
        
        // Replaces the placeholder texts such as "<Disponibilidad>" that initComponents()
        // assigned.
        this.checkGoalsAvail.setText(Keys.Disponibilidad);
        this.checkGoalsUsage.setText(Keys.Utilizacion);
        this.buttonProduction.setText(Keys.Produccion);
        this.buttonCKPICustom.setText(Utilities.getString("WTD_MTD_YTD"));
        this.buttonTupleSummary.setText(Keys.Tabla_Resumen);
        this.buttonParetoDetentionsTypes.setText(Keys.get("Tipos_Detencion"));
        this.buttonOee.setText(Keys.get("OEE"));
    }

    private void initValues(){
        

        // Builds the checkable tree, wraps it in a TTPanel, and places it in panelTree on the left
        // of the split pane.
        this.treeModel = new TTSsModel(context.getChain().getRootSubsystem());
        this.treeTable = new TTObject(treeModel, true);
        this.treeTable.setAllCheckableModel();
        this.ttPanel = new TTPanel(this.window, this.treeTable);
        this.panelTree.add(this.ttPanel);
        // Registers the table as a listener so it redraws when the model's checked state changes.
        this.treeModel.addTableModelListener(this.treeTable);
        // The setting dialogs are built once here and reused, so values entered in them persist
        // between calculate() calls.
        this.rapProductionDialog = new RapProductionDialog(this.context, this.rapdata);
        this.rapKPICustomMainDialog = new RapCKPICustomMainDialog(this.context, this.rapdata);
        this.rapParetoFMConfig = new RapParetoFMConfig();
        this.rapTupleSummaryDialog = new RapTupleSummaryDialog((Frame) this.getParent(),true);
        
        // Builds both arrays in one loop. For example, with three failure types, mtts gets length
        // 3 and the map gets up to three true entries. If two failure types share a tuple type,
        // the array holds that type twice but the EnumMap keeps a single key.
        ParetoFailureType[] pfts = ParetoFailureType.values();
        mtts = new MesTupleType[pfts.length];
        mttToSelected = new EnumMap<MesTupleType, Boolean>(MesTupleType.class);
        for(int i=0; i < pfts.length; i++){
            MesTupleType mtt = pfts[i].getFailureType().getMesTupleType();
            mtts[i] = mtt;
            mttToSelected.put(mtt, true);
        }
    }

    /**
     * Opens the tuple summary dialog built in initValues().
     */
    private void tupleSummaryControls(){
        this.rapTupleSummaryDialog.showMe();
    }

    /**
     * Get parameters controlling propagation and performs calculation
     * @return the report panel, or null if the calculation was cancelled or failed
     */
    public RapReportPanel calculate() {
        //chequear que exista una produccion real definida
        if(this.rapdata.getRealProduction() == null || this.rapdata.getRealProduction().isEmpty()){
            // Stops before any dialog opens, so the user first defines real production with the
            // Production button.
            Utilities.showInfo(this, Keys.get("No_se_ha_definido_una_produccion_real"));
            return null;
        }
        
        try {
            // Throws RapException unless exactly one tree item is checked. That exception is
            // caught below and shown as a warning.
            Subsystem ss = this.getSelectedSubsystem();
            // Built before the calendar dialog, so a bad selection is reported without asking for
            // dates first.
            RapUiData rapUidata = this.getRapUidata(ss);
            // new calendar
            HistoricCalendarPanel calendar = new HistoricCalendarPanel(this.context.getChain());
            // Shows the calendar in a modal OK/Cancel dialog. Cancel or closing the dialog returns
            // null and nothing is propagated.
            int r = JOptionPane.showConfirmDialog(this.window, calendar, Keys.Calcular, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
            if (r != JOptionPane.OK_OPTION) {
                return null;
            }
            // Throws RapException if the calendar input is invalid or produces no intervals.
            IIntervalCutter cutter = getCutter(calendar);
            rapUidata.setCalendar(calendar);
            rapUidata.setCutter(cutter);
            // Must be set before the propagation below, which reads its interval from the context.
            this.context.setInterval(cutter.getFullInterval());

            // An empty interval list means no periods can be reported, so the user is told and
            // null is returned.
            if (warningGoalsPeriods(rapUidata.getCutter())) {
                Utilities.showInfo(this, Keys.get("La_actual_configuracion_de_fechas_no_genera_periodos"));
                return null;
            }

            TupleType[] tta = TupleType.values();
            
            // Splits the selected tuple types by name: MC/MP types go to one set and DO/DONP types
            // to the other. A type that matches both tests ends up in both sets.
            Set<String> setTTMCMP = new HashSet<String>();
            Set<String> setTTDoDonp = new HashSet<String>();
            for(MesTupleType tt: rapUidata.getMttToSelectedSet()){
                if(tt.isMc() || tt.isMp())
                    setTTMCMP.add(tt.name());
                if(tt.isDo() || tt.isDonp())
                    setTTDoDonp.add(tt.name());
            }
            
            // The two processors are the same class and differ only in their name set. FM feeds
            // the MC Pareto and FD feeds the DO Pareto.
            RmesPropagationChunkProcessorParetoFm processorFM = new RmesPropagationChunkProcessorParetoFm(context.getChain(), setTTMCMP);
            RmesPropagationChunkProcessorParetoFm processorFD = new RmesPropagationChunkProcessorParetoFm(context.getChain(), setTTDoDonp);

            RmesPropagation propagation = new RmesPropagation();
            // Both processors are attached to one visitor, so a single walk from the root over the
            // context interval fills both.
            propagation.getVisitor().addProcessors(new RmesPropagationChunkProcessor[]{processorFM,processorFD});
            propagation.propagate(context.getChain().getRootSubsystem(), context.getInterval());
 
            // ahora también propagamos la cadena con esta metrica
            ISsPropagator propagator = PropagatorFactory.createPropagator();
            try {
                propagator.propagate(this.context.getChain().getRootSubsystem(), rapUidata.getCutter().getFullInterval());
                // guardar los resultados en el context para ocuparlos en los reportes
                this.context.setSsToParetoMC(processorFM.getSsToParetoData());
                this.context.setSsToParetoDO(processorFD.getSsToParetoData());                
                RapReportPanel reportPanel = new RapReportPanel(this.window, rapUidata, propagator, this.context);
                
                return reportPanel;
                
            } catch (PropagationException ex) {
                // A failed second propagation is only logged; the method then reaches the final
                // return null and shows no message.
                Logger.getLogger(RapCalculatePanel.class.getName()).log(Level.SEVERE, null, ex);
            }
        } catch (RapException ex) {
            // Selection, calendar and interval errors all arrive here as RapException and are
            // shown to the user with their own message.
            Utilities.showWarn(this, ex.getUserMessage());
        } catch (RmesPropagationException ex) {
            // A failure of the first, processor-driven propagation is logged without a user
            // message.
            Logger.getLogger(RapCalculatePanel.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Reached on every failure path, so callers must treat null as "no report".
        return null;
    }

    /**
     * Maps three failure cases to RapException with distinct messages: a CalendarException while
     * reading the calendar, a null or empty interval list, and any other exception raised while
     * getting the list.
     */
    private IIntervalCutter getCutter(HistoricCalendarPanel calendar) throws RapException {
        try {
            IIntervalCutter cutter = calendar.getIntervalCutter();            
            try {
                List<IInterval> intervals = cutter.getIntervalList();
                if (intervals == null || intervals.isEmpty()) {
                    throw new RapException(Keys.get("La_lista_de_intervalos_es_nula_o_vacia"));
                }
                return cutter;
            } catch (RapException e) {
                throw e;
            } catch (Exception e) {
                throw new RapException(Keys.get("Error_al_obtener_lista_de_intervalos"), e);
            }
        } catch (CalendarException e) {
            throw new RapException(Keys.get("Debe_ingresar_un_intervalo_y_metrica_validos"), e);
        }
    }

    /**
     * The checked list is saved in ssList as a side effect. Zero checked items or two or more
     * checked items throw.
     */
    private Subsystem getSelectedSubsystem() throws RapException {
        this.ssList = this.treeModel.getCheckedData();
        if (this.ssList.size() != 1) {
            throw new RapException(Keys.get("Solo_puede_generar_el_reporte_con_un_equipo_o_configuracion_seleccionado"));
        }

        Subsystem ss = this.ssList.get(0);
        return ss;
    }

    /**
     * An Equipment reports on itself as a one-element list. Any other subsystem is treated as a
     * configuration and expanded through the tree model into all equipment under it.
     */
    private List<Equipment> getReportsEquipments(Subsystem ss) throws RapException {
        List<Equipment> eqList = new ArrayList<Equipment>();

        if (!(ss instanceof Equipment)) {
            eqList = this.treeModel.getAllEquipmentsInTreeFromParentConfiguration(ss);
        } else {
            eqList.add((Equipment) ss);
        }

        return eqList;
    }

    /**
     * Builds a fresh RapUiData on each call from the panel's current state: the goals, the dialog
     * instances, the Pareto config and the tuple-type selection map. Later changes to these fields
     * affect only later calls.
     */
    public RapUiData getRapUidata(Subsystem ssSelected) throws RapException {
        List<Equipment> eqList = this.getReportsEquipments(ssSelected);

        RapUiData uiData = new RapUiData();
        uiData.setReportTitle(Keys.get("Reporte_de_Produccion"));
        uiData.setChain(this.context.getChain());
        uiData.setSelectedSubsystem(ssSelected);
        uiData.setEqList(eqList);
        uiData.setGoalAvail(goalAvail);
        uiData.setGoalUsage(goalUsage);
        uiData.setRapParetoFMConfig(rapParetoFMConfig);
        uiData.setRapProductionDialog(rapProductionDialog);
        uiData.setRapTupleSummaryDialog(rapTupleSummaryDialog);
        uiData.setRapKPICustomMainDialog(rapKPICustomMainDialog);
        uiData.setMttToSelected(mttToSelected);

        return uiData;
    }

    /**
     * Returns true only when the cutter's interval list is empty.
     */
    private boolean warningGoalsPeriods(IIntervalCutter ic) {
        List<IInterval> intervalList = ic.getIntervalList();        
        if (intervalList.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Saves uncommited input data from dialogs
     */
    public void saveProductionData(){
        // Delegates to the production dialog so input that was typed but not yet committed is
        // kept.
        this.rapProductionDialog.saveData();
    }
    
    /**
     * Open oee selector config
     */
    private void actionOeeConfig(){
        // The OEE report in the context changes only when the dialog is confirmed; a cancel keeps
        // the previous choice.
        OeeConfigDialog dialogOee = new OeeConfigDialog(this.window, context.getChain());
        dialogOee.showMe();
        if(dialogOee.isOk()){
            this.context.setOeeReport(dialogOee.getSelectedReport());
        }
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        panelMain = new javax.swing.JPanel();
        jSplitPane1 = new javax.swing.JSplitPane();
        panelTree = new javax.swing.JPanel();
        panelControls = new javax.swing.JPanel();
        panelGoals = new javax.swing.JPanel();
        checkGoalsAvail = new javax.swing.JCheckBox();
        checkGoalsUsage = new javax.swing.JCheckBox();
        panelSettings = new javax.swing.JPanel();
        buttonProduction = new javax.swing.JButton();
        buttonCKPICustom = new javax.swing.JButton();
        buttonTupleSummary = new javax.swing.JButton();
        buttonParetoDetentionsTypes = new javax.swing.JButton();
        buttonOee = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        panelCalendar = new javax.swing.JPanel();

        // The panel and panelMain lay out horizontally, with the split pane filling panelMain.
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.LINE_AXIS));

        panelMain.setMinimumSize(new java.awt.Dimension(800, 600));
        panelMain.setLayout(new javax.swing.BoxLayout(panelMain, javax.swing.BoxLayout.X_AXIS));

        panelTree.setMinimumSize(new java.awt.Dimension(350, 350));
        panelTree.setLayout(new javax.swing.BoxLayout(panelTree, javax.swing.BoxLayout.X_AXIS));
        jSplitPane1.setLeftComponent(panelTree);

        panelControls.setLayout(new javax.swing.BoxLayout(panelControls, javax.swing.BoxLayout.PAGE_AXIS));

        panelGoals.setBorder(javax.swing.BorderFactory.createTitledBorder(Utilities.getString("Metas")));
        // The large maximum width and small height keep the goals and settings bars from
        // stretching vertically in the PAGE_AXIS column.
        panelGoals.setMaximumSize(new java.awt.Dimension(100000, 47));
        panelGoals.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // Placeholder texts are overwritten by initI18nResources() after this method returns.
        checkGoalsAvail.setText("<Disponibilidad>");
        checkGoalsAvail.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkGoalsAvailActionPerformed(evt);
            }
        });
        panelGoals.add(checkGoalsAvail);

        checkGoalsUsage.setText("<Utilizacion>");
        checkGoalsUsage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkGoalsUsageActionPerformed(evt);
            }
        });
        panelGoals.add(checkGoalsUsage);

        panelControls.add(panelGoals);

        panelSettings.setBorder(javax.swing.BorderFactory.createTitledBorder(Utilities.getString("Controles")));
        panelSettings.setMaximumSize(new java.awt.Dimension(1000000, 50));

        buttonProduction.setText("<Produccion>");
        buttonProduction.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonProductionActionPerformed(evt);
            }
        });
        panelSettings.add(buttonProduction);

        buttonCKPICustom.setText("<KPI_Custom>");
        buttonCKPICustom.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCKPICustomActionPerformed(evt);
            }
        });
        panelSettings.add(buttonCKPICustom);

        buttonTupleSummary.setText("<Tabla_Resumen>");
        buttonTupleSummary.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonTupleSummaryActionPerformed(evt);
            }
        });
        panelSettings.add(buttonTupleSummary);

        buttonParetoDetentionsTypes.setText("<Pareto>");
        buttonParetoDetentionsTypes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonParetoDetentionsTypesActionPerformed(evt);
            }
        });
        panelSettings.add(buttonParetoDetentionsTypes);

        buttonOee.setText("<OEE>");
        buttonOee.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonOeeActionPerformed(evt);
            }
        });
        panelSettings.add(buttonOee);

        panelControls.add(panelSettings);

        panelCalendar.setMinimumSize(new java.awt.Dimension(10, 100));
        panelCalendar.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        // panelCalendar is scrolled so that tall content stays reachable in the right-hand column.
        jScrollPane1.setViewportView(panelCalendar);

        panelControls.add(jScrollPane1);

        jSplitPane1.setRightComponent(panelControls);

        panelMain.add(jSplitPane1);

        add(panelMain);
    }// </editor-fold>//GEN-END:initComponents

    private void checkGoalsAvailActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_checkGoalsAvailActionPerformed
        JCheckBox check = (JCheckBox) evt.getSource();
        // Each click opens the goal selector tied to this checkbox, and its return value replaces
        // the stored availability goal.
        this.goalAvail = UtilitiesGoals.getGoalFromSelectorSingle(window, check, context.getChain(), goalManager);
    }//GEN-LAST:event_checkGoalsAvailActionPerformed

    private void checkGoalsUsageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_checkGoalsUsageActionPerformed
        JCheckBox check = (JCheckBox) evt.getSource();
        // Same flow as the availability checkbox, but the result is stored as the usage goal.
        this.goalUsage = UtilitiesGoals.getGoalFromSelectorSingle(window, check, context.getChain(), goalManager);
    }//GEN-LAST:event_checkGoalsUsageActionPerformed

    private void buttonProductionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonProductionActionPerformed
        // Opens the shared production dialog, whose data saveProductionData() commits.
        this.rapProductionDialog.showMe();
    }//GEN-LAST:event_buttonProductionActionPerformed

    private void buttonCKPICustomActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonCKPICustomActionPerformed
        rapKPICustomMainDialog.showMe();
    }//GEN-LAST:event_buttonCKPICustomActionPerformed

    private void buttonTupleSummaryActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonTupleSummaryActionPerformed
        this.tupleSummaryControls();
    }//GEN-LAST:event_buttonTupleSummaryActionPerformed

    private void buttonParetoDetentionsTypesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonParetoDetentionsTypesActionPerformed
        // The dialog starts from the full type list and the current selection map. Only an OK
        // replaces the map, so the next calculate() picks up the change through getRapUidata().
        TypeSelectionDialog dialog = new TypeSelectionDialog(window, mtts, mttToSelected);
        dialog.showMe();
        if(dialog.isOk())
            mttToSelected = dialog.getSelection();
    }//GEN-LAST:event_buttonParetoDetentionsTypesActionPerformed

    private void buttonOeeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonOeeActionPerformed
        // Delegates to actionOeeConfig(), which writes any confirmed report into the context.
        this.actionOeeConfig();
    }//GEN-LAST:event_buttonOeeActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton buttonCKPICustom;
    private javax.swing.JButton buttonOee;
    private javax.swing.JButton buttonParetoDetentionsTypes;
    private javax.swing.JButton buttonProduction;
    private javax.swing.JButton buttonTupleSummary;
    /**
     * Their texts come from initI18nResources(), and their action events set goalAvail and
     * goalUsage.
     */
    private javax.swing.JCheckBox checkGoalsAvail;
    private javax.swing.JCheckBox checkGoalsUsage;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JPanel panelCalendar;
    private javax.swing.JPanel panelControls;
    private javax.swing.JPanel panelGoals;
    private javax.swing.JPanel panelMain;
    private javax.swing.JPanel panelSettings;
    private javax.swing.JPanel panelTree;
    // End of variables declaration//GEN-END:variables


}
