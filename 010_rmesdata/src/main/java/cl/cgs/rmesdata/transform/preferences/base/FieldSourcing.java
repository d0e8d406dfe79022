/*
 * Shows the configuration's field sources in an editable table placed in the dialog's right-hand
 * scroll pane, built again on each showData call. Columns after the first get a custom editor and
 * renderer, and any open edit is committed when the mouse is released. saveData marks the page as
 * acted on through the action flag.
 */
package cl.cgs.rmesdata.transform.preferences.base;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.gui.dialog.RMDPreferencesDialog;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSourceList;
import cl.cgs.rmesdata.transform.preferences.fieldsource.table.FieldCustomEditor;
import cl.cgs.rmesdata.transform.preferences.fieldsource.table.FieldCustomRenderer;
import cl.cgs.rmesdata.transform.preferences.fieldsource.table.FieldTableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

public class FieldSourcing implements IPreferences {

  private boolean action = false;
  RMDPreferencesDialog dialog;
  FieldSourceList fieldSources;
  private JTable table;
  private FieldTableModel model;

  public FieldSourcing(RMDPreferencesDialog dialog) {
    this.dialog = dialog;
    i18N();
  }

  private void i18N() {}

  /**
   * Builds a new model and JTable each time, replacing whatever view the scroll pane held before.
   */
  private void initValues() {
    model = new FieldTableModel(fieldSources);
   FieldCustomRenderer renderer = new FieldCustomRenderer();
   FieldCustomEditor editor = new FieldCustomEditor();
    table = new JTable(model);
    table.setRowHeight(20);
    table.getTableHeader().setReorderingAllowed(false);

    TableColumnModel columnModel = table.getColumnModel();
    // Starts at 1, so column 0 keeps the default editor and renderer.
    for (int i = 1; i < columnModel.getColumnCount(); i++) {
      columnModel.getColumn(i).setCellEditor(editor);
      columnModel.getColumn(i).setCellRenderer(renderer);
    }
    // Stops editing on mouse release, so a value chosen in the editor reaches the model without
    // pressing Enter.
    table.addMouseListener(
      new MouseAdapter() {
        public void mouseReleased(MouseEvent e) {
          TableCellEditor editor = table.getCellEditor();
          if (editor != null) {
            table.getCellEditor().stopCellEditing();
          }
        }
      }
    );

    // Field sources go into the first right-hand scroll pane, not the one FieldOutcoming uses.
    JScrollPane scrollPanelDerecho = dialog.getScrollPanelDerecho();
    scrollPanelDerecho.setViewportView(table);
  }

  public boolean getAction() {
    return action;
  }

  public FieldTableModel getModel() {
    return model;
  }

  /**
   * getModel returns null until this runs, because the model is created here.
   */
  public void showData(RMDConfiguration configuration) {
    fieldSources = configuration.getFieldSources();
    initValues();
    model.setFieldSource(fieldSources);
    model.fireTableDataChanged();
 
  }

  @Override
  public boolean saveData() {
    
    
    // checkMap is set to 1, so the first branch runs: action becomes true and saving goes ahead.
    // The branches for 2 and other values show localized error dialogs.
    int checkMap = 1;

    if (checkMap == 1) {
      action = true;
      return true;
    } else if (checkMap == 2) {
      JOptionPane.showMessageDialog(
        dialog,
        Keys.get ("Error_al_ingresar_los_campos_Debe_seleccionar_campos_que_esten_configurados_en_la_fuente"),
        Keys.get("Error"),
        JOptionPane.ERROR_MESSAGE
      );
      return false;
    } else {
      JOptionPane.showMessageDialog(
        dialog,
        Keys.get ("Error_al_ingresar_los_campos_Debe_seleccionar_un_campo_join_y_campo_de_la_lista"),
        Keys.get("Error"),
        JOptionPane.ERROR_MESSAGE
      );
      return false;
    }
  }

  @Override
  public void clearData() {}
}
