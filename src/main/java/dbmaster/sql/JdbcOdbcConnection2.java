/*
 * Gives callers a logical connection handle that forwards each JDBC call to one physical
 * JdbcOdbcConnection and refuses calls once the handle has been closed. close leaves the physical
 * connection alone. It sets logicalClosed and reports to the owning pooled connection through
 * logicalClose, so the physical link can be handed out again.
 */
package dbmaster.sql;

import java.sql.CallableStatement;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ResourceBundle;

import javax.sql.ConnectionEventListener;

public class JdbcOdbcConnection2 extends JdbcOdbcConnection
{
	protected ConnectionEventListener connListener = null;
	
	/**
	 * Pooled connection that created this handle; it is notified when the handle closes.
	 */
	protected JdbcOdbcPooledConnection poolConn = null;
	/**
	 * Physical connection that does the work. close does not reset it, so settings changed through
	 * this handle, such as auto-commit or isolation level, remain on it afterwards.
	 */
	protected JdbcOdbcConnection realConn = null;
	/* logicalClosed is true once this handle is closed; the physical connection stays open */
	protected boolean logicalClosed = false;
	
	/* Constructor */
	public JdbcOdbcConnection2(JdbcOdbcPooledConnection poolConnObj, JdbcOdbcConnection realConnObj) throws SQLException
	{
		if(needTrace == true)
			trace("new a Connection object");
		
		poolConn = poolConnObj;
		realConn = realConnObj;
	}
	
	/* Statement */
	public Statement createStatement() throws SQLException
	{
		// Each forwarding method checks the logical flag first, so a closed handle throws before
		// reaching the physical connection. Statements it returns come from realConn, and closing
		// this handle does not close them.
		checkClosed(logicalClosed);
		return realConn.createStatement();
	}
    
	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException
	{
		checkClosed(logicalClosed);
		return realConn.createStatement(resultSetType, resultSetConcurrency);
	}

	/* PreparedStatement */
	public PreparedStatement prepareStatement(String sql) throws SQLException
	{
		checkClosed(logicalClosed);
		return realConn.prepareStatement(sql);
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
	{
		checkClosed(logicalClosed);
		return realConn.prepareStatement(sql, resultSetType, resultSetConcurrency);
	}
    
	/* CallableStatement */
	public CallableStatement prepareCall(String sql) throws SQLException
	{
		checkClosed(logicalClosed);
		return realConn.prepareCall(sql);
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
	{
		checkClosed(logicalClosed);
		return realConn.prepareCall(sql, resultSetType, resultSetConcurrency);
	}
    
	/* commit/rollback */
	public void commit() throws SQLException
	{
		checkClosed(logicalClosed);
		realConn.commit();
	}

	public void rollback() throws SQLException
	{
		checkClosed(logicalClosed);
		realConn.rollback();
	}
    
	public void setAutoCommit(boolean autoCommitFlag) throws SQLException
	{
		checkClosed(logicalClosed);
		realConn.setAutoCommit(autoCommitFlag);
	}

	public boolean getAutoCommit() throws SQLException
	{
		checkClosed(logicalClosed);
		return realConn.getAutoCommit();
	}

	public void setTransactionIsolation(int level) throws SQLException
	{
		checkClosed(logicalClosed);
		realConn.setTransactionIsolation(level);
	}

	public int getTransactionIsolation() throws SQLException
	{
		checkClosed(logicalClosed);
		return realConn.getTransactionIsolation();
	}

	public String getCatalog() throws SQLException
	{
		checkClosed(logicalClosed);
		return realConn.getCatalog();
	}

	/* close: hands the connection back to the pool */
	public void close() throws SQLException
	{
		// Repeated close calls return here, so the pool is notified only once per handle.
		if (logicalClosed)
			return;
		logicalClosed = true;
		poolConn.logicalClose();
	}

	public boolean isClosed() throws SQLException
	{
		// Also true when the physical connection has closed while this handle is still logically
		// open.
		return logicalClosed || realConn.isClosed();
	}

	public boolean isReadOnly() throws SQLException
	{
		checkClosed(logicalClosed);
		return realConn.isReadOnly();
	}
    
	public DatabaseMetaData getMetaData() throws SQLException
	{
		checkClosed(logicalClosed);
		return realConn.getMetaData();
	}

	/* Warnings */
	public void clearWarnings() throws SQLException
	{
		checkClosed(logicalClosed);
		realConn.clearWarnings();
	}

	public SQLWarning getWarnings() throws SQLException
	{
		checkClosed(logicalClosed);
		return realConn.getWarnings();
	}

	/* The messages are those of the physical connection; this one has no ODBCOBJ of its own */
	protected ResourceBundle getResourceBundle()
	{
		return realConn.getResourceBundle();
	}
    
	
}
