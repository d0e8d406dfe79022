/*
 * Draws and edits the tree column's node cells. The node cell manager builds the base panel, and
 * three icon labels are appended for the machine's stop status, performance losses and novelties.
 * Each is found by the node's nickname in the matching table model's per-machine map. Rendering
 * and editing share getComponent, with editing forced to the selected and focused look, and the
 * stop status also sets the panel tooltip. A null table model just leaves its label empty.
 */
package cl.cgs.rmesdata.transform.tree;

import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.ide.treeTableRefactor.component.ITreeTableIconFactory;
import cl.cgs.rmes.ide.treeTableRefactor.component.TTDefaultNodeCellPanelCreator;
import cl.cgs.rmes.ide.treeTableRefactor.component.TTNodeCellManager;
import cl.cgs.rmes.ide.treeTableRefactor.component.TreeTableIconFactory;
import cl.cgs.rmes.ide.treeTableRefactor.model.ATTModel;
import cl.cgs.rmes.ide.treeTableRefactor.model.ITTCheckable;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.table.TableUtilities;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.table.novelty.base.RMDNoveltyTableModel;
import cl.cgs.rmesdata.transform.table.performance.base.RMDPerformanceTableModel;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTableModel;

import java.awt.Color;
import java.awt.Component;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class RMDTreeCellEditor extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {

    /**
     * Classpath icon paths, each loaded once in the constructor.
     */
    private final String customMinFieldsImage = "/cl/cgs/rmesdata/gui/icons/tree/customminfields.png";
    private final String validImage = "/cl/cgs/rmesdata/gui/icons/tree/valid.png";
    private final String allValidatedImage = "/cl/cgs/rmesdata/gui/icons/tree/valid2.png";
    private final String invalidImage = "/cl/cgs/rmesdata/gui/icons/tree/invalid.png";
    private final String hasStopImage = "/cl/cgs/rmesdata/gui/icons/tree/hasstops.png";
    private final String overlapImage = "/cl/cgs/rmesdata/gui/icons/tree/overlap.png";
    private final String performanceImage = "/cl/cgs/rmesdata/gui/icons/tree/loss.png";
    private final String noveltyImage = "/cl/cgs/rmesdata/gui/icons/tree/notes.png";

    /**
     * Icons are package-private and filled once by the constructor.
     */
    ImageIcon alertIcon, validIcon, invalidIcon, hasStopIcon, overlapIcon, performanceIcon, noveltyIcon, allValidatedIcon;

    private ATTModel[] linkedModels;

    private ITreeTableIconFactory iconFactory;

    private RMDStopTableModel stopTableModel;
    private RMDPerformanceTableModel performanceTableModel;
    private RMDNoveltyTableModel noveltyTableModel;

    private TTDefaultNodeCellPanelCreator panelCreator;

    private TTNodeCellManager nodeManager;

    /**
     * Stop status codes matched against the stop table model's status for a machine; -1 from
     * getStatusRMDStopFromMachine means no stops and leaves the stop label empty.
     */
    public static final int STATUS_HAS_STOPS = 0, STATUS_OVERLAP = 1, STATUS_CUSTOM_MIN_FIELDS = 2, STATUS_READY = 3, STATUS_VALID = 4, STATUS_INVALID = 5, STATUS_ERROR = 6, STATUS_ALLVALIDATED = 7;

    /**
     * Uses a default TreeTableIconFactory.
     */
    public RMDTreeCellEditor(RMDStopTableModel rDataTableModel, RMDPerformanceTableModel productionTableModel, RMDNoveltyTableModel noveltyTableModel, ITTCheckable selectable, ATTModel[] linkedModels) {
        this(rDataTableModel, productionTableModel, noveltyTableModel, selectable, linkedModels, new TreeTableIconFactory());
    }

    public RMDTreeCellEditor(RMDStopTableModel stopTableModel, RMDPerformanceTableModel productionTableModel, RMDNoveltyTableModel noveltyTableModel, ITTCheckable selectable, ATTModel[] linkedModels, ITreeTableIconFactory iconFactory) {
        this.stopTableModel = stopTableModel;
        this.performanceTableModel = productionTableModel;
        this.noveltyTableModel = noveltyTableModel;
        this.linkedModels = linkedModels;
        this.iconFactory = iconFactory;

        // The node cell manager draws the base node cell with the selection handler and icon
        // factory.
        this.nodeManager = new TTNodeCellManager(selectable, iconFactory);
        alertIcon = new ImageIcon(RMDTreeCellEditor.class.getResource(customMinFieldsImage));
        validIcon = new ImageIcon(RMDTreeCellEditor.class.getResource(validImage));
        allValidatedIcon = new ImageIcon(RMDTreeCellEditor.class.getResource(allValidatedImage));
        invalidIcon = new ImageIcon(RMDTreeCellEditor.class.getResource(invalidImage));
        hasStopIcon = new ImageIcon(RMDTreeCellEditor.class.getResource(hasStopImage));
        overlapIcon = new ImageIcon(RMDTreeCellEditor.class.getResource(overlapImage));
        performanceIcon = new ImageIcon(RMDTreeCellEditor.class.getResource(performanceImage));
        noveltyIcon = new ImageIcon(RMDTreeCellEditor.class.getResource(noveltyImage));

    }

    @Override
    public Object getCellEditorValue() {
        // The edited value is always false, whatever was shown in the editor.
        return false;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        return getComponent(table, value, isSelected, hasFocus, row, column);

    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Editing always draws the cell as selected and focused.
        return getComponent(table, value, true, true, row, column);
    }

    private Component getComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The cell value must be an IMesNode, and the manager's component must be a JPanel.
        IMesNode node = (IMesNode) value;

        JPanel panel = (JPanel) nodeManager.getComponent(table, value, isSelected, hasFocus, row, column);
/////////////////////////////////////////////ESTADO DE PARADAS////////////////////////////////////////////////////////////////////
        int status = getStatusRMDStopFromMachine(node);
        ImageIcon stopIcon = null;
        // Unknown codes and -1 match no case, so stopIcon stays null and an empty label is added.
        switch (status) {
            case STATUS_HAS_STOPS:
                stopIcon = hasStopIcon;
                break;
            case STATUS_OVERLAP:
                stopIcon = overlapIcon;
                break;
            case STATUS_ALLVALIDATED:
                stopIcon = allValidatedIcon;
                break;
            // Custom minimum fields and ready share the alert icon, and error shares the invalid
            // icon.
            case STATUS_CUSTOM_MIN_FIELDS:
            case STATUS_READY:
                stopIcon = alertIcon;
                break;
            case STATUS_VALID:
                stopIcon = validIcon;
                break;
            case STATUS_INVALID:
                stopIcon = invalidIcon;
                break;
            case STATUS_ERROR:
                stopIcon = invalidIcon;
                break;
        }

        JLabel stopLabel = loadLabelIcon(stopIcon, table, isSelected, hasFocus, row, column);

        // The tooltip covers the whole panel, not only the stop label.
        panel.setToolTipText(getStopStatusToolTipText(status));

/////////////////////////////////////////////PERDIDAS DE RENDIMIENTO////////////////////////////////////////////////////////////
        ImageIcon performanceIcon = hasPerformanceLoss(node) ? this.performanceIcon : null;
        JLabel performanceLabel = loadLabelIcon(performanceIcon, table, isSelected, hasFocus, row, column);

/////////////////////////////////////////////NOVEDADES////////////////////////////////////////////////////////////////////////////
        ImageIcon noveltyIcon = hasNoveltys(node) ? this.noveltyIcon : null;
        JLabel noveltyLabel = loadLabelIcon(noveltyIcon, table, isSelected, hasFocus, row, column);

        // Labels are added in a fixed order: stop status, performance loss, novelties.
        panel.add(stopLabel);

        panel.add(performanceLabel);

        panel.add(noveltyLabel);

        return panel;
    }

    private String getStopStatusToolTipText(int status) {

        // Ready, all-validated and -1 fall through to the no-information text, and error reuses
        // the invalid text.
        switch (status) {
            case STATUS_HAS_STOPS:
                return Keys.get("TOOLTIP_STATUS_HAS_STOPS");
            case STATUS_OVERLAP:
                return Keys.get("TOOLTIP_STATUS_OVERLAP");
            case STATUS_CUSTOM_MIN_FIELDS:
                return Keys.get("TOOLTIP_STATUS_CUSTOM_MIN_FIELDS");
            case STATUS_VALID:
                return Keys.get("TOOLTIP_STATUS_VALID");
            case STATUS_INVALID:
                return Keys.get("TOOLTIP_STATUS_INVALID");
            case STATUS_ERROR:
                return Keys.get("TOOLTIP_STATUS_INVALID");
            default:
                return Keys.get("TOOLTIP_STATUS_NO_INFORMATION");
        }

    }

    private JLabel loadLabelIcon(ImageIcon imageIcon, JTable table, boolean isSelected, boolean hasFocus, int row, int column) {
        // A null icon still yields a label, so the panel always receives three labels.
        JLabel labelIcon = imageIcon != null ? new JLabel(imageIcon) : new JLabel();
        labelIcon.setHorizontalAlignment(SwingConstants.CENTER);
        // The background follows the table's selection and focus colours for this cell.
        Color color = TableUtilities.getColor(table, row, column, isSelected, hasFocus);
        labelIcon.setBackground(color);
        return labelIcon;
    }

    /**
     * Returns the model's status only when the node's nickname has a non-empty stop list; with no
     * model, no entry or an empty list it returns -1.
     */
    private int getStatusRMDStopFromMachine(IMesNode node) {
        if (stopTableModel != null) {
            String nodeString = node.getNickname();
            Map<String, List<IRMDStop>> mapRData = stopTableModel.getMapRData();
            if (mapRData.containsKey(nodeString) && (mapRData.get(nodeString).size() > 0)) {
                int status = stopTableModel.getStopsStatusFromMachine(nodeString);
                return status;
            }
        }
        return -1;
    }

    /**
     * True only when a performance model exists and the nickname maps to a non-empty list of
     * losses.
     */
    private boolean hasPerformanceLoss(IMesNode node) {
        if (performanceTableModel != null) {
            String nodeString = node.getNickname();
            Map<String, List<IRMDPerformance>> mapRData = performanceTableModel.getMapRData();
            if (mapRData.containsKey(nodeString) && (mapRData.get(nodeString).size() > 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same test as hasPerformanceLoss, run against the novelty model's map.
     */
    private boolean hasNoveltys(IMesNode node) {
        if (noveltyTableModel != null) {
            String nodeString = node.getNickname();
            Map<String, List<IRMDNovelty>> mapRData = noveltyTableModel.getMapRData();
            if (mapRData.containsKey(nodeString) && (mapRData.get(nodeString).size() > 0)) {
                return true;
            }
        }
        return false;
    }

}
