/* Stand-in for the app's backend (not served here): a loopback HTTP server keeping accounts, VIP grants and policy pages in memory. */
package backend;

import billing.Billing;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BackendServer {
    private static final int[] VIP_MONTHS = {0, 1, 3, 6, 12, 24, 36};
    private final Gson gson = new Gson();
    private final Map<String, Account> users = new HashMap<>();
    private final Map<String, String> policyPages = new HashMap<>();
    private final Map<String, String> pageTexts = new HashMap<>();
    private final HttpServer server;

    record Answer(int code, String msg, Object obj) {
    }

    static final class Account {
        String username, password, nickName, loginType, vipType, vipDay, orderNo;
        int isVip;
        boolean openVipFaild;
    }

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void addPolicyPage(String umengid, String channelId, String pageUrl, String text) {
        policyPages.put(umengid + "/" + channelId, pageUrl);
        pageTexts.put(pageUrl, text);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        boolean chat = path.equals("chat");
        if (chat || path.startsWith("m/") && pageTexts.containsKey(path.substring(2))) {
            String text = chat ? "在线客服" : pageTexts.get(path.substring(2));
            send(exchange, 200, "text/html", "<html><head><meta charset=\"utf-8\"><title>" + text + "</title></head><body><h3>"
                    + text + "</h3>" + (chat ? "<p>您好，请留下您的问题，客服会尽快回复您。</p>" : "") + "</body></html>");
            return;
        }
        List<String[]> form = new ArrayList<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq >= 0) {
                form.add(new String[]{decode(pair.substring(0, eq)), decode(pair.substring(eq + 1))});
            }
        }
        Answer answer = switch (path) {
            case "api/doRegister" -> register(form);
            case "api/dologin" -> login(form);
            case "api/updatePsw" -> updatePassword(form);
            case "api/delAccount" -> deleteAccount(form);
            case "api/updateVip" -> updateVip(form);
            case "api/getPolicyInfo" -> policyInfo(form);
            default -> null;
        };
        if (answer == null) {
            send(exchange, 404, "text/plain", "not found");
        } else {
            send(exchange, 200, "application/json", gson.toJson(answer));
        }
    }

    private Answer register(List<String[]> form) {
        String username = field(form, "username");
        if (users.containsKey(username)) {
            return new Answer(1, "账号已存在", null);
        }
        Account user = new Account();
        user.username = username;
        user.password = field(form, "pwd");
        user.loginType = field(form, "loginType");
        user.nickName = field(form, "nickName");
        users.put(username, user);
        return new Answer(200, "注册成功", user);
    }

    private Answer login(List<String[]> form) {
        Account user = account(form, "pwd");
        return user == null ? new Answer(0, "账号或密码错误", null) : new Answer(200, "登录成功", user);
    }

    private Answer updatePassword(List<String[]> form) {
        List<String> passwords = new ArrayList<>();
        for (String[] p : form) {
            if (p[0].isEmpty()) {
                passwords.add(p[1]);
            }
        }
        Account user = users.get(field(form, "username"));
        if (user == null || passwords.size() != 2 || !passwords.get(0).equals(user.password)) {
            return new Answer(0, "原密码错误", null);
        }
        user.password = passwords.get(1);
        return new Answer(200, "密码修改成功", user);
    }

    private Answer deleteAccount(List<String[]> form) {
        Account user = account(form, "password");
        if (user == null) {
            return new Answer(0, "账号或密码错误", null);
        }
        users.remove(user.username);
        return new Answer(200, "账号已注销", null);
    }

    private Answer updateVip(List<String[]> form) {
        Account user = account(form, "psw");
        String vipType = field(form, "vipType");
        String orderNo = field(form, "orderNo");
        if (user == null) {
            return new Answer(0, "账号或密码错误", null);
        }
        if (vipType == null || !vipType.matches("[0-6]")) {
            return new Answer(0, "会员类型错误", null);
        }
        if (!Billing.isPaid(orderNo)) {
            return new Answer(0, "订单未支付", null);
        }
        LocalDate today = LocalDate.now();
        int months = VIP_MONTHS[vipType.charAt(0) - '0'];
        user.isVip = 1;
        user.vipType = vipType;
        user.orderNo = orderNo;
        user.vipDay = months == 0 ? null : String.valueOf(ChronoUnit.DAYS.between(today, today.plusMonths(months)));
        user.openVipFaild = false;
        return new Answer(200, "开通成功", user);
    }

    private Answer policyInfo(List<String[]> form) {
        String pageUrl = policyPages.get(field(form, "umengid") + "/" + field(form, "channelId"));
        return pageUrl == null ? new Answer(0, "暂无隐私政策", null) : new Answer(200, "", Map.of("pageUrl", pageUrl));
    }

    private Account account(List<String[]> form, String passwordKey) {
        Account user = users.get(field(form, "username"));
        return user != null && user.password != null && user.password.equals(field(form, passwordKey)) ? user : null;
    }

    private static String field(List<String[]> form, String key) {
        for (String[] p : form) {
            if (p[0].equals(key)) {
                return p[1];
            }
        }
        return null;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
