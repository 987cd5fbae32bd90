/*
 * Walks through the driver's basic calls; try-with-resources closes the connection even when a
 * step throws. Each pass of the loop binds id i + 1 and price 1.25 × (i + 1), so the stored rows
 * are 1 apple 1.25, 2 pear 2.50 and 3 plum 3.75. They are printed in id order, read by upper-case
 * column names.
 */
package example;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Example connects through the bridge to the data source "example", creates a table, inserts
 * rows with a PreparedStatement, queries them back and prints them.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        try (Connection con = DriverManager.getConnection("jdbc:odbc:example", "sa", "secret")) {
            Statement stmt = con.createStatement();
            stmt.executeUpdate("CREATE TABLE fruit (id INT PRIMARY KEY, name VARCHAR(40), price DECIMAL(8,2))");

            PreparedStatement insert = con.prepareStatement("INSERT INTO fruit (id, name, price) VALUES (?, ?, ?)");
            String[] names = {"apple", "pear", "plum"};
            for (int i = 0; i < names.length; i++) {
                insert.setInt(1, i + 1);
                insert.setString(2, names[i]);
                insert.setBigDecimal(3, new java.math.BigDecimal("1.25").multiply(java.math.BigDecimal.valueOf(i + 1)));
                insert.executeUpdate();
            }
            insert.close();

            ResultSet rs = stmt.executeQuery("SELECT id, name, price FROM fruit ORDER BY id");
            while (rs.next()) {
                System.out.println(rs.getInt("ID") + " " + rs.getString("NAME") + " " + rs.getBigDecimal("PRICE"));
            }
            rs.close();
            stmt.close();
        }
    }
}
