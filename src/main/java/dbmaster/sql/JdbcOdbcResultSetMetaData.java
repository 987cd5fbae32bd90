/*
 * Describes result columns by asking the ODBC driver library for one column attribute at a time on
 * the statement handle. Every getter goes through attrInt or attrString, and those go through
 * column(), so each call checks the 1-based column number against getColumnCount() and then maps
 * it to the driver's column before calling the driver. getColumnType and getColumnClassName both
 * start from the ODBC type that getColumnSQLType reads. Messages come from the statement's
 * resource bundle.
 */
package dbmaster.sql;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ResourceBundle;

/**
 * JdbcOdbcResultSetMetaData describes the columns of a result, as the ODBC driver library
 * describes them (SQLColAttribute). Column numbers go through the statement's column mapping.
 */
public class JdbcOdbcResultSetMetaData extends JdbcOdbc implements ResultSetMetaData {

    /**
     * Passed on every attribute call; the constructor takes it as given and nothing here opens or
     * frees it.
     */
    protected JdbcOdbcAPI odbcApi;
    /**
     * Statement handle that names the result to the driver on each attribute request.
     */
    protected long hstmt;
    /**
     * Gives the column mapping and the resource bundle, so it must be the statement that owns
     * hstmt.
     */
    protected JdbcOdbcStatement statement;

    public JdbcOdbcResultSetMetaData(JdbcOdbcAPI odbcApi, long hstmt, JdbcOdbcStatement statement) {
        if (needTrace) {
            trace("new ResultSetMetaData");
        }
        this.odbcApi = odbcApi;
        this.hstmt = hstmt;
        this.statement = statement;
    }

    public int getColumnCount() throws SQLException {
        if (needTrace) {
            trace("ResultSetMetaData.getColumnCount()");
        }
        // A length of -1 means the statement has no column mapping, so the driver's own result
        // column count is used instead.
        int count = statement.colMapLength();
        if (count == -1) {
            count = odbcApi.jdbcNumResultCol(hstmt);
        }
        return count;
    }

    /** column checks the column number and maps it to the driver's column. */
    private int column(int column) throws SQLException {
        // The count is re-read on each check, which may call the driver each time. With 3 columns,
        // both 0 and 4 are reported through JDBCError with JERR_INV_COLUMN_NUM.
        if (column <= 0 || column > getColumnCount()) {
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSetMetaData(" + column + ")");
        }
        // The caller's number is checked before it is mapped, so the range rule applies to the
        // numbers the caller sees, not to driver columns.
        return statement.mapColumn(column);
    }

    private int attrInt(int column, int field) throws SQLException {
        return odbcApi.jdbcColAttributeInt(hstmt, column(column), field);
    }

    private String attrString(int column, int field) throws SQLException {
        return odbcApi.jdbcColAttributeString(hstmt, column(column), field);
    }

    /** getColumnSQLType gives the ODBC SQL type of the column. */
    public int getColumnSQLType(int column) throws SQLException {
        return attrInt(column, 2);
    }

    public boolean isAutoIncrement(int column) throws SQLException {
        return attrInt(column, 11) == 1;
    }

    public boolean isCaseSensitive(int column) throws SQLException {
        return attrInt(column, 12) == 1;
    }

    public boolean isSearchable(int column) throws SQLException {
        // Any nonzero answer counts as searchable, unlike the neighbouring flags, which need
        // exactly 1.
        return attrInt(column, 13) != 0;
    }

    public boolean isCurrency(int column) throws SQLException {
        return attrInt(column, 9) == 1;
    }

    public int isNullable(int column) throws SQLException {
        // The driver's integer is returned unchanged, with no translation to ResultSetMetaData's
        // constants.
        return attrInt(column, 1008);
    }

    public boolean isSigned(int column) throws SQLException {
        return attrInt(column, 8) == 0;
    }

    public int getColumnDisplaySize(int column) throws SQLException {
        return attrInt(column, 6);
    }

    public String getColumnLabel(int column) throws SQLException {
        return attrString(column, 18);
    }

    public String getColumnName(int column) throws SQLException {
        return attrString(column, 1011);
    }

    public String getSchemaName(int column) throws SQLException {
        return attrString(column, 16);
    }

    public int getPrecision(int column) throws SQLException {
        return attrInt(column, 1005);
    }

    public int getScale(int column) throws SQLException {
        return attrInt(column, 1006);
    }

    public String getTableName(int column) throws SQLException {
        return attrString(column, 15);
    }

    public String getCatalogName(int column) throws SQLException {
        return attrString(column, 17);
    }

    /** getColumnType gives the JDBC type; ODBC's wide character types are JDBC's N types. */
    public int getColumnType(int column) throws SQLException {
        int type = getColumnSQLType(column);
        switch (type) {
            case -8:
                return Types.NCHAR;
            case -9:
                return Types.NVARCHAR;
            case -10:
                return Types.LONGNVARCHAR;
            default:
                // Any other code passes through unchanged; for example, 12 from the driver is
                // returned as 12.
                return type;
        }
    }

    public String getColumnTypeName(int column) throws SQLException {
        return attrString(column, 14);
    }

    public boolean isReadOnly(int column) throws SQLException {
        // These three readers share field 10 and differ only in the test. With an answer of 2, a
        // column is writable but neither read-only nor definitely writable. With 0, it is
        // read-only only.
        return attrInt(column, 10) == 0;
    }

    public boolean isWritable(int column) throws SQLException {
        return attrInt(column, 10) != 0;
    }

    public boolean isDefinitelyWritable(int column) throws SQLException {
        return attrInt(column, 10) == 1;
    }

    /** getColumnClassName gives the class of the objects that ResultSet.getObject returns. */
    public String getColumnClassName(int column) throws SQLException {
        // This switches on the ODBC type, not on getColumnType's result. The wide character codes
        // -8, -9 and -10, and any type not listed, such as DECIMAL, reach the default and give
        // java.lang.String.
        switch (getColumnSQLType(column)) {
            case Types.BIT:
                return "java.lang.Boolean";
            case Types.SMALLINT:
            case Types.INTEGER:
                return "java.lang.Integer";
            case Types.BIGINT:
                return "java.lang.Long";
            case Types.REAL:
            case Types.FLOAT:
                return "java.lang.Float";
            case Types.DOUBLE:
                return "java.lang.Double";
            case Types.DATE:
                return "java.sql.Date";
            case Types.TIME:
                return "java.sql.Time";
            case Types.TIMESTAMP:
                return "java.sql.Timestamp";
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
                // "[B" is the name that Class.getName reports for byte[].
                return "[B";
            default:
                return "java.lang.String";
        }
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Both wrapper methods always throw, whatever interface is asked for.
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSetMetaData.unwrap(Class)", null);
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSetMetaData.isWrapperFor(Class)", null);
    }

    protected ResourceBundle getResourceBundle() {
        return statement.getResourceBundle();
    }
}
