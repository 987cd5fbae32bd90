package dbmaster.sql;

import java.io.Reader;
import java.net.URL;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;

/**
 * JdbcExPreparedStatement holds the parameter state of a prepared statement, and the methods of
 * java.sql.PreparedStatement that the driver does not support.
 */
public abstract class JdbcExPreparedStatement extends JdbcOdbcStatement {

    /** nParam is the number of parameters of the statement. */
    protected int nParam;
    /** hasParam is true when the statement has parameters. */
    protected boolean hasParam;

    /**
     * Only passes conn up. nParam and hasParam keep their defaults, 0 and false, until a subclass
     * sets them.
     */
    public JdbcExPreparedStatement(JdbcOdbcConnection conn) {
        super(conn);
    }

    /**
     * Parameter metadata is not offered; the parameter count is kept only in nParam.
     */
    public ParameterMetaData getParameterMetaData() throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "PreparedStatement.getParameterMetaData()", null);
    }

    /**
     * The setNClob overloads, setRowId, setSQLXML and setURL all throw before any parameter state
     * changes. Values bound earlier stay as they were.
     */
    public void setNClob(int parameterIndex, Reader reader) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "PreparedStatement.setNClob(int, Reader)", null);
    }

    public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "PreparedStatement.setNClob(int, Reader, long)", null);
    }

    public void setNClob(int parameterIndex, NClob value) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "PreparedStatement.setNClob(int, NClob)", null);
    }

    public void setRowId(int parameterIndex, RowId x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "PreparedStatement.setRowId(int, RowId)", null);
    }

    public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "PreparedStatement.setSQLXML(int, SQLXML)", null);
    }

    public void setURL(int parameterIndex, URL x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "PreparedStatement.setURL(int, URL)", null);
    }
}
