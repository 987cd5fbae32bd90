/*
 * Answers the JDBC DatabaseMetaData questions for one ODBC-backed connection by turning each
 * question into a driver query on that connection. Scalar answers come from a jdbcGetInfo call on
 * the connection handle read at construction. The reply is then compared with a letter, an exact
 * value or a bit of a mask to give a boolean, a number or a comma-separated name list. Each
 * catalog query that reaches the driver opens a fresh JdbcOdbcStatement, runs the catalog call on
 * its statement handle and hands that statement to a new result set, closing it if the call fails.
 * Most methods first pass the connection's closed flag to checkClosed, and they write a trace line
 * only when needTrace is set.
 */
package dbmaster.sql;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ResourceBundle;

/**
 * needTrace, trace, checkClosed, JDBCError, gbDbCase and the odbcApi, conn and hdbc fields are not
 * declared in this class, so they come from JdbcExDatabaseMetaData or its ancestors; this class
 * only assigns and reads them.
 */
public class JdbcOdbcDatabaseMetaData extends JdbcExDatabaseMetaData implements DatabaseMetaData  
{

    /**
     * Binds this metadata object to one connection and its driver API; every later answer is about
     * that connection only.
     */
    public JdbcOdbcDatabaseMetaData(JdbcOdbcAPI api, JdbcOdbcConnection conn) throws SQLException 
    {
		if (needTrace) {
			trace("new DatabaseMetaData");
		}

        // The closed flag is checked before any field is assigned, so if checkClosed throws,
        // nothing has been stored yet.
        checkClosed(conn.isClosed());
		this.odbcApi = api;
		this.conn = conn;
        // The connection handle is read once here, and every jdbcGetInfo call below reuses this
        // stored value rather than asking conn again.
        this.hdbc = conn.getHDBC();
    }

    // Standard JDBC Methods        
	public boolean allProceduresAreCallable() throws SQLException 
    {
        String yes = new String("Y");
		if (needTrace) {
			trace("DatabaseMetaData.allProceduresAreCallable()");
		}

        checkClosed(conn.isClosed());
        // compareTo against "Y" is an exact, case-sensitive match: only the single letter Y gives
        // true, while "N", "y" or "Yes" all give false. Several other methods below repeat this
        // same test on other info codes.
        if(odbcApi.jdbcGetInfoStr(hdbc, 20).compareTo(yes) != 0)
        	return false;
        return true;
	}

	public boolean allTablesAreSelectable() throws SQLException 
    {
        String yes = new String("Y");
		if (needTrace) {
			trace("DatabaseMetaData.allTablesAreSelectable()");
		}

        checkClosed(conn.isClosed());
        // Same exact "Y" test as allProceduresAreCallable, applied to info code 19 instead of 20.
        if(odbcApi.jdbcGetInfoStr(hdbc, 19).compareTo(yes) != 0)
        	return false;
        return true;
	}

	public boolean dataDefinitionCausesTransactionCommit() throws SQLException  
    {
		if (needTrace) {
			trace("DatabaseMetaData.dataDefinitionCausesTransactionCommit()");
		}

        checkClosed(conn.isClosed());
        // Only value 3 means DDL commits the transaction; 2 keeps DDL inside it, as
        // `supportsDataDefinitionAndDataManipulationTransactions` reports.
        int txnCapable = odbcApi.jdbcGetInfoShort(hdbc, 46);

        if(txnCapable == 3)
        	return true;
        else
        	return false;
	}

	public boolean dataDefinitionIgnoredInTransactions() throws SQLException  
    {
		if (needTrace) {
			trace("DatabaseMetaData.dataDefinitionIgnoredInTransactions()");
		}

        checkClosed(conn.isClosed());
        int txnCapable = odbcApi.jdbcGetInfoShort(hdbc, 46);

        // Only a reply of 4 counts here, while dataDefinitionCausesTransactionCommit needs exactly
        // 3, so the two methods can never both answer true for the same reply.
        if(txnCapable == 4)
        	return true;
        else
        	return false;
	}

	public boolean deletesAreDetected(int type) throws SQLException 
    {
		if (needTrace) {
			trace("DatabaseMetaData.deletesAreDetected("+type+")");
		}

        checkClosed(conn.isClosed());
		// The answer does not depend on the driver: each of the three JDBC result set types gives
		// false with no info call, and any other int is rejected with JERR_INV_CURSOR_TYPE. The
		// separate TYPE_SCROLL_SENSITIVE case returns the same value as the other two.
		switch (type) {
			case ResultSet.TYPE_FORWARD_ONLY:
			case ResultSet.TYPE_SCROLL_INSENSITIVE:
				return false;
			case ResultSet.TYPE_SCROLL_SENSITIVE:
				return false;
			default:
				throw JDBCError("JERR_INV_CURSOR_TYPE", "DatabaseMetaData.deletesAreDetected("+type+")", null);
		}
	}

	public boolean doesMaxRowSizeIncludeBlobs() throws SQLException  
    {
		if (needTrace) {
			trace("DatabaseMetaData.doesMaxRowSizeIncludeBlobs()");
		}

        String yes = new String("Y");
        checkClosed(conn.isClosed());
        // Exact "Y" test on info code 103; any other reply, including an empty string, answers
        // false.
        if(odbcApi.jdbcGetInfoStr(hdbc, 103).compareTo(yes) != 0)
			return false;
        return true;
	}

	public ResultSet getBestRowIdentifier(String catalog,
			String schema,
			String table,
			int scope,
			boolean nullable) throws SQLException
    {
		if (needTrace) {
			trace("DatabaseMetaData.getBestRowIdentifier("+catalog
                +","+schema
                +","+table
                +","+scope
                +","+nullable
				+")");
		}

        JdbcOdbcStatement stmt;
        checkClosed(conn.isClosed());
        // Only the three bestRow constants pass; any other scope value is handed to JDBCError with
        // JERR_INV_SCOPE_VALUE before the statement is created.
        if( scope != DatabaseMetaData.bestRowSession
        	&& scope != DatabaseMetaData.bestRowTemporary
        	&& scope != DatabaseMetaData.bestRowTransaction)
        		JDBCError("JERR_INV_SCOPE_VALUE", "DatabaseMetaData.getBestRowIdentifier("+scope+")");
      	// The statement is created only after the checks and is initialized with odbcApi before
      	// its handle is used; from here on it must either be closed on failure or passed to the
      	// result set.
      	stmt = new JdbcOdbcStatement(conn);
		stmt.initialize(odbcApi);

        try
        {
            // The second argument, 1, selects the kind of special columns asked for.
            // `getVersionColumns` passes 2 instead, with scope 0 and nullable false.
            odbcApi.jdbcSpecialColumns(stmt.getHSTMT(), 1,
											catalog,schema,table, scope, nullable);
        } catch(SQLException e) {
            // Closing before rethrowing keeps a failed catalog call from leaving an opened
            // statement behind, and the caller still receives the original SQLException unchanged.
            stmt.close();
            throw e;
        }
		// On success the statement is not closed here; it is handed, together with its handle, to
		// the result set that the caller reads rows from.
		return new JdbcOdbcResultSet(odbcApi, stmt, stmt.getHSTMT(), true);
	}

	public ResultSet getCatalogs() throws SQLException 
    {
		if (needTrace) {
			trace("DatabaseMetaData.getCatalogs()");
		}
		// No closed check is made here because getTablesMap makes it. Kind 1 filters on catalog
		// "%" and keeps column 1. The cast matches the JdbcOdbcResultSet that getTablesMap builds,
		// so it cannot fail.
		return (JdbcOdbcResultSet)getTablesMap(1);
	}

	public String getCatalogSeparator() throws SQLException 
    {
		if (needTrace) {
			trace("DatabaseMetaData.getCatalogSeparator()");
		}

        checkClosed(conn.isClosed());
 		// The driver's separator string is returned unchanged, with no trimming, defaulting or
 		// empty check.
 		return(odbcApi.jdbcGetInfoStr(hdbc, 41));
	}

	public String getCatalogTerm() throws SQLException 
    {
		if (needTrace) {
			trace("DatabaseMetaData.getCatalogTerm()");
		}

        checkClosed(conn.isClosed());
 		// Like the separator, the catalog term is the driver's raw string for its info code.
 		return(odbcApi.jdbcGetInfoStr(hdbc, 42));
	}

	public ResultSet getColumnPrivileges(String catalog,
			String schema,
			String table, 
			String columnNamePattern)
		throws SQLException 
    {
		trace("DatabaseMetaData.getColumnPrivileges("+catalog
            +","+schema
            +","+table
            +","+columnNamePattern
			+")");

        checkClosed(conn.isClosed());

		// After the closed check the method ends by throwing JERR_UNSUPPORT_OPERATION; the
		// arguments are only logged, and no statement is opened, so nothing needs closing.
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.getColumnPrivileges()", null);
	}

	public ResultSet getColumns(String catalog,
		String schemaPattern,
		String tableNamePattern,
		String columnNamePattern) throws SQLException 
    {
		if (needTrace) {
			trace("DatabaseMetaData.getColumns("+catalog
                +","+schemaPattern
                +","+tableNamePattern
                +","+columnNamePattern
				+")");
		}

		checkClosed(conn.isClosed());
		JdbcOdbcStatement stmt = new JdbcOdbcStatement(conn);
		stmt.initialize(odbcApi);

		try {
			// The four arguments go to the driver exactly as given; no pattern escaping or null
			// replacement happens in this method.
			odbcApi.jdbcColumns(stmt.getHSTMT(), catalog, schemaPattern, tableNamePattern, columnNamePattern);
		} catch (SQLException e) {
				stmt.close();
				throw e;
		}
		// Unlike most catalog methods, the result is a JdbcOdbcMetaDataResultSet built with the
		// short 2; getProcedureColumns uses the same class with 1, so the two calls must not swap
		// these values.
		return new JdbcOdbcMetaDataResultSet(odbcApi, stmt, stmt.getHSTMT(), true, (short) 2);
	}

	public Connection getConnection() throws SQLException 
    {
		if (needTrace) {
			trace("DatabaseMetaData.getConnection()");
		}

		checkClosed(conn.isClosed());
        // Returns the same connection object that was given to the constructor, not a new
        // connection.
        return conn;
	}

	public ResultSet getCrossReference(String parentCatalog,
			String parentSchema,
			String parentTable,
			String foreignCatalog,
			String foreignSchema,
			String foreignTable)
	throws SQLException 
    {
		if (needTrace) {
			trace("DatabaseMetaData.getCrossReference("+parentCatalog
                +","+parentSchema
                +","+parentTable
			    +","+foreignCatalog
                +","+foreignSchema
                +","+foreignTable
				+")");
		}

		checkClosed(conn.isClosed());
		JdbcOdbcStatement stmt = new JdbcOdbcStatement(conn);
		stmt.initialize(odbcApi);

		try {
			// The parent triple comes first and the foreign triple second. getExportedKeys fills
			// only the first triple and getImportedKeys only the second, each passing empty
			// strings for the other, so all three methods share this one driver call.
			odbcApi.jdbcForeignKeys(stmt.getHSTMT(), parentCatalog, parentSchema, parentTable,
						foreignCatalog, foreignSchema, foreignTable);
		} catch (SQLException e) {
				stmt.close();
				throw e;
		}
		return new JdbcOdbcResultSet(odbcApi, stmt, stmt.getHSTMT(), true);
	}

	public String getDatabaseProductName() throws SQLException 
    {
		if (needTrace) {
			trace("DatabaseMetaData.getDatabaseProductName()");
		}

        checkClosed(conn.isClosed());
   		// The product name is the driver's raw string; nothing here checks it or supplies a
   		// default.
   		return(odbcApi.jdbcGetInfoStr(hdbc, 17));
	}

	public String getDatabaseProductVersion() throws SQLException 
    {
		if (needTrace) {
            trace("DatabaseMetaData.getDatabaseProductVersion()");
        }

        checkClosed(conn.isClosed());
		// Like the product name, the version comes back as the driver's string, with no parsing
		// into major or minor numbers.
		return(odbcApi.jdbcGetInfoStr(hdbc, 18));
	}

	public int getDefaultTransactionIsolation() throws SQLException 
    {
		if (needTrace) {
			trace("DatabaseMetaData.getDefaultTransactionIsolation()");
		}

    	// TRANSACTION_NONE is the fallback. Any reply other than exactly 1, 2, 4 or 8, including 0
    	// or a combined value such as 6, leaves it in place.
    	int txnIsolation = Connection.TRANSACTION_NONE;
       checkClosed(conn.isClosed());
        // Each case matches one single-bit value, so at most one case applies. For example, a
        // reply of 2 becomes TRANSACTION_READ_COMMITTED and a reply of 8 becomes
        // TRANSACTION_SERIALIZABLE.
        switch (odbcApi.jdbcGetInfoInt(hdbc, 26))
        {
            case 1:
                txnIsolation = Connection.TRANSACTION_READ_UNCOMMITTED;
                break;
            case 2:
                txnIsolation = Connection.TRANSACTION_READ_COMMITTED;
                break;
            case 4:
                txnIsolation = Connection.TRANSACTION_REPEATABLE_READ;
                break;
            case 8:
                txnIsolation = Connection.TRANSACTION_SERIALIZABLE;
                break;
        }
		return txnIsolation;
	}

	public int getDriverMajorVersion() 
	{
		if (needTrace) 
        {
			trace("DatabaseMetaData.getDriverMajorVersion()");
		}
		// Fixed at 1 with no closed check and no SQLException, so it still answers after the
		// connection is closed. getDriverVersion builds its text from this same 1 and the minor 0.
		return 1;
	}

	public int getDriverMinorVersion() 
	{
		if (needTrace) 
        {
			trace("DatabaseMetaData.getDriverMinorVersion()");
		}
		// Fixed at 0 with no driver call and no closed check, matching the ".0" in
		// getDriverVersion.
		return 0;
	}

	public String getDriverName() throws SQLException {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getDriverName()");
		}
        checkClosed(conn.isClosed());
        // The name is a constant and does not come from the ODBC driver, yet the closed check
        // still runs first, so a closed connection makes this call fail.
        return(new String("dmJdbcOdbc"));
	}

	public String getDriverVersion() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getDriverVersion()");
		}
        checkClosed(conn.isClosed());
        // Concatenates "1", "." and "0" to give "1.0". It does not call getDriverMajorVersion or
        // getDriverMinorVersion, so a change to either number must be made here as well.
        return(String.valueOf(1)+"."+String.valueOf(0));
	}

	public ResultSet getExportedKeys(String catalog,
		String schema,
		String table)		
        throws SQLException 
    {
		if (needTrace) {
			trace("DatabaseMetaData.getExportedKeys("+catalog
                +","+schema
                +","+table
				+")");
		}

        checkClosed(conn.isClosed());
		JdbcOdbcStatement stmt = new JdbcOdbcStatement(conn);
		stmt.initialize(odbcApi);

		try {
			// The given table fills only the parent triple and the foreign triple is three empty
			// strings, the mirror of getImportedKeys.
			odbcApi.jdbcForeignKeys(stmt.getHSTMT(), catalog, schema, table, "", "", "");
		} catch (SQLException e) {
				stmt.close();
				throw e;
		}
		return new JdbcOdbcResultSet(odbcApi, stmt, stmt.getHSTMT(), true);
	}

	public String getExtraNameCharacters() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getExtraNameCharacters()");
		}

        checkClosed(conn.isClosed());
		// The extra name characters are returned exactly as the driver reports them; an empty
		// reply stays empty.
		return(odbcApi.jdbcGetInfoStr(hdbc, 94));
	}

	public String getIdentifierQuoteString() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getIdentifierQuoteString()");
		}

        checkClosed(conn.isClosed());
		// The quote string is passed through unchanged from its info code, so a driver reply of a
		// space or an empty string reaches the caller as is.
		return(odbcApi.jdbcGetInfoStr(hdbc, 29));
	}

	public ResultSet getImportedKeys(String catalog,
		String schema,
		String table) throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getImportedKeys("+catalog
                +","+schema
                +","+table
				+")");
		}

        checkClosed(conn.isClosed());
		JdbcOdbcStatement stmt = new JdbcOdbcStatement(conn);
		stmt.initialize(odbcApi);

		try {
				// The given table fills only the foreign triple and the parent triple is empty,
				// the reverse of getExportedKeys.
				odbcApi.jdbcForeignKeys(stmt.getHSTMT(), "", "", "", catalog, schema, table);
		} catch (SQLException e) {
				stmt.close();
				throw e;
		}
		return new JdbcOdbcResultSet(odbcApi, stmt, stmt.getHSTMT(), true);
	}

	public ResultSet getIndexInfo(String catalog,
		String schema,
		String table,
		boolean unique,
		boolean approximate) throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getIndexInfo("+catalog
                +","+schema
                +","+table
                +")");
		}

        checkClosed(conn.isClosed());
		JdbcOdbcStatement stmt = new JdbcOdbcStatement(conn);
		stmt.initialize(odbcApi);

		try
        {
			// unique and approximate are forwarded as booleans without change; how they filter the
			// rows is decided inside jdbcStatistics.
			odbcApi.jdbcStatistics(stmt.getHSTMT(), catalog, schema, table, unique, approximate);
		} catch (SQLException e) {
				stmt.close();
				throw e;
		}
		return new JdbcOdbcResultSet(odbcApi, stmt, stmt.getHSTMT(), true);
	}

	public int getMaxBinaryLiteralLength() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getMaxBinaryLiteralLength()");
		}

        checkClosed(conn.isClosed());
 		// Length and count limits in this class use jdbcGetInfoInt for some codes and
 		// jdbcGetInfoShort for others. Either way the driver's number is returned as is, and a
 		// short reply is widened to int.
 		return(odbcApi.jdbcGetInfoInt(hdbc, 112));	   
	}

	public int getMaxCatalogNameLength() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getMaxCatalogNameLength()");
		}

        checkClosed(conn.isClosed());
 		// Read as a short and widened to int; a reply of 0 is returned as 0, with no mapping to
 		// another value.
 		return(odbcApi.jdbcGetInfoShort(hdbc, 34));	   
	}

	public int getMaxCharLiteralLength() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getMaxCharLiteralLength()");
		}

        checkClosed(conn.isClosed());
 		// Int-sized reply for the character literal limit, passed through without range checks.
 		return(odbcApi.jdbcGetInfoInt(hdbc, 108));	   
	}

	public int getMaxColumnNameLength() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getMaxColumnNameLength()");
		}

        checkClosed(conn.isClosed());
 		// Column name length comes from a short info code and is returned directly.
 		return(odbcApi.jdbcGetInfoShort(hdbc, 30));	   
	}

	public int getMaxColumnsInGroupBy() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getMaxColumnsInGroupBy()");
		}

        checkClosed(conn.isClosed());
 		// GROUP BY, index, ORDER BY, select-list and table column limits each read their own short
 		// info code and return the number unchanged.
 		return(odbcApi.jdbcGetInfoShort(hdbc, 97));	   
	}

	public int getMaxColumnsInIndex() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getMaxColumnsInIndex()");
		}

        checkClosed(conn.isClosed());
 		return(odbcApi.jdbcGetInfoShort(hdbc, 98));	   
	}

	public int getMaxColumnsInOrderBy() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getMaxColumnsInOrderBy()");
		}

        checkClosed(conn.isClosed());
 		return(odbcApi.jdbcGetInfoShort(hdbc, 99));	   
	}

	public int getMaxColumnsInSelect() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getMaxColumnsInSelect()");
		}

        checkClosed(conn.isClosed());
 		return(odbcApi.jdbcGetInfoShort(hdbc, 100));	   
	}

	public int getMaxColumnsInTable() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getMaxColumnsInTable()");
		}

        checkClosed(conn.isClosed());
 		return(odbcApi.jdbcGetInfoShort(hdbc, 101));	   
	}

	public int getMaxConnections() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getMaxConnections()");
		}

        checkClosed(conn.isClosed());
 		// Info code 0 is queried like any other code through jdbcGetInfoShort, and its reply is
 		// returned without change.
 		return(odbcApi.jdbcGetInfoShort(hdbc, 0));	   
	}

	public int getMaxCursorNameLength() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getMaxCursorNameLength()");
		}

        checkClosed(conn.isClosed());
 		return(odbcApi.jdbcGetInfoShort(hdbc, 31));	   
	}

	public int getMaxIndexLength() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getMaxIndexLength()");
		}

        checkClosed(conn.isClosed());
 		// Index length uses the int-sized query, unlike the name-length limits around it, which
 		// use the short form.
 		return(odbcApi.jdbcGetInfoInt(hdbc, 102));	   
	}

	public int getMaxProcedureNameLength() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getMaxProcedureNameLength()");
		}

        checkClosed(conn.isClosed());
 		return(odbcApi.jdbcGetInfoShort(hdbc, 33));	   
	}

	public int getMaxRowSize() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getMaxRowSize()");
		}

        checkClosed(conn.isClosed());
 		// Row size is an int-sized reply; doesMaxRowSizeIncludeBlobs answers separately whether it
 		// counts large objects.
 		return(odbcApi.jdbcGetInfoInt(hdbc, 104));	   
	}

	public int getMaxSchemaNameLength() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getMaxSchemaNameLength()");
		}

        checkClosed(conn.isClosed());
 		return(odbcApi.jdbcGetInfoShort(hdbc, 32));	   
	}

	public int getMaxStatementLength() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getMaxStatementLength()");
		}

        checkClosed(conn.isClosed());
 		// Statement length is int-sized; getMaxStatements, next, reads a short-sized count from
 		// info code 1.
 		return(odbcApi.jdbcGetInfoInt(hdbc, 105));	   
	}

	public int getMaxStatements() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getMaxStatements()");
		}

        checkClosed(conn.isClosed());
 		return(odbcApi.jdbcGetInfoShort(hdbc, 1));	   
	}

	public int getMaxTableNameLength() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getMaxTableNameLength()");
		}

        checkClosed(conn.isClosed());
 		return(odbcApi.jdbcGetInfoShort(hdbc, 35));	   
	}

	public int getMaxTablesInSelect() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getMaxTablesInSelect()");
		}

        checkClosed(conn.isClosed());
 		// Tables-in-select and user-name limits are short replies, returned as plain ints.
 		return(odbcApi.jdbcGetInfoShort(hdbc, 106));	   
	}

	public int getMaxUserNameLength() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getMaxUserNameLength()");
		}

        checkClosed(conn.isClosed());
 		return(odbcApi.jdbcGetInfoShort(hdbc, 107));	   
	}

	public String getNumericFunctions() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getNumericFunctions()");
		}

        checkClosed(conn.isClosed());
		// Each set bit of the mask appends one name followed by a comma. Names are appended in the
		// order of the if statements, which is alphabetical rather than by bit value; for example
		// DEGREES, at 0x40000, sits between COT and EXP.
		int funcMask = odbcApi.jdbcGetInfoInt(hdbc, 49);
 		String result = "";
        if((funcMask & 0x1) != 0)
            result += "ABS,";
        if((funcMask & 0x2) != 0)
            result += "ACOS,";
        if((funcMask & 0x4) != 0)
            result += "ASIN,";
        if((funcMask & 0x8) != 0)
            result += "ATAN,";
        if((funcMask & 0x10) != 0)
            result += "ATAN2,";
        if((funcMask & 0x20) != 0)
            result += "CEILING,";
        if((funcMask & 0x40) != 0)
            result += "COS,";
        if((funcMask & 0x80) != 0)
            result += "COT,";
        if((funcMask & 0x40000) != 0)
            result += "DEGREES,";
        if((funcMask & 0x100) != 0)
            result += "EXP,";
        if((funcMask & 0x200) != 0)
            result += "FLOOR,";
        if((funcMask & 0x400) != 0)
            result += "LOG,";
        if((funcMask & 0x80000) != 0)
            result += "LOG10,";
        if((funcMask & 0x800) != 0)
            result += "MOD,";
        if((funcMask & 0x10000) != 0)
            result += "PI,";
        if((funcMask & 0x100000) != 0)
            result += "POWER,";
        if((funcMask & 0x200000) != 0)
            result += "RADIANS,";
        if((funcMask & 0x20000) != 0)
            result += "RAND,";
        if((funcMask & 0x400000) != 0)
            result += "ROUND,";
        if((funcMask & 0x1000) != 0)
            result += "SIGN,";
        if((funcMask & 0x2000) != 0)
            result += "SIN,";
        if((funcMask & 0x4000) != 0)
            result += "SQRT,";
        if((funcMask & 0x8000) != 0)
            result += "TAN,";
        if((funcMask & 0x800000) != 0)
            result += "TRUNCATE,";

		// The trailing comma is stripped only when something was appended. A mask of 0x4001 builds
		// "ABS,SQRT," and returns "ABS,SQRT"; a mask of 0 returns the empty string, and set bits
		// with no matching if statement add nothing.
		if(result.length() > 0)
			result = result.substring(0, result.length() - 1);
        return(result);
	}

	public ResultSet getPrimaryKeys(String catalog,
			String schema,
			String table)
	throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getPrimaryKeys("+catalog
                +","+schema
                +","+table
				+")");
		}

        checkClosed(conn.isClosed());
		JdbcOdbcStatement stmt = new JdbcOdbcStatement(conn);
		stmt.initialize(odbcApi);
		try
		{
			// catalog, schema and table are forwarded unchanged to jdbcPrimaryKeys, with the usual
			// close-on-failure handling.
			odbcApi.jdbcPrimaryKeys(stmt.getHSTMT(), catalog,schema,table);
		}
		catch (SQLException e)
		{
			stmt.close();
			throw e;
		}
		return new JdbcOdbcResultSet(odbcApi, stmt, stmt.getHSTMT(), true);
	}

	public ResultSet getProcedureColumns(String catalog,
					String schemaPattern,
					String procedureNamePattern,
					String columnNamePattern)
    throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getProcedureColumns("+schemaPattern
                +","+procedureNamePattern
                +","+columnNamePattern
				+")");
		}

        checkClosed(conn.isClosed());
		JdbcOdbcStatement stmt = new JdbcOdbcStatement(conn);
		stmt.initialize(odbcApi);
		try
		{
			// All four arguments, including catalog, reach the driver in the order catalog, schema
			// pattern, procedure pattern, column pattern.
			odbcApi.jdbcProcedureColumns(stmt.getHSTMT(), catalog,schemaPattern,procedureNamePattern,columnNamePattern);
		}
		catch (SQLException e)
		{
			stmt.close();
			throw e;
		}
		// Built as a JdbcOdbcMetaDataResultSet with the short 1; getColumns uses 2 with the same
		// class.
		return new JdbcOdbcMetaDataResultSet(odbcApi, stmt, stmt.getHSTMT(), true, (short) 1);
	}

	public ResultSet getProcedures(String catalog,
		String schemaPattern,
		String procedureNamePattern) throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getProcedures("+catalog
                +","+schemaPattern
                +","+procedureNamePattern
				+")");
		}
        checkClosed(conn.isClosed());

		JdbcOdbcStatement stmt = new JdbcOdbcStatement(conn);
		stmt.initialize(odbcApi);

		try
		{
			// Procedures use the plain JdbcOdbcResultSet, unlike getProcedureColumns, which uses
			// the metadata result set class.
			odbcApi.jdbcProcedures(stmt.getHSTMT(), catalog, schemaPattern, procedureNamePattern);
		}
		catch (SQLException e)
		{
			stmt.close();
			throw e;
		}
		return new JdbcOdbcResultSet(odbcApi, stmt, stmt.getHSTMT(), true);
	}

	public String getProcedureTerm() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getProcedureTerm()");
		}

        checkClosed(conn.isClosed());
 		// The procedure term is the driver's raw string, as with the catalog and schema terms.
 		return(odbcApi.jdbcGetInfoStr(hdbc, 40));
	}

	public ResultSet getSchemas() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getSchemas()");
		}
		// Kind 3 filters on schema "%" and keeps column 2; the closed check happens inside
		// getTablesMap.
		return (JdbcOdbcResultSet)getTablesMap(3);
	}

	public String getSchemaTerm() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getSchemaTerm()");
		}

        checkClosed(conn.isClosed());
 		// Raw driver string for the schema term; no default is supplied when it is empty.
 		return(odbcApi.jdbcGetInfoStr(hdbc, 39));
	}

	public String getSearchStringEscape() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getSearchStringEscape()");
		}

        checkClosed(conn.isClosed());
 		// The escape string is returned as the driver gives it; callers building LIKE patterns use
 		// it unchanged.
 		return(odbcApi.jdbcGetInfoStr(hdbc, 14));
	}

	public String getSQLKeywords() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getSQLKeywords()");
		}

        checkClosed(conn.isClosed());
 		// The keyword list is the driver's own comma-separated string and is not rebuilt here,
 		// unlike the function lists below.
 		return(odbcApi.jdbcGetInfoStr(hdbc, 89));
	}

	public String getStringFunctions() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getStringFunctions()");
		}

        checkClosed(conn.isClosed());
		// Built the same way as getNumericFunctions, but from info code 50. LOCATE_2, at 0x10000,
		// is a separate name from LOCATE, at 0x20, so a mask with both bits yields
		// "LOCATE,LOCATE_2".
		int funcMask = odbcApi.jdbcGetInfoInt(hdbc, 50);
 		String result = "";
        if((funcMask & 0x2000) != 0)
            result += "ASCII,";
        if((funcMask & 0x80000) != 0)
            result += "BIT_LENGTH,";
        if((funcMask & 0x4000) != 0)
            result += "CHAR,";
        if((funcMask & 0x200000) != 0)
            result += "CHARACTER_LENGTH,";
        if((funcMask & 0x100000) != 0)
            result += "CHAR_LENGTH,";
        if((funcMask & 0x1) != 0)
            result += "CONCAT,";
        if((funcMask & 0x8000) != 0)
            result += "DIFFERENCE,";
        if((funcMask & 0x2) != 0)
            result += "INSERT,";
        if((funcMask & 0x40) != 0)
            result += "LCASE,";
        if((funcMask & 0x4) != 0)
            result += "LEFT,";
        if((funcMask & 0x10) != 0)
            result += "LENGTH,";
        if((funcMask & 0x20) != 0)
            result += "LOCATE,";
        if((funcMask & 0x10000) != 0)
            result += "LOCATE_2,";
        if((funcMask & 0x8) != 0)
            result += "LTRIM,";
        if((funcMask & 0x400000) != 0)
            result += "OCTET_LENGTH,";
        if((funcMask & 0x800000) != 0)
            result += "POSITION,";
        if((funcMask & 0x80) != 0)
            result += "REPEAT,";
        if((funcMask & 0x100) != 0)
            result += "REPLACE,";
        if((funcMask & 0x200) != 0)
            result += "RIGHT,";
        if((funcMask & 0x400) != 0)
            result += "RTRIM,";
        if((funcMask & 0x20000) != 0)
            result += "SOUNDEX,";
        if((funcMask & 0x40000) != 0)
            result += "SPACE,";
        if((funcMask & 0x800) != 0)
            result += "SUBSTRING,";
        if((funcMask & 0x1000) != 0)
            result += "UCASE,";

		// For a mask of 0x1 | 0x1000 = 0x1001 the string is "CONCAT,UCASE," before the last comma
		// is dropped, giving "CONCAT,UCASE".
		if(result.length() > 0)
			result = result.substring(0, result.length() - 1);
        return(result);
	}

	public String getSystemFunctions() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getSystemFunctions()");
		}

        checkClosed(conn.isClosed());
		// Only three bits are read. USERNAME's 0x1 is tested last, so it appears last although it
		// is the lowest bit; a mask of 0x7 gives "DBNAME,IFNULL,USERNAME".
		int funcMask = odbcApi.jdbcGetInfoInt(hdbc, 51);
 		String result = "";
        if((funcMask & 0x2) != 0)
            result += "DBNAME,";
        if((funcMask & 0x4) != 0)
            result += "IFNULL,";
        if((funcMask & 0x1) != 0)
            result += "USERNAME,";

		if(result.length() > 0)
			result = result.substring(0, result.length() - 1);
        return(result);
	}

	public ResultSet getTablePrivileges(String catalog,
			String schemaPattern,
			String tableNamePattern)
    throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getTablePrivileges()");
		}
		checkClosed(conn.isClosed());

		// After the closed check the method ends by throwing JERR_UNSUPPORT_OPERATION, so no
		// statement is opened and nothing needs closing.
		throw JDBCError("JERR_UNSUPPORT_OPERATION", "DatabaseMetaData.getTablePrivileges()", null);
	}


    /**
     * Shared by getCatalogs, getTableTypes and getSchemas. It runs one jdbcTables call in which a
     * single filter, chosen by kind, is "%" and the other three are empty, then tells the
     * statement which column of the table listing to expose. For kind 2 the call uses table type
     * "%" and keeps column 4.
     */
    private ResultSet getTablesMap(int kind) throws SQLException
    {
		String catalog = "";
		String schema = "";
		String table = "";
		String tblType = "";
		Object obj = null;
        int[] colMap = null;

		if (needTrace) 
        {
			trace("DatabaseMetaData.getTableMap("+kind+")");
		}
		checkClosed(conn.isClosed());
        // 1 = catalogs, 2 = table types, 3 = schemas; colMap selects the single result column to expose
        switch(kind)
        {
            case 1:
                colMap = new int[1];
                colMap[0] = 1;
                catalog = "%";
                break;
            case 3:
                colMap = new int[1];
                colMap[0] = 2;
                schema = "%";
                break;
            case 2:
                colMap = new int[1];
                colMap[0] = 4;
                tblType = new String("%");
                break;
        }
		// The same open, initialize, call and close-on-failure sequence as the public catalog
		// methods, here with the filters fixed by the switch.
		JdbcOdbcStatement stmt = new JdbcOdbcStatement(conn);
		stmt.initialize(odbcApi);

		try
		{
			odbcApi.jdbcTables(stmt.getHSTMT(), catalog, schema, table, tblType);
		} catch(SQLException e) {
            stmt.close();
            throw e;
        }
     	JdbcOdbcResultSet ors = new JdbcOdbcResultSet(odbcApi, stmt, stmt.getHSTMT(), true);
        // The mapping is attached to the statement after the result set is constructed but before
        // it is returned, so it is in place before the caller reads any row.
        stmt.setColumnMapping(colMap);
        // Every case in the switch builds a one-element map, so `needRemap` is true for catalogs,
        // schemas and table types. An unknown `kind` leaves `colMap` null and all four
        // filters empty.
        ors.needRemap = (stmt.colMapLength() > 0);
        return(ors);
    }

	public ResultSet getTables(String catalog,
			String schemaPattern,
			String tableNamePattern,
			String types[])
		throws SQLException
	{
		// tblType starts empty and becomes either "%" for a null types array or the array entries
		// joined with commas.
		String tblType = new String("");
		if (needTrace) 
        {
			trace("DatabaseMetaData.getTables("+catalog 
                +","+schemaPattern 
                +","+tableNamePattern 
				+","+types
				+")");
		}
		checkClosed(conn.isClosed());
        if(types == null)
            tblType = "%";
        else
        {
            int siz = 0;
            for(short j=0; j<types.length; j++)
            {
                String item = types[j];
                // A comma goes before every entry after the first, so {"TABLE","VIEW"} becomes
                // "TABLE,VIEW" and a one-element array gives that element alone. An empty array
                // leaves tblType as "", which is passed on as is rather than turned into "%".
                if(j > 0)
                    tblType += ",";
                // String concatenation turns a null entry into the text "null", which is then sent
                // to the driver as a type name.
                tblType += item;
            }
        }
        
		JdbcOdbcStatement stmt= new JdbcOdbcStatement(conn);
		stmt.initialize(odbcApi);

		try
		{
			// catalog, schemaPattern and tableNamePattern are forwarded unchanged; only the type
			// list has been rebuilt.
			odbcApi.jdbcTables(stmt.getHSTMT(), catalog,schemaPattern, tableNamePattern, tblType);
		}catch (SQLException e){
			stmt.close();
			throw e;
		}
		return new JdbcOdbcResultSet(odbcApi, stmt, stmt.getHSTMT(), true);
	}

	public ResultSet getTableTypes() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getTableTypes()");
		}

		// Kind 2 filters on table type "%" and keeps column 4, the only column the caller sees.
		return (JdbcOdbcResultSet)getTablesMap(2);
	}

	public String getTimeDateFunctions() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getTimeDateFunctions()");
		}

        checkClosed(conn.isClosed());
		// Built like getNumericFunctions, from info code 52. NOW, at 0x1, comes after MONTHNAME
		// because the if statements run in alphabetical order, so a mask of 0x3 gives
		// "CURDATE,NOW".
		int funcMask = odbcApi.jdbcGetInfoInt(hdbc, 52);
 		String result = "";
        if((funcMask & 0x2) != 0)
            result += "CURDATE,";
        if((funcMask & 0x20000) != 0)
            result += "CURRENT_DATE,";
        if((funcMask & 0x40000) != 0)
            result += "CURRENT_TIME,";
        if((funcMask & 0x80000) != 0)
            result += "CURRENT_TIMESTAMP,";
        if((funcMask & 0x200) != 0)
            result += "CURTIME,";
        if((funcMask & 0x8000) != 0)
            result += "DAYNAME,";
        if((funcMask & 0x4) != 0)
            result += "DAYOFMONTH,";
        if((funcMask & 0x8) != 0)
            result += "DAYOFWEEK,";
        if((funcMask & 0x10) != 0)
            result += "DAYOFYEAR,";
        if((funcMask & 0x100000) != 0)
            result += "EXTRACT,";
        if((funcMask & 0x400) != 0)
            result += "HOUR,";
        if((funcMask & 0x800) != 0)
            result += "MINUTE,";
        if((funcMask & 0x20) != 0)
            result += "MONTH,";
        if((funcMask & 0x10000) != 0)
            result += "MONTHNAME,";
        if((funcMask & 0x1) != 0)
            result += "NOW,";
        if((funcMask & 0x40) != 0)
            result += "QUARTER,";
        if((funcMask & 0x1000) != 0)
            result += "SECOND,";
        if((funcMask & 0x2000) != 0)
            result += "TIMESTAMPADD,";
        if((funcMask & 0x4000) != 0)
            result += "TIMESTAMPDIFF,";
        if((funcMask & 0x80) != 0)
            result += "WEEK,";
        if((funcMask & 0x100) != 0)
            result += "YEAR,";
		// Drops the trailing comma only when at least one name was appended; a zero mask returns
		// "".
		if(result.length() > 0)
			result = result.substring(0, result.length() - 1);
        return(result);

	}

	public ResultSet getTypeInfo() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getTypeInfo()");
		}
		checkClosed(conn.isClosed());

		JdbcOdbcStatement stmt = new JdbcOdbcStatement(conn);
		stmt.initialize(odbcApi);

		try
		{
			// The second argument is the fixed 0 for every call; the caller cannot pass a type
			// filter through this method.
			odbcApi.jdbcGetTypeInfo(stmt.getHSTMT(), 0);
		}catch (SQLException e){
			stmt.close();
			throw e;
		}
		return new JdbcOdbcResultSet(odbcApi, stmt, stmt.getHSTMT(), true);
	}

	public ResultSet getUDTs(String catalog,String schemaPattern,String typeNamePattern,int[] types) throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getUDTs()");
		}
		checkClosed(conn.isClosed());

		return null;
	}

	public String getURL() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getURL()");
		}

        checkClosed(conn.isClosed());
		// The URL comes from the connection object, not from a driver info query.
		return(conn.getURL());
	}

	public String getUserName() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getUserName()");
		}

        checkClosed(conn.isClosed());
		// The user name is the driver's string for info code 47, read from the connection handle.
		return(odbcApi.jdbcGetInfoStr(hdbc, 47));
	}

	public ResultSet getVersionColumns(String catalog,
			String schema,
			String table)
	throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.getVersionColumns("+catalog
                +","+schema
                +","+table
				+")");
		}

        checkClosed(conn.isClosed());

		JdbcOdbcStatement stmt = new JdbcOdbcStatement(conn);
		stmt.initialize(odbcApi);
		try
		{
			odbcApi.jdbcSpecialColumns(stmt.getHSTMT(), 2, catalog, schema, table, 0, false);
		}
		catch (SQLException e)
		{
			stmt.close();
			throw e;
		}
		return new JdbcOdbcResultSet(odbcApi, stmt, stmt.getHSTMT(), true);
	}

	public boolean insertsAreDetected(int type) throws SQLException 
    {

		if (needTrace) 
        {
			trace("DatabaseMetaData.insertsAreDetected("+type+")");
		}

        checkClosed(conn.isClosed());
		// Mirrors deletesAreDetected: false for each of the three result set types with no driver
		// query, and a cursor-type error for any other value.
		switch (type) {
			case ResultSet.TYPE_FORWARD_ONLY:
			case ResultSet.TYPE_SCROLL_INSENSITIVE:
				return false;
			case ResultSet.TYPE_SCROLL_SENSITIVE:
				return false;
			default:
				throw JDBCError("JERR_INV_CURSOR_TYPE", "DatabaseMetaData.insertsAreDetected("+type+")", null);
		}
	}

	public boolean isCatalogAtStart() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.isCatalogAtStart()");
		}

        checkClosed(conn.isClosed());
        // Only a reply of exactly 1 answers true; 0 and every other value answer false.
        int position = odbcApi.jdbcGetInfoShort(hdbc, 114);
        if(position == 1)
        	return true;
        else
        	return false;	    
	}

	public boolean isReadOnly() throws SQLException 
    {
        String yes = new String("Y");
		if (needTrace) 
        {
			trace("DatabaseMetaData.isReadOnly()");
		}

        checkClosed(conn.isClosed());
        // Exact "Y" test on info code 25, as in allProceduresAreCallable.
        if(odbcApi.jdbcGetInfoStr(hdbc, 25).compareTo(yes) != 0)
        	return false;
        return true;	    
	}

	public boolean nullPlusNonNullIsNull() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.nullPlusNonNullIsNull()");
		}

        checkClosed(conn.isClosed());
        // The sense is inverted here: a reply of 0 gives true and every nonzero reply gives false.
        if(odbcApi.jdbcGetInfoShort(hdbc, 22) == 0)
        	return true;
        else
        	return false;
	}

	public boolean nullsAreSortedAtEnd() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.nullsAreSortedAtEnd()");
		}

        checkClosed(conn.isClosed());
        // All four nullsAreSorted methods read info code 85. AtEnd needs exactly 4, AtStart
        // exactly 2 and High exactly 0, so for any one reply at most one of those three answers
        // true.
        if(odbcApi.jdbcGetInfoShort(hdbc, 85) == 4)
        	return true;
        else
        	return false;
	}

	public boolean nullsAreSortedAtStart() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.nullsAreSortedAtStart()");
		}

        checkClosed(conn.isClosed());
        if(odbcApi.jdbcGetInfoShort(hdbc, 85) == 2)
        	return true;
        else
        	return false;
	}

	public boolean nullsAreSortedHigh() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.nullsAreSortedHigh()");
		}

        checkClosed(conn.isClosed());
        if(odbcApi.jdbcGetInfoShort(hdbc, 85) == 0)
        	return true;
        else
        	return false;
	}

	public boolean nullsAreSortedLow() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.nullsAreSortedLow()");
		}

        checkClosed(conn.isClosed());
        // Low tests bit 1 rather than equality. A reply of 1 gives true, and so would 3 or 5,
        // while 0, 2 and 4 give false; with 5, Low is true but AtEnd, which needs exactly 4, is
        // false.
        if((odbcApi.jdbcGetInfoShort(hdbc, 85) & 1) != 0)
        	return true;
        else
        	return false;
	}

	public boolean othersDeletesAreVisible(int type) throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.othersDeletesAreVisible("+type+")");
		}

        checkClosed(conn.isClosed());
		// Constant answers, with no driver query: others' deletes are reported not visible for
		// each of the three result set types, and any other type is a cursor-type error.
		switch (type) {
			case ResultSet.TYPE_FORWARD_ONLY:
			case ResultSet.TYPE_SCROLL_INSENSITIVE:
				return false;
			case ResultSet.TYPE_SCROLL_SENSITIVE:
				return false;
			default:
				throw JDBCError("JERR_INV_CURSOR_TYPE", "DatabaseMetaData.othersDeletesAreVisible("+type+")", null);
		}
	}

	public boolean othersInsertsAreVisible(int type) throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.othersInsertsAreVisible("+type+")");
		}

        checkClosed(conn.isClosed());
		// Same shape as othersDeletesAreVisible: false for all three accepted types, and an error
		// otherwise.
		switch (type) {
			case ResultSet.TYPE_FORWARD_ONLY:
			case ResultSet.TYPE_SCROLL_INSENSITIVE:
				return false;
			case ResultSet.TYPE_SCROLL_SENSITIVE:
				return false;
			default:
				throw JDBCError("JERR_INV_CURSOR_TYPE", "DatabaseMetaData.othersInsertsAreVisible("+type+")", null);
		}
	}

	public boolean othersUpdatesAreVisible(int type) throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.othersUpdatesAreVisible("+type+")");
		}

        checkClosed(conn.isClosed());
		// Again false for the three types with no driver call; an unknown type throws
		// JERR_INV_CURSOR_TYPE.
		switch (type) {
			case ResultSet.TYPE_FORWARD_ONLY:
			case ResultSet.TYPE_SCROLL_INSENSITIVE:
				return false;
			case ResultSet.TYPE_SCROLL_SENSITIVE:
				return false;
			default:
				throw JDBCError("JERR_INV_CURSOR_TYPE", "DatabaseMetaData.othersUpdatesAreVisible("+type+")", null);
		}
	}

	public boolean ownDeletesAreVisible(int type) throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.ownDeletesAreVisible("+type+")");
		}

        checkClosed(conn.isClosed());
		// Own changes are reported visible for every accepted type, the opposite of the others*
		// methods. Like them, this makes no driver query, and an unknown type throws.
		switch (type) {
			case ResultSet.TYPE_FORWARD_ONLY:
			case ResultSet.TYPE_SCROLL_INSENSITIVE:
				return true;
			case ResultSet.TYPE_SCROLL_SENSITIVE:
				return true;
			default:
				throw JDBCError("JERR_INV_CURSOR_TYPE", "DatabaseMetaData.ownDeletesAreVisible("+type+")", null);
		}
	}

	public boolean ownInsertsAreVisible(int type) throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.ownInsertsAreVisible("+type+")");
		}

        checkClosed(conn.isClosed());
		// Same constant true as ownDeletesAreVisible for all three result set types.
		switch (type) {
			case ResultSet.TYPE_FORWARD_ONLY:
			case ResultSet.TYPE_SCROLL_INSENSITIVE:
				return true;
			case ResultSet.TYPE_SCROLL_SENSITIVE:
				return true;
			default:
				throw JDBCError("JERR_INV_CURSOR_TYPE", "DatabaseMetaData.ownInsertsAreVisible("+type+")", null);
		}
	}

	public boolean ownUpdatesAreVisible(int type) throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.ownUpdatesAreVisible("+type+")");
		}

        checkClosed(conn.isClosed());
		// Constant true for the three types; only the error text differs from the other own*
		// methods.
		switch (type) {
			case ResultSet.TYPE_FORWARD_ONLY:
			case ResultSet.TYPE_SCROLL_INSENSITIVE:
				return true;
			case ResultSet.TYPE_SCROLL_SENSITIVE:
				return true;
			default:
				throw JDBCError("JERR_INV_CURSOR_TYPE", "DatabaseMetaData.ownUpdatesAreVisible("+type+")", null);
		}
	}

	public boolean storesLowerCaseIdentifiers() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.storesLowerCaseIdentifiers()");
		}

        checkClosed(conn.isClosed());
        // Reads the inherited gbDbCase field instead of calling the driver, and answers true only
        // when it equals 2. The quoted-identifier counterpart below queries info code 93 on every
        // call.
        if(gbDbCase == 2)
        	return true;
        else
        	return false;
	}

	public boolean storesLowerCaseQuotedIdentifiers() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.storesLowerCaseQuotedIdentifiers()");
		}

        checkClosed(conn.isClosed());
        // Queries info code 93 on every call and answers true only for exactly 2, parallel to the
        // unquoted check on gbDbCase.
        if(odbcApi.jdbcGetInfoShort(hdbc, 93) == 2)
        	return true;
        else
        	return false;
	}

	public boolean storesMixedCaseIdentifiers() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.storesMixedCaseIdentifiers()");
		}

        checkClosed(conn.isClosed());
        // gbDbCase is tested for 1 by storesUpperCaseIdentifiers, 2 by storesLowerCaseIdentifiers,
        // 4 here and 3 by supportsMixedCaseIdentifiers, so for any one value at most one of the
        // four answers true.
        if(gbDbCase == 4)
        	return true;
        else
        	return false;
	}

	public boolean storesMixedCaseQuotedIdentifiers() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.storesMixedCaseQuotedIdentifiers()");
		}

        checkClosed(conn.isClosed());
        // Code 93 must be exactly 4 here; the lower and upper quoted methods need 2 and 1.
        if(odbcApi.jdbcGetInfoShort(hdbc, 93) == 4)
        	return true;
        else
        	return false;
	}

	public boolean storesUpperCaseIdentifiers() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.storesUpperCaseIdentifiers()");
		}

        checkClosed(conn.isClosed());
        // True only when gbDbCase is exactly 1; no driver call is made.
        if(gbDbCase == 1)
        	return true;
        else
        	return false;
	}

	public boolean storesUpperCaseQuotedIdentifiers() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.storesUpperCaseQuotedIdentifiers()");
		}

        checkClosed(conn.isClosed());
        // True only for a reply of exactly 1 from info code 93.
        if(odbcApi.jdbcGetInfoShort(hdbc, 93) == 1)
        	return true;
        else
        	return false;
	}

	public boolean supportsAlterTableWithAddColumn() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsAlterTableWithAddColumn()");
		}

        checkClosed(conn.isClosed());
        // Info code 86 is a mask: bit 1 answers here and bit 2 answers
        // supportsAlterTableWithDropColumn, so each is independent and a reply of 3 makes both
        // true.
        if((odbcApi.jdbcGetInfoInt(hdbc, 86) & 1) != 0)
        	return true;
        else
        	return false;
	}

	public boolean supportsAlterTableWithDropColumn() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsAlterTableWithDropColumn()");
		}

        checkClosed(conn.isClosed());
        if((odbcApi.jdbcGetInfoInt(hdbc, 86) & 2) != 0)
        	return true;
        else
        	return false;
	}


    public boolean supportsANSI92EntryLevelSQL() throws SQLException
    {
        int sqlConf;
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsANSI92EntryLevelSQL()");
		}

        checkClosed(conn.isClosed());
        sqlConf = odbcApi.jdbcGetInfoInt(hdbc, 118);
        // These are exact matches, not bit tests: entry level accepts 1, 2, 4 or 8, intermediate
        // accepts 4 or 8, and full accepts only 8. A reply of 4 is therefore entry and
        // intermediate but not full, and a reply such as 3 satisfies none of them.
        if((sqlConf != 1) && (sqlConf != 2)
            && (sqlConf != 4)
            && (sqlConf != 8))
            return false;
        else
            return true;
    }

    public boolean supportsANSI92FullSQL() throws SQLException
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsANSI92FullSQL()");
		}

        checkClosed(conn.isClosed());
        // Full level needs exactly 8 from the same info code 118.
        if(odbcApi.jdbcGetInfoInt(hdbc, 118) != 8)
            return false;
        else
            return true;
    }

    public boolean supportsANSI92IntermediateSQL() throws SQLException
    {
        int sqlConf;
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsANSI92IntermediateSQL()");
		}

        checkClosed(conn.isClosed());
        sqlConf = odbcApi.jdbcGetInfoInt(hdbc, 118);
        // Intermediate accepts 4 or 8, so any reply that passes here also passes the entry-level
        // test.
        if((sqlConf != 4) && (sqlConf != 8))
            return false;
        else
            return true;
    }

	public boolean supportsBatchUpdates() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsBatchUpdates()");
		}
        checkClosed(conn.isClosed());
        // A constant false after the closed check, with no driver query.
        return false;
	}

	public boolean supportsCatalogsInDataManipulation() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsCatalogsInDataManipulation()");
		}

        checkClosed(conn.isClosed());
        // Info code 92 is a mask read by five methods, each testing its own bit: 1 here, 2 for
        // procedure calls, 4 for table definitions, 8 for index definitions and 0x10 for privilege
        // definitions. A reply of 0x9 makes this and the index answer true and the other three
        // false.
        if((odbcApi.jdbcGetInfoInt(hdbc, 92) & 1) != 0)
        	return true;
        else
        	return false;
	}

	public boolean supportsCatalogsInIndexDefinitions() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsCatalogsInIndexDefinitions()");
		}

        checkClosed(conn.isClosed());
        if((odbcApi.jdbcGetInfoInt(hdbc, 92) & 8) != 0)
        	return true;
        else
        	return false;
	}

	public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsCatalogsInPrivilegeDefinitions()");
		}

        // This method checks conn.isClosed() itself and calls JDBCError with
        // JERR_OBJECT_IS_CLOSED, instead of going through checkClosed like its neighbours.
        if(conn.isClosed())
            JDBCError("JERR_OBJECT_IS_CLOSED", "DatabaseMetaData.supportsCatalogsInPrivilegeDefinitions()");
        if((odbcApi.jdbcGetInfoInt(hdbc, 92) & 0x10) != 0)
        	return true;
		else
		    return false;
	}

	public boolean supportsCatalogsInProcedureCalls() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsCatalogsInProcedureCalls()");
		}

        checkClosed(conn.isClosed());
        if((odbcApi.jdbcGetInfoInt(hdbc, 92) & 2) != 0)
        	return true;
        else
        	return false;
	}

	public boolean supportsCatalogsInTableDefinitions() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsCatalogsInTableDefinitions()");
		}

        checkClosed(conn.isClosed());
        if((odbcApi.jdbcGetInfoInt(hdbc, 92) & 4) != 0)
        	return true;
        else
        	return false;
	}

	public boolean supportsColumnAliasing() throws SQLException 
    {
        String allowed = new String("Y");
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsColumnAliasing()");
		}

        checkClosed(conn.isClosed());
        // Exact "Y" test on info code 87.
        if(odbcApi.jdbcGetInfoStr(hdbc, 87).compareTo(allowed) != 0)
			return false;
        return true;
	}

	public boolean supportsConvert() throws SQLException  
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsConvert()");
		}

        checkClosed(conn.isClosed());
        // Any nonzero mask from info code 48 is enough; which conversions the mask allows is not
        // examined.
        if(odbcApi.jdbcGetInfoInt(hdbc, 48) != 0)
        	return true;
        else
        	return false;
	}

	public boolean supportsConvert(int fromType, int toType) throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsConvert()");
		}

        checkClosed(conn.isClosed());
        int cvtFrom = 0, cvtTo = 0;
       // fromType picks which info code to query, one code per source type. LONGVARBINARY shares
       // 71 with BLOB and LONGVARCHAR shares 62 with CLOB, so each pair always gets the same
       // answer.
       switch (fromType)
        {
        case Types.BIGINT:      cvtFrom = 53; break;
        case Types.BINARY:      cvtFrom = 54; break;
        case Types.BIT:         cvtFrom = 55; break;
        case Types.CHAR:        cvtFrom = 56; break;
        case Types.DATE:        cvtFrom = 57; break;
        case Types.TIMESTAMP:   cvtFrom = 67; break;
        case Types.DECIMAL:     cvtFrom = 58; break;
        case Types.TINYINT:     cvtFrom = 68; break;
        case Types.DOUBLE:      cvtFrom = 59; break;
        case Types.FLOAT:       cvtFrom = 60; break;
        case Types.INTEGER:     cvtFrom = 61; break;
        case Types.LONGVARBINARY:
        case Types.BLOB:        cvtFrom = 71; break;
        case Types.LONGVARCHAR:
        case Types.CLOB:        cvtFrom = 62; break;
        case Types.NUMERIC:     cvtFrom = 63; break;
        case Types.REAL:        cvtFrom = 64; break;
        case Types.SMALLINT:    cvtFrom = 65; break;
        case Types.TIME:        cvtFrom = 66; break;
        case Types.VARBINARY:   cvtFrom = 69; break;
        case Types.VARCHAR:     cvtFrom = 70; break;
        default :               JDBCError("JERR_INV_JDBC_DATA_TYPE", "DatabaseMetaData.supportsConvert("+fromType+")");
        }
        int cvtMask = 0;
        try
        {
            // A failed info query answers false instead of passing the SQLException on, unlike the
            // single-argument supportsConvert.
            cvtMask = odbcApi.jdbcGetInfoInt(hdbc, cvtFrom);
        } catch(SQLException e)
        {
        	return false;
        }
        
     	// toType picks the bit to test. For example VARCHAR to INTEGER queries code 70 and tests
     	// 0x8, so a mask of 0x109 answers true and a mask of 0x100 answers false.
     	switch (toType)
        {
        case Types.BIGINT:      cvtTo = 0x4000; break;
        case Types.BINARY:      cvtTo = 0x400; break;
        case Types.BIT:         cvtTo = 0x1000; break;
        case Types.CHAR:        cvtTo = 0x1; break;
        case Types.DATE:        cvtTo = 0x8000; break;
        case Types.TIMESTAMP:   cvtTo = 0x20000; break;
        case Types.DECIMAL:     cvtTo = 0x4; break;
        case Types.TINYINT:     cvtTo = 0x2000; break;
        case Types.DOUBLE:      cvtTo = 0x80; break;
        case Types.FLOAT:       cvtTo = 0x20; break;
        case Types.INTEGER:     cvtTo = 0x8; break;
        case Types.LONGVARBINARY:
        case Types.BLOB:        cvtTo = 0x40000; break;
        case Types.LONGVARCHAR:
        case Types.CLOB:        cvtTo = 0x200; break;
        case Types.NUMERIC:     cvtTo = 0x2; break;
        case Types.REAL:        cvtTo = 0x40; break;
        case Types.SMALLINT:    cvtTo = 0x10; break;
        case Types.TIME:        cvtTo = 0x10000; break;
        case Types.VARBINARY:   cvtTo = 0x800; break;
        case Types.VARCHAR:     cvtTo = 0x100; break;
        default :               JDBCError("JERR_INV_JDBC_DATA_TYPE", "DatabaseMetaData.supportsConvert("+toType+")");
        }
        // The mask returned for `fromType` holds one SQL_CVT_* bit per target type; `toType`'s bit
        // is tested.
        if((cvtMask & cvtTo) != 0)
        	return true;
        else
        	return false;
	}

	public boolean supportsCoreSQLGrammar() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsCoreSQLGrammar()");
		}

		checkClosed(conn.isClosed());
		// Info code 15 is read by three methods: minimum accepts 0, 1 or 2, core accepts 1 or 2,
		// and extended accepts only 2. Any other reply makes all three false; a reply of 1 makes
		// minimum and core true and extended false.
		int grammar = odbcApi.jdbcGetInfoShort(hdbc, 15);
		switch (grammar)
		{
			case 0:
					return false;
			case 1:
					return true;
			case 2:
					return true;
		}
		return false;
	}

	public boolean supportsCorrelatedSubqueries() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsCorrelatedSubqueries()");
		}

        checkClosed(conn.isClosed());
        // Info code 95 is a mask shared by five methods: 0x10 here, 1 for comparisons, 2 for
        // EXISTS, 4 for IN and 8 for quantified subqueries. A reply of 0x11 makes only this method
        // and supportsSubqueriesInComparisons true.
        if((odbcApi.jdbcGetInfoInt(hdbc, 95) & 0x10) != 0)
        	return true;
        else
        	return false;

	}

	public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsDataDefinitionAndDataManipulationTransactions()");
		}

		checkClosed(conn.isClosed());
        // This is the same info code as `supportsTransactions`,
        // `supportsDataManipulationTransactionsOnly` and the DDL methods. Each method reads its
        // own values from it.
        if(odbcApi.jdbcGetInfoShort(hdbc, 46) == 2)
        	return true;
        else
        	return false;
	}

	public boolean supportsDataManipulationTransactionsOnly() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsDataManipulationTransactionsOnly()");
		}

        checkClosed(conn.isClosed());
        // 1, 3 and 4 each keep transactions to DML; they differ in what DDL does.
        int txnCapable = odbcApi.jdbcGetInfoShort(hdbc, 46);
        if(txnCapable == 1 || txnCapable == 3 || txnCapable == 4)
        	return true;
        else
        	return false;
	}

	public boolean supportsDifferentTableCorrelationNames() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsDifferentTableCorrelationNames()");
		}

        checkClosed(conn.isClosed());
        // Requires exactly 1, while supportsTableCorrelationNames accepts any nonzero value, so a
        // reply of 2 makes that method true and this one false.
        if(odbcApi.jdbcGetInfoShort(hdbc, 74) == 1)
        	return true;
        else
        	return false;
	}

	public boolean supportsExpressionsInOrderBy() throws SQLException 
    {
        String allowed = new String("Y");
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsExpressionsInOrderBy()");
		}

        // Like supportsCatalogsInPrivilegeDefinitions, this checks conn.isClosed() directly and
        // reports JERR_OBJECT_IS_CLOSED through JDBCError.
        if(conn.isClosed())
            JDBCError("JERR_OBJECT_IS_CLOSED", "DatabaseMetaData.supportsExpressionsInOrderBy()");
        // Exact "Y" test on info code 27.
        if(odbcApi.jdbcGetInfoStr(hdbc, 27).compareTo(allowed) != 0)
			return false;
        return true;
	}

	public boolean supportsExtendedSQLGrammar() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsExtendedSQLGrammar()");
		}

		checkClosed(conn.isClosed());
		// Only 2 counts here; core and minimum grammar also accept it.
		int grammar = odbcApi.jdbcGetInfoShort(hdbc, 15);
		if(grammar == 2)
			return true;
		else
			return false;
	}


	public boolean supportsFullOuterJoins() throws SQLException 
    {
        String full = new String("F");
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsFullOuterJoins()");
		}

        checkClosed(conn.isClosed());
        // Only an exact "F" counts, so a driver replying "Y" or "P" gives false here while
        // supportsOuterJoins still answers true.
        if(odbcApi.jdbcGetInfoStr(hdbc, 38).compareTo(full) != 0)
			return false;
        return true;
	}

	public boolean supportsGroupBy() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsGroupBy()");
		}

        checkClosed(conn.isClosed());
        // Zero means no GROUP BY. Values 2 and 3 allow columns beyond the select list, and 3 is
        // unrelated; each is checked by its own method below.
        if(odbcApi.jdbcGetInfoShort(hdbc, 88) == 0)
        	return false;
        return true;
	}

	public boolean supportsGroupByBeyondSelect() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsGroupByBeyondSelect()");
		}

        checkClosed(conn.isClosed());
        // Accepts 2 or 3, so every reply that makes supportsGroupByUnrelated true also makes this
        // one true.
        int groupBy = odbcApi.jdbcGetInfoShort(hdbc, 88);
        if(groupBy == 2 || groupBy == 3)
        	return true;
        else
        	return false;
	}


	public boolean supportsGroupByUnrelated() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsGroupByUnrelated()");
		}

        checkClosed(conn.isClosed());
        if(odbcApi.jdbcGetInfoShort(hdbc, 88) == 3)
        	return true;
        else
        	return false;
	}

	public boolean supportsIntegrityEnhancementFacility() throws SQLException 
    {
        String yes = new String("Y");
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsIntegrityEnhancementFacility()");
		}

		checkClosed(conn.isClosed());
        // Exact "Y" test on info code 73.
        if(odbcApi.jdbcGetInfoStr(hdbc, 73).compareTo(yes) != 0)
			return false;
        return true;
	}

	public boolean supportsLikeEscapeClause() throws SQLException 
    {
        String yes = new String("Y");
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsLikeEscapeClause()");
		}

		checkClosed(conn.isClosed());
        // Exact "Y" test on info code 113.
        if(odbcApi.jdbcGetInfoStr(hdbc, 113).compareTo(yes) != 0)
			return false;
        return true;
	
	}

	public boolean supportsLimitedOuterJoins() throws SQLException 
    {
        String no = new String("N");
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsLimitedOuterJoins()");
		}

        checkClosed(conn.isClosed());
        // Any reply other than exactly "N" counts, so "F" makes both this and
        // supportsFullOuterJoins true; this gives the same answer as supportsOuterJoins.
        if(odbcApi.jdbcGetInfoStr(hdbc, 38).compareTo(no) != 0)
			return true;
        return false;	
	}

	public boolean supportsMinimumSQLGrammar() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsMinimumSQLGrammar()");
		}

		checkClosed(conn.isClosed());
		// Minimum grammar accepts 0, 1 and 2; any value outside those three falls through to
		// false.
		int grammar = odbcApi.jdbcGetInfoShort(hdbc, 15);
		switch (grammar)
		{
			case 0:
					return true;
			case 1:
					return true;
			case 2:
					return true;
		}
		return false;
	}

	public boolean supportsMixedCaseIdentifiers() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsMixedCaseIdentifiers()");
		}

        checkClosed(conn.isClosed());
        // Only 3, case sensitive, counts: 1, 2 and 4 are case insensitive.
        if(gbDbCase == 3)
       		return true;
        else
        	return false;
	}

	public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsMixedCaseQuotedIdentifiers()");
		}

		checkClosed(conn.isClosed());
		int idCase = odbcApi.jdbcGetInfoShort(hdbc, 93);
		// Only 3, case sensitive, counts: 1, 2 and 4 are case insensitive.
		if(idCase == 3)
			return true;
		else
			return false;
	}

	public boolean supportsMultipleResultSets() throws SQLException 
    {
        String yes = new String("Y");
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsMultipleResultSets()");
		}

        checkClosed(conn.isClosed());
        // Exact "Y" test on info code 36.
        if(odbcApi.jdbcGetInfoStr(hdbc, 36).compareTo(yes) != 0)
        	return false;
        return true;
	}

	public boolean supportsMultipleTransactions() throws SQLException 
    {
        String yes = new String("Y");
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsMultipleTransactions()");
		}

        checkClosed(conn.isClosed());
        // Exact "Y" test on info code 37.
        if(odbcApi.jdbcGetInfoStr(hdbc, 37).compareTo(yes) != 0)
        	return false;
        return true;
	}

	public boolean supportsNonNullableColumns() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsNonNullableColumns()");
		}

		checkClosed(conn.isClosed());
        // Only a reply of exactly 1 answers true.
        if(odbcApi.jdbcGetInfoShort(hdbc, 75) == 1)
        	return true;
        else
        	return false;
	}

	public boolean supportsOpenCursorsAcrossCommit() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsOpenCursorsAcrossCommit()");
		}

		checkClosed(conn.isClosed());
        // Cursors survive a commit only for a reply of 2, while statements survive for 1 or 2. A
        // reply of 1 therefore makes supportsOpenStatementsAcrossCommit true and this method
        // false.
        if(odbcApi.jdbcGetInfoShort(hdbc, 23) == 2)
        	return true;
        else
        	return false;
	}

	public boolean supportsOpenCursorsAcrossRollback() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsOpenCursorsAcrossRollback()");
		}

		checkClosed(conn.isClosed());
        // Same rule as the commit case, but on info code 24: only a reply of 2 keeps cursors open
        // across a rollback.
        if(odbcApi.jdbcGetInfoShort(hdbc, 24) == 2)
        	return true;
        else
        	return false;
		}

	public boolean supportsOpenStatementsAcrossCommit() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsOpenStatementsAcrossCommit()");
		}

		checkClosed(conn.isClosed());
        int commitBeh = odbcApi.jdbcGetInfoShort(hdbc, 23);
        // Accepts 1 or 2 from the same info code 23 that the cursor check reads, so it is true
        // whenever that check is true.
        if((commitBeh == 2)||(commitBeh == 1))
        	return true;
        else
        	return false;
		}

	public boolean supportsOpenStatementsAcrossRollback() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsOpenStatementsAcrossRollback()");
		}

		checkClosed(conn.isClosed());
        int rollbackBeh = odbcApi.jdbcGetInfoShort(hdbc, 24);
        // Rollback counterpart on info code 24, accepting 1 or 2.
        if((rollbackBeh == 2) || (rollbackBeh == 1))
        	return true;
        else
        	return false;
	}

	public boolean supportsOrderByUnrelated() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsOrderByUnrelated()");
		}

        String allowed = new String("Y");
		checkClosed(conn.isClosed());
        // Code 90 answers "Y" when ORDER BY columns must be in the select list.
        if(odbcApi.jdbcGetInfoStr(hdbc, 90).compareTo(allowed) == 0)
			return false;
        return true;
	}

	public boolean supportsOuterJoins() throws SQLException 
    {
        String no = new String("N");
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsOuterJoins()");
		}

		checkClosed(conn.isClosed());
        // Any reply other than exactly "N" counts: "Y", partial "P" and full "F" all support outer
        // joins.
        if(odbcApi.jdbcGetInfoStr(hdbc, 38).compareTo(no) == 0)
			return false;
        return true;	
	}

	public boolean supportsPositionedDelete() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsPositionedDelete()");
		}

        checkClosed(conn.isClosed());
        // Info code 80 is a mask: bit 1 answers positioned delete, bit 2 positioned update and bit
        // 4 supportsSelectForUpdate, each tested independently.
        if((odbcApi.jdbcGetInfoInt(hdbc, 80) & 1) != 0)
        	return true;
        else
        	return false;
	}

	public boolean supportsPositionedUpdate() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsPositionedUpdate()");
		}

        checkClosed(conn.isClosed());
        if((odbcApi.jdbcGetInfoInt(hdbc, 80) & 2) != 0)
        	return true;
        else
        	return false;
	}


	public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsResultSetConcurrency("+type+","+concurrency+")");
		}

		checkClosed(conn.isClosed());
        // The driver is not consulted: each of the three types with either concurrency returns
        // true. Unrecognised values go to JDBCError, and if that call returns, the method ends
        // with false.
        switch(type)
		{
			case ResultSet.TYPE_SCROLL_INSENSITIVE:
			case ResultSet.TYPE_SCROLL_SENSITIVE:
			case ResultSet.TYPE_FORWARD_ONLY:
				switch(concurrency)
				{
					case ResultSet.CONCUR_READ_ONLY:
                          return true;

					case ResultSet.CONCUR_UPDATABLE:
                            return(true);
					default:
							JDBCError("JERR_INV_RS_CONCUR", "DatabaseMetaData.supportsResultSetConcurrency("+concurrency+")");
				}
				break;
			default:
				JDBCError("JERR_INV_CURSOR_TYPE",
									"DatabaseMetaData.supportsResultSetConcurrency("+type+")");
		}
		return false;
	}
	

	public boolean supportsResultSetType(int type) throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsResultSetType("+type+")");
		}

        checkClosed(conn.isClosed());
		// A constant true for the three JDBC result set types; any other value throws
		// JERR_INV_CURSOR_TYPE.
		switch(type)
		{
			case ResultSet.TYPE_FORWARD_ONLY:
			case ResultSet.TYPE_SCROLL_INSENSITIVE:
			case ResultSet.TYPE_SCROLL_SENSITIVE:
				return true;
			default:
				throw JDBCError("JERR_INV_CURSOR_TYPE", "DatabaseMetaData.supportsResultSetType("+type+")", null);
		}
	}


	public boolean supportsSchemasInDataManipulation() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsSchemasInDataManipulation()");
		}

        checkClosed(conn.isClosed());
        // Info code 91 uses the same bit layout as code 92 for catalogs: 1 data manipulation, 2
        // procedure calls, 4 table definitions, 8 index definitions and 0x10 privilege
        // definitions.
        if((odbcApi.jdbcGetInfoInt(hdbc, 91) & 1) != 0)
        	return true;
        else
        	return false;
	}

	public boolean supportsSchemasInIndexDefinitions() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsSchemasInIndexDefinitions()");
		}

        checkClosed(conn.isClosed());
        if((odbcApi.jdbcGetInfoInt(hdbc, 91) & 8) != 0)
        	return true;
        else
        	return false;
	}

	public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsSchemasInPrivilegeDefinitions()");
		}

        checkClosed(conn.isClosed());
        if((odbcApi.jdbcGetInfoInt(hdbc, 91) & 0x10) != 0)
        	return true;
        else
        	return false;
	}

	public boolean supportsSchemasInProcedureCalls() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsSchemasInProcedureCalls()");
		}

        checkClosed(conn.isClosed());
        if((odbcApi.jdbcGetInfoInt(hdbc, 91) & 2) != 0)
        	return true;
        else
        	return false;
	}

	public boolean supportsSchemasInTableDefinitions() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsSchemasInTableDefinitions()");
		}

        checkClosed(conn.isClosed());
        if((odbcApi.jdbcGetInfoInt(hdbc, 91) & 4) != 0)
        	return true;
        else
        	return false;
	}

	public boolean supportsSelectForUpdate() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsSelectForUpdate()");
		}
		checkClosed(conn.isClosed());
        // Bit 4 of the same info code 80 that the positioned delete and update checks read.
        if((odbcApi.jdbcGetInfoInt(hdbc, 80) & 4) != 0)
        	return true;
        else
        	return false;
	}

    public boolean supportsStoredProcedures() throws SQLException
    {
        String yes = new String("Y");
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsStoredProcedures()");
		}

		checkClosed(conn.isClosed());
        // Exact "Y" test on info code 21.
        if(odbcApi.jdbcGetInfoStr(hdbc, 21).compareTo(yes) != 0)
			return false;
        return true;	
    }

	public boolean supportsSubqueriesInComparisons() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsSubqueriesInComparisons()");
		}

        checkClosed(conn.isClosed());
        // Bit 1 of info code 95; the correlated-subquery bit 0x10 is tested separately.
        if((odbcApi.jdbcGetInfoInt(hdbc, 95) & 1) != 0)
        	return true;
        else
        	return false;
	}

    public boolean supportsSubqueriesInExists() throws SQLException
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsSubqueriesInExists()");
		}

        checkClosed(conn.isClosed());
        if((odbcApi.jdbcGetInfoInt(hdbc, 95) & 2) != 0)
        	return true;
        else
        	return false;
    
    }
	public boolean supportsSubqueriesInIns() throws SQLException 
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsSubqueriesInIns()");
		}

        checkClosed(conn.isClosed());
        if((odbcApi.jdbcGetInfoInt(hdbc, 95) & 4) != 0)
        	return true;
        else
        	return false;
	}
	
    public boolean supportsSubqueriesInQuantifieds() throws SQLException
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsSubqueriesInQuantifieds()");
		}

        checkClosed(conn.isClosed());
        if((odbcApi.jdbcGetInfoInt(hdbc, 95) & 8) != 0)
        	return true;
        else
        	return false;
    
    }


	public boolean supportsTableCorrelationNames() throws SQLException
    {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsTableCorrelationNames()");
		}

        checkClosed(conn.isClosed());
        // Any nonzero reply counts, so both 1 and 2 answer true here.
        if(odbcApi.jdbcGetInfoShort(hdbc, 74) != 0)
        	return true;
        return false;

    }

    public boolean supportsTransactionIsolationLevel(int level) throws SQLException
    {
        int levelBit = 0;
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsTransactionIsolationLevel()");
		}

        checkClosed(conn.isClosed());
        // Maps each JDBC isolation constant to one bit of the driver's mask; an unknown level is
        // passed to JDBCError with JERR_INV_TRANS_ISOLATION_VAL.
        switch(level)
        {
            case Connection.TRANSACTION_READ_UNCOMMITTED:
                levelBit = 1;
                break;
            case Connection.TRANSACTION_READ_COMMITTED:
                levelBit = 2;
                break;
            case Connection.TRANSACTION_REPEATABLE_READ:
                levelBit = 4;
                break;
            case Connection.TRANSACTION_SERIALIZABLE:
                levelBit = 8;
                break;
            default:
                JDBCError("JERR_INV_TRANS_ISOLATION_VAL", "DatabaseMetaData.supportsTransactionIsolationLevel("+level+")");
        }
        // For a reply of 0xA (bits 2 and 8), READ_COMMITTED and SERIALIZABLE answer true and the
        // other two answer false. These are the same bit values that
        // getDefaultTransactionIsolation maps back from info code 26.
        if((odbcApi.jdbcGetInfoInt(hdbc, 72) & levelBit) != 0)
        	return true;
        else
        	return false;
    }
  
	public boolean supportsTransactions() throws SQLException
    {
		if (needTrace)
        {
			trace("DatabaseMetaData.supportsTransactions()");
		}

        checkClosed(conn.isClosed());
        // Any nonzero reply of info code 46 counts, so 1 through 4 all answer true and only 0
        // gives false.
        if(odbcApi.jdbcGetInfoShort(hdbc, 46) == 0)
        	return false;
        return true;

    }

	public boolean supportsUnion() throws SQLException {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsUnion()");
		}

        checkClosed(conn.isClosed());
        // Info code 96 is a mask: bit 1 answers UNION and bit 2 answers UNION ALL, each tested
        // independently.
        if((odbcApi.jdbcGetInfoInt(hdbc, 96) & 1) != 0)
        	return true;
        else
        	return false;
	}

	public boolean supportsUnionAll() throws SQLException {
		if (needTrace) 
        {
			trace("DatabaseMetaData.supportsUnionAll()");
		}

        checkClosed(conn.isClosed());
        if((odbcApi.jdbcGetInfoInt(hdbc, 96) & 
			2) != 0)
        	return true;
        else
        	return false;
	}

	public boolean updatesAreDetected(int type) throws SQLException  {

		if (needTrace) 
        {
			trace("DatabaseMetaData.updatesAreDeleted("+type+")");
		}

        checkClosed(conn.isClosed());
		// Like deletesAreDetected: false for all three accepted types, with no driver call.
		switch (type) {
			case ResultSet.TYPE_FORWARD_ONLY:
			case ResultSet.TYPE_SCROLL_INSENSITIVE:
				return false;
			case ResultSet.TYPE_SCROLL_SENSITIVE:
				return false;
			default:
				throw JDBCError("JERR_INV_CURSOR_TYPE", "DatabaseMetaData.updatesAreDeleted("+type+")", null);
		}
	}

	public boolean usesLocalFilePerTable() throws SQLException {
		if (needTrace) 
        {
			trace("DatabaseMetaData.usesLocalFilePerTable()");
		}

        checkClosed(conn.isClosed());
        // A constant false after the closed check; the driver is never asked.
        return false;
	}

	public boolean usesLocalFiles() throws SQLException {
		if (needTrace) 
        {
			trace("DatabaseMetaData.usesLocalFiles()");
		}

        checkClosed(conn.isClosed());
        // A constant false, like usesLocalFilePerTable, with no info query.
        return false;
	}

    protected ResourceBundle getResourceBundle()
    {
        // Returns whatever bundle the connection supplies; nothing is cached here, so each call
        // asks the connection again.
        return conn.getResourceBundle();
    }

}
