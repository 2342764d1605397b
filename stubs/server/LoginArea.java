/*
 * Part of the stand-in backend (see StubServer): the sign-in screens' routes besides the password
 * sign-in (PassportArea): the passport's verify-code question, the union (third-party) sign-in and
 * the token sign-ins (phoneLogin after a checked SMS code, trustLogin after a phone binding),
 * registration, SMS codes and phone binding ("reg/..."), and the health API's account routes
 * ("api/api/account/...", zones, login records). SMS codes are kept per phone in the table
 * "sms_code" (a test reads them there as the phone would show them), access tokens in
 * "login_token" (token -> phone; a first phone sign-in registers the phone), profiles in
 * "account_profile" (custNum -> the fields of UserInfoBean), third-party bindings in
 * "union_binding". Sessions get the passport's cookies (authId, TGC, custno, ids_r_me).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.UUID;

public class LoginArea implements Area {

    private StubServer server;

    @Override
    public void register(final StubServer server) {
        this.server = server;
        server.route("passport/ids/needVerifyCode", this::needVerifyCode);
        server.route("passport/ids/unionLogin", this::unionLogin);
        server.route("passport/ids/phoneLogin", this::tokenLogin);
        server.route("passport/ids/trustLogin", this::tokenLogin);
        server.route("reg/smsLogin/sendCode.do", this::sendLoginCode);
        server.route("reg/smsLogin/sendVoiceCode.do", this::sendLoginCode);
        server.route("reg/smsLogin/checkCode.do", this::checkLoginCode);
        server.route("reg/smsLogin/setPassword.do", this::setPassword);
        server.route("reg/app/needVerifyCode.do", call -> Reply.json(json("needVerifyCode", false)));
        server.route("reg/app/sendSmsCode.do", this::sendRegisterCode);
        server.route("reg/app/register.do", this::register);
        server.route("reg/app/unionBind.do", this::unionBind);
        server.route("api/api/account/getUserInfo", this::getUserInfo);
        server.route("api/api/account/saveUserInfo", this::saveUserInfo);
        server.route("api/api/account/updateNickName", this::updateNickName);
        server.route("api/api/account/updateUserInfo", this::updateUserInfo);
        server.route("api/api/account/removeUserInfo", this::removeUserInfo);
        server.route("api/api/account/getMedicalHistoryList", call -> signedIn(call) == null
                ? notSignedIn() : Reply.ok(medicalTypes()));
        server.route("api/api/zone/getZoneList", call -> signedIn(call) == null
                ? notSignedIn() : Reply.ok(zones()));
        server.route("api/api/login/record", this::loginRecord);
    }

    // ---------------------------------------------------------------- passport

    /** After three wrong passwords the passport asks for a picture code. */
    private Reply needVerifyCode(Call call) {
        Store.Account account = server.getStore().account(call.param("username", ""));
        JsonObject answer = json("needVerifyCode", account != null && account.failures >= 3);
        answer.addProperty("isUseSlideVerifycode", false);
        return Reply.json(answer);
    }

    /**
     * The third party's user of an auth code is the same for the same code; unbound, the reply
     * asks the app to bind a phone.
     */
    private Reply unionLogin(Call call) {
        String provider = call.param("oauth_provider", "");
        String unionId = "u" + Integer.toHexString(call.param("code", "").hashCode());
        List<JsonObject> binding = server.getStore().rows("union_binding", "key", provider + ":" + unionId);
        if (binding.isEmpty()) {
            JsonObject answer = new JsonObject();
            answer.addProperty("success", false);
            answer.addProperty("isBinding", true);
            answer.addProperty("unionId", unionId);
            answer.addProperty("nickname", "wx_" + unionId.substring(1));
            answer.addProperty("providerType", provider);
            answer.addProperty("gender", "1");
            answer.addProperty("figureurl", "");
            return Reply.json(answer);
        }
        Store.Account account = server.getStore().account(binding.get(0).get("account").getAsString());
        return session(json("success", true), account);
    }

    /** Signs in with an access token (of a checked SMS code or of a binding). */
    private Reply tokenLogin(Call call) {
        String phone = takeToken(call.param("accessToken", ""));
        if (phone == null) {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "fail");
            answer.addProperty("errorCode", "invalidToken");
            return Reply.json(answer);
        }
        Store.Account account = server.getStore().account(phone);
        if (account == null) {
            account = server.getStore().addAccount(phone, UUID.randomUUID().toString());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "success");
        answer.addProperty("custNum", account.custNum);
        answer.addProperty("custLevel", "161000000110");
        return session(answer, account);
    }

    private Reply session(JsonObject answer, Store.Account account) {
        Store store = server.getStore();
        String session = store.openSession(account.custNum);
        return Reply.json(answer).cookie("authId", session, -1).cookie("TGC", session, -1)
                .cookie("custno", account.custNum, -1)
                .cookie("ids_r_me", store.remember(account.custNum), 30 * 24 * 3600);
    }

    // ---------------------------------------------------------------- SMS codes and registration

    private Reply sendLoginCode(Call call) {
        sendCode(call.param("phoneNumber", ""));
        JsonObject answer = json("success", true);
        answer.addProperty("sendTimes", 1);
        return Reply.json(answer);
    }

    private Reply checkLoginCode(Call call) {
        String phone = call.param("phoneNumber", "");
        if (!codeMatches(phone, call.param("smsCode"))) {
            return failure("smsCodeError", "短信验证码错误");
        }
        JsonObject answer = json("success", true);
        answer.addProperty("acessToken", newToken(phone));
        answer.addProperty("publicKey", "stand-in-key");
        answer.addProperty("code", "");
        return Reply.json(answer);
    }

    /**
     * Registers the phone whose code was checked with the password; a new token signs it in.
     */
    private Reply setPassword(Call call) {
        String phone = takeToken(call.param("acessToken", ""));
        if (phone == null) {
            return failure(null, "验证已失效，请重新获取验证码");
        }
        if (server.getStore().account(phone) != null) {
            return failure(null, "该手机号已注册");
        }
        server.getStore().addAccount(phone, call.param("password"));
        JsonObject answer = json("success", true);
        answer.addProperty("acessToken", newToken(phone));
        return Reply.json(answer);
    }

    private Reply sendRegisterCode(Call call) {
        String phone = call.param("phoneNumber", "");
        if ("REG_NORMAL_EPP".equals(call.param("regType")) && server.getStore().account(phone) != null) {
            JsonObject answer = json("success", false);
            answer.addProperty("errorCode", 794);
            answer.addProperty("msg", "该手机号已注册");
            return Reply.json(answer);
        }
        sendCode(phone);
        return Reply.json(json("success", true));
    }

    private Reply register(Call call) {
        String phone = call.param("phoneNumber", "");
        if (!codeMatches(phone, call.param("smsCode"))) {
            return failure(null, "短信验证码错误");
        }
        if (server.getStore().account(phone) != null) {
            return failure(null, "该手机号已注册");
        }
        server.getStore().addAccount(phone, call.param("password"));
        return Reply.json(json("success", true));
    }

    /**
     * Binds the third party's user to the phone (registering a new phone) and signs the account
     * in: the app saves its register time (a member's route) before it signs in with the token.
     */
    private Reply unionBind(Call call) {
        String phone = call.param("phoneNumber", "");
        if (!codeMatches(phone, call.param("smsCode"))) {
            return failure("1101", "短信验证码错误");
        }
        Store store = server.getStore();
        Store.Account account = store.account(phone);
        boolean existing = account != null;
        if (!existing) {
            account = store.addAccount(phone, UUID.randomUUID().toString());
        }
        JsonObject binding = new JsonObject();
        binding.addProperty("key", call.param("providerType") + ":" + call.param("unionId"));
        binding.addProperty("account", phone);
        store.put("union_binding", binding, "key");
        JsonObject answer = json("success", true);
        answer.addProperty("code", existing ? "COMPLETE_ONLINE" : "COMPLETE_SRS");
        answer.addProperty("accessToken", newToken(phone));
        answer.addProperty("custNum", account.custNum);
        return session(answer, account);
    }

    private void sendCode(String phone) {
        JsonObject row = new JsonObject();
        row.addProperty("phone", phone);
        row.addProperty("code", String.valueOf(100000 + (int) (Math.random() * 900000)));
        server.getStore().put("sms_code", row, "phone");
    }

    private boolean codeMatches(String phone, String code) {
        List<JsonObject> rows = server.getStore().rows("sms_code", "phone", phone);
        return code != null && !rows.isEmpty() && code.equals(rows.get(0).get("code").getAsString());
    }

    private String newToken(String phone) {
        JsonObject row = new JsonObject();
        row.addProperty("token", UUID.randomUUID().toString());
        row.addProperty("phone", phone);
        server.getStore().put("login_token", row, "token");
        return row.get("token").getAsString();
    }

    private String takeToken(String token) {
        List<JsonObject> rows = server.getStore().rows("login_token", "token", token);
        if (rows.isEmpty()) {
            return null;
        }
        server.getStore().remove("login_token", "token", token);
        return rows.get(0).get("phone").getAsString();
    }

    private static Reply failure(String code, String msg) {
        JsonObject answer = json("success", false);
        if (code != null) {
            answer.addProperty("code", code);
        }
        answer.addProperty("msg", msg);
        return Reply.json(answer);
    }

    private static JsonObject json(String name, boolean value) {
        JsonObject object = new JsonObject();
        object.addProperty(name, value);
        return object;
    }

    // ---------------------------------------------------------------- health API: the profile

    private Store.Account signedIn(Call call) {
        String custNum = server.user(call);
        return custNum == null ? null : server.getStore().accountByCustNum(custNum);
    }

    private static Reply notSignedIn() {
        return Reply.fail(4033, "user not logged in");
    }

    private JsonObject profile(Store.Account account) {
        List<JsonObject> rows = server.getStore().rows("account_profile", "custNum", account.custNum);
        if (!rows.isEmpty()) {
            return rows.get(0);
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("custNum", account.custNum);
        profile.addProperty("nickname", account.nickName);
        return profile;
    }

    private Reply saveProfile(JsonObject profile) {
        server.getStore().put("account_profile", profile, "custNum");
        return Reply.ok(null);
    }

    private static JsonObject params(Call call) {
        JsonElement json = call.param("postJson", "").isEmpty() ? null : call.json("postJson");
        return json == null ? new JsonObject() : json.getAsJsonObject();
    }

    /** Code 4009: the base info (height, weight) is not given yet. */
    private Reply getUserInfo(Call call) {
        Store.Account account = signedIn(call);
        if (account == null) {
            return notSignedIn();
        }
        JsonObject profile = profile(account);
        if (!profile.has("uHeight") || !profile.has("uWeight")) {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", 4009);
            envelope.addProperty("msg", "base info missing");
            envelope.add("data", profile);
            return Reply.json(envelope);
        }
        return Reply.ok(profile);
    }

    private Reply saveUserInfo(Call call) {
        Store.Account account = signedIn(call);
        if (account == null) {
            return notSignedIn();
        }
        JsonObject params = params(call);
        JsonObject profile = profile(account);
        copy(params, "gender", profile, "uSex");
        copy(params, "birthday", profile, "uBirthday");
        copy(params, "uHeight", profile, "uHeight");
        copy(params, "uWeight", profile, "uWeight");
        return saveProfile(profile);
    }

    private Reply updateNickName(Call call) {
        Store.Account account = signedIn(call);
        if (account == null) {
            return notSignedIn();
        }
        JsonObject profile = profile(account);
        copy(params(call), "nickName", profile, "nickname");
        return saveProfile(profile);
    }

    private Reply updateUserInfo(Call call) {
        Store.Account account = signedIn(call);
        if (account == null) {
            return notSignedIn();
        }
        JsonObject params = params(call);
        JsonObject profile = profile(account);
        String[][] fields = {{"gender", "uSex"}, {"birthday", "uBirthday"}, {"frProvinceId", "frProvicnceId"},
                {"frCityId", "frCityId"}, {"uHeight", "uHeight"}, {"uWeight", "uWeight"}, {"uBust", "uBust"},
                {"uWaist", "uWaist"}, {"uHip", "uHip"}, {"targetStepCount", "targetStepCount"},
                {"targetWeight", "targetWeight"}, {"targetDuration", "targetDuration"}};
        for (String[] field : fields) {
            copy(params, field[0], profile, field[1]);
        }
        if (params.has("medicalList")) {
            JsonArray medical = new JsonArray();
            for (JsonElement id : params.getAsJsonArray("medicalList")) {
                for (JsonElement type : medicalTypes()) {
                    if (type.getAsJsonObject().get("id").getAsString().equals(id.getAsString())) {
                        JsonObject bean = new JsonObject();
                        bean.addProperty("medicalId", id.getAsString());
                        bean.addProperty("medicalName", type.getAsJsonObject().get("name").getAsString());
                        medical.add(bean);
                    }
                }
            }
            profile.add("medicalList", medical);
        }
        return saveProfile(profile);
    }

    private Reply removeUserInfo(Call call) {
        Store.Account account = signedIn(call);
        if (account == null) {
            return notSignedIn();
        }
        JsonObject profile = profile(account);
        JsonElement names = call.json("postJson") == null ? null : params(call).get("infoList");
        if (names != null) {
            for (JsonElement name : com.google.gson.JsonParser.parseString(names.getAsString()).getAsJsonArray()) {
                profile.remove(name.getAsString());
            }
        }
        return saveProfile(profile);
    }

    private Reply loginRecord(Call call) {
        Store.Account account = signedIn(call);
        if (account == null) {
            return notSignedIn();
        }
        JsonObject record = params(call);
        record.addProperty("custNum", account.custNum);
        server.getStore().put("login_record", record, null);
        return Reply.ok(null);
    }

    private static void copy(JsonObject from, String name, JsonObject to, String as) {
        if (from.has(name)) {
            to.add(as, from.get(name));
        }
    }

    private static JsonArray medicalTypes() {
        JsonArray types = new JsonArray();
        String[] names = {"高血压", "糖尿病", "心脏病"};
        for (int i = 0; i < names.length; i++) {
            JsonObject type = new JsonObject();
            type.addProperty("id", String.valueOf(i + 1));
            type.addProperty("name", names[i]);
            types.add(type);
        }
        return types;
    }

    private static JsonArray zones() {
        JsonObject city = new JsonObject();
        city.addProperty("id", 320100);
        city.addProperty("name", "南京市");
        JsonArray cities = new JsonArray();
        cities.add(city);
        JsonObject province = new JsonObject();
        province.addProperty("id", 32);
        province.addProperty("name", "江苏省");
        province.add("cityList", cities);
        JsonArray provinces = new JsonArray();
        provinces.add(province);
        return provinces;
    }
}
