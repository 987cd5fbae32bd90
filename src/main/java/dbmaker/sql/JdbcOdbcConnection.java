/*
 * Wraps a native connection handle behind java.sql.Connection, forwarding each operation to the
 * ODBCOBJ API object with integer attribute IDs and recording any SQLWarning in lastWarning
 * instead of throwing it. A connection is opened in one of two ways. initialize allocates a handle
 * from the driver and connects it; the handle-wrapping constructors adopt an existing handle,
 * which close then leaves alone. Statements, Blobs and Clobs created on the connection are
 * registered in three sets, so commit, rollback and close can reset, close or mark them. Most
 * public methods first call checkClosed(isClose), so isClose must be false before any helper that
 * issues statements or reads options runs.
 */
package dbmaker.sql;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

public class JdbcOdbcConnection extends JdbcExConnection implements Connection {
    /** Parent Driver. */
    protected JdbcOdbcDriver myDriver;

    /** Environment Handle. */
    protected long hENV;

    /** Current URL. */
    protected String URL;

    /**
     * Holds statements added by registerStmt and removed by deregisterStmt; closeAllStmt walks it
     * on connection close and resetAllStmt walks it before rollback.
     */
    private HashSet statementList;
    /**
     * Holds Blob objects added by registerBB; closeBCList flags them closed and empties the set
     * after commit, rollback and close.
     */
    private HashSet blobList;
    private HashSet clobList;
    /**
     * True only for the two handle-wrapping constructors; close then skips the disconnect and free
     * steps for a handle this object did not allocate, and afterwards resets the flag to false.
     */
    private boolean InternalUse = false;

    // for Java SP
    protected boolean fgJavaSP = false;
    /**
     * Caches the result of getClilcode; null means the server has not been queried yet, or it
     * returned SQL NULL.
     */
    private String clilcode = null;

    /**
     * Set to true only by getClilcode, when the LCODE query returns 10; read through isU8().
     */
    private boolean isU8 = false;

    /**
     * Built by initDateTimeFormat: sdf for dates, stf for times, sitf from the timestamp option,
     * and stsf for a date and time joined by a space. They stay null for connections built from a
     * raw handle, because those constructors never call initDateTimeFormat.
     */
    protected SimpleDateFormat sdf = null;
    protected SimpleDateFormat stf = null;
    protected SimpleDateFormat sitf = null;
    protected SimpleDateFormat stsf = null;

    protected JdbcOdbcConnection() {
    }

    /**
     * Takes the login name and password from the "user" and "password" properties, each defaulting
     * to an empty string when absent, and delegates the whole open sequence to initialize.
     */
    public JdbcOdbcConnection(String url, Properties info, JdbcOdbcAPI api, long henv, JdbcOdbcDriver d) throws SQLException {
        if (needTrace)
            trace("new a Connection object");

        initialize(url, info.getProperty("user", ""), info.getProperty("password", ""), api, henv, d);
    }

    public JdbcOdbcConnection(String url, String user, String password, JdbcOdbcAPI api, long henv, JdbcOdbcDriver d)
            throws SQLException {

        if (needTrace)
            trace("new a Connection object");

        initialize(url, user, password, api, henv, d);
    }

    /**
     * Adopts an already connected handle without connecting. A fresh JdbcOdbcDriver is initialized
     * only to obtain the API object, hENV is left at 0, and neither the client-code lookup nor the
     * formatter setup runs.
     */
    public JdbcOdbcConnection(long hDBC_conn) throws SQLException {
        if (needTrace)
            trace("new a Connection object only by HDBC");

        hDBC = hDBC_conn;

        myDriver = new JdbcOdbcDriver();
        myDriver.initialize();

        ODBCOBJ = myDriver.getApiObj();

        statementList = new HashSet();
        blobList = new HashSet();
        clobList = new HashSet();
        isClose = false;

        InternalUse = true;
    }

    /**
     * Behaves like the single-argument handle constructor and also records the fgJavaSP flag, the
     * only place that flag is set.
     */
    public JdbcOdbcConnection(long hDBC_conn, boolean fgJavaSP) throws SQLException {
        if (needTrace)
            trace("new a Connection object only by HDBC");

        hDBC = hDBC_conn;

        myDriver = new JdbcOdbcDriver();
        myDriver.initialize();

        ODBCOBJ = myDriver.getApiObj();

        statementList = new HashSet();
        blobList = new HashSet();
        clobList = new HashSet();
        isClose = false;

        InternalUse = true;

        this.fgJavaSP = fgJavaSP;
    }

    /**
     * Opens the connection in a fixed order: allocate the handle, set the pre-connect attributes,
     * connect, then read server information. isClose stays true until the connect succeeds, so no
     * checked method can run against a half-open handle.
     */
    protected void initialize(String url, String uid, String pw, JdbcOdbcAPI api, long henv, JdbcOdbcDriver d)
            throws SQLException {
        ODBCOBJ = api;
        myDriver = d;
        hENV = henv;

        hDBC = 0;
        isClose = true;
        URL = null;
        lastWarning = null;

        // A SQLWarning from allocConn is kept as lastWarning. Because the exception interrupts the
        // assignment, hDBC then remains 0.
        try {
            hDBC = myDriver.allocConn(hENV);
        } catch (SQLWarning e) {
            lastWarning = e;
        }

        String option = null;

        option = System.getProperty("DM_CONNECT_MODE");

        // The DriverManager login timeout is passed as attribute 103 only when it is positive; 0
        // or a negative value leaves the driver default in place.
        int connect_tm = DriverManager.getLoginTimeout();
        if ((connect_tm > 0)) {
            ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 103, connect_tm);
        }

        // The system property DM_CONNECT_MODE selects the value of attribute 1402: "CREATE_DB"
        // gives 2, "START_DB" gives 1, and an unset or any other value gives 0. The comparison is
        // exact and case-sensitive.
        if ((option != null) && (option.compareTo("CREATE_DB") == 0))
            ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 1402, 2);
        else if ((option != null) && (option.compareTo("START_DB") == 0))
            ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 1402, 1);
        else
            ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 1402, 0);

        // set connection attribute 1431 to 1 by default
        ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 1431, 1);

        // The SQLWarning catch must come before the SQLException catch, since SQLWarning is its
        // subclass. A warning lets the open continue; a real failure frees the handle, zeroes hDBC
        // and throws JERR_CONN_FAIL wrapping the cause.
        try {
            ODBCOBJ.jdbcConnect(hDBC, url, uid, pw);
        } catch (SQLWarning ex) {
            lastWarning = ex;
        } catch (SQLException ex) {
            myDriver.freeConn(hDBC);
            hDBC = 0;
            throw JDBCError("JERR_CONN_FAIL", null, ex);
        }
        // gbDbCase is read from info item 28 right after connecting. The three registries are
        // created only on this path, so a failed connect leaves them null.
        gbDbCase = ODBCOBJ.jdbcGetInfoShort(hDBC, 28);
        statementList = new HashSet();
        blobList = new HashSet();
        clobList = new HashSet();
        // isClose must be cleared before getClilcode and initDateTimeFormat run, because both go
        // through createStatement or getOptionInt, which call checkClosed.
        isClose = false;

        clilcode = getClilcode();

        initDateTimeFormat();
    }

    /**
     * Reads the date (1111), time (1113) and timestamp (1112) options and uses each value as an
     * index into the ODBCDef pattern tables, substituting a default index when the value is out of
     * range. For example, a date option of -1 falls back to index 7, and a time option beyond the
     * table length falls back to 1.
     */
    protected void initDateTimeFormat() throws SQLException {
        int date_fmt = getOptionInt(1111);
        if (date_fmt < 0 || date_fmt >= ODBCDef.DATE_OUTPUT_FORMATS.length) {
            date_fmt = 7;
        }
        sdf = new SimpleDateFormat(ODBCDef.DATE_OUTPUT_FORMATS[date_fmt]);

        int time_fmt = getOptionInt(1113);
        if (time_fmt < 0 || time_fmt >= ODBCDef.TIME_OUTPUT_FORMATS.length) {
            time_fmt = 1;
        }
        stf = new SimpleDateFormat(ODBCDef.TIME_OUTPUT_FORMATS[time_fmt]);

        // The timestamp index is range-checked against TIME_OUTPUT_FORMATS. Afterwards 12, whether
        // read directly or chosen as the fallback, is rewritten to 0, so sitf uses pattern 0 in
        // both cases.
        int stamp_fmt = getOptionInt(1112);
        if (stamp_fmt < 0 || stamp_fmt >= ODBCDef.TIME_OUTPUT_FORMATS.length) {
            stamp_fmt = 12;
        }
        if (stamp_fmt == 12) {
            stamp_fmt = 0;
        }
        sitf = new SimpleDateFormat(ODBCDef.TIME_OUTPUT_FORMATS[stamp_fmt]);

        // stsf joins the chosen date pattern and the time pattern (from the time option, not the
        // timestamp option) with one space.
        stsf = new SimpleDateFormat(new StringBuffer().append(ODBCDef.DATE_OUTPUT_FORMATS[date_fmt]).append(" ")
                .append(ODBCDef.TIME_OUTPUT_FORMATS[time_fmt]).toString());
    }

    /**
     * close throws a SQLWarning when the connection is already closed. That warning is a
     * SQLException and is swallowed here, so finalizing a closed connection does nothing beyond
     * the trace call, which is not guarded by needTrace.
     */
    protected void finalize() {
        trace("Connection.finalize()");
        try {
            close();
        } catch (SQLException e) {
        }
    }

    /**
     * Unlike the two-argument form, this allocates no handle here; the statement is initialized
     * from the API object alone.
     */
    public Statement createStatement() throws SQLException {

        if (needTrace)
            trace("Connection.createStatement()");

        checkClosed(isClose);

        JdbcOdbcStatement stmt = new JdbcOdbcStatement(this);
        stmt.initialize(ODBCOBJ);

        return stmt;
    }

    /**
     * The handle comes from setCursorProperty with the requested cursor type and concurrency
     * already applied, and is handed to the statement.
     */
    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        long hSTMT = 0;

        if (needTrace)
            trace(new StringBuffer().append("Connection.createStatement(").append(resultSetType).append(", ").append(
                    resultSetConcurrency).append(")").toString());

        checkClosed(isClose);

        hSTMT = setCursorProperty(hDBC, resultSetType, resultSetConcurrency);

        JdbcOdbcStatement stmt = new JdbcOdbcStatement(this);
        stmt.initialize(ODBCOBJ, hSTMT);

        return stmt;
    }

    /**
     * Converts the given SQL statement into pre-compiled statement
     */
    public PreparedStatement prepareStatement(String sql) throws SQLException {

        if (needTrace)
            trace(new StringBuffer().append("Connection.preparedStatement (").append(sql).append(")").toString());

        if (sql == null)
            JDBCError("JERR_CANNOT_NULL_STRING", null);
        else if (sql.length() == 0)
            JDBCError("JERR_CANNOT_EMPTY_STRING", null);

        checkClosed(isClose);

        // Allocates and prepares the handle in one step. A failed prepare drops the handle before
        // the exception propagates, so no statement object is created.
        long hSTMT = preStatement(hDBC, sql);

        JdbcOdbcPreparedStatement preStmt = new JdbcOdbcPreparedStatement(this);
        preStmt.initialize(ODBCOBJ, hSTMT);

        return preStmt;
    }

    /**
     * Converts the given SQL statement into pre-compiled statement with the
     * given result set type and concurrency
     */
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {

        if (needTrace)
            trace(new StringBuffer().append("Connection.preparedStatement (").append(sql).append(", ").append(resultSetType)
                    .append(", ").append(resultSetConcurrency).append(")").toString());

        if (sql == null)
            JDBCError("JERR_CANNOT_NULL_STRING", null);
        else if (sql.length() == 0)
            JDBCError("JERR_CANNOT_EMPTY_STRING", null);

        checkClosed(isClose);

        // The handle is allocated through setCursorProperty, so the cursor attributes are in place
        // before the SQL is prepared.
        long hSTMT = preStatement(hDBC, sql, resultSetType, resultSetConcurrency);

        JdbcOdbcPreparedStatement preStmt = new JdbcOdbcPreparedStatement(this);
        preStmt.initialize(ODBCOBJ, hSTMT);

        return preStmt;
    }

    /**
     * Converts the given SQL statement into DBMaker-specific callable statement
     */
    public CallableStatement prepareCall(String sql) throws SQLException {

        long hSTMT = 0;

        if (needTrace)
            trace(new StringBuffer().append("Connection.prepareCall (").append(sql).append(")").toString());

        if (sql == null)
            JDBCError("JERR_CANNOT_NULL_STRING", null);
        else if (sql.length() == 0)
            JDBCError("JERR_CANNOT_EMPTY_STRING", null);

        checkClosed(isClose);

        // Callable statements use the same allocate-and-prepare path as prepared statements; only
        // the wrapper class differs.
        hSTMT = preStatement(hDBC, sql);

        JdbcOdbcCallableStatement preStmt = new JdbcOdbcCallableStatement(this);
        preStmt.initialize(ODBCOBJ, hSTMT);

        return preStmt;
    }

    /**
     * Converts the given SQL statement into DBMaker-specific callable statement
     * with the given result set type and concurrency
     */
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        long hSTMT = 0;

        if (needTrace)
            trace(new StringBuffer().append("Connection.preparedCall (").append(sql).append(", ").append(resultSetType)
                    .append(", ").append(resultSetConcurrency).append(")").toString());

        if (sql == null)
            JDBCError("JERR_CANNOT_NULL_STRING", null);
        else if (sql.length() == 0)
            JDBCError("JERR_CANNOT_EMPTY_STRING", null);

        checkClosed(isClose);

        // Uses the same cursor-aware path as prepareStatement with type and concurrency; invalid
        // values are handled inside setCursorProperty.
        hSTMT = preStatement(hDBC, sql, resultSetType, resultSetConcurrency);

        JdbcOdbcCallableStatement preStmt = new JdbcOdbcCallableStatement(this);
        preStmt.initialize(ODBCOBJ, hSTMT);

        return preStmt;
    }

    /**
     * Permanently execute the current transaction.
     */
    public void commit() throws SQLException {

        if (needTrace)
            trace("Connection.commit");

        checkClosed(isClose);

        try {
            // Completion code 0 commits; rollback passes 1 to the same call. Afterwards
            // closeBCList(true) flags every registered Blob and Clob closed and empties both sets,
            // so LOB objects from the finished transaction are marked unusable.
            ODBCOBJ.jdbcTransact(hENV, hDBC, 0);
        } catch (SQLWarning ex) {
            lastWarning = ex;
        }

        // set all marked close flags
        closeBCList(true);
    }

    /**
     * Rollback to the previous commit point.
     */
    public void rollback() throws SQLException {

        if (needTrace)
            trace("Connection.rollback");

        checkClosed(isClose);

        // reset all statements before rollback the connection
        resetAllStmt();

        try {
            // Statements have already been reset at this point; after the rollback, LOB objects
            // are flagged closed exactly as after commit.
            ODBCOBJ.jdbcTransact(hENV, hDBC, 1);
        } catch (SQLWarning ex) {
            lastWarning = ex;
        }

        // set all marked close flags
        closeBCList(true);
    }

    /**
     * Set the auto-commit operation mode.
     */
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        int iAutoCommitMode = 0;

        if (needTrace)
            trace(new StringBuffer().append("Connection.setAutoCommit (").append(autoCommit).append(")").toString());

        checkClosed(isClose);

        // JDBC true is sent to attribute 102 as 1, false as 0.
        if (!autoCommit)
            iAutoCommitMode = 0;
        else
            iAutoCommitMode = 1;

        try {
            ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 102, iAutoCommitMode);
        } catch (SQLWarning ex) {
            lastWarning = ex;
        }
    }

    /**
     * Get the current auto-commit mode.
     */
    public boolean getAutoCommit() throws SQLException {
        int iAutoCommitMode = 0;

        if (needTrace)
            trace("Connection.getAutoCommit");

        checkClosed(isClose);

        // If the read raises a SQLWarning, the assignment never completes, the mode stays 0 and
        // the method reports false. Only a value of exactly 1 means auto-commit.
        try {
            iAutoCommitMode = ODBCOBJ.jdbcGetConnectAttrInt(hDBC, 102);
        } catch (SQLWarning ex) {
            lastWarning = ex;
        }

        if (iAutoCommitMode == 1)
            return true;
        else
            return false;
    }

    /**
     * Set the transaction isolation level. Level are defined in java.sql.Connection
     * interface.
     */
    public void setTransactionIsolation(int level) throws SQLException {

        if (needTrace)
            trace(new StringBuffer().append("Connection.setTransactionIsolation (").append(level).append(")").toString());

        checkClosed(isClose);

        try {
            // The driver values 1, 2, 4 and 8 happen to equal the JDBC constants of the same
            // names. Any unlisted level other than TRANSACTION_NONE is passed through to attribute
            // 108 unchanged.
            switch (level) {
            case TRANSACTION_NONE:
                /* In DBMaker, TRANSACTION_NONE means autocommit. */
                setAutoCommit(true);
                break;
            case TRANSACTION_READ_UNCOMMITTED:
                ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 108, 1);
                break;
            case TRANSACTION_READ_COMMITTED:
                ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 108, 2);
                break;
            case TRANSACTION_REPEATABLE_READ:
                ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 108, 4);
                break;
            case TRANSACTION_SERIALIZABLE:
                ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 108, 8);
                break;
            default:
                ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 108, level);
                break;
            }
        } catch (SQLWarning ex) {
            lastWarning = ex;
        }
    }

    /**
     * Get the current transaction isolation level.
     */
    public int getTransactionIsolation() throws SQLException {
        int level = 0;

        if (needTrace)
            trace("Connection.getTransactionIsolation");

        checkClosed(isClose);

        try {
            level = ODBCOBJ.jdbcGetConnectAttrInt(hDBC, 108);
        } catch (SQLWarning ex) {
            lastWarning = ex;
        }

        // Reverses the mapping in setTransactionIsolation. An unrecognized value is returned as
        // is, including the 0 left behind after a warning, and 0 equals TRANSACTION_NONE.
        switch (level) {
        case 1:
            return TRANSACTION_READ_UNCOMMITTED;
        case 2:
            return TRANSACTION_READ_COMMITTED;
        case 4:
            return TRANSACTION_REPEATABLE_READ;
        case 8:
            return TRANSACTION_SERIALIZABLE;
        default:
            return level;
        }
    }

    /**
     * Get the current catalog
     */
    public String getCatalog() throws SQLException {
        String catalog = null;

        if (needTrace)
            trace("Connection.getCatalog");

        checkClosed(isClose);

        try {
            // The catalog is read from attribute 109 and stays null if a warning interrupts the
            // read.
            catalog = ODBCOBJ.jdbcGetConnectAttrString(hDBC, 109);
        } catch (SQLWarning ex) {
            lastWarning = ex;
        }

        return catalog;
    }

    /**
     * Close the connection
     */
    public void close() throws SQLException {
        if (needTrace)
            trace("Connection.close");

        // Closing twice throws a SQLWarning rather than doing nothing; finalize depends on
        // catching it.
        if (isClose) {
            throw new SQLWarning("Connection has been close");
        }

        if (!InternalUse) {
            String option = null;

            // DM_DISCONNECT_MODE "TERMINATE_DB" sets attribute 1403 to 1, and any other or missing
            // value sets 0. Statements are then closed before the handle is disconnected and
            // finally freed, in that order.
            option = System.getProperty("DM_DISCONNECT_MODE");

            if ((option != null) && (option.compareTo("TERMINATE_DB") == 0))
                ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 1403, 1);
            else
                ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 1403, 0);

            closeAllStmt();

            myDriver.disConn(hDBC);
            myDriver.freeConn(hDBC);
        }

        // set all marked close flags
        closeBCList(true);

        InternalUse = false;

        // hDBC is zeroed and isClose is set last, so checkClosed rejects every later checked call
        // on this object.
        hDBC = 0;
        isClose = true;
    }

    /**
     * Is the connection closed?
     */
    public boolean isClosed() throws SQLException {
        if (needTrace)
            trace("Connection.isClosed");

        return isClose;
    }

    /**
     * Is the connection readonly?
     */
    public boolean isReadOnly() throws SQLException {
        int mode = 0;

        if (needTrace)
            trace("Connection.isReadOnly");

        checkClosed(isClose);

        try {
            // Only a value of 1 for attribute 101 counts as read-only; 0, including the value left
            // after a warning, means read-write.
            mode = ODBCOBJ.jdbcGetConnectAttrInt(hDBC, 101);
        } catch (SQLWarning ex) {
            lastWarning = ex;
        }

        if (mode == 1)
            return true;
        else
            return false;
    }

    /**
     * Get the corresponding DatabaseMetaData of current Connection.
     */
    public DatabaseMetaData getMetaData() throws SQLException {
        if (needTrace)
            trace("Connection.DatabaseMetaData");

        checkClosed(isClose);

        // Builds a new metadata object on each call, bound to this connection and its API object.
        return new JdbcOdbcDatabaseMetaData(ODBCOBJ, this);
    }

    /**
     * Unlike most methods, neither warning accessor calls checkClosed, so warnings can still be
     * read and cleared after close.
     */
    public void clearWarnings() throws SQLException {
        if (needTrace)
            trace("Connection.clearWarning");

        lastWarning = null;
    }

    public SQLWarning getWarnings() throws SQLException {
        if (needTrace)
            trace("Connection.getWarning");

        return lastWarning;
    }

    /**
     * Not supported in DBMaker JDBC Driver
     */
    public void setReadOnly(boolean readOnly) throws SQLException {
        // Only traces; attribute 101 is never changed, so isReadOnly keeps reporting the driver's
        // own value.
        if (needTrace)
            trace("Connection.setReadOnly");

    }

    /**
     * Not supported in DBMaker JDBC Driver
     */
    public void setCatalog(String catalog) throws SQLException {
        // Only traces; getCatalog keeps returning attribute 109 as the driver reports it.
        if (needTrace)
            trace("Connection.setCatalog");

    }

    /**
     * Not supported in DBMaker JDBC Driver
     */
    public String nativeSQL(String sql) throws SQLException {

        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.nativeSQL(String)", null);
    }

    /**
     * Not supported in DBMaker JDBC Driver
     */
    public Map getTypeMap() throws SQLException {

        // Returns null instead of throwing, unlike setTypeMap, which raises
        // JERR_UNSUPPORT_OPERATION.
        return null;
    }

    /**
     * Not supported in DBMaker JDBC Driver
     */
    public void setTypeMap(Map map) throws SQLException {

        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.setTypeMap(java.util.Map)", null);
    }

    /**
     * Allocates a default statement handle on hdbc and prepares sql on it. A SQLWarning from
     * either step is recorded and processing continues. Any other prepare failure drops the handle
     * with SQL_DROP and rethrows the original exception.
     */
    private long preStatement(long hdbc, String sql) throws SQLException {
        long hSTMT = 0;

        if (needTrace)
            trace("preStatement");

        try {
            hSTMT = ODBCOBJ.jdbcAllocStmt(hdbc);
        } catch (SQLWarning ex) {
            lastWarning = ex;
        }

        try {
            ODBCOBJ.jdbcPrepare(hSTMT, sql);
        } catch (SQLWarning ex) {
            lastWarning = ex;
        } catch (SQLException ex) {
            ODBCOBJ.jdbcFreeStmt(hSTMT, ODBCAPI.SQL_DROP);
            throw ex;
        }

        return hSTMT;
    }

    /**
     * Gets its handle from setCursorProperty, so cursor type and concurrency are set before
     * jdbcPrepare. Cleanup on a failed prepare matches the two-argument form.
     */
    private long preStatement(long hdbc, String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        long hSTMT = 0;

        if (needTrace)
            trace(new StringBuffer().append("preStatement (").append(resultSetType).append(", ").append(resultSetConcurrency).append(")")
                    .toString());

        hSTMT = setCursorProperty(hdbc, resultSetType, resultSetConcurrency);

        try {
            ODBCOBJ.jdbcPrepare(hSTMT, sql);
        } catch (SQLWarning ex) {
            lastWarning = ex;
        } catch (SQLException ex) {
            ODBCOBJ.jdbcFreeStmt(hSTMT, ODBCAPI.SQL_DROP);
            throw ex;
        }

        return hSTMT;
    }

    /**
     * Allocates a statement and maps the JDBC result set type and concurrency
     * to the driver's cursor attributes.
     */
    private long setCursorProperty(long hdbc, int resultSetType, int resultSetConcurrency) throws SQLException {
        long stmt = 0;
        int cursor_type = 0;
        int cursor_concur_type = 0;

        if (needTrace)
            trace(new StringBuffer().append("setCursorProperty (").append(resultSetType).append(", ").append(resultSetConcurrency).append(")")
                    .toString());

        try {
            stmt = ODBCOBJ.jdbcAllocStmt(hdbc);
        } catch (SQLWarning ex) {
            lastWarning = ex;
        }

        // JDBC result set types map to ODBC cursors: FORWARD_ONLY to forward-only,
        // SCROLL_INSENSITIVE to static, and SCROLL_SENSITIVE to dynamic.
        switch (resultSetType) {

        case ResultSet.TYPE_FORWARD_ONLY:
            cursor_type = ODBCAPI.SQL_CURSOR_FORWARD_ONLY;
            break;
        case ResultSet.TYPE_SCROLL_INSENSITIVE:
            cursor_type = ODBCAPI.SQL_CURSOR_STATIC;
            break;
        case ResultSet.TYPE_SCROLL_SENSITIVE:
            cursor_type = ODBCAPI.SQL_CURSOR_DYNAMIC;
            break;
        default:
            ODBCOBJ.jdbcFreeStmt(stmt, ODBCAPI.SQL_DROP);
            JDBCError("JERR_INV_RS_TYPE", "TYPE_FORWARD_ONLY, TYPE_SCROLL_INSENSITIVE, or TYPE_SCROLL_SENSITIVE");
        }

        switch (resultSetConcurrency) {

        // CONCUR_UPDATABLE maps to ODBC lock-based concurrency rather than an optimistic mode.
        case ResultSet.CONCUR_READ_ONLY:
            cursor_concur_type = ODBCAPI.SQL_CONCUR_READ_ONLY;
            break;
        case ResultSet.CONCUR_UPDATABLE:
            cursor_concur_type = ODBCAPI.SQL_CONCUR_LOCK;
            break;
        default:
            ODBCOBJ.jdbcFreeStmt(stmt, ODBCAPI.SQL_DROP);
            JDBCError("JERR_INV_RS_CONCUR", "CONCUR_READ_ONLY or CONCUR_UPDATABLE");
        }

        // Both statement attributes are set in one try block. A warning from either is only
        // recorded; a real error drops the handle and rethrows, so the caller never receives a
        // half-configured handle.
        try {
            ODBCOBJ.jdbcSetStmtAttrInt(stmt, ODBCAPI.SQL_ATTR_CURSOR_TYPE, cursor_type);
            ODBCOBJ.jdbcSetStmtAttrInt(stmt, ODBCAPI.SQL_ATTR_CONCURRENCY, cursor_concur_type);
        } catch (SQLWarning ex) {
            lastWarning = ex;
        } catch (SQLException ex) {
            ODBCOBJ.jdbcFreeStmt(stmt, ODBCAPI.SQL_DROP);
            throw ex;
        }

        return stmt;
    }

    /**
     * Returns 0 after close, and after a failed connect.
     */
    public long getHDBC() {
        return hDBC;
    }

    public void setURL(String url) {
        URL = url;
    }

    public String getURL() {
        return URL;
    }

    public int getMajorVer() {

        return 1;
    }

    public int getMinorVer() {

        return 0;
    }

    /**
     * Adds the statement to statementList, so the connection can close it in closeAllStmt and
     * reset it in resetAllStmt.
     */
    public void registerStmt(JdbcOdbcStatement stmt) {
        statementList.add(stmt);
    }

    public void deregisterStmt(Statement stmt) {
        statementList.remove(stmt);
    }

    public void closeAllStmt() throws SQLException {

        // Iterating over a snapshot array lets statementList change while each statement closes,
        // for instance through deregisterStmt, without breaking the loop.
        Object arr[] = statementList.toArray();

        for (int i = 0; i < arr.length; i++) {
            ((JdbcOdbcStatement) arr[i]).close();
        }
    }

    public void resetAllStmt() throws SQLException {

        // This loop walks the live set, so a resetSTMT that added to or removed from statementList
        // would make the iterator throw ConcurrentModificationException.
        for (Iterator i = statementList.iterator(); i.hasNext();) {
            ((JdbcOdbcStatement) i.next()).resetSTMT();
        }
    }

    protected void registerBB(JdbcOdbcBlob blob) {
        blobList.add(blob);
    }

    protected void registerCB(JdbcOdbcClob clob) {
        clobList.add(clob);
    }

    protected void unregisterBB(JdbcOdbcBlob blob) {
        blobList.remove(blob);
    }

    protected void unregisterCB(JdbcOdbcClob clob) {
        clobList.remove(clob);
    }

    /**
     * When mark is true, each registered Blob and Clob only has its isClose flag set; when false,
     * each one's close() is called. Both sets are emptied afterwards in either case, and the
     * callers shown here all pass true.
     */
    void closeBCList(boolean mark) throws SQLException {

        for (Iterator i = blobList.iterator(); i.hasNext();) {
            if (mark) {
                ((JdbcOdbcBlob) i.next()).isClose = true;
            } else {
                ((JdbcOdbcBlob) i.next()).close();
            }
        }

        blobList.clear();

        for (Iterator i = clobList.iterator(); i.hasNext();) {
            if (mark) {
                ((JdbcOdbcClob) i.next()).isClose = true;
            } else {
                ((JdbcOdbcClob) i.next()).close();
            }
        }

        clobList.clear();
    }

    /**
     * The option getters share one pattern: checkClosed, read the attribute, and record any
     * warning. When a warning interrupts the read, the default value (null, 0 or null bytes) is
     * returned.
     */
    public String getOptionStr(int optID_In) throws SQLException {

        String tmp = null;

        if (needTrace)
            trace(new StringBuffer().append("getOptionStr(").append(optID_In).append(")").toString());

        checkClosed(isClose);

        try {
            tmp = ODBCOBJ.jdbcGetConnectAttrString(hDBC, optID_In);
        } catch (SQLWarning ex) {
            lastWarning = ex;
        }

        return tmp;
    }

    public int getOptionInt(int optID_In) throws SQLException {

        int tmp = 0;

        if (needTrace)
            trace(new StringBuffer().append("getOptionInt(").append(optID_In).append(")").toString());

        checkClosed(isClose);

        try {
            tmp = ODBCOBJ.jdbcGetConnectAttrInt(hDBC, optID_In);
        } catch (SQLWarning ex) {
            lastWarning = ex;
        }

        return tmp;
    }

    /**
     * lengthPtr is passed straight to the API call, which can report the attribute length through
     * it.
     */
    public int getOptionInt(int optID_In, int lengthPtr[]) throws SQLException {

        int tmp = 0;

        if (needTrace)
            trace(new StringBuffer().append("getOptionInt(").append(optID_In).append(")").toString());

        checkClosed(isClose);

        try {
            tmp = ODBCOBJ.jdbcGetConnectAttrInt(hDBC, optID_In, lengthPtr);
        } catch (SQLWarning ex) {
            lastWarning = ex;
        }

        return tmp;
    }

    public byte[] getOptionBytes(int optID_In) throws SQLException {

        byte[] tmp = null;

        if (needTrace)
            trace(new StringBuffer().append("getOptionBytes(").append(optID_In).append(")").toString());

        checkClosed(isClose);

        try {
            tmp = ODBCOBJ.jdbcGetConnectAttrBytes(hDBC, optID_In);
        } catch (SQLWarning ex) {
            lastWarning = ex;
        }

        return tmp;
    }

    /**
     * Sets a string attribute; a warning is recorded and the formatters are not rebuilt, even for
     * the date/time option IDs.
     */
    public void setOption(int optID, String value) throws SQLException {

        if (needTrace)
            trace(new StringBuffer().append("setOptionStr(").append(optID).append(",").append(value).append(")").toString());

        checkClosed(isClose);

        try {
            ODBCOBJ.jdbcSetConnectAttrString(hDBC, optID, value);
        } catch (SQLWarning ex) {
            lastWarning = ex;
        }
    }

    /**
     * Because a SQLWarning is caught first, the formatters are rebuilt for options 1111, 1112 and
     * 1113 even when setting the attribute produced a warning.
     */
    public void setOption(int optID, int value) throws SQLException {

        if (needTrace)
            trace(new StringBuffer().append("setOptionStr(").append(optID).append(",").append(value).append(")").toString());

        checkClosed(isClose);

        try {
            ODBCOBJ.jdbcSetConnectAttrInt(hDBC, optID, value);
        } catch (SQLWarning ex) {
            lastWarning = ex;
        }
        // date/time output format options require rebuilding the formatters
        if (optID == 1111 ||
                optID == 1113 ||
                optID == 1112) {
            initDateTimeFormat();
        }
    }

    /**
     * Sends both values in one attribute call. This variant never rebuilds the date/time
     * formatters.
     */
    public void setOption(int optID, int value1, int value2) throws SQLException {

        if (needTrace)
            trace(new StringBuffer().append("setOptionStr(").append(optID).append(",").append(value1).append(",").append(value2)
                    .append(")").toString());

        checkClosed(isClose);

        try {
            ODBCOBJ.jdbcSetConnectAttrInt(hDBC, optID, value1, value2);
        } catch (SQLWarning ex) {
            lastWarning = ex;
        }
    }

    /**
     * Sends the byte array unchanged as the attribute value; a warning is recorded in lastWarning.
     */
    public void setOption(int optID, byte[] buffer) throws SQLException {

        if (needTrace)
            trace(new StringBuffer().append("setOptionStr(").append(optID).append(",").append(buffer).append(")").toString());

        checkClosed(isClose);

        try {
            ODBCOBJ.jdbcSetConnectAttrBytes(hDBC, optID, buffer);
        } catch (SQLWarning ex) {
            lastWarning = ex;
        }
    }

    protected boolean isU8() {
        return isU8;
    }

    /**
     * Queries the server once, lazily, starting from the default "ASCII". It reads CLILCODE into
     * clilcode and uses LCODE to set isU8, and it must run on an open connection because it calls
     * createStatement. Any exception, such as parseInt rejecting a non-numeric LCODE, is printed
     * and leaves the values already assigned in place. A SQL NULL CLILCODE makes getString return
     * null, so the method returns null and a later call queries again.
     */
    public String getClilcode() {
        if (clilcode == null) {
            clilcode = "ASCII";
            try {
                Statement stmt = createStatement();
                ResultSet rs = stmt.executeQuery("select getsysinfo('CLILCODE')");
                if (rs.next()) {
                    clilcode = rs.getString(1);
                    if (!rs.wasNull()) {
                        clilcode = clilcode.trim();
                    }
                }
                rs.close();
                rs = stmt.executeQuery("select getsysinfo('LCODE')");
                if (rs.next()) {
                    String lcode = rs.getString(1);
                    if (!rs.wasNull()) {
                        lcode = lcode.trim();
                        // The LCODE text is trimmed before parsing, so surrounding padding does
                        // not make parseInt fail.
                        int c = Integer.parseInt(lcode);
                        // lcode 10 denotes UTF-8
                        if (c == 10) {
                            isU8 = true;
                        }
                    }
                }
                rs.close();
                stmt.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return clilcode;
    }

    /**
     * Delegates to the API object, so messages share that object's resource bundle.
     */
    protected ResourceBundle getResourceBundle() {
        return ODBCOBJ.getResourceBundle();
    }
}
