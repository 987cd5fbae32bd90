/*
 * Wherever ODBC would copy into a caller's buffer and truncate to its length, several calls here
 * leave the buffer, length or offset arguments unused and hand back the whole Java value. The
 * comments that follow mark where this stub answers otherwise than the ODBC function it answers
 * for.
 */
package dbmaster.sql;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import org.h2.tools.SimpleResultSet;
import org.h2.util.StringUtils;

/**
 * STAND-IN for the database and its native ODBC driver library, neither of which can be had
 * here. The driver reaches the database only through this class; every call that the driver
 * makes is carried out on an embedded in-memory H2 database through H2's own JDBC driver.
 * A data source name NAME is the H2 database jdbc:h2:mem:NAME;DB_CLOSE_DELAY=-1. Handles are
 * long numbers that this class hands out and maps to the Java objects behind them; they are
 * shared by every JdbcOdbcAPI object, as native handles are. Errors are H2's SQLExceptions.
 */
public class JdbcOdbcAPI {

    /** fgDBrollback is set while the database rolls back; result sets then leave the cursor. */
    public boolean fgDBrollback = false;

    /** CHARSET is the charset of character (SQL_C_CHAR) data. */
    static final String CHARSET = "UTF-8";

    private static final Map<Long, Object> handles = new ConcurrentHashMap<>();
    private static final AtomicLong nextHandle = new AtomicLong(1);

    /** Marks a bound column whose value the operation leaves alone (SQL_COLUMN_IGNORE). */
    private static final Object IGNORE = new Object();

    /** Marks a bound column whose value comes at execution, in the C type cType. */
    static class AtExec {
        int cType;
    }

    /** Conn is what a connection handle stands for. */
    static class Conn {
        Connection h2;
        String dsn;
        Map<Integer, Object> attrs = new HashMap<>();
    }

    /** Stmt is what a statement handle stands for. */
    static class Stmt {
        Conn conn;
        long handle;
        Map<Integer, Object> attrs = new HashMap<>();
        PreparedStatement ps;
        ResultSet rs;
        long rowCount = -1;
        String cursorName;
        /* data at execution: parameters or columns still waiting for their data */
        Map<Integer, Integer> execTypes = new HashMap<>();
        List<Integer> pending;
        int pendingPos;
        int pendingOp;
        ByteArrayOutputStream data;
        /* bound column values for SQLSetPos and SQLBulkOperations */
        Map<Integer, Object> cols = new HashMap<>();
    }

    /** Lob is what a large object handle stands for. */
    static class Lob {
        Conn conn;
        byte[] data;
    }

    // ------------------------------------------------------------------ handles

    private static long register(Object o) {
        long h = nextHandle.getAndIncrement();
        handles.put(h, o);
        return h;
    }

    private static Object handle(long h) throws SQLException {
        Object o = handles.get(h);
        if (o == null) {
            throw new SQLException("Invalid handle " + h, "HY000");
        }
        return o;
    }

    private static Conn conn(long hDBC) throws SQLException {
        Object o = handle(hDBC);
        if (!(o instanceof Conn)) {
            throw new SQLException("Invalid connection handle " + hDBC, "HY000");
        }
        return (Conn) o;
    }

    private static Stmt stmt(long hSTMT) throws SQLException {
        Object o = handle(hSTMT);
        if (!(o instanceof Stmt)) {
            throw new SQLException("Invalid statement handle " + hSTMT, "HY000");
        }
        return (Stmt) o;
    }

    private static Connection h2(long hDBC) throws SQLException {
        Connection c = conn(hDBC).h2;
        if (c == null) {
            throw new SQLException("Connection not open", "08003");
        }
        return c;
    }

    private static ResultSet rs(Stmt s) throws SQLException {
        if (s.rs == null) {
            throw new SQLException("Invalid cursor state", "24000");
        }
        return s.rs;
    }

    public ResourceBundle getResourceBundle() {
        return ResourceBundle.getBundle("dbmaster.sql.JdbcOdbcResource");
    }

    /**
     * getsysinfo is the database's own SQL function GETSYSINFO: CLILCODE gives the charset of
     * character data, LCODE gives 10 when that charset is UTF-8.
     */
    public static String getsysinfo(String key) {
        if ("CLILCODE".equalsIgnoreCase(key)) {
            return CHARSET;
        }
        if ("LCODE".equalsIgnoreCase(key)) {
            return CHARSET.equals("UTF-8") ? "10" : "0";
        }
        return null;
    }

    // ------------------------------------------------------------------ environment and connection

    public long jdbcAllocEnv() {
        return register(new Object());
    }

    public long jdbcAllocConnect(long hENV) throws SQLException {
        handle(hENV);
        return register(new Conn());
    }

    public void jdbcFreeConnect(long hDBC) throws SQLException {
        Conn c = conn(hDBC);
        if (c.h2 != null) {
            throw new SQLException("Function sequence error", "HY010");
        }
        handles.remove(hDBC);
    }

    public void jdbcConnect(long hDBC, String dsn, String uid, String pwd) throws SQLException {
        Conn c = conn(hDBC);
        if (dsn == null || dsn.length() == 0) {
            throw new SQLException("Data source name not found", "IM002");
        }
        Properties props = new Properties();
        props.setProperty("user", uid == null ? "" : uid);
        props.setProperty("password", pwd == null ? "" : pwd);
        // Any nonempty name connects, opening a new in-memory H2 database when none of that name
        // exists, while ODBC's SQLConnect fails with IM002 for a data source name that is not
        // configured.
        Connection h2 = new org.h2.Driver().connect("jdbc:h2:mem:" + dsn + ";DB_CLOSE_DELAY=-1", props);
        try (java.sql.Statement st = h2.createStatement()) {
            st.execute("CREATE ALIAS IF NOT EXISTS GETSYSINFO FOR '"
                       + JdbcOdbcAPI.class.getName() + ".getsysinfo'");
        }
        c.h2 = h2;
        c.dsn = dsn;
        for (Map.Entry<Integer, Object> e : new ArrayList<>(c.attrs.entrySet())) {
            if (e.getValue() instanceof Integer) {
                jdbcSetConnectAttrInt(hDBC, e.getKey(), (Integer) e.getValue());
            }
        }
    }

    public void jdbcDisconnect(long hDBC) throws SQLException {
        Conn c = conn(hDBC);
        for (Map.Entry<Long, Object> e : handles.entrySet()) {
            if (e.getValue() instanceof Stmt && ((Stmt) e.getValue()).conn == c) {
                jdbcFreeStmt(e.getKey(), ODBCAPI.SQL_DROP);
            }
        }
        dropLobs(c);
        if (c.h2 != null) {
            c.h2.close();
            c.h2 = null;
        }
    }

    /** Ends the transaction; the large object handles of the connection end with it. */
    public void jdbcTransact(long hENV, long hDBC, int completionType) throws SQLException {
        // hENV is never read, so a zero hDBC fails as an invalid handle; ODBC's SQLTransact with a
        // null connection handle ends the transactions of every connection on the environment
        // instead. Any nonzero completionType rolls back here, where ODBC defines only 0 commit
        // and 1 rollback and refuses other codes with HY012.
        if (completionType == 0) {
            h2(hDBC).commit();
        } else {
            h2(hDBC).rollback();
        }
        dropLobs(conn(hDBC));
    }

    private static void dropLobs(Conn c) {
        handles.values().removeIf(o -> o instanceof Lob && ((Lob) o).conn == c);
    }

    public void jdbcSetConnectAttrInt(long hDBC, int attr, int value) throws SQLException {
        Conn c = conn(hDBC);
        c.attrs.put(attr, value);
        if (c.h2 == null) {
            return;
        }
        switch (attr) {
            case 101: // SQL_ATTR_ACCESS_MODE
                c.h2.setReadOnly(value == 1);
                break;
            case 102: // SQL_ATTR_AUTOCOMMIT
                c.h2.setAutoCommit(value == 1);
                break;
            case 108: // SQL_ATTR_TXN_ISOLATION
                c.h2.setTransactionIsolation(value);
                break;
            default:
                break;
        }
    }

    public void jdbcSetConnectAttrInt(long hDBC, int attr, int value1, int value2) throws SQLException {
        conn(hDBC).attrs.put(attr, new int[] {value1, value2});
    }

    public int jdbcGetConnectAttrInt(long hDBC, int attr) throws SQLException {
        Conn c = conn(hDBC);
        if (c.h2 != null) {
            switch (attr) {
                case 102:
                    return c.h2.getAutoCommit() ? 1 : 0;
                case 108:
                    return c.h2.getTransactionIsolation();
                default:
                    break;
            }
        }
        Object v = c.attrs.get(attr);
        if (v instanceof int[]) {
            return ((int[]) v)[0];
        }
        return v instanceof Integer ? (Integer) v : 0;
    }

    public int jdbcGetConnectAttrInt(long hDBC, int attr, int[] value2) throws SQLException {
        Object v = conn(hDBC).attrs.get(attr);
        if (v instanceof int[] && value2 != null && value2.length > 0) {
            value2[0] = ((int[]) v)[1];
        }
        return jdbcGetConnectAttrInt(hDBC, attr);
    }

    public void jdbcSetConnectAttrString(long hDBC, int attr, String value) throws SQLException {
        conn(hDBC).attrs.put(attr, value);
    }

    public String jdbcGetConnectAttrString(long hDBC, int attr) throws SQLException {
        Conn c = conn(hDBC);
        if (attr == 109 && c.h2 != null) { // SQL_ATTR_CURRENT_CATALOG
            return c.h2.getCatalog();
        }
        Object v = c.attrs.get(attr);
        return v == null ? null : v.toString();
    }

    public void jdbcSetConnectAttrBytes(long hDBC, int attr, byte[] value) throws SQLException {
        conn(hDBC).attrs.put(attr, value == null ? null : value.clone());
    }

    public byte[] jdbcGetConnectAttrBytes(long hDBC, int attr) throws SQLException {
        Object v = conn(hDBC).attrs.get(attr);
        return v instanceof byte[] ? ((byte[]) v).clone() : null;
    }

    // ------------------------------------------------------------------ statements

    public long jdbcAllocStmt(long hDBC) throws SQLException {
        Stmt s = new Stmt();
        s.conn = conn(hDBC);
        h2(hDBC);
        s.handle = register(s);
        s.cursorName = "SQL_CUR" + s.handle;
        return s.handle;
    }

    public void jdbcFreeStmt(long hSTMT, int option) throws SQLException {
        Stmt s = stmt(hSTMT);
        switch (option) {
            case ODBCAPI.SQL_CLOSE:
                jdbcCloseCursor(hSTMT);
                break;
            case ODBCAPI.SQL_DROP:
                handles.remove(hSTMT);
                if (s.ps != null) {
                    s.ps.close();
                }
                s.ps = null;
                s.rs = null;
                break;
            case 2: // SQL_UNBIND
                s.cols.clear();
                break;
            case 3: // SQL_RESET_PARAMS
                if (s.ps != null) {
                    s.ps.clearParameters();
                }
                s.execTypes.clear();
                break;
            default:
                throw new SQLException("Option type out of range", "HY092");
        }
    }

    public void jdbcCloseCursor(long hSTMT) throws SQLException {
        closeCursor(stmt(hSTMT));
    }

    private static void closeCursor(Stmt s) throws SQLException {
        if (s.rs != null) {
            s.rs.close();
            s.rs = null;
        }
    }

    public void jdbcPrepare(long hSTMT, String sql) throws SQLException {
        Stmt s = stmt(hSTMT);
        if (s.ps != null) {
            s.ps.close();
        }
        s.ps = null;
        s.rs = null;
        s.rowCount = -1;
        s.execTypes.clear();
        int type = getStmtAttr(s, ODBCAPI.SQL_ATTR_CURSOR_TYPE);
        int rsType = type == ODBCAPI.SQL_CURSOR_FORWARD_ONLY ? ResultSet.TYPE_FORWARD_ONLY
            : type == ODBCAPI.SQL_CURSOR_STATIC ? ResultSet.TYPE_SCROLL_INSENSITIVE : ResultSet.TYPE_SCROLL_SENSITIVE;
        int rsConcur = getStmtAttr(s, ODBCAPI.SQL_ATTR_CONCURRENCY) == ODBCAPI.SQL_CONCUR_READ_ONLY
            ? ResultSet.CONCUR_READ_ONLY : ResultSet.CONCUR_UPDATABLE;
        Connection h2 = s.conn.h2;
        if (sql.trim().startsWith("{")) {
            s.ps = h2.prepareCall(sql, rsType, rsConcur);
        } else {
            s.ps = h2.prepareStatement(sql, rsType, rsConcur);
        }
    }

    private static PreparedStatement ps(Stmt s) throws SQLException {
        if (s.ps == null) {
            throw new SQLException("Function sequence error", "HY010");
        }
        return s.ps;
    }

    /**
     * jdbcExecute runs the prepared statement; it answers true, and runs nothing yet, when
     * parameters bound for data at execution wait for their data (jdbcParamData, jdbcPutData).
     */
    public boolean jdbcExecute(long hSTMT) throws SQLException {
        Stmt s = stmt(hSTMT);
        ps(s);
        if (!s.execTypes.isEmpty()) {
            startPending(s, new ArrayList<>(s.execTypes.keySet()), 0);
            return true;
        }
        execute(s);
        return false;
    }

    private void execute(Stmt s) throws SQLException {
        closeCursor(s);
        s.ps.setMaxRows(getStmtAttr(s, ODBCAPI.SQL_ATTR_MAX_ROWS));
        if (s.ps.execute()) {
            s.rs = s.ps.getResultSet();
            s.rowCount = -1;
        } else {
            s.rowCount = s.ps.getLargeUpdateCount();
        }
    }

    private void startPending(Stmt s, List<Integer> which, int op) {
        Collections.sort(which);
        s.pending = which;
        s.pendingPos = -1;
        s.pendingOp = op;
        s.data = null;
    }

    /**
     * jdbcParamData takes the data put for the current parameter or column, and answers the
     * number of the next one that waits for data; when none waits it carries out the statement
     * or the row operation and answers 0.
     */
    public int jdbcParamData(long hSTMT) throws SQLException {
        Stmt s = stmt(hSTMT);
        if (s.pending == null) {
            throw new SQLException("Function sequence error", "HY010");
        }
        if (s.pendingPos >= 0) {
            int n = s.pending.get(s.pendingPos);
            byte[] bytes = s.data.toByteArray();
            if (s.pendingOp == 0) {
                setParam(s, n, s.execTypes.get(n), bytes);
            } else {
                s.cols.put(n, decode(((AtExec) s.cols.get(n)).cType, bytes));
            }
        }
        s.pendingPos++;
        s.data = new ByteArrayOutputStream();
        if (s.pendingPos < s.pending.size()) {
            return s.pending.get(s.pendingPos);
        }
        int op = s.pendingOp;
        s.pending = null;
        s.data = null;
        if (op == 0) {
            execute(s);
        } else {
            rowOperation(s, op);
        }
        return 0;
    }

    public void jdbcPutData(long hSTMT, byte[] data, long length) throws SQLException {
        Stmt s = stmt(hSTMT);
        if (s.data == null) {
            throw new SQLException("Function sequence error", "HY010");
        }
        // A negative length writes nothing. SQL_NULL_DATA (-1) and SQL_NTS (-3) therefore leave an
        // empty string or empty bytes, where ODBC's SQLPutData sends NULL for the first and reads
        // a string up to its terminator for the second.
        if (length > 0) {
            s.data.write(data, 0, (int) length);
        }
    }

    private static Object decode(int cType, byte[] bytes) {
        switch (cType) {
            case 1: // SQL_C_CHAR
            case -1:
            case 12:
                return new String(bytes, StandardCharsets.UTF_8);
            case -8: // SQL_C_WCHAR
                return new String(bytes, StandardCharsets.UTF_16LE);
            default: // SQL_C_BINARY
                return bytes;
        }
    }

    private void setParam(Stmt s, int n, int cType, byte[] bytes) throws SQLException {
        Object v = decode(cType, bytes);
        if (v instanceof String) {
            s.ps.setString(n, (String) v);
        } else {
            s.ps.setBytes(n, (byte[]) v);
        }
    }

    public int jdbcNumResultCol(long hSTMT) throws SQLException {
        Stmt s = stmt(hSTMT);
        ResultSetMetaData meta = meta(s);
        return meta == null ? 0 : meta.getColumnCount();
    }

    private static ResultSetMetaData meta(Stmt s) throws SQLException {
        if (s.rs != null) {
            return s.rs.getMetaData();
        }
        return s.ps == null ? null : s.ps.getMetaData();
    }

    private static ResultSetMetaData meta(Stmt s, int col) throws SQLException {
        ResultSetMetaData meta = meta(s);
        if (meta == null || col < 1 || col > meta.getColumnCount()) {
            throw new SQLException("Invalid descriptor index " + col, "07009");
        }
        return meta;
    }

    public int jdbcNumParams(long hSTMT) throws SQLException {
        return ps(stmt(hSTMT)).getParameterMetaData().getParameterCount();
    }

    public int jdbcGetParamType(long hSTMT, int param) throws SQLException {
        return odbcType(ps(stmt(hSTMT)).getParameterMetaData().getParameterType(param));
    }

    public long jdbcRowCount(long hSTMT) throws SQLException {
        return stmt(hSTMT).rowCount;
    }

    public boolean jdbcMoreResults(long hSTMT) throws SQLException {
        Stmt s = stmt(hSTMT);
        if (s.ps == null) {
            return false;
        }
        boolean more = s.ps.getMoreResults();
        s.rs = more ? s.ps.getResultSet() : null;
        s.rowCount = s.ps.getLargeUpdateCount();
        return more || s.rowCount != -1;
    }

    public void jdbcCancel(long hSTMT) throws SQLException {
        Stmt s = stmt(hSTMT);
        if (s.ps != null) {
            s.ps.cancel();
        }
        s.pending = null;
    }

    public void jdbcSetCursorName(long hSTMT, String name) throws SQLException {
        // The name is stored unchecked, where ODBC's SQLSetCursorName refuses a name already in
        // use on the connection (3C000) and one beginning with SQLCUR or SQL_CUR (34000).
        stmt(hSTMT).cursorName = name;
    }

    public String jdbcGetCursorName(long hSTMT) throws SQLException {
        return stmt(hSTMT).cursorName;
    }

    private static int getStmtAttr(Stmt s, int attr) {
        Object v = s.attrs.get(attr);
        if (v instanceof Integer) {
            return (Integer) v;
        }
        return attr == ODBCAPI.SQL_ATTR_CONCURRENCY ? ODBCAPI.SQL_CONCUR_READ_ONLY : 0;
    }

    public int jdbcGetStmtAttrInt(long hSTMT, int attr) throws SQLException {
        Stmt s = stmt(hSTMT);
        if (attr == 1119) { // the number of the current row
            return s.rs == null ? 0 : s.rs.getRow();
        }
        return getStmtAttr(s, attr);
    }

    public long jdbcGetStmtAttrLong(long hSTMT, int attr) throws SQLException {
        Stmt s = stmt(hSTMT);
        if (attr == 1117) { // the statement as the server knows it
            return s.handle;
        }
        return getStmtAttr(s, attr);
    }

    public void jdbcSetStmtAttrInt(long hSTMT, int attr, int value) throws SQLException {
        stmt(hSTMT).attrs.put(attr, value);
    }

    public String jdbcGetStmtAttrString(long hSTMT, int attr) throws SQLException {
        Object v = stmt(hSTMT).attrs.get(attr);
        return v == null ? null : v.toString();
    }

    public void jdbcSetStmtAttrString(long hSTMT, int attr, String value) throws SQLException {
        stmt(hSTMT).attrs.put(attr, value);
    }

    public byte[] jdbcGetStmtAttrBytes(long hSTMT, int attr) throws SQLException {
        Object v = stmt(hSTMT).attrs.get(attr);
        return v instanceof byte[] ? ((byte[]) v).clone() : null;
    }

    public void jdbcSetStmtAttrBytes(long hSTMT, int attr, byte[] value) throws SQLException {
        stmt(hSTMT).attrs.put(attr, value == null ? null : value.clone());
    }

    // ------------------------------------------------------------------ parameters

    /** Hands out the handles of a bound buffer, unless the parameter already holds them. */
    private static void pin(long[] releasePointers, int at, Object buffer) {
        if (releasePointers != null && releasePointers[at] == 0) {
            releasePointers[at] = register(buffer);
            releasePointers[at + 1] = register(new Object());
        }
    }

    private static PreparedStatement param(long hSTMT, int param) throws SQLException {
        Stmt s = stmt(hSTMT);
        s.execTypes.remove(param);
        return ps(s);
    }

    public void jdbcBindInParameterNull(long hSTMT, int param, int sqlType, long[] indBuf,
                                        long[] releasePointers) throws SQLException {
        param(hSTMT, param).setNull(param, jdbcType(sqlType));
        pin(releasePointers, 2, indBuf);
    }

    public void jdbcBindInParameterInt(long hSTMT, int param, int cType, int value, byte[] dataBuf,
                                       long[] releasePointers) throws SQLException {
        PreparedStatement ps = param(hSTMT, param);
        if (cType == 5) {
            ps.setShort(param, (short) value);
        } else {
            ps.setInt(param, value);
        }
        pin(releasePointers, 0, dataBuf);
    }

    public void jdbcBindInParameterFloat(long hSTMT, int param, int sqlType, double value,
                                         byte[] dataBuf, long[] releasePointers) throws SQLException {
        param(hSTMT, param).setFloat(param, (float) value);
        pin(releasePointers, 0, dataBuf);
    }

    public void jdbcBindInParameterDouble(long hSTMT, int param, double value, byte[] dataBuf,
                                          long[] releasePointers) throws SQLException {
        param(hSTMT, param).setDouble(param, value);
        pin(releasePointers, 0, dataBuf);
    }

    public void jdbcBindInParameterDate(long hSTMT, int param, java.sql.Date value, byte[] dataBuf,
                                        long[] releasePointers) throws SQLException {
        param(hSTMT, param).setDate(param, value);
        pin(releasePointers, 0, dataBuf);
    }

    public void jdbcBindInParameterTimestamp(long hSTMT, int param, Timestamp value, byte[] dataBuf,
                                             long[] releasePointers) throws SQLException {
        param(hSTMT, param).setTimestamp(param, value);
        pin(releasePointers, 0, dataBuf);
    }

    /**
     * The value comes as wide characters, SQL_C_WCHAR. Text for a TIME parameter is read in the
     * time format that connection option 1112 selects, as the driver writes it.
     */
    public void jdbcBindInParameterString(long hSTMT, int param, int sqlType, byte[] value,
                                          byte[] dataBuf, long[] indBuf, long[] releasePointers)
        throws SQLException {
        String text = new String(value, StandardCharsets.UTF_16LE);
        PreparedStatement ps = param(hSTMT, param);
        java.util.Date time = null;
        if (sqlType == Types.TIME) {
            time = new SimpleDateFormat(format(stmt(hSTMT).conn, 1112, ODBCDef.TIME_OUTPUT_FORMATS, 0))
                .parse(text, new ParsePosition(0));
        }
        if (time != null) {
            ps.setTime(param, new java.sql.Time(time.getTime()));
        } else {
            ps.setString(param, text);
        }
        pin(releasePointers, 0, dataBuf);
        pin(releasePointers, 2, indBuf);
    }

    public void jdbcBindInParameterBinary(long hSTMT, int param, int sqlType, byte[] value,
                                          byte[] dataBuf, long[] indBuf, long[] releasePointers)
        throws SQLException {
        param(hSTMT, param).setBytes(param, value == null ? null : value.clone());
        pin(releasePointers, 0, dataBuf);
        pin(releasePointers, 2, indBuf);
    }

    /** The value is sent at execution, in pieces, by jdbcParamData and jdbcPutData. */
    public void jdbcBindInParameterAtexec(long hSTMT, int param, int cType, int sqlType,
                                          byte[] dataBuf, long[] indBuf, long[] releasePointers)
        throws SQLException {
        param(hSTMT, param);
        stmt(hSTMT).execTypes.put(param, cType);
        pin(releasePointers, 0, dataBuf);
        pin(releasePointers, 2, indBuf);
    }

    /** The parameter takes the column's default, which H2 gives for NULL here. */
    public void jdbcBindInParameterDefault(long hSTMT, int param, int sqlType, byte[] dataBuf,
                                           long[] indBuf, long[] releasePointers) throws SQLException {
        param(hSTMT, param).setNull(param, jdbcType(sqlType));
        pin(releasePointers, 0, dataBuf);
        pin(releasePointers, 2, indBuf);
    }

    public void jdbcReleaseGlobalPtr(long buffer, long pinned) {
        handles.remove(buffer);
        handles.remove(pinned);
    }

    public void releaseStoredBytes(long buffer, long value) {
        jdbcReleaseGlobalPtr(buffer, value);
    }

    // ------------------------------------------------------------------ fetching

    public boolean jdbcFetch(long hSTMT) throws SQLException {
        return rs(stmt(hSTMT)).next();
    }

    public boolean jdbcFetchScroll(long hSTMT, int orientation, long offset) throws SQLException {
        ResultSet rs = rs(stmt(hSTMT));
        switch (orientation) {
            case 1:
                return rs.next();
            case 2:
                return rs.first();
            case 3:
                return rs.last();
            case 4:
                return rs.previous();
            case 5:
                return rs.absolute((int) offset);
            case 6:
                return rs.relative((int) offset);
            default:
                throw new SQLException("Fetch type out of range", "HY106");
        }
    }

    /** Gives the column as text; len[0] is its length in bytes, 0 for NULL. */
    public String jdbcGetDataStr(long hSTMT, int col, int maxLen, byte[] buffer, long[] len)
        throws SQLException {
        // maxLen and buffer are not used: each call gives the whole value, with len[0] as its
        // UTF-16LE byte count. ODBC's SQLGetData cuts the value to the buffer, returns 01004 and
        // hands out the rest on the next call.
        String v = text(stmt(hSTMT), col);
        len[0] = v == null ? 0 : v.getBytes(StandardCharsets.UTF_16LE).length;
        return v;
    }

    /** Gives at most maxLen bytes of the column, or null for NULL. */
    public byte[] jdbcGetDataBinary(long hSTMT, int col, int maxLen, byte[] buffer, long[] len)
        throws SQLException {
        // Each call starts again from the first byte, while ODBC's SQLGetData on the same column
        // goes on from where the previous call stopped.
        byte[] v = bytes(stmt(hSTMT), col);
        len[0] = v == null ? 0 : v.length;
        if (v != null && v.length > maxLen && maxLen >= 0) {
            v = Arrays.copyOf(v, maxLen);
        }
        return v;
    }

    public int jdbcGetDataInt(long hSTMT, int col, int[] value, long[] len) throws SQLException {
        ResultSet rs = rs(stmt(hSTMT));
        value[0] = rs.getInt(col);
        len[0] = rs.wasNull() ? 0 : 4;
        return value[0];
    }

    public long jdbcGetDataLong(long hSTMT, int col, long[] value, long[] len) throws SQLException {
        ResultSet rs = rs(stmt(hSTMT));
        value[0] = rs.getLong(col);
        len[0] = rs.wasNull() ? 0 : 8;
        return value[0];
    }

    public double jdbcGetDataDouble(long hSTMT, int col, double[] value, long[] len) throws SQLException {
        ResultSet rs = rs(stmt(hSTMT));
        value[0] = rs.getDouble(col);
        len[0] = rs.wasNull() ? 0 : 8;
        return value[0];
    }

    /**
     * Gives a date, time or timestamp column as text in the output formats that the connection's
     * options 1111 (date) and 1113 (time) select; other columns as they are.
     */
    public String jdbcGetDataStringDateTime(long hSTMT, int col, byte[] buffer, long[] len)
        throws SQLException {
        Stmt s = stmt(hSTMT);
        ResultSet rs = rs(s);
        String date = format(s.conn, 1111, ODBCDef.DATE_OUTPUT_FORMATS, 7);
        String time = format(s.conn, 1113, ODBCDef.TIME_OUTPUT_FORMATS, 1);
        String v;
        switch (type(rs, col)) {
            case Types.DATE:
                java.sql.Date d = rs.getDate(col);
                v = d == null ? null : new SimpleDateFormat(date).format(d);
                break;
            case Types.TIME:
                java.sql.Time t = rs.getTime(col);
                v = t == null ? null : new SimpleDateFormat(time).format(t);
                break;
            case Types.TIMESTAMP:
                Timestamp ts = rs.getTimestamp(col);
                v = ts == null ? null : new SimpleDateFormat(date + " " + time).format(ts);
                break;
            default:
                v = rs.getString(col);
                break;
        }
        len[0] = v == null ? 0 : v.length();
        return v;
    }

    /**
     * The format of formats that connection option attr selects by index; fallback when the
     * option is out of range, as JdbcOdbcConnection.initDateTimeFormat reads it.
     */
    private static String format(Conn c, int attr, String[] formats, int fallback) {
        Object v = c.attrs.get(attr);
        int idx = v instanceof Integer ? (Integer) v : 0;
        return formats[idx < 0 || idx >= formats.length ? fallback : idx];
    }

    /**
     * Answers the length of the column in the given C type: bytes for SQL_C_BINARY (-2), bytes
     * of its text in CHARSET for SQL_C_CHAR (1), bytes of wide characters for SQL_C_WCHAR (-8);
     * 0 for NULL.
     */
    public long jdbcGetDataStream(long hSTMT, int col, int cType, byte[] buf, int offset)
        throws SQLException {
        // buf and offset are not used and nothing is copied: every call answers the full length of
        // the value, where SQLGetData would fill the buffer with the next piece.
        Stmt s = stmt(hSTMT);
        if (cType == -2) {
            byte[] v = bytes(s, col);
            return v == null ? 0 : v.length;
        }
        String v = text(s, col);
        if (v == null) {
            return 0;
        }
        return v.getBytes(cType == -8 ? StandardCharsets.UTF_16LE : StandardCharsets.UTF_8).length;
    }

    /** The ODBC SQL type of a column of rs. */
    private static int type(ResultSet rs, int col) throws SQLException {
        return odbcType(rs.getMetaData().getColumnType(col));
    }

    /** Whether an ODBC SQL type is binary data. */
    private static boolean binary(int type) {
        switch (type) {
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
                return true;
            default:
                return false;
        }
    }

    /**
     * The column's value as bytes: binary columns as they are, numbers in their C form (little
     * endian, as SQL_C_BINARY gives them), others as text in CHARSET.
     */
    private static byte[] bytes(Stmt s, int col) throws SQLException {
        ResultSet rs = rs(s);
        int type = type(rs, col);
        if (binary(type)) {
            return rs.getBytes(col);
        }
        ByteBuffer b = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        switch (type) {
            case Types.BIT:
            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.INTEGER:
            case Types.BIGINT:
                b.putLong(rs.getLong(col));
                break;
            case Types.REAL:
                b.putFloat(rs.getFloat(col));
                break;
            case Types.FLOAT:
            case Types.DOUBLE:
                b.putDouble(rs.getDouble(col));
                break;
            default:
                String v = rs.getString(col);
                return v == null ? null : v.getBytes(StandardCharsets.UTF_8);
        }
        int size = type == Types.BIT || type == Types.TINYINT ? 1 : type == Types.SMALLINT ? 2
            : type == Types.INTEGER || type == Types.REAL ? 4 : 8;
        return rs.wasNull() ? null : Arrays.copyOf(b.array(), size);
    }

    /** The column's value as text: binary columns in hexadecimal digits, as ODBC converts them. */
    private static String text(Stmt s, int col) throws SQLException {
        ResultSet rs = rs(s);
        if (!binary(type(rs, col))) {
            return rs.getString(col);
        }
        byte[] v = rs.getBytes(col);
        return v == null ? null : StringUtils.convertBytesToHex(v);
    }

    /**
     * Describes a column: its label, its ODBC SQL type, its size, its decimal digits and whether
     * it takes NULL (1) or not (0). Any argument may be null.
     */
    public void jdbcDescribeCol(long hSTMT, int col, String[] name, int nameMax, int[] nameLen,
                                int[] sqlType, long[] size, int[] digits, int[] nullable)
        throws SQLException {
        ResultSetMetaData meta = meta(stmt(hSTMT), col);
        if (name != null) {
            // nameMax is not used, so the whole label comes back, where ODBC's SQLDescribeCol cuts
            // the name to the buffer and returns 01004.
            name[0] = meta.getColumnLabel(col);
        }
        if (nameLen != null) {
            nameLen[0] = meta.getColumnLabel(col).length();
        }
        if (sqlType != null) {
            sqlType[0] = odbcType(meta.getColumnType(col));
        }
        if (size != null) {
            size[0] = meta.getPrecision(col);
        }
        if (digits != null) {
            digits[0] = meta.getScale(col);
        }
        if (nullable != null) {
            nullable[0] = meta.isNullable(col);
        }
    }

    /**
     * Answers a numeric column attribute (SQLColAttribute): 2 concise type, 6 display size,
     * 8 unsigned, 9 fixed precision and scale, 10 updatable, 11 auto increment, 12 case
     * sensitive, 13 searchable, 1003 length, 1005 precision, 1006 scale, 1008 nullable.
     */
    public int jdbcColAttributeInt(long hSTMT, int col, int field) throws SQLException {
        ResultSetMetaData meta = meta(stmt(hSTMT), col);
        switch (field) {
            case 2:
            case 1002:
                return odbcType(meta.getColumnType(col));
            case 6:
                return meta.getColumnDisplaySize(col);
            case 8:
                return meta.isSigned(col) ? 0 : 1;
            case 9:
                return meta.isCurrency(col) ? 1 : 0;
            case 10:
                return meta.isReadOnly(col) ? 0 : meta.isDefinitelyWritable(col) ? 1 : 2;
            case 11:
                return meta.isAutoIncrement(col) ? 1 : 0;
            case 12:
                return meta.isCaseSensitive(col) ? 1 : 0;
            case 13:
                return meta.isSearchable(col) ? DatabaseMetaData.typeSearchable : DatabaseMetaData.typePredNone;
            case 1003:
            case 1005:
                return meta.getPrecision(col);
            case 1006:
                return meta.getScale(col);
            case 1008:
                return meta.isNullable(col);
            default:
                throw new SQLException("Invalid descriptor field identifier " + field, "HY091");
        }
    }

    /**
     * Answers a text column attribute (SQLColAttribute): 14 type name, 15 table, 16 schema,
     * 17 catalog, 18 label, 1011 name.
     */
    public String jdbcColAttributeString(long hSTMT, int col, int field) throws SQLException {
        ResultSetMetaData meta = meta(stmt(hSTMT), col);
        switch (field) {
            case 14:
                return meta.getColumnTypeName(col);
            case 15:
                return meta.getTableName(col);
            case 16:
                return meta.getSchemaName(col);
            case 17:
                return meta.getCatalogName(col);
            case 18:
                return meta.getColumnLabel(col);
            case 1011:
                return meta.getColumnName(col);
            default:
                throw new SQLException("Invalid descriptor field identifier " + field, "HY091");
        }
    }

    /** The ODBC SQL type of a JDBC type code. */
    static int odbcType(int jdbcType) {
        switch (jdbcType) {
            case Types.BOOLEAN:
                return Types.BIT;
            case Types.CLOB:
                return Types.LONGVARCHAR;
            case Types.BLOB:
                return Types.LONGVARBINARY;
            case Types.NCHAR:
                return -8;
            case Types.NVARCHAR:
                return -9;
            case Types.LONGNVARCHAR:
            case Types.NCLOB:
                return -10;
            case Types.TIME_WITH_TIMEZONE:
                return Types.TIME;
            case Types.TIMESTAMP_WITH_TIMEZONE:
                return Types.TIMESTAMP;
            default:
                return jdbcType;
        }
    }

    /** The JDBC type code of an ODBC SQL type. */
    static int jdbcType(int odbcType) {
        switch (odbcType) {
            case -8:
                return Types.NCHAR;
            case -9:
                return Types.NVARCHAR;
            case -10:
                return Types.LONGNVARCHAR;
            default:
                return odbcType;
        }
    }

    // ------------------------------------------------------------------ large objects

    /** Hands out a handle on the column's value as bytes (see bytes), or 0 for NULL. */
    public long jdbcGetBlobHandle(long hSTMT, int col) throws SQLException {
        byte[] v = bytes(stmt(hSTMT), col);
        if (v == null) {
            return 0;
        }
        Lob lob = new Lob();
        lob.conn = stmt(hSTMT).conn;
        lob.data = v;
        return register(lob);
    }

    private static Lob lob(long hBLOB) throws SQLException {
        Object o = handle(hBLOB);
        if (!(o instanceof Lob)) {
            throw new SQLException("Invalid large object handle " + hBLOB, "HY000");
        }
        return (Lob) o;
    }

    /** Gives length bytes of the object from the 0-based offset, fewer at its end. */
    public byte[] jdbcGetBlob(long hBLOB, long offset, int length) throws SQLException {
        byte[] data = lob(hBLOB).data;
        int from = (int) Math.min(Math.max(offset, 0), data.length);
        int to = (int) Math.min((long) from + length, data.length);
        return Arrays.copyOfRange(data, from, to);
    }

    /** Fills buffer as the three-argument form, and puts the count of bytes in count[0]. */
    public byte[] jdbcGetBlob(long hBLOB, long offset, int length, byte[] buffer, int[] count)
        throws SQLException {
        byte[] part = jdbcGetBlob(hBLOB, offset, Math.min(length, buffer.length));
        System.arraycopy(part, 0, buffer, 0, part.length);
        count[0] = part.length;
        return buffer;
    }

    public void jdbcDropBlobHandle(long hBLOB) throws SQLException {
        lob(hBLOB);
        handles.remove(hBLOB);
    }

    // ------------------------------------------------------------------ positioned operations

    private static void bindCol(long hSTMT, int col, Object value, byte[] data, long[] ref)
        throws SQLException {
        stmt(hSTMT).cols.put(col, value);
        ref[0] = register(data);
        ref[1] = register(value == null ? new Object() : value);
        if (ref.length > 2) {
            ref[2] = register(new long[1]);
            ref[3] = register(new Object());
        }
    }

    public void jdbcBindColLong(long hSTMT, int col, int cType, long value, byte[] data, long[] ref)
        throws SQLException {
        bindCol(hSTMT, col, value, data, ref);
    }

    public void jdbcBindColInt(long hSTMT, int col, int cType, int value, byte[] data, long[] ref)
        throws SQLException {
        bindCol(hSTMT, col, value, data, ref);
    }

    public void jdbcBindColShort(long hSTMT, int col, int cType, short value, byte[] data, long[] ref)
        throws SQLException {
        bindCol(hSTMT, col, value, data, ref);
    }

    public void jdbcBindColFloat(long hSTMT, int col, float value, byte[] data, long[] ref)
        throws SQLException {
        bindCol(hSTMT, col, value, data, ref);
    }

    public void jdbcBindColDouble(long hSTMT, int col, double value, byte[] data, long[] ref)
        throws SQLException {
        bindCol(hSTMT, col, value, data, ref);
    }

    public void jdbcBindColStr(long hSTMT, int col, String value, byte[] data, long[] len, long[] ref)
        throws SQLException {
        bindCol(hSTMT, col, value, data, ref);
    }

    public void jdbcBindColNull(long hSTMT, int col, byte[] data, long[] len, long[] ref)
        throws SQLException {
        bindCol(hSTMT, col, null, data, ref);
    }

    public void jdbcBindColBinary(long hSTMT, int col, int cType, byte[] value, byte[] data,
                                  long[] len, long[] ref) throws SQLException {
        bindCol(hSTMT, col, value.clone(), data, ref);
    }

    /** The column's value comes at execution; the C type is kept until it does. */
    public void jdbcBindColAtExec(long hSTMT, int col, int cType, byte[] data, long[] len, long[] ref)
        throws SQLException {
        AtExec v = new AtExec();
        v.cType = cType;
        bindCol(hSTMT, col, v, data, ref);
    }

    public void jdbcBindColIgnore(long hSTMT, int col, byte[] data, long[] len, long[] ref)
        throws SQLException {
        bindCol(hSTMT, col, IGNORE, data, ref);
    }

    /**
     * SQLSetPos on the current row: 0 position, 1 refresh, 2 update with the bound columns,
     * 3 delete. An update whose columns wait for data at execution answers true and is carried
     * out by the last jdbcParamData.
     */
    public boolean jdbcSetPos(long hSTMT, int row, int operation) throws SQLException {
        // row is not used: every operation acts on the cursor's current row. ODBC's SQLSetPos acts
        // on the given row of the rowset, and for refresh, update and delete on every row of it
        // when row is 0.
        Stmt s = stmt(hSTMT);
        ResultSet rs = rs(s);
        switch (operation) {
            case 0:
                return false;
            case 1:
                try {
                    rs.refreshRow();
                } catch (SQLException e) {
                    if (e.getErrorCode() != 2000) { // a deleted row is left as it is
                        throw e;
                    }
                }
                return false;
            case 2:
                return rowOperationOrData(s, 2);
            case 3:
                rs.deleteRow();
                return false;
            default:
                throw new SQLException("Operation out of range", "HY092");
        }
    }

    /** SQLBulkOperations: 4 adds a row of the bound columns. */
    public boolean jdbcBulkOperations(long hSTMT, int operation) throws SQLException {
        Stmt s = stmt(hSTMT);
        rs(s);
        if (operation != 4) {
            throw new SQLException("Operation out of range", "HY092");
        }
        return rowOperationOrData(s, 4);
    }

    private boolean rowOperationOrData(Stmt s, int op) throws SQLException {
        List<Integer> atExec = new ArrayList<>();
        for (Map.Entry<Integer, Object> e : s.cols.entrySet()) {
            if (e.getValue() instanceof AtExec) {
                atExec.add(e.getKey());
            }
        }
        if (!atExec.isEmpty()) {
            startPending(s, atExec, op);
            return true;
        }
        rowOperation(s, op);
        return false;
    }

    private void rowOperation(Stmt s, int op) throws SQLException {
        ResultSet rs = rs(s);
        if (op == 4) {
            rs.moveToInsertRow();
        }
        for (Map.Entry<Integer, Object> e : s.cols.entrySet()) {
            Object v = e.getValue();
            if (v == IGNORE) {
                continue;
            }
            if (v instanceof byte[]) {
                rs.updateBytes(e.getKey(), (byte[]) v);
            } else if (v instanceof String) {
                rs.updateString(e.getKey(), (String) v);
            } else {
                rs.updateObject(e.getKey(), v);
            }
        }
        if (op == 4) {
            rs.insertRow();
            rs.moveToCurrentRow();
        } else {
            rs.updateRow();
        }
    }

    // ------------------------------------------------------------------ information

    public int jdbcGetInfoShort(long hDBC, int infoType) throws SQLException {
        return ((Number) info(hDBC, infoType)).intValue();
    }

    public int jdbcGetInfoInt(long hDBC, int infoType) throws SQLException {
        return ((Number) info(hDBC, infoType)).intValue();
    }

    public String jdbcGetInfoStr(long hDBC, int infoType) throws SQLException {
        return info(hDBC, infoType).toString();
    }

    /** The function names of the bits of SQL_NUMERIC_, STRING_, SYSTEM_ and TIMEDATE_FUNCTIONS. */
    private static final String[][] FUNCTION_BITS = {
        {"ABS", "ACOS", "ASIN", "ATAN", "ATAN2", "CEILING", "COS", "COT", "EXP", "FLOOR", "LOG", "MOD",
         "SIGN", "SIN", "SQRT", "TAN", "PI", "RAND", "DEGREES", "LOG10", "POWER", "RADIANS", "ROUND",
         "TRUNCATE"},
        {"CONCAT", "INSERT", "LEFT", "LTRIM", "LENGTH", "LOCATE", "LCASE", "REPEAT", "REPLACE", "RIGHT",
         "RTRIM", "SUBSTRING", "UCASE", "ASCII", "CHAR", "DIFFERENCE", "LOCATE_2", "SOUNDEX", "SPACE",
         "BIT_LENGTH", "CHAR_LENGTH", "CHARACTER_LENGTH", "OCTET_LENGTH", "POSITION"},
        {"USERNAME", "DBNAME", "IFNULL"},
        {"NOW", "CURDATE", "DAYOFMONTH", "DAYOFWEEK", "DAYOFYEAR", "MONTH", "QUARTER", "WEEK", "YEAR",
         "CURTIME", "HOUR", "MINUTE", "SECOND", "TIMESTAMPADD", "TIMESTAMPDIFF", "DAYNAME", "MONTHNAME",
         "CURRENT_DATE", "CURRENT_TIME", "CURRENT_TIMESTAMP", "EXTRACT"}};

    /** The types of SQL_CONVERT_BIGINT (53) to SQL_CONVERT_LONGVARBINARY (71), in code order. */
    private static final int[] CONVERT_TYPES = {Types.BIGINT, Types.BINARY, Types.BIT, Types.CHAR,
        Types.DATE, Types.DECIMAL, Types.DOUBLE, Types.FLOAT, Types.INTEGER, Types.LONGVARCHAR,
        Types.NUMERIC, Types.REAL, Types.SMALLINT, Types.TIME, Types.TIMESTAMP, Types.TINYINT,
        Types.VARBINARY, Types.VARCHAR, Types.LONGVARBINARY};

    /** The SQL_CVT_* bit of each type of CONVERT_TYPES. */
    private static final int[] CONVERT_BITS = {0x4000, 0x400, 0x1000, 0x1, 0x8000, 0x4, 0x80, 0x20,
        0x8, 0x200, 0x2, 0x40, 0x10, 0x10000, 0x20000, 0x2000, 0x800, 0x100, 0x40000};

    /** bits gives the mask whose bit i is set when flags[i] is true. */
    private static int bits(boolean... flags) {
        int mask = 0;
        for (int i = 0; i < flags.length; i++) {
            if (flags[i]) {
                mask |= 1 << i;
            }
        }
        return mask;
    }

    private static String yes(boolean flag) {
        return flag ? "Y" : "N";
    }

    /** SQL_IC_UPPER 1, SQL_IC_LOWER 2, SQL_IC_SENSITIVE 3, SQL_IC_MIXED 4. */
    private static int identifierCase(boolean upper, boolean lower, boolean mixed) {
        return upper ? 1 : lower ? 2 : mixed ? 4 : 3;
    }

    /**
     * Answers SQLGetInfo with ODBC's meaning of each code ("Y"/"N" strings, enumerations, bit
     * masks), from H2's DatabaseMetaData.
     */
    private Object info(long hDBC, int infoType) throws SQLException {
        DatabaseMetaData m = h2(hDBC).getMetaData();
        if (infoType >= 49 && infoType <= 52) { // SQL_NUMERIC_, STRING_, SYSTEM_, TIMEDATE_FUNCTIONS
            String[] table = FUNCTION_BITS[infoType - 49];
            String names = "," + new String[] {m.getNumericFunctions(), m.getStringFunctions(),
                m.getSystemFunctions(), m.getTimeDateFunctions()}[infoType - 49] + ",";
            boolean[] has = new boolean[table.length];
            for (int i = 0; i < table.length; i++) {
                has[i] = names.contains("," + table[i] + ",");
            }
            return bits(has);
        }
        if (infoType >= 53 && infoType <= 71) { // SQL_CONVERT_BIGINT ... SQL_CONVERT_LONGVARBINARY
            int mask = 0;
            for (int i = 0; i < CONVERT_TYPES.length; i++) {
                if (m.supportsConvert(CONVERT_TYPES[infoType - 53], CONVERT_TYPES[i])) {
                    mask |= CONVERT_BITS[i];
                }
            }
            return mask;
        }
        switch (infoType) {
            case 0: // SQL_MAX_DRIVER_CONNECTIONS
                return m.getMaxConnections();
            case 1: // SQL_MAX_CONCURRENT_ACTIVITIES
                return m.getMaxStatements();
            case 14: // SQL_SEARCH_PATTERN_ESCAPE
                return m.getSearchStringEscape();
            case 15: // SQL_ODBC_SQL_CONFORMANCE: 0 minimum, 1 core, 2 extended
                return m.supportsExtendedSQLGrammar() ? 2 : m.supportsCoreSQLGrammar() ? 1 : 0;
            case 17: // SQL_DBMS_NAME
                return m.getDatabaseProductName();
            case 18: // SQL_DBMS_VER
                return m.getDatabaseProductVersion();
            case 19: // SQL_ACCESSIBLE_TABLES
                return yes(m.allTablesAreSelectable());
            case 20: // SQL_ACCESSIBLE_PROCEDURES
                return yes(m.allProceduresAreCallable());
            case 21: // SQL_PROCEDURES
                return yes(m.supportsStoredProcedures());
            case 22: // SQL_CONCAT_NULL_BEHAVIOR: 0 SQL_CB_NULL, 1 SQL_CB_NON_NULL
                return m.nullPlusNonNullIsNull() ? 0 : 1;
            case 23: // SQL_CURSOR_COMMIT_BEHAVIOR: 0 SQL_CB_DELETE, 1 SQL_CB_CLOSE, 2 SQL_CB_PRESERVE
                return m.supportsOpenCursorsAcrossCommit() ? 2
                    : m.supportsOpenStatementsAcrossCommit() ? 1 : 0;
            case 24: // SQL_CURSOR_ROLLBACK_BEHAVIOR, as 23
                return m.supportsOpenCursorsAcrossRollback() ? 2
                    : m.supportsOpenStatementsAcrossRollback() ? 1 : 0;
            case 25: // SQL_DATA_SOURCE_READ_ONLY
                return yes(m.isReadOnly());
            case 26: // SQL_DEFAULT_TXN_ISOLATION: the SQL_TXN_* bits are JDBC's level numbers
                return m.getDefaultTransactionIsolation();
            case 27: // SQL_EXPRESSIONS_IN_ORDERBY
                return yes(m.supportsExpressionsInOrderBy());
            case 28: // SQL_IDENTIFIER_CASE
                return identifierCase(m.storesUpperCaseIdentifiers(), m.storesLowerCaseIdentifiers(),
                                      m.storesMixedCaseIdentifiers());
            case 29: // SQL_IDENTIFIER_QUOTE_CHAR
                return m.getIdentifierQuoteString();
            case 30: // SQL_MAX_COLUMN_NAME_LEN
                return m.getMaxColumnNameLength();
            case 31: // SQL_MAX_CURSOR_NAME_LEN
                return m.getMaxCursorNameLength();
            case 32: // SQL_MAX_SCHEMA_NAME_LEN
                return m.getMaxSchemaNameLength();
            case 33: // SQL_MAX_PROCEDURE_NAME_LEN
                return m.getMaxProcedureNameLength();
            case 34: // SQL_MAX_CATALOG_NAME_LEN
                return m.getMaxCatalogNameLength();
            case 35: // SQL_MAX_TABLE_NAME_LEN
                return m.getMaxTableNameLength();
            case 36: // SQL_MULT_RESULT_SETS
                return yes(m.supportsMultipleResultSets());
            case 37: // SQL_MULTIPLE_ACTIVE_TXN
                return yes(m.supportsMultipleTransactions());
            case 38: // SQL_OUTER_JOINS: "Y" outer joins, "N" none
                return yes(m.supportsOuterJoins());
            case 39: // SQL_SCHEMA_TERM
                return m.getSchemaTerm();
            case 40: // SQL_PROCEDURE_TERM
                return m.getProcedureTerm();
            case 41: // SQL_CATALOG_NAME_SEPARATOR
                return m.getCatalogSeparator();
            case 42: // SQL_CATALOG_TERM
                return m.getCatalogTerm();
            case 46: // SQL_TXN_CAPABLE: 0 none, 1 DML, 2 all, 3 DDL commits, 4 DDL ignored
                return !m.supportsTransactions() ? 0
                    : m.supportsDataDefinitionAndDataManipulationTransactions() ? 2
                    : m.dataDefinitionCausesTransactionCommit() ? 3
                    : m.dataDefinitionIgnoredInTransactions() ? 4 : 1;
            case 47: // SQL_USER_NAME
                return m.getUserName();
            case 48: // SQL_CONVERT_FUNCTIONS: SQL_FN_CVT_CONVERT
                return bits(m.supportsConvert());
            case 72: // SQL_TXN_ISOLATION_OPTION: the SQL_TXN_* bits
                return bits(m.supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_UNCOMMITTED),
                            m.supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_COMMITTED),
                            m.supportsTransactionIsolationLevel(Connection.TRANSACTION_REPEATABLE_READ),
                            m.supportsTransactionIsolationLevel(Connection.TRANSACTION_SERIALIZABLE));
            case 73: // SQL_INTEGRITY
                return yes(m.supportsIntegrityEnhancementFacility());
            case 74: // SQL_CORRELATION_NAME: 0 SQL_CN_NONE, 1 SQL_CN_DIFFERENT, 2 SQL_CN_ANY
                return m.supportsDifferentTableCorrelationNames() ? 1
                    : m.supportsTableCorrelationNames() ? 2 : 0;
            case 75: // SQL_NON_NULLABLE_COLUMNS: 0 SQL_NNC_NULL, 1 SQL_NNC_NON_NULL
                return m.supportsNonNullableColumns() ? 1 : 0;
            case 80: // SQL_POSITIONED_STATEMENTS: SQL_PS_POSITIONED_DELETE, _UPDATE, SQL_PS_SELECT_FOR_UPDATE
                return bits(m.supportsPositionedDelete(), m.supportsPositionedUpdate(),
                            m.supportsSelectForUpdate());
            case 85: // SQL_NULL_COLLATION: 0 SQL_NC_HIGH, 1 SQL_NC_LOW, 2 SQL_NC_START, 4 SQL_NC_END
                return m.nullsAreSortedAtStart() ? 2 : m.nullsAreSortedAtEnd() ? 4
                    : m.nullsAreSortedLow() ? 1 : 0;
            case 86: // SQL_ALTER_TABLE: SQL_AT_ADD_COLUMN, SQL_AT_DROP_COLUMN
                return bits(m.supportsAlterTableWithAddColumn(), m.supportsAlterTableWithDropColumn());
            case 87: // SQL_COLUMN_ALIAS
                return yes(m.supportsColumnAliasing());
            case 88: // SQL_GROUP_BY: 0 none, 1 equals select, 2 contains select, 3 no relation
                return m.supportsGroupByUnrelated() ? 3 : m.supportsGroupByBeyondSelect() ? 2
                    : m.supportsGroupBy() ? 1 : 0;
            case 89: // SQL_KEYWORDS
                return m.getSQLKeywords();
            case 90: // SQL_ORDER_BY_COLUMNS_IN_SELECT: "Y" when ORDER BY takes only selected columns
                return yes(!m.supportsOrderByUnrelated());
            case 91: // SQL_SCHEMA_USAGE: SQL_SU_DML_STATEMENTS, _PROCEDURE_INVOCATION, _TABLE_DEFINITION,
                     // _INDEX_DEFINITION, _PRIVILEGE_DEFINITION
                return bits(m.supportsSchemasInDataManipulation(), m.supportsSchemasInProcedureCalls(),
                            m.supportsSchemasInTableDefinitions(), m.supportsSchemasInIndexDefinitions(),
                            m.supportsSchemasInPrivilegeDefinitions());
            case 92: // SQL_CATALOG_USAGE: SQL_CU_* in the bits of 91
                return bits(m.supportsCatalogsInDataManipulation(), m.supportsCatalogsInProcedureCalls(),
                            m.supportsCatalogsInTableDefinitions(), m.supportsCatalogsInIndexDefinitions(),
                            m.supportsCatalogsInPrivilegeDefinitions());
            case 93: // SQL_QUOTED_IDENTIFIER_CASE
                return identifierCase(m.storesUpperCaseQuotedIdentifiers(),
                                      m.storesLowerCaseQuotedIdentifiers(),
                                      m.storesMixedCaseQuotedIdentifiers());
            case 94: // SQL_SPECIAL_CHARACTERS
                return m.getExtraNameCharacters();
            case 95: // SQL_SUBQUERIES: SQL_SQ_COMPARISON, _EXISTS, _IN, _QUANTIFIED, _CORRELATED_SUBQUERIES
                return bits(m.supportsSubqueriesInComparisons(), m.supportsSubqueriesInExists(),
                            m.supportsSubqueriesInIns(), m.supportsSubqueriesInQuantifieds(),
                            m.supportsCorrelatedSubqueries());
            case 96: // SQL_UNION: SQL_U_UNION, SQL_U_UNION_ALL
                return bits(m.supportsUnion(), m.supportsUnionAll());
            case 97: // SQL_MAX_COLUMNS_IN_GROUP_BY
                return m.getMaxColumnsInGroupBy();
            case 98: // SQL_MAX_COLUMNS_IN_INDEX
                return m.getMaxColumnsInIndex();
            case 99: // SQL_MAX_COLUMNS_IN_ORDER_BY
                return m.getMaxColumnsInOrderBy();
            case 100: // SQL_MAX_COLUMNS_IN_SELECT
                return m.getMaxColumnsInSelect();
            case 101: // SQL_MAX_COLUMNS_IN_TABLE
                return m.getMaxColumnsInTable();
            case 102: // SQL_MAX_INDEX_SIZE
                return m.getMaxIndexLength();
            case 103: // SQL_MAX_ROW_SIZE_INCLUDES_LONG
                return yes(m.doesMaxRowSizeIncludeBlobs());
            case 104: // SQL_MAX_ROW_SIZE
                return m.getMaxRowSize();
            case 105: // SQL_MAX_STATEMENT_LEN
                return m.getMaxStatementLength();
            case 106: // SQL_MAX_TABLES_IN_SELECT
                return m.getMaxTablesInSelect();
            case 107: // SQL_MAX_USER_NAME_LEN
                return m.getMaxUserNameLength();
            case 108: // SQL_MAX_CHAR_LITERAL_LEN
                return m.getMaxCharLiteralLength();
            case 112: // SQL_MAX_BINARY_LITERAL_LEN
                return m.getMaxBinaryLiteralLength();
            case 113: // SQL_LIKE_ESCAPE_CLAUSE
                return yes(m.supportsLikeEscapeClause());
            case 114: // SQL_CATALOG_LOCATION: 1 SQL_CL_START, 2 SQL_CL_END
                return m.isCatalogAtStart() ? 1 : 2;
            case 118: // SQL_SQL_CONFORMANCE: 1 SQL_SC_SQL92_ENTRY, 4 _INTERMEDIATE, 8 _FULL
                return m.supportsANSI92FullSQL() ? 8 : m.supportsANSI92IntermediateSQL() ? 4
                    : m.supportsANSI92EntryLevelSQL() ? 1 : 0;
            default:
                throw new SQLException("Information type out of range " + infoType, "HY096");
        }
    }

    // ------------------------------------------------------------------ catalog functions

    /** The catalogs of the database that the statement's connection reaches. */
    private static DatabaseMetaData catalogs(long hSTMT) throws SQLException {
        return stmt(hSTMT).conn.h2.getMetaData();
    }

    private static String pattern(String s) {
        return s == null || s.length() == 0 ? null : s;
    }

    /**
     * catalog makes the statement's result the first columns columns of a DatabaseMetaData
     * result, with the JDBC type in column typeColumn (0: none) given as the ODBC type.
     */
    private static void catalog(long hSTMT, ResultSet src, int columns, int typeColumn)
        throws SQLException {
        Stmt s = stmt(hSTMT);
        SimpleResultSet out = new SimpleResultSet();
        ResultSetMetaData m = src.getMetaData();
        int n = Math.min(columns, m.getColumnCount());
        for (int i = 1; i <= n; i++) {
            out.addColumn(m.getColumnLabel(i), m.getColumnType(i), m.getPrecision(i), m.getScale(i));
        }
        while (src.next()) {
            Object[] row = new Object[n];
            for (int i = 1; i <= n; i++) {
                row[i - 1] = src.getObject(i);
            }
            if (typeColumn > 0 && row[typeColumn - 1] instanceof Number) {
                row[typeColumn - 1] = odbcType(((Number) row[typeColumn - 1]).intValue());
            }
            out.addRow(row);
        }
        src.close();
        closeCursor(s);
        s.rs = out;
        s.rowCount = -1;
    }

    /**
     * SQLTables. A "%" catalog, schema or table type with the other three arguments empty
     * strings, not null, lists the catalogs, the schemas or the table types in SQLTables' columns,
     * the others NULL; otherwise an empty or null argument matches every name.
     */
    public void jdbcTables(long hSTMT, String catalog, String schema, String table, String types)
        throws SQLException {
        DatabaseMetaData m = catalogs(hSTMT);
        boolean noTable = "".equals(table);
        if ("%".equals(catalog) && "".equals(schema) && noTable) {
            tableList(hSTMT, m.getCatalogs(), "TABLE_CAT", 1);
        } else if ("".equals(catalog) && "%".equals(schema) && noTable) {
            tableList(hSTMT, m.getSchemas(), "TABLE_SCHEM", 2);
        } else if ("".equals(catalog) && "".equals(schema) && noTable && "%".equals(types)) {
            tableList(hSTMT, m.getTableTypes(), "TABLE_TYPE", 4);
        } else {
            String[] list = pattern(types) == null || "%".equals(types) ? null : types.split(",");
            String name = pattern(table) == null ? "%" : table;
            catalog(hSTMT, m.getTables(pattern(catalog), pattern(schema), name, list), 5, 0);
        }
    }

    /** tableList gives SQLTables' five columns holding only column at, the label column of r. */
    private static void tableList(long hSTMT, ResultSet r, String label, int at) throws SQLException {
        SimpleResultSet out = new SimpleResultSet();
        for (String name : new String[] {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE", "REMARKS"}) {
            out.addColumn(name, Types.VARCHAR, 0, 0);
        }
        while (r.next()) {
            Object[] row = new Object[5];
            row[at - 1] = r.getString(label);
            out.addRow(row);
        }
        r.close();
        catalog(hSTMT, out, 5, 0);
    }

    public void jdbcColumns(long hSTMT, String catalog, String schema, String table, String column)
        throws SQLException {
        DatabaseMetaData m = catalogs(hSTMT);
        catalog(hSTMT, m.getColumns(pattern(catalog), pattern(schema), table, column), 18, 5);
    }

    public void jdbcPrimaryKeys(long hSTMT, String catalog, String schema, String table)
        throws SQLException {
        DatabaseMetaData m = catalogs(hSTMT);
        catalog(hSTMT, m.getPrimaryKeys(pattern(catalog), pattern(schema), table), 6, 0);
    }

    /** SQLForeignKeys: the keys between the two tables, or those of the one table given. */
    public void jdbcForeignKeys(long hSTMT, String pkCatalog, String pkSchema, String pkTable,
                                String fkCatalog, String fkSchema, String fkTable) throws SQLException {
        DatabaseMetaData m = catalogs(hSTMT);
        ResultSet r;
        if (pattern(pkTable) != null && pattern(fkTable) != null) {
            r = m.getCrossReference(pattern(pkCatalog), pattern(pkSchema), pkTable,
                                    pattern(fkCatalog), pattern(fkSchema), fkTable);
        } else if (pattern(pkTable) != null) {
            r = m.getExportedKeys(pattern(pkCatalog), pattern(pkSchema), pkTable);
        } else {
            r = m.getImportedKeys(pattern(fkCatalog), pattern(fkSchema), fkTable);
        }
        catalog(hSTMT, r, 14, 0);
    }

    public void jdbcStatistics(long hSTMT, String catalog, String schema, String table, boolean unique,
                               boolean approximate) throws SQLException {
        DatabaseMetaData m = catalogs(hSTMT);
        catalog(hSTMT, m.getIndexInfo(pattern(catalog), pattern(schema), table, unique, approximate), 13, 0);
    }

    /** SQLSpecialColumns: 1 the best row identifier, 2 the columns updated with the row. */
    public void jdbcSpecialColumns(long hSTMT, int identifierType, String catalog, String schema,
                                   String table, int scope, boolean nullable) throws SQLException {
        DatabaseMetaData m = catalogs(hSTMT);
        if (identifierType == 1) {
            catalog(hSTMT, m.getBestRowIdentifier(pattern(catalog), pattern(schema), table, scope, nullable), 8, 3);
        } else {
            catalog(hSTMT, m.getVersionColumns(pattern(catalog), pattern(schema), table), 8, 3);
        }
    }

    public void jdbcProcedures(long hSTMT, String catalog, String schema, String procedure)
        throws SQLException {
        DatabaseMetaData m = catalogs(hSTMT);
        catalog(hSTMT, m.getProcedures(pattern(catalog), pattern(schema), procedure), 8, 0);
    }

    public void jdbcProcedureColumns(long hSTMT, String catalog, String schema, String procedure,
                                     String column) throws SQLException {
        DatabaseMetaData m = catalogs(hSTMT);
        catalog(hSTMT, m.getProcedureColumns(pattern(catalog), pattern(schema), procedure, column), 19, 6);
    }

    /** SQLGetTypeInfo: 0 gives every type. */
    public void jdbcGetTypeInfo(long hSTMT, int sqlType) throws SQLException {
        DatabaseMetaData m = catalogs(hSTMT);
        // sqlType is not used, so every type is listed, while ODBC's SQLGetTypeInfo lists only the
        // requested SQL type unless it is SQL_ALL_TYPES (0).
        catalog(hSTMT, m.getTypeInfo(), 19, 2);
    }

    // ------------------------------------------------------------------ output parameters

    /** Registers a parameter of a call as an output parameter of the given ODBC SQL type. */
    public void jdbcBindOutParameter(long hSTMT, int param, int sqlType, int scale) throws SQLException {
        PreparedStatement ps = ps(stmt(hSTMT));
        if (!(ps instanceof CallableStatement)) {
            throw new SQLException("Invalid parameter type", "HY105");
        }
        ((CallableStatement) ps).registerOutParameter(param, jdbcType(sqlType), scale);
    }

    /**
     * Gives the value of an output parameter after execution, as the Java object of the given
     * ODBC SQL type, or null for NULL.
     */
    public Object jdbcGetOutParameter(long hSTMT, int param, int sqlType) throws SQLException {
        PreparedStatement ps = ps(stmt(hSTMT));
        if (!(ps instanceof CallableStatement)) {
            throw new SQLException("Invalid parameter type", "HY105");
        }
        CallableStatement cs = (CallableStatement) ps;
        Object v;
        switch (sqlType) {
            case Types.BIT:
                v = cs.getBoolean(param);
                break;
            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.INTEGER:
                v = cs.getInt(param);
                break;
            case Types.BIGINT:
                v = cs.getLong(param);
                break;
            case Types.REAL:
                v = cs.getFloat(param);
                break;
            case Types.FLOAT:
            case Types.DOUBLE:
                v = cs.getDouble(param);
                break;
            case Types.NUMERIC:
            case Types.DECIMAL:
                v = cs.getBigDecimal(param);
                break;
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
                v = cs.getBytes(param);
                break;
            case Types.DATE:
                v = cs.getDate(param);
                break;
            case Types.TIME:
                v = cs.getTime(param);
                break;
            case Types.TIMESTAMP:
                v = cs.getTimestamp(param);
                break;
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
            case -8:
            case -9:
            case -10:
                v = cs.getString(param);
                break;
            default:
                v = cs.getObject(param);
                break;
        }
        return cs.wasNull() ? null : v;
    }

    // ------------------------------------------------------------------ XA

    /** XaRes is what an XA resource handle stands for: a connection and its branch. */
    static class XaRes {
        Conn conn;
        Xid current;
        boolean autoCommit;
        int timeout;
    }

    /** Xid of a branch that the database names in doubt. */
    static class RecoveredXid implements Xid {
        int formatId;
        byte[] gtrid;
        byte[] bqual;

        public int getFormatId() {
            return formatId;
        }

        public byte[] getGlobalTransactionId() {
            return gtrid;
        }

        public byte[] getBranchQualifier() {
            return bqual;
        }
    }

    private static XAException xaError(int code, Exception cause) {
        XAException e = new XAException(code);
        if (cause != null) {
            e.initCause(cause);
        }
        return e;
    }

    private static XaRes xa(long pXA) throws XAException {
        Object o = handles.get(pXA);
        if (!(o instanceof XaRes)) {
            throw xaError(XAException.XAER_INVAL, null);
        }
        return (XaRes) o;
    }

    /** The name under which the database knows the prepared branch of xid. */
    private static String xidName(Xid xid) {
        return "XID_" + Integer.toHexString(xid.getFormatId()) + "_"
            + StringUtils.convertBytesToHex(xid.getGlobalTransactionId()) + "_"
            + StringUtils.convertBytesToHex(xid.getBranchQualifier());
    }

    private static boolean sameXid(Xid a, Xid b) {
        return a != null && b != null && a.getFormatId() == b.getFormatId()
            && Arrays.equals(a.getGlobalTransactionId(), b.getGlobalTransactionId())
            && Arrays.equals(a.getBranchQualifier(), b.getBranchQualifier());
    }

    private static void xaExecute(XaRes x, String sql) throws XAException {
        try (java.sql.Statement st = x.conn.h2.createStatement()) {
            st.execute(sql);
        } catch (SQLException e) {
            throw xaError(XAException.XAER_RMERR, e);
        }
    }

    public long jdbcConstructXAResource(long hDBC) throws XAException {
        Object o = handles.get(hDBC);
        if (!(o instanceof Conn) || ((Conn) o).h2 == null) {
            throw xaError(XAException.XAER_RMERR, null);
        }
        XaRes x = new XaRes();
        x.conn = (Conn) o;
        return register(x);
    }

    public void jdbcDestructXAResource(long pXA) throws XAException {
        xa(pXA);
        handles.remove(pXA);
    }

    public void jdbcXAStart(long pXA, Xid xid, int flags)
        throws XAException {
        XaRes x = xa(pXA);
        if ((flags & (XAResource.TMJOIN | XAResource.TMRESUME)) != 0) {
            if (!sameXid(x.current, xid)) {
                throw xaError(XAException.XAER_NOTA, null);
            }
            return;
        }
        if (x.current != null) {
            throw xaError(XAException.XAER_PROTO, null);
        }
        try {
            x.autoCommit = x.conn.h2.getAutoCommit();
            x.conn.h2.setAutoCommit(false);
        } catch (SQLException e) {
            throw xaError(XAException.XAER_RMERR, e);
        }
        x.current = xid;
    }

    public void jdbcXAEnd(long pXA, Xid xid, int flags)
        throws XAException {
        // flags is not read and the branch stays current for TMSUCCESS, TMFAIL and TMSUSPEND
        // alike, so a later start with TMNOFLAGS fails with XAER_PROTO until commit or rollback.
        // In the XA model, ending a branch dissociates it from the connection, and TMSUSPEND
        // leaves it to be resumed.
        if (!sameXid(xa(pXA).current, xid)) {
            throw xaError(XAException.XAER_NOTA, null);
        }
    }

    public int jdbcXAPrepare(long pXA, Xid xid) throws XAException {
        XaRes x = xa(pXA);
        if (!sameXid(x.current, xid)) {
            throw xaError(XAException.XAER_NOTA, null);
        }
        xaExecute(x, "PREPARE COMMIT " + xidName(xid));
        return XAResource.XA_OK;
    }

    private static boolean inDoubt(XaRes x, Xid xid) throws XAException {
        for (Xid other : jdbcXARecover(x)) {
            if (sameXid(other, xid)) {
                return true;
            }
        }
        return false;
    }

    private static void endBranch(XaRes x) throws XAException {
        x.current = null;
        try {
            x.conn.h2.setAutoCommit(x.autoCommit);
        } catch (SQLException e) {
            throw xaError(XAException.XAER_RMERR, e);
        }
    }

    public void jdbcXACommit(long pXA, Xid xid, boolean onePhase)
        throws XAException {
        complete(xa(pXA), xid, true, onePhase);
    }

    public void jdbcXARollback(long pXA, Xid xid) throws XAException {
        complete(xa(pXA), xid, false, true);
    }

    /**
     * Commits or rolls back a branch: one in doubt by its name, else the current branch on the
     * connection itself when local is true. The current branch then ends.
     */
    private static void complete(XaRes x, Xid xid, boolean commit, boolean local) throws XAException {
        if (inDoubt(x, xid)) {
            xaExecute(x, (commit ? "COMMIT" : "ROLLBACK") + " TRANSACTION " + xidName(xid));
        } else if (local && sameXid(x.current, xid)) {
            try {
                if (commit) {
                    x.conn.h2.commit();
                } else {
                    x.conn.h2.rollback();
                }
            } catch (SQLException e) {
                throw xaError(commit ? XAException.XA_RBROLLBACK : XAException.XAER_RMERR, e);
            }
        } else {
            throw xaError(XAException.XAER_NOTA, null);
        }
        if (sameXid(x.current, xid)) {
            endBranch(x);
        }
    }

    /** Forgets a branch in doubt: the database rolls it back. */
    public void jdbcXAForget(long pXA, Xid xid) throws XAException {
        XaRes x = xa(pXA);
        if (!inDoubt(x, xid)) {
            throw xaError(XAException.XAER_NOTA, null);
        }
        xaExecute(x, "ROLLBACK TRANSACTION " + xidName(xid));
    }

    public Xid[] jdbcXARecover(long pXA, int flag) throws XAException {
        return jdbcXARecover(xa(pXA));
    }

    private static Xid[] jdbcXARecover(XaRes x) throws XAException {
        List<Xid> list = new ArrayList<>();
        try (java.sql.Statement st = x.conn.h2.createStatement();
             ResultSet r = st.executeQuery("SELECT TRANSACTION_NAME FROM INFORMATION_SCHEMA.IN_DOUBT")) {
            while (r.next()) {
                String[] part = r.getString(1).split("_", -1);
                if (part.length == 4 && part[0].equals("XID")) {
                    RecoveredXid xid = new RecoveredXid();
                    xid.formatId = Integer.parseUnsignedInt(part[1], 16);
                    xid.gtrid = StringUtils.convertHexToBytes(part[2]);
                    xid.bqual = StringUtils.convertHexToBytes(part[3]);
                    list.add(xid);
                }
            }
        } catch (SQLException e) {
            throw xaError(XAException.XAER_RMERR, e);
        }
        return list.toArray(new Xid[0]);
    }

    /** Two XA resources are of one resource manager when they reach the same database. */
    public boolean jdbcXAIsSameRM(long pXA, long otherXA) throws XAException {
        return xa(pXA).conn.dsn.equals(xa(otherXA).conn.dsn);
    }

    public boolean jdbcXASetTransactionTimeout(long pXA, int seconds) throws XAException {
        xa(pXA).timeout = seconds;
        return true;
    }

    public int jdbcXAGetTransactionTimeout(long pXA) throws XAException {
        return xa(pXA).timeout;
    }
}
