/*
 * Output parameters of a called procedure are registered by index, then read back after execution,
 * as JDBC requires. registerOutParameter checks the index against nParam, marks the bound
 * parameter as output, records the SQL type in outTypes and binds it through ODBCOBJ. Each getter
 * passes a java.sql.Types code to getOutParameter, which reads the value from the ODBC driver
 * library and sets lastOutNull for wasNull. Numeric getters go through getNumber, and the Calendar
 * forms shift the value with modifyDateTimeDiff. Every parameter-name form throws the
 * unsupported-operation error, as do the stream, LOB, array, ref, row-id, XML and URL forms.
 */
package dbmaster.sql;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Map;

/**
 * JdbcOdbcCallableStatement is a prepared statement that calls a procedure and hands back its
 * output parameters. registerOutParameter binds a parameter for output; after execution the
 * getters read its value from the ODBC driver library.
 */
public class JdbcOdbcCallableStatement extends JdbcOdbcPreparedStatement implements CallableStatement {

    /** outTypes are the ODBC SQL types the output parameters are registered with. */
    protected int[] outTypes;
    /** lastOutNull is true when the last output parameter read was NULL. */
    protected boolean lastOutNull;

    /**
     * outTypes stays null until the first registerOutParameter, so getObject has to treat a
     * missing array as no registration.
     */
    public JdbcOdbcCallableStatement(JdbcOdbcConnection conn) {
        super(conn);
    }

    /**
     * Delegates with scale 0; the scale is only handed on to jdbcBindOutParameter.
     */
    public void registerOutParameter(int paramIndex, int sqlType) throws SQLException {
        registerOutParameter(paramIndex, sqlType, 0);
    }

    /**
     * Once the checks pass, the steps run in this order: mark the bound parameter as output,
     * record sqlType for getObject, then bind through the library.
     */
    public void registerOutParameter(int paramIndex, int sqlType, int scale) throws SQLException {
        if (needTrace) {
            trace("CallableStatement.registerOutParameter(" + paramIndex + "," + sqlType + "," + scale + ")");
        }
        // The index is checked before the closed state, so on a closed statement a bad index
        // reports JERR_INV_PARAM_NUM. The detail starts with a space and JDBCError adds another:
        // with nParam 3 and index 4, the text is the bundle message, two spaces, then 1 ~ 3. With
        // nParam 0, every index fails.
        if ((paramIndex <= 0) || (paramIndex > nParam)) {
            JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
        }
        // This runs only after the range check; a closed statement then fails with
        // JERR_OBJECT_IS_CLOSED and the class name.
        checkClosed(isClose);
        // The array is sized from nParam at the first registration and kept; later registrations
        // reuse it, so its length is what getObject tests against.
        if (outTypes == null) {
            outTypes = new int[nParam];
        }
        // paramIndex - 1 lies in 0 to nParam - 1 after the range check. The output mark and the
        // recorded type are set before the bind, so if jdbcBindOutParameter throws an error that
        // is not a warning, both stay set.
        boundParam[paramIndex - 1].setOutputParameter(true);
        outTypes[paramIndex - 1] = sqlType;
        // SQLWarning extends SQLException, so this catch keeps a warning from failing the
        // registration; any other SQLException still reaches the caller.
        try {
            ODBCOBJ.jdbcBindOutParameter(hSTMT, paramIndex, sqlType, scale);
        } catch (SQLWarning w) {
            // Each warning replaces the previous one in lastWarning; they are not chained.
            lastWarning = w;
        }
    }

    /**
     * typeName is ignored and the scale is 0, so this behaves exactly like the two-argument form.
     */
    public void registerOutParameter(int paramIndex, int sqlType, String typeName) throws SQLException {
        registerOutParameter(paramIndex, sqlType, 0);
    }

    /**
     * getOutParameter reads an output parameter as the given ODBC SQL type; null for NULL.
     */
    private Object getOutParameter(int paramIndex, int sqlType) throws SQLException {
        // Every typed getter shares this method. The sqlType given is the getter's own
        // java.sql.Types code; only getObject passes the registered type.
        if (needTrace) {
            trace("CallableStatement.getOutParameter(" + paramIndex + "," + sqlType + ")");
        }
        // This is the same range check as at registration, but registration itself is not checked:
        // an index in range that was never registered is still passed to jdbcGetOutParameter.
        if ((paramIndex <= 0) || (paramIndex > nParam)) {
            JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
        }
        checkClosed(isClose);
        // value starts as null, so a warning thrown by the read leaves it null; the getter then
        // reports NULL and wasNull returns true.
        Object value = null;
        try {
            value = ODBCOBJ.jdbcGetOutParameter(hSTMT, paramIndex, sqlType);
        } catch (SQLWarning w) {
            // The warning is kept in lastWarning, replacing any earlier one.
            lastWarning = w;
        }
        // This is set on every read, so wasNull reports on the most recent getter call only,
        // whatever index it used.
        lastOutNull = (value == null);
        return value;
    }

    /**
     * Turns the library's value into a Number for the primitive getters. A Boolean becomes 1 or 0
     * and NULL becomes 0. Anything else is cast, so a value of a non-numeric class raises
     * ClassCastException.
     */
    private Number getNumber(int paramIndex, int sqlType) throws SQLException {
        Object value = getOutParameter(paramIndex, sqlType);
        if (value instanceof Boolean) {
            // The int is autoboxed to Integer; for example, a Boolean true read through getLong
            // gives 1L.
            return ((Boolean) value).booleanValue() ? 1 : 0;
        }
        // NULL yields Integer 0; getOutParameter has already set lastOutNull, so wasNull still
        // tells it apart from a real 0.
        return value == null ? Integer.valueOf(0) : (Number) value;
    }

    /**
     * Before any getter runs, lastOutNull is false, so wasNull returns false.
     */
    public boolean wasNull() throws SQLException {
        checkClosed(isClose);
        return lastOutNull;
    }

    /**
     * Any non-null value is turned to text by toString, so a number or date comes back in its Java
     * string form.
     */
    public String getString(int paramIndex) throws SQLException {
        Object value = getOutParameter(paramIndex, Types.VARCHAR);
        return value == null ? null : value.toString();
    }

    /**
     * NULL gives false; a non-null value must be a Boolean, or the cast throws ClassCastException.
     */
    public boolean getBoolean(int paramIndex) throws SQLException {
        Object value = getOutParameter(paramIndex, Types.BIT);
        return value != null && ((Boolean) value).booleanValue();
    }

    /**
     * Reads as SMALLINT and narrows to a byte: 300 comes back as 44, since only the low 8 bits are
     * kept.
     */
    public byte getByte(int paramIndex) throws SQLException {
        return getNumber(paramIndex, Types.SMALLINT).byteValue();
    }

    /**
     * Also read as SMALLINT; values outside the short range lose their high bits in shortValue.
     */
    public short getShort(int paramIndex) throws SQLException {
        return getNumber(paramIndex, Types.SMALLINT).shortValue();
    }

    public int getInt(int paramIndex) throws SQLException {
        return getNumber(paramIndex, Types.INTEGER).intValue();
    }

    /**
     * Read as BIGINT, so the full 64-bit value is requested rather than narrowed from INTEGER.
     */
    public long getLong(int paramIndex) throws SQLException {
        return getNumber(paramIndex, Types.BIGINT).longValue();
    }

    /**
     * REAL is the single-precision SQL type, matching float.
     */
    public float getFloat(int paramIndex) throws SQLException {
        return getNumber(paramIndex, Types.REAL).floatValue();
    }

    public double getDouble(int paramIndex) throws SQLException {
        return getNumber(paramIndex, Types.DOUBLE).doubleValue();
    }

    /**
     * Unlike the primitive getters, NULL gives null here; any value that is not a BigDecimal
     * raises ClassCastException.
     */
    public BigDecimal getBigDecimal(int paramIndex) throws SQLException {
        return (BigDecimal) getOutParameter(paramIndex, Types.DECIMAL);
    }

    public BigDecimal getBigDecimal(int paramIndex, int scale) throws SQLException {
        BigDecimal value = getBigDecimal(paramIndex);
        // setScale without a rounding mode throws ArithmeticException when digits would be lost:
        // 12.345 to scale 2 throws, while 12.3 to scale 3 gives 12.300.
        return value == null ? null : value.setScale(scale);
    }

    /**
     * Read as VARBINARY; NULL gives null.
     */
    public byte[] getBytes(int paramIndex) throws SQLException {
        return (byte[]) getOutParameter(paramIndex, Types.VARBINARY);
    }

    /**
     * The Date, Time and Timestamp getters cast the library's value directly; NULL gives null.
     */
    public Date getDate(int paramIndex) throws SQLException {
        return (Date) getOutParameter(paramIndex, Types.DATE);
    }

    public Time getTime(int paramIndex) throws SQLException {
        return (Time) getOutParameter(paramIndex, Types.TIME);
    }

    public Timestamp getTimestamp(int paramIndex) throws SQLException {
        return (Timestamp) getOutParameter(paramIndex, Types.TIMESTAMP);
    }

    public Date getDate(int paramIndex, Calendar cal) throws SQLException {
        // With a null cal, or a NULL value, the value comes back as is. Otherwise the millisecond
        // time gains the default zone's offset minus cal's offset: with the default zone at UTC+9
        // and cal at UTC, the result is 9 hours later.
        return (Date) modifyDateTimeDiff(getDate(paramIndex), Types.DATE, cal);
    }

    public Time getTime(int paramIndex, Calendar cal) throws SQLException {
        return (Time) modifyDateTimeDiff(getTime(paramIndex), Types.TIME, cal);
    }

    public Timestamp getTimestamp(int paramIndex, Calendar cal) throws SQLException {
        // The shifted Timestamp keeps the nanoseconds of the value read.
        return (Timestamp) modifyDateTimeDiff(getTimestamp(paramIndex), Types.TIMESTAMP, cal);
    }

    /** getObject reads the parameter as the type it was registered with. */
    public Object getObject(int paramIndex) throws SQLException {
        // outTypes may be null or shorter than the index asks for, so those cases fall back to
        // Types.OTHER, and the range check in getOutParameter still rejects an index outside 1 to
        // nParam. An index in range that was never registered reads an outTypes entry of 0, which
        // is Types.NULL.
        int type = (outTypes == null || paramIndex <= 0 || paramIndex > outTypes.length)
            ? Types.OTHER : outTypes[paramIndex - 1];
        return getOutParameter(paramIndex, type);
    }

    /**
     * The requested class is not looked at; every class gets the unsupported-operation error.
     */
    public <T> T getObject(int paramIndex, Class<T> type) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getObject(int, Class)", null);
    }

    public <T> T getObject(String parameterName, Class<T> type) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getObject(String, Class)", null);
    }

    /**
     * Every parameter-name form throws; no name is ever mapped to an index, so even a valid name
     * gives the unsupported-operation error.
     */
    public boolean getBoolean(String parameterName) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getBoolean(String)", null);
    }

    public byte getByte(String parameterName) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getByte(String)", null);
    }

    public byte[] getBytes(String parameterName) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getBytes(String)", null);
    }

    public double getDouble(String parameterName) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getDouble(String)", null);
    }

    public float getFloat(String parameterName) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getFloat(String)", null);
    }

    public int getInt(String parameterName) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getInt(String)", null);
    }

    /**
     * getString reads text output parameters by index; the stream form throws.
     */
    public Reader getCharacterStream(int paramIndex) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getCharacterStream(int)", null);
    }

    public Reader getCharacterStream(String parameterName) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getCharacterStream(String)", null);
    }

    public Reader getNCharacterStream(int paramIndex) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getNCharacterStream(int)", null);
    }

    public Reader getNCharacterStream(String parameterName) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getNCharacterStream(String)", null);
    }

    /**
     * A type map is not supported; getObject(int) reads without one.
     */
    public Object getObject(int paramIndex, Map<String, Class<?>> map) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getObject(int, Map)", null);
    }

    public Object getObject(String parameterName) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getObject(String)", null);
    }

    public Object getObject(String parameterName, Map<String, Class<?>> map) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getObject(String, Map)", null);
    }

    public String getNString(int paramIndex) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getNString(int)", null);
    }

    public String getNString(String parameterName) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getNString(String)", null);
    }

    public String getString(String parameterName) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getString(String)", null);
    }

    public BigDecimal getBigDecimal(String parameterName) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getBigDecimal(String)", null);
    }

    public URL getURL(int paramIndex) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getURL(int)", null);
    }

    public URL getURL(String parameterName) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getURL(String)", null);
    }

    public Array getArray(int paramIndex) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getArray(int)", null);
    }

    public Array getArray(String parameterName) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getArray(String)", null);
    }

    /**
     * Blob and Clob output parameters are not read; these throw before any read, so lastOutNull
     * keeps its last value.
     */
    public Blob getBlob(int paramIndex) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getBlob(int)", null);
    }

    public Blob getBlob(String parameterName) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getBlob(String)", null);
    }

    public Clob getClob(int paramIndex) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getClob(int)", null);
    }

    public Clob getClob(String parameterName) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getClob(String)", null);
    }

    public Date getDate(String parameterName) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getDate(String)", null);
    }

    public Date getDate(String parameterName, Calendar cal) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getDate(String, Calendar)", null);
    }

    public NClob getNClob(int paramIndex) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getNClob(int)", null);
    }

    public NClob getNClob(String parameterName) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getNClob(String)", null);
    }

    /**
     * Refs, row ids and XML values cannot be read, by index or by name.
     */
    public Ref getRef(int paramIndex) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getRef(int)", null);
    }

    public Ref getRef(String parameterName) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getRef(String)", null);
    }

    public RowId getRowId(int paramIndex) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getRowId(int)", null);
    }

    public RowId getRowId(String parameterName) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getRowId(String)", null);
    }

    public SQLXML getSQLXML(int paramIndex) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getSQLXML(int)", null);
    }

    public SQLXML getSQLXML(String parameterName) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getSQLXML(String)", null);
    }

    public Time getTime(String parameterName) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getTime(String)", null);
    }

    public Time getTime(String parameterName, Calendar cal) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getTime(String, Calendar)", null);
    }

    public Timestamp getTimestamp(String parameterName) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getTimestamp(String)", null);
    }

    public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getTimestamp(String, Calendar)", null);
    }

    public long getLong(String parameterName) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getLong(String)", null);
    }

    public short getShort(String parameterName) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getShort(String)", null);
    }

    /**
     * Registering by name throws before outTypes or any binding changes, so the parameter stays
     * unregistered.
     */
    public void registerOutParameter(String parameterName, int sqlType) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.registerOutParameter(String, int)", null);
    }

    public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.registerOutParameter(String, int, int)", null);
    }

    public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.registerOutParameter(String, int, String)", null);
    }

    /**
     * The setters by name all throw, and no binding is changed by them.
     */
    public void setAsciiStream(String parameterName, InputStream x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setAsciiStream(String, InputStream)", null);
    }

    public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setAsciiStream(String, InputStream, int)", null);
    }

    public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setAsciiStream(String, InputStream, long)", null);
    }

    public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setBigDecimal(String, BigDecimal)", null);
    }

    public void setBinaryStream(String parameterName, InputStream x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setBinaryStream(String, InputStream)", null);
    }

    public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setBinaryStream(String, InputStream, int)", null);
    }

    public void setBinaryStream(String parameterName, InputStream x, long length) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setBinaryStream(String, InputStream, long)", null);
    }

    /**
     * Stream lengths are not checked; int and long lengths, or none, give the same error.
     */
    public void setBlob(String parameterName, InputStream inputStream) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setBlob(String, InputStream)", null);
    }

    public void setBlob(String parameterName, InputStream inputStream, long length) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setBlob(String, InputStream, long)", null);
    }

    public void setBlob(String parameterName, Blob x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setBlob(String, Blob)", null);
    }

    public void setBoolean(String parameterName, boolean x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setBoolean(String, boolean)", null);
    }

    public void setByte(String parameterName, byte x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setByte(String, byte)", null);
    }

    public void setBytes(String parameterName, byte[] x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setBytes(String, byte[])", null);
    }

    public void setCharacterStream(String parameterName, Reader reader) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setCharacterStream(String, Reader)", null);
    }

    public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setCharacterStream(String, Reader, int)", null);
    }

    public void setCharacterStream(String parameterName, Reader reader, long length) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setCharacterStream(String, Reader, long)", null);
    }

    public void setClob(String parameterName, Reader reader) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setClob(String, Reader)", null);
    }

    public void setClob(String parameterName, Reader reader, long length) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setClob(String, Reader, long)", null);
    }

    public void setClob(String parameterName, Clob x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setClob(String, Clob)", null);
    }

    public void setDate(String parameterName, Date x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setDate(String, Date)", null);
    }

    public void setDate(String parameterName, Date x, Calendar cal) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setDate(String, Date, Calendar)", null);
    }

    public void setDouble(String parameterName, double x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setDouble(String, double)", null);
    }

    public void setFloat(String parameterName, float x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setFloat(String, float)", null);
    }

    public void setInt(String parameterName, int x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setInt(String, int)", null);
    }

    public void setLong(String parameterName, long x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setLong(String, long)", null);
    }

    public void setNCharacterStream(String parameterName, Reader value) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setNCharacterStream(String, Reader)", null);
    }

    public void setNCharacterStream(String parameterName, Reader value, long length) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setNCharacterStream(String, Reader, long)", null);
    }

    public void setNClob(String parameterName, Reader reader) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setNClob(String, Reader)", null);
    }

    public void setNClob(String parameterName, Reader reader, long length) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setNClob(String, Reader, long)", null);
    }

    public void setNClob(String parameterName, NClob value) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setNClob(String, NClob)", null);
    }

    public void setNString(String parameterName, String value) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setNString(String, String)", null);
    }

    /**
     * setNull by name throws whatever sqlType is given.
     */
    public void setNull(String parameterName, int sqlType) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setNull(String, int)", null);
    }

    public void setNull(String parameterName, int sqlType, String typeName) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setNull(String, int, String)", null);
    }

    /**
     * setObject by name throws for every target type and scale.
     */
    public void setObject(String parameterName, Object x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setObject(String, Object)", null);
    }

    public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setObject(String, Object, int)", null);
    }

    public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setObject(String, Object, int, int)", null);
    }

    public void setRowId(String parameterName, RowId x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setRowId(String, RowId)", null);
    }

    public void setSQLXML(String parameterName, SQLXML x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setSQLXML(String, SQLXML)", null);
    }

    public void setShort(String parameterName, short x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setShort(String, short)", null);
    }

    public void setString(String parameterName, String x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setString(String, String)", null);
    }

    public void setTime(String parameterName, Time x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setTime(String, Time)", null);
    }

    public void setTime(String parameterName, Time x, Calendar cal) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setTime(String, Time, Calendar)", null);
    }

    public void setTimestamp(String parameterName, Timestamp x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setTimestamp(String, Timestamp)", null);
    }

    public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setTimestamp(String, Timestamp, Calendar)", null);
    }

    /**
     * Like the rest of the named setters, this checks neither the closed state nor nParam before
     * throwing.
     */
    public void setURL(String parameterName, URL x) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setURL(String, URL)", null);
    }
}
