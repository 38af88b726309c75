/*
 * JUnit tests for the database-logging program: its main method's printed total and inserted rows
 * against the database named by the db.url system property, its exit code when that database is
 * unreachable, and the ping helper. The static statement is opened in mainPrintsTotalAndLogsRows
 * and reused by count.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.UnknownHostException;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import org.junit.Test;

public class insertDataIntoDatabaseServerTest {
    static Statement stmt;

    /**
     * The where text is appended as is, so an empty string counts every row.
     */
    static long count(String where) throws Exception {
        ResultSet resultset = stmt.executeQuery("SELECT count(*) FROM iplogging " + where);
        resultset.next();
        return resultset.getLong(1);
    }

    @Test
    public void mainPrintsTotalAndLogsRows() throws Exception {
        stmt = DriverManager.getConnection(System.getProperty("db.url"), "dbuser", "").createStatement();
        long before = count("");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        // The daemon thread keeps a still-running main from holding the JVM open; its exceptions
        // are ignored.
        Thread main = new Thread(() -> {
            try {
                insertDataIntoDatabaseServer.main(null);
            } catch (Exception e) {
            }
        });
        main.setDaemon(true);
        main.start();
        // Polls for at most 100 × 100 ms = 10 s, until at least two new rows appear.
        for (int i = 0; i < 100 && count("") < before + 2; i++)
            Thread.sleep(100);
        assertTrue(out.toString().startsWith("Total number of records = " + before + System.lineSeparator()));
        assertTrue(count("WHERE time > now() - interval '1 minute' AND restimeamazon >= 0 AND restimegoogle >= 0 AND restimeyoutube >= 0") >= 2);
    }

    @Test
    public void mainExitsWithFailureWhenTheDatabaseIsDown() throws Exception {
        // Runs a separate JVM against port 1, so the exit status can be read without ending the
        // test JVM.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Ddb.url=jdbc:postgresql://localhost:1/mydb",
                "-cp", System.getProperty("java.class.path"), "insertDataIntoDatabaseServer").start();
        assertEquals(1, p.waitFor());
    }

    @Test
    public void sendPingRequestTimesAStubbedHost() throws Exception {
        assertTrue(insertDataIntoDatabaseServer.sendPingRequest("www.google.de") >= 0);
    }

    @Test(expected = UnknownHostException.class)
    public void sendPingRequestThrowsForAnUnknownName() throws Exception {
        insertDataIntoDatabaseServer.sendPingRequest("unknown.invalid");
    }
}
