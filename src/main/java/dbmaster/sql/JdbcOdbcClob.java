/*
 * Exposes an ODBC result column as a JDBC Clob, reading its bytes through the native API object by
 * a blob handle taken when the object is built. Range reads convert the 1-based JDBC position to
 * the 0-based native offset, so position 1 reads offset 0. The nested Stream pulls the value in
 * 1024-byte chunks and may re-encode or hex-expand each one. getAsciiStream and getCharacterStream
 * instead fetch the whole requested range at once. The Clob read methods call
 * checkClosed(isClose), which close sets after dropping the handle.
 */
package dbmaster.sql;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ResourceBundle;

public class JdbcOdbcClob extends JdbcExClob implements Clob 
{
	protected JdbcOdbcAPI	ODBCOBJ;
	protected JdbcOdbcConnection myConnection;
	protected long		hDBC;
	protected long		hSTMT;
	/**
	 * Bytes not yet served by Stream.read; starts at total_length, drops by one per byte returned
	 * and is recomputed by Stream.reset.
	 */
	protected long		available;
	protected long 		total_length;
	/**
	 * Native handle for the value; 0 marks it as SQL NULL through wasNull.
	 */
	protected long		hBLOB;
	protected boolean	wasNull;
	protected boolean	isClose;
	/**
	 * Charset name from the connection; null means the platform default charset is used.
	 */
	private String clilcode = null;
	private int _sqltype = -1;
	
	public JdbcOdbcClob(JdbcOdbcAPI odbcobj, JdbcOdbcConnection connection, long hstmt, int position, int sqltype) throws SQLException
	{	
		ODBCOBJ = odbcobj;
		this.myConnection = connection;
		hDBC = this.myConnection.getHDBC();
		hSTMT = hstmt;
		byte buf[] = new byte[1];
		_sqltype = sqltype;
		// Fetches at most one byte into buf; the call's return value is kept as the total length
		// of the value.
		total_length = ODBCOBJ.jdbcGetDataStream(hSTMT, position, 1, 
							 buf,0);
		available = total_length;

		hBLOB = ODBCOBJ.jdbcGetBlobHandle(hSTMT, position);
		if(hBLOB == 0)
			wasNull = true;

		isClose = false;
		clilcode = myConnection.getClilcode();
	}

	public long length() throws SQLException
	{
		trace("JdbcOdbcClob.length");
		checkClosed(isClose);
		return total_length;
	}

	public String getSubString(long position, int length) throws SQLException
	{
		trace("JdbcOdbcClob.getSubString");
		if (position < 1)
			JDBCError("JERR_INV_START_POS", null);
		if (length < 0)
			JDBCError("JERR_INV_GET_LENGTH", null);
		checkClosed(isClose);
		byte ba[] = ODBCOBJ.jdbcGetBlob(hBLOB, position-1, length);
		try
		{
			// An unknown clilcode makes the String constructor throw, and the catch below rethrows
			// it as SQLException with the same message.
			if ( clilcode == null)
				return (new String(ba));
			else
				return (new String(ba, clilcode));
		}
		catch (Exception e)
		{
			throw new SQLException(e.getMessage());
		}
	}

	private byte[] getBytes(long position, int length, byte[] buffer, int relen[]) throws SQLException
	{
		trace("JdbcOdbcClob.getBytes");
		if (position < 1)
			JDBCError("JERR_INV_START_POS", null);
		if (length < 0)
			JDBCError("JERR_INV_GET_LENGTH", null);
		checkClosed(isClose);
		return ODBCOBJ.jdbcGetBlob(hBLOB, position - 1, length, buffer, relen);
	}

	public byte[] getBytes(long position, int length) throws SQLException
	{
		trace("JdbcOdbcClob.getBytes");
		if (position < 1)
			JDBCError("JERR_INV_START_POS", null);
		if (length < 0)
			JDBCError("JERR_INV_GET_LENGTH", null);
		checkClosed(isClose);
		return ODBCOBJ.jdbcGetBlob(hBLOB, position - 1, length);
	}
    
    /**
	 * Converts the first len bytes of raw to lowercase hexadecimal digits,
	 * two digits for every byte.
	 */
	static final byte[] HEX_CHAR_TABLE = {
		    (byte)'0', (byte)'1', (byte)'2', (byte)'3',
    	    (byte)'4', (byte)'5', (byte)'6', (byte)'7',
        	(byte)'8', (byte)'9', (byte)'a', (byte)'b',
        	(byte)'c', (byte)'d', (byte)'e', (byte)'f'
    };
    
	/**
	 * Each byte becomes two characters, high nibble first, and the output is always 2 * len bytes.
	 * Masking with 0xFF keeps negative bytes in 0..255: byte 0xA7 (-89) gives v = 167, 167 >>> 4 =
	 * 10 -> 'a' and 167 & 0xF = 7 -> '7'.
	 */
	public static byte[] getHex( byte[] raw, int len ) {
    	byte[] hex = new byte[2 * len];
    	int index = 0;

    	for( int i = 0; i < len; i++ ) {
        	int v = raw[ i ] & 0xFF;
        	hex[ index++ ] = HEX_CHAR_TABLE[ v >>>4 ];
        	hex[ index++ ] = HEX_CHAR_TABLE[ v & 0xF ];
    	}
    	return hex;
	}

	/**
	 * Reads the value lazily: each refill fetches up to 1024 bytes from _clobPos, converts them
	 * into ba according to _type, and serves them one byte at a time until pos passes end.
	 */
	public static class Stream extends InputStream 
	{
		private JdbcOdbcClob outerClob;
		private JdbcOdbcClob _clob;
		private long _clobPos;
		private long _clobLen;
		private boolean _freeClobWhenClose;		
		private byte buffer[];
		private byte ba[];
		private int pos;
		private int relen[];
		private int end;
		private int _readlimit;
		private short _type;

		Stream(JdbcOdbcClob outerClob, JdbcOdbcClob clob, boolean freeClobWhenClose,  short type, long startPos, long clobLen)
		{
			this.outerClob = outerClob;
			_clob = null;
			_clobPos = 0;
			_clobLen = 0;
			_freeClobWhenClose = false;		
			buffer = new byte[1024];
			ba = null;
			pos = 0;
			relen = new int[1];
			end = 0;
			_readlimit = 0;
			_type = BINARY_STREAM;
			_clob = clob;
			_type = type;
			_clobLen = clobLen;
			_clobPos = startPos;
			_freeClobWhenClose = freeClobWhenClose;
		}
	
		public void close() { 
			// Without the free flag, closing the stream leaves the clob and its native handle
			// open.
			if ( !_freeClobWhenClose )
				return;
			if ( _clob.isClose)
				return;
			try {
				_clob.free();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}  

		public int available() throws IOException {
			if ( _clob.isClose)
				return 0;
			return (int)outerClob.available;		
		}  

		public int read() throws IOException {
			if ( _clob.isClose)
				return -1;			
			try {
				// Refill once nothing is buffered or pos has moved past end. _clobPos already
				// points at the next unread 1-based position, for example 301 after 300 bytes were
				// fetched from position 1. A position past _clobLen ends the stream.
				if ( ba == null || pos > end ) {
					if (_clobPos > _clobLen)
						return -1;
					buffer = _clob.getBytes(_clobPos, 1024,
											buffer, relen);
					if ( relen[0] <= 0 )
						return -1;
					_clobPos += relen[0];
					pos = 0;
					if ( _type == ASCII_STREAM) {
						String s = null;
						// In ASCII mode with a connection charset, the chunk is decoded with it
						// and re-encoded in the platform default, so ba may differ in length from
						// relen[0]; end follows ba.
						if(outerClob.clilcode != null) 
							ba = (new String(buffer, 0, relen[0], outerClob.clilcode)).getBytes();
						else {
							ba = new byte[relen[0]];
							System.arraycopy(buffer, 0, ba, 0, relen[0]);
						}
						end = ba.length - 1;
					}
					else if ( _type == U16_ASCII_STREAM) {
						if(_freeClobWhenClose)
							ba = (new String(buffer, 0, relen[0], "UTF-16LE")).getBytes();
						else {
							ba = new byte[relen[0]];
							System.arraycopy(buffer, 0, ba, 0, relen[0]);
						}
						end = ba.length - 1;
					}
					else if ( _type == B2HEX_STREAM ) {
						ba = getHex(buffer, relen[0]);
						end = ba.length - 1;
					}
					else {
						// Binary mode serves buffer itself, so end comes from relen[0]; for a
						// 300-byte chunk end is 299 although the array holds 1024.
						ba = buffer;
						end = relen[0] - 1;
					}
				}
				outerClob.available--;
				return ba[pos++] & 0xff;	
			} catch (SQLException e) {
				throw new IOException(e.getMessage(), e);
			}
		}
	
		public void mark(int readLimit) {
			_readlimit = readLimit;			
		}
	
		public void reset() throws IOException {
			_clobPos = _readlimit + 1;
			outerClob.available = outerClob.total_length - _readlimit;
			pos = 0;
			ba = null;
		}


	}
	
	protected static final short BINARY_STREAM			= 0;
	protected static final short ASCII_STREAM			= 1;
	protected static final short B2HEX_STREAM			= 2;
	protected static final short U16_ASCII_STREAM			= 3;

	public InputStream 	getAsciiStream() throws SQLException {
		byte ba[];
		trace("JdbcOdbcClob.getAsciiStream");
		checkClosed(isClose);
		ba = getBytes(1, (int)total_length);
		// The column type picks the conversion. LONGVARBINARY becomes lowercase hex, doubling the
		// size. LONGVARCHAR on a UTF-8 connection and the -10 type are decoded with their charset
		// and re-encoded in the platform default. Other types pass through unchanged. A failed
		// decode is printed and the raw bytes are kept.
		switch ( _sqltype ) {
		case Types.LONGVARBINARY:
			ba = getHex(ba, ba.length);
			break;
		case Types.LONGVARCHAR:
			try {
				if (myConnection.isU8()) 
					ba = (new String(ba, "UTF-8")).getBytes();
			} catch (Exception e) {e.printStackTrace();
			}
			break;
		// ODBC SQL_WLONGVARCHAR
		case -10:
			try {
			ba = (new String(ba, ODBCDef.DM_UNICODE)).getBytes();
			} catch (Exception e) {e.printStackTrace();}
			break;
		default:
			break;
		}
		return new ByteArrayInputStream(ba);
	}	

    	public java.io.Reader getCharacterStream() throws SQLException {
		return  getCharacterStream(1, total_length);
    	}	

	public long position(String searchstr, long start) throws SQLException
	{
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "Clob.position(String, long)", null);
	}

	public long position(Clob searchstr, long start) throws SQLException
	{
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "Clob.position(Clob, long)", null);
	}

	public boolean isNull() throws SQLException
	{
		checkClosed(isClose);
		return wasNull;
	}

	public void close() throws SQLException
	{
		// The listener is unregistered and the handle dropped before isClose is set, so if either
		// throws the clob stays open and close may be retried. A null value has no handle to drop.
		if(!isClose)
		{
			try
			{
				myConnection.unregisterCB(this);
				if (hBLOB != 0)
					ODBCOBJ.jdbcDropBlobHandle(hBLOB);
			}
			catch (SQLException e)
			{
				throw e;
			}
			isClose = true;
		}
	}

	public void free() throws SQLException
	{
		close();
	}
	
	/**
	 * The reader covers length bytes of the value from position pos (1-based).
	 */
	public java.io.Reader getCharacterStream(long pos, long length ) throws SQLException 
	{
		trace("JdbcOdbcClobg.getCharacterStream");
		checkClosed(isClose);
		try
		{
			byte[] ba = getBytes(pos, (int)length);
			ByteArrayInputStream ais = new ByteArrayInputStream(ba);
			// Charset choice: the -10 type uses ODBCDef.DM_UNICODE, LONGVARCHAR on a UTF-8
			// connection uses UTF-8, and anything else uses clilcode. A null result falls back to
			// the platform default through the one-argument Reader.
			String charsetname = clilcode;
			// ODBC SQL_WLONGVARCHAR
			if(_sqltype == -10)
				charsetname = ODBCDef.DM_UNICODE;
			else if ((_sqltype == Types.LONGVARCHAR) && myConnection.isU8())
				charsetname = "UTF-8";
			if (charsetname == null)
				return	(new Reader(this, ais));
			else  
				return	(new Reader(this, ais, charsetname));
		}
		catch (Exception e)
		{
			throw new SQLException(e.getMessage());
		}
	}


	
	protected ResourceBundle getResourceBundle()
	{
		return myConnection.getResourceBundle();
	}	

	
	public static class Reader extends InputStreamReader 
	{
		private JdbcOdbcClob outerClob;
		private InputStream _in;
		
		public Reader(JdbcOdbcClob outerClob, InputStream in) {
			super(in);
			this.outerClob = outerClob;
			_in = null;
			_in = in;
		}
		public Reader(JdbcOdbcClob outerClob, InputStream in, String charsetName) throws UnsupportedEncodingException {
			super(in, charsetName);
			this.outerClob = outerClob;
			_in = null;
			_in = in;
		}

		
		public void mark(int readLimit) throws IOException {
			_in.mark(readLimit);
		}
		public void reset() throws IOException {
			_in.reset();
		}
		/**
		 * Always reports true; the streams getCharacterStream passes in are ByteArrayInputStreams,
		 * which support mark.
		 */
		public boolean markSupported() {
			return true;
		}
	}
}
