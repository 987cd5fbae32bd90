package dbmaster.sql;

import java.io.InputStream;
import java.io.Reader;
import java.sql.Blob;
import java.sql.Clob;

/**
 * JdbcOdbcBindCol holds the value given to one column of the row that an updatable result set
 * updates or inserts, with the C type it is bound as (99: not given, the column is left alone),
 * and the handles of the buffers bound for it.
 */
public class JdbcOdbcBindCol {

    /** descType is the SQL type of the column as described; 99 until it is. */
    protected int descType = 99;
    /** handles of the bound data buffer and of its value, released by releaseStoredBytes */
    protected long pgDataBuf;
    protected long pgDataValBuf;
    /** handles of the bound length buffer and of its value, released by releaseStoredBytes */
    protected long pgLenBuf;
    protected long pgLenValBuf;

    private int type = 99;
    private Object data;
    private byte[] bindDataBuf;
    private long[] binaryLen = new long[1];
    /* 0: a value; 1: a byte stream; 2: a character stream; 3: a Clob; 4: a Blob */
    private int streamType;
    private InputStream inputStream;
    private Reader reader;
    private long streamLen;
    private Blob blob;
    private Clob clob;

    /** clear forgets the value, so the column is left alone again. */
    public void clear() {
        // descType and the pg handle fields are kept; only the given value is dropped.
        type = 99;
        data = null;
        streamType = 0;
        inputStream = null;
        reader = null;
        streamLen = 0;
        binaryLen[0] = 0;
    }

    private void set(int type, Object data, long len) {
        // Clearing first drops a stream left by an earlier setter, so a column holds one kind of
        // value at a time.
        clear();
        this.type = type;
        this.data = data;
        // A length of -1 marks SQL NULL for the reference setters below.
        binaryLen[0] = len;
    }

    public void setData(int x) {
        set(4, Integer.valueOf(x), 4);
    }

    public void setData(long x) {
        set(-25, Long.valueOf(x), 8);
    }

    public void setData(short x) {
        set(5, Short.valueOf(x), 2);
    }

    public void setData(float x) {
        set(6, Float.valueOf(x), 4);
    }

    public void setData(double x) {
        set(8, Double.valueOf(x), 8);
    }

    /** A null string binds SQL NULL. */
    public void setData(String x) {
        set(-8, x, x == null ? -1 : x.length());
    }

    /**
     * The length is the array length, so an empty array binds a zero-length value, not NULL.
     */
    public void setData(byte[] x) {
        set(-2, x, x == null ? -1 : x.length);
    }

    public void setData(java.sql.Date x) {
        set(91, x, x == null ? -1 : 10);
    }

    public void setData(java.sql.Time x) {
        set(92, x, x == null ? -1 : 8);
    }

    public void setData(java.sql.Timestamp x) {
        set(93, x, x == null ? -1 : 29);
    }

    /** cType is 1 for ASCII data and -2 for binary data. */
    public void setInputStream(InputStream x, long length, short cType) {
        set(cType, null, length);
        // Assigned after set(), because set() calls clear(), which would null the stream again.
        inputStream = x;
        streamLen = length;
        streamType = 1;
    }

    /**
     * The length is taken as given and is not checked against the reader.
     */
    public void setReader(Reader x, long length) {
        set(-8, null, length);
        reader = x;
        streamLen = length;
        streamType = 2;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public byte[] allocBindDataBuf(int size) {
        // Each call replaces the earlier buffer. Holders of the old array no longer see this
        // column's data.
        bindDataBuf = new byte[size];
        return bindDataBuf;
    }

    public long[] getBinaryLen() {
        // The same one-element array is returned each time. A write through it changes the length
        // this column reports.
        return binaryLen;
    }

    public int getStreamType() {
        return streamType;
    }

    public long getStreamLen() {
        return streamLen;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public Reader getReader() {
        return reader;
    }

    public Blob getBlob() {
        return blob;
    }

    public Clob getClob() {
        return clob;
    }

    public int getDescType() {
        return descType;
    }

    public void setDescType(int type) {
        descType = type;
    }
}
