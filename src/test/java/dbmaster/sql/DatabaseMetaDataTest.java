/*
 * Runs JUnit checks of the DatabaseMetaData that the jdbc:odbc connection returns, and compares
 * many of its answers with those H2 gives through a direct in-memory connection of the same name.
 * The class-level setup opens both connections once. It then creates two tables linked by a
 * foreign key, an index and a function alias through the odbc connection, and caches that
 * connection's metadata in a static field that every test reads. Each test queries one area
 * (scalar answers, function lists, tables, columns, procedures, keys, indexes and types, or
 * argument errors) and closes the result sets it reads. Teardown closes both connections.
 */
package dbmaster.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * DatabaseMetaDataTest checks the metadata of a connection against what H2, the database behind
 * the stand-in, says of itself, on two tables joined by a foreign key, an index and a function.
 */
public class DatabaseMetaDataTest {

    /** The answers that the driver gives as written, or from lists of its own. */
    private static final Set<String> OWN = Set.of("getURL", "getDriverName", "getDriverVersion",
        "getDriverMajorVersion", "getDriverMinorVersion", "supportsBatchUpdates", "usesLocalFiles",
        "usesLocalFilePerTable", "getNumericFunctions", "getStringFunctions", "getSystemFunctions",
        "getTimeDateFunctions");

    /**
     * Opened once in open() and shared by every test; the DDL below runs through it.
     */
    private static Connection con;
    /**
     * Its own DatabaseMetaData supplies the expected answers; DB_CLOSE_DELAY=-1 keeps the
     * in-memory database alive after its last connection closes, instead of dropping it.
     */
    private static Connection h2;
    /**
     * Taken once after the DDL and shared by all tests; the closed-connection check uses a
     * separate connection, so this one stays usable.
     */
    private static DatabaseMetaData md;

    @BeforeClass
    public static void open() throws SQLException {
        con = DriverManager.getConnection("jdbc:odbc:dbmetatest", "sa", "pw");
        h2 = DriverManager.getConnection("jdbc:h2:mem:dbmetatest;DB_CLOSE_DELAY=-1", "sa", "pw");
        try (Statement st = con.createStatement()) {
            // T_CHILD.PID refers to T_PARENT.ID through FK_CHILD, which gives keysOfTheTwoTables
            // exactly one imported and one exported key.
            st.execute("CREATE TABLE T_PARENT (ID INT PRIMARY KEY, NAME VARCHAR(20))");
            st.execute("CREATE TABLE T_CHILD (ID INT PRIMARY KEY, PID INT,"
                       + " CONSTRAINT FK_CHILD FOREIGN KEY (PID) REFERENCES T_PARENT (ID))");
            // The index is not unique, so getIndexInfo lists it only when asked for every index.
            st.execute("CREATE INDEX IX_PARENT_NAME ON T_PARENT (NAME)");
            // Registers a static Java method as the SQL function MY_ABS, which
            // proceduresAndTheirColumns expects to see with a RESULT column and one IN parameter
            // P1.
            st.execute("CREATE ALIAS MY_ABS FOR 'java.lang.Math.abs(int)'");
        }
        md = con.getMetaData();
    }

    @AfterClass
    public static void close() throws SQLException {
        con.close();
        h2.close();
    }

    /** The values of the named column, row by row; the result set is closed. */
    private static List<String> column(ResultSet rs, String name) throws SQLException {
        List<String> values = new ArrayList<>();
        // Reading starts from the current position, so rows already consumed with next() are not
        // included, and the result set cannot be read again afterwards.
        while (rs.next()) {
            values.add(rs.getString(name));
        }
        rs.close();
        return values;
    }

    @Test
    public void informationAnswersWhatH2Says() throws Exception {
        DatabaseMetaData own = h2.getMetaData();
        int compared = 0;
        // Keeps only the driver's public no-argument methods that return boolean, int or String
        // and are not in OWN. It calls the same-named DatabaseMetaData method on H2's metadata and
        // requires an equal answer; getMethod throws NoSuchMethodException for a declared method
        // with no DatabaseMetaData counterpart, which fails the test.
        for (Method m : JdbcOdbcDatabaseMetaData.class.getDeclaredMethods()) {
            Class<?> type = m.getReturnType();
            if (m.getParameterCount() == 0 && Modifier.isPublic(m.getModifiers())
                && (type == boolean.class || type == int.class || type == String.class)
                && !OWN.contains(m.getName())) {
                Object expected = DatabaseMetaData.class.getMethod(m.getName()).invoke(own);
                assertEquals(m.getName(), expected, m.invoke(md));
                compared++;
            }
        }
        // Stops the loop from passing because the filter matched almost nothing: more than 90
        // methods must have been compared.
        assertTrue(compared > 90);
        // The isolation constants are 1, 2, 4 and 8, so doubling from READ_UNCOMMITTED visits all
        // four levels and stops when level reaches 16; TRANSACTION_NONE (0) is not checked.
        for (int level = Connection.TRANSACTION_READ_UNCOMMITTED; level <= Connection.TRANSACTION_SERIALIZABLE; level *= 2) {
            assertEquals(own.supportsTransactionIsolationLevel(level),
                         md.supportsTransactionIsolationLevel(level));
        }
        assertEquals(own.supportsConvert(Types.INTEGER, Types.VARCHAR),
                     md.supportsConvert(Types.INTEGER, Types.VARCHAR));
        // These OWN answers are fixed by the driver, so they are checked as literal values rather
        // than against H2.
        assertEquals("dmJdbcOdbc", md.getDriverName());
        assertEquals("1.0", md.getDriverVersion());
        assertEquals("jdbc:odbc:dbmetatest", md.getURL());
        // assertSame requires the very connection object the metadata came from, not an equal or
        // wrapping one.
        assertSame(con, md.getConnection());
    }

    @Test
    public void functionListsNameWhatH2Lists() throws SQLException {
        DatabaseMetaData own = h2.getMetaData();
        // Each row holds the driver's list, H2's list and one name that the driver's list must
        // contain.
        String[][] lists = {{md.getNumericFunctions(), own.getNumericFunctions(), "ABS"},
                            {md.getStringFunctions(), own.getStringFunctions(), "CONCAT"},
                            {md.getTimeDateFunctions(), own.getTimeDateFunctions(), "EXTRACT"}};
        for (String[] list : lists) {
            // The lists are split on bare commas with no trimming, so names must match H2's
            // entries exactly.
            List<String> names = Arrays.asList(list[0].split(","));
            assertTrue(list[0], names.contains(list[2]));
            // This is a subset check: the driver may list fewer functions than H2, but none that
            // H2 lacks.
            assertTrue(list[0], Arrays.asList(list[1].split(",")).containsAll(names));
        }
        // H2 lists none of USERNAME, DBNAME and IFNULL.
        assertEquals("", md.getSystemFunctions());
    }

    @Test
    public void tablesCatalogsSchemasAndTableTypes() throws SQLException {
        // T_% is a LIKE pattern, and the expected list puts T_CHILD before T_PARENT, so rows must
        // come back in name order.
        assertEquals(Arrays.asList("T_CHILD", "T_PARENT"),
                     column(md.getTables(null, "PUBLIC", "T_%", new String[] {"TABLE"}), "TABLE_NAME"));
        // Null arguments match every name; only empty strings ask for the lists below.
        assertTrue(column(md.getTables(null, null, null, null), "TABLE_NAME").contains("T_PARENT"));
        // Exactly one catalog row is expected, named like the database in the URL but upper-cased.
        assertEquals(Arrays.asList("DBMETATEST"), column(md.getCatalogs(), "TABLE_CAT"));
        assertTrue(column(md.getSchemas(), "TABLE_SCHEM").contains("PUBLIC"));
        // containsAll allows other table types to be listed besides these two.
        assertTrue(column(md.getTableTypes(), "TABLE_TYPE").containsAll(Arrays.asList("BASE TABLE", "VIEW")));
    }

    @Test
    public void columnsHaveJdbcsColumns() throws Exception {
        ResultSet rs = md.getColumns(null, "PUBLIC", "T_CHILD", null);
        ResultSetMetaData meta = rs.getMetaData();
        // JDBC defines 24 getColumns columns; column 22, SOURCE_DATA_TYPE, must be typed SMALLINT.
        assertEquals(24, meta.getColumnCount());
        assertEquals("SOURCE_DATA_TYPE", meta.getColumnName(22));
        assertEquals(Types.SMALLINT, meta.getColumnType(22));
        assertTrue(rs.next());
        assertEquals("ID", rs.getString("COLUMN_NAME"));
        assertEquals(Types.INTEGER, rs.getInt("DATA_TYPE"));
        assertEquals("NO", rs.getString("IS_NULLABLE"));
        assertNull(rs.getObject("SCOPE_TABLE"));
        // getShort turns NULL into 0, so wasNull is what separates a missing SOURCE_DATA_TYPE from
        // a real 0; the next check shows that wasNull follows each getter, because the non-null
        // ORDINAL_POSITION resets it.
        assertEquals(0, rs.getShort("SOURCE_DATA_TYPE"));
        assertTrue(rs.wasNull());
        assertEquals(1, rs.getInt("ORDINAL_POSITION"));
        assertFalse(rs.wasNull());
        // Both IS_AUTOINCREMENT and column 24, the last one, read as empty strings rather than
        // NULL.
        assertEquals("", rs.getString("IS_AUTOINCREMENT"));
        assertEquals("", rs.getString(24));
        // Column 25 is past the end, and reading it gives the driver's own invalid-column error.
        Errors.refuses("JERR_INV_COLUMN_NUM", () -> rs.getString(25));
        assertTrue(rs.next());
        // Column 4 is COLUMN_NAME; rows come in column order, ID then PID, and there is no third
        // row.
        assertEquals("PID", rs.getString(4));
        assertFalse(rs.next());
        rs.close();
    }

    @Test
    public void proceduresAndTheirColumns() throws SQLException {
        ResultSet rs = md.getProcedures(null, null, "MY_ABS");
        assertTrue(rs.next());
        assertEquals("MY_ABS", rs.getString("PROCEDURE_NAME"));
        // A function alias that returns a value is reported as procedureReturnsResult.
        assertEquals(DatabaseMetaData.procedureReturnsResult, rs.getShort("PROCEDURE_TYPE"));
        rs.close();
        rs = md.getProcedureColumns(null, null, "MY_ABS", null);
        // JDBC defines 20 getProcedureColumns columns, and SPECIFIC_NAME is the last.
        assertEquals(20, rs.getMetaData().getColumnCount());
        assertEquals("SPECIFIC_NAME", rs.getMetaData().getColumnLabel(20));
        List<String> kinds = new ArrayList<>();
        while (rs.next()) {
            // Each row is encoded as name:kind:type so that the whole list and its order can be
            // checked in one comparison.
            kinds.add(rs.getString("COLUMN_NAME") + ":" + rs.getShort("COLUMN_TYPE") + ":"
                      + rs.getInt("DATA_TYPE"));
            assertEquals("MY_ABS", rs.getString("SPECIFIC_NAME"));
        }
        rs.close();
        // The return value comes first as RESULT, then the int argument as P1, both INTEGER.
        assertEquals(Arrays.asList("RESULT:" + DatabaseMetaData.procedureColumnReturn + ":" + Types.INTEGER,
                                   "P1:" + DatabaseMetaData.procedureColumnIn + ":" + Types.INTEGER), kinds);
    }

    @Test
    public void keysOfTheTwoTables() throws SQLException {
        assertEquals(Arrays.asList("ID"),
                     column(md.getPrimaryKeys(null, "PUBLIC", "T_PARENT"), "COLUMN_NAME"));
        ResultSet rs = md.getImportedKeys(null, "PUBLIC", "T_CHILD");
        assertTrue(rs.next());
        assertEquals("T_PARENT", rs.getString("PKTABLE_NAME"));
        assertEquals("PID", rs.getString("FKCOLUMN_NAME"));
        assertEquals("FK_CHILD", rs.getString("FK_NAME"));
        assertFalse(rs.next());
        rs.close();
        assertEquals(Arrays.asList("T_CHILD"),
                     column(md.getExportedKeys(null, "PUBLIC", "T_PARENT"), "FKTABLE_NAME"));
        // getCrossReference takes the referenced (primary-key) table first and the referring table
        // second; with the two swapped, the next call must find nothing.
        ResultSet cross = md.getCrossReference(null, "PUBLIC", "T_PARENT", null, "PUBLIC", "T_CHILD");
        assertEquals(Arrays.asList("FK_CHILD"), column(cross, "FK_NAME"));
        assertEquals(0, column(md.getCrossReference(null, "PUBLIC", "T_CHILD", null, "PUBLIC", "T_PARENT"),
                               "FK_NAME").size());
    }

    @Test
    public void indexesRowIdentifierVersionColumnsAndTypes() throws SQLException {
        // The fourth argument is unique: false lists every index, while true lists only unique
        // ones, so the non-unique IX_PARENT_NAME disappears; approximate is true in both calls.
        assertTrue(column(md.getIndexInfo(null, "PUBLIC", "T_PARENT", false, true), "INDEX_NAME")
                   .contains("IX_PARENT_NAME"));
        assertFalse(column(md.getIndexInfo(null, "PUBLIC", "T_PARENT", true, true), "INDEX_NAME")
                    .contains("IX_PARENT_NAME"));
        // bestRowSession asks for an identifier that stays valid for the whole session; the
        // primary key ID is expected as the first row.
        ResultSet rs = md.getBestRowIdentifier(null, "PUBLIC", "T_PARENT", DatabaseMetaData.bestRowSession,
                                               false);
        assertTrue(rs.next());
        assertEquals("ID", rs.getString("COLUMN_NAME"));
        assertEquals(Types.INTEGER, rs.getInt("DATA_TYPE"));
        rs.close();
        // The version columns are those updated with the row, which H2 has none of.
        assertEquals(0, column(md.getVersionColumns(null, "PUBLIC", "T_PARENT"), "COLUMN_NAME").size());
        rs = md.getTypeInfo();
        boolean integer = false;
        while (rs.next()) {
            // The loop scans every type row and passes if any one is named INTEGER, has the JDBC
            // INTEGER code and has precision 32.
            integer |= rs.getString("TYPE_NAME").equals("INTEGER") && rs.getInt("DATA_TYPE") == Types.INTEGER
                && rs.getInt("PRECISION") == 32;
        }
        rs.close();
        assertTrue(integer);
    }

    @Test
    public void argumentChecksGiveTheDriversErrors() throws Exception {
        // 99 matches no result-set type, concurrency, isolation or scope constant, and Types.OTHER
        // is refused on either side of supportsConvert; each call must fail with the named driver
        // error.
        Errors.refuses("JERR_INV_CURSOR_TYPE", () -> md.deletesAreDetected(99));
        Errors.refuses("JERR_INV_JDBC_DATA_TYPE", () -> md.supportsConvert(Types.OTHER, Types.INTEGER));
        Errors.refuses("JERR_INV_JDBC_DATA_TYPE", () -> md.supportsConvert(Types.INTEGER, Types.OTHER));
        Errors.refuses("JERR_INV_RS_CONCUR",
                    () -> md.supportsResultSetConcurrency(ResultSet.TYPE_FORWARD_ONLY, 99));
        Errors.refuses("JERR_INV_TRANS_ISOLATION_VAL", () -> md.supportsTransactionIsolationLevel(99));
        Errors.refuses("JERR_INV_SCOPE_VALUE", () -> md.getBestRowIdentifier(null, null, "T_PARENT", 99, false));
        // A second connection is used so that closing it leaves the shared con and md usable by
        // the other tests.
        Connection other = DriverManager.getConnection("jdbc:odbc:dbmetatest", "sa", "pw");
        DatabaseMetaData closed = other.getMetaData();
        other.close();
        Errors.refuses("JERR_OBJECT_IS_CLOSED", closed::getDatabaseProductName);
    }
}
