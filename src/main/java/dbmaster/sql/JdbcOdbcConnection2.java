package dbmaster.sql;

import java.sql.CallableStatement;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

import javax.sql.ConnectionEventListener;

/**
 * Logical connection handed out by a pooled connection; statements, transactions and metadata all
 * go to realConn.
 */
public class JdbcOdbcConnection2 extends JdbcOdbcConnection
{
	protected ConnectionEventListener connListener = null;
	
	protected JdbcOdbcPooledConnection poolConn = null;
	protected JdbcOdbcConnection realConn = null;
	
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
		return realConn.createStatement();
	}
    
	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException
	{
		return realConn.createStatement(resultSetType, resultSetConcurrency);
	}

	/* PreparedStatement */
	public PreparedStatement prepareStatement(String sql) throws SQLException
	{
		return realConn.prepareStatement(sql);
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
	{
		return realConn.prepareStatement(sql, resultSetType, resultSetConcurrency);
	}
    
	/* CallableStatement */
	public CallableStatement prepareCall(String sql) throws SQLException
	{
		return realConn.prepareCall(sql);
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
	{
		return realConn.prepareCall(sql, resultSetType, resultSetConcurrency);
	}
    
	/* commit/rollback */
	public void commit() throws SQLException
	{
		realConn.commit();
	}

	public void rollback() throws SQLException
	{
		realConn.rollback();
	}
    
	public void setAutoCommit(boolean autoCommitFlag) throws SQLException
	{
		realConn.setAutoCommit(autoCommitFlag);
	}

	public boolean getAutoCommit() throws SQLException
	{
		return realConn.getAutoCommit();
	}

	public void setTransactionIsolation(int level) throws SQLException
	{
		realConn.setTransactionIsolation(level);
	}

	public int getTransactionIsolation() throws SQLException
	{
		return realConn.getTransactionIsolation();
	}

	public String getCatalog() throws SQLException
	{
		return realConn.getCatalog();
	}

	/* close: hands the connection back to the pool */
	public void close() throws SQLException
	{
		poolConn.logicalClose();
	}

	public boolean isClosed() throws SQLException
	{
		return realConn.isClosed();
	}

	public boolean isReadOnly() throws SQLException
	{
		return realConn.isReadOnly();
	}
    
	public DatabaseMetaData getMetaData() throws SQLException
	{
		return realConn.getMetaData();
	}

	/* Warnings */
	public void clearWarnings() throws SQLException
	{
		realConn.clearWarnings();
	}

	public SQLWarning getWarnings() throws SQLException
	{
		return realConn.getWarnings();
	}
    
	
}
