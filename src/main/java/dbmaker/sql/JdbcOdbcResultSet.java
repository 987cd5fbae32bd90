/*
 * Wraps a driver statement handle held by odbcApi as a JDBC ResultSet, covering reading,
 * scrolling, positioned update, delete and insert. Getters map the caller's 1-based index through
 * statement.mapColumn when needRemap is set, then read the value through a per-column ColumnInfo
 * in selectCol. That ColumnInfo holds the reusable buffer, its type tag and one-element
 * out-parameter arrays. Scroll methods call jdbcFetchScroll, clear staged values with
 * resetBindCol, and record the outcome in cursorPos and rsStatus. update* calls only stage values
 * in bindCol, which points at updateCol or, after moveToInsertRow, at insertCol. updateRow and
 * insertRow then run bindColumn, the driver operation, putData for streamed columns and
 * freeBindColumns, in that order. lastWarning is cleared at the start of most calls and set when
 * the driver raises a SQLWarning, and getters record SQL NULL in lastColumnNull for wasNull.
 */
package dbmaker.sql;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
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
 * Results are read column by column straight from the driver handle hstmt, so each getter asks the
 * driver for the current row's value instead of reading from a cached copy of the row.
 */
public class JdbcOdbcResultSet extends JdbcExResultSet implements ResultSet {

    /**
     * Constructor
     */
    public JdbcOdbcResultSet(JdbcOdbcAPI api, JdbcOdbcStatement astmt,
                    long hstmt, boolean dropFlag) throws SQLException {
        // Builds a result set whose rsStatus and orgStatus start at 3, which marks no current row,
        // and whose dropFlag chooses what close() releases. With dropFlag true, close() closes the
        // whole owning statement; otherwise it closes only the cursor on hstmt.
        if (needTrace) {
            trace("new ResultSet");
        }

        odbcApi = api;
        statement = astmt;
        this.hstmt = hstmt;
        lastWarning = null;
        rsStatus = 3;
        orgStatus = 3;
        lastColumnNull = false;
        rsClose = false;
        this.dropFlag = dropFlag;

        // Create a new ResultSetMetaData instance
        numResultCols = getColCount();
        // rsClose is set to false above because getMetaData passes it to checkClosed. statement
        // and hstmt must also be assigned before getColCount and getMetaData run, since both read
        // them.
        JdbcOdbcResultSetMetaData rsMetaData = (JdbcOdbcResultSetMetaData)getMetaData();

        // SELECT column array
        selectCol = new ColumnInfo[numResultCols];
        for (int i = 0; i < numResultCols; ++i) {
            selectCol[i] = new ColumnInfo();
            // Metadata column numbers are 1-based, hence i + 1. The stored sqltype later decides
            // the getObject branch, the isBlobType test and the length probe in getMaxByteLen and
            // getMaxU16Len.
            selectCol[i].sqltype =
                            rsMetaData.getColumnSQLType(i + 1);
        }

        // INSERT column array
        insertCol = new JdbcOdbcBindCol[numResultCols];
        for (int i = 0; i < numResultCols; ++i) {
            insertCol[i] = new JdbcOdbcBindCol();
        }

        // UPDATE column array
        updateCol = new JdbcOdbcBindCol[numResultCols];
        for (int i = 0; i < numResultCols; ++i) {
            updateCol[i] = new JdbcOdbcBindCol();
        }

        // Staging starts on the update array, so update* calls made before any moveToInsertRow
        // apply to the current row.
        bindCol = updateCol;
        cursorPos = 0;
        // -1 means the cursor type has not been read yet; getCursorType fills it from the
        // statement on first use and caches it.
        myCursorType = -1;
        insertFlag = false;
        fetchSize = astmt.fetchSize;
        // Remapping is on only when the statement reports a positive map length. getColCount
        // treats only -1 as no map, so a map length of 0 gives zero columns and no remapping.
        needRemap = (astmt.colMapLength() > 0);
    }

    public JdbcOdbcResultSet(JdbcOdbcAPI api, JdbcOdbcStatement astmt,
            long hstmt) throws SQLException {
		// Same setup as the other constructor, except that rsStatus starts at 0, which the
		// rsStatus field comment lists as fetched, and dropFlag is false, so close() closes only
		// the cursor. The update array is built before the insert array here, which changes
		// nothing because they are independent.
		if (needTrace) {
    		trace("new ResultSet");
        }
		
        odbcApi = api;
        statement = astmt;
        this.hstmt = hstmt;
        lastWarning = null;
        rsStatus = 0;
        orgStatus = 0;
        lastColumnNull = false;
        rsClose = false;
        dropFlag = false;

        // Create a new ResultSetMetaData instance
        numResultCols = getColCount();
        JdbcOdbcResultSetMetaData rsMetaData = (JdbcOdbcResultSetMetaData)getMetaData();

        // SELECT column array
        selectCol = new ColumnInfo[numResultCols];
        for (int i = 0; i < numResultCols; ++i) {
            selectCol[i] = new ColumnInfo();
            selectCol[i].sqltype =
                            rsMetaData.getColumnSQLType(i + 1);
        }

        // UPDATE column array
        updateCol = new JdbcOdbcBindCol[numResultCols];
        for (int i = 0; i < numResultCols; ++i) {
            updateCol[i] = new JdbcOdbcBindCol();
        }

        // INSERT column array
        insertCol = new JdbcOdbcBindCol[numResultCols];
        for (int i = 0; i < numResultCols; ++i) {
            insertCol[i] = new JdbcOdbcBindCol();
        }

        bindCol = updateCol;
        cursorPos = 0;
        myCursorType = -1;
        insertFlag = false;
        fetchSize = astmt.fetchSize;
        needRemap = (astmt.colMapLength() > 0);
    }

    /**
     * absolute
     */
    public boolean absolute(int row) throws SQLException {
        // Moves the driver cursor to the requested row and returns whether a row is there; row is
        // passed to jdbcFetchScroll as given.
        if (needTrace) {
    		trace("ResultSet.absolute(" + row + ")");
        }
        checkClosed(rsClose);
        lastWarning = null;

        int cType = getCursorType();
        // Scrolling is refused for cursors the statement created as forward-only; the type comes
        // from the cached getCursorType and not from the driver attribute read by getType.
        if (cType == TYPE_FORWARD_ONLY) {
            JDBCError("JERR_CURSOR_FORWARD_ONLY",
                            "ResultSet.absolute(" + cType + ")");
        }

        // Free bind columns
        resetBindCol();

        try {
            // A false result means no row at that position. cursorPos becomes -1 and rsStatus 3,
            // so isAfterLast reports true and updateRow and deleteRow refuse to act. For example,
            // absolute(5) on a three-row result leaves cursorPos at -1.
            if (!odbcApi.jdbcFetchScroll(hstmt,
                        5, row)) {
                cursorPos = -1;
                rsStatus = 3;
                return false;
            }
        } catch (SQLWarning w) {
            // A warning still leaves the cursor on a row; status 6 records that, and the flow
            // falls through to set cursorPos to 1 and return true.
            lastWarning = w;
            rsStatus = 6;
        } catch (SQLException e) {
            rsStatus = 5;
            cursorPos = -1;
            throw e;
        }

        // cursorPos is only a position flag: 1 on a row, 0 before the first row and -1 past the
        // end or after a failed move. It is never the row number, which getRow asks the driver
        // for.
        cursorPos = 1;
        if (rsStatus != 6) {
            rsStatus = 0;
        }

        return true;
    }

    /**
     * afterLast
     */
    public void afterLast() throws SQLException {
		// Positions past the end with two driver calls, the second made only when the first lands
		// on a row. Either call returning false sets cursorPos to -1 and rsStatus to 3.
		if (needTrace) {
    		trace("ResultSet.afterLast()");
        }
		
        checkClosed(rsClose);
        lastWarning = null;

        // Check cursor type
        int cType = getCursorType();
        if (cType == TYPE_FORWARD_ONLY) {
            JDBCError("JERR_CURSOR_FORWARD_ONLY",
                            "ResultSet.afterLast(" + cType + ")");
        }

        // Free bind columns
        resetBindCol();

        // The first jdbcFetchScroll call; finding no row here, for example on an empty result,
        // ends the method with the cursor marked past the end.
        if (!odbcApi.jdbcFetchScroll(hstmt,
                        3, 0L)) {
            cursorPos = -1;
            rsStatus = 3;
        } else {
            try {
                // The second call is wrapped so that a warning becomes status 6 and an error
                // becomes status 5 before it is rethrown.
                if (!odbcApi.jdbcFetchScroll(hstmt,
                                1, 1L)) {
                    cursorPos = -1;
                    rsStatus = 3;
                }
            } catch (SQLWarning w) {
                lastWarning = w;
                rsStatus = 6;
            } catch (SQLException e) {
                rsStatus = 5;
                throw e;
            }
        }
    }

    /**
     * beforeFirst
     */
    public void beforeFirst() throws SQLException {
		// Mirrors afterLast, but uses two different jdbcFetchScroll calls and sets cursorPos to 0
		// rather than -1 when either call finds no row, so isBeforeFirst can then probe from the
		// start.
		if (needTrace) {
    		trace("ResultSet.beforeFirst()");
        }

        checkClosed(rsClose);
        lastWarning = null;

        // Check cursor type
        int cType = getCursorType();
        if (cType == TYPE_FORWARD_ONLY) {
            JDBCError("JERR_CURSOR_FORWARD_ONLY",
                            "ResultSet.beforeFirst(" + cType + ")");
        }

        // Free bind columns
        resetBindCol();

        // If this first call returns false there is no row to step back from, and the method
        // records no current row.
        if (!odbcApi.jdbcFetchScroll(hstmt,
                        2, 0L)) {
            cursorPos = 0;
            rsStatus = 3;
        } else {
            try {
                if (!odbcApi.jdbcFetchScroll(hstmt,
                                6, -1L)) {
                    cursorPos = 0;
                    rsStatus = 3;
                }
            } catch (SQLWarning w) {
                lastWarning = w;
                rsStatus = 6;
            } catch (SQLException e) {
                rsStatus = 5;
                throw e;
            }
        }
    }

    /**
     * cancelRowUpdates
     */
    public void cancelRowUpdates() throws SQLException {
		// Staged update values are only handed to the driver inside updateRow and insertRow, so
		// clearing the current bindCol array here is enough to drop pending changes; nothing is
		// sent to the driver.
		if (needTrace) {
    		trace("ResultSet.cancelRowUpdates()");
        }
		
        checkClosed(rsClose);
        lastWarning = null;

        // Free bind columns
        resetBindCol();
    }

    /**
     * clearWarnings
     */
    public void clearWarnings() throws SQLException {
	   // No closed check is made, so warnings can be cleared after close().
	   if (needTrace) {
			trace("ResultSet.clearWarnings()");
	   }
	
       lastWarning = null;
    }

    /**
     * close
     */
    public void close() throws SQLException {
        if (needTrace) {
        	trace("ResultSet.close()");
        }
            
        // Closing twice returns quietly.
        if (rsClose) {
            return;
        }

        lastWarning = null;
        lastColumnNull = false;
        // The driver is touched only while a handle is still held and odbcApi.fgDBrollback is
        // false; in every case rsClose is still set at the end, so later calls fail their closed
        // check.
        if (odbcApi != null && hstmt != 0 &&
                        !odbcApi.fgDBrollback) {
            // With dropFlag the owning statement is closed, which also ends this cursor; otherwise
            // only the cursor on hstmt is closed and the statement stays usable.
            if (dropFlag) {
                statement.close();
            } else {
                odbcApi.jdbcCloseCursor(hstmt);
            }

            // Zeroing hstmt makes a repeated release attempt skip the driver, on top of the
            // rsClose early return above.
            hstmt = 0;
        }
        rsClose = true;
    }


    /**
     * deleteRow
     */
    public void deleteRow() throws SQLException {
		// Deletes the row under the cursor through jdbcSetPos with row 1. The cursor must be on a
		// row (cursorPos above 0), and the row must not already carry status 1.
		if (needTrace) {
    		trace("ResultSet.deleteRow()");
        }
		
        checkClosed(rsClose);

        // Check cursor position
        if (cursorPos <= 0) {
            JDBCError("JERR_CURSOR_POS_INCORRECT", "ResultSet" +
                            ".deleteRow()");
        }

        //  check delete
        if (rsStatus == 1) {
            JDBCError("JERR_ROW_HAS_DELETED", "ResultSet" +
                            ".deleteRow()");
        }

        lastWarning = null;
        // A warning still counts as a completed delete and falls through to status 1; a hard error
        // sets status 5 and is rethrown without marking the row deleted.
        try {
            odbcApi.jdbcSetPos(hstmt, 1, 3);
        } catch (SQLWarning w) {
            lastWarning = w;
        } catch (SQLException e) {
            rsStatus = 5;
            throw e;
        }
        // Status 1 makes rowDeleted return true and makes updateRow and a second deleteRow refuse
        // the row until a fetch or refresh changes the status.
        rsStatus = 1;
    }

    /**
     * first
     */
    public boolean first() throws SQLException {
		// Same flow as absolute: forward-only check, clearing of staged values, one
		// jdbcFetchScroll call, then status and position bookkeeping.
		if (needTrace) {
    		trace("ResultSet.first()");
    	}

        checkClosed(rsClose);
        lastWarning = null;

        int cType = getCursorType();
        if (cType == TYPE_FORWARD_ONLY) {
            JDBCError("JERR_CURSOR_FORWARD_ONLY",
                            "ResultSet.first(" + cType + ")");
        }


        resetBindCol();
        try {
            if (!odbcApi.jdbcFetchScroll(hstmt,
                                2, 0L)) {
                // A false result here means the result is empty. cursorPos becomes -1, not 0, so
                // isAfterLast is true after first() on an empty result.
                cursorPos = -1;
                rsStatus = 3;
                return false;
            }
        } catch (SQLWarning w) {
            lastWarning = w;
            rsStatus = 6;
        } catch (SQLException e) {
            rsStatus = 5;
            throw e;
        }
        cursorPos = 1;
        if (rsStatus != 6) {
            rsStatus = 0;
        }

        return true;
    }

    /**
     * getArray(int i)
     */
    public Array getArray(int i) throws SQLException {
		// Array columns are not supported. After the closed check the error object returned by the
		// three-argument JDBCError is thrown, so this method never returns a value; getRef,
		// getUnicodeStream and the Map forms of getObject behave the same way.
		if (needTrace) {
    		trace("ResultSet.getArray(" + i + ")");
        }

        checkClosed(rsClose);
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet.getArray("
                        + i + ")", null);
    }

    /**
     * getArray(String colName)
     */
    public Array getArray(String colName) throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getArray(" + colName + ")");
        }
		
        checkClosed(rsClose);
        throw JDBCError("JERR_UNSUPPORT_OPERATION",
                        "ResultSet.getArray(" + colName + 
			")", null);
    }

    /**
     * getAsciiStream(int i)
     */
    public java.io.InputStream getAsciiStream(int i)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getAsciiStream(" + i + ")");
        }
		
        // Goes through getClob, so the column must be of a large-object type accepted by
        // isBlobType, and the closed and index checks happen there. The ascii stream is taken
        // before the clob is closed, and null is returned when the column is SQL NULL.
        java.io.InputStream is = null;
        JdbcOdbcClob clob = (JdbcOdbcClob) getClob(i);
        if (!lastColumnNull && clob != null) {
            is = clob.getAsciiStream();
            clob.close();
        }

        return is;
    }

    /**
     * getAsciiStream(String colName)
     */
    public java.io.InputStream getAsciiStream(String colName)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getAsciiStream(" + colName + ")");
        }
		
        return getAsciiStream(findColumn(colName));
    }

    /**
     *  getBigDecimal(int i)
     */
    public java.math.BigDecimal getBigDecimal(int i)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getBigDecimal(" + i + ")");
        }
		
        // Valid indexes run from 1 to numResultCols; 0, negatives and larger numbers report
        // JERR_INV_COLUMN_NUM.
        if (i <= 0 || i > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM",
                            "ResultSet.getBigDecimal(" + i + ")");
        }

        // The caller's index is translated once here; every selectCol and driver access below uses
        // pos, never i.
        int pos = needRemap ? statement.mapColumn(i) : i;
        // The shared column buffer is replaced with an 84-byte one when its tag is not -8 or it is
        // shorter than 84 bytes; a larger buffer already tagged -8, for example by getString, is
        // reused.
        if (selectCol[pos - 1].type != -8
                        || selectCol[pos - 1].maxlen
                        < 84) {
            selectCol[pos - 1].maxlen = 84;
            selectCol[pos - 1].buffer = new byte
                            [selectCol[pos - 1].maxlen];
        }
        lastWarning = null;

        // Call getDataInString
        String data = getDataInString(pos);
        // A SQL NULL yields null; wasNull() reports true.
        if (data != null) {
            // The column text is parsed by the BigDecimal constructor, so "12.50" gives 12.50 with
            // scale 2, and text that is not a number surfaces as NumberFormatException.
            return new java.math.BigDecimal(data);
        }
        return null;
    }

    /**
     *  getBigDecimal(int i, int scale)
     */
    public java.math.BigDecimal getBigDecimal(int i, int scale)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getBigDecimal(" + i + "," + scale +
                        ")");
        }
        // A null from the column is returned as null. For example, 2.345 read at scale 2 becomes
        // 2.35, and 7 at scale 2 becomes 7.00.
        java.math.BigDecimal bd = getBigDecimal(i);
        // A value with more fractional digits than scale is rounded half up.
        return bd == null ? null : bd.setScale(scale, java.math.RoundingMode.HALF_UP);
    }

    /**
     *  getBigDecimal(String colName)
     */
    public java.math.BigDecimal getBigDecimal(String colName)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getBigDecimal(" + colName + ")");
        }
		
        return getBigDecimal(findColumn(colName));
    }

    /**
     *  getBigDecimal(String colName, int scale)
     */
    public java.math.BigDecimal getBigDecimal(String colName,
                    int scale) throws SQLException {
	if (needTrace) {
		trace("ResultSet.getBigDecimal(" + colName + "," + scale +
                        ")");
	}
		
        java.math.BigDecimal bd =
                        getBigDecimal(findColumn(colName));
        return bd == null ? null : bd.setScale(scale, java.math.RoundingMode.HALF_UP);
    }

    /**
     * getBinaryStream(int i)
     */
    public java.io.InputStream getBinaryStream(int i)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getBinaryStream(" + i + ")");
        }

        // Mirrors getAsciiStream through getBlob: the binary stream is obtained before the blob is
        // closed, and a SQL NULL column yields null.
        java.io.InputStream is = null;
        JdbcOdbcBlob blob = (JdbcOdbcBlob) getBlob(i);
        if (!lastColumnNull && blob != null) {
            is = blob.getBinaryStream(true);
            blob.close();
        }

        return is;
    }

    /**
     * getBinaryStream(String colName)
     */
    public java.io.InputStream getBinaryStream(String colName)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getBinaryStream(" + colName + ")");
        }

        return getBinaryStream(findColumn(colName));
    }

    /**
     * getBlob (int i)
     */
    public Blob getBlob(int i) throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getBlob(" + i + ")");
        }
		
        // Returns a JdbcOdbcBlob bound to this handle and the mapped column, registered with the
        // connection through registerBB. Non-large-object columns report JERR_CANNOT_GET_BLOB.
        checkClosed(rsClose);
        if (i <= 0 || i > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM",
                            "ResultSet.getBlob(" + i + ")");
        }

        // isBlobType and the blob itself use the mapped position, because selectCol and the driver
        // are indexed by it.
        int pos = needRemap ? statement.mapColumn(i) : i;

        // Check if the column is of a long binary or long character type
        if (!isBlobType(pos)) {
            JDBCError("JERR_CANNOT_GET_BLOB", "ResultSet.getBlob(int)");
        }

        JdbcOdbcConnection conn = (JdbcOdbcConnection)statement.getConnection();
        JdbcOdbcBlob blob = new JdbcOdbcBlob(odbcApi, conn, this.hstmt, pos);
        conn.registerBB(blob);

        //Check if column is null
        lastColumnNull = blob.isNull();
        // The blob object is returned even when the column is SQL NULL; callers such as
        // getBinaryStream check lastColumnNull, which blob.isNull() has just set.
        return blob;
    }

    /**
     * getBlob(String colName)
     */
    public Blob getBlob(String colName) throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getBlob(" + colName + ")");
        }
        return getBlob(findColumn(colName));
    }

    /**
     * getBoolean(int i)
     */
    public boolean getBoolean(int i) throws SQLException {
		if (needTrace) {
	    	trace("ResultSet.getBoolean(" + i + ")");
		}

        // The closed and range checks repeat those in getInt so that the error text names
        // getBoolean. The computed pos is not used, because getInt maps the index itself.
        checkClosed(rsClose);
        if (i <= 0 || i > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM",
                            "ResultSet.getBoolean(" + i + ")");
        }
        int pos = needRemap ? statement.mapColumn(i) : i;

        lastWarning = null;
        lastColumnNull = false;
        // The unmapped i is passed on purpose, since getInt applies statement.mapColumn; passing
        // pos would map twice. Any nonzero integer is true, so 5 and -1 both give true, and SQL
        // NULL reads as 0, giving false with wasNull true.
        return getInt(i) != 0;
    }

    /**
     * getBoolean(String colName)
     */
    public boolean getBoolean(String colName)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getBoolean(" + colName + ")");
        }

		return getBoolean(findColumn(colName));
    }

    /**
     * getByte(int i)
     */
    public byte getByte(int i) throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getByte(" + i + ")");
        }
        // Reads a single byte: the private getBytes overload takes an already mapped index and a
        // length of 1.
        checkClosed(rsClose);
        if (i <= 0 || i > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM",
                            "ResultSet.getByte(" + i + ")");
        }

        int pos = needRemap ? statement.mapColumn(i) : i;
        lastWarning = null;
        lastColumnNull = false;
        // The one-byte request only sets the minimum buffer length; a larger buffer left by an
        // earlier getBytes call on this column is reused as is.
        byte[] barray = getBytes(pos, 1);
        // SQL NULL gives 0, and wasNull reports true.
        if (lastColumnNull) {
            return 0;
        }
        return barray[0];
    }

    /**
     * getByte(String colName)
     */
    public byte getByte(String colName)
                    throws SQLException {
		if (needTrace) { 
    		trace("ResultSet.getByte(" + colName + ")");
        }
		
		return getByte(findColumn(colName));
    }

    /**
     * getBytes(int i)
     */
    public byte [] getBytes(int i) throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getBytes(" + i + ")");
        }

        checkClosed(rsClose);
        if (i <= 0 || i > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM",
                            "ResultSet.getBytes(" + i + ")");
        }
        int pos = needRemap ? statement.mapColumn(i) : i;

        lastWarning = null;
        // The buffer length comes from getMaxByteLen, which is at least 1, and is passed to the
        // private overload together with the mapped position.
        return getBytes(pos, (int) getMaxByteLen(pos));
    }

    /**
     * getBytes(int i, int lengthToGet)
     */
    private byte[] getBytes(int i, int lengthToGet)
        throws SQLException {

        // The column buffer only grows. It is replaced when its tag is not -2 or the request is
        // larger than the current maxlen. For example, a 10-byte request after a 4-byte one
        // reallocates to 10, and a later 4-byte request keeps the 10-byte buffer.
        if (selectCol[i - 1].type != -2
            || lengthToGet > selectCol[i - 1].maxlen)
        {
            selectCol[i - 1].maxlen = lengthToGet;
            selectCol[i - 1].buffer = new byte[selectCol[i - 1].maxlen];
            selectCol[i - 1].type = -2;
        }

        byte data[] = null;
        try {
            // The driver copies the value through the column's buffer, with len as the length
            // out-parameter, and returns the bytes or null.
            data = odbcApi.jdbcGetDataBinary(hstmt, i,
                        selectCol[i - 1].maxlen,
                        selectCol[i - 1].buffer,
                        selectCol[i - 1].len);
        } catch (SQLWarning w) {
            lastWarning = w;
        }

        // A null return from the driver is taken as SQL NULL for wasNull.
        lastColumnNull = (data == null);
        return data;
    }

    /**
     * getBytes(String colName)
     */
    public byte[] getBytes(String colName)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getBytes(" + colName + ")");
        }
        
		return getBytes(findColumn(colName));
    }

    /**
     * getCharacterStream(int i)
     */
    public Reader getCharacterStream(int i)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getCharacterStream(" + i + ")");
        }
		
        // Columns that are not of a large-object type are wrapped around getString; only in-range
        // large-object columns go through getClob.
        Reader ret = null;
        // A column that is not of a large object type is read as a string.
        int pos = needRemap ? statement.mapColumn(i) : i;
        // An index outside 1..numResultCols skips the string path and reaches getClob, which
        // reports JERR_INV_COLUMN_NUM.
        if (i > 0 && i <= numResultCols && !isBlobType(pos)) {
            String str = getString(i);
            return str == null ? null : new java.io.StringReader(str);
        }
        // The reader is taken from the clob before the clob is closed, and null is returned for
        // SQL NULL.
        JdbcOdbcClob clob = (JdbcOdbcClob) getClob(i);
        if (!lastColumnNull && clob != null) {
            ret = clob.getCharacterStream();
            clob.close();
        }

        return ret;
    }

    /**
     * getCharacterStream(String colName)
     */
    public Reader getCharacterStream(String colName)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getCharacterStream(" + colName + ")");
        }

		return getCharacterStream(findColumn(colName));
    }

    /**
     * getClob (int i)
     */
    public Clob getClob (int i) throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getClob(" + i + ")");
        }

        // Returns a JdbcOdbcClob for the mapped column, passing along its metadata sqltype and
        // registering it with the connection through registerCB. Columns that are not of a
        // large-object type report JERR_CANNOT_GET_BLOB.
        checkClosed(rsClose);
        if (i <= 0 || i > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM",
                            "ResultSet.getClob(" + i + ")");
        }
        int pos = needRemap ? statement.mapColumn(i) : i;

        if (!isBlobType(pos)) {
            JDBCError("JERR_CANNOT_GET_BLOB", "ResultSet.getClob()");
        }

        JdbcOdbcConnection conn = (JdbcOdbcConnection)statement.getConnection();
        JdbcOdbcClob clob = new JdbcOdbcClob(odbcApi, conn, this.hstmt,
                pos, selectCol[pos - 1].sqltype);
        conn.registerCB(clob);

        //Check if column is null
		lastColumnNull = clob.isNull();
        return clob;
    }

    /**
     * getClob(String colName)
     */
    public Clob getClob(String colName)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getClob(" + colName + ")");
        }

        return getClob(findColumn(colName));
    }

    /**
     * getConcurrency
     */
    public int getConcurrency() throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getConcurrency()");
        }

		int concurrency = 0;
        checkClosed(rsClose);
        lastWarning = null;
        try {
            // The attribute is read from the driver on every call rather than cached; a warning is
            // kept in lastWarning, and concurrency then keeps its initial value.
            concurrency = odbcApi.jdbcGetStmtAttrInt(hstmt,
                            ODBCAPI.SQL_ATTR_CONCURRENCY);
        } catch (SQLWarning w) {
            lastWarning = w;
        }

        // Concurrency codes 2, 3, 4 and 8 all map to updatable. Any unknown code raises an
        // internal error.
        switch (concurrency) {
            case ODBCAPI.SQL_CONCUR_READ_ONLY:
                concurrency = CONCUR_READ_ONLY;
                break;
            case ODBCAPI.SQL_CONCUR_LOCK:
            case ODBCAPI.SQL_CONCUR_ROWVER:
            case 4:
            case 8:
                concurrency = CONCUR_UPDATABLE;
                break;
            default:
                JDBCError("JERR_INTERNAL_ERROR",
                                "ResultSet.getConcurrency()");
                break;
        }
        return concurrency;
    }

    /**
     * getCursorName
     */
    public String getCursorName() throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getCursorName()");
        }
		
        String ret = "";
        checkClosed(rsClose);
        lastWarning = null;
        try {
            // The name comes from the driver for this handle on each call.
            ret = odbcApi.jdbcGetCursorName(hstmt);
        } catch (SQLWarning w) {
            lastWarning = w;
        }

        // Surrounding spaces in the driver's name are removed before it is returned.
        return ret.trim();
    }

    /**
     * getDate(int i)
     */
    public java.sql.Date getDate(int i)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getDate(" + i + ")");
        }
    
        // Reads the value as text and converts it to a java.sql.Date; SQL NULL returns null with
        // lastColumnNull set to true.
        checkClosed(rsClose);
        if (i <= 0 || i > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM",
                            "ResultSet.getDate(" + i + ")");
        }
        int pos = needRemap ? statement.mapColumn(i) : i;

        lastWarning = null;
        lastColumnNull = false;

        // getDateTimeInString reads into a 512-byte buffer tagged 92; a null result is reported as
        // SQL NULL.
        String dateStr = getDateTimeInString(pos);
        if (dateStr == null) {
            lastColumnNull = true;
            return null;
        }
        if (selectCol[pos - 1].type == 93) {
            return new java.sql.Date(java.sql.Timestamp.valueOf(dateStr).getTime());
        } else {/*Convert DATE string */
            try {
                // The text is parsed with the connection's sdf; any parse failure is rethrown as
                // an SQLException carrying only the parser's message.
                return new java.sql.Date(statement.myConnection.sdf.parse(dateStr).getTime());
            } catch (Exception e) {
                throw new SQLException(e.getMessage());
            }
        }
    }

    /**
     * getDate(String colName)
     */
    public java.sql.Date getDate (String colName) throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getDate(" + colName + ")");
        }
		
        return getDate(findColumn(colName));
    }

    /**
     * getDate(String colName, Calendar cal)
     */
    public java.sql.Date getDate(String colName, Calendar cal)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getDate(" + colName + "," + cal +
                        ")");
        }

        return getDate(findColumn(colName), cal);
    }

    /**
     * getDate(int i, Calendar cal)
     */
    public java.sql.Date getDate(int i, Calendar cal)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getDate(" + i + "," + cal + ")");
        }
		
        checkClosed(rsClose);
        // The value read without a calendar is passed to modifyDateTimeDiff with Types.DATE and
        // the caller's calendar, and the result is cast back to java.sql.Date.
        return (java.sql.Date) modifyDateTimeDiff(getDate(i), Types.DATE, cal);
    }

    /**
     * getDouble(int i)
     */
    public double getDouble(int i) throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getDouble(" + i + ")");
        }
		
        // Reads the column as a double through the driver, using the column's dvalue and len
        // arrays as out-parameters.
        checkClosed(rsClose);
        if (i <= 0 || i > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM",
                            "ResultSet.getDouble(" + i + ")");
        }

        int pos = needRemap ? statement.mapColumn(i) : i;
        lastWarning = null;
        lastColumnNull = false;

        double data = 0;
        try {
            // The driver writes the value into dvalue[0] and the length indicator into len[0] in
            // addition to returning the value.
            data =  odbcApi.jdbcGetDataDouble(hstmt, pos,
                            selectCol[pos - 1].dvalue,
                            selectCol[pos - 1].len);
        } catch (SQLWarning w) {
	        lastWarning = w;
	        // When the driver raises a warning the return value is lost, so the value is taken
	        // from dvalue[0], which the driver filled before the warning.
	        data = selectCol[pos - 1].dvalue[0];
        }

        // A zero length indicator is read as SQL NULL; the numeric value is still returned, and
        // wasNull reports true.
        if (selectCol[pos - 1].len[0] == 0) {
            lastColumnNull = true;
        }

        return data;
    }

    /**
     * getDouble(String colName)
     */
    public double getDouble(String colName)
                    throws SQLException {
		if (needTrace) {
			trace("ResultSet.getDouble(" + colName + ")");	
		}

        return getDouble(findColumn(colName));
    }

    /**
     * getFetchDirection
     */
    public int getFetchDirection() throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getFetchDirection()");
		}

        checkClosed(rsClose);
        lastWarning = null;
        // Always answers FETCH_FORWARD, because setFetchDirection only validates its argument and
        // stores nothing.
        return FETCH_FORWARD;
    }

    /**
     * getFetchSize
     */
    public int getFetchSize() throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getFetchSize()");
        }
        checkClosed(rsClose);
        lastWarning = null;
        // The size is copied from the statement at construction or set by setFetchSize; this class
        // never passes it on to the driver.
        return fetchSize;
    }

    /**
     * getFloat (int i)
     */
    public float getFloat(int i) throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getFloat(" + i + ")");
        }

        // Reads through getDouble and narrows to float, so precision beyond about seven digits is
        // lost and a double beyond float range becomes infinity; NULL still reads as 0 with
        // wasNull true.
        return (float) getDouble(i);
    }

    /**
     * getFloat (String colName)
     */
    public float getFloat(String colName)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getFloat(" + colName + ")");
        }

		return getFloat(findColumn(colName));

    }

    /**
     * getInt(int i)
     */
    public int getInt(int i) throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getInt(" + i + ")");
        }

        // Same pattern as getDouble, with ivalue as the value out-parameter.
        checkClosed(rsClose);
        if (i <= 0 || i > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM",
                            "ResultSet.getInt(" + i + ")");
        }
        int pos = needRemap ? statement.mapColumn(i) : i;	

        lastWarning = null;
        int data = 0;
        try {
            data = odbcApi.jdbcGetDataInt(hstmt, pos,
                            selectCol[pos - 1].ivalue,
                            selectCol[pos - 1].len);

        } catch (SQLWarning w) {
            lastWarning = w;
            // On a warning the value the driver wrote into ivalue[0] stands in for the lost return
            // value.
            data = selectCol[pos - 1].ivalue[0];
        }
        // A zero length indicator marks SQL NULL; any other length, including a nonzero value from
        // a warning path, counts as not null.
        lastColumnNull = (selectCol[pos - 1].len[0] == 0);
        return data;
    }

    /**
     * getInt(String colName)
     */
    public int getInt(String colName) throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getInt(" + colName + ")");
        }
		
        return getInt(findColumn(colName));
    }

    /**
     * getLong (int i)
     */
    public long getLong(int i)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getLong(" + i + ")");
        }
		
        checkClosed(rsClose);
        if (i <= 0 || i > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM",
                            "ResultSet.getLong(" + i + ")");
        }
		int pos = needRemap ? statement.mapColumn(i) : i;
        lastWarning = null;
        lastColumnNull = false;

        // Same pattern as getInt, using lvalue; len[0] equal to 0 marks SQL NULL.
        long data = 0;
        try {
            data = odbcApi.jdbcGetDataLong(hstmt, pos,
                            selectCol[pos - 1].lvalue,
                            selectCol[pos - 1].len);

        } catch (SQLWarning w) {
            lastWarning = w;
            data = selectCol[pos - 1].lvalue[0];
        }

        if (selectCol[pos - 1].len[0] == 0) {
            lastColumnNull = true;
        }

        return data;
    }

    /**
     * getLong (String colname)
     */
    public long getLong(String colName)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getLong(" + colName + ")");
        }

		return getLong(findColumn(colName));
	}

    /**
     * getMetaData
     */
    public ResultSetMetaData getMetaData() throws SQLException {
        if (needTrace) {
    		trace("ResultSet.getMetaData()");
        }
		
        checkClosed(rsClose);
        // A new metadata object is built on every call; the constructor uses one of these to read
        // each column's sqltype.
        return new JdbcOdbcResultSetMetaData(
                        odbcApi, hstmt, statement);
    }

    /**
     * getObject(int i)
     */
    public Object getObject(int i) throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getObject(" + i + ")");
        }
		
        Object obj = null;
        // Picks a typed getter from the column's metadata sqltype and boxes the result. The
        // unmapped i is passed to each getter because each maps it again.
        checkClosed(rsClose);
        if (i <= 0 || i > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.getObject("
                            + i + ")");
        }

        // pos is used only to pick the ColumnInfo whose sqltype drives the switch.
        int pos = needRemap ? statement.mapColumn(i) : i;	

        lastWarning = null;
        lastColumnNull = false;
        switch (selectCol[pos - 1].sqltype) {
            case java.sql.Types.BINARY:
            case java.sql.Types.VARBINARY:
            case java.sql.Types.LONGVARBINARY:
            // Type code 301 is handled like the binary types and returns a byte array; isBlobType
            // also counts it as a large-object type.
            case 301:
                obj =  getBytes(i);
                break;
            case java.sql.Types.SMALLINT:
            case java.sql.Types.INTEGER:
                obj = new Integer(getInt(i));
                break;
            case java.sql.Types.REAL:
            case java.sql.Types.FLOAT:
                obj = new Float(getFloat(i));
                break;
            case java.sql.Types.BIGINT:
                obj = new Long(getLong(i));
                break;
            case java.sql.Types.DOUBLE:
                obj = new Double(getDouble(i));
                break;
            case java.sql.Types.BIT:
                obj = new Boolean(getBoolean(i));
                break;
            case java.sql.Types.TIMESTAMP:
                obj = getTimestamp(i);
                break;
            case java.sql.Types.DATE:
                obj = getDate(i);
                break;
            case java.sql.Types.TIME:
                obj = getTime(i);
                break;
            // Types without a case, such as NUMERIC, DECIMAL, CHAR or TINYINT, come back as String
            // rather than BigDecimal or Integer.
            default:
                obj =  getString(i);
                break;
        }

        // Typed getters return primitives for NULL, so this check turns them into null. For
        // example, a NULL INTEGER yields null rather than Integer 0.
        if (wasNull()) {
            obj = null;
        }

        return obj;
    }

    /**
     * getObject(String colName)
     */
    public Object getObject(String colName) throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getObject(" + colName + ")");
        }
		
        return getObject(findColumn(colName));
    }

    /**
     * getObject(int i, Map map)
     */
    public Object getObject(int i, Map map)
                    throws SQLException {
    	trace("ResultSet.getObject(" + i + "," + map +
                        ")");

        // Type maps are not supported; the error is thrown after the closed check.
        checkClosed(rsClose);
        throw JDBCError("JERR_UNSUPPORT_OPERATION",
                        "ResultSet.getObject(int, Map)", null);
    }

    /**
     * getObject(String colName, Map map)
     */
    public Object getObject(String colName, Map map)
                    throws SQLException {
		trace("ResultSet.getObject(" + colName + "," + map + ")");

		checkClosed(rsClose);	
        throw JDBCError("JERR_UNSUPPORT_OPERATION",
                        "ResultSet.getObject(String, Map)", null);
    }

    /**
     * getRef(int i)
     */
    public Ref getRef(int i) throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getRef(" + i + ")");
        }
		
        // Ref columns are not supported; after the closed check this always throws.
        checkClosed(rsClose);
        throw JDBCError("JERR_UNSUPPORT_OPERATION",
                        "ResultSet.getRef(int)", null);
    }

    /**
     * getRef(String colName)
     */
    public Ref getRef(String colName)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getRef(" + colName + ")");
        }
		
        checkClosed(rsClose);
        throw JDBCError("JERR_UNSUPPORT_OPERATION",
                        "ResultSet.getRef(String)", null);
    }

    /**
     * getRow
     */
    public int getRow() throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getRow()");
        }
		
        checkClosed(rsClose);
        int row = 0;
        lastWarning = null;
        try {
            // The row number is read from the driver as statement attribute 1119, not from
            // cursorPos. If the driver raises a warning, row stays 0.
            row = odbcApi.jdbcGetStmtAttrInt(hstmt,
                            1119);
        } catch (SQLWarning ex) {
            lastWarning = ex;
        }
        // isFirst compares this value with 1.
        return row;
    }

    /**
     * getShort(int i)
     */
    public short getShort(int i) throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getShort(" + i + ")");
        }
		
        checkClosed(rsClose);
        if (i <= 0 || i > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM",
                            "ResultSet.getShort(" + i + ")");
        }
        int pos = needRemap ? statement.mapColumn(i) : i;	
        lastWarning = null;
        lastColumnNull = false;

        // Delegates to getInt with the unmapped index and truncates to 16 bits. For example, 70000
        // becomes 4464, since 70000 - 65536 = 4464.
        return (short) getInt(i);
    }

    /**
     * getShort(String colName)
     */
    public short getShort(String colName)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getShort(" + colName + ")");
        }
		
	return getShort(findColumn(colName));
    }

    /**
     * getStatement
     */
    public Statement getStatement() throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getStatement()");
        }

        checkClosed(rsClose);
        lastWarning = null;
        // Returns the statement passed to the constructor.
        return statement;
    }

    /**
     * getString(int i)
     */
    public String getString(int i) throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getString(" + i + ")");
        }

        checkClosed(rsClose);
        if (i <= 0 || i > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM",
                            "ResultSet.getString(" + i + ")");
        }
        int pos = needRemap ? statement.mapColumn(i) : i;	
                         
        // The buffer length is the column's maximum length in 16-bit units from getMaxU16Len plus
        // two extra bytes, the same margin bindColumn adds to encoded strings. For example, a
        // reported 40 gives a 42-byte buffer.
        int len = (int) getMaxU16Len(pos) + 2;
                       
        // The buffer is replaced when the previous read used another tag or a smaller buffer, and
        // it is tagged -8 so that a following getString or getBigDecimal can reuse it.
        if (selectCol[pos - 1].type != -8
                        || selectCol[pos - 1].maxlen < len) {
            selectCol[pos - 1].maxlen = len;
            selectCol[pos - 1].buffer
                            = new byte[selectCol[pos - 1].maxlen];
            selectCol[pos - 1].type = -8;
        }
        // Returns null for SQL NULL, with lastColumnNull set by getDataInString.
        return getDataInString(pos);
    }

    /**
     * getString(String colName)
     */
    public String getString(String colName)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getString(" + colName + ")");
        }

		return getString(findColumn(colName));

    }

    /**
     * getDateTimeInString
     */
    private String getDateTimeInString(int i)
                    throws SQLException {
        String data = null;
        // Date and time values always read into a 512-byte buffer tagged 92. A buffer left by
        // getString or getBytes, which carries another tag, is replaced here, and the next string
        // read replaces it again.
        if (selectCol[i - 1].type != 92) {
            selectCol[i - 1].buffer
                            = new byte[512];
            selectCol[i - 1].maxlen = 512;
            selectCol[i - 1].type = 92;
        }
        try {
            // The driver fills the buffer and len and returns the value as text.
            data = odbcApi.jdbcGetDataStringDateTime(hstmt,
                            i, selectCol[i - 1].buffer,
                            selectCol[i - 1].len);
        } catch (SQLWarning w) {
            lastWarning = w;
        }

        // On a warning data stays null, and getDate, getTime and getTimestamp then report SQL
        // NULL.
        return data;

    }

    /**
     * getTime (int i)
     */
    public Time getTime(int i) throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getTime(" + i + ")");
        }
		
        checkClosed(rsClose);
        if (i <= 0 || i > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM",
                            "ResultSet.getTime(" + i + ")");
        }
        int pos = needRemap ? statement.mapColumn(i) : i;

        lastWarning = null;
        lastColumnNull = false;

        // Same read path as getDate; a null string is reported as SQL NULL.
        String timeStr = getDateTimeInString(pos);

        if (timeStr == null) {
            lastColumnNull = true;
            return null;
        }
        // The choice of parser here uses the column's described type, not the select column's
        // type as getDate does.
        if (getColumnType(pos) == java.sql.Types.TIMESTAMP) {
            // For a TIMESTAMP column the text is parsed by Timestamp.valueOf, and the Time keeps
            // that instant's full milliseconds, date part included.
            return new Time(java.sql.Timestamp.valueOf(timeStr).getTime());
        } else {
            try {
                // Other columns are parsed with the connection's stf, and any failure is rethrown
                // with only its message.
                return new Time(statement.myConnection.stf.parse(timeStr).getTime());
            } catch (Exception e) {
                throw new SQLException(e.getMessage());
            }
        }
    }

    /**
     * getTime(String)
     */
    public java.sql.Time getTime (String colName) throws SQLException {
		if (needTrace) {
    		trace("getTime(" + colName + ")");
        }

        return getTime(findColumn(colName));
    }

    /** 
     * getTime(int, Calendar)
     */
    public java.sql.Time getTime(int i, Calendar cal)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getTime(" + i + "," + cal + ")");
        }

        // Adjusts the plain getTime result for the caller's calendar through modifyDateTimeDiff
        // with Types.TIME.
        return (java.sql.Time) modifyDateTimeDiff(getTime(i),
                        Types.TIME, cal);
    }

    /**
     * getTime (String, Calendar)
     */
    public java.sql.Time getTime(String colName,
                    Calendar cal) throws SQLException {
	if (needTrace) {
		trace("ResultSet.getTime(" + colName + "," + cal +
                        ")");
	}

        return getTime(findColumn(colName), cal);
    }


    /**
     * getTimestamp (int i)
     */
    public java.sql.Timestamp getTimestamp(int i)
                    throws SQLException {
		if (needTrace) {
	        trace("ResultSet.getTimestamp(" + i + ")");
		}

        checkClosed(rsClose);
        if (i <= 0 || i > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM",
                            "ResultSet.getTimestamp(" + i + ")");
        }
        int pos = needRemap ? statement.mapColumn(i) : i;	

        lastWarning = null;
        lastColumnNull = false;

        String dateStr = getDateTimeInString(pos);
        if (dateStr == null) {
            lastColumnNull = true;
            return null;
        }
        try {
            // The formatter is chosen by the column's described type: DATE columns use sdf, TIME
            // columns use stf, and every other type falls through to stsf.
            switch (getColumnType(pos)) {
                case java.sql.Types.DATE:
                    // Parsing a date-only value leaves the time-of-day fields at whatever the
                    // formatter defaults to, and the Timestamp takes its milliseconds unchanged.
                    return new Timestamp(statement.myConnection.sdf.parse(dateStr).getTime());
                    
                case java.sql.Types.TIME:
                    return new Timestamp(statement.myConnection.stf.parse(dateStr).getTime());
                
                 default:
                     // The default branch also covers TIMESTAMP columns, so all full timestamp
                     // text passes through stsf.
                     return new Timestamp(statement.myConnection.stsf.parse(dateStr).getTime());    
            }
        } catch (Exception e) {
            // ParseException and any other failure, including a RuntimeException from a formatter,
            // become an SQLException with the same message.
            throw new SQLException(e.getMessage());
        }
    }

    /**
     * getTimestamp(String)
     */
    public java.sql.Timestamp getTimestamp (String colName)
                    throws SQLException {
		if (needTrace) {
    		trace("getTimestamp(" + colName + ")");
        }
		
        return getTimestamp(findColumn(colName));
    }


    /**
     * getTimestamp(int, Calendar)
     */
    public java.sql.Timestamp getTimestamp(int i,
                    Calendar cal) throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getTimestamp(" + i + "," + cal +
                        ")");
        }
		
        // Adjusts the timestamp for the caller's calendar through modifyDateTimeDiff with
        // Types.TIMESTAMP.
        return (java.sql.Timestamp)modifyDateTimeDiff(
                        getTimestamp(i), Types.TIMESTAMP, cal);
    }

    /**
     * getTimestamp (String colName, Calendar cal)
     */
    public java.sql.Timestamp getTimestamp(String colName,
                    Calendar cal) throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getTimestamp(" + colName + "," + cal +
                        ")");
        }

        return getTimestamp(findColumn(colName), cal);
    }

    /**
     * getType()
     */
    public int getType() throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getType()");
        }

		int resultType = 0;
        checkClosed(rsClose);
        lastWarning = null;
        try {
            // Unlike getCursorType, which uses the statement's requested type, this asks the
            // driver which cursor type it actually gave.
            resultType = odbcApi.jdbcGetStmtAttrInt(hstmt,
                            ODBCAPI.SQL_ATTR_CURSOR_TYPE);
        } catch (SQLWarning w) {
            lastWarning = w;
        }
        switch (resultType) {
            case ODBCAPI.SQL_CURSOR_FORWARD_ONLY:
                resultType = TYPE_FORWARD_ONLY;
                break;
            case ODBCAPI.SQL_CURSOR_KEYSET_DRIVEN:
            // Keyset-driven and static cursors both map to TYPE_SCROLL_INSENSITIVE, and only
            // dynamic cursors map to TYPE_SCROLL_SENSITIVE.
            case ODBCAPI.SQL_CURSOR_STATIC:
                resultType = TYPE_SCROLL_INSENSITIVE;
                break;
            case ODBCAPI.SQL_CURSOR_DYNAMIC:
                resultType = TYPE_SCROLL_SENSITIVE;
                break;
            // Any other driver code is reported as JERR_INTERNAL_ERROR, and the raw code is
            // included in the message.
            default:
                JDBCError("JERR_INTERNAL_ERROR", "ResultSet.getType("
                                + resultType + ")");
                break;
        }
        return resultType;
    }

    /**
     * getUnicodeStream(int i)
     */
    public java.io.InputStream getUnicodeStream(int i)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getUnicodeStream(" + i + ")");
        }
		
        checkClosed(rsClose);
        // Unicode streams are not offered; callers can use getCharacterStream instead, and this
        // method throws after the closed check.
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet" +
                        ".getUnicodeStream(int)", null);
    }

    /**
     * getUnicodeStream(String colName)
     */
    public java.io.InputStream getUnicodeStream(String colName)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getUnicodeStream(" + colName + ")");
        }

        checkClosed(rsClose);
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet" +
                        ".getUnicodeStream(String)", null);
    }

    /**
     * getWarnings
     */
    public SQLWarning getWarnings() throws SQLException {
		if (needTrace) {
    		trace("ResultSet.getWarnings()");
        }

		// Only the single most recent warning is returned, and most operations reset it at their
		// start, so warnings are never chained here; no closed check is made.
		return lastWarning;
    }

    /**
     * insertRow
     */
    public void insertRow() throws SQLException {
		if (needTrace) {
    		trace("ResultSet.insertRow()");
        }

        checkClosed(rsClose);
        int cType = getCursorType();

        // Inserts the staged insert-row values. The cursor must be scrollable and the statement's
        // concurrency updatable, and moveToInsertRow must have been called first, since insertFlag
        // is checked.
        if (cType == TYPE_FORWARD_ONLY) {
            JDBCError("JERR_CURSOR_FORWARD_ONLY",
                            "ResultSet.insertRow(" + cType + ")");
        }
        // Concurrency is taken from the statement's requested setting, not from the driver
        // attribute read by getConcurrency.
        int rsconcur = statement.getResultSetConcurrency();
        if (rsconcur == CONCUR_READ_ONLY) {
            JDBCError("JERR_CONCUR_READ_ONLY",
                            "ResultSet.insertRow(" + rsconcur + ")");
        }
        // Without moveToInsertRow, bindCol still points at updateCol, so an insert here would use
        // the current row's staged values.
        if (!insertFlag) {
            JDBCError("JERR_INV_INSERT_POS",
                            "ResultSet.insertRow()");
        }
        lastWarning = null;
        // Every column in the insert array is bound to native buffers before the bulk operation,
        // which reads them.
        bindColumn();
        try {
            // A true result from jdbcBulkOperations means the driver wants data for streamed
            // columns, which putData supplies.
            if (odbcApi.jdbcBulkOperations(hstmt,
                            4)) {
                putData();
            }
        } catch (SQLWarning w) {
            lastWarning = w;
        } catch (SQLException e) {
            // Native buffers are released before rethrowing, so a failed insert leaves no buffers
            // allocated; status 5 records the error.
            freeBindColumns();
            rsStatus = 5;
            throw e;
        }
        // Status 4 lets rowInserted return true while the cursor is still on the insert row.
        rsStatus = 4;
        freeBindColumns();

        // Ignore warning of freeing statement handle
        try {
            // A warning from jdbcFreeStmt clears lastWarning instead of storing it, so a warning
            // raised earlier by the insert is also dropped.
            odbcApi.jdbcFreeStmt(hstmt, 2);
        } catch (SQLWarning w) {
            lastWarning = null;
        }
    }

    /**
     * isAfterLast
     */
    public boolean isAfterLast() throws SQLException {
		if (needTrace) {
    		trace("ResultSet.isAfterLast()");
        }

        checkClosed(rsClose);
        // Forward-only cursors throw a plain SQLException rather than going through JDBCError.
        if (getCursorType() == TYPE_FORWARD_ONLY) {
            throw new SQLException("Result set type is TYPE_FORWARD_ONLY");
        }

        // Only -1 counts as past the end. Besides next() returning false, first(), last(),
        // absolute() and relative() also set it when no row is found, so an empty result reads as
        // after last.
        if (cursorPos == -1) {
            return true;
        }
        return false;

    }

    /**
     * isBeforeFirst
     */
    public boolean isBeforeFirst() throws SQLException {
        if (needTrace) {
    		trace("ResultSet.isBeforeFirst()");
        }
		
        checkClosed(rsClose);
        if (getCursorType() == TYPE_FORWARD_ONLY) {
            throw new SQLException("Result set type is TYPE_FORWARD_ONLY");
        }

        // cursorPos 0 by itself does not prove there are rows, so the method probes with next()
        // and steps back with previous().
        if (cursorPos == 0) {
            // With at least one row, next() lands on row one and previous() finds no earlier row,
            // which resets cursorPos to 0 and rsStatus to 3. Both calls also discard staged values
            // and move the driver cursor.
            if (next()) {
                previous();
                return true;
            }
            // On an empty result next() has already set cursorPos to -1, so after this false
            // answer isAfterLast reports true.
            return false;
        }
        return false;
    }


    /**
     * isFirst
     */
    public boolean isFirst() throws SQLException {
		if (needTrace) {
    		trace("ResultSet.isFirst()");
        }

        checkClosed(rsClose);
        // Returns true only when the driver's row number is exactly 1; off a row, getRow gives a
        // value that is not 1, often 0, and the answer is false.
        return (getRow() == 1);
    }


    /**
     * isLast
     */
    public boolean isLast() throws SQLException {
        if (needTrace) {
    		trace("ResultSet.isLast()");
        }
		
        checkClosed(rsClose);
        // Not supported; always throws after the closed check.
        throw JDBCError("JERR_UNSUPPORT_OPERATION",
                        "ResultSet.isLast()", null);
    }


    /**
     * last
     */
    public boolean last() throws SQLException {
		if (needTrace) {
				trace("ResultSet.last()");
        }

        checkClosed(rsClose);
        lastWarning = null;

        int cType = getCursorType();
        if (cType == TYPE_FORWARD_ONLY) {
            JDBCError("JERR_CURSOR_FORWARD_ONLY",
                            "ResultSet.last(" + cType + ")");
        }

        // Staged update values are dropped before moving, as in the other scroll methods.
        resetBindCol();
        try {
            // Unlike first() and the other scroll methods, a hard SQLException is not caught here.
            // rsStatus keeps its previous value when one is thrown.
            if (!odbcApi.jdbcFetchScroll(hstmt,
                                3, 0L)) {
                cursorPos = -1;
                rsStatus = 3;
                return false;
            }
        } catch (SQLWarning w) {
            lastWarning = w;
            rsStatus = 6;
        }
        // As in first(), cursorPos 1 only means the cursor is on a row; it does not record that
        // this is the last one.
        cursorPos = 1;
        if (rsStatus != 6) {
            rsStatus = 0;
        }
        return true;
    }

    /**
     * moveToCurrentRow
     */
    public void moveToCurrentRow() throws SQLException {
        if (needTrace) {
    		trace("ResultSet.moveToCurrentRow()");
        }

        checkClosed(rsClose);
        lastWarning = null;

        // Acts only while on the insert row; otherwise it does nothing. The status saved by
        // moveToInsertRow is restored, and staging returns to the update array.
        if (insertFlag) {
            rsStatus = orgStatus;
            bindCol = updateCol;
            try {
                // The driver is asked to reposition with jdbcSetPos(hstmt, 0, 1), the same call
                // refreshRow makes, so the buffers again hold the row that was current before the
                // insert.
                odbcApi.jdbcSetPos(hstmt, 0, 1);
            } catch (SQLWarning w) {
				lastWarning = w;
            }
            insertFlag = false;
        }
    }

    /**
     * moveToInsertRow
     */
    public void moveToInsertRow() throws SQLException {
        if (needTrace) {
    		trace("ResultSet.moveToInsertRow()");
        }

        checkClosed(rsClose);
        lastWarning = null;

        // Repeated calls do nothing, so orgStatus keeps the status from before the first call
        // rather than being overwritten with 3.
        if (!insertFlag) {
            bindCol = insertCol;
            // The status is saved here so that moveToCurrentRow can put back, for example, 2 after
            // an update.
            orgStatus = rsStatus;
            // Status 3 makes updateRow refuse to run while the cursor sits on the insert row.
            rsStatus = 3;
            insertFlag = true;
        }
    }

    /**
     * next
     */
    public boolean next() throws SQLException {
		if (needTrace) {
			trace("ResultSet.next()");
        }

        // Unlike the scroll methods, next() has no cursor-type check and works on forward-only
        // results.
        checkClosed(rsClose);
        lastWarning = null;
        lastColumnNull = false;
		boolean fetchSuccess = false;

        // A warning from jdbcFetch still means that a row was fetched.
        try {
            fetchSuccess = (odbcApi.jdbcFetch(hstmt));
        } catch (SQLWarning w) {
            lastWarning = w;
            resetBindCol();
            fetchSuccess = true;
        }

        // Any fetched row, including one fetched with a warning, resets rsStatus to 0, not 6, and
        // clears staged values before cursorPos becomes 1.
        if (fetchSuccess) {
            resetBindCol();
            cursorPos = 1;
            rsStatus = 0;
            return true;
        }

        // At the end of the data only cursorPos changes; rsStatus keeps its previous value. A hard
        // SQLException from jdbcFetch leaves both unchanged.
        cursorPos = -1;
        return false;
    }


    /**
     * previous
     */
    public boolean previous() throws SQLException {
		if (needTrace) {
	    	trace("ResultSet.previous()");
        }
		
        checkClosed(rsClose);
        lastWarning = null;
        int cType = getCursorType();

        // Moves to the previous row with a single jdbcFetchScroll call, after the forward-only
        // check and the clearing of staged values.
        if (cType == TYPE_FORWARD_ONLY) {
            JDBCError("JERR_CURSOR_FORWARD_ONLY",
                            "ResultSet.previous(" + cType + ")");
        }

        resetBindCol();
        try {
            if (!odbcApi.jdbcFetchScroll(hstmt,
                                4, 0L)) {
                // Stepping back from the first row leaves the cursor before the first row, so
                // cursorPos becomes 0 rather than -1.
                cursorPos = 0;
                rsStatus = 3;
                return false;
            }
        } catch (SQLWarning w) {
            rsStatus = 6;
            lastWarning = w;
        } catch (SQLException e) {
            rsStatus = 5;
            throw e;
        }

        cursorPos = 1;
        if (rsStatus != 6) {
            rsStatus = 0;
        }

        return true;
    }


    /**
     * refreshRow
     */
    public void refreshRow() throws SQLException {
		if (needTrace) {
    		trace("ResultSet.refreshRow()");
        }
		
        // The cursor must be on a row; the driver re-reads it through jdbcSetPos(hstmt, 0, 1).
        checkClosed(rsClose);

        // Check cursor position
        if (cursorPos <= 0) {
            JDBCError("JERR_CURSOR_POS_INCORRECT", "ResultSet" +
                            ".refreshRow()");
        }


        lastWarning = null;
        try {
            // A warning is recorded as status 6, and a hard error as status 5 before it is
            // rethrown.
            odbcApi.jdbcSetPos(hstmt, 0, 1);
        } catch (SQLWarning w) {
            lastWarning = w;
            rsStatus = 6;
        } catch (SQLException e) {
            rsStatus = 5;
            throw e;
        }

        // A successful refresh sets status 0, so a row marked updated reads as unmarked
        // afterwards; status 6 from a warning is kept.
        if (rsStatus != 6) {
            rsStatus = 0;
        }
    }


    /**
     * relative
     */
    public boolean relative(int i)
                    throws SQLException {
		if (needTrace) {
				trace("ResultSet.relative(" + i + ")");
        }

        checkClosed(rsClose);
        lastWarning = null;
    	int cType = getCursorType();

        if (cType == TYPE_FORWARD_ONLY) {
            JDBCError("JERR_CURSOR_FORWARD_ONLY",
                    "ResultSet.relative(" + cType + ")");
        }
        
        // Free bind columns
        resetBindCol();

        try {
            // The offset is passed to jdbcFetchScroll unchanged, so relative(0) also goes through
            // the driver.
            if (!odbcApi.jdbcFetchScroll(hstmt,
                        6, i)) {
                // Any failed move, in either direction, sets cursorPos to -1 and rsStatus to 3.
                cursorPos = -1;
                rsStatus = 3;
                return false;
            }
        } catch (SQLWarning w) {
            lastWarning = w;
            rsStatus = 6;
        } catch (SQLException e) {
            rsStatus = 5;
            throw e;
        }
        cursorPos = 1;
        if (rsStatus != 6) {
            rsStatus = 0;
        }
        return true;
    }

    /**
     * rowDeleted
     */
    public boolean rowDeleted() throws SQLException {
		if (needTrace) {
	    	trace("ResultSet.rowDeleted()");
        }

        checkClosed(rsClose);
        lastWarning = null;
        // Status 1 is set only by deleteRow and lasts until a fetch, refresh or error replaces it.
        if (rsStatus == 1) {
            return true;
        }
        return false;
    }


    /**
     * rowInserted
     */
    public boolean rowInserted() throws SQLException {
		if (needTrace) {
    		trace("ResultSet.rowInserted()");
        }
		
        checkClosed(rsClose);
        lastWarning = null;
        // An insert is reported only while still on the insert row; after moveToCurrentRow,
        // insertFlag is false and this returns false.
        if (!insertFlag) {
            return false;
        }
        if (rsStatus == 4) {
            return true;
        }
        return false;
    }

    /**
     * rowUpdated
     */
    public boolean rowUpdated() throws SQLException {
		if (needTrace) {
    		trace("ResultSet.rowUpdated()");
        }
		
        checkClosed(rsClose);
        lastWarning = null;

        // On the insert row this always answers false; otherwise status 2 from updateRow is
        // reported until a fetch or refresh replaces it.
        if (insertFlag) {
            return false;
        }

        if (rsStatus == 2) {
            return true;
        }

        return false;
    }


    /**
     * setFetchDirection
     */
    public void setFetchDirection(int direction)
                    throws SQLException {
		if (needTrace) {	
				trace("ResultSet.setFetchDirection(" + direction + ")");
        }
		
        checkClosed(rsClose);
        // FETCH_REVERSE gets its own error code. Any value other than FETCH_FORWARD or
        // FETCH_UNKNOWN reports JERR_INV_FETCH_DIRECTION_VAL.
        if (direction == FETCH_REVERSE) {
        	JDBCError("JERR_UNSUPPORT_FETCH_DIRECTION_VAL", "ResultSet" +
                            ".setFetchDirection(" + direction + ")");
        } else if (direction != FETCH_FORWARD &&
                        direction != FETCH_UNKNOWN) {
            JDBCError("JERR_INV_FETCH_DIRECTION_VAL", "ResultSet" +
                            ".setFetchDirection(FETCH_FORWARD)");
        }
        // The direction is never stored; getFetchDirection answers FETCH_FORWARD whatever is
        // passed here.
        lastWarning = null;
    }


    /**
     * setFetchSize
     */
    public void setFetchSize(int rows) throws SQLException {
		if (needTrace) {
    		trace("ResultSet.setFetchSize(" + rows + ")");
        }
		
        checkClosed(rsClose);
        // Negative sizes are rejected and zero is accepted; the value is only stored for
        // getFetchSize.
        if (rows < 0) {
            JDBCError("JERR_INV_FETCH_SIZE",
                            "ResultSet.setFetchSize(" + rows + ")");
        }
        lastWarning = null;
        fetchSize = rows;
    }

    /**
     * updateAsciiStream(int, InputStream, int)
     */
    public void updateAsciiStream(int i, InputStream x,
                    int length) throws SQLException {
		// The int length is widened to long and the long overload does the work.
		updateAsciiStream(i, x, (long) length);
    }


    /**
     * updateAsciiStream(int, InputStream, long)
     */
    public void updateAsciiStream(int i, InputStream x,
                    long length) throws SQLException {
		if (needTrace) {
			trace("ResultSet.updateAsciiStream(" + i + "," + x + "," + length + ")");
        }
			
        checkClosed(rsClose);
        if (i <= 0 || i > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM",
                            "ResultSet.updateAsciiStream(" +
                            i + ")");
        }
                           
        int pos = needRemap ? statement.mapColumn(i) : i;
                                          
        lastWarning = null;
                         
        // The stream, its declared length and stream type 1 are staged in the current bindCol
        // entry. Nothing reaches the driver until updateRow or insertRow runs bindColumn and
        // putData.
        bindCol[pos - 1].setInputStream(x,
                        length, (short) 1);
    }


    /**
     * updateAsciiStream(String, InputStream, int)
     */
    public void updateAsciiStream(String colName,
                    InputStream x, int length)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateAsciiStream(" + colName + "," + x +
                        "," + length + ")");
        }
		
        this.updateAsciiStream(findColumn(colName),
                        x, length);
    }


    /**
      * updateBigDecimal(int, BigDecimal)
      */
    public void updateBigDecimal(int i, BigDecimal x)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateBigDecimal(" + i + "," + x + ")");
        }
		
        checkClosed(rsClose);
        // BigDecimal updates are not supported by either overload; both throw after the closed
        // check.
        throw JDBCError("JERR_UNSUPPORT_OPERATION",
                        "ResultSet.updateBigDecimal(int, BigDecimal)", null);
    }


    /**
     * updateBigDecimal(String, BigDecimal)
     */
    public void updateBigDecimal(String colName,
                    BigDecimal x) throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateBigDecimal(" + colName + "," + x +
                        ")");
        }
		
        checkClosed(rsClose);
        throw JDBCError("JERR_UNSUPPORT_OPERATION",
                        "ResultSet.updateBigDecimal(String, BigDecimal)", null);
    }


    /**
     * updateBinaryStream(int, InputStream, int)
     */
    public void updateBinaryStream(int i, InputStream x,
                    int length) throws SQLException {
		updateBinaryStream(i, x, (long) length);
    }

    /**   
     * updateBinaryStream(int, InputStream, long)
     */
    public void updateBinaryStream(int i, InputStream x,
                    long length) throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateBinaryStream(" + i + "," + x + "," + length
                        + ")");
        }
		
        checkClosed(rsClose);
        if (i <= 0 || i > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM",
                            "ResultSet.updateBinaryStream(" +i + ")");
        }

        int pos = needRemap ? statement.mapColumn(i) : i;
        lastWarning = null;
        // Same staging as updateAsciiStream but with stream type -2. putData later reads the
        // stream in chunks of INPUT_STREAM_BUF_LEN bytes.
        bindCol[pos - 1].setInputStream(x,
                        length, (short) -2);
    }


    /**
     * updateBinaryStream(String, InputStream, int)
     */
    public void updateBinaryStream(String colName,
                    InputStream x, int length)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateBinaryStream(" + colName + "," + x + ","
                        + length + ")");
        }
		
        this.updateBinaryStream(findColumn(colName), x, length);
    }


    /**
     * updateBoolean (int i, boolean x)
     */
    public void updateBoolean(int i, boolean x)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateBoolean(" + i + "," + x + ")");
        }
		
        checkClosed(rsClose);
        if (i <= 0 || i > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM",
                            "ResultSet.updateBoolean(" + i + ")");
        }
        int pos = needRemap ? statement.mapColumn(i) : i;

        lastWarning = null;
        // The boolean is staged as the int 1 or 0.
        bindCol[pos - 1].setData(x ? 1 : 0);
    }


    /**
     * updateBoolean (String colName, boolean x)
     */
    public void updateBoolean(String colName,
                    boolean x)  throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateBoolean(" + colName + "," + x + ")");
        }
		
        this.updateBoolean(findColumn(colName), x);
    }


    /**
     * updateByte(int i, byte x)
     */
    public void updateByte(int i, byte x)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateByte(" + i + "," + x + ")");
        }
		
        checkClosed(rsClose);
        if (i <= 0 || i > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM",
                            "ResultSet.updateByte(" + i + ")");
        }
        int pos = needRemap ? statement.mapColumn(i) : i;

        lastWarning = null;
        // The byte is widened to int with its sign kept, so (byte) -1 is staged as -1.
        bindCol[pos - 1].setData((int)x);
    }


    /**
     * updateByte(String colName, byte x)
     */
    public void updateByte(String colName, byte x)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateByte(" + colName + "," + x + ")");
        }
		
        this.updateByte(findColumn(colName), x);
    }


    /**
     * updateBytes(int i, byte[] x)
     */
    public void updateBytes(int i, byte[] x)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateBytes(" + i + "," + x + ")");
        }
		
        checkClosed(rsClose);
        if (i <= 0 || i > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM",
                            "ResultSet.updateBytes(" + i + ")");
        }

        int pos = needRemap ? statement.mapColumn(i) : i;
        lastWarning = null;
        // The array is staged as is. When bindColumn sees a binary type with stream type 0, it
        // sizes the native buffer to the array's length.
        bindCol[pos - 1].setData(x);
    }


    /**
     * updateBytes(String colName, byte[] x)
     */
    public void updateBytes(String colName,
                    byte[] x) throws SQLException {
		if (needTrace) {
	    	trace("ResultSet.updateBytes(" + colName + "," + x + ")");
        }

        this.updateBytes(findColumn(colName), x);
    }


    /**
     * updateCharacterStream(int, Reader, int)
     */
    public void updateCharacterStream(int i, Reader x,
                    int length) throws SQLException {
        updateCharacterStream(i, x, (long) length);
    }


    /**
     * updateCharacterStream(int, Reader, long)
     */
    public void updateCharacterStream(int i, Reader x,
                    long length) throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateCharacterStream(" + i + "," + x + "," +
                        length + ")");
        }
		
        checkClosed(rsClose);
        if (i <= 0 || i > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM",
                            "ResultSet.updateCharacterStream(" +
                            i + ")");
        }
        int pos = needRemap ? statement.mapColumn(i) : i;

        lastWarning = null;
        // The reader and its length in characters are staged. putData encodes what it reads with
        // ODBCDef.DM_UNICODE before sending it.
        bindCol[pos - 1].setReader(x, length);
    }


    /**
     * updateCharacterStream(String, Reader, int)
     */
    public void updateCharacterStream(String colName,
                    Reader x, int length)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateCharacterStream(" + colName + "," + x
                        + "," + length + ")");
        }

        this.updateCharacterStream(findColumn(colName),
                        x, length);
    }


    /**
     * updateDate(int i, Date x)
     */
    public void updateDate(int i, Date x) throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateDate(" + i + "," + x + ")");
        }
		
        checkClosed(rsClose);
        if (i <= 0 || i > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM",
                            "ResultSet.updateDate(" + i + ")");
        }
        int pos = needRemap ? statement.mapColumn(i) : i;
        lastWarning = null;
        // The date is staged in the current bindCol entry. bindColumn later sends date values
        // through the character branch, as toString text.
        bindCol[pos - 1].setData(x);
    }


    /**
     * updateDate(String colName, Date x)
     */
    public void updateDate(String colName, Date x)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateDate(" + colName + "," + x + ")");
        }
		
        this.updateDate(findColumn(colName), x);
    }


    /**
     * updateDouble(int i, double x)
     */
    public void updateDouble(int i, double x)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateDouble(" + i + "," + x + ")");
        }
		
        checkClosed(rsClose);
        if (i <= 0 || i > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM",
                            "ResultSet.updateDouble(" + i + ")");
        }

        int pos = needRemap ? statement.mapColumn(i) : i;

        lastWarning = null;
        // Staged for bindColumn, which gives double values an 8-byte native buffer.
        bindCol[pos - 1].setData(x);
    }


    /**
     * updateDouble(String colName, double x)
     */
    public void updateDouble(String colName, double x)
                    throws SQLException {
		if (needTrace) {
     		trace("ResultSet.updateDouble(" + colName + "," + x + ")");
        }
		
        this.updateDouble(findColumn(colName), x);
    }


    /**
     * updateFloat(int i, float x)
     */
    public void updateFloat(int i, float x)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateFloat(" + i + "," + x + ")");
        }
		
        checkClosed(rsClose);
        if (i <= 0 || i > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM",
                            "ResultSet.updateFloat(" + i + ")");
        }
        int pos = needRemap ? statement.mapColumn(i) : i;
        lastWarning = null;
        bindCol[pos - 1].setData(x);
    }


    /**
     * updateFloat(String colName, float x)
     */
    public void updateFloat(String colName, float x)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateFloat(" + colName + "," + x + ")");
        }
	
        this.updateFloat(findColumn(colName), x);
    }


    /**
     * updateInt(int i, int x)
     */
    public void updateInt(int i, int x) throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateInt(" + i + "," + x + ")");
        }
		
        checkClosed(rsClose);
        if (i <= 0 || i > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM",
                            "ResultSet.updateInt(" + i + ")");
        }
        int pos = needRemap ? statement.mapColumn(i) : i;	
        lastWarning = null;
        // Staged for bindColumn, which gives int values a 4-byte native buffer.
        bindCol[pos - 1].setData(x);
    }


    /**
     * updateInt(String colName, int x)
     */
    public void updateInt(String colName, int x)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateInt(" + colName + "," + x + ")");
        }

        this.updateInt(findColumn(colName), x);
    }


    /**
     * updateLong(int i, long x)
     */
    public void updateLong( int i, long x)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateLong(" + i + "," + x + ")");
        }
		
        checkClosed(rsClose);
        if (i <= 0 || i > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM",
                            "ResultSet.updateLong(" + i + ")");
        }
        int pos = needRemap ? statement.mapColumn(i) : i;
        lastWarning = null;
        bindCol[pos - 1].setData(x);
    }


    /**
     * updateLong(String colName, long x)
     */
    public void updateLong(String colName, long x)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateLong(" + colName + "," + x + ")");
        }
	
        this.updateLong(findColumn(colName), x);
    }


    /**
     * updateNull(int i)
     */
    public void updateNull(int i) throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateNull(" + i + ")");
        }
		
        checkClosed(rsClose);
        if (i <= 0 || i > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM",
                            "ResultSet.updateNull(" + i + ")");
        }

        int pos = needRemap ? statement.mapColumn(i) : i;
        lastWarning = null;
        // The cast selects the String overload of setData. In bindColumn's character branch a null
        // value is bound with jdbcBindColNull.
        bindCol[pos - 1].setData((String)null);
    }


    /**
     * updateNull(String colName)
     */
    public void updateNull(String colName)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateNull(" + colName + ")");
        }
		
        this.updateNull(findColumn(colName));
    }


    /**
     * updateObject(int i, Object x, int scale)
     */
    public void updateObject(int i, Object x,
                    int scale) throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateObject(" + i + "," + x + "," + scale +
                        ")");
		}
			
        checkClosed(rsClose);
        // The scale form is not supported and throws after the closed check; only the two-argument
        // form dispatches by type.
        throw JDBCError("JERR_UNSUPPORT_OPERATION",
                        "ResultSet.updateObject(int, Object, int)", null);
    }


    /**
     * updateObject(int i, Object x)
     */
    public void updateObject(int i, Object x)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateObject(" + i + "," + x + ")");
        }
		
        checkClosed(rsClose);
        if (i <= 0 || i > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM",
                            "ResultSet.updateObject(" + i + ")");
        }
        // Dispatch compares the exact runtime class name, so subclasses, byte[] (whose name is
        // "[B") and types such as BigDecimal match no branch and are ignored without error. A null
        // value throws NullPointerException here.
        String clsName = x.getClass().getName();

        // The checks are separate if statements, but the class names differ, so at most one branch
        // runs.
        if (clsName.compareTo("java.lang.Boolean") == 0) {
            this.updateBoolean(i, ((Boolean)x).booleanValue());
        }

        if (clsName.compareTo("java.lang.Byte") == 0) {
            this.updateBytes(i, x.toString().getBytes());
        }

        if (clsName.compareTo("java.lang.Integer") == 0) {
            this.updateInt(i, ((Integer)x).intValue());
        }

        if (clsName.compareTo("java.lang.Long") == 0) {
            this.updateLong(i, ((Long)x).longValue());
        }

        // Character, String and StringBuffer values are all staged as their toString text.
        if (clsName.compareTo("java.lang.Character") == 0 ||
                        clsName.compareTo("java.lang.String") == 0 ||
                        clsName.compareTo("java.lang.StringBuffer") == 0) {
            this.updateString(i, x.toString());
        }

        if (clsName.compareTo("java.lang.Double") == 0) {
            this.updateDouble(i, ((Double)x).doubleValue());
        }

        if (clsName.compareTo("java.lang.Float") == 0) {
            this.updateFloat(i, ((Float)x).floatValue());
        }

        if (clsName.compareTo("java.lang.Short") == 0) {
            this.updateFloat(i, ((Short)x).shortValue());
        }

        if (clsName.compareTo("java.sql.Date") == 0) {
            this.updateDate(i, (Date)x);
        }

        if (clsName.compareTo("java.sql.Time") == 0) {
            this.updateTime(i, (Time)x);
        }

        if (clsName.compareTo("java.sql.Timestamp") == 0) {
            this.updateTimestamp(i, (Timestamp)x);
        }
    }


    /**
     * updateObject(String colName, Object x, int scale)
     */
    public void updateObject(String colName, Object x,
                    int scale) throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateObject(" + colName + "," + x + "," +
                        scale + ")");
		}
	
        checkClosed(rsClose);
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "ResultSet" +
                        ".updateObject(String, Object, int)", null);
    }


    /**
     * updateObject(String colName, Object x)
     */
    public void updateObject(String colName, Object x)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateObject(" + colName + "," + x + ")");
       }
		
	   this.updateObject(findColumn(colName), x);
    }

    /**
     * updateRow
     */
    public void updateRow() throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateRow()");
        }
	
        checkClosed(rsClose);
        // Sends the staged values of the current row to the driver. The cursor must be on a row,
        // and the row must not be deleted or carry the no-current-row status.
        if (cursorPos <= 0) {
            JDBCError("JERR_CURSOR_POS_INCORRECT", "ResultSet" +
                            ".updateRow()");
        }
        // Status 3 also covers the insert row, since moveToInsertRow sets it, so updateRow cannot
        // run while on the insert row.
        if (rsStatus == 1
                        || rsStatus == 3) {
            JDBCError("JERR_CANNOT_UPDATE_ROW", "ResultSet" +
                            ".updateRow()");
        }

        int cType = getCursorType();
        if (cType == TYPE_FORWARD_ONLY) {
            JDBCError("JERR_CURSOR_FORWARD_ONLY",
                            "ResultSet.updateRow(" + cType + ")");
        }

        // As in insertRow, updatability is judged from the statement's requested concurrency.
        int rsconcur = statement.getResultSetConcurrency();
        if (rsconcur == CONCUR_READ_ONLY) {
            JDBCError("JERR_CONCUR_READ_ONLY",
                            "ResultSet.updateRow(" + rsconcur
                            + ")");
        }

        lastWarning = null;
        // Binding must come before jdbcSetPos, because the positioned operation reads the native
        // buffers bindColumn fills.
        bindColumn();
        try {
            // cursorPos is always 1 on a row, so the call always targets the first row of the
            // current rowset. A true result means streamed columns need data from putData.
            if (odbcApi.jdbcSetPos(hstmt,
                            cursorPos, 2)) {
                putData();
            }

        } catch (SQLWarning w) {
            lastWarning = w;
        } catch (SQLException e) {
            rsStatus = 5;
            freeBindColumns();
            throw e;
        }
        // Status 2 lets rowUpdated report true until the next fetch or refresh.
        rsStatus = 2;
        freeBindColumns();

        // Ignore warning of freeing statement handle
        try {
            // As in insertRow, a warning from jdbcFreeStmt clears lastWarning, so an earlier
            // update warning is lost too.
            odbcApi.jdbcFreeStmt(hstmt, 2);
        } catch (SQLWarning w) {
            lastWarning = null;
        }
    }


    /**
     * updateShort(int i, short x)
     */
    public void updateShort(int i, short x)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateShort(" + i + "," + x + ")");
        }
		
        checkClosed(rsClose);
        if (i <= 0 || i > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM",
                            "ResultSet.updateShort(" + i + ")");
        }

        int pos = needRemap ? statement.mapColumn(i) : i;
        lastWarning = null;
        // Staged for bindColumn, which gives short values a 2-byte native buffer.
        bindCol[pos - 1].setData(x);
    }


    /**
     * updateShort(String colName, short x)
     */
    public void updateShort(String colName, short x)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateShort(" + colName + "," + x + ")");
        }
		
        this.updateShort(findColumn(colName), x);
    }


    /**
     * updateString(int i, String x)
     */
    public void updateString(int i, String x)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateString(" + i + "," + x + ")");
        }
		
        checkClosed(rsClose);
        if (i <= 0 || i > numResultCols) {
                JDBCError("JERR_INV_COLUMN_NUM",
                            "ResultSet.updateString(" + i + ")");
        }

        int pos = needRemap ? statement.mapColumn(i) : i;
        lastWarning = null;
        // Staged as text. A null string is later bound with jdbcBindColNull, the same as
        // updateNull.
        bindCol[pos - 1].setData(x);
    }


    /**
     * updateString(String colName, String x)
     */
    public void updateString(String colName, String x)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateString(" + colName + "," + x + ")");
        }
		
        this.updateString(findColumn(colName), x);
    }


    /**
     * updateTime(int i, Time x)
     */
    public void updateTime(int i, Time x) throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateTime(" + i + "," + x + ")");
        }
		
        checkClosed(rsClose);
        if (i <= 0 || i > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM",
                            "ResultSet.updateTime(" + i + ")");
        }

        int pos = needRemap ? statement.mapColumn(i) : i;
        lastWarning = null;
        bindCol[pos - 1].setData(x);
    }


    /**
     * updateTime(String colName, Time x)
     */
    public void updateTime(String colName, Time x)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateTime(" + colName + "," + x + ")");
        }
		
        this.updateTime(findColumn(colName), x);
    }


    /**
     * updateTimestamp(int i, Timestamp x)
     */
    public void updateTimestamp(int i, Timestamp x)
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateTimestamp(" + i + "," + x + ")");
        }
		
        checkClosed(rsClose);
        if (i <= 0 || i > numResultCols) {
            JDBCError("JERR_INV_COLUMN_NUM",
                            "ResultSet.updateTimestamp(" + i + ")");
        }

        int pos = needRemap ? statement.mapColumn(i) : i;
        lastWarning = null;
        bindCol[pos - 1].setData(x);
    }

    /**
     * updateTimestamp(String colName, Timestamp x)
     */
    public void updateTimestamp(String colName,
                    Timestamp x) throws SQLException {
		if (needTrace) {
    		trace("ResultSet.updateTimestamp(" + colName + "," + x + ")");
        }
		
        this.updateTimestamp(findColumn(colName), x);
    }

    /**
     * wasNull()
     */
    public boolean wasNull() throws SQLException {
		if (needTrace) {
    		trace("ResultSet.wasNull()");
        }
		
        checkClosed(rsClose);
        // Reports the null flag left by the last getter that set lastColumnNull; next() resets it
        // to false, and getters that fail before reading leave the previous value.
        return lastColumnNull;
    }

    /**
     * getColCount()
     */
    private int getColCount() throws SQLException {
		int ret = 0;
        if (needTrace) {
    		trace("ResultSet.getColCount");
        }

        // Check if result set is remapped
        int mapLen = statement.colMapLength();
        // A statement map length of -1 means no remapping; any other length, including 0, is used
        // as the column count instead of asking the driver. For example, a map of 3 gives 3
        // columns even if the driver reports 5.
        if (mapLen != -1) {
            ret = mapLen;
        } else {
            // Without a map the count comes from the driver for this handle.
            ret = odbcApi.jdbcNumResultCol(hstmt);
        }

        return ret;
    }

    /**
     * getDataInString(int i)
     */
    private String getDataInString(int i)
                    throws SQLException {
		String data = null;
        if (needTrace) {
    		trace("getDataInString" + i + "," + selectCol[i - 1].maxlen +
                        ")");
        }

        try {
            // Callers must size and tag the column buffer first, as getString and getBigDecimal
            // do, because maxlen and buffer are passed straight to the driver.
            data = odbcApi.jdbcGetDataStr(hstmt, i,
                            selectCol[i - 1].maxlen,
                            selectCol[i - 1].buffer,
                            selectCol[i - 1].len);
        } catch (SQLWarning w) {
            lastWarning = w;
        }

        // A null from the driver, including one left by a warning, is reported as SQL NULL.
        lastColumnNull = (data == null);
        return data;
    }

    /**
     * getColumnType()
     */
    public int getColumnType(int i)
                    throws SQLException {
		int[] columnType = new int[1];
        if (needTrace) {
    		trace("getColumnType" + i + ")");
        }

        try {
            // The described type is cached in the current bindCol entry. Because updateCol and
            // insertCol each have their own cache, switching to the insert row triggers a fresh
            // jdbcDescribeCol.
            columnType[0] = bindCol[i - 1].getDescType();
            // 99 marks a type not yet described
            if (columnType[0] == 99) {
                odbcApi.jdbcDescribeCol(hstmt, i, null, 0, null, columnType,
                                null, null, null);
            }
        } catch (SQLWarning w) {
            lastWarning = w;
        }
        // Whatever value was found, whether cached or from the driver, is stored back so later
        // calls skip the driver; on a warning the value the driver wrote is kept.
        bindCol[i - 1].setDescType(columnType[0]);
        return columnType[0];
    }


    /**
     * getMaxByteLen
     */
    private long getMaxByteLen(int i)
                    throws SQLException {
		long maxByteLen = -1;
        if (needTrace) {
    		trace("getMaxByteLen" + i + ")");
        }

        // The type decides how the length is found: for the listed character and binary types the
        // value itself is probed, and for other types a column attribute is read.
        int sqlType = selectCol[i - 1].sqltype;
        if (needTrace)  {
    		trace("after getMaxByteLen, type is" + sqlType + ")");
        }
    
        // For character and binary columns, jdbcGetDataStream is called with a one-byte buffer to
        // get the value's length; otherwise attribute 1003 of the column is used.
        try {
            // Check column type
            if (!(    sqlType == Types.BINARY
				   || sqlType == Types.VARCHAR
				   || sqlType == Types.CHAR
				   || sqlType == 301
				   || sqlType == -10
				   || sqlType == Types.VARBINARY
				   || sqlType == Types.LONGVARCHAR
				   || sqlType == Types.LONGVARBINARY
			   )) {
				maxByteLen = odbcApi.jdbcColAttributeInt(hstmt, i,
                        1003);
            } else { // character or binary data
				byte[] buf = new byte[1];
				maxByteLen =  odbcApi.jdbcGetDataStream(hstmt, i,
								-2, buf, 0);
            }
        } catch (SQLWarning ex) {
            lastWarning = ex;
        }
        // Anything below 1, including the -1 left after a warning, becomes 1, so getBytes never
        // allocates a zero-length buffer.
        if (maxByteLen < 1) {
            maxByteLen = 1;
		} 
        return maxByteLen;
    }

    private long getMaxU16Len(int i)
                    throws SQLException {
		long maxByteLen = -1;
        if (needTrace) {
    		trace("getMaxU16Len" + i + ")");
        }
		
        // Same split as getMaxByteLen, but measured in 16-bit units for getString's buffer.
        int sqlType = selectCol[i - 1].sqltype;
        if (needTrace) { 
    		trace("after getMaxU16Len, type is" + sqlType + ")");
        }
		
        try {
            // Check column type
            if (!(    sqlType == Types.BINARY
				   || sqlType == Types.VARCHAR
				   || sqlType == Types.CHAR
				   || sqlType == 301
				   || sqlType == -10
				   || sqlType == Types.VARBINARY
				   || sqlType == Types.LONGVARCHAR
				   || sqlType == Types.LONGVARBINARY
			   )) {
				// For non-character types, attribute 6 is doubled to get bytes. For example, 20
				// becomes 40, and getString then allocates 42 bytes.
				maxByteLen = odbcApi.jdbcColAttributeInt(hstmt, i,
                        6) * 2L;
            } else { // character or binary data
				byte[] buf = new byte[1];
				maxByteLen =  odbcApi.jdbcGetDataStream(hstmt, i,
								-8, buf, 0);
            }
        } catch (SQLWarning ex) {
            lastWarning = ex;
        }
        // Unlike getMaxByteLen, the result is not raised to a minimum of 1; getString adds its two
        // bytes to whatever comes back.
        return maxByteLen;
    }


    /**
     * freeBindColumns()
     * No exception should be raised throughout the function.
     */
    private void freeBindColumns()
                    throws NullPointerException {
		if (needTrace) {
    		trace("ResultSet.freeBindColumns()");
        }
			
        // Walks the current bindCol array and releases each native data and length buffer recorded
        // by bindColumn; a handle of 0 means nothing was stored and is skipped.
        for (int i = 0; i < numResultCols; ++i) {
            if (bindCol[i].pgDataBuf != 0) {
                odbcApi.releaseStoredBytes(
                                bindCol[i].pgDataBuf,
                                bindCol[i].pgDataValBuf);
            }
            if (bindCol[i].pgLenBuf != 0) {
                odbcApi.releaseStoredBytes(
                                bindCol[i].pgLenBuf,
                                bindCol[i].pgLenValBuf);
            }
        }
    }


    /**
     * isClose()
     */
    public boolean isClose() throws SQLException {
        // rsClose is set only by close() and never cleared.
        return rsClose;
    }


    /**
     * bindColumn()
     */
    private void bindColumn()
                    throws SQLException {
		if (needTrace) {
    		trace("ResultSet.bindColumn()");
        }
	
        try {
            // Binds every column of the current bindCol array to native buffers according to its
            // staged type. Each case records the native handles that freeBindColumns later
            // releases.
            for (int i = 0; i < numResultCols; ++i) {
                int odbcType = bindCol[i].getType();
                switch (odbcType) {
                    // Fixed-size values get a buffer of their own width (4 bytes for int, 8 for
                    // long, 2 for short) and return two handles; the length handles are zeroed
                    // because no length buffer is used.
                    case 4: {
                            byte data[] =
                                            bindCol[i].allocBindDataBuf(4);
                            int intval = ((Integer)bindCol[i].getData()).intValue();
                            long[] ret = new long[2];
                            odbcApi.jdbcBindColInt(hstmt, i + 1, odbcType, intval,
                                            data, ret);
                            // ret[0] and ret[1] are filled by the driver call and kept so that
                            // freeBindColumns can release them.
                            bindCol[i].pgDataBuf = ret[0];
                            bindCol[i].pgDataValBuf = ret[1];
                            bindCol[i].pgLenBuf = 0;
                            bindCol[i].pgLenValBuf = 0;
                        }
                        break;
                     case -25: {
                            byte data[] =
                                            bindCol[i].allocBindDataBuf(8);
                            Long longval = (Long)bindCol[i].getData();
                            long[] ret = new long[2];
                            odbcApi.jdbcBindColLong(hstmt, i + 1, odbcType,
                                            longval.longValue(), data, ret);
                            bindCol[i].pgDataBuf = ret[0];
                            bindCol[i].pgDataValBuf = ret[1];
                            bindCol[i].pgLenBuf = 0;
                            bindCol[i].pgLenValBuf = 0;
                        }
                        break;
                    case 5: {
                            byte data[] =
                                            bindCol[i].allocBindDataBuf(2);
                            short shortval = ((Short)bindCol[i].getData()).shortValue();
                            long[] ret = new long[2];
                            odbcApi.jdbcBindColShort(hstmt, i + 1, odbcType,
                                            shortval, data, ret);
                            bindCol[i].pgDataBuf =  ret[0];
                            bindCol[i].pgDataValBuf = ret[1];
                            bindCol[i].pgLenBuf = 0;
                            bindCol[i].pgLenValBuf = 0;
                        }
                        break;
                    // Float values are given an 8-byte buffer, the same size as doubles.
                    case 6: {
                            byte data[] =
                                            bindCol[i].allocBindDataBuf(8);
                            float floatval = ((Float)bindCol[i].getData()).floatValue();
                            long[] ret = new long[2];
                            odbcApi.jdbcBindColFloat(hstmt, i + 1, floatval,
                                            data, ret);
                            bindCol[i].pgDataBuf = ret[0];
                            bindCol[i].pgDataValBuf = ret[1];
                            bindCol[i].pgLenBuf = 0;
                            bindCol[i].pgLenValBuf = 0;
                        }
                        break;
                    case 8: {
                            byte data[] =
                                            bindCol[i].allocBindDataBuf(8);
                            double doubleval = ((Double)bindCol[i].getData()).doubleValue();
                            long[] ret = new long[2];
                            odbcApi.jdbcBindColDouble(hstmt, i + 1, doubleval,
                                            data, ret);
                            bindCol[i].pgDataBuf = ret[0];
                            bindCol[i].pgDataValBuf = ret[1];
                            bindCol[i].pgLenBuf = 0;
                            bindCol[i].pgLenValBuf = 0;
                        }
                        break;
                    // Binary columns are bound in one of two ways: a staged byte array is bound
                    // directly with a buffer of its length, while a staged stream is bound for
                    // data at execution and read later by putData.
                    case java.sql.Types.BINARY:
                    case java.sql.Types.VARBINARY:
                    case java.sql.Types.LONGVARBINARY: {
                            // Bind DAE
                            long[] streamLen = bindCol[i].getBinaryLen();
                            long[] ret = new long[4];
                            byte[] bytes;

                            // Stream type 0 means a plain value was staged rather than a stream.
                            if (bindCol[i].getStreamType() == 0) {
                                bytes = (byte[])bindCol[i].getData();
                               byte data[] =
                                            bindCol[i].allocBindDataBuf(bytes.length);

                                odbcApi.jdbcBindColBinary(hstmt, i + 1,
                                                odbcType, bytes, data, streamLen, ret);
                            } else {
                                byte data[] =
                                                bindCol[i].allocBindDataBuf(8);

                                // Streamed columns get only an 8-byte placeholder buffer; the real
                                // bytes are sent later by putData when jdbcParamData asks for this
                                // column.
                                odbcApi.jdbcBindColAtExec(hstmt, i + 1, odbcType,
                                                data, streamLen, ret);
                            }
                            bindCol[i].pgDataBuf = ret[0];
                            bindCol[i].pgDataValBuf = ret[1];
                            bindCol[i].pgLenBuf = ret[2];
                            bindCol[i].pgLenValBuf = ret[3];
                        }
                        break;
                    // Character, -8, date, time and timestamp values all bind as strings, or as
                    // data at execution when a stream or reader was staged.
                    case java.sql.Types.CHAR:
                    case java.sql.Types.VARCHAR:
                    case java.sql.Types.LONGVARCHAR:
                    case -8:
                    case java.sql.Types.DATE:
                    case java.sql.Types.TIME:
                    case java.sql.Types.TIMESTAMP: {
                            long[] streamLen = bindCol[i].getBinaryLen();
                            String cval;
                            // A staged reader or stream is bound for data at execution, the same
                            // as in the binary branch.
                            if (bindCol[i].getStreamType() != 0) {
                                long[] ret = new long[4];
                                byte data[] =
                                                bindCol[i].allocBindDataBuf(8);
                                odbcApi.jdbcBindColAtExec(hstmt, i + 1,
                                                odbcType, data, streamLen, ret);

                                bindCol[i].pgDataBuf = ret[0];
                                bindCol[i].pgDataValBuf = ret[1];
                                bindCol[i].pgLenBuf = ret[2];
                                bindCol[i].pgLenValBuf = ret[3];
                            } else {
                                Object cobj = bindCol[i].getData();
                                cval = (cobj != null) ? cobj.toString() : null;
                                // A missing value binds SQL NULL with a one-byte buffer.
                                if (cval == null) {
                                    long[] ret = new long[4];
                                    byte data[] =
                                                    bindCol[i].allocBindDataBuf(1);
                                    odbcApi.jdbcBindColNull(hstmt, i + 1,
                                                    data, streamLen, ret);

                                    bindCol[i].pgDataBuf = ret[0];
                                    bindCol[i].pgDataValBuf = ret[1];
                                    bindCol[i].pgLenBuf = ret[2];
                                    bindCol[i].pgLenValBuf = ret[3];
                                } else {
                                    long[] ret = new long[4];
                                    byte data[] =  null;
                                    try {
                                       // The buffer size is the length of the string encoded with
                                       // ODBCDef.DM_UNICODE plus 2 bytes; for example, an encoding
                                       // of 6 bytes gives an 8-byte buffer.
                                       data =
                                                        bindCol[i].allocBindDataBuf(
                                                        cval.getBytes(
                                                        ODBCDef.DM_UNICODE).length + 2);
                                    } catch (java.io.UnsupportedEncodingException e) {
                                        throw new SQLException("encoding unsupported");
                                    }

                                    odbcApi.jdbcBindColStr(hstmt, i + 1, cval, data,
                                                    streamLen, ret);

                                    bindCol[i].pgDataBuf = ret[0];
                                    bindCol[i].pgDataValBuf = ret[1];
                                    bindCol[i].pgLenBuf = ret[2];
                                    bindCol[i].pgLenValBuf = ret[3];
                                }
                            }
                        }
                        break;
                    // Type code 99 is bound through jdbcBindColIgnore with a one-byte buffer and
                    // does not carry a value.
                    case 99: {
						long[] streamLen = bindCol[i].getBinaryLen();
                        long[] ret = new long[4];
                        byte data[] =
                                        bindCol[i].allocBindDataBuf(1);
                        odbcApi.jdbcBindColIgnore(hstmt, i + 1, data,
                                        streamLen, ret);
                        bindCol[i].pgDataBuf = ret[0];
                        bindCol[i].pgDataValBuf = ret[1];
                        bindCol[i].pgLenBuf = ret[2];
                        bindCol[i].pgLenValBuf = ret[3];
                        }
                        break;
                    // Any other staged type reports JERR_INTERNAL_ERROR with the code in the
                    // message.
                    default:
                        JDBCError("JERR_INTERNAL_ERROR",
                            "ResultSet.bindColumn(" + (odbcType) + ")");
                }
            }
        } catch (SQLWarning ex) {
            // A warning from any bind call is caught outside the loop and stored in lastWarning.
            lastWarning = ex;
        }
    }


    /**
     * resetBindCol()
    */
    private void resetBindCol() throws SQLException {
        // Clears only the array bindCol currently points at. Moving the cursor while on the insert
        // row drops the staged insert values, and updateCol is left alone.
        for (int i = 0; i < numResultCols; ++i) {
            bindCol[i].clear();
        }
    }


    /**
     * isBlobType()
     */
    private boolean isBlobType(int i) throws SQLException {
        // These four type codes count as large-object columns for getBlob, getClob and
        // getCharacterStream.
        int sqlType =  selectCol[i - 1].sqltype;
        return  (sqlType == java.sql.Types.LONGVARBINARY
                || sqlType == java.sql.Types.LONGVARCHAR
                || sqlType == -10
                || sqlType == 301);
    }


    /**
     * putData()
     * For streams
    */
    private void putData() throws SQLException {
		// Supplies data for data-at-execution columns after a positioned update or bulk insert.
		// jdbcParamData names the next column that needs data, and the loop ends when it returns 0
		// or less.
		boolean needPut = true;
        boolean dataTransfer = false;

        try {
            while (needPut) {
                // n is the 1-based column number of the bound stream waiting for data.
                int n = odbcApi.jdbcParamData(hstmt);
                // dataTransfer is reset for each requested column, so the end-of-stream rule
                // applies per column.
                if (n > 0) {
                    dataTransfer = false;
                    // n is position of binded stream, 1-based
                    int streamType =
                                    bindCol[n - 1].getStreamType();
                    long streamLen =
                                    bindCol[n - 1].getStreamLen();
                    // Stream type 2 means a reader. Characters are read in chunks of
                    // INPUT_STREAM_BUF_LEN, capped at the remaining declared length and sent as
                    // bytes encoded with DM_UNICODE.
                    if (streamType == 2) {
                        Reader r;
                        r = bindCol[n - 1].getReader();
                        char[] data = new char
                                        [INPUT_STREAM_BUF_LEN];
                        long count = 0;
                        do {
                            try {
                                count = r.read(data);
                            } catch (IOException e) {
                                throw new SQLException(e.getMessage());
                            }
                            if (count != -1) {
                                // For example, a reader declared as 5000 characters is sent in
                                // chunks of 2048, 2048 and 904, after which streamLen reaches 0
                                // and the loop stops.
                                count = Math.min(streamLen, count);
                                byte bytes[] = null;
                                try {
                                    String temp = new String(data, 0, (int)count);
                                    // The chunk is encoded before sending, so the bytes sent per
                                    // chunk can be more than the character count.
                                    bytes = temp.getBytes(ODBCDef.DM_UNICODE);
                                } catch (java.io.UnsupportedEncodingException e) {
                                    throw new SQLException("encoding unsupported");
                                }

                                odbcApi.jdbcPutData(hstmt, bytes, bytes.length);
                                dataTransfer = true;
                            } else {
                                // End of stream after at least one chunk was sent ends this column
                                // quietly. End of stream before any data at all raises
                                // JERR_CANNOT_GET_ENOUGH_STREAM. dataTransfer is reset for each
                                // column.
                                if (dataTransfer) {
                                    break;
                                }
                                JDBCError("JERR_CANNOT_GET_ENOUGH_STREAM",
                                                "ResultSet.putData()");
                            }
                            // The remaining length counts characters, not encoded bytes.
                            streamLen -= count;
                        } while (streamLen > 0); // end of while for reader case
                    } else { // byte streams
                        InputStream ip;
                        // Type 4 reads from a staged Blob's binary stream, type 3 reads from a
                        // staged Clob's ascii stream, and any other type reads the staged
                        // InputStream.
                        if (streamType == 4) {
                            ip = bindCol[n - 1].getBlob().getBinaryStream();
                        } else if (streamType == 3) {
                            ip = bindCol[n - 1].getClob().getAsciiStream();
                        } else {
                            ip = bindCol[n - 1].getInputStream();
                        }
                        byte[] data = new byte
                                        [INPUT_STREAM_BUF_LEN];
                        long count = 0;

                        // A length of Integer.MAX_VALUE is treated as "length unknown". Chunks are
                        // sent until the stream ends. The no-argument
                        // updateCharacterStream passes this same value.
                        if (streamLen == Integer.MAX_VALUE) {
                            // Unknown-length streams send every chunk read until the stream ends.
                            do {
                                try {
                                    count = ip.read(data);
                                } catch (IOException e) {
                                    throw new SQLException(e.getMessage());
                                }
                                if (count != -1) {
                                    odbcApi.jdbcPutData(hstmt,
                                                    data, count);
                                    dataTransfer = true;
                                } else {
                                    if (dataTransfer) {
                                        break;
                                    }
                                    JDBCError("JERR_CANNOT_GET_ENOUGH_STREAM",
                                                    "ResultSet" +
                                                    ".putData()");
                                }
                            } while (count != -1);
                        } // end of if for unknown length
                        else {
                            // Known-length streams stop once the declared length is used up, and
                            // any further data is left unread. For example, 3000 declared bytes
                            // are sent as 2048 and then 952.
                            do {
                                try {
                                    count = ip.read(data);
                                } catch (IOException e) {
                                    throw new SQLException(e.getMessage());
                           		} 
                                if (count != -1) {
                                    long datalen = 0;
                                    // In the known-length case each chunk sends what read()
                                    // returned, capped at the remaining declared length.
                                    if (streamLen >
                                                    count) {
                                        datalen =
                                                        count;
                                    } else {
                                        datalen = streamLen;
                                    }
                                    // Only the chunk's first datalen bytes are sent; if the stream
                                    // ends early, for example 1000 bytes against 3000 declared,
                                    // the column ends after those 1000.
                                    odbcApi.jdbcPutData(hstmt, data, datalen);

                                    dataTransfer = true;
                                    // The remaining length shrinks by what was actually sent,
                                    // which ends the loop at zero.
                                    streamLen -= datalen;
                                } else {
                                    if (dataTransfer) {
                                        break;
                                    }
                                    JDBCError("JERR_CANNOT_GET_ENOUGH_STREAM",
                                                    "ResultSet.putData()");
                                }
                            } while (streamLen > 0);
                        }
                    } // end of else for reader case
                } // end of if n > 0
                else {
                    // A result of 0 or less from jdbcParamData means no column still needs data.
                    needPut = false;
                }
            } // end of while
        } catch (SQLWarning w) {
            // A warning from any driver call in the loop ends the loop and is kept in lastWarning.
            lastWarning = w;
        }
    }


    /**
     * getCursorType
     */
    private int getCursorType() throws SQLException {
		// The statement's requested result set type is read once and cached; getType instead asks
		// the driver each time.
		if (myCursorType == -1) {
    		myCursorType = statement.getResultSetType();
        }
		
        return myCursorType;
    }

    private long getSvrstmt() throws SQLException {
    	// Reads statement attribute 1117 of this handle as a long.
    	return (odbcApi.jdbcGetStmtAttrLong(hstmt,
                            1117));
    }


    ///////////////////////////////////////////////////////
    //
// Attributes
    //
    ///////////////////////////////////////////////////////
    // Size of the buffer for input stream
    protected static int INPUT_STREAM_BUF_LEN = 2048;

    /**
     * Set by the getters and read by wasNull; getObject also uses it to turn primitive defaults
     * into null.
     */
    private boolean lastColumnNull;
    /**
     * Chooses whether close() closes the whole owning statement or only the cursor.
     */
    private boolean dropFlag;
    // 0 fetched, 1 deleted, 2 updated, 3 no current row, 4 inserted,
    // 5 error, 6 fetched with warning
    private short rsStatus;
    /**
     * 1 on a row, 0 before the first row, -1 past the end or after a failed move; deleteRow,
     * refreshRow and updateRow require a value above 0.
     */
    private int cursorPos;
    /**
     * -1 until getCursorType first reads the statement's type.
     */
    private int myCursorType;
    /**
     * Values staged by update* calls for the current row, sent by updateRow.
     */
    protected JdbcOdbcBindCol[] updateCol;
    /**
     * Values staged while on the insert row, sent by insertRow.
     */
    protected JdbcOdbcBindCol[] insertCol;
    /**
     * Per-column read state, indexed by mapped column number minus 1.
     */
    protected ColumnInfo[] selectCol;
    /**
     * When true, every public index is translated through statement.mapColumn before use.
     */
    protected boolean needRemap = false;
    /**
     * True between moveToInsertRow and moveToCurrentRow; rowInserted and rowUpdated depend on it.
     */
    private  boolean insertFlag;
    /**
     * The rsStatus saved by moveToInsertRow and restored by moveToCurrentRow.
     */
    private short orgStatus;
    /**
     * Kept only for getFetchSize; never sent to the driver here.
     */
    protected int fetchSize;
    
    /**
     * Reusable read state for one column. The one-element arrays act as out-parameters that the
     * driver methods fill.
     */
    class ColumnInfo {
        /**
         * Tag recording which layout the buffer was last sized for, such as -8 for strings, -2 for
         * bytes or 92 for date and time text; a mismatch forces a new buffer.
         */
        int type;
        /**
         * The column's type from metadata, fixed at construction.
         */
        int sqltype;
        int maxlen;
        byte[] buffer;
        /**
         * Out-parameter for doubles; read directly when a warning hides the return value.
         */
        double[] dvalue = new double[1];
        float[] fvalue = new float[1];
        int[] ivalue = new int[1];
        long[] lvalue = new long[1];
        /**
         * Length indicator written by the driver; the numeric getters treat 0 as SQL NULL.
         */
        long[] len = new long[1];
    }

    public String getNString(int columnIndex) throws SQLException {
        // National strings use the same read path as getString.
        return getString(columnIndex);
    }

    public String getNString(String columnLabel) throws SQLException {
        return (getNString(findColumn(columnLabel)));
    }

    public boolean isClosed() throws SQLException {
        // Reports the same flag as isClose, which only close() sets.
        return isClose();
    }

    public void updateAsciiStream(int columnIndex, InputStream x)
            throws SQLException {
        try {
            // Integer.MAX_VALUE stands for an unknown length, and putData reads until end of
            // stream.
            updateAsciiStream(columnIndex, x, Integer.MAX_VALUE);
        } catch (Exception e) {
            // Any failure, an SQLException included, is rewrapped into a new SQLException that
            // keeps only the message.
            throw new SQLException(e.getMessage());
        }
    }

    public void updateAsciiStream(String columnLabel, InputStream x)
            throws SQLException {
        updateAsciiStream(findColumn(columnLabel), x);
    }

    public void updateAsciiStream(String columnLabel, InputStream x,
            long length) throws SQLException {
        updateAsciiStream(findColumn(columnLabel), x, length);
    }

    public void updateBinaryStream(int columnIndex, InputStream x)
            throws SQLException {
        try {
            // Uses Integer.MAX_VALUE as the unknown-length marker, so putData reads the stream
            // until it ends.
            updateBinaryStream(columnIndex, x, Integer.MAX_VALUE);
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }
    }

    public void updateBinaryStream(String columnLabel, InputStream x)
            throws SQLException {
        updateBinaryStream(findColumn(columnLabel), x);
    }

    public void updateBinaryStream(String columnLabel, InputStream x,
            long length) throws SQLException {
        updateBinaryStream(findColumn(columnLabel), x, length);
    }

    public void updateBlob(int columnIndex, InputStream inputStream)
            throws SQLException {
        // No Blob object is staged; the stream is handled as a binary stream of unknown length.
        updateBinaryStream(columnIndex, inputStream);
    }

    public void updateBlob(String columnLabel, InputStream inputStream)
            throws SQLException {
        updateBlob(findColumn(columnLabel), inputStream);
    }

    public void updateBlob(int columnIndex, InputStream inputStream, long length)
            throws SQLException {
        updateBinaryStream(columnIndex, inputStream, length);
    }

    public void updateBlob(String columnLabel, InputStream inputStream,
            long length) throws SQLException {
        updateBinaryStream(findColumn(columnLabel), inputStream, length);
    }

    public void updateCharacterStream(int columnIndex, Reader x)
            throws SQLException {
        // Integer.MAX_VALUE signals unknown length, and putData reads until end of stream.
        updateCharacterStream(columnIndex, x, Integer.MAX_VALUE);
    }

    public void updateCharacterStream(String columnLabel, Reader reader)
            throws SQLException {
        updateCharacterStream(findColumn(columnLabel), reader);
    }

    public void updateCharacterStream(String columnLabel, Reader reader,
            long length) throws SQLException {
        updateCharacterStream(findColumn(columnLabel), reader, length);
    }

    public void updateClob(int columnIndex, Reader reader) throws SQLException {
        // No Clob object is staged; the reader is handled as a character stream of unknown length.
        updateCharacterStream(columnIndex, reader);
    }

    public void updateClob(String columnLabel, Reader reader)
            throws SQLException {
        updateClob(findColumn(columnLabel), reader);
    }

    public void updateClob(int columnIndex, Reader reader, long length)
            throws SQLException {
        updateCharacterStream(columnIndex, reader, length);
    }

    public void updateClob(String columnLabel, Reader reader, long length)
            throws SQLException {
        updateClob(findColumn(columnLabel), reader ,length);
    }

    protected ResourceBundle getResourceBundle() {
    	// Returns the owning statement's resource bundle.
    	return this.statement.getResourceBundle();
    }
}
