package dbmaster.sql;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;

/**
 * JdbcOdbcMetaDataResultSet is the result of a catalog call whose ODBC columns differ from
 * JDBC's: 1 for SQLProcedureColumns, 2 for SQLColumns. It answers the columns that JDBC adds
 * after ODBC's: SPECIFIC_NAME (the procedure's name) after the 19 of SQLProcedureColumns, and
 * SCOPE_CATALOG, SCOPE_SCHEMA, SCOPE_TABLE, SOURCE_DATA_TYPE (all NULL), IS_AUTOINCREMENT and
 * IS_GENERATEDCOLUMN ("", not known) after the 18 of SQLColumns.
 */
public class JdbcOdbcMetaDataResultSet extends JdbcOdbcResultSet {

    /** The names of JDBC's added columns, by catalog type. */
    private static final String[][] ADDED = {{}, {"SPECIFIC_NAME"},
        {"SCOPE_CATALOG", "SCOPE_SCHEMA", "SCOPE_TABLE", "SOURCE_DATA_TYPE", "IS_AUTOINCREMENT",
         "IS_GENERATEDCOLUMN"}};

    protected short catalogType;

    /** odbcCols is the number of ODBC's columns; 0 while the base class is being built. */
    protected int odbcCols;

    /** addedNull is whether the added column read last is NULL; null after an ODBC column. */
    private Boolean addedNull;

    public JdbcOdbcMetaDataResultSet(JdbcOdbcAPI jdbcAPI, JdbcOdbcStatement jdbcStatement, long odbcStatement,
                                     boolean inFlag, short catalogType) throws SQLException {
        super(jdbcAPI, jdbcStatement, odbcStatement, inFlag);
        this.catalogType = catalogType;
        // Any type other than 1 counts 18 ODBC columns. Type 1 gives 19 + 1 = 20 columns, and type
        // 2 gives 18 + 6 = 24.
        odbcCols = catalogType == 1 ? 19 : 18;
        int known = selectCol.length;
        numResultCols = odbcCols + ADDED[catalogType].length;
        // The arrays grow to the JDBC count, and slots from known on get fresh objects, so every
        // added column has its own entries.
        selectCol = Arrays.copyOf(selectCol, numResultCols);
        insertCol = Arrays.copyOf(insertCol, numResultCols);
        updateCol = Arrays.copyOf(updateCol, numResultCols);
        for (int i = known; i < numResultCols; i++) {
            selectCol[i] = new ColumnInfo();
            insertCol[i] = new JdbcOdbcBindCol();
            updateCol[i] = new JdbcOdbcBindCol();
        }
        // bindCol is set to the grown updateCol, so both name one array.
        bindCol = updateCol;
    }

    /** added gives the name of JDBC's added column, or null for one of ODBC's. */
    private String added(int columnIndex) {
        // odbcCols is 0 while the base constructor runs, so any overridden getter it calls reads
        // ODBC's column. Indexes past the end also go to the base class.
        if (odbcCols == 0 || columnIndex <= odbcCols || columnIndex > numResultCols) {
            return null;
        }
        // For type 2, column 19 gives SCOPE_CATALOG, and column 23 gives IS_AUTOINCREMENT (23 - 18
        // - 1 = 4).
        return ADDED[catalogType][columnIndex - odbcCols - 1];
    }

    /**
     * reading gives the name of the added column that the getter reads, or null, after which the
     * getter reads ODBC's column and wasNull asks the base class.
     */
    private String reading(int columnIndex, String getter) {
        String name = added(columnIndex);
        if (name == null) {
            // Clearing this makes wasNull ask the base class after an ODBC column.
            addedNull = null;
        } else if (needTrace) {
            trace("ResultSet." + getter + "(" + columnIndex + ")");
        }
        return name;
    }

    /** addedValue reads an added column and records whether it is NULL. */
    private String addedValue(String name) throws SQLException {
        checkClosed(rsClose);
        // SPECIFIC_NAME copies column 3, the procedure's name, and is NULL when that is. IS_
        // columns give "", and the others give NULL.
        String value = name.equals("SPECIFIC_NAME") ? super.getString(3) : name.startsWith("IS_") ? "" : null;
        addedNull = value == null;
        return value;
    }

    public String getString(int columnIndex) throws SQLException {
        String name = reading(columnIndex, "getString");
        return name == null ? super.getString(columnIndex) : addedValue(name);
    }

    /** getInt of SOURCE_DATA_TYPE gives 0, and wasNull true. */
    public int getInt(int columnIndex) throws SQLException {
        String name = reading(columnIndex, "getInt");
        if (name == null) {
            return super.getInt(columnIndex);
        }
        // Only the NULL flag is kept. Every added column gives 0 here, and wasNull is true just
        // where getString would give null.
        addedValue(name);
        return 0;
    }

    public Object getObject(int columnIndex) throws SQLException {
        String name = reading(columnIndex, "getObject");
        return name == null ? super.getObject(columnIndex) : addedValue(name);
    }

    public boolean wasNull() throws SQLException {
        if (addedNull == null) {
            return super.wasNull();
        }
        checkClosed(rsClose);
        return addedNull;
    }

    /** The metadata gives the names and types of the added columns, and ODBC's of the others. */
    public ResultSetMetaData getMetaData() throws SQLException {
        if (needTrace) trace("ResultSet.getMetaData()");
        checkClosed(rsClose);
        return new JdbcOdbcResultSetMetaData(odbcApi, hstmt, statement) {
            public int getColumnCount() {
                return numResultCols;
            }

            public String getColumnName(int column) throws SQLException {
                String name = added(column);
                return name == null ? super.getColumnName(column) : name;
            }

            public String getColumnLabel(int column) throws SQLException {
                String name = added(column);
                return name == null ? super.getColumnLabel(column) : name;
            }

            public int getColumnSQLType(int column) throws SQLException {
                String name = added(column);
                if (name == null) {
                    return super.getColumnSQLType(column);
                }
                // SOURCE_DATA_TYPE is SMALLINT. Every other added column, including the IS_ ones,
                // is VARCHAR.
                return name.equals("SOURCE_DATA_TYPE") ? Types.SMALLINT : Types.VARCHAR;
            }
        };
    }
}
