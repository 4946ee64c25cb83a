/*
 * Hands out one JDBC connection shared by all callers, opened lazily from the Class_Parameter
 * database settings and reopened when it is absent or closed.
 */
package lanvalor;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class Connect {

    private static Connection connection;

    public static Connection getConnection() throws SQLException {
        // Checking isClosed means a connection that a caller closed, as one test does, is replaced
        // on the next call instead of being returned dead.
        if (connection == null || connection.isClosed()) {
            connection = DriverManager.getConnection(Class_Parameter.DB_URL, Class_Parameter.DB_USER, Class_Parameter.DB_PASSWORD);
        }
        return connection;
    }
}
