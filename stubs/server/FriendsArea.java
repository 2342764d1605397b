/*
 * Part of the stand-in backend (see StubServer): friends. A member asks another to be friends
 * ("friendApplies": applyId, from, to, state 1 open / 2 accepted / 3 ignored); the other accepts
 * (status 2) or ignores (3), and an accepted request makes both friends ("friends"); either can
 * end the friendship ("friends/apply" with the friend's number). Members are found by phone
 * number: an account whose name is the phone number. Invitations of people without an account
 * are kept in "invitations".
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class FriendsArea implements Area {

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("health/friends/list", call -> server.signedIn(call, u -> Reply.ok(friends(u))));
        server.route("health/friends/apply/records", call -> server.signedIn(call, u -> Reply.ok(applies(u))));
        server.route("health/friends/apply/add", call -> server.signedIn(call, u -> apply(call, u)));
        server.route("health/friends/apply", call -> server.signedIn(call, u -> unfriend(call, u)));
        server.route("health/friends/apply/deal", call -> server.signedIn(call, u -> deal(call, u)));
        server.route("health/friends/message/state", call -> server.signedIn(call, u -> state(call, u)));
        server.route("health/friends/user/byphone", call -> server.signedIn(call, u -> byPhone(call, u)));
        server.route("health/friends/invite", call -> server.signedIn(call, u -> invite(call, u)));
        server.route("health/friends/phones/registered", call -> server.signedIn(call, u -> registered(call)));
    }

    private JsonObject person(String custNum) {
        Store.Account a = server.getStore().accountByCustNum(custNum);
        return Json.obj("custNum", custNum, "nickName", a == null ? custNum : a.nickName, "headImg", "",
                "uSex", "", "telephone", a == null ? "" : a.account);
    }

    private boolean areFriends(String a, String b) {
        for (JsonObject f : server.getStore().rows("friends", "custNum", a)) {
            if (Json.str(f, "friend").equals(b)) {
                return true;
            }
        }
        return false;
    }

    private List<JsonObject> friends(String user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : server.getStore().rows("friends", "custNum", user)) {
            JsonObject p = person(Json.str(f, "friend"));
            p.addProperty("createTime", Json.str(f, "createTime"));
            list.add(p);
        }
        return list;
    }

    private List<JsonObject> applies(String user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : server.getStore().rows("friendApplies", "to", user)) {
            if ((int) Json.num(a, "state") == 1) {
                JsonObject p = person(Json.str(a, "from"));
                p.addProperty("applyId", Json.str(a, "applyId"));
                p.addProperty("applyTime", Json.str(a, "applyTime"));
                list.add(p);
            }
        }
        return list;
    }

    private Reply apply(Call call, String user) {
        String to = call.param("frCustNum", "");
        if (server.getStore().accountByCustNum(to) == null || to.equals(user)) {
            return Reply.fail(4033, "illegal user");
        }
        server.getStore().put("friendApplies", Json.obj("applyId", String.valueOf(server.getStore().nextId()),
                "from", user, "to", to, "source", call.param("source", ""), "state", 1,
                "applyTime", Json.now()), null);
        return Reply.ok("");
    }

    private JsonObject applyRow(Call call) {
        for (JsonObject a : server.getStore().rows("friendApplies", "applyId", call.param("applyId", ""))) {
            return a;
        }
        return null;
    }

    /** status 2 accepts, anything else ignores. */
    private Reply deal(Call call, String user) {
        JsonObject a = applyRow(call);
        if (a == null || !Json.str(a, "to").equals(user)) {
            return Reply.fail(4051, "no apply");
        }
        boolean accept = call.intParam("status", 0) == 2;
        a.addProperty("state", accept ? 2 : 3);
        server.getStore().put("friendApplies", a, "applyId");
        String from = Json.str(a, "from");
        if (accept && !areFriends(user, from)) {
            server.getStore().put("friends", Json.obj("custNum", user, "friend", from, "createTime", Json.now()), null);
            server.getStore().put("friends", Json.obj("custNum", from, "friend", user, "createTime", Json.now()), null);
        }
        return Reply.ok("");
    }

    private Reply state(Call call, String user) {
        JsonObject a = applyRow(call);
        if (a == null) {
            return Reply.fail(4051, "no apply");
        }
        return Reply.ok(Json.obj("state", (int) Json.num(a, "state"),
                "isFriend", areFriends(Json.str(a, "from"), Json.str(a, "to")) ? 1 : 0));
    }

    private Reply unfriend(Call call, String user) {
        String friend = call.param("frCustNum", "");
        synchronized (server.getStore()) {
            server.getStore().table("friends").removeIf(f -> Json.str(f, "custNum").equals(user) && Json.str(f, "friend").equals(friend)
                    || Json.str(f, "custNum").equals(friend) && Json.str(f, "friend").equals(user));
        }
        return Reply.ok("");
    }

    private Reply byPhone(Call call, String user) {
        Store.Account a = server.getStore().account(call.param("telephone", ""));
        if (a == null) {
            return Reply.fail(4051, "no user");
        }
        JsonObject p = person(a.custNum);
        p.addProperty("isFriend", a.custNum.equals(user) ? 3 : areFriends(user, a.custNum) ? 1 : 0);
        return Reply.ok(p);
    }

    private Reply invite(Call call, String user) {
        server.getStore().put("invitations", Json.obj("from", user, "telephone", call.param("telephone", ""),
                "sendInfo", call.param("sendInfo", ""), "time", Json.now()), null);
        return Reply.ok(Json.obj("state", 1, "isFriend", 0));
    }

    /** Splits the posted contacts into members (by phone) and others. */
    private Reply registered(Call call) {
        JsonElement req = call.json("postJson");
        List<JsonObject> members = new ArrayList<>();
        List<JsonObject> others = new ArrayList<>();
        if (req != null && req.isJsonObject() && req.getAsJsonObject().has("addressList")) {
            for (JsonElement e : req.getAsJsonObject().getAsJsonArray("addressList")) {
                JsonObject c = e.getAsJsonObject();
                Store.Account a = server.getStore().account(Json.str(c, "telephone"));
                if (a == null) {
                    others.add(Json.obj("nickName", Json.str(c, "nickName"), "telephone", Json.str(c, "telephone")));
                } else {
                    JsonObject p = person(a.custNum);
                    p.addProperty("biuNickName", a.nickName);
                    p.addProperty("nickName", Json.str(c, "nickName"));
                    p.addProperty("telphone", a.account);
                    members.add(p);
                }
            }
        }
        return Reply.ok(Json.obj("biuList", Json.array(members), "nonBiuList", Json.array(others)));
    }
}
