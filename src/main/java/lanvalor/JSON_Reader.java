/*
 * Copies health-service records from a remote JSON web service into local database tables, one
 * table per kind of record. get_visit first replaces the visit table with the visits returned for
 * the configured hospital code over a fixed date window. Most other fetch methods then walk the
 * HOSPCODE, PID and SEQ keys of that table, request each visit's details by query string and
 * reload their own table, while get_drug_detail walks drug_opd and updates it in place. Every
 * response is read line by line, each line is parsed as a JSON array of objects, and each object's
 * values are copied into the instance's string fields before being bound to a prepared INSERT or
 * UPDATE. Call order therefore matters: visit must be filled before the visit-driven methods run,
 * and drug_opd before get_drug_detail.
 */
package lanvalor;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.json.JSONException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Holds one string field per column across all target tables. The fetch methods overwrite these
 * fields record by record, so they serve as scratch space for the record currently being copied,
 * not as lasting state. Because main gives each step its own instance, values left over from one
 * step never leak into the next.
 */
public class JSON_Reader {

        /**
         * Fields in this block start as empty strings. A method writes that initial value only
         * when it binds a field it never assigned. Otherwise each column gets the fallback its own
         * method sets when the JSON key is missing or null, which is usually empty text.
         */
        String HOSPCODE = "";
        String PID = "";
        String SEQ = "";
        String HID = "";
        String CID = "";
        String PRENAME = "";
        String NAME = "";
        String LNAME = "";
        String SEX = "";
        String BIRTH = "";
        String MSTATUS = "";
        String OCCUPATION_OLD = "";
        String OCCUPATION_NEW = "";
        String RACE = "";
        String NATION = "";
        String RELIGION = "";
        String MED_USAGE = "";
        /**
         * DIAGGROUP alone has no initializer, so it starts as null. get_visit, the only method
         * that uses it, assigns it for every record before binding, so that null is never written
         * to the database.
         */
        String DIAGGROUP;
        String LABTEST = "";
        /**
         * The lower-case labresult and serviceprice are filled from the upper-case JSON keys
         * LABRESULT and SERVICEPRICE, in get_lab and get_procedure_opd respectively.
         */
        String labresult = "";
        String SYMPTOMS = "";
        String DIAGNOTE = "";
        String VITALCHECK = "";
        String EDUCATION = "";
        String FSTATUS = "";
        String FATHER = "";
        String MOTHER = "";
        String COUPLE = "";
        String VSTATUS = "";
        String MOVEIN = "";
        String DISCHARGE = "";
        String DDISCHARGE = "";
        String ABOGROUP = "";
        String RHGROUP = "";
        String LABOR = "";
        String PASSPORT = "";
        String TYPEAREA = "";
        /**
         * Visit-level service columns, shared by get_service and get_service_history. Both methods
         * fill all twenty-nine of them in the same order, so a change to one list normally belongs
         * in the other as well.
         */
        String HN = "";
        String DATE_SERV = "";
        String TIME_SERV = "";
        String LOCATION = "";
        String INTIME = "";
        String INSTYPE = "";
        String INSID = "";
        String MAIN = "";
        String TYPEIN = "";
        String REFERINHOSP = "";
        String CAUSEIN = "";
        String CHIEFCOMP = "";
        String SERVPLACE = "";
        String BTEMP = "";
        String SBP = "";
        String DBP = "";
        String PR = "";
        String RR = "";
        String REFEROUTHOSP = "";
        String TYPEOUT = "";
        String CAUSEOUT = "";
        String COST = "";
        String PRICE = "";
        String PAYPRICE = "";
        String ACTUALPAY = "";
        
        /**
         * Drug columns written by get_drug_opd. AMOUNT and DRUGPRICE fall back to "0" rather than
         * to empty text, while the others fall back to empty text.
         */
        String DIDSTD = "";
        String DNAME = "";
        String AMOUNT = "";
        String UNIT = "";
        String UNIT_PACKING = "";
        String DRUGPRICE = "";
        String DRUGCOST = "";
        
        /**
         * DIAGCODE is written both to visit by get_visit and to diagnosis_opd by get_diag.
         * DIAGTYPE is used only by get_diag.
         */
        String DIAGTYPE = "";
        String DIAGCODE = "";
        
        /**
         * Procedure columns for procedure_opd. serviceprice is the one field here named in lower
         * case.
         */
        String PROCEDCODE = "";
        String serviceprice = "";
        
        /**
         * CLINIC and PROVIDER are shared by the diagnosis, drug and procedure tables. D_UPDATE's
         * fallback depends on the method: get_lab and get_service_diagnote use the all-zero date
         * placeholder, and the others use empty text.
         */
        String CLINIC = "";
        String PROVIDER = "";
        String D_UPDATE = "";
 
    /**
     * Runs the full reload once, giving each step a fresh instance so that every step starts from
     * the field defaults above. get_visit runs first because every later step except
     * get_drug_detail reads the visit table it fills. get_drug_opd must run before
     * get_drug_detail, which only updates rows that get_drug_opd inserted. An exception that a
     * step does not catch ends main, and the remaining steps are skipped.
     */
    public static void main(String[] args) throws SQLException, JSONException {
        
        new JSON_Reader().get_visit();
        new JSON_Reader().get_diag();
        new JSON_Reader().get_service();
        new JSON_Reader().get_drug_opd();
        // Must run after get_drug_opd because it reads HOSPCODE, PID, SEQ and DIDSTD from
        // drug_opd. If that table is empty it makes no requests.
        new JSON_Reader().get_drug_detail();
        new JSON_Reader().get_procedure_opd();
        new JSON_Reader().get_lab();
        new JSON_Reader().get_service_diagnote();
        new JSON_Reader().get_service_history();
        new JSON_Reader().get_person();
        }
    /**
     * Empties the visit table, then makes a single request for all visits of the configured
     * hospital code within a fixed start and end date. It inserts one visit row per returned
     * object. A parse or I/O failure is printed and ends the method, keeping the rows already
     * inserted. An SQLException from an insert, or a ClassCastException from an unexpected JSON
     * shape, is not caught here and leaves the method.
     */
    public  void get_visit() throws SQLException {
       
       JSONParser parser = new JSONParser();
        PreparedStatement pres = null;
        PreparedStatement pre=null;
        Connection connect = null;
        
        // WHERE 1=1 matches every row, so the table is emptied and each run reloads visits from
        // scratch. Every later visit-driven method depends on what this reload leaves behind.
        pres = Connect.getConnection().prepareStatement("DELETE FROM visit WHERE 1=1");
       pres.executeUpdate();
        
        System.out.println(Class_Parameter.WS_URL+"visit.php?hospcode="+Class_Parameter.PCUCODE+"&start_d=2017-09-30&end_d=2018-09-30");

        try {
            // The query string carries Class_Parameter.PCUCODE and a fixed date window. Unlike the
            // later methods, no key comes from the database here.
            URL url = new URL(Class_Parameter.WS_URL+"visit.php?hospcode="+Class_Parameter.PCUCODE+"&start_d=2017-09-30&end_d=2018-09-30");
            URLConnection urlConnection = url.openConnection();
            // The response bytes are decoded as UTF-8, whatever charset the server declares.
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    urlConnection.getInputStream(),"UTF-8"));
            String inputLine;

            // Each line of the body is handled as one unit, so the service must put a complete
            // JSON array on a single line. An array split across lines would fail to parse, and a
            // body with several lines yields several batches.
            while ((inputLine = in.readLine()) != null) {

                // The cast assumes the top-level value is an array. json-simple returns a
                // JSONObject or a plain value for other JSON, and then this cast throws
                // ClassCastException.
                JSONArray records = (JSONArray) parser.parse(inputLine);
            
                for (Object o : records) {
                    // Each element is assumed to be a JSON object keyed by column name. Any other
                    // element type fails the cast in the same way.
                    JSONObject record = (JSONObject) o;

                    // record.get returns null both when the key is absent and when its value is
                    // JSON null, and either case becomes empty text. Otherwise String.valueOf
                    // turns the value into text, so a numeric PID of 42, parsed as a Long, is
                    // stored as "42".
                    if (record.get("HOSPCODE") == null) {
                        HOSPCODE = "";
                    }
                    else
                    HOSPCODE = String.valueOf(record.get("HOSPCODE"));
                    
                    if (record.get("PID") == null) {
                        PID = "";
                    }
                    else
                        PID = String.valueOf(record.get("PID"));

                    if (record.get("SEQ") == null) {
                        SEQ = "";
                    }
                    else
                    SEQ = String.valueOf(record.get("SEQ"));
                    
                    // An absent, null or empty DATE_SERV is stored as the all-zero date
                    // placeholder, so this method never writes empty text to that column. For
                    // example {"DATE_SERV":""} stores the placeholder, while a non-empty value is
                    // copied unchanged.
                    if (record.get("DATE_SERV") == null || record.get("DATE_SERV").equals("")) {
                        DATE_SERV = "0000-00-00";
                    }
                    else
                    DATE_SERV = String.valueOf(record.get("DATE_SERV"));
                    
                    // For DIAGCODE and DIAGGROUP, an empty string is handled like a missing key,
                    // and both cases end as empty text.
                    if (record.get("DIAGCODE") == null || record.get("DIAGCODE").equals("")) {
                        DIAGCODE = "";
                    }
                    else
                        DIAGCODE = String.valueOf(record.get("DIAGCODE"));
                    
                    if (record.get("DIAGGROUP") == null || record.get("DIAGGROUP").equals("")) {
                       DIAGGROUP = "";
                    }
                    else
                        DIAGGROUP = String.valueOf(record.get("DIAGGROUP"));

                   
                    System.out.println("HOSPCODE  VISIT: " + HOSPCODE);
                    System.out.println("PID : " + PID);
                    System.out.println("SEQ : " + SEQ);
                    System.out.println("DATE_SERV : " + DATE_SERV);
                    System.out.println("DIAGCODE : " + DIAGCODE);
                    System.out.println("DIAGGROUP : " + DIAGGROUP);
                  

                   
                    System.out.println("\n");
                    

                // The column list is explicit, so visit may have further columns, provided they
                // accept being left out of the insert.
                String sql1 = ("INSERT INTO visit (HOSPCODE,PID,SEQ,DATE_SERV,DIAGCODE,DIAGGROUP)  VALUES(?,?,?,?,?,?)");
                 // A statement is prepared anew for each record from whatever
                 // Connect.getConnection() returns.
                 pre = Connect.getConnection().prepareStatement(sql1);
                    pre.setString(1, HOSPCODE);
                    pre.setString(2, PID);
                    pre.setString(3, SEQ);
                    pre.setString(4, DATE_SERV);
                    pre.setString(5, DIAGCODE);
                    pre.setString(6, DIAGGROUP);
                    
                   
                     // Writes one row per returned object. Nothing here checks for an existing row
                     // with the same keys, so duplicate objects become duplicate rows unless the
                     // table rejects them. A rejection throws an SQLException, which leaves the
                     // method.
                     pre.executeUpdate();   
                }
            }
            in.close();

        } catch (FileNotFoundException e) {

            e.printStackTrace();

        } catch (IOException|ParseException e) {
            e.printStackTrace();
        }
    }
 
    /**
     * Empties diagnosis_opd, then requests each visit's diagnoses by hospital code, PID and SEQ
     * and inserts one row per returned object. Request and parse failures are handled per visit:
     * they are printed and the next visit is tried. A failing insert is dropped without output, so
     * the remaining objects of the same line still go in. An SQLException from the delete, the
     * select or reading a visit row's keys leaves the method.
     */
    public  void get_diag() throws SQLException { 
       
        JSONParser parser = new JSONParser();
    
        PreparedStatement pre=null;
        
               // Clears every diagnosis row, so the table holds only what this run fetches.
               pre = Connect.getConnection().prepareStatement("DELETE FROM diagnosis_opd WHERE 1=1");
      pre.executeUpdate();

        System.out.println("SELECT HOSPCODE,PID,SEQ FROM visit");
        // rec1 stays open for the whole loop. The inserts below prepare new statements into the
        // same variable, and reassigning a Java reference does not close the earlier statement.
        pre = Connect.getConnection().prepareStatement("SELECT HOSPCODE,PID,SEQ FROM visit");
       ResultSet rec1 =  pre.executeQuery();
     
 // Each iteration handles one visit key triple. An empty visit table means no requests are made
 // and diagnosis_opd stays empty.
 while (rec1!=null&& rec1.next()) {
         
            try {
                // The three keys come from the visit row, not from the configuration. Any visit
                // returned under another hospital code is therefore queried with its own code.
                URL url = new URL(Class_Parameter.WS_URL+"diagnosis_opd.php?hospcode="+rec1.getString("HOSPCODE")+"&pid="+rec1.getString("PID")+"&seq="+rec1.getString("SEQ"));
                URLConnection urlConnection = url.openConnection();
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        urlConnection.getInputStream(),"UTF-8"));
                
                String inputLine;

                while ((inputLine = in.readLine()) != null) {

                    JSONArray records = (JSONArray) parser.parse(inputLine);
                 
                    for (Object o : records) {
                        JSONObject record = (JSONObject) o;

                        // The same null-to-empty rule as in get_visit applies to every field here.
                        // Only absent or null keys become empty text, and an empty string is
                        // copied as it is.
                        if (record.get("HOSPCODE") == null) {
                            HOSPCODE = "";
                        }
                        else
                        HOSPCODE = String.valueOf(record.get("HOSPCODE"));
                        
                        if (record.get("PID") == null) {
                           PID = "";
                        }
                        else
                        PID = String.valueOf(record.get("PID"));

                        if (record.get("SEQ") == null) {
                            SEQ = "";
                        }
                        else
                        SEQ = String.valueOf(record.get("SEQ"));
                        
                        // Unlike in get_visit, an absent DATE_SERV becomes empty text here, not
                        // the all-zero placeholder.
                        if (record.get("DATE_SERV") == null) {
                            DATE_SERV = "";
                        }
                        else
                        DATE_SERV = String.valueOf(record.get("DATE_SERV"));
                        
                        if (record.get("DIAGTYPE") == null) {
                           DIAGTYPE = "";
                        }
                        else
                        DIAGTYPE = String.valueOf(record.get("DIAGTYPE"));
                       
                        if (record.get("DIAGCODE") == null) {
                           DIAGCODE = "";
                        }
                        else
                        DIAGCODE = String.valueOf(record.get("DIAGCODE"));

                        if (record.get("CLINIC") == null) {
                            CLINIC = "";
                        }
                        else
                        CLINIC = String.valueOf(record.get("CLINIC"));
                        
                        if (record.get("PROVIDER") == null) {
                           PROVIDER = "";
                       }
                        else
                        PROVIDER = String.valueOf(record.get("PROVIDER"));
                        
                        if (record.get("D_UPDATE") == null) {
                            D_UPDATE = "";
                        }
                        else
                        D_UPDATE = String.valueOf(record.get("D_UPDATE"));
                        
                        System.out.println("HOSPCODE get_diag : " + HOSPCODE);
                        System.out.println("PID : " + PID);
                        System.out.println("SEQ : " + SEQ);
                        System.out.println("DATE_SERV : " + DATE_SERV);
                        System.out.println("DIAGCODE : " + DIAGCODE);
                        System.out.println("CLINIC : " + CLINIC);
                        System.out.println("PROVIDER : " + PROVIDER);
                        System.out.println("D_UPDATE : " + D_UPDATE);
            
                        System.out.println("\n");
                        // This inner try keeps a failing insert from ending the visit. The
                        // exception is discarded, and the loop goes on with the next object.
                        try{
                        // There is no column list, so the nine values must match diagnosis_opd's
                        // column order: HOSPCODE, PID, SEQ, DATE_SERV, DIAGTYPE, DIAGCODE, CLINIC,
                        // PROVIDER, D_UPDATE. Adding or reordering a table column changes what
                        // every insert writes.
                        String sql = "INSERT INTO diagnosis_opd  VALUES(?,?,?,?,?,?,?,?,?)";
                         pre = Connect.getConnection().prepareStatement(sql);
                        
                             pre.setString(1, HOSPCODE); 
                             pre.setString(2, PID); 
                             pre.setString(3, SEQ); 
                             pre.setString(4, DATE_SERV); 
                             pre.setString(5, DIAGTYPE); 
                             pre.setString(6, DIAGCODE);
                          
                             pre.setString(7, CLINIC); 
                             pre.setString(8, PROVIDER); 
                             pre.setString(9, D_UPDATE); 
                             
                     
                             pre.executeUpdate();
                     }
                     catch(Exception ex){
                     }
                    }
                }
                in.close();

            } catch (FileNotFoundException ex) {
                // Each of these failures is printed, and the outer loop moves on to the next visit
                // row.
                ex.printStackTrace();

            } catch (IOException ex) {
                ex.printStackTrace();
            }
            catch (ParseException ex) {
                ex.printStackTrace();
            } 
    
      }      
    }
    
    /**
     * Empties service, then requests each visit's service records and copies their fields. The
     * insert sits outside the object loop, as noted below. Any exception for one visit, whether
     * from the request, the parse, a cast or the insert, is printed with an "insert not" prefix
     * and the next visit is tried. Only SQL errors from the initial delete, the select or stepping
     * through visit rows leave the method.
     */
    public  void get_service() throws SQLException, JSONException {
       
        JSONParser parser = new JSONParser();
        PreparedStatement pre = null;
        PreparedStatement pres = null;
        Connection connect = null;

        // Without a WHERE clause every row is deleted, the same effect that WHERE 1=1 has in the
        // other methods.
        pres = Connect.getConnection().prepareStatement("DELETE FROM service ");
       pres.executeUpdate();

 // Reads the visit keys that get_visit loaded, so it depends on that step having run first in the
 // same process or an earlier one.
 pres = Connect.getConnection().prepareStatement("SELECT HOSPCODE,PID,SEQ FROM visit ");
       ResultSet rec1 =  pres.executeQuery();
      
 while (rec1!=null&& rec1.next()) {
         
            try {
            // One request per visit, keyed by the row's own hospital code, PID and SEQ.
            URL url = new URL(Class_Parameter.WS_URL+"service.php?hospcode="+rec1.getString("HOSPCODE")+"&pid="+rec1.getString("PID")+"&seq="+rec1.getString("SEQ"));
            URLConnection urlConnection = url.openConnection();
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    urlConnection.getInputStream(),"UTF-8"));
            
            String inputLine;
           
            while ((inputLine = in.readLine()) != null) {

                JSONArray records = (JSONArray) parser.parse(inputLine);
             
               
                for (Object o : records) {
                    JSONObject record = (JSONObject) o;
                    if (record.get("HOSPCODE") == null) {
                        HOSPCODE = "";
                    }
                    else
                    HOSPCODE = String.valueOf(record.get("HOSPCODE"));
                       
                    
                    if (record.get("PID") == null) {
                        PID = "";
                    }
                    else
                    PID = String.valueOf(record.get("PID"));
                       
                    // HN is read from the service response here. It also appears in
                    // service_history and person, but not in visit.
                    if (record.get("HN") ==  null) {
                        HN = "";
                    }
                    else
                    HN = String.valueOf(record.get("HN"));
                    

                    if (record.get("SEQ") ==  null) {
                        SEQ = "";
                    }
                    else
                    SEQ = String.valueOf(record.get("SEQ"));
                    
                    
                    if (record.get("DATE_SERV") ==  null) {
                        DATE_SERV = "";
                    }
                    else
                    DATE_SERV = String.valueOf(record.get("DATE_SERV"));
                    
                    
                    if (record.get("TIME_SERV") ==  null) {
                        TIME_SERV = "";
                    }
                    else
                    TIME_SERV = String.valueOf(record.get("TIME_SERV")); 
                    
                    if (record.get("LOCATION") ==  null) {
                        LOCATION = "";
                    }
                    else
                    LOCATION = String.valueOf(record.get("LOCATION")); 
                    
                    if (record.get("INTIME") ==  null) {
                        INTIME = "";
                    }
                    else
                    INTIME = String.valueOf(record.get("INTIME")); 
                    
                    if (record.get("INSTYPE") ==  null) {
                        INSTYPE = "";
                    }
                    else
                    INSTYPE = String.valueOf(record.get("INSTYPE")); 
                    
                    if (record.get("INSID") ==  null) {
                        INSID = "";
                    }
                    else
                    INSID = String.valueOf(record.get("INSID")); 
                    
                    if (record.get("MAIN") ==  null) {
                        MAIN = "";
                    }
                    else
                    MAIN = String.valueOf(record.get("MAIN")); 
                    
                    
                    if (record.get("TYPEIN") ==  null) {
                        TYPEIN = "";
                    }
                    else
                    TYPEIN = String.valueOf(record.get("TYPEIN")); 
                    
                    if (record.get("REFERINHOSP") ==  null) {
                        REFERINHOSP = "";
                    }
                    else
                    REFERINHOSP = String.valueOf(record.get("REFERINHOSP")); 
                    
                    if ((record.get("CAUSEIN") !="" && record.get("CAUSEIN") !=null)) {
                    CAUSEIN = String.valueOf(record.get("CAUSEIN")); 
                    }
                    else
                    CAUSEIN = "";
                
                    if (record.get("CHIEFCOMP") ==  null) {
                        CHIEFCOMP = "";
                    }
                    else
                    CHIEFCOMP = String.valueOf(record.get("CHIEFCOMP")); 
                    
                    if (record.get("SERVPLACE") ==  null) {
                        SERVPLACE = "";
                    }
                    else
                    SERVPLACE = String.valueOf(record.get("SERVPLACE")); 
                    
                    // The vital-sign values BTEMP, SBP, DBP, PR and RR are stored as text. A
                    // numeric 120 in the JSON is written as "120", and a decimal 36.5 as "36.5".
                    if (record.get("BTEMP") ==  null) {
                        BTEMP = "";
                    }
                    else
                    BTEMP = String.valueOf(record.get("BTEMP")); 
                    
                    if (record.get("SBP") ==  null) {
                        SBP = "";
                    }
                    else
                    SBP = String.valueOf(record.get("SBP")); 
                    
                    if (record.get("DBP") ==  null) {
                        DBP = "";
                    }
                    else
                    DBP = String.valueOf(record.get("DBP")); 
                    
                    if (record.get("PR") ==  null) {
                        PR = "";
                    }
                    else
                    PR = String.valueOf(record.get("PR"));
                    
                    if (record.get("RR") ==  null) {
                        RR = "";
                    }
                    else
                    RR = String.valueOf(record.get("RR")); 
                    
                    if (record.get("TYPEOUT") ==  null) {
                        TYPEOUT = "";
                    }
                    else
                    TYPEOUT = String.valueOf(record.get("TYPEOUT")); 
                    
                    
                    if (record.get("REFEROUTHOSP") ==  null) {
                        REFEROUTHOSP = "";
                    }
                    else
                    REFEROUTHOSP = String.valueOf(record.get("REFEROUTHOSP")); 
                    
                    if (record.get("CAUSEOUT") ==  null) {
                        CAUSEOUT = "";
                    }
                    else
                    CAUSEOUT = String.valueOf(record.get("CAUSEOUT")); 

                    if (record.get("COST") ==  null) {
                        COST = "";
                    }
                    else
                    COST = String.valueOf(record.get("COST")); 
                    
                   
                    
                    if (record.get("PRICE") ==  null) {
                        PRICE = "";
                    }
                    else
                    PRICE = String.valueOf(record.get("PRICE")); 

                    if (record.get("PAYPRICE") ==  null) {
                        PAYPRICE = "";
                    }
                    else
                    PAYPRICE = String.valueOf(record.get("PAYPRICE")); 

                    if (record.get("ACTUALPAY") ==  null) {
                        ACTUALPAY = "";
                    }
                    else
                    ACTUALPAY = String.valueOf(record.get("ACTUALPAY")); 

                    
                    if (record.get("D_UPDATE") ==  null) {
                        D_UPDATE = "";
                    }
                    else
                    D_UPDATE = String.valueOf(record.get("D_UPDATE")); 
                }

                // one row per response line, holding the values of the line's last record
                    System.out.println("HOSPCODE  SERVICE: " + HOSPCODE);
                    System.out.println("PID : " + PID);
                    System.out.println("SEQ : " + SEQ);
                    System.out.println("DATE_SERV : " + DATE_SERV);
                    System.out.println("CHIEFCOMP : " + CHIEFCOMP);
                    System.out.println("D_UPDATE : " + D_UPDATE);
                    System.out.println("\n");

                    
                    // Twenty-nine placeholders with no column list, so the table's column order
                    // must match the bindings below, from HOSPCODE, PID and HN through D_UPDATE.
                    // If a line holds an empty array, the object loop assigns nothing, and this
                    // row repeats the previous line's values, or is all empty text if this
                    // instance has handled no earlier line.
                    String sql1 = ("INSERT INTO service  VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
               pre = Connect.getConnection().prepareStatement(sql1);

                pre.setString(1, HOSPCODE);
                pre.setString(2, PID);
                pre.setString(3, HN);

                pre.setString(4, SEQ);
                pre.setString(5, DATE_SERV);
                pre.setString(6, TIME_SERV);
                pre.setString(7, LOCATION);
                pre.setString(8, INTIME);
                pre.setString(9, INSTYPE);
                pre.setString(10, INSID);
                pre.setString(11, MAIN);
                pre.setString(12, TYPEIN);

                pre.setString(13, REFERINHOSP);
                pre.setString(14, CAUSEIN);
                pre.setString(15, CHIEFCOMP);

                pre.setString(16, SERVPLACE);
                pre.setString(17, BTEMP);
                pre.setString(18, SBP);

                pre.setString(19, DBP);
                pre.setString(20, PR);
                pre.setString(21, RR);
                pre.setString(22, TYPEOUT);
                pre.setString(23, REFEROUTHOSP);

                pre.setString(24, CAUSEOUT);
                pre.setString(25, COST);
                pre.setString(26, PRICE);
                pre.setString(27, PAYPRICE);
                pre.setString(28, ACTUALPAY);
                pre.setString(29, D_UPDATE);

                                    pre.executeUpdate();
              
                
                
            }
           }
            
catch (Exception ex) {
                System.out.println("insert not = " + ex);

            }
           try {
                if (connect != null) {
                  pre.close();
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            
       }
        
    }
    
     /**
      * Empties drug_opd and reloads it with one row per drug object returned for each visit. It
      * must run before get_drug_detail, which fills MED_USAGE on these rows and matches them on
      * HOSPCODE, PID, SEQ and DIDSTD. Any exception for one visit is printed and the next visit is
      * tried.
      */
     public  void get_drug_opd() throws SQLException, JSONException {
       
        JSONParser parser = new JSONParser();
        PreparedStatement pre = null;
       PreparedStatement pres = null;
        Connection connect = null;

        // Clearing drug_opd also discards any MED_USAGE text set by an earlier get_drug_detail
        // run. That text is only restored when get_drug_detail runs again.
        pres = Connect.getConnection().prepareStatement("DELETE FROM drug_opd WHERE 1=1");
       pres.executeUpdate();

 pres = Connect.getConnection().prepareStatement("SELECT HOSPCODE,PID,SEQ FROM visit ");
       ResultSet rec1 =  pres.executeQuery();
      
 while (rec1!=null&& rec1.next()) {
         
            try {
                 URL url = new URL(Class_Parameter.WS_URL+"drug_opd.php?hospcode="+rec1.getString("HOSPCODE")+"&pid="+rec1.getString("PID")+"&seq="+rec1.getString("SEQ"));
            URLConnection urlConnection = url.openConnection();
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    urlConnection.getInputStream(),"UTF-8"));
            
            String inputLine;
           
            while ((inputLine = in.readLine()) != null) {

                JSONArray records = (JSONArray) parser.parse(inputLine);
             
               
                for (Object o : records) {
                    JSONObject record = (JSONObject) o;
                    if (record.get("HOSPCODE") == null) {
                        HOSPCODE = "";
                    }
                    else
                    HOSPCODE = String.valueOf(record.get("HOSPCODE"));
                       
                    
                    if (record.get("PID") == null) {
                        PID = "";
                    }
                    else
                    PID = String.valueOf(record.get("PID"));
                       
                    

                    if (record.get("SEQ") ==  null) {
                        SEQ = "";
                    }
                    else
                    SEQ = String.valueOf(record.get("SEQ"));
                    
                    
                    if (record.get("DATE_SERV") ==  null) {
                        DATE_SERV = "";
                    }
                    else
                    DATE_SERV = String.valueOf(record.get("DATE_SERV"));
                    
                    
                    if (record.get("CLINIC") ==  null) {
                        CLINIC = "";
                    }
                    else
                        CLINIC = String.valueOf(record.get("CLINIC")); 
                    
                    // DIDSTD becomes part of the key get_drug_detail uses to find this row, and it
                    // is sent in that method's request. An absent value is stored as empty text
                    // and is used as such later on.
                    if (record.get("DIDSTD") ==  null) {
                        DIDSTD = "";
                    }
                    else
                    DIDSTD = String.valueOf(record.get("DIDSTD")); 
                    
                   
                    if (record.get("DNAME") ==  null) {
                        DNAME = "";
                    }
                    else
                    DNAME = String.valueOf(record.get("DNAME"));
                    
                    // AMOUNT falls back to "0" when absent, null or empty, so {"AMOUNT":""} is
                    // stored as "0". A numeric 2, parsed as a Long, is stored as "2".
                    if (record.get("AMOUNT") == null || record.get("AMOUNT").equals("")) {
                        AMOUNT = "0";
                    }
                    else
                    AMOUNT = String.valueOf(record.get("AMOUNT")); 
                   
                    if (record.get("UNIT") ==  null) {
                        UNIT = "";
                    }
                    else
                    UNIT = String.valueOf(record.get("UNIT")); 
                    
                    if (record.get("UNIT_PACKING") ==  null) {
                        UNIT_PACKING = "";
                    }
                    else
                    UNIT_PACKING = String.valueOf(record.get("UNIT_PACKING")); 
                   
                    
                    
                    // DRUGPRICE has the same "0" fallback. DRUGCOST, just below, falls back to
                    // empty text for the same inputs.
                    if (record.get("DRUGPRICE") == null || record.get("DRUGPRICE").equals("")) {
                        DRUGPRICE = "0";
                    }
                    else
                        DRUGPRICE = String.valueOf(record.get("DRUGPRICE")); 
                    
                    if (record.get("DRUGCOST") == null || record.get("DRUGCOST").equals("")) {
                        DRUGCOST = "";
                    }
                    else
                    DRUGCOST = String.valueOf(record.get("DRUGCOST")); 
                    
                    
                    if (record.get("PROVIDER") ==  null) {
                        PROVIDER = "";
                    }
                    else
                    PROVIDER = String.valueOf(record.get("PROVIDER")); 

                    
                    if (record.get("D_UPDATE") ==  null) {
                        D_UPDATE = "";
                    }
                    else
                    D_UPDATE = String.valueOf(record.get("D_UPDATE")); 

                   
                    System.out.println("HOSPCODE get_drug_opd : " + HOSPCODE);
                    System.out.println("PID : " + PID);
                    System.out.println("DNAME : " + SEQ);
                    System.out.println("DATE_SERV : " + DATE_SERV);
                    System.out.println("DRUGPRICE : " + DIAGCODE);
                    System.out.println("DRUGPRICE : " + CLINIC);     
                    System.out.println("PROVIDER : " + PROVIDER);
                    System.out.println("D_UPDATE : " + D_UPDATE);
                    System.out.println("\n");

                    
                    // The column list names all fourteen bound columns. MED_USAGE is left out here
                    // and is filled later by get_drug_detail's update.
                    String sql1 = ("INSERT INTO drug_opd (HOSPCODE,PID,SEQ,DATE_SERV,CLINIC,DIDSTD,DNAME,AMOUNT,UNIT,UNIT_PACKING,DRUGPRICE,DRUGCOST,PROVIDER,D_UPDATE)  VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                    pre = Connect.getConnection().prepareStatement(sql1);
                   
                pre.setString(1, HOSPCODE);
                pre.setString(2, PID);
                pre.setString(3, SEQ);

                pre.setString(4, DATE_SERV);
                pre.setString(5, CLINIC);
                pre.setString(6, DIDSTD);
                pre.setString(7, DNAME);
                pre.setString(8, AMOUNT);
                pre.setString(9, UNIT);
                pre.setString(10, UNIT_PACKING);
                pre.setString(11, DRUGPRICE);
                pre.setString(12, DRUGCOST);
                pre.setString(13, PROVIDER);
                pre.setString(14, D_UPDATE);

                                    pre.executeUpdate();
           
                       
                }
                
            }
           }
            
                catch (Exception ex) {
                // A failure for one visit is printed, and any remaining lines and objects of that
                // visit are skipped.
                System.out.println("insert not = " + ex);

            }
           try {
                if (connect != null) {
                   pre.close();
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            
       
        
    }
    }
     
     /**
      * Adds medication usage text to drug_opd rows already loaded by get_drug_opd, without
      * deleting anything. For each drug_opd row it requests usage records for that row's hospital
      * code, PID, SEQ and drug code. For every returned object it updates MED_USAGE on rows
      * matching the object's HOSPCODE, PID and SEQ together with the current row's DIDSTD. An
      * object whose keys match no row updates nothing and raises no error.
      */
     public  void get_drug_detail() throws SQLException, JSONException {
       
        JSONParser parser = new JSONParser();
        PreparedStatement pre = null;
       PreparedStatement pres = null;
        Connection connect = null;

         // Reads drug_opd, not visit, so only visits that produced drug rows are queried. With an
         // empty drug_opd the method does nothing.
         pres = Connect.getConnection().prepareStatement("SELECT HOSPCODE,PID,SEQ,DIDSTD FROM drug_opd ");
       ResultSet rec1 =  pres.executeQuery();
      

 while (rec1!=null&& rec1.next()) {
         
         
            try {
            // Unlike the visit-driven requests, this one adds the drug code as a fourth parameter,
            // didstd.
            URL url = new URL(Class_Parameter.WS_URL+"drug_opd_medusage.php?hospcode="+rec1.getString("HOSPCODE")+"&pid="+rec1.getString("PID")+"&seq="+rec1.getString("SEQ")+"&didstd="+rec1.getString("DIDSTD"));
            URLConnection urlConnection = url.openConnection();
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    urlConnection.getInputStream(),"UTF-8"));
            
            String inputLine;
           
            while ((inputLine = in.readLine()) != null) {

                JSONArray records = (JSONArray) parser.parse(inputLine);
             
               
                for (Object o : records) {
                    JSONObject record = (JSONObject) o;
                    if (record.get("HOSPCODE") == null) {
                        HOSPCODE = "";
                    }
                    else
                    HOSPCODE = String.valueOf(record.get("HOSPCODE"));
                       
                    
                    if (record.get("PID") == null) {
                        PID = "";
                    }
                    else
                    PID = String.valueOf(record.get("PID"));
                       
                    

                    if (record.get("SEQ") ==  null) {
                        SEQ = "";
                    }
                    else
                    SEQ = String.valueOf(record.get("SEQ"));
                    
                    // A missing MED_USAGE writes empty text, which replaces any earlier value on
                    // the matched rows.
                    if (record.get("MED_USAGE") ==  null) {
                        MED_USAGE = "";
                    }
                    else
                    MED_USAGE = String.valueOf(record.get("MED_USAGE"));
                    
                    
                      // DIDSTD is taken from the drug_opd row being processed, not from the JSON
                      // object, so the update targets that drug even when the response leaves the
                      // field out. If several rows share all four keys, every one of them is
                      // updated.
                      String sql1 = "UPDATE drug_opd SET  MED_USAGE = ? WHERE HOSPCODE = ? AND PID = ? AND  SEQ = ? AND DIDSTD = ?    ";
                     
                    pre = Connect.getConnection().prepareStatement(sql1);
                   
                pre.setString(1, MED_USAGE);
                pre.setString(2, HOSPCODE);
                pre.setString(3, PID);
                pre.setString(4, SEQ);
                pre.setString(5, rec1.getString("DIDSTD"));
                
                pre.executeUpdate();
           
                       

                }
                
            }
           }
            
                catch (Exception ex) {
                // A failure for one drug row is printed, and the next drug_opd row is tried.
                System.out.println("insert not = " + ex);

            }
           try {
                if (connect != null) {
                   pre.close();
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            
       
        
    }
    }
      
       
       /**
        * Empties procedure_opd and reloads it with one row per procedure object returned for each
        * visit. Absent or null keys become empty text. Any exception for one visit is printed and
        * the loop goes on with the next visit, while errors from the initial delete, the select or
        * stepping through visit rows leave the method.
        */
       public  void get_procedure_opd() throws SQLException, JSONException {
       
        JSONParser parser = new JSONParser();
        PreparedStatement pre = null;
       PreparedStatement pres = null;
       PreparedStatement predel = null;
        Connection connect = null;
        
        
     // predel is then reused for the visit select just below. The executed delete is not needed
     // after that.
     predel = Connect.getConnection().prepareStatement("DELETE FROM procedure_opd WHERE 1=1");
       predel.executeUpdate();


 predel = Connect.getConnection().prepareStatement("SELECT HOSPCODE,PID,SEQ FROM visit ");
       ResultSet rec1 =  predel.executeQuery();
      
       
 while (rec1!=null&& rec1.next()) {
         
            try {
            URL url = new URL(Class_Parameter.WS_URL+"procedure_opd.php?hospcode="+rec1.getString("HOSPCODE")+"&pid="+rec1.getString("PID")+"&seq="+rec1.getString("SEQ"));
            URLConnection urlConnection = url.openConnection();
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    urlConnection.getInputStream(),"UTF-8"));
            
            String inputLine;
           
            while ((inputLine = in.readLine()) != null) {

                JSONArray records = (JSONArray) parser.parse(inputLine);
             
               
                for (Object o : records) {
                    JSONObject record = (JSONObject) o;
                    if (record.get("HOSPCODE") == null) {
                        HOSPCODE = "";
                    }
                    else
                    HOSPCODE = String.valueOf(record.get("HOSPCODE"));
                       
                    
                    if (record.get("PID") == null) {
                        PID = "";
                    }
                    else
                    PID = String.valueOf(record.get("PID"));
                       
                    

                    if (record.get("SEQ") ==  null) {
                        SEQ = "";
                    }
                    else
                    SEQ = String.valueOf(record.get("SEQ"));
                    
                    
                    if (record.get("DATE_SERV") ==  null) {
                        DATE_SERV = "";
                    }
                    else
                    DATE_SERV = String.valueOf(record.get("DATE_SERV"));
                    
                    
                    if (record.get("CLINIC") ==  null) {
                        CLINIC = "";
                    }
                    else
                        CLINIC = String.valueOf(record.get("CLINIC")); 
                    
                    if (record.get("PROCEDCODE") ==  null) {
                        PROCEDCODE = "";
                    }
                    else
                    PROCEDCODE = String.valueOf(record.get("PROCEDCODE")); 
                    
                   
                    if ((record.get("SERVICEPRICE") !=null && (record.get("SERVICEPRICE") !=""))) {
                        serviceprice = String.valueOf(record.get("SERVICEPRICE"));
                    }
                    else
                    serviceprice = "";
                   
                    if (record.get("PROVIDER") ==  null) {
                        PROVIDER = "";
                    }
                    else
                    PROVIDER = String.valueOf(record.get("PROVIDER"));
                    
                    if (record.get("D_UPDATE") ==  null) {
                        D_UPDATE = "";
                    }
                    else
                    D_UPDATE = String.valueOf(record.get("D_UPDATE")); 

                   
                    System.out.println("HOSPCODE  get_procedure_opd: " + HOSPCODE);
                    System.out.println("PID : " + PID);
                    System.out.println("SEQ : " + SEQ);
                    System.out.println("D_UPDATE : " + D_UPDATE);
                    System.out.println("\n");

                    
                    // Nine positional values with no column list, so procedure_opd's columns must
                    // be, in order: HOSPCODE, PID, SEQ, DATE_SERV, CLINIC, PROCEDCODE, the service
                    // price, PROVIDER, D_UPDATE.
                    String sql1 = ("INSERT INTO procedure_opd  VALUES(?,?,?,?,?,?,?,?,?)");
                    pre = Connect.getConnection().prepareStatement(sql1);
                   

                pre.setString(1, HOSPCODE);
                pre.setString(2, PID);

                pre.setString(3, SEQ);
                pre.setString(4, DATE_SERV);
                pre.setString(5, CLINIC);
                pre.setString(6, PROCEDCODE);

                pre.setString(7, serviceprice);
                pre.setString(8, PROVIDER);
                pre.setString(9, D_UPDATE);

                                    pre.executeUpdate();
           
                       
                }
              
                
                
            }
           }
            
catch (Exception ex) {
                // Catches all exceptions for the current visit and prints them, so the next visit
                // row is still processed.
                System.out.println("insert not = " + ex);

            }
           try {
                if (connect != null) {
                   pre.close();
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            
       }
        
    }
    
    
      /**
       * Empties labfu and reloads it with one row per lab object returned for each visit.
       * DATE_SERV and D_UPDATE fall back to the all-zero date placeholder when absent or null, and
       * the other columns fall back to empty text. A failure for one visit is printed, and the
       * loop moves to the next visit.
       */
      public void get_lab() throws SQLException, JSONException {

        JSONParser parser = new JSONParser();
        PreparedStatement pre = null;
        PreparedStatement predel = null;
        Connection connect = null;

        // Clears every lab row before reloading, so a visit whose request fails leaves no lab rows
        // behind.
        predel = Connect.getConnection().prepareStatement("DELETE FROM labfu WHERE 1=1");
       predel.executeUpdate();

 predel = Connect.getConnection().prepareStatement("SELECT HOSPCODE,PID,SEQ FROM visit ");
       ResultSet rec1 =  predel.executeQuery();
      

 while (rec1!=null&& rec1.next()) {
         
             try {
            URL url = new URL(Class_Parameter.WS_URL+"labfu.php?hospcode="+rec1.getString("HOSPCODE")+"&pid="+rec1.getString("PID")+"&seq="+rec1.getString("SEQ") );
            URLConnection urlConnection = url.openConnection();
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    urlConnection.getInputStream(),"UTF-8"));
            
            String inputLine;
           
            while ((inputLine = in.readLine()) != null) {

                JSONArray records = (JSONArray) parser.parse(inputLine);
             
                for (Object o : records) {
                    JSONObject record = (JSONObject) o;

                    if (record.get("HOSPCODE") == null) {
                        HOSPCODE = "";
                    }
                    else
                    HOSPCODE = String.valueOf(record.get("HOSPCODE"));
                    
                    if (record.get("PID") == null) {
                        PID = "";
                    }
                    else
                    PID = String.valueOf(record.get("PID"));

                    if (record.get("SEQ") ==  null) {
                        SEQ = "";
                    }
                    else
                    SEQ = String.valueOf(record.get("SEQ"));
                    
                    
                    // Only null triggers the placeholder here. An empty string from the response
                    // is copied as empty text, unlike get_visit's DATE_SERV check, which also
                    // replaces empty text.
                    if (record.get("DATE_SERV") ==  null) {
                        DATE_SERV = "0000-00-00";
                    }
                    else
                    DATE_SERV = String.valueOf(record.get("DATE_SERV"));
                    
                    // LABTEST and the lab result are stored as text exactly as String.valueOf
                    // renders them, so a numeric result of 5.4 becomes "5.4".
                    if (record.get("LABTEST") ==  null) {
                        LABTEST = "";
                    }
                    else
                    LABTEST = String.valueOf(record.get("LABTEST"));
                    
                    if (record.get("LABRESULT") ==  null) {
                        labresult = "";
                    }
                    else
                    labresult = String.valueOf(record.get("LABRESULT")); 
                    
                    
                    if (record.get("D_UPDATE") ==  null) {
                        D_UPDATE = "0000-00-00";
                    }
                    else
                    D_UPDATE = String.valueOf(record.get("D_UPDATE")); 

                    System.out.println("HOSPCODE get_lab : " + HOSPCODE);
                    System.out.println("PID : " + PID);
                    System.out.println("SEQ : " + SEQ);
                    System.out.println("DATE_SERV : " + DATE_SERV);
                    System.out.println("LABTEST : " + DIAGCODE);
                    System.out.println("LABRESULT : " + CLINIC);
                    
                    
                    System.out.println("D_UPDATE : " + D_UPDATE);
                    System.out.println("\n");

                    
                    // Seven positional values, so labfu's columns must be HOSPCODE, PID, SEQ,
                    // DATE_SERV, LABTEST, the lab result and D_UPDATE, in that order.
                    String sql1 = ("INSERT INTO labfu  VALUES(?,?,?,?,?,?,?)");
                    pre = Connect.getConnection().prepareStatement(sql1);
                   

                pre.setString(1, HOSPCODE);
                pre.setString(2, PID);
                
                pre.setString(3, SEQ);
                pre.setString(4, DATE_SERV);
                pre.setString(5, LABTEST);
                
                pre.setString(6, labresult);
                pre.setString(7, D_UPDATE);
                
              
                                    pre.executeUpdate();
           
                       
                }
           
            }
         }
        catch (Exception ex) {
                System.out.println("insert not = " + ex);

            }
           try {
                if (connect != null) {
                    pre.close();
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
       }
        
        
       }
      
      
     /**
      * Empties service_diagnote and reloads it with symptom, diagnosis-note and vital-check text
      * for each visit. Unlike the other visit-driven methods, the request's hospcode comes from
      * Class_Parameter.PCUCODE, not from the visit row. Only I/O, SQL and parse exceptions are
      * caught per visit. A ClassCastException or other runtime exception leaves the method, and
      * through main it stops get_service_history and get_person from running.
      */
     public  void get_service_diagnote() throws SQLException, JSONException {
       
        JSONParser parser = new JSONParser();
        PreparedStatement pre = null;
       PreparedStatement predel = null;
        Connection connect = null;
        
        
     predel = Connect.getConnection().prepareStatement("DELETE FROM service_diagnote WHERE 1=1");
       predel.executeUpdate();


 predel = Connect.getConnection().prepareStatement("SELECT HOSPCODE,PID,SEQ FROM visit ");
       ResultSet rec1 =  predel.executeQuery();
      
       
 while (rec1!=null&& rec1.next()) {
         
            // Echoes the request URL, built the same way as on the next statement, before the
            // request is made.
            System.out.println(Class_Parameter.WS_URL+"service_diagnote.php?hospcode="+Class_Parameter.PCUCODE+"&pid="+rec1.getString("PID")+"&seq="+rec1.getString("SEQ") );
            try {
            // Every visit is queried under the configured hospital code, whatever HOSPCODE its
            // visit row holds. Only PID and SEQ come from the row.
            URL url = new URL(Class_Parameter.WS_URL+"service_diagnote.php?hospcode="+Class_Parameter.PCUCODE+"&pid="+rec1.getString("PID")+"&seq="+rec1.getString("SEQ") );
            URLConnection urlConnection = url.openConnection();
             BufferedReader in = new BufferedReader(new InputStreamReader(
                    urlConnection.getInputStream(), "UTF-8"));

            
            String inputLine;
           
          while ((inputLine = in.readLine()) != null) {

                JSONArray records = (JSONArray) parser.parse(inputLine);

                for (Object o : records) {
                    JSONObject record = (JSONObject) o;
                    if (record.get("HOSPCODE") == null) {
                        HOSPCODE = "";
                    }
                    else
                    HOSPCODE = String.valueOf(record.get("HOSPCODE"));
                       
                    
                    if (record.get("PID") == null) {
                        PID = "";
                    }
                    else
                    PID = String.valueOf(record.get("PID"));
                       
                    

                    if (record.get("SEQ") ==  null) {
                        SEQ = "";
                    }
                    else
                    SEQ = String.valueOf(record.get("SEQ"));
                    
                    
                    // A null DATE_SERV becomes the all-zero date placeholder, while an empty
                    // string is copied unchanged.
                    if (record.get("DATE_SERV") ==  null) {
                        DATE_SERV = "0000-00-00";
                    }
                    else
                    DATE_SERV = String.valueOf(record.get("DATE_SERV"));
                    
                    
                    if (record.get("SYMPTOMS") ==  null) {
                        SYMPTOMS = "";
                    }
                    else
                        SYMPTOMS = String.valueOf(record.get("SYMPTOMS")); 
                    
                    if (record.get("DIAGNOTE") ==  null) {
                        DIAGNOTE = "";
                    }
                    else
                    DIAGNOTE = String.valueOf(record.get("DIAGNOTE")); 
                    
                   
                    if (record.get("VITALCHECK") ==  null) {
                        VITALCHECK = "";
                    }
                    else
                    VITALCHECK = String.valueOf(record.get("VITALCHECK")); 
                   
                    
                        // D_UPDATE is not read from the response here, so every row gets the
                        // all-zero date placeholder.
                        D_UPDATE = "0000-00-00";
                    

                   
                    System.out.println("HOSPCODE  get_service_diagnote: " + HOSPCODE);
                    System.out.println("PID : " + PID);
                    System.out.println("SEQ : " + SEQ);
                    System.out.println("DATE_SERV : " + DATE_SERV);
                    System.out.println("DIAGCODE : " + DIAGCODE);
                    System.out.println("DIAGNOTE : " + CLINIC);
                    
                    
                    System.out.println("VITALCHECK : " + PROVIDER);
                    System.out.println("D_UPDATE : " + D_UPDATE);
                    System.out.println("\n");

                    
                    
                    // Eight positional values: HOSPCODE, PID, SEQ, DATE_SERV, SYMPTOMS, DIAGNOTE,
                    // VITALCHECK and D_UPDATE must match the table's column order.
                    String sql1 = ("INSERT INTO service_diagnote  VALUES(?,?,?,?,?,?,?,?)");
                    pre = Connect.getConnection().prepareStatement(sql1);
                   

                pre.setString(1, HOSPCODE);
                pre.setString(2, PID);

                pre.setString(3, SEQ);
                pre.setString(4, DATE_SERV);
                pre.setString(5, SYMPTOMS);
                pre.setString(6, DIAGNOTE);

                pre.setString(7, VITALCHECK);
                pre.setString(8, D_UPDATE);

                                    pre.executeUpdate();
           
                       
                }
              
                
                
            }
           }
            
catch (IOException|SQLException|ParseException ex) {
                System.out.println("insert not = " + ex);

            }
           try {
                if (connect != null) {
                    pre.close();
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            
       }
        
    }
    
    /**
     * Copies the same twenty-nine service columns as get_service, but into service_history, with
     * one row per returned object. It empties the table and requests each visit's history records.
     * The catch covers I/O, SQL and parse exceptions for one visit. A runtime exception such as a
     * ClassCastException leaves the method, so main never reaches get_person.
     */
    public  void get_service_history() throws SQLException, JSONException {
       
        JSONParser parser = new JSONParser();
        PreparedStatement pre = null;
       PreparedStatement pres = null;
        Connection connect = null;

        // Without a WHERE clause every row is removed.
        pres = Connect.getConnection().prepareStatement("DELETE FROM service_history ");
       pres.executeUpdate();

 pres = Connect.getConnection().prepareStatement("SELECT HOSPCODE,PID,SEQ FROM visit ");
       ResultSet rec1 =  pres.executeQuery();
      
 while (rec1!=null&& rec1.next()) {
         
            try {
            URL url = new URL(Class_Parameter.WS_URL+"service_history.php?hospcode="+rec1.getString("HOSPCODE")+"&pid="+rec1.getString("PID")+"&seq="+rec1.getString("SEQ") );
            // Echoes the request URL, built from the same parts as the line above.
            System.out.println(Class_Parameter.WS_URL+"service_history.php?hospcode="+rec1.getString("HOSPCODE")+"&pid="+rec1.getString("PID")+"&seq="+rec1.getString("SEQ") );
            URLConnection urlConnection = url.openConnection();
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    urlConnection.getInputStream(),"UTF-8"));
            
            String inputLine;
           
            while ((inputLine = in.readLine()) != null) {

                JSONArray records = (JSONArray) parser.parse(inputLine);
             
                for (Object o : records) {
                    JSONObject record = (JSONObject) o;
                     if (record.get("HOSPCODE") == null) {
                        HOSPCODE = "";
                    }
                    else
                    HOSPCODE = String.valueOf(record.get("HOSPCODE"));
                       
                    
                    if (record.get("PID") == null) {
                        PID = "";
                    }
                    else
                    PID = String.valueOf(record.get("PID"));
                       
                    if (record.get("HN") ==  null) {
                        HN = "";
                    }
                    else
                    HN = String.valueOf(record.get("HN"));
                    

                    if (record.get("SEQ") ==  null) {
                        SEQ = "";
                    }
                    else
                    SEQ = String.valueOf(record.get("SEQ"));
                    
                    
                    if (record.get("DATE_SERV") ==  null) {
                        DATE_SERV = "";
                    }
                    else
                    DATE_SERV = String.valueOf(record.get("DATE_SERV"));
                    
                    
                    if (record.get("TIME_SERV") ==  null) {
                        TIME_SERV = "";
                    }
                    else
                    TIME_SERV = String.valueOf(record.get("TIME_SERV")); 
                    
                    if (record.get("LOCATION") ==  null) {
                        LOCATION = "";
                    }
                    else
                    LOCATION = String.valueOf(record.get("LOCATION")); 
                    
                    if (record.get("INTIME") ==  null) {
                        INTIME = "";
                    }
                    else
                    INTIME = String.valueOf(record.get("INTIME")); 
                    
                    if (record.get("INSTYPE") ==  null) {
                        INSTYPE = "";
                    }
                    else
                    INSTYPE = String.valueOf(record.get("INSTYPE")); 
                    
                    if (record.get("INSID") ==  null) {
                        INSID = "";
                    }
                    else
                    INSID = String.valueOf(record.get("INSID")); 
                    
                    if (record.get("MAIN") ==  null) {
                        MAIN = "";
                    }
                    else
                    MAIN = String.valueOf(record.get("MAIN")); 
                    
                    
                    if (record.get("TYPEIN") ==  null) {
                        TYPEIN = "";
                    }
                    else
                    TYPEIN = String.valueOf(record.get("TYPEIN")); 
                    
                    if (record.get("REFERINHOSP") ==  null) {
                        REFERINHOSP = "";
                    }
                    else
                    REFERINHOSP = String.valueOf(record.get("REFERINHOSP")); 
                    
                    if ((record.get("CAUSEIN") !="" && record.get("CAUSEIN") !=null)) {
                    CAUSEIN = String.valueOf(record.get("CAUSEIN")); 
                    }
                    else
                    CAUSEIN = "";
                
                    if (record.get("CHIEFCOMP") ==  null) {
                        CHIEFCOMP = "";
                    }
                    else
                    CHIEFCOMP = String.valueOf(record.get("CHIEFCOMP")); 
                    
                    if (record.get("SERVPLACE") ==  null) {
                        SERVPLACE = "";
                    }
                    else
                    SERVPLACE = String.valueOf(record.get("SERVPLACE")); 
                    
                    if (record.get("BTEMP") ==  null) {
                        BTEMP = "";
                    }
                    else
                    BTEMP = String.valueOf(record.get("BTEMP")); 
                    
                    if (record.get("SBP") ==  null) {
                        SBP = "";
                    }
                    else
                    SBP = String.valueOf(record.get("SBP")); 
                    
                    if (record.get("DBP") ==  null) {
                        DBP = "";
                    }
                    else
                    DBP = String.valueOf(record.get("DBP")); 
                    
                    if (record.get("PR") ==  null) {
                        PR = "";
                    }
                    else
                    PR = String.valueOf(record.get("PR"));
                    
                    if (record.get("RR") ==  null) {
                        RR = "";
                    }
                    else
                    RR = String.valueOf(record.get("RR")); 
                    
                    if (record.get("TYPEOUT") ==  null) {
                        TYPEOUT = "";
                    }
                    else
                    TYPEOUT = String.valueOf(record.get("TYPEOUT")); 
                    
                    
                    if (record.get("REFEROUTHOSP") ==  null) {
                        REFEROUTHOSP = "";
                    }
                    else
                    REFEROUTHOSP = String.valueOf(record.get("REFEROUTHOSP")); 
                    
                    if (record.get("CAUSEOUT") ==  null) {
                        CAUSEOUT = "";
                    }
                    else
                    CAUSEOUT = String.valueOf(record.get("CAUSEOUT")); 

                    // COST, PRICE, PAYPRICE and ACTUALPAY are stored as text. A numeric 150
                    // becomes "150", and a missing key becomes empty text, not zero.
                    if (record.get("COST") ==  null) {
                        COST = "";
                    }
                    else
                    COST = String.valueOf(record.get("COST")); 
                   
                    if (record.get("PRICE") ==  null) {
                        PRICE = "";
                    }
                    else
                    PRICE = String.valueOf(record.get("PRICE")); 

                    if (record.get("PAYPRICE") ==  null) {
                        PAYPRICE = "";
                    }
                    else
                    PAYPRICE = String.valueOf(record.get("PAYPRICE")); 

                    if (record.get("ACTUALPAY") ==  null) {
                        ACTUALPAY = "";
                    }
                    else
                    ACTUALPAY = String.valueOf(record.get("ACTUALPAY")); 

                    
                    if (record.get("D_UPDATE") ==  null) {
                        D_UPDATE = "";
                    }
                    else
                    D_UPDATE = String.valueOf(record.get("D_UPDATE")); 

                    System.out.println("HOSPCODE  get_service_history : " + HOSPCODE);
                    System.out.println("PID : " + PID);
                    System.out.println("SEQ : " + SEQ);
                    System.out.println("DATE_SERV : " + DATE_SERV);
                    System.out.println("TIME_SERV : " + DIAGCODE);
                    System.out.println("LOCATION : " + CLINIC);     
                    System.out.println("INTIME : " + PROVIDER);
                    System.out.println("D_UPDATE : " + D_UPDATE);
                    System.out.println("\n");

                    
                    // Twenty-nine positional values with no column list, so the bindings below
                    // must follow service_history's column order. It is the same binding order
                    // get_service uses for service.
                    String sql1 = ("INSERT INTO service_history  VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                    pre = Connect.getConnection().prepareStatement(sql1);
                   

                pre.setString(1, HOSPCODE);
                pre.setString(2, PID);
                pre.setString(3, HN);
                pre.setString(4, SEQ);
                pre.setString(5, DATE_SERV);
                pre.setString(6, TIME_SERV);
                pre.setString(7, LOCATION);
                pre.setString(8, INTIME);
                pre.setString(9, INSTYPE);
                pre.setString(10, INSID);
                pre.setString(11, MAIN);
                pre.setString(12, TYPEIN);

                pre.setString(13, REFERINHOSP);
                pre.setString(14, CAUSEIN);
                pre.setString(15, CHIEFCOMP);

                pre.setString(16, SERVPLACE);
                pre.setString(17, BTEMP);
                pre.setString(18, SBP);

                pre.setString(19, DBP);
                pre.setString(20, PR);
                pre.setString(21, RR);
                pre.setString(22, TYPEOUT);
                pre.setString(23, REFEROUTHOSP);

                pre.setString(24, CAUSEOUT);
                pre.setString(25, COST);
                pre.setString(26, PRICE);
                pre.setString(27, PAYPRICE);
                pre.setString(28, ACTUALPAY);
                pre.setString(29, D_UPDATE);

                                    // Runs inside the object loop, so every returned object gets
                                    // its own row. A line with an empty array adds nothing.
                                    pre.executeUpdate();
           
                       
                }
              
                
                
            }
           }
            
catch (IOException|SQLException|ParseException ex) {
                // An I/O, SQL or parse error for one visit is printed, and the loop goes on with
                // the next visit row.
                System.out.println("insert not = " + ex);

            }
           try {
                if (connect != null) {
                    pre.close();
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
       }
        
    }
    
    /**
     * Empties person and reloads it with the person records returned for each visit's hospital
     * code, PID and SEQ. The loop runs over visits, not over distinct people, so a person with
     * several visits is requested once per visit, and each returned object is inserted. An SQL
     * error from an insert is caught, printed and ends that visit's handling. MOVEIN and
     * DDISCHARGE fall back to the all-zero date placeholder rather than empty text.
     */
    public  void get_person() throws SQLException, JSONException {
       
        JSONParser parser = new JSONParser();
        PreparedStatement pre = null;
       PreparedStatement pres = null;
       
        Connection connect = null;
        
        
       // Removes every person row, so only people reached through the current visit table remain
       // after the run.
       pres = Connect.getConnection().prepareStatement("DELETE FROM person WHERE 1=1");
       pres.executeUpdate();
       
    pres = Connect.getConnection().prepareStatement("SELECT HOSPCODE,PID,SEQ FROM visit ");
       ResultSet rec1 =  pres.executeQuery();
      
 while (rec1!=null&& rec1.next()) {
         
            try {
            // The request is keyed by visit, so one person can be fetched several times when they
            // have several visits.
            URL url = new URL(Class_Parameter.WS_URL+"person.php?hospcode="+rec1.getString("HOSPCODE")+"&pid="+rec1.getString("PID")+"&seq="+rec1.getString("SEQ") );
            URLConnection urlConnection = url.openConnection();
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    urlConnection.getInputStream(),"UTF-8"));
            
            String inputLine;
           
            while ((inputLine = in.readLine()) != null) {

                JSONArray records = (JSONArray) parser.parse(inputLine);
               
                for (Object o : records) {
                    JSONObject record = (JSONObject) o;
                    
                    System.out.println("PID : " + PID);
                   
                if (record.get("HOSPCODE") == null) {
                        HOSPCODE = "";
                    }
                    else
                    HOSPCODE = String.valueOf(record.get("HOSPCODE"));

                // CID is bound second, ahead of PID, following person's column order in the insert
                // below.
                if (record.get("CID") == null) {
                        CID = "";
                    }
                    else
                    CID = String.valueOf(record.get("CID"));

                if (record.get("PID") == null) {
                        PID = "";
                    }
                    else
                    PID = String.valueOf(record.get("PID"));

                if (record.get("HID") == null) {
                        HID = "";
                    }
                    else
                    HID = String.valueOf(record.get("HID"));

                if (record.get("PRENAME") == null) {
                        PRENAME = "";
                    }
                    else
                    PRENAME = String.valueOf(record.get("PRENAME"));


                if (record.get("NAME") == null) {
                        NAME = "";
                    }
                    else
                    NAME = String.valueOf(record.get("NAME"));

                
                if (record.get("LNAME") == null) {
                        LNAME = "";
                    }
                    else
                        LNAME = String.valueOf(record.get("LNAME"));


                
               
                if (record.get("HN") == null) {
                        HN = "";
                    }
                    else
                HN = String.valueOf(record.get("HN"));
                 
               
                if (record.get("SEX") == null) {
                        SEX = "";
                    }
                    else
                    SEX = String.valueOf(record.get("SEX"));

                if (record.get("BIRTH") == null) {
                        BIRTH = "";
                    }
                    else
                    BIRTH = String.valueOf(record.get("BIRTH"));
                
                
                
                
                if (record.get("MSTATUS") == null) {
                        MSTATUS = "";
                    }
                    else
                    MSTATUS = String.valueOf(record.get("MSTATUS"));

                if (record.get("OCCUPATION_OLD") == null) {
                        OCCUPATION_OLD = "";
                    }
                    else
                    OCCUPATION_OLD = String.valueOf(record.get("OCCUPATION_OLD"));

                if (record.get("OCCUPATION_NEW") == null) {
                        OCCUPATION_NEW = "";
                    }
                    else
                    OCCUPATION_NEW = String.valueOf(record.get("OCCUPATION_NEW"));

                if (record.get("RACE") == null) {
                        RACE = "";
                    }
                    else
                    RACE = String.valueOf(record.get("RACE"));

                if (record.get("NATION") == null) {
                        NATION = "";
                    }
                    else
                    NATION = String.valueOf(record.get("NATION"));

                if (record.get("RELIGION") == null) {
                        RELIGION = "";
                    }
                    else
                    RELIGION = String.valueOf(record.get("RELIGION"));

                if (record.get("EDUCATION") == null) {
                        EDUCATION = "";
                    }
                    else
                    EDUCATION = String.valueOf(record.get("EDUCATION"));

                if (record.get("FSTATUS") == null) {
                        FSTATUS = "";
                    }
                    else
                    FSTATUS = String.valueOf(record.get("FSTATUS"));

                if (record.get("FATHER") == null) {
                        FATHER = "";
                    }
                    else
                    FATHER = String.valueOf(record.get("FATHER"));

                if (record.get("MOTHER") == null) {
                        MOTHER = "";
                    }
                    else
                    MOTHER = String.valueOf(record.get("MOTHER"));
                
                if (record.get("COUPLE") == null) {
                        COUPLE = "";
                    }
                    else
                    COUPLE = String.valueOf(record.get("COUPLE"));


                if (record.get("VSTATUS") == null) {
                        VSTATUS = "";
                    }
                    else
                    VSTATUS = String.valueOf(record.get("VSTATUS"));

                     // A null MOVEIN fails the first test, and the && stops before the second, so
                     // it is stored as the all-zero date placeholder.
                     if ((record.get("MOVEIN") !=null && (record.get("MOVEIN") !=""))) {
                        MOVEIN = String.valueOf(record.get("MOVEIN"));
                    }
                    else
                    MOVEIN = "0000-00-00";

                if (record.get("DISCHARGE") == null) {
                        DISCHARGE = "";
                    }
                    else
                    DISCHARGE = String.valueOf(record.get("DISCHARGE"));

               // DDISCHARGE is kept only when its text is longer than nine characters. A full
               // ten-character year-month-day value passes, while null, empty text or a short
               // value such as "0" becomes the all-zero placeholder. toString runs only after the
               // null check, so a missing key never throws here.
               if (record.get("DDISCHARGE") != null && (record.get("DDISCHARGE").toString().length() > 9)) {
                        DDISCHARGE = String.valueOf(record.get("DDISCHARGE"));
                   }
                  else
                     DDISCHARGE = "0000-00-00";


                 // A null ABOGROUP becomes empty text, and RHGROUP below follows the same rule.
                 if (record.get("ABOGROUP") !=null && (record.get("ABOGROUP") !="")) {
                     System.out.println("inside else part");
                        ABOGROUP = String.valueOf(record.get("ABOGROUP"));
                   }
                  else
                        ABOGROUP = "";

                 if (record.get("RHGROUP") !=null && (record.get("RHGROUP") !="")) {
                        RHGROUP = String.valueOf(record.get("RHGROUP"));
                   }
                  else
                        RHGROUP = "";



                     if (record.get("LABOR") == null) {
                        LABOR = "";
                    }
                    else
                     LABOR = String.valueOf(record.get("LABOR"));

                     if (record.get("PASSPORT") == null) {
                        PASSPORT = "";
                    }
                    else
                   PASSPORT = String.valueOf(record.get("PASSPORT"));

                    // TYPEAREA, like the other person codes, is copied as text, so a numeric 1 is
                    // stored as "1".
                    if (record.get("TYPEAREA") == null) {
                        TYPEAREA = "";
                    }
                    else
                    TYPEAREA = String.valueOf(record.get("TYPEAREA"));

                    if (record.get("D_UPDATE") ==  null) {
                        D_UPDATE = "";
                    }
                    else
                    D_UPDATE = String.valueOf(record.get("D_UPDATE"));

                    System.out.println("HOSPCODE  person : " + HOSPCODE);
                    System.out.println("PID : " + PID);
                    System.out.println("SEQ : " + SEQ);
                   
                    
                    System.out.println("\n");

                    
                    // Thirty-one positional values with no column list, so person's columns must
                    // follow the binding order below, starting with HOSPCODE, CID, PID and HID and
                    // ending with D_UPDATE.
                    String sql1 = ("INSERT INTO person  VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                    pre = Connect.getConnection().prepareStatement(sql1);
                   

                pre.setString(1, HOSPCODE);
                pre.setString(2, CID);
                pre.setString(3, PID);
                pre.setString(4, HID);
                pre.setString(5, PRENAME);
                pre.setString(6, NAME);
                pre.setString(7, LNAME);
                pre.setString(8, HN);
                pre.setString(9, SEX);
                pre.setString(10, BIRTH);
                pre.setString(11, MSTATUS);
                pre.setString(12, OCCUPATION_OLD);
                pre.setString(13, OCCUPATION_NEW);
                pre.setString(14, RACE);
                pre.setString(15, NATION);
                pre.setString(16, RELIGION);
                pre.setString(17, EDUCATION);
                pre.setString(18, FSTATUS);
                pre.setString(19, FATHER);
                pre.setString(20, MOTHER);
                pre.setString(21, COUPLE);
                pre.setString(22, VSTATUS);
                pre.setString(23, MOVEIN);
                pre.setString(24, DISCHARGE);
                pre.setString(25, DDISCHARGE);
                pre.setString(26, ABOGROUP);
                pre.setString(27, RHGROUP);
                pre.setString(28, LABOR);
                pre.setString(29, PASSPORT);
                pre.setString(30, TYPEAREA);
                pre.setString(31, D_UPDATE);

                                    pre.executeUpdate();
           
                       
                }
              
                
                
            }
           }
            
catch (IOException| SQLException|ParseException ex) {
                // An I/O, SQL or parse error for one visit is printed and the next visit is tried.
                // Runtime exceptions are not caught here and leave the method.
                System.out.println("insert not = " + ex);

            }
           try {
                if (connect != null) {
                    pre.close();
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        
    }
    
}
}
