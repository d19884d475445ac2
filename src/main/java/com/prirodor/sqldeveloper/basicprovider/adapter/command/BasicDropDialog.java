/*
 * Builds a confirmation dialog for dropping a database object. It shows a message naming the
 * object and, on request, CASCADE and RESTRICT check boxes. The caller makes it visible, then
 * reads getResult and the two drop flags. ok() copies the check box states into the flags and
 * records result 1, while cancel() records 2. Both check boxes are always created, but each is
 * added to the panel only when its constructor flag is true.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.command;

import com.prirodor.layout.BarLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.ui.OptionDialog;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;
import com.prirodor.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class BasicDropDialog extends OptionDialog
{
    private final Environment _environment;

    private final DatabaseObject _databaseObject;

    private final JCheckBox _dropCascadeCheckBox;
    /**
     * Set from its check box only in ok(), so it stays false after cancel() and whenever its box
     * was never added to the panel.
     */
    private boolean _dropCascade;

    private final JCheckBox _dropRestrictCheckBox;
    private boolean _dropRestrict;

    /**
     * Stays 0 until ok() sets it to 1 or cancel() sets it to 2; the drop supports treat only 2 as
     * a refusal.
     */
    private int _result;

    public BasicDropDialog( Environment environment, DatabaseObject databaseObject, boolean cascadeSupported, boolean restrictSupported) throws SQLException {
        super( environment.getIdeContext().getFrame(), BasicResources.getInstance().getText( "BasicDropDialog.title"), 3 );

        _environment = environment;
        _databaseObject = databaseObject;

        _dropCascade = false;
        _dropRestrict = false;

        Resources resources = BasicResources.getInstance();

        _dropCascadeCheckBox = new JCheckBox( resources.getText( "BasicDropDialog.field.cascade"), _dropCascade );
        _dropRestrictCheckBox = new JCheckBox( resources.getText( "BasicDropDialog.field.restrict"), _dropRestrict );

        // Selecting one option clears the other, so at most one of CASCADE and RESTRICT is ticked.
        // Unticking a box leaves the other alone, so neither may be ticked.
        _dropCascadeCheckBox.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent event ) {
                if ( _dropCascadeCheckBox.isSelected()) {
                    _dropRestrictCheckBox.setSelected( false );
                }
            }
        } );

        _dropRestrictCheckBox.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent event ) {
                if ( _dropRestrictCheckBox.isSelected()) {
                    _dropCascadeCheckBox.setSelected( false );
                }
            }
        } );

        setIcon( UIManager.getIcon("OptionPane.questionIcon") );

        JPanel panel = new JPanel( new BorderLayout( 0, 16 ));
        panel.setBorder( BorderFactory.createEmptyBorder( 8, 8, 8, 8 ));

        StringBuffer messageBuffer = new StringBuffer();
        // The resource text is formatted with the object's toString(), and a newline is appended
        // before the text goes into the multiline label.
        messageBuffer.append( resources.getText( "BasicDropDialog.msg.drop", _databaseObject.toString()));
        messageBuffer.append( "\n" );

        MultilineLabel multilineLabel = new MultilineLabel( messageBuffer.toString());
        panel.add( multilineLabel, BorderLayout.CENTER );

        // The south bar is built only when at least one option is supported. A box left out keeps
        // its unselected start state, so its flag reads false after ok().
        if ( cascadeSupported || restrictSupported ) {
            JPanel southPanel = new JPanel( new BarLayout( 1, 2, 1, 4 ));

            if ( cascadeSupported ) {
                southPanel.add( _dropCascadeCheckBox );
            }

            if ( restrictSupported ) {
                southPanel.add( _dropRestrictCheckBox );
            }

            panel.add( southPanel, BorderLayout.SOUTH );
        }

        setComponent( panel );
    }

    protected Environment getEnvironment() {
        return _environment;
    }

    protected DatabaseObject getDatabaseObject() {
        return _databaseObject;
    }

    public int getResult() {
        return _result;
    }

    public boolean isDropCascade() {
        return _dropCascade;
    }

    public boolean isDropRestrict() {
        return _dropRestrict;
    }

    /**
     * Captures both check box states into the flags that callers read once the dialog is gone,
     * then records result 1 and disposes the window.
     */
    protected void ok() {
        _dropCascade = _dropCascadeCheckBox.isSelected();
        _dropRestrict = _dropRestrictCheckBox.isSelected();

        _result = 1;
        dispose();
    }

    /**
     * Leaves both flags at their false start values and records 2, the value the drop supports
     * test for.
     */
    protected void cancel() {
        _result = 2;
        dispose();
    }

}
