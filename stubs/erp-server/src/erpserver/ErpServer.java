// ERP stand-in: a test server standing in for the app's ERP web services; not the real ERP.
package erpserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A STAND-IN for the app's ERP web services, for tests and local runs: it is NOT the real ERP. Plain
 * JDK HttpServer on 127.0.0.1:80 and HttpsServer on 127.0.0.1:443 (the app's .example host names map to
 * 127.0.0.1 through stubs/erp-server/hosts; the https key store is the PKCS12 file made by make-cert.sh,
 * password "changeit", path from -Derp.keystore).
 *
 * <p>Requests: the method is the last path segment, trimmed (host, ".asmx" segment and a trailing "/"
 * don't matter; "Foo.ashx" and "foo.php" are method names). Parameters are the query plus the body: a
 * urlencoded form, multipart/form-data (file parts are saved) or JSON (an object gives its members, an
 * array becomes the parameter "jsonstring"). Answers are raw JSON, HTTP 200, mostly
 * {"status","message","output":[...]}. GETs under /ERPDOCS/, /HLLCONNECTERPDOCS/ and /pdffiles/ (or of
 * any path present under data/files) are static files: data/files/PATH, else an uploaded file of the
 * same name.
 *
 * <p>DATA FOLDER (given at start; never written; users.json is read at start, the rest on each
 * request; a file may begin with "//" comment lines; "{today}", "{today-1}" or "{today+2|dd-MMM-yyyy}"
 * anywhere in a file stands for that day, as yyyy-MM-dd unless a date pattern follows "|"):
 * <ul>
 * <li>{@code <Method>.json}: the rows of read method Method, a JSON array of objects with the keys the
 *   app reads, plus any extra columns to filter on (e.g. "UserId"). A read answers these rows plus what this run's writes put into that read (Backend.MAPS; a document upload also leaves
 *   GetUserNotUploadedDocumentList for GetUserUploadedDocumentList), keeping a row when every
 *   request parameter whose name equals a row key (any case) has an equal value (as text any case, as
 *   number, or as date), or is a comma-separated list holding one; parameters naming no key, and the
 *   values "" and "0", don't filter. A key written "=Name" is matched exactly and not answered: the
 *   parameter Name ("" when not sent) must equal its value, "" and "0" counting as one (a state-wide
 *   row says "=LabCode": "0", a lab's row "=LabCode": "1201"). Rows found:
 *   {"status":"Success","message":"Record found","output":rows}; none: status "fail", message "No record
 *   found"; no file: message "No data for Method". GetDCToLabMapping, PathologyAuthenticationByServicrCode
 *   and GetTatFailReasonDeatils answer both cases with their own texts, the ones the app compares
 *   (Backend.NOT_FOUND).
 *   GetPatientTestCountDetails answers under "lp", GetBankMaster as {"Status","Message","Output"},
 *   "data-*" methods (the dashboard API) with the file's JSON itself (an array, or an object whose
 *   arrays are filtered). fetch_bank_details.php.json holds the valid {txt_acc_no, txt_ifsc} pairs;
 *   getMyRaisedTickets.json holds all tickets (TicketGenUserId = raiser, AssignedToUserID = assignee,
 *   ClosedDate empty or "NA" = open). GetSearchedPatientDetails keeps the rows (its file and the camp
 *   patients sent with InsertMedicalCampPatient) that have a value containing the "Search" text, any case.
 *   patient_record_grid.php keeps the rows whose "Visit Date" lies within dateFrom..dateTo, GetFacilitySurvey
 *   those whose "CreatedOn" lies within FromDate..Todate. GetEmployeeExpenseDetail gives UserType "2" the
 *   claims of the users whose ReportingTo is UserID, else the user's own; a claim filed in the run lists its
 *   sub-expenses as Attachements with the receipts uploaded (UploadExpenseAttachment.ashx). Counted, not
 *   read: GetPathologyAuthenticationReportCountByServiceCode (the PathologyAuthenticationByServicrCode rows
 *   by ReportType), each GetMaintainanceWorkDetails row's QuotationCount (its GetQuotationDetails rows) and
 *   the menu's badges of GetTotalMSGAndNotificationCountByuseridAndDesignationId: the user's unread inbox and
 *   notification rows, open raised tickets and couriers to the user's lab not yet received (its data file
 *   gives only NewMaterialCount and PendingCampApprovalCount, per userid). IsUserEntryAvailable looks for the
 *   user's GetPreAvailabilityUserDetails row (UserId, Date) for tomorrow. GetOtherpersonInvolved leaves out
 *   the user asking.</li>
 * <li>{@code users.json}: array of the users' login records (UserLoginApp output[0] = GetProfileDetails
 *   output[0], every field the app reads from it: EmpCode, DESGID (number), Labcode, IPADDRESS,
 *   ISACTIVE, per_mobile, ...) plus "Password" (never sent), optionally "IsManager" ("1"/"0", for
 *   IsManager), "IsPathologist" ("true", for CheckHllUserid) and "ReportingTo" (the EmpCode of the
 *   manager who decides the user's expense claims).</li>
 * <li>{@code labusers.json}: the lab server's users, each the flat LoginAuthentication answer
 *   {username, password, userType, userId, centerId:[{centerName,centerId,status}],
 *   facilityId:[{facilityID,FacilityName,centerId,status,FCategory,FType}]}.</li>
 * <li>{@code settings.json}: {"latestVersion":"1.1", "IsMandatory":"false", "AppDescription":"...",
 *   "alert":""}; an update is offered when latestVersion is above the version sent; a non-empty
 *   "alert" makes checkforUpdatedAPK answer status "Alert" with it.</li>
 * <li>{@code files/PATH}: static files served at /PATH.</li>
 * </ul>
 *
 * <p>JOURNAL (the path given at start; emptied at start): one JSON object per line for every write,
 * {"time":"yyyy-MM-dd HH:mm:ss","method":..,"id":n,"params":{..},"files":["files/<n>_<name>",..],
 * "answer":{..}}. Uploaded files are saved in the folder "files" beside the journal. OUTBOX: sendOTP
 * sends no SMS; it appends {"time","mobile","EmpCode","otp"} to "outbox.jsonl" beside the journal.
 */
public final class ErpServer {
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern STATIC = Pattern.compile("(?i)^/(ERPDOCS|HLLCONNECTERPDOCS|pdffiles)/.*");
    /** JVM-wide registry of the running server: a test JVM may load this class in more than one class loader. */
    private static final Logger REGISTRY = Logger.getLogger("erpserver.running");
    private static ErpServer running;

    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService pool;
    private volatile Backend backend;

    private ErpServer(Backend backend, String keystore) throws IOException {
        this.backend = backend;
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "erp-stand-in");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        HttpsServer s = null;
        if (keystore != null && Files.isRegularFile(Paths.get(keystore))) {
            try {
                s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
                s.setHttpsConfigurator(new HttpsConfigurator(tls(Paths.get(keystore))));
                s.createContext("/", this::handle);
                s.setExecutor(pool);
                s.start();
            } catch (IOException | RuntimeException e) {
                http.stop(0);
                pool.shutdownNow();
                throw e;
            }
        } else {
            System.err.println("erp stand-in: no key store at " + keystore + " (-Derp.keystore); https is off");
        }
        https = s;
    }

    /**
     * Starts the stand-in on data folder {@code data}, journaling to {@code journal}, or, when one is
     * already running in this JVM, makes it use these instead (its journal and outbox start empty).
     */
    public static synchronized ErpServer start(Path data, Path journal) throws IOException {
        Backend b = new Backend(data, journal);
        if (running != null) {
            running.backend = b;
            return running;
        }
        for (Handler h : REGISTRY.getHandlers()) {   // started through another class loader: stop that one
            REGISTRY.removeHandler(h);
            h.close();
        }
        running = new ErpServer(b, System.getProperty("erp.keystore"));
        REGISTRY.setUseParentHandlers(false);
        REGISTRY.addHandler(new Handler() {
            @Override public void publish(LogRecord r) { }
            @Override public void flush() { }
            @Override public void close() { stop(); }
        });
        return running;
    }

    /** Stops the running stand-in, if any. */
    public static synchronized void stop() {
        if (running == null) return;
        running.http.stop(0);
        if (running.https != null) running.https.stop(0);
        running.pool.shutdownNow();
        running = null;
        for (Handler h : REGISTRY.getHandlers()) REGISTRY.removeHandler(h);
    }

    /** The folder where uploaded files are saved (named "<journal id>_<file name>"). */
    public Path filesDir() { return backend.files; }

    /** The journal entries of {@code method} (all entries when null), oldest first. */
    public List<Map<String, Object>> journal(String method) throws IOException {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : lines(backend.journal)) if (method == null || method.equals(e.get("method"))) out.add(e);
        return out;
    }

    /** The OTP messages "sent" so far: {"time","mobile","EmpCode","otp"}, oldest first. */
    public List<Map<String, Object>> outbox() throws IOException {
        return lines(backend.outbox);
    }

    /** The last OTP sent to {@code mobile}, or null. */
    public String lastOtp(String mobile) throws IOException {
        String otp = null;
        for (Map<String, Object> m : outbox()) if (mobile.equals(m.get("mobile"))) otp = (String) m.get("otp");
        return otp;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> lines(Path file) throws IOException {
        List<Map<String, Object>> out = new ArrayList<>();
        if (Files.exists(file))
            for (String l : Files.readAllLines(file, StandardCharsets.UTF_8)) if (!l.isBlank()) out.add((Map<String, Object>) Json.parse(l));
        return out;
    }

    /** Runs the stand-in as its own program: ErpServer DATA_DIR JOURNAL_FILE [KEYSTORE.p12]. */
    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java -Djdk.net.hosts.file=stubs/erp-server/hosts erpserver.ErpServer DATA_DIR JOURNAL_FILE [KEYSTORE.p12]");
            System.exit(2);
        }
        if (args.length > 2) System.setProperty("erp.keystore", args[2]);
        ErpServer s = start(Paths.get(args[0]), Paths.get(args[1]));
        System.out.println("erp stand-in: http://127.0.0.1:80" + (s.https != null ? " https://127.0.0.1:443" : "")
                + " data=" + s.backend.data + " journal=" + s.backend.journal);
        new CountDownLatch(1).await();
    }

    private static SSLContext tls(Path keystore) throws IOException {
        try (InputStream in = Files.newInputStream(keystore)) {
            char[] pw = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, pw);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, pw);
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(kmf.getKeyManagers(), null, null);
            // The JDK's TLS tables list every curve through the first EC provider once per JVM. Robolectric
            // puts Conscrypt first, which refuses the binary-field curves: let the tables load without it.
            java.security.Provider first = java.security.Security.getProviders()[0];
            if (first.getName().startsWith("Conscrypt")) {
                java.security.Security.removeProvider(first.getName());
                try {
                    ctx.createSSLEngine();
                } finally {
                    java.security.Security.insertProviderAt(first, 1);
                }
            }
            return ctx;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException("erp stand-in: cannot use key store " + keystore, e);
        }
    }

    // ---- one request -----------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            Backend b = backend;
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Path file = staticFile(b, path);
            if (file != null || STATIC.matcher(path).matches()) {
                if (file == null) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
                ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                send(ex, Files.readAllBytes(file));
                return;
            }
            String name = "";
            for (String seg : path.split("/")) if (!seg.trim().isEmpty()) name = seg.trim();
            Map<String, Object> params = new LinkedHashMap<>();
            List<Backend.Upload> uploads = new ArrayList<>();
            form(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type.toLowerCase();
            String text = new String(body, StandardCharsets.UTF_8).trim();
            Matcher bm = BOUNDARY.matcher(ex.getRequestHeaders().getFirst("Content-Type") == null ? "" : ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/") && bm.find()) {
                multipart(body, bm.group(1), params, uploads);
            } else if (type.contains("json") || text.startsWith("{") || text.startsWith("[")) {
                Object v = text.isEmpty() ? null : Json.parse(text);
                if (v instanceof Map<?, ?> m) m.forEach((k, x) -> params.put(String.valueOf(k), x));
                else if (v != null) params.put("jsonstring", v);
            } else {
                form(new String(body, StandardCharsets.UTF_8), params);
            }
            Object answer = b.call(name, params, uploads);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(ex, Json.write(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(ex, Json.write(Json.obj("status", "fail", "message", "Stand-in error: " + e)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
    }

    /** data/files/PATH, else (under the static prefixes) an uploaded file named like PATH's last segment. */
    private static Path staticFile(Backend b, String path) {
        Path root = b.data.resolve("files").normalize();
        Path f = root.resolve(path.replaceFirst("^/+", "")).normalize();
        if (f.startsWith(root) && !f.equals(root) && Files.isRegularFile(f)) return f;
        if (!STATIC.matcher(path).matches()) return null;
        String last = path.substring(path.lastIndexOf('/') + 1);
        Path up = b.files.resolve(last).normalize();
        return !last.isEmpty() && up.getParent().equals(b.files) && Files.isRegularFile(up) ? up : null;
    }

    private static void form(String raw, Map<String, Object> params) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    private static void multipart(byte[] body, String boundary, Map<String, Object> params, List<Backend.Upload> uploads) {
        String all = new String(body, StandardCharsets.ISO_8859_1);   // one char per byte
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            if (part.startsWith("--") || part.isBlank()) continue;
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher n = NAME.matcher(headers), f = FILENAME.matcher(headers);
            String field = n.find() ? n.group(1) : "";
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (f.find()) uploads.add(new Backend.Upload(field, f.group(1), bytes));
            else params.put(field, new String(bytes, StandardCharsets.UTF_8));
        }
    }
}
