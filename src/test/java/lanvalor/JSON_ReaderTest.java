/*
 * Runs each JSON_Reader job end to end against a local HTTP server and the configured database.
 * The server starts once, answers from the answers map and logs every request path in requests.
 * Before each test, @Before empties both collections and the visit table. A test then seeds rows,
 * registers the JSON a job should receive, runs one job and compares the database rows, flattened
 * to strings, with the expected ones.
 */
package lanvalor;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Each job against the MariaDB of config.properties, fed by a web service started here. */
public class JSON_ReaderTest {

    /**
     * Reading PCUCODE here initializes Class_Parameter, so config.properties must load before any
     * test runs. H is both the hospcode sent in requests and the HOSPCODE expected in rows.
     */
    static final String H = Class_Parameter.PCUCODE;
    /**
     * Keys are request paths after the /opaudit_ws/ prefix, query string included. Both
     * collections are static, shared across tests and cleared before each one.
     */
    static final Map<String, String> answers = new HashMap<>();
    static final List<String> requests = new ArrayList<>();

    @BeforeClass
    public static void startWebService() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 asks for the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/opaudit_ws/", exchange -> {
            // For a request to /opaudit_ws/labfu.php?pid=1 this leaves "labfu.php?pid=1", which is
            // the form the answers keys take.
            String request = exchange.getRequestURI().toString().substring("/opaudit_ws/".length());
            // The request is recorded before the lookup, so unanswered requests that get a 404
            // still count.
            requests.add(request);
            String answer = answers.get(request);
            if (answer == null) {
                // A length of -1 sends no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                // The length is in bytes, not characters, because the Thai text in several answers
                // takes several UTF-8 bytes per character.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        // Overrides the configured URL so jobs reach this server. The trailing slash lets a page
        // name be appended directly.
        Class_Parameter.WS_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/opaudit_ws/";
    }

    @Before
    public void clear() throws SQLException {
        answers.clear();
        requests.clear();
        // Only visit is emptied. The per-visit jobs send one request for each row here, as the
        // tests show.
        sql("DELETE FROM visit");
    }

    /**
     * Values bind positionally as strings, so a call with three values fills the first three
     * placeholders.
     */
    static void sql(String sql, String... values) throws SQLException {
        PreparedStatement pre = Connect.getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            pre.setString(i + 1, values[i]);
        }
        pre.executeUpdate();
    }

    /**
     * Each row becomes its column values joined by "|". A SQL NULL appears as the text "null", as
     * in the drug_opd expectation.
     */
    static List<String> rows(String select) throws SQLException {
        ResultSet rs = Connect.getConnection().prepareStatement(select).executeQuery();
        List<String> rows = new ArrayList<>();
        while (rs.next()) {
            List<String> values = new ArrayList<>();
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                values.add(rs.getString(i));
            }
            rows.add(String.join("|", values));
        }
        return rows;
    }

    static void visit(String pid, String seq) throws SQLException {
        sql("INSERT INTO visit (HOSPCODE,PID,SEQ) VALUES(?,?,?)", H, pid, seq);
    }

    /** The request that a job sends for one visit's page. */
    static String page(String name, String pid, String seq) {
        // For example, page("labfu", "1", "10") gives "labfu.php?hospcode=" + H + "&pid=1&seq=10".
        return name + ".php?hospcode=" + H + "&pid=" + pid + "&seq=" + seq;
    }

    /** A record of the visit: HOSPCODE, PID and SEQ, then the pairs name, value, ... */
    static String record(String pid, String seq, String... pairs) {
        // Pairs must come in even numbers. An odd count reads past the array and throws.
        JSONObject record = new JSONObject().put("HOSPCODE", H).put("PID", pid).put("SEQ", seq);
        for (int i = 0; i < pairs.length; i += 2) {
            record.put(pairs[i], pairs[i + 1]);
        }
        return record.toString();
    }

    /** The web service answers the request with the records, as one JSON array on one line. */
    static void answer(String request, String... records) {
        // Two records give "[{...},{...}]" followed by a newline.
        answers.put(request, "[" + String.join(",", records) + "]\n");
    }

    @Test
    public void getVisitStoresTheVisitsOfPcucode() throws Exception {
        // The job is expected to ask for this fixed date range and for nothing else.
        String request = "visit.php?hospcode=" + H + "&start_d=2017-09-30&end_d=2018-09-30";
        // The third record carries nulls and no SEQ. It is expected as H|||0000-00-00||, with
        // empty text for the nulls and the zero date for DATE_SERV, and it sorts first because its
        // SEQ is empty.
        answer(request,
                record("1", "10", "DATE_SERV", "2018-01-05", "DIAGCODE", "J00", "DIAGGROUP", "1"),
                record("2", "11", "DATE_SERV", "", "DIAGCODE", "I10", "DIAGGROUP", "2"),
                "{\"HOSPCODE\":\"" + H + "\",\"PID\":null,\"DATE_SERV\":null,\"DIAGCODE\":null}");
        // Closing the shared connection makes the job depend on Connect reopening it.
        Connect.getConnection().close(); // a closed connection is opened again
        new JSON_Reader().get_visit();
        assertEquals(Arrays.asList(request), requests);
        assertEquals(Arrays.asList(H + "|||0000-00-00||", H + "|1|10|2018-01-05|J00|1", H + "|2|11|0000-00-00|I10|2"),
                rows("SELECT * FROM visit ORDER BY SEQ"));
    }

    @Test
    public void getDiagStoresTheDiagnosesOfEachVisit() throws Exception {
        visit("1", "10");
        answer(page("diagnosis_opd", "1", "10"), record("1", "10", "DATE_SERV", "2018-01-05", "DIAGTYPE", "1",
                "DIAGCODE", "J00", "CLINIC", "00100", "PROVIDER", "P1", "D_UPDATE", "2018-01-05 10:00"));
        new JSON_Reader().get_diag();
        assertEquals(Arrays.asList(H + "|1|10|2018-01-05|1|J00|00100|P1|2018-01-05 10:00"),
                rows("SELECT * FROM diagnosis_opd"));
    }

    @Test
    public void getServiceStoresTheServiceOfEachVisit() throws Exception {
        visit("1", "10");
        // The non-ASCII chief complaint checks that UTF-8 text reaches the table unchanged.
        answer(page("service", "1", "10"), record("1", "10", "HN", "HN1", "DATE_SERV", "2018-01-05",
                "CHIEFCOMP", "ไข้ เจ็บคอ", "SBP", "120", "PRICE", "150", "D_UPDATE", "2018-01-05 10:00"));
        new JSON_Reader().get_service();
        assertEquals(Arrays.asList(H + "|1|HN1|10|2018-01-05|ไข้ เจ็บคอ|120|150|2018-01-05 10:00"),
                rows("SELECT HOSPCODE,PID,HN,SEQ,DATE_SERV,CHIEFCOMP,SBP,PRICE,D_UPDATE FROM service"));
    }

    @Test
    public void getDrugOpdStoresTheDrugsOfEachVisit() throws Exception {
        visit("1", "10");
        answer(page("drug_opd", "1", "10"), record("1", "10", "DATE_SERV", "2018-01-05", "DIDSTD", "D1",
                "DNAME", "PARACETAMOL", "AMOUNT", "20", "DRUGPRICE", "40", "DRUGCOST", "10", "PROVIDER", "P1"));
        new JSON_Reader().get_drug_opd();
        // MED_USAGE is absent from this page, so it stays NULL until get_drug_detail fills it.
        assertEquals(Arrays.asList(H + "|1|10|2018-01-05|D1|PARACETAMOL|20|40|10|P1|null"),
                rows("SELECT HOSPCODE,PID,SEQ,DATE_SERV,DIDSTD,DNAME,AMOUNT,DRUGPRICE,DRUGCOST,PROVIDER,MED_USAGE FROM drug_opd"));
    }

    @Test
    public void getDrugDetailGivesEachDrugOfAVisitItsOwnUsage() throws Exception {
        // get_drug_detail works from drug_opd rows rather than visits, so that table is reset and
        // seeded here.
        sql("DELETE FROM drug_opd");
        sql("INSERT INTO drug_opd (HOSPCODE,PID,SEQ,DIDSTD) VALUES(?,?,?,?),(?,?,?,?)", H, "1", "10", "D1", H, "1", "10", "D2");
        // The request adds &didstd for one drug. Two drugs of the same visit therefore make two
        // requests and get separate usages.
        answer(page("drug_opd_medusage", "1", "10") + "&didstd=D1", record("1", "10", "MED_USAGE", "ครั้งละ 1 เม็ด ทุก 6 ชั่วโมง"));
        answer(page("drug_opd_medusage", "1", "10") + "&didstd=D2", record("1", "10", "MED_USAGE", "วันละ 3 ครั้ง หลังอาหาร"));
        new JSON_Reader().get_drug_detail();
        assertEquals(Arrays.asList("D1|ครั้งละ 1 เม็ด ทุก 6 ชั่วโมง", "D2|วันละ 3 ครั้ง หลังอาหาร"),
                rows("SELECT DIDSTD,MED_USAGE FROM drug_opd ORDER BY DIDSTD"));
    }

    @Test
    public void getProcedureOpdStoresTheProceduresOfEachVisit() throws Exception {
        visit("1", "10");
        answer(page("procedure_opd", "1", "10"), record("1", "10", "DATE_SERV", "2018-01-05", "CLINIC", "00100",
                "PROCEDCODE", "9918110", "SERVICEPRICE", "50", "PROVIDER", "P1", "D_UPDATE", "2018-01-05 10:00"));
        new JSON_Reader().get_procedure_opd();
        assertEquals(Arrays.asList(H + "|1|10|2018-01-05|00100|9918110|50|P1|2018-01-05 10:00"),
                rows("SELECT * FROM procedure_opd"));
    }

    @Test
    public void getLabStoresTheLabResultsOfEachVisit() throws Exception {
        visit("1", "10");
        answer(page("labfu", "1", "10"), record("1", "10", "DATE_SERV", "2018-01-05", "LABTEST", "0531002",
                "LABRESULT", "112", "D_UPDATE", "2018-01-05 10:00"));
        new JSON_Reader().get_lab();
        assertEquals(Arrays.asList(H + "|1|10|2018-01-05|0531002|112|2018-01-05 10:00"), rows("SELECT * FROM labfu"));
    }

    @Test
    public void getServiceDiagnoteStoresTheNotesOfEachVisit() throws Exception {
        visit("1", "10");
        answer(page("service_diagnote", "1", "10"), record("1", "10", "DATE_SERV", "2018-01-05",
                "SYMPTOMS", "ไข้", "DIAGNOTE", "ไข้หวัด", "VITALCHECK", "T 38.2"));
        new JSON_Reader().get_service_diagnote();
        // The last column, which the record never sets, is expected as the zero date.
        assertEquals(Arrays.asList(H + "|1|10|2018-01-05|ไข้|ไข้หวัด|T 38.2|0000-00-00"),
                rows("SELECT * FROM service_diagnote"));
    }

    @Test
    public void getServiceHistoryStoresTheHistoryOfEachVisit() throws Exception {
        visit("1", "10");
        answer(page("service_history", "1", "10"), record("1", "10", "HN", "HN1", "DATE_SERV", "2018-01-05",
                "CHIEFCOMP", "ปวดท้อง", "ACTUALPAY", "30", "D_UPDATE", "2018-01-05 10:00"));
        new JSON_Reader().get_service_history();
        assertEquals(Arrays.asList(H + "|1|HN1|10|2018-01-05|ปวดท้อง|30|2018-01-05 10:00"),
                rows("SELECT HOSPCODE,PID,HN,SEQ,DATE_SERV,CHIEFCOMP,ACTUALPAY,D_UPDATE FROM service_history"));
    }

    @Test
    public void getPersonStoresEachPersonOnceWithTheRhGroup() throws Exception {
        visit("1", "10");
        visit("1", "11");
        // The same person comes back for both visits, yet the test expects exactly one person row.
        String person = record("1", "10", "CID", "3100100123456", "NAME", "สมชาย", "LNAME", "ใจดี", "BIRTH", "1975-04-12",
                "MOVEIN", "2010-05-01", "DDISCHARGE", "2018-02-01", "ABOGROUP", "B", "RHGROUP", "+");
        answer(page("person", "1", "10"), person);
        answer(page("person", "1", "11"), person);
        new JSON_Reader().get_person();
        assertEquals(Arrays.asList(H + "|3100100123456|1|สมชาย|ใจดี|1975-04-12|2010-05-01|2018-02-01|B|+"),
                rows("SELECT HOSPCODE,CID,PID,NAME,LNAME,BIRTH,MOVEIN,DDISCHARGE,ABOGROUP,RHGROUP FROM person"));
    }

    @Test
    public void missingValuesGetTheirDefaults() throws Exception {
        visit("1", "10");
        // Empty numeric values are expected to become 0.
        answer(page("drug_opd", "1", "10"), record("1", "10", "DIDSTD", "D1", "AMOUNT", "", "DRUGPRICE", ""));
        // Both an empty MOVEIN and a DDISCHARGE of only "2018", which is not a full date, are
        // expected to become the zero date.
        answer(page("person", "1", "10"), record("1", "10", "MOVEIN", "", "DDISCHARGE", "2018"));
        new JSON_Reader().get_drug_opd();
        new JSON_Reader().get_person();
        assertEquals(Arrays.asList("0|0"), rows("SELECT AMOUNT,DRUGPRICE FROM drug_opd"));
        assertEquals(Arrays.asList("0000-00-00|0000-00-00"), rows("SELECT MOVEIN,DDISCHARGE FROM person"));
    }

    @Test
    public void aVisitWhosePageFailsDoesNotStopTheNext() throws Exception {
        visit("1", "10");
        visit("2", "11");
        visit("3", "12");
        // The body is put directly, bypassing answer(), so it is not a JSON array. Visit 1/10 has
        // no answer at all and gets a 404.
        answers.put(page("diagnosis_opd", "2", "11"), "not json\n");
        answer(page("diagnosis_opd", "3", "12"), record("3", "12", "DIAGCODE", "J00"));
        new JSON_Reader().get_diag();
        // All three visits are still requested although the first two fail.
        assertEquals(3, requests.size());
        // Only the third visit's well-formed record is stored.
        assertEquals(Arrays.asList("3|12|J00"), rows("SELECT PID,SEQ,DIAGCODE FROM diagnosis_opd"));
    }
}
