/*
 * A Swing panel that edits a map of named Double settings: a grouping threshold, five numeric
 * intervals each with a unit, four on/off flags and one on/off flag per TupleType value. A caller
 * builds it, hands over the map with setFilters, and calls showValues to copy the map into the
 * widgets. It then calls checkInput to validate the text, and getDataMap to write the widgets back
 * into that same map. Units and flags are stored as Double codes (0.0, 1.0, 2.0 for seconds,
 * minutes, hours; 1.0 or 0.0 for checked or unchecked), so every value in the map is numeric. The
 * per-type flags go through a second map, filterExceptionType, which is shared with the table
 * model that displays them.
 */
package cl.cgs.rmesdata.gui.dialog.form;

import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.manager.FilterManager;
import cl.cgs.rmesdata.transform.preferences.fieldsource.table.FilterExceptionTypeTableModel;
import cl.cgs.rmesdata.transform.table.stops.renderer.RMDToolTipPreferences;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

public class RMDFilteringPanel extends JPanel{
     
    /**
     * Unit codes double as combo indexes: i18N adds seconds, minutes and hours in that order, so
     * code 0.0 is index 0, 1.0 is index 1 and 2.0 is index 2. Reordering either side breaks both
     * showValues and getDataMap.
     */
    private static final Double SEG_UNIT     = 0.0;
    private static final Double MIN_UNIT     = 1.0;
    private static final Double HOR_UNIT     = 2.0;
    /**
     * Flag codes for check boxes and per-type exception flags. Only an exact 1.0 reads back as
     * true; any other value, such as 0.5, reads as false.
     */
    private static final Double TYPE_ACTIVE   =1.0;
    private static final Double TYPE_INACTIVE =0.0;
   
    /**
     * Holds the caller's map once setFilters has run, and it is not copied, so getDataMap writes
     * straight into the caller's instance. The empty map created in the constructor stands only
     * until then, and showValues on it would fail on the first missing key.
     */
    private Map <String, Double> filters;
    /**
     * Decides in showValues whether panelAdvanced, with the type, mode and DNC check boxes, is
     * visible. getDataMap still writes those four flags when the panel is hidden.
     */
    private boolean advancedOptions = false;
        
    /**
     * Per-type exception flags keyed by TupleType.getName(), while the settings map keys the same
     * flags by FilterManager.getFilterExceptionName. showValues fills this map and passes it to
     * the table model, and getDataMap reads it back by the same keys.
     */
    Map <String, Boolean> filterExceptionType = new HashMap<String, Boolean>();
    
    private JCheckBox chkDNCEnabled;
    private JCheckBox chkMode;
    private JCheckBox chkType;
    private JCheckBox chkboxDNCUserUpdate;
    private JComboBox comboFirstFilterUnits;
    private JComboBox comboIgnoreIntervalUnits;
    private JComboBox comboRedIntervalUnits;
    private JComboBox comboSecondFilterUnits;
    private JComboBox comboUmbralGroupUnits;
    private JComboBox comboYellowIntervalUnits;
    private JPanel jPanel26;
    private JPanel jPanel30;
    private JPanel jPanel31;
    private JPanel jPanel32;
    private JPanel jPanel33;
    private JPanel jPanel34;
    private JPanel jPanel35;
    private JScrollPane jScrollPane1;
    private JLabel labelEmpty1;
    private JLabel labelFirstFilter;
    private JLabel labelFrom;
    private JLabel labelIgnoreInterval;
    private JLabel labelPreferences;
    private JLabel labelRedInterval;
    private JLabel labelSecondFilter;
    private JLabel labelTo;
    private JLabel labelUmbralGroup;
    private JLabel labelUnit;
    private JLabel labelYellowInterval;
    private JLabel lblDNCEnabled;
    private JLabel lblDNCUserUpdate;
    private JLabel lblTypesOption;
    private JPanel panelAdvanced;
    private JPanel panelDNCLeft;
    private JPanel panelDNCRight;
    private JPanel panelDNCUserUpdateLeft;
    private JPanel panelDNCUserUpdateRight;
    private JPanel panelData;
    private JPanel panelFilterTypeException;
    private JPanel panelFiltering;
    private JPanel panelGrouping;
    private JPanel panelTiposLeft;
    private JPanel panelTiposRight;
    private JTable tableFilterExceptionType;
    private JTextField txtFromFirstFilter;
    private JTextField txtFromIgnoreInterval;
    private JTextField txtFromRedInterval;
    private JTextField txtFromSecondFilter;
    private JTextField txtFromYellowInterval;
    private JTextField txtToFirstFilter;
    private JTextField txtToIgnoreInterval;
    private JTextField txtToRedInterval;
    private JTextField txtToSecondFilter;
    private JTextField txtToYellowInterval;
    private JTextField txtUmbralGroup;

    /**
     * initComponents must run before i18N, because i18N sets texts, tooltips and combo items on
     * widgets that initComponents creates.
     */
    public RMDFilteringPanel(boolean advancedOptions) {
        initComponents();
        i18N();
        this.filters = new HashMap <String, Double>();
        this.advancedOptions = advancedOptions;
    }
    
    /**
     * Replaces the placeholder texts set in initComponents with texts from Keys, attaches hover
     * listeners, and fills all six unit combos.
     */
    private void i18N() {
        labelPreferences.setText(Keys.get("Configure_los_siguientes_parametros_de_filtrado"));
        panelGrouping.setBorder(BorderFactory.createTitledBorder(Keys.get("Agrupacion")));
        panelFiltering.setBorder(BorderFactory.createTitledBorder(Keys.get("Filtro")));
                
        labelFrom.setText(Keys.get("Desde"));
        labelTo.setText(Keys.get("Hasta"));
        labelUnit.setText(Keys.get("Unidad"));
        labelIgnoreInterval.setText(Keys.get("Intervalo_a_Ignorar"));
        labelUmbralGroup.setText(Keys.get("Umbral_de_agrupacion"));
        labelFirstFilter.setText(Keys.get("Detenciones_a_no_considerar"));
        labelSecondFilter.setText(Keys.get("Filtro_Final"));
        labelYellowInterval.setText(Keys.get("Detenciones_a_identificar"));
        labelRedInterval.setText(Keys.get("Detenciones_a_analizar"));
        chkType.setText(Keys.Tipo);
        chkMode.setText(Keys.Modo);
        lblTypesOption.setText(Keys.get("Distinguir_por")+":");    
        lblDNCEnabled.setText(Keys.get("DNC_Automaticas")+":");    
        lblDNCUserUpdate.setText(Keys.get("Actualizar_Usuario_DNC")+":");    
        chkboxDNCUserUpdate.setText(Keys.get(""));    
        
        //tooltips...
        RMDToolTipPreferences ttThreshold = new RMDToolTipPreferences(Keys.get("ToolTip_Umbral_de_agrupacion"));
        // A single listener object is shared by the label and its text fields, so hovering any of
        // them uses the same tooltip text.
        setToolTipToComponent(ttThreshold, labelUmbralGroup);
        setToolTipToComponent(ttThreshold, txtUmbralGroup);
        
        RMDToolTipPreferences ttEmptyIntv = new RMDToolTipPreferences(Keys.get("ToolTip_Detenciones_a_no_considerar"));
        setToolTipToComponent(ttEmptyIntv, labelFirstFilter);
        setToolTipToComponent(ttEmptyIntv, txtFromFirstFilter);
        setToolTipToComponent(ttEmptyIntv, txtToFirstFilter);
        
        RMDToolTipPreferences ttSecondIntv = new RMDToolTipPreferences(Keys.get("ToolTip_Filtro_final"));
        setToolTipToComponent(ttSecondIntv, labelSecondFilter);
        setToolTipToComponent(ttSecondIntv, txtFromSecondFilter);
        setToolTipToComponent(ttSecondIntv, txtToSecondFilter);
        
        RMDToolTipPreferences ttYellowIntv = new RMDToolTipPreferences(Keys.get("ToolTip_Detenciones_a_identificar"));
        setToolTipToComponent(ttYellowIntv, labelYellowInterval);
        setToolTipToComponent(ttYellowIntv, txtFromYellowInterval);
        setToolTipToComponent(ttYellowIntv, txtToYellowInterval);
        
        RMDToolTipPreferences ttRedIntv = new RMDToolTipPreferences(Keys.get("ToolTip_Detenciones_a_analizar"));
        setToolTipToComponent(ttRedIntv, labelRedInterval);
        setToolTipToComponent(ttRedIntv, txtFromRedInterval);
        setToolTipToComponent(ttRedIntv, txtToRedInterval);
        
        RMDToolTipPreferences ttIgnoreIntv = new RMDToolTipPreferences(Keys.get("ToolTip_Detenciones_a_analizar"));
        setToolTipToComponent(ttIgnoreIntv, labelIgnoreInterval);
        setToolTipToComponent(ttIgnoreIntv, txtFromIgnoreInterval);
        setToolTipToComponent(ttIgnoreIntv, txtToIgnoreInterval);      
        
        //combos
        comboUmbralGroupUnits.addItem(Keys.get("Segundos"));
        comboUmbralGroupUnits.addItem(Keys.get("Minutos"));
        comboUmbralGroupUnits.addItem(Keys.get("Horas"));
        comboFirstFilterUnits.addItem(Keys.get("Segundos"));
        comboFirstFilterUnits.addItem(Keys.get("Minutos"));
        comboFirstFilterUnits.addItem(Keys.get("Horas"));
        comboSecondFilterUnits.addItem(Keys.get("Segundos"));
        comboSecondFilterUnits.addItem(Keys.get("Minutos"));
        comboSecondFilterUnits.addItem(Keys.get("Horas"));
        comboYellowIntervalUnits.addItem(Keys.get("Segundos"));
        comboYellowIntervalUnits.addItem(Keys.get("Minutos"));
        comboYellowIntervalUnits.addItem(Keys.get("Horas"));
        comboRedIntervalUnits.addItem(Keys.get("Segundos"));
        comboRedIntervalUnits.addItem(Keys.get("Minutos"));
        comboRedIntervalUnits.addItem(Keys.get("Horas"));
        comboIgnoreIntervalUnits.addItem(Keys.get("Segundos"));
        comboIgnoreIntervalUnits.addItem(Keys.get("Minutos"));
        comboIgnoreIntervalUnits.addItem(Keys.get("Horas"));
                
    }

    /**
     * Copies the settings map into the widgets. Every key read here must be present with a
     * non-null value, because the setters unbox or call toString on it and would throw
     * NullPointerException. For example, IntervalStopGroupUNIT = 1.0 selects the minutes item, and
     * AdvancedType = 1.0 checks the type box.
     */
    public void showValues(){
        setTextFieldFromDouble(this.txtUmbralGroup, this.filters.get("IntervalStopGroup"));
        setComboBoxFromDouble(this.comboUmbralGroupUnits, this.filters.get("IntervalStopGroupUNIT"));
        setTextFieldFromDouble(this.txtFromFirstFilter, this.filters.get("IntervalStopFilterFROM"));
        setTextFieldFromDouble(this.txtToFirstFilter, this.filters.get("IntervalStopFilterTO"));
        setComboBoxFromDouble(this.comboFirstFilterUnits, this.filters.get("IntervalStopFilterUNIT"));
        setTextFieldFromDouble(this.txtFromSecondFilter, this.filters.get("IntervalStopFilter2FROM"));
        setTextFieldFromDouble(this.txtToSecondFilter, this.filters.get("IntervalStopFilter2TO"));
        setComboBoxFromDouble(this.comboSecondFilterUnits, this.filters.get("IntervalStopFilter2UNIT"));
        setTextFieldFromDouble(this.txtFromYellowInterval, this.filters.get("IntervalStopYellow_FROM"));
        setTextFieldFromDouble(this.txtToYellowInterval, this.filters.get("IntervalStopYellow_TO"));
        setComboBoxFromDouble(this.comboYellowIntervalUnits, this.filters.get("IntervalStopYellow_UNIT"));
        setTextFieldFromDouble(this.txtFromRedInterval, this.filters.get("IntervalStopRed_FROM"));
        setTextFieldFromDouble(this.txtToRedInterval, this.filters.get("IntervalStopRed_TO"));
        setComboBoxFromDouble(this.comboRedIntervalUnits, this.filters.get("IntervalStopRed_UNIT"));        
        // The lower bound of the ignore interval is not stored in the map; the disabled field
        // always shows 0.0, and only IntervalIgnore is read as its upper bound.
        setTextFieldFromDouble(this.txtFromIgnoreInterval, new Double(0.0));
        setTextFieldFromDouble(this.txtToIgnoreInterval, this.filters.get("IntervalIgnore"));
        setComboBoxFromDouble(this.comboIgnoreIntervalUnits, this.filters.get("IntervalIgnore_UNIT"));

        setCheckFromDouble(this.chkMode, this.filters.get("AdvancedMode"));
        setCheckFromDouble(this.chkType, this.filters.get("AdvancedType"));
        setCheckFromDouble(this.chkDNCEnabled, this.filters.get("AdvancedEnableDNC"));
        setCheckFromDouble(this.chkboxDNCUserUpdate, this.filters.get("AdvancedDNCUserUpdate"));
        
        // Rebuilds the per-type flags on each call: each TupleType's value is read under its
        // exception name from FilterManager and stored under the type's own name. getDataMap
        // depends on this loop having run first, so that every type has an entry.
        for(TupleType tt: TupleType.values()){
            String filterName   = FilterManager.getFilterExceptionName(tt);
            Boolean value     = getBooleanFromDouble(this.filters.get(filterName));
            filterExceptionType.put(tt.getName(), value);
        }

        // A new table model is built over the shared flag map on each call, replacing the
        // placeholder model from initComponents.
        FilterExceptionTypeTableModel model=new FilterExceptionTypeTableModel(filterExceptionType);                            
        this.tableFilterExceptionType.setModel(model);
        
        this.panelAdvanced.setVisible(this.advancedOptions);
        
    }
    
    /**
     * Keeps mode dependent on type: mode can be edited only while type is checked, and unchecking
     * type also clears mode. It runs only from the type box's action listener, so the enabled
     * state is set on user clicks on that box.
     */
    private void checkStatus(){
        if (this.chkType.isSelected()){
            this.chkMode.setEnabled(true);
        }
        else{
            this.chkMode.setSelected(false);
            this.chkMode.setEnabled(false);
        }
    }
    
    
    /**
     * Hover help works through mouse-motion events, so the shared RMDToolTipPreferences object
     * receives the component's mouse movements.
     */
    private void setToolTipToComponent(RMDToolTipPreferences toolTipPreferences, Component component){
        component.addMouseMotionListener(toolTipPreferences);
    }
    
    /**
     * Parses without checking, so text that is not a number throws NumberFormatException.
     * getDataMap relies on checkInput having accepted every field first.
     */
    private Double getDoubleFromTextField(JTextField textField){
        return Double.parseDouble(textField.getText());
    }
    
    /**
     * Maps the selected item back to its unit code by comparing it with the same Keys texts used
     * to fill the combo. Text matching none of the three yields null, which getDataMap then stores
     * as it is.
     */
    private Double getDoubleFromCombobox(JComboBox combobox){
        String unitStr = combobox.getSelectedItem().toString();
        if (unitStr.equals(Keys.get("Segundos"))){
            return SEG_UNIT;
        }
        if (unitStr.equals(Keys.get("Minutos"))){
            return MIN_UNIT;
        }
        if (unitStr.equals(Keys.get("Horas"))){
            return HOR_UNIT;
        }
        return null;
    }

    /**
     * Unchecked gives 0.0, so getDataMap always writes a concrete 1.0 or 0.0 for each flag.
     */
    private Double getDoubleFromCheckBox(JCheckBox checkbox) {
        if (checkbox.isSelected()){
            return TYPE_ACTIVE;
        }
        else{
            return TYPE_INACTIVE;
        }
    }
    
    /**
     * Validates in two stages and stops at the first failure. All ten editable numeric fields must
     * parse to values of zero or more; each failure shows its own dialog, and the || chain skips
     * the rest. Only then are four from/to pairs compared. The ignore interval has no pair check,
     * since its lower bound is the fixed 0.0. For example, first-filter from 5 and to 3 passes
     * stage one but fails stage two and shows the invalid-interval warning.
     */
    public boolean checkInput() {
        
        if (     !checkTextFieldInput(txtUmbralGroup) ||
                !checkTextFieldInput(txtFromFirstFilter) ||
                !checkTextFieldInput(txtToFirstFilter) ||
                !checkTextFieldInput(txtFromSecondFilter) ||
                !checkTextFieldInput(txtToSecondFilter) ||
                !checkTextFieldInput(txtFromYellowInterval) ||
                !checkTextFieldInput(txtToYellowInterval) ||
                !checkTextFieldInput(txtFromRedInterval) ||
                !checkTextFieldInput(txtToRedInterval) ||
                !checkTextFieldInput(txtToIgnoreInterval)) {
            return false;
        }
        // This stage parses the fields again and assumes stage one already proved every one of
        // them numeric. Equal bounds, such as 2 and 2, are accepted.
        if (checkTextFieldInterval(txtFromFirstFilter, txtToFirstFilter) &&
                checkTextFieldInterval(txtFromYellowInterval, txtToYellowInterval) &&
                checkTextFieldInterval(txtFromSecondFilter, txtToSecondFilter) &&
                checkTextFieldInterval(txtFromRedInterval, txtToRedInterval)) {
            return true;
        }
        JOptionPane.showMessageDialog(this, 
                Keys.get("El_intervalo_es_invalido"), 
                Keys.get("Precaucion"),
                JOptionPane.WARNING_MESSAGE);
        return false;
    }
    
    /**
     * A negative value is routed into the same catch block as unparseable text by throwing
     * NumberFormatException, so "-1" and "abc" give the same warning. That warning quotes the raw
     * text, for example [-1].
     */
    private boolean checkTextFieldInput(JTextField textField) {
        try {
            Double textFieldValue = Double.parseDouble(textField.getText());
            if (textFieldValue < 0) {
                throw new NumberFormatException();
            }
            return true;
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(this, 
                    Keys.get("Los_datos_deben_ser_de_tipo_numerico_positivo_Se_ingreso_el_valor") + " ["  + textField.getText() + "]", 
                    Keys.get("Precaucion"),
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }
    }
    
    /**
     * Both fields must already hold parseable numbers, or Double.parseDouble throws here;
     * checkInput guarantees this by running checkTextFieldInput on all of them first.
     */
    private boolean checkTextFieldInterval(JTextField textFieldFrom,
            JTextField textFieldTo) {
        Double from = Double.parseDouble(textFieldFrom.getText());
        Double to = Double.parseDouble(textFieldTo.getText());
        if (!checkInterval(from, to)) {
            return false;
        }
        return true;
    }
    
    /**
     * Inclusive comparison: from equal to to counts as valid. The Double arguments are unboxed, so
     * null would throw.
     */
    private boolean checkInterval(Double from, Double to) {
        if (from <= to) {
            return true;
        }
        return false;
    }
    
    /**
     * Writes every widget value into the map given to setFilters and returns that same instance,
     * so the caller's map changes even if the return value is ignored. Call checkInput first,
     * because unparseable text throws here. Call showValues first too, because the type loop
     * unboxes filterExceptionType entries that only showValues creates.
     */
    public Map<String, Double> getDataMap(){
        this.filters.put("IntervalStopGroup",getDoubleFromTextField(txtUmbralGroup));
        this.filters.put("IntervalStopGroupUNIT",getDoubleFromCombobox(comboUmbralGroupUnits));
        this.filters.put("IntervalStopFilterFROM",getDoubleFromTextField(txtFromFirstFilter));
        this.filters.put("IntervalStopFilterTO",getDoubleFromTextField(txtToFirstFilter));
        this.filters.put("IntervalStopFilterUNIT",getDoubleFromCombobox(comboFirstFilterUnits));
        this.filters.put("IntervalStopFilter2FROM",getDoubleFromTextField(txtFromSecondFilter));
        this.filters.put("IntervalStopFilter2TO",getDoubleFromTextField(txtToSecondFilter));
        this.filters.put("IntervalStopFilter2UNIT",getDoubleFromCombobox(comboSecondFilterUnits));
        this.filters.put("IntervalStopYellow_FROM",getDoubleFromTextField(txtFromYellowInterval));
        this.filters.put("IntervalStopYellow_TO",getDoubleFromTextField(txtToYellowInterval));
        this.filters.put("IntervalStopYellow_UNIT",getDoubleFromCombobox(comboYellowIntervalUnits));
        this.filters.put("IntervalStopRed_FROM",getDoubleFromTextField(txtFromRedInterval));
        this.filters.put("IntervalStopRed_TO",getDoubleFromTextField(txtToRedInterval));
        this.filters.put("IntervalStopRed_UNIT",getDoubleFromCombobox(comboRedIntervalUnits));
        // The ignore interval stores only its upper bound; the disabled lower field is never
        // saved.
        this.filters.put("IntervalIgnore", getDoubleFromTextField(txtToIgnoreInterval));
        this.filters.put("IntervalIgnore_UNIT", getDoubleFromCombobox(comboIgnoreIntervalUnits));
        
        
        this.filters.put("AdvancedType", getDoubleFromCheckBox(this.chkType));
        this.filters.put("AdvancedMode", getDoubleFromCheckBox(this.chkMode));
        this.filters.put("AdvancedEnableDNC", getDoubleFromCheckBox(this.chkDNCEnabled));
        this.filters.put("AdvancedDNCUserUpdate", getDoubleFromCheckBox(this.chkboxDNCUserUpdate));

        
        // Writes each per-type flag back under its FilterManager exception name, the same key
        // showValues read it from, so the map round-trips. A type with no entry in
        // filterExceptionType makes getDoubleFromBoolean unbox null and throw.
        for(TupleType tt: TupleType.values()){
            String filterName    = FilterManager.getFilterExceptionName(tt);
            Double filterValue   = getDoubleFromBoolean(filterExceptionType.get(tt.getName()));
            this.filters.put(filterName, filterValue);
        }
        return this.filters;
    }

    /**
     * Rounds the stored code to the nearest index: 1.0 selects index 1 (minutes), and 1.4 would
     * also select 1. A code outside 0 to 2 makes setSelectedIndex throw IllegalArgumentException,
     * and null throws on unboxing.
     */
    private void setComboBoxFromDouble(JComboBox combobox, Double value) {
        int index= (int)Math.round(value);
        combobox.setSelectedIndex(index);
    }

    /**
     * Shows Double.toString, so a stored 5 appears as "5.0" and 1.0E7 as "1.0E7". Both forms parse
     * back unchanged in getDoubleFromTextField.
     */
    private void setTextFieldFromDouble(JTextField textField, Double value) {
        textField.setText(value.toString());
    }
    
    /**
     * Double.equals compares exact values, so only 1.0 checks the box; 0.0 or any other number
     * leaves it unchecked.
     */
    private void setCheckFromDouble(JCheckBox check, Double value) {
        check.setSelected(value.equals(TYPE_ACTIVE));
    }

    /**
     * Returns true only for a value equal to 1.0. A null value, for a type whose exception key is
     * missing from the map, throws NullPointerException.
     */
    private Boolean getBooleanFromDouble(Double value) {
        return (value.equals(TYPE_ACTIVE)? true: false);
    }
    
    /**
     * Unboxes the flag, so a null entry throws NullPointerException.
     */
    private Double getDoubleFromBoolean(Boolean value) {
        return (value? TYPE_ACTIVE : TYPE_INACTIVE);
    }
    
    /**
     * Stores the reference as it is, so later getDataMap calls mutate this caller-owned map. Call
     * it before showValues.
     */
    public void setFilters(Map<String, Double> filters) {
        this.filters = filters;
    }

    /**
     * Builds the widget tree top-down with vertical BoxLayouts: an instruction row, then panelData
     * holding the grouping row, the filter grid, the advanced options and the per-type table. The
     * angle-bracketed texts are placeholders that i18N overwrites.
     */
    private void initComponents() {
        
        jPanel26 = new JPanel();
        labelPreferences = new JLabel();
        panelData = new JPanel();
        panelGrouping = new JPanel();
        labelUmbralGroup = new JLabel();
        txtUmbralGroup = new JTextField();
        comboUmbralGroupUnits = new JComboBox();
        panelFiltering = new JPanel();
        jPanel30 = new JPanel();
        labelEmpty1 = new JLabel();
        labelFrom = new JLabel();
        labelTo = new JLabel();
        labelUnit = new JLabel();
        jPanel35 = new JPanel();
        labelIgnoreInterval = new JLabel();
        txtFromIgnoreInterval = new JTextField();
        txtToIgnoreInterval = new JTextField();
        comboIgnoreIntervalUnits = new JComboBox();
        jPanel31 = new JPanel();
        labelFirstFilter = new JLabel();
        txtFromFirstFilter = new JTextField();
        txtToFirstFilter = new JTextField();
        comboFirstFilterUnits = new JComboBox();
        jPanel32 = new JPanel();
        labelSecondFilter = new JLabel();
        txtFromSecondFilter = new JTextField();
        txtToSecondFilter = new JTextField();
        comboSecondFilterUnits = new JComboBox();
        jPanel33 = new JPanel();
        labelYellowInterval = new JLabel();
        txtFromYellowInterval = new JTextField();
        txtToYellowInterval = new JTextField();
        comboYellowIntervalUnits = new JComboBox();
        jPanel34 = new JPanel();
        labelRedInterval = new JLabel();
        txtFromRedInterval = new JTextField();
        txtToRedInterval = new JTextField();
        comboRedIntervalUnits = new JComboBox();
        panelAdvanced = new JPanel();
        panelTiposLeft = new JPanel();
        lblTypesOption = new JLabel();
        panelTiposRight = new JPanel();
        chkType = new JCheckBox();
        chkMode = new JCheckBox();
        panelDNCLeft = new JPanel();
        lblDNCEnabled = new JLabel();
        panelDNCRight = new JPanel();
        chkDNCEnabled = new JCheckBox();
        panelDNCUserUpdateLeft = new JPanel();
        lblDNCUserUpdate = new JLabel();
        panelDNCUserUpdateRight = new JPanel();
        chkboxDNCUserUpdate = new JCheckBox();
        panelFilterTypeException = new JPanel();
        jScrollPane1 = new JScrollPane();
        tableFilterExceptionType = new JTable();

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // A maximum width of 32767 lets the row stretch to any width under BoxLayout, while the
        // height stays capped at 30.
        jPanel26.setMaximumSize(new Dimension(32767, 30));
        jPanel26.setLayout(new FlowLayout(FlowLayout.LEFT));

        labelPreferences.setText("<Instrucciones Filtrado>");
        jPanel26.add(labelPreferences);

        add(jPanel26);

        panelData.setLayout(new BoxLayout(panelData, BoxLayout.Y_AXIS));

        panelGrouping.setBorder(BorderFactory.createTitledBorder("<Agrupacion>"));
        panelGrouping.setMaximumSize(new Dimension(32767, 50));
        panelGrouping.setMinimumSize(new Dimension(500, 50));
        panelGrouping.setPreferredSize(new Dimension(650, 50));
        // The grouping row is a single line of three equal cells: label, threshold field and unit
        // combo.
        panelGrouping.setLayout(new GridLayout(1, 3 , 10, 5));

        labelUmbralGroup.setText("<umbral de agrupacion>");
        labelUmbralGroup.setHorizontalTextPosition(SwingConstants.RIGHT);
        labelUmbralGroup.setMaximumSize(new Dimension(300, 20));
        labelUmbralGroup.setMinimumSize(new Dimension(300, 20));
        labelUmbralGroup.setPreferredSize(new Dimension(300, 20));
        panelGrouping.add(labelUmbralGroup);

        txtUmbralGroup.setMaximumSize(new Dimension(300, 20));
        txtUmbralGroup.setMinimumSize(new Dimension(300, 20));
        txtUmbralGroup.setPreferredSize(new Dimension(300, 20));
        panelGrouping.add(txtUmbralGroup);

        panelGrouping.add(comboUmbralGroupUnits);

        panelData.add(panelGrouping);

        panelFiltering.setBorder(BorderFactory.createTitledBorder("<Filtro>"));
        panelFiltering.setMaximumSize(new Dimension(32767, 180));
        panelFiltering.setMinimumSize(new Dimension(500, 180));
        panelFiltering.setPreferredSize(new Dimension(650, 180));
        // Because rows is non-zero, GridLayout ignores the column count, so the six row panels
        // added below stack as six rows of one column. The first is the header; each of the others
        // is its own 1x4 grid of label, from, to and unit.
        panelFiltering.setLayout(new GridLayout(6, 4, 10, 5));

        // The header row starts with an empty label so that the from, to and unit captions line up
        // above the matching columns.
        jPanel30.setLayout(new GridLayout(1, 4, 5, 0));

        labelEmpty1.setHorizontalTextPosition(SwingConstants.RIGHT);
        jPanel30.add(labelEmpty1);

        labelFrom.setText("<desde>");
        labelFrom.setHorizontalTextPosition(SwingConstants.RIGHT);
        jPanel30.add(labelFrom);

        labelTo.setText("<hasta>");
        labelTo.setHorizontalTextPosition(SwingConstants.RIGHT);
        jPanel30.add(labelTo);

        labelUnit.setText("<unidad>");
        labelUnit.setHorizontalTextPosition(SwingConstants.RIGHT);
        jPanel30.add(labelUnit);

        panelFiltering.add(jPanel30);

        jPanel35.setLayout(new GridLayout(1, 4, 5, 0));

        labelIgnoreInterval.setText("<intervalo Ignorar>");
        labelIgnoreInterval.setHorizontalTextPosition(SwingConstants.RIGHT);
        jPanel35.add(labelIgnoreInterval);
        // The lower bound of the ignore interval is not editable; showValues always puts 0.0 here
        // and getDataMap never reads it.
        txtFromIgnoreInterval.setEnabled(false);
        txtFromIgnoreInterval.setMaximumSize(new Dimension(120, 20));
        txtFromIgnoreInterval.setMinimumSize(new Dimension(120, 20));
        txtFromIgnoreInterval.setPreferredSize(new Dimension(120, 20));
        jPanel35.add(txtFromIgnoreInterval);

        txtToIgnoreInterval.setMaximumSize(new Dimension(120, 20));
        txtToIgnoreInterval.setMinimumSize(new Dimension(120, 20));
        txtToIgnoreInterval.setPreferredSize(new Dimension(120, 20));
        jPanel35.add(txtToIgnoreInterval);
        
        jPanel35.add(comboIgnoreIntervalUnits);

        panelFiltering.add(jPanel35);

        jPanel31.setLayout(new GridLayout(1, 4, 5, 0));

        labelFirstFilter.setText("<intervalo filtro>");
        labelFirstFilter.setHorizontalTextPosition(SwingConstants.RIGHT);
        jPanel31.add(labelFirstFilter);
        // Users cannot edit the first filter's lower bound. It still takes part in checkInput's
        // range and interval checks, and getDataMap saves it, so its value comes only from
        // showValues.
        txtFromFirstFilter.setEnabled(false);
        txtFromFirstFilter.setMaximumSize(new Dimension(120, 20));
        txtFromFirstFilter.setMinimumSize(new Dimension(120, 20));
        txtFromFirstFilter.setPreferredSize(new Dimension(120, 20));
        jPanel31.add(txtFromFirstFilter);

        txtToFirstFilter.setMaximumSize(new Dimension(120, 20));
        txtToFirstFilter.setMinimumSize(new Dimension(120, 20));
        txtToFirstFilter.setPreferredSize(new Dimension(120, 20));
        jPanel31.add(txtToFirstFilter);

        jPanel31.add(comboFirstFilterUnits);

        panelFiltering.add(jPanel31);

        jPanel32.setLayout(new GridLayout(1, 4, 5, 0));

        labelSecondFilter.setText("<intervalo filtro>");
        labelSecondFilter.setHorizontalTextPosition(SwingConstants.RIGHT);
        jPanel32.add(labelSecondFilter);
        // Users cannot edit the second filter's lower bound either; like the first filter's, it is
        // loaded by showValues and checked and saved with the rest.
        txtFromSecondFilter.setEnabled(false);
        txtFromSecondFilter.setMaximumSize(new Dimension(120, 20));
        txtFromSecondFilter.setMinimumSize(new Dimension(120, 20));
        txtFromSecondFilter.setPreferredSize(new Dimension(120, 20));
        jPanel32.add(txtFromSecondFilter);

        txtToSecondFilter.setMaximumSize(new Dimension(120, 20));
        txtToSecondFilter.setMinimumSize(new Dimension(120, 20));
        txtToSecondFilter.setPreferredSize(new Dimension(120, 20));
        jPanel32.add(txtToSecondFilter);

        comboSecondFilterUnits.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comboSecondFilterUnitsActionPerformed(evt);
            }
        });
        jPanel32.add(comboSecondFilterUnits);

        panelFiltering.add(jPanel32);

        jPanel33.setLayout(new GridLayout(1, 4, 5, 0));

        labelYellowInterval.setText("<intervalo amarillo>");
        labelYellowInterval.setHorizontalTextPosition(SwingConstants.RIGHT);
        jPanel33.add(labelYellowInterval);

        // Unlike the three rows above, the yellow and red rows leave both bounds editable.
        txtFromYellowInterval.setMaximumSize(new Dimension(120, 20));
        txtFromYellowInterval.setMinimumSize(new Dimension(120, 20));
        txtFromYellowInterval.setPreferredSize(new Dimension(120, 20));
        jPanel33.add(txtFromYellowInterval);
        txtToYellowInterval.setMaximumSize(new Dimension(120, 20));
        txtToYellowInterval.setMinimumSize(new Dimension(120, 20));
        txtToYellowInterval.setPreferredSize(new Dimension(120, 20));
        jPanel33.add(txtToYellowInterval);

        jPanel33.add(comboYellowIntervalUnits);

        panelFiltering.add(jPanel33);

        jPanel34.setLayout(new GridLayout(1, 4, 5, 0));

        labelRedInterval.setText("<intervalo rojo>");
        labelRedInterval.setHorizontalTextPosition(SwingConstants.RIGHT);
        jPanel34.add(labelRedInterval);

        txtFromRedInterval.setMaximumSize(new Dimension(120, 20));
        txtFromRedInterval.setMinimumSize(new Dimension(120, 20));
        txtFromRedInterval.setPreferredSize(new Dimension(120, 20));
        jPanel34.add(txtFromRedInterval);
        txtToRedInterval.setMaximumSize(new Dimension(120, 20));
        txtToRedInterval.setMinimumSize(new Dimension(120, 20));
        txtToRedInterval.setPreferredSize(new Dimension(120, 20));
        jPanel34.add(txtToRedInterval);

        jPanel34.add(comboRedIntervalUnits);

        panelFiltering.add(jPanel34);

        panelData.add(panelFiltering);

        panelAdvanced.setMaximumSize(new Dimension(32767, 120));
        panelAdvanced.setMinimumSize(new Dimension(286, 72));
        panelAdvanced.setPreferredSize(new Dimension(286, 120));
        // Zero rows with two columns lays the advanced options out as label and check-box pairs,
        // one pair per row, adding rows as pairs are added: type/mode, DNC and DNC user update.
        panelAdvanced.setLayout(new GridLayout(0, 2));

        panelTiposLeft.setMaximumSize(new Dimension(32767, 36));
        panelTiposLeft.setPreferredSize(new Dimension(97, 36));
        panelTiposLeft.setLayout(new FlowLayout(FlowLayout.LEFT));

        lblTypesOption.setText("<Filtro por Tipos>");
        panelTiposLeft.add(lblTypesOption);

        panelAdvanced.add(panelTiposLeft);

        panelTiposRight.setMaximumSize(new Dimension(32767, 36));
        panelTiposRight.setPreferredSize(new Dimension(143, 36));
        panelTiposRight.setLayout(new FlowLayout(FlowLayout.RIGHT));

        chkType.setText("<Tipo>");
        // Clicking the type box re-runs checkStatus, which enables or clears and disables the mode
        // box.
        chkType.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkTypeActionPerformed(evt);
            }
        });
        panelTiposRight.add(chkType);

        chkMode.setText("<Modo>");
        panelTiposRight.add(chkMode);

        panelAdvanced.add(panelTiposRight);

        panelDNCLeft.setMaximumSize(new Dimension(32767, 36));
        panelDNCLeft.setPreferredSize(new Dimension(100, 36));
        panelDNCLeft.setLayout(new FlowLayout(FlowLayout.LEFT));

        lblDNCEnabled.setText("<Habilitar DNC>");
        panelDNCLeft.add(lblDNCEnabled);

        panelAdvanced.add(panelDNCLeft);

        panelDNCRight.setMaximumSize(new Dimension(32767, 36));
        panelDNCRight.setPreferredSize(new Dimension(100, 36));
        panelDNCRight.setLayout(new FlowLayout(FlowLayout.RIGHT));

        chkDNCEnabled.setText("<DNC>");
        panelDNCRight.add(chkDNCEnabled);

        panelAdvanced.add(panelDNCRight);

        panelDNCUserUpdateLeft.setLayout(new FlowLayout(FlowLayout.LEFT));

        lblDNCUserUpdate.setText("<DNCActualizarUsuario>");
        panelDNCUserUpdateLeft.add(lblDNCUserUpdate);

        panelAdvanced.add(panelDNCUserUpdateLeft);

        panelDNCUserUpdateRight.setLayout(new FlowLayout(FlowLayout.RIGHT));

        chkboxDNCUserUpdate.setText("<DNCUserUpdate>");
        panelDNCUserUpdateRight.add(chkboxDNCUserUpdate);

        panelAdvanced.add(panelDNCUserUpdateRight);

        panelData.add(panelAdvanced);

        panelFilterTypeException.setMaximumSize(new Dimension(32767, 90));
        panelFilterTypeException.setLayout(new BoxLayout(panelFilterTypeException, BoxLayout.LINE_AXIS));

        jScrollPane1.setMaximumSize(new Dimension(32767, 200));

        // A placeholder four-by-four model that showValues replaces with a
        // FilterExceptionTypeTableModel over filterExceptionType.
        tableFilterExceptionType.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane1.setViewportView(tableFilterExceptionType);

        panelFilterTypeException.add(jScrollPane1);

        panelData.add(panelFilterTypeException);

        add(panelData);

    }

    private void comboSecondFilterUnitsActionPerformed(ActionEvent evt) {
    }

    /**
     * Keeps the mode box in step with the type box whenever the user toggles type.
     */
    private void chkTypeActionPerformed(ActionEvent evt) {
        checkStatus();
    }
   

}
