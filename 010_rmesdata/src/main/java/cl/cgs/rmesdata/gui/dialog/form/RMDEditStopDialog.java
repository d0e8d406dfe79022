/*
 * Provides an editor dialog that walks through the stops recorded for one tree node, one stop at a
 * time, and writes the edited list back into the main stop table model. setValues must run first:
 * it takes the table, tree, node and main dialog, copies that node's stops into the working list
 * and picks the current stop. update then clones that stop and binds the clone to five sub-table
 * models, whose change events turn the Apply button on or off. apply checks the clone against the
 * neighbouring stops and, for some flavors and roles, against the current shift, then swaps it
 * into the working list. guardar pushes the whole list back, recomputes overlap flags and closes;
 * navigation buttons and arrow keys move between stops and tree nodes through the same reload
 * path.
 */
package cl.cgs.rmesdata.gui.dialog.form;

import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.main.core.MainConfig;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.gui.dialog.RMDMainDialog;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.RMDStop;
import cl.cgs.rmesdata.transform.core.edit.ComboboxTableCellRenderer;
import cl.cgs.rmesdata.transform.core.edit.EditCheckBoxRenderer;
import cl.cgs.rmesdata.transform.core.edit.EditDataTable;
import cl.cgs.rmesdata.transform.core.edit.EditDataTableModel;
import cl.cgs.rmesdata.transform.core.edit.EditDateTable;
import cl.cgs.rmesdata.transform.core.edit.EditDateTableModel;
import cl.cgs.rmesdata.transform.core.edit.EditSapTable;
import cl.cgs.rmesdata.transform.core.edit.EditSapTableModel;
import cl.cgs.rmesdata.transform.core.edit.EditScrollPane;
import cl.cgs.rmesdata.transform.core.edit.EditSystemTable;
import cl.cgs.rmesdata.transform.core.edit.EditSystemTableModel;
import cl.cgs.rmesdata.transform.core.edit.EditTableCellRenderer;
import cl.cgs.rmesdata.transform.core.edit.EditTypeTable;
import cl.cgs.rmesdata.transform.core.edit.EditTypeTableModel;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.exception.IlegalDateException;
import cl.cgs.rmesdata.transform.exception.OverlapException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTable;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTableModel;
import cl.cgs.rmesdata.transform.table.stops.renderer.RMDStopCellRenderer;
import cl.cgs.rmesdata.transform.tree.RMDTree;
import cl.cgs.rmesdata.utilities.RMDGeneralActionManager;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class RMDEditStopDialog extends javax.swing.JDialog implements TableModelListener {

    /**
     * Logger for debug output from updateTables when the validate checkbox is turned off because
     * of the failure mode.
     */
    private static final PluginLogger LOG = PluginServices.getLogger(RMDEditStopDialog.class);
    protected final EditDateTableModel dateModel;
    protected final EditDateTable dateTable;
    protected final EditTypeTableModel typeModel;
    protected final EditTypeTable typeTable;
    protected final EditSapTableModel sapModel;
    protected final EditSapTable sapTable;
    protected final EditDataTableModel otrosModel;
    protected final EditDataTable otrosTable;
    /**
     * The stop exactly as it was handed to update; the editable clone is compared with it to
     * decide whether Apply is enabled and whether apply has anything to do.
     */
    protected IRMDStop original;
    protected EditSystemTableModel systemModel;
    protected EditSystemTable systemTable;
    protected RMDStopTableModel stopModel;
    protected IMesNode node;
    /**
     * Index of the stop being edited, used both in the working list stops and as the row selected
     * in the main stop table, so the two must stay aligned.
     */
    protected int selectedStop;
    /**
     * Tree row of the node being edited; set by previousNode and nextNode and compared with the
     * tree bounds to enable or disable the node buttons.
     */
    protected int selectedNode;
    protected final boolean OK = true,
            CANCEL = false;
    protected boolean returned = false;
    protected RMDStopTable table;
    /**
     * Working list of cloned stops for the current node, in table order; edits land here through
     * apply and only reach the main model when guardar puts the list into its map.
     */
    protected ArrayList<IRMDStop> stops;
    /**
     * The three renderers are shared: labelRenderer draws the date, system, SAP and comment
     * tables, checkRenderer the boolean cells of the system and SAP tables, and each one gets the
     * current clone and node filters in update.
     */
    private final ComboboxTableCellRenderer typeRenderer;
    private final EditTableCellRenderer labelRenderer;
    /**
     * Editable copy of the selected stop; every sub-table model edits this object, never original
     * or the entry in stops.
     */
    protected RMDStop clon;
    /**
     * Bounds taken from the neighbouring stops by updateLimitsDate: the previous stop's end and
     * the next stop's start, or null at either end of the list.
     */
    protected Date minDate, maxDate;
    /**
     * Result of the last apply attempt that found a change; guardar only writes back when it is
     * true. It starts true and keeps its last value when apply finds nothing modified.
     */
    protected boolean guardable = true;
    /**
     * When true, the date model is told to restrict the start date on the first stop and the end
     * date on the last stop; see the constructor, nextStop and previousStop.
     */
    private boolean restricted = false;
    private RMDTree tree;
    private RMDMainDialog maindialog;
    /**
     * Titled border for the main edit panel; i18N installs it and setValues changes its title to
     * the node's name.
     */
    protected TitledBorder titledBorder = BorderFactory.createTitledBorder(null, "", javax.swing.border.TitledBorder.LEFT, TitledBorder.TOP, new java.awt.Font("Tahoma", 1, 12));
    private final EditCheckBoxRenderer checkRenderer;
    protected javax.swing.JButton buttonApply;
    private javax.swing.JButton buttonCancel;
    protected javax.swing.JButton buttonNextNode;
    protected javax.swing.JButton buttonNextStop;
    private javax.swing.JButton buttonOk;
    protected javax.swing.JButton buttonPreviousNode;
    protected javax.swing.JButton buttonPreviousStop;
    private javax.swing.JCheckBox checkBoxValidar;
    private javax.swing.JPanel datePanel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel2;
    protected javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JLabel labelInstructions;
    private javax.swing.JLabel labelStopStatus;
    private javax.swing.JPanel otrosPanel;
    private javax.swing.JPanel panelTitle;
    private javax.swing.JPanel panelTituloClasificacion;
    private javax.swing.JPanel panelTituloComentarios;
    private javax.swing.JPanel panelTituloDiagramacion;
    private javax.swing.JPanel panelTituloEvento;
    private javax.swing.JPanel panelTituloSAP;
    private javax.swing.JPanel sapPanel;
    private javax.swing.JPanel systemPanel;
    private javax.swing.JLabel tituloClasificacion;
    private javax.swing.JLabel tituloComentarios;
    private javax.swing.JLabel tituloDiagramacion;
    private javax.swing.JLabel tituloEvento;
    private javax.swing.JLabel tituloSAP;
    private javax.swing.JPanel typePanel;

    /**
     * Opens the editor without date restrictions and with isDisjoin false.
     */
    public RMDEditStopDialog(java.awt.Frame parent, boolean modal) {
        this(parent, modal, false, false);
    }

    /**
     * restricted selects the date restrictions described on the field; isDisjoin is only handed on
     * to the date table model.
     */
    public RMDEditStopDialog(java.awt.Frame parent, boolean modal, boolean restricted, boolean isDisjoin) {
        super(parent, modal);
        // initComponents must come first because it creates the panels that the scroll panes below
        // are added to, and i18N relabels the components it made.
        initComponents();
        i18N();
        this.restricted = restricted;
        typeRenderer = new ComboboxTableCellRenderer();
        labelRenderer = new EditTableCellRenderer();
        checkRenderer = new EditCheckBoxRenderer();

        // Each section follows the same pattern: a model that receives this dialog, a table, a
        // default renderer and an EditScrollPane added to the matching panel. The models are
        // filled later in update, not here.
        dateModel = new EditDateTableModel(this, isDisjoin);
        dateTable = new EditDateTable();
        dateTable.setDefaultRenderer(Object.class, labelRenderer);
        JScrollPane dateScroll = new EditScrollPane(dateTable);
        datePanel.add(dateScroll);

        typeModel = new EditTypeTableModel(this);
        typeTable = new EditTypeTable();
        typeTable.setDefaultRenderer(Object.class, typeRenderer);
        JScrollPane typeScroll = new EditScrollPane(typeTable);
        typePanel.add(typeScroll);

        systemModel = new EditSystemTableModel(this);
        systemTable = new EditSystemTable();
        systemTable.setDefaultRenderer(Object.class, labelRenderer);
        systemTable.setCheckBoxRenderer(checkRenderer);
        JScrollPane systemScroll = new EditScrollPane(systemTable);
        systemPanel.add(systemScroll);

        sapModel = new EditSapTableModel(this);
        sapTable = new EditSapTable();
        sapTable.setDefaultRenderer(Object.class, labelRenderer);
        sapTable.setCheckBoxRenderer(checkRenderer);
        JScrollPane sapScroll = new EditScrollPane(sapTable);
        sapPanel.add(sapScroll);

        otrosModel = new EditDataTableModel(this);
        otrosTable = new EditDataTable();
        otrosTable.setDefaultRenderer(Object.class, labelRenderer);
        JScrollPane otrosScroll = new EditScrollPane(otrosTable);
        otrosPanel.add(otrosScroll);
        setResizable(false);
        setFocusable(true);
        checkBoxValidar.setText(Keys.Validar);
        // A fresh dialog is assumed to start on the first stop, so only the start-date restriction
        // is applied until navigation changes it.
        if (this.restricted) {
            dateModel.setRestrictions(EditDateTableModel.FECHA_INICIO);
        }
        // Initial state only; update and updateTables later combine this same profile check with
        // role and stop-status conditions.
        checkBoxValidar.setEnabled(RMDGeneralActionManager.getAuthforProfile("validar"));

    }

    /**
     * Loads one stop into all five sub-tables. The caller must already have set stopModel, table
     * and node through setValues, since they are used below.
     */
    protected void update(IRMDStop stop) {
        try {
            RMDDataManager manager = RMDDataManager.getInstance();
            RMDPersistent preferences = manager.getData();
            List<Boolean> editables = preferences.getStopEditables();

            // original is replaced first so that tableChanged, once the listeners are back,
            // compares the new clone with the new stop.
            original = stop;
            // Listeners are detached while the models are reloaded, so filling them does not reach
            // tableChanged and switch Apply on for an unedited stop. If the clone throws, the
            // method exits with them still detached and Apply off.
            otrosModel.removeTableModelListener(this);
            typeModel.removeTableModelListener(this);
            dateModel.removeTableModelListener(this);
            sapModel.removeTableModelListener(this);
            systemModel.removeTableModelListener(this);
            buttonApply.setEnabled(false);

            // Editing happens on a clone, so the entry in stops stays untouched until apply
            // succeeds and cancelling a stop's edits just means reloading it.
            clon = (RMDStop) ((RMDStop) stop).clone();
            // Each model receives the main stop model and the clone; the tables are then bound to
            // their models, some also to the node.
            dateModel.setValues(stopModel, clon);
            systemModel.setValues(stopModel, clon);
            sapModel.setValues(stopModel, clon);
            typeModel.setValues(stopModel, clon);
            otrosModel.setValues(stopModel, clon);

            dateTable.setValues(dateModel);
            systemTable.setValues(systemModel, node);
            typeTable.setValues(typeModel, node);
            sapTable.setValues(sapModel);
            otrosTable.setValues(otrosModel, node);

            // The renderers get the same clone plus the node's filters from the main table, so
            // cell rendering follows the stop being shown.
            labelRenderer.setValues(clon, table.getFiltersFromNode(node));
            typeRenderer.setValues(clon, table.getFiltersFromNode(node));
            checkRenderer.setValues(clon, table.getFiltersFromNode(node));

            // Listeners are re-attached only after every model holds the new clone.
            otrosModel.addTableModelListener(this);
            typeModel.addTableModelListener(this);
            dateModel.addTableModelListener(this);
            sapModel.addTableModelListener(this);
            systemModel.addTableModelListener(this);

            // Highlights the row of the stop being edited in the date table.
            dateModel.setSelectedRow(selectedStop);
            checkBoxValidar.setSelected(original.isValidada());
            // Operators, and on the Candelaria flavor also shift chiefs, count as restricted
            // profiles here.
            boolean profilePermits = RMDCredentialManager.runningOperator();
            if (MainConfig.getInstance().getActualFlavor().isCandelaria()){
                profilePermits = RMDCredentialManager.runningOperator() || RMDCredentialManager.runningJefeTurno();
            }
            // Validate is enabled only when the profile is not restricted, the first
            // editable-field flag is set, the clone's status equals 4 and the profile is
            // authorised for "validar". For example, an operator always gets it disabled, whatever
            // the status.
            checkBoxValidar.setEnabled((profilePermits ? false : editables.get(0) && clon.getStatus() == 4) && RMDGeneralActionManager.getAuthforProfile("validar"));
            labelStopStatus.setText(RMDStopCellRenderer.getStopStatusToolTipText(clon));

        } catch (CloneNotSupportedException ex) {
            // Clone failures are logged and leave the dialog showing whatever it held before.
            Logger.getLogger(RMDEditStopDialog.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Replaces the placeholder texts set in initComponents with localized strings; buttonOk keeps
     * its fixed label.
     */
    private void i18N() {
        buttonCancel.setText(Keys.Cancelar);
        buttonApply.setText(Keys.Aplicar);
        labelInstructions.setText(Utilities.getString("Editar_los_campos_de_la_detencion"));
        tituloEvento.setText(Utilities.getString("Evento"));
        tituloClasificacion.setText(Utilities.getString("Clasificacion"));
        tituloDiagramacion.setText(Utilities.getString("Diagramacion_RMES"));
        tituloSAP.setText(Utilities.getString("SAP"));
        tituloComentarios.setText(Utilities.getString("Comentarios/Observaciones"));
        setTitle(Utilities.getString("Editor_de_detenciones"));
        // Swaps the border created in initComponents for titledBorder so setValues can retitle it
        // with the node's name.
        jPanel3.setBorder(titledBorder);
    }

    /**
     * Shows the dialog at a fixed 1090 by 550 size, centred on the screen because the relative
     * component is null.
     */
    public void showMe() {
        Utilities.getRelativeSizeFromScreen(0.8, 0.9);
        setSize(1090, 550);
        setLocationRelativeTo(null);
        setVisible(true);
    }

    /**
     * Handler for the save-all button: applies any pending edit, writes the node's working list
     * back and closes.
     */
    protected void guardar(java.awt.event.ActionEvent evt) {
        // Runs apply first so an unapplied edit is included; a failed apply sets guardable false
        // and nothing is written below.
        buttonApplyActionPerformed(evt);
        if (guardable) {
            // The node's entry in the main model's map, keyed by nickname, is replaced by the
            // working list itself, so the main table now holds these clones.
            stopModel.getMapRData().remove(node.getNickname());
            stopModel.getMapRData().put(node.getNickname(), stops);
            // Recomputes the overlap flag of each stop from its direct neighbours only. For
            // example, A from 10:00 to 10:30 followed by B from 10:20 to 11:00: B's start is
            // before A's end, and A's end is after B's start, so both are flagged.
            for (int i = 0; i < stops.size(); i++) {
                boolean overlap = false;
                // A check is skipped when either date is null, so open stops without an end never
                // mark their successor, and equal boundaries are not an overlap because before and
                // after are strict.
                if (i > 0 && stops.get(i).getFechaInicioDetencion() != null && stops.get(i - 1).getFechaTerminoDetencion() != null) {
                    overlap = overlap || stops.get(i).getFechaInicioDetencion().before(stops.get(i - 1).getFechaTerminoDetencion());
                }
                if (i < stops.size() - 1 && stops.get(i).getFechaTerminoDetencion() != null && stops.get(i +  1).getFechaInicioDetencion() != null) {
                    overlap = overlap || stops.get(i).getFechaTerminoDetencion().after(stops.get(i + 1).getFechaInicioDetencion());
                }
                stops.get(i).setOverlap(overlap);
            }
            // Notifies the main stop table so it redraws the new list and overlap flags.
            stopModel.fireTableDataChanged();
        }

        // The dialog closes whether or not the write-back happened, so a rejected edit is dropped
        // along with the dialog.
        dispose();
    }

    /**
     * Commits the clone into the working list. Returns true when nothing changed or the change was
     * accepted, and false after a rejection or a future-stop warning.
     */
    protected boolean apply(java.awt.event.ActionEvent evt) {
        try {
            // Unchanged stops are a no-op that returns true without touching guardable.
            if (clon.isModificado((RMDStop)original)) {
                // A second clone is stored, so the dialog's clone stays a separate working copy
                // from the object placed in stops.
                RMDStop nueva = (RMDStop) clon.clone();
                // For the AMSA flavor and operator, shift chief or analyst roles, the stop must
                // start before the end of the current shift; dateInsideShift may also clamp the
                // end date of nueva.
                if (MainConfig.getInstance().getActualFlavor().isAmsa()
                        && (RMDCredentialManager.runningOperator() || RMDCredentialManager.runningJefeTurno() || RMDCredentialManager.runningAnalista())
                        && !dateInsideShift(nueva)) {
                    throw new IlegalDateException("Fecha inicial de la detencion esta en el futuro.");
                }

                // The neighbour bounds from updateLimitsDate must hold before the stop is swapped
                // in at selectedStop.
                if (cumpleFechas(nueva)) {
                    // Remove then add at the same index keeps the list order and size unchanged.
                    stops.remove(selectedStop);
                    stops.add(selectedStop, nueva);
                    nueva.setRegistrada(true);

                    RMDDataManager rDataManager = RMDDataManager.getInstance();
                    RMDPersistent preferences = rDataManager.getData();
                    List<Boolean> minFields = preferences.getStopMinFields();
                    // Status is recomputed from the minimum-field preferences before the
                    // modification timestamp is updated.
                    nueva.setStatus(minFields);
                    nueva.updateUltimaModificacion(true);
                    buttonApply.setEnabled(false);
                    setFocusable(true);

                    // Non-AMSA flavors reject stops that reach into the future. The end date is
                    // only looked at for closed stops, because the and binds tighter than the or.
                    java.util.Date now = Calendar.getInstance().getTime();
                    if (!MainConfig.getInstance().getActualFlavor().isAmsa()) {
                        boolean futureStop = (nueva.getFechaInicioDetencion().after(now) || (!nueva.isAbierta()) && (nueva.getFechaTerminoDetencion().after(now)));
                        if (futureStop) {
                            JOptionPane.showMessageDialog(null, Keys.get("Detencion_con_componentes_en_el_futuro_puede_causar_datos_erroneos"), Keys.get("Aviso"), JOptionPane.INFORMATION_MESSAGE);
                            // At this point nueva is already in stops; only guardable false stops
                            // guardar from writing the list back.
                            guardable = false;
                            return false;
                        }
                    }
                    // Reached only when every check passed, which re-enables saving after an
                    // earlier rejection.
                    guardable = true;
                } else {
                    // Thrown with an empty message; the catch below shows its own fixed text
                    // instead.
                    throw new OverlapException("");
                }
            }
            return true;

        } catch (CloneNotSupportedException ex) {
            Logger.getLogger(RMDEditStopDialog.class.getName()).log(Level.SEVERE, null, ex);
            guardable = false;
        } catch (cl.cgs.rmesdata.transform.exception.OverlapException ex) {
            guardable = false;
            JOptionPane.showMessageDialog(null, "La modificación efectuada produce un traslape de detenciones, por lo que no se podrá realizar la operación", Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
        } catch (cl.cgs.rmesdata.transform.exception.IlegalDateException ex) {
            guardable = false;
            JOptionPane.showMessageDialog(null, ex.getMessage(), Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
        }

        return false;
    }

    /**
     * Moves to the next stop, first asking whether to apply pending edits when Apply is enabled.
     * Answering no moves on and the edits are lost, since update re-clones the next stop.
     */
    protected void nextAction(java.awt.event.ActionEvent evt) {
        boolean fwd = true;
        // Apply being enabled is the signal that the clone holds unapplied changes.
        if (buttonApply.isEnabled()) {
            int result = JOptionPane.showConfirmDialog(null, Keys.get("Desea_aplicar_los_cambios_realizados"), Keys.get("Confirmacion"), JOptionPane.YES_NO_OPTION);
            if (result == JOptionPane.YES_OPTION) {
                fwd = apply(evt);
            }
        }
        // When the user agreed to apply and apply returned false, the dialog stays on the stop so
        // the message can be acted on.
        if (fwd) {
            nextStop();
        }
    }

    /**
     * Same prompt as nextAction, but apply's result is not checked, so the move back happens
     * whether or not the changes were accepted.
     */
    private void previousAction(ActionEvent evt) {
        if (buttonApply.isEnabled()) {
            int result = JOptionPane.showConfirmDialog(null, Keys.get("Desea_aplicar_los_cambios_realizados"), Keys.get("Confirmacion"), JOptionPane.YES_NO_OPTION);
            if (result == JOptionPane.YES_OPTION) {
                apply(evt);
            }
        }
        previousStop();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        labelInstructions = new javax.swing.JLabel();
        jPanel8 = new javax.swing.JPanel();
        jPanel12 = new javax.swing.JPanel();
        buttonPreviousNode = new javax.swing.JButton();
        buttonPreviousStop = new javax.swing.JButton();
        buttonNextStop = new javax.swing.JButton();
        buttonNextNode = new javax.swing.JButton();
        jPanel6 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        panelTitle = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        datePanel = new javax.swing.JPanel();
        panelTituloEvento = new javax.swing.JPanel();
        tituloEvento = new javax.swing.JLabel();
        systemPanel = new javax.swing.JPanel();
        panelTituloDiagramacion = new javax.swing.JPanel();
        tituloDiagramacion = new javax.swing.JLabel();
        typePanel = new javax.swing.JPanel();
        panelTituloClasificacion = new javax.swing.JPanel();
        tituloClasificacion = new javax.swing.JLabel();
        jPanel7 = new javax.swing.JPanel();
        sapPanel = new javax.swing.JPanel();
        panelTituloSAP = new javax.swing.JPanel();
        tituloSAP = new javax.swing.JLabel();
        otrosPanel = new javax.swing.JPanel();
        panelTituloComentarios = new javax.swing.JPanel();
        tituloComentarios = new javax.swing.JLabel();
        jPanel10 = new javax.swing.JPanel();
        jPanel11 = new javax.swing.JPanel();
        checkBoxValidar = new javax.swing.JCheckBox();
        labelStopStatus = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        buttonOk = new javax.swing.JButton();
        buttonCancel = new javax.swing.JButton();
        buttonApply = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        // Key presses on the dialog go to formKeyPressed, which maps the left and right arrows to
        // stop navigation.
        addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                formKeyPressed(evt);
            }
        });

        jPanel1.setMaximumSize(new java.awt.Dimension(2147483647, 200));
        jPanel1.setMinimumSize(new java.awt.Dimension(1620, 200));
        jPanel1.setPreferredSize(new java.awt.Dimension(1620, 200));
        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

        jPanel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jPanel2.setMaximumSize(new java.awt.Dimension(2147483647, 50));
        jPanel2.setMinimumSize(new java.awt.Dimension(345, 50));
        jPanel2.setPreferredSize(new java.awt.Dimension(189, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        labelInstructions.setText("<Instrucciones>");
        jPanel9.add(labelInstructions);

        jPanel2.add(jPanel9, java.awt.BorderLayout.WEST);

        jPanel8.setMinimumSize(new java.awt.Dimension(253, 40));

        jPanel12.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        buttonPreviousNode.setBackground(new java.awt.Color(204, 204, 204));
        buttonPreviousNode.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/previousnode.png"))); // NOI18N
        buttonPreviousNode.setToolTipText(Utilities.getString("Anterior_equipo"));
        buttonPreviousNode.setFocusable(false);
        buttonPreviousNode.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonPreviousNode.setPreferredSize(new java.awt.Dimension(41, 30));
        buttonPreviousNode.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonPreviousNode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonPreviousNodeActionPerformed(evt);
            }
        });
        jPanel12.add(buttonPreviousNode);

        buttonPreviousStop.setBackground(new java.awt.Color(204, 204, 204));
        buttonPreviousStop.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/previous (2).png"))); // NOI18N
        buttonPreviousStop.setToolTipText(Utilities.getString("Anterior_detencion"));
        buttonPreviousStop.setFocusable(false);
        buttonPreviousStop.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonPreviousStop.setPreferredSize(new java.awt.Dimension(41, 30));
        buttonPreviousStop.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonPreviousStop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonPreviousStopActionPerformed(evt);
            }
        });
        jPanel12.add(buttonPreviousStop);

        buttonNextStop.setBackground(new java.awt.Color(204, 204, 204));
        buttonNextStop.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/next (2).png"))); // NOI18N
        buttonNextStop.setToolTipText(Utilities.getString("Proxima_detencion"));
        buttonNextStop.setFocusable(false);
        buttonNextStop.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonNextStop.setPreferredSize(new java.awt.Dimension(41, 30));
        buttonNextStop.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonNextStop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonNextStopActionPerformed(evt);
            }
        });
        jPanel12.add(buttonNextStop);

        buttonNextNode.setBackground(new java.awt.Color(204, 204, 204));
        buttonNextNode.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/nextnode.png"))); // NOI18N
        buttonNextNode.setToolTipText(Utilities.getString("Proximo_equipo"));
        buttonNextNode.setFocusable(false);
        buttonNextNode.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonNextNode.setPreferredSize(new java.awt.Dimension(41, 30));
        buttonNextNode.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonNextNode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonNextNodeActionPerformed(evt);
            }
        });
        jPanel12.add(buttonNextNode);

        jPanel8.add(jPanel12);

        jPanel2.add(jPanel8, java.awt.BorderLayout.EAST);

        jPanel1.add(jPanel2);

        jPanel6.setPreferredSize(new java.awt.Dimension(1000, 393));
        jPanel6.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jPanel6KeyPressed(evt);
            }
        });
        jPanel6.setLayout(new javax.swing.BoxLayout(jPanel6, javax.swing.BoxLayout.LINE_AXIS));

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "", javax.swing.border.TitledBorder.LEFT, javax.swing.border.TitledBorder.TOP, new java.awt.Font("Tahoma", 1, 12)));
        jPanel3.setMaximumSize(new java.awt.Dimension(1015, 380));
        jPanel3.setMinimumSize(new java.awt.Dimension(1000, 300));
        jPanel3.setPreferredSize(new java.awt.Dimension(1000, 380));
        jPanel3.setLayout(new java.awt.BorderLayout());

        panelTitle.setMaximumSize(new java.awt.Dimension(32767, 400));
        panelTitle.setMinimumSize(new java.awt.Dimension(1620, 250));
        panelTitle.setPreferredSize(new java.awt.Dimension(1000, 400));
        // Three stacked rows: event and RMES diagram side by side, classification, then SAP and
        // comments side by side.
        panelTitle.setLayout(new java.awt.GridLayout(3, 1, 0, 20));

        jPanel5.setMaximumSize(new java.awt.Dimension(32767, 120));
        jPanel5.setMinimumSize(new java.awt.Dimension(1000, 100));
        jPanel5.setPreferredSize(new java.awt.Dimension(1000, 120));
        jPanel5.setLayout(new java.awt.GridLayout(1, 2, 20, 0));

        datePanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        datePanel.setMaximumSize(new java.awt.Dimension(400, 100));
        datePanel.setMinimumSize(new java.awt.Dimension(400, 100));
        datePanel.setName(""); // NOI18N
        datePanel.setPreferredSize(new java.awt.Dimension(400, 100));
        datePanel.setLayout(new java.awt.BorderLayout());

        panelTituloEvento.setBackground(new java.awt.Color(204, 204, 204));
        panelTituloEvento.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        panelTituloEvento.setMaximumSize(new java.awt.Dimension(43, 25));
        panelTituloEvento.setMinimumSize(new java.awt.Dimension(43, 25));
        panelTituloEvento.setPreferredSize(new java.awt.Dimension(43, 25));
        panelTituloEvento.setLayout(new javax.swing.BoxLayout(panelTituloEvento, javax.swing.BoxLayout.LINE_AXIS));

        tituloEvento.setFont(new java.awt.Font("Tahoma", 1, 11));
        tituloEvento.setText("<Evento>");
        panelTituloEvento.add(tituloEvento);

        datePanel.add(panelTituloEvento, java.awt.BorderLayout.NORTH);

        jPanel5.add(datePanel);

        systemPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        systemPanel.setMaximumSize(new java.awt.Dimension(800, 83));
        systemPanel.setMinimumSize(new java.awt.Dimension(800, 83));
        systemPanel.setPreferredSize(new java.awt.Dimension(800, 83));
        systemPanel.setLayout(new java.awt.BorderLayout());

        panelTituloDiagramacion.setBackground(new java.awt.Color(204, 204, 204));
        panelTituloDiagramacion.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        panelTituloDiagramacion.setMaximumSize(new java.awt.Dimension(43, 25));
        panelTituloDiagramacion.setMinimumSize(new java.awt.Dimension(43, 25));
        panelTituloDiagramacion.setPreferredSize(new java.awt.Dimension(43, 25));
        panelTituloDiagramacion.setLayout(new javax.swing.BoxLayout(panelTituloDiagramacion, javax.swing.BoxLayout.LINE_AXIS));

        tituloDiagramacion.setFont(new java.awt.Font("Tahoma", 1, 11));
        tituloDiagramacion.setText("<Diagramacion>");
        panelTituloDiagramacion.add(tituloDiagramacion);

        systemPanel.add(panelTituloDiagramacion, java.awt.BorderLayout.NORTH);

        jPanel5.add(systemPanel);

        panelTitle.add(jPanel5);

        typePanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        typePanel.setMaximumSize(new java.awt.Dimension(800, 150));
        typePanel.setMinimumSize(new java.awt.Dimension(800, 150));
        typePanel.setPreferredSize(new java.awt.Dimension(800, 150));
        typePanel.setLayout(new java.awt.BorderLayout());

        panelTituloClasificacion.setBackground(new java.awt.Color(204, 204, 204));
        panelTituloClasificacion.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        panelTituloClasificacion.setMaximumSize(new java.awt.Dimension(43, 25));
        panelTituloClasificacion.setMinimumSize(new java.awt.Dimension(43, 25));
        panelTituloClasificacion.setPreferredSize(new java.awt.Dimension(43, 25));
        panelTituloClasificacion.setLayout(new javax.swing.BoxLayout(panelTituloClasificacion, javax.swing.BoxLayout.LINE_AXIS));

        tituloClasificacion.setFont(new java.awt.Font("Tahoma", 1, 11));
        tituloClasificacion.setText("<Clasificacion>");
        panelTituloClasificacion.add(tituloClasificacion);

        typePanel.add(panelTituloClasificacion, java.awt.BorderLayout.NORTH);

        panelTitle.add(typePanel);

        jPanel7.setLayout(new java.awt.GridLayout(1, 2, 20, 0));

        sapPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        sapPanel.setMaximumSize(new java.awt.Dimension(800, 83));
        sapPanel.setMinimumSize(new java.awt.Dimension(800, 83));
        sapPanel.setPreferredSize(new java.awt.Dimension(800, 83));
        sapPanel.setLayout(new java.awt.BorderLayout());

        panelTituloSAP.setBackground(new java.awt.Color(204, 204, 204));
        panelTituloSAP.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        panelTituloSAP.setMaximumSize(new java.awt.Dimension(43, 25));
        panelTituloSAP.setMinimumSize(new java.awt.Dimension(43, 25));
        panelTituloSAP.setPreferredSize(new java.awt.Dimension(43, 25));
        panelTituloSAP.setLayout(new javax.swing.BoxLayout(panelTituloSAP, javax.swing.BoxLayout.LINE_AXIS));

        tituloSAP.setFont(new java.awt.Font("Tahoma", 1, 11));
        tituloSAP.setText("<SAP>");
        panelTituloSAP.add(tituloSAP);

        sapPanel.add(panelTituloSAP, java.awt.BorderLayout.NORTH);

        jPanel7.add(sapPanel);

        otrosPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        otrosPanel.setMaximumSize(new java.awt.Dimension(800, 83));
        otrosPanel.setMinimumSize(new java.awt.Dimension(800, 83));
        otrosPanel.setPreferredSize(new java.awt.Dimension(800, 83));
        otrosPanel.setLayout(new java.awt.BorderLayout());

        panelTituloComentarios.setBackground(new java.awt.Color(204, 204, 204));
        panelTituloComentarios.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        panelTituloComentarios.setMaximumSize(new java.awt.Dimension(43, 25));
        panelTituloComentarios.setMinimumSize(new java.awt.Dimension(43, 25));
        panelTituloComentarios.setPreferredSize(new java.awt.Dimension(43, 25));
        panelTituloComentarios.setLayout(new javax.swing.BoxLayout(panelTituloComentarios, javax.swing.BoxLayout.LINE_AXIS));

        tituloComentarios.setFont(new java.awt.Font("Tahoma", 1, 11));
        tituloComentarios.setText("<Comentarios>");
        panelTituloComentarios.add(tituloComentarios);

        otrosPanel.add(panelTituloComentarios, java.awt.BorderLayout.NORTH);

        jPanel7.add(otrosPanel);

        panelTitle.add(jPanel7);

        jPanel3.add(panelTitle, java.awt.BorderLayout.CENTER);

        jPanel10.setPreferredSize(new java.awt.Dimension(66, 50));
        jPanel10.setLayout(new java.awt.BorderLayout());

        jPanel11.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel11.setLayout(new java.awt.BorderLayout());

        checkBoxValidar.setText("<Validar>");
        checkBoxValidar.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        checkBoxValidar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkBoxValidarActionPerformed(evt);
            }
        });
        jPanel11.add(checkBoxValidar, java.awt.BorderLayout.CENTER);

        jPanel10.add(jPanel11, java.awt.BorderLayout.WEST);

        labelStopStatus.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        labelStopStatus.setText("<status>");
        labelStopStatus.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel10.add(labelStopStatus, java.awt.BorderLayout.CENTER);

        // Validate checkbox and stop status label sit above the edit sections.
        jPanel3.add(jPanel10, java.awt.BorderLayout.PAGE_START);

        jPanel6.add(jPanel3);

        jPanel1.add(jPanel6);

        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        // This button runs guardar, saving the whole working list and closing.
        buttonOk.setText("Guardar Todo");
        buttonOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonOkActionPerformed(evt);
            }
        });
        jPanel4.add(buttonOk);

        buttonCancel.setText("Cancelar");
        buttonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCancelActionPerformed(evt);
            }
        });
        jPanel4.add(buttonCancel);

        buttonApply.setText("Aplicar");
        buttonApply.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonApplyActionPerformed(evt);
            }
        });
        jPanel4.add(buttonApply);

        jPanel1.add(jPanel4);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        // pack sizes from the preferred sizes above, but showMe later sets a fixed size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Closes without writing anything back; applied edits live only in the working list, so they
     * are discarded too.
     */
    private void buttonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonCancelActionPerformed
        dispose();
    }//GEN-LAST:event_buttonCancelActionPerformed

    private void buttonOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonOkActionPerformed
        guardar(evt);
    }//GEN-LAST:event_buttonOkActionPerformed

    private void buttonPreviousStopActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonPreviousStopActionPerformed
        previousAction(evt);
    }//GEN-LAST:event_buttonPreviousStopActionPerformed

    private void buttonNextStopActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonNextStopActionPerformed
        nextAction(evt);
    }//GEN-LAST:event_buttonNextStopActionPerformed

    private void previousButtonKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_previousButtonKeyPressed

    }//GEN-LAST:event_previousButtonKeyPressed

    private void nextButtonKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_nextButtonKeyPressed

    }//GEN-LAST:event_nextButtonKeyPressed

    /**
     * Arrow keys only act when the matching button is enabled, so the keyboard cannot step past
     * the first or last stop.
     */
    private void formKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_formKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            if (buttonNextStop.isEnabled()) {
                // A null event is passed on; apply does not read its event.
                nextAction(null);
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            if (buttonPreviousStop.isEnabled()) {
                previousAction(null);
            }
        }
    }//GEN-LAST:event_formKeyPressed

    private void buttonApplyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonApplyActionPerformed
        apply(evt);
    }//GEN-LAST:event_buttonApplyActionPerformed

    private void jPanel6KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jPanel6KeyPressed

    }//GEN-LAST:event_jPanel6KeyPressed

    private void buttonNextNodeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonNextNodeActionPerformed
        nextNode();
    }//GEN-LAST:event_buttonNextNodeActionPerformed

    private void buttonPreviousNodeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonPreviousNodeActionPerformed
        previousNode();
    }//GEN-LAST:event_buttonPreviousNodeActionPerformed

    /**
     * The validate flag is set on the clone, not on original, so it only reaches the working list
     * through apply.
     */
    private void checkBoxValidarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_checkBoxValidarActionPerformed
        this.clon.setValidada(checkBoxValidar.isSelected());
        // Recomputes status and refreshes every model; their events reach tableChanged through the
        // listeners attached in update, which can switch Apply on.
        updateTables();
    }//GEN-LAST:event_checkBoxValidarActionPerformed

    /**
     * Steps to the following stop. Callers must ensure a next stop exists, which the disabled
     * button and formKeyPressed's check provide.
     */
    protected void nextStop() {
        selectedStop++;
        // Keeps the main table's selection on the stop being edited.
        table.setSelectionInterval(selectedStop, selectedStop);
        // On the last stop the next button is disabled and, when restricted, only the end date is
        // restricted; any other stop clears restrictions with -1.
        if (selectedStop == stops.size() - 1) {
            buttonNextStop.setEnabled(false);
            if (restricted) {
                dateModel.setRestrictions(EditDateTableModel.FECHA_TERMINO);
            }
        } else {
            dateModel.setRestrictions(-1);
        }
        buttonPreviousStop.setEnabled(true);
        // Loads the stop first, then recomputes the neighbour bounds that apply will check
        // against.
        update(stops.get(selectedStop));
        setFocusable(true);
        updateLimitsDate();

    }

    /**
     * Mirror of nextStop: on the first stop the previous button is disabled and, when restricted,
     * the start-date restriction returns; other stops clear restrictions.
     */
    private void previousStop() {
        selectedStop--;
        table.setSelectionInterval(selectedStop, selectedStop);
        if (selectedStop == 0) {
            buttonPreviousStop.setEnabled(false);
            if (restricted) {
                dateModel.setRestrictions(EditDateTableModel.FECHA_INICIO);
            }
        } else {
            dateModel.setRestrictions(-1);
        }
        buttonNextStop.setEnabled(true);
        update(stops.get(selectedStop));
        setFocusable(true);
        updateLimitsDate();
    }

    /**
     * Moves to the tree row above, refreshes the main dialog for it and reloads this editor on
     * that node's first stop. Only reachable while the previous-node button is enabled.
     */
    public void previousNode() {
        // The new row is computed from the tree's current selection, not from selectedNode.
        selectedNode = tree.getSelectedRow() - 1;
        tree.getSelectionModel().addSelectionInterval(selectedNode, selectedNode);
        node = tree.getSelectedNode();
        // The main dialog refreshes for the new selection before table's row count is read below.
        maindialog.updateForSelected(true);
        buttonPreviousStop.setEnabled(false);
        panelTitle.setVisible(true);

        // A node without stops hides the edit panels and disables stepping forward.
        if (table.getRowCount() == 0) {
            panelTitle.setVisible(false);
            buttonNextStop.setEnabled(false);
        }
        // Resets the main table's selection to the first row because setValues reads selectedStop
        // back from that selection.
        selectedStop = 0;
        table.setSelectionInterval(selectedStop, selectedStop);
        // setValues sets the node buttons from the tree row; the lines after it adjust them for
        // the direction of travel.
        setValues(table, tree, node, maindialog);

        // Row 0 has nothing above it.
        if (selectedNode == 0) {
            buttonPreviousNode.setEnabled(false);
        }
        buttonNextNode.setEnabled(true);
        setFocusable(true);
    }

    /**
     * Moves to the tree row below; mirrors previousNode, with the last row disabling the next-node
     * button.
     */
    public void nextNode() {
        // Row count taken before the move; the last valid row is n - 1.
        int n = tree.getRowCount();
        selectedNode = tree.getSelectedRow() + 1;
        tree.getSelectionModel().addSelectionInterval(selectedNode, selectedNode);
        node = tree.getSelectedNode();
        maindialog.updateForSelected(true);
        buttonPreviousStop.setEnabled(false);
        panelTitle.setVisible(true);
        if (table.getRowCount() == 0) {
            panelTitle.setVisible(false);
            buttonNextStop.setEnabled(false);
        }
        selectedStop = 0;
        table.setSelectionInterval(selectedStop, selectedStop);
        setValues(table, tree, node, maindialog);
        // For example, with 5 rows, moving to row 4 disables next-node.
        if (selectedNode == n - 1) {
            buttonNextNode.setEnabled(false);
        }
        buttonPreviousNode.setEnabled(true);
        setFocusable(true);
    }

    /**
     * Main entry point: binds the dialog to a stop table, tree, node and main dialog, loads the
     * node's stops and shows the one selected in the table. Must be called before update, showMe
     * or any navigation.
     */
    public void setValues(RMDStopTable table, RMDTree tree, IMesNode node, RMDMainDialog maindialog) {
        try {
            this.maindialog = maindialog;
            this.tree = tree;
            // The border title shows the node's name; updateUI makes the new title visible
            // straight away.
            titledBorder.setTitle(node.getName());
            jPanel3.setBorder(titledBorder);
            jPanel3.updateUI();
            this.table = table;
            stopModel = table.getRDataTableModel();
            typeTable.setValues(typeModel, node);
            // A new list each time, so stops from a previous node never mix in.
            stops = new ArrayList<>();
            this.node = node;
            // The stop to show is whatever row the main table has selected.
            selectedStop = table.getSelectedRow();

            // Each stop in the node's entry, looked up by nickname, is cloned, so nothing done
            // here touches the main model until guardar swaps in the list.
            for (IRMDStop o : stopModel.getMapRData().get(node.getNickname())) {
                RMDStop nueva = (RMDStop) ((RMDStop) o).clone();
                stops.add(nueva);
            }
            // Bounds depend on selectedStop and stops, both set just above.
            updateLimitsDate();

            // The date model gets the whole working list, not only the selected stop.
            dateModel.setStops(stops);

            // Stop buttons follow the selected index: previous from index 1 on, next up to the
            // second-to-last index.
            buttonPreviousStop.setEnabled(selectedStop > 0);
            buttonNextStop.setEnabled(selectedStop < stops.size() - 1);
            // Node buttons follow the tree row: on the last row next is off and previous depends
            // on row > 0; on row 0 only previous is turned off; otherwise both are on. A
            // single-row tree therefore disables both.
            int row = tree.getSelectedRow();
            if (row == this.tree.getRowCount() - 1) {
                buttonNextNode.setEnabled(false);
                buttonPreviousNode.setEnabled(row > 0);
            } else if (row == 0) {
                buttonPreviousNode.setEnabled(false);
            } else {
                buttonNextNode.setEnabled(true);
                buttonPreviousNode.setEnabled(true);
            }
            // With no stops, update is not called and the sub-tables keep their earlier contents.
            if (!stops.isEmpty()) {
                update(stops.get(selectedStop));
            }
        } catch (CloneNotSupportedException ex) {

        }
    }

    /**
     * Listener for all five sub-table models, attached in update.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        // Update events enable Apply only when the clone differs from original.
        if (e.getType() == TableModelEvent.UPDATE && clon.isModificado((RMDStop)original)) {
            buttonApply.setEnabled(true);
        } else if (!clon.isModificado((RMDStop)original)) {
            buttonApply.setEnabled(false);
        }
    }

    /**
     * Lower bound used by cumpleFechas; null means no earlier stop.
     */
    protected Date getMinDate() {
        return minDate;
    }

    protected Date getMaxDate() {
        return maxDate;
    }

    /**
     * Computes the bounds an edited stop must respect from its neighbours in stops. For example,
     * at index 1 of 3, minDate is stop 0's end and maxDate is stop 2's start; at index 0, minDate
     * is null.
     */
    protected void updateLimitsDate() {
        // The <= and >= comparisons also give null bounds for an out-of-range index.
        if (selectedStop <= 0) {
            minDate = null;
        } else {
            minDate = stops.get(selectedStop - 1).getFechaTerminoDetencion();
        }
        // The last stop, or a list with one element, has no upper bound.
        if (selectedStop >= stops.size() - 1) {
            maxDate = null;
        } else {
            maxDate = stops.get(selectedStop + 1).getFechaInicioDetencion();
        }
    }

    /**
     * Accepts the stop unless its start falls before minDate or its end falls after maxDate.
     * Comparisons are strict, so touching boundaries pass: with minDate 10:30, a start of 10:30 is
     * accepted and 10:29 rejected.
     */
    protected boolean cumpleFechas(IRMDStop nueva) {
        // Null bounds or null dates skip their check, so an open stop with no end is never
        // rejected by maxDate.
        if (minDate != null && nueva.getFechaInicioDetencion() != null && nueva.getFechaInicioDetencion().before(minDate)) {
            return false;
        }
        if (maxDate != null && nueva.getFechaTerminoDetencion() != null && nueva.getFechaTerminoDetencion().after(maxDate)) {
            return false;
        }
        return true;
    }

    /**
     * Refreshes the clone's derived state and all sub-tables after a change made outside the
     * tables, such as toggling Validate.
     */
    public void updateTables() {
        RMDDataManager rDataManager = RMDDataManager.getInstance();
        RMDPersistent preferences = rDataManager.getData();
        List<Boolean> minFields = preferences.getStopMinFields();
        List<Boolean> editables = preferences.getStopEditables();
        // Status is recomputed from the minimum-field preferences, and the clone is marked
        // registered before the status label is redrawn.
        clon.setStatus(minFields);
        clon.setRegistrada(true);
        labelStopStatus.setText(RMDStopCellRenderer.getStopStatusToolTipText(clon));
        dateModel.fireTableDataChanged();
        typeModel.fireTableDataChanged();
        sapModel.fireTableDataChanged();
        otrosModel.fireTableDataChanged();
        systemModel.fireTableDataChanged();
        // Like update but without the Candelaria case: only operators are excluded here, then the
        // first editable flag and status 4 are required.
        boolean enabled = (RMDCredentialManager.runningOperator() ? false : editables.get(0) && clon.getStatus() == 4) ;
        boolean mfOk = true;
        boolean authEnabled = RMDGeneralActionManager.getAuthforProfile("validar");
        String modo = clon.getModoFalla();
        // For the AMSA flavor, Validate also stays off while the failure mode is the
        // not-configured key and the "Modo" field is marked as a minimum field.
        if(MainConfig.getInstance().getActualFlavor().isAmsa()){
            if(modo.equals(Keys.NO_CONFIGURADO) && minFields.get(StopModeManager.getIndexFromKey("Modo"))){
                LOG.debug("EditStopDialog: VALIDAR deshabilitado pues modo de falla es: "+modo);
                mfOk = false;
            }
        }
        // All three conditions must hold: role and status, failure mode, and profile
        // authorisation.
        checkBoxValidar.setEnabled(enabled && mfOk && authEnabled);
    }

    /**
     * Returns false when the stop starts at or after the end of the current shift; otherwise
     * returns true, clamping an end date that runs past the shift end. It changes nueva and the
     * date table as a side effect.
     */
    protected boolean dateInsideShift(IRMDStop nueva) {
        Date dateInicio = nueva.getFechaInicioDetencion();
        Date dateEnd = nueva.getFechaTerminoDetencion();
        RMDDataManager rDataManager = RMDDataManager.getInstance();
        RMDPersistent preferences = rDataManager.getData();
        Date dateNow = Calendar.getInstance().getTime();
        // Shift 0 marks the day start and shift 1 the day end, which is also the night start; the
        // night ends at the next day's day start. For example, with boundaries 08:00 and 20:00,
        // day is 08:00 to 20:00 and night is 20:00 to 08:00 the next day.
        Date dateDayInit = preferences.getShifts().get(0).getShiftOnDate(dateNow);
        Date dateDayEnd = preferences.getShifts().get(1).getShiftOnDate(dateNow);
        Date dateNightInit = preferences.getShifts().get(1).getShiftOnDate(dateNow);
        Calendar calendar = Calendar.getInstance();
        // The night end is the day start moved forward by one calendar day.
        calendar.setTime(dateDayInit);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        Date dateNightEnd = calendar.getTime();
        // Defaults to the current time, so a start at or after now is refused when none of the
        // cases below match, for example when now falls exactly on a boundary.
        Date dateShiftEnd = new Date();

        // Now at 14:00 gives 20:00 as the shift end; now at 22:00 gives 08:00 the next day.
        if (dateNow.after(dateDayInit) && dateNow.before(dateDayEnd)) {
            dateShiftEnd = dateDayEnd;
        }
        if (dateNow.after(dateNightInit) && dateNow.before(dateNightEnd)) {
            dateShiftEnd = dateNightEnd;
        }
        // Before today's day start, the current night began the previous evening, so it ends at
        // today's day start: now at 03:00 gives 08:00 today.
        if (dateNow.before(dateDayInit)) {
            dateShiftEnd = dateDayInit;
        }

        //casos en los que no se puede registrar el componente.
        if (dateInicio.after(dateShiftEnd) || dateInicio.equals(dateShiftEnd)) {
            // A start at or after the shift end makes apply throw IlegalDateException.
            return false;
        }

        // An end beyond the shift is not refused; the user is warned and the end is cut back to
        // the shift end in nueva and on screen.
        if (dateEnd != null && dateEnd.after(dateShiftEnd)) {
            Utilities.showWarn(this, "Fecha de término ajustada al fin del turno.");
            nueva.setFechaTerminoDetencion(dateShiftEnd);
            setDateEndOnScreen(dateShiftEnd);
        }

        return true;
    }

    /**
     * Writes the given date into row 0, column 1 of the date model as text and refreshes it, so
     * the displayed end matches the clamped value.
     */
    private void setDateEndOnScreen(Date date) {
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // The text uses day-month-year with 24-hour time, for example 05-03-2020 20:00:00.
        dateModel.setValueAt(dateFormatter.format(date), 0, 1);
        dateModel.fireTableDataChanged();
    }

}
