/*
 * Tests AsyncToGetData against a loopback HttpServer that each test starts on a free port. serve()
 * points the two static HttpURL_Class URLs at that server. run() executes the task and copies its
 * fields into a Seen. Each test sets reply and replyCode before calling run. stop() shuts the
 * server and restores the URLs, which would otherwise leak into later tests.
 */
package ch.solrivo.nishtha_att_sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.ModleClasses.HttpURL_Class;

/**
 * The reply branches AsyncToGetData's callers rest on, against replies this test serves on
 * 127.0.0.1: a "true" reply parsed into the members, a "false" reply with its message, and no
 * reply at all.
 */
@RunWith(RobolectricTestRunner.class)
public class AsyncToGetDataTest {

    private HttpServer server;
    private String reply;
    private int replyCode = 200;
    /**
     * Saved at construction, before serve() overwrites the URLs, so stop() can put them back.
     */
    private final String loginUser = HttpURL_Class.login_user, masterInfo = HttpURL_Class.get_Master_Info;

    /** What the callers read in their onPostExecute, captured the same way. */
    static class Seen {
        String response, message, imeiNotsame;
        JSONArray myData;
        boolean initialization;
    }

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // One handler answers every path with the same reply, so it serves both the login and the
        // master-data request. The body is read per request, so a test can change reply between
        // two runs.
        server.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(replyCode, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        HttpURL_Class.login_user = base + "user/loginuser";
        HttpURL_Class.get_Master_Info = base + "get-master/create";
    }

    @After
    public void stop() {
        server.stop(0);
        HttpURL_Class.login_user = loginUser;
        HttpURL_Class.get_Master_Info = masterInfo;
    }

    /**
     * The code selects the request the task sends: these tests use 3 with the login parameters and
     * 1 for master data.
     */
    private Seen run(int code, String... params) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Seen seen = new Seen();
        AsyncToGetData task = new AsyncToGetData(context, code) {
            @Override
            protected void onPostExecute(String s) {
                // The superclass runs first so the task's own reply handling has set its fields
                // before they are copied.
                super.onPostExecute(s);
                seen.response = response;
                seen.message = message;
                seen.imeiNotsame = imeiNotsame;
                seen.myData = myDataJsonArray;
                seen.initialization = initialization;
            }
        };
        // get() returns once the background work ends, but onPostExecute is posted to the main
        // looper, so it has not run yet.
        task.execute(params).get(10, TimeUnit.SECONDS);
        // Draining the main looper runs the pending onPostExecute, which fills seen before it is
        // returned.
        ShadowLooper.idleMainLooper();
        return seen;
    }

    @Test
    public void trueLoginReplyFillsTheMembersTheLoginScreenReads() throws Exception {
        reply = "{\"status\":\"true\",\"message\":\"Login successful\",\"imeiNotsame\":\"false\","
                + "\"myDataJsonArray\":[{\"id\":\"1001\",\"empName\":\"Rajesh Verma\"},{\"id\":\"1002\"}],"
                + "\"subOrdinateJsonArray\":[],\"otherSubOrdinateJsonArray\":[],\"todaysAttendanceOfMine\":[]}";

        Seen seen = run(3, "9826010001", "", "imei-1", "imei-2");

        assertEquals("true", seen.response);
        assertEquals("Login successful", seen.message);
        assertEquals("false", seen.imeiNotsame);
        assertEquals(2, seen.myData.length());
        assertEquals("Rajesh Verma", seen.myData.getJSONObject(0).getString("empName"));
    }

    @Test
    public void falseReplyKeepsTheStatusWordAndTheServersMessage() throws Exception {
        reply = "{\"status\":\"false\",\"message\":\"Mobile number is not registered\",\"imeiNotsame\":\"true\"}";

        Seen seen = run(3, "9000000000", "", "imei-1", "imei-2");

        assertEquals("false", seen.response);
        assertEquals("Mobile number is not registered", seen.message);
        assertEquals("true", seen.imeiNotsame);
        assertNull(seen.myData);
    }

    @Test
    public void noReplyLeavesResponseNullAndMessageUnsetForTheLocalLogin() throws Exception {
        // A 500 status with an empty body stands for no usable reply.
        replyCode = 500;
        reply = "";

        Seen seen = run(3, "9826010001", "", "imei-1", "imei-2");

        assertNull(seen.response);
        assertNull(seen.message);
    }

    @Test
    public void masterDataIsWrittenToItsTablesOnlyOnATrueReply() throws Exception {
        reply = "{\"status\":\"true\",\"message\":\"\",\"Designation\":[{\"id\":\"1\",\"name\":\"Director\"},{\"id\":\"2\",\"name\":\"Zonal Officer\"}]}";
        DatabaseHandler databaseHandler = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // The Designation table has to exist before the task writes the master data into it.
        databaseHandler.createAllRespectiveTables();

        assertTrue(run(1).initialization);
        Cursor cursor = databaseHandler.getInfoFromDB("select designation_name from Designation order by designation_id");
        // The two Designation entries in the reply become two rows. Ordered by id, "Zonal Officer"
        // (id 2) is last.
        assertEquals(2, cursor.getCount());
        cursor.moveToLast();
        assertEquals("Zonal Officer", cursor.getString(0));
        cursor.close();

        // A second run with a "false" reply reports initialization as false.
        reply = "{\"status\":\"false\",\"message\":\"Try later\"}";
        assertFalse(run(1).initialization);
    }
}
