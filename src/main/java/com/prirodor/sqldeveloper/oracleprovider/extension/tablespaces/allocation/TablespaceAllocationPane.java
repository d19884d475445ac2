/*
 * Lets the user analyse how a tablespace's space is laid out: a panel with an analyse button above
 * a card area that switches between two prompt labels and a block map. refresh stores the selected
 * tablespace, clears any map and shows a prompt. The button runs a worker through an abortable
 * dialog, which reads the tablespace's data files and its free and allocated extents over one
 * connection into a TablespaceMap. Unless the run is aborted, the worker hands that map to the
 * view and switches the card to it. The tablespace field links refresh and the action: the action
 * is enabled only while that field is non-null.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.tablespaces.allocation;

import com.prirodor.sqldeveloper.base.util.Worker;
import com.prirodor.sqldeveloper.base.util.WorkerDialog;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;
import com.prirodor.sqldeveloper.oracleprovider.adapter.OracleAdapter;
import com.prirodor.sqldeveloper.oracleprovider.extension.tablespaces.TablespaceInfo;
import com.prirodor.swing.ErrorPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class TablespaceAllocationPane extends JPanel {

    private final OracleAdapter adapter;
    private final CardLayout        cardLayout;
    private final JPanel            cardPanel;
    private final TablespaceMapView     mapView;
    private final Action            analyseAction;
    
    /**
     * Currently selected tablespace; null means nothing is selected and keeps the analyse action
     * disabled.
     */
    private TablespaceInfo tablespace;
    
    public TablespaceAllocationPane(final OracleAdapter _adapter) {
        super(new BorderLayout(0, 4));
        
        this.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        
        this.adapter        = _adapter;
        this.cardLayout     = new CardLayout();
        this.cardPanel      = new JPanel(this.cardLayout);
        this.mapView        = new TablespaceMapView();
        this.analyseAction  = new AnalyseAction();
        this.tablespace     = null;
        
        JLabel label;
        
        label = new JLabel( OracleResources.getInstance().getText("TablespacesFrame.TablespaceAllocationPane.msg.selectTablespace") );
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setVerticalAlignment(SwingConstants.CENTER);
        // Card names are plain strings that refresh and the worker also pass to cardLayout.show,
        // so renaming a card here means changing it there too.
        this.cardPanel.add(label, "labelSelectTablespace");
        
        label = new JLabel( OracleResources.getInstance().getText("TablespacesFrame.TablespaceAllocationPane.msg.tablespaceNotAnalysed") );
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setVerticalAlignment(SwingConstants.CENTER);
        this.cardPanel.add(label, "labelTablespaceNotAnalysed");

        
        this.cardPanel.add(this.mapView , "view");
        
        this.add( new JButton(this.analyseAction) , BorderLayout.NORTH );
        this.add( this.cardPanel   , BorderLayout.CENTER );
        
        // Starts in the no-selection state, with the action disabled and the "select tablespace"
        // label shown.
        this.refresh(null);
    }

    public String getTitle() {
    	return OracleResources.getInstance().getText("TablespacesFrame.TablespaceAllocationPane.title");
    }
    
    /**
     * Called for each new selection, including null. Any map built for the previous tablespace is
     * discarded, so the user must press analyse again. For example, selecting a second tablespace
     * after analysing the first shows the "not analysed" label rather than the old map.
     */
    public void refresh(final TablespaceInfo _tablespace) {
        this.tablespace = _tablespace;
        this.mapView.setTablespaceMap(null);
        this.analyseAction.setEnabled(this.tablespace != null);
        this.cardLayout.show( this.cardPanel, (this.tablespace != null) ? "labelTablespaceNotAnalysed" : "labelSelectTablespace" );
    }
    
    /**
     * Button action that builds the map for the current tablespace in the background.
     */
    private class AnalyseAction extends AbstractAction {
        
        private final TablespaceAllocationPane pane;
        
        public AnalyseAction() {
            super( OracleResources.getInstance().getText("TablespacesFrame.TablespaceAllocationPane.AnalyseAction.name") );
            this.pane = TablespaceAllocationPane.this;
        }
        
        public void actionPerformed(final ActionEvent e) {
            // The name is read once here and passed to the worker, so a later refresh does not
            // change which tablespace this run queries. tablespace is non-null here because
            // refresh enables the action only for a non-null one.
            final Worker worker = this.pane.new WorkerImpl(this.pane.tablespace.getTablespaceName());
            try {
                WorkerDialog.invokeAbortable(
                        this.pane.adapter.getEnvironment().getIdeContext().getFrame() ,
                        OracleResources.getInstance().getText("TablespacesFrame.TablespaceAllocationPane.AnalyseAction.msg.worker") ,
                        this.pane.adapter.getEnvironment().getIdeContext().getIcon("remoteLarge") ,
                        worker);
            } catch(final Exception ex) {
                // A failure caused by the user aborting is not reported. Any other exception is
                // shown in an error dialog titled with this pane's title.
                if ( worker.isAborted() == false ) {
                	ErrorPane.showErrorDialog(this.pane, this.pane.getTitle(), ex);
                }
            }
        }
        
    }
    
    /**
     * Background job that reads the allocation data and, when it finishes without being aborted,
     * publishes the result to the enclosing pane.
     */
    private class WorkerImpl extends Worker {
        
        private final String                tablespaceName;
        private final TablespaceAllocationPane  pane;
        
        public WorkerImpl(final String _tablespaceName) {
            super(2);
            this.pane           = TablespaceAllocationPane.this;
            this.tablespaceName = _tablespaceName;
        }

        public void run() throws Exception {
            final TablespaceMap tablespaceMap = new TablespaceMap(this.tablespaceName);
            
            // A new connection is used for each run. The finally block below always rolls it back
            // and closes it, even when a query throws or the run is aborted.
            final Connection connection = this.pane.adapter.getConnection();
            try {
                PreparedStatement statement = connection.prepareStatement(
                    "select"
                   +"\tfile_id "
                   +"\t,\tfile_name "
                   +"\t,\tblocks "
                   +"\t,\tbytes "
                   +"from"
                   +"\tsys.dba_data_files "
                   +"where"
                   +"\ttablespace_name = ?"
                );

                try {
                    statement.setString(1, this.tablespaceName);
                    final ResultSet resultSet = statement.executeQuery();
                    try {
                        final Set dataFiles = new HashSet();
                        // Checking isAborted on each row lets an abort stop the read early. The
                        // partial set is still stored in the map, but it is never shown because
                        // the publish step is skipped too.
                        while( resultSet.next() && this.isAborted() == false ) {
                            dataFiles.add(
                                new DataFile(
                                    resultSet.getLong("file_id")
                                    ,resultSet.getString("file_name")
                                    ,resultSet.getLong("blocks")
                                    ,resultSet.getLong("bytes")
                                )
                            );
                        }
                        tablespaceMap.setDataFiles(dataFiles);
                    } finally {
                        resultSet.close();
                    }
                } finally {
                    statement.close();
                }

                // One query returns both free space, with null owner and segment columns, and
                // allocated extents. The map view later tells them apart only by whether the
                // segment name is null.
                statement = connection.prepareStatement(
                    "select"
                   +"\tfile_id "
                   +"\t,\tblock_id "
                   +"\t,\tblocks "
                   +"\t,\tbytes "
                   +"\t,\towner "
                   +"\t,\tsegment_name "
                   +"\t,\tsegment_type "
                   +"from"
                   +"\t( "
                   +"\t\tselect"
                   +"\tfile_id "
                   +"\t\t\t,\tblock_id "
                   +"\t\t\t,\tblocks "
                   +"\t\t\t,\tbytes "
                   +"\t\t\t,\tnull owner "
                   +"\t\t\t,\tnull segment_name "
                   +"\t\t\t,\tnull segment_type "
                   +"\t\tfrom"
                   +"\tsys.dba_free_space "
                   +"\t\twhere"
                   +"\ttablespace_name = ? "
                   +"\t\tunion all "
                   +"\t\tselect"
                   +"\tfile_id "
                   +"\t\t\t,\tblock_id "
                   +"\t\t\t,\tblocks "
                   +"\t\t\t,\tbytes "
                   +"\t\t\t,\towner "
                   +"\t\t\t,\tsegment_name "
                   +"\t\t\t,\tsegment_type "
                   +"\t\tfrom"
                   +"\tsys.dba_extents "
                   +"\t\twhere"
                   +"\ttablespace_name = ? "
                   +"\t\t)"
                );
                
                try {
                    // Both halves of the union filter on the same tablespace, so the name is bound
                    // to each placeholder.
                    statement.setString(1, this.tablespaceName);
                    statement.setString(2, this.tablespaceName);
                    final ResultSet resultSet = statement.executeQuery();
                    try {
                        // The capacity of 500 only sets the starting size; the set still grows as
                        // rows arrive.
                        final Set extents = new HashSet(500);
                        while( resultSet.next() && this.isAborted() == false ) {
                            extents.add(
                                new Extent(
                                    resultSet.getLong("file_id")
                                    ,resultSet.getLong("block_id")
                                    ,resultSet.getLong("blocks")
                                    ,resultSet.getLong("bytes")
                                    ,resultSet.getString("owner")
                                    ,resultSet.getString("segment_name")
                                    ,resultSet.getString("segment_type")
                                )
                            );
                        }
                        tablespaceMap.setExtents(extents);
                    } finally {
                        resultSet.close();
                    }
                } finally {
                    statement.close();
                }
            } finally {
                try {
                    // Rolling back first ends any transaction the queries opened. The nested
                    // finally still closes the connection if the rollback itself throws.
                    connection.rollback();
                } finally {
                    connection.close();
                }
            }
            
            // Only a run that was not aborted publishes. Abort is switched off first, so the
            // dialog stops offering it once the view is being updated.
            if ( this.isAborted() == false ) {
                this.setAbortEnabled(false);
                this.pane.mapView.setTablespaceMap(tablespaceMap);
                this.pane.cardLayout.show( this.pane.cardPanel, "view" );
            }
        }
        
    }
    
}
