/*
 * Draws a tablespace as a grid of 8-pixel cells. Each cell stands for an equal run of blocks
 * across all data files laid end to end, and its tooltip lists the extents that fall in it. The
 * grid is rendered into a cached image that paintComponent rebuilds when there is no image or the
 * component size has changed; setTablespaceMap drops the image. buildMapImage also fills the
 * cells, columns and rows that getToolTipText reads, so tooltips appear only after a first paint
 * with a map set.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.tablespaces.allocation;

import com.prirodor.sqldeveloper.oracleprovider.OracleIconFactory;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.ToolTipManager;

public class TablespaceMapView extends JComponent {

    /**
     * Icons shared by every view; one is chosen per cell by that cell's state.
     */
    private static Icon noneIcon    = OracleIconFactory.getInstance().getIcon("allocationNone");
    private static Icon freeIcon    = OracleIconFactory.getInstance().getIcon("allocationFree");
    private static Icon partialIcon = OracleIconFactory.getInstance().getIcon("allocationPartial");
    private static Icon usedIcon    = OracleIconFactory.getInstance().getIcon("allocationUsed");
    
    private TablespaceMap   tablespaceMap;
    
    private BufferedImage       image;
    /**
     * lastWidth and lastHeight hold the component size the cached image was built for. The value
     * -1 makes the first paint build it.
     */
    private int                 lastWidth;
    private int                 lastHeight;
    private int columns;
    private int rows;
    /**
     * Number of tablespace blocks each cell stands for; at least 1.
     */
    private long         blocksPerCell;
    private long         totalBlocks;
    /**
     * One entry per cell that is in use. A null entry means no free or allocated extent overlaps
     * that cell.
     */
    private Cell[]              cells;
    
    public TablespaceMapView() {
        this.tablespaceMap  = null;
        this.image          = null;
        this.lastWidth      = -1;
        this.lastHeight     = -1;
    }

    public void addNotify() {
        super.addNotify();
        // Registering makes Swing call getToolTipText for mouse positions. removeNotify undoes
        // this and releases the cached image.
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    public void removeNotify() {
        super.removeNotify();
        ToolTipManager.sharedInstance().unregisterComponent(this);
        if ( this.image != null ) {
            this.image.flush();
            this.image = null;
        }
    }
    
    public TablespaceMap getTablespaceMap() {
        return this.tablespaceMap;
    }
    
    public void setTablespaceMap(final TablespaceMap _tablespaceMap) {
        this.tablespaceMap = _tablespaceMap;
        this.cells = null;
        if ( this.image != null ) {
            this.image.flush();
            this.image = null;
        }
        this.repaint();
    }

    public Dimension getPreferredSize() {
        final Insets insets = this.getInsets();
        // Default size fits a 40 by 40 grid of 8-pixel cells, plus one pixel of margin.
        return new Dimension( insets.left + insets.right + 40*8 + 1, insets.top + insets.bottom + 40*8 + 1 );
    }

    public String getToolTipText(final MouseEvent e) {
        if ( this.cells != null ) {
            final Insets insets = this.getInsets();
            // Maps the mouse position to a grid cell the same way cells are laid out. For example,
            // x = 27 with a left inset of 2 gives column 25 / 8 = 3.
            final int column    = (e.getX() - insets.left)/8;
            final int row       = (e.getY() - insets.top)/8;
            if ( 
                    (column < 0 || column >= this.columns )
                ||  (row    < 0 || row    >= this.rows    )
            ) {
                return null;
            }

            // Cells are numbered row by row. Positions in the unused tail after the last cell get
            // no tooltip.
            final int index = column + row * this.columns;
            if ( index < this.cells.length ) {
                final Cell cell = this.cells[index];
                if ( cell != null ) {
                    return cell.getTooltip();
                } else {
                    // A position inside the cell range that no extent touched reports "free".
                    return "free";
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
    
    protected void paintComponent(final Graphics g) {
        if ( this.isOpaque() ) {
            g.setColor( this.getBackground() );
            g.fillRect( 0, 0, this.getWidth(), this.getHeight() );
        }

        if ( this.tablespaceMap != null ) {

            final Insets insets = this.getInsets();
            
            // The image is rebuilt only when it is missing or the size differs from the last
            // build, so ordinary repaints reuse it.
            if (
                    (this.image == null)
                ||  (this.lastWidth != this.getWidth())
                ||  (this.lastHeight != this.getHeight())
            ) {
                    this.lastWidth  = this.getWidth();
                    this.lastHeight = this.getHeight();
                    this.buildMapImage( this.lastWidth - insets.left - insets.right , this.lastHeight - insets.top - insets.bottom );
            }
            
            g.drawImage(this.image, insets.left, insets.top , this);
        }
    }
    
    private void buildMapImage(final int _width, final int _height) {
        
        // One pixel is held back before dividing by the cell size, and there is always at least
        // one column and one row. For example, a width of 321 gives 320 / 8 = 40 columns.
        this.columns  = Math.max( 1, (_width  - 1) / 8 );
        this.rows     = Math.max( 1, (_height - 1) / 8 );
        
        final DataFile[] dataFiles = this.tablespaceMap.getDataFiles();
        this.totalBlocks = 0;
        for ( int loop=0; loop < dataFiles.length; loop++ ) {
            this.totalBlocks += dataFiles[loop].getBlocks();
        }
        
        final int numColumns = this.columns*this.rows;
        
        // Ceiling division spreads every block over the grid. For example, 10000 blocks on a 40x40
        // grid give (10000 + 1599) / 1600 = 7 blocks per cell. numCells is then ceil(10000 / 7) =
        // 1429, leaving 171 grid positions blank. With no blocks, numCells is 0.
        this.blocksPerCell  = Math.max( (long)1 , (this.totalBlocks + numColumns - 1)/numColumns );
        final int numCells = (int)((this.totalBlocks + this.blocksPerCell - 1)/this.blocksPerCell);
        
        this.image = new BufferedImage( this.columns * 8 , this.rows * 8 , BufferedImage.TYPE_INT_RGB );
        final Graphics g = this.image.getGraphics();
        try {
            g.setColor( this.getBackground() );
            g.fillRect( 0, 0, this.image.getWidth() , this.image.getHeight() );
            
            // The cell array is rebuilt together with the image, so tooltips always match the grid
            // that was last drawn.
            this.cells = new Cell[numCells];
            
            long fileId         = -1;
            long filePosition   = 0;
            
            final Extent extents[] = this.tablespaceMap.getExtents();
            for ( int loop1=0; loop1 < extents.length; loop1++ ) {
                final Extent extent = extents[loop1];
                
                // The file offset is recomputed whenever the file id differs from the previous
                // extent's. It is the sum of the blocks of the data files that come before this
                // one in getDataFiles order; consecutive extents of the same file reuse it.
                if ( fileId != extent.getFileId() ) {
                    fileId = extent.getFileId();
                    // block offset of this data file within the whole tablespace
                    filePosition = 0;
                    for ( int loop2=0; loop2 < dataFiles.length && fileId != dataFiles[loop2].getFileId(); loop2++ ) {
                        filePosition += dataFiles[loop2].getBlocks();
                    }
                }
                
                // Block ids are taken as offsets within their own file. Example: an extent of 16
                // blocks at block 100 of the second file, after a first file of 1000 blocks,
                // covers blocks 1100 to 1115. At 7 blocks per cell that is cells 157 to 159.
                final long startBlock   = filePosition + extent.getBlockId();
                final long endBlock     = startBlock + extent.getBlocks() - 1;
                final int startCell     = (int)(startBlock/this.blocksPerCell);
                final int endCell       = (int)(endBlock/this.blocksPerCell);
                // An extent spanning several cells is added to each of them. The numCells bound
                // keeps blocks beyond the summed file sizes out of the array.
                for ( int loop2=startCell; loop2 <= endCell && loop2 < numCells; loop2++ ) {
                    System.out.print( loop2 + " " );
                    final Cell cell = this.cells[loop2];
                    if ( cell == null ) {
                        this.cells[loop2] = new Cell(new Extent[]{extent});
                    } else {
                        cell.addPosition(extent);
                    }
                }
                System.out.println();
            }
            
            for ( int loop=0; loop < numCells; loop++ ) {
                final int column    = loop % this.columns;
                final int row       = loop / this.columns;
                
                final Cell cell = this.cells[loop];
                final Icon cellIcon;
                if ( cell != null ) {
                    // Icon choice follows Cell.getState: all free, a mix, or all used. A cell with
                    // no extent gets the none icon.
                    if ( cell.getState() == Cell.FREE ) {
                        cellIcon = freeIcon;
                    } else if ( cell.getState() == Cell.PARTIAL ) {
                        cellIcon = partialIcon;
                    } else {
                        cellIcon = usedIcon;
                    }
                } else {
                    cellIcon = noneIcon;
                }

                cellIcon.paintIcon( this, g, 1 + column*8, 1 + row*8 );
            }
        } finally {
            g.dispose();
        }
    }

    /**
     * Extents that overlap one grid cell. The state and tooltip are computed on first use and
     * cleared whenever an extent is added.
     */
    private static class Cell {
        
        public static int UNKNOWN = -1;
        public static int FREE    = 0;
        public static int PARTIAL = 1;
        public static int USED    = 2;
        
        private int         state;
        private String      tooltip;
        private Extent[]    positions;
        
        public Cell(final Extent[] _positions) {
            this.positions  = _positions;
            this.state      = UNKNOWN;
            this.tooltip    = null;
        }
        
        public void addPosition(final Extent _position) {
            // The array grows by one per call and keeps the entries in the order they were added,
            // which is the order the tooltip lists them in.
            final Extent[] newPositions = new Extent[this.positions.length + 1];
            System.arraycopy( this.positions , 0 , newPositions , 0 , this.positions.length );
            newPositions[newPositions.length - 1] = _position;
            this.positions = newPositions;
            this.state = UNKNOWN;
            this.tooltip = null;
        }
        
        /**
         * A null segment name marks a free-space row from the union query. For example, three
         * extents of which two are named give PARTIAL.
         */
        public int getState() {
            if ( this.state == UNKNOWN ) {
                int count = 0;
                for ( int loop=0; loop < this.positions.length; loop++ ) {
                    if ( this.positions[loop].getSegementName() != null ) {
                        count++;
                    }
                }
                
                if ( count == 0 ) {
                    this.state = FREE;
                } else if ( count < this.positions.length ) {
                    this.state = PARTIAL;
                } else {
                    this.state = USED;
                }
            }
            return this.state;
        }
        
        /**
         * Builds an HTML label with one line per extent, joined by <br> so Swing shows them on
         * separate lines. Allocated extents show owner.segment, and free ones show a fixed word.
         * The result is cached until addPosition clears it.
         */
        public String getTooltip() {
            if ( this.tooltip == null ) {
                final StringBuffer buffer = new StringBuffer();
                buffer.append("<html><font face=\"sans-serif\">");
                for ( int loop=0; loop < this.positions.length; loop++ ) {
                    if ( loop > 0 ) {
                        buffer.append("<br>");
                    }
                    if ( this.positions[loop].getSegementName() != null ) {
                        buffer.append( this.positions[loop].getOwner() ).append(".").append( this.positions[loop].getSegementName() );
                    } else {
                        buffer.append("Extend");
                    }
                    buffer.append(" (").append( this.positions[loop].getBlocks() ).append(" blocks)");
                }
                buffer.append("</font></html>");
                this.tooltip = buffer.toString();
                System.out.println(this.tooltip);
            }
            return this.tooltip;
        }

    }

}
