package dbmaster.sql;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * JdbcOdbcStatement is a part of the JDBC driver code that
 * communicates with the ODBC driver library.  JdbcOdbcStatement is
 * a basic statement.  Normally, it does not contain any parameters.
 */


public class JdbcOdbcStatement extends JdbcExStatement implements Statement {
    /**
     * ODBCOBJ is a JdbcOdbcAPI object which calls native function in
     * ODBC driver library to accomplish requested APIs.
     */
    protected JdbcOdbcAPI ODBCOBJ;
    /**
     * myResultset is the JdbcOdbcResultSet object which was returned
     * for query.
     */
    protected JdbcOdbcResultSet myResultset = null;
    /**
     * hSTMT is the ODBC handle representing this statement.
     */
    protected long hSTMT;
    /**
     * fetchDirect represents the current fetchDirection of this
     * statement.  It is not passed to the ODBC driver library.
     */
    protected int fetchDirect;
    /**
     * lastWarning stores the last warning of the statement.
     */
    protected SQLWarning lastWarning;
    /**
     * hasResult indicates if there is any result returned.  If this
     * is true, then result set or update count is available.  If this
     * is false, then there is no result set available and update
     * count is -1.
     */
    protected boolean hasResult;
    /**
     * executed indicates if the statement has been executed.
     */
    protected boolean executed;
    /**
     * prepared indicates if the statement has been prepared.
     */
    protected boolean prepared;

    /**
     * fetchSize represents the current fetch size of this
     * statement.
     */
    protected int fetchSize = 0;

    public JdbcOdbcStatement(JdbcOdbcConnection theConnection) {
	myConnection = theConnection;
    }

    /**
     * initialize does context initialization except for hSTMT.
     *
     * @param odbcapi a JdbcOdbcAPI object for communication with JDBC_ODBC bridge.
     * @exception SQLException
     * if there is any error to allocate a new ODBC statement handle.
     */
    public void initialize(JdbcOdbcAPI odbcapi) throws SQLException {
	long hSTMT;
	SQLWarning warning = null;

	// hSTMT stays 0 unless jdbcAllocStmt returns normally. A SQLWarning is kept, and the
	// statement is then initialized with handle 0. Any other SQLException propagates, and the
	// statement is neither initialized nor registered.
	hSTMT = 0;
	try {
	    hSTMT = odbcapi.jdbcAllocStmt(myConnection.getHDBC());
	} catch (SQLWarning e) {
	    warning = e;
	}
	// This overload is reached only after the allocation attempt, so every statement built this
	// way ends up registered with its connection. It clears lastWarning, so the warning is stored
	// after it.
	initialize(odbcapi, hSTMT);
	lastWarning = warning;
    }

    /**
     * initialize does context initialization. 
     * It initializes the hSTMT and other default values.
     *
     * @param odbcapi a JdbcOdbcAPI object for communication with JDBC_ODBC bridge.
     * @param hSTMT an ODBC statement handler
     * @exception SQLException
     * if the statement cannot be registered with the connection.
     */
    public void initialize(JdbcOdbcAPI odbcapi,long hSTMT)
	throws SQLException {

	// This resets the whole per-statement state, so a reused object starts like a fresh one: no
	// result, not executed, forward direction, no warning, open, and no column mapping.
	ODBCOBJ = odbcapi;
	this.hSTMT = hSTMT;
	hasResult = false;
	executed = false;
	fetchDirect = ResultSet.FETCH_FORWARD;
	lastWarning = null;
	isClose = false;
	colMapping = null;
    // Registration comes last, so the connection only ever sees a statement whose fields are
    // already set.
    myConnection.registerStmt(this);
    }
   
    /**
     * When garbage-collection garbage-collect this object,  calls
     * finalize() to close this statement immediately without waiting
     * for automatic closure by the connection.  Not closing this
     * statement will cause memory leakage.
     */
    protected void finalize() {
	trace("Statement.finalize()");
	try {
	    // When the connection's fgJavaSP flag is set, the statement is not closed here. An
	    // SQLException from close() is swallowed.
	    if (!myConnection.fgJavaSP)
		close();
	} catch (SQLException e) {
	}
    }
    
    /**
	 * Executes a SQL statement that returns a single ResultSet.
	 *
	 * @param sql typically this is a static SQL SELECT statement
	 * @return a ResultSet that contains the data produced by the
	 * query; null if the statement produced no result set
	 * @exception SQLException if a database access error occurs 
	 */
    public ResultSet executeQuery(java.lang.String sql) throws SQLException {
	if (needTrace)
	    trace("Statement.executeQuery (" +sql+  ")");
	if (sql == null)
	    JDBCError("JERR_CANNOT_NULL_STRING",null);
	else if (sql.length() == 0)
	    JDBCError("JERR_CANNOT_EMPTY_STRING",null);

	checkClosed(isClose);
	// Only a result-producing statement returns a ResultSet. A statement with no result columns
	// returns null instead of raising an error.
	if(execute(sql))
	    return getResultSet();
        else
            return null;
    }

    /**
     * Executes a SQL statement that returns an update count representing the
     * number of rows modified by an INSERT, UPDATE, or DELETE statement.
     *
     * @param sql typically this is a static SQL INSERT, UPDATE,
     * or DELETE statement
     * @return number of rows modified by INSERT, UPDATE, or DELETE
     * statements; -1 if the statement produced a result set.
     * @exception SQLException if a database access error occurs
     */
    public int executeUpdate(java.lang.String sql) throws SQLException {
        
	int     iRtn = -1;

        if (needTrace)
            trace("Statement.executeUpdate (" +sql+  ")");
        if (sql == null)
            JDBCError("JERR_CANNOT_NULL_STRING",null);
        else if (sql.length() == 0)
	  JDBCError("JERR_CANNOT_EMPTY_STRING",null);

        checkClosed(isClose);
        // The result stays -1 when execute reports a result set. Otherwise the ODBC row count is
        // returned, truncated to int by getUpdateCount.
        if(!execute(sql))
	  iRtn = getUpdateCount();

        return iRtn;

    }

    /**
     * Close the statement.  The closure of statement closes
     * any open result set, frees the ODBC statement handle and
     * deregisters the statement from the connection.
     *
     * @exception SQLException if there is any error from the driver
     * while corresponding ODBC operations, or the statement has
     * already been closed.
     */
    public void close () throws SQLException {
	if (needTrace)
	    trace ("Statement.close");

	// A second close does nothing.
	if (!isClose) {
	    // The open result set is closed before the handle is dropped, because the result set reads
	    // through hSTMT. If closing it throws, the handle is not freed and the statement stays
	    // open.
	    closeResultset();
	    try {
		// SQL_DROP releases the handle, so hSTMT must not be used once isClose is true.
		ODBCOBJ.jdbcFreeStmt (hSTMT, ODBCAPI.SQL_DROP);
	    } catch (SQLWarning e) {
		lastWarning = e;
	    }
	    hasResult = false;
	    executed = false;
	    isClose = true;
	    // Deregistration is the last step, after the state is marked closed. An exception from
	    // jdbcFreeStmt other than a warning skips it and leaves isClose false.
	    myConnection.deregisterStmt(this);
	}
    }

    /**
     * Cancels the current execution of the statement and closes
     * any open result set.
     *
     * @exception SQLException if a database access error occurs or
     * the statement is closed.
     */
    public void cancel () throws SQLException {
	if (needTrace)
	    trace ("Statement.cancel");

	checkClosed(isClose);
	// Any result set is closed first. If that throws, the ODBC cancel is not issued.
	closeResultset();
	try {
	    ODBCOBJ.jdbcCancel (hSTMT);
	} catch (SQLWarning e) {
	    lastWarning = e;
	}
	// After a cancel, neither getResultSet nor getUpdateCount reports the interrupted result.
	hasResult = false;
	executed = false;
    }

    /**
     * Returns the last warning reported on this statement.
     *
     * @return the last warning, or null if there is none
     * @exception SQLException if a database access error occurs.
     */
    public SQLWarning getWarnings () throws SQLException {
	// Only the most recent warning is kept. Each caught SQLWarning replaces the previous one and
	// is not chained to it.
	return lastWarning;
    }

    /**
     * Clears the warnings reported on this statement.
     *
     * @exception SQLException if a database access error occurs.
     */
    public void clearWarnings () throws SQLException {
	lastWarning = null;
    }

    /**
     * The MetaData for a ResultSet can be queried  to get the
     * name of the cursor.  By default, the JDBC driver
     * automatically generates a cursor name for each ResultSet.
     * This API gives the JDBC driver an explicit name to use.
     *
     * @param name the new cursor name.
     * @exception SQLException if a database access error occurs.
     */
    public void setCursorName (String name) throws SQLException {
	if (needTrace)
	    trace ("Statement.setCursorName (" +name+  ")");
	if (name == null)
	    JDBCError("JERR_CANNOT_NULL_STRING",null);
	else if (name.length() == 0)
	    JDBCError("JERR_CANNOT_EMPTY_STRING",null);

	checkClosed(isClose);
	try {
	    ODBCOBJ.jdbcSetCursorName (hSTMT,name);
	} catch (SQLWarning e) {
	    lastWarning = e;
	}
    }

    /**
     * Execute a SQL statement that may return multiple results.  The
     * other methods execute and getResultSet will tell to retrieve
     * the result.
     *
     * @param sql any SQL statement
     * @return true if the next result is a ResulSet, false if it is
     * an update count or there are no more results
     * @exception SQLException if a database access error occurs
     * @see getResultSet
     * @see getUpdateCount  
     * @see getMoreResults
     */
    public boolean execute (String sql) throws SQLException {
	return execute(sql,false);
    }

    /**
     * Execute a SQL statement that may return multiple results.  The
     * other methods execute and getResultSet will tell to retrieve
     * the result.
     *
     * @param sql any SQL statement
     * @param doing_batch If the called in executeBatch, the parameter is "true".
     * @return true if the next result is a ResulSet, false if it is
     * an update count or there are no more results
     * @exception SQLException if a database access error occurs
     * @see getResultSet
     * @see getUpdateCount  
     * @see getMoreResults
     */
    private boolean execute (String sql,boolean doing_batch) throws SQLException {

	int count = 0;

	if (needTrace)   
	    trace("Statement.execute (" + sql + ")");  
        // Once addBatch has been called, a direct execute is refused until the batch is executed
        // or cleared. executeBatch passes true to bypass this check.
        if (!doing_batch)
            if (batchVector != null)
                JDBCError("JERR_EXECUTE_AFTER_ADDBATCH",null);
	if (sql == null)
	    JDBCError("JERR_CANNOT_NULL_STRING",null);
	else if (sql.length() == 0)
	    JDBCError("JERR_CANNOT_EMPTY_STRING",null);

	checkClosed(isClose);
	// Only one open result set per statement is allowed, because a new execution would reuse the
	// handle that the previous result set still reads from.
	if (myResultset != null && ! myResultset.isClose())
	    JDBCError("JERR_PREV_RS_NOT_CLOSED", null);

	// A result that was never taken still holds its cursor open on the handle; it is closed
	// before the handle is prepared again.
	resetSTMT();
	try {
	    // The statement is always prepared and executed in two steps on the same handle. A warning
	    // from either step is stored and execution continues.
	    ODBCOBJ.jdbcPrepare(hSTMT, sql);
	} catch (SQLWarning e) {
	    lastWarning = e;
	}
	try {
	    ODBCOBJ.jdbcExecute(hSTMT);
	} catch (SQLWarning e) {
	    lastWarning = e;
	}

	// executed is set even when jdbcExecute raised a warning, so a warning alone does not hide the
	// result.
	executed  = true;

	try {
	    count = ODBCOBJ.jdbcNumResultCol(hSTMT);
	} catch (SQLWarning e) {
	    lastWarning = e;
	}
	// A positive column count means a result set is available. Zero columns means an update count
	// or no result.
	if (count > 0)
	    hasResult = true;
	else
	    hasResult = false;

	// The previous result's column mapping does not apply to the new result.
	colMapping = null;

	/* In auto-commit mode, close the batch cursors of the connection. */
	if(myConnection.getAutoCommit())
     	   myConnection.closeBCList(true);

	/* Refresh the date and time formats of the connection. */
	myConnection.initDateTimeFormat();

	return hasResult;
    }
    /**
     * getResultSet returns the current result as a ResultSet.  It
     * should only be called once per result.
     *
     * @return the current result as a ResultSet; null if the result is an
     * update count or there are no more results 
     * @exception SQLException if a database access error occurs
     * @see execute  
     */
    public ResultSet getResultSet () throws SQLException {
	// Each result can be taken only once. executed is cleared here, so a second call returns null
	// for the same result.
	if(needTrace)
	    trace("Statement.getResultSet");
	checkClosed(isClose);
	if (executed && hasResult) {
	    executed=false;
	    // When fgJavaSP is set, hasResult stays true. In that case getUpdateCount keeps returning
	    // -1 after the result set is taken.
	    if(!myConnection.fgJavaSP)
		hasResult=false;
	    // The result set shares hSTMT and is tracked in myResultset, so execute and close can
	    // refuse or close it later.
	    myResultset = new JdbcOdbcResultSet(ODBCOBJ, this, hSTMT);
	} else
	    myResultset = null;
	return myResultset;
    }

    /**
     * getUpdateCount returns the current result as an update count;
     * if the result is a ResultSet or there are no more results -1 is
     * returned.  It should only be called once per result.
     * <P>The only way to tell for sure that the result is an update
     * count is to first test to see if it is a ResultSet.  If it is
     * not a ResultSet it is either an update count or there are no
     * more results
     *
     * @return the current result as an update count; -1 if it is a
     * ResultSet or there are no more results 
     * @exception SQLException if a database access error occurs
     * @see execute  
     */
    public int getUpdateCount () throws SQLException {
        
	long count = 0;

	if (needTrace)
	    trace("Statement.getUpdateCount");
        
	checkClosed(isClose);

	// The row count is asked only for an executed result that is not a result set. The long value
	// from ODBC is cast to int, so counts above Integer.MAX_VALUE wrap.
	if (executed && ! hasResult) {
	  try {
		count = ODBCOBJ.jdbcRowCount(hSTMT);
        } catch (SQLWarning e) {
	  	lastWarning = e;
	  }
	  return (int)count;
	}
	return -1;
    }

    /**
     * Sets to the number of rows to fetch from database at a time.  The number of rows
     * to fetch is specified by the parameter.  If the parameter is
     * 0, the driver is free to make its own best guess as to what
     * the fetch size should be.
     *
     * @param rows the number of rows to fetch
     * @exception SQLException if a database access error occurs, the
     * condition rows >= 0 is not satisfied, or the statement is
     * closed. 
     * @see getFetchSize
     */
    public void setFetchSize(int rows) throws SQLException {
        if (needTrace)
            trace("setFetchSize("+rows+")");
        checkClosed(isClose);
        // Zero is accepted and means the driver chooses. The value is only stored and never handed
        // to ODBC.
        if (rows < 0)
          JDBCError("JERR_INV_FETCH_SIZE","ResultSet.setFetchSize("+rows+")");
	fetchSize = rows;
    }

    /**
     * Retrieve the fetch size for this Statement.
     *
     * @return the number of result set rows that the JDBC driver
     * should fetch at a time
     * @exception SQLException if a database access error occurs or
     * the statement is closed.
     * @see setFetchSize
     */
    public int getFetchSize() throws SQLException {
	if (needTrace)
            trace("getFetchSize()");
        checkClosed(isClose);
	return 	fetchSize;
    }

    /**
     * Sets the direction in which the rows in a result set
     * will be processed.  The driver will ignore this value.
     * FETCH_REVERSE is not supported.
     *  
     * @param direction the initial direction for processing rows
     * @exception SQLException if a database access error occurs or the
     * direction is not one of ResultSet.FETCH_FORWARD or
     * ResultSet.FETCH_UNKNOWN
     * @see getFetchDirection
     */
     public void setFetchDirection( int direction ) throws SQLException {
       if (needTrace)
       trace("Statement.setFetchDirection ("+direction+")");
       checkClosed(isClose);
       // Only FETCH_FORWARD and FETCH_UNKNOWN are stored. FETCH_REVERSE gets its own error so it
       // is reported as unsupported rather than invalid.
       switch (direction) {
         case ResultSet.FETCH_REVERSE:
              JDBCError("JERR_UNSUPPORT_FETCH_DIRECTION_VAL","FETCH_REVERSE");
              break;
         case ResultSet.FETCH_FORWARD:
         case ResultSet.FETCH_UNKNOWN:
              this.fetchDirect = direction;
              break;
         default:
               JDBCError("JERR_INV_FETCH_DIRECTION_VAL",
	"FETCH_UNKNOWN, FETCH_FORWARD,or FETCH_REVERSE"); 
       }//end switch
     }//end

     /**
      * Returns the current fetch direction for ResultSets
      * created by this Statement object.  This information is treated as
      * a hint.  The default value is FETCH_FORWARD.  
      *
      * @return the default fetch direction for result sets generated
      * from this Statement object
      * @exception SQLException if a database access error occurs 
      * @see setFetchDirection
      */
     public int getFetchDirection() throws SQLException {
        if (needTrace)
            trace("Statement.getFetchDirection");
        checkClosed(isClose);
        return fetchDirect;
     }

     /**
      * Determine the result set concurrency.
      *
      * @return CONCUR_UPDATABLE or CONCUR_READ_ONLY
      * @exception SQLException if a database access error occurs 
      */
     public int getResultSetConcurrency() throws SQLException { 
         
       int     iConcurr = 0 , iResult = 0;
       if (needTrace)
            trace("Statement.getResultSetConcurrency");
       checkClosed(isClose);
       try {
         iResult = ODBCOBJ.jdbcGetStmtAttrInt(hSTMT,SQL_ATTR_CONCURRENCY);
       } catch (SQLWarning e) {
          lastWarning = e;
       }
       // Read-only maps to CONCUR_READ_ONLY; the lock and row-version concurrencies are updatable.
       // Any other ODBC value is reported as an internal error.
       switch ( iResult ) {
         case SQL_CONCUR_READ_ONLY  : iConcurr = ResultSet.CONCUR_READ_ONLY; break;
         case SQL_CONCUR_LOCK       :
         case SQL_CONCUR_ROWVER     : iConcurr = ResultSet.CONCUR_UPDATABLE; break;
         default :   JDBCError("JERR_INTERNAL_ERROR",
		 "- Statement.getResultSetConcurrency(), resultSetConcurrency");   
       }
       return iConcurr;
     }//end

     /**
      * Determine the result set type.
      *
      * @return TYPE_FORWARD_ONLY for a forward-only cursor,
      *         TYPE_SCROLL_SENSITIVE for a keyset-driven or dynamic cursor,
      *         TYPE_SCROLL_INSENSITIVE for a static cursor
      * @exception SQLException if a database access error occurs 
      */
     public int getResultSetType() throws SQLException {
       
       int     iType = 0, iResult = 0;        
       if (needTrace)
            trace("Statement.getResultSetType");
       checkClosed(isClose);
       try {
         iResult = ODBCOBJ.jdbcGetStmtAttrInt(hSTMT,SQL_ATTR_CURSOR_TYPE);
       } catch (SQLWarning e) {
	  lastWarning = e;
       }
       // Keyset-driven and dynamic cursors both show changes made by others, so both map to
       // TYPE_SCROLL_SENSITIVE. A static cursor maps to insensitive.
       switch ( iResult ) {
         case SQL_CURSOR_FORWARD_ONLY      : iType = ResultSet.TYPE_FORWARD_ONLY; break;
         case SQL_CURSOR_KEYSET_DRIVEN:
         case SQL_CURSOR_DYNAMIC           : iType = ResultSet.TYPE_SCROLL_SENSITIVE; break;
         case SQL_CURSOR_STATIC            : iType = ResultSet.TYPE_SCROLL_INSENSITIVE; break;
         default :   JDBCError("JERR_INTERNAL_ERROR",
		 "- Statement.getResultSetType(), resultSetType");    
       }
       return iType;
     }// end     

    /**
     * Verify if the statement is closed, if not, it will return the 
     * conn.  Otherwise it will raise an exception.
     * @return Connection
     * @exception SQLException 
     */
     public Connection getConnection() throws SQLException {
       if (needTrace)
       trace("Statement.getConnection");
       checkClosed(isClose);
       return myConnection;
     }//end

     /**
      * The maxRows limit is set to limit the number of rows that any
      * ResultSet can contain.  If the limit is exceeded, the excess rows are
      * just silently dropped.
      *
      * <P>To disable the limit, call setMaxRows(0).
      *
      * @param value the new max rows value; 0 means that the limit is not set
      * @exception SQLException if a database access error occurs 
      * @see getMaxRows
      */
     public void setMaxRows ( int value ) throws SQLException {
       if (needTrace)
           trace("setMaxRows("+value+")");
       checkClosed(isClose);
       try {
         // The limit goes straight to the ODBC attribute. Zero means unlimited, and negative
         // values are not checked here.
         ODBCOBJ.jdbcSetStmtAttrInt(hSTMT,SQL_ATTR_MAX_ROWS, value );
       } catch (SQLWarning e) {
          lastWarning = e;
       }
     }//end

     /**
      * Get the current MaxRows limit.  If not set the limit is 0,
      * which implies the max rows limit is not in effect.
      *
      * @return the current max rows limit. 0 means unlimited
      * @exception SQLException if a database access error occurs
      * @see setMaxRows
      */
     public int getMaxRows( ) throws SQLException { 

       int     value = 0;
       
       if (needTrace)
            trace("getMaxRows");
       checkClosed(isClose);
       try {
          value = ODBCOBJ.jdbcGetStmtAttrInt(hSTMT,SQL_ATTR_MAX_ROWS);
       } catch (SQLWarning e) {
	  lastWarning = e;
       }
       return value;
     }//end

     /** 
      * getMaxFieldSize returns the maximum amount of data returned
      * for an individual column.
      *
      * @return the maximum size limit; zero means there is no limit
      * @exception SQLException if a database access error occurs 
      * @see setMaxFieldSize
      */
     public int getMaxFieldSize() throws SQLException {
       // getOptionInt returns 0 when only a warning occurred, which callers read as no limit.
       return getOptionInt( ODBCAPI.SQL_ATTR_MAX_LENGTH );
     }//end

     /**
      * setMaxFieldSize is not supported and always throws.
      *
      * @param max the new max column size limit; zero means unlimited
      * @exception SQLException always, the operation is unsupported
      * @see getMaxFieldSize
      */
     public void setMaxFieldSize( int max ) throws SQLException {
       		throw JDBCError("JERR_UNSUPPORT_OPERATION","Statement.setMaxFieldSize(int)",null);
     }//end

     /**
      * setEscapeProcessing is not supported and always throws.
      *
      * @param enable <code>true</code> to enable;  <code>false</code> to disable
      * @exception SQLException always, the operation is unsupported
      */
     public void setEscapeProcessing( boolean enable ) throws SQLException { 
       		throw JDBCError("JERR_UNSUPPORT_OPERATION","Statement.setEscapeProcessing(boolean)",null);
     }//end

      /**
       * getQueryTimeout returns the current query timeout limit
       * in seconds; zero means there is no limit.
       *
       * @return always 0
       * @exception SQLException if a database access error occurs
       *
       * @see setQueryTimeout  
       */
       public int getQueryTimeout( ) throws SQLException { 
	         
		return 0;
       }//end

      /**
       * setQueryTimeout is ignored by this driver.
       *
       * @param seconds the new query timeout limit in seconds; zero means
       * there is no limit
       * @exception SQLException if a database access error occurs 
       * @see getQueryTimeout
       */
       public void setQueryTimeout( int seconds ) throws SQLException { 

       }//end


    private Vector batchVector = null;


    /**
     * addBatch adds a SQL command to the batch.
     *
     * @exception SQLException if a database access error occurs
     * @see executeBatch
     */
    public void addBatch (String sql) throws SQLException {  
        if (needTrace)
            trace("addBatch ("+sql+")");
 
	if(batchVector == null)
	   batchVector = new Vector();
	  // Entries are not checked for null or empty here. execute reports such entries when the
	  // batch runs.
	  batchVector.add(sql);

    }
	
    /**
     * clearBatch clears the batch.
     *
     * @exception SQLException if a database access error occurs
     * @see executeBatch
     */
    public void clearBatch() throws SQLException {
        if (needTrace)
            trace("clearBatch");

	if(batchVector != null) {
	   batchVector.clear();
	   // Setting batchVector to null, and not just emptying it, is what allows plain execute calls
	   // again.
	   batchVector = null;
        }
    }

    /**
     * executeBatch executes the batch of commands on the database.
     *
     * @return  An array of update counts containing one element for each command 
     * in the batch. The array is ordered according to the order in which 
     * commands were inserted into the batch. Each element in the array is one
     * of:
     *
     * <P>1)A non-negative number which represents the update count of a successfully
     * processed command.
     * <P>2)-2 which indicates that statement was successfully processed but the number
     * of affected rows is unknown.
     *
     * @exception SQLException if a database access error occurs; a
     * BatchUpdateException holding the counts of the commands executed
     * before the failing one.
     * @see addBatch
     */
    public int[] executeBatch() throws SQLException {
	if(needTrace)
	    trace("executeBatch");

	// With no batch added, an empty array is returned and nothing is executed.
	int[] counts = new int[0];
	if(batchVector == null) {
	   return counts;   
	}
	int nCount = 0;
	String sql = "";
	Enumeration enumeration = batchVector.elements();
	int[] result = new int[0];
	int nSize = 0;
	counts = new int[batchVector.size()];
	
	for(int i = 0; i < counts.length; i++) {
	 if(enumeration.hasMoreElements())
	 {
	   sql = (String)enumeration.nextElement();
	   try{
	       // Passing true skips the pending-batch check, which would otherwise reject every batch
	       // entry.
	       if(!execute(sql,true)) //batch is true.
	       {	
	        nCount = getUpdateCount();
                // An unknown count of -1 is reported as -2, the JDBC "success, count unknown"
                // value. For example, counts {3, -1} become {3, -2}.
                counts[i] = nCount==-1?Statement.SUCCESS_NO_INFO:nCount;
		nSize ++;
	       }
	       else
	       {
		// A query in a batch is an error. Its result set is closed first so the handle is free,
		// and then the thrown error ends the batch.
		ResultSet rs = getResultSet();
		if(rs != null)
		   rs.close();
		JDBCError("JERR_INVALID_SELECT_BATCH", null);
		   
	       }

	   } catch (SQLException eSql) {
	       // Only successful commands count toward nSize, and they precede the failing index i. So
	       // if the third command fails, result holds the first two counts.
	       result = new int[nSize];
	       for(int j=0; j<=i-1; j++)
		 result[j] = counts[j];
	       /* Batch is interrupted,  close Batch of Statement */
	       clearBatch();
	       throw new BatchUpdateException(eSql.getMessage(), eSql.getSQLState(), eSql.getErrorCode(),result);
	    }
	  }
       }
	/* Batch is performed successfully, close Batch of Statement */
	clearBatch();
        return counts;
     }

   /**
    * getMoreResults moves to a Statement's next result.  It returns true if
    * this result is a ResultSet.  getMoreResults also implicitly
    * closes any current ResultSet obtained with getResultSet.
    *
    * There are no more results when (!getMoreResults() &&
    * (getUpdateCount() == -1).
    *
    * @return true if the next result is a ResultSet; false if it is an
    * update count or there are no more results
    * @exception SQLException if a database access error occurs 
    */
    public boolean getMoreResults () throws SQLException {

	int count = 0;
	// The current result set is closed before advancing, as the contract requires. If that close
	// throws, the statement does not advance.
	if (myResultset != null)
	    closeResultset();
	try {
	  hasResult = ODBCOBJ.jdbcMoreResults(hSTMT);
	}catch (SQLWarning e){
	  lastWarning = e;
	}
	// When no further result exists, executed is cleared, so getUpdateCount answers -1, and the
	// column count is not queried.
	if (!hasResult) {
	  executed = false;
	  return hasResult;
	}
        executed  = true;
	try {
        	count = ODBCOBJ.jdbcNumResultCol(hSTMT);
	} catch (SQLWarning e) {
	  lastWarning = e;
	}
        
	if (count > 0)
	  	hasResult = true;
	else
	  hasResult = false;
	colMapping = null;

	/* In auto-commit mode, close the batch cursors of the connection. */
	if(myConnection.getAutoCommit())
     	   myConnection.closeBCList(true);
	return hasResult;
    }

    /**
     * Reset the statement handler, getting ready for the
     * next statement execution.  If there is any result set opened
     * previously in this statement, it will be closed here.  An
     * exception is returned if closure of result set failed.
     * Otherwise, jdbcFreeStmt with SQL_CLOSE will be called to reset
     * ODBC handler.
     */
    protected void resetSTMT() throws SQLException {
	// An open result set is closed through its own close. The ODBC cursor is closed directly only
	// when a result was produced and no open result set holds it.
	if (myResultset != null && !myResultset.isClose()) {
	    closeResultset();
	} else if (executed && hasResult) {
	    try {
		ODBCOBJ.jdbcFreeStmt(hSTMT, ODBCAPI.SQL_CLOSE);
	    } catch (SQLWarning e) {           
	      lastWarning = e;
	    }
	}
    }

    /**
     * Close its internal result set if it is still open, and set
     * myResultset to null.  If exception happens in closing, it just
     * propagates up without doing further operations.  The column
     * mapping is cleared.
     */
    protected void closeResultset() throws SQLException {
	// myResultset is cleared only when it was still open. A result set already closed elsewhere
	// stays referenced until the next getResultSet.
	if (myResultset != null && !myResultset.isClose()) {
	    myResultset.close();
		myResultset = null;
	}
	colMapping = null;
    }


    /**
     * Retrieve the string value of a statement attribute.
     *
     * @param propId an attribute ID
     * @return the String value of the property.
     * @exception SQLException if a database access error occurs or
     * the statement is closed.
     */
    public String getOptionStr(int propId) throws SQLException{
	String pszRtnBuf = null;
	if (needTrace)
	    trace("Statement.getOptionStr("+propId+")");
	checkClosed(isClose);

	try {
	    pszRtnBuf = ODBCOBJ.jdbcGetStmtAttrString(hSTMT, propId);
	} catch (SQLWarning e) {
	    lastWarning = e;
	}
	return pszRtnBuf;
    }

    /**
     * Returns the integer statement attribute. It returns 0 when the call produces only a warning,
     * which is stored.
     */
    public int getOptionInt(int propId) throws SQLException {
	int value = 0;
	if (needTrace)
	    trace("getOptionInt("+propId+")");
	checkClosed(isClose);
	
	try {
	  value = ODBCOBJ.jdbcGetStmtAttrInt(hSTMT, propId);
	} catch (SQLWarning e) {
	    lastWarning = e;
	}
	return value;
    }

    /**
     * Returns the binary statement attribute, or null when the call produces only a warning.
     */
    public byte[] getOptionBytes(int propId) throws SQLException {
	byte[] plRtnBuf = null;
	if (needTrace)
	    trace("getOptionBytes("+propId+")");
	checkClosed(isClose);

	try {
	  plRtnBuf = ODBCOBJ.jdbcGetStmtAttrBytes(hSTMT, propId);
	} catch (SQLWarning e) {
	    lastWarning = e;
	}

	return plRtnBuf;
    }

 
    /**
     * Set a statement attribute, for example, 
     * SQL_ATTR_CURSOR_TYPE.
     *
     * @param propId the id of the attribute
     * @param property the value of property
     * @exception SQLException if it is unsuccessful.
     */

    public void setOption (int propId, String property)
	throws SQLException {

	if (needTrace)
	    trace("setOption("+propId+","+property+")");
	checkClosed(isClose);
        
	try {
	 ODBCOBJ.jdbcSetStmtAttrString(hSTMT, propId, property);
	} catch (SQLWarning e) {
	    lastWarning = e;
	}
    }    

    /**
     * Sets an integer statement attribute. A warning is stored, not thrown.
     */
    public void setOption (int poption, int value) throws SQLException {

	if (needTrace)
	    trace("setOption("+poption+","+value+")");
	checkClosed(isClose);

	try {
	ODBCOBJ.jdbcSetStmtAttrInt(hSTMT, poption, value);
	} catch (SQLWarning e) {
	    lastWarning = e;
	}
    } 

    /**
     * Sets a binary statement attribute. The trace prints the array reference, not its contents.
     */
    public void setOption (int poption, byte[] value) throws SQLException {

	if (needTrace)
	    trace("setOption("+poption+","+value+")");
	checkClosed(isClose);

	try{
	ODBCOBJ.jdbcSetStmtAttrBytes(hSTMT, poption, value);
	} catch (SQLWarning e) {
	    lastWarning = e;
	}
    }
    /**
     * colMapping represents the column mapping of the current statement.
     * The column order in the result set may differ from the one of the
     * table itself, so result columns are mapped to table columns here.
     */
    private int [] colMapping;

    /**
     * Returns the mapped column of the result set.
     *
     * @param col specifies the column to map
     * @return the mapped column
     * @exception SQLException Error may occur.
     */
    public int mapColumn(int col) throws SQLException {

	if (needTrace)
	    trace("Statement.mapColumn("+col+")");

	// Columns outside 1..length, or any column when no mapping is set, are returned unchanged.
	// Inside the range the 1-based column indexes the 0-based array: col 2 with mapping {5, 3}
	// gives 3.
	if (colMapping == null || col <= 0 || col > colMapping.length)
	    return col;

	return colMapping[col - 1];
    }

    /**
     * Gives the column mapping to the result set.
     *
     * @param colMapping the array of column mapping
     * @exception SQLException Error may occur.
     */
    public void setColumnMapping(int [] colMapping) throws SQLException {

	if (needTrace)
	    trace("Statement.setColumnMapping()");
	// The array is stored by reference, so later changes by the caller affect the mapping.
	this.colMapping = colMapping;
    }

    /**
     * Removes the column mapping.
     *
     * @exception SQLException Error may occur.
     */
    public void clearColumnMapping() throws SQLException {

	if (needTrace)
	    trace("Statement.clearColumnMapping()");
	colMapping = null;
    }

    /**
     * Returns the length of mapping array.
     *
     * @return the length of column mapping array, or -1 if there is none
     * @exception SQLException Error may occur.
     */
    public int colMapLength() throws SQLException {

	if (needTrace)
	    trace("Statement.colMapLength()");
	if (colMapping == null)
	    return -1;

	return colMapping.length;
    }

    /**
     * Returns the ODBC statement handle associated with this object.
     *
     * @return the ODBC statement handle of this object
     * @exception SQLException Error may occur.
     */
    public long getHSTMT() throws SQLException {
	return hSTMT;
    }

    /**
     * getResourceBundle retrieves the resourcebundle which is
     * related to the JDBC country code.
     *
     * @return a ResourceBundle related to the country code.
     */
    protected ResourceBundle getResourceBundle() {
      return myConnection.getResourceBundle();
    }
  }
