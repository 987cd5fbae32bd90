/*
 * Exercises how the driver moves long character and binary values: streams bound to
 * PreparedStatement parameters or to result-set updates, stream and byte getters, and the Blob and
 * Clob handles. Before each test, open() gives a fresh connection and recreates the lob table;
 * helper methods insert a row and read one row back by id for comparison. The stream helpers wrap
 * in-memory data to imitate short reads and streams whose available() undercounts, so a value
 * arrives whole only if the driver keeps reading to the declared length or to the end. The last
 * test ties the lifetime of Blob and Clob handles to commit, rollback and the next autocommit
 * execution.
 */
package dbmaster.sql;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.FilterReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.SequenceInputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HexFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Long values: streams sent at execution, stream and LOB getters, Blob and Clob. */
public class LobTest {

    /** SMALL fits in one put; LARGE and BIG take more than one put of 2048 bytes or chars. */
    private static final String SMALL = "café ünïcode";
    /**
     * SMALL plus a space is 13 chars and 16 UTF-8 bytes (é, ü and ï take two bytes each); repeated
     * 200 times this gives 2600 chars and 3200 bytes.
     */
    private static final String LARGE = (SMALL + " ").repeat(200);
    /**
     * 5000 bytes are two full puts of 2048 plus one of 904.
     */
    private static final byte[] BIG = new byte[5000];

    static {
        // Each byte is the low 8 bits of i*7; for example, i=40 gives 280, stored as 24. The
        // pattern also yields negative bytes, so any cut or reordering shows up in array
        // comparisons.
        for (int i = 0; i < BIG.length; i++) {
            BIG[i] = (byte) (i * 7);
        }
    }

    /**
     * A fresh connection from open() for each test, closed in close().
     */
    private Connection con;

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static InputStream in(byte[] b) {
        return new ByteArrayInputStream(b);
    }

    /** Slow hands out at most 100 bytes a read, as sockets and pipes may. */
    private static InputStream slow(byte[] b) {
        return new FilterInputStream(in(b)) {
            @Override
            public int read(byte[] buf, int off, int len) throws IOException {
                // Caps every bulk read at 100 bytes; read(byte[]) goes through this method too, by
                // way of FilterInputStream.
                return super.read(buf, off, Math.min(len, 100));
            }
        };
    }

    /** Parts joins two streams, so available() counts only the first 10 bytes. */
    private static InputStream parts(byte[] b) {
        // SequenceInputStream.available() reports only the current stream, here the first 10
        // bytes; b must hold at least 10 bytes, or copyOfRange throws.
        return new SequenceInputStream(in(Arrays.copyOf(b, 10)), in(Arrays.copyOfRange(b, 10, b.length)));
    }

    /** Slow hands out at most 100 chars a read. */
    private static Reader slow(String s) {
        return new FilterReader(new StringReader(s)) {
            @Override
            public int read(char[] buf, int off, int len) throws IOException {
                return super.read(buf, off, Math.min(len, 100));
            }
        };
    }

    /**
     * Drains the reader to its end and does not close it.
     */
    private static String text(Reader r) throws IOException {
        StringWriter w = new StringWriter();
        r.transferTo(w);
        return w.toString();
    }

    @Before
    public void open() throws SQLException {
        // The table is dropped and recreated for each test, so ids reused across tests never
        // collide.
        con = DriverManager.getConnection("jdbc:odbc:lobtest", "sa", "");
        con.createStatement().executeUpdate("DROP TABLE IF EXISTS lob");
        con.createStatement().executeUpdate("CREATE TABLE lob (id INT PRIMARY KEY, c CLOB, b BLOB, v VARCHAR(20))");
    }

    @After
    public void close() throws SQLException {
        con.close();
    }

    /**
     * Binds only the id; callers set c and b, and may rebind the id to reuse the statement for
     * another row.
     */
    private PreparedStatement insert(int id) throws SQLException {
        PreparedStatement ps = con.prepareStatement("INSERT INTO lob (id, c, b) VALUES (?, ?, ?)");
        ps.setInt(1, id);
        return ps;
    }

    private void insert(int id, String c, byte[] b) throws SQLException {
        PreparedStatement ps = insert(id);
        ps.setString(2, c);
        ps.setBytes(3, b);
        assertEquals(1, ps.executeUpdate());
    }

    private ResultSet row(int id) throws SQLException {
        // Returns with the cursor on the matching row; if no row has that id, the assertion fails.
        ResultSet rs = con.createStatement().executeQuery("SELECT c, b, v FROM lob WHERE id = " + id);
        assertTrue(rs.next());
        return rs;
    }

    private void assertRow(int id, String c, byte[] b) throws SQLException {
        ResultSet rs = row(id);
        assertEquals(c, rs.getString(1));
        assertArrayEquals(b, rs.getBytes(2));
        rs.close();
    }

    @Test
    public void streamsAreSentAtExecution() throws Exception {
        PreparedStatement ps = insert(1);
        // The length is the 3200 UTF-8 bytes, not the 2600 chars.
        ps.setAsciiStream(2, in(utf8(LARGE)), utf8(LARGE).length);
        ps.setBinaryStream(3, in(BIG), BIG.length);
        assertEquals(1, ps.executeUpdate());
        ps.setInt(1, 2);
        ps.setCharacterStream(2, new StringReader(LARGE), LARGE.length());
        // No length is given, so the stream is read to its end.
        ps.setBinaryStream(3, in(utf8(SMALL)));
        assertEquals(1, ps.executeUpdate());
        // no declared length: read to the end, here an exact multiple of one put
        ps.setInt(1, 3);
        ps.setCharacterStream(2, new StringReader(SMALL));
        // The declared length is Integer.MAX_VALUE as a long, but the stored value is just the
        // 4096 bytes the stream holds, which is two puts of 2048.
        ps.setBinaryStream(3, in(Arrays.copyOf(BIG, 4096)), (long) Integer.MAX_VALUE);
        assertEquals(1, ps.executeUpdate());
        // setUnicodeStream is refused outright.
        Errors.refuses("JERR_UNSUPPORT_OPERATION", () -> ps.setUnicodeStream(2, in(utf8(SMALL)), 3));

        assertRow(1, LARGE, BIG);
        assertRow(2, LARGE, utf8(SMALL));
        assertRow(3, SMALL, Arrays.copyOf(BIG, 4096));
    }

    @Test
    public void streamErrorPathsAndDeclaredLengths() throws Exception {
        PreparedStatement ps = insert(1);
        ps.setBytes(3, BIG);
        // The declared length is 5, but the stream is empty, so execution fails with the
        // short-stream error.
        ps.setAsciiStream(2, in(new byte[0]), 5);
        Errors.refuses("JERR_CANNOT_GET_ENOUGH_STREAM", ps::executeUpdate);
        ps.setCharacterStream(2, new StringReader(""), 5);
        Errors.refuses("JERR_CANNOT_GET_ENOUGH_STREAM", ps::executeUpdate);
        // the second stream is as short as the first one was, after the first sent its data
        ps.setCharacterStream(2, new StringReader(SMALL), SMALL.length());
        ps.setBinaryStream(3, in(new byte[0]), 5);
        Errors.refuses("JERR_CANNOT_GET_ENOUGH_STREAM", ps::executeUpdate);
        // This statement has three parameters, so 4 and 0 are refused when the setter is called.
        Errors.refuses("JERR_INV_PARAM_NUM", () -> ps.setAsciiStream(4, in(BIG), 1));
        Errors.refuses("JERR_INV_PARAM_NUM", () -> ps.setCharacterStream(0, new StringReader(SMALL), 1));

        // a declared length of 0 takes an empty stream
        ps.setCharacterStream(2, new StringReader(""), 0);
        ps.setBinaryStream(3, in(new byte[0]), 0);
        // The failed executions stored nothing, so id 1 is still free and this insert returns 1.
        assertEquals(1, ps.executeUpdate());
        assertRow(1, "", new byte[0]);
        // a byte stream is cut at its declared length, and one shorter than it stores what it holds
        ps.setInt(1, 2);
        ps.setAsciiStream(2, in(utf8("abcdef")), 3);
        ps.setBinaryStream(3, in(Arrays.copyOf(BIG, 3000)), BIG.length);
        assertEquals(1, ps.executeUpdate());
        assertRow(2, "abc", Arrays.copyOf(BIG, 3000));
    }

    @Test
    public void streamsWithShortReadsArriveWhole() throws Exception {
        PreparedStatement ps = insert(1);
        // With reads capped at 100, each 2048 put must gather many partial reads.
        ps.setCharacterStream(2, slow(LARGE), LARGE.length());
        ps.setBinaryStream(3, slow(BIG), BIG.length);
        assertEquals(1, ps.executeUpdate());
        assertRow(1, LARGE, BIG);

        // SMALL + LARGE is 2612 chars, and bytes is BIG without its first byte, 4999 bytes; both
        // differ from the stored row, so the update is visible.
        String text = SMALL + LARGE;
        byte[] bytes = Arrays.copyOfRange(BIG, 1, BIG.length);
        // A scrollable, updatable cursor lets the row be changed in place with the update methods
        // and updateRow.
        ResultSet rs = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE)
                .executeQuery("SELECT id, c, b FROM lob");
        assertTrue(rs.next());
        rs.updateCharacterStream(2, slow(text), text.length());
        rs.updateBinaryStream(3, slow(bytes), bytes.length);
        // updateRow sends the pending streams; the row is then read back through a new query.
        rs.updateRow();
        rs.close();
        assertRow(1, text, bytes);
    }

    @Test
    public void streamsWithoutLengthArriveWhole() throws Exception {
        PreparedStatement ps = insert(1);
        // parts makes available() report 10, so the value arrives whole only if reading continues
        // to the end of the stream.
        ps.setAsciiStream(2, parts(utf8(LARGE)));
        ps.setBinaryStream(3, parts(BIG));
        assertEquals(1, ps.executeUpdate());
        assertRow(1, LARGE, BIG);
        // an empty stream is an empty value
        ps.setInt(1, 2);
        ps.setAsciiStream(2, in(new byte[0]));
        ps.setBinaryStream(3, in(new byte[0]));
        assertEquals(1, ps.executeUpdate());
        assertRow(2, "", new byte[0]);

        ResultSet rs = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE)
                .executeQuery("SELECT id, c, b FROM lob WHERE id = 2");
        assertTrue(rs.next());
        // The same holds for updates without lengths; SMALL's 15 bytes still exceed the 10 in the
        // first part.
        rs.updateAsciiStream(2, parts(utf8(SMALL)));
        rs.updateBinaryStream(3, parts(BIG));
        rs.updateRow();
        rs.close();
        assertRow(2, SMALL, BIG);
    }

    @Test
    public void resultSetGettersReadStoredValues() throws Exception {
        insert(1, LARGE, BIG);
        // Row 2 leaves c, b and v NULL for the null checks below.
        con.createStatement().executeUpdate("INSERT INTO lob (id) VALUES (2)");
        ResultSet rs = row(1);
        // The CLOB's ascii stream yields the text's UTF-8 bytes, which decode back to LARGE.
        assertEquals(LARGE, new String(rs.getAsciiStream(1).readAllBytes(), StandardCharsets.UTF_8));
        assertEquals(LARGE, text(rs.getCharacterStream(1)));
        // getBytes on a character column returns the text's UTF-8 bytes.
        assertArrayEquals(utf8(LARGE), rs.getBytes(1));
        assertArrayEquals(BIG, rs.getBinaryStream(2).readAllBytes());
        // binary data as characters is in hexadecimal digits
        String hex = HexFormat.of().formatHex(BIG);
        // HexFormat gives lowercase digits, so getString must use lowercase too; 5000 bytes become
        // 10000 chars.
        assertEquals(hex, rs.getString(2));
        assertEquals(hex, new String(rs.getAsciiStream(2).readAllBytes(), StandardCharsets.US_ASCII));
        Errors.refuses("JERR_UNSUPPORT_OPERATION", () -> rs.getUnicodeStream(1));
        // Column 3 is v, a VARCHAR, and asking it for an ascii stream or a Blob gives
        // JERR_CANNOT_GET_BLOB.
        Errors.refuses("JERR_CANNOT_GET_BLOB", () -> rs.getAsciiStream(3));
        Errors.refuses("JERR_CANNOT_GET_BLOB", () -> rs.getBlob(3));

        ResultSet nulls = row(2);
        // For SQL NULL, each getter returns null rather than an empty stream or array, and wasNull
        // reports it.
        assertNull(nulls.getAsciiStream(1));
        assertTrue(nulls.wasNull());
        assertNull(nulls.getCharacterStream(1));
        assertNull(nulls.getString(1));
        assertNull(nulls.getBinaryStream(2));
        assertNull(nulls.getBytes(2));
        assertTrue(nulls.wasNull());
    }

    @Test
    public void blobAndClobReadThroughTheirHandles() throws Exception {
        insert(1, LARGE, BIG);
        con.createStatement().executeUpdate("INSERT INTO lob (id) VALUES (2)");
        ResultSet rs = row(1);
        // Cast to the driver's own types; JdbcOdbcClob is needed below for its Stream class and
        // B2HEX_STREAM.
        JdbcOdbcBlob b = (JdbcOdbcBlob) rs.getBlob(2);
        assertFalse(rs.wasNull());
        assertEquals(BIG.length, b.length());
        // Positions start at 1. From 4999, 10 bytes are asked but only 2 remain (indexes 4998 and
        // 4999), so the result is cut at the end.
        assertArrayEquals(Arrays.copyOfRange(BIG, 4998, 5000), b.getBytes(4999, 10));
        assertArrayEquals(BIG, b.getBinaryStream().readAllBytes());
        JdbcOdbcClob c = (JdbcOdbcClob) rs.getClob(1);
        // lengths and positions count the bytes of the text in the connection's charset
        assertEquals(utf8(LARGE).length, c.length());
        // The length of 5 is counted in bytes: c, a, f and the two bytes of é decode to café.
        assertEquals("café", c.getSubString(1, 5));
        assertEquals(LARGE, c.getSubString(1, (int) c.length()));
        assertArrayEquals(utf8(LARGE), c.getBytes(1, (int) c.length()));
        assertEquals(LARGE, text(c.getCharacterStream()));
        // From byte 2, 4 bytes (a, f and é's two bytes) give afé.
        assertEquals("afé", text(c.getCharacterStream(2, 4)));
        assertEquals(LARGE, new String(c.getAsciiStream().readAllBytes(), StandardCharsets.UTF_8));
        // a hex stream gives two digits for each byte, chunk after chunk
        InputStream hex = new JdbcOdbcClob.Stream(c, c, false, JdbcOdbcClob.B2HEX_STREAM, 1, c.length());
        assertEquals(HexFormat.of().formatHex(utf8(LARGE)), new String(hex.readAllBytes(), StandardCharsets.US_ASCII));

        // Position 0 comes before the first byte, and a length of -1 is negative; both are
        // refused.
        Errors.refuses("JERR_INV_START_POS", () -> b.getBytes(0, 1));
        Errors.refuses("JERR_INV_GET_LENGTH", () -> c.getSubString(1, -1));
        // Searching, writing, ranged streams and truncation are all refused on both handles.
        Errors.refuses("JERR_UNSUPPORT_OPERATION", () -> b.position(new byte[] {1}, 1));
        Errors.refuses("JERR_UNSUPPORT_OPERATION", () -> b.setBytes(1, new byte[] {1}));
        Errors.refuses("JERR_UNSUPPORT_OPERATION", () -> b.getBinaryStream(1, 1));
        Errors.refuses("JERR_UNSUPPORT_OPERATION", () -> b.truncate(1));
        Errors.refuses("JERR_UNSUPPORT_OPERATION", () -> c.position("x", 1));
        Errors.refuses("JERR_UNSUPPORT_OPERATION", () -> c.setString(1, "x"));

        ResultSet nulls = row(2);
        // The returned handle is ignored; only wasNull is checked for the NULL column.
        nulls.getBlob(2);
        assertTrue(nulls.wasNull());
        nulls.getClob(1);
        assertTrue(nulls.wasNull());
    }

    @Test
    public void lobsCloseWithTheirTransaction() throws Exception {
        insert(1, SMALL, utf8(SMALL));
        // Autocommit is turned off so that commit and rollback each end a transaction that holds
        // the handles.
        con.setAutoCommit(false);
        // The loop runs once with commit and once with rollback; either way, both handles must be
        // closed afterwards.
        for (boolean commit : new boolean[] {true, false}) {
            ResultSet rs = row(1);
            Clob c = rs.getClob(1);
            Blob b = rs.getBlob(2);
            if (commit) {
                con.commit();
            } else {
                con.rollback();
            }
            Errors.refuses("JERR_OBJECT_IS_CLOSED", c::length);
            Errors.refuses("JERR_OBJECT_IS_CLOSED", () -> b.getBytes(1, 1));
        }
        // under autocommit the next execution ends them
        con.setAutoCommit(true);
        // Each row(1) runs a new query, so the second execution ends the Clob from the first,
        // while the Blob from that last execution still works.
        Clob c = row(1).getClob(1);
        Blob b = row(1).getBlob(2);
        Errors.refuses("JERR_OBJECT_IS_CLOSED", () -> c.getSubString(1, 1));
        assertEquals(utf8(SMALL).length, b.length());
        // free() ends the handle at once, without waiting for another execution.
        b.free();
        Errors.refuses("JERR_OBJECT_IS_CLOSED", b::getBinaryStream);
    }
}
