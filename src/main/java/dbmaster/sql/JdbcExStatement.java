package dbmaster.sql;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JdbcExStatement holds the state that the statements share, and the methods of
 * java.sql.Statement that the driver does not support.
 */
public abstract class JdbcExStatement extends JdbcOdbc implements ODBCAPI {

    /** myConnection is the connection that made the statement. */
    protected JdbcOdbcConnection myConnection;
    /** isClose is true once the statement is closed. */
    protected boolean isClose;

    public <T> T unwrap(Class<T> arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Statement.unwrap(Class)", null);
    }

    public boolean execute(String arg0, int arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Statement.execute(String, int)", null);
    }

    public boolean execute(String arg0, int[] arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Statement.execute(String, int[])", null);
    }

    public boolean execute(String arg0, String[] arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Statement.execute(String, String[])", null);
    }

    public boolean getMoreResults(int arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Statement.getMoreResults(int)", null);
    }

    public boolean isCloseOnCompletion() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Statement.isCloseOnCompletion()", null);
    }

    public boolean isClosed() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Statement.isClosed()", null);
    }

    public boolean isPoolable() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Statement.isPoolable()", null);
    }

    public boolean isWrapperFor(Class<?> arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Statement.isWrapperFor(Class)", null);
    }

    public int executeUpdate(String arg0, int arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Statement.executeUpdate(String, int)", null);
    }

    public int executeUpdate(String arg0, int[] arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Statement.executeUpdate(String, int[])", null);
    }

    public int executeUpdate(String arg0, String[] arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Statement.executeUpdate(String, String[])", null);
    }

    public int getResultSetHoldability() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Statement.getResultSetHoldability()", null);
    }

    public ResultSet getGeneratedKeys() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Statement.getGeneratedKeys()", null);
    }

    public void closeOnCompletion() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Statement.closeOnCompletion()", null);
    }

    public void setPoolable(boolean arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Statement.setPoolable(boolean)", null);
    }
}
