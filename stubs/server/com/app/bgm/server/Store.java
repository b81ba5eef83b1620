// Part of the server stand-in: the state, in memory. Rows are maps whose keys are the bean field
// names the app reads, so they serialize as the app expects.
package com.app.bgm.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Store {

    private int lastId = 1000;
    private final Random random = new Random();
    /** phone -> the last SMS code sent to it. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Named tables: "users", "posts", ... each a list of rows. */
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    /** Uploaded files by key (served back on GET /key). */
    public final Map<String, byte[]> files = new HashMap<>();

    public synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public Map<String, Object> row(String table, Object... keyValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        table(table).add(row);
        return row;
    }

    /** The first row of the table whose key holds the value (compared as text), or null. */
    public Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (String.valueOf(row.get(key)).equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    /** All rows of the table whose key holds the value (compared as text). */
    public List<Map<String, Object>> findAll(String table, String key, Object value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (String.valueOf(row.get(key)).equals(String.valueOf(value))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** A new six-digit SMS code for the phone, printed on the console as the gateway would send it. */
    public String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[sms] " + phone + " code " + code);
        return code;
    }

    public boolean checkSms(String phone, String code) {
        return code != null && !code.isEmpty() && code.equals(smsCodes.get(phone));
    }

    public Map<String, Object> userByToken(String token) {
        return token == null || token.isEmpty() ? null : find("users", "token", token);
    }

    public Map<String, Object> user(String usersId) {
        return find("users", "usersId", usersId);
    }

    /** Rows pageNum (from 1) of pageSize; all when pageSize is not a number. */
    public static <T> List<T> page(List<T> rows, String pageNum, String pageSize) {
        int num, size;
        try {
            num = Math.max(1, Integer.parseInt(pageNum));
            size = Integer.parseInt(pageSize);
        } catch (NumberFormatException e) {
            return rows;
        }
        int from = Math.min(rows.size(), (num - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }
}
