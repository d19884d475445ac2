/*
 * Modal-style option dialog for choosing a catalog/schema source and then objects from it. A
 * catalog/schema chooser at the top drives an object chooser below. A property-change listener,
 * attached only while the dialog is displayable, records the chosen adapter and repoints the
 * object chooser's owner. The highlighted and preselected name sets are handed to the object
 * chooser when the dialog is built. OK copies the object chooser's selection before disposing,
 * while cancel leaves the empty array, so callers reading the results after close see no objects.
 */
package com.prirodor.sqldeveloper.diagram.imp;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericObject;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchema;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchemaChooser;
import com.prirodor.sqldeveloper.base.ui.GenericObjectChooser;
import com.prirodor.sqldeveloper.base.ui.OptionDialog;
import com.prirodor.sqldeveloper.diagram.DiagramResources;
import com.prirodor.swing.ErrorPane;
import com.prirodor.util.Windows;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class CatalogSchemaImportDialog extends OptionDialog {

  private Environment _environment;

  private AdapterCatalogSchemaChooser _catalogSchemaChooser;

  private GenericObjectChooser _objectChooser;

  private Adapter _selectedAdapter;

  private GenericObject[] _selectedObjects;

  private PropertyChangeListener _chooserChangeListener;

  /**
   * Resolves the parent component to its nearest frame or dialog window. A Dialog uses the Dialog
   * constructor; any other window is cast to Frame.
   */
  public static CatalogSchemaImportDialog createDialog(
      Environment environment, Adapter adapter, Component parent,
      Set highlightedObjectNames, Set selectedObjectNames) {
    Window parentWindow = Windows.getFrameOrDialogForComponent(parent);
    if (parentWindow instanceof Dialog) {
      return new CatalogSchemaImportDialog(environment, adapter,
          (Dialog) parentWindow, highlightedObjectNames, selectedObjectNames);
    } else {
      return new CatalogSchemaImportDialog(environment, adapter,
          (Frame) parentWindow, highlightedObjectNames, selectedObjectNames);
    }
  }

  private CatalogSchemaImportDialog(Environment environment, Adapter adapter,
      Frame parent, Set highlightedObjectNames, Set selectedObjectNames) {
    super(parent, DiagramResources.getInstance().getText(
        "CatalogSchemaImportDialog.title")); //$NON-NLS-1$
    init(environment, adapter, highlightedObjectNames, selectedObjectNames);
  }

  private CatalogSchemaImportDialog(Environment environment, Adapter adapter,
      Dialog parent, Set highlightedObjectNames, Set selectedObjectNames) {
    super(parent, DiagramResources.getInstance().getText(
        "CatalogSchemaImportDialog.title")); //$NON-NLS-1$
    init(environment, adapter, highlightedObjectNames, selectedObjectNames);
  }

  /**
   * Shared body of both constructors. The results start as a null adapter and an empty array
   * (never null), so callers can test the length directly.
   */
  private void init(Environment environment, Adapter adapter,
      Set highlightedObjectNames, Set selectedObjectNames) {
    _environment = environment;

    _selectedAdapter = null;
    _selectedObjects = new GenericObject[] {};

    _catalogSchemaChooser = new AdapterCatalogSchemaChooser(_environment);
    // The listener reads _objectChooser, which is assigned a few lines later. This works because
    // the listener is only registered in addNotify, after init has finished.
    _chooserChangeListener = new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        try {
          AdapterCatalogSchema adapterCatalogSchema = _catalogSchemaChooser
              .getAdapterCatalogSchema();
          // The adapter is stored before setOwner runs, so it stays updated even if setOwner
          // throws.
          _selectedAdapter = adapterCatalogSchema != null ? adapterCatalogSchema
              .getAdapter() : null;
          if (adapterCatalogSchema != null) {
            _objectChooser.setOwner(adapterCatalogSchema.getAdapter(),
                adapterCatalogSchema.getCatalogId(), adapterCatalogSchema
                    .getSchemaId());
          } else {
            // Clearing the source also clears the object chooser's owner, so no objects remain
            // offered from the previous schema.
            _objectChooser.setOwner(null, null, null);
          }
        } catch (SQLException sqlex) {
          // A failure while loading the new owner is shown with this dialog as parent. The dialog
          // stays open.
          ErrorPane.showErrorDialog(CatalogSchemaImportDialog.this, null,
              sqlex);
        }
      }
    };
    _objectChooser = new GenericObjectChooser(_environment);
    _objectChooser.setHighlightedObjectNames(highlightedObjectNames);
    _objectChooser.setPreselectedObjectNames(selectedObjectNames);

    // BorderLayout keeps the source panel at its preferred height in NORTH, and gives all extra
    // space from resizing to the object list in CENTER.
    JPanel dialogPanel = new JPanel(new BorderLayout(4, 4));

    JPanel catalogSchemaPanel = new JPanel(new BorderLayout(4, 4));
    catalogSchemaPanel.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder(DiagramResources.getInstance()
            .getText("CatalogSchemaImportDialog.field.source")), //$NON-NLS-1$
        BorderFactory.createEmptyBorder(0, 4, 4, 4)));
    catalogSchemaPanel.add(_catalogSchemaChooser, BorderLayout.CENTER);
    dialogPanel.add(catalogSchemaPanel, BorderLayout.NORTH);

    JPanel objectPanel = new JPanel(new BorderLayout(4, 4));
    objectPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
        .createTitledBorder(DiagramResources.getInstance().getText(
            "CatalogSchemaImportDialog.field.objects")), //$NON-NLS-1$
        BorderFactory.createEmptyBorder(0, 4, 4, 4)));
    objectPanel.add(_objectChooser, BorderLayout.CENTER);
    dialogPanel.add(objectPanel, BorderLayout.CENTER);

    setResizable(true);
    setComponent(dialogPanel);
  }

  /**
   * The listener is attached when the dialog becomes displayable and removed in removeNotify, so a
   * disposed dialog stops reacting to chooser changes.
   */
  public void addNotify() {
    super.addNotify();
    _catalogSchemaChooser.addPropertyChangeListener("adapterCatalogSchema", _chooserChangeListener); //$NON-NLS-1$
  }

  public void removeNotify() {
    super.removeNotify();
    _catalogSchemaChooser.removePropertyChangeListener(
        "adapterCatalogSchema", _chooserChangeListener); //$NON-NLS-1$
  }

  /**
   * The adapter from the most recent chooser change, or null if there was none. It is not reset by
   * cancel.
   */
  public Adapter getSelectedAdapter() {
    return _selectedAdapter;
  }

  public GenericObject[] getSelectedObjects() {
    return _selectedObjects;
  }

  protected void ok() {
    // The selection is copied before dispose, so it is still available to the caller once the
    // dialog has closed.
    _selectedObjects = _objectChooser.getSelectedObjects();
    dispose();
  }

  protected void cancel() {
    // Leaves _selectedObjects as the empty array from init, which is how the caller recognises a
    // cancel.
    dispose();
  }
}
