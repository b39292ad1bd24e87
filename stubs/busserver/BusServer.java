/*
 * Stand-in for the bus server (no server can be had): answers every endpoint of the app's
 * api.BusApi and of the older generations' http.BusApiFunction under /bus/ and the websocket at
 * /ws/im, in the app's envelope {ret, msg, data}, from an in-memory state loaded from
 * bus-server.json beside this file. Written from the app's callers (BusApi, BusApiImpl,
 * BusApiFunction, WebSocketClient, the message classes and the beans).
 * Start: see main(); the app is pointed at it by the system property bus.server=host:port.
 */
package busserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class BusServer extends Dispatcher {
    public static final String DATA_FILE = "stubs/busserver/bus-server.json";
    /** the app's HttpKey.CODE_ACCOUNT_PWD_ERR */
    private static final int CODE_ACCOUNT_PWD_ERR = 8101;

    private MockWebServer server;
    /** schools, paths, stations, classes, babies, notices, contact, account, direction */
    private final JSONObject state;
    /** what the app sent, by endpoint or websocket cmd (sign, exception, notice, bus.sign, ...) */
    private final Map<String, List<JSONObject>> received = new HashMap<>();
    private String passwordHash;
    private String token;

    public BusServer(String dataFile) throws IOException {
        state = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        // stored as the app changes it: md5 of the md5 the login sends
        passwordHash = md5(md5(account().getString("password")));
    }

    /** java busserver.BusServer [port] [data file] */
    public static void main(String[] args) throws Exception {
        BusServer busServer = new BusServer(args.length > 1 ? args[1] : DATA_FILE);
        busServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("bus server stand-in on " + busServer.address()
                + "; point the app at it with -Dbus.server=" + busServer.address());
    }

    /** port 0 takes a free one; after shutdown it starts again (same state) on the port given */
    public void start(int port) throws IOException {
        server = new MockWebServer();
        server.setDispatcher(this);
        server.start(port);
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** host:port, the value of the bus.server setting */
    public String address() {
        return "localhost:" + server.getPort();
    }

    public int port() {
        return server.getPort();
    }

    public JSONObject account() {
        return state.getJSONObject("account");
    }

    /** the token that later calls must carry (issued here if nobody has logged in yet) */
    public synchronized String token() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }

    public synchronized JSONObject state() {
        return state;
    }

    public synchronized List<JSONObject> received(String what) {
        return new ArrayList<>(received.computeIfAbsent(what, k -> new ArrayList<>()));
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        if (path.equals("/ws/im")) {
            return new MockResponse().withWebSocketUpgrade(new Socket(url.queryParameter("token")));
        }
        if (!path.startsWith("/bus/")) {
            return new MockResponse().setResponseCode(404);
        }
        Map<String, String> params = new HashMap<>();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        String body = request.getBody().readUtf8();
        Object json = null;
        String type = request.getHeader("Content-Type");
        if (type != null && type.startsWith("application/json")) {
            json = JSON.parse(body);
            if (json instanceof JSONObject) {
                for (Map.Entry<String, Object> e : ((JSONObject) json).entrySet()) {
                    params.put(e.getKey(), String.valueOf(e.getValue()));
                }
            } else if (json instanceof JSONArray && !((JSONArray) json).isEmpty()) {
                params.put("token", ((JSONArray) json).getJSONObject(0).getString("token"));
            }
        } else if (!body.isEmpty()) {
            for (String field : body.split("&")) {
                String[] kv = field.split("=", 2);
                params.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }
        String endpoint = path.substring("/bus/".length());
        try {
            if (endpoint.equals("login")) {
                return login(params, json != null);
            }
            if (token == null || !token.equals(params.get("token"))) {
                return answer(1002, "token无效，请重新登录", null);
            }
            return answer(0, "ok", handle(endpoint, params, json));
        } catch (RuntimeException e) {
            return answer(1, String.valueOf(e.getMessage()), null);
        }
    }

    /**
     * step 1 (JSON body) issues the token and also gives paths, schools, direction under the keys
     * of the older login (OldLoginResult); step 2 (form with that token) gives them under "path",
     * "school", "direction". A wrong account or password answers ret 8101.
     */
    private MockResponse login(Map<String, String> params, boolean firstStep) {
        if (!account().getString("account").equals(params.get("account"))
                || !passwordHash.equals(md5(params.get("password")))) {
            return answer(CODE_ACCOUNT_PWD_ERR, "账号或密码错误", null);
        }
        JSONObject data = new JSONObject();
        data.put("direction", state.get("direction"));
        if (firstStep) {
            token = null;
            token();
            data.put("paths", state.get("paths"));
            data.put("schools", state.get("schools"));
        } else {
            if (token == null || !token.equals(params.get("token"))) {
                return answer(1002, "token无效，请重新登录", null);
            }
            data.put("path", state.get("paths"));
            data.put("school", state.get("schools"));
        }
        data.put("token", token);
        return answer(0, "ok", data);
    }

    private Object handle(String endpoint, Map<String, String> params, Object json) {
        switch (endpoint) {
            case "paths":
                return state.get("paths");
            case "stations":
                return select("stations", "pathId", pathId(params));
            case "babys": {
                JSONObject data = new JSONObject();
                data.put("babys", babiesOf(params.get("pid")));
                data.put("class", state.get("classes"));
                return data;
            }
            case "card":
                return cards(params.get("card"));
            case "contact_info":
                return state.get("contact");
            case "notice_templates":
                return state.get("notices");
            case "setting_contact_info":
                state.getJSONObject("contact").put("name", params.get("name"));
                state.getJSONObject("contact").put("phone", params.get("phone"));
                return null;
            case "update_password":
                passwordHash = params.get("password");
                return null;
            case "edit_path":
                path(pathId(params)).put("name", params.get("name"));
                return null;
            case "create_path":
                return createPath(params);
            case "bind_student":
            case "unbind_student":
                Long pid = path(pathId(params)).getLong("id");
                for (JSONObject baby : babies(params.get("baby_ids"))) {
                    List<Long> ids = baby.getJSONArray("path_ids").toJavaList(Long.class);
                    ids.remove(pid);
                    if (endpoint.equals("bind_student")) {
                        ids.add(pid);
                    }
                    baby.put("path_ids", ids);
                }
                return null;
            case "update_bus_type":
                for (JSONObject baby : babies(params.get("baby_id"))) {
                    baby.put("bus_type", Integer.parseInt(params.get("type")));
                }
                return null;
            case "bind_baby_position":
                // the child's drop-off point: pos_x is the latitude, pos_y the longitude
                List<JSONObject> children = babies(params.get("baby_id"));
                if (children.isEmpty()) {
                    throw new IllegalArgumentException("学生不存在: " + params.get("baby_id"));
                }
                children.get(0).put("posX", Double.parseDouble(params.get("pos_x")));
                children.get(0).put("posY", Double.parseDouble(params.get("pos_y")));
                store(endpoint, (JSONObject) json);
                return null;
            case "sign":
                // each signed child takes the record's state: 1 on the bus, 2 at school, 0 at home
                for (Object record : json instanceof JSONArray ? (JSONArray) json : Collections.singletonList(json)) {
                    JSONObject sign = (JSONObject) record;
                    if (sign.getLongValue("baby_id") > 0) {
                        for (JSONObject baby : select("babies", "id", sign.getLongValue("baby_id"))) {
                            baby.put("status", sign.getIntValue("status"));
                        }
                    }
                }
                // the records are kept as the other uploads' are
            case "exception":
            case "notice":
            case "update_position":
                if (json instanceof JSONArray) {
                    for (int i = 0; i < ((JSONArray) json).size(); i++) {
                        store(endpoint, ((JSONArray) json).getJSONObject(i));
                    }
                } else {
                    store(endpoint, (JSONObject) json);
                }
                return null;
            default:
                throw new IllegalArgumentException("未知接口: " + endpoint);
        }
    }

    private JSONObject createPath(Map<String, String> params) {
        long id = 0;
        for (JSONObject path : list("paths")) {
            id = Math.max(id, path.getLongValue("id"));
        }
        JSONObject path = new JSONObject();
        path.put("id", id + 1);
        path.put("name", params.get("name"));
        path.put("schoolId", Long.parseLong(params.get("school_id")));
        path.put("direction", Integer.parseInt(params.get("direction")));
        path.put("isSelfBus", true);
        state.getJSONArray("paths").add(path);
        JSONObject data = new JSONObject();
        data.put("path", new JSONObject().fluentPut("id", id + 1));
        return data;
    }

    /** one entry per card: the child whose card it is, else only the card */
    private List<JSONObject> cards(String cards) {
        List<JSONObject> result = new ArrayList<>();
        for (String card : cards.split(",")) {
            JSONObject entry = new JSONObject().fluentPut("card", card);
            for (JSONObject baby : list("babies")) {
                if (card.equals(baby.getString("card")) || card.equals(baby.getString("shuttleCard"))) {
                    JSONObject clazz = select("classes", "id", baby.getLongValue("classId")).get(0);
                    entry.put("baby_id", baby.get("id"));
                    entry.put("real_name", baby.get("name"));
                    entry.put("head", baby.get("head"));
                    entry.put("bus_type", baby.get("bus_type"));
                    entry.put("class_id", clazz.get("id"));
                    entry.put("name", clazz.get("name"));
                    entry.put("class_name", clazz.get("class_name"));
                    entry.put("grade_name", clazz.get("grade_name"));
                    entry.put("school_id", clazz.get("schoolId"));
                    List<JSONObject> paths = new ArrayList<>();
                    for (Long pathId : baby.getJSONArray("path_ids").toJavaList(Long.class)) {
                        paths.add(path(pathId));
                    }
                    entry.put("paths", paths);
                }
            }
            result.add(entry);
        }
        return result;
    }

    /** the bus each asked child is on, from its status info (children on no bus are left out) */
    private JSONObject busInfo(JSONObject data) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject baby : babies(data.getString("baby_ids"))) {
            JSONObject info = baby.getJSONObject("statusInfo");
            if (info != null) {
                JSONObject bus = path(info.getLongValue("path_id")).getJSONObject("bus");
                items.add(new JSONObject().fluentPut("baby_id", baby.get("id"))
                        .fluentPut("bus_id", bus.get("bus_id")).fluentPut("phone", bus.get("phone"))
                        .fluentPut("plate_number", bus.get("plate_number")).fluentPut("real_name", bus.get("real_name")));
            }
        }
        return new JSONObject().fluentPut("message_id", data.get("message_id")).fluentPut("baby_list", items);
    }

    /** the websocket of one connection: checks the token, acknowledges signs, answers queries */
    private class Socket extends WebSocketListener {
        private final String socketToken;

        Socket(String socketToken) {
            this.socketToken = socketToken;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (BusServer.this) {
                store("server.connect", new JSONObject().fluentPut("token", socketToken));
                webSocket.send(message("server.connect", valid() ? 0 : 401, null));
                if (!valid()) {
                    webSocket.close(1008, "token invalid");
                }
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            synchronized (BusServer.this) {
                if (!valid()) {
                    return;
                }
                JSONObject message = JSON.parseObject(text);
                String cmd = message.getString("cmd");
                JSONObject data = message.getJSONObject("data");
                store(cmd, data);
                if ("bus.sign".equals(cmd) || "bus.parent_sign".equals(cmd)) {
                    webSocket.send(message(cmd, 0, new JSONObject().fluentPut("message_id", data.get("message_id"))));
                } else if ("bus.get_babys_bus_info".equals(cmd)) {
                    webSocket.send(message(cmd, 0, busInfo(data)));
                }
            }
        }

        private boolean valid() {
            return token != null && token.equals(socketToken);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, null);
        }
    }

    private static String message(String cmd, int code, Object data) {
        return new JSONObject().fluentPut("cmd", cmd).fluentPut("code", code).fluentPut("msg", code == 0 ? "ok" : "token invalid")
                .fluentPut("data", data).toJSONString();
    }

    private static MockResponse answer(int ret, String msg, Object data) {
        JSONObject body = new JSONObject().fluentPut("ret", ret).fluentPut("msg", msg).fluentPut("data", data);
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toJSONString());
    }

    private void store(String what, JSONObject data) {
        received.computeIfAbsent(what, k -> new ArrayList<>()).add(data);
    }

    private List<JSONObject> list(String name) {
        JSONArray array = state.getJSONArray(name);
        List<JSONObject> result = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            result.add(array.getJSONObject(i));
        }
        return result;
    }

    private List<JSONObject> select(String name, String key, long value) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject item : list(name)) {
            if (item.getLongValue(key) == value) {
                result.add(item);
            }
        }
        return result;
    }

    private JSONObject path(long id) {
        List<JSONObject> paths = select("paths", "id", id);
        if (paths.isEmpty()) {
            throw new IllegalArgumentException("线路不存在: " + id);
        }
        return paths.get(0);
    }

    /** the children of the paths in a comma list of ids ("10,20"), each once, in data-file order */
    private List<JSONObject> babiesOf(String pathIds) {
        List<Long> ids = new ArrayList<>();
        for (String id : pathIds.split(",")) {
            ids.add(Long.parseLong(id.trim()));
        }
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject baby : list("babies")) {
            for (Long pathId : baby.getJSONArray("path_ids").toJavaList(Long.class)) {
                if (ids.contains(pathId)) {
                    result.add(baby);
                    break;
                }
            }
        }
        return result;
    }

    private List<JSONObject> babies(String ids) {
        List<JSONObject> result = new ArrayList<>();
        for (String id : ids.split(",")) {
            result.addAll(select("babies", "id", Long.parseLong(id.trim())));
        }
        return result;
    }

    private static long pathId(Map<String, String> params) {
        return Long.parseLong(params.get("pid"));
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
