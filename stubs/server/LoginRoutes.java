/*
 * Stand-in for the sign-in servers (passport "passport/ids/...", registration "reg/...") and the
 * health API's account routes ("api/api/account/...", zones, login records). It keeps the
 * accounts (member number, phone, password, profile, bound third-party ids), the SMS codes it
 * "sent" (readable through lastSmsCode, as the phone would show them) and the sessions, which live
 * in the cookies it sets: authId (session), custno (member number) and idsLongCookie (remember me).
 * Passport replies are {"code":"success"|"fail", ...}; registration replies {"success":..., ...};
 * health API replies {"code":0|..., "msg", "data"}.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LoginRoutes {

    /** Wrong passwords after which an account is locked. */
    static final int MAX_TRIES = 5;
    /** Wrong passwords after which a picture code is asked for. */
    static final int VERIFY_AFTER = 3;

    /** An account of the passport and its health profile. */
    public static class Account {
        public final String custNum;
        public final String username;
        public String password;
        public int wrongTries;
        public final JSONObject profile = new JSONObject();
        public final List<String> loginRecords = new ArrayList<>();

        Account(String custNum, String username, String password) {
            this.custNum = custNum;
            this.username = username;
            this.password = password;
        }

        /** Base info (gender, height, weight, birthday) is kept once the user gave it. */
        boolean hasBaseInfo() {
            return profile.has("uHeight") && profile.has("uWeight");
        }
    }

    /** username (phone) -> account */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** provider + ":" + unionId -> username */
    public final Map<String, String> unionBindings = new ConcurrentHashMap<>();
    /** phone -> last SMS code sent */
    public final Map<String, String> lastSmsCode = new ConcurrentHashMap<>();
    /** authId or long cookie -> username */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> longSessions = new ConcurrentHashMap<>();
    /** access token of a checked SMS code or a binding -> username (phone) */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private int nextCustNum = 7000000;

    /** Creates an account, as a registration would. */
    public synchronized Account addAccount(String username, String password) {
        Account account = new Account(String.valueOf(nextCustNum++), username, password);
        accounts.put(username, account);
        return account;
    }

    /**
     * Answers one request; path is the part after the server root ("passport/ids/login",
     * "api/api/account/getUserInfo?appplt=..."). Cookies to set go into responseHeaders
     * ("Set-Cookie", one per line). Returns null for a path this file does not serve.
     */
    public String handle(String method, String path, Map<String, String> headers, String body,
                         Map<String, String> responseHeaders) throws JSONException {
        String query = "";
        int q = path.indexOf('?');
        if (q >= 0) {
            query = path.substring(q + 1);
            path = path.substring(0, q);
        }
        Map<String, String> form = parseForm(body == null ? "" : body);
        form.putAll(parseForm(query));
        Map<String, String> cookies = parseCookies(headers);
        if (path.startsWith("passport/ids/")) {
            return passport(path.substring("passport/ids/".length()), form, cookies, responseHeaders);
        }
        if (path.startsWith("reg/")) {
            return registration(path.substring("reg/".length()), form);
        }
        if (path.startsWith("api/api/")) {
            return healthApi(path.substring("api/api/".length()), form, cookies);
        }
        return null;
    }

    // ---------------------------------------------------------------- passport

    private String passport(String path, Map<String, String> form, Map<String, String> cookies,
                            Map<String, String> responseHeaders) throws JSONException {
        switch (path) {
            case "needVerifyCode": {
                Account account = accounts.get(form.getOrDefault("username", ""));
                boolean need = account != null && account.wrongTries >= VERIFY_AFTER;
                return new JSONObject().put("needVerifyCode", need).put("isUseSlideVerifycode", false).toString();
            }
            case "login":
                if (!form.containsKey("username")) {
                    return rememberMeLogin(cookies, responseHeaders);
                }
                return passwordLogin(form, responseHeaders);
            case "phoneLogin":
            case "trustLogin": {
                String username = tokens.remove(form.getOrDefault("accessToken", ""));
                if (username == null) {
                    return fail("badToken", null);
                }
                Account account = accounts.get(username);
                if (account == null) {
                    // A first SMS sign-in registers the phone.
                    account = addAccount(username, null);
                }
                return openSession(account, responseHeaders);
            }
            case "unionLogin":
                return unionLogin(form, responseHeaders);
            case "logout":
                sessions.remove(cookies.getOrDefault("authId", ""));
                longSessions.remove(cookies.getOrDefault("idsLongCookie", ""));
                responseHeaders.put("Set-Cookie", "authId=; Max-Age=0; Path=/\ncustno=; Max-Age=0; Path=/\n"
                        + "idsLongCookie=; Max-Age=0; Path=/");
                return new JSONObject().put("code", "success").toString();
            default:
                return null;
        }
    }

    private String passwordLogin(Map<String, String> form, Map<String, String> responseHeaders) throws JSONException {
        Account account = accounts.get(form.get("username"));
        if (account == null || account.password == null) {
            return new JSONObject().put("code", "fail").put("errorCode", "badPassword.msg1")
                    .put("remainTimes", MAX_TRIES).toString();
        }
        if (account.wrongTries >= MAX_TRIES) {
            return fail("lockedBySelf", "snapshot-" + account.custNum);
        }
        if (account.wrongTries >= VERIFY_AFTER && form.getOrDefault("verifyCode", "").isEmpty()
                && form.getOrDefault("sliderCode", "").isEmpty()) {
            return fail("needVerifyCode", null);
        }
        if (!account.password.equals(form.get("password"))) {
            account.wrongTries++;
            if (account.wrongTries >= MAX_TRIES) {
                return fail("lockedBySelf", "snapshot-" + account.custNum);
            }
            return new JSONObject().put("code", "fail").put("errorCode", "badPassword.msg1")
                    .put("remainTimes", MAX_TRIES - account.wrongTries).toString();
        }
        account.wrongTries = 0;
        return openSession(account, responseHeaders);
    }

    private String rememberMeLogin(Map<String, String> cookies, Map<String, String> responseHeaders)
            throws JSONException {
        String username = longSessions.get(cookies.getOrDefault("idsLongCookie", ""));
        Account account = username == null ? null : accounts.get(username);
        if (account == null) {
            return fail("noRememberMe", null);
        }
        return openSession(account, responseHeaders);
    }

    private String unionLogin(Map<String, String> form, Map<String, String> responseHeaders) throws JSONException {
        String provider = form.getOrDefault("oauth_provider", "");
        // The third party's user id for this auth code (the same code always means the same user).
        String unionId = "u-" + Integer.toHexString(form.getOrDefault("code", "").hashCode());
        String username = unionBindings.get(provider + ":" + unionId);
        if (username == null) {
            return new JSONObject().put("success", false).put("isBinding", true).put("unionId", unionId)
                    .put("nickname", "wx_" + unionId.substring(2)).put("providerType", provider)
                    .put("gender", "1").put("figureurl", "").toString();
        }
        openSession(accounts.get(username), responseHeaders);
        return new JSONObject().put("success", true).toString();
    }

    private String openSession(Account account, Map<String, String> responseHeaders) throws JSONException {
        String authId = UUID.randomUUID().toString();
        String longCookie = UUID.randomUUID().toString();
        sessions.put(authId, account.username);
        longSessions.put(longCookie, account.username);
        responseHeaders.put("Set-Cookie", "authId=" + authId + "; Path=/\ncustno=" + account.custNum
                + "; Path=/\nidsLongCookie=" + longCookie + "; Path=/");
        return new JSONObject().put("code", "success").put("custNum", account.custNum).put("custLevel", "161000000100")
                .toString();
    }

    private static String fail(String errorCode, String snapshotId) throws JSONException {
        JSONObject json = new JSONObject().put("code", "fail").put("errorCode", errorCode);
        if (snapshotId != null) {
            json.put("snapshotId", snapshotId);
        }
        return json.toString();
    }

    // ---------------------------------------------------------------- registration and SMS codes

    private String registration(String path, Map<String, String> form) throws JSONException {
        String phone = form.getOrDefault("phoneNumber", "");
        switch (path) {
            case "smsLogin/sendCode.do":
            case "smsLogin/sendVoiceCode.do":
                sendCode(phone);
                return new JSONObject().put("success", true).put("sendTimes", 1).toString();
            case "smsLogin/checkCode.do": {
                if (!codeMatches(phone, form.get("smsCode"))) {
                    return new JSONObject().put("success", false).put("code", "smsCodeError").put("msg", "短信验证码错误")
                            .toString();
                }
                return new JSONObject().put("success", true).put("acessToken", newToken(phone))
                        .put("publicKey", "stand-in-key").put("code", "").toString();
            }
            case "smsLogin/setPassword.do": {
                String username = tokens.remove(form.getOrDefault("acessToken", ""));
                if (username == null) {
                    return new JSONObject().put("success", false).put("msg", "验证已过期，请重新获取验证码").toString();
                }
                Account account = accounts.containsKey(username) ? accounts.get(username) : addAccount(username, null);
                account.password = form.get("password");
                return new JSONObject().put("success", true).put("acessToken", newToken(username)).toString();
            }
            case "app/needVerifyCode.do":
                return new JSONObject().put("needVerifyCode", false).toString();
            case "app/sendSmsCode.do":
                if ("REG_NORMAL_EPP".equals(form.get("regType")) && accounts.containsKey(phone)) {
                    return new JSONObject().put("success", false).put("errorCode", 794).put("msg", "该手机号已注册")
                            .toString();
                }
                sendCode(phone);
                return new JSONObject().put("success", true).toString();
            case "app/register.do": {
                if (!codeMatches(phone, form.get("smsCode"))) {
                    return new JSONObject().put("success", false).put("msg", "短信验证码错误").toString();
                }
                if (accounts.containsKey(phone)) {
                    return new JSONObject().put("success", false).put("msg", "该手机号已注册").toString();
                }
                addAccount(phone, form.get("password"));
                return new JSONObject().put("success", true).toString();
            }
            case "app/unionBind.do": {
                if (!codeMatches(phone, form.get("smsCode"))) {
                    return new JSONObject().put("success", false).put("code", "1101").put("msg", "短信验证码错误")
                            .toString();
                }
                boolean existing = accounts.containsKey(phone);
                Account account = existing ? accounts.get(phone) : addAccount(phone, null);
                unionBindings.put(form.get("providerType") + ":" + form.get("unionId"), phone);
                return new JSONObject().put("success", true).put("code", existing ? "COMPLETE_ONLINE" : "COMPLETE_SRS")
                        .put("accessToken", newToken(phone)).put("custNum", account.custNum).toString();
            }
            default:
                return null;
        }
    }

    private void sendCode(String phone) {
        lastSmsCode.put(phone, String.valueOf(100000 + (int) (Math.random() * 900000)));
    }

    private boolean codeMatches(String phone, String code) {
        return code != null && code.equals(lastSmsCode.get(phone));
    }

    private String newToken(String username) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, username);
        return token;
    }

    // ---------------------------------------------------------------- health API

    private String healthApi(String path, Map<String, String> form, Map<String, String> cookies) throws JSONException {
        String username = sessions.get(cookies.getOrDefault("authId", ""));
        Account account = username == null ? null : accounts.get(username);
        if (account == null) {
            return answer(4033, "user not logged in", null);
        }
        JSONObject params = form.containsKey("postJson") && !form.get("postJson").isEmpty()
                ? new JSONObject(form.get("postJson")) : new JSONObject();
        JSONObject profile = account.profile;
        switch (path) {
            case "account/getUserInfo": {
                JSONObject info = new JSONObject(profile.toString()).put("custNum", account.custNum);
                if (!info.has("nickname")) {
                    info.put("nickname", account.username);
                }
                return answer(account.hasBaseInfo() ? 0 : 4009, "", info);
            }
            case "account/saveUserInfo":
                profile.put("uSex", params.optString("gender")).put("uBirthday", params.optString("birthday"))
                        .put("uHeight", params.optString("uHeight")).put("uWeight", params.optString("uWeight"));
                return answer(0, "", null);
            case "account/updateNickName":
                profile.put("nickname", params.optString("nickName"));
                return answer(0, "", null);
            case "account/updateUserInfo":
                for (String[] key : new String[][]{{"gender", "uSex"}, {"birthday", "uBirthday"},
                        {"frProvinceId", "frProvicnceId"}, {"frCityId", "frCityId"}, {"uHeight", "uHeight"},
                        {"uWeight", "uWeight"}, {"uBust", "uBust"}, {"uWaist", "uWaist"}, {"uHip", "uHip"},
                        {"targetStepCount", "targetStepCount"}, {"targetWeight", "targetWeight"},
                        {"targetDuration", "targetDuration"}}) {
                    if (params.has(key[0])) {
                        profile.put(key[1], params.get(key[0]));
                    }
                }
                return answer(0, "", null);
            case "account/removeUserInfo": {
                JSONArray names = new JSONArray(params.optString("infoList", "[]"));
                for (int i = 0; i < names.length(); i++) {
                    profile.remove(names.getString(i));
                }
                return answer(0, "", null);
            }
            case "account/getMedicalHistoryList":
                return answer(0, "", new JSONArray()
                        .put(new JSONObject().put("id", 1).put("name", "高血压"))
                        .put(new JSONObject().put("id", 2).put("name", "糖尿病")));
            case "zone/getZoneList":
                return answer(0, "", new JSONArray().put(new JSONObject().put("id", 32).put("name", "江苏省")
                        .put("cityList", new JSONArray().put(new JSONObject().put("id", 320100).put("name", "南京市")))));
            case "login/record":
                account.loginRecords.add(params.toString());
                return answer(0, "", null);
            default:
                return null;
        }
    }

    private static String answer(int code, String msg, Object data) throws JSONException {
        JSONObject json = new JSONObject().put("code", code).put("msg", msg);
        if (data != null) {
            json.put("data", data);
        }
        return json.toString();
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, String> parseForm(String text) {
        Map<String, String> form = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            form.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
        }
        return form;
    }

    private static Map<String, String> parseCookies(Map<String, String> headers) {
        Map<String, String> cookies = new HashMap<>();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (!"cookie".equalsIgnoreCase(header.getKey())) {
                continue;
            }
            for (String part : header.getValue().split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
        }
        return cookies;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
