/*
 * Part of the stand-in backend (see StubServer): what the server keeps, in memory. Accounts and
 * sessions of the passport, and named tables of JSON rows (most rows carry the "custNum" of the
 * member they belong to).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class Store {

    /** A member the passport accepts. */
    public static class Account {
        public final String account;
        public final String password;
        public final String custNum;
        public String nickName;
        public int failures;

        Account(String account, String password, String custNum) {
            this.account = account;
            this.password = password;
            this.custNum = custNum;
            this.nickName = account;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> remembered = new HashMap<>();
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    public synchronized Account addAccount(String account, String password) {
        Account a = new Account(account, password, String.valueOf(7000000000L + accounts.size() + 1));
        accounts.put(account, a);
        return a;
    }

    public synchronized Account account(String account) {
        return accounts.get(account);
    }

    public synchronized Account accountByCustNum(String custNum) {
        for (Account a : accounts.values()) {
            if (a.custNum.equals(custNum)) {
                return a;
            }
        }
        return null;
    }

    /** Opens a session for the member and returns its id (the authId cookie). */
    public synchronized String openSession(String custNum) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, custNum);
        return id;
    }

    public synchronized String sessionUser(String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    public synchronized void closeSession(String sessionId) {
        sessions.remove(sessionId);
    }

    /** A remember-me token (the ids_r_me cookie) for the member. */
    public synchronized String remember(String custNum) {
        String token = UUID.randomUUID().toString();
        remembered.put(token, custNum);
        return token;
    }

    public synchronized String rememberedUser(String token) {
        return token == null ? null : remembered.get(token);
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    /** The rows of a table (created empty); callers synchronize on the store while using it. */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** Copies of the rows of a table whose field equals the value. */
    public synchronized List<JsonObject> rows(String table, String field, String value) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject row : table(table)) {
            JsonElement e = row.get(field);
            if (e != null && !e.isJsonNull() && e.getAsString().equals(value)) {
                result.add(row.deepCopy());
            }
        }
        return result;
    }

    /** Adds a row; replaces the row whose key field has the same value (when key is not null). */
    public synchronized void put(String table, JsonObject row, String key) {
        List<JsonObject> rows = table(table);
        if (key != null && row.has(key)) {
            for (int i = 0; i < rows.size(); i++) {
                JsonElement e = rows.get(i).get(key);
                if (e != null && e.equals(row.get(key))) {
                    rows.set(i, row);
                    return;
                }
            }
        }
        rows.add(row);
    }

    /** Removes the rows whose field equals the value; returns how many went. */
    public synchronized int remove(String table, String field, String value) {
        List<JsonObject> rows = table(table);
        int before = rows.size();
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonElement e = rows.get(i).get(field);
            if (e != null && !e.isJsonNull() && e.getAsString().equals(value)) {
                rows.remove(i);
            }
        }
        return before - rows.size();
    }

    /** Forgets everything. */
    public synchronized void clear() {
        accounts.clear();
        sessions.clear();
        remembered.clear();
        tables.clear();
    }
}
