package dbmaster.sql;

import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Calendar;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * JdbcOdbc is the base of every driver object: tracing, the driver's own errors, the closed
 * check and the conversions that the classes share.
 */
public abstract class JdbcOdbc {

    /** needTrace is on when DriverManager had a log writer as this object was made. */
    protected boolean needTrace = DriverManager.getLogWriter() != null;

    /** gbDbCase is the identifier case of the database (SQLGetInfo 28), set at connect. */
    protected static int gbDbCase;

    /**
     * getResourceBundle gives the messages of the JERR_ keys.
     */
    protected abstract ResourceBundle getResourceBundle();

    /**
     * trace prints one line to the DriverManager log writer, if there is one.
     */
    protected void trace(String msg) {
        // The writer is read again on each call. Output stops as soon as the writer is removed,
        // even where needTrace is still true.
        PrintWriter out = DriverManager.getLogWriter();
        if (out != null) {
            out.println(msg);
            // Flushing each line keeps the log complete up to the last call if the process stops.
            out.flush();
        }
    }

    /**
     * JDBCError throws the driver's error for key, with detail appended to its text.
     */
    protected void JDBCError(String key, String detail) throws SQLException {
        // Always throws. The void form suits checks such as checkClosed that have nothing to
        // return.
        throw JDBCError(key, detail, null);
    }

    /**
     * JDBCError returns the driver's error for key, with detail appended to its text and cause
     * chained; the caller throws it.
     */
    protected SQLException JDBCError(String key, String detail, SQLException cause) {
        // A key missing from the bundle becomes the message itself, so the error still names its
        // cause.
        String text = key;
        try {
            text = getResourceBundle().getString(key);
        } catch (MissingResourceException e) {
        }
        if (detail != null) {
            text = text + " " + detail;
        }
        if (needTrace) {
            trace(text);
        }
        if (cause == null) {
            // With no cause, the key serves as the SQLState.
            return new SQLException(text, key);
        }
        // With a cause, its SQLState and vendor code are kept, so callers see the ODBC driver's
        // codes rather than the key.
        return new SQLException(text + ": " + cause.getMessage(), cause.getSQLState(),
                                cause.getErrorCode(), cause);
    }

    /**
     * checkClosed throws JERR_OBJECT_IS_CLOSED when the object is closed.
     */
    protected void checkClosed(boolean closed) throws SQLException {
        if (closed) {
            JDBCError("JERR_OBJECT_IS_CLOSED", getClass().getName());
        }
    }

    /**
     * convert gives the wide-character bytes of a string, as bound for C type SQL_C_WCHAR.
     */
    protected byte[] convert(String s) throws SQLException {
        try {
            return s.getBytes(ODBCDef.DM_UNICODE);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException("encoding unsupported");
        }
    }

    /**
     * modifyDateTimeDiff moves a date, time or timestamp read in the default time zone to the
     * time zone of cal.
     */
    protected java.util.Date modifyDateTimeDiff(java.util.Date value, int type, Calendar cal) {
        // A null value stays null, and a null cal means no shift is wanted.
        if (value == null || cal == null) {
            return value;
        }
        long time = value.getTime();
        // Example: with the default zone at +9 h and cal at UTC, time grows by 32,400,000 ms. The
        // clock reading in cal's zone then equals the one read in the default zone.
        time += TimeZone.getDefault().getOffset(time) - cal.getTimeZone().getOffset(time);
        switch (type) {
            case Types.DATE:
                return new java.sql.Date(time);
            case Types.TIME:
                return new java.sql.Time(time);
            default:
                // Any type other than DATE and TIME lands here as a Timestamp. new Timestamp(ms)
                // keeps only milliseconds, so copying the nanos restores the finer digits.
                java.sql.Timestamp ts = new java.sql.Timestamp(time);
                if (value instanceof java.sql.Timestamp) {
                    ts.setNanos(((java.sql.Timestamp) value).getNanos());
                }
                return ts;
        }
    }
}
