/*
 * Implements JDBC prepared-statement parameter binding and execution over a native statement
 * handle, reached through ODBCOBJ calls on hSTMT. initialize must run first: it counts the
 * markers, creates one JdbcOdbcBoundParam per marker holding the driver-reported SQL type, and
 * notes whether result columns are expected. Each setter checks the 1-based index, records the
 * Java value on the matching bound parameter, keeps or reallocates its native buffer according to
 * a numeric type tag, and binds it; many setters funnel into setShort, setChar, setBinary or the
 * two at-execution stream binders. execute() runs the statement, feeds stream and reader
 * parameters chunk by chunk while the driver asks for data, and chooses between result set and
 * update count from the result column count. A SQLWarning from a native call is caught and stored
 * in lastWarning, replacing the previous one, rather than thrown.
 */
package dbmaker.sql;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;

public class JdbcOdbcPreparedStatement extends JdbcExPreparedStatement implements
        PreparedStatement 
{
    /**
     * Indexed by parameterIndex - 1. It stays null when the statement has no markers, which is why
     * freeBoundParam tests for null. Each entry carries the driver-reported sqlType, a type tag
     * naming the kind of native buffer it holds, and the four release pointers that freeGlobalVar
     * frees.
     */
    protected JdbcOdbcBoundParam[] boundParam; // array of JdbcOdbcBoundParams
    /**
     * Result column count from the most recent check. execute() refreshes it, and if that call
     * only raises a warning the previous count is kept.
     */
    protected int nProj; // number of projections in result set

    // static variable
    protected static int PARAM_INT_LEN = 4;
    /**
     * Native buffer sizes handed to allocDataBuf when a parameter switches to that kind of value.
     * setShort also allocates PARAM_INT_LEN, so short and int parameters get buffers of the same
     * size.
     */
    protected static int PARAM_REAL_LEN = 4;
    protected static int PARAM_FLOAT_LEN = 8;
    protected static int PARAM_DOUBLE_LEN = 8;
    protected static int PARAM_BIGINT_LEN = 8;
    protected static int PARAM_DATE_LEN = 32;
    protected static int PARAM_TIME_LEN = 32;
    protected static int PARAM_TIMESTAMP_LEN = 32;
    /**
     * Chunk size execute() reads at-execution parameters with: bytes per read for an InputStream,
     * chars per read for a Reader.
     */
    protected static int INPUT_STREAM_BUF_LEN = 2048;

    /**
     * Only hands the connection to the superclass; no parameter state exists until initialize
     * runs.
     */
    public JdbcOdbcPreparedStatement(JdbcOdbcConnection myConnection) {
        super(myConnection);
    }

    /**
     * Must run before any setter or execute(), because it fills nParam and boundParam, which every
     * index check and every binding here depend on. The driver's parameter types are queried with
     * 1-based positions, so entry i holds the type of marker i + 1.
     */
    public void initialize(JdbcOdbcAPI api, long stmt)
            throws SQLException {
        super.initialize(api, stmt);
        try {
            nParam = api.jdbcNumParams(stmt);
        } catch (SQLWarning e) {
            lastWarning = e;
        }

        if (nParam > 0) {
            boundParam = new JdbcOdbcBoundParam[nParam];
            for (int i = 0; i < nParam; i++) {
                boundParam[i] = new JdbcOdbcBoundParam();
                boundParam[i].sqlType = (short) ODBCOBJ.jdbcGetParamType(stmt,
                        i + 1);
            }
            hasParam = true;
        } else {
            hasParam = false;
        }

        // hasResult is only raised here, never cleared, so a statement whose prepare reports
        // result columns lets getMetaData answer before the first execute().
        try {
            nProj = ODBCOBJ.jdbcNumResultCol(hSTMT);
            if (nProj > 0) {
                hasResult = true;
            }

        } catch (SQLWarning e) {
            lastWarning = e;
        }
        isClose = false;
    }

    /**
     * Closes the statement when it is collected, except on connections flagged fgJavaSP. Any
     * SQLException from close is dropped, so finalization never fails on it.
     */
    protected void finalize() {
        trace("PreparedStatement.finalize()");
        try {
            if (myConnection.fgJavaSP == false) {
                close();
            }

        } catch (SQLException e) {
        }
    }

    /**
     * Delegates to execute(). When the statement yields no result columns this returns null rather
     * than a result set, so callers must check for null.
     */
    public ResultSet executeQuery() throws SQLException {
        if (needTrace) {
            trace("PreparedStatement.executeQuery");
        }
        checkClosed(isClose);

        if (execute()) {
            return getResultSet();
        } else {
            return null;
        }

    }

    /**
     * Returns the update count only when execute() reports no result set. A statement that
     * produced result columns leaves the initial -1; for example, a query returning rows run
     * through this method gives -1.
     */
    public int executeUpdate() throws SQLException {
        int countAffectedRows;
        countAffectedRows = -1;

        if (needTrace) {
            trace("PreparedStatement.executeUpdate");
        }
        checkClosed(isClose);

        if (execute() == false) {
            countAffectedRows = getUpdateCount();
        }
        return countAffectedRows;
    }

    /**
     * Runs the prepared statement and supplies at-execution parameters. jdbcExecute returns true
     * while the driver still needs data; each jdbcParamData call then names the 1-based parameter
     * it wants, that parameter's stream or reader is sent through jdbcPutData, and a non-positive
     * id ends the loop. The return value tells whether result columns exist, which executeQuery
     * and executeUpdate both rely on.
     */
    public boolean execute() throws SQLException {
        boolean needData, fgSended;
        int prmId = 0;
        long byte_num = 0;

        needData = false;
        fgSended = false;

        if (needTrace) {
            trace("Preparedstatemnt.execute");
        }
        checkClosed(isClose);

        // A result set from an earlier run that the caller still holds open is reported as an
        // error rather than closed silently.
        if (executed == true && myResultset != null
                && myResultset.isClose() == false) {
            JDBCError("JERR_PREV_RS_NOT_CLOSED", null);
        }
        // A result that was never taken still holds its cursor open; it is closed before executing.
        resetSTMT();
        try {
            needData = ODBCOBJ.jdbcExecute(hSTMT);
        } catch (SQLWarning e) {
            lastWarning = e;
        }
        /* SQLParamData/SQLPutData */

        while (needData == true) {
            try {
                // Set to -1 first, so a warning thrown by jdbcParamData leaves a value that ends
                // the loop instead of a stale id from the previous round.
                prmId = -1;
                prmId = ODBCOBJ.jdbcParamData(hSTMT); /* get parameter data */

            } catch (SQLWarning e) {
                lastWarning = e;
            }

            if (prmId > 0) {
                JdbcOdbcBoundParam boundPrm = boundParam[prmId - 1];
                fgSended = false;

                // The stream, its declared length and its stream type were stored by
                // setParamAtexec or setReaderParamAtexec. Each requested parameter gets a fresh
                // read buffer.
                InputStream is = boundPrm.getInputStream();

                long is_len = boundPrm.getInputStreamLen();
                long left;
                left = is_len;

                long lenGet = 0;

                /* InputStream */
                int strmType = boundParam[prmId - 1].getStreamType();
                // Stream type 1 is an InputStream whose bytes are sent as read; type 2 further
                // down is a Reader whose chars are encoded before sending.
                if (strmType == 1) {

                    byte[] aData = new byte[INPUT_STREAM_BUF_LEN];
                    // Integer.MAX_VALUE is the length the long-length and no-length setters pass
                    // when the real size is unknown, so this branch streams until the stream ends.
                    if (left == Integer.MAX_VALUE) {
                        // unknown length: read until the end
                        do {
                            try {
                                lenGet = is.read(aData);
                                
                            } catch (IOException e) {
                                // An IOException from the stream becomes a SQLException carrying
                                // only its message.
                                throw new SQLException(e.getMessage());
                            }

                            // End of stream ends the parameter. An empty stream is sent as an
                            // empty value, as one declared with a length of 0 is.
                            if (lenGet == -1 && is_len != 0) {
                                if (fgSended != true) {
                                    try {
                                        ODBCOBJ.jdbcPutData(hSTMT, aData, 0);
                                    } catch (SQLWarning e) {
                                        lastWarning = e;
                                    }
                                    fgSended = true;
                                } else {
                                    break;
                                }

                            } else {
                                try {

                                    // With no declared limit each chunk is sent whole, since there
                                    // is nothing to trim it against.
                                    ODBCOBJ.jdbcPutData(hSTMT, aData, lenGet);

                                } catch (SQLWarning e) {
                                    lastWarning = e;
                                }
                                fgSended = true;
                            }

                        } while (lenGet != -1);

                    } else {
                        // Reading goes on until the declared length is sent or the stream ends.
                        // A declared length of 0 still makes a single read.
                        do {
                            try {
                                lenGet = is.read(aData);

                            } catch (IOException e) {
                                throw new SQLException(e.getMessage());
                            }

                            // The test on is_len lets a declared length of 0 reach the sending
                            // branch, where the remaining length of 0 makes the chunk empty. For
                            // any other declared length, a stream that ends before anything was
                            // sent is reported with that declared length, while a stream that ends
                            // after some data was sent simply stops the loop.
                            if (lenGet == -1 && is_len != 0) {
                                if (fgSended != true) {
                                    JDBCError("JERR_CANNOT_GET_ENOUGH_STREAM",
                                            "" + is_len);
                                } else {
                                    break;
                                }

                            } else {
                                // The bytes read are sent, but only up to the remaining declared
                                // length, so a stream longer than its declared length is cut off.
                                byte_num = Math.min(left, Math.max(lenGet, 0));
                                try {

                                    ODBCOBJ
                                            .jdbcPutData(hSTMT, aData, byte_num);

                                } catch (SQLWarning e) {
                                    lastWarning = e;
                                }
                                fgSended = true;
                            }
                            // Worked example: with a declared length of 5000 and 2048-byte reads,
                            // left goes 5000, 2952, 904, 0, and the third read sends only 904 of
                            // its bytes.
                            left -= byte_num;
                        } while (left > 0);
                    }
                } /* Reader */

                else if (strmType == 2) {
                    // The length stored for a Reader counts chars, so left counts chars here, not
                    // bytes.
                    Reader rd = boundParam[prmId - 1].getReader();
                    char[] carr = new char[INPUT_STREAM_BUF_LEN];
                    // Reading goes on until the declared length in chars is sent or the reader
                    // ends. Each chunk is re-encoded, so the byte count sent per chunk can differ
                    // from lenGet.
                    do {
                        try {
                            lenGet = rd.read(carr);
                        } catch (IOException ioex) {
                            throw new SQLException(ioex.getMessage());
                        }
                        if (lenGet != -1) {
                            // Trims the chunk to the chars still owed. With 3000 declared chars
                            // the first read keeps 2048 and leaves 952, so the next full read of
                            // 2048 is cut to 952.
                            lenGet = Math.min(left, lenGet);
                            byte[] tempArr;
                            try {
                                // Only the kept chars are encoded, with ODBCDef.DM_UNICODE. An
                                // encoding the JVM does not support becomes a SQLException.
                                tempArr = new String(carr, 0, (int) lenGet).getBytes(ODBCDef.DM_UNICODE);
                            } catch (UnsupportedEncodingException ueex) {
                                throw new SQLException("encoding unsupported");
                            }
                            try {
                                ODBCOBJ.jdbcPutData(hSTMT, tempArr, tempArr.length);
                            } catch (SQLWarning e) {
                                lastWarning = e;
                            }
                            fgSended = true;
                        } else {
                            // If the reader ends with nothing sent, this is an error unless the
                            // declared length is 0; once data has gone out, the end of the reader
                            // just stops the loop.
                            if (fgSended != true && is_len != 0) {
                                JDBCError("JERR_CANNOT_GET_ENOUGH_STREAM", ""
                                        + is_len);
                            } else {
                                break;
                            }
                        }

                        left -= lenGet;
                    } while (left > 0);

                }
            } else {
                // A non-positive id from jdbcParamData means no parameter needs more data, which
                // ends the data loop.
                needData = false;
            }
        }

        /*
         * check here whether to return resultset or updateCount
         */

        try {
            // The result column count decides the return value. The check after this try sets
            // hasResult both ways, so a statement that had result columns before and now has none
            // is reported as an update.
            nProj = ODBCOBJ.jdbcNumResultCol(hSTMT);
            if (nProj > 0) {
                hasResult = true;
            }

        } catch (SQLWarning e) {
            lastWarning = e;
        }

        if (nProj > 0) {
            hasResult = true;
        } else {
            hasResult = false;
        }
        // executed lets the next execute() check for a result set still held open from this run.
        executed = true;
        // closeBCList runs only under auto-commit; initDateTimeFormat runs after every execution.
        if (myConnection.getAutoCommit()) {
        	myConnection.closeBCList(true);
        }
        myConnection.initDateTimeFormat();
        return hasResult;
    }

    /**
     * The String forms of executeQuery and executeUpdate always throw the unsupported-operation
     * error, because a prepared statement runs only the SQL it was prepared with.
     */
    public ResultSet executeQuery(String sql) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION",
                        "PreparedStatement.executeQuery(String)",null);
    }

    public int executeUpdate(String sql) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION",
        				"PreparedStatement.executeUpdate(String)",null);
    }

    /**
     * Binds SQL NULL. The requested type is remapped first and validated afterwards, so types that
     * checkType rejects, such as BLOB or NUMERIC, are accepted once mapped; for example,
     * Types.NUMERIC is bound as Types.INTEGER.
     */
    public void setNull(int parameterIndex, int sqlType) throws SQLException {
        long[] nullIndBuf;
        long[] releasePointers;

        if (needTrace) {
            trace("PreparedStatement.setNull (" + parameterIndex + ", "
                    + sqlType + ")");
        }
        if (parameterIndex <= 0 || parameterIndex > nParam) {
            JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
        }

        // map types the driver does not bind directly onto supported ones
        if (sqlType == Types.BLOB) {
            sqlType = Types.LONGVARBINARY;
        } else if (sqlType == Types.CLOB) {
            sqlType = Types.LONGVARCHAR;
        } else if (sqlType == Types.NCLOB) {
            sqlType = Types.LONGNVARCHAR;
        } else if (sqlType == Types.NUMERIC) {
            sqlType = Types.INTEGER;
        } else if (sqlType == Types.VARBINARY) {
            sqlType = Types.BINARY;
        }
        checkType(sqlType);
        checkClosed(isClose);

        JdbcOdbcBoundParam boundPrm = boundParam[parameterIndex - 1];
        boundPrm.setInputParameter(true);
        // Sets the bound value to null and binds through the parameter's indicator buffer; the
        // data buffer and type tag are not touched here.
        boundPrm.setBoundValue(null);

        nullIndBuf = boundPrm.getIndBuf();
        releasePointers = boundPrm.releasePointers;

        // After validation, NCHAR and LONGNVARCHAR are replaced by the codes -8 and -10 for the
        // bind; checkType also accepts those codes.
        if (sqlType == Types.NCHAR) {
            sqlType = -8;
        } else if (sqlType == Types.LONGNVARCHAR) {
            sqlType = -10;
        }

        try {
            ODBCOBJ.jdbcBindInParameterNull(hSTMT, parameterIndex, sqlType,
                    nullIndBuf, releasePointers);

        } catch (SQLWarning e) {
            lastWarning = e;
        }
    }

    /**
     * Bound as a short, 1 for true and 0 for false, so the stored bound value is a Short, not a
     * Boolean.
     */
    public void setBoolean(int parameterIndex, boolean x) throws SQLException {
        if (needTrace) {
            trace("PreparedStatement.setBoolean (" + parameterIndex + ", " + x
                    + ")");
        }
        checkClosed(isClose);
        short sx = 0;
        if (x == true) {
            sx = 1;
        }
        setShort(parameterIndex, sx);

    }

    /**
     * Widened to short with its sign kept: a byte of -1 is bound as -1, not 255.
     */
    public void setByte(int parameterIndex, byte x) throws SQLException {
        if (needTrace) {
            trace("PreparedStatement.setByte (" + parameterIndex + ", " + x
                    + ")");
        }
        checkClosed(isClose);
        setShort(parameterIndex, (short) x);
    }

    /**
     * Typed setters share one pattern: check index and state, record the Java value, reallocate
     * the native buffer only when the type tag differs from this setter's tag (here 5), then bind.
     * Calling setShort twice on one parameter reuses the same buffer.
     */
    public void setShort(int parameterIndex, short x) throws SQLException {
        if (needTrace) {
            trace("PreparedStatement.setShort (" + parameterIndex + ", " + x
                    + ")");
        }
        if (parameterIndex <= 0 || parameterIndex > nParam) {
            JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
        }

        checkClosed(isClose);

        JdbcOdbcBoundParam boundPrm = boundParam[parameterIndex - 1];

        boundPrm.setInputParameter(true);
        boundPrm.setBoundValue(new Short(x));

        if (boundPrm.type != 5) {
            freeGlobalVar(boundPrm);

            boundPrm.dataBuf = boundPrm.allocDataBuf(PARAM_INT_LEN);

            boundPrm.type = 5;
        }

        try {
            ODBCOBJ.jdbcBindInParameterInt(hSTMT, parameterIndex,
                    5, x, boundPrm.dataBuf,
                    boundPrm.releasePointers);

        } catch (SQLWarning e) {
            lastWarning = e;
        }
    }

    /**
     * Same pattern as setShort under tag 4. Switching a parameter from setShort to setInt frees
     * and reallocates its buffer, even though both use PARAM_INT_LEN bytes.
     */
    public void setInt(int parameterIndex, int x) throws SQLException {
        if (needTrace) {
            trace("PreparedStatement.setInt (" + parameterIndex + ", " + x
                    + ")");
        }

        if (parameterIndex <= 0 || parameterIndex > nParam) {
            JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
        }

        checkClosed(isClose);

        JdbcOdbcBoundParam boundPrm = boundParam[parameterIndex - 1];

        boundPrm.setInputParameter(true);
        boundPrm.setBoundValue(new Integer(x));

        if (boundPrm.type != 4) {
            freeGlobalVar(boundPrm);

            boundPrm.dataBuf = boundPrm.allocDataBuf(PARAM_INT_LEN);

            boundPrm.type = 4;
        }

        try {
            ODBCOBJ.jdbcBindInParameterInt(hSTMT, parameterIndex, 4,
                    x, boundPrm.dataBuf, boundPrm.releasePointers);
        } catch (SQLWarning e) {
            lastWarning = e;
        }
    }

    /**
     * Binds under tag 6 with a PARAM_FLOAT_LEN buffer. setReal, which setObject uses for REAL,
     * binds the same float under tag 7 with PARAM_REAL_LEN, so alternating the two reallocates the
     * buffer each time.
     */
    public void setFloat(int parameterIndex, float x) throws SQLException {
        if (needTrace) {
            trace("PreparedStatement.setFloat (" + parameterIndex + ", " + x
                    + ")");
        }

        if (parameterIndex <= 0 || parameterIndex > nParam) {
            JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
        }

        checkClosed(isClose);

        JdbcOdbcBoundParam boundPrm = boundParam[parameterIndex - 1];

        boundPrm.setInputParameter(true);
        boundPrm.setBoundValue(new Float(x));

        if (boundPrm.type != 6) {
            freeGlobalVar(boundPrm);

            boundPrm.dataBuf = boundPrm.allocDataBuf(PARAM_FLOAT_LEN);

            boundPrm.type = 6;
        }

        try {
            ODBCOBJ.jdbcBindInParameterFloat(hSTMT, parameterIndex,
                    6, x, boundPrm.dataBuf,
                    boundPrm.releasePointers);

        } catch (SQLWarning e) {
            lastWarning = e;
        }
    }

    /**
     * Tag 8 with PARAM_DOUBLE_LEN. Unlike the int and float binds, this native call takes no type
     * code argument.
     */
    public void setDouble(int parameterIndex, double x) throws SQLException {
        if (needTrace) {
            trace("PreparedStatement.setDouble (" + parameterIndex + ", " + x
                    + ")");
        }

        if (parameterIndex <= 0 || parameterIndex > nParam) {
            JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
        }

        checkClosed(isClose);

        JdbcOdbcBoundParam boundPrm = boundParam[parameterIndex - 1];

        boundPrm.setInputParameter(true);
        boundPrm.setBoundValue(new Double(x));

        if (boundPrm.type != 8) {
            freeGlobalVar(boundPrm);

            boundPrm.dataBuf = boundPrm.allocDataBuf(PARAM_DOUBLE_LEN);

            boundPrm.type = 8;
        }
        try {
            ODBCOBJ.jdbcBindInParameterDouble(hSTMT, parameterIndex, x,
                    boundPrm.dataBuf, boundPrm.releasePointers);

        } catch (SQLWarning e) {
            lastWarning = e;
        }
    }

    /**
     * Records the String itself as the bound value, then binds through setChar with the
     * driver-reported type for that marker. setChar never sets the bound value, which is why it is
     * set here.
     */
    public void setString(int parameterIndex, String x) throws SQLException {
        if (needTrace) {
            trace("PreparedStatement.setString (" + parameterIndex + ", " + x
                    + ")");
        }
        checkClosed(isClose);
        if (parameterIndex <= 0 || parameterIndex > nParam) {
            JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
        }
        boundParam[parameterIndex - 1].setBoundValue(x);
        setChar(parameterIndex, x);
    }

    /**
     * Binds with type code -2 through setBinary, which keeps the current buffer when it already
     * holds binary data and is long enough.
     */
    public void setBytes(int parameterIndex, byte[] x) throws SQLException {
        if (needTrace) {
            trace("PreparedStatement.setBytes (" + parameterIndex + ", " + x
                    + ")");
        }
        checkClosed(isClose);
        setBinary(parameterIndex, -2, x);
    }

    /**
     * Tag 9 with a PARAM_DATE_LEN buffer; the Date object itself is kept as the bound value.
     */
    public void setDate(int parameterIndex, Date x) throws SQLException {
        if (needTrace) {
            trace("PreparedStatement.setDate (" + parameterIndex + ", " + x
                    + ")");
        }
        if (parameterIndex <= 0 || parameterIndex > nParam) {
            JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
        }

        checkClosed(isClose);

        JdbcOdbcBoundParam boundPrm = boundParam[parameterIndex - 1];

        boundPrm.setInputParameter(true);
        boundPrm.setBoundValue(x);

        if (boundPrm.type != 9) {
            freeGlobalVar(boundPrm);

            boundPrm.dataBuf = boundPrm.allocDataBuf(PARAM_DATE_LEN);

            boundPrm.type = 9;
        }

        try {
            ODBCOBJ.jdbcBindInParameterDate(hSTMT, parameterIndex, x,
                    boundPrm.dataBuf, boundPrm.releasePointers);
        } catch (SQLWarning e) {
            lastWarning = e;
        }

    }

    /**
     * No time value is bound: the Time is formatted with the connection's sitf formatter and bound
     * as a string through setString, so the stored bound value is that string.
     */
    public void setTime(int parameterIndex, Time x) throws SQLException {
        if (needTrace) {
            trace("PreparedStatement.setTime (" + parameterIndex + ", " + x
                    + ")");
        }

        if (parameterIndex <= 0 || parameterIndex > nParam) {
            JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
        }
        checkClosed(isClose);

        setString(parameterIndex, myConnection.sitf.format(x));
    }

    /**
     * Tag 11 with a PARAM_TIMESTAMP_LEN buffer; the Timestamp object itself is kept as the bound
     * value.
     */
    public void setTimestamp(int parameterIndex, Timestamp x)
            throws SQLException {
        if (needTrace) {
            trace("PreparedStatement.setTimestamp (" + parameterIndex + ", "
                    + x + ")");
        }

        if (parameterIndex <= 0 || parameterIndex > nParam) {
            JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
        }

        checkClosed(isClose);

        JdbcOdbcBoundParam boundPrm = boundParam[parameterIndex - 1];

        boundPrm.setInputParameter(true);
        boundPrm.setBoundValue(x);

        if (boundPrm.type != 11) {
            freeGlobalVar(boundPrm);

            boundPrm.dataBuf = boundPrm.allocDataBuf(PARAM_TIMESTAMP_LEN);

            boundPrm.type = 11;
        }
        try {
            ODBCOBJ.jdbcBindInParameterTimestamp(hSTMT, parameterIndex, x,
                    boundPrm.dataBuf, boundPrm.releasePointers);

        } catch (SQLWarning e) {
            lastWarning = e;
        }
    }

    /**
     * Closes the underlying statement through the superclass first, then releases each parameter's
     * native buffers.
     */
    public void close() throws SQLException {
    	
        if (isClose == false) {
            super.close();
            freeBoundParam();
            isClose = true;
        } else {
            // A second close is ignored.
            return;
        }

    }

    /**
     * Resets the parameters natively with jdbcFreeStmt option 3, then clears each bound
     * parameter's flags and value and releases its native buffers. The array and each entry's
     * driver-reported sqlType stay for later setters.
     */
    public void clearParameters() throws SQLException {

        if (needTrace) {
            trace("PreparedStatement.clearParameters");
        }

        checkClosed(isClose);
        try {
            ODBCOBJ.jdbcFreeStmt(hSTMT, 3);

        } catch (SQLWarning e) {
            lastWarning = e;
        }
        freeBoundParam();
    }

    /**
     * Dispatches on the requested JDBC type to the specific setters. Character types cast x to
     * String, so any other object throws ClassCastException. Numeric types accept any Number and
     * narrow it; for example, a Long of 70000 given as SMALLINT becomes shortValue() 4464.
     */
    public void setObject(int parameterIndex, Object x, int targetSqlType,
            int scale) throws SQLException {
        int type = 0;
        if (needTrace) {
            trace("PreparedStatement.setObject (" + parameterIndex + ", " + x
                    + ", " + targetSqlType + ", " + scale + ")");
        }
        checkClosed(isClose);

        switch (targetSqlType) {
        case Types.VARCHAR:
        case Types.LONGVARCHAR:

            type = getSQLType(targetSqlType);
            boundParam[parameterIndex - 1].setBoundValue(x);
            setChar(parameterIndex, type, (String) x);
            break;
        case Types.BIT:

            setBoolean(parameterIndex, ((Boolean) x).booleanValue());
            break;

        case Types.SMALLINT:

            if (x instanceof Number) {
                setShort(parameterIndex, (((Number) x).shortValue()));
            } else {
                JDBCError("JERR_INV_JDBC_DATA_TYPE", "" + targetSqlType);
            }
            break;

        case Types.INTEGER:

            if (x instanceof Number) {
                setInt(parameterIndex, (((Number) x).intValue()));
            } else {
                JDBCError("JERR_INV_JDBC_DATA_TYPE", "" + targetSqlType);
            }
            break;

        case Types.BIGINT:

            if (x instanceof Number) {
                setLong(parameterIndex, (((Number) x).longValue()));
            } else {
                JDBCError("JERR_INV_JDBC_DATA_TYPE", "" + targetSqlType);
            }

            break;
        case Types.REAL:
            if (x instanceof Number) {
                setReal(parameterIndex, (((Number) x).floatValue()));
            } else {
                JDBCError("JERR_INV_JDBC_DATA_TYPE", "" + targetSqlType);
            }
            break;

        case Types.FLOAT:
        case Types.DOUBLE:

            if (x instanceof Number) {
                setDouble(parameterIndex, (((Number) x).doubleValue()));
            } else {
                JDBCError("JERR_INV_JDBC_DATA_TYPE", "" + targetSqlType);
            }
            break;

        // A BigDecimal goes through setBigDecimal and its length check; any other object is bound
        // as its toString() text with DECIMAL as the SQL type.
        case Types.DECIMAL:

            if (x instanceof BigDecimal) {
                setBigDecimal(parameterIndex, (BigDecimal) x);
            } else {

                type = getSQLType(targetSqlType);
                boundParam[parameterIndex - 1].setBoundValue(x);
                setChar(parameterIndex, type, x.toString());
            }
            break;
        case Types.BINARY:
        case Types.LONGVARBINARY:

            // getSQLType returns the same code for BINARY and LONGVARBINARY, so the bind uses the
            // type the caller asked for, and x must be a byte array.
            type = getSQLType(targetSqlType);
            setBinary(parameterIndex, type, (byte[]) x);
            break;

        case Types.CHAR:

            type = getSQLType(targetSqlType);
            boundParam[parameterIndex - 1].setBoundValue(x);
            setChar(parameterIndex, type, (String) x);
            break;

        case Types.DATE:
            setDate(parameterIndex, (Date) x);
            break;
        case Types.TIME:
            setTime(parameterIndex, (Time) x);
            break;
        case Types.TIMESTAMP:
            setTimestamp(parameterIndex, (Timestamp) x);
            break;

        // getSQLType has no case for Types.NULL and returns 0, which equals Types.NULL, so setNull
        // receives 0 and checkType accepts it.
        case Types.NULL:
            setNull(parameterIndex, getSQLType(targetSqlType));
            break;

        case Types.TINYINT:
        case Types.VARBINARY:
        case Types.NUMERIC:
        case Types.OTHER:
        case Types.JAVA_OBJECT:
        case Types.DISTINCT:
        case Types.STRUCT:
        case Types.ARRAY:
        case Types.BLOB:
        case Types.CLOB:
        case Types.REF:

            // The types listed just above are reported as not supported by the driver; any code
            // that is not listed anywhere in this switch is reported as an invalid JDBC type.
            JDBCError("JERR_DRIVER_NOT_SUPPORT_SQL_TYPE", "" + targetSqlType);
            // falls through

        default:
            JDBCError("JERR_INV_JDBC_DATA_TYPE", "" + targetSqlType);
            break;
        }
    }

    public void setObject(int parameterIndex, Object x, int targetSqlType)
            throws SQLException {
        if (needTrace) {
            trace("PreparedStatement.setObject (" + parameterIndex + ", " + x
                    + ", " + targetSqlType + ")");
        }
        checkClosed(isClose);
        // Passes a scale of 0.
        setObject(parameterIndex, x, targetSqlType, 0);
    }

    public void setObject(int parameterIndex, Object x) throws SQLException {
        if (needTrace) {
            trace("PreparedStatement.setObject (" + parameterIndex + ", " + x
                    + ")");
        }
        checkClosed(isClose);
        // Infers the target type from the class of x through getObjectType. null maps to
        // Types.NULL, so setObject(i, null) binds SQL NULL.
        setObject(parameterIndex, x, getObjectType(x), 0);
    }

    public void setAsciiStream(int parameterIndex, InputStream x, int length)
            throws SQLException {
        if (needTrace) {
            trace("PreparedStatement.setAsciiStream (" + parameterIndex + ", "
                    + length + ")");
        }
        checkClosed(isClose);

        // The stream is bound at execution with mode codes 1 and -1. Its bytes are read only when
        // execute() runs, and the length caps how many are sent.
        setParamAtexec(parameterIndex, x, length, 1, -1);

    }

    public void setBinaryStream(int parameterIndex, InputStream x, int length)
            throws SQLException {
        if (needTrace) {
            trace("PreparedStatement.setBinaryStream (" + parameterIndex + ", "
                    + length + ")");
        }
        checkClosed(isClose);

        // Same at-execution binding as setAsciiStream, with mode codes -2 and -4.
        setParamAtexec(parameterIndex, x, length, -2, -4);

    }

    public void setBlob(int parameterIndex, Blob x) throws SQLException {
        if (needTrace) {
            trace("PreparedStatement.setBlob (" + parameterIndex + ")");
        }
        checkClosed(isClose);

        // Uses the Blob's binary stream and its length narrowed to int. The stream is read only
        // when execute() runs, so the Blob must stay readable until then.
        setParamAtexec(parameterIndex, x.getBinaryStream(), (int) x.length(),
                -2, -4);
    }

    public void setClob(int parameterIndex, Clob x) throws SQLException {
        if (needTrace) {
            trace("PreparedStatement.setClob (" + parameterIndex + ")");
        }
        checkClosed(isClose);

        // Hands the Clob's character stream and its length in chars, narrowed to int, to
        // setCharacterStream.
        setCharacterStream(parameterIndex, x.getCharacterStream(), (int) x.length());
    }

    /**
     * Metadata exists only when hasResult is set, either by initialize for a statement that
     * reports result columns or by the last execute(); otherwise this returns null.
     */
    public ResultSetMetaData getMetaData() throws SQLException {
        if (needTrace) {
            trace("PreparedStatement.getMetaData");
        }
        checkClosed(isClose);

        if (hasResult == true) {
            return new JdbcOdbcResultSetMetaData(ODBCOBJ, hSTMT, this);
        } else {
            return null;
        }
    }

    public void setDate(int parameterIndex, Date x, Calendar cal)
            throws SQLException {
        if (needTrace) {
            trace("PreparedStatement.setDate( "
                    + parameterIndex + "," + x + "," + cal + ")");
        }
        checkClosed(isClose);
        // The calendar variants adjust the value with modifyDateTimeDiff using cal, then bind the
        // adjusted value through the two-argument setter.
        x = (Date) modifyDateTimeDiff(x, Types.DATE, cal);
        setDate(parameterIndex, x);
    }

    public void setTime(int parameterIndex, Time x, Calendar cal)
            throws SQLException {
        if (needTrace) {
            trace("PreparedStatement.setTime( "
                    + parameterIndex + "," + x + "," + cal + ")");
        }
        checkClosed(isClose);
        x = (Time) modifyDateTimeDiff(x, Types.TIME, cal);
        setTime(parameterIndex, x);
    }

    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal)
            throws SQLException {
        if (needTrace) {
            trace("PreparedStatement.setTimestamp( "
                    + parameterIndex + "," + x + "," + cal + ")");
        }
        checkClosed(isClose);
        x = (Timestamp) modifyDateTimeDiff(x, Types.TIMESTAMP, cal);
        setTimestamp(parameterIndex, x);

    }

    /**
     * Rejects values whose toString() is longer than 39 characters, or 40 for a negative value;
     * for example, 1.5 has 3 characters and -1.5 has 4. The text, which can use exponent form such
     * as 1E+50, is bound through setChar with the marker's driver-reported type.
     */
    public void setBigDecimal(int parameterIndex, BigDecimal x)
            throws SQLException {
        if (needTrace) {
            trace("PreparedStatement.setBigDecimal (" + parameterIndex + ", "
                    + x + ")");
        }
        checkClosed(isClose);
        int len = 39;
        if (x.abs() != x) {
            len ++; // add one for the minus sign
        }
        String str = x.toString();
        if (str.length() > len){
            JDBCError("JERR_DEC_EXCEED_MAX_DIGIT", " : 39");
        }

        if (parameterIndex <= 0 || parameterIndex > nParam) {
            JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
        }
        // keep the original object as the bound value
        boundParam[parameterIndex - 1].setBoundValue(x);
        setChar(parameterIndex, str);
    }

    public void setUnicodeStream(int parameterIndex, InputStream x, int length)
            throws SQLException {

        // setUnicodeStream, addBatch, setRef, setArray and the typed-name setNull always throw the
        // unsupported-operation error.
        throw JDBCError("JERR_UNSUPPORT_OPERATION",
        		  "PreparedStatement.setUnicodeStream(int, InputStream, int)",null);
    }

    public void addBatch() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "PreparedStatement.addBatch()",null);

    }

    public void setCharacterStream(int parameterIndex, Reader reader, int length)
            throws SQLException {

        if (needTrace) {
            trace("PreparedStatement.setCharacterStream (" + parameterIndex
                    + ", " + length + ")");
        }
        checkClosed(isClose);

        // Binds a Reader at execution with C type code -8 and the SQL type the driver reported for
        // the marker. For an out-of-range index the SQL type becomes 0, and setReaderParamAtexec
        // then reports the bad index.
        setReaderParamAtexec(parameterIndex, reader, length,
                -8,
                (parameterIndex > 0 && parameterIndex <= nParam) ? boundParam[parameterIndex - 1].sqlType : 0);

    }

    public void setRef(int i, Ref x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "PreparedStatement.setRef(int, Ref)",null);

    }

    public void setArray(int i, Array x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "PreparedStatement.setArray(int, Array)",null);

    }

    /**
     * Bound as decimal text through setChar rather than as a native 64-bit value: 12345678901 is
     * sent as the 11-character string 12345678901 under the marker's driver-reported type.
     */
    public void setLong(int parameterIndex, long x) throws SQLException {
        if (needTrace) {
            trace("PreparedStatement.setLong (" + parameterIndex + ", " + x
                    + ")");
        }

        if (parameterIndex <= 0 || parameterIndex > nParam) {
            JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
        }

        checkClosed(isClose);

        JdbcOdbcBoundParam boundPrm = boundParam[parameterIndex - 1];

        boundPrm.setInputParameter(true);
        boundPrm.setBoundValue(new Long(x));

        setChar(parameterIndex, (new Long(x)).toString());
    }

    public void setNull(int paramIndex, int sqlType, String typeName)
            throws SQLException {

        throw JDBCError("JERR_UNSUPPORT_OPERATION",
        		  "PreparedStatement.setNull(int, int, String)",null);

    }

    /* ---------------------------dbmaker private method ------------------------- */

    private void setChar(int parameterIndex, String x) throws SQLException {
        // Uses the SQL type the driver reported for the marker in initialize.
        setChar(parameterIndex, boundParam[parameterIndex - 1].sqlType, x);
    }

    /**
     * Converts the string to bytes with convert and binds them. The tag -8 buffer is kept while
     * new data fits: after a 10-byte value, a 6-byte value reuses the buffer, while a 12-byte
     * value frees it and allocates exactly 12.
     */
    private void setChar(int parameterIndex, int sqlType, String x)
            throws SQLException {
        boolean reuseBuffer = false;
        if (needTrace) {
            trace("PrepareStatement.setChar (" + parameterIndex + ", "
                    + sqlType + ", " + x + ")");
        }

        if (parameterIndex <= 0 || parameterIndex > nParam) {
            JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
        }

        JdbcOdbcBoundParam boundPrm = boundParam[parameterIndex - 1];

        boundPrm.setInputParameter(true);

        byte[] arrData = convert(x);

        // reuse the existing buffer when it is a character buffer large enough
        if (boundPrm.type == -8
                && arrData.length <= boundPrm.dataBuf.length) {
            reuseBuffer = true;
        }
        if (!reuseBuffer) {
            freeGlobalVar(boundPrm);

            boundPrm.dataBuf = boundPrm.allocDataBuf(arrData.length);

            boundPrm.type = -8;
        }

        try {
            ODBCOBJ.jdbcBindInParameterString(hSTMT, parameterIndex, sqlType,
                    arrData, boundPrm.dataBuf, boundPrm.indBuf,
                    boundPrm.releasePointers);
        } catch (SQLWarning e) {
            lastWarning = e;
        }

    }

    /**
     * Same reuse rule as setChar, under tag -2, but here the stored bound value is the byte array
     * itself.
     */
    private void setBinary(int parameterIndex, int sqlType, byte[] x)
            throws SQLException {
        if (needTrace) {
            trace("PrepareStatement.setBinary (" + parameterIndex + ", "
                    + sqlType + ", " + x + ")");
        }

        if (parameterIndex <= 0 || parameterIndex > nParam) {
            JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
        }

        JdbcOdbcBoundParam boundPrm = boundParam[parameterIndex - 1];

        boundPrm.setInputParameter(true);
        boundPrm.setBoundValue(x);

        if (boundPrm.type != -2
                || x.length > boundPrm.dataBuf.length) {
            freeGlobalVar(boundPrm);
            boundPrm.dataBuf = boundPrm.allocDataBuf(x.length);
            boundPrm.type = -2;
        }

        try {

            ODBCOBJ.jdbcBindInParameterBinary(hSTMT, parameterIndex, sqlType,
                    x, boundPrm.dataBuf, boundPrm.getIndBuf(),
                    boundPrm.releasePointers);
        } catch (SQLWarning e) {
            lastWarning = e;
        }
    }

    /**
     * Tag 7 with a PARAM_REAL_LEN buffer; setObject reaches this for Types.REAL.
     */
    private void setReal(int parameterIndex, float x) throws SQLException {
        if (needTrace) {
            trace("PreparedStatement.setReal (" + parameterIndex + ", " + x
                    + ")");
        }

        if (parameterIndex <= 0 || parameterIndex > nParam) {
            JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
        }

        JdbcOdbcBoundParam boundPrm = boundParam[parameterIndex - 1];

        boundPrm.setInputParameter(true);
        boundPrm.setBoundValue(new Float(x));

        if (boundPrm.type != 7) {

            freeGlobalVar(boundPrm);

            boundPrm.dataBuf = boundPrm.allocDataBuf(PARAM_REAL_LEN);

            boundPrm.type = 7;
        }
        try {
            ODBCOBJ.jdbcBindInParameterFloat(hSTMT, parameterIndex,
                    7, x, boundPrm.dataBuf,
                    boundPrm.releasePointers);
        } catch (SQLWarning e) {
            lastWarning = e;
        }
    }

    /**
     * Releases the two native pointer pairs in releasePointers, slots 0 and 1 and slots 2 and 3,
     * each only when its first slot is nonzero, and zeroes them, so a second call on the same
     * parameter releases nothing. Callers assign a new dataBuf afterwards.
     */
    protected void freeGlobalVar(JdbcOdbcBoundParam bound) throws SQLException {
        if (bound.releasePointers[0] != 0) {
            ODBCOBJ.jdbcReleaseGlobalPtr(bound.releasePointers[0],
                    bound.releasePointers[1]);
            bound.releasePointers[1] = bound.releasePointers[0] = 0;
        }
        if (bound.releasePointers[2] != 0) {
            ODBCOBJ.jdbcReleaseGlobalPtr(bound.releasePointers[2],
                    bound.releasePointers[3]);
            bound.releasePointers[3] = bound.releasePointers[2] = 0;
        }

    }

    /**
     * Clears the input and output flags and the bound value of each parameter and releases its
     * native buffers. Type tags and the array itself stay; a statement with no markers has a null
     * array, which the loop condition allows for.
     */
    protected void freeBoundParam() throws SQLException {
        for (int i = 0; boundParam != null && i < boundParam.length; i++) {
            boundParam[i].setInputParameter(false);
            boundParam[i].setOutputParameter(false);
            boundParam[i].boundValue = null;
            freeGlobalVar(boundParam[i]);
        }
    }

    /**
     * Stores the Reader, its length in chars and stream type 2 on the parameter. The 8-byte buffer
     * is reallocated only when the parameter is not already a Reader bound at execution; the bind
     * is made at execution, so execute() is later asked for the data.
     */
    private void setReaderParamAtexec(int parameterIndex, Reader reader,
            int length, int ctype, int sqlType) throws SQLException {
        if (parameterIndex <= 0 || parameterIndex > nParam)
            JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
        JdbcOdbcBoundParam boundPrm = boundParam[parameterIndex - 1];

        // 201: data supplied at execution time, stream type 2: Reader
        if (boundPrm.type != 201
                || boundPrm.getStreamType() != 2) {
            freeGlobalVar(boundPrm);
            boundPrm.dataBuf = boundPrm.allocDataBuf(8);
            boundPrm.type = 201;
            boundPrm.setStreamType(2);
        }

        // This length is how many chars execute() sends at most.
        boundPrm.setInputStreamLen(length);
        boundPrm.setReader(reader);
        try {
            ODBCOBJ.jdbcBindInParameterAtexec(hSTMT, parameterIndex, ctype,
                    sqlType, boundPrm.dataBuf, boundPrm.indBuf,
                    boundPrm.releasePointers);
        } catch (SQLWarning e) {
            lastWarning = e;
        }
    }

    /**
     * Stores the stream, its declared length and stream type 1. The bind marks the parameter as
     * supplied at execution, so jdbcExecute later asks for it and execute() reads the stream then.
     * Switching a parameter between a Reader and a stream reallocates its 8-byte buffer.
     */
    private void setParamAtexec(int parameterIndex, InputStream x, int length,
            int cTypeMode, int sqlTypeMode) throws SQLException {
        if (parameterIndex <= 0 || parameterIndex > nParam) {
            JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
        }

        JdbcOdbcBoundParam boundPrm = boundParam[parameterIndex - 1];

        boundPrm.setInputParameter(true);

        // 201: data supplied at execution time, stream type 1: InputStream
        if (boundPrm.type != 201
                || boundPrm.getStreamType() != 1) {
            freeGlobalVar(boundPrm);
            boundPrm.dataBuf = boundPrm.allocDataBuf(8);
            boundPrm.type = 201;
            boundPrm.setStreamType(1);
        }

        boundPrm.setInputStream(x);
        boundPrm.setInputStreamLen(length);
        boundPrm.setBoundValue(x);

        try {
            ODBCOBJ.jdbcBindInParameterAtexec(hSTMT, parameterIndex,
                    cTypeMode, sqlTypeMode, boundPrm.dataBuf, boundPrm.indBuf,
                    boundPrm.releasePointers);

        } catch (SQLWarning e) {
            lastWarning = e;
        }
    }

    /**
     * Maps a Java value to the JDBC type that setObject dispatches on. Float maps to FLOAT, which
     * setObject binds with setDouble. Classes not listed, such as Byte or BigInteger, map to
     * OTHER, which setObject reports as not supported.
     */
    protected int getObjectType(Object x) {
        if (x == null) {
            return Types.NULL;
        }
        if (x instanceof String) {
            return Types.CHAR;
        }
        if (x instanceof byte[]) {
            return Types.BINARY;
        }

        if (x instanceof Integer) {
            return Types.INTEGER;
        }
        if (x instanceof Boolean) {
            return Types.BIT;
        }
        if (x instanceof Float) {
            return Types.FLOAT;
        }
        if (x instanceof Double) {
            return Types.DOUBLE;
        }
        if (x instanceof Date) {
            return Types.DATE;
        }
        if (x instanceof Time) {
            return Types.TIME;
        }
        if (x instanceof Timestamp) {
            return Types.TIMESTAMP;
        }
        if (x instanceof Short) {
            return Types.SMALLINT;
        }
        if (x instanceof Long) {
            return Types.BIGINT;
        }
        if (x instanceof BigDecimal) {
            return Types.DECIMAL;
        }

        return Types.OTHER;
    }

    /**
     * Accepts the listed types silently, including the raw codes -8 and -10 that setNull
     * substitutes. BLOB, CLOB and NUMERIC fall in the rejected group, which is why setNull maps
     * them before calling this.
     */
    protected void checkType(int targetSqlType) throws SQLException {
        switch (targetSqlType) {
            case Types.LONGNVARCHAR:
            case Types.NCHAR:
            case -10:
            case Types.NVARCHAR:
            case -8:
            case Types.BIT:
            case Types.BIGINT:
            case Types.LONGVARBINARY:
            case Types.BINARY:
            case Types.LONGVARCHAR:
            case Types.NULL:
            case Types.CHAR:
            case Types.DECIMAL:
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.FLOAT:
            case Types.REAL:
            case Types.DOUBLE:
            case Types.VARCHAR:
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
                return;
            case Types.TINYINT:
            case Types.VARBINARY:
            case Types.NUMERIC:
            case Types.OTHER:
            case Types.JAVA_OBJECT:
            case Types.DISTINCT:
            case Types.STRUCT:
            case Types.ARRAY:
            case Types.BLOB:
            case Types.CLOB:
            case Types.REF:
                JDBCError("JERR_DRIVER_NOT_SUPPORT_SQL_TYPE", "" + targetSqlType);
                // falls through

            default:
                JDBCError("JERR_INV_JDBC_DATA_TYPE", "" + targetSqlType);
        } // end switch
    }

    /**
     * Binds the parameter to its default under tag 99 with a 4-byte buffer, reallocated only if
     * the tag differs or no buffer exists. The given sqlType goes to the native bind unchanged.
     */
    public void setDefault(int parameterIndex, int sqlType) throws SQLException {
        if (needTrace) {
            trace("PreparedStatement.setDefault (" + parameterIndex + ", "
                    + sqlType + ")");
        }
        if (parameterIndex <= 0 || parameterIndex > nParam) {
            JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
        }

        JdbcOdbcBoundParam boundPrm = boundParam[parameterIndex - 1];

        boundPrm.setInputParameter(true);

        if (boundPrm.type != 99
                || boundPrm.dataBuf == null) {
            freeGlobalVar(boundPrm);
            boundPrm.dataBuf = boundPrm.allocDataBuf(4);
            boundPrm.type = 99;
        }
        try {
            ODBCOBJ.jdbcBindInParameterDefault(hSTMT, parameterIndex, sqlType,
                    boundPrm.dataBuf, boundPrm.indBuf, boundPrm.releasePointers);
        } catch (SQLWarning e) {
            lastWarning = e;
        }
    }

    /**
     * Returns the same code for each listed type except BIT, which becomes SMALLINT, matching
     * setBoolean's binding as a short. Any other code, including Types.NULL, yields 0.
     */
    private int getSQLType(int targetSqlType) {
        int type = 0;
        switch (targetSqlType) {
        case Types.BIGINT:
            type = Types.BIGINT;
            break;

        case Types.INTEGER:
            type = Types.INTEGER;
            break;

        case Types.REAL:
            type = Types.REAL;
            break;

        case Types.FLOAT:
            type = Types.FLOAT;
            break;
        case Types.DOUBLE:
            type = Types.DOUBLE;
            break;

        case Types.TIME:
            type = Types.TIME;
            break;
        case Types.TIMESTAMP:
            type = Types.TIMESTAMP;
            break;

        case Types.BINARY:
            type = Types.BINARY;
            break;
        case Types.LONGVARBINARY:
            type = Types.LONGVARBINARY;
            break;

        case Types.DECIMAL:
            type = Types.DECIMAL;
            break;

        case Types.CHAR:
            type = Types.CHAR;
            break;
        case Types.VARCHAR:
            type = Types.VARCHAR;
            break;
        case Types.LONGVARCHAR:
            type = Types.LONGVARCHAR;
            break;

        case Types.BIT:
        case Types.SMALLINT:
            type = Types.SMALLINT;
            break;

        case Types.DATE:
            type = Types.DATE;
            break;
        }

        return type;
    }

    public void setAsciiStream(int parameterIndex, InputStream x)
            throws SQLException {

        try {
            // Integer.MAX_VALUE stands for an unknown length, and execute() reads until end of
            // stream.
            setAsciiStream(parameterIndex, x, Integer.MAX_VALUE);
        } catch (Exception e) {
            // Any exception from the stream setter, SQLException included, is rethrown as a new
            // SQLException carrying only the message.
            throw new SQLException(e.getMessage());
        }
    }

    public void setAsciiStream(int parameterIndex, InputStream x, long length)
            throws SQLException {

        // Lengths of Integer.MAX_VALUE or more are clamped to it, which execute() treats as an
        // unknown length: a length of 3000000000 is sent by reading to the end of the stream.
        int paramLen = (length < Integer.MAX_VALUE) ? (int) length : Integer.MAX_VALUE;
        setAsciiStream(parameterIndex, x, paramLen);
    }

    public void setBinaryStream(int parameterIndex, InputStream x)
            throws SQLException {

        try {
            // Integer.MAX_VALUE marks the length as unknown, so execute() reads this stream to its
            // end.
            setBinaryStream(parameterIndex, x, Integer.MAX_VALUE);
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }

    }

    public void setBinaryStream(int parameterIndex, InputStream x, long length)
            throws SQLException {

        // Same clamping as the long-length setAsciiStream, so very long binary streams are read to
        // their end.
        int paramLen = (length < Integer.MAX_VALUE) ? (int) length : Integer.MAX_VALUE;
        setBinaryStream(parameterIndex, x, paramLen);

    }

    public void setBlob(int parameterIndex, InputStream x) throws SQLException {

        // The InputStream forms of setBlob reuse the binary stream setters, so the data is bound
        // with the same codes -2 and -4.
        setBinaryStream(parameterIndex, x);

    }

    public void setBlob(int parameterIndex, InputStream x, long length)
            throws SQLException {

        setBinaryStream(parameterIndex, x, length);
    }

    public void setCharacterStream(int parameterIndex, Reader reader)
            throws SQLException {

        // Integer.MAX_VALUE stands for an unknown length, and execute() reads until end of stream.
        setCharacterStream(parameterIndex, reader, Integer.MAX_VALUE);

    }

    public void setCharacterStream(int parameterIndex, Reader reader, long length)
            throws SQLException {

        // Same clamping as the stream setters; here the length counts chars.
        int paramLen = (length < Integer.MAX_VALUE) ? (int) length : Integer.MAX_VALUE;
        setCharacterStream(parameterIndex, reader, paramLen);

    }

    public void setClob(int parameterIndex, Reader reader) throws SQLException {

        // setClob and setNCharacterStream with a Reader share setCharacterStream, so national and
        // plain character data are bound the same way.
        setCharacterStream(parameterIndex, reader);

    }

    public void setClob(int parameterIndex, Reader reader, long length)
            throws SQLException {

        setCharacterStream(parameterIndex, reader, length);
    }

    public void setNCharacterStream(int parameterIndex, Reader reader)
            throws SQLException {

        setCharacterStream(parameterIndex, reader);

    }

    public void setNCharacterStream(int parameterIndex, Reader reader, long length)
            throws SQLException {

        setCharacterStream(parameterIndex, reader, length);
    }

    public void setNString(int parameterIndex, String value)
            throws SQLException {

        // Same as setString: the marker's driver-reported type decides how the text is bound.
        setString(parameterIndex, value);

    }
}
