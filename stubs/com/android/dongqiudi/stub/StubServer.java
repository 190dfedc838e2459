package com.android.dongqiudi.stub;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the channel's account server (user/...), its pay server (game/...) and WeChat's
 * token and profile endpoints (sns/...), none of which can be had here: one plain HTTP server on
 * 127.0.0.1 at a free port. It answers from what it has been sent: SMS codes it made, accounts,
 * tokens and orders it keeps. A bad request gets a non-zero code and a message. Orders stay unpaid
 * until a test's own call to markPaid.
 */
public class StubServer {
    private static final int OK = 0;
    private static final int BAD_REQUEST = 1;

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accountsByPhone = new HashMap<>();
    private final Map<String, Account> accountsByToken = new HashMap<>();
    private final Map<String, Account> accountsBySns = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Boolean> ordersPaid = new HashMap<>();
    private final Map<String, String> wxOpenIdsByToken = new HashMap<>();
    private final Map<String, Map<String, String>> lastHeaders = new HashMap<>();
    private String lastOrderNo;

    private static class Account {
        String openId = "gid" + UUID.randomUUID().toString().substring(0, 8);
        String nickName;
        String phone;
        String password;
        String token;
        boolean realName;
    }

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public static StubServer start() throws IOException {
        StubServer stub = new StubServer();
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The base address that the SdkConstants server fields take.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized void addAccount(String phone, String password) {
        Account account = new Account();
        account.phone = phone;
        account.nickName = nickNameFor(phone);
        account.password = password;
        accountsByPhone.put(phone, account);
    }

    public synchronized void markPaid(String orderNo) {
        ordersPaid.put(orderNo, true);
    }

    public synchronized String lastOrderNo() {
        return lastOrderNo;
    }

    public synchronized Map<String, String> lastHeaders(String path) {
        return lastHeaders.get(path);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(readBody(exchange.getRequestBody())));
        Map<String, String> headers = new HashMap<>();
        for (String name : exchange.getRequestHeaders().keySet()) {
            headers.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
        }
        lastHeaders.put(path, headers);

        JSONObject answer;
        if (path.startsWith("sns/")) {
            answer = answerWeChat(path, params);
        } else if (isEmpty(headers.get("sign")) || isEmpty(headers.get("uuid")) || isEmpty(headers.get("time"))) {
            answer = error("签名错误");
        } else {
            answer = answer(path, params, accountsByToken.get(headers.get("authorization")));
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, Map<String, String> params, Account current) {
        String phone = params.get("phone_number");
        switch (path) {
            case "user/verifyapp":
                return ok(new JSONObject());
            case "user/sendSms":
                if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
                    return error("手机号格式错误");
                }
                smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
                return ok(null);
            case "user/passwordExist": {
                Account account = accountsByPhone.get(phone);
                JSONObject data = new JSONObject();
                data.put("game_exist", account != null && account.password != null);
                return ok(data);
            }
            case "user/login": {
                if (!codeMatches(phone, params.get("code"))) {
                    return error("验证码错误");
                }
                Account account = accountsByPhone.get(phone);
                if (account == null) {
                    account = new Account();
                    account.phone = phone;
                    account.nickName = nickNameFor(phone);
                    accountsByPhone.put(phone, account);
                }
                return signIn(account);
            }
            case "user/passwordLogin": {
                Account account = accountsByPhone.get(phone);
                if (account == null || account.password == null || !account.password.equals(params.get("password"))) {
                    return error("手机号或密码错误");
                }
                return signIn(account);
            }
            case "user/quickLogin": {
                Account account = new Account();
                account.nickName = "游客" + account.openId.substring(3);
                return signIn(account);
            }
            case "user/snslogin": {
                if (isEmpty(params.get("open_id")) || isEmpty(params.get("access_token"))) {
                    return error("授权信息不完整");
                }
                String key = params.get("platform") + ":" + params.get("open_id");
                Account account = accountsBySns.get(key);
                if (account == null) {
                    account = new Account();
                    account.nickName = params.get("nickname");
                    accountsBySns.put(key, account);
                }
                return signIn(account);
            }
            case "user/bingPhone":
                if (current == null) {
                    return error("请先登录");
                }
                if (!codeMatches(phone, params.get("code"))) {
                    return error("验证码错误");
                }
                if (accountsByPhone.containsKey(phone)) {
                    return error("该手机号已绑定其他账号");
                }
                current.phone = phone;
                current.nickName = nickNameFor(phone);
                accountsByPhone.put(phone, current);
                return signIn(current);
            case "user/changePassword": {
                Account account = accountsByPhone.get(phone);
                String password = params.get("password");
                if (account == null || !codeMatches(phone, params.get("code"))) {
                    return error("验证码错误");
                }
                if (password == null || password.length() < 6) {
                    return error("密码不能少于6位");
                }
                account.password = password;
                return signIn(account);
            }
            case "user/oldValidate":
                return codeMatches(phone, params.get("code")) ? ok(null) : error("验证码错误");
            case "user/newValidate": {
                Account account = accountsByPhone.get(params.get("old_number"));
                if (account == null || current != account) {
                    return error("原手机号不符");
                }
                if (!codeMatches(phone, params.get("code"))) {
                    return error("验证码错误");
                }
                if (accountsByPhone.containsKey(phone)) {
                    return error("该手机号已绑定其他账号");
                }
                accountsByPhone.remove(account.phone);
                account.phone = phone;
                accountsByPhone.put(phone, account);
                return signIn(account);
            }
            case "user/getChangeLimit":
                return current == null ? error("请先登录") : ok(null);
            case "user/realnameSave":
                if (current == null) {
                    return error("请先登录");
                }
                if (isEmpty(params.get("realname")) || isEmpty(params.get("idcard"))) {
                    return error("实名信息不完整");
                }
                if (phone != null && !codeMatches(phone, params.get("code"))) {
                    return error("验证码错误");
                }
                current.realName = true;
                return ok(null);
            case "user/loginOut":
                if (current != null) {
                    accountsByToken.remove(current.token);
                    current.token = null;
                }
                return ok(null);
            case "game/settle":
                return settle(params);
            case "game/orderstats": {
                Boolean paid = ordersPaid.get(params.get("order_no"));
                if (paid == null) {
                    return error("订单不存在");
                }
                JSONObject data = new JSONObject();
                // 5 is paid; 1 is waiting for payment.
                data.put("status", paid ? 5 : 1);
                return ok(data);
            }
            default:
                return null;
        }
    }

    private JSONObject settle(Map<String, String> params) {
        if (isEmpty(params.get("app_id")) || isEmpty(params.get("out_order_no")) || isEmpty(params.get("price"))) {
            return error("订单参数错误");
        }
        String orderNo = "P" + System.nanoTime();
        JSONObject data = new JSONObject();
        data.put("order_no", orderNo);
        data.put("result_url", url() + "pay/result?order_no=" + orderNo);
        if ("weixin_h5".equals(params.get("pay_type"))) {
            JSONObject weixin = new JSONObject();
            weixin.put("mweb_url", url() + "pay/weixin?order_no=" + orderNo);
            data.put("ret_weixin", weixin);
        } else if ("alipay_h5".equals(params.get("pay_type"))) {
            JSONObject alipay = new JSONObject();
            alipay.put("form", "<form action=\"https://mapi.alipay.com/gateway.do?out_trade_no=" + orderNo
                    + "\" method=\"get\"></form><script>document.forms[0].submit();</script>");
            data.put("ret_alipay", alipay);
        } else {
            return error("不支持的支付方式");
        }
        ordersPaid.put(orderNo, false);
        lastOrderNo = orderNo;
        return ok(data);
    }

    /**
     * WeChat's answers carry errcode and errmsg instead of code and message.
     */
    private JSONObject answerWeChat(String path, Map<String, String> params) {
        JSONObject answer = new JSONObject();
        if ("sns/oauth2/access_token".equals(path)) {
            String code = params.get("code");
            // Any non-empty code, appid and secret are accepted, and the same code works any
            // number of times; WeChat checks the appid and secret and takes each code only once.
            if (isEmpty(code) || isEmpty(params.get("appid")) || isEmpty(params.get("secret"))) {
                answer.put("errcode", 40029);
                answer.put("errmsg", "invalid code");
                return answer;
            }
            String token = "wx" + UUID.randomUUID();
            // The openid comes from the code's hash, so repeating a code gives the same openid and
            // a different code usually gives a different one. WeChat keeps one openid per user per
            // app, whatever the code.
            String openId = "o" + Integer.toHexString(code.hashCode());
            wxOpenIdsByToken.put(token, openId);
            answer.put("access_token", token);
            // This answer carries no scope field, which WeChat's token answer includes.
            answer.put("expires_in", 7200);
            answer.put("refresh_token", "r" + token);
            answer.put("openid", openId);
        } else if ("sns/userinfo".equals(path)) {
            // Tokens here are never removed, so they never expire; WeChat's lapse after expires_in
            // seconds.
            String openId = wxOpenIdsByToken.get(params.get("access_token"));
            if (openId == null || !openId.equals(params.get("openid"))) {
                answer.put("errcode", 40001);
                answer.put("errmsg", "invalid credential");
                return answer;
            }
            // The profile holds only nickname, an empty headimgurl and unionid; WeChat's also
            // carries openid, sex, province, city, country and privilege.
            answer.put("nickname", "微信用户" + openId.substring(openId.length() - 4));
            answer.put("headimgurl", "");
            answer.put("unionid", "u" + openId);
        } else {
            return null;
        }
        return answer;
    }

    private JSONObject signIn(Account account) {
        if (account.token != null) {
            accountsByToken.remove(account.token);
        }
        account.token = "t" + UUID.randomUUID();
        accountsByToken.put(account.token, account);
        JSONObject data = new JSONObject();
        data.put("game_exist", account.password != null);
        data.put("game_open_id", account.openId);
        data.put("game_nick_name", account.nickName);
        data.put("game_avatar", url() + "avatar/" + account.openId + ".png");
        data.put("game_access_token", account.token);
        data.put("game_realname_exist", account.realName);
        return ok(data);
    }

    private static String nickNameFor(String phone) {
        return "用户" + phone.substring(7);
    }

    private boolean codeMatches(String phone, String code) {
        return phone != null && code != null && code.equals(smsCodes.get(phone));
    }

    private static JSONObject ok(JSONObject data) {
        JSONObject answer = new JSONObject();
        answer.put("code", OK);
        answer.put("message", "");
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }

    private static JSONObject error(String message) {
        JSONObject answer = new JSONObject();
        answer.put("code", BAD_REQUEST);
        answer.put("message", message);
        return answer;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parse(String form) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }
}
