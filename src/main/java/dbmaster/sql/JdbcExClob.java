/*
 * Each Clob write here fails the same way: JdbcOdbc.JDBCError builds an SQLException whose text is
 * the bundle message for JERR_UNSUPPORT_OPERATION (or the key itself when the bundle lacks it),
 * followed by a space and the method signature, with the key as SQLState.
 */
package dbmaster.sql;

import java.io.OutputStream;
import java.io.Writer;
import java.sql.SQLException;

/**
 * JdbcExClob holds the methods of java.sql.Clob that the driver does not support.
 */
public abstract class JdbcExClob extends JdbcOdbc {

    /**
     * Nothing is checked first, not even the closed state, so any pos or str gives this same
     * error.
     */
    public int setString(long pos, String str) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Clob.setString(long, String)", null);
    }

    public int setString(long pos, String str, int offset, int len) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Clob.setString(long, String, int, int)", null);
    }

    public OutputStream setAsciiStream(long pos) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Clob.setAsciiStream(long)", null);
    }

    public Writer setCharacterStream(long pos) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Clob.setCharacterStream(long)", null);
    }

    public void truncate(long len) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "Clob.truncate(long)", null);
    }
}
