package dbmaster.sql;

import java.io.InputStream;
import java.io.Reader;

/**
 * JdbcOdbcBoundParam holds what is bound to one parameter of a prepared statement: the buffers
 * handed to the ODBC driver library, the value, and the stream sent at execution.
 */
public class JdbcOdbcBoundParam {

    /** sqlType is the ODBC SQL type of the parameter, as the driver describes it. */
    protected short sqlType;
    /** type is the C type the parameter was last bound as; 0 when not bound. */
    protected int type;
    /** dataBuf is the data buffer of the parameter. */
    protected byte[] dataBuf;
    /** indBuf is the length or indicator buffer of the parameter. */
    protected long[] indBuf = new long[1];
    /** releasePointers hold the handles of the bound buffers, released by jdbcReleaseGlobalPtr. */
    protected long[] releasePointers = new long[4];
    /** boundValue is the value last bound. */
    protected Object boundValue;

    /**
     * A parameter may be both input and output, so the two flags are set apart.
     */
    private boolean inputParameter;
    private boolean outputParameter;
    private InputStream inputStream;
    private Reader reader;
    private long inputStreamLen;
    private int streamType;

    /**
     * Each call replaces the earlier buffer; the old array is no longer the bound one.
     */
    public byte[] allocDataBuf(int size) {
        dataBuf = new byte[size];
        return dataBuf;
    }

    public long[] getIndBuf() {
        // The same one-element array is returned each time, so a value written through it is the
        // one this parameter keeps.
        return indBuf;
    }

    public void setInputParameter(boolean input) {
        inputParameter = input;
    }

    public boolean isInputParameter() {
        return inputParameter;
    }

    public void setOutputParameter(boolean output) {
        outputParameter = output;
    }

    public boolean isOutputParameter() {
        return outputParameter;
    }

    public void setBoundValue(Object value) {
        boundValue = value;
    }

    public void setInputStream(InputStream in) {
        inputStream = in;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setReader(Reader in) {
        reader = in;
    }

    public Reader getReader() {
        return reader;
    }

    /**
     * The length is kept as given; nothing here reads the stream.
     */
    public void setInputStreamLen(long len) {
        inputStreamLen = len;
    }

    public long getInputStreamLen() {
        return inputStreamLen;
    }

    /** streamType is 1 for a byte stream and 2 for a character stream sent at execution. */
    public void setStreamType(int type) {
        streamType = type;
    }

    public int getStreamType() {
        return streamType;
    }
}
