/*
 * Column-name lookup scans the names that getMetaData reports, which each concrete subclass
 * supplies, and returns the 1-based index of the first match. Every other method here throws the
 * unsupported-operation SQLException built by JdbcOdbc.JDBCError, with JERR_UNSUPPORT_OPERATION as
 * SQLState and the method signature appended to the text. Of the fields, findColumn reads only
 * rsClose and numResultCols. None of the unsupported methods checks rsClose or touches bindCol, so
 * calling one leaves the values of a pending update or insert row as they were.
 */
package dbmaster.sql;

import java.io.Reader;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;

/**
 * JdbcExResultSet holds the state of a result set, findColumn, and the methods of
 * java.sql.ResultSet that the driver does not support.
 */
public abstract class JdbcExResultSet extends JdbcOdbc {

    /** odbcApi calls the ODBC driver library. */
    protected JdbcOdbcAPI odbcApi;
    /** statement is the statement that made the result set. */
    protected JdbcOdbcStatement statement;
    /** hstmt is the ODBC statement handle the result set reads. */
    protected long hstmt;
    /** lastWarning is the last warning of the result set. */
    protected SQLWarning lastWarning;
    /** rsClose is true once the result set is closed. */
    protected boolean rsClose;
    /** numResultCols is the number of columns. */
    protected int numResultCols;
    /** bindCol holds the values of the row being updated or inserted. */
    protected JdbcOdbcBindCol[] bindCol;

    /**
     * findColumn depends on this metadata reporting a column name for every index from 1 through
     * numResultCols.
     */
    public abstract ResultSetMetaData getMetaData() throws SQLException;

    /**
     * findColumn gives the index of the first column whose name equals colName, ignoring case.
     */
    public int findColumn(String colName) throws SQLException {
        // needTrace was fixed when the object was made, so a log writer installed later does not
        // turn this trace on.
        if (needTrace) {
            trace("ResultSet.findColumn(" + colName + ")");
        }
        // The closed check comes before getMetaData is asked for anything, so a closed result set
        // fails with JERR_OBJECT_IS_CLOSED and the class name.
        checkClosed(rsClose);
        // The metadata is fetched again on every findColumn call; no name-to-index map is kept
        // between lookups.
        ResultSetMetaData meta = getMetaData();
        // JDBC columns are 1-based, so the loop runs from 1 to numResultCols inclusive; with zero
        // columns it does not run at all and the lookup fails.
        for (int i = 1; i <= numResultCols; i++) {
            // The first match wins: for columns ID, Name and NAME, findColumn("name") returns 2. A
            // null colName matches nothing, since equalsIgnoreCase(null) is false.
            if (meta.getColumnName(i).equalsIgnoreCase(colName)) {
                return i;
            }
        }
        // With no match, the SQLException carries JERR_INV_COLUMN_NUM as SQLState and the
        // requested name in its text, for example the bundle message followed by
        // ResultSet.findColumn(price).
        throw JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.findColumn(" + colName + ")", null);
    }

    /**
     * The requested class is not examined; every type, even String.class, gets the
     * unsupported-operation error.
     */
    public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getObject(int, Class)", null);
    }

    /**
     * The label forms here never call findColumn, so an unknown label gives the
     * unsupported-operation error rather than JERR_INV_COLUMN_NUM.
     */
    public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getObject(String, Class)", null);
    }

    /**
     * unwrap and isWrapperFor both throw, so a wrapper probe must catch SQLException.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.unwrap(Class)", null);
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.isWrapperFor(Class)", null);
    }

    public int getHoldability() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getHoldability()", null);
    }

    public Reader getNCharacterStream(int columnIndex) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getNCharacterStream(int)", null);
    }

    public Reader getNCharacterStream(String columnLabel) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getNCharacterStream(String)", null);
    }

    /**
     * getURL throws for every column, whatever text the column holds.
     */
    public URL getURL(int columnIndex) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getURL(int)", null);
    }

    public URL getURL(String columnLabel) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getURL(String)", null);
    }

    public NClob getNClob(int columnIndex) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getNClob(int)", null);
    }

    public NClob getNClob(String columnLabel) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getNClob(String)", null);
    }

    /**
     * Row ids cannot be read here, so there is none to pass on as a parameter value.
     */
    public RowId getRowId(int columnIndex) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getRowId(int)", null);
    }

    public RowId getRowId(String columnLabel) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getRowId(String)", null);
    }

    public SQLXML getSQLXML(int columnIndex) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getSQLXML(int)", null);
    }

    public SQLXML getSQLXML(String columnLabel) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getSQLXML(String)", null);
    }

    /**
     * The update methods throw before bindCol is touched, so values already set for other columns
     * of the pending row stay in place.
     */
    public void updateArray(int columnIndex, Array x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateArray(int, Array)", null);
    }

    public void updateArray(String columnLabel, Array x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateArray(String, Array)", null);
    }

    /**
     * Blob and Clob objects cannot be placed into a pending row through these methods.
     */
    public void updateBlob(int columnIndex, Blob x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateBlob(int, Blob)", null);
    }

    public void updateBlob(String columnLabel, Blob x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateBlob(String, Blob)", null);
    }

    public void updateClob(int columnIndex, Clob x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateClob(int, Clob)", null);
    }

    public void updateClob(String columnLabel, Clob x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateClob(String, Clob)", null);
    }

    /**
     * The national-character forms throw with or without a length, so the length is never compared
     * with the reader.
     */
    public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateNCharacterStream(int, Reader)", null);
    }

    public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateNCharacterStream(int, Reader, long)", null);
    }

    public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateNCharacterStream(String, Reader)", null);
    }

    public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateNCharacterStream(String, Reader, long)", null);
    }

    public void updateNClob(int columnIndex, Reader reader) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateNClob(int, Reader)", null);
    }

    public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateNClob(int, Reader, long)", null);
    }

    public void updateNClob(int columnIndex, NClob nClob) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateNClob(int, NClob)", null);
    }

    public void updateNClob(String columnLabel, Reader reader) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateNClob(String, Reader)", null);
    }

    public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateNClob(String, Reader, long)", null);
    }

    public void updateNClob(String columnLabel, NClob nClob) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateNClob(String, NClob)", null);
    }

    /**
     * updateNString throws even for a null value, so NULL cannot be set on a column through this
     * form.
     */
    public void updateNString(int columnIndex, String nString) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateNString(int, String)", null);
    }

    public void updateNString(String columnLabel, String nString) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateNString(String, String)", null);
    }

    public void updateRef(int columnIndex, Ref x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateRef(int, Ref)", null);
    }

    public void updateRef(String columnLabel, Ref x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateRef(String, Ref)", null);
    }

    public void updateRowId(int columnIndex, RowId x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateRowId(int, RowId)", null);
    }

    public void updateRowId(String columnLabel, RowId x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateRowId(String, RowId)", null);
    }

    public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateSQLXML(int, SQLXML)", null);
    }

    /**
     * As in every unsupported method, rsClose is not checked, so a closed result set also reports
     * the unsupported operation.
     */
    public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateSQLXML(String, SQLXML)", null);
    }
}
