package dbmaster.sql;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.ResourceBundle;

/**
 * Blob over an ODBC long binary column; data is fetched through the blob handle hBLOB, and
 * length() reports the size taken once when the object is built.
 */
public class JdbcOdbcBlob extends JdbcOdbc implements Blob
{
	protected JdbcOdbcAPI	ODBCOBJ;
	protected JdbcOdbcConnection myConnection;
	protected long		hSTMT;
	/**
	 * total_length is fetched once in the constructor; length() never asks the driver again.
	 */
	protected long 		total_length;
	protected long		hBLOB;
	protected boolean	wasNull;
	protected boolean	isClose;

	public JdbcOdbcBlob(JdbcOdbcAPI odbcobj, JdbcOdbcConnection connection, long hstmt, int position) throws SQLException
	{
		ODBCOBJ = odbcobj;
		myConnection = connection;
		hSTMT = hstmt;
		byte buf[] = new byte[1];
		// A one-byte binary fetch returns the total length of the column value.
		total_length = ODBCOBJ.jdbcGetDataStream(hSTMT, position, -2, buf, 0);
		// The handle is taken after the length fetch, from the same column position.
		hBLOB = ODBCOBJ.jdbcGetBlobHandle(hSTMT, position);
		// A zero handle marks an SQL NULL value.
		if (hBLOB == 0)
			wasNull = true;
		isClose = false;
	}

	public long length() throws SQLException
	{
		trace("JdbcOdbcBlob.length");
		checkClosed(isClose);
		return total_length;
	}

	/**
	 * Position is 1-based as JDBC requires and is shifted to the 0-based offset the ODBC call
	 * takes.
	 */
	public byte[] getBytes(long position, int length) throws SQLException
	{
		trace("JdbcOdbcBlob.getBytes");
		// Arguments are checked before the closed check. Bad arguments on a closed blob report the
		// argument error, not JERR_OBJECT_IS_CLOSED.
		if (position < 1)
			JDBCError("JERR_INV_START_POS", null);
		if (length < 0)
			JDBCError("JERR_INV_GET_LENGTH", null);
		checkClosed(isClose);
		// Example: position 1 with length 5 reads the bytes at 0-based offsets 0 to 4.
		return ODBCOBJ.jdbcGetBlob(hBLOB, position - 1, length);
	}

	/**
	 * Reads the whole value into memory, so the stream stays readable after the blob is closed.
	 */
	public InputStream getBinaryStream() throws SQLException
	{
		trace("JdbcOdbcBlob.getBinaryStream");
		checkClosed(isClose);
		return new ByteArrayInputStream(getBytes(1, (int) total_length));
	}

	/**
	 * As getBinaryStream(); the stream holds its own copy of the data, so closing it frees
	 * nothing whatever freeBlobWhenClose says.
	 */
	public InputStream getBinaryStream(boolean freeBlobWhenClose) throws SQLException
	{
		return getBinaryStream();
	}

	public InputStream getBinaryStream(long pos, long length) throws SQLException
	{
		// Positional sub-streams, pattern search and every write method throw
		// JERR_UNSUPPORT_OPERATION, so the blob is read-only.
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "Blob.getBinaryStream(long, long)", null);
	}

	public long position(byte[] pattern, long start) throws SQLException
	{
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "Blob.position(byte[], long)", null);
	}

	public long position(Blob pattern, long start) throws SQLException
	{
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "Blob.position(Blob, long)", null);
	}

	public int setBytes(long pos, byte[] bytes) throws SQLException
	{
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "Blob.setBytes(long, byte[])", null);
	}

	public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException
	{
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "Blob.setBytes(long, byte[], int, int)", null);
	}

	public OutputStream setBinaryStream(long pos) throws SQLException
	{
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "Blob.setBinaryStream(long)", null);
	}

	public void truncate(long len) throws SQLException
	{
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "Blob.truncate(long)", null);
	}

	public boolean isNull() throws SQLException
	{
		// The closed check comes first, so isNull throws on a closed blob even though wasNull is
		// still held.
		checkClosed(isClose);
		return wasNull;
	}

	/**
	 * Unregisters from the connection before dropping the handle.
	 */
	public void close() throws SQLException
	{
		// isClose makes close idempotent; a second call does nothing.
		if (!isClose)
		{
			myConnection.unregisterBB(this);
			// A NULL value has handle 0 and nothing to drop.
			if (hBLOB != 0)
				ODBCOBJ.jdbcDropBlobHandle(hBLOB);
			isClose = true;
		}
	}

	public void free() throws SQLException
	{
		// free and close are the same, so either may be called first, or both.
		close();
	}

	protected ResourceBundle getResourceBundle()
	{
		// Error messages come from the connection's bundle. The constructor sets myConnection
		// before any call that can raise an error.
		return myConnection.getResourceBundle();
	}
}
