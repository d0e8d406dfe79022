/*
 * Backs a code-mapping preferences page. setModel and setWorkingTable bind an IMapCodeTableModel
 * to a dialog table, and showData loads the configuration's subsystems into that model. Export
 * writes each MapCode in the model's list as 13 semicolon-separated fields to a CSV file. Import
 * reads rows back through RMDMapCodeReader and merges them into the list by matching the first
 * field. saveData blocks saving until every MapCode reports loaded, and the static helpers
 * translate a code between column positions across all subsystems' stop, performance,
 * production-variable or production-service mappings.
 */
package cl.cgs.rmesdata.transform.preferences.base;

import cl.cgs.rmes.exported.exportFileChooser.CsvFileFilter;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.table.TableUtilities;
import cl.cgs.rmesdata.gui.dialog.RMDPreferencesDialog;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.exception.MapCodeManagerException;
import cl.cgs.rmesdata.transform.persistence.RMDMapCodeReader;
import cl.cgs.rmesdata.transform.preferences.codemapping.base.MapCode;
import cl.cgs.rmesdata.transform.preferences.codemapping.table.IMapCodeTableModel;
import cl.cgs.rmesdata.transform.preferences.codemapping.table.MapCodePerformanceTableModel;
import cl.cgs.rmesdata.transform.preferences.codemapping.table.MapCodeProductionServiceTableModel;
import cl.cgs.rmesdata.transform.preferences.codemapping.table.MapCodeProductionVarTableModel;
import cl.cgs.rmesdata.transform.preferences.codemapping.table.MapCodeRenderer;
import cl.cgs.rmesdata.transform.preferences.codemapping.table.MapCodeTableModel;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class CodeMapping implements IPreferences {

  /**
   * Shared by the static helpers; only the stop-code lookup logs a miss.
   */
  private static final PluginLogger log = PluginServices.getLogger(
    CodeMapping.class
  );

  /**
   * Owner of the buttons, message dialogs and file choosers used by this page.
   */
  private RMDPreferencesDialog dialog;
  /**
   * Holds the MapCode list that import, export and the loaded check all work on; it must be set
   * before setWorkingTable or showData.
   */
  private IMapCodeTableModel model;
  /**
   * Replaced on each showData call with the configuration's subsystems.
   */
  private List<RMDSubsystem> subsystems;
  List<MapCode> codes;

  /**
   * The dialog must already expose its period export and import buttons, because their texts are
   * set here.
   */
  public CodeMapping(RMDPreferencesDialog dialog) {
    this.dialog = dialog;
    i18N();
  }

  private void i18N() {
    dialog.getButtonPeriodExport().setText(Keys.Exportar);
    dialog.getButtonPeriodImport().setText(Keys.Importar);
  }

  public void setModel(IMapCodeTableModel model) {
    this.model = model;
  }

  /**
   * Installs the model on the table, so setModel has to come first: refresh is called on the field
   * at the end.
   */
  public void setWorkingTable(JTable table) {

    // Stays an empty DefaultTableModel when the model is none of the four known table model
    // classes.
    TableModel tModel = new DefaultTableModel();
    if (model instanceof MapCodePerformanceTableModel) {
      tModel = (MapCodePerformanceTableModel) model;
    } else if (model instanceof MapCodeTableModel) {
      tModel = (MapCodeTableModel) model;
    } else if (model instanceof MapCodeProductionVarTableModel) {
      tModel = (MapCodeProductionVarTableModel) model;
    } else if (model instanceof MapCodeProductionServiceTableModel) {
      tModel = (MapCodeProductionServiceTableModel) model;
    }
    table.setModel(tModel);
    table.setRowHeight(20);
    // Applies the table defaults first, then row sorting, single-interval selection and the String
    // renderer.
    TableUtilities.setDefaultActions(table);
    table.setAutoCreateRowSorter(true);
    table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    table.setDefaultRenderer(String.class, new MapCodeRenderer());
    this.model.refresh();
  }

  @Override
  public void showData(RMDConfiguration configuration) {
    // The model reads the subsystems list itself, so a refresh is needed for the table to show
    // them.
    subsystems = configuration.getSubsystems();
    model.setList(subsystems);
    model.refresh();
  }

  @Override
  public boolean saveData() {
    // Returns false and shows a localized error when any code is unloaded, which keeps the
    // preferences from saving.
    if (isMapCodeLoaded()) {
      return true;
    } else {
      JOptionPane.showMessageDialog(
        dialog,
        Keys.get("Falta_cargar_los_codigos_de_los_equipos"),
        Keys.get("Error"),
        JOptionPane.ERROR_MESSAGE
      );
      return false;
    }
  }

  @Override
  public void clearData() {}

  /**
   * Stops at the first MapCode whose isLoaded is false; an empty list counts as loaded.
   */
  public boolean isMapCodeLoaded() {
    Iterator<MapCode> it = model.getList().listIterator();
    while (it.hasNext()) {
      MapCode mapCode = it.next();
      if (!mapCode.isLoaded()) {
        return false;
      }
    }
    return true;
  }

  public void exportMapCodes() {
    final JFileChooser fc = new JFileChooser(
      Configuration.getInstance().getLastFolder()
    );
    fc.addChoosableFileFilter(new CsvFileFilter());

    // Any answer but approve, including closing the chooser, does nothing.
    int approve = fc.showSaveDialog(dialog);
    if (approve == JFileChooser.APPROVE_OPTION) {
      try {
        File selectedFile = fc.getSelectedFile();
        // The chosen file and the csv extension go to the utility, and the file it returns is the
        // one checked and written.
        File file = Utilities.getExportableFile(selectedFile, "csv");
        boolean okFlag = true;
        // Overwriting an existing file needs a Yes; with no existing file the export goes ahead.
        if (file.exists()) {
          String msg = Keys.El_fichero_ya_existe + ". ¿" + Keys.Desea_reemplazarlo + "?";
          String ttl = Keys.Aviso;
          int option = JOptionPane.YES_NO_OPTION;
          int type = JOptionPane.QUESTION_MESSAGE;
          int okOption = JOptionPane.showConfirmDialog(dialog, msg, ttl, option, type);
          // YES_OPTION and OK_OPTION are both 0, so a Yes answer sets okFlag.
          okFlag = okOption == JOptionPane.OK_OPTION;
        }
        if (okFlag) {
          exportFile(file, model.getList());
          // The last folder is remembered only after the file has been written.
          Configuration.getInstance().setLastFolder(file.getParentFile().getAbsolutePath());
          Utilities.showInfo(dialog, Keys.Archivo_exportado_correctamente);
        }
      } catch (MapCodeManagerException e) {
        Utilities.showWarn(dialog, e.getI18NMessage());
      } catch (Exception e) {
        Utilities.showException(dialog, e);
      }
    }
  }

  /**
   * Each MapCode becomes one line of fields 0 to 12; for fields a through m the line is
   * a;b;c;d;e;f;g;h;i;j;k;l;m; followed by the separator.
   */
  private void exportFile(File file, List<MapCode> list) throws MapCodeManagerException {
    FileWriter writer = null;
    try {
      writer = new FileWriter(file);
      // The platform line separator is used, so line endings differ between operating systems.
      String ln = System.getProperty("line.separator");
      for (int i = 0, n = list.size(); i < n; i++) {
        MapCode mapCode = list.get(i);
        // A semicolon follows the last field as well, so each line ends with ";" before the
        // separator.
        writer.append(
          mapCode.get(0)
            + ";" +
          mapCode.get(1)
            + ";" +
          mapCode.get(2)
            + ";" +
          mapCode.get(3)
            + ";" +
          mapCode.get(4)
            + ";" +
          mapCode.get(5)
            + ";" +
          mapCode.get(6)
            + ";" +
          mapCode.get(7)
            + ";" +
          mapCode.get(8)
            + ";" +
          mapCode.get(9)
            + ";" +
          mapCode.get(10)
            + ";" +
          mapCode.get(11)
            + ";" +
          mapCode.get(12)
            + ";" +
         ln
        );
      }
    } catch (IOException ex) {
      throw new MapCodeManagerException(Keys.Error_al_exportar_archivo);
    } finally {
      // The writer is closed even after a write error, and a failed close is turned into the same
      // localized exception.
      try {
        if (writer != null) {
          writer.close();
        }
      } catch (IOException ex) {
        throw new MapCodeManagerException(Keys.Error_al_exportar_archivo);
      }
    }
  }

  /**
   * Reads the chosen CSV, merges its rows into the model's list, remembers the folder and
   * refreshes the table; failures go to the same two handlers as export.
   */
  public void importMapCodes() {
    final JFileChooser fc = new JFileChooser(
      Configuration.getInstance().getLastFolder()
    );
    fc.addChoosableFileFilter(new CsvFileFilter());

    int approve = fc.showOpenDialog(dialog);
    if (approve == JFileChooser.APPROVE_OPTION) {
      try {
        File file = fc.getSelectedFile();
        RMDMapCodeReader mapCodereader = new RMDMapCodeReader(dialog);
        List<String[]> strCodes = mapCodereader.getCodesFromCSV(file);
        // The merge returns true whenever it does not throw, so success follows any import without
        // an exception.
        if (addMapCodesFromCSV(model.getList(), strCodes)) {
          Configuration.getInstance().setLastFolder(file.getParentFile().getAbsolutePath());
          model.refresh();
          Utilities.showInfo(dialog, Keys.Archivo_importado_correctamente);
        }
      } catch (MapCodeManagerException e) {
        Utilities.showWarn(dialog, e.getI18NMessage());
      } catch (Exception e) {
        Utilities.showException(dialog, e);
      }
    }
  }

  /**
   * Each row must have at least 13 entries, taken in order as the 13 MapCode arguments; a shorter
   * row throws an index error, which importMapCodes reports through its generic handler.
   */
  private boolean addMapCodesFromCSV(
    List<MapCode> codes,
    List<String[]> listCodeIntoFile
  ) throws MapCodeManagerException {
    List<MapCode> listCodeFile = new ArrayList<>();
    for (String[] dArray :listCodeIntoFile) {
      for (String d : dArray) {
        if (d == null) {
          d = "";
        }
      }
      
      MapCode mapCode = new MapCode(
        dArray[0],
        dArray[1],
        dArray[2],
        dArray[3],
        dArray[4],
        dArray[5],
        dArray[6],
        dArray[7],
        dArray[8],
        dArray[9],
        dArray[10],
        dArray[11],
        dArray[12]
      );

      listCodeFile.add(mapCode);
    }
    // The parsed rows are applied to the existing entries; no new entries are added.
    updateListCode(codes, listCodeFile);
    return true;
  }

  /**
   * For each file row, every existing MapCode whose field 0 equals the row's field 0 gets
   * setMapCode with that row. For example, a row starting "P1" updates every list entry whose
   * field 0 is "P1" and leaves the others alone. Rows are applied in file order, and rows without
   * a match are ignored.
   */
  private void updateListCode(
    List<MapCode> codes,
    List<MapCode> codesFile
  ) {
    for (MapCode mapCodeFile : codesFile) {
      String rmesCodeFile = mapCodeFile.get(0);
      for (MapCode mapCode : codes) {
        String rmesCode = mapCode.get(0);
        // Exact, case-sensitive comparison.
        if (rmesCodeFile.equals(rmesCode)) {
          mapCode.setMapCode(mapCodeFile);
        }
      }
    }
  }

  public IMapCodeTableModel getModel() {
    return this.model;
  }

  /**
   * Searches every subsystem's stop MapCode, in subsystem order, and returns the value at
   * toSourceIndex of the first code list whose entry at fromSourceIndex matches code, ignoring
   * case. For example, code "AB" with fromSourceIndex 1 matches a list ["x","ab","y"], and
   * toSourceIndex 2 returns "y". The lists are rebuilt on each call.
   */
  public static String findAndTranslateStopCode(
    List<RMDSubsystem> subsystems,
    String code,
    int fromSourceIndex,
    int toSourceIndex
  ) {
    List<List<String>> expandedCodes = getStopExpandedCodesFromSS(subsystems);
    Iterator expandedCodesIterator = expandedCodes.listIterator();
    while (expandedCodesIterator.hasNext()) {
      List<String> codesList = (List) expandedCodesIterator.next();
      // Both sides are lowercased, so "Ab" and "aB" match.
      String normalizedCodeFrom = codesList.get(fromSourceIndex).toLowerCase();
      String normalizedCodeTo = code.toLowerCase();
      if (normalizedCodeFrom.equals(normalizedCodeTo)) {
        return codesList.get(toSourceIndex);
      }
    }
    // No subsystem matched, so callers must handle null.
    log.info("nick no encontrado, retornando null");
    return null;
  }

  /**
   * Same lookup over the performance codes; a miss returns null without logging.
   */
  public static String findAndTranslatePerformanceCode(
    List<RMDSubsystem> subsystems,
    String code,
    int fromSourceIndex,
    int toSourceIndex
  ) {
    List<List<String>> expandedCodes = getPerformanceExpandedCodesFromSS(subsystems);
    Iterator expandedCodesIterator = expandedCodes.listIterator();
    while (expandedCodesIterator.hasNext()) {
      List<String> codesList = (List) expandedCodesIterator.next();
      String normalizedCodeFrom = codesList.get(fromSourceIndex).toLowerCase();
      String normalizedCodeTo = code.toLowerCase();
      if (normalizedCodeFrom.equals(normalizedCodeTo)) {
        return codesList.get(toSourceIndex);
      }
    }
    return null;
  }

  /**
   * Same lookup over the production-variable codes.
   */
  public static String findAndTranslateProductionVarCode(
    List<RMDSubsystem> subsystems,
    String code,
    int fromSourceIndex,
    int toSourceIndex
  ) {
    List<List<String>> expandedCodes = getProductionVarExpandedCodesFromSS(subsystems);
    Iterator expandedCodesIterator = expandedCodes.listIterator();
    while (expandedCodesIterator.hasNext()) {
      List<String> codesList = (List) expandedCodesIterator.next();
      String normalizedCodeFrom = codesList.get(fromSourceIndex).toLowerCase();
      String normalizedCodeTo = code.toLowerCase();
      if (normalizedCodeFrom.equals(normalizedCodeTo)) {
        return codesList.get(toSourceIndex);
      }
    }
    return null;
  }

  /**
   * Same lookup over the production-service codes.
   */
  public static String findAndTranslateProductionServiceCode(
    List<RMDSubsystem> subsystems,
    String code,
    int fromSourceIndex,
    int toSourceIndex
  ) {
    List<List<String>> expandedCodes = getProductionServiceExpandedCodesFromSS(subsystems);
    Iterator expandedCodesIterator = expandedCodes.listIterator();
    while (expandedCodesIterator.hasNext()) {
      List<String> codesList = (List) expandedCodesIterator.next();
      String normalizedCodeFrom = codesList.get(fromSourceIndex).toLowerCase();
      String normalizedCodeTo = code.toLowerCase();
      if (normalizedCodeFrom.equals(normalizedCodeTo)) {
        return codesList.get(toSourceIndex);
      }
    }
    return null;
  }

  /**
   * Yields one list of codes per MapCode, in input order, taken from getListCodes.
   */
  private static List<List<String>> getExpandedCodes(List<MapCode> codes) {
    List<List<String>> expandedCodes = new ArrayList<>();
    Iterator<MapCode> it = codes.listIterator();
    while (it.hasNext()) {
      MapCode mapCode = it.next();
      expandedCodes.add(mapCode.getListCodes());
    }
    return expandedCodes;
  }

  /**
   * Collects one MapCode per subsystem, in list order, so the result's index i belongs to
   * subsystem i.
   */
  public static List<List<String>> getStopExpandedCodesFromSS(
    List<RMDSubsystem> subsystems
  ) {
    List<MapCode> codes = new ArrayList<>();
    Iterator<RMDSubsystem> it = subsystems.listIterator();
    while (it.hasNext()) {
      RMDSubsystem rsubsystem = it.next();
      MapCode mapCode = rsubsystem.getMapCode();
      codes.add(mapCode);
    }
    List<List<String>> expandedCodes = getExpandedCodes(codes);
    return expandedCodes;
  }

  public static List<List<String>> getPerformanceExpandedCodesFromSS(
    List<RMDSubsystem> subsystems
  ) {
    List<MapCode> codes = new ArrayList<>();
    Iterator<RMDSubsystem> it = subsystems.listIterator();
    while (it.hasNext()) {
      RMDSubsystem rsubsystem = it.next();
      MapCode mapCode = rsubsystem.getPerfCode();
      codes.add(mapCode);
    }
    List<List<String>> expandedCodes = getExpandedCodes(codes);
    return expandedCodes;
  }

  public static List<List<String>> getProductionVarExpandedCodesFromSS(
    List<RMDSubsystem> subsystems
  ) {
    List<MapCode> codes = new ArrayList<>();
    Iterator<RMDSubsystem> it = subsystems.listIterator();
    while (it.hasNext()) {
      RMDSubsystem rsubsystem = it.next();
      MapCode mapCode = rsubsystem.getProdVarCode();
      codes.add(mapCode);
    }
    List<List<String>> expandedCodes = getExpandedCodes(codes);
    return expandedCodes;
  }

  public static List<List<String>> getProductionServiceExpandedCodesFromSS(
    List<RMDSubsystem> subsystems
  ) {
    List<MapCode> codes = new ArrayList<>();
    Iterator<RMDSubsystem> it = subsystems.listIterator();
    while (it.hasNext()) {
      RMDSubsystem rsubsystem = it.next();
      MapCode mapCode = rsubsystem.getProdServCode();
      codes.add(mapCode);
    }
    List<List<String>> expandedCodes = getExpandedCodes(codes);
    return expandedCodes;
  }
}
