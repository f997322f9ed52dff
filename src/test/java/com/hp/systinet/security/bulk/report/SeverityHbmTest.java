/*
 * Writes WARNING and a null through SeverityHbm into an in-memory H2 table, then checks the stored
 * text and what the type reads back.
 */
package com.hp.systinet.security.bulk.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Stores severities through the Hibernate user type in an H2 table and reads them back.
 */
public class SeverityHbmTest {

    @Test
    public void storesEnumByNameAndKeepsNull() throws Exception {
        SeverityHbm type = new SeverityHbm();
        // An unnamed in-memory H2 database lives only while this connection is open, so the table
        // starts empty on every run.
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:")) {
            connection.createStatement().execute("CREATE TABLE item (id INT, severity VARCHAR(20))");
            PreparedStatement insert = connection.prepareStatement("INSERT INTO item VALUES (?, ?)");
            Severity[] values = {Severity.WARNING, null};
            for (int id = 0; id < values.length; id++) {
                insert.setInt(1, id);
                // Parameter 2 is the severity column; no session is passed.
                type.nullSafeSet(insert, values[id], 2, null);
                insert.executeUpdate();
            }
            ResultSet rows = connection.createStatement().executeQuery(
                    "SELECT severity FROM item ORDER BY id");
            rows.next();
            assertEquals("WARNING", rows.getString(1));
            assertEquals(Severity.WARNING, type.nullSafeGet(rows, new String[] {"severity"}, null, null));
            rows.next();
            assertNull(type.nullSafeGet(rows, new String[] {"severity"}, null, null));
        }
    }
}
