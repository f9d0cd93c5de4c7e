/*
 * Stand-in for the app's back end, which cannot be had here. It serves 127.0.0.1 only, on the JDK's
 * own HTTP server, keeps its data in memory (loaded from seed.json beside this file) and answers
 * what the app sends: form POSTs routed by the flowActionName in the query string, the
 * AppLoginControllerServlet and FileUploadServlet paths, and the uploaded files themselves, under
 * any host and path prefix. Replies are the JSON envelope the app's beans read, all values strings.
 *
 * Start: mvn -q compile exec:java -Dexec.mainClass=server.IsspServer -Dexec.args=8080
 */
package server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * Every request runs while holding this object's monitor: handle wraps its work in synchronized
 * (this), and release is synchronized. So the in-memory lists, tokens and uploads change one
 * request at a time. Nothing is written back to disk. Logins, uploads, new rows and follows last
 * only as long as the process.
 */
public class IsspServer {
    private static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer http;
    private final PrivateKey privateKey;
    private final Map<String, Object> seed;
    /**
     * Each list is the very object stored in seed under that name, so adding or removing rows here
     * also changes seed. Lookups compare ids with String parameters by equals, so ids in seed.json
     * must be JSON strings to be found.
     */
    private final List<Map<String, Object>> users, labels, questions, answers, comments, follows, messages, sysMessages;
    /**
     * Maps each issued login token to the user id it belongs to. route treats a tokenId that is
     * missing from this map as logged out.
     */
    private final Map<String, String> tokens = new HashMap<>();
    /**
     * Uploaded file bytes, by attachment id. fileTypes holds each part's Content-Type and fileUrls
     * the absolute URL sent back in the upload reply, which withImages later puts into stored
     * text.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private final Map<String, String> fileUrls = new HashMap<>();
    /** Crash reports received through FileUploadServlet, as their JSON text. */
    public final List<String> crashReports = new ArrayList<>();
    /** Push registration ids sent by the app, by user id. */
    public final Map<String, String> pushRegIds = new HashMap<>();
    /**
     * One counter serves questions, answers, comments and attachments alike. No two new rows of
     * any kind get the same id.
     */
    private int nextId = 10000;

    public static void main(String[] args) throws Exception {
        // The port comes from the first argument, or 8080 when none is given.
        IsspServer server = start(Integer.parseInt(args.length > 0 ? args[0] : "8080"));
        System.out.println("ISSP stand-in server on " + server.baseUrl());
    }

    /** Starts on the port (0 picks a free one), with the seed data in stubs/server/. */
    public static IsspServer start(int port) throws Exception {
        // The seed folder is a relative path, so it resolves against the working directory. Start
        // the server from the folder that holds stubs/.
        return new IsspServer(port, new File("stubs/server"));
    }

    @SuppressWarnings("unchecked")
    private IsspServer(int port, File dir) throws Exception {
        // Jackson reads untyped JSON objects into maps and arrays into ArrayLists, so the lists
        // taken out below accept add and removeIf.
        seed = JSON.readValue(new File(dir, "seed.json"), Map.class);
        users = list("users");
        labels = list("labels");
        questions = list("questions");
        answers = list("answers");
        comments = list("comments");
        follows = list("follows");
        messages = list("messages");
        sysMessages = list("sysMessages");
        // The regex strips the BEGIN and END lines, and the MIME decoder skips the line breaks.
        // The key must be PKCS#8 ("PRIVATE KEY"), because PKCS8EncodedKeySpec does not read the
        // PKCS#1 "RSA PRIVATE KEY" layout.
        String pem = new String(Files.readAllBytes(new File(dir, "rsa_private_key.pem").toPath()), StandardCharsets.US_ASCII);
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
                Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""))));
        // Binds to the loopback address only. A backlog of 0 lets the system choose its default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // A single context at "/" receives every path. handle does its own dispatch by path and
        // Content-Type.
        http.createContext("/", this::handle);
        http.start();
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) seed.get(name);
    }

    public String baseUrl() {
        // Reads the port from the bound address, so this is right even when start was given 0.
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Publishes a new app version; clients below minVersionCode must update. */
    @SuppressWarnings("unchecked")
    public synchronized void release(String versionCode, String versionName, String versionDesc, String minVersionCode) {
        // Changes the seed's version map in place. checkVersion copies it on each call and casts
        // these fields to String, so they must stay strings.
        Map<String, Object> version = (Map<String, Object>) seed.get("version");
        version.put("versionCode", versionCode);
        version.put("versionName", versionName);
        version.put("versionDesc", versionDesc);
        version.put("minVersionCode", minVersionCode);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        // Stays JSON except when a stored file is served back.
        String contentType = "application/json; charset=utf-8";
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            // Query-string fields are read first. Body form fields are added later with putAll, so
            // a field sent in both places takes the body's value.
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            String requestType = exchange.getRequestHeaders().getFirst("Content-Type");
            synchronized (this) {
                // The id is everything after "/files/". The "?id=" query that upload appends to
                // its URLs plays no part in the lookup.
                if (path.startsWith("/files/")) {
                    String id = path.substring("/files/".length());
                    if (!files.containsKey(id)) {
                        // A length of -1 sends no body, and the return skips the 200 reply below.
                        exchange.sendResponseHeaders(404, -1);
                        return;
                    }
                    reply = files.get(id);
                    contentType = fileTypes.get(id);
                } else if (requestType != null && requestType.startsWith("multipart/form-data")) {
                    // The boundary is the text after "boundary=". For example,
                    // "multipart/form-data; boundary=xYz" gives "xYz".
                    reply = write(upload(body, requestType.substring(requestType.indexOf("boundary=") + 9), exchange));
                } else {
                    // Any other body is read as an urlencoded form.
                    params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
                    reply = write(route(path, params));
                }
            }
        } catch (Exception e) {
            // Any exception becomes a retcode "1" envelope that is still sent with HTTP 200. The
            // app therefore sees an ordinary failure reply instead of a broken connection.
            e.printStackTrace();
            reply = write(fail("server error: " + e));
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // Every reply except a missing file goes out as 200. Success or failure is carried only by
        // retcode.
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads until read reports the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Pairs without '=' and pairs with an empty name (eq of 0) are dropped. A repeated name keeps
     * its last value. URLDecoder turns '+' into a space.
     */
    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static byte[] write(Object value) throws IOException {
        return JSON.writeValueAsBytes(value);
    }

    // ---- envelope ----

    private static Map<String, Object> ok(Object retinfo) {
        // A LinkedHashMap keeps retcode, retmsg and retinfo in that order in the JSON.
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("retcode", "0");
        reply.put("retmsg", "成功");
        // A null retinfo is left out of the reply, not sent as a JSON null.
        if (retinfo != null) {
            reply.put("retinfo", retinfo);
        }
        return reply;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("retcode", "1");
        reply.put("retmsg", message);
        return reply;
    }

    /**
     * One page of rows: the cursor (pageNum or updateTime, as the screen sends it) is the offset of
     * the first row, the search's page is a page index, and the reply carries the next offset as
     * pageNum, updateTime and nextPageToken.
     */
    private static Map<String, Object> page(List<Map<String, Object>> rows, Map<String, String> p, String listName) {
        // A fetchNum that is missing, non-numeric or not positive means 20 rows.
        int size = number(p.get("fetchNum"));
        size = size > 0 ? size : 20;
        // Worked example with 45 rows and size 20: pageNum "20" gives rows 20 to 39 and next "40".
        // page "2" gives from 40, to 45 and next "45". With neither key, updateTime is the offset.
        int from = p.containsKey("pageNum") ? number(p.get("pageNum"))
                : p.containsKey("page") ? number(p.get("page")) * size : number(p.get("updateTime"));
        // An offset past the end is clamped, so the list comes back empty and next equals count.
        from = Math.min(from, rows.size());
        int to = Math.min(from + size, rows.size());
        String next = String.valueOf(to);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("count", String.valueOf(rows.size()));
        // Copies the subList view so the reply does not hold a view into rows.
        info.put(listName, new ArrayList<>(rows.subList(from, to)));
        info.put("nextPageToken", next);
        info.put("prevPageToken", String.valueOf(from));
        Map<String, Object> reply = ok(info);
        reply.put("pageNum", next);
        reply.put("updateTime", next);
        return reply;
    }

    private static int number(String value) {
        try {
            // Null, empty and non-numeric text all count as 0, so a screen that sends no cursor
            // starts at the first row.
            return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- routing ----

    private Object route(String path, Map<String, String> p) throws Exception {
        // Only the path's ending is checked, so any host or prefix reaches login. type "logout"
        // ends a session, and any other value logs in.
        if (path.endsWith("AppLoginControllerServlet")) {
            return "logout".equals(p.get("type")) ? logout(p) : login(p);
        }
        String action = p.get("flowActionName");
        // Version checks come before the token check, so they work without a login.
        if ("issp_check_version_update_op".equals(action)) {
            return checkVersion(p);
        }
        // A missing tokenId looks up the key null, which HashMap allows; it finds nothing and the
        // request fails as logged out.
        String me = tokens.get(p.get("tokenId"));
        if (me == null) {
            return fail("登录已失效，请重新登录");
        }
        // A missing flowActionName becomes "", which falls to the default branch ("unknown action:
        // null").
        switch (action == null ? "" : action) {
            case "issp_query_label_all": return labelTree(p);
            case "issp_get_app_label_list_op": return labelList(me, p);
            case "issp_problem_list_op": return problemList(me, p);
            // An unknown problemId makes questionDetail return null. ok then omits retinfo, so the
            // reply is a success with no detail.
            case "issp_get_problem_detail_op": return ok(questionDetail(me, find(questions, "problemId", p.get("problemId"))));
            case "issp_get_prob_answer_list_op": return answerList(me, p);
            case "issp_get_comment_list_op": return commentList(p);
            case "issp_add_problem_op": return addQuestion(me, p);
            case "issp_add_answer_server_op": return addAnswer(me, p);
            case "issp_add_comment_server_op": return addComment(me, p);
            case "issp_follow_server_op": return follow(me, p);
            case "issp_query_people": return people(me, p);
            case "issp_update_userinfo_op": return updateUser(me, p);
            case "issp_message_main_info_op": return messageCounts(me);
            case "issp_message_list_op": return messageList(me, p);
            // fanRows marks every fan as seen, including fans outside the page returned. This
            // clears followNum in messageCounts.
            case "issp_message_fans_info_op": return page(fanRows(me), p, "list");
            // Listing system messages changes no status, so sysNum in messageCounts is not lowered
            // by it.
            case "issp_message_sys_info_op": return page(filter(sysMessages, m -> me.equals(m.get("toUser"))), p, "list");
            case "issp_prob_deal_op":
            // Both actions do the same thing: remove the user's pending message for that question.
            case "issp_prob_ignore_op": return settlePending(me, p);
            case "query": return search(me, p);
            default: return fail("unknown action: " + action);
        }
    }

    // ---- accounts ----

    private Object login(Map<String, String> p) throws Exception {
        Map<String, Object> user = find(users, "userId", p.get("userId"));
        String token = p.get("tokenId");
        // A token counts only when it is present, is not "0" and was issued to this same user.
        boolean tokenValid = token != null && !"0".equals(token) && user != null && user.get("userId").equals(tokens.get(token));
        // Read as user == null || (!tokenValid && password mismatch). A valid token skips the
        // password check. A password that fails to decrypt gives null, which never equals the
        // stored one.
        if (user == null || !tokenValid && !user.get("password").equals(decrypt(p.get("password")))) {
            return fail("统一认证号或密码错误");
        }
        if (!tokenValid) {
            // A new 32-character token is issued only when the sent one did not count. A valid
            // token is returned unchanged.
            token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, (String) user.get("userId"));
        }
        Map<String, Object> reply = ok(null);
        reply.put("retmsg", "登录成功");
        reply.put("userId", user.get("userId"));
        reply.put("userName", user.get("name"));
        reply.put("tokenId", token);
        // isFirst is "0" once the user follows any label, and "1" otherwise.
        reply.put("isFirst", follows.stream().anyMatch(f -> user.get("userId").equals(f.get("userId")) && "label".equals(f.get("followType"))) ? "0" : "1");
        List<Map<String, String>> roles = new ArrayList<>();
        for (Object role : (List<?>) user.get("roles")) {
            // Each role string is sent as an object {"id": role}.
            roles.add(Collections.singletonMap("id", (String) role));
        }
        reply.put("roleInfo", roles);
        return reply;
    }

    /** The app's RSA/ECB/PKCS1 blocks, each as uppercase hex, decrypted and joined. */
    private String decrypt(String hex) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // Hex characters per RSA block: bits / 4. For example, a 1024-bit key gives 256 hex
            // characters, which is one 128-byte ciphertext block.
            int block = ((java.security.interfaces.RSAKey) privateKey).getModulus().bitLength() / 4;
            StringBuilder plain = new StringBuilder();
            // Only whole blocks are read. Hex left over that is shorter than a block is ignored.
            for (int i = 0; i + block <= hex.length(); i += block) {
                byte[] data = new byte[block / 2];
                for (int j = 0; j < data.length; j++) {
                    data[j] = (byte) Integer.parseInt(hex.substring(i + j * 2, i + j * 2 + 2), 16);
                }
                // The plaintext of each block is decoded and appended in order.
                plain.append(new String(cipher.doFinal(data), StandardCharsets.UTF_8));
            }
            return plain.toString();
        } catch (Exception e) {
            // Any failure, including null or non-hex input and padding errors, gives null. login
            // then treats that as a wrong password.
            return null;
        }
    }

    private Object logout(Map<String, String> p) {
        // Logging out a token that is unknown or already removed gives a failure reply.
        return tokens.remove(p.get("tokenId")) != null ? ok(null) : fail("未登录");
    }

    private Object checkVersion(Map<String, String> p) {
        if (p.containsKey("regId")) {
            // A push registration id sent with the version check is recorded under the userId the
            // app sends.
            pushRegIds.put(p.get("userId"), p.get("regId"));
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> latest = (Map<String, Object>) seed.get("version");
        int mine = number(p.get("versionCode"));
        // Works on a copy, so removing minVersionCode does not touch the seed.
        Map<String, Object> info = new LinkedHashMap<>(latest);
        info.remove("minVersionCode");
        // Worked example with latest versionCode "12" and minVersionCode "10": a client at "9"
        // gets hasUpdate "1" and forceUpdate "1", and a client at "11" gets "1" and "0". Without
        // versionCode the client counts as 0, so hasUpdate is "1" whenever the latest versionCode
        // is above 0.
        info.put("hasUpdate", number((String) latest.get("versionCode")) > mine ? "1" : "0");
        // Force is only ever set when the client sent a versionCode.
        info.put("forceUpdate", p.containsKey("versionCode") && mine < number((String) latest.get("minVersionCode")) ? "1" : "0");
        return ok(info);
    }

    // ---- labels ----

    private Object labelTree(Map<String, String> p) {
        String version = (String) seed.get("labelVersion");
        List<Map<String, Object>> rows = new ArrayList<>();
        // A client that sends the current labelVersion as updateTime gets an empty list. Any other
        // value, or none, gets every label.
        if (!version.equals(p.get("updateTime"))) {
            for (Map<String, Object> label : labels) {
                rows.add(pick(label, "labelId", "parentId", "name"));
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("count", String.valueOf(rows.size()));
        info.put("list", rows);
        Map<String, Object> reply = ok(info);
        // The version goes back as updateTime for the client to send on its next call.
        reply.put("updateTime", version);
        return reply;
    }

    private Object labelList(String me, Map<String, String> p) {
        String type = p.get("type");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> label : labels) {
            boolean mine = followed(me, "label", label.get("labelId"));
            // label_desc picks the one label named by labelId, label_mine picks labels the user
            // follows, and any other type picks every label whose parentId is not "0".
            if ("label_desc".equals(type) ? label.get("labelId").equals(p.get("labelId"))
                    : "label_mine".equals(type) ? mine : !"0".equals(label.get("parentId"))) {
                Map<String, Object> row = pick(label, "labelId", "name", "describe", "parentId");
                Map<String, Object> parent = find(labels, "labelId", label.get("parentId"));
                // A label without a known parent gets an empty parentName.
                row.put("parentName", parent == null ? "" : parent.get("name"));
                // Counts every user's label follows of this label, not only the caller's.
                row.put("followNum", count(follows, f -> "label".equals(f.get("followType")) && label.get("labelId").equals(f.get("id"))));
                row.put("isFollow", mine ? "1" : "0");
                rows.add(row);
            }
        }
        return page(rows, p, "list");
    }

    // ---- questions and answers ----

    private Object problemList(String me, Map<String, String> p) {
        String type = p.get("type");
        String other = p.get("otherId");
        List<Map<String, Object>> rows = new ArrayList<>();
        // Questions come newest first by addedTime.
        for (Map<String, Object> q : newestFirst(questions, "addedTime")) {
            Object id = q.get("problemId");
            Map<String, Object> answer;
            switch (type == null ? "" : type) {
                case "problem_label":
                    // Keeps questions whose label id list contains the requested labelId.
                    if (!((List<?>) q.get("labels")).contains(p.get("labelId"))) continue;
                    answer = topAnswer(id);
                    break;
                case "problem_added":
                case "problem_other_added":
                    // problem_added lists the caller's own questions and problem_other_added those
                    // of otherId.
                    if (!q.get("proUser").equals("problem_added".equals(type) ? me : other)) continue;
                    boolean solved = find(filter(answers, a -> id.equals(a.get("problemId"))), "isBest", "1") != null;
                    // isBest "yes" keeps questions that have a best answer and "no" keeps those
                    // that don't. Any other value keeps both.
                    if ("yes".equals(p.get("isBest")) && !solved || "no".equals(p.get("isBest")) && solved) continue;
                    answer = topAnswer(id);
                    break;
                case "problem_mine":
                    if (!followed(me, "problem", id)) continue;
                    answer = topAnswer(id);
                    break;
                case "problem_answer":
                case "problem_other_answer":
                    String who = "problem_answer".equals(type) ? me : other;
                    // For answered lists the row shows that user's own answer (the first in list
                    // order), not the top answer. Questions the user never answered are skipped.
                    answer = find(filter(answers, a -> id.equals(a.get("problemId"))), "answerUser", who);
                    if (answer == null) continue;
                    break;
                default:
                    // A missing or unknown type lists every question with its top answer.
                    answer = topAnswer(id);
            }
            rows.add(questionRow(me, q, answer));
        }
        return page(rows, p, "list");
    }

    private Map<String, Object> topAnswer(Object problemId) {
        List<Map<String, Object>> list = filter(answers, a -> problemId.equals(a.get("problemId")));
        Map<String, Object> best = find(list, "isBest", "1");
        // The order of choice is the first answer marked best, then the newest answer, then null
        // when the question has none.
        return best != null ? best : list.isEmpty() ? null : newestFirst(list, "answerTime").get(0);
    }

    /** A QuestionListBean: the question with one of its answers (or the asker when unanswered). */
    private Map<String, Object> questionRow(String me, Map<String, Object> q, Map<String, Object> answer) {
        Map<String, Object> row = pick(q, "problemId", "title");
        Object id = q.get("problemId");
        // The row's operator is the answer's author, or the asker for an unanswered question. type
        // and source are then "1" instead of "2".
        Map<String, Object> oper = user(answer != null ? answer.get("answerUser") : q.get("proUser"));
        List<String> ids = new ArrayList<>(), names = new ArrayList<>();
        for (Object labelId : (List<?>) q.get("labels")) {
            Map<String, Object> label = find(labels, "labelId", labelId);
            ids.add((String) labelId);
            names.add(label == null ? "" : (String) label.get("name"));
        }
        // Label ids and names are joined with ";". For example, labels ["3","7"] give labelId
        // "3;7", with names in the same order.
        row.put("labelId", String.join(";", ids));
        row.put("labelName", String.join(";", names));
        row.put("addedUser", q.get("proUser"));
        row.put("answerNum", count(answers, a -> id.equals(a.get("problemId"))));
        row.put("followNum", count(follows, f -> "problem".equals(f.get("followType")) && id.equals(f.get("id"))));
        row.put("isFollow", followed(me, "problem", id) ? "1" : "0");
        row.put("type", answer != null ? "2" : "1");
        row.put("operUser", oper.get("userId"));
        row.put("userName", oper.get("name"));
        row.put("branchName", oper.get("branchName"));
        // A user without an uploaded avatar gets an empty zoom.
        row.put("operUserZoom", oper.getOrDefault("zoom", ""));
        row.put("source", answer != null ? "2" : "1");
        row.put("status", "1");
        if (answer != null) {
            row.put("answerId", answer.get("answerId"));
            row.put("summary", answer.get("answer"));
            row.put("operTime", answer.get("answerTime"));
            row.put("likeNum", answer.get("likeNum"));
            row.put("isBest", answer.get("isBest"));
            row.put("commentNum", count(comments, c -> answer.get("answerId").equals(c.get("answerId"))));
        } else {
            row.put("summary", q.get("describe"));
            row.put("operTime", q.get("addedTime"));
            row.put("likeNum", "0");
            row.put("isBest", "0");
            row.put("commentNum", "0");
        }
        // The feed previews the first picture of the row's text.
        Matcher image = Pattern.compile("<img src=\"([^\"]*)\"").matcher(String.valueOf(row.get("summary")));
        // Takes the src of the first img tag, or "" when there is none.
        row.put("attachmentUrl", image.find() ? image.group(1) : "");
        return row;
    }

    private Map<String, Object> questionDetail(String me, Map<String, Object> q) {
        if (q == null) {
            return null;
        }
        Object id = q.get("problemId");
        Map<String, Object> asker = user(q.get("proUser"));
        Map<String, Object> detail = pick(q, "problemId", "title", "describe", "addedTime");
        detail.put("addedUser", asker.get("userId"));
        detail.put("userName", asker.get("name"));
        detail.put("branchId", asker.get("branchId"));
        detail.put("branchName", asker.get("branchName"));
        detail.put("zoom", asker.getOrDefault("zoom", ""));
        // isBest is "1" when any answer of the question is marked best.
        detail.put("isBest", find(filter(answers, a -> id.equals(a.get("problemId"))), "isBest", "1") != null ? "1" : "0");
        detail.put("followNum", count(follows, f -> "problem".equals(f.get("followType")) && id.equals(f.get("id"))));
        detail.put("answerNum", count(answers, a -> id.equals(a.get("problemId"))));
        detail.put("isFollow", followed(me, "problem", id) ? "1" : "0");
        List<Map<String, Object>> labelInfo = new ArrayList<>();
        for (Object labelId : (List<?>) q.get("labels")) {
            Map<String, Object> label = find(labels, "labelId", labelId);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", labelId);
            info.put("name", label == null ? "" : label.get("name"));
            labelInfo.add(info);
        }
        detail.put("labelInfo", labelInfo);
        return detail;
    }

    private Object answerList(String me, Map<String, String> p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        // Lists every answer of the question, newest first. The answer text is sent as summary.
        for (Map<String, Object> a : newestFirst(filter(answers, a -> a.get("problemId").equals(p.get("problemId"))), "answerTime")) {
            Map<String, Object> row = pick(a, "answerId", "problemId", "answerUser", "answerTime", "isBest", "likeNum");
            Map<String, Object> author = user(a.get("answerUser"));
            row.put("summary", a.get("answer"));
            row.put("userName", author.get("name"));
            row.put("branchName", author.get("branchName"));
            row.put("zoom", author.getOrDefault("zoom", ""));
            row.put("commentNum", count(comments, c -> a.get("answerId").equals(c.get("answerId"))));
            rows.add(row);
        }
        return page(rows, p, "list");
    }

    private Object commentList(Map<String, String> p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        // Comments keep list order, with new ones appended at the end; they are not sorted.
        for (Map<String, Object> c : filter(comments, c -> c.get("answerId").equals(p.get("answerId")))) {
            Map<String, Object> row = pick(c, "commentId", "answerId", "commentUser", "content", "addedTime", "type", "commentReply");
            Map<String, Object> author = user(c.get("commentUser"));
            row.put("userName", author.get("name"));
            row.put("branchId", author.get("branchId"));
            row.put("branchName", author.get("branchName"));
            row.put("zoom", author.getOrDefault("zoom", ""));
            Map<String, Object> replied = find(comments, "commentId", c.get("commentReply"));
            // replyUser and replyUserName are added only when commentReply names a comment that
            // exists.
            if (replied != null) {
                row.put("replyUser", replied.get("commentUser"));
                row.put("replyUserName", user(replied.get("commentUser")).get("name"));
            }
            rows.add(row);
        }
        return page(rows, p, "list");
    }

    private Object addQuestion(String me, Map<String, String> p) {
        String title = p.get("proTitle");
        // label carries ";"-separated ids. Blanks are dropped, so "3; 7;;" becomes ["3","7"].
        List<String> labelIds = ids(p.get("label"));
        if (title == null || title.trim().isEmpty() || labelIds.isEmpty()) {
            return fail("标题和标签不能为空");
        }
        Map<String, Object> q = new LinkedHashMap<>();
        String id = newId();
        q.put("problemId", id);
        q.put("title", title);
        // "$$id$$" markers of uploaded images become img tags before the text is stored.
        q.put("describe", withImages(p.get("proDescribe")));
        q.put("proUser", me);
        q.put("labels", labelIds);
        q.put("addedTime", now());
        questions.add(q);
        for (Map<String, Object> u : users) {
            // Every user with role "300" other than the asker gets a source "5" message, which
            // inList puts on the pending list that settlePending clears.
            if (((List<?>) u.get("roles")).contains("300") && !me.equals(u.get("userId"))) {
                messages.add(message(u.get("userId"), "5", id, "", me));
            }
        }
        return ok(Collections.singletonMap("problemId", id));
    }

    private Object addAnswer(String me, Map<String, String> p) {
        Map<String, Object> q = find(questions, "problemId", p.get("problemId"));
        if (q == null || p.get("answer") == null || p.get("answer").isEmpty()) {
            return fail("问题不存在或回答为空");
        }
        Map<String, Object> a = new LinkedHashMap<>();
        String id = newId();
        a.put("answerId", id);
        a.put("problemId", q.get("problemId"));
        a.put("answerUser", me);
        a.put("answer", withImages(p.get("answer")));
        a.put("answerTime", now());
        a.put("isBest", "0");
        a.put("likeNum", "0");
        answers.add(a);
        // The asker gets a source "12" message unless answering their own question.
        if (!me.equals(q.get("proUser"))) {
            messages.add(message(q.get("proUser"), "12", q.get("problemId"), id, me));
        }
        for (Map<String, Object> f : filter(follows, f -> "problem".equals(f.get("followType")) && q.get("problemId").equals(f.get("id")))) {
            // Followers get source "11", but not the answerer or the asker, so the asker is not
            // told twice. Both sources fall in list "1".
            if (!me.equals(f.get("userId")) && !f.get("userId").equals(q.get("proUser"))) {
                messages.add(message(f.get("userId"), "11", q.get("problemId"), id, me));
            }
        }
        return ok(Collections.singletonMap("answerId", id));
    }

    private Object addComment(String me, Map<String, String> p) {
        Map<String, Object> a = find(answers, "answerId", p.get("answerId"));
        if (a == null || p.get("content") == null || p.get("content").isEmpty()) {
            return fail("回答不存在或评论为空");
        }
        Map<String, Object> c = new LinkedHashMap<>();
        String id = newId();
        c.put("commentId", id);
        c.put("answerId", a.get("answerId"));
        c.put("commentUser", me);
        c.put("content", p.get("content"));
        // commentReplyId is optional. Without it the key is "", which matches no comment.
        c.put("commentReply", p.getOrDefault("commentReplyId", ""));
        Map<String, Object> replied = find(comments, "commentId", c.get("commentReply"));
        c.put("type", replied != null ? "2" : "1");
        c.put("addedTime", now());
        comments.add(c);
        // A reply notifies the author of the comment replied to, with source "22". Otherwise the
        // answer's author is notified, with source "21". No message goes to the commenter
        // themself.
        Object to = replied != null ? replied.get("commentUser") : a.get("answerUser");
        if (!me.equals(to)) {
            messages.add(message(to, replied != null ? "22" : "21", a.get("problemId"), a.get("answerId"), me));
        }
        return ok(Collections.singletonMap("commentId", id));
    }

    // ---- follows and people ----

    private Object follow(String me, Map<String, String> p) throws IOException {
        String followType = p.get("followType");
        boolean yes = "follow_yes".equals(p.get("type"));
        // Fails when type is neither follow_yes nor follow_cancel, or when followId is missing.
        if (!yes && !"follow_cancel".equals(p.get("type")) || p.get("followId") == null) {
            return fail("参数错误");
        }
        // followId is a JSON array of objects such as [{"id":"12"}]. Numeric ids are stored as
        // their text, so 12 becomes "12".
        for (Object item : JSON.readValue(p.get("followId"), List.class)) {
            Object id = ((Map<?, ?>) item).get("id");
            // Removing first means follow_yes never adds a duplicate, and follow_cancel just
            // removes.
            follows.removeIf(f -> me.equals(f.get("userId")) && followType.equals(f.get("followType")) && String.valueOf(id).equals(f.get("id")));
            if (yes) {
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("userId", me);
                f.put("followType", followType);
                f.put("id", String.valueOf(id));
                follows.add(f);
            }
        }
        return ok(null);
    }

    private Object people(String me, Map<String, String> p) {
        String type = p.get("type");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> u : users) {
            Object id = u.get("userId");
            // user_mine is the caller, user_other is otherId, user_follow is whoever the caller
            // follows, and any other type is every user except the caller.
            if ("user_mine".equals(type) ? me.equals(id) : "user_other".equals(type) ? id.equals(p.get("otherId"))
                    : "user_follow".equals(type) ? followed(me, "user", id) : !me.equals(id)) {
                rows.add(userRow(me, u));
            }
        }
        return page(rows, p, "list");
    }

    /** A UserBean, which also carries the SearchUserBean fields. */
    private Map<String, Object> userRow(String me, Map<String, Object> u) {
        Object id = u.get("userId");
        Map<String, Object> row = pick(u, "userId", "name", "branchId", "branchName", "phoneNo", "description");
        row.put("userName", u.get("name"));
        row.put("zoom", u.getOrDefault("zoom", ""));
        // followNum counts the user's fans. likeNum below sums likeNum over the user's answers,
        // with non-numeric values counting as 0.
        row.put("followNum", count(follows, f -> "user".equals(f.get("followType")) && id.equals(f.get("id"))));
        row.put("answerNum", count(answers, a -> id.equals(a.get("answerUser"))));
        int likes = 0;
        for (Map<String, Object> a : filter(answers, a -> id.equals(a.get("answerUser")))) {
            likes += number((String) a.get("likeNum"));
        }
        row.put("likeNum", String.valueOf(likes));
        row.put("isFollow", followed(me, "user", id) ? "1" : "0");
        return row;
    }

    private Object updateUser(String me, Map<String, String> p) {
        Map<String, Object> u = user(me);
        if (p.containsKey("phoneNum")) {
            // The number must be "1" followed by ten digits. On a mismatch nothing is changed, not
            // even the description.
            if (!p.get("phoneNum").matches("1\\d{10}")) {
                return fail("手机号格式不正确");
            }
            u.put("phoneNo", p.get("phoneNum"));
        }
        if (p.containsKey("description")) {
            u.put("description", p.get("description"));
        }
        return ok(null);
    }

    private List<Map<String, Object>> fans(String me) {
        // Fans are user follows whose target id is the given user.
        return filter(follows, f -> "user".equals(f.get("followType")) && me.equals(f.get("id")));
    }

    /** The fans as a list of users; listing them marks them seen. */
    private List<Map<String, Object>> fanRows(String me) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> f : fans(me)) {
            rows.add(userRow(me, user(f.get("userId"))));
            f.put("seen", "1");
        }
        return rows;
    }

    // ---- messages ----

    private Map<String, Object> message(Object toUser, String source, Object problemId, Object answerId, Object operUser) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("toUser", toUser);
        m.put("source", source);
        m.put("problemId", problemId);
        m.put("answerId", answerId);
        m.put("operUser", operUser);
        // A new message starts unread, with status "0".
        m.put("status", "0");
        m.put("time", now());
        return m;
    }

    /** Message sources of each list: 1 answers, 2 comments, 3 likes, 4 best answers, 5 pending. */
    private static boolean inList(Object source, String list) {
        // Matching is by prefix, so sources "11" and "12" fall in list "1", and "21" and "22" in
        // list "2". The list "7" matches nothing.
        return String.valueOf(source).startsWith(list) && !"7".equals(list);
    }

    private Object messageCounts(String me) {
        List<Map<String, Object>> mine = filter(messages, m -> me.equals(m.get("toUser")));
        Map<String, Object> counts = new LinkedHashMap<>();
        String[] names = {"answerNum", "commentNum", "likeNum", "bestNum", "quesNum"};
        for (int i = 0; i < names.length; i++) {
            // A fresh local on each pass lets the lambda capture the current list number.
            String list = String.valueOf(i + 1);
            counts.put(names[i], count(mine, m -> inList(m.get("source"), list) && "0".equals(m.get("status"))));
        }
        // followNum counts fans that fanRows has not yet marked seen.
        counts.put("followNum", count(fans(me), f -> !"1".equals(f.get("seen"))));
        counts.put("sysNum", count(sysMessages, m -> me.equals(m.get("toUser")) && "0".equals(m.get("status"))));
        return ok(counts);
    }

    private Object messageList(String me, Map<String, String> p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : newestFirst(filter(messages, m -> me.equals(m.get("toUser")) && inList(m.get("source"), p.get("source"))), "time")) {
            Map<String, Object> q = find(questions, "problemId", m.get("problemId"));
            // The question row is built first, then overlaid with the message's operator, time,
            // source and status.
            Map<String, Object> row = questionRow(me, q, find(answers, "answerId", m.get("answerId")));
            Map<String, Object> oper = user(m.get("operUser"));
            row.put("source", m.get("source"));
            row.put("status", m.get("status"));
            row.put("operUser", oper.get("userId"));
            row.put("userName", oper.get("name"));
            row.put("branchName", oper.get("branchName"));
            row.put("operUserZoom", oper.getOrDefault("zoom", ""));
            row.put("operTime", m.get("time"));
            rows.add(row);
            // Marks the message read after its row was filled, so the first listing still shows
            // status "0". Every matching message is marked, not only those on the returned page.
            m.put("status", "1");
        }
        return page(rows, p, "list");
    }

    /** Forwarding or ignoring a pending question takes it off the user's pending list. */
    private Object settlePending(String me, Map<String, String> p) {
        // Removes every pending message the user has for that question. It fails only when there
        // were none.
        boolean removed = messages.removeIf(m -> me.equals(m.get("toUser")) && "5".equals(m.get("source")) && m.get("problemId").equals(p.get("problemId")));
        return removed ? ok(null) : fail("没有该待回答问题");
    }

    // ---- search ----

    private Object search(String me, Map<String, String> p) {
        // The query is lowercased to match case-insensitively. An empty query matches nothing,
        // because contains rejects it.
        String query = p.getOrDefault("queryStr", "").toLowerCase();
        boolean highlight = "true".equals(p.get("isHighlight"));
        String type = p.getOrDefault("queryType", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        String listName;
        if (type.startsWith("problem")) {
            listName = "prolist";
            for (Map<String, Object> q : newestFirst(questions, "addedTime")) {
                Map<String, Object> a = topAnswer(q.get("problemId"));
                // The summary is the top answer's text, or the question's description when it has
                // no answer.
                String summary = a != null ? (String) a.get("answer") : (String) q.get("describe");
                // Any queryType starting with "problem" matches titles. Only exactly "problem"
                // also matches the summary.
                if (contains(q.get("title"), query) || "problem".equals(type) && contains(summary, query)) {
                    Map<String, Object> row = pick(q, "problemId", "addedTime");
                    row.put("title", mark(q.get("title"), query, highlight));
                    row.put("summary", mark(summary, query, highlight));
                    row.put("answerId", a != null ? a.get("answerId") : "");
                    row.put("addUser", q.get("proUser"));
                    row.put("addedUserName", user(q.get("proUser")).get("name"));
                    row.put("answerNum", count(answers, x -> q.get("problemId").equals(x.get("problemId"))));
                    rows.add(row);
                }
            }
        } else if ("user".equals(type)) {
            listName = "userlist";
            for (Map<String, Object> u : users) {
                // Users match on name or branch. Only the name is highlighted.
                if (contains(u.get("name"), query) || contains(u.get("branchName"), query)) {
                    Map<String, Object> row = userRow(me, u);
                    row.put("userName", mark(u.get("name"), query, highlight));
                    rows.add(row);
                }
            }
        } else if ("label".equals(type)) {
            listName = "labellist";
            for (Map<String, Object> label : labels) {
                if (contains(label.get("name"), query) || contains(label.get("describe"), query)) {
                    Map<String, Object> row = pick(label, "labelId");
                    row.put("name", mark(label.get("name"), query, highlight));
                    row.put("describe", mark(label.get("describe"), query, highlight));
                    row.put("followCount", count(follows, f -> "label".equals(f.get("followType")) && label.get("labelId").equals(f.get("id"))));
                    rows.add(row);
                }
            }
        } else {
            // No page is built for an unknown type. The reply is a failure.
            return fail("unknown queryType: " + type);
        }
        return page(rows, p, listName);
    }

    private static boolean contains(Object text, String query) {
        return !query.isEmpty() && text != null && text.toString().toLowerCase().contains(query);
    }

    private static String mark(Object text, String query, boolean highlight) {
        String value = text == null ? "" : text.toString();
        int at = value.toLowerCase().indexOf(query);
        if (!highlight || query.isEmpty() || at < 0) {
            return value;
        }
        // Only the first match is wrapped, and the text keeps its own case. For example, "Network
        // error" with query "net" gives "<font color='red'>Net</font>work error".
        return value.substring(0, at) + "<font color='red'>" + value.substring(at, at + query.length()) + "</font>" + value.substring(at + query.length());
    }

    // ---- uploads ----

    private Object upload(byte[] body, String boundary, HttpExchange exchange) {
        // ISO-8859-1 maps each byte to one char and back, so file bytes pass through the string
        // split unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String type = null, entityId = null, attachmentId = null, url = null;
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            // Content starts after the blank line and loses the CRLF that comes before the next
            // boundary.
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            // type and entityId are read when the file part arrives. They must come before it in
            // the body, or the crash report and avatar steps below don't fire.
            if (headers.contains("filename=")) {
                attachmentId = newId();
                files.put(attachmentId, content.getBytes(StandardCharsets.ISO_8859_1));
                fileTypes.put(attachmentId, headers.replaceAll("(?s).*Content-Type: *([^\r\n]*).*", "$1"));
                // The URL is built from the request's Host header, so it points back at the
                // address the app used. The "?id=" part is not read when the file is served.
                url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/" + attachmentId + "?id=" + attachmentId;
                fileUrls.put(attachmentId, url);
                if ("crash_report".equals(type)) {
                    crashReports.add(new String(files.get(attachmentId), StandardCharsets.UTF_8));
                } else if ("user_image".equals(type) && user(entityId) != null) {
                    // user_image sets that user's avatar (zoom) to the new file's URL.
                    user(entityId).put("zoom", url);
                }
            } else if ("type".equals(name)) {
                // The type field is decoded back from the Latin-1 text as UTF-8.
                type = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            } else if ("entityId".equals(name)) {
                entityId = content;
            }
        }
        // A body with no file part fails. With several files, each is stored but only the last
        // one's id and URL are returned.
        if (attachmentId == null) {
            return fail("没有上传的文件");
        }
        Map<String, Object> reply = ok(null);
        reply.put("attachmentId", attachmentId);
        reply.put("url", url);
        return reply;
    }

    /** An uploaded image stands in text as "$$id$$"; stored, it becomes an img of that file. */
    private String withImages(String text) {
        if (text == null) {
            return "";
        }
        for (Map.Entry<String, String> file : fileUrls.entrySet()) {
            text = text.replace("$$" + file.getKey() + "$$", "<img src=\"" + file.getValue() + "\"/>");
        }
        return text;
    }

    // ---- helpers ----

    private String newId() {
        // Post-increment: the first call gives "10000" and the next "10001".
        return String.valueOf(nextId++);
    }

    private static String now() {
        // This format sorts as text in time order, which newestFirst relies on. A new
        // SimpleDateFormat is made per call because that class is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static List<String> ids(String joined) {
        List<String> ids = new ArrayList<>();
        for (String id : (joined == null ? "" : joined).split(";")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private Map<String, Object> user(Object userId) {
        return find(users, "userId", userId);
    }

    private boolean followed(String me, String type, Object id) {
        // String.valueOf lets non-string ids match the text ids stored in follows.
        return follows.stream().anyMatch(f -> me.equals(f.get("userId")) && type.equals(f.get("followType")) && String.valueOf(id).equals(f.get("id")));
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, String key, Object value) {
        for (Map<String, Object> row : rows) {
            // Returns the first match. A null value never matches, and equals means "5" does not
            // match the number 5.
            if (value != null && value.equals(row.get(key))) {
                return row;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> filter(List<Map<String, Object>> rows, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (test.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    private static String count(List<Map<String, Object>> rows, Predicate<Map<String, Object>> test) {
        // Returned as text, because every value in the envelope is a string.
        return String.valueOf(filter(rows, test).size());
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows, String timeKey) {
        List<Map<String, Object>> sorted = new ArrayList<>(rows);
        // Sorts a copy in descending text order. List.sort is stable, so rows with the same time
        // keep their list order.
        sorted.sort((a, b) -> String.valueOf(b.get(timeKey)).compareTo(String.valueOf(a.get(timeKey))));
        return sorted;
    }

    private static Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : keys) {
            // Missing or null fields become "". The result is a new map, so changing a reply row
            // never touches the stored row.
            out.put(key, row.get(key) == null ? "" : row.get(key));
        }
        return out;
    }
}
