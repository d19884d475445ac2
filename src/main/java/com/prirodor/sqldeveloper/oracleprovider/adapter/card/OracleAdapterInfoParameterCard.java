/*
 * Builds a UI card titled "Oracle Parameters" that lists the rows of sys.v_$parameter in a table.
 * The constructor reads all rows through the adapter's shared connection, turns each one into a
 * ten-element Object array of numbers, strings and Booleans, and commits. The inner table model,
 * column model and cell renderer then show those arrays, with the renderer drawing flags as icons
 * from the environment's IDE context. If anything throws while loading or building the table, the
 * card shows a centred label with the exception text instead.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.card;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.AbstractCard;
import com.prirodor.swing.selection.IncrementalTypeFinder;
import com.prirodor.swing.selection.KeySelectionManager;

import java.awt.Color;
import java.awt.Component;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class OracleAdapterInfoParameterCard extends AbstractCard {
    /**
     * Kept so the renderer can look up icons each time it paints.
     */
    private final Environment environment;

    public OracleAdapterInfoParameterCard(final Adapter adapter) {
        super("Oracle Parameters");

        this.environment = adapter.getEnvironment();

        JComponent component = null;
        try {
            final List list = new ArrayList();

            // Only the statement and the result set are closed here. The shared connection stays
            // open, and commit ends the read transaction.
            Connection adapterConnection = adapter.getSharedConnection();
            final String sql = "select\tnum " + "\t,\tname " + "\t,\ttype " + "\t,\tvalue " + "\t,\tisdefault " + "\t,\tisses_modifiable " + "\t,\tissys_modifiable "
                    + "\t,\tismodified " + "\t,\tisadjusted " + "\t,\tdescription " + "from\tsys.v_$parameter " + "order by num";
            Statement statement = adapterConnection.createStatement();
            try {
                ResultSet resultSet = statement.executeQuery(sql);
                try {
                    while (resultSet.next()) {
                        Integer num = new Integer(resultSet.getInt("num"));
                        String name = resultSet.getString("name");
                        String type;
                        // Type codes 1–6 map to labels, and any other code shows as "unknown".
                        int t = resultSet.getInt("type");
                        if (t == 1) {
                            type = "Boolean";
                        } else if (t == 2) {
                            type = "String";
                        } else if (t == 3) {
                            type = "Integer";
                        } else if (t == 4) {
                            type = "Parameter file";
                        } else if (t == 5) {
                            type = "Reserved";
                        } else if (t == 6) {
                            type = "Big integer";
                        } else {
                            type = "unknown";
                        }
                        Object value = resultSet.getString("value");
                        // Boolean-typed parameters get a Boolean value so the renderer draws an
                        // icon. Exactly "TRUE" gives TRUE, and anything else, null included, gives
                        // FALSE. Other types keep the raw string, and a null string renders as
                        // "NULL".
                        if (t == 1) {
                            value = "TRUE".equals(value) ? Boolean.TRUE : Boolean.FALSE;
                        }
                        // These two flags are TRUE only for the exact text "TRUE".
                        Boolean isDefault = "TRUE".equals(resultSet.getString("isdefault")) ? Boolean.TRUE : Boolean.FALSE;
                        Boolean isSessModifiable = "TRUE".equals(resultSet.getString("isses_modifiable")) ? Boolean.TRUE : Boolean.FALSE;
                        // Left as a string because the renderer tells apart FALSE, IMMEDIATE and
                        // DEFERRED in column 6.
                        String isSysModifiable = resultSet.getString("issys_modifiable");
                        // The test is inverted here: only "FALSE" yields FALSE, and any other
                        // text, including null, yields TRUE.
                        Boolean isModified = "FALSE".equals(resultSet.getString("ismodified")) ? Boolean.FALSE : Boolean.TRUE;
                        Boolean isAdjusted = "FALSE".equals(resultSet.getString("isadjusted")) ? Boolean.FALSE : Boolean.TRUE;
                        String description = resultSet.getString("description");

                        // The element order must match columnNames and columnWidths, and the
                        // renderer relies on value at index 3 and system-modifiable at index 6.
                        list.add(new Object[] { num, name, type, value, isDefault, isSessModifiable, isSysModifiable, isModified, isAdjusted, description });
                    }
                } finally {
                    resultSet.close();
                    resultSet = null;
                }
            } finally {
                statement.close();
                statement = null;
            }
            adapterConnection.commit();

            final String[] columnNames = { "Num", "Name", "Type", "Value", "Default", "Session Modifiable", "System Modifiable", "Modified", "Adjusted",
                    "Description" };
            final int columnAmount = columnNames.length;
            // Pixel widths in column order. There must be at least as many as there are names,
            // because the column model indexes widths[i].
            final int[] columnWidths = new int[] { 50, 190, 80, 80, 70, 70, 70, 70, 70, 320 };
            // The model gets no names, so the headers come from the column model, where one
            // renderer is shared by every column.
            final JTable table = new JTable(new SimpleTableModel(columnAmount, list), new SimpleTableColumnModel(columnNames, columnWidths,
                    new SimpleTableCellRenderer()));
            // Turning auto-resize off keeps the fixed widths, and the scroll pane scrolls sideways
            // for the wide description column.
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            table.addKeyListener(KeySelectionManager.getTableKeySelectionManager(table, new IncrementalTypeFinder()));
            component = new JScrollPane(table);
            this.setComponent(component);
        } catch (final Throwable e) {
            component = new JLabel(e.toString(), JLabel.CENTER);
            this.setComponent(component);
        }
    }

    /**
     * Serves rows as Object arrays, casting each list element on every getValueAt call. The column
     * count is fixed when the model is built.
     */
    private class SimpleTableModel extends AbstractTableModel {
        private final String[] columnNames;

        private final int columnCount;

        private final List rows;

        public SimpleTableModel(final int columnCount, final List values) {
            this(null, columnCount, values);
        }

        private SimpleTableModel(final String[] columnNames, final int columnCount, final List values) {
            super();

            this.columnNames = columnNames;
            this.columnCount = columnCount;
            // The list is copied, so later changes to the caller's list do not reach the table.
            this.rows = new ArrayList(values);
        }

        public int getColumnCount() {
            return columnCount;
        }

        public String getColumnName(final int columnIndex) {
            if (columnNames != null) {
                return columnNames[columnIndex];
            } else {
                // With no names given, AbstractTableModel supplies its default spreadsheet-style
                // names.
                return super.getColumnName(columnIndex);
            }
        }

        public int getRowCount() {
            return rows.size();
        }

        public Object getValueAt(final int rowIndex, final int columnIndex) {
            return ((Object[]) rows.get(rowIndex))[columnIndex];
        }
    }

    private class SimpleTableColumnModel extends DefaultTableColumnModel {
        public SimpleTableColumnModel(final String[] names, final int[] widths, final TableCellRenderer renderer) {
            this(names, widths, new TableCellRenderer[] { renderer });
        }

        public SimpleTableColumnModel(final String[] names, final int[] widths, final TableCellRenderer[] renderers) {
            super();

            for (int i = 0; i < names.length; i++) {
                // View column i shows model column i at the given starting width.
                final TableColumn column = new TableColumn(i, widths[i]);
                column.setHeaderValue(names[i]);

                if (renderers != null) {
                    // A one-element array is shared by all columns; otherwise the array must have
                    // an entry for every column.
                    column.setCellRenderer(renderers.length == 1 ? renderers[0] : renderers[i]);
                }

                addColumn(column);
            }
        }
    }

    private class SimpleTableCellRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row,
                final int column) {
            // The superclass call sets the text from the value and the default colours, and the
            // code below then overrides them.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } else {
                if (value != null) {
                    setForeground(table.getForeground());
                } else {
                    // Unselected null cells are drawn in light gray so "NULL" stands apart from
                    // real values.
                    setForeground(Color.LIGHT_GRAY);
                }
                setBackground(table.getBackground());
            }

            if (value == null) {
                setHorizontalAlignment(LEFT);
                setText("NULL");
                setIcon(null);
            } else if (value instanceof Boolean) {
                // Boolean values in the "Value" column are left aligned, flags are centered
                setHorizontalAlignment(column == 3 ? LEFT : CENTER);
                // The text is cleared so the cell shows only the true or false icon.
                setText("");
                setIcon(OracleAdapterInfoParameterCard.this.environment.getIdeContext().getIcon(((Boolean) value).booleanValue() ? "trueSmall" : "falseSmall"));
            } else if (value instanceof Number) {
                setHorizontalAlignment(RIGHT);
                // The icon must be cleared because one renderer instance paints every cell, and an
                // icon from an earlier cell would otherwise stay.
                setIcon(null);
            } else if (column == 6) {
                // "System Modifiable" column
                setHorizontalAlignment(CENTER);
                setText("");
                // This branch is reached only by non-null values that are neither Boolean nor
                // Number. In column 6 those are the issys_modifiable strings, so the cast holds.
                final String tmp = (String) value;
                if ("FALSE".equals(tmp)) {
                    setIcon(OracleAdapterInfoParameterCard.this.environment.getIdeContext().getIcon("falseSmall"));
                } else if ("IMMEDIATE".equals(tmp)) {
                    setIcon(OracleAdapterInfoParameterCard.this.environment.getIdeContext().getIcon("trueSmall"));
                } else if ("DEFERRED".equals(tmp)) {
                    setIcon(OracleAdapterInfoParameterCard.this.environment.getIdeContext().getIcon("timeSmall"));
                } else {
                    // Any other value leaves the cell blank, because its text was cleared above.
                    setIcon(null);
                }
            } else {
                setHorizontalAlignment(LEFT);
                setIcon(null);
            }

            // The same configured component is returned for every cell, as Swing renderers expect.
            return this;
        }
    }
}
