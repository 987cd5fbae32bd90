package dbmaster.sql;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Properties;

/**
 * JdbcExConnection holds the state that JdbcOdbcConnection shares with its subclasses, and the
 * methods of java.sql.Connection that the driver does not support.
 */
public abstract class JdbcExConnection extends JdbcOdbc {

    /** ODBCOBJ calls the ODBC driver library. */
    protected JdbcOdbcAPI ODBCOBJ;
    /** hDBC is the ODBC connection handle. */
    protected long hDBC;
    /** isClose is true until the connection is open, and after it is closed. */
    protected boolean isClose = true;
    /** lastWarning is the last warning of the connection. */
    protected SQLWarning lastWarning;

    public <T> T unwrap(Class<T> arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.unwrap(Class)", null);
    }

    public boolean isValid(int arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.isValid(int)", null);
    }

    public boolean isWrapperFor(Class<?> arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.isWrapperFor(Class)", null);
    }

    public int getHoldability() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.getHoldability()", null);
    }

    public int getNetworkTimeout() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.getNetworkTimeout()", null);
    }

    public String getClientInfo(String arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.getClientInfo(String)", null);
    }

    public String getSchema() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.getSchema()", null);
    }

    public Array createArrayOf(String arg0, Object[] arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.createArrayOf(String, Object[])", null);
    }

    public Blob createBlob() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.createBlob()", null);
    }

    public CallableStatement prepareCall(String arg0, int arg1, int arg2, int arg3) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.prepareCall(String, int, int, int)", null);
    }

    public Clob createClob() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.createClob()", null);
    }

    public NClob createNClob() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.createNClob()", null);
    }

    public PreparedStatement prepareStatement(String arg0, int arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.prepareStatement(String, int)", null);
    }

    public PreparedStatement prepareStatement(String arg0, int arg1, int arg2, int arg3) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.prepareStatement(String, int, int, int)", null);
    }

    public PreparedStatement prepareStatement(String arg0, int[] arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.prepareStatement(String, int[])", null);
    }

    public PreparedStatement prepareStatement(String arg0, String[] arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.prepareStatement(String, String[])", null);
    }

    public SQLXML createSQLXML() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.createSQLXML()", null);
    }

    public Savepoint setSavepoint() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.setSavepoint()", null);
    }

    public Savepoint setSavepoint(String arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.setSavepoint(String)", null);
    }

    public Statement createStatement(int arg0, int arg1, int arg2) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.createStatement(int, int, int)", null);
    }

    public Struct createStruct(String arg0, Object[] arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.createStruct(String, Object[])", null);
    }

    public Properties getClientInfo() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.getClientInfo()", null);
    }

    public void abort(java.util.concurrent.Executor arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.abort(java.util.concurrent.Executor)", null);
    }

    public void releaseSavepoint(Savepoint arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.releaseSavepoint(Savepoint)", null);
    }

    public void rollback(Savepoint arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.rollback(Savepoint)", null);
    }

    public void setClientInfo(String arg0, String arg1) throws SQLClientInfoException {
        throw new SQLClientInfoException(JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.setClientInfo(String, String)", null).getMessage(), null);
    }

    public void setClientInfo(Properties arg0) throws SQLClientInfoException {
        throw new SQLClientInfoException(JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.setClientInfo(Properties)", null).getMessage(), null);
    }

    public void setHoldability(int arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.setHoldability(int)", null);
    }

    public void setNetworkTimeout(java.util.concurrent.Executor arg0, int arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.setNetworkTimeout(java.util.concurrent.Executor, int)", null);
    }

    public void setSchema(String arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Connection.setSchema(String)", null);
    }
}
