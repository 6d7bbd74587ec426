package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the product's HTTP API servers (accounts, personal contacts backup, address book,
 * customers, shipping addresses, friend circle, public accounts, app centre, instant conference,
 * device location, the file
 * server that Fastdfs uploads to and downloads from, told apart by its host name, and the
 * update check, whose requests and answers are XML), which can't be had. It keeps its data in memory
 * and answers from what the clients send. One HttpServer per port that the code's URLs name, all
 * with the same handler; the code's host names reach 127.0.0.1 through stubs/hosts
 * (-Djdk.net.hosts.file). The ports the code reaches by https get a self-signed certificate made
 * with keytool at start for the host names in HTTPS_HOSTS; a client trusts it through the trust
 * store that trustStore() names (PKCS12, password "changeit").
 *
 * Requests are JSON bodies (or form bodies holding JSON) with a "type", else the type is the
 * path's last part; the reply echoes "id" and "type", since ImApiClient drops a reply that
 * doesn't. A type not served yet is answered 404 with status "1". New endpoints are new cases in
 * answer(). Verify codes are not sent by SMS: they are printed, and verifyCode() gives them. Batch
 * messages (m1_contact_p2p_send, the IM server's HTTP plugin) and the friend circle's comment
 * notices are handed to each receiver through the XMPP server's admin console that deliverImThrough
 * names.
 *
 * Start: java -cp target/classes:(android-all jar, for org.json) server.ApiServer [port ...]
 * (all of PORTS by default; ports below 1024 need root and are skipped otherwise).
 */
public final class ApiServer implements HttpHandler {
    /** Every port the code's URLs name. */
    public static final int[] PORTS = {80, 443, 8090, 9082, 9088, 9091, 9095, 9102, 9106, 9108, 9110, 10047};
    /** The ports the code reaches by https. */
    public static final List<Integer> HTTPS_PORTS = Arrays.asList(443, 9091, 9102, 9106, 9110);
    static final String[] HTTPS_HOSTS = {"im.messaging.example", "www.messaging.example", "im.example",
            "im.chat.example", "chat.service.example", "api.credentials.example"};
    static final String STORE_PASS = "changeit";
    private static File storeDir;

    private final List<HttpServer> servers = new ArrayList<HttpServer>();
    private final Random random = new Random();
    /** username -> account: password, mobile, sessionId. */
    final Map<String, JSONObject> accounts = new HashMap<String, JSONObject>();
    /** mobile -> last verify code sent. */
    final Map<String, String> verifyCodes = new HashMap<String, String>();
    /** enter_code -> company; dept_id -> department; emp_id -> employee; client_id -> customer. */
    final Map<String, JSONObject> companies = new LinkedHashMap<String, JSONObject>();
    final Map<String, JSONObject> depts = new LinkedHashMap<String, JSONObject>();
    final Map<String, JSONObject> employees = new LinkedHashMap<String, JSONObject>();
    final Map<String, JSONObject> customers = new LinkedHashMap<String, JSONObject>();
    /** What changed in the enterprises, oldest first: stamp, kind ("0" enterprise, "1" department,
     *  "2" employee), op ("a" added, "m" changed, "d" removed) and the entity; a download's
     *  nowtime is a stamp too, each after the one before. */
    final List<Object[]> contactChanges = new ArrayList<Object[]>();
    private long lastStamp;
    /** id -> feed (friend circle), with its comments; mobile -> followed mobiles; mobile -> background path. */
    final Map<String, JSONObject> feeds = new LinkedHashMap<String, JSONObject>();
    final Map<String, List<String>> follows = new HashMap<String, List<String>>();
    final Map<String, String> backgrounds = new HashMap<String, String>();
    /** Songs that music_song_detail and music_song_url answer from, by song id. */
    final Map<String, JSONObject> songs = new HashMap<String, JSONObject>();
    /** account -> uuid -> personal contact backed up by sync_put. */
    final Map<String, Map<String, JSONObject>> backups = new HashMap<String, Map<String, JSONObject>>();
    /** id -> shipping address. */
    final Map<String, JSONObject> addresses = new LinkedHashMap<String, JSONObject>();
    /** group id -> IM group; its room and messages live on the XMPP server. */
    final Map<String, JSONObject> groups = new LinkedHashMap<String, JSONObject>();
    /** The IM server's admin console port (127.0.0.1) and domain that batch messages are handed out
     *  through (set by the operator: deliverImThrough); 0 and null while none is set. */
    int imConsolePort;
    String imDomain;
    /** confid -> instant conference: host, confno, members (onconid -> nickname, mobile, calltype, status). */
    final Map<String, JSONObject> conferences = new LinkedHashMap<String, JSONObject>();
    /** username -> conference minutes left; a new user starts with CONFERENCE_MINUTES. */
    final Map<String, Integer> conferenceMinutes = new HashMap<String, Integer>();
    static final int CONFERENCE_MINUTES = 100;
    /** imei -> location interval in seconds (set by the operator: setLocationRule); imei -> uploaded fixes. */
    final Map<String, Integer> locationRules = new HashMap<String, Integer>();
    final Map<String, List<JSONObject>> locations = new HashMap<String, List<JSONObject>>();
    /** Attendance (signInOutInfoUpload): the app key the requests are encrypted with, the office's name, the signs made. */
    String attendanceKey = "";
    String attendanceOffice = "";
    final List<JSONObject> signs = new ArrayList<JSONObject>();
    /** userid -> calls to it not answered (caller, time), until the app fetches them (m2d_get_offline_info). */
    final Map<String, List<String[]>> missedCalls = new HashMap<String, List<String[]>>();
    /** usernames whose enterprise call (switchboard) the operator opened: openSwitchboard. */
    final List<String> switchboards = new ArrayList<String>();
    /** Business square: enter_code -> comments on the merchant; mobile -> followed merchants. */
    final Map<String, List<JSONObject>> discusses = new HashMap<String, List<JSONObject>>();
    final Map<String, List<String>> merchantFollows = new HashMap<String, List<String>>();
    /** Chat-room posts (PostApi): room group id -> topic types (set by the operator: addTopicType); posts made. */
    final Map<String, JSONArray> topicTypes = new HashMap<String, JSONArray>();
    final List<JSONObject> topics = new ArrayList<JSONObject>();
    /** Public-account malls (MallApiClient): app id -> goods (set by the operator: addGoods). */
    final Map<String, List<JSONObject>> goods = new HashMap<String, List<JSONObject>>();
    /** Public accounts (PublicAccountApi): id -> account (set by the operator: addPublicAccount); username -> followed ids. */
    final Map<String, JSONObject> publicAccounts = new LinkedHashMap<String, JSONObject>();
    final Map<String, List<String>> subscriptions = new HashMap<String, List<String>>();
    /** Top (frequent) contacts: mobile -> contact mobile -> the contact pinned, newest last. */
    final Map<String, Map<String, JSONObject>> frequents = new HashMap<String, Map<String, JSONObject>>();
    /** Messages sent through the enterprise SMS gateway (mas.service.example), oldest first. */
    final List<JSONObject> smsSent = new ArrayList<JSONObject>();
    /** MMS sent (Mms.do), oldest first. */
    final List<JSONObject> mmsSent = new ArrayList<JSONObject>();
    /** App centre (ImApiClient): app id -> app (set by the operator: addApp); mobile -> ids of the apps added. */
    final Map<String, JSONObject> apps = new LinkedHashMap<String, JSONObject>();
    final Map<String, List<String>> myApps = new HashMap<String, List<String>>();
    /** Profile background: id -> work ("jid") or education ("eid") entry, with its owner's mobile. */
    final Map<String, JSONObject> backgroundEntries = new LinkedHashMap<String, JSONObject>();
    /** File server (files.example, Fastdfs): file id -> the bytes uploaded. */
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    static final String FILE_HOST = "files.example";
    /** Connections (ImApiClient rm_person_*): mobile -> linked mobiles, both ways (set by the operator: connect);
     *  mobile -> card (name, company, school, position, area: setCard); mobile -> privacy (account_secret_set); reports made. */
    final Map<String, List<String>> links = new HashMap<String, List<String>>();
    final Map<String, JSONObject> cards = new HashMap<String, JSONObject>();
    final Map<String, JSONObject> secrets = new HashMap<String, JSONObject>();
    final List<JSONObject> reports = new ArrayList<JSONObject>();
    /** username -> the mobiles the user blocked (set by the operator: block; the app only reads it, query_blacklist). */
    final Map<String, List<String>> blacklists = new HashMap<String, List<String>>();
    /** The app version the update server offers (publishVersion); null offers the client's own. */
    private String latestVersion;
    private String latestContent = "";
    private int nextId = 1;

    public static void main(String[] args) throws Exception {
        int[] ports = PORTS;
        if (args.length > 0) {
            ports = new int[args.length];
            for (int i = 0; i < args.length; i++) {
                ports[i] = Integer.parseInt(args[i]);
            }
        }
        ApiServer api = new ApiServer();
        for (int port : ports) {
            try {
                api.listen(port);
            } catch (IOException e) {
                System.err.println("ApiServer: port " + port + " not served: " + e);
            }
        }
        System.out.println("ApiServer listening on " + Arrays.toString(ports) + ", trust store "
                + trustStore());
    }

    public static ApiServer start(int... ports) throws Exception {
        ApiServer api = new ApiServer();
        for (int port : ports) {
            api.listen(port);
        }
        return api;
    }

    /** Serves this server's data on one more port, by https when the code reaches it so. */
    void listen(int port) throws Exception {
        HttpServer server;
        if (HTTPS_PORTS.contains(port)) {
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            server = https;
        } else {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        }
        server.createContext("/", this);
        server.start();
        servers.add(server);
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
    }

    /** Gives the device the location rule: a fix every intervalSeconds (0 stops locating). */
    public synchronized void setLocationRule(String imei, int intervalSeconds) {
        locationRules.put(imei, intervalSeconds);
    }

    /** Lets posts in the chat room's group be filed under this type. */
    public synchronized void addTopicType(String groupId, String typeId, String typeName) throws JSONException {
        if (!topicTypes.containsKey(groupId)) {
            topicTypes.put(groupId, new JSONArray());
        }
        topicTypes.get(groupId).put(new JSONObject().put("typeId", typeId)
                .put("typeName", java.util.Base64.getEncoder().encodeToString(typeName.getBytes(java.nio.charset.StandardCharsets.UTF_8))));
    }

    /** The posts made so far, as sent ("webappid", "roomname", "topic" ...). */
    public synchronized List<JSONObject> topics() {
        return new ArrayList<JSONObject>(topics);
    }

    /** The comments on the friend-circle feed, oldest first; null when there is no such feed. */
    public synchronized JSONArray comments(String feedId) throws JSONException {
        JSONObject feed = feeds.get(feedId);
        return feed == null ? null : new JSONArray(feed.getJSONArray("comments").toString());
    }

    /** Offers a song that can be shared: its title, singer, stored path and play address. */
    public synchronized void addSong(String id, String title, String singer, String savePath, String url)
            throws JSONException {
        songs.put(id, new JSONObject().put("title", title).put("singer", singer).put("save_path", savePath)
                .put("url", url));
    }

    /** Opens a public account that users can search for and follow, filed under an industry (its code, also its name). */
    public synchronized void addPublicAccount(String id, String name, String desc, String industry) throws JSONException {
        publicAccounts.put(id, new JSONObject().put("pubaccount_id", id).put("pubaccount_name", name)
                .put("pubaccount_desc", desc).put("is_auth", "0").put("industry_code", industry));
    }

    /** The ids of the public accounts that username follows. */
    public synchronized List<String> subscriptions(String username) {
        return new ArrayList<String>(subscriptionsOf(username));
    }

    private List<String> subscriptionsOf(String username) {
        if (!subscriptions.containsKey(username)) {
            subscriptions.put(username, new ArrayList<String>());
        }
        return subscriptions.get(username);
    }

    /** Offers a web app in the app centre under the class, recommended or not. */
    public synchronized void addApp(String id, String name, String classCode, String className, boolean recommended)
            throws JSONException {
        JSONObject app = new JSONObject().put("app_id", id).put("app_name", name).put("app_type", "web")
                .put("app_version", "1.0").put("app_logo", "").put("app_rel_time", "2026-01-01").put("app_author", "")
                .put("app_remarks", "").put("app_desc_url", "").put("install_url", "")
                .put("load_url", "http://app.example/" + id).put("packagename", "").put("transact_key", "")
                .put("param", "").put("app_class1_name", className).put("app_class1_priority", "1")
                .put("app_class1_code", classCode).put("app_class2_name", "").put("app_class2_priority", "")
                .put("app_class2_code", "").put("priority", String.valueOf(apps.size() + 1))
                .put("attr_code", classCode).put("attr_name", className).put("recommended", recommended);
        apps.put(id, app);
    }

    /**
     * Offers a plugin app: its URL names an activity of the app ("plugin://" and the class name),
     * which gets the key (transact_key) and the parameter (param, handed on as cust_param).
     */
    public synchronized void addPlugin(String id, String name, String classCode, String className, boolean recommended,
            String url, String key, String param) throws JSONException {
        addApp(id, name, classCode, className, recommended);
        apps.get(id).put("app_type", "plugin").put("load_url", url).put("transact_key", key).put("param", param);
    }

    /** Opens an enterprise under a code of the operator's (as the product's own "10000"), created by creator. */
    public synchronized void addCompany(String enterCode, String name, String creator) throws JSONException {
        JSONObject res = new JSONObject();
        answer("create_company", new JSONObject().put("enter_name", name).put("creator", creator), res);
        companies.put(enterCode, companies.remove(res.getString("enter_code")).put("enter_code", enterCode));
    }

    /** The ids of the apps that mobile added. */
    public synchronized List<String> myApps(String mobile) {
        return new ArrayList<String>(appsOf(mobile));
    }

    /** The user's added apps; the screens send the mobile or the session id. */
    private List<String> appsOf(String mobile) {
        mobile = mobileOf(mobile);
        if (!myApps.containsKey(mobile)) {
            myApps.put(mobile, new ArrayList<String>());
        }
        return myApps.get(mobile);
    }

    /** The mobile of the account whose session id is given, else what is given. */
    private String mobileOf(String mobileOrSession) {
        for (JSONObject account : accounts.values()) {
            if (mobileOrSession.equals(account.optString("sessionId"))) {
                return account.optString("mobile");
            }
        }
        return mobileOrSession;
    }

    /** Puts a product on sale in the mall of appId, under the category. */
    public synchronized void addGoods(String appId, String categoryId, String categoryName, String name,
            String price, String imageUrl) throws JSONException {
        if (!goods.containsKey(appId)) {
            goods.put(appId, new ArrayList<JSONObject>());
        }
        goods.get(appId).add(new JSONObject().put("id", newId()).put("category_id", categoryId)
                .put("category_name", categoryName).put("name", name).put("price", price).put("image_url", imageUrl));
    }

    /** Sets the attendance app's key (shared with the app) and the office's name shown with a sign. */
    public synchronized void setAttendance(String key, String office) {
        attendanceKey = key;
        attendanceOffice = office;
    }

    /** The sign-ins (signFlag "1") and sign-outs ("2") received, as the app sent them. */
    public synchronized List<JSONObject> signs() {
        return new ArrayList<JSONObject>(signs);
    }

    /** Opens the enterprise call (switchboard) for the user. */
    public synchronized void openSwitchboard(String username) {
        switchboards.add(username);
    }

    /** The fixes the device uploaded, oldest first. */
    public synchronized List<JSONObject> locations(String imei) {
        List<JSONObject> list = locations.get(imei);
        return list == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(list);
    }

    /** A field of the account (password, as a found one is "sent" to the mobile; nickname; mobile), or null. */
    public synchronized String accountField(String username, String field) {
        return accounts.containsKey(username) ? accounts.get(username).optString(field, null) : null;
    }

    /** The verify code last "sent" to mobile: the stand-in sends no SMS. */
    /** Makes a and b first-degree connections of each other. */
    public synchronized void connect(String a, String b) {
        for (String[] pair : new String[][] {{a, b}, {b, a}}) {
            if (!links.containsKey(pair[0])) {
                links.put(pair[0], new ArrayList<String>());
            }
            if (!links.get(pair[0]).contains(pair[1])) {
                links.get(pair[0]).add(pair[1]);
            }
        }
    }

    /** Sets the connections card of a mobile. */
    public synchronized void setCard(String mobile, String name, String company, String school, String position, String area)
            throws JSONException {
        cards.put(mobile, new JSONObject().put("name", name).put("1", company).put("2", school).put("3", position).put("4", area));
    }

    /** The MMS sent so far: send_phone, acceptors, subject, msgContent, image (Base64), enter_code. */
    public synchronized List<JSONObject> mmsSent() {
        return new ArrayList<JSONObject>(mmsSent);
    }

    /** Puts mobile on the user's blacklist. */
    public synchronized void block(String username, String mobile) {
        if (!blacklists.containsKey(username)) {
            blacklists.put(username, new ArrayList<String>());
        }
        blacklists.get(username).add(mobile);
    }

    /** Hands batch messages out through the IM server's admin console on consolePort, to users of domain. */
    public synchronized void deliverImThrough(int consolePort, String domain) {
        imConsolePort = consolePort;
        imDomain = domain;
    }

    /** The reports (rm_person_report) made so far: mobile, rmobile, reason, other. */
    public synchronized List<JSONObject> reports() {
        return new ArrayList<JSONObject>(reports);
    }

    /** A user's privacy setting (pinfo, friend, message, dp), or null before any is set. */
    public synchronized JSONObject secret(String mobile) {
        return secrets.get(mobile);
    }

    public synchronized String verifyCode(String mobile) {
        return verifyCodes.get(mobile);
    }

    /** The trust store holding the server certificate, made at the first call. */
    public static synchronized String trustStore() throws Exception {
        if (storeDir == null) {
            File dir = File.createTempFile("apiserver", "");
            dir.delete();
            dir.mkdirs();
            StringBuilder san = new StringBuilder("SAN=dns:localhost");
            for (String host : HTTPS_HOSTS) {
                san.append(",dns:").append(host);
            }
            String keytool = System.getProperty("java.home") + "/bin/keytool";
            keytool(dir, keytool, "-genkeypair", "-alias", "api", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=" + HTTPS_HOSTS[0], "-ext", san.toString(),
                    "-keystore", "server.p12", "-storetype", "PKCS12", "-storepass", STORE_PASS,
                    "-keypass", STORE_PASS);
            keytool(dir, keytool, "-exportcert", "-alias", "api", "-keystore", "server.p12",
                    "-storepass", STORE_PASS, "-file", "server.cer");
            keytool(dir, keytool, "-importcert", "-noprompt", "-alias", "api", "-file", "server.cer",
                    "-keystore", "trust.p12", "-storetype", "PKCS12", "-storepass", STORE_PASS);
            storeDir = dir;
        }
        return new File(storeDir, "trust.p12").getPath();
    }

    private static void keytool(File dir, String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        readAll(p.getInputStream());
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + Arrays.toString(cmd));
        }
    }

    private static SSLContext sslContext() throws Exception {
        trustStore();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        FileInputStream in = new FileInputStream(new File(storeDir, "server.p12"));
        try {
            ks.load(in, STORE_PASS.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASS.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host != null && host.split(":")[0].equals(FILE_HOST)) {
            serveFile(exchange);
            return;
        }
        byte[] reply;
        int code = 200;
        try {
            String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
            String path = exchange.getRequestURI().getPath();
            if (body.trim().startsWith("<")) {
                byte[] xml = answerXml(body).getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=UTF-8");
                exchange.sendResponseHeaders(200, xml.length);
                OutputStream out = exchange.getResponseBody();
                out.write(xml);
                out.close();
                return;
            }
            String action = actionOf(exchange.getRequestURI().getRawQuery());
            JSONObject req = "signInOutInfoUpload".equals(action) || path.endsWith("/saveSignInOrOff.action") ? decryptSign(body)
                    : action != null ? parseDataInterface(body) : parseRequest(body);
            JSONObject res = new JSONObject();
            res.put("id", req.optString("id"));
            String type = action != null ? action : req.optString("type");
            if (type.length() == 0) {
                type = typeFromPath(path);
            }
            res.put("type", type);
            synchronized (this) {
                if (!answer(type, req, res)) {
                    code = 404;
                    res.put("status", "1");
                    res.put("desc", "unknown request " + type + " at " + path);
                }
            }
            reply = res.toString().getBytes("UTF-8");
        } catch (JSONException e) {
            code = 400;
            reply = ("{\"status\":\"1\",\"desc\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}")
                    .getBytes("UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(code, reply.length);
        OutputStream os = exchange.getResponseBody();
        os.write(reply);
        os.close();
    }

    /**
     * The file server at files.example: POST /upload?ext=X stores the raw body and answers
     * {"status":"0","fileid":"group1/M00/..."}; GET /fileid answers the bytes, or 404.
     */
    private void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] data = readAll(exchange.getRequestBody());
        byte[] reply;
        int code = 200;
        if ("POST".equals(exchange.getRequestMethod()) && "/upload".equals(path)) {
            String ext = "";
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String part : query.split("&")) {
                    if (part.startsWith("ext=")) {
                        ext = URLDecoder.decode(part.substring(4), "UTF-8");
                    }
                }
            }
            String fileId = "group1/M00/00/00/" + UUID.randomUUID().toString().replace("-", "")
                    + (ext.length() > 0 ? "." + ext : "");
            synchronized (this) {
                files.put(fileId, data);
            }
            reply = ("{\"status\":\"0\",\"fileid\":" + JSONObject.quote(fileId) + "}").getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        } else {
            synchronized (this) {
                reply = files.get(path.substring(1));
            }
            if (reply == null) {
                code = 404;
                reply = new byte[0];
            }
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        }
        exchange.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
        OutputStream os = exchange.getResponseBody();
        os.write(reply);
        os.close();
    }

    /**
     * The update server's XML messages (<message><type>m1_check_update</type>...<version>appVersion@os</version>):
     * the answer offers the version the operator published (publishVersion), else the client's own.
     */
    synchronized String answerXml(String body) {
        String type = xmlText(body, "type");
        StringBuilder out = new StringBuilder("<message version=\"1.0.1\"><id>").append(xmlText(body, "id"))
                .append("</id><type>").append(type).append("</type><action>response</action>");
        if ("m2d_get_offline_info".equals(type)) {
            return out.append("<status>0</status>").append(takeMissedCalls(xmlText(body, "userid"))).append("</message>").toString();
        }
        if (!"m1_check_update".equals(type)) {
            return out.append("<status>1</status></message>").toString();
        }
        String version = latestVersion != null ? latestVersion : xmlText(body, "version").split("@")[0];
        return out.append("<status>0</status><version>").append(version).append("</version><url>http://")
                .append(FILE_HOST).append("/cqyd-").append(version).append(".apk</url><content>")
                .append(latestContent).append("</content></message>").toString();
    }

    /** The user's missed calls as lost_calls (sum, then caller/calltime pairs); each is given once. */
    private String takeMissedCalls(String userid) {
        List<String[]> calls = missedCalls.remove(userid);
        StringBuilder out = new StringBuilder("<lost_calls><sum>").append(calls == null ? 0 : calls.size()).append("</sum>");
        for (int i = 0; calls != null && i < calls.size(); i++) {
            out.append("<caller number=\"").append(calls.get(i)[0]).append("\"><calltime>").append(calls.get(i)[1])
                    .append("</calltime></caller>");
        }
        return out.append("</lost_calls><lost_messages>0</lost_messages>").toString();
    }

    /** Records a call to userid from caller that was not answered ("yyyy-MM-dd HH:mm:ss"). */
    public synchronized void addMissedCall(String userid, String caller, String time) {
        if (!missedCalls.containsKey(userid)) {
            missedCalls.put(userid, new ArrayList<String[]>());
        }
        missedCalls.get(userid).add(new String[] {caller, time});
    }

    private static String xmlText(String xml, String tag) {
        int start = xml.indexOf("<" + tag + ">");
        int end = xml.indexOf("</" + tag + ">");
        return start < 0 || end < start ? "" : xml.substring(start + tag.length() + 2, end);
    }

    /** Offers version, with what it brings, to every update check from now on. */
    public synchronized void publishVersion(String version, String content) {
        latestVersion = version;
        latestContent = content;
    }

    /** A JSON body, or a form body whose one value (info=, requestJson=) is JSON, sent raw or URL-encoded. */
    static JSONObject parseRequest(String body) throws JSONException {
        String text = body.trim();
        if (!text.startsWith("{") && text.indexOf('=') > 0) {
            text = text.substring(text.indexOf('=') + 1);
            if (!text.startsWith("{")) {
                try {
                    text = URLDecoder.decode(text, "UTF-8");
                } catch (Exception e) {
                    // kept as sent
                }
            }
        }
        return text.length() == 0 ? new JSONObject() : new JSONObject(text);
    }

    /** "action=locationInfo&..." gives "locationInfo"; null without an action. */
    static String actionOf(String query) {
        if (query == null) {
            return null;
        }
        for (String part : query.split("&")) {
            if (part.startsWith("action=")) {
                return part.substring(7);
            }
        }
        return null;
    }

    /** The location data interface's form body: requestJson={"request":GBK-URL-encoded JSON}. */
    static JSONObject parseDataInterface(String body) throws JSONException {
        String text = body.trim();
        if (text.startsWith("requestJson=")) {
            text = text.substring(12);
        }
        try {
            text = URLDecoder.decode(text, "GBK");
        } catch (Exception e) {
            // kept as sent
        }
        return text.length() == 0 ? new JSONObject() : new JSONObject(text);
    }

    /** The attendance form body: requestJson=hex of AES/ECB/PKCS5 (key's UTF-8 bytes, zero-padded to 16) of the JSON; {} when it can't be read. */
    private synchronized JSONObject decryptSign(String body) throws JSONException {
        String hex = body.trim().startsWith("requestJson=") ? body.trim().substring(12) : body.trim();
        try {
            byte[] raw = new byte[16];
            byte[] key = attendanceKey.getBytes("UTF-8");
            System.arraycopy(key, 0, raw, 0, Math.min(key.length, raw.length));
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(raw, "AES"));
            byte[] data = new byte[hex.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            return new JSONObject(new String(cipher.doFinal(data), "UTF-8"));
        } catch (JSONException e) {
            throw e;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** A password as the login answer carries it: hex of AES/ECB/PKCS5 under the clients' password key. */
    static String encryptPassword(String password) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec("cqyd@pwd#key1616".getBytes("UTF-8"), "AES"));
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(password.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** ".../apis/m1_contact_login/v2.0" gives "m1_contact_login"; ".../shippingaddress/get/v1.0" gives "shippingaddress_get". */
    static String typeFromPath(String path) {
        String[] parts = path.split("/");
        int last = parts.length - 1;
        if (last > 0 && parts[last].matches("v[0-9.]+")) {
            last--;
        }
        if (last > 0 && ("shippingaddress".equals(parts[last - 1]) || "sms".equals(parts[last - 1]))) {
            return parts[last - 1] + "_" + parts[last];
        }
        return last >= 0 ? parts[last] : "";
    }

    /** Fills res for one request type; false when the type is not served. */
    boolean answer(String type, JSONObject req, JSONObject res) throws JSONException {
        switch (type) {
        // accounts (ContactApi, ImApiClient)
        case "m1_send_verify_code": {
            String code = String.valueOf(100000 + random.nextInt(900000));
            verifyCodes.put(req.getString("mobile"), code);
            System.out.println("ApiServer: verify code for " + req.getString("mobile") + " is " + code);
            return ok(res);
        }
        case "m1_register_via_mobile": {
            String mobile = req.getString("mobile");
            String code = verifyCodes.get(mobile);
            if (code == null || !code.equals(req.optString("verify_code"))) {
                return fail(res, "2", "wrong verify code");
            }
            verifyCodes.remove(mobile);
            JSONObject account = accounts.get(mobile);
            if (account == null) {
                account = new JSONObject().put("username", mobile).put("mobile", mobile).put("password", "");
                accounts.put(mobile, account);
            }
            res.put("username", mobile).put("mobile", mobile);
            return ok(res);
        }
        case "m1_contact_updatePwd": {
            JSONObject account = accounts.get(req.optString("username"));
            if (account == null) {
                return fail(res, "1", "no such account");
            }
            // a new account has no password yet: its login session stands for the old one
            if (!account.getString("password").equals(req.optString("password"))
                    && !req.optString("password").equals(account.optString("sessionId", null))) {
                return fail(res, "1", "wrong password");
            }
            account.put("password", req.getString("new_password"));
            return ok(res);
        }
        case "m1_contact_login": {
            JSONObject account = accounts.get(req.optString("username"));
            if (account == null) {
                return fail(res, "1", "no such account");
            }
            if (!account.getString("password").equals(req.optString("password"))) {
                return fail(res, "1", "wrong password");
            }
            account.put("sessionId", UUID.randomUUID().toString());
            res.put("sessionId", account.getString("sessionId"));
            res.put("username", account.getString("username"));
            res.put("mobile", account.getString("mobile"));
            res.put("im_username", account.getString("username"));
            // the IM account is the login account, its password sent encrypted as the client decrypts it
            res.put("im_pwd", encryptPassword(account.getString("password")));
            // the SIP account for calls is the login account too, given the same way
            res.put("sip_username", account.getString("username"));
            res.put("sip_pwd", encryptPassword(account.getString("password")));
            return ok(res);
        }
        case "m1_contact_findPwd": {
            // the new password goes to the account's mobile by SMS: the stand-in keeps it for sentPassword()
            JSONObject account = accounts.get(req.optString("username"));
            String code = verifyCodes.get(req.optString("username"));
            if (account == null || code == null || !code.equals(req.optString("verify_code"))) {
                return fail(res, "2", "wrong verify code");
            }
            verifyCodes.remove(req.optString("username"));
            account.put("password", String.valueOf(100000 + random.nextInt(900000)));
            System.out.println("ApiServer: new password for " + req.optString("username") + " is " + account.getString("password"));
            return ok(res);
        }
        // bound mobile (ImApiClient.updateMobile): numbers may lead with 0086; "01" is changed
        case "update_mobile": {
            String oldMobile = req.optString("mobile_old").replaceFirst("^0086", "");
            String newMobile = req.optString("mobile_new").replaceFirst("^0086", "");
            JSONObject account = accounts.get(oldMobile);
            String code = verifyCodes.get(newMobile);
            if (account == null || !account.getString("password").equals(req.optString("password"))) {
                return fail(res, "3", "wrong account or password");
            }
            if (code == null || !code.equals(req.optString("vcode"))) {
                return fail(res, "2", "wrong verify code");
            }
            verifyCodes.remove(newMobile);
            account.put("mobile", newMobile);
            res.put("status", "01").put("desc", "ok");
            return true;
        }
        case "query_blacklist":
            res.put("blacklist", new JSONArray(blacklists.containsKey(req.optString("username"))
                    ? blacklists.get(req.optString("username")) : new ArrayList<String>()).toString());
            return ok(res);
        case "m1_contact_label": {
            JSONObject account = accounts.get(req.optString("username"));
            if (account == null || !account.optString("sessionId").equals(req.optString("sessionId"))) {
                return fail(res, "1", "not logged in");
            }
            account.put("labels", req.optString("label_content"));
            return ok(res);
        }
        case "m1_contact_nickname_query": {
            JSONObject account = accounts.get(req.optString("username"));
            if (account == null) {
                return fail(res, "1", "no such account");
            }
            res.put("nickname", account.optString("nickname"));
            return ok(res);
        }
        case "m1_contact_nickname_upd": {
            JSONObject account = accounts.get(req.optString("username"));
            if (account == null) {
                return fail(res, "1", "no such account");
            }
            account.put("nickname", req.getString("nickname"));
            return ok(res);
        }
        // offline message notices (ImApiClient.queryOfflineNotify / setOfflineNotify): type "1" SMS, "2" email
        case "query_offlinemsg_notify":
        case "set_offlinemsg_notify": {
            JSONObject account = accounts.get(req.optString("username"));
            if (account == null) {
                return fail(res, "1", "no such account");
            }
            if (type.startsWith("set")) {
                account.put("1".equals(req.optString("notify_type")) ? "sms_notify" : "email_notify", req.getString("op_type"));
            }
            res.put("sms_notify", account.optString("sms_notify", "0")).put("email_notify", account.optString("email_notify", "0"));
            return ok(res);
        }
        // gender and area (ImApiClient.getUserInfo / setUserInfo): errorcode "0" is success
        case "userinfo_get":
        case "userinfo_set": {
            JSONObject account = accounts.get(req.optString("mobile"));
            if (account == null) {
                return res.put("errorcode", "1").put("errormsg", "no such account") != null;
            }
            for (String key : new String[] {"sex", "district"}) {
                if (req.has(key)) {
                    account.put(key, req.getString(key));
                }
            }
            res.put("sex", account.optString("sex")).put("district", account.optString("district"))
                    .put("district_zh_cn", account.optString("district"));
            return res.put("errorcode", "0") != null;
        }
        // personal contacts backup (ImApiClient.syncPut / syncGet), 20 a page; each contact is kept
        // with the account that backed it up, which sync_get answers as its "account"
        case "sync_put":
        case "sync_get": {
            JSONObject account = accounts.get(req.optString("account"));
            if (account == null || !account.getString("password").equals(req.optString("passwd"))) {
                return fail(res, "1", "wrong account or password");
            }
            Map<String, JSONObject> backup = backups.get(req.getString("account"));
            if (backup == null) {
                backup = new LinkedHashMap<String, JSONObject>();
                backups.put(req.getString("account"), backup);
            }
            res.put("nowtime", String.valueOf(System.currentTimeMillis()));
            if ("sync_put".equals(type)) {
                JSONArray contacts = req.getJSONArray("contacts");
                JSONArray results = new JSONArray();
                for (int i = 0; i < contacts.length(); i++) {
                    JSONObject contact = contacts.getJSONObject(i);
                    backup.put(contact.getString("uuid"), contact.put("account", req.getString("account")));
                    results.put(new JSONObject().put("uuid", contact.getString("uuid")).put("status", "00"));
                }
                res.put("results", results);
                return ok(res);
            }
            List<JSONObject> all = new ArrayList<JSONObject>(backup.values());
            int from = Math.min(all.size(), Math.max(0, Integer.parseInt(req.optString("number", "1")) - 1));
            int to = Math.min(all.size(), from + 20);
            res.put("contancts", new JSONArray(all.subList(from, to))).put("number", String.valueOf(all.size() - to));
            return ok(res);
        }
        // cloud storage (ImApiClient.queryStorage): a 1 G space whose one folder is the account's contact
        // backup (sync_put), its size the backup's bytes in K, rounded up; the free space in K
        case "m1_storage_query": {
            if (!accounts.containsKey(req.optString("username"))) {
                return fail(res, "1", "no such account");
            }
            Map<String, JSONObject> backup = backups.get(req.optString("username"));
            JSONArray data = new JSONArray();
            int used = 0;
            if (backup != null && !backup.isEmpty()) {
                used = (new JSONArray(backup.values()).toString().getBytes(java.nio.charset.StandardCharsets.UTF_8).length + 1023) / 1024;
                data.put(new JSONObject().put("name", "contacts").put("space_used", used).put("order_by", "1"));
            }
            res.put("space_total", 1).put("space_unused", 1024 * 1024 - used).put("data", data);
            return ok(res);
        }
        // organisation (AddressBookApi)
        case "create_company": {
            String enterCode = newId();
            JSONObject company = new JSONObject();
            for (String key : new String[] {"enter_name", "contact_email", "creator", "area_code",
                    "industry_level1", "industry_level2"}) {
                company.put(key, req.optString(key));
            }
            company.put("enter_code", enterCode).put("review_status", "1").put("is_primary", "1")
                    .put("authority", "1").put("contact_fax", "").put("contact_name", "")
                    .put("contact_mobile", req.optString("creator")).put("enter_address", "")
                    .put("remark", "").put("create_time", String.valueOf(System.currentTimeMillis()));
            companies.put(enterCode, company);
            contactChanged("0", "a", company);
            res.put("enter_code", enterCode);
            return ok(res);
        }
        // business square (ImApiClient): the companies as merchants
        case "get_company_all": {
            String mobile = req.optString("mobile");
            String name = req.optString("enter_name");
            boolean followedOnly = "1".equals(req.optString("is_attention"));
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject company : companies.values()) {
                String code = company.getString("enter_code");
                if (company.optString("enter_name").contains(name) && (!followedOnly || followsMerchant(mobile, code))) {
                    found.add(merchant(company, mobile));
                }
            }
            int size = req.optString("pagesize").matches("[0-9]+") ? Integer.parseInt(req.optString("pagesize")) : 15;
            int page = req.optString("pageno").matches("[0-9]+") ? Math.max(1, Integer.parseInt(req.optString("pageno"))) : 1;
            int from = Math.min((page - 1) * size, found.size());
            res.put("enter_list", new JSONArray(found.subList(from, Math.min(from + size, found.size()))));
            return ok(res);
        }
        case "get_company_detail": {
            JSONObject company = companies.get(req.optString("enter_code"));
            if (company == null) {
                return fail(res, "1", "no such merchant");
            }
            res.put("enter_detail", merchant(company, req.optString("mobile")).toString());
            return ok(res);
        }
        case "get_company_menus":
            if (!companies.containsKey(req.optString("enter_code"))) {
                return fail(res, "1", "no such merchant");
            }
            res.put("enter_code", req.optString("enter_code")).put("button", "[]");
            return ok(res);
        case "set_attention_company": {
            String mobile = req.optString("mobile");
            if (!merchantFollows.containsKey(mobile)) {
                merchantFollows.put(mobile, new ArrayList<String>());
            }
            List<String> followed = merchantFollows.get(mobile);
            followed.remove(req.optString("enter_code"));
            if ("1".equals(req.optString("opt_type"))) {
                followed.add(req.optString("enter_code"));
            }
            return ok(res);
        }
        case "add_company_discuss": {
            String code = req.optString("enter_code");
            if (!companies.containsKey(code)) {
                return fail(res, "1", "no such merchant");
            }
            if (!discusses.containsKey(code)) {
                discusses.put(code, new ArrayList<JSONObject>());
            }
            discusses.get(code).add(0, new JSONObject().put("id", newId()).put("mobile", req.optString("mobile"))
                    .put("user_name", "").put("title", req.optString("title")).put("content", req.optString("content"))
                    .put("score", req.optString("score")).put("create_date", now()).put("states", "1")
                    .put("isanonymous", req.optString("isanonymous", "0")));
            return ok(res);
        }
        case "get_company_discuss": {
            String code = req.optString("enter_code");
            List<JSONObject> list = discusses.containsKey(code) ? discusses.get(code) : new ArrayList<JSONObject>();
            boolean discussed = false;
            for (JSONObject d : list) {
                discussed |= d.getString("mobile").equals(req.optString("mobile"));
            }
            int size = req.optString("pagesize").matches("[0-9]+") ? Integer.parseInt(req.optString("pagesize")) : 30;
            int page = req.optString("pageno").matches("[0-9]+") ? Math.max(1, Integer.parseInt(req.optString("pageno"))) : 1;
            int from = Math.min((page - 1) * size, list.size());
            res.put("enter_code", code).put("is_discussed", discussed ? "1" : "0").put("discuss_score", score(code))
                    .put("company_discuss", new JSONArray(list.subList(from, Math.min(from + size, list.size()))));
            return ok(res);
        }
        // chat-room posts (PostApi)
        case "get_room_group":
            res.put("list", topicTypes.containsKey(req.optString("groupId")) ? topicTypes.get(req.optString("groupId"))
                    : new JSONArray());
            return ok(res);
        case "put_up_topic":
            if (!req.has("topic")) {
                return fail(res, "1", "no topic");
            }
            topics.add(req);
            return ok(res);
        // public-account malls (MallApiClient)
        case "mall_categorylist": {
            JSONArray list = new JSONArray();
            List<String> seen = new ArrayList<String>();
            List<JSONObject> all = goods.containsKey(req.optString("app_id")) ? goods.get(req.optString("app_id"))
                    : new ArrayList<JSONObject>();
            for (JSONObject g : all) {
                if (!seen.contains(g.getString("category_id"))) {
                    seen.add(g.getString("category_id"));
                    list.put(new JSONObject().put("id", g.getString("category_id")).put("name", g.getString("category_name")));
                }
            }
            res.put("categorylist", list);
            return ok(res);
        }
        case "mall_goodslist_c":
        case "mall_goodslist_gm": {
            List<JSONObject> found = new ArrayList<JSONObject>();
            List<JSONObject> all = goods.containsKey(req.optString("app_id")) ? goods.get(req.optString("app_id"))
                    : new ArrayList<JSONObject>();
            for (JSONObject g : all) {
                if ("mall_goodslist_c".equals(type) ? g.getString("category_id").equals(req.optString("category_id"))
                        : g.getString("name").contains(req.optString("goods_name"))) {
                    found.add(g);
                }
            }
            int size = req.optString("count").matches("[0-9]+") ? Integer.parseInt(req.optString("count")) : 20;
            int page = req.optString("start_page").matches("[0-9]+") ? Math.max(1, Integer.parseInt(req.optString("start_page"))) : 1;
            int from = Math.min((page - 1) * size, found.size());
            res.put("goodslist", new JSONArray(found.subList(from, Math.min(from + size, found.size()))));
            return ok(res);
        }
        case "list_company": {
            // the tree screen sends the session id in place of the mobile
            String mobile = req.optString("mobile");
            for (JSONObject account : accounts.values()) {
                if (mobile.equals(account.optString("sessionId"))) {
                    mobile = account.getString("mobile");
                }
            }
            JSONArray data = new JSONArray();
            for (JSONObject company : companies.values()) {
                if (mobile.equals(company.optString("creator")) || hasMember(company.getString("enter_code"), mobile)) {
                    data.put(company);
                }
            }
            res.put("data", data);
            return ok(res);
        }
        // enterprise SMS gateway (SmsApiClient): a message to several mobiles, and the history of what was sent
        case "sms_push": {
            List<String> to = new ArrayList<String>();
            for (String mobile : req.optString("acceptors").split(",")) {
                if (mobile.trim().length() > 0) {
                    to.add(mobile.trim());
                }
            }
            if (to.isEmpty() || req.optString("msgContent").trim().length() == 0) {
                res.put("errorMsg", "no acceptors or content");
                return fail(res, "1", "no acceptors or content");
            }
            smsSent.add(new JSONObject().put("id", newId()).put("enter_code", req.optString("enter_code"))
                    .put("operator", req.optString("send_phone")).put("acceptors", new JSONArray(to))
                    .put("sendNum", String.valueOf(to.size())).put("errorNum", "0").put("sendTime", now())
                    .put("sendStatus", "0").put("content", req.optString("msgContent")));
            return ok(res);
        }
        // MMS (SmsApiClient.sendMms) at the app's server address + /masmanage/mas_page/mmscenter/Mms.do
        case "Mms.do": {
            if (req.optString("acceptors").replace(",", "").trim().length() == 0) {
                res.put("errorMsg", "no acceptors");
                return fail(res, "1", "no acceptors");
            }
            mmsSent.add(new JSONObject().put("enter_code", req.optString("enter_code")).put("send_phone", req.optString("send_phone"))
                    .put("acceptors", req.optString("acceptors")).put("subject", req.optString("subject"))
                    .put("msgContent", req.optString("msgContent")).put("image", req.optString("image")));
            return ok(res);
        }
        case "sms_query": {
            JSONArray data = new JSONArray();
            for (JSONObject sms : smsSent) {
                String day = sms.getString("sendTime").substring(0, 10);
                if (sms.getString("operator").equals(req.optString("send_phone"))
                        && day.compareTo(req.optString("startTime")) >= 0 && day.compareTo(req.optString("endTime")) <= 0) {
                    data.put(sms);
                }
            }
            res.put("data", data).put("total", String.valueOf(data.length())).put("pageNum", req.optString("page", "1"));
            return ok(res);
        }
        // profile background (ImApiClient): work and education entries, newest first
        case "account_job_set":
        case "account_job_update":
        case "account_edu_set":
        case "account_edu_update": {
            boolean job = type.startsWith("account_job");
            String idKey = job ? "jid" : "eid";
            String id = type.endsWith("_set") ? newId() : req.optString(idKey);
            if (type.endsWith("_update") && !backgroundEntries.containsKey(id)) {
                return fail(res, "1", "no such entry");
            }
            JSONObject entry = job
                    ? new JSONObject().put("jid", id).put("jname", req.optString("cname"))
                            .put("jtitle", req.optString("jobtitle"))
                    : new JSONObject().put("eduid", id).put("ename", req.optString("school"))
                            .put("emajor", req.optString("major")).put("edegree", req.optString("degree"));
            String prefix = job ? "j" : "e";
            entry.put(prefix + "time", req.optString("time")).put(prefix + "desc", req.optString("desc"))
                    .put("owner", req.optString("mobile"));
            backgroundEntries.remove(id);
            backgroundEntries.put(id, entry);
            res.put(idKey, id);
            return ok(res);
        }
        case "account_job_delete":
        case "account_edu_delete":
            if (backgroundEntries.remove(req.optString(type.startsWith("account_job") ? "jid" : "eid")) == null) {
                return fail(res, "1", "no such entry");
            }
            return ok(res);
        case "account_background_show": {
            JSONArray jobs = new JSONArray();
            JSONArray edus = new JSONArray();
            List<JSONObject> all = new ArrayList<JSONObject>(backgroundEntries.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).getString("owner").equals(req.optString("mobile"))) {
                    (all.get(i).has("jid") ? jobs : edus).put(all.get(i));
                }
            }
            res.put("joblist", jobs.toString()).put("edulist", edus.toString());
            return ok(res);
        }
        // base info (ImApiClient.setAccountBaseInfo / getAccountBaseInfo): kept as the account sent it
        case "account_baseinfo_set":
        case "account_baseinfo_show": {
            JSONObject account = accounts.get(req.optString("mobile"));
            if (account == null) {
                return fail(res, "1", "no such account");
            }
            String[] keys = {"name", "sex", "direction", "company", "jobtitle", "workaddress", "email", "wechat", "qq"};
            if ("account_baseinfo_set".equals(type)) {
                JSONObject info = new JSONObject();
                for (String key : keys) {
                    info.put(key, req.optString(key));
                }
                account.put("baseinfo", info);
            }
            JSONObject info = account.optJSONObject("baseinfo");
            for (int i = 0; info != null && i < keys.length; i++) {
                res.put(keys[i], info.optString(keys[i]));
            }
            // the work area comes back as "name|code"; the stand-in knows no area names, so the code
            // stands for its name, as with userinfo_get's district
            if (res.optString("workaddress").length() > 0) {
                res.put("workaddress", res.getString("workaddress") + "|" + res.getString("workaddress"));
            }
            return ok(res);
        }
        // top contacts (ImApiClient): pinned (opt_type "1") and unpinned ("0") by the user
        case "set_frequent_contact":
        case "get_frequent_contact":
        case "check_frequent_contact": {
            String owner = req.optString("mobile");
            if (!frequents.containsKey(owner)) {
                frequents.put(owner, new LinkedHashMap<String, JSONObject>());
            }
            Map<String, JSONObject> pinned = frequents.get(owner);
            if ("check_frequent_contact".equals(type)) {
                res.put("is_frequent_contact", pinned.containsKey(req.optString("frequent_mobile")) ? "1" : "0");
                return ok(res);
            }
            JSONArray list = new JSONArray();
            if ("set_frequent_contact".equals(type)) {
                String opt = req.optString("opt_type");
                JSONArray contacts = req.optJSONArray("frequent_contact_list");
                if (!"0".equals(opt) && !"1".equals(opt)) {
                    return fail(res, "3", "wrong opt_type");
                } else if (contacts == null) {
                    return fail(res, "2", "no contacts");
                }
                for (int i = 0; i < contacts.length(); i++) {
                    String mobile = contacts.getJSONObject(i).getString("contact_mobile");
                    pinned.remove(mobile);
                    if ("1".equals(opt)) {
                        String name = accounts.containsKey(mobile) ? accounts.get(mobile).optString("nickname", mobile) : mobile;
                        JSONObject contact = new JSONObject().put("contact_mobile", mobile).put("contact_name", name)
                                .put("update_time", now());
                        pinned.put(mobile, contact);
                        list.put(contact);
                    }
                }
            } else {
                List<JSONObject> all = new ArrayList<JSONObject>(pinned.values());
                int size = req.optString("pagesize").matches("[0-9]+") ? Integer.parseInt(req.optString("pagesize")) : 20;
                int page = req.optString("pageno").matches("[0-9]+") ? Math.max(1, Integer.parseInt(req.optString("pageno"))) : 1;
                int from = Math.min((page - 1) * size, all.size());
                list = new JSONArray(all.subList(from, Math.min(from + size, all.size())));
            }
            res.put("frequent_contact_list", list);
            return ok(res);
        }
        // connections (ImApiClient): first degree are the user's links, second degree their links' links
        case "rm_person_level1_list":
        case "rm_person_level1_search":
        case "rm_person_level2_list":
        case "rm_person_level2_search":
        case "rm_person_friends_list": {
            String me = req.optString("mobile");
            List<String> people = "rm_person_friends_list".equals(type) ? linksOf(req.optString("rmid"))
                    : type.contains("level1") ? linksOf(me) : secondDegree(me);
            JSONArray filters = req.optJSONArray("search");
            String word = filters == null ? req.optString("search") : "";
            JSONArray list = new JSONArray();
            for (String mobile : people) {
                JSONObject card = cardOf(mobile);
                boolean match = card.optString("name").contains(word) || card.optString("1").contains(word);
                for (int i = 0; filters != null && i < filters.length(); i++) {
                    JSONObject f = filters.getJSONObject(i);
                    match &= f.optString("value").equals(card.optString(f.optString("type")));
                }
                if (match && !mobile.equals(me)) {
                    list.put(new JSONObject().put("rmid", mobile).put("name", card.optString("name"))
                            .put("workinfo", workInfo(card)).put("isoncon", accounts.containsKey(mobile) ? "1" : "0")
                            .put("relationship", linksOf(me).contains(mobile) ? "1" : "2")
                            .put("friends", String.valueOf(linksOf(mobile).size())));
                }
            }
            int size = req.optString("pagesize").matches("[0-9]+") ? Integer.parseInt(req.optString("pagesize")) : 10;
            int page = req.optString("cpage").matches("[0-9]+") ? Math.max(1, Integer.parseInt(req.optString("cpage"))) : 1;
            JSONArray part = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(page * size, list.length()); i++) {
                part.put(list.get(i));
            }
            res.put("list", part.toString());
            return ok(res);
        }
        case "rm_person_type": {
            JSONArray list = new JSONArray();
            List<String> seen = new ArrayList<String>();
            for (String mobile : secondDegree(req.optString("mobile"))) {
                String value = cardOf(mobile).optString(req.optString("ptype"));
                if (value.length() > 0 && !seen.contains(value)) {
                    seen.add(value);
                    list.put(new JSONObject().put("name", value));
                }
            }
            res.put("list", list.toString());
            return ok(res);
        }
        case "rm_person_info": {
            String me = req.optString("mobile");
            String mobile = req.optString("rmid");
            JSONObject card = cardOf(mobile);
            String shown = secrets.containsKey(mobile) ? secrets.get(mobile).optString("pinfo", "1") : "1";
            boolean open = mobile.equals(me) || "1".equals(shown) || "2".equals(shown) && linksOf(me).contains(mobile);
            res.put("name", card.optString("name")).put("workinfo", workInfo(card)).put("position", card.optString("3"))
                    .put("isoncon", accounts.containsKey(mobile) ? "1" : "0")
                    .put("relationship", follows.containsKey(me) && follows.get(me).contains(mobile) ? "1" : "0")
                    .put("friends", String.valueOf(linksOf(mobile).size())).put("shareflag", open ? "1" : "0");
            if (open) {
                res.put("mobile", mobile);
            }
            return ok(res);
        }
        case "rm_person_background": {
            JSONArray jobs = new JSONArray();
            JSONArray edus = new JSONArray();
            for (JSONObject entry : backgroundEntries.values()) {
                if (entry.getString("owner").equals(req.optString("mobile"))) {
                    if (entry.has("jid")) {
                        jobs.put(new JSONObject().put("company", entry.optString("jname")).put("time", entry.optString("jtime"))
                                .put("jobtitle", entry.optString("jtitle")).put("jobdesc", entry.optString("jdesc")));
                    } else {
                        edus.put(new JSONObject().put("school", entry.optString("ename")).put("major", entry.optString("emajor"))
                                .put("degree", entry.optString("edegree")).put("edudesc", entry.optString("edesc"))
                                .put("edutime", entry.optString("etime")));
                    }
                }
            }
            res.put("joblist", jobs.toString()).put("edulist", edus.toString());
            return ok(res);
        }
        case "rm_person_report":
            if (req.optString("reason").length() == 0 && req.optString("other").length() == 0) {
                return fail(res, "2", "no reason");
            }
            reports.add(new JSONObject().put("mobile", req.optString("mobile")).put("rmobile", req.optString("rmobile"))
                    .put("reason", req.optString("reason")).put("other", req.optString("other")));
            return ok(res);
        case "account_secret_show":
        case "account_secret_set": {
            String mobile = req.optString("mobile");
            JSONObject secret = secrets.containsKey(mobile) ? secrets.get(mobile)
                    : new JSONObject().put("pinfo", "1").put("friend", "1").put("message", "1").put("dp", "1");
            if (req.has("pinfo")) {
                for (String key : new String[] {"pinfo", "friend", "message", "dp"}) {
                    secret.put(key, req.optString(key));
                }
                secrets.put(mobile, secret);
            }
            for (String key : new String[] {"pinfo", "friend", "message", "dp"}) {
                res.put(key, secret.optString(key));
            }
            return ok(res);
        }
        // enterprise contacts download (ContactManager.runContactSync): the contact server to ask, then a
        // change file, one JSON line an enterprise (type 0), department (1) or employee (2) of the user's
        // enterprises, put on the file server: all of them at the first download (lasttime "0") and of an
        // enterprise the user joined since the last one, else what changed since the nowtime the client
        // sends back; a time the stand-in never gave is told to start again (status "5")
        case "m1_contact_server_query":
            res.put("serverlist", new JSONArray().put(new JSONObject()
                    .put("contact_server", "https://www.messaging.example:9091/plugins/contacts/contact_download")));
            return ok(res);
        case "contact_download": {
            String mobile = req.optString("mobile");
            if (!accounts.containsKey(mobile)) {
                return fail(res, "1", "no such account");
            }
            long since = req.optString("lasttime").matches("[0-9]{1,18}") ? Long.parseLong(req.optString("lasttime")) : -1;
            if (since < 0 || since > lastStamp) {
                return fail(res, "5", "download again");
            }
            StringBuilder lines = new StringBuilder();
            int count = 0;
            for (JSONObject company : companies.values()) {
                String code = company.getString("enter_code");
                if (!mobile.equals(company.optString("creator")) && !hasMember(code, mobile)) {
                    continue;
                }
                long joined = Long.MAX_VALUE;
                for (Object[] change : contactChanges) {
                    JSONObject e = (JSONObject) change[3];
                    if ("a".equals(change[2]) && code.equals(e.optString("enter_code"))
                            && (mobile.equals(e.optString("creator")) || mobile.equals(e.optString("emp_mobile")))) {
                        joined = Math.min(joined, (Long) change[0]);
                    }
                }
                // each entity once, with its first op since then, or "d" once removed
                Map<JSONObject, String[]> ops = new LinkedHashMap<JSONObject, String[]>();
                for (Object[] change : contactChanges) {
                    JSONObject e = (JSONObject) change[3];
                    if (code.equals(e.optString("enter_code")) && (joined > since || (Long) change[0] > since)) {
                        String[] before = ops.get(e);
                        ops.put(e, new String[] {(String) change[1], before == null || "d".equals(change[2]) ? (String) change[2] : before[1]});
                    }
                }
                for (Map.Entry<JSONObject, String[]> entry : ops.entrySet()) {
                    if (joined <= since || !"d".equals(entry.getValue()[1])) {
                        lines.append(contactLine(entry.getValue()[0], entry.getKey(), entry.getValue()[1])).append('\n');
                        count++;
                    }
                }
            }
            byte[] data;
            try {
                data = lines.toString().getBytes("UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new JSONException(e.toString());
            }
            String fileId = "contacts/" + mobile + "-" + newId() + ".txt";
            files.put(fileId, data);
            res.put("nowtime", String.valueOf(stamp())).put("sendnum", String.valueOf(count))
                    .put("filesize", String.valueOf(data.length)).put("filedir", "http://" + FILE_HOST + ":9088/" + fileId);
            return ok(res);
        }
        case "create_deptment": {
            String id = newId();
            JSONObject parent = depts.get(req.optString("dept_pid"));
            int level = parent == null ? 1 : parent.getInt("level") + 1;
            JSONObject dept = new JSONObject().put("dept_id", id).put("dept_name", req.getString("dept_name"))
                    .put("dept_pid", req.optString("dept_pid", "0")).put("sort_no", req.optString("sort_no"))
                    .put("enter_code", req.getString("enter_code")).put("level", String.valueOf(level));
            depts.put(id, dept);
            contactChanged("1", "a", dept);
            res.put("dept_id", id);
            return ok(res);
        }
        case "modify_deptment": {
            JSONObject dept = depts.get(req.optString("dept_id"));
            if (dept == null) {
                return fail(res, "1", "no such department");
            }
            dept.put("dept_name", req.optString("dept_name")).put("dept_pid", req.optString("dept_pid"))
                    .put("sort_no", req.optString("sort_no"));
            contactChanged("1", "m", dept);
            return ok(res);
        }
        case "remove_deptment": {
            JSONObject dept = depts.remove(req.optString("dept_id"));
            if (dept == null) {
                return fail(res, "1", "no such department");
            }
            contactChanged("1", "d", dept);
            return ok(res);
        }
        case "add_member": {
            JSONArray data = req.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject emp = data.getJSONObject(i);
                for (String key : new String[] {"emp_position", "emp_email", "enter_id", "sort_no", "emp_sex"}) {
                    if (!emp.has(key)) {
                        emp.put(key, JSONObject.NULL);
                    }
                }
                emp.put("emp_id", newId()).put("dept_id", req.getString("dept_id"))
                        .put("enter_code", req.getString("enter_code"));
                employees.put(emp.getString("emp_id"), emp);
                contactChanged("2", "a", emp);
            }
            return ok(res);
        }
        case "modify_member": {
            JSONObject emp = employees.get(req.optString("emp_id"));
            if (emp == null) {
                return fail(res, "1", "no such member");
            }
            for (String key : new String[] {"emp_name", "emp_mobile", "emp_sex", "emp_position",
                    "emp_email", "enter_id", "sort_no", "dept_id"}) {
                emp.put(key, req.opt(key));
            }
            contactChanged("2", "m", emp);
            return ok(res);
        }
        case "remove_member": {
            JSONObject emp = employees.remove(req.optString("emp_id"));
            if (emp == null) {
                return fail(res, "1", "no such member");
            }
            contactChanged("2", "d", emp);
            return ok(res);
        }
        case "get_all_dept_emp": {
            String enterCode = req.optString("enter_code");
            JSONArray data1 = new JSONArray();
            for (JSONObject dept : depts.values()) {
                if (enterCode.equals(dept.getString("enter_code"))) {
                    int count = 0;
                    for (JSONObject emp : employees.values()) {
                        if (dept.getString("dept_id").equals(emp.getString("dept_id"))) {
                            count++;
                        }
                    }
                    data1.put(new JSONObject(dept.toString()).put("emp_num", String.valueOf(count)));
                }
            }
            JSONArray data2 = new JSONArray();
            for (JSONObject emp : employees.values()) {
                if (enterCode.equals(emp.getString("enter_code"))) {
                    JSONObject dept = depts.get(emp.getString("dept_id"));
                    int level = dept == null ? 1 : dept.getInt("level") + 1;
                    data2.put(new JSONObject(emp.toString()).put("level", String.valueOf(level)));
                }
            }
            res.put("data1", data1).put("data2", data2);
            return ok(res);
        }
        // customers (CustomerApi): stored under a department of the organisation
        case "add_customer_info":
        case "upd_customer_info": {
            String id = "add_customer_info".equals(type) ? newId() : req.optString("client_id");
            if (!customers.containsKey(id) && "upd_customer_info".equals(type)) {
                return fail(res, "1", "no such customer");
            }
            JSONObject cust = new JSONObject().put("client_id", id).put("priv_type", "1");
            for (String key : new String[] {"client_name", "client_nickname", "client_sex", "mphone",
                    "email", "dept_id", "enter_code"}) {
                cust.put(key, req.optString(key));
            }
            customers.put(id, cust);
            res.put("client_id", id);
            return ok(res);
        }
        case "list_customer_dept": {
            String deptId = req.optString("dept_id");
            JSONArray custs = new JSONArray();
            for (JSONObject cust : customers.values()) {
                if (deptId.equals(cust.getString("dept_id"))) {
                    custs.put(cust);
                }
            }
            JSONArray children = new JSONArray();
            for (JSONObject dept : depts.values()) {
                if (deptId.equals(dept.getString("dept_pid"))) {
                    children.put(dept);
                }
            }
            res.put("node_id", deptId).put("custs", custs).put("depts", children);
            return ok(res);
        }
        // shipping addresses (ImApiClient): errorcode/errormsg and an addresslist
        case "shippingaddress_add":
        case "shippingaddress_update": {
            JSONObject address = addresses.get(req.optString("address_id"));
            if ("shippingaddress_add".equals(type)) {
                address = new JSONObject().put("id", newId()).put("member", req.optString("member"));
            } else if (address == null) {
                res.put("errorcode", "1").put("errormsg", "no such address");
                return true;
            }
            for (String key : new String[] {"address", "district", "name", "postcode", "mobile", "telephone"}) {
                address.put(key, req.optString(key));
            }
            address.put("district_zh_cn", req.optString("district")).put("district_en", req.optString("district"));
            addresses.put(address.getString("id"), address);
            res.put("errorcode", "0").put("errormsg", "");
            return true;
        }
        case "shippingaddress_get": {
            JSONArray list = new JSONArray();
            for (JSONObject address : addresses.values()) {
                if (req.optString("mobile").equals(address.getString("member"))) {
                    list.put(address);
                }
            }
            res.put("errorcode", "0").put("errormsg", "").put("addresslist", list);
            return true;
        }
        case "shippingaddress_delete":
            res.put("errorcode", addresses.remove(req.optString("address_id")) == null ? "1" : "0").put("errormsg", "");
            return true;
        // friend circle (MyyuleApi)
        case "fc_feed_add": {
            JSONObject feed = new JSONObject().put("id", newId()).put("mobile", req.getString("mobile"))
                    .put("user_id", req.getString("mobile")).put("create_time", String.valueOf(System.currentTimeMillis()));
            for (String key : new String[] {"title", "detail", "res_type", "share_path", "source"}) {
                feed.put(key, req.optString(key));
            }
            feed.put("res_id", feed.getString("id"));
            JSONArray photos = new JSONArray();
            String images = req.optString("images");
            JSONArray paths = images.startsWith("[") ? new JSONArray(images) : new JSONArray();
            for (int i = 0; i < paths.length(); i++) {
                photos.put(new JSONObject().put("photo_id", newId()).put("url", paths.getString(i))
                        .put("thumb", paths.getString(i)));
            }
            feed.put("photos", photos).put("comments", new JSONArray());
            feeds.put(feed.getString("id"), feed);
            res.put("feed_id", feed.getString("id"));
            return ok(res);
        }
        case "fc_feed_delete": {
            JSONObject feed = feeds.get(req.optString("feed_id"));
            if (feed == null || !feed.getString("mobile").equals(req.optString("mobile"))) {
                return fail(res, "1", "no such feed of yours");
            }
            feeds.remove(feed.getString("id"));
            return ok(res);
        }
        case "fc_comment_add": {
            JSONObject feed = feeds.get(req.optString("feed_id"));
            if (feed == null) {
                return fail(res, "1", "no such feed");
            }
            JSONObject comment = new JSONObject().put("comment_id", newId()).put("user_id", req.getString("mobile"))
                    .put("to_user_id", req.optString("to_user_id")).put("content", req.optString("content"))
                    .put("create_time", String.valueOf(System.currentTimeMillis()));
            feed.getJSONArray("comments").put(comment);
            res.put("comment_id", comment.getString("comment_id"));
            // the post's owner is told through IM (type 21, the post and who commented), unless it is
            // the owner's own comment
            String owner = feed.getString("mobile");
            if (imDomain != null && !owner.equals(req.getString("mobile"))) {
                JSONObject post = new JSONObject().put("id", feed.getString("id")).put("mobile", owner).put("userId", owner)
                        .put("title", feed.optString("title")).put("detail", feed.optString("detail"))
                        .put("createTime", feed.getString("create_time"));
                postChat(req.getString("mobile"), owner, "fc" + comment.getString("comment_id"),
                        "m1_extend_msg@@@ralreno-oncon@@@v1.0|||type=21|||subtype=1|||post_id=" + comment.getString("comment_id")
                        + "|||post_content=" + java.util.Base64.getEncoder().withoutPadding().encodeToString(
                                post.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8))
                        + "|||operator=" + req.getString("mobile") + "|||optime=" + now());
            }
            return ok(res);
        }
        case "fc_comment_delete":
            for (JSONObject feed : feeds.values()) {
                JSONArray comments = feed.getJSONArray("comments");
                for (int i = 0; i < comments.length(); i++) {
                    JSONObject comment = comments.getJSONObject(i);
                    if (comment.getString("comment_id").equals(req.optString("comment_id"))
                            && comment.getString("user_id").equals(req.optString("mobile"))) {
                        comments.remove(i);
                        return ok(res);
                    }
                }
            }
            return fail(res, "1", "no such comment of yours");
        case "fc_feed_list":
        case "fc_domain_list":
        case "fc_friend_photos": {
            String user = req.optString("user_id");
            List<String> followed = follows.get(user);
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject feed : feeds.values()) {
                String owner = feed.getString("mobile");
                if (owner.equals(user) || ("fc_feed_list".equals(type) && followed != null && followed.contains(owner))) {
                    found.add(0, feed);
                }
            }
            if ("fc_friend_photos".equals(type)) {
                JSONArray photos = new JSONArray();
                for (int i = 0; i < found.size() && photos.length() < 3; i++) {
                    JSONArray p = found.get(i).getJSONArray("photos");
                    for (int j = 0; j < p.length() && photos.length() < 3; j++) {
                        photos.put(p.get(j));
                    }
                }
                res.put("photos", photos);
                return ok(res);
            }
            int size = Integer.parseInt(req.optString("page_size", "10"));
            int from = (Math.max(1, Integer.parseInt(req.optString("page_no", "1"))) - 1) * size;
            res.put("list", new JSONArray(found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))));
            return ok(res);
        }
        case "fc_bg_set":
            backgrounds.put(req.getString("mobile"), req.getString("path"));
            return ok(res);
        case "fc_bg_get":
            res.put("path", backgrounds.containsKey(req.optString("mobile")) ? backgrounds.get(req.optString("mobile")) : "");
            return ok(res);
        // the background the app fetches at login (ImApiClient.getBackgroundUrl): the file the user
        // set as the friend circle's (fc_bg_set, a file id), on the file server
        case "m1_contact_bg":
            res.put("url", backgrounds.containsKey(req.optString("mobile"))
                    ? "http://" + FILE_HOST + ":8090/" + backgrounds.get(req.optString("mobile")) : "");
            return ok(res);
        case "fc_follow":
        case "fc_unfollow":
        case "fc_follow_query": {
            List<String> followed = follows.get(req.getString("mobile"));
            if (followed == null) {
                followed = new ArrayList<String>();
                follows.put(req.getString("mobile"), followed);
            }
            String other = req.getString("follow_mobile");
            if ("fc_follow".equals(type) && !followed.contains(other)) {
                followed.add(other);
            } else if ("fc_unfollow".equals(type)) {
                followed.remove(other);
            }
            res.put("is_attention", followed.contains(other) ? "0" : "1");
            return ok(res);
        }
        case "music_song_detail":
        case "music_song_url": {
            JSONObject song = songs.get(req.optString("song_id"));
            if (song == null) {
                return fail(res, "1", "no such song");
            }
            if ("music_song_url".equals(type)) {
                res.put("url", song.getString("url"));
            } else {
                res.put("title", song.getString("title")).put("singer", song.getString("singer"))
                        .put("save_path", song.getString("save_path"));
            }
            return ok(res);
        }
        case "fc_follow_num": {
            String user = req.getString("user_id");
            int followers = 0;
            for (List<String> followed : follows.values()) {
                if (followed.contains(user)) {
                    followers++;
                }
            }
            res.put("attention_num", String.valueOf(follows.containsKey(user) ? follows.get(user).size() : 0));
            res.put("follower_num", String.valueOf(followers));
            return ok(res);
        }
        // public accounts (PublicAccountApi): the user is the request's "username"
        case "public_account_keyquery": {
            JSONArray data = new JSONArray();
            for (JSONObject account : publicAccounts.values()) {
                if (account.getString("pubaccount_name").contains(req.optString("keyword"))) {
                    data.put(new JSONObject(account.toString()).put("is_attend",
                            subscriptionsOf(req.optString("username")).contains(account.getString("pubaccount_id")) ? "1" : "0"));
                }
            }
            res.put("data", data);
            return ok(res);
        }
        case "public_account_industryquery": {
            // the industries the accounts are filed under, and the accounts of the one asked for (all for "")
            JSONArray industries = new JSONArray();
            JSONArray data = new JSONArray();
            Set<String> codes = new LinkedHashSet<String>();
            String asked = req.optString("industry_code");
            for (JSONObject account : publicAccounts.values()) {
                String code = account.getString("industry_code");
                if (codes.add(code)) {
                    industries.put(new JSONObject().put("code", code).put("name", code));
                }
                if (asked.isEmpty() || asked.equals(code)) {
                    data.put(account);
                }
            }
            res.put("industry", industries);
            res.put("data", data);
            return ok(res);
        }
        case "public_account_getdetail": {
            JSONObject account = publicAccounts.get(req.optString("pubaccount_id"));
            if (account == null) {
                return fail(res, "1", "no such public account");
            }
            for (java.util.Iterator<String> keys = account.keys(); keys.hasNext();) {
                String key = keys.next();
                res.put(key, account.get(key));
            }
            res.put("is_attend", subscriptionsOf(req.optString("username")).contains(account.getString("pubaccount_id")) ? "1" : "0")
                    .put("is_receive", "1");
            return ok(res);
        }
        case "public_account_subscrible": {
            String id = req.optString("pubaccountid");
            if (!publicAccounts.containsKey(id) || req.optString("username").length() == 0) {
                return fail(res, "1", "no such public account");
            }
            List<String> mine = subscriptionsOf(req.optString("username"));
            mine.remove(id);
            if ("1".equals(req.optString("op"))) {
                mine.add(id);
            }
            return ok(res);
        }
        case "public_account_get": {
            JSONArray info = new JSONArray();
            for (String id : subscriptionsOf(req.optString("username"))) {
                info.put(new JSONObject().put("pubaccountid", id)
                        .put("pubaccountname", publicAccounts.get(id).getString("pubaccount_name")));
            }
            res.put("pubaccountinfo", info);
            return ok(res);
        }
        // app centre (ImApiClient)
        case "m1_app_queryappclassbylevel": {
            JSONArray classes = new JSONArray();
            List<String> seen = new ArrayList<String>();
            for (JSONObject app : apps.values()) {
                if (!seen.contains(app.getString("app_class1_code"))) {
                    seen.add(app.getString("app_class1_code"));
                    classes.put(new JSONObject().put("code", app.getString("app_class1_code")).put("level", "1")
                            .put("name", app.getString("app_class1_name")).put("priority", String.valueOf(seen.size()))
                            .put("logourl", ""));
                }
            }
            res.put("classlist", classes);
            return ok(res);
        }
        case "m1_all_applist":
        case "m1_personal_applist": {
            List<String> mine = appsOf(req.optString("mobile"));
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject app : apps.values()) {
                boolean listed = "m1_personal_applist".equals(type) ? mine.contains(app.getString("app_id"))
                        : (req.optString("classname").length() == 0 || req.optString("classname").equals(app.getString("app_class1_name")))
                                && (!"recommend".equals(req.optString("sortfields")) || app.getBoolean("recommended"));
                if (listed) {
                    found.add(new JSONObject(app.toString()).put("install_status", mine.contains(app.getString("app_id")) ? "1" : "0"));
                }
            }
            int size = req.optInt("count", 20);
            int from = Math.min(Math.max(0, req.optInt("start_page", 0)) * size, found.size());
            if ("m1_personal_applist".equals(type)) {
                from = 0;
                size = found.size();
                // the enterprise asked for, else the user's first, and the user's employee id in it
                String me = mobileOf(req.optString("mobile"));
                String code = req.optString("enter_code");
                String empId = "";
                for (JSONObject company : companies.values()) {
                    if (code.length() == 0 && (me.equals(company.optString("creator")) || hasMember(company.getString("enter_code"), me))) {
                        code = company.getString("enter_code");
                    }
                }
                for (JSONObject emp : employees.values()) {
                    if (code.equals(emp.getString("enter_code")) && me.equals(emp.optString("emp_mobile"))) {
                        empId = emp.getString("emp_id");
                    }
                }
                res.put("enter_code", code).put("emp_id", empId)
                        .put("enter_name", companies.containsKey(code) ? companies.get(code).optString("enter_name") : "");
            }
            res.put("applist", new JSONArray(found.subList(from, Math.min(from + size, found.size()))));
            return ok(res);
        }
        // the recommended apps as links: a web app's page, another's description page
        case "get_apps_recommend": {
            JSONArray list = new JSONArray();
            for (JSONObject app : apps.values()) {
                if (app.getBoolean("recommended")) {
                    list.put(new JSONObject().put("id", app.getString("app_id")).put("name", app.getString("app_name"))
                            .put("logourl", app.getString("app_logo")).put("remark", app.getString("app_remarks"))
                            .put("webpageurl", app.getString("web".equals(app.getString("app_type")) ? "load_url" : "app_desc_url")));
                }
            }
            res.put("list", list);
            return ok(res);
        }
        case "m1_app_queryinfo": {
            JSONObject app = apps.get(req.optString("app_id"));
            if (app == null) {
                return fail(res, "1", "no such app");
            }
            res.put("app_id", app.getString("app_id")).put("app_size", "1").put("required", "").put("copyright", "")
                    .put("app_desc", app.getString("app_name") + " for everyone").put("app_level", "5")
                    .put("recommend", app.getBoolean("recommended") ? "1" : "0").put("price", "0")
                    .put("pricetype", "0").put("duration", "").put("screenimglist", new JSONArray());
            return ok(res);
        }
        case "m1_apps_install":
        case "m1_apps_uninstall": {
            String id = req.optString("app_id");
            if (!apps.containsKey(id)) {
                return fail(res, "1", "no such app");
            }
            List<String> mine = appsOf(req.optString("mobile"));
            mine.remove(id);
            if ("m1_apps_install".equals(type)) {
                mine.add(id);
                res.put("install_status", "1");
            }
            return ok(res);
        }
        // batch messages (NetInterface), the IM server's plugin: each receiver in to_user gets a chat
        // message from from_user, posted through the IM server's console; "0" when every post was taken
        case "m1_contact_p2p_send": {
            if (imDomain == null) {
                return fail(res, "1", "no IM server to deliver through");
            }
            boolean posted = true;
            for (String to : req.optString("to_user").split(",")) {
                posted &= postChat(req.optString("from_user"), to, req.optString("id"), req.optString("body"));
            }
            return posted ? ok(res) : fail(res, "1", "not delivered to every receiver");
        }
        // IM groups (NetInterface)
        case "m1_group_add": {
            String groupId = newId();
            groups.put(groupId, new JSONObject().put("subject", req.optString("subject"))
                    .put("creator", req.optString("creator")));
            res.put("groupId", groupId);
            return ok(res);
        }
        // groups whose name holds the words searched for, a page at a time
        case "m1_group_search": {
            JSONArray list = new JSONArray();
            int skip = Integer.parseInt(req.optString("start", "0"));
            int num = Integer.parseInt(req.optString("num", "10"));
            for (Map.Entry<String, JSONObject> e : groups.entrySet()) {
                JSONObject group = e.getValue();
                if (group.optString("subject").contains(req.optString("search")) && skip-- <= 0 && list.length() < num) {
                    int count = 1 + (group.has("members") ? group.getJSONArray("members").length() : 0);
                    list.put(new JSONObject().put("groupId", e.getKey()).put("subject", group.optString("subject"))
                            .put("owner", group.optString("creator")).put("count", String.valueOf(count)));
                }
            }
            res.put("list", list);
            return ok(res);
        }
        // a request to join waits for the owner's audit
        case "m1_group_join": {
            JSONObject group = groups.get(req.optString("groupId"));
            if (group == null) {
                return fail(res, "1", "no such group");
            }
            if (!group.has("requests")) {
                group.put("requests", new JSONArray());
            }
            group.getJSONArray("requests").put(new JSONObject().put("joiner", req.optString("joiner"))
                    .put("joinReason", req.optString("joinReason")));
            return ok(res);
        }
        // only the creator dissolves a group
        case "m1_chatroom_dissolution": {
            JSONObject group = groups.get(req.getString("roomname"));
            if (group == null || !group.optString("creator").equals(req.optString("owner"))) {
                return fail(res, "2", "no right to dissolve");
            }
            groups.remove(req.getString("roomname"));
            return ok(res);
        }
        // members: the creator or a member adds; the creator removes anyone, a member himself
        case "m1_chatroom_members_query":
        case "m1_chatroom_member_add":
        case "m1_chatroom_leave": {
            JSONObject group = groups.get(req.getString("roomJID").split("@")[0]);
            if (group == null) {
                return fail(res, "1", "no such group");
            }
            if (!group.has("members")) {
                group.put("members", new JSONArray());
            }
            JSONArray members = group.getJSONArray("members");
            if ("m1_chatroom_members_query".equals(type)) {
                JSONArray list = new JSONArray().put(new JSONObject().put("userJID", group.optString("creator"))
                        .put("role", "owner"));
                for (int i = 0; i < members.length(); i++) {
                    list.put(new JSONObject().put("userJID", members.getString(i)).put("role", "member"));
                }
                res.put("memberlist", list);
                return ok(res);
            }
            String user = req.getString("userJID");
            boolean creator = user.equals(group.optString("creator"));
            if ("m1_chatroom_member_add".equals(type)) {
                if (!creator && !members.toString().contains("\"" + user + "\"")) {
                    return fail(res, "2", "no right to invite");
                }
                JSONArray added = req.getJSONArray("memberlist");
                for (int i = 0; i < added.length(); i++) {
                    members.put(added.getJSONObject(i).getString("memberJID"));
                }
                return ok(res);
            }
            String member = req.getString("memberJID");
            if (!creator && !user.equals(member)) {
                return fail(res, "2", "no right to remove");
            }
            for (int i = members.length() - 1; i >= 0; i--) {
                if (member.equals(members.getString(i))) {
                    members.remove(i);
                }
            }
            return ok(res);
        }
        // instant conference (onconference HttpInterface): members a conference calls answer by
        // the next status query
        case "conference_auth": {
            JSONObject account = accounts.get(req.optString("username"));
            if (account != null && !account.getString("password").equals(req.optString("password"))) {
                return fail(res, "2", "wrong password");
            }
            res.put("balance", String.valueOf(minutesOf(req.optString("username"))));
            return ok(res);
        }
        case "conference_query": {
            for (Map.Entry<String, JSONObject> e : conferences.entrySet()) {
                if (e.getValue().getString("host").equals(req.optString("username"))) {
                    JSONObject conf = e.getValue();
                    res.put("confid", e.getKey()).put("confno", conf.getString("confno"))
                            .put("record_filename", conf.getString("confno") + ".wav")
                            .put("members", memberList(conf));
                    return ok(res);
                }
            }
            return ok(res);
        }
        case "conference_start": {
            if (minutesOf(req.optString("username")) <= 0) {
                return fail(res, "3", "no minutes left");
            }
            String confid = newId();
            conferences.put(confid, new JSONObject().put("host", req.optString("username"))
                    .put("confno", String.valueOf(800000 + Integer.parseInt(confid)))
                    .put("members", new JSONObject()));
            res.put("confid", confid).put("confno", conferences.get(confid).getString("confno"));
            return ok(res);
        }
        case "conference_invite":
        case "conference_kick":
        case "conference_status":
        case "conference_stop": {
            JSONObject conf = conferences.get(req.optString("confid"));
            if (conf == null || !conf.getString("host").equals(req.optString("username"))) {
                return fail(res, "1", "no such conference");
            }
            JSONObject members = conf.getJSONObject("members");
            if ("conference_invite".equals(type)) {
                members.put(req.getString("onconid"), new JSONObject().put("nickname", req.optString("nickname"))
                        .put("mobile", req.optString("mobile")).put("calltype", req.optString("calltype"))
                        .put("status", "CALLING"));
            } else if ("conference_kick".equals(type)) {
                JSONObject member = members.optJSONObject(req.getString("onconid"));
                if (member == null) {
                    return fail(res, "1", "no such member");
                }
                member.put("status", "HUNGUP");
            } else if ("conference_stop".equals(type)) {
                conferences.remove(req.getString("confid"));
            } else {
                res.put("members", memberList(conf));
                for (java.util.Iterator<String> it = members.keys(); it.hasNext();) {
                    JSONObject member = members.getJSONObject(it.next());
                    if ("CALLING".equals(member.getString("status"))) {
                        member.put("status", "INCALL");
                    }
                }
            }
            return ok(res);
        }
        // IM registration (ImApiClient.queryImRegStatus): the listed users that have an account
        case "m1_contact_imregstatus": {
            JSONArray asked = req.optJSONArray("userlist");
            JSONArray registered = new JSONArray();
            for (int i = 0; asked != null && i < asked.length(); i++) {
                if (accounts.containsKey(asked.getString(i))) {
                    registered.put(asked.getString(i));
                }
            }
            res.put("userlist", registered);
            return ok(res);
        }
        // attendance (ImApiClient.signIn), of enterprise "10000" and of the others
        // (app.service.example/meet/saveSignInOrOff.action): a request that is not readable with the
        // app's key is refused with code "1"; "isLocValid" "1" tells a sign made without a position
        case "signInOutInfoUpload":
        case "saveSignInOrOff.action": {
            if (req.length() == 0) {
                res.put("code", "1");
                return true;
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    .format(new Date(Long.parseLong(req.getString("time"))));
            signs.add(req);
            boolean located = !"0".equals(req.optString("longitude", "0")) && !"0".equals(req.optString("latitude", "0"));
            res.put("code", "0").put("corpID", req.optString("corpID")).put("notesID", req.optString("notesID"))
                    .put("signTime", time).put("planSignTime", "").put("officeLoc", attendanceOffice)
                    .put("isLocValid", located ? "0" : "1");
            return true;
        }
        // enterprise call (ImApiClient.querySwitchboard): open_status "1" when opened
        case "m1_switchboard_query":
            res.put("open_status", switchboards.contains(req.optString("username")) ? "1" : "0");
            return ok(res);
        // location data interface (ImApiClient.getLocationRule, uploadLocation): code "1" is success
        case "locationRuleGetByImei": {
            Integer interval = locationRules.get(req.getJSONObject("request").optString("imei"));
            JSONObject response = new JSONObject().put("code", interval == null ? "0" : "1")
                    .put("msg", interval == null ? "no rule for this device" : "");
            if (interval != null) {
                response.put("locationRuleGetByImei", new JSONArray().put(new JSONObject().put("interval", interval)));
            }
            res.put("response", response);
            return true;
        }
        case "locationInfo": {
            JSONObject request = req.getJSONObject("request");
            String imei = request.optString("imei");
            if (imei.length() == 0) {
                res.put("response", new JSONObject().put("code", "0").put("msg", "no imei"));
                return true;
            }
            List<JSONObject> list = locations.get(imei);
            if (list == null) {
                list = new ArrayList<JSONObject>();
                locations.put(imei, list);
            }
            JSONArray infos = request.getJSONObject("infoList").getJSONArray("info");
            for (int i = 0; i < infos.length(); i++) {
                list.add(infos.getJSONObject(i));
            }
            res.put("response", new JSONObject().put("code", "1").put("msg", ""));
            return true;
        }
        default:
            return false;
        }
    }

    /**
     * Posts a chat message from one user to another through the IM server's admin console, as the
     * Lua line "> local st=require"util.stanza"; prosody.core_post_stanza(...); return "posted"";
     * true when the console answers that it ran it.
     */
    private boolean postChat(String from, String to, String id, String body) {
        String line = "> local st=require\"util.stanza\"; prosody.core_post_stanza(prosody.hosts[" + lua(imDomain)
                + "], st.message({from=" + lua(from + "@" + imDomain) + ", to=" + lua(to + "@" + imDomain)
                + ", type=\"chat\", id=" + lua(id) + "}):tag(\"body\"):text(" + lua(body) + ")); return \"posted\"\n";
        try {
            Socket console = new Socket(InetAddress.getLoopbackAddress(), imConsolePort);
            try {
                console.setSoTimeout(10000);
                consoleReply(console.getInputStream());
                console.getOutputStream().write(line.getBytes("UTF-8"));
                return consoleReply(console.getInputStream()).startsWith("| Result: posted");
            } finally {
                console.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /** The console's text up to the NUL that ends its banner and each answer. */
    private static String consoleReply(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b = in.read(); b > 0; b = in.read()) {
            out.write(b);
        }
        return out.toString("UTF-8");
    }

    /** A Lua string literal: each UTF-8 byte outside [A-Za-z0-9 ] as a \ddd decimal escape. */
    static String lua(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (byte b : s.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c == ' ' || c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z') {
                out.append((char) c);
            } else {
                out.append(String.format(Locale.US, "\\%03d", c));
            }
        }
        return out.append('"').toString();
    }

    private int minutesOf(String username) {
        Integer minutes = conferenceMinutes.get(username);
        if (minutes == null) {
            minutes = CONFERENCE_MINUTES;
            conferenceMinutes.put(username, minutes);
        }
        return minutes;
    }

    /** The conference's members as [{onconid, nickname, mobile, status}]. */
    private static JSONArray memberList(JSONObject conf) throws JSONException {
        JSONArray list = new JSONArray();
        JSONObject members = conf.getJSONObject("members");
        for (java.util.Iterator<String> it = members.keys(); it.hasNext();) {
            String onconid = it.next();
            JSONObject m = members.getJSONObject(onconid);
            list.put(new JSONObject().put("onconid", onconid).put("nickname", m.optString("nickname"))
                    .put("mobile", m.optString("mobile")).put("status", m.getString("status")));
        }
        return list;
    }

    /** Logs a change of an enterprise ("0"), department ("1") or employee ("2") for the downloads after it. */
    private void contactChanged(String kind, String op, JSONObject entity) {
        contactChanges.add(new Object[] {stamp(), kind, op, entity});
    }

    /** A time in milliseconds after every one given before. */
    private long stamp() {
        lastStamp = Math.max(lastStamp + 1, System.currentTimeMillis());
        return lastStamp;
    }

    /** A line of the contacts change file: an enterprise (kind "0"), department ("1") or employee ("2"). */
    private static JSONObject contactLine(String kind, JSONObject e, String op) throws JSONException {
        JSONObject line = new JSONObject().put("type", kind).put("enter_code", e.getString("enter_code")).put("op", op);
        if ("0".equals(kind)) {
            return line.put("enter_name", e.optString("enter_name"));
        } else if ("1".equals(kind)) {
            return line.put("deptid", e.getString("dept_id")).put("deptname", e.getString("dept_name"))
                    .put("parentid", e.optString("dept_pid", "0")).put("deptseq", e.optString("sort_no"));
        }
        return line.put("empid", e.getString("emp_id")).put("parentid", e.getString("dept_id")).put("name", e.optString("emp_name"))
                .put("mobile", e.optString("emp_mobile")).put("position", e.opt("emp_position")).put("email", e.opt("emp_email"))
                .put("sex", e.opt("emp_sex")).put("enterid", e.opt("enter_id"));
    }

    private boolean hasMember(String enterCode, String mobile) {
        for (JSONObject emp : employees.values()) {
            if (enterCode.equals(emp.optString("enter_code")) && mobile.equals(emp.optString("emp_mobile"))) {
                return true;
            }
        }
        return false;
    }

    private boolean followsMerchant(String mobile, String enterCode) {
        return merchantFollows.containsKey(mobile) && merchantFollows.get(mobile).contains(enterCode);
    }

    /** The mean of the merchant's comment scores with one decimal, "" before any comment. */
    private String score(String enterCode) {
        List<JSONObject> list = discusses.get(enterCode);
        if (list == null || list.isEmpty()) {
            return "";
        }
        double sum = 0;
        for (JSONObject d : list) {
            sum += d.optString("score").matches("[0-9.]+") ? Double.parseDouble(d.optString("score")) : 0;
        }
        return String.format(Locale.US, "%.1f", sum / list.size());
    }

    /** A company as the business square shows it to mobile. */
    private JSONObject merchant(JSONObject company, String mobile) throws JSONException {
        String code = company.getString("enter_code");
        return new JSONObject().put("enter_code", code).put("enter_logo", "")
                .put("enter_name", company.optString("enter_name")).put("enter_simple_name", company.optString("enter_name"))
                .put("enter_score", score(code)).put("enter_description", company.optString("remark"))
                .put("enter_address", company.optString("enter_address"))
                .put("enter_phone", company.optString("contact_mobile")).put("share_url", "")
                .put("enter_score_count", String.valueOf(discusses.containsKey(code) ? discusses.get(code).size() : 0))
                .put("is_attention", followsMerchant(mobile, code) ? "1" : "0");
    }

    private List<String> linksOf(String mobile) {
        return links.containsKey(mobile) ? links.get(mobile) : new ArrayList<String>();
    }

    /** The links of the user's links that are neither the user nor a link. */
    private List<String> secondDegree(String me) {
        List<String> out = new ArrayList<String>();
        for (String friend : linksOf(me)) {
            for (String other : linksOf(friend)) {
                if (!other.equals(me) && !linksOf(me).contains(other) && !out.contains(other)) {
                    out.add(other);
                }
            }
        }
        return out;
    }

    private JSONObject cardOf(String mobile) {
        if (cards.containsKey(mobile)) {
            return cards.get(mobile);
        }
        try {
            return new JSONObject().put("name", accounts.containsKey(mobile) ? accounts.get(mobile).optString("nickname") : "");
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static String workInfo(JSONObject card) {
        return (card.optString("1") + " " + card.optString("3")).trim();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private static boolean ok(JSONObject res) throws JSONException {
        res.put("status", "0").put("desc", "ok").put("resp_desc", "ok");
        return true;
    }

    private static boolean fail(JSONObject res, String status, String desc) throws JSONException {
        res.put("status", status).put("desc", desc).put("resp_desc", desc);
        return true;
    }
}
