/*
 * Wraps a native connection handle (hDBC) as a JDBC Connection, sending each call through the
 * JdbcOdbcAPI object to get or set connection attributes, end transactions, and allocate and
 * prepare statement handles. initialize gets the handle from the driver and applies attributes
 * chosen from system properties. It then connects, and only after isClose is cleared does it query
 * the server code settings and build the date/time formatters from connection options. Statements,
 * BLOBs and CLOBs are tracked in sets through the register methods, so commit, rollback and close
 * can reset, close or invalidate them. Where a SQLWarning is caught, it is stored in lastWarning,
 * replacing any earlier one, instead of being thrown. Connections built from an existing handle
 * are marked internal, and close neither disconnects nor frees that handle.
 */
package dbmaster.sql;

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
import java.util.Properties;
import java.util.ResourceBundle;

public class JdbcOdbcConnection
    extends JdbcExConnection
    implements Connection {

    protected JdbcOdbcDriver myDriver;
    /**
     * Environment handle given at construction; commit and rollback pass it to jdbcTransact
     * together with hDBC.
     */
    protected long hENV;
    /**
     * initialize resets this to null and never stores its url argument here; only setURL changes
     * it.
     */
    protected String URL;

    /**
     * Open statements, added through registerStmt; as a HashSet it keeps each statement once,
     * however often it is registered.
     */
    private HashSet statementList;
    /**
     * LOB objects created on this connection; closeBCList empties both sets after each commit,
     * rollback and close.
     */
    private HashSet blobList, clobList;
    /**
     * True for connections that wrap a handle they did not allocate; close then skips the
     * disconnect and free steps, and clears this flag again.
     */
    private boolean InternalUse = false;
    protected boolean fgJavaSP = false;
    /**
     * Cached client code name; getClilcode fills it on first use, so null means not yet fetched.
     */
    private String clilcode=null;
    /**
     * Set only by getClilcode, during the pass that queries the server.
     */
    private boolean isU8 = false;
    // for formatter
    protected SimpleDateFormat sdf=null;
    /**
     * Pattern chosen by option 1113.
     */
    protected SimpleDateFormat stf=null;
    /**
     * Pattern chosen by option 1112, with its own fallback rule in initDateTimeFormat.
     */
    protected SimpleDateFormat sitf=null;
    /**
     * Date pattern and time pattern joined by one space.
     */
    protected SimpleDateFormat stsf=null;

    /**
     * Leaves every field at its default; no handle is allocated and the tracking sets stay null
     * until initialize runs.
     */
    protected JdbcOdbcConnection() {}

    public JdbcOdbcConnection(String url,
                              String user,
                              String password,
                              JdbcOdbcAPI ODBCOBJ,
                              long hENV,
                              JdbcOdbcDriver myDriver) throws
        SQLException {

        if (needTrace) {
            trace("new a Connection object");
        }

        initialize(url, user, password, ODBCOBJ, hENV, myDriver);
    }

    public JdbcOdbcConnection(String url,
                              Properties props,
                              JdbcOdbcAPI ODBCOBJ,
                              long hENV,
                              JdbcOdbcDriver myDriver) throws
        SQLException {

        if (needTrace) {
            trace("new a Connection object");
        }

        // A Properties object without "user" or "password" entries connects with empty strings for
        // them.
        initialize(url, props.getProperty("user", ""),
                   props.getProperty("password", ""),
                   ODBCOBJ, hENV,
                   myDriver);

    }

    protected void initialize(String url,
                              String user,
                              String password,
                              JdbcOdbcAPI ODBCOBJ,
                              long hENV,
                              JdbcOdbcDriver myDriver) throws
        SQLException {

        this.ODBCOBJ = ODBCOBJ;
        this.myDriver = myDriver;
        this.hENV = hENV;
        // Reset first so that a failed allocation or connect leaves no stale handle, and so the
        // object reads as closed until the very end.
        hDBC = 0;
        isClose = true;
        URL = null;
        lastWarning = null;
        try {
            // A SQLWarning from allocation is kept, and setup goes on with whatever handle value
            // was set before it.
            hDBC = this.myDriver.allocConn(this.hENV);
        }
        catch (SQLWarning warning) {
            lastWarning = warning;
        }
        // Read on every connect, so a change to the system property affects only connections
        // opened later.
        String mode = System.getProperty("DM_CONNECT_MODE");

        int timeout = DriverManager.getLoginTimeout();
        if (timeout > 0) { // login timeout
            ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 103, timeout);
        }

        // Only the exact strings CREATE_DB and START_DB select values 2 and 1; null or any other
        // text sets 0.
        if (mode != null && mode.compareTo("CREATE_DB") == 0) {
            ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 1402, 2);
        }
        else if (mode != null && mode.compareTo("START_DB") == 0) {
            ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 1402, 1);
        }
        else {
            ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 1402, 0);
        }

    	ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 1431, 1);

        try {
            // On a hard failure the handle is freed and zeroed before JERR_CONN_FAIL is thrown, so
            // nothing remains allocated. A warning only records lastWarning.
            ODBCOBJ.jdbcConnect(hDBC, url, user, password);
        }
        catch (SQLWarning warning) {
            lastWarning = warning;
        }
        catch (SQLException e) {
            myDriver.freeConn(hDBC);
            hDBC = 0;
            throw JDBCError("JERR_CONN_FAIL", null, e);
        }

        gbDbCase = ODBCOBJ.jdbcGetInfoShort(hDBC, 28);

        // The sets exist before isClose is cleared, so every statement created from here on has a
        // place to be tracked.
        statementList = new HashSet();
        blobList = new HashSet();
        clobList = new HashSet();
        // Must come before getClilcode and initDateTimeFormat, because both go through methods
        // that call checkClosed and would otherwise fail.
        isClose = false;
        this.clilcode = this.getClilcode();
        this.initDateTimeFormat();
    }

    /**
     * Builds all four formatters from the current values of options 1111, 1112 and 1113. setOption
     * calls it again whenever one of those options changes.
     */
    protected void initDateTimeFormat() throws SQLException {
        // out-of-range option values fall back to a default format index
        int dateIdx = getOptionInt(1111);
        if (0 > dateIdx || dateIdx >= ODBCDef.DATE_OUTPUT_FORMATS.length) {
            // Example: option 1111 reads 99 when DATE_OUTPUT_FORMATS is shorter than that, so
            // index 7 is used instead.
            dateIdx = 7;
        }
        sdf = new SimpleDateFormat(ODBCDef.DATE_OUTPUT_FORMATS[dateIdx]);

        int timeIdx = getOptionInt(1113);
        if (0 > timeIdx || timeIdx >= ODBCDef.TIME_OUTPUT_FORMATS.length) {
            timeIdx = 1;
        }
        stf = new SimpleDateFormat(ODBCDef.TIME_OUTPUT_FORMATS[timeIdx]);

        int itimeIdx = getOptionInt(1112);
        if (0 > itimeIdx || itimeIdx >= ODBCDef.TIME_OUTPUT_FORMATS.length) {
            // An out-of-range value first becomes 12, and 12, out of range or not, then maps to
            // index 0. For example, -1 becomes 12 and then 0, so sitf uses TIME_OUTPUT_FORMATS[0].
            itimeIdx = 12;
        }
        if (itimeIdx == 12) {
            itimeIdx = 0;
        }
        sitf = new SimpleDateFormat(ODBCDef.TIME_OUTPUT_FORMATS[itimeIdx]);

        // Reuses the already bounded dateIdx and timeIdx, so stsf always matches sdf followed by
        // stf.
        stsf = new SimpleDateFormat(ODBCDef.DATE_OUTPUT_FORMATS[dateIdx] + " "
                                    + ODBCDef.TIME_OUTPUT_FORMATS[timeIdx]);
    }

    /**
     * Wraps an existing handle without connecting. No URL, warning, code set or formatter is set
     * up here, and the connection is marked internal.
     */
    public JdbcOdbcConnection(long hDBC) throws SQLException {

        if (needTrace) {
            trace("new a Connection object only by HDBC");
        }

        this.hDBC = hDBC;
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
     * Same as the handle-only constructor, and also stores fgJavaSP.
     */
    public JdbcOdbcConnection(long hDBC, boolean fgJavaSP) throws SQLException {

        if (needTrace) {
            trace("new a Connection object only by HDBC");
        }

        this.hDBC = hDBC;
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
     * An already closed connection makes close throw a SQLWarning; since that is a SQLException,
     * the catch drops it silently.
     */
    protected void finalize() {
    	trace("Connection.finalize()");
    	try {
			close();
		} catch (SQLException ex) {
		}
    }

    public Statement createStatement() throws SQLException {

        if (needTrace) {
            trace("Connection.createStatement()");
        }

        checkClosed(isClose);

        // Takes the statement handle path of the one-argument initialize, with no cursor
        // attributes applied.
        JdbcOdbcStatement stmt = new JdbcOdbcStatement(this);
        stmt.initialize(ODBCOBJ);
        return stmt;
    }

    public Statement createStatement(int resultSetType,
                                     int resultSetConcurrency) throws
        SQLException {

        long hstmt = 0;

        if (needTrace) {
            trace("Connection.createStatement(" + resultSetType + ", " +
                  resultSetConcurrency + ")");
        }

        checkClosed(isClose);

        // Fails, after freeing the new handle, if either argument is not one of the three result
        // set types or two concurrency values that setCursorProperty accepts.
        hstmt = setCursorProperty(hDBC, resultSetType,
                                  resultSetConcurrency);

        JdbcOdbcStatement stmt = new JdbcOdbcStatement(this);
        stmt.initialize(ODBCOBJ, hstmt);
        return stmt;
    }

    public PreparedStatement prepareStatement(String sql) throws
        SQLException {

        long hstmt = 0;

        if (needTrace) {
            trace("Connection.preparedStatement (" + sql + ")");
        }

        // JDBCError throws, so a null or empty SQL string stops the preparation here.
        if (sql == null) {
            JDBCError("JERR_CANNOT_NULL_STRING", null);
        }
        else if (sql.length() == 0) {
            JDBCError("JERR_CANNOT_EMPTY_STRING", null);
        }

        checkClosed(isClose);

        // The handle returned here is already prepared; a preparation failure has already freed it
        // and thrown.
        hstmt = preStatement(hDBC, sql);

        JdbcOdbcPreparedStatement pstmt = new JdbcOdbcPreparedStatement(this);
        pstmt.initialize(ODBCOBJ, hstmt);
        return pstmt;
    }

    public PreparedStatement prepareStatement(String sql,
                                              int resultSetType,
                                              int resultSetConcurrency) throws
        SQLException {
        if (needTrace) {
            trace("Connection.preparedStatement (" + sql
                  + ", " + resultSetType + ", "
                  + resultSetConcurrency + ")");
        }

        if (sql == null) {
            JDBCError("JERR_CANNOT_NULL_STRING", null);
        }
        else if (sql.length() == 0) {
            JDBCError("JERR_CANNOT_EMPTY_STRING", null);
        }

        checkClosed(isClose);

        // Here temphstmt also is the statement handle attached to pStmt object
        long temphstmt = preStatement(hDBC, sql,
                                      resultSetType, resultSetConcurrency);

        JdbcOdbcPreparedStatement pstmt = new JdbcOdbcPreparedStatement(this);
        pstmt.initialize(ODBCOBJ, temphstmt);
        return pstmt;
    }

    public CallableStatement prepareCall(String sql) throws
        SQLException {

        long hstmt = 0;

        if (needTrace) {
            trace("Connection.prepareCall (" + sql + ")");
        }

        if (sql == null) {
            JDBCError("JERR_CANNOT_NULL_STRING", null);
        }
        else if (sql.length() == 0) {
            JDBCError("JERR_CANNOT_EMPTY_STRING", null);
        }

        checkClosed(isClose);

        // Prepared the same way as a plain prepared statement; only the wrapper class differs.
        hstmt = preStatement(hDBC, sql);

        JdbcOdbcCallableStatement cstmt = new JdbcOdbcCallableStatement(this);
        cstmt.initialize(ODBCOBJ, hstmt);
        return cstmt;
    }

    public CallableStatement prepareCall(String sql,
                                         int resultSetType,
                                         int resultSetConcurrency) throws
        SQLException {
        if (needTrace) {
            trace("Connection.preparedCall (" + sql
                  + ", " + resultSetType + ", "
                  + resultSetConcurrency + ")");
        }
        long temphstmt = 0;

        if (sql == null) {
            JDBCError("JERR_CANNOT_NULL_STRING", null);
        }
        else if (sql.length() == 0) {
            JDBCError("JERR_CANNOT_EMPTY_STRING", null);
        }

        checkClosed(isClose);

        // Here temphstmt also is the statement handle attached to cStmt object
        temphstmt = preStatement(hDBC, sql,
                                 resultSetType, resultSetConcurrency);

        JdbcOdbcCallableStatement cstmt = new JdbcOdbcCallableStatement(this);
        cstmt.initialize(ODBCOBJ, temphstmt);
        return cstmt;
    }

    public void commit() throws SQLException {
        if (needTrace) {
            trace("Connection.commit");
        }
        checkClosed(isClose);

        try {
            // Passes 0 here and 1 in rollback; a SQLWarning is recorded, but any other error
            // propagates before the LOBs are invalidated.
            ODBCOBJ.jdbcTransact(hENV, hDBC, 0);
        }
        catch (SQLWarning warning) {
            lastWarning = warning;
        }
        // Marks every tracked BLOB and CLOB closed without freeing it, and empties both sets.
        closeBCList(true); //invalidate
    }

    public void rollback() throws SQLException {
        if (needTrace) {
            trace("Connection.rollback");
        }
        checkClosed(isClose);

        // Every tracked statement is reset before the rollback is sent to the server; commit does
        // no such reset.
        resetAllStmt();
        try {
            ODBCOBJ.jdbcTransact(hENV, hDBC, 1);
        }
        catch (SQLWarning warning) {
            lastWarning = warning;
        }
        closeBCList(true); //invalidate
    }

    public void setAutoCommit(boolean onFlag) throws SQLException {
        if (needTrace) {
            trace("Connection.setAutoCommit (" + onFlag + ")");
        }
        checkClosed(isClose);

        // Writes 1 for true and 0 for false to attribute 102, the same one getAutoCommit reads
        // back.
        int newValue = 0;
        if (!onFlag) {
            newValue = 0;
        }
        else {
            newValue = 1;
        }

        try {
            ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 102, newValue);
        }
        catch (SQLWarning warning) {
            lastWarning = warning;
        }
    }

    public boolean getAutoCommit() throws SQLException {
        if (needTrace) {
            trace("Connection.getAutoCommit");
        }

        checkClosed(isClose);

        int Value = 0;
        try {
            Value = ODBCOBJ.jdbcGetConnectAttrInt(hDBC, 102);
        }
        catch (SQLWarning warning) {
            lastWarning = warning;
        }
        // Any value other than 1, including the 0 left when a SQLWarning is thrown, reports false.
        if (Value == 1) {
            return true;
        }
        else {
            return false;
        }
    }

    public void setTransactionIsolation(int level) throws SQLException {
        if (needTrace) {
            trace("Connection.setTransactionIsolation (" + level + ")");
        }

        checkClosed(isClose);

        try {
            // The java.sql constants have the values 1, 2, 4 and 8, so every case but
            // TRANSACTION_NONE writes the same number it receives. Any other level is passed
            // through raw.
            switch (level) {
                case TRANSACTION_NONE:
                    // TRANSACTION_NONE changes no isolation attribute; it only turns autocommit
                    // on.
                    setAutoCommit(true);
                    break;
                case TRANSACTION_READ_UNCOMMITTED:
                    ODBCOBJ.jdbcSetConnectAttrInt(hDBC,
                                                  108,
                                                  1);
                    break;
                case TRANSACTION_READ_COMMITTED:
                    ODBCOBJ.jdbcSetConnectAttrInt(hDBC,
                                                  108,
                                                  2);
                    break;
                case TRANSACTION_REPEATABLE_READ:
                    ODBCOBJ.jdbcSetConnectAttrInt(hDBC,
                                                  108,
                                                  4);
                    break;
                case TRANSACTION_SERIALIZABLE:
                    ODBCOBJ.jdbcSetConnectAttrInt(hDBC,
                                                  108,
                                                  8);
                    break;
                default:
                    ODBCOBJ.jdbcSetConnectAttrInt(hDBC,
                                                  108,
                                                  level);
                    break;
            }
        }
        catch (SQLWarning warning) {
            lastWarning = warning;
        }
    }

    public int getTransactionIsolation() throws SQLException {
        if (needTrace) {
            trace("Connection.getTransactionIsolation");
        }

        checkClosed(isClose);

        int value = 0;
        try {
            value = ODBCOBJ.jdbcGetConnectAttrInt(hDBC,
                                                  108);
        }
        catch (SQLWarning warning) {
            lastWarning = warning;
        }

        // Inverse of the mapping in setTransactionIsolation. Example: a raw 0, or the 0 left when
        // a SQLWarning is thrown, falls to the default and is returned as 0, which equals
        // TRANSACTION_NONE.
        switch (value) {
            case 1:
                return TRANSACTION_READ_UNCOMMITTED;
            case 2:
                return TRANSACTION_READ_COMMITTED;
            case 4:
                return TRANSACTION_REPEATABLE_READ;
            case 8:
                return TRANSACTION_SERIALIZABLE;
            default:
                return value;
        }
    }

    public String getCatalog() throws SQLException {
        String catalogName = null;
        if (needTrace) {
            trace("Connection.getCatalog");
        }

        checkClosed(isClose);
        try {
            // Returns null when a SQLWarning is thrown before a value is assigned.
            catalogName = ODBCOBJ.jdbcGetConnectAttrString(hDBC,
                109);
        }
        catch (SQLWarning warning) {
            lastWarning = warning;
        }
        return catalogName;
    }

    public void close() throws SQLException { 
        if (needTrace) {
            trace("Connection.close");
        }

        // A second close raises a SQLWarning, which finalize relies on catching.
        if (isClose) {
            throw new SQLWarning("Connection has been close");
        }

        if (!InternalUse) {
        	String mode = System.getProperty("DM_DISCONNECT_MODE");
        	// Only the exact string TERMINATE_DB sets attribute 1403 to 1; this is written before
        	// the statements close and the handle is disconnected.
        	if (mode != null && mode.compareTo("TERMINATE_DB") ==
        		0) {
        		ODBCOBJ.jdbcSetConnectAttrInt(hDBC,1403,1);
        	} else {
        		ODBCOBJ.jdbcSetConnectAttrInt(hDBC,1403,0);
        	}
        	
            // Statements are closed while the handle is still connected; after that the driver
            // disconnects and then frees it.
            closeAllStmt();
            myDriver.disConn(hDBC);
            myDriver.freeConn(hDBC);
        }
        // Runs for internal connections too, so their LOB objects are also marked closed even
        // though the handle stays open.
        closeBCList(true);
        InternalUse = false;

        hDBC = 0;
        isClose = true;
    }

    public boolean isClosed() throws SQLException { //Conn_isClosed

        if (needTrace) {
            trace("Connection.isClosed");
        }
        return isClose;
    }

    public boolean isReadOnly() throws SQLException {

        if (needTrace) {
            trace("Connection.isReadOnly");
        }

        checkClosed(isClose);

        int value = 0;
        try {
            value = ODBCOBJ.jdbcGetConnectAttrInt(hDBC, 101);
        }
        catch (SQLWarning warning) {
            lastWarning = warning;
        }
        // Returns true only when attribute 101 reads 1; a SQLWarning leaves 0, which reports
        // false.
        if (value == 1) {
            return true;
        }
        else {
            return false;
        }
    }

    public DatabaseMetaData getMetaData() throws SQLException {
        if (needTrace) {
            trace("Connection.DatabaseMetaData");
        }

        checkClosed(isClose);

        // Each call builds a new metadata object bound to this connection.
        return new JdbcOdbcDatabaseMetaData(ODBCOBJ, this);
    }

    public void clearWarnings() throws SQLException {

        if (needTrace) {
            trace("Connection.clearWarning");
        }
        // Works even after close, since it does not check the closed flag.
        lastWarning = null;
        return;
    }

    public SQLWarning getWarnings() throws SQLException {

        if (needTrace) {
            trace("Connection.getWarning");
        }
        return lastWarning;
    }

    public void setReadOnly(boolean onFlag) throws SQLException {

        if (needTrace) {
            trace("Connection.setReadOnly");
        }
    }

    public void setCatalog(String catalogName) throws SQLException {

        if (needTrace) {
            trace("Connection.setCatalog");
        }
        return;
    }

    public String nativeSQL(String sql) throws SQLException {

        throw JDBCError("JERR_UNSUPPORT_OPERATION",
                        "Connection.nativeSQL(String)", null);
    }

    public java.util.Map getTypeMap() throws SQLException {

        return null;
    }

    public void setTypeMap(java.util.Map map) throws SQLException {

        throw JDBCError("JERR_UNSUPPORT_OPERATION",
                        "Connection.setTypeMap(java.util.Map)", null);
    }

    /**
     * Allocates a statement handle and prepares sql on it. If preparation fails with a real error,
     * the handle is dropped and the error rethrown, so the caller owns a handle only on success.
     */
    private long preStatement(long hdbc, String sql) throws SQLException {
        long hstmt = 0;
        if (needTrace) {
            trace("preStatement");
        }
        try {
            hstmt = ODBCOBJ.jdbcAllocStmt(hdbc);
        }
        catch (SQLWarning warning) {
            lastWarning = warning;
        }
        try {
            ODBCOBJ.jdbcPrepare(hstmt, sql);
        }
        catch (SQLWarning warning) {
            lastWarning = warning;
        }
        catch (SQLException e) {
            ODBCOBJ.jdbcFreeStmt(hstmt, ODBCAPI.SQL_DROP);
            throw e;
        }
        return hstmt;
    }

    /**
     * Same as the two-argument form, except the handle comes from setCursorProperty, which has
     * already set its cursor attributes.
     */
    private long preStatement(long hdbc, String sql, int resultSetType,
                              int resultSetConcurrency) throws SQLException {
        long hstmt = 0;
        if (needTrace) {
            trace("preStatement (" + resultSetType
                  + ", " + resultSetConcurrency + ")");
        }

        hstmt = setCursorProperty(hdbc, resultSetType, resultSetConcurrency);
        try {
            ODBCOBJ.jdbcPrepare(hstmt, sql);
        }
        catch (SQLWarning warning) {
            lastWarning = warning;
        }
        catch (SQLException e) {
            ODBCOBJ.jdbcFreeStmt(hstmt, ODBCAPI.SQL_DROP);
            throw e;
        }
        return hstmt;
    }

    /**
     * Allocates a statement handle and sets its cursor type and concurrency, mapping FORWARD_ONLY
     * to forward-only, SCROLL_INSENSITIVE to static, SCROLL_SENSITIVE to dynamic, and
     * CONCUR_UPDATABLE to lock concurrency. On any failure after allocation, the handle is dropped
     * before the error leaves.
     */
    private long setCursorProperty(long hdbc, int resultSetType,
                                   int resultSetConcurrency) throws
        SQLException {
        long hstmt = 0;
        int cursor_type = 0;
        int cursor_concur_type = 0;
        if (needTrace) {
            trace("setCursorProperty (" + resultSetType
                  + ", " + resultSetConcurrency + ")");
        }

        try {
            hstmt = ODBCOBJ.jdbcAllocStmt(hdbc);
        }
        catch (SQLWarning warning) {
            lastWarning = warning;
        }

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
                // JDBCError throws for an unknown type, once the new handle is freed.
                ODBCOBJ.jdbcFreeStmt(hstmt, ODBCAPI.SQL_DROP);
                JDBCError("JERR_INV_RS_TYPE",
                          "TYPE_FORWARD_ONLY, TYPE_SCROLL_INSENSITIVE, or TYPE_SCROLL_SENSITIVE");
        }

        switch (resultSetConcurrency) {
            case ResultSet.CONCUR_READ_ONLY:
                cursor_concur_type = ODBCAPI.SQL_CONCUR_READ_ONLY;
                break;
            case ResultSet.CONCUR_UPDATABLE:
                cursor_concur_type = ODBCAPI.SQL_CONCUR_LOCK;
                break;
            default:
                // JDBCError likewise throws for an unknown concurrency.
                ODBCOBJ.jdbcFreeStmt(hstmt, ODBCAPI.SQL_DROP);
                JDBCError("JERR_INV_RS_CONCUR",
                          "CONCUR_READ_ONLY or CONCUR_UPDATABLE");
        }

        try {
            // Cursor type is set before concurrency. A SQLWarning on the first call skips the
            // second, since both calls share one try block.
            ODBCOBJ.jdbcSetStmtAttrInt(hstmt, ODBCAPI.SQL_ATTR_CURSOR_TYPE,
                                    cursor_type);
            ODBCOBJ.jdbcSetStmtAttrInt(hstmt, ODBCAPI.SQL_ATTR_CONCURRENCY, cursor_concur_type);
        }
        catch (SQLWarning warning) {
            lastWarning = warning;
        }
        catch (SQLException e) {
            ODBCOBJ.jdbcFreeStmt(hstmt, ODBCAPI.SQL_DROP);
            throw e;
        }

        return hstmt;
    }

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

    public void registerStmt(JdbcOdbcStatement Stmt) {
        statementList.add(Stmt);
    }

    public void deregisterStmt(Statement Stmt) {
        statementList.remove(Stmt);
    }

    /**
     * Loops over a snapshot array, so entries can be removed from statementList during the loop,
     * as deregisterStmt does, without breaking it.
     */
    public void closeAllStmt() throws SQLException {
        int cnt = 0;
        Object[] array = statementList.toArray();
        for (cnt = 0; cnt < array.length; ++cnt) {
            ( (JdbcOdbcStatement) array[cnt]).close();
        }
    }

    /**
     * Iterates the live set, so resetSTMT must not add or remove statements here.
     */
    public void resetAllStmt() throws SQLException {
        Iterator it;
        for (it = statementList.iterator(); it.hasNext(); ) {
            ( (JdbcOdbcStatement) it.next()).resetSTMT();
        }
    }

    protected void registerBB(JdbcOdbcBlob bb) {
        blobList.add(bb);
    }

    protected void registerCB(JdbcOdbcClob cb) {
        clobList.add(cb);
    }

    protected void unregisterBB(JdbcOdbcBlob bb) {
        blobList.remove(bb);

    }

    protected void unregisterCB(JdbcOdbcClob cb) {
        clobList.remove(cb);

    }

    /**
     * close any valid BLOBs and CLOBs in bloblist and cloblist
     */
    void closeBCList(boolean mark) throws SQLException {
        Iterator it;
        for (it = blobList.iterator(); it.hasNext(); ) {
            JdbcOdbcBlob bb = (JdbcOdbcBlob) it.next();
            if (mark) {
                bb.isClose = true; // only set to true,not free it
            }
            else {
                bb.close(); // free bb
            }
        }
        blobList.clear();

        for (it = clobList.iterator(); it.hasNext(); ) {
            JdbcOdbcClob cb = (JdbcOdbcClob) it.next();
            if (mark) {
                cb.isClose = true; // only set to true,not free it
            }
            else {
                cb.close(); // free cb
            }
        }
        clobList.clear();
    }

    /**
     * add for recv and set connect option
     */
    public String getOptionStr(int whichOption) throws SQLException { // DM
        if (needTrace) {
            trace("getOptionStr(" + whichOption + ")");
        }

        checkClosed(isClose);

        String value = null;
        try {
            // Returns null when a SQLWarning is thrown before a value is assigned.
            value = ODBCOBJ.jdbcGetConnectAttrString(hDBC, whichOption);
        }
        catch (SQLWarning warning) {
            lastWarning = warning;
        }
        return value;
    }

    /**
     * add for recv and set connect option
     */
    public int getOptionInt(int whichOption) throws SQLException { // DM

        if (needTrace) {
            trace("getOptionInt(" + whichOption + ")");
        }

        checkClosed(isClose);

        int value = 0;
        try {
            // Returns 0 when a SQLWarning is thrown before a value is assigned, so a caller cannot
            // tell that case from a stored 0.
            value = ODBCOBJ.jdbcGetConnectAttrInt(hDBC, whichOption);
        }
        catch (SQLWarning warning) {
            lastWarning = warning;
        }
        return value;
    }
    /**
     * add for recv and set connect option
     */
    public int getOptionInt(int whichOption, int[] lengthPtr) throws SQLException { // DM

        if (needTrace) {
            trace("getOptionInt(" + whichOption + ")");
        }

        checkClosed(isClose);

        int value = 0;
        try {
            // Passes lengthPtr straight to the API object along with the handle.
            value = ODBCOBJ.jdbcGetConnectAttrInt(hDBC, whichOption, lengthPtr);
        }
        catch (SQLWarning warning) {
            lastWarning = warning;
        }
        return value;
    }

    public byte[] getOptionBytes(int whichOption) throws SQLException { // DM
        if (needTrace) {
            trace("getOptionBytes(" + whichOption + ")");
        }

        checkClosed(isClose);

        byte[] bytes = null;
        try {
            // Returns null when a SQLWarning is thrown before the bytes are assigned.
            bytes = ODBCOBJ.jdbcGetConnectAttrBytes(hDBC, whichOption);
        }
        catch (SQLWarning warning) {
            lastWarning = warning;
        }
        return bytes;
    }

    /**
     * add for recv and set connect option
     */
    public void setOption(int whichOption, String value) throws SQLException {
        if (needTrace) {
            trace("setOptionStr(" + whichOption + "," + value + ")");
        }

        checkClosed(isClose);

        try {
            ODBCOBJ.jdbcSetConnectAttrString(hDBC, whichOption, value);
        }
        catch (SQLWarning warning) {
            lastWarning = warning;
        }
    }

    /**
     * add for recv and set connect option
     */
    public void setOption(int whichOption, int value) throws SQLException {
        if (needTrace) {
            trace("setOptionStr(" + whichOption + "," + value + ")");
        }

        checkClosed(isClose);

        try {
            ODBCOBJ.jdbcSetConnectAttrInt(hDBC, whichOption, value);
        }
        catch (SQLWarning warning) {
            lastWarning = warning;
        }
        
        /* rebuild the formatters when a date/time output format option changes */
        if (whichOption==1111 ||
			whichOption==1113 ||
			whichOption==1112){
        	initDateTimeFormat();
        }
    }

    /**
     * add for recv and set connect option
     */
    public void setOption(int whichOption, int value1, int value2) throws
        SQLException {
        if (needTrace) {
            trace("setOptionStr(" + whichOption + "," + value1 + "," + value2 +
                  ")");
        }

        checkClosed(isClose);

        try {
            // Both values go to the API object in one call; no formatter rebuild happens here,
            // even for options 1111 to 1113.
            ODBCOBJ.jdbcSetConnectAttrInt(hDBC, whichOption, value1, value2);
        }
        catch (SQLWarning warning) {
            lastWarning = warning;
        }
    }

    /**
     * add for recv and set connect option
     */
    public void setOption(int whichOption, byte[] buffer) throws SQLException {
        if (needTrace) {
            trace("setOptionStr(" + whichOption + "," + buffer + ")");
        }

        checkClosed(isClose);

        try {
            ODBCOBJ.jdbcSetConnectAttrBytes(hDBC, whichOption, buffer);
        }
        catch (SQLWarning warning) {
            lastWarning = warning;
        }
    }
    
    protected boolean isU8() {
		return isU8;
	}
    
    /**
     * Fetches the client code name once by running two getsysinfo queries on a fresh statement. A
     * SQL NULL for CLILCODE leaves clilcode null, so the next call queries again.
     */
    public String getClilcode() {
    	if (clilcode == null) {
    		// Default kept if the query fails before a row is read.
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
    				// Sets isU8 only when LCODE parses to 10. A non-numeric value throws
    				// NumberFormatException, which the catch below swallows.
    				if (!rs.wasNull() && Integer.parseInt(lcode.trim()) ==10) {
    					isU8 = true;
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
    
    protected ResourceBundle getResourceBundle() {
    	// Messages come from the bundle held by the API object, so all connections sharing that
    	// object use the same bundle.
    	return this.ODBCOBJ.getResourceBundle();
    }
}
