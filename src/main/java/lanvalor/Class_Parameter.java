/*
 * Loads five settings from config.properties in the working directory once, when the class is
 * first initialized. It exposes them as public mutable static fields that other classes read
 * directly and that code may overwrite later.
 */
package lanvalor;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class Class_Parameter {

    public static String PCUCODE;
    public static String WS_URL;
    public static String DB_URL;
    public static String DB_USER;
    public static String DB_PASSWORD;

    static {
        Properties config = new Properties();
        // The try-with-resources closes the stream on both paths. A missing or unreadable file
        // fails class initialization, so every later use of this class fails too.
        try (FileInputStream in = new FileInputStream("config.properties")) {
            config.load(in);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        // getProperty returns null for an absent key, so a missing entry leaves its field null
        // rather than empty.
        PCUCODE = config.getProperty("PCUCODE");
        WS_URL = config.getProperty("WS_URL");
        DB_URL = config.getProperty("DB_URL");
        DB_USER = config.getProperty("DB_USER");
        DB_PASSWORD = config.getProperty("DB_PASSWORD");
    }
}
