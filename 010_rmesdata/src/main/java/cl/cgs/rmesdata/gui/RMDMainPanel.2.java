package cl.cgs.rmesdata.gui;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.main.core.MainConfig;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.extract.stops.RMDProcessorManager;
import cl.cgs.rmesdata.gui.dialog.InformeTurno.RMDInformeTurnoMainDialog;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.cgs.rmesdata.gui.dialog.ict.RMDInformeConsolidadoMainDialog;
import cl.cgs.rmesdata.transform.core.data.RMDProduction;
import cl.cgs.rmesdata.transform.table.novelty.base.RMDNoveltyTable;
import cl.cgs.rmesdata.transform.table.performance.base.RMDPerformanceTable;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

public class RMDMainPanel extends javax.swing.JPanel {
    private Chain chain;
    private RMDStopTable stopTable;
    private RMDPerformanceTable performanceTable;
    private RMDNoveltyTable noveltyTable;
    private Map<String, List<RMDProduction>> mapProduction;
    private RMDSourcesDialog sourcesDialog;
    private RMDProcessorManager processorManager;

    private void initMenubar() {
        menubar.setMaximumSize(new java.awt.Dimension(32769, 32769));
        menuArchivo.setText("<Archivo>");

        menuItemGuardar.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK));
        menuItemGuardar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/save.png"))); // NOI18N
        menuItemGuardar.setText("<Guardar configuracion>");
        menuItemGuardar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemGuardarActionPerformed(evt);
            }
        });
        menuArchivo.add(menuItemGuardar);

        menuImportar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/import_data.png"))); // NOI18N
        menuImportar.setText("<Importar>");

        menuItemImpDetFuentesDatos.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/import_data.png"))); // NOI18N
        menuItemImpDetFuentesDatos.setText("<Fuentes de datos>");
        menuItemImpDetFuentesDatos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemImpDetFuentesDatosActionPerformed(evt);
            }
        });
        menuImportar.add(menuItemImpDetFuentesDatos);

        menuItemImpDetBaseDatos.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/importDB.png"))); // NOI18N
        menuItemImpDetBaseDatos.setText("<Servidor de base de datos>");
        menuItemImpDetBaseDatos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemImpDetBaseDatosActionPerformed(evt);
            }
        });
        menuImportar.add(menuItemImpDetBaseDatos);

        menuArchivo.add(menuImportar);

        menuGenerar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/pdf.png"))); // NOI18N
        menuGenerar.setText("Generar");

        menuItemInformeTurno.setText(Utilities.getString("Informe_de_turno"));
        menuItemInformeTurno.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                stopTable.autoSort();
                performanceTable.autoSort();
                noveltyTable.autoSort();
                RMDInformeTurnoMainDialog it = new RMDInformeTurnoMainDialog(null, chain,
                        stopTable.getRDataTableModel(),
                        performanceTable.getRDataTableModel(),
                        noveltyTable.getRDataTableModel(), mapProduction, sourcesDialog, processorManager);
                it.showMe();
            }
        });
        menuItemInformeTurno.setEnabled(false);
        menuGenerar.add(menuItemInformeTurno);

        menuItemInformeConsolidado.setText(Utilities.getString("Informe_Consolidado"));
        menuItemInformeConsolidado.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                RMDInformeConsolidadoMainDialog ict = new RMDInformeConsolidadoMainDialog(null, chain, sourcesDialog, processorManager);
                ict.showMe();
            }
        });
        menuGenerar.add(menuItemInformeConsolidado);

        menuArchivo.add(menuGenerar);

        menuExportar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/export_data.png"))); // NOI18N
        menuExportar.setText("<Exportar>");

        menuItemExpDetRMES.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/mes.png"))); // NOI18N
        menuItemExpDetRMES.setText("<a repositorio RMES>");
        menuItemExpDetRMES.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemExpDetRMESActionPerformed(evt);
            }
        });
        menuExportar.add(menuItemExpDetRMES);

        menuItemExpDetCSV.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/csv.png"))); // NOI18N
        menuItemExpDetCSV.setText("<como archivo CSV>");
        menuItemExpDetCSV.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemExpDetCSVActionPerformed(evt);
            }
        });
        menuExportar.add(menuItemExpDetCSV);

        menuArchivo.add(menuExportar);

        menuItemClose.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F4, java.awt.event.InputEvent.ALT_MASK));
        menuItemClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/26x26/close2.png"))); // NOI18N
        menuItemClose.setText("<Cerrar>");
        menuItemClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemCloseActionPerformed(evt);
                if (MainConfig.getInstance().isOnlyRmesdata()) {
                    System.exit(0);
                }
            }
        });
        menuArchivo.add(menuItemClose);

        menubar.add(menuArchivo);

        menuAccion.setText("<Accion>");

        menuItemEnviarAvisos.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/1438648710_icon-ios7-bell.png"))); // NOI18N
        menuItemEnviarAvisos.setText("<Generar Avisos>");
        menuItemEnviarAvisos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemEnviarAvisosActionPerformed(evt);
            }
        });
        menuAccion.add(menuItemEnviarAvisos);

        menuItemLeerAviso.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/proof_reading_visiualize-24.png"))); // NOI18N
        menuItemLeerAviso.setText("<Visualizar Aviso>");
        menuItemLeerAviso.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemLeerAvisoActionPerformed(evt);
            }
        });
        menuAccion.add(menuItemLeerAviso);

        menuItemComplementar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/puzzle-512_1.png"))); // NOI18N
        menuItemComplementar.setText("<Complementar>");
        menuItemComplementar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemComplementarActionPerformed(evt);
            }
        });
        menuAccion.add(menuItemComplementar);

        menuItemActualizarAlmacen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/update_1.png"))); // NOI18N
        menuItemActualizarAlmacen.setText("<Actualizar Almacen>");
        menuAccion.add(menuItemActualizarAlmacen);

        menuItemSincronizar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/sync.png"))); // NOI18N
        menuItemSincronizar.setText("<Sincronizar>");
        menuItemSincronizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemSincronizarActionPerformed(evt);
            }
        });
        menuAccion.add(menuItemSincronizar);

        menuGrilla.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/grid.png"))); // NOI18N
        menuGrilla.setText("<Grilla>");

        menuItemValidar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/validar.png"))); // NOI18N
        menuItemValidar.setText("<Validar>");
        menuItemValidar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemValidarActionPerformed(evt);
            }
        });
        menuGrilla.add(menuItemValidar);

        menuItemLimpiarGrilla.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/clean1.png"))); // NOI18N
        menuItemLimpiarGrilla.setText("<Limpiar>");
        menuItemLimpiarGrilla.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemLimpiarGrillaActionPerformed(evt);
            }
        });
        menuGrilla.add(menuItemLimpiarGrilla);

        menuAccion.add(menuGrilla);

        menubar.add(menuAccion);

        menuEditar.setText("<Editar>");
        menuItemPreferencias.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/complementar.png"))); // NOI18N
        menuItemPreferencias.setText("<Preferencias>");
        menuItemPreferencias.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemPreferenciasActionPerformed(evt);
            }
        });
        menuEditar.add(menuItemPreferencias);

        menubar.add(menuEditar);

        // languages
        menuItemConfigurar.setText(Keys.get("Configurar_origen_de_datos") + "...");
        menuItemGuardar.setText(Keys.get("Guardar_configuracion"));
        menuImportar.setText(Keys.get("Importar"));
        menuExportar.setText(Keys.get("Exportar"));

        menuItemImportarDetenciones.setText(Keys.get("Detenciones"));
        menuItemImpDetFuentesDatos.setText(Keys.get("fuentes_de_datos"));
        menuItemImpDetBaseDatos.setText(Keys.get("base_de_datos") + "...");

        menuItemEnviarAvisos.setText(Keys.get("Enviar_avisos"));
        menuItemLeerAviso.setText(Keys.get("Visualizar_avisos"));
        menuItemComplementar.setText(Keys.get("Complementar"));
        menuItemIncluir.setText(Keys.get("Incluir"));
        menuItemExcluir.setText(Keys.get("Excluir"));
        menuItemValidar.setText(Keys.get("Validar"));
        menuItemSincronizar.setText(Keys.get("Sincronizar"));
        menuItemLimpiarGrilla.setText(Keys.get("Limpiar_Grilla"));
        menuItemActualizarAlmacen.setText(Keys.get("Actualizar_Almacen"));
        menuGrilla.setText(Keys.get("Grilla"));

        menuItemExpDetCSV.setText(Keys.get("como_archivo_CSV") + "...");
        menuItemExpDetRMES.setText(Keys.get("a_repositorio_RMES") + "...");
        menuItemExpDetPDF.setText(Keys.get("como_archivo_PDF") + "...");
        menuItemClose.setText(Keys.get("Cerrar"));

        menuArchivo.setText(Keys.get("Archivo"));
        menuEditar.setText(Keys.get("Editar"));
        menuAccion.setText(Keys.get("Accion"));
        menuItemPreferencias.setText(Keys.get("Preferencias"));
        labelModoTurno.setText(Keys.get("Seleccion_de_Turno"));

        // visibility
        menuItemExpDetRMES.setVisible(false);

        menuItemEnviarAvisos.setEnabled(false);
        menuItemComplementar.setEnabled(false);
        menuItemSincronizar.setEnabled(false);
    }

    private final javax.swing.JMenuBar menubar = new javax.swing.JMenuBar();
    private final javax.swing.JMenu menuAccion = new javax.swing.JMenu();
    private final javax.swing.JMenu menuArchivo = new javax.swing.JMenu();
    private final javax.swing.JMenu menuEditar = new javax.swing.JMenu();
    private final javax.swing.JMenu menuExportar = new javax.swing.JMenu();
    private final javax.swing.JMenu menuGrilla = new javax.swing.JMenu();
    private final javax.swing.JMenu menuImportar = new javax.swing.JMenu();
    private final javax.swing.JMenu menuGenerar = new javax.swing.JMenu();
    private final javax.swing.JMenuItem menuItemActualizarAlmacen = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemClose = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemComplementar = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemConfigurar = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemEnviarAvisos = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemExcluir = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemExpDetCSV = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemExpDetPDF = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemExpDetRMES = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemGuardar = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemImpDetBaseDatos = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemImpDetFuentesDatos = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemImportarDetenciones = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemIncluir = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemLeerAviso = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemLimpiarGrilla = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemPreferencias = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemSincronizar = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemValidar = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemInformeTurno = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemInformeConsolidado = new javax.swing.JMenuItem();
    private javax.swing.JCheckBox checkFilterDeletedStops;
    private javax.swing.JLabel labelImport;
    private javax.swing.JLabel labelModoTurno;

    private void initI18NResources() {
        labelImport.setText("");

        checkFilterDeletedStops.setText(Utilities.getString("Mostrar_Eliminadas"));

        updateUserStatusBar();
    }
}
