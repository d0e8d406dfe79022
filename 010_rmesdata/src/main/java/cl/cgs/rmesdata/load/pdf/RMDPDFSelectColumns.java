/*
 * Shows one checkbox per visible stop field, each labelled with that field's key, so the user can
 * pick the columns to export. The constructor builds the checkboxes only after initComponents has
 * created the panels, and showMe then sizes, centres and displays the dialog. The Exportar button,
 * the Cancelar button and closing the window all just dispose the dialog, and the choices stay in
 * the checks array.
 */
package cl.cgs.rmesdata.load.pdf;

import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmesdata.gui.dialog.RMDMainDialog;
import cl.cgs.rmesdata.transform.core.data.stops.RMDStop;

import javax.swing.JCheckBox;

public class RMDPDFSelectColumns extends java.awt.Dialog
{
  /**
   * Holds one box per visible field index. The box at index 0 starts unselected and is never added
   * to the panel, so the user cannot toggle it.
   */
  JCheckBox[] checks; 
  private final RMDMainDialog dialog;
    
  public RMDPDFSelectColumns(java.awt.Frame parent, boolean modal, RMDMainDialog dialog)
  {
    super(parent, modal);
    // Must run before the loop below, because it creates jPanel1 and the buttons that the
    // constructor uses.
    initComponents();
    this.dialog = dialog;
    
    checks = new JCheckBox[RMDStop.NUMBER_OF_FIELDS_VISIBLE];
    for(int fI = 0; fI < checks.length; fI++)
    {
      checks[fI] = new JCheckBox(RMDStop.getKeyFromIndex(fI));
      checks[fI].setSelected(fI != 0); 
      if(fI != 0) jPanel1.add(checks[fI]);
    }
        
    // These labels replace the placeholder texts set in initComponents.
    botonGuardar.setText("Exportar");
    botonCancelar.setText("Cancelar");
    setTitle("Columnas a Exportar");
  }
    
  private void initComponents()
  {
    jPanel1 = new javax.swing.JPanel();
    jPanel2 = new javax.swing.JPanel();
    botonGuardar = new javax.swing.JButton();
    botonCancelar = new javax.swing.JButton();

    addWindowListener(new java.awt.event.WindowAdapter()
    {
      @Override
      public void windowClosing(java.awt.event.WindowEvent evt)
      {
        closeDialog(evt);
      }
    });
    // Uses 17 rows and one column. Because rows is nonzero, GridLayout adds columns if more than
    // 17 boxes are added.
    jPanel1.setLayout(new java.awt.GridLayout(17, 1, 5, 5));

    add(jPanel1, java.awt.BorderLayout.CENTER);

    jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

    botonGuardar.setText("jButton1");
    botonGuardar.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    botonGuardar.addActionListener(new java.awt.event.ActionListener()
    {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        botonGuardarActionPerformed(evt);
      }
    });
    jPanel2.add(botonGuardar);

    botonCancelar.setText("jButton2");
    botonCancelar.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    botonCancelar.addActionListener(new java.awt.event.ActionListener()
    {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        botonCancelarActionPerformed(evt);
      }
    });
    jPanel2.add(botonCancelar);

    add(jPanel2, java.awt.BorderLayout.SOUTH);

    pack();
  }
 
  private void closeDialog(java.awt.event.WindowEvent evt)
  {
    setVisible(false);
    dispose();
  }
    
  private void botonGuardarActionPerformed(java.awt.event.ActionEvent evt)
  {
     dispose();
  }

  private void botonCancelarActionPerformed(java.awt.event.ActionEvent evt)
  {
    dispose();
  }
      
  public void showMe()
  {
    setSize(Utilities.adjustSize(200, 500, 0.8, 0.8));
    setLocationRelativeTo(null);
    setVisible(true);
  }
  
  private javax.swing.JButton botonCancelar,botonGuardar;
  private javax.swing.JPanel jPanel1, jPanel2;
}
