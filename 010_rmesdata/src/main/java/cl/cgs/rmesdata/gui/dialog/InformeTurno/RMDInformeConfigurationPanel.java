package cl.cgs.rmesdata.gui.dialog.InformeTurno;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.ide.treeTableRefactor.model.TTSsModel;
import cl.cgs.rmes.ide.treeTableRefactor.swing.TTObject;
import cl.cgs.rmes.ide.treeTableRefactor.swing.TTPanel;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.SpringUtilities;
import cl.cgs.rmesdata.load.pdf.report.SaveVisitor;
import cl.cgs.rmesdata.load.pdf.report.ShowTreeVisitor;
import cl.cgs.rmesdata.transform.core.data.novelty.RMDNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.RMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.RMDStop;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.report.RMDReportConfiguration;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SpringLayout;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel de configuración de informe de turno (Reporte)
 */
public class RMDInformeConfigurationPanel extends javax.swing.JPanel {

    private final boolean edit;
    private RMDReportConfiguration configuration;
    private List<RMDReportConfiguration> configurations;
    // Arbol del modelo donde se carga la información
    private Subsystem root;
    private Map<TupleType, JCheckBox> ttMap = new HashMap<>();
    private Map<String, JCheckBox> columnsStopMap = new HashMap<>();
    private Map<String, JCheckBox> columnsPerformanceMap = new HashMap<>();
    private Map<String, JCheckBox> columnsNoveltyMap = new HashMap<>();
    private DefaultListModel listModel;
    // Panel que contiene el arbol donde se buscara el equipo especifico que debe retornar el informe
    private TTSsModel treeModel;
    private TTObject treeTable;
    private TTPanel ttPanel;
    private JSpinner minStopSpinner;
    private JSpinner maxStopSpinner;
    private JCheckBox noConfiguradoCheck;
    private JSpinner minPerformanceSpinner;
    private JSpinner maxPerformanceSpinner;
    private String oldName;

    /**
     * Este panel aparece cuando se desea crear o editar un informe de turno.
     * @param configuration : informe de turno que se está editando
     * @param edit : true; en caso de editar o crear un informe de turno. No cambia desde aquí, solo se envía
     * @param root : modelo que se está editando (usado en la creación del arbol)
     * @param map  : no se usa en este panel
     */
    public RMDInformeConfigurationPanel(RMDReportConfiguration configuration, boolean edit, Subsystem root, Map<String, Subsystem> map) {
        initComponents();
        this.root = root;
        this.oldName = configuration.getName();
        this.configuration = configuration;
        this.edit = edit;
        init();
        initTree();
        initConfigurations();
        i18n();
    }

    private void i18n() {
        legalButton.setText(Keys.get("Legal"));
        letterButton.setText(Keys.get("Carta"));
        verticalButton.setText(Keys.get("Vertical"));
        horizontalButton.setText(Keys.get("Horizontal"));
        btnTemplateSave.setText(Keys.get("Guardar"));
        btnTemplateAdd.setText(Keys.get("+"));
        btnTemplateRemove.setText(Keys.get("-"));
    }

    private void init() {
        // Existen o no pestañas para configurar cada elemento del reporte
        if (!PerformancePropertiesManager.hasPerformance()) {
            tabs.remove(performanceTab);
        }
        if (!NoveltyPropertiesManager.hasNovelty()) {
            tabs.remove(noveltyTab);
        }
        // Gerente de diseño para distribuir los componentes
        durationPanel.setLayout(new SpringLayout());
        durationPerformancePanel.setLayout(new SpringLayout());
        durationNoveltyPanel.setLayout(new SpringLayout());
        // Nombre del informe de turno 
        nameField.setText(configuration.getName());
        durationPanel.add(new JLabel(Keys.get("Duracion_minima_(Hrs.)")));
        minStopSpinner = new JSpinner(new SpinnerNumberModel(configuration.getMinDuration(), 0.0, 1000.0, 1.0));
        durationPanel.add(minStopSpinner);
        durationPanel.add(new JLabel(Keys.get("Duracion_maxima_(Hrs.)")));
        maxStopSpinner = new JSpinner(new SpinnerNumberModel(configuration.getMaxDuration(), 0.0, 1000.0, 1.0));
        durationPanel.add(maxStopSpinner);
        // Hace el layout simple, con solo un GridLayout
        SpringUtilities.makeCompactGrid(durationPanel, 2, 2, 6, 6, 6, 6);

        durationPerformancePanel.add(new JLabel(Keys.get("Duracion_minima_(Hrs.)")));
        minPerformanceSpinner = new JSpinner(new SpinnerNumberModel(configuration.getMinPerformanceDuration(), 0.0, 1000.0, 1.0));
        durationPerformancePanel.add(minPerformanceSpinner);
        durationPerformancePanel.add(new JLabel(Keys.get("Duracion_maxima_(Hrs.)")));
        maxPerformanceSpinner = new JSpinner(new SpinnerNumberModel(configuration.getMaxPerformanceDuration(), 0.0, 1000.0, 1.0));
        durationPerformancePanel.add(maxPerformanceSpinner);;
        // Hace el layout simple, con solo un GridLayout
        SpringUtilities.makeCompactGrid(durationPerformancePanel, 2, 2, 6, 6, 6, 6);

        // Configuración horizontal o vertical para la hoja del reporte
        ButtonGroup direccionGroup = new ButtonGroup();
        direccionGroup.add(horizontalButton);
        direccionGroup.add(verticalButton);

        // Tipo de papel del reporte
        ButtonGroup sizeGroup = new ButtonGroup();
        sizeGroup.add(letterButton);
        sizeGroup.add(legalButton);

        // Elementos no configurados
        noConfiguradoCheck = new JCheckBox(Keys.NO_CONFIGURADO, configuration.isTupleTypeIncluded(null,this));
        FlowLayout lay = new FlowLayout(FlowLayout.LEFT);
        JPanel panel = new JPanel(lay);
        panel.add(noConfiguradoCheck);
        typePanel.add(panel);
    }

    /**
     * Anexa las informaciones (configuraciones anteriores) al programa:
     * defaultListModel, configuraciones, template (plantilla que selecciona al especificar el informe)
     */

    private void initConfigurations() {
        Collection<RMDReportConfiguration> confs
                = RMDDataManager.getInstance().getData().getReportsConfigurations();

        setConfigurations(confs);
        templateList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    int index = templateList.getSelectedIndex();
                    if (index >= 0) {
                        loadConfiguration((RMDReportConfiguration) listModel.get(index));
                    }
                }
            }
        });
    }

    /**
     * Carga las configuraciones del template
     *
     * @param conf : configuración que se está editando
     */
    private void loadConfiguration(RMDReportConfiguration conf) {
        this.configuration = conf;
        nameField.setText(configuration.getName());
        // Cuál tipo de papel del reporte
        letterButton.setSelected(configuration.isLetter());
        legalButton.setSelected(!configuration.isLetter());
        // Si el tipo de papel es vertical o horizontal
        verticalButton.setSelected(configuration.isVertical());
        horizontalButton.setSelected(!configuration.isVertical());
        
        // Se setea el valor minimo y maximo de las paradas
        minStopSpinner.setValue(configuration.getMinDuration());
        maxStopSpinner.setValue(configuration.getMaxDuration());
        // Se setea el valor minimo y maximo del rendimiento

        minPerformanceSpinner.setValue(configuration.getMinPerformanceDuration());
        maxPerformanceSpinner.setValue(configuration.getMaxPerformanceDuration());

        // Se hacen visibles los menus desplegables y las columnas para los elementos principales del informe
        ttMap.clear();
        typePanel.removeAll();
        Dimension max = new Dimension(2000, 25);
        // Se añade cada tipo de tuplas
        for (TupleType tt : TupleType.values()) {
            JCheckBox check = new JCheckBox(tt.getFullName());
            check.setSelected(configuration.isTupleTypeIncluded(tt, null));
            FlowLayout lay = new FlowLayout(FlowLayout.LEFT);
            JPanel panel = new JPanel(lay);
            panel.setMaximumSize(max);
            panel.add(check);
            // Verifica que el tipo de tupla sea valida (puesto previamente en el map)
            boolean allowed = RMDDataManager.getInstance().getData().getMapTupleType().get(tt.name());
            if (allowed) {
                // Añade un check con el nombre completo del tipo de tupla
                typePanel.add(panel);
                ttMap.put(tt, check);
            }
        }
        columnsStopMap.clear();
        columnsPanel.removeAll();
        // Se añade el panel con las columnas disponibles en las detenciones
        for (int i = 0; i < RMDStop.NUMBER_OF_FIELDS_VISIBLE; i++) {
            // Por cada columna disponible de las detenciones
            String key = RMDStop.getKeyFromIndex(i);
            JCheckBox check = new JCheckBox(key);
            if (i == 0) {
                continue;
            } else {
                check.setSelected(i != 0);
            }
            JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            panel.setMaximumSize(max);
            panel.add(check);
            // Marca la columna según si está incluida en la configuración
            check.setSelected(configuration.isColumnsStopIncluded(RMDStop.getKeyFromIndex(i)));
            columnsStopMap.put(RMDStop.getKeyFromIndex(i), check);
            columnsPanel.add(panel);
            // Añade las columnas que se desean para el informe (1 o más)
        }
        columnsPerformanceMap.clear();
        columnsPanelPerf.removeAll();
        // Se añade el panel con las columnas necesarias del rendimiento
        for (int i = 1; i < RMDPerformance.NUMBER_OF_FIELDS_VISIBLE; i++) {
            // Por cada campo de la Base de Datos de Perdidas por Rendimiento (disponible)
            String key = RMDPerformance.getKeyFromIndex(i);
            JCheckBox check = new JCheckBox(key, configuration.isColumnsPerformanceIncluded(RMDPerformance.getKeyFromIndex(i)));
            JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            panel.setMaximumSize(max);
            panel.add(check);
            // Así se análizan las columnas que se deseen para el rendimiento
            columnsPerformanceMap.put(RMDPerformance.getKeyFromIndex(i), check);
            // Se anexan las columnas al Panel del Rendimiento
            columnsPanelPerf.add(panel);

        }
        columnsNoveltyMap.clear();
        columnsPanelNovelty.removeAll();
        // Se añade el panel que hay que retornar acerca de las novedades
        for (int i = 1; i < RMDNovelty.NUMBER_OF_FIELDS_VISIBLE; i++) {
            // Por cada campo acerca de las novedades (columnas)
            String key = RMDNovelty.getKeyFromIndex(i);
            JCheckBox check = new JCheckBox(key, configuration.isColumnsNoveltyIncluded(RMDNovelty.getKeyFromIndex(i)));
            JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            panel.setMaximumSize(max);
            panel.add(check);
            // Se añade en el panel correspondiente en el mapeo de las novedades en el reporte final y se anexan

            columnsNoveltyMap.put(RMDNovelty.getKeyFromIndex(i), check);
            columnsPanelNovelty.add(panel);
        }
        // Orientación del documento PDF
        verticalButton.setSelected(configuration.isVertical());
        horizontalButton.setSelected(!configuration.isVertical());
        // Tipo de papel del informe
        letterButton.setSelected(configuration.isLetter());
        legalButton.setSelected(!configuration.isLetter());
        // Se añade si la tupla faltante es relevante
        noConfiguradoCheck = new JCheckBox(Keys.NO_CONFIGURADO, configuration.isTupleTypeIncluded(null,this));
        JPanel noConfPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        noConfPanel.add(noConfiguradoCheck);
        typePanel.add(noConfPanel);
        // Se actualiza el árbol con la configuración cargada
        root.preOrden(new ShowTreeVisitor(treeModel, configuration));
        treeModel.fireTableDataChanged();
        updateUI();
    }
    
    /**
     * Usado principalmente para indicar las configuraciones guardadas de antes
     * en el template (plantilla)
     * @param confs : collection con las configuraciones de informes guardadas
     */
    public void setConfigurations(Collection<RMDReportConfiguration> confs) {
        // Todas las configuraciones template del modelo actual se almacenan en un una colección con cada
        // configuración de reporte posible. NOTA: Estos no pierden el valor default, ni tampoco los cambios realizados en el template
        // al ingresar a esta pestaña. Esos cambios se verán reflejados si y solo si se apreta el botón "Guardar" del informe
        this.configurations = new ArrayList<>();
        if (confs.isEmpty()) {
            configurations.add(this.configuration);
        } else {
            for (RMDReportConfiguration conf : confs) {
                configurations.add(conf);
            }
        }
        // Se carga el modelo de lista con los templates (plantilla) disponibles
        listModel = new DefaultListModel();
        // Configuraciones se recorren agregándose al elemento listas de los JLists
        for (RMDReportConfiguration conf : configurations) {
            listModel.addElement(conf);
        }
        templateList.setModel(listModel);
        templateList.setSelectedIndex(0);
        // Se carga la primera configuración de la lista
        loadConfiguration((RMDReportConfiguration) listModel.get(0));
        templateList.updateUI();
    }

    /**
     * Construye el árbol de equipos y lo añade a su panel.
     */
    private void initTree() {
        treeModel = new TTSsModel(root);
        treeTable = new TTObject(treeModel, true);
        ttPanel = new TTPanel(this, treeTable);
        ttPanel.setAdjustModeVisible(false);
        // Se muestra en el árbol la configuración actual
        root.preOrden(new ShowTreeVisitor(treeModel, configuration));
        treeModel.fireTableDataChanged();
        treePanel.add(ttPanel);
    }

    /**
     * Al presionar el botón "Guardar" de los informes de turno, se realiza lo necesario
     * para editar el informe correspondiente. (Sólo permite guardar los cambios si la información
     * es correcta)
     */
    public void save() {
        try {
            updateConfig();
            // Guarda todas las configuraciones realizadas al reporte
            RMDDataManager.getInstance().getData().setReportsConfiguration(configurations);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), Keys.Error,
                    JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Actualiza la configuración y verifica la consistencia de toda la operación.
     * @throws Exception si algún dato ingresado no es válido
     */
    public void updateConfig() throws Exception {
        // Orientación vertical
        boolean vertical = verticalButton.isSelected();
        // Hoja del reporte resultante
        boolean letter = letterButton.isSelected();
        // Mínimo y máxmo para las detenciones
        double max = (double) maxStopSpinner.getValue();
        double min = (double) minStopSpinner.getValue();
        // Mínimo y máxmo para el rendimiento
        double maxPerformance = (double) maxPerformanceSpinner.getValue();
        double minPerformance = (double) minPerformanceSpinner.getValue();

        // Se almacenará esta versión modificada del informe, se extraen todas las posibles configuraciones
        RMDPersistent data = RMDDataManager.getInstance().getData();

        // Se verifica que las configuraciones sean válidas
        boolean exists = data.configurationExists(nameField.getText());
        boolean original = nameField.getText().equals(configuration.getName());
        boolean nameAllowed = !exists || (original && edit);

        // Verificaciones de consistencia y parametrizaciones adecuadas.
        if (!inputMinMaxCheck()
                || treeTable.getSelectedNodesChecked().size() <= 0
                || nameField.getText().isEmpty()
                || !nameAllowed) {

            if (min >= max || minPerformance >= maxPerformance) {
                throw new Exception(Keys.get("Maximo_debe_ser_mayor_que_minimo"));
            } else if (nameField.getText().isEmpty()) {
                throw new Exception(Keys.get("Nombre_no_debe_ser_vacio"));
            } else if (!nameAllowed) {
                throw new Exception(Keys.get("Ya_existe_configuracion_con_ese_nombre"));
            } else {
                throw new Exception(Keys.Debe_seleccionar_un_equipo);
            }
        }
        else{
        if (!anySelected(ttMap) && !noConfiguradoCheck.isSelected()) {
            throw new Exception(Keys.get("Debe_seleccionar_un_tipo_de_detencion"));
        }
        if (!anySelected(columnsStopMap) || !anySelected(columnsPerformanceMap) || !anySelected(columnsNoveltyMap)) {
            throw new Exception(Keys.get("Debe_seleccionar_una_columna"));
        }
        // Se cambia el tipo de papel y la orientación
        this.configuration.setLetter(letter);
        configuration.setVertical(vertical);
        // Se cambia el máximo
        configuration.setMaxDuration(max);
        // Se cambia el mínimo
        configuration.setMinDuration(min);
        // Se setea la nueva configuración del máximo para el rendimiento
        configuration.setMaxPerfomanceDuration(maxPerformance);
        // Se setea la nueva configuración del mínimo para el rendimiento
        configuration.setMinPerformanceDuration(minPerformance);
        // Se cambia el nombre del reporte
        configuration.setName(nameField.getText());

        boolean validTT = false;
        // Avanza por cada menú donde se selección el nombre de las tuplas para este equipo
        for (TupleType tt : ttMap.keySet()) {
            // Verifica que cada MAP con la opción de TUPLAS contenga su configuración
            boolean included = ttMap.get(tt).isSelected();
            // Analiza cada nombre (con nombre completo, más representativo) y su correspondencia con la tupla
            configuration.includeTupleType(tt, included);
            // El reporte se muestra solo si existen tuplas de algún tipo
            validTT = validTT || included;
        }
        validTT = validTT || noConfiguradoCheck.isSelected();
        // Verifica que las tuplas faltantes/faltantes sean representadas
        configuration.includeTupleType(noConfiguradoCheck.getText(), noConfiguradoCheck.isSelected());
        if (!validTT) {
            // En caso de eliminarse todas las posibles tuplas, el reporte no puede mostrarse, no tiene utilidad
            throw new Exception(Keys.get("Debe_seleccionar_un_tipo_de_detencion"));
        }

        // Se consideran las columnas de las detenciones
        boolean validColumns = false;
        // Avanza por cada columna en la que se retorna la información del equipo
        for (String key : columnsStopMap.keySet()) {
            // Verifica que cada MAP con la opción de COLUMNA deba tener una configuración correspondiente
            boolean included = columnsStopMap.get(key).isSelected();
            configuration.includeColumnStop(key, included);
            validColumns = validColumns || included;
        }
        if (!validColumns) {
            // Se considera que debe existir al menos una columna a retornar
            throw new Exception(Keys.get("Debe_seleccionar_una_columna"));
        }

        // Se en considerá el escenario para el rendimiento
        boolean validPerformance = false;
        // Avanza por cada columna en la que se retorna la información del equipo de rendimiento
        for (String key : columnsPerformanceMap.keySet()) {
            // Verifica que cada MAP con la opción de COLUMNA deba tener una configuración correspondiente
            boolean included = columnsPerformanceMap.get(key).isSelected();
            configuration.includeColumnPerformance(key, included);
            validPerformance = validPerformance || included;
        }
        if (!validPerformance) {
            // Se considera que debe existir al menos una columna a retornar
            throw new Exception(Keys.get("Debe_seleccionar_una_columna"));
        }

        boolean validNovelty = false;
        // Se avanza por cada columna en la que se retorna la información de las novedades
        for (String key : columnsNoveltyMap.keySet()) {
            // Verifica que cada MAP con la opción de COLUMNA deba tener una configuración correspondiente
            boolean included = columnsNoveltyMap.get(key).isSelected();
            configuration.includeColumnNovelty(key, included);
            validNovelty = validNovelty || included;
        }
        if (!validNovelty) {
            // Se considera que debe existir al menos una columna a retornar
            throw new Exception(Keys.get("Debe_seleccionar_una_columna"));
        }
        
        configuration.setVertical(verticalButton.isSelected());
        configuration.setLetter(letterButton.isSelected());
        root.preOrden(new SaveVisitor(treeModel, configuration));
        }

    }

    private boolean anySelected(Map<?, JCheckBox> checks) {
        for (JCheckBox check : checks.values()) {
            if (check.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Revisa que el mínimo y máximo o sea correcto (que el mínimo sea menor al máximo)
     * @return true si ambos rangos son válidos
     */
    private boolean inputMinMaxCheck() {
        double max = (double) maxStopSpinner.getValue();
        double min = (double) minStopSpinner.getValue();
        // Máximo y mínimo del rendimiento
        double maxPerformance = (double) maxPerformanceSpinner.getValue();
        double minPerformance = (double) minPerformanceSpinner.getValue();

        return max > min && maxPerformance > minPerformance;
    }

    /**
     * Verifica que el nombre no esté usado por otro template de la lista
     * @param name : nombre a verificar
     * @return true si el nombre está libre
     */
    private boolean checkTemplateName(String name) {
        for (int i = 0; i < listModel.size(); i++) {
            RMDReportConfiguration conf = (RMDReportConfiguration) listModel.get(i);
            if (name.equals(conf.getName())) {
                return false;
            }
        }
        return true;
    }

    public RMDReportConfiguration getConfiguration() {
        return configuration;
    }

    public void hideTreePanel() {
        treePanel.setVisible(false);
    }

    public Map<TupleType, JCheckBox> getTtMap() {
        return ttMap;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        ConfigurationsPanel = new JPanel();
        jPanel1 = new JPanel();
        jScrollPane2 = new JScrollPane();
        templateList = new JList<>();
        jPanel2 = new JPanel();
        btnTemplateAdd = new JButton();
        btnTemplateRemove = new JButton();
        btnTemplateSave = new JButton();
        jPanel4 = new JPanel();
        filler1 = new Box.Filler(new Dimension(10, 0), new Dimension(10, 0), new Dimension(10, 32767));
        jPanel3 = new JPanel();
        jSplitPane1 = new JSplitPane();
        treePanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        mainPanel = new JPanel();
        filePanel = new JPanel();
        namePanel = new JPanel();
        nameField = new JTextField();
        sizePanel = new JPanel();
        letterButton = new JRadioButton();
        legalButton = new JRadioButton();
        orientationPanel = new JPanel();
        verticalButton = new JRadioButton();
        horizontalButton = new JRadioButton();
        tabs = new JTabbedPane();
        stopTab = new JPanel();
        checksPanel = new JPanel();
        typePanel = new JPanel();
        columnsPanel = new JPanel();
        durationPanel = new JPanel();
        performanceTab = new JPanel();
        durationPerformancePanel = new JPanel();
        checkPerformancePanel = new JPanel();
        columnsPanelPerf = new JPanel();
        noveltyTab = new JPanel();
        checksNoveltyPanel = new JPanel();
        columnsPanelNovelty = new JPanel();
        durationNoveltyPanel = new JPanel();

        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

        ConfigurationsPanel.setLayout(new BoxLayout(ConfigurationsPanel, BoxLayout.PAGE_AXIS));

        jPanel1.setPreferredSize(new Dimension(35, 80));
        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.LINE_AXIS));

        jScrollPane2.setPreferredSize(new Dimension(35, 80));

        templateList.setModel(new AbstractListModel<String>() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public String getElementAt(int i) { return strings[i]; }
        });
        templateList.setPreferredSize(new Dimension(33, 50));
        jScrollPane2.setViewportView(templateList);

        jPanel1.add(jScrollPane2);

        ConfigurationsPanel.add(jPanel1);

        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.LINE_AXIS));

        btnTemplateAdd.setText("<+>");
        btnTemplateAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnTemplateAddActionPerformed(evt);
            }
        });
        jPanel2.add(btnTemplateAdd);

        btnTemplateRemove.setText("<->");
        btnTemplateRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnTemplateRemoveActionPerformed(evt);
            }
        });
        jPanel2.add(btnTemplateRemove);

        btnTemplateSave.setText("<Guardar>");
        btnTemplateSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnTemplateSaveActionPerformed(evt);
            }
        });
        jPanel2.add(btnTemplateSave);

        ConfigurationsPanel.add(jPanel2);

        add(ConfigurationsPanel);

        jPanel4.setLayout(new BoxLayout(jPanel4, BoxLayout.LINE_AXIS));
        jPanel4.add(filler1);

        add(jPanel4);

        jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.PAGE_AXIS));

        jSplitPane1.setResizeWeight(0.4);

        treePanel.setLayout(new BorderLayout());
        jSplitPane1.setLeftComponent(treePanel);

        mainPanel.setPreferredSize(new Dimension(800, 725));
        mainPanel.setLayout(new BorderLayout());

        filePanel.setLayout(new GridLayout(1, 3));

        namePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Keys.get("Nombre_Reporte")));
        namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.LINE_AXIS));

        nameField.setText("jTextField1");
        nameField.setMaximumSize(new Dimension(250, 20));
        nameField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nameFieldActionPerformed(evt);
            }
        });
        namePanel.add(nameField);

        filePanel.add(namePanel);

        sizePanel.setBorder(BorderFactory.createTitledBorder(Keys.get("Tamano_pagina")));
        sizePanel.setLayout(new BoxLayout(sizePanel, BoxLayout.PAGE_AXIS));

        letterButton.setText("jRadioButton1");
        sizePanel.add(letterButton);

        legalButton.setText("jRadioButton1");
        sizePanel.add(legalButton);

        filePanel.add(sizePanel);

        orientationPanel.setBorder(BorderFactory.createTitledBorder(Keys.get("Orientacion_pagina")));
        orientationPanel.setLayout(new BoxLayout(orientationPanel, BoxLayout.PAGE_AXIS));

        verticalButton.setText("jRadioButton1");
        orientationPanel.add(verticalButton);

        horizontalButton.setText("jRadioButton1");
        orientationPanel.add(horizontalButton);

        filePanel.add(orientationPanel);

        mainPanel.add(filePanel, BorderLayout.NORTH);

        stopTab.setPreferredSize(new Dimension(800, 123));
        stopTab.setLayout(new BorderLayout());

        checksPanel.setLayout(new GridLayout(1, 0));

        typePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Keys.get("Tipos_de_Detencion")));
        typePanel.setLayout(new BoxLayout(typePanel, BoxLayout.PAGE_AXIS));
        checksPanel.add(typePanel);

        columnsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Keys.get("Columnas")));
        columnsPanel.setToolTipText(Keys.get("Columnas"));
        columnsPanel.setLayout(new BoxLayout(columnsPanel, BoxLayout.PAGE_AXIS));
        checksPanel.add(columnsPanel);

        stopTab.add(checksPanel, BorderLayout.CENTER);

        GroupLayout durationPanelLayout = new GroupLayout(durationPanel);
        durationPanel.setLayout(durationPanelLayout);
        durationPanelLayout.setHorizontalGroup(
            durationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 2823, Short.MAX_VALUE)
        );
        durationPanelLayout.setVerticalGroup(
            durationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        stopTab.add(durationPanel, BorderLayout.PAGE_START);

        tabs.addTab(Utilities.getString("Detenciones"), stopTab);

        performanceTab.setPreferredSize(new Dimension(800, 123));
        performanceTab.setLayout(new BorderLayout());

        GroupLayout durationPerformancePanelLayout = new GroupLayout(durationPerformancePanel);
        durationPerformancePanel.setLayout(durationPerformancePanelLayout);
        durationPerformancePanelLayout.setHorizontalGroup(
            durationPerformancePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 2823, Short.MAX_VALUE)
        );
        durationPerformancePanelLayout.setVerticalGroup(
            durationPerformancePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        performanceTab.add(durationPerformancePanel, BorderLayout.PAGE_START);

        checkPerformancePanel.setLayout(new BorderLayout());

        columnsPanelPerf.setBorder(BorderFactory.createTitledBorder(Keys.get("Columnas")));
        columnsPanelPerf.setLayout(new BoxLayout(columnsPanelPerf, BoxLayout.PAGE_AXIS));
        checkPerformancePanel.add(columnsPanelPerf, BorderLayout.WEST);

        performanceTab.add(checkPerformancePanel, BorderLayout.CENTER);

        tabs.addTab(Utilities.getString("Perdidas_por_Rendimiento"), performanceTab);

        noveltyTab.setPreferredSize(new Dimension(800, 123));
        noveltyTab.setLayout(new BorderLayout());

        checksNoveltyPanel.setLayout(new GridLayout(1, 0));

        columnsPanelNovelty.setBorder(javax.swing.BorderFactory.createTitledBorder(Keys.get("Columnas")));
        columnsPanelNovelty.setToolTipText(Keys.get("Columnas"));
        columnsPanelNovelty.setLayout(new BoxLayout(columnsPanelNovelty, BoxLayout.PAGE_AXIS));
        checksNoveltyPanel.add(columnsPanelNovelty);

        noveltyTab.add(checksNoveltyPanel, BorderLayout.CENTER);

        GroupLayout durationNoveltyPanelLayout = new GroupLayout(durationNoveltyPanel);
        durationNoveltyPanel.setLayout(durationNoveltyPanelLayout);
        durationNoveltyPanelLayout.setHorizontalGroup(
            durationNoveltyPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 2823, Short.MAX_VALUE)
        );
        durationNoveltyPanelLayout.setVerticalGroup(
            durationNoveltyPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        noveltyTab.add(durationNoveltyPanel, BorderLayout.PAGE_START);

        tabs.addTab(Utilities.getString("Novedades"), noveltyTab);

        mainPanel.add(tabs, BorderLayout.CENTER);

        jScrollPane1.setViewportView(mainPanel);

        jSplitPane1.setRightComponent(jScrollPane1);

        jPanel3.add(jSplitPane1);

        add(jPanel3);
    }// </editor-fold>//GEN-END:initComponents

    private void nameFieldActionPerformed(ActionEvent evt) {
    }

    private void btnTemplateAddActionPerformed(ActionEvent evt) {
        String newName = Keys.get("Nuevo_template") + "_0";
        int newnameOffset = 1;
        while (!checkTemplateName(newName)) {
            newName = newName.substring(0, newName.lastIndexOf('_'));
            newName = newName + "_" + newnameOffset;
            newnameOffset++;
        }
        RMDReportConfiguration newConfig = new RMDReportConfiguration(newName);
        configurations.add(newConfig);
        listModel.addElement(newConfig);
        templateList.updateUI();
    }

    private void btnTemplateRemoveActionPerformed(ActionEvent evt) {
        int selected = templateList.getSelectedIndex();
        if (selected < 0) {
            return;
        }
        configurations.remove(selected);
        setConfigurations(configurations);
        templateList.updateUI();
    }

    private void btnTemplateSaveActionPerformed(ActionEvent evt) {
        try {
            save();
        } catch (Exception ex) {
            Logger.getLogger(RMDInformeConfigurationPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
        templateList.updateUI();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel ConfigurationsPanel;
    private JButton btnTemplateAdd;
    private JButton btnTemplateRemove;
    private JButton btnTemplateSave;
    private JPanel checkPerformancePanel;
    private JPanel checksNoveltyPanel;
    private JPanel checksPanel;
    private JPanel columnsPanel;
    private JPanel columnsPanelNovelty;
    private JPanel columnsPanelPerf;
    private JPanel durationNoveltyPanel;
    private JPanel durationPanel;
    private JPanel durationPerformancePanel;
    private JPanel filePanel;
    private Box.Filler filler1;
    private JRadioButton horizontalButton;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private JRadioButton legalButton;
    private JRadioButton letterButton;
    private JPanel mainPanel;
    private JTextField nameField;
    private JPanel namePanel;
    private JPanel noveltyTab;
    private JPanel orientationPanel;
    private JPanel performanceTab;
    private JPanel sizePanel;
    private JPanel stopTab;
    private JTabbedPane tabs;
    private JList<String> templateList;
    private JPanel treePanel;
    private JPanel typePanel;
    private JRadioButton verticalButton;
    // End of variables declaration//GEN-END:variables
}
