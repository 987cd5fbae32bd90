/*
 * Wraps a native statement handle so a precompiled SQL statement can have its parameters bound and
 * then be run through the ODBCOBJ call layer. initialize() has to run first: it reads the
 * parameter count, builds one JdbcOdbcBoundParam per parameter with its described SQL type, and
 * counts result columns. Each setter checks the index, reuses or reallocates that parameter's
 * native buffer based on the type code stored on it, and binds the value. Stream and reader
 * setters bind the parameter as data sent at execution time (type 201); execute() then feeds those
 * streams to the driver in chunks. close() and clearParameters() release the per-parameter native
 * memory through freeGlobalVar.
 */
package dbmaster.sql;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;

/**
 * Relies on inherited state (hSTMT, ODBCOBJ, nParam, hasParam, hasResult, isClose, executed,
 * lastWarning, myConnection). Every setter indexes boundParam, so it only works once initialize()
 * has run and found at least one parameter.
 */
public class JdbcOdbcPreparedStatement extends JdbcExPreparedStatement implements PreparedStatement {
  /**
   * One entry per statement parameter, so JDBC index i maps to boundParam[i - 1]. Each entry holds
   * its type code, native data buffer, indicator buffer, the pointers to release, any stream, and
   * the last Java value bound.
   */
  protected JdbcOdbcBoundParam boundParam[];
  /**
   * Number of result columns the driver reports. initialize() sets it, and each execute() sets it
   * again. When it is greater than zero, hasResult is true and getMetaData() returns metadata.
   */
  protected int nProj;

  /**
   * Byte sizes used to allocate fixed-size parameter buffers. setShort and setInt both use
   * PARAM_INT_LEN. setFloat uses PARAM_FLOAT_LEN (8), not PARAM_REAL_LEN (4), which only setReal
   * uses.
   */
  static protected int PARAM_INT_LEN = 4;
  static protected int PARAM_REAL_LEN = 4;
  static protected int PARAM_FLOAT_LEN = 8;
  static protected int PARAM_DOUBLE_LEN = 8;
  static protected int PARAM_BIGINT_LEN = 8;
  static protected int PARAM_DATE_LEN = 32; // 扩展字节数
  static protected int PARAM_TIME_LEN = 32; // 扩展字节数，冗余
  static protected int PARAM_TIMESTAMP_LEN = 32; // 扩展字节数，冗余
  /**
   * Chunk size for execute-time data: 2048 bytes for byte streams and 2048 chars for readers.
   */
  static protected int INPUT_STREAM_BUF_LEN = 2048;

  public JdbcOdbcPreparedStatement(JdbcOdbcConnection conn) {
    super(conn);
  }

  // 初始化
  public void initialize(JdbcOdbcAPI api, long handleSTMT) throws SQLException {
    // Steps must run in this order: the superclass stores the API and handle first, then the
    // parameters are counted, then the result columns.
    super.initialize(api, handleSTMT);

    try {
      // If the count comes back as an SQLWarning, it is stored as lastWarning and nParam keeps its
      // earlier value.
      nParam = api.jdbcNumParams(handleSTMT);
    } catch (SQLWarning w) {
      lastWarning = w;
    }

    if (nParam > 0) {
      boundParam = new JdbcOdbcBoundParam[nParam];

      for (int i = 0; i < nParam; i++) {
        boundParam[i] = new JdbcOdbcBoundParam();
        // Parameter numbers in the driver start at 1. The stored sqlType is used later as the bind
        // type by setString, setLong, setBigDecimal and setCharacterStream.
        boundParam[i].sqlType = (short) ODBCOBJ.jdbcGetParamType(handleSTMT, i + 1);
      }
      hasParam = true;
    } else {
      hasParam = false;
    }

    try {
      // Only a positive count sets hasResult here. A count of zero or a warning leaves hasResult
      // as it was.
      nProj = ODBCOBJ.jdbcNumResultCol(hSTMT);
      if (nProj > 0) {
        hasResult = true;
      }
    } catch (SQLWarning w) {
      lastWarning = w;
    }

    // Marks the statement open. From here on, checkClosed(isClose) lets the other methods through.
    isClose = false;
  }

  // 释放Statement
  protected void finalize() {
    // Closes the statement when it is garbage-collected, unless the connection runs as a Java
    // stored procedure. Any SQLException from close() is ignored.
    trace("PreparedStatement.finalize()");
    try {
      // 在java sp中，close操作由java stp外部控制
      if (!myConnection.fgJavaSP) {
        close();
      }
    } catch (SQLException e) {
    }
  }

  // 执行SQL查询语句
  public ResultSet executeQuery() throws SQLException {
    if (needTrace) {
      trace("PreparedStatement.executeQuery");
    }
    checkClosed(isClose);

    // Returns null instead of a ResultSet when execute() reports no result columns, for example
    // for an UPDATE.
    if (execute()) {
      return getResultSet();
    }

    return null;
  }

  // 执行SQL更新语句
  public int executeUpdate() throws SQLException {
    int result = -1;

    if (needTrace) {
      trace("PreparedStatement.executeUpdate");
    }
    checkClosed(isClose);

    // Returns -1 when execution produced result columns. Otherwise it returns the update count
    // from the superclass.
    if (!execute()) {
      result = getUpdateCount();
    }

    return result;
  }

  // 执行SQL语句，并为执行时绑定的参数发送流数据
  public boolean execute() throws SQLException {
    boolean fgNeedData = false;
    if (needTrace) {
      trace("Preparedstatemnt.execute");
    }
    checkClosed(isClose);
    // 如果当前的ResultSet未关闭，则不能进行执行操作
    if (executed && (myResultset != null) && !myResultset.isClose()) {
      JDBCError("JERR_PREV_RS_NOT_CLOSED", null);
    }
    // A result that was never taken still holds its cursor open; it is closed before executing.
    resetSTMT();

    try {
      // A true return means at least one parameter was bound for execute-time data, so the send
      // loop below has to feed it before the statement finishes.
      fgNeedData = ODBCOBJ.jdbcExecute(hSTMT);
    } catch (SQLWarning w) {
      lastWarning = w;
    }

    int param_num = 0;
    JdbcOdbcBoundParam param = null;
    InputStream in = null;
    Reader reader = null;
    int byte_num = 0;
    long StreamLen = 0, left = 0;
    long data_read_num = 0;
    boolean fgSended = false;


    while (fgNeedData) {
      try {
        // Set to -1 first so that, if jdbcParamData raises a warning instead of returning, the
        // value is not positive and the loop stops.
        param_num = -1;
        param_num = ODBCOBJ.jdbcParamData(hSTMT);
      } catch (SQLWarning w) {
        lastWarning = w;
      }

      if (param_num > 0) {
        // jdbcParamData returns the 1-based number of the next parameter that needs data. It is
        // asked again after each parameter has been fully sent.
        param = boundParam[param_num - 1];
        // Reset for each parameter, so "already sent" only refers to the parameter currently being
        // fed.
        fgSended = false;
        in = param.getInputStream();
        // StreamLen keeps the declared length for the checks below, while left counts down as data
        // is sent.
        StreamLen = left = param.getInputStreamLen();

        // 流类型 1: 字节流, 2: 字符流
        if (boundParam[param_num - 1].getStreamType() == 1) {
          // Byte stream branch: the buffer is allocated again for each parameter that needs data.
          byte tmpBuffer[] = new byte[INPUT_STREAM_BUF_LEN];
          // Integer.MAX_VALUE marks a length that was not declared; it is what the long-length
          // overloads cap to. In that case the stream is read until it ends.
          if (left == Integer.MAX_VALUE) {
            do {
              try {
                data_read_num = in.read(tmpBuffer);

              } catch (IOException ioe) {
                throw new SQLException(ioe.getMessage());
              }

              // No length was declared, so the end of the stream ends the value. A stream that is
              // empty from the start sends an empty value.
              if ((data_read_num == -1) && fgSended) // 如果已传送了数据，则退出
              {
                break;
              } else {
                try {
                  // Sends the whole chunk that was read. For example, a 5000-byte stream goes out
                  // as 2048, 2048 and 904 bytes, and the next read of -1 ends the loop.
                  ODBCOBJ.jdbcPutData(hSTMT, tmpBuffer, Math.max(data_read_num, 0));
                } catch (SQLWarning w) {
                  lastWarning = w;
                }
                fgSended = true;
              }
            } while (data_read_num != -1);
          } else {
            // 按声明的长度分块放入数据
            // Reading goes on until the declared length is sent or the stream ends. A declared
            // length of 0 still makes a single read.
            do {
              try {
                data_read_num = in.read(tmpBuffer);

              } catch (IOException ioe) {
                throw new SQLException(ioe.getMessage());
              }

              // Declared length 5000 but the stream ends after 3000 bytes: the 3000 bytes are sent
              // and the loop stops. If the very first read already returns -1 and the declared
              // length is not zero, the shortage is reported through JDBCError.
              if ((data_read_num == -1) && (StreamLen != 0)) // 既实际读取数据，且要求读取数据非0
              {
                if (fgSended) // 如果已传送了数据，则退出
                {
                  break;
                } else {
                  JDBCError("JERR_CANNOT_GET_ENOUGH_STREAM", "" + StreamLen);
                }
              } else {
                // Each chunk sends the bytes read, but at most the remaining declared length, so a
                // stream longer than its declared length is cut off.
                byte_num = (int) Math.min(left, Math.max(data_read_num, 0));
                try {
                  ODBCOBJ.jdbcPutData(hSTMT, tmpBuffer, byte_num);
                } catch (SQLWarning w) {
                  lastWarning = w;
                }
                fgSended = true;
              }
              // Declared length 5000: left goes 5000 → 2952 → 904 → 0, sending 2048, 2048 and then
              // 904 bytes. With a declared length of 0, a single read sends 0 bytes and the loop
              // ends.
              left -= byte_num;
            } while (left > 0);
          }
        } else if (boundParam[param_num - 1].getStreamType() == 2) {
          // Character stream branch: here left counts characters, not bytes, because the length
          // was declared in characters.
          reader = boundParam[param_num - 1].getReader();
          char tmpCharBuffer[] = new char[INPUT_STREAM_BUF_LEN];
          do {
            try {
              data_read_num = reader.read(tmpCharBuffer);
            } catch (IOException ioe) {
              throw new SQLException(ioe.getMessage());
            }
            if (data_read_num != -1) {
              // Trims the chunk to the characters still owed. With length 3000, the first chunk is
              // 2048 chars and the second is trimmed to 952.
              data_read_num = Math.min(left, data_read_num);
              byte[] tmpBuffer;
              try {
                // Each chunk is encoded with ODBCDef.DM_UNICODE, so the byte count sent can differ
                // from the character count.
                tmpBuffer = new String(tmpCharBuffer, 0, (int) data_read_num).getBytes(ODBCDef.DM_UNICODE);
              } catch (UnsupportedEncodingException e) {
                throw new SQLException("encoding unsupported");
              }
              try {
                ODBCOBJ.jdbcPutData(hSTMT, tmpBuffer, tmpBuffer.length);
              } catch (SQLWarning w) {
                lastWarning = w;
              }
              fgSended = true;
            } else {
              // At end of reader, the loop stops if something was sent or if the declared length
              // was 0. Otherwise the shortage is reported.
              if (fgSended || StreamLen == 0) // 如果已传送了数据，则退出
              {
                break;
              } else {
                JDBCError("JERR_CANNOT_GET_ENOUGH_STREAM", "" + StreamLen);
              }
            }
            left -= data_read_num;
          } while (left > 0);
        }
      } else {
        // A parameter number of zero or less means no more data is needed, so the send loop ends.
        fgNeedData = false;
      }
    }

    try {
      // Result columns are counted again after execution, because the first count was taken at
      // prepare time.
      nProj = ODBCOBJ.jdbcNumResultCol(hSTMT);
      if (nProj > 0) {
        hasResult = true;
      }
    } catch (SQLWarning w) {
      lastWarning = w;
    }

    // Decides hasResult only from nProj. If the count above failed with a warning, the nProj left
    // over from earlier is used.
    if (nProj > 0) {
      hasResult = true;
    } else {
      hasResult = false;
    }

    // Marks the statement as executed, which lets the next execute() refuse to run while this
    // result set is still open.
    executed = true;

    // In auto-commit mode, calls closeBCList(true) on the connection after every execution.
    if (myConnection.getAutoCommit()) {
      myConnection.closeBCList(true);
    }
    // Reinitializes the connection's date/time formatting after each run.
    myConnection.initDateTimeFormat();

    return hasResult;
  }

  // 执行SQL查询语句（变参数）
  public ResultSet executeQuery(String sql) throws SQLException {
    // The SQL text is fixed when the statement is prepared, so the overloads that take a String
    // are rejected.
    throw JDBCError("JERR_UNSUPPORT_OPERATION", "PreparedStatement.executeQuery(String)", null);
  }

  // 执行SQL更新语句（变参数）
  public int executeUpdate(String sql) throws SQLException {
    throw JDBCError("JERR_UNSUPPORT_OPERATION", "PreparedStatement.executeUpdate(String)", null);
  }

  // 将部分类型映射为驱动支持的类型后绑定NULL参数
  public void setNull(int paramIndex, int sqlType) throws SQLException {
    if (needTrace) {
      trace("PreparedStatement.setNull (" + paramIndex + ", " + sqlType + ")");
    }
    if ((paramIndex <= 0) || (paramIndex > nParam)) {
      JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
    }
    // Maps LOB and some other types onto types that checkType accepts. For example, NCLOB becomes
    // LONGNVARCHAR and then -10 below, and NUMERIC becomes INTEGER.
    if (sqlType == Types.BLOB) {
      sqlType = Types.LONGVARBINARY;
    } else if (sqlType == Types.CLOB) {
      sqlType = Types.LONGVARCHAR;
    } else if (sqlType == Types.NCLOB) {
      sqlType = Types.LONGNVARCHAR;
    } else if (sqlType == Types.NUMERIC) {
      sqlType = Types.INTEGER;
    } else if (sqlType == Types.VARBINARY) {
      sqlType = Types.BINARY;
    }
    // Validates the type after mapping, so the original BLOB or CLOB code never reaches checkType.
    checkType(sqlType);
    checkClosed(isClose);


    // Clears the stored Java value. The NULL is bound through the indicator buffer, and the data
    // buffer and type code are left unchanged.
    JdbcOdbcBoundParam param = boundParam[paramIndex - 1];
    param.setInputParameter(true);
    param.setBoundValue(null);
    long indBuf[] = param.getIndBuf();

    long releasePointers[] = param.releasePointers;

    // 转换为ODBC宽字符类型
    if (sqlType == Types.NCHAR) {
      sqlType = -8;
    } else if (sqlType == Types.LONGNVARCHAR) {
      sqlType = -10;
    }
    try {
      // The sqlType passed here is the mapped one, for example -8 for NCHAR or INTEGER for
      // NUMERIC.
      ODBCOBJ.jdbcBindInParameterNull(hSTMT, paramIndex, sqlType, indBuf, releasePointers);
    } catch (SQLWarning w) {
      lastWarning = w;
    }
  }

  // 设置参数值
  public void setBoolean(int paramIndex, boolean x) throws SQLException {
    if (needTrace) {
      trace("PreparedStatement.setBoolean (" + paramIndex + ", " + x + ")");
    }
    checkClosed(isClose);

    // A boolean is sent as a SMALLINT-style short: true is 1 and false is 0, through setShort.
    int value = 0;
    if (x) {
      value = 1;
    } else {
      value = 0;
    }
    setShort(paramIndex, (short) value);
  }

  // 设置参数值
  public void setByte(int paramIndex, byte x) throws SQLException {
    if (needTrace) {
      trace("PreparedStatement.setByte (" + paramIndex + ", " + x + ")");
    }
    checkClosed(isClose);
    // The byte is widened to a short, keeping its sign, so the value -5 is bound as -5.
    setShort(paramIndex, (short) x);
  }

  // 设置参数值
  public void setShort(int paramIndex, short x) throws SQLException {
    if (needTrace) {
      trace("PreparedStatement.setShort (" + paramIndex + ", " + x + ")");
    }
    if ((paramIndex <= 0) || (paramIndex > nParam)) {
      JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
    }
    checkClosed(isClose);

    JdbcOdbcBoundParam param = boundParam[paramIndex - 1];
    param.setInputParameter(true);
    param.setBoundValue(new Short(x));
    // Reuses the buffer when the parameter is already tagged with code 5. Any other tag frees the
    // old native memory first and allocates PARAM_INT_LEN bytes.
    if (param.type != 5) {
      freeGlobalVar(param);
      param.dataBuf = param.allocDataBuf(PARAM_INT_LEN);
      param.type = 5;
    }
    try {
      // The boxed Short saved above is what setBoundValue keeps; the driver receives the primitive
      // x together with the buffer.
      ODBCOBJ.jdbcBindInParameterInt(hSTMT, paramIndex, 5, x, param.dataBuf, param.releasePointers);
    } catch (SQLWarning w) {
      lastWarning = w;
    }
  }

  // 设置参数值
  public void setInt(int paramIndex, int x) throws SQLException {
    if (needTrace) {
      trace("PreparedStatement.setInt (" + paramIndex + ", " + x + ")");
    }
    if ((paramIndex <= 0) || (paramIndex > nParam)) {
      JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
    }
    checkClosed(isClose);

    JdbcOdbcBoundParam param = boundParam[paramIndex - 1];
    param.setInputParameter(true);
    param.setBoundValue(new Integer(x));
    // The same reuse rule as setShort, with code 4: binding integers to this parameter again keeps
    // the existing buffer.
    if (param.type != 4) {
      freeGlobalVar(param);
      param.dataBuf = param.allocDataBuf(PARAM_INT_LEN);
      param.type = 4;
    }
    try {
      ODBCOBJ.jdbcBindInParameterInt(hSTMT, paramIndex, 4, x, param.dataBuf, param.releasePointers);
    } catch (SQLWarning w) {
      lastWarning = w;
    }
  }

  // 设置参数值
  public void setFloat(int paramIndex, float x) throws SQLException {
    if (needTrace) {
      trace("PreparedStatement.setFloat (" + paramIndex + ", " + x + ")");
    }
    if ((paramIndex <= 0) || (paramIndex > nParam)) {
      JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
    }
    checkClosed(isClose);
    JdbcOdbcBoundParam param = boundParam[paramIndex - 1];
    param.setInputParameter(true);
    param.setBoundValue(new Float(x));

    // Code 6 with an 8-byte buffer. A REAL target goes through setReal instead, which uses code 7
    // and 4 bytes.
    if (param.type != 6) {
      freeGlobalVar(param);
      param.dataBuf = param.allocDataBuf(PARAM_FLOAT_LEN);
      param.type = 6;
    }
    try {
      ODBCOBJ.jdbcBindInParameterFloat(hSTMT, paramIndex, 6, x, param.dataBuf, param.releasePointers);
    } catch (SQLWarning w) {
      lastWarning = w;
    }
  }

  // 设置参数值
  public void setDouble(int paramIndex, double x) throws SQLException {
    if (needTrace) {
      trace("PreparedStatement.setDouble (" + paramIndex + ", " + x + ")");
    }
    if ((paramIndex <= 0) || (paramIndex > nParam)) {
      JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
    }
    checkClosed(isClose);

    JdbcOdbcBoundParam param = boundParam[paramIndex - 1];
    param.setInputParameter(true);
    param.setBoundValue(new Double(x));
    // Code 8 with PARAM_DOUBLE_LEN bytes. setObject sends both DOUBLE and FLOAT targets here.
    if (param.type != 8) {
      freeGlobalVar(param);
      param.dataBuf = param.allocDataBuf(PARAM_DOUBLE_LEN);
      param.type = 8;
    }
    try {
      ODBCOBJ.jdbcBindInParameterDouble(hSTMT, paramIndex, x, param.dataBuf, param.releasePointers);
    } catch (SQLWarning w) {
      lastWarning = w;
    }
  }

  // 设置参数值
  public void setString(int paramIndex, String x) throws SQLException {
    if (needTrace) {
      trace("PreparedStatement.setString (" + paramIndex + ", " + x + ")");
    }
    checkClosed(isClose);
    if ((paramIndex <= 0) || (paramIndex > nParam)) {
      JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
    }
    // Stores the Java string, then binds its converted bytes using the SQL type the driver
    // described for this parameter.
    boundParam[paramIndex - 1].setBoundValue(x);
    setChar(paramIndex, x);
  }

  // 设置参数值
  public void setBytes(int paramIndex, byte[] x) throws SQLException {
    if (needTrace) {
      trace("PreparedStatement.setBytes (" + paramIndex + ", " + x + ")");
    }
    checkClosed(isClose);
    // The literal -2 is passed as the bind type, which is also the type code setBinary tags the
    // buffer with.
    setBinary(paramIndex, -2, x);
  }

  // 设置参数值
  public void setDate(int paramIndex, Date x) throws SQLException {
    if (needTrace) {
      trace("PreparedStatement.setDate (" + paramIndex + ", " + x + ")");
    }
    if ((paramIndex <= 0) || (paramIndex > nParam)) {
      JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
    }
    checkClosed(isClose);

    JdbcOdbcBoundParam param = boundParam[paramIndex - 1];
    param.setInputParameter(true);
    param.setBoundValue(x);
    // Code 9 with a PARAM_DATE_LEN buffer. The Date object is passed to jdbcBindInParameterDate as
    // it is.
    if (param.type != 9) {
      freeGlobalVar(param);
      param.dataBuf = param.allocDataBuf(PARAM_DATE_LEN);
      param.type = 9;
    }
    try {
      ODBCOBJ.jdbcBindInParameterDate(hSTMT, paramIndex, x, param.dataBuf, param.releasePointers);
    } catch (SQLWarning w) {
      lastWarning = w;
    }
  }

  // 设置参数值
  public void setTime(int paramIndex, Time x) throws SQLException {
    if (needTrace) {
      trace("PreparedStatement.setTime (" + paramIndex + ", " + x + ")");
    }
    if ((paramIndex <= 0) || (paramIndex > nParam)) {
      JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
    }
    checkClosed(isClose);
    // Unlike setDate and setTimestamp, a Time is formatted with the connection's sitf formatter
    // and bound as a string through setString.
    setString(paramIndex, myConnection.sitf.format(x));
  }

  // 设置参数值
  public void setTimestamp(int paramIndex, Timestamp x) throws SQLException {
    if (needTrace) {
      trace("PreparedStatement.setTimestamp (" + paramIndex + ", " + x + ")");
    }
    if ((paramIndex <= 0) || (paramIndex > nParam)) {
      JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
    }
    checkClosed(isClose);

    JdbcOdbcBoundParam param = boundParam[paramIndex - 1];
    param.setInputParameter(true);
    param.setBoundValue(x);

    // Code 11 with a PARAM_TIMESTAMP_LEN buffer, reused while the parameter keeps timestamp
    // values.
    if (param.type != 11) {
      freeGlobalVar(param);
      param.dataBuf = param.allocDataBuf(PARAM_TIMESTAMP_LEN);
      param.type = 11;
    }
    try {
      ODBCOBJ.jdbcBindInParameterTimestamp(hSTMT, paramIndex, x, param.dataBuf, param.releasePointers);
    } catch (SQLWarning w) {
      lastWarning = w;
    }
  }

  // 取消PrepareStatement
  public void close() throws SQLException {
    if (!isClose) {
      // After close, a second call returns quietly.
      super.close();
      // Parameter buffers are freed after the superclass has closed the handle, and before the
      // statement is marked closed.
      freeBoundParam();

      isClose = true;
    }
  }

  // 清除参数绑定
  public void clearParameters() throws SQLException {
    if (needTrace) {
      trace("PreparedStatement.clearParameters");
    }
    checkClosed(isClose);
    try {
      // Asks the driver, through jdbcFreeStmt, to drop its bindings, then frees each parameter's
      // native buffers. The boundParam array and its described sqlTypes stay in place.
      ODBCOBJ.jdbcFreeStmt(hSTMT, 3);
    } catch (SQLWarning w) {
      lastWarning = w;
    }
    // The flags and values are cleared, but the type codes are kept, so the next setter of the
    // same kind can reuse dataBuf.
    freeBoundParam();
  }

  // 设置参数值
  public void setObject(int paramIndex, Object x, int targetSqlType, int scale) throws SQLException {
    int type = 0;

    if (needTrace) {
      trace("PreparedStatement.setObject (" + paramIndex + ", " + x + ", " + targetSqlType + ", " + scale + ")");
    }
    checkClosed(isClose);

    // Dispatches on the requested JDBC type, not on the class of x. Numeric targets accept any
    // Number and convert it, so setObject(1, 3.9, Types.INTEGER) binds 3.
    switch (targetSqlType) {
      case Types.NULL:
        // getSQLType(NULL) returns 0, which is Types.NULL, so setNull sees a type that checkType
        // accepts.
        setNull(paramIndex, getSQLType(targetSqlType));
        break;
      case Types.INTEGER:
        if (x instanceof Number) {
          setInt(paramIndex, ((Number) x).intValue());
        } else {
          JDBCError("JERR_INV_JDBC_DATA_TYPE", "" + targetSqlType);
        }
        break;
      case Types.SMALLINT:
        if (x instanceof Number) {
          setShort(paramIndex, ((Number) x).shortValue());
        } else {
          JDBCError("JERR_INV_JDBC_DATA_TYPE", "" + targetSqlType);
        }
        break;
      case Types.BIGINT:
        if (x instanceof Number) {
          setLong(paramIndex, ((Number) x).longValue());
        } else {
          JDBCError("JERR_INV_JDBC_DATA_TYPE", "" + targetSqlType);
        }
        break;
      case Types.LONGVARBINARY:
      case Types.BINARY:
        // getSQLType returns BINARY and LONGVARBINARY unchanged, and x is cast to byte[].
        type = getSQLType(targetSqlType);
        setBinary(paramIndex, type, (byte[]) x);
        break;

      case Types.DECIMAL:
        // A BigDecimal goes through the length check in setBigDecimal. Any other object is bound
        // as its toString() text with type DECIMAL.
        if (x instanceof BigDecimal) {
          setBigDecimal(paramIndex, (BigDecimal) x);
        } else {
          type = getSQLType(targetSqlType);
          boundParam[paramIndex - 1].setBoundValue(x);
          setChar(paramIndex, type, x.toString());
        }
        break;
      case Types.CHAR:
      case Types.LONGVARCHAR:
      case Types.VARCHAR:
        // Character targets cast x to String and bind it with the requested type, not the type
        // described for the parameter.
        type = getSQLType(targetSqlType);
        boundParam[paramIndex - 1].setBoundValue(x);
        setChar(paramIndex, type, (String) x);
        break;
      case Types.TIMESTAMP:
        setTimestamp(paramIndex, (Timestamp) x);
        break;
      case Types.TIME:
        setTime(paramIndex, (Time) x);
        break;
      case Types.DATE:
        setDate(paramIndex, (Date) x);
        break;
      // Both targets are sent as 8-byte doubles, so a FLOAT target loses no precision on its way
      // from a Float.
      case Types.DOUBLE:
      case Types.FLOAT:
        if (x instanceof Number) {
          setDouble(paramIndex, ((Number) x).doubleValue());
        } else {
          JDBCError("JERR_INV_JDBC_DATA_TYPE", "" + targetSqlType);
        }
        break;
      // REAL is the only path to setReal, which is private.
      case Types.REAL:
        if (x instanceof Number) {
          setReal(paramIndex, ((Number) x).floatValue());
        } else {
          JDBCError("JERR_INV_JDBC_DATA_TYPE", "" + targetSqlType);
        }
        break;
      case Types.BIT:
        // BIT expects a Boolean; it reaches the driver as a short 1 or 0.
        setBoolean(paramIndex, ((Boolean) x).booleanValue());
        break;
      case Types.TINYINT://暂不支持
      case Types.VARBINARY:
      case Types.NUMERIC:
      case Types.OTHER:
      case Types.JAVA_OBJECT:
      case Types.DISTINCT:
      case Types.BLOB:
      case Types.CLOB:
      case Types.REF:
      case Types.STRUCT:
      case Types.ARRAY:
        // There is no break after this call; JDBCError throws, so control never falls through.
        JDBCError("JERR_DRIVER_NOT_SUPPORT_SQL_TYPE", "" + targetSqlType);
      default:
        JDBCError("JERR_INV_JDBC_DATA_TYPE", "" + targetSqlType);
        break;
    }
  }

  // 设置参数值
  public void setObject(int paramIndex, Object x, int targetSqlType) throws SQLException {
    if (needTrace) {
      trace("PreparedStatement.setObject (" + paramIndex + ", " + x + ", " + targetSqlType + ")");
    }
    checkClosed(isClose);
    // Passes a scale of 0.
    setObject(paramIndex, x, targetSqlType, 0);
  }

  // 设置参数值
  public void setObject(int paramIndex, Object x) throws SQLException {
    if (needTrace) {
      trace("PreparedStatement.setObject (" + paramIndex + ", " + x + ")");
    }
    checkClosed(isClose);
    // Infers the target type from the class of x. For example, setObject(1, 2.5f) maps Float to
    // FLOAT and ends up in setDouble(1, 2.5), and null becomes setNull.
    setObject(paramIndex, x, getObjectType(x), 0);
  }

  // 设置参数值
  public void setAsciiStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException {
    if (needTrace) {
      trace("PreparedStatement.setAsciiStream (" + parameterIndex + ", " + length + ")");
    }
    checkClosed(isClose);
    // Bound for execute-time sending with C type 1 and SQL type -1. The bytes are then read in
    // execute().
    setParamAtexec(parameterIndex, x, length, 1, -1);
  }

  // 设置参数值
  public void setBinaryStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException {
    if (needTrace) {
      trace("PreparedStatement.setBinaryStream (" + parameterIndex + ", " + length + ")");
    }
    checkClosed(isClose);
    // Bound for execute-time sending with C type -2 and SQL type -4. Streams longer than length
    // are cut off when execute() sends them.
    setParamAtexec(parameterIndex, x, length,
        -2,
        -4);
  }

  // 设置参数值
  public void setBlob(int paramIndex, Blob x) throws SQLException {
    if (needTrace) {
      trace("PreparedStatement.setBlob (" + paramIndex + ")");
    }
    checkClosed(isClose);
    // The Blob's length is cast to int before binding, and its bytes are read from
    // getBinaryStream() when the statement executes.
    setParamAtexec(paramIndex, x.getBinaryStream(), (int) x.length(), //FIXME:Blob接口暂时不支支持long型
        -2, -4);
  }

  // 设置参数值
  public void setClob(int paramIndex, Clob x) throws SQLException {
    if (needTrace) {
      trace("PreparedStatement.setClob (" + paramIndex + ")");
    }
    checkClosed(isClose);
    // Reads the Clob through its character stream with C type -8 and SQL type -1. The length
    // counts characters.
    setReaderParamAtexec(paramIndex, x.getCharacterStream(), (int) x.length(),//FIXME:Clob接口暂时不支支持long型
        -8, -1);
  }

  // 获取ResultSet的描述
  public ResultSetMetaData getMetaData() throws SQLException {
    if (needTrace) {
      trace("PreparedStatement.getMetaData");
    }
    checkClosed(isClose);

    // Relies on hasResult as set by initialize() or the last execute(). A statement without result
    // columns gets null.
    if (hasResult) {
      return new JdbcOdbcResultSetMetaData(ODBCOBJ, hSTMT, this);
    }

    return null;
  }

  // 设置参数值
  public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
    if (needTrace) {
      trace("PreparedStatement.setDate( " + parameterIndex + "," + x + "," + cal + ")");
    }
    checkClosed(isClose);
    // The Calendar adjustment is done by modifyDateTimeDiff, and the result is bound like a plain
    // Date.
    setDate(parameterIndex, (Date) modifyDateTimeDiff(x, Types.DATE, cal));
  }

  // 设置参数值
  public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
    if (needTrace) {
      trace("PreparedStatement.setTime( " + parameterIndex + "," + x + "," + cal + ")");
    }
    checkClosed(isClose);
    setTime(parameterIndex, (Time) modifyDateTimeDiff(x, Types.TIME, cal));
  }

  // 设置参数值
  public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
    if (needTrace) {
      trace("PreparedStatement.setTimestamp( " + parameterIndex + "," + x + "," + cal + ")");
    }
    checkClosed(isClose);
    setTimestamp(parameterIndex, (Timestamp) modifyDateTimeDiff(x, Types.TIMESTAMP, cal));
  }

  // 设置参数值
  public void setBigDecimal(int paramIndex, BigDecimal x) throws SQLException {
    if (needTrace) {
      trace("PreparedStatement.setBigDecimal (" + paramIndex + ", " + x + ")");
    }
    checkClosed(isClose);
    // Maximum length of the plain toString() text: 39 characters, or 40 when a minus sign is
    // present.
    int max = 39;
    //-.00000数值长度应该是40
    if (x.abs() != x) {
      max++;
    }
    // Example: -12.5 gives "-12.5", which is 5 characters and within the limit of 40. A positive
    // value with a 40-character toString() is reported.
    String value = x.toString();
    if (value.length() > max) {
      JDBCError("JERR_DEC_EXCEED_MAX_DIGIT", " : 39");
    }
    // The parameter index is checked only after the length check, so an out-of-range index with an
    // overlong value reports the length first.
    if ((paramIndex <= 0) || (paramIndex > nParam)) {
      JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
    }
    boundParam[paramIndex - 1].setBoundValue(x);
    setChar(paramIndex, value);
  }

  /***************** Unsupported JDBC functions *****************/

  public void setUnicodeStream(int paramIndex, java.io.InputStream x, int length) throws SQLException {
    throw JDBCError("JERR_UNSUPPORT_OPERATION", "PreparedStatement.setUnicodeStream(int, InputStream, int)", null);
  }

  public void addBatch() throws SQLException {
    throw JDBCError("JERR_UNSUPPORT_OPERATION", "PreparedStatement.addBatch()", null);
  }

	public void setCharacterStream(int parameterIndex,
	    java.io.Reader reader, int length) throws SQLException
	{
	  if (needTrace) trace("PreparedStatement.setCharacterStream (" + parameterIndex + ", " + length + ")");
		checkClosed(isClose);
		// Uses the parameter's described SQL type. An invalid index passes 0, so the index error
		// is reported by setReaderParamAtexec and boundParam is not read.
		setReaderParamAtexec(parameterIndex, reader, length, -8, (parameterIndex > 0 && parameterIndex <= nParam) ? boundParam[parameterIndex-1].sqlType : 0); // 使用数据源映射类型
	}

  public void setRef(int i, Ref x) throws SQLException {
    throw JDBCError("JERR_UNSUPPORT_OPERATION", "PreparedStatement.setRef(int, Ref)", null);
  }

  public void setArray(int i, Array x) throws SQLException {
    throw JDBCError("JERR_UNSUPPORT_OPERATION", "PreparedStatement.setArray(int, Array)", null);
  }

  public void setLong(int paramIndex, long x) throws SQLException {
    if (needTrace) {
      trace("PreparedStatement.setLong (" + paramIndex + ", " + x + ")");
    }
    if ((paramIndex <= 0) || (paramIndex > nParam)) {
      JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
    }
    checkClosed(isClose);

    JdbcOdbcBoundParam param = boundParam[paramIndex - 1];
    param.setInputParameter(true);
    param.setBoundValue(new Long(x));
    // A long is bound as its decimal text, for example 9223372036854775807 as 19 characters, with
    // the parameter's described type.
    setChar(paramIndex, (new Long(x)).toString());
  }
  public void setNull(int paramIndex, int sqlType, String typeName) throws SQLException {
    throw JDBCError("JERR_UNSUPPORT_OPERATION", "PreparedStatement.setNull(int, int, String)", null);
  }
  /**
   * Binds text using the SQL type the driver reported for this parameter in initialize().
   */
  private void setChar(int paramIndex, String x) throws SQLException {
    setChar(paramIndex, boundParam[paramIndex - 1].sqlType, x);
  }
  /**
   * Every text bind goes through here; the given type is sent to the driver while the buffer is
   * tagged -8.
   */
  private void setChar(int paramIndex, int type, String x) throws SQLException {
    if (needTrace) {
      trace("PrepareStatement.setChar (" + paramIndex + ", " + type + ", " + x + ")");
    }
    if ((paramIndex <= 0) || (paramIndex > nParam)) {
      JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
    }
    JdbcOdbcBoundParam param = boundParam[paramIndex - 1];
    param.setInputParameter(true);

    // The bytes come from convert(x), and their length decides how big the buffer has to be.
    byte buf[] = convert(x);
    // 缓冲区类型不同或容量不足时重新分配
    boolean isReallocData = (param.type == -8) && (buf.length <= param.dataBuf.length) ? false : true;

    if (isReallocData) {
      freeGlobalVar(param);
      param.dataBuf = param.allocDataBuf(buf.length);
      param.type = -8;
    }
    try {
      // Passes both the encoded bytes and the reused or new buffer, along with the indicator
      // buffer, for the driver to fill.
      ODBCOBJ.jdbcBindInParameterString(hSTMT, paramIndex, type, buf, param.dataBuf, param.indBuf, param.releasePointers);
    } catch (SQLWarning w) {
      lastWarning = w;
    }
  }

  /**
   * Binds a byte array. The type argument is only sent to the driver; the buffer itself is always
   * tagged -2.
   */
  private void setBinary(int paramIndex, int type, byte[] x) throws SQLException {
    if (needTrace) {
      trace("PrepareStatement.setBinary (" + paramIndex + ", " + type + ", " + x + ")");
    }
    if ((paramIndex <= 0) || (paramIndex > nParam)) {
      JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
    }

    JdbcOdbcBoundParam param = boundParam[paramIndex - 1];
    param.setInputParameter(true);
    param.setBoundValue(x);

    // The buffer grows but never shrinks: after a 100-byte bind, a 40-byte bind reuses it and a
    // 200-byte bind reallocates. The length is only compared when the tag is already -2.
    if ((param.type != -2) || (x.length > param.dataBuf.length)) {
      freeGlobalVar(param);
      param.dataBuf = param.allocDataBuf(x.length);
      param.type = -2;
    }
    try {
      ODBCOBJ.jdbcBindInParameterBinary(hSTMT, paramIndex, type, x, param.dataBuf,
          param.getIndBuf(), param.releasePointers);
    } catch (SQLWarning w) {
      lastWarning = w;
    }
  }

  // 设置参数值
  private void setReal(int paramIndex, float x) throws SQLException {
    if (needTrace) {
      trace("PreparedStatement.setReal (" + paramIndex + ", " + x + ")");
    }
    if ((paramIndex <= 0) || (paramIndex > nParam)) {
      JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
    }
    JdbcOdbcBoundParam param = boundParam[paramIndex - 1];
    param.setInputParameter(true);
    param.setBoundValue(new Float(x));

    // Code 7 with a 4-byte buffer, unlike setFloat's code 6 with 8 bytes.
    if (param.type != 7) {
      freeGlobalVar(param);
      param.dataBuf = param.allocDataBuf(PARAM_REAL_LEN);
      param.type = 7;
    }
    try {
      ODBCOBJ.jdbcBindInParameterFloat(hSTMT, paramIndex, 7, x, param.dataBuf, param.releasePointers);
    } catch (SQLWarning w) {
      lastWarning = w;
    }
  }

  // 释放参数占用的全局内存
  protected void freeGlobalVar(JdbcOdbcBoundParam param) throws SQLException {
    // releasePointers holds two pairs: slots 0–1 and slots 2–3. Each pair is released only when
    // its first slot is not zero.
    if (param.releasePointers[0] != 0) {
      ODBCOBJ.jdbcReleaseGlobalPtr(param.releasePointers[0], param.releasePointers[1]);
      // Zeroing the slots makes a second call a no-op, so close() after clearParameters() does not
      // release the same memory twice.
      param.releasePointers[0] = param.releasePointers[1] = 0;
    }
    if (param.releasePointers[2] != 0) {
      ODBCOBJ.jdbcReleaseGlobalPtr(param.releasePointers[2], param.releasePointers[3]);
      param.releasePointers[2] = param.releasePointers[3] = 0;
    }
  }

  // 重置所有绑定参数并释放其缓冲区，在close和clearParameters中被调用
  protected void freeBoundParam() throws SQLException {
    // Tolerates a null array when initialize() found no parameters.
    for (int i = 0; (boundParam != null) && (i < boundParam.length); i++) {
      boundParam[i].setInputParameter(false);
      boundParam[i].setOutputParameter(false);
      boundParam[i].boundValue = null;

      freeGlobalVar(boundParam[i]);
    }
  }

  /**
   * Binds a Reader for execute-time sending. Like setParamAtexec, it keeps an 8-byte buffer and
   * only reallocates when the parameter was not already a character stream.
   */
  private void setReaderParamAtexec(int paramIndex, Reader reader, int length,
      int ctype, int sqlType) throws SQLException {
    if ((paramIndex <= 0) || (paramIndex > nParam)) {
      JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
    }
    JdbcOdbcBoundParam param = boundParam[paramIndex - 1];
    // 201: 执行时传送数据, 流类型2: 字符流
    if (param.type != 201 ||
        param.getStreamType() != 2) {
      freeGlobalVar(param);
      param.dataBuf = param.allocDataBuf(8);
      param.type = 201;
      param.setStreamType(2);
    }
    // The length is stored for execute(); Integer.MAX_VALUE there means "read until the reader
    // ends".
    param.setInputStreamLen(length);
    param.setReader(reader);
    try {
      // The C and SQL types come from the caller, and the indicator buffer carries the
      // execute-time marker to the driver.
      ODBCOBJ.jdbcBindInParameterAtexec(hSTMT,
          paramIndex, ctype, sqlType, param.dataBuf, param.indBuf, param.releasePointers);
    } catch (SQLWarning w) {
      lastWarning = w;
    }
  }

  // 参数赋值需要InputStream的参数方法
  private void setParamAtexec(int paramIndex, java.io.InputStream is, int length,
      int ctype, int sqlType) throws SQLException {
    // Shared by the ASCII, binary and Blob setters. The stream is kept on the parameter so
    // execute() can read from it when the driver asks for data.
    if ((paramIndex <= 0) || (paramIndex > nParam)) {
      JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
    }
    JdbcOdbcBoundParam param = boundParam[paramIndex - 1];
    param.setInputParameter(true);
    // 201: 执行时传送数据, 流类型1: 字节流
    if (param.type != 201 ||
        param.getStreamType() != 1) {
      freeGlobalVar(param);
      param.dataBuf = param.allocDataBuf(8);
      param.type = 201;
      param.setStreamType(1);
    }
    // The stream, its length and the bound value are set on every call, even when the buffer is
    // reused.
    param.setInputStream(is);
    param.setInputStreamLen(length);
    param.setBoundValue(is);
    try {
      ODBCOBJ.jdbcBindInParameterAtexec(hSTMT,
          paramIndex, ctype, sqlType, param.dataBuf, param.indBuf, param.releasePointers);
    } catch (SQLWarning w) {
      lastWarning = w;
    }
  }

  /**
   * Maps the class of x to a JDBC type for setObject(int, Object). Float maps to FLOAT, which
   * setObject sends as a double, and any unlisted class maps to OTHER, which setObject rejects.
   */
  protected int getObjectType(Object x) {
    int type = 0;
    if (x == null) {
      type = Types.NULL;
    } else if (x instanceof String) {
      type = Types.CHAR;
    } else if (x instanceof byte[]) {
      type = Types.BINARY;
    } else if (x instanceof Integer) {
      type = Types.INTEGER;
    } else if (x instanceof Boolean) {
      type = Types.BIT;
    } else if (x instanceof Float) {
      type = Types.FLOAT;
    } else if (x instanceof Double) {
      type = Types.DOUBLE;
    } else if (x instanceof Date) {
      type = Types.DATE;
    } else if (x instanceof Time) {
      type = Types.TIME;
    } else if (x instanceof Timestamp) {
      type = Types.TIMESTAMP;
    } else if (x instanceof Short) {
      type = Types.SMALLINT;
    } else if (x instanceof Long) {
      type = Types.BIGINT;
    } else if (x instanceof BigDecimal) {
      type = Types.DECIMAL;
    } else {
      type = Types.OTHER;
    }
    return type;
  }

  //检查setobject中指定的类型是否合法
  protected void checkType(int targetSqlType) throws SQLException {
    // Decides which target types setNull accepts. The JDBC national types and the literal
    // wide-character codes -10 and -8 are both in the accepted list.
    switch (targetSqlType) {
      case Types.LONGNVARCHAR:
      case Types.NCHAR:
      case -10: // ODBC宽字符长文本
      case Types.NVARCHAR:
      case -8: // ODBC宽字符
      case Types.BIT:
      case Types.BIGINT:
      case Types.LONGVARBINARY:
      case Types.BINARY:
      case Types.LONGVARCHAR:
      case Types.NULL:
      case Types.CHAR:
      case Types.DECIMAL:
      case Types.INTEGER:
      case Types.SMALLINT:
      case Types.FLOAT:
      case Types.REAL:
      case Types.DOUBLE:
      case Types.VARCHAR:
      case Types.DATE:
      case Types.TIME:
      case Types.TIMESTAMP:
        break;
      case Types.TINYINT://暂不支持
      case Types.VARBINARY:
      case Types.NUMERIC:
      case Types.OTHER:
      case Types.JAVA_OBJECT:
      case Types.DISTINCT:
      case Types.STRUCT:
      case Types.ARRAY:
      case Types.BLOB:
      case Types.CLOB:
      case Types.REF:
        // Known but unsupported types and unknown codes are reported with different error keys.
        JDBCError("JERR_DRIVER_NOT_SUPPORT_SQL_TYPE", "" + targetSqlType);
      default:
        JDBCError("JERR_INV_JDBC_DATA_TYPE", "" + targetSqlType);
        break;
    }
  }

  //参数赋系统缺省值  
  public void setDefault(int parameterIndex, int dmColType)
  throws SQLException {
    if (needTrace) {
      trace("PreparedStatement.setDefault (" + parameterIndex + ", " + dmColType + ")");
    }
    if ((parameterIndex <= 0) || (parameterIndex > nParam)) {
      JDBCError("JERR_INV_PARAM_NUM", " 1 ~ " + nParam);
    }
    JdbcOdbcBoundParam param = boundParam[parameterIndex - 1];
    param.setInputParameter(true);
    // Reallocates when the tag is not 99 or no buffer exists yet, using a fixed 4-byte buffer.
    if (param.type != 99 || param.dataBuf == null) {
      freeGlobalVar(param);
      param.dataBuf = param.allocDataBuf(4);
      param.type = 99;
    }
    try {
      // dmColType is passed to the driver as given; this method does not check it.
      ODBCOBJ.jdbcBindInParameterDefault(hSTMT, parameterIndex, dmColType,
          param.dataBuf, param.indBuf,
          param.releasePointers);
    } catch (SQLWarning w) {
      lastWarning = w;
    }
  }

  /**
   * Returns the given type for the listed targets, maps BIT to SMALLINT, and returns 0 for
   * anything else. 0 equals Types.NULL, which is how setObject(NULL) ends up in setNull.
   */
  private int getSQLType(int targetSqlType) {
    int type = 0;
    switch (targetSqlType) {
      case Types.INTEGER:
        type = Types.INTEGER;
        break;
      case Types.BIT:
      case Types.SMALLINT:
        type = Types.SMALLINT;
        break;
      case Types.VARCHAR:
        type = Types.VARCHAR;
        break;
      case Types.CHAR:
        type = Types.CHAR;
        break;
      case Types.LONGVARCHAR:
        type = Types.LONGVARCHAR;
        break;
      case Types.LONGVARBINARY:
        type = Types.LONGVARBINARY;
        break;
      case Types.BINARY:
        type = Types.BINARY;
        break;
      case Types.BIGINT:
        type = Types.BIGINT;
        break;
      case Types.DOUBLE:
        type = Types.DOUBLE;
        break;
      case Types.FLOAT:
        type = Types.FLOAT;
        break;
      case Types.REAL:
        type = Types.REAL;
        break;
      case Types.DECIMAL:
        type = Types.DECIMAL;
        break;
      case Types.TIMESTAMP:
        type = Types.TIMESTAMP;
        break;
      case Types.DATE:
        type = Types.DATE;
        break;
      case Types.TIME:
        type = Types.TIME;
        break;
    }
    return type;
  }

	/**
	 * Any exception from the length-taking overload, SQLException included, is rewrapped in a new
	 * SQLException that carries only the message.
	 */
	@Override
	public void setAsciiStream(int parameterIndex, InputStream x)
			throws SQLException {
		try{
		  // No length is given, so Integer.MAX_VALUE is passed, and execute() reads until end of
		  // stream.
		  setAsciiStream(parameterIndex, x, Integer.MAX_VALUE);
		} catch(Exception e) {
		  throw new SQLException(e.getMessage());
		}
	}

	/**
	 * Lengths of Integer.MAX_VALUE or more are capped to it. For example, 5000000000L becomes
	 * Integer.MAX_VALUE, so execute() reads until the stream ends.
	 */
	@Override
	public void setAsciiStream(int parameterIndex, InputStream x, long length)
			throws SQLException {
	  setAsciiStream(parameterIndex, x, (length < Integer.MAX_VALUE)?(int)length:Integer.MAX_VALUE);
	}

	/**
	 * With no length given, Integer.MAX_VALUE is passed so that execute() sends the stream until
	 * it ends.
	 */
	@Override
	public void setBinaryStream(int parameterIndex, InputStream x)
			throws SQLException {
    try{
      setBinaryStream(parameterIndex, x, Integer.MAX_VALUE);
    } catch(Exception e) {
      throw new SQLException(e.getMessage());
    }
	}

	/**
	 * The same cap as setAsciiStream: a length too big for an int makes the stream be read to its
	 * end.
	 */
	@Override
	public void setBinaryStream(int parameterIndex, InputStream x, long length)
			throws SQLException {
    setBinaryStream(parameterIndex, x, (length < Integer.MAX_VALUE)?(int)length:Integer.MAX_VALUE);
	}

	/**
	 * A Blob supplied as a stream is bound exactly like a binary stream of undeclared length.
	 */
	@Override
	public void setBlob(int parameterIndex, InputStream inputStream)
			throws SQLException {
		setBinaryStream(parameterIndex, inputStream);
	}

	/**
	 * The declared length is capped just as in setBinaryStream.
	 */
	@Override
	public void setBlob(int parameterIndex, InputStream inputStream, long length)
			throws SQLException {
    setBinaryStream(parameterIndex, inputStream, length);
	}

	/**
	 * A reader of undeclared length uses Integer.MAX_VALUE, so execute() reads characters until
	 * the reader ends.
	 */
	@Override
	public void setCharacterStream(int parameterIndex, Reader reader)
			throws SQLException {
		// No length is given, so Integer.MAX_VALUE is passed, and execute() reads until end of
		// stream.
		setCharacterStream(parameterIndex, reader, Integer.MAX_VALUE);	
	}

	/**
	 * Lengths of Integer.MAX_VALUE or more are capped, which also means the reader is read until
	 * it ends.
	 */
	@Override
	public void setCharacterStream(int parameterIndex, Reader reader,
			long length) throws SQLException {
    setCharacterStream(parameterIndex, reader, (length < Integer.MAX_VALUE)?(int)length:Integer.MAX_VALUE);
	}

	/**
	 * A Clob given as a Reader is bound like a character stream with no declared length.
	 */
	@Override
	public void setClob(int parameterIndex, Reader reader) throws SQLException {
		setCharacterStream(parameterIndex, reader);
	}

	/**
	 * Goes through the long-length overload, so the cap to Integer.MAX_VALUE applies.
	 */
	@Override
	public void setClob(int parameterIndex, Reader reader, long length)
			throws SQLException {
	  setCharacterStream(parameterIndex, reader, length);
	}

	/**
	 * National character streams are bound the same way as plain character streams, using the
	 * parameter's described type.
	 */
	@Override
	public void setNCharacterStream(int parameterIndex, Reader value)
			throws SQLException {
		setCharacterStream(parameterIndex, value);
	}

	/**
	 * The same capping rule as setCharacterStream with a long length.
	 */
	@Override
	public void setNCharacterStream(int parameterIndex, Reader value,
			long length) throws SQLException {
	  setCharacterStream(parameterIndex, value, length);
	}

	/**
	 * A national string is bound the same way as setString, using the parameter's described SQL
	 * type.
	 */
	@Override
	public void setNString(int parameterIndex, String value) throws SQLException {
		setString(parameterIndex, value);
	}
}
