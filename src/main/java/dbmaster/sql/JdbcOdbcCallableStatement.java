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

    public JdbcOdbcCallableStatement(JdbcOdbcConnection conn) {
        super(conn);
    }

    public void registerOutParameter(int paramIndex, int sqlType) throws SQLException {
        registerOutParameter(paramIndex, sqlType, 0);
    }

    public void registerOutParameter(int paramIndex, int sqlType, int scale) throws SQLException {
        if (needTrace) {
            trace("CallableStatement.registerOutParameter(" + paramIndex + "," + sqlType + "," + scale + ")");
        }
        if ((paramIndex <= 0) || (paramIndex > nParam)) {
            JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
        }
        checkClosed(isClose);
        if (outTypes == null) {
            outTypes = new int[nParam];
        }
        boundParam[paramIndex - 1].setOutputParameter(true);
        outTypes[paramIndex - 1] = sqlType;
        try {
            ODBCOBJ.jdbcBindOutParameter(hSTMT, paramIndex, sqlType, scale);
        } catch (SQLWarning w) {
            lastWarning = w;
        }
    }

    public void registerOutParameter(int paramIndex, int sqlType, String typeName) throws SQLException {
        registerOutParameter(paramIndex, sqlType, 0);
    }

    /**
     * getOutParameter reads an output parameter as the given ODBC SQL type; null for NULL.
     */
    private Object getOutParameter(int paramIndex, int sqlType) throws SQLException {
        if (needTrace) {
            trace("CallableStatement.getOutParameter(" + paramIndex + "," + sqlType + ")");
        }
        if ((paramIndex <= 0) || (paramIndex > nParam)) {
            JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
        }
        checkClosed(isClose);
        Object value = null;
        try {
            value = ODBCOBJ.jdbcGetOutParameter(hSTMT, paramIndex, sqlType);
        } catch (SQLWarning w) {
            lastWarning = w;
        }
        lastOutNull = (value == null);
        return value;
    }

    private Number getNumber(int paramIndex, int sqlType) throws SQLException {
        Object value = getOutParameter(paramIndex, sqlType);
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? 1 : 0;
        }
        return value == null ? Integer.valueOf(0) : (Number) value;
    }

    public boolean wasNull() throws SQLException {
        checkClosed(isClose);
        return lastOutNull;
    }

    public String getString(int paramIndex) throws SQLException {
        Object value = getOutParameter(paramIndex, Types.VARCHAR);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(int paramIndex) throws SQLException {
        Object value = getOutParameter(paramIndex, Types.BIT);
        return value != null && ((Boolean) value).booleanValue();
    }

    public byte getByte(int paramIndex) throws SQLException {
        return getNumber(paramIndex, Types.SMALLINT).byteValue();
    }

    public short getShort(int paramIndex) throws SQLException {
        return getNumber(paramIndex, Types.SMALLINT).shortValue();
    }

    public int getInt(int paramIndex) throws SQLException {
        return getNumber(paramIndex, Types.INTEGER).intValue();
    }

    public long getLong(int paramIndex) throws SQLException {
        return getNumber(paramIndex, Types.BIGINT).longValue();
    }

    public float getFloat(int paramIndex) throws SQLException {
        return getNumber(paramIndex, Types.REAL).floatValue();
    }

    public double getDouble(int paramIndex) throws SQLException {
        return getNumber(paramIndex, Types.DOUBLE).doubleValue();
    }

    public BigDecimal getBigDecimal(int paramIndex) throws SQLException {
        return (BigDecimal) getOutParameter(paramIndex, Types.DECIMAL);
    }

    public BigDecimal getBigDecimal(int paramIndex, int scale) throws SQLException {
        BigDecimal value = getBigDecimal(paramIndex);
        return value == null ? null : value.setScale(scale);
    }

    public byte[] getBytes(int paramIndex) throws SQLException {
        return (byte[]) getOutParameter(paramIndex, Types.VARBINARY);
    }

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
        return (Date) modifyDateTimeDiff(getDate(paramIndex), Types.DATE, cal);
    }

    public Time getTime(int paramIndex, Calendar cal) throws SQLException {
        return (Time) modifyDateTimeDiff(getTime(paramIndex), Types.TIME, cal);
    }

    public Timestamp getTimestamp(int paramIndex, Calendar cal) throws SQLException {
        return (Timestamp) modifyDateTimeDiff(getTimestamp(paramIndex), Types.TIMESTAMP, cal);
    }

    /** getObject reads the parameter as the type it was registered with. */
    public Object getObject(int paramIndex) throws SQLException {
        int type = (outTypes == null || paramIndex <= 0 || paramIndex > outTypes.length)
            ? Types.OTHER : outTypes[paramIndex - 1];
        return getOutParameter(paramIndex, type);
    }

    public <T> T getObject(int arg0, Class<T> arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getObject(int, Class)", null);
    }

    public <T> T getObject(String arg0, Class<T> arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getObject(String, Class)", null);
    }

    public boolean getBoolean(String arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getBoolean(String)", null);
    }

    public byte getByte(String arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getByte(String)", null);
    }

    public byte[] getBytes(String arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getBytes(String)", null);
    }

    public double getDouble(String arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getDouble(String)", null);
    }

    public float getFloat(String arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getFloat(String)", null);
    }

    public int getInt(String arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getInt(String)", null);
    }

    public Reader getCharacterStream(int arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getCharacterStream(int)", null);
    }

    public Reader getCharacterStream(String arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getCharacterStream(String)", null);
    }

    public Reader getNCharacterStream(int arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getNCharacterStream(int)", null);
    }

    public Reader getNCharacterStream(String arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getNCharacterStream(String)", null);
    }

    public Object getObject(int arg0, Map<String, Class<?>> arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getObject(int, Map)", null);
    }

    public Object getObject(String arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getObject(String)", null);
    }

    public Object getObject(String arg0, Map<String, Class<?>> arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getObject(String, Map)", null);
    }

    public String getNString(int arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getNString(int)", null);
    }

    public String getNString(String arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getNString(String)", null);
    }

    public String getString(String arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getString(String)", null);
    }

    public BigDecimal getBigDecimal(String arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getBigDecimal(String)", null);
    }

    public URL getURL(int arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getURL(int)", null);
    }

    public URL getURL(String arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getURL(String)", null);
    }

    public Array getArray(int arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getArray(int)", null);
    }

    public Array getArray(String arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getArray(String)", null);
    }

    public Blob getBlob(int arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getBlob(int)", null);
    }

    public Blob getBlob(String arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getBlob(String)", null);
    }

    public Clob getClob(int arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getClob(int)", null);
    }

    public Clob getClob(String arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getClob(String)", null);
    }

    public Date getDate(String arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getDate(String)", null);
    }

    public Date getDate(String arg0, Calendar arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getDate(String, Calendar)", null);
    }

    public NClob getNClob(int arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getNClob(int)", null);
    }

    public NClob getNClob(String arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getNClob(String)", null);
    }

    public Ref getRef(int arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getRef(int)", null);
    }

    public Ref getRef(String arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getRef(String)", null);
    }

    public RowId getRowId(int arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getRowId(int)", null);
    }

    public RowId getRowId(String arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getRowId(String)", null);
    }

    public SQLXML getSQLXML(int arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getSQLXML(int)", null);
    }

    public SQLXML getSQLXML(String arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getSQLXML(String)", null);
    }

    public Time getTime(String arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getTime(String)", null);
    }

    public Time getTime(String arg0, Calendar arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getTime(String, Calendar)", null);
    }

    public Timestamp getTimestamp(String arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getTimestamp(String)", null);
    }

    public Timestamp getTimestamp(String arg0, Calendar arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getTimestamp(String, Calendar)", null);
    }

    public long getLong(String arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getLong(String)", null);
    }

    public short getShort(String arg0) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.getShort(String)", null);
    }

    public void registerOutParameter(String arg0, int arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.registerOutParameter(String, int)", null);
    }

    public void registerOutParameter(String arg0, int arg1, int arg2) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.registerOutParameter(String, int, int)", null);
    }

    public void registerOutParameter(String arg0, int arg1, String arg2) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.registerOutParameter(String, int, String)", null);
    }

    public void setAsciiStream(String arg0, InputStream arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setAsciiStream(String, InputStream)", null);
    }

    public void setAsciiStream(String arg0, InputStream arg1, int arg2) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setAsciiStream(String, InputStream, int)", null);
    }

    public void setAsciiStream(String arg0, InputStream arg1, long arg2) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setAsciiStream(String, InputStream, long)", null);
    }

    public void setBigDecimal(String arg0, BigDecimal arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setBigDecimal(String, BigDecimal)", null);
    }

    public void setBinaryStream(String arg0, InputStream arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setBinaryStream(String, InputStream)", null);
    }

    public void setBinaryStream(String arg0, InputStream arg1, int arg2) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setBinaryStream(String, InputStream, int)", null);
    }

    public void setBinaryStream(String arg0, InputStream arg1, long arg2) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setBinaryStream(String, InputStream, long)", null);
    }

    public void setBlob(String arg0, InputStream arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setBlob(String, InputStream)", null);
    }

    public void setBlob(String arg0, InputStream arg1, long arg2) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setBlob(String, InputStream, long)", null);
    }

    public void setBlob(String arg0, Blob arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setBlob(String, Blob)", null);
    }

    public void setBoolean(String arg0, boolean arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setBoolean(String, boolean)", null);
    }

    public void setByte(String arg0, byte arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setByte(String, byte)", null);
    }

    public void setBytes(String arg0, byte[] arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setBytes(String, byte[])", null);
    }

    public void setCharacterStream(String arg0, Reader arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setCharacterStream(String, Reader)", null);
    }

    public void setCharacterStream(String arg0, Reader arg1, int arg2) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setCharacterStream(String, Reader, int)", null);
    }

    public void setCharacterStream(String arg0, Reader arg1, long arg2) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setCharacterStream(String, Reader, long)", null);
    }

    public void setClob(String arg0, Reader arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setClob(String, Reader)", null);
    }

    public void setClob(String arg0, Reader arg1, long arg2) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setClob(String, Reader, long)", null);
    }

    public void setClob(String arg0, Clob arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setClob(String, Clob)", null);
    }

    public void setDate(String arg0, Date arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setDate(String, Date)", null);
    }

    public void setDate(String arg0, Date arg1, Calendar arg2) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setDate(String, Date, Calendar)", null);
    }

    public void setDouble(String arg0, double arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setDouble(String, double)", null);
    }

    public void setFloat(String arg0, float arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setFloat(String, float)", null);
    }

    public void setInt(String arg0, int arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setInt(String, int)", null);
    }

    public void setLong(String arg0, long arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setLong(String, long)", null);
    }

    public void setNCharacterStream(String arg0, Reader arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setNCharacterStream(String, Reader)", null);
    }

    public void setNCharacterStream(String arg0, Reader arg1, long arg2) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setNCharacterStream(String, Reader, long)", null);
    }

    public void setNClob(String arg0, Reader arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setNClob(String, Reader)", null);
    }

    public void setNClob(String arg0, Reader arg1, long arg2) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setNClob(String, Reader, long)", null);
    }

    public void setNClob(String arg0, NClob arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setNClob(String, NClob)", null);
    }

    public void setNString(String arg0, String arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setNString(String, String)", null);
    }

    public void setNull(String arg0, int arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setNull(String, int)", null);
    }

    public void setNull(String arg0, int arg1, String arg2) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setNull(String, int, String)", null);
    }

    public void setObject(String arg0, Object arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setObject(String, Object)", null);
    }

    public void setObject(String arg0, Object arg1, int arg2) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setObject(String, Object, int)", null);
    }

    public void setObject(String arg0, Object arg1, int arg2, int arg3) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setObject(String, Object, int, int)", null);
    }

    public void setRowId(String arg0, RowId arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setRowId(String, RowId)", null);
    }

    public void setSQLXML(String arg0, SQLXML arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setSQLXML(String, SQLXML)", null);
    }

    public void setShort(String arg0, short arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setShort(String, short)", null);
    }

    public void setString(String arg0, String arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setString(String, String)", null);
    }

    public void setTime(String arg0, Time arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setTime(String, Time)", null);
    }

    public void setTime(String arg0, Time arg1, Calendar arg2) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setTime(String, Time, Calendar)", null);
    }

    public void setTimestamp(String arg0, Timestamp arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setTimestamp(String, Timestamp)", null);
    }

    public void setTimestamp(String arg0, Timestamp arg1, Calendar arg2) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setTimestamp(String, Timestamp, Calendar)", null);
    }

    public void setURL(String arg0, URL arg1) throws SQLException {
        throw JDBCError("JERR_UNSUPPORT_OPERATION", "CallableStatement.setURL(String, URL)", null);
    }
}
