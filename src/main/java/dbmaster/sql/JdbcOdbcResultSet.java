/*
 * Implements the JDBC ResultSet interface on top of a native ODBC statement handle (hstmt), with
 * every driver call going through the odbcApi wrapper. Each getter checks the column number and
 * maps it through the statement when a column map exists. It then fetches the value into that
 * column's ColumnInfo scratch buffers and records in lastColumnNull whether the value was null,
 * which wasNull reports. Cursor moves call fetch or fetch-scroll, keep cursorPos and rsStatus in
 * step with the result, and drop any pending column values. The updateXxx methods only store
 * values in the bindCol array; updateRow and insertRow then bind them to the native statement, run
 * the positioned update or bulk insert, stream any data requested at execution through putData,
 * and release the native buffers.
 */
package dbmaster.sql;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Fields such as odbcApi, statement, hstmt, lastWarning, numResultCols, bindCol, rsClose and
 * needTrace, and helpers such as trace, checkClosed, JDBCError and findColumn, are used here
 * without being declared, so they come from JdbcExResultSet.
 */
public class JdbcOdbcResultSet extends JdbcExResultSet implements ResultSet
{
    
    /**
     * The extra flag is stored in dropFlag, so close() closes the whole statement instead of only
     * the cursor. Unlike the three-argument constructor, both rsStatus and orgStatus start at 3,
     * the "does not exist" status, which makes updateRow reject calls until a move succeeds.
     */
    public JdbcOdbcResultSet(JdbcOdbcAPI jdbcAPI, JdbcOdbcStatement jdbcStatement, long odbcStatement, boolean inFlag) throws SQLException {
        if (needTrace) trace("new ResultSet");
        odbcApi = jdbcAPI;
        statement = jdbcStatement;
        hstmt = odbcStatement;
        lastWarning = null;
        rsStatus = 3;
        orgStatus = 3;
        lastColumnNull = false;
        rsClose = false;
        dropFlag = inFlag;
        // odbcApi, statement and hstmt must be assigned before this line, because getColCount and
        // getMetaData both use them. rsClose must already be false, because getMetaData calls
        // checkClosed.
        numResultCols = getColCount();
        // The metadata is read once, only to fill each column's JDBC sqltype. That type later
        // picks the length query in getMaxByteLen and getMaxU16Len, the large-object test in
        // isBlobType and the conversion in getObject.
        JdbcOdbcResultSetMetaData jrsMeta = (JdbcOdbcResultSetMetaData)getMetaData();

        // All three per-column arrays hold numResultCols entries and are indexed by the column
        // number minus one, after any remapping.
        selectCol = new ColumnInfo[numResultCols];
        for (int i = 0; i < numResultCols; i++) {
            selectCol[i] = new ColumnInfo();
            selectCol[i].sqltype = jrsMeta.getColumnSQLType(i + 1);
        }
        insertCol = new JdbcOdbcBindCol[numResultCols];
        for (int i = 0; i < numResultCols; i++) {
            insertCol[i] = new JdbcOdbcBindCol();
        }
        updateCol = new JdbcOdbcBindCol[numResultCols];
        for (int i = 0; i < numResultCols; i++) {
            updateCol[i] = new JdbcOdbcBindCol();
        }
        // bindCol starts as an alias of updateCol, so updateXxx calls fill the update values.
        // moveToInsertRow points it at insertCol and moveToCurrentRow points it back.
        bindCol = updateCol;
        cursorPos = 0;
        // -1 means the cursor type has not been read yet. getCursorType asks the statement once
        // and caches the answer here.
        myCursorType = -1;
        insertFlag = false;
        // The fetch size is copied when the result set is built, so later changes on the statement
        // do not reach this result set.
        fetchSize = statement.fetchSize;
        // Remapping is on only when the statement reports a column map of positive length. With a
        // length of -1, getColCount asks the driver for the column count instead.
        needRemap = statement.colMapLength() > 0;
        
    }
    
    /**
     * This variant starts with status 0 and dropFlag false, so close() closes only the cursor and
     * leaves the statement open for reuse.
     */
    public JdbcOdbcResultSet(JdbcOdbcAPI jdbcAPI, JdbcOdbcStatement jdbcStatement, long odbcStatement) throws SQLException {
        if (needTrace) trace("new ResultSet");
        odbcApi = jdbcAPI;
        statement = jdbcStatement;
        hstmt = odbcStatement;
        lastWarning = null;
        rsStatus = 0;
        orgStatus = 0;
        lastColumnNull = false;
        rsClose = false;
        dropFlag = false;
        numResultCols = getColCount();
        JdbcOdbcResultSetMetaData jrsMeta = (JdbcOdbcResultSetMetaData)getMetaData();
        selectCol = new ColumnInfo[numResultCols];
        for (int i = 0; i < numResultCols; ++i) {
            selectCol[i] = new ColumnInfo();
            selectCol[i].sqltype = jrsMeta.getColumnSQLType(i + 1);
        }
        updateCol = new JdbcOdbcBindCol[numResultCols];
        for (int i = 0; i < numResultCols; ++i) {
            updateCol[i] = new JdbcOdbcBindCol();
        }
        insertCol = new JdbcOdbcBindCol[numResultCols];
        for (int i = 0; i < numResultCols; i++) {
            insertCol[i] = new JdbcOdbcBindCol();
        }
        bindCol = updateCol;
        cursorPos = 0;
        myCursorType = -1;
        insertFlag = false;
        fetchSize = statement.fetchSize;
        needRemap = statement.colMapLength() > 0;
    }
    
    /**
     * this function is for ResultSet.absolute method and uses the ODBC SQLFetchScroll function.
     */
    public boolean absolute(int row) throws SQLException {
        // The row number is passed to the driver unchanged together with fetch code 5. Negative or
        // zero values are therefore interpreted by the driver, not checked here.
        if (needTrace) trace("ResultSet.absolute(" + row + ")");
        checkClosed(rsClose);
        lastWarning = null;
        // Scrolling is refused on forward-only cursors. The type comes from the statement through
        // getCursorType, not from the driver attribute that getType reads.
        int rsType = getCursorType();
        if (rsType == ResultSet.TYPE_FORWARD_ONLY)
            JDBCError("JERR_CURSOR_FORWARD_ONLY", "ResultSet.absolute(" + rsType + ")");
        
        // Any values staged by updateXxx calls are discarded before the cursor moves, so they
        // cannot be applied to a different row.
        resetBindCol();
        try {
            // A false return means no row was found: cursorPos becomes -1 (after last) and
            // rsStatus becomes 3, so updateRow and deleteRow will reject the position.
            if (!odbcApi.jdbcFetchScroll(hstmt, 5, row)) {
                cursorPos = -1;
                rsStatus = 3;
                return false;
            }
        } catch (SQLWarning e) {
            lastWarning = e;
            rsStatus = 6;
        } catch (SQLException e) {
            // A driver error leaves the result set marked invalid (status 5) and off any row
            // before the exception is passed on.
            rsStatus = 5;
            cursorPos = -1;
            throw e;
        }
        cursorPos = 1;
        // Status 0 is written only if it does not already hold 6. Status 6 is set by a warning in
        // this call, or left over from an earlier call.
        if (rsStatus != 6)
            rsStatus = 0;
        return true;
    }
    
    /**
     * moves the cursor after the last row.
     */
    public void afterLast() throws SQLException {
        if (needTrace) trace("ResultSet.afterLast()");
        checkClosed(rsClose);
        lastWarning = null;
        int rsType = getCursorType();
        if (rsType == ResultSet.TYPE_FORWARD_ONLY)
            JDBCError("JERR_CURSOR_FORWARD_ONLY", "ResultSet.afterLast(" + rsType + ")");
        resetBindCol();
        // Positions past the end in two steps. It first uses the same code-3 scroll that last()
        // uses. If that finds nothing, the result is empty and the cursor is simply marked after
        // last.
        if (!odbcApi.jdbcFetchScroll(hstmt, 3, 0)) {
            cursorPos = -1;
            rsStatus = 3;
            return;
        }
        try {
            // Steps one row further with code 1 and offset 1. When no row follows, the cursor ends
            // past the end and the position is recorded as -1. If this step succeeds, cursorPos is
            // left as it was.
            if (!odbcApi.jdbcFetchScroll(hstmt, 1, 1)) {
                cursorPos = -1;
                rsStatus = 3;
            }
        } catch (SQLWarning e) {
            lastWarning = e;
            rsStatus = 6;
        } catch (SQLException e) {
            rsStatus = 5;
            throw e;
        }
    }
    
    public void beforeFirst() throws SQLException {
        if (needTrace) trace("ResultSet.beforeFirst()");
        checkClosed(rsClose);
        lastWarning = null;
        int rsType = getCursorType();
        if (rsType == ResultSet.TYPE_FORWARD_ONLY)
            JDBCError("JERR_CURSOR_FORWARD_ONLY", "ResultSet.beforeFirst(" + rsType + ")");
        resetBindCol();
        // The first step uses first()'s code-2 scroll. An empty result leaves the cursor at 0
        // (before first) with status 3, without a second call.
        if (!odbcApi.jdbcFetchScroll(hstmt, 2, 0)) {
            cursorPos = 0;
            rsStatus = 3;
            return;
        }
        try {
            // Steps back with the code-6 scroll that relative() uses, with offset -1, which moves
            // from the first row to before it. A false return marks position 0. A true return
            // leaves cursorPos unchanged.
            if (!odbcApi.jdbcFetchScroll(hstmt, 6, -1)) {
                cursorPos = 0;
                rsStatus = 3;
            }
        } catch (SQLWarning e) {
            lastWarning = e;
            rsStatus = 6;
        } catch (SQLException e) {
            rsStatus = 5;
            throw e;
        }
        
    }
    
    public void cancelRowUpdates() throws SQLException {
        if (needTrace) trace("ResultSet.cancelRowUpdates()");
        checkClosed(rsClose);
        lastWarning = null;
        // Only clears the values in the array bindCol currently points at. On the insert row this
        // empties the pending insert values; otherwise it empties the pending update values.
        // Nothing is sent to the driver.
        resetBindCol();
    }
    
    public void clearWarnings() throws SQLException {
        if (needTrace) trace("ResultSet.clearWarnings()");
        // There is no closed check here, so warnings can be cleared even after close().
        lastWarning = null;
    }
    
    /**
     * Closing twice is ignored. When the connection is rolling back (fgDBrollback), the native
     * cursor is left open and only the closed flag is set.
     */
    public void close() throws SQLException {
        if (needTrace) trace("ResultSet.close()");
        // A second close returns at once, so the statement or cursor is never closed twice.
        if (rsClose)
            return;
        lastWarning = null;
        lastColumnNull = false;
        // Native cleanup runs only when an API object and a live handle exist and no rollback is
        // in progress. In every case the result set is still marked closed below.
        if (odbcApi != null && hstmt != 0 && !odbcApi.fgDBrollback) {
            // When dropFlag is set, closing the statement releases the handle together with the
            // cursor. Otherwise only the cursor is closed and the statement can run again.
            if (dropFlag)
                statement.close();
            else
                odbcApi.jdbcCloseCursor(hstmt);
            // Zeroing the handle keeps later calls from passing a handle that has already been
            // released to the driver.
            hstmt = 0;
        }
        rsClose = true;
    }
    
    public void deleteRow() throws SQLException {
        if (needTrace) trace("ResultSet.deleteRow()");
        checkClosed(rsClose);
        // cursorPos is positive only while the cursor sits on a row. 0 (before first) and -1
        // (after last) are both rejected.
        if (cursorPos <= 0)
            JDBCError("JERR_CURSOR_POS_INCORRECT", "ResultSet.deleteRow()");
        
        // Status 1 is set by a successful deleteRow, so the same row cannot be deleted twice.
        if (rsStatus == 1)
            JDBCError("JERR_ROW_HAS_DELETED", "ResultSet.deleteRow()");
        lastWarning = null;
        try {
            // Always targets position 1 of the current rowset with operation code 3. This matches
            // the other methods, which keep cursorPos at 1 whenever a row is current.
            odbcApi.jdbcSetPos(hstmt, 1, 3);
        } catch (SQLWarning e) {
            lastWarning = e;
        } catch (SQLException e) {
            rsStatus = 5;
            throw e;
        }
        // The row is marked deleted even when the driver only returned a warning. rowDeleted
        // reports status 1 until the next successful move.
        rsStatus = 1;
    }
    
    /**
     * function is for ResultSet.first method, and uses the ODBC SQLFetchScroll
     * function.
     */
    public boolean first() throws SQLException {
        if (needTrace) trace("ResultSet.first()");
        checkClosed(rsClose);
        lastWarning = null;
        int rsType = getCursorType();
        if (rsType == ResultSet.TYPE_FORWARD_ONLY)
            JDBCError("JERR_CURSOR_FORWARD_ONLY", "ResultSet.first(" + rsType + ")");
        resetBindCol();
        try {
            // Code 2 with offset 0 asks for the first row. On an empty result cursorPos becomes -1
            // here, whereas previous() uses 0 when it runs off the front.
            if (!odbcApi.jdbcFetchScroll(hstmt, 2, 0)) {
                cursorPos = -1;
                rsStatus = 3;
                return false;
            }
        } catch (SQLWarning e) {
            lastWarning = e;
            rsStatus = 6;
        } catch (SQLException e) {
            rsStatus = 5;
            throw e;
        }
        cursorPos = 1;
        if (rsStatus != 6)
            rsStatus = 0;
        return true;
    }
    
    public Array getArray(int columnIndex) throws SQLException {
        if (needTrace) trace("ResultSet.getArray(" + columnIndex + ")");
        checkClosed(rsClose);
        // The closed check runs first, so a closed result set reports that it is closed rather
        // than that the call is unsupported.
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getArray(" + columnIndex + ")", null);
    }
    
    public Array getArray(String colName) throws SQLException {
        if (needTrace) trace("ResultSet.getArray(" + colName + ")");
        checkClosed(rsClose);
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getArray(" + colName + ")", null);
    }
    
    public InputStream getAsciiStream(int columnIndex) throws SQLException {
        if (needTrace) trace("ResultSet.getAsciiStream(" + columnIndex + ")");
        // getClob does the closed check, the column check, the remapping and the large-object type
        // check, and it sets lastColumnNull.
        JdbcOdbcClob myClob = (JdbcOdbcClob) getClob(columnIndex);
        if (!lastColumnNull && myClob != null) {
            InputStream in = myClob.getAsciiStream();
            // The Clob wrapper is closed right after its stream is taken. Only the stream is
            // handed to the caller.
            myClob.close();
            return in;
        }
        return null;
    }
    
    public InputStream getAsciiStream(String colName) throws SQLException {
        if (needTrace) trace("ResultSet.getAsciiStream(" + colName + ")");
        return getAsciiStream(findColumn(colName));
    }
    
    /**
     * A null value returns null.
     */
    public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
        if (needTrace) trace("ResultSet.getBigDecimal(" + columnIndex + ")");
        
        // This getter has no closed check of its own before the column check.
        if (columnIndex <= 0 || columnIndex > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.getBigDecimal(" + columnIndex + ")");
        }
        if (needRemap)
            columnIndex = statement.mapColumn(columnIndex);
        // The text buffer is reused only when it is tagged -8 and holds at least 84 bytes;
        // otherwise a fresh 84-byte buffer is made. The tag itself is not changed here.
        if (selectCol[columnIndex - 1].type != -8 || selectCol[columnIndex - 1].maxlen < 84) {
            selectCol[columnIndex - 1].maxlen = 84;
            selectCol[columnIndex - 1].buffer = new byte[selectCol[columnIndex - 1].maxlen];
        }
        lastWarning = null;
        String s = null;
        // getDataInString also sets lastColumnNull, so a database null yields a null result and
        // wasNull() returns true.
        s = getDataInString(columnIndex);
        if (s != null)
            return new BigDecimal(s);
        else return null;
    }
    
    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
        if (needTrace) trace("ResultSet.getBigDecimal(" + columnIndex + "," + scale + ")");
        // Digits beyond the scale are rounded half up; a null value stays null.
        BigDecimal bd = getBigDecimal(columnIndex);
        // Example: a stored value of 2.345 read with scale 2 becomes 2.35.
        return bd == null ? null : bd.setScale(scale, java.math.RoundingMode.HALF_UP);
    }
    
    public BigDecimal getBigDecimal(String colName) throws SQLException {
        if (needTrace) trace("ResultSet.getBigDecimal(" + colName + ")");
        
        return getBigDecimal(findColumn(colName));
    }
    
    public BigDecimal getBigDecimal(String colName, int scale) throws SQLException {
        if (needTrace) trace("ResultSet.getBigDecimal(" + colName + "," + scale + ")");
        
        return getBigDecimal(findColumn(colName), scale);
    }
    
    public InputStream getBinaryStream(int columnIndex) throws SQLException {
        if (needTrace) trace("ResultSet.getBinaryStream(" + columnIndex + ")");
        // getBlob enforces the column checks and large-object type and sets lastColumnNull before
        // the stream is taken.
        JdbcOdbcBlob myBlob = (JdbcOdbcBlob) getBlob(columnIndex);
        if (!lastColumnNull && myBlob != null) {
            // The stream is requested with the argument true. The Blob wrapper is closed straight
            // after, and only the stream goes back to the caller.
            InputStream in = myBlob.getBinaryStream(true);
            myBlob.close();
            return in;
        }
        return null;
    }

    public InputStream getBinaryStream(String colName) throws SQLException {
        if (needTrace) trace("ResultSet.getBinaryStream(" + colName + ")");
        return getBinaryStream(findColumn(colName));
    }
    
    public Blob getBlob(int columnIndex) throws SQLException {
        if (needTrace) trace("ResultSet.getBlob(" + columnIndex + ")");
        checkClosed(rsClose);
        if (columnIndex <= 0 || columnIndex > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.getBlob(" + columnIndex + ")");
        }
        if (needRemap)
            columnIndex = statement.mapColumn(columnIndex);
        
        // Only the column types accepted by isBlobType can be read as a Blob. A short binary
        // column raises JERR_CANNOT_GET_BLOB even though getBytes could read it.
        if (!isBlobType(columnIndex)) {
            JDBCError("JERR_CANNOT_GET_BLOB", "ResultSet.getBlob(int)");
        }
        JdbcOdbcConnection conn = (JdbcOdbcConnection) statement.getConnection();
        // The wrapper is built on the same statement handle and column number, so it reads from
        // the row the cursor is on at this moment.
        JdbcOdbcBlob blob = new JdbcOdbcBlob(odbcApi, conn, hstmt, columnIndex);
        // The Blob is registered with the connection, so the connection holds a reference to it
        // alongside this result set.
        conn.registerBB(blob);
        // The null flag comes from the wrapper, so wasNull() after getBlob reports whether the
        // column was null.
        lastColumnNull = blob.isNull();
        return blob;
    }
    
    public Blob getBlob(String colName) throws SQLException {
        if (needTrace) trace("ResultSet.getBlob(" + colName + ")");
        return getBlob(findColumn(colName));
    }
    
    public boolean getBoolean(int columnIndex) throws SQLException {
        if (needTrace) trace("ResultSet.getBoolean(" + columnIndex + ")");
        checkClosed(rsClose);
        
        if (columnIndex <= 0 || columnIndex > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.getBoolean(" + columnIndex + ")");
        }
        lastWarning = null;
        lastColumnNull = false;
        // Any non-zero integer reads as true. A null column reads as 0 and so returns false, and
        // getInt has already set lastColumnNull for wasNull().
        if (getInt(columnIndex) == 0) {
            return false;
        }
        // lastColumnNull is set properly by getInt()
        return true;
    }

    public boolean getBoolean(String colName) throws SQLException {
        if (needTrace) trace("ResultSet.getBoolean(" + colName + ")");
        return getBoolean(findColumn(colName));
    }
    
    public byte getByte(int columnIndex) throws SQLException {
        if (needTrace) trace("ResultSet.getByte(" + columnIndex + ")");
        checkClosed(rsClose);
        
        if (columnIndex <= 0 || columnIndex > numResultCols)
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.getByte(" + columnIndex + ")");
        if (needRemap)
            columnIndex = statement.mapColumn(columnIndex);
        lastWarning = null;
        lastColumnNull = false;
        
        // A length of 1 requests one byte. The private getBytes keeps a larger existing binary
        // buffer, so more bytes may be fetched, but only the first is returned.
        byte[] tempBuf = getBytes(columnIndex, 1);
        // A database null gives 0 rather than reading from the null array.
        if (lastColumnNull)
            return 0;
        else return tempBuf[0];
    }
    
    public byte getByte(String colName) throws SQLException {
        if (needTrace) trace("ResultSet.getByte(" + colName + ")");
        return getByte(findColumn(colName));
    }
    
    public byte[] getBytes(int columnIndex) throws SQLException {
        if (needTrace) trace("ResultSet.getBytes(" + columnIndex + ")");
        checkClosed(rsClose);
        
        if (columnIndex <= 0 || columnIndex > numResultCols)
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.getBytes(" + columnIndex + ")");
        if (needRemap)
            columnIndex = statement.mapColumn(columnIndex);
        lastWarning = null;
        
        // The requested length comes from getMaxByteLen, which never returns less than 1, so the
        // buffer is never empty.
        return getBytes(columnIndex, (int) getMaxByteLen(columnIndex));
    }
    
    /**
     * Expects a column number that is already mapped. The binary buffer is reallocated only when
     * the last fetch used a different tag or needs more room. Example: after getBytes sized it to
     * 100 bytes, a getByte call with length 1 reuses the 100-byte buffer; a later read needing 200
     * bytes replaces it.
     */
    private byte[] getBytes(int columnIndex, int len) throws SQLException {
        
        if (selectCol[columnIndex - 1].type != Types.BINARY || len > selectCol[columnIndex - 1].maxlen) {
            selectCol[columnIndex - 1].maxlen = len;
            selectCol[columnIndex - 1].buffer = new byte[selectCol[columnIndex - 1].maxlen];
            selectCol[columnIndex - 1].type = Types.BINARY;
        }
        byte[] result = null;
        try {
            // The driver writes into the column's buffer and len array and returns the bytes as an
            // array, or null for a database null.
            result = odbcApi.jdbcGetDataBinary(hstmt, columnIndex, selectCol[columnIndex - 1].maxlen, selectCol[columnIndex - 1].buffer, selectCol[columnIndex - 1].len);
        } catch (SQLWarning e) {
            // A warning leaves result null, so the column is reported as null below.
            lastWarning = e;
        }
        // This sets the null flag for both getBytes and getByte.
        lastColumnNull = (result == null);
        return result;
    }
    
    public byte[] getBytes(String colName) throws SQLException {
        if (needTrace) trace("ResultSet.getBytes(" + colName + ")");
        return getBytes(findColumn(colName));
    }
    
    public Reader getCharacterStream(int columnIndex) throws SQLException {
        if (needTrace) trace("ResultSet.getCharacterStream(" + columnIndex + ")");
        // A column that is no large object is read as a string.
        if (columnIndex > 0 && columnIndex <= numResultCols
                && !isBlobType(needRemap ? statement.mapColumn(columnIndex) : columnIndex)) {
            String s = getString(columnIndex);
            return s == null ? null : new java.io.StringReader(s);
        }
        // Large-object columns go through a Clob wrapper. The Reader is taken before the wrapper
        // is closed, and null is returned when the column is null.
        JdbcOdbcClob myClob = (JdbcOdbcClob) getClob(columnIndex);
        if (!lastColumnNull && myClob != null) {
            Reader in = myClob.getCharacterStream();
            myClob.close();
            return in;
        }
        return null;
    }

    public Reader getCharacterStream(String colName) throws SQLException {
        if (needTrace) trace("ResultSet.getCharacterStream(" + colName + ")");
        return getCharacterStream(findColumn(colName));
    }
    
    public Clob getClob(int columnIndex) throws SQLException {
        if (needTrace) trace("ResultSet.getClob(" + columnIndex + ")");
        checkClosed(rsClose);
        if (columnIndex <= 0 || columnIndex > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.getClob(" + columnIndex + ")");
        }
        if (needRemap)
            columnIndex = statement.mapColumn(columnIndex);
        
        if (!isBlobType(columnIndex)) {
            JDBCError("JERR_CANNOT_GET_BLOB", "ResultSet.getClob()");
        }
        JdbcOdbcConnection conn = (JdbcOdbcConnection) statement.getConnection();
        // The column's SQL type is handed to the wrapper together with the handle and the mapped
        // column number.
        JdbcOdbcClob clob = new JdbcOdbcClob(odbcApi, conn, hstmt, columnIndex, selectCol[columnIndex - 1].sqltype);
        // The Clob is registered with the connection in the same way getBlob registers its Blob.
        conn.registerCB(clob);
        lastColumnNull = clob.isNull();
        return clob;
    }
    
    public Clob getClob(String colName) throws SQLException {
        if (needTrace) trace("ResultSet.getClob(" + colName + ")");
        return getClob(findColumn(colName));
    }
    
    public int getConcurrency() throws SQLException {
        if (needTrace) trace("ResultSet.getConcurrency()");
        checkClosed(rsClose);
        int rsConcurrency = 0;
        lastWarning = null;
        try {
            // The driver's concurrency attribute is read on every call rather than being cached.
            rsConcurrency = odbcApi.jdbcGetStmtAttrInt(hstmt, ODBCAPI.SQL_ATTR_CONCURRENCY);
        } catch (SQLWarning e) {
            lastWarning = e;
        }
        // Maps the driver's concurrency attribute: 1 is read-only and 2, 3, 4 or 8 are updatable.
        // Any other value is an internal error.
        switch (rsConcurrency) {
            case ODBCAPI.SQL_CONCUR_READ_ONLY:
                rsConcurrency = ResultSet.CONCUR_READ_ONLY;
                break;
            case ODBCAPI.SQL_CONCUR_LOCK:
            case ODBCAPI.SQL_CONCUR_ROWVER:
            case 4:
            case 8:
                rsConcurrency = ResultSet.CONCUR_UPDATABLE;
                break;
            default:
                JDBCError("JERR_INTERNAL_ERROR", "ResultSet.getConcurrency()");
                break;
        }
        return rsConcurrency;
    }
    
    public String getCursorName() throws SQLException {
        if (needTrace) trace("ResultSet.getCursorName()");
        checkClosed(rsClose);
        String cursorname = "";
        lastWarning = null;
        try {
            // On a warning the name stays "", which trims to an empty string.
            cursorname = odbcApi.jdbcGetCursorName(hstmt);
        } catch (SQLWarning e) {
            lastWarning = e;
        }
        // Driver cursor names can carry padding, so the returned name is trimmed.
        return cursorname.trim();
    }
    
    public Date getDate(int columnIndex) throws SQLException {
        if (needTrace) trace("ResultSet.getDate(" + columnIndex + ")");
        checkClosed(rsClose);
        
        if (columnIndex <= 0 || columnIndex > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.getDate(" + columnIndex + ")");
        }
        if (needRemap)
            columnIndex = statement.mapColumn(columnIndex);
        lastWarning = null;
        lastColumnNull = false;
        
        // Fetched as text through the shared 512-byte date-time buffer. A database null comes back
        // as null.
        String dateStr = getDateTimeInString(columnIndex);
        
        // A null value returns null and sets wasNull(), without any parsing.
        if (dateStr == null) {
            lastColumnNull = true;
            return null;
        }
        if (selectCol[columnIndex - 1].type == Types.TIMESTAMP) {
            return new Date(Timestamp.valueOf(dateStr).getTime());
        } else {
            try {
                // The text is parsed with the connection's date format (sdf). Any parse failure is
                // rethrown as an SQLException carrying only the parser's message.
                return new Date(statement.myConnection.sdf.parse(dateStr).getTime());
            } catch (Exception e) {
                throw new SQLException(e.getMessage());
            }
        }
    }

    public Date getDate(String colName) throws SQLException {
        if (needTrace) trace("ResultSet.getDate(" + colName + ")");
        return getDate(findColumn(colName));
    }
    
    public Date getDate(String columnName, Calendar cal) throws SQLException {
        if (needTrace) trace("ResultSet.getDate(" + columnName + "," + cal + ")");
        return getDate(findColumn(columnName), cal);
    }
    
    public Date getDate(int columnIndex, Calendar cal) throws SQLException {
        if (needTrace) trace("ResultSet.getDate(" + columnIndex + "," + cal + ")");
        checkClosed(rsClose);
        // The date read above is passed to modifyDateTimeDiff together with Types.DATE and the
        // caller's calendar, and the result is cast back to Date.
        return (Date)modifyDateTimeDiff(getDate(columnIndex), Types.DATE, cal);
    }
    
    public double getDouble(int columnIndex) throws SQLException {
        if (needTrace) trace("ResultSet.getDouble(" + columnIndex + ")");
        checkClosed(rsClose);
        
        if (columnIndex <= 0 || columnIndex > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.getDouble(" + columnIndex + ")");
        }
        if (needRemap)
            columnIndex = statement.mapColumn(columnIndex);
        lastWarning = null;
        lastColumnNull = false;
        double retValue = 0;
        try {
            // The driver writes the value into dvalue and the indicator length into len. Both are
            // one-element arrays so the native call can hand results back.
            retValue = odbcApi.jdbcGetDataDouble(hstmt, columnIndex, selectCol[columnIndex - 1].dvalue, selectCol[columnIndex - 1].len);
        } catch (SQLWarning e) {
            lastWarning = e;
            // After a warning the value is taken from the buffer the driver already filled, rather
            // than lost.
            retValue = selectCol[columnIndex - 1].dvalue[0];
        }
        // A length of 0 is treated as a database null. The returned value is then whatever the
        // driver left, normally 0.
        if (selectCol[columnIndex - 1].len[0] == 0L)
            lastColumnNull = true;
        return retValue;
    }
    
    public double getDouble(String colName) throws SQLException {
        if (needTrace) trace("ResultSet.getDouble(" + colName + ")");
        return getDouble(findColumn(colName));
    }
    
    public int getFetchDirection() throws SQLException {
        if (needTrace) trace("ResultSet.getFetchDirection()");
        checkClosed(rsClose);
        lastWarning = null;
        // Always reports forward fetching, whatever setFetchDirection accepted.
        return ResultSet.FETCH_FORWARD;
    }
    
    public int getFetchSize() throws SQLException {
        if (needTrace) trace("ResultSet.getFetchSize()");
        checkClosed(rsClose);
        lastWarning = null;
        // Returns the value copied from the statement at construction, or the last value given to
        // setFetchSize.
        return fetchSize;
    }
    
    public float getFloat(int columnIndex) throws SQLException {
        if (needTrace) trace("ResultSet.getFloat(" + columnIndex + ")");
        // Narrows the double from getDouble. Example: 1e40 exceeds the float range and becomes
        // Float.POSITIVE_INFINITY.
        return (float) getDouble(columnIndex);
    }
    
    public float getFloat(String colName) throws SQLException {
        if (needTrace) trace("ResultSet.getFloat(" + colName + ")");
        return getFloat(findColumn(colName));
    }
    
    public int getInt(int columnIndex) throws SQLException {
        if (needTrace) trace("ResultSet.getInt(" + columnIndex + ")");
        checkClosed(rsClose);
        
        if (columnIndex <= 0 || columnIndex > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.getInt(" + columnIndex + ")");
        }
        if (needRemap)
            columnIndex = statement.mapColumn(columnIndex);
        lastWarning = null;
        
        int retValue = 0;
        
        try {
            // Same out-parameter scheme as getDouble, using the column's ivalue and len arrays.
            retValue = odbcApi.jdbcGetDataInt(hstmt, columnIndex, selectCol[columnIndex - 1].ivalue, selectCol[columnIndex - 1].len);
        } catch (SQLWarning e) {
            lastWarning = e;
            retValue = selectCol[columnIndex - 1].ivalue[0];
        }
        // Unlike getDouble and getLong, the flag is assigned outright here. That is why getBoolean
        // and getShort can rely on getInt to set it.
        lastColumnNull = (selectCol[columnIndex - 1].len[0] == 0L);
        return retValue;
    }
    
    public int getInt(String colName) throws SQLException {
        if (needTrace) trace("ResultSet.getInt(" + colName + ")");
        return getInt(findColumn(colName));
    }
    
    public long getLong(int columnIndex) throws SQLException {
        if (needTrace) trace("ResultSet.getLong(" + columnIndex + ")");
        checkClosed(rsClose);
        if (columnIndex <= 0 || columnIndex > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.getLong(" + columnIndex + ")");
        }
        if (needRemap)
            columnIndex = statement.mapColumn(columnIndex);
        lastWarning = null;
        lastColumnNull = false;
        long retValue = 0;
        try {
            // Same out-parameter scheme as getDouble, using lvalue.
            retValue = odbcApi.jdbcGetDataLong(hstmt, columnIndex, selectCol[columnIndex - 1].lvalue, selectCol[columnIndex - 1].len);
        } catch (SQLWarning e) {
            retValue = selectCol[columnIndex - 1].lvalue[0];
            lastWarning = e;
        }
        if (selectCol[columnIndex - 1].len[0] == 0L)
            lastColumnNull = true;
        return retValue;
    }
    
    public long getLong(String colName) throws SQLException {
        if (needTrace) trace("ResultSet.getLong(" + colName + ")");
        return getLong(findColumn(colName));
    }
    
    public ResultSetMetaData getMetaData() throws SQLException {
        if (needTrace) trace("ResultSet.getMetaData()");
        checkClosed(rsClose);
        // A new metadata object is built on each call, tied to the same handle and statement.
        return new JdbcOdbcResultSetMetaData(odbcApi, hstmt, statement);
    }
    
    public Object getObject(int columnIndex) throws SQLException {
        if (needTrace) trace("ResultSet.getObject(" + columnIndex + ")");
        checkClosed(rsClose);
        if (columnIndex <= 0 || columnIndex > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.getObject(" + columnIndex + ")");
        }
        // The mapped index is used only to look up the column's SQL type. Each getter below is
        // given the original index and does its own mapping.
        int mappedIndex = columnIndex;
        if (needRemap)
            mappedIndex = statement.mapColumn(columnIndex);
        Object myObject = null;
        lastWarning = null;
        lastColumnNull = false;
        // The getters below map columnIndex themselves.
        switch (selectCol[mappedIndex - 1].sqltype) {
            case Types.BIT:
                // A bit column is read as an integer: any non-zero value gives Boolean.TRUE.
                myObject = new Boolean(getBoolean(columnIndex));
                break;
            case Types.SMALLINT:
                myObject = new Integer(getInt(columnIndex));
                break;
            case Types.INTEGER:
                myObject = new Integer(getInt(columnIndex));
                break;
            case Types.BIGINT:
                myObject = new Long(getLong(columnIndex));
                break;
            case Types.REAL:
                // Both REAL and FLOAT columns are returned as Float by narrowing the double that
                // getDouble reads.
                myObject = new Float(getFloat(columnIndex));
                break;
            case Types.FLOAT:
                myObject = new Float(getFloat(columnIndex));
                break;
            case Types.DOUBLE:
                myObject = new Double(getDouble(columnIndex));
                break;
            case Types.DATE:
                myObject = getDate(columnIndex);
                break;
            case Types.TIMESTAMP:
                myObject = getTimestamp(columnIndex);
                break;
            case Types.TIME:
                myObject = getTime(columnIndex);
                break;
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
            // Type code 301 is handled with the binary types here, and isBlobType and the length
            // queries treat it the same way.
            case 301:
                myObject = getBytes(columnIndex);
                break;
            default:
                // Any other type, including numeric and decimal types, is returned as the String
                // that getString reads.
                myObject = getString(columnIndex);
        }
        // Primitive getters return 0 or false for a database null, so the wrapper object is
        // replaced with null whenever the getter flagged one.
        if (this.wasNull())
            myObject = null;
        return myObject;
    }
    
    public Object getObject(int columnIndex, Map map) throws SQLException {
        // This trace call has no needTrace guard.
        trace("ResultSet.getObject(" + columnIndex + "," + map + ")");
        checkClosed(rsClose);
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getObject(int, Map)", null);
    }
    
    public Object getObject(String colName) throws SQLException {
        if (needTrace) trace("ResultSet.getObject(" + colName + ")");
        return getObject(findColumn(colName));
    }
    
    public Object getObject(String colName, Map map) throws SQLException {
        trace("ResultSet.getObject(" + colName + "," + map + ")");
        checkClosed(rsClose);
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getObject(String, Map)", null);
    }
    
    public Ref getRef(int columnIndex) throws SQLException {
        if (needTrace) trace("ResultSet.getRef(" + columnIndex + ")");
        checkClosed(rsClose);
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getRef(int)", null);
    }
    
    public Ref getRef(String colName) throws SQLException {
        if (needTrace) trace("ResultSet.getRef(" + colName + ")");
        checkClosed(rsClose);
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getRef(String)", null);
    }
    
    public int getRow() throws SQLException {
        if (needTrace) trace("ResultSet.getRow()");
        checkClosed(rsClose);
        lastWarning = null;
        int row = 0;
        try {
            // Reads statement attribute 1119 from the driver. If the driver only warns, 0 is
            // returned.
            row = odbcApi.jdbcGetStmtAttrInt(hstmt, 1119);
        } catch (SQLWarning e) {
            lastWarning = e;
        }
        return row;
    }
    
    public short getShort(int columnIndex) throws SQLException {
        if (needTrace) trace("ResultSet.getShort(" + columnIndex + ")");
        checkClosed(rsClose);
        
        if (columnIndex <= 0 || columnIndex > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.getShort(" + columnIndex + ")");
        }
        lastWarning = null;
        lastColumnNull = false;
        // getInt does the mapping and sets the null flag. The value is narrowed, so 70000 becomes
        // 70000 - 65536 = 4464.
        return (short) getInt(columnIndex);
    }
    
    public short getShort(String colName) throws SQLException {
        if (needTrace) trace("ResultSet.getShort(" + colName + ")");
        return getShort(findColumn(colName));
    }
    
    public Statement getStatement() throws SQLException {
        if (needTrace) trace("ResultSet.getStatement()");
        checkClosed(rsClose);
        lastWarning = null;
        return statement;
    }
    
    public String getString(int columnIndex) throws SQLException {
        if (needTrace) trace("ResultSet.getString(" + columnIndex + ")");
        checkClosed(rsClose);
        
        if (columnIndex <= 0 || columnIndex > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.getString(" + columnIndex + ")");
        }
        if (needRemap)
            columnIndex = statement.mapColumn(columnIndex);
        // Two bytes are added to the length the driver reports. Example: a column whose attribute
        // 6 reports 10 gives 10 * 2 + 2 = 22 bytes.
        int retLen = (int) getMaxU16Len(columnIndex) + 2;
        
        // As with the other buffers, the string buffer is reallocated only when it carries another
        // tag or is too small, and it is then tagged -8 so the next string read can reuse it.
        if (selectCol[columnIndex - 1].type != -8 || selectCol[columnIndex - 1].maxlen < retLen) {
            selectCol[columnIndex - 1].maxlen = retLen;

            selectCol[columnIndex - 1].buffer = new byte[selectCol[columnIndex - 1].maxlen];
            selectCol[columnIndex - 1].type = -8;
        }
        
        // getDataInString sets lastColumnNull and returns null for a database null.
        return getDataInString(columnIndex);
    }
    
    public String getString(String colName) throws SQLException {
        if (needTrace) trace("ResultSet.getString(" + colName + ")");
        return getString(findColumn(colName));
    }
    
    /**
     * Shared by getDate, getTime and getTimestamp. A fixed 512-byte buffer tagged 92 is created
     * only when the column was last fetched under another tag, so switching to getString or
     * getBytes and back replaces it.
     */
    private String getDateTimeInString(int columnIndex) throws SQLException {
        if (selectCol[columnIndex - 1].type != 92) {
            selectCol[columnIndex - 1].buffer = new byte[512];

            selectCol[columnIndex - 1].maxlen = 512;

            selectCol[columnIndex - 1].type = 92;
        }
        String result = null;
        try {
            // The driver fills the buffer and len array and returns the value as text, or null for
            // a database null. A warning leaves result null.
            result = odbcApi.jdbcGetDataStringDateTime(hstmt, columnIndex, selectCol[columnIndex - 1].buffer, selectCol[columnIndex - 1].len);
        } catch (SQLWarning e) {
            lastWarning = e;
        }
        return result;
    }
    
    public Time getTime(int columnIndex) throws SQLException {
        if (needTrace) trace("ResultSet.getTime(" + columnIndex + ")");
        checkClosed(rsClose);
        
        if (columnIndex <= 0 || columnIndex > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.getTime(" + columnIndex + ")");
        }
        if (needRemap)
            columnIndex = statement.mapColumn(columnIndex);
        lastWarning = null;
        lastColumnNull = false;
        String timeStr = getDateTimeInString(columnIndex);
        
        if (timeStr == null) {
            lastColumnNull = true;
            return null;
        }
        // The choice between timestamp and time parsing follows the column's described type.
        if (getColumnType(columnIndex) == Types.TIMESTAMP) {
            // Timestamp.valueOf expects the yyyy-mm-dd hh:mm:ss[.f...] form and throws
            // IllegalArgumentException otherwise; that exception is not wrapped in an
            // SQLException.
            return new Time(Timestamp.valueOf(timeStr).getTime());
        } else {
            try {
                // Time columns are parsed with the connection's time format (stf). Failures are
                // rethrown as SQLException with only the message.
                return new Time(statement.myConnection.stf.parse(timeStr).getTime());
            } catch (Exception e) {
                throw new SQLException(e.getMessage());
            }
        }
    }

    public Time getTime(String colName) throws SQLException {
        if (needTrace) trace("getTime(" + colName + ")");
        return getTime(findColumn(colName));
    }
    
    public Time getTime(int columnIndex, Calendar cal) throws SQLException {
        if (needTrace) trace("ResultSet.getTime(" + columnIndex + "," + cal + ")");
        // The time read above is adjusted by modifyDateTimeDiff with Types.TIME and the caller's
        // calendar.
        return (Time)modifyDateTimeDiff(getTime(columnIndex), Types.TIME, cal);
    }
    
    public Time getTime(java.lang.String colName, Calendar cal) throws SQLException {
        if (needTrace) trace("ResultSet.getTime(" + colName + "," + cal + ")");
        return getTime(findColumn(colName), cal);
    }
    
    public Timestamp getTimestamp(int columnIndex) throws SQLException {
        if (needTrace) trace("ResultSet.getTimestamp(" + columnIndex + ")");
        checkClosed(rsClose);
        
        if (columnIndex <= 0 || columnIndex > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.getTimestamp(" + columnIndex + ")");
        }
        if (needRemap)
            columnIndex = statement.mapColumn(columnIndex);
        lastWarning = null;
        lastColumnNull = false;
        String dateStr = getDateTimeInString(columnIndex);
        if (dateStr == null) {
            lastColumnNull = true;
            return null;
        }
        
        try {
            Timestamp ts = null;
            // The parser is picked by the column's described type. Date and time columns use their
            // own formats; everything else uses the timestamp format.
            switch (getColumnType(columnIndex)) {
                case Types.DATE:
                    ts = new Timestamp(statement.myConnection.sdf.parse(dateStr).getTime());
                    break;
                case Types.TIME:
                    ts = new Timestamp(statement.myConnection.stf.parse(dateStr).getTime());
                    break;
                default:
                    ts = new Timestamp(statement.myConnection.stsf.parse(dateStr).getTime());
                    break;
            }
            return ts;
        } catch (Exception e) {
            // Any parse failure from the three formats is turned into an SQLException that keeps
            // only its message.
            throw new SQLException(e.getMessage());
        }
    }
    
    public Timestamp getTimestamp(String colName) throws SQLException {
        if (needTrace) trace("getTimestamp(" + colName + ")");
        return getTimestamp(findColumn(colName));
    }
    
    public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
        if (needTrace) trace("ResultSet.getTimestamp(" + columnIndex + "," + cal + ")");
        // The timestamp is adjusted by modifyDateTimeDiff with Types.TIMESTAMP and the caller's
        // calendar, and the result is cast back.
        return (Timestamp) modifyDateTimeDiff(getTimestamp(columnIndex), Types.TIMESTAMP, cal);
    }
    
    public Timestamp getTimestamp(java.lang.String colName, Calendar cal) throws SQLException {
        if (needTrace) trace("ResultSet.getTimestamp(" + colName + "," + cal + ")");
        return getTimestamp(findColumn(colName), cal);
    }
    
    public int getType() throws SQLException {
        if (needTrace) trace("ResultSet.getType()");
        checkClosed(rsClose);
        lastWarning = null;
        int rsType = 0;
        try {
            // The type is read from the driver's cursor-type attribute on each call. This can
            // differ from the statement-level type that the scroll methods check through
            // getCursorType.
            rsType = odbcApi.jdbcGetStmtAttrInt(hstmt, ODBCAPI.SQL_ATTR_CURSOR_TYPE);
        } catch (SQLWarning e) {
            lastWarning = e;
        }
        // Keyset-driven and static cursors both map to scroll-insensitive, dynamic maps to
        // scroll-sensitive, and any other value raises an internal error.
        switch (rsType) {
            case ODBCAPI.SQL_CURSOR_FORWARD_ONLY:
                rsType = ResultSet.TYPE_FORWARD_ONLY;
                break;
            case ODBCAPI.SQL_CURSOR_KEYSET_DRIVEN:
            case ODBCAPI.SQL_CURSOR_STATIC:
                rsType = ResultSet.TYPE_SCROLL_INSENSITIVE;
                break;
            case ODBCAPI.SQL_CURSOR_DYNAMIC:
                rsType = ResultSet.TYPE_SCROLL_SENSITIVE;
                break;
            default:
                JDBCError("JERR_INTERNAL_ERROR", "ResultSet.getType(" + rsType + ")");
                break;
        }
        return rsType;
    }
    
    public InputStream getUnicodeStream(int columnIndex) throws SQLException {
        if (needTrace) trace("ResultSet.getUnicodeStream(" + columnIndex + ")");
        checkClosed(rsClose);
        // Unicode streams are not supported, by column number or by name.
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getUnicodeStream(int)", null);
    }
    
    public InputStream getUnicodeStream(String colName) throws SQLException {
        if (needTrace) trace("ResultSet.getUnicodeStream(" + colName + ")");
        checkClosed(rsClose);
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getUnicodeStream(String)", null);
    }
    
    public SQLWarning getWarnings() throws SQLException {
        if (needTrace) trace("ResultSet.getWarnings()");
        // There is no closed check. Most calls reset lastWarning to null before working, so only
        // the warning from the most recent call is kept, and no chain is built.
        return lastWarning;
    }
    
    public void insertRow() throws SQLException {
        if (needTrace) trace("ResultSet.insertRow()");
        checkClosed(rsClose);
        // Inserting needs a scrollable cursor and an updatable concurrency, both taken from the
        // statement's settings rather than the driver attributes.
        int rsType = getCursorType();
        if (rsType == ResultSet.TYPE_FORWARD_ONLY)
            JDBCError("JERR_CURSOR_FORWARD_ONLY", "ResultSet.insertRow(" + rsType + ")");
        
        int rsConcurrency = statement.getResultSetConcurrency();
        
        if (rsConcurrency == ResultSet.CONCUR_READ_ONLY)
            JDBCError("JERR_CONCUR_READ_ONLY", "ResultSet.insertRow(" + rsConcurrency + ")");
        // insertFlag is set only by moveToInsertRow, so insertRow must follow it.
        if (!insertFlag)
            JDBCError("JERR_INV_INSERT_POS", "ResultSet.insertRow()");
        lastWarning = null;
        // Every column in insertCol is bound first, including columns never set, which go through
        // the type-99 path or the null path in bindColumn.
        bindColumn();
        try {
            // Bulk operation code 4 runs the insert. When the call returns true, putData feeds the
            // column values the driver then requests one at a time.
            if (odbcApi.jdbcBulkOperations(hstmt, 4)) {
                putData();
            }

        } catch (SQLWarning e) {
            lastWarning = e;
        } catch (SQLException e) {
            // Native buffers are released before the error propagates, so a failed insert does not
            // leave the bound memory in place.
            freeBindColumns();
            rsStatus = 5;
            throw e;
        }
        // Status 4 is what rowInserted checks. It is set even when only a warning was raised.
        rsStatus = 4;
        freeBindColumns();
        try {
            // Statement free option 2 runs after every insert. A warning from it sets lastWarning
            // to null, which also drops any warning kept from the steps above.
            odbcApi.jdbcFreeStmt(hstmt, 2);
        } catch (SQLWarning e) {
            lastWarning = null;
        }
    }
    
    public boolean isAfterLast() throws SQLException {
        if (needTrace) trace("ResultSet.isAfterLast()");
        checkClosed(rsClose);
        int rsType = getCursorType();
        if (rsType != ResultSet.TYPE_FORWARD_ONLY) {
            // Relies on cursorPos, which a failed next, first, last, absolute or relative sets to
            // -1. No driver call is made.
            if (cursorPos == -1)
                return true;
            return false;
        } else throw new SQLException("Result set type is TYPE_FORWARD_ONLY");
    }
    
    public boolean isBeforeFirst() throws SQLException {
        if (needTrace) trace("ResultSet.isBeforeFirst()");
        checkClosed(rsClose);
        int rsType = getCursorType();
        if (rsType != ResultSet.TYPE_FORWARD_ONLY) {
            if (cursorPos == 0) {
                // At position 0 the method probes with next() and previous() to see whether any
                // row exists, and returns true only then. The probe clears warnings and pending
                // column values, and when the result is empty next() leaves cursorPos at -1.
                if (next()) {
                    previous();
                    return true;
                } else
                    return false;
            } else return false;
        } else throw new SQLException("Result set type is TYPE_FORWARD_ONLY");
        
    }
    
    public boolean isFirst() throws SQLException {
        if (needTrace) trace("ResultSet.isFirst()");
        checkClosed(rsClose);
        // Uses the driver's row number from getRow, so row 1 is the only answer that counts as
        // first.
        return (getRow() == 1);
    }
    
    public boolean isLast() throws SQLException {
        if (needTrace) trace("ResultSet.isLast()");
        checkClosed(rsClose);
        // Always raises an unsupported-operation error on an open result set.
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.isLast()", null);
    }
    
    /**
     * this function is for ResultSet.last method and uses the ODBC SQLFetchScroll
     * function.
     */
    public boolean last() throws SQLException {
        if (needTrace) trace("ResultSet.last()");
        checkClosed(rsClose);
        lastWarning = null;
        int rsType = getCursorType();
        if (rsType == ResultSet.TYPE_FORWARD_ONLY)
            JDBCError("JERR_CURSOR_FORWARD_ONLY", "ResultSet.last(" + rsType + ")");
        resetBindCol();
        try {
            // Code 3 asks for the last row. A warning is recorded as status 6, and only a false
            // return leaves the cursor after last.
            if (!odbcApi.jdbcFetchScroll(hstmt, 3, 0)) {
                cursorPos = -1;
                rsStatus = 3;
                return false;
            }
        } catch (SQLWarning e) {
            lastWarning = e;
            rsStatus = 6;
        }
        cursorPos = 1;
        if (rsStatus != 6)
            rsStatus = 0;
        return true;
    }
    
    public void moveToCurrentRow() throws SQLException {
        if (needTrace) trace("ResultSet.moveToCurrentRow()");
        checkClosed(rsClose);
        lastWarning = null;
        // Does nothing unless the insert row is active. Otherwise it restores the status saved by
        // moveToInsertRow and switches bindCol back to the update values.
        if (insertFlag) {
            rsStatus = orgStatus;
            bindCol = updateCol;
            try {
                // Repositions with the same set-position call that refreshRow uses, so the
                // driver's current row is set again after the insert row was in use.
                odbcApi.jdbcSetPos(hstmt, 0, 1);
            } catch (SQLWarning e) {
                lastWarning = e;
            }
            insertFlag = false;
        }
        
    }
    
    public void moveToInsertRow() throws SQLException {
        if (needTrace) trace("ResultSet.moveToInsertRow()");
        checkClosed(rsClose);
        lastWarning = null;
        // Calling it twice keeps the status saved by the first call, because the second call
        // changes nothing.
        if (!insertFlag) {
            // The current status is saved in orgStatus and replaced by 3. While on the insert row,
            // updateRow is refused, and moveToCurrentRow restores the saved value.
            bindCol = insertCol;
            orgStatus = rsStatus;
            rsStatus = 3;
            insertFlag = true;
        }
    }
    
    public boolean next() throws SQLException {
        if (needTrace) trace("ResultSet.next()");
        checkClosed(rsClose);
        lastWarning = null;
        lastColumnNull = false;
        boolean retValue = false;
        try {
            // A plain forward fetch, which works for every cursor type. A warning is still treated
            // as having fetched a row.
            retValue = odbcApi.jdbcFetch(hstmt);
        } catch (SQLWarning e) {
            lastWarning = e;
            retValue = true;
        }
        if (retValue) {
            // Pending column values are cleared only when a row arrives, and the status is reset
            // to 0 even after a warning, unlike the scroll methods, which use 6.
            resetBindCol();
            cursorPos = 1;
            rsStatus = 0;
            return true;
        }
        // At the end of the data the cursor is marked after last, but rsStatus keeps its previous
        // value.
        cursorPos = -1;
        return false;
    }
    
    /**
     * this function is for the ResultSet.previous method and uses the ODBC function
     * SQLFetchScroll.
     */
    public boolean previous() throws SQLException {
        if (needTrace) trace("ResultSet.previous()");
        checkClosed(rsClose);
        lastWarning = null;
        int rsType = getCursorType();
        if (rsType == ResultSet.TYPE_FORWARD_ONLY)
            JDBCError("JERR_CURSOR_FORWARD_ONLY", "ResultSet.previous(" + rsType + ")");
        resetBindCol();
        try {
            // Code 4 moves back one row. Running off the front leaves cursorPos at 0 (before
            // first), which isBeforeFirst relies on.
            if (!odbcApi.jdbcFetchScroll(hstmt, 4, 0)) {
                cursorPos = 0;
                rsStatus = 3;
                return false;
            }
        } catch (SQLWarning e) {
            rsStatus = 6;
            lastWarning = e;
        } catch (SQLException e) {
            rsStatus = 5;
            throw e;
        }
        cursorPos = 1;
        if (rsStatus != 6)
            rsStatus = 0;
        return true;
    }
    
    public void refreshRow() throws SQLException {
        if (needTrace) trace("ResultSet.refreshRow()");
        checkClosed(rsClose);
        // Refreshing needs a current row, so cursorPos must be positive.
        if (cursorPos <= 0)
            JDBCError("JERR_CURSOR_POS_INCORRECT", "ResultSet.refreshRow()");
        
        lastWarning = null;
        
        // repositions on the current row
        try {
            // Position 0 with operation code 1 repositions on the current row, the same call
            // moveToCurrentRow makes after leaving the insert row.
            odbcApi.jdbcSetPos(hstmt, 0, 1);
        } catch (SQLWarning e) {
            lastWarning = e;
            rsStatus = 6;
        } catch (SQLException e) {
            rsStatus = 5;
            throw e;
        }
        if (rsStatus != 6)
            rsStatus = 0;
    }
    
    /**
     * this function is for ResultSet.relative and uses the ODBC SQLFetchScroll
     * function.
     */
    public boolean relative(int rows) throws SQLException {
        if (needTrace) trace("ResultSet.relative(" + rows + ")");
        checkClosed(rsClose);
        lastWarning = null;
        int rsType = getCursorType();
        if (rsType == ResultSet.TYPE_FORWARD_ONLY)
            JDBCError("JERR_CURSOR_FORWARD_ONLY", "ResultSet.relative(" + rsType + ")");
        resetBindCol();
        try {
            // Code 6 moves by the given number of rows. A false return marks after last (-1), even
            // when the move was backwards.
            if (!odbcApi.jdbcFetchScroll(hstmt, 6, rows)) {
                cursorPos = -1;
                rsStatus = 3;
                return false;
            }
        } catch (SQLWarning e) {
            lastWarning = e;
            rsStatus = 6;
        } catch (SQLException e) {
            rsStatus = 5;
            throw e;
        }
        cursorPos = 1;
        if (rsStatus != 6)
            rsStatus = 0;
        return true;
    }
    
    public boolean rowDeleted() throws SQLException {
        if (needTrace) trace("ResultSet.rowDeleted()");
        checkClosed(rsClose);
        lastWarning = null;
        // True only while the status is still 1 from a deleteRow on this row. Any later successful
        // move resets the status.
        if (rsStatus == 1) return true;
        return false;
    }
    
    public boolean rowInserted() throws SQLException {
        if (needTrace) trace("ResultSet.rowInserted()");
        checkClosed(rsClose);
        lastWarning = null;
        // Outside insert mode this is always false, even right after a successful insert, because
        // moveToCurrentRow resets the flag.
        if (!insertFlag)
            return false;
        
        if (rsStatus == 4)
            return true;
        return false;
    }
    
    public boolean rowUpdated() throws SQLException {
        if (needTrace) trace("ResultSet.rowUpdated()");
        checkClosed(rsClose);
        lastWarning = null;
        // Always false while the insert row is active, even if status 2 was saved before entering
        // it.
        if (insertFlag)
            return false;
        if (rsStatus == 2)
            return true;
        return false;
    }
    
    public void setFetchDirection(int direction) throws SQLException {
        if (needTrace) trace("ResultSet.setFetchDirection(" + direction + ")");
        checkClosed(rsClose);
        // Only FETCH_FORWARD and FETCH_UNKNOWN are accepted. Reverse fetching has its own
        // unsupported error, and any other value is invalid. Nothing is stored.
        if (direction == ResultSet.FETCH_REVERSE) {
            JDBCError("JERR_UNSUPPORT_FETCH_DIRECTION_VAL", "ResultSet.setFetchDirection(" + direction + ")");
        } else if (direction != ResultSet.FETCH_FORWARD && direction != ResultSet.FETCH_UNKNOWN)
            JDBCError("JERR_INV_FETCH_DIRECTION_VAL", "ResultSet.setFetchDirection(FETCH_FORWARD)");
        
        lastWarning = null;
    }
    
    public void setFetchSize(int newSize) throws SQLException {
        if (needTrace) trace("ResultSet.setFetchSize(" + newSize + ")");
        checkClosed(rsClose);
        // Negative sizes are rejected and zero is accepted. The value is only stored and later
        // returned by getFetchSize.
        if (newSize < 0) {
            JDBCError("JERR_INV_FETCH_SIZE", "ResultSet.setFetchSize(" + newSize + ")");
        }
        lastWarning = null;
        fetchSize = newSize;
    }
    
    public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
        // Widened to long so that both stream overloads share one implementation.
        updateAsciiStream(columnIndex, x, (long) length);
    }
    
    public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
        if (needTrace) trace("ResultSet.updateAsciiStream(" + columnIndex + "," + x + "," + length + ")");
        checkClosed(rsClose);
        
        if (columnIndex <= 0 || columnIndex > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.updateAsciiStream(" + columnIndex + ")");
        }
        if (needRemap)
            columnIndex = statement.mapColumn(columnIndex);
        lastWarning = null;
        // Only records the stream, its length and stream tag 1. The stream is read later by
        // putData during updateRow or insertRow, so the caller must keep it open until then.
        bindCol[columnIndex - 1].setInputStream(x, length, (short) 1);
    }
    
    public void updateAsciiStream(String colName, InputStream x, int length) throws SQLException {
        if (needTrace) trace("ResultSet.updateAsciiStream(" + colName + "," + x + "," + length + ")");
        updateAsciiStream(findColumn(colName), x, length);
    }
    
    public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
        if (needTrace) trace("ResultSet.updateBigDecimal(" + columnIndex + "," + x + ")");
        checkClosed(rsClose);
        // Decimal values cannot be staged for update, by column number or by name.
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateBigDecimal(int, BigDecimal)", null);
    }
    
    public void updateBigDecimal(String colName, BigDecimal x) throws SQLException {
        if (needTrace) trace("ResultSet.updateBigDecimal(" + colName + "," + x + ")");
        checkClosed(rsClose);
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateBigDecimal(String, BigDecimal)", null);
    }
    
    public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
        updateBinaryStream(columnIndex, x, (long) length);
    }
    
    public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
        if (needTrace) trace("ResultSet.updateBinaryStream(" + columnIndex + "," + x + "," + length + ")");
        checkClosed(rsClose);
        
        if (columnIndex <= 0 || columnIndex > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.updateBinaryStream(" + columnIndex + ")");
        }
        if (needRemap)
            columnIndex = statement.mapColumn(columnIndex);
        lastWarning = null;
        // Same as updateAsciiStream but with stream tag -2. putData reads any tag other than 2, 3
        // and 4 through getInputStream.
        bindCol[columnIndex - 1].setInputStream(x, length, (short) -2);
    }
    
    public void updateBinaryStream(String colName, InputStream x, int length) throws SQLException {
        if (needTrace) trace("ResultSet.updateBinaryStream(" + colName + "," + x + "," + length + ")");
        updateBinaryStream(findColumn(colName), x, length);
    }
    
    public void updateBoolean(int columnIndex, boolean x) throws SQLException {
        if (needTrace) trace("ResultSet.updateBoolean(" + columnIndex + "," + x + ")");
        checkClosed(rsClose);
        if (columnIndex <= 0 || columnIndex > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.updateBoolean(" + columnIndex + ")");
        }
        if (needRemap)
            columnIndex = statement.mapColumn(columnIndex);
        lastWarning = null;
        // Booleans are stored as the integers 1 and 0.
        int i = 0;
        if (x)
            i = 1;
        bindCol[columnIndex - 1].setData(i);
    }

    public void updateBoolean(String colName, boolean x) throws SQLException {
        if (needTrace) trace("ResultSet.updateBoolean(" + colName + "," + x + ")");
        updateBoolean(findColumn(colName), x);
    }
    
    public void updateByte(int columnIndex, byte x) throws SQLException {
        if (needTrace) trace("ResultSet.updateByte(" + columnIndex + "," + x + ")");
        checkClosed(rsClose);
        
        if (columnIndex <= 0 || columnIndex > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.updateByte(" + columnIndex + ")");
        }
        if (needRemap)
            columnIndex = statement.mapColumn(columnIndex);
        lastWarning = null;
        // The byte is widened to int, so it is stored the same way as a value from updateInt.
        bindCol[columnIndex - 1].setData((int) x);
    }
    
    public void updateByte(String colName, byte x) throws SQLException {
        if (needTrace) trace("ResultSet.updateByte(" + colName + "," + x + ")");
        updateByte(findColumn(colName), x);
    }
    
    public void updateBytes(int columnIndex, byte[] x) throws SQLException {
        if (needTrace) trace("ResultSet.updateBytes(" + columnIndex + "," + x + ")");
        checkClosed(rsClose);
        
        if (columnIndex <= 0 || columnIndex > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.updateBytes(" + columnIndex + ")");
        }
        if (needRemap)
            columnIndex = statement.mapColumn(columnIndex);
        lastWarning = null;
        // The array is stored without length checks. bindColumn later allocates a native buffer of
        // exactly src.length bytes for non-stream binary values.
        bindCol[columnIndex - 1].setData(x);
    }
    
    public void updateBytes(String colName, byte[] x) throws SQLException {
        if (needTrace) trace("ResultSet.updateBytes(" + colName + "," + x + ")");
        updateBytes(findColumn(colName), x);
    }
    
    public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
        updateCharacterStream(columnIndex, x, (long) length);
    }
    
    public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
        if (needTrace) trace("ResultSet.updateCharacterStream(" + columnIndex + "," + x + "," + length + ")");
        checkClosed(rsClose);
        
        if (columnIndex <= 0 || columnIndex > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.updateCharacterStream(" + columnIndex + ")");
        }
        if (needRemap)
            columnIndex = statement.mapColumn(columnIndex);
        lastWarning = null;
        // The Reader is read in putData, where each chunk is capped by the remaining length and
        // encoded with ODBCDef.DM_UNICODE.
        bindCol[columnIndex - 1].setReader(x, length);
    }
    
    public void updateCharacterStream(String colName, Reader x, int length) throws SQLException {
        if (needTrace) trace("ResultSet.updateCharacterStream(" + colName + "," + x + "," + length + ")");
        updateCharacterStream(findColumn(colName), x, length);
    }
    
    public void updateDate(int columnIndex, Date x) throws SQLException {
        if (needTrace) trace("ResultSet.updateDate(" + columnIndex + "," + x + ")");
        checkClosed(rsClose);
        
        if (columnIndex <= 0 || columnIndex > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.updateDate(" + columnIndex + ")");
        }
        if (needRemap)
            columnIndex = statement.mapColumn(columnIndex);
        lastWarning = null;
        // Date, time and timestamp values are stored as objects. bindColumn later binds them
        // through their toString text.
        bindCol[columnIndex - 1].setData(x);
    }
    
    public void updateDate(String colName, Date x) throws SQLException {
        if (needTrace) trace("ResultSet.updateDate(" + colName + "," + x + ")");
        updateDate(findColumn(colName), x);
    }
    
    public void updateDouble(int columnIndex, double x) throws SQLException {
        if (needTrace) trace("ResultSet.updateDouble(" + columnIndex + "," + x + ")");
        checkClosed(rsClose);
        
        if (columnIndex <= 0 || columnIndex > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.updateDouble(" + columnIndex + ")");
        }
        if (needRemap)
            columnIndex = statement.mapColumn(columnIndex);
        lastWarning = null;
        // Stored as the boxed value. bindColumn unboxes it in the branch for the column's bind
        // type.
        bindCol[columnIndex - 1].setData(x);
    }
    
    public void updateDouble(String colName, double x) throws SQLException {
        if (needTrace) trace("ResultSet.updateDouble(" + colName + "," + x + ")");
        updateDouble(findColumn(colName), x);
    }
    
    public void updateFloat(int columnIndex, float x) throws SQLException {
        if (needTrace) trace("ResultSet.updateFloat(" + columnIndex + "," + x + ")");
        checkClosed(rsClose);
        
        if (columnIndex <= 0 || columnIndex > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.updateFloat(" + columnIndex + ")");
        }
        if (needRemap)
            columnIndex = statement.mapColumn(columnIndex);
        lastWarning = null;
        bindCol[columnIndex - 1].setData(x);
    }
    
    public  void updateFloat(String colName, float x) throws SQLException {
        if (needTrace) trace("ResultSet.updateFloat(" + colName + "," + x + ")");
        updateFloat(findColumn(colName), x);
    }
    
    public void updateInt(int columnIndex, int x) throws SQLException {
        if (needTrace) trace("ResultSet.updateInt(" + columnIndex + "," + x + ")");
        checkClosed(rsClose);
        
        if (columnIndex <= 0 || columnIndex > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.updateInt(" + columnIndex + ")");
        }
        if (needRemap)
            columnIndex = statement.mapColumn(columnIndex);
        lastWarning = null;
        bindCol[columnIndex - 1].setData(x);
    }
    
    public void updateInt(String colName, int x) throws SQLException {
        if (needTrace) trace("ResultSet.updateInt(" + colName + "," + x + ")");
        updateInt(findColumn(colName), x);
    }
    
    public void updateLong(int columnIndex, long x) throws SQLException {
        if (needTrace) trace("ResultSet.updateLong(" + columnIndex + "," + x + ")");
        checkClosed(rsClose);
        
        if (columnIndex <= 0 || columnIndex > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.updateLong(" + columnIndex + ")");
        }
        if (needRemap)
            columnIndex = statement.mapColumn(columnIndex);
        lastWarning = null;
        bindCol[columnIndex - 1].setData(x);
    }
    
    public void updateLong(String colName, long x) throws SQLException {
        if (needTrace) trace("ResultSet.updateLong(" + colName + "," + x + ")");
        updateLong(findColumn(colName), x);
    }
    
    public void updateNull(int columnIndex) throws SQLException {
        if (needTrace) trace("ResultSet.updateNull(" + columnIndex + ")");
        checkClosed(rsClose);
        if (columnIndex <= 0 || columnIndex > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.updateNull(" + columnIndex + ")");
        }
        if (needRemap)
            columnIndex = statement.mapColumn(columnIndex);
        lastWarning = null;
        // A null String marks the column as null. When bindColumn takes its character branch, a
        // null value is bound with jdbcBindColNull.
        bindCol[columnIndex - 1].setData((String) null);
    }
    
    public void updateNull(String colName) throws SQLException {
        if (needTrace) trace("ResultSet.updateNull(" + colName + ")");
        updateNull(findColumn(colName));
    }
    
    public void updateObject(int columnIndex, Object x, int scale) throws SQLException {
        if (needTrace) trace("ResultSet.updateObject(" + columnIndex + "," + x + "," + scale + ")");
        checkClosed(rsClose);
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateObject(int, Object, int)", null);
    }
    
    public void updateObject(int columnIndex, Object x) throws SQLException {
        if (needTrace) trace("ResultSet.updateObject(" + columnIndex + "," + x + ")");
        checkClosed(rsClose);
        if (columnIndex <= 0 || columnIndex > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.updateObject(" + columnIndex + ")");
        }
        // Dispatch is by exact class name, so subclasses and types that are not listed, such as
        // BigDecimal, match nothing and nothing is stored. x must not be null, since its class is
        // read. Each update method does its own column mapping, so columnIndex is passed on
        // unmapped.
        String cname = x.getClass().getName();
        if (cname.compareTo("java.lang.Boolean") == 0) {
            updateBoolean(columnIndex, ((Boolean) x).booleanValue());
        }
        if (cname.compareTo("java.lang.Byte") == 0) {
            // A Byte is stored as the bytes of its decimal text from String.getBytes() in the
            // platform charset, not as a single numeric byte.
            updateBytes(columnIndex, x.toString().getBytes());
        }
        if (cname.compareTo("java.lang.Integer") == 0) {
            updateInt(columnIndex, ((Integer) x).intValue());
        }
        if (cname.compareTo("java.lang.Long") == 0) {
            updateLong(columnIndex, ((Long) x).longValue());
        }
        // Character, String and StringBuffer values are all staged through their toString text.
        if (cname.compareTo("java.lang.Character") == 0 || cname.compareTo("java.lang.String") == 0 || cname.compareTo("java.lang.StringBuffer") == 0) {
            updateString(columnIndex, x.toString());
        }
        if (cname.compareTo("java.lang.Double") == 0) {
            updateDouble(columnIndex, ((Double) x).doubleValue());
        }
        if (cname.compareTo("java.lang.Float") == 0) {
            updateFloat(columnIndex, ((Float) x).floatValue());
        }
        if (cname.compareTo("java.lang.Short") == 0) {
            updateFloat(columnIndex, ((Short) x).shortValue());
        }
        if (cname.compareTo("java.sql.Date") == 0) {
            updateDate(columnIndex, (Date) x);
        }
        if (cname.compareTo("java.sql.Time") == 0) {
            updateTime(columnIndex, (Time) x);
        }
        if (cname.compareTo("java.sql.Timestamp") == 0) {
            updateTimestamp(columnIndex, (Timestamp) x);
        }

    }
    
    public  void updateObject(String colName, Object x, int scale) throws SQLException {
        if (needTrace) trace("ResultSet.updateObject(" + colName + "," + x + "," + scale + ")");
        checkClosed(rsClose);
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.updateObject(String, Object, int)", null);
    }
    
    public  void updateObject(String colName, Object x) throws SQLException {
        if (needTrace) trace("ResultSet.updateObject(" + colName + "," + x + ")");
        updateObject(findColumn(colName), x);
    }
    
    public void updateRow() throws SQLException {
        if (needTrace) trace("ResultSet.updateRow()");
        checkClosed(rsClose);
        // The cursor must be on a row. A deleted row (status 1) or a status of 3, which also
        // covers the insert row, cannot be updated.
        if (cursorPos <= 0) {
            JDBCError("JERR_CURSOR_POS_INCORRECT", "ResultSet.updateRow()");
        }
        if (rsStatus == 1 || rsStatus == 3) {
            JDBCError("JERR_CANNOT_UPDATE_ROW", "ResultSet.updateRow()");
        }
        int rsType = getCursorType();
        if (rsType == ResultSet.TYPE_FORWARD_ONLY)
            JDBCError("JERR_CURSOR_FORWARD_ONLY", "ResultSet.updateRow(" + rsType + ")");
        
        // As in insertRow, the concurrency comes from the statement, not from getConcurrency.
        int rsConcurrency = statement.getResultSetConcurrency();
        
        if (rsConcurrency == ResultSet.CONCUR_READ_ONLY)
            JDBCError("JERR_CONCUR_READ_ONLY", "ResultSet.updateRow(" + rsConcurrency + ")");
        lastWarning = null;
        // All columns in updateCol are bound, not just the changed ones. Columns never set take
        // the type-99 path or the null path in bindColumn.
        bindColumn();
        try {
            // Positioned update with operation code 2 on the current cursorPos, which is 1
            // whenever a row is current. A true return means putData must supply the at-execution
            // column data.
            if (odbcApi.jdbcSetPos(hstmt, cursorPos, 2)) {
                putData();
            }
        } catch (SQLWarning e) {
            lastWarning = e;
        } catch (SQLException e) {
            // On failure the status becomes invalid and native buffers are released before
            // rethrowing.
            rsStatus = 5;
            freeBindColumns();
            throw e;
        }
        // Status 2 is what rowUpdated reports. It is set even when only a warning was raised.
        rsStatus = 2;
        freeBindColumns();
        try {
            // Same cleanup as insertRow: free option 2, and a warning from it clears lastWarning,
            // including any warning from the update itself.
            odbcApi.jdbcFreeStmt(hstmt, 2);
        } catch (SQLWarning e) {
            lastWarning = null;
        }
    }
    
    public void updateShort(int columnIndex, short x) throws SQLException {
        if (needTrace) trace("ResultSet.updateShort(" + columnIndex + "," + x + ")");
        checkClosed(rsClose);
        
        if (columnIndex <= 0 || columnIndex > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.updateShort(" + columnIndex + ")");
        }
        if (needRemap)
            columnIndex = statement.mapColumn(columnIndex);
        lastWarning = null;
        // Stored as the boxed Short. bindColumn's code-5 branch unboxes it as a Short.
        bindCol[columnIndex - 1].setData(x);
    }
    
    public void updateShort(String colName, short x) throws SQLException {
        if (needTrace) trace("ResultSet.updateShort(" + colName + "," + x + ")");
        updateShort(findColumn(colName), x);
    }
    
    public void updateString(int columnIndex, String x) throws SQLException {
        if (needTrace) trace("ResultSet.updateString(" + columnIndex + "," + x + ")");
        checkClosed(rsClose);
        
        if (columnIndex <= 0 || columnIndex > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.updateString(" + columnIndex + ")");
        }
        if (needRemap)
            columnIndex = statement.mapColumn(columnIndex);
        lastWarning = null;
        
        // The string is kept as is. bindColumn later encodes it with ODBCDef.DM_UNICODE and
        // allocates its length plus 2 bytes.
        bindCol[columnIndex - 1].setData(x);
    }
    
    public void updateString(String colName, String x) throws SQLException {
        if (needTrace) trace("ResultSet.updateString(" + colName + "," + x + ")");
        updateString(findColumn(colName), x);
    }
    
    public void updateTime(int columnIndex, Time x) throws SQLException {
        if (needTrace) trace("ResultSet.updateTime(" + columnIndex + "," + x + ")");
        checkClosed(rsClose);
        
        if (columnIndex <= 0 || columnIndex > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.updateTime(" + columnIndex + ")");
        }
        if (needRemap)
            columnIndex = statement.mapColumn(columnIndex);
        lastWarning = null;
        
        bindCol[columnIndex - 1].setData(x);
    }
    
    public  void updateTime(String colName, Time x) throws SQLException {
        if (needTrace) trace("ResultSet.updateTime(" + colName + "," + x + ")");
        updateTime(findColumn(colName), x);
    }
    
    public  void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
        if (needTrace) trace("ResultSet.updateTimestamp(" + columnIndex + "," + x + ")");
        checkClosed(rsClose);
        
        if (columnIndex <= 0 || columnIndex > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.updateTimestamp(" + columnIndex + ")");
        }
        if (needRemap)
            columnIndex = statement.mapColumn(columnIndex);
        lastWarning = null;
        
        bindCol[columnIndex - 1].setData(x);
    }
    
    public void updateTimestamp(String colName, Timestamp x) throws SQLException {
        if (needTrace) trace("ResultSet.updateTimestamp(" + colName + "," + x + ")");
        updateTimestamp(findColumn(colName), x);
    }
    
    public boolean wasNull() throws SQLException {
        if (needTrace) trace("ResultSet.wasNull()");
        checkClosed(rsClose);
        // Reflects only the most recent getter. Getters set or reset the flag themselves, and
        // next() also clears it.
        return lastColumnNull;
    }
    
    private int getColCount() throws SQLException {
        if (needTrace) trace("ResultSet.getColCount");
        int nreturn = 0;
        // A column map length of -1 means no map, so the driver is asked for the column count. Any
        // other value, including 0, is used directly as the number of columns.
        nreturn = statement.colMapLength();
        if (nreturn == -1)
            nreturn = odbcApi.jdbcNumResultCol(hstmt);
        return (nreturn);
    }
    
    /**
     * Expects a mapped column number and a buffer already sized by the caller, as getString and
     * getBigDecimal do. maxlen is what tells the driver how much room the buffer has.
     */
    private String getDataInString(int columnIndex) throws SQLException {
        String result = null;
        
        if (needTrace)
            trace("getDataInString" + columnIndex + "," + selectCol[columnIndex - 1].maxlen + ")");
        
        try {
            result = odbcApi.jdbcGetDataStr(hstmt, columnIndex, selectCol[columnIndex - 1].maxlen, selectCol[columnIndex - 1].buffer, selectCol[columnIndex - 1].len);
        } catch (SQLWarning e) {
            lastWarning = e;
        }
        // A null return, whether from a database null or from a warning, is reported as a null
        // column.
        lastColumnNull = (result == null);
        return result;
    }
    
    /**
     * Works with a mapped column number. The described type is cached in the active bindCol entry,
     * and 99 means it is not yet known. After moveToInsertRow the insertCol entries hold their own
     * copies of the cache.
     */
    public int getColumnType(int columnIndex) throws SQLException {
        int[] columnType = new int[1];
        if (needTrace)
            trace("getColumnType" + columnIndex + ")");
        try {
            columnType[0] = bindCol[columnIndex - 1].getDescType();
            // Only an entry still holding 99 triggers a driver describe call. It fills columnType
            // with the column's SQL type, and later calls reuse that value.
            if (columnType[0] == 99) {
                odbcApi.jdbcDescribeCol(hstmt, columnIndex, null, 0, null, columnType, null, null, null);
            }
        } catch (SQLWarning e) {
            lastWarning = e;
        }
        // The result is written back even when the describe call only warned, so the value read is
        // cached either way.
        bindCol[columnIndex - 1].setDescType(columnType[0]);
        return columnType[0];
    }
    
    private long getMaxByteLen(int columnIndex) throws SQLException {
        long maxLen = -1;
        if (needTrace)
            trace("getMaxByteLen" + columnIndex + ")");
        
        int sqlType = selectCol[columnIndex - 1].sqltype;
        
        if (needTrace)
            trace("after getMaxByteLen, type is" + sqlType + ")");
        
        try {
            // For character, binary and long types the exact data length is asked for by a
            // zero-length read under tag -2. Other types use column attribute 1003.
            if (sqlType == Types.LONGVARBINARY || sqlType == Types.LONGVARCHAR || sqlType == -10 || sqlType == Types.VARCHAR || sqlType == Types.VARBINARY || sqlType == Types.BINARY || sqlType == Types.CHAR || sqlType == 301) {
                byte[] buf = new byte[1];
                // The one-byte buffer with a length of 0 makes the call return the available
                // length without copying data.
                maxLen = odbcApi.jdbcGetDataStream(hstmt, columnIndex, -2, buf, 0);
            } else {
                maxLen = odbcApi.jdbcColAttributeInt(hstmt, columnIndex, 1003);
            }
        } catch (SQLWarning e) {
            lastWarning = e;
        }
        // Lengths below 1, including the -1 left by a warning, are raised to 1, so the buffer
        // allocation in getBytes never gets a size of zero or less.
        if (maxLen < 1) maxLen = 1;
        return maxLen;
    }
    
    /**
     * The same scheme as getMaxByteLen, but under tag -8. Non-stream types take column attribute 6
     * doubled, giving two bytes per character. There is no lower clamp here; getString adds 2 to
     * whatever comes back.
     */
    private long getMaxU16Len(int columnIndex) throws SQLException {
        long maxLen = -1;
        if (needTrace)
            trace("getMaxU16Len" + columnIndex + ")");
        
        int sqlType = selectCol[columnIndex - 1].sqltype;
        
        if (needTrace)
            trace("after getMaxU16Len, type is" + sqlType + ")");
        
        try {
            if (sqlType == Types.LONGVARBINARY || sqlType == Types.LONGVARCHAR || sqlType == -10 || sqlType == Types.VARCHAR || sqlType == Types.VARBINARY || sqlType == Types.BINARY || sqlType == Types.CHAR || sqlType == 301) {
                byte[] buf = new byte[1];
                maxLen = odbcApi.jdbcGetDataStream(hstmt, columnIndex, -8, buf, 0);
            } else {
                // Example: attribute 6 reporting 8 gives 16 bytes here, and getString then
                // allocates 18.
                maxLen = odbcApi.jdbcColAttributeInt(hstmt, columnIndex, 6) * 2L;
            }

        } catch (SQLWarning e) {
            lastWarning = e;
        }
        return maxLen;
    }
    
    private void freeBindColumns() throws NullPointerException {
        if (needTrace) trace("ResultSet.freeBindColumns()");
        // Walks the array that is active now, so it must run before bindCol is switched between
        // insert and update values. Numeric binds set no length handle, so only their data buffer
        // is released.
        for (int i = 0; i < numResultCols; i++) {
            if (bindCol[i].pgDataBuf != 0L) {
                odbcApi.releaseStoredBytes(bindCol[i].pgDataBuf, bindCol[i].pgDataValBuf);
            }
            if (bindCol[i].pgLenBuf != 0L) {
                odbcApi.releaseStoredBytes(bindCol[i].pgLenBuf, bindCol[i].pgLenValBuf);
            }
        }
    }
    
    public boolean isClose() throws SQLException {
        return rsClose;
    }
    
    /**
     * Turns each staged value into a native binding, choosing the bind call by the entry's type
     * tag. The handles returned in the ref arrays are stored in the entry so freeBindColumns can
     * release them after the operation.
     */
    private void bindColumn() throws SQLException {
        if (needTrace) trace("ResultSet.bindColumn()");
        try {
            for (int i = 0; i < numResultCols; i++) {
                int bindType = bindCol[i].getType();
                byte[] bytes = null;
                switch (bindType) {
                    case -25:
                        // 8-byte integer values use tag -25. The two returned handles are the data
                        // buffer and its backing value, and no length buffer is used.
                        bytes = bindCol[i].allocBindDataBuf(8);
                        long longval = ((Long) bindCol[i].getData()).longValue();
                        long[] ref = new long[2];
                        odbcApi.jdbcBindColLong(hstmt, i + 1, bindType, longval, bytes, ref);
                        bindCol[i].pgDataBuf = ref[0];
                        bindCol[i].pgDataValBuf = ref[1];
                        bindCol[i].pgLenBuf = 0L;
                        bindCol[i].pgLenValBuf = 0L;
                        break;
                    case 4:
                        // The 4-byte, 2-byte, float and double tags follow the same pattern, each
                        // with a buffer of its own fixed size.
                        bytes = bindCol[i].allocBindDataBuf(4);
                        int intval = ((Integer) bindCol[i].getData()).intValue();
                        long[] iref = new long[2];
                        odbcApi.jdbcBindColInt(hstmt, i + 1, bindType, intval, bytes, iref);
                        bindCol[i].pgDataBuf = iref[0];
                        bindCol[i].pgDataValBuf = iref[1];
                        bindCol[i].pgLenBuf = 0L;
                        bindCol[i].pgLenValBuf = 0L;
                        break;
                    case 5:
                        bytes = bindCol[i].allocBindDataBuf(2);
                        short shortval = ((Short) bindCol[i].getData()).shortValue();
                        long[] sref = new long[2];
                        odbcApi.jdbcBindColShort(hstmt, i + 1, bindType, shortval, bytes, sref);
                        bindCol[i].pgDataBuf = sref[0];
                        bindCol[i].pgDataValBuf = sref[1];
                        bindCol[i].pgLenBuf = 0L;
                        bindCol[i].pgLenValBuf = 0L;
                        break;
                    case 6:
                        // Float values also get an 8-byte buffer, the same size as doubles.
                        bytes = bindCol[i].allocBindDataBuf(8);
                        float floatval = ((Float) bindCol[i].getData()).floatValue();
                        long[] fref = new long[2];
                        odbcApi.jdbcBindColFloat(hstmt, i + 1, floatval, bytes, fref);
                        bindCol[i].pgDataBuf = fref[0];
                        bindCol[i].pgDataValBuf = fref[1];
                        bindCol[i].pgLenBuf = 0L;
                        bindCol[i].pgLenValBuf = 0L;
                        break;
                    case 8:
                        bytes = bindCol[i].allocBindDataBuf(8);
                        double doubleval = ((Double) bindCol[i].getData()).doubleValue();
                        long[] dref = new long[2];
                        odbcApi.jdbcBindColDouble(hstmt, i + 1, doubleval, bytes, dref);
                        bindCol[i].pgDataBuf = dref[0];
                        bindCol[i].pgDataValBuf = dref[1];
                        bindCol[i].pgLenBuf = 0L;
                        bindCol[i].pgLenValBuf = 0L;
                        break;
                    case -8:
                    case -1:
                    case 1:
                    case 12:
                    case 91:
                    case 92:
                    case 93:
                        long[] lat = bindCol[i].getBinaryLen();
                        // Any stream type other than 0 is bound for data at execution with an
                        // 8-byte buffer. putData then streams the data when the driver asks for
                        // it.
                        if (bindCol[i].getStreamType() != 0) {
                            long[] aref = new long[4];
                            bytes = bindCol[i].allocBindDataBuf(8);
                            odbcApi.jdbcBindColAtExec(hstmt, i + 1, bindType, bytes, lat, aref);
                            bindCol[i].pgDataBuf = aref[0];
                            bindCol[i].pgDataValBuf = aref[1];
                            bindCol[i].pgLenBuf = aref[2];
                            bindCol[i].pgLenValBuf = aref[3];
                        } else {
                            Object obj = bindCol[i].getData();
                            String str = null;
                            if (obj != null) {
                                str = obj.toString();
                            }
                            if (str != null) {
                                long[] caref = new long[4];
                                try {
                                    // The buffer holds the encoded string plus 2 bytes. Example:
                                    // text that encodes to 6 bytes gets an 8-byte buffer.
                                    bytes = bindCol[i].allocBindDataBuf(str.getBytes(ODBCDef.DM_UNICODE).length + 2);
                                } catch (UnsupportedEncodingException e) {
                                    throw new SQLException("encoding unsupported");
                                }
                                odbcApi.jdbcBindColStr(hstmt, i + 1, str, bytes, lat, caref);
                                bindCol[i].pgDataBuf = caref[0];
                                bindCol[i].pgDataValBuf = caref[1];
                                bindCol[i].pgLenBuf = caref[2];
                                bindCol[i].pgLenValBuf = caref[3];
                            } else {
                                long[] caref = new long[4];
                                // Null values get a 1-byte buffer and are bound through
                                // jdbcBindColNull with the entry's length array.
                                bytes = bindCol[i].allocBindDataBuf(1);
                                odbcApi.jdbcBindColNull(hstmt, i + 1, bytes, lat, caref);
                                bindCol[i].pgDataBuf = caref[0];
                                bindCol[i].pgDataValBuf = caref[1];
                                bindCol[i].pgLenBuf = caref[2];
                                bindCol[i].pgLenValBuf = caref[3];
                            }
                        }
                        break;
                    case -4:
                    case -3:
                    case -2:
                        long[] latb = bindCol[i].getBinaryLen();
                        long[] baref = new long[4];
                        if (bindCol[i].getStreamType() == 0) {
                            byte[] src = (byte[]) bindCol[i].getData();
                            // Non-stream binary values get a buffer exactly as long as the array.
                            // A null array here would fail on src.length.
                            bytes = bindCol[i].allocBindDataBuf(src.length);
                            odbcApi.jdbcBindColBinary(hstmt, i + 1, bindType, src, bytes, latb, baref);
                        } else {
                            bytes = bindCol[i].allocBindDataBuf(8);
                            odbcApi.jdbcBindColAtExec(hstmt, i + 1, bindType, bytes, latb, baref);
                        }
                        bindCol[i].pgDataBuf = baref[0];
                        bindCol[i].pgDataValBuf = baref[1];
                        bindCol[i].pgLenBuf = baref[2];
                        bindCol[i].pgLenValBuf = baref[3];
                        break;
                    case 99:
                        long[] ilat = bindCol[i].getBinaryLen();
                        long[] iaref = new long[4];
                        bytes = bindCol[i].allocBindDataBuf(1);
                        // Columns still tagged 99 are bound with jdbcBindColIgnore through a
                        // 1-byte buffer.
                        odbcApi.jdbcBindColIgnore(hstmt, i + 1, bytes, ilat, iaref);
                        bindCol[i].pgDataBuf = iaref[0];
                        bindCol[i].pgDataValBuf = iaref[1];
                        bindCol[i].pgLenBuf = iaref[2];
                        bindCol[i].pgLenValBuf = iaref[3];
                        break;
                    default:
                        // Any other tag raises an internal error naming the tag.
                        JDBCError("JERR_INTERNAL_ERROR", "ResultSet.bindColumn(" + bindType + ")");
                }
            }
        } catch (SQLWarning e) {
            lastWarning = e;
        }
    }
    
    private void resetBindCol() throws SQLException {
        // Clears only the array bindCol points at. Cursor moves made while on the insert row
        // therefore clear the insert values, not the update values.
        for (int i = 0; i < numResultCols; i++) {
            bindCol[i].clear();
        }
    }
    
    private boolean isBlobType(int columnIndex) throws SQLException {
        int sqlType = selectCol[columnIndex - 1].sqltype;
        // Only these four type codes count as large objects for getBlob, getClob and
        // getCharacterStream.
        if (sqlType != Types.LONGVARBINARY && sqlType != Types.LONGVARCHAR && sqlType != -10 && sqlType != 301) {
            return false;
        }
        return true;
    }
    
    /**
     * Answers the driver's requests for data at execution. jdbcParamData returns the 1-based
     * column it needs next, or a value of 0 or less when all requests are satisfied.
     */
    private void putData() throws SQLException {
        boolean haveData = true;
        boolean dataTransfer = false;
        try {
            while (haveData) {
                int colNum = odbcApi.jdbcParamData(hstmt);
                if (colNum > 0) {
                    dataTransfer = false;
                    int streamType = bindCol[colNum - 1].getStreamType();
                    long ln = bindCol[colNum - 1].getStreamLen();
                    // Tag 2 marks a Reader. Characters are read in chunks of INPUT_STREAM_BUF_LEN,
                    // capped at the remaining declared length, encoded with ODBCDef.DM_UNICODE and
                    // sent as bytes.
                    if (streamType == 2) {
                        java.io.Reader reader = bindCol[colNum - 1].getReader();
                        char[] buf = new char[INPUT_STREAM_BUF_LEN];
                        do {
                            long num = -1;
                            try {
                                num = reader.read(buf);
                            } catch (IOException e) {
                                throw new SQLException(e.getMessage());
                            }
                            if (num != -1) {
                                // Example: a length of 5000 with 2048-char reads sends 2048, 2048
                                // and then at most 904 characters, after which ln reaches 0 and
                                // the loop ends.
                                num = Math.min(ln, num);
                                String tmpStr = new String(buf, 0, (int) num);
                                byte[] bytes = null;
                                try {
                                    bytes = tmpStr.getBytes(ODBCDef.DM_UNICODE);
                                } catch (UnsupportedEncodingException e) {
                                    throw new SQLException("encoding unsupported");
                                }
                                odbcApi.jdbcPutData(hstmt, bytes, bytes.length);
                                dataTransfer = true;
                            } else {
                                // Running out of input after some data was sent ends this column
                                // early. Running out before anything was sent raises
                                // JERR_CANNOT_GET_ENOUGH_STREAM.
                                if (dataTransfer)
                                    break;
                                JDBCError("JERR_CANNOT_GET_ENOUGH_STREAM", "ResultSet.putData()");
                            }
                            ln -= num;
                        } while (ln > 0);
                    } else {
                        java.io.InputStream tmpIS = null;
                        // Tag 4 reads from a staged Blob, tag 3 from a staged Clob's ASCII stream,
                        // and every other tag from the stored InputStream.
                        if (streamType == 4)
                            tmpIS = bindCol[colNum - 1].getBlob().getBinaryStream();
                        else if (streamType == 3)
                            tmpIS = bindCol[colNum - 1].getClob().getAsciiStream();
                        else tmpIS = bindCol[colNum - 1].getInputStream();
                        byte[] buf = new byte[INPUT_STREAM_BUF_LEN];
                        long len = -1;
                        // a length of Integer.MAX_VALUE means the stream is read until it ends
                        if (ln == Integer.MAX_VALUE) {
                            // Reads keep going until the stream ends.
                            do {
                                try {
                                    len = tmpIS.read(buf);
                                } catch (IOException e) {
                                    throw new SQLException(e.getMessage());
                                }
                                if (len != -1) {
                                    odbcApi.jdbcPutData(hstmt, buf, len);
                                    dataTransfer = true;
                                } else {
                                    if (dataTransfer)
                                        break;
                                    JDBCError("JERR_CANNOT_GET_ENOUGH_STREAM", "ResultSet.putData()");
                                }

                            } while (len != -1);
                        } else {
                            // The bounded loop stops once the declared length is used up, so extra
                            // bytes in the stream are left unread.
                            do {
                                try {
                                    len = tmpIS.read(buf);
                                } catch (IOException e) {
                                    throw new SQLException(e.getMessage());
                                }
                                if (len != -1) {
                                    // Each put sends the bytes read, capped at the remaining
                                    // declared length, so only the bytes still owed are sent.
                                    long putlen = Math.min(ln, len);
                                    // Example: a declared length of 3000 with 2048-byte reads
                                    // sends 2048 and then 952 bytes.
                                    odbcApi.jdbcPutData(hstmt, buf, putlen);
                                    dataTransfer = true;
                                    ln -= putlen;
                                } else {
                                    if (dataTransfer)
                                        break;
                                    JDBCError("JERR_CANNOT_GET_ENOUGH_STREAM", "ResultSet.putData()");
                                }
                            } while (ln > 0);
                        }
                    }
                } else {
                    haveData = false;
                }
            }
        } catch (SQLWarning e) {
            lastWarning = e;
        }
    }
    
    private int getCursorType() throws SQLException {
        // The statement's result set type is read only once, on first use, and cached for the life
        // of this result set.
        if (myCursorType == -1) {
            myCursorType = statement.getResultSetType();
        }
        return myCursorType;
    }
    
    private long getSvrstmt() throws SQLException {
        // Reads the statement's long attribute 1117 from the driver.
        return odbcApi.jdbcGetStmtAttrLong(hstmt, 1117);
    }
    
    /**
     * select column information for one column.
     */
    class ColumnInfo {
        int type;           // C type the buffer was last fetched as
        int sqltype;        // JDBC SQL type reported by the result set metadata
        int maxlen;         // this is the column max len.
        byte[] buffer;      //temp buffer for buffer the data fetch from database according to the type.
        
        /**
         * One-element arrays let native calls hand back a value and its length. The getters read
         * these after a warning and treat a length of 0 as null.
         */
        double[] dvalue = new double[1];
        float[] fvalue = new float[1];
        int[] ivalue = new int[1];
        long[] lvalue = new long[1];
        long[] len = new long[1];
        
    }
    
    /************************************************************
     *
     *   variable definition.
     *
     ************************************************************/
    protected static int INPUT_STREAM_BUF_LEN = 2048;
    /**
     * Set by each getter; wasNull() returns it.
     */
    private boolean lastColumnNull;
    
    // when set, closing this result set also closes its statement
    private boolean dropFlag;
    
    private short rsStatus;         /* 0=OK, 1=DELETED, 2=UPDATED, 3=DONT_EXIST, 4=INSERT, 5=INVALID, 6=UNKNOWN */
    private int cursorPos;           /* 0=BEFORE_FIRST 1=OK -1=AFTER_LAST */
    /**
     * -1 until getCursorType has read the statement's type once.
     */
    private int myCursorType;
    protected ColumnInfo[] selectCol;        //for select statement
    protected JdbcOdbcBindCol[] insertCol;   //for insert statement
    protected JdbcOdbcBindCol[] updateCol;   //for update statement
    /**
     * Turned on in the constructors only when the statement reports a column map, so the other
     * methods map column numbers only in that case.
     */
    protected boolean needRemap = false;
    /**
     * True between moveToInsertRow and moveToCurrentRow. It selects which array bindCol points at
     * and gates insertRow, rowInserted and rowUpdated.
     */
    private boolean insertFlag;
    /**
     * The status saved by moveToInsertRow and restored by moveToCurrentRow.
     */
    private short orgStatus;
    /**
     * Set from the statement at construction and changed only by setFetchSize.
     */
    protected int fetchSize;
    
    public String getNString(int columnIndex) throws SQLException {
        // The national-character getters reuse getString, which already reads text under the -8
        // tag.
        return getString(columnIndex);
    }
    
    public String getNString(String columnLabel) throws SQLException {
        return getNString(findColumn(columnLabel));
    }
    
    public boolean isClosed() throws SQLException {
        // Reports the same flag that close() sets.
        return isClose();
    }
    
    public void updateAsciiStream(int columnIndex, InputStream inputStream) throws SQLException {
        try {
            // Integer.MAX_VALUE as the length makes putData read the stream until it ends. Any
            // exception, including an SQLException, is rethrown as a new SQLException carrying
            // only its message.
            updateAsciiStream(columnIndex, inputStream, Integer.MAX_VALUE);
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }
    }
    
    public void updateAsciiStream(String columnLabel, InputStream inputStream) throws SQLException {
        updateAsciiStream(findColumn(columnLabel), inputStream);
    }
    
    public void updateAsciiStream(String columnLabel, InputStream inputStream, long length) throws SQLException {
        updateAsciiStream(findColumn(columnLabel), inputStream, length);
    }
    
    public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
        try {
            // As with the ASCII variant, Integer.MAX_VALUE selects the read-to-end path in
            // putData.
            updateBinaryStream(columnIndex, x, Integer.MAX_VALUE);
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }
    }
    
    public void updateBinaryStream(String columnLabel, InputStream inputStream) throws SQLException {
        updateBinaryStream(findColumn(columnLabel), inputStream);
    }
    
    public void updateBinaryStream(String columnLabel, InputStream inputStream, long length) throws SQLException {
        updateBinaryStream(findColumn(columnLabel), inputStream, length);
    }
    
    public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException {
        // Blob updates are staged as binary streams with tag -2, so the stream is read in putData
        // rather than through a Blob object.
        updateBinaryStream(columnIndex, inputStream);
    }
    
    public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException {
        updateBlob(findColumn(columnLabel), inputStream);
    }
    
    public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException {
        updateBinaryStream(columnIndex, inputStream, length);
    }
    
    public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException {
        updateBinaryStream(findColumn(columnLabel), inputStream, length);
    }
    
    public void updateCharacterStream(int columnIndex, Reader reader) throws SQLException {
        // Integer.MAX_VALUE acts as the cap on characters here. putData stops the Reader loop when
        // the Reader ends after sending data.
        updateCharacterStream(columnIndex, reader, Integer.MAX_VALUE);
    }
    
    public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
        updateCharacterStream(findColumn(columnLabel), reader);
    }
    
    public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
        updateCharacterStream(findColumn(columnLabel), reader, length);
    }
    
    public void updateClob(int columnIndex, Reader reader) throws SQLException {
        // Clob updates are staged as character streams and sent through the Reader path in
        // putData.
        updateCharacterStream(columnIndex, reader);
    }
    
    public void updateClob(String columnLabel, Reader reader) throws SQLException {
        updateClob(findColumn(columnLabel), reader);
    }
    
    public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
        updateCharacterStream(columnIndex, reader, length);
    }
    
    public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
        updateClob(findColumn(columnLabel), reader, length);
    }

    protected ResourceBundle getResourceBundle() {
        // Delegates to the statement, so the result set and its statement share one resource
        // bundle.
        return statement.getResourceBundle();
    }
    
}
