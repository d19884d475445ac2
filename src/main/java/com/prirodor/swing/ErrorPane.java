package com.prirodor.swing;

import com.prirodor.layout.BarLayout;
import com.prirodor.sql.SQLStates;
import com.prirodor.util.Windows;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;
import javax.xml.transform.TransformerException;

/**
 * This is a custom Swing pane which is used in dialogs to show error messages.
 * The pane has a "details" button to show details, such as a stack trace.
 * 
 * @see javax.swing.JOptionPane
 */
public class ErrorPane extends JComponent
{
    /** Show an error message with an OK default button. */
    public static final int DEFAULT_OPTION = -1;

    /** Show an error message with OK and Cancel buttons. */
    public static final int OK_CANCEL_OPTION = 2;

    /** Show an error message with Yes and No buttons. */
    public static final int YES_NO_OPTION = 0;

    /** Show an error message with Yes, No and Cancel buttons. */
    public static final int YES_NO_CANCEL_OPTION = 1;


    /** The dialog was closed with the OK default button. */
    public static final int OK_OPTION = 0;

    /** The dialog was closed with the Cancel button. */
    public static final int CANCEL_OPTION = 2;

    /** The dialog was closed with the Yes button. */
    public static final int YES_OPTION = 0;

    /** The dialog was closed with the No button. */
    public static final int NO_OPTION = 1;


    /** The dialog was closed with the window close button in the title bar. */
    public static final int CLOSED_OPTION = -1;


    /**
     * Determines after how many characters an automatic line break is attempted.
     * Space characters are preferably used to break the line.
     */
    private static final int LINE_BREAK_CHAR_COUNT = 80;

    /**
     * Determines after how many characters an automatic line break is forced.
     * Line breaks may occur on any characters, including within words.
     */
    private static final int LINE_BREAK_MAX_CHAR_COUNT = 100;


    /**
     * Creates and displays a new modal dialog with the given message
     * and the stack trace from the given throwable.
     * This method blocks until the dialog is closed.
     * 
     * @param parent        Dialogs are centered on this component.
     * @param title         Title of the dialog, or null to use the default title.
     * @param message       Message to display in the dialog.
     * @param throwable     Throwable to get the detail to display from.
     */
    public static void showErrorDialog( Component parent, String title, String message, Throwable throwable )
    {
        showErrorDialog( parent, title, message, throwable, DEFAULT_OPTION );
    }

    /**
     * Creates and displays a new modal dialog with the stack trace
     * and the message from the given throwable.
     * This method blocks until the dialog is closed.
     * 
     * @param parent        Dialogs are centered on this component.
     * @param title         Title of the dialog, or null to use the default title.
     * @param throwable     Throwable to get the detail to display from.
     */
    public static void showErrorDialog( Component parent, String title, Throwable throwable )
    {
        showErrorDialog( parent, title, throwable, DEFAULT_OPTION );
    }

    /**
     * Creates and displays a new modal dialog with the stack trace
     * and the message from the given throwable.
     * This method blocks until the dialog is closed.
     * 
     * @param parent        Dialogs are centered on this component.
     * @param title         Title of the dialog, or null to use the default title.
     * @param throwable     Throwable to get the detail to display from.
     * @param options       The options to display to the user.
     * @return The result of the dialog, if applicable.
     */
    public static int showErrorDialog( Component parent, String title, Throwable throwable, int options )
    {
        ErrorPane pane = new ErrorPane( throwable );
        pane.createDialog( parent, title, options ).setVisible( true );
        return pane.getResult();
    }

    /**
     * Creates and displays a new modal dialog with the given message
     * and the stack trace from the given throwable.
     * This method blocks until the dialog is closed.
     * 
     * @param parent        Dialogs are centered on this component.
     * @param title         Title of the dialog, or null to use the default title.
     * @param message       Message to display in the dialog.
     * @param throwable     Throwable to get the detail to display from.
     * @param options       The options to display to the user.
     * @return The result of the dialog, if applicable.
     */
    public static int showErrorDialog( Component parent, String title, String message, Throwable throwable,
                                       int options )
    {
        ErrorPane pane = new ErrorPane( message, throwable );
        pane.createDialog( parent, title, options ).setVisible( true );
        return pane.getResult();
    }

    /**
     * Creates and displays a new modal dialog with the given message
     * and detail in the given content type.
     * This method blocks until the dialog is closed.
     * 
     * @param parent        Dialogs are centered on this component.
     * @param title         Title of the dialog, or null to use the default title.
     * @param message       Message to display in the dialog.
     * @param detail        Detail to display in the dialog below the message.
     * @param contentType   The content type of detail to be displayed.
     */
    public static void showErrorDialog( Component parent, String title, String message, String detail, String contentType )
    {
        ErrorPane pane = new ErrorPane( message, detail, contentType );
        pane.createDialog( parent, title, DEFAULT_OPTION ).setVisible( true );
    }

    /**
     * Creates and displays a new modal dialog with the given message
     * and detail in the given content type.
     * This method blocks until the dialog is closed.
     * 
     * @param parent        Dialogs are centered on this component.
     * @param title         Title of the dialog, or null to use the default title.
     * @param message       Message to display in the dialog.
     * @param detail        Detail to display in the dialog below the message.
     * @param contentType   The content type of detail to be displayed.
     * @param options       The options to display to the user.
     * @return The result of the dialog, if applicable.
     */
    public static int showErrorDialog( Component parent, String title, String message, String detail, String contentType,
                                       int options )
    {
        ErrorPane pane = new ErrorPane( message, detail, contentType );
        pane.createDialog( parent, title, options ).setVisible( true );
        return pane.getResult();
    }

    // /////////////////////////////////////////////////////////////////////////
    // Properties

    private final JTextComponent _detailTextComponent;
    private final JScrollPane _detailPane;
    private int _result;

    // /////////////////////////////////////////////////////////////////////////
    // Constructors

    /**
     * Initializes the error pane such that the stack trace and message from
     * the given throwable are used.
     * 
     * @param throwable     Throwable to get the detail to display from.
     */
    public ErrorPane( Throwable throwable )
    {
        this( getMessage( throwable ), getStackTrace( throwable ), null );
    }

    /**
     * Initializes the error pane such that the given message and the stack trace
     * from the given throwable are used.
     * 
     * @param message       Message to display in the error pane.
     * @param throwable     Throwable to get the detail to display from.
     */
    public ErrorPane( String message, Throwable throwable )
    {
        this( message, getStackTrace( throwable ), null );
    }

    /**
     * Initializes the error pane such that the given message is displayed
     * and the given detail is available for viewing.
     * 
     * @param message       Message to display in the error pane.
     * @param detail        Detail to display in the details pane.
     */
    public ErrorPane( String message, String detail )
    {
        this( message, detail, null );
    }

    /**
     * Initializes the error pane such that the given message is displayed and
     * the given detail is available for viewing in the chosen representation
     * for the content.
     * 
     * @param message       Message to display in the error pane.
     * @param detail        Detail to display in the details pane.
     * @param contentType   The content type of detail to be displayed.
     */
    public ErrorPane( String message, String detail, String contentType )
    {
        JLabel lIcon = new JLabel( UIManager.getIcon( "OptionPane.errorIcon" ) );
        lIcon.setBorder( BorderFactory.createEmptyBorder( 4, 4, 4, 4 ) );
        lIcon.setVerticalAlignment( SwingConstants.TOP );

        MultilineLabel lMessage = new MultilineLabel( message );
        lMessage.setForeground( UIManager.getColor( "OptionPane.messageForeground" ) );
        lMessage.setBorder( UIManager.getBorder( "OptionPane.messageAreaBorder" ) );

        if ( contentType == null )
        {
            _detailTextComponent = new JTextArea( 10, 72 );
            _detailTextComponent.setFont( new Font( "Monospaced", Font.PLAIN, 12 ) );
            _detailTextComponent.setText( detail );
        }
        else
        {
            _detailTextComponent = new JEditorPane( contentType, detail );
        }
        _detailTextComponent.setForeground( UIManager.getColor( "OptionPane.foreground" ) );
        _detailTextComponent.setBackground( UIManager.getColor( "OptionPane.background" ) );
        _detailTextComponent.setEditable( false );
        _detailTextComponent.setCaretPosition( 0 );

        _detailPane = new JScrollPane( _detailTextComponent );
        _detailPane.setVisible( false );


        setBorder( UIManager.getBorder( "OptionPane.border" ) );
        setBackground( UIManager.getColor( "OptionPane.background" ) );

        setLayout( new ErrorPaneLayout( 8, 8 ) );
        add( lIcon, ErrorPaneLayout.ICON );
        add( lMessage, ErrorPaneLayout.MESSAGE );
        add( _detailPane, ErrorPaneLayout.DETAIL );
    }


    // /////////////////////////////////////////////////////////////////////////
    // Operations

    protected class ErrorPaneLayout implements LayoutManager
    {
        public static final String ICON = "Icon";
        public static final String MESSAGE = "Message";
        public static final String BUTTONS = "Buttons";
        public static final String DETAIL = "Detail";

        private int hgap;
        private int vgap;

        private Component message;
        private Component buttons;
        private Component icon;
        private Component detail;

        public ErrorPaneLayout()
        {
            this( 0, 0 );
        }

        public ErrorPaneLayout( int hgap, int vgap )
        {
            this.hgap = hgap;
            this.vgap = vgap;
        }

        public void addLayoutComponent( Component component, Object constraint )
        {
            if ( constraint == null || constraint instanceof String )
            {
                addLayoutComponent( (String)constraint, component );
            }
            else
            {
                throw new IllegalArgumentException( "cannot add to layout: " + "constraint must be a string (or null)" );
            }
        }

        public void addLayoutComponent( String name, Component component )
        {
            synchronized ( component.getTreeLock() )
            {
                if ( MESSAGE.equals( name ) )
                {
                    message = component;
                }
                else if ( BUTTONS.equals( name ) )
                {
                    buttons = component;
                }
                else if ( ICON.equals( name ) )
                {
                    icon = component;
                }
                else if ( DETAIL.equals( name ) )
                {
                    detail = component;
                }
                else
                {
                    throw new IllegalArgumentException( "cannot add to layout:" + " unknown constraint: " + name );
                }
            }
        }

        public void removeLayoutComponent( Component component )
        {
            // no-op
        }

        public Dimension minimumLayoutSize( Container parent )
        {
            return preferredLayoutSize( parent );
        }

        public Dimension preferredLayoutSize( Container parent )
        {
            Dimension result;

            synchronized ( parent.getTreeLock() )
            {
                result = new Dimension( 0, 0 );

                boolean previousComponent = false;

                // width = max(message's width, buttons' width),
                // height = message's height + vgap + buttons' height
                // only if both are shown.
                // handle the case when one of them is not shown at all
                if ( message != null && message.isVisible() )
                {
                    previousComponent = true;
                    Dimension componentSize = message.getPreferredSize();
                    result.width = Math.max( componentSize.width, result.width );
                    result.height += componentSize.height;
                }
                if ( buttons != null && buttons.isVisible() )
                {
                    if ( previousComponent )
                    {
                        result.height += vgap;
                    }
                    else
                    {
                        previousComponent = true;
                    }
                    Dimension componentSize = buttons.getPreferredSize();
                    result.width = Math.max( componentSize.width, result.width );
                    result.height += componentSize.height;
                }

                if ( detail != null )
                {
                    if ( detail.isVisible() )
                    {
                        if ( previousComponent )
                        {
                            result.height += vgap;
                        }

                        Dimension componentSize = detail.getPreferredSize();

                        result.width = Math.max( componentSize.width, result.width );
                        result.height += componentSize.height;
                    }
                    else
                    {
                        // The hidden detail pane's width still counts, so the width
                        // stays the same when the pane is shown or hidden
                        result.width = Math.max( detail.getPreferredSize().width, result.width );
                    }
                }

                // also width = icon width + hgap + (message+buttons)'width
                // and height = max(icon's height, message + vgap + buttons' height)
                if ( icon != null && icon.isVisible() )
                {
                    Dimension componentSize = icon.getPreferredSize();
                    result.width += componentSize.width + hgap;
                    result.height = Math.max( componentSize.height, result.height );
                }

                Insets insets = parent.getInsets();
                result.width += insets.left + insets.right;
                result.height += insets.top + insets.bottom;

                Dimension minimumSize = UIManager.getDimension( "OptionPane.minimumSize" );
                if ( minimumSize != null )
                {
                    result.width = Math.max( minimumSize.width, result.width );
                }
            }

            return result;
        }

        public void layoutContainer( Container parent )
        {
            synchronized ( parent.getTreeLock() )
            {
                Insets insets = parent.getInsets();

                int top = insets.top;
                int bottom = parent.getSize().height - insets.bottom;

                int left = insets.left;
                int right = parent.getSize().width - insets.right;

                if ( icon != null && icon.isVisible() )
                {
                    // icon width and height
                    Dimension iconSize = icon.getPreferredSize();
                    icon.setBounds( left, top, iconSize.width, bottom - top );
                    left += iconSize.width + hgap;
                }
                if ( message != null && message.isVisible() )
                {
                    // message width and height
                    Dimension messageSize = message.getPreferredSize();
                    message.setBounds( left, top, right - left, messageSize.height );
                    top += messageSize.height + vgap;
                }
                if ( buttons != null && buttons.isVisible() )
                {
                    // buttons width and height
                    Dimension buttonsSize = buttons.getPreferredSize();
                    buttons.setBounds( left, top, right - left, buttonsSize.height );
                    top += buttonsSize.height + vgap;
                }
                if ( detail != null && detail.isVisible() )
                {
                    detail.setBounds( left, top, right - left, bottom - top );
                }
            }
        }
    }

    // /////////////////////////////////////////////////////////////////////////

    /**
     * Creates a modal dialog showing this pane, with the given parent
     * component's frame/dialog as owner. If no title is given, the title of
     * the parent's frame/dialog is used, or "Error" if there is none.
     * 
     * @param parent        Data from the parent is used by the dialog.
     * @param title         Title of the dialog, or null to use the default title.
     * @param options       Options to used by this dialog, i.e. buttons.
     * @return A dialog with the given title or a title from the parent.
     */
    public JDialog createDialog( Component parent, String title, int options )
    {
        if ( title == null )
        {
            title = getTitleForComponent( parent );
            if ( title == null )
            {
                title = "Error";
            }
        }

        JDialog dialog;
        Window window = Windows.getFrameOrDialogForComponent( parent );
        if ( window instanceof Dialog )
        {
            dialog = new JDialog( (Dialog)window, title, true );
        }
        else
        {
            dialog = new JDialog( (Frame)window, title, true );
        }


        JPanel lButtons = new JPanel( new BarLayout( 0, 4, 3, 8 ) );

        JButton firstButton = null;
        switch ( options )
        {
            case DEFAULT_OPTION:
            {
                JButton button = new JButton( new OptionAction( dialog,
                                                                UIManager.getString( "OptionPane.okButtonText" ),
                                                                OK_OPTION ) );
                lButtons.add  ( button );
                firstButton = button;
                break;
            }
            case YES_NO_OPTION:
            {
                JButton button = new JButton( new OptionAction( dialog,
                                                                UIManager.getString( "OptionPane.yesButtonText" ),
                                                                YES_OPTION ) );
                lButtons.add  ( button );
                firstButton = button;
                lButtons.add  ( new JButton( new OptionAction( dialog,
                                                               UIManager.getString( "OptionPane.noButtonText" ),
                                                               NO_OPTION ) ) );
                break;
            }
            case YES_NO_CANCEL_OPTION:
            {
                JButton button = new JButton( new OptionAction( dialog,
                                                                UIManager.getString( "OptionPane.yesButtonText" ),
                                                                YES_OPTION ) );
                lButtons.add  ( button );
                firstButton = button;
                lButtons.add  ( new JButton( new OptionAction( dialog,
                                                               UIManager.getString( "OptionPane.noButtonText" ),
                                                               NO_OPTION ) ) );
                lButtons.add  ( new JButton( new OptionAction( dialog,
                                                               UIManager.getString( "OptionPane.cancelButtonText" ),
                                                               CANCEL_OPTION ) ) );
                break;
            }
            case OK_CANCEL_OPTION:
            {
                JButton button = new JButton( new OptionAction( dialog,
                                                                UIManager.getString( "OptionPane.okButtonText" ),
                                                                OK_OPTION ) );
                lButtons.add  ( button );
                firstButton = button;
                lButtons.add  ( new JButton( new OptionAction( dialog,
                                                               UIManager.getString( "OptionPane.cancelButtonText" ),
                                                               CANCEL_OPTION ) ) );
                break;
            }
        }

        lButtons.add( new JButton( new DetailAction( dialog ) ) );

        add( lButtons, ErrorPaneLayout.BUTTONS );
        if ( firstButton != null )
        {
            dialog.getRootPane().setDefaultButton( firstButton );
        }

        dialog.getContentPane().setLayout( new BorderLayout( 0, 0 ) );
        dialog.getContentPane().add( this, BorderLayout.CENTER );

        dialog.addWindowListener( new WindowAdapter()
        {
            public void windowClosing( WindowEvent e )
            {
                setResult( CLOSED_OPTION );
                dialog.dispose();
            }
        } );

        dialog.setResizable( true );
        dialog.pack();
        Windows.centerWindow( dialog, dialog.getOwner() );

        return dialog;
    }

    // /////////////////////////////////////////////////////////////////////////

    public int getResult()
    {
        return _result;
    }

    protected void setResult( int result )
    {
        _result = result;
    }

    public String getDetailText()
    {
        return _detailTextComponent.getText();
    }


    public boolean isDetailPaneVisible()
    {
        return _detailPane.isVisible();
    }

    public void setDetailPaneVisible( boolean visible )
    {
        _detailPane.setVisible( visible );
    }

    // /////////////////////////////////////////////////////////////////////////
    // Helper methods

    private static String getTitleForComponent( Component component )
    {
        if ( component == null )
        {
            return null;
        }
        else if ( component instanceof Dialog )
        {
            return ( (Dialog)component ).getTitle();
        }
        else if ( component instanceof Frame )
        {
            return ( (Frame)component ).getTitle();
        }
        else
        {
            return getTitleForComponent( component.getParent() );
        }
    }

    // /////////////////////////////////////////////////////////////////////////

    /**
     * Returns a string that describes the given throwable.
     * The string is build from the exception class name, followed by the
     * exception's message or cause's message.
     * The message is wrapped after about 80 characters per line.
     * 
     * @param throwable Throwable to get the message from.
     * @return Name, message and SQL State of the given throwable.
     */
    protected static String getMessage( Throwable throwable )
    {
        StringBuffer result = new StringBuffer( throwable.getClass().getName() );
        String message = throwable.getLocalizedMessage();
        if ( message == null )
        {
            message = throwable.getMessage();
        }
        if ( message == null )
        {
            if ( throwable instanceof SQLException )
            {
                SQLException exception = ( (SQLException)throwable ).getNextException();
                if ( exception != null )
                {
                    message = exception.getMessage();
                }
            }
            else
            {
                Throwable cause = throwable.getCause();
                if ( cause != null )
                {
                    message = cause.getMessage();
                }
            }
        }

        if ( message != null )
        {
            result.append( "\n\n" );
            char[] chars = message.toCharArray();
            int count = 0;
            int lines = 0;
            for ( int i = 0; i < chars.length; i++ )
            {
                if ( chars[i] == '\n' )
                {
                    count = 0;
                    lines++;
                }
                if ( count > LINE_BREAK_CHAR_COUNT && chars[i] == ' ' )
                {
                    chars[i] = '\n';
                    count = 0;
                    lines++;
                }
                else if ( count > LINE_BREAK_MAX_CHAR_COUNT )
                {
                    result.append( '\n' );
                    count = 0;
                    lines++;
                }
                else
                {
                    count++;
                }
                result.append( chars[i] );

                if ( lines > 20 )
                {
                    result.append( "..." );
                    break;
                }
            }
        }

        if ( throwable instanceof SQLException )
        {
            result.append( "\n\nSQL State " + ( (SQLException)throwable ).getSQLState() + " " +
                           SQLStates.getString( ( (SQLException)throwable ).getSQLState() ) +
                           "\nError Code " + ( (SQLException)throwable ).getErrorCode() );
        }
        else if ( throwable instanceof TransformerException )
        {
            String location = ( (TransformerException)throwable ).getLocationAsString();
            if ( location != null )
            {
                result.append( "\n\n" + location );
            }
        }

        return result.toString();
    }

    /**
     * Formats the given throwable's stack trace in a string.
     * 
     * @param throwable Throwable to get the stack trace from.
     * @return Stack trace of the given throwable.
     */
    protected static String getStackTrace( Throwable throwable )
    {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        PrintWriter writer = new PrintWriter( result );
        throwable.printStackTrace( writer );
        writer.flush();
        writer.close();
        return result.toString();
    }

    // /////////////////////////////////////////////////////////////////////////

    protected class OptionAction extends AbstractAction
    {
        private final Window _owner;
        private final int _result;

        protected OptionAction( Window owner, String name, int result )
        {
            super( name );

            _owner = owner;
            _result = result;
        }

        public void actionPerformed( ActionEvent e )
        {
            setResult( _result );
            _owner.dispose();
        }
    }

    protected class DetailAction extends AbstractAction
    {
        private final Window _owner;
        private       boolean _detailDumped;

        protected DetailAction( Window owner )
        {
            _owner = owner;
            _detailDumped = false;

            refreshName();
        }

        private void refreshName()
        {
            putValue( Action.NAME, isDetailPaneVisible() ? "<< Details" : "Details >>" );
        }

        public void actionPerformed( ActionEvent event )
        {
            setDetailPaneVisible( !isDetailPaneVisible() );
            refreshName();
            _owner.pack();


            if ( !_detailDumped )
            {
                _detailDumped = true;
                System.err.println( getDetailText() );
            }
        }
    }
}
