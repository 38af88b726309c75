/*
 * Measures how long three web hosts take to answer and stores the results as rows in a PostgreSQL
 * table. main first counts the existing rows, then runs a fixed loop. Each pass calls
 * sendPingRequest once per host and inserts the three times with the current time. sendPingRequest
 * returns the elapsed milliseconds, or 0 when the host does not answer.
 */
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.ZonedDateTime;
import java.util.concurrent.TimeUnit;

public class insertDataIntoDatabaseServer {
    public static void main(String[] args) throws UnknownHostException, IOException{
    Connection c = null;
    //DB Parameters
    String url = System.getProperty("db.url", "jdbc:postgresql://192.168.178.34:5432/mydb");
    String user =  "dbuser";
    String password = "";
    try {
        Class.forName("org.postgresql.Driver");
        c = DriverManager.getConnection(url,user,password);
        //to get the total number of records.
        Statement stmt = c.createStatement();
        ResultSet resultset = stmt.executeQuery( "SELECT * FROM iplogging;" );
        int records=0;
        // Rows are counted by walking the whole result set.
        while(resultset.next())
        records++;
        System.out.println("Total number of records = "+records);

        // 20000 passes with a 100 ms pause each, plus ping time, take at least about 2000 seconds.
        for(int i=0;i<20000;i++){
            //insert one row with the response times of the three hosts.
            stmt.executeUpdate("insert into iplogging(time,restimeamazon,restimegoogle,restimeyoutube) values('NOW()','" + sendPingRequest("www.amazon.de")+"'"+","+"'"+ sendPingRequest("www.google.de")+"'" + "," +"'"+ sendPingRequest("www.youtube.de") + "'" +")");
            TimeUnit.MILLISECONDS.sleep(100);
        }       
        resultset.close();
        stmt.close();
        c.close();
    }
    catch(Exception e){
        System.err.println( e.getClass().getName()+": "+e.getMessage() );
        // Exit status 1 tells the caller that a driver, connection or SQL step failed.
        System.exit(1);
    }
}

  public static long sendPingRequest(String host) 
     throws UnknownHostException, IOException{
     // The start time is taken before getByName, so the elapsed time also includes the name
     // lookup.
     long timeMilli1=ZonedDateTime.now().toInstant().toEpochMilli();

     InetAddress pingreq = InetAddress.getByName(host);
     // With a 50 ms timeout, a host that answers more slowly is treated as unreachable.
     if(pingreq.isReachable(50)){
        long timeMilli2=ZonedDateTime.now().toInstant().toEpochMilli();
        long timeElapsed=timeMilli2-timeMilli1;
        System.out.println(host + "  " + timeElapsed);
        return timeElapsed;
     }
     else{
        System.out.println("Sorry ! We can't reach to this host");
     }
     // A stored 0 means no answer within the timeout, not zero latency.
     return 0;
  }

}
