/*
 * Part of the stand-in backend (see StubServer): the passport ("passport/ids/..."), a plain
 * sign-in stand-in. It accepts the accounts given to StubServer.addAccount: a right password
 * opens a session (cookies authId and TGC), sets the member number (custno) and a remember-me
 * token (ids_r_me) with which the app logs in again without a password. Five wrong passwords lock
 * the account. It also answers the risk-id report and the security centre's sign-in state; the
 * union, phone and token sign-ins and the verify-code question are LoginArea's.
 */
package server;

public class PassportArea implements Area {

    private static final int MAX_FAILURES = 5;

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("passport/ids/login", this::login);
        server.route("passport/ids/logout", this::logout);
        server.route("passport/odin/query", call -> Reply.json(Json.obj("code", "0", "odin", call.param("odin", ""))));
        server.route("aq/asc/wap/highrisk/syncStatus_0.do", this::riskCheckStatus);
    }

    /**
     * The sign-in state the account-security centre's pages reached: success when the request
     * carries the passport session those pages opened, else not verified.
     */
    private Reply riskCheckStatus(Call call) {
        String custNum = server.getStore().sessionUser(call.cookies.get("authId"));
        return custNum == null ? Reply.json(Json.obj("code", "fail", "msg", "未完成安全验证"))
                : Reply.json(Json.obj("code", "success", "custNum", custNum));
    }

    private Reply login(Call call) {
        Store store = server.getStore();
        String username = call.param("username");
        if (username == null) {
            // remember-me login: the ids_r_me cookie names the member
            String custNum = store.rememberedUser(call.cookies.get("ids_r_me"));
            return custNum == null ? fail("noRememberMe") : open(custNum);
        }
        Store.Account account = store.account(username);
        if (account == null) {
            return fail("accountNotExist");
        }
        synchronized (store) {
            if (account.failures >= MAX_FAILURES) {
                return Reply.json(Json.obj("code", "fail", "errorCode", "accountLocked",
                        "snapshotId", "lock-" + account.custNum));
            }
            if (account.password == null || !account.password.equals(call.param("password"))) {
                account.failures++;
                return Reply.json(Json.obj("code", "fail", "errorCode", "badPassword.msg1",
                        "remainTimes", MAX_FAILURES - account.failures));
            }
            account.failures = 0;
        }
        return open(account.custNum);
    }

    private Reply open(String custNum) {
        Store store = server.getStore();
        String session = store.openSession(custNum);
        return Reply.json(Json.obj("code", "success", "custNum", custNum, "custLevel", "161000000110"))
                .cookie("authId", session, -1)
                .cookie("TGC", session, -1)
                .cookie("custno", custNum, -1)
                .cookie("ids_r_me", store.remember(custNum), 30 * 24 * 3600);
    }

    private static Reply fail(String errorCode) {
        return Reply.json(Json.obj("code", "fail", "errorCode", errorCode));
    }

    private Reply logout(Call call) {
        server.getStore().closeSession(call.cookies.get("authId"));
        return Reply.json(Json.obj("code", "success"))
                .cookie("authId", "", 0).cookie("TGC", "", 0).cookie("custno", "", 0).cookie("ids_r_me", "", 0);
    }
}
