package com.calrevex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Part of the backend replacement (stand-in for the app's servers, written for this project's
 * callers): everything the server knows. It starts as a copy of seed.json (lists of JSON objects:
 * kindergartens, classes, teachers, children, users, bindings and the content lists) and keeps
 * what the app writes. The SMS codes, captchas, sessions and uploaded files live beside it.
 */
public final class State {
    final JsonObject data;
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    String lastCaptchaCode;
    final Set<String> verifiedPhones = new HashSet<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    private long nextId = 100000;

    State(JsonObject seed) {
        data = seed.deepCopy();
        for (JsonObject user : list("users")) {
            if (!user.has("passwordMd5") && user.has("password")) {
                user.addProperty("passwordMd5", md5(s(user, "password")));
            }
        }
    }

    /** Reads the seed from the system property stub.seed, else stubs/server/seed.json under the working directory. */
    static State fromSeed() {
        Path seed = Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json"));
        try {
            return new State(JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("backend replacement: cannot read the seed " + seed.toAbsolutePath(), e);
        }
    }

    // ---- lists of records

    /** The records of a list of the seed (created empty when absent). */
    public List<JsonObject> list(String name) {
        JsonArray array = array(name);
        List<JsonObject> records = new ArrayList<>(array.size());
        for (JsonElement element : array) {
            records.add(element.getAsJsonObject());
        }
        return records;
    }

    public JsonArray array(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The record of the list whose field equals value (compared as text), or null. */
    public JsonObject find(String list, String field, Object value) {
        for (JsonObject record : list(list)) {
            if (record.has(field) && s(record, field).equals(String.valueOf(value))) {
                return record;
            }
        }
        return null;
    }

    public List<JsonObject> where(String list, String field, Object value) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject record : list(list)) {
            if (record.has(field) && s(record, field).equals(String.valueOf(value))) {
                records.add(record);
            }
        }
        return records;
    }

    public JsonObject byId(String list, Object id) {
        return find(list, "id", id);
    }

    /** Adds a record with a fresh id and returns it. */
    public JsonObject insert(String list, JsonObject record) {
        record.addProperty("id", nextId());
        array(list).add(record);
        return record;
    }

    public synchronized long nextId() {
        return nextId++;
    }

    public JsonObject object(String name) {
        JsonElement element = data.get(name);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    // ---- accounts

    /** The user whose phone or login name this is (an account name), or null. */
    public JsonObject user(String key) {
        if (key == null || key.trim().isEmpty()) {
            return null;
        }
        String name = key.trim();
        for (JsonObject user : list("users")) {
            if (s(user, "phone").equals(name) || (!s(user, "loginName").isEmpty() && s(user, "loginName").equals(name))) {
                return user;
            }
        }
        return null;
    }

    /** Compares both ways: the first line sends the plain password, the second its MD5 in upper case. */
    public boolean passwordMatches(JsonObject user, String given) {
        if (user == null || given == null || given.isEmpty()) {
            return false;
        }
        String hash = s(user, "passwordMd5");
        return given.equals(s(user, "password")) || given.equalsIgnoreCase(hash) || md5(given).equalsIgnoreCase(hash);
    }

    /** Stores a new password; an MD5 (second line) is kept as the hash alone. */
    public void setPassword(JsonObject user, String given, boolean hashed) {
        if (hashed) {
            user.remove("password");
            user.addProperty("passwordMd5", given.toUpperCase());
        } else {
            user.addProperty("password", given);
            user.addProperty("passwordMd5", md5(given));
        }
    }

    /** A new session token for the user (the JSON line's "session"). */
    public String openSession(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, s(user, "id"));
        return token;
    }

    /** The user of a JSON call: by its session, else by the userId of its BaseParam. */
    public JsonObject currentUser(Request request) {
        String session = s(request.envelope, "session");
        if (session.isEmpty()) {
            session = request.param("session");
        }
        if (!session.isEmpty() && sessions.containsKey(session)) {
            return byId("users", sessions.get(session));
        }
        String userId = s(request.envelope, "userId");
        if (userId.isEmpty() || "0".equals(userId)) {
            userId = request.param("userId");
        }
        return userId.isEmpty() || "0".equals(userId) ? null : byId("users", userId);
    }

    /** The user's current binding (bindings: userId, childId, relation, status, current), or null. */
    public JsonObject currentBinding(JsonObject user) {
        JsonObject first = null;
        for (JsonObject binding : where("bindings", "userId", s(user, "id"))) {
            if (b(binding, "current")) {
                return binding;
            }
            if (first == null) {
                first = binding;
            }
        }
        return first;
    }

    // ---- the SMS gateway and the captchas

    public String issueSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    public boolean smsCodeMatches(String phone, String code) {
        return code != null && !code.isEmpty() && code.equals(smsCodes.get(phone));
    }

    /** A used code is spent. */
    public void spendSmsCode(String phone) {
        smsCodes.remove(phone);
    }

    public String issueCaptcha(String uuid) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(letters.charAt(random.nextInt(letters.length())));
        }
        captchas.put(uuid, code.toString());
        lastCaptchaCode = code.toString();
        return code.toString();
    }

    /** Checks the captcha typed for the uuid (case ignored); a captcha is good for one check. */
    public boolean takeCaptcha(String uuid, String typed) {
        String code = uuid == null ? null : captchas.remove(uuid);
        return code != null && code.equalsIgnoreCase(typed == null ? "" : typed.trim());
    }

    /** Marks a phone whose SMS code the JSON line has checked; register.do and resetPwd.do take the mark. */
    public void markPhoneVerified(String phone) {
        verifiedPhones.add(phone);
    }

    public boolean takePhoneVerified(String phone) {
        return verifiedPhones.remove(phone);
    }

    // ---- uploaded files

    /** Keeps an uploaded file and gives the URL that serves it. */
    public String putFile(byte[] content, String extension) {
        String name = nextId() + "." + extension;
        files.put(name, content);
        return "http://beta.app.example/files/" + name;
    }

    // ---- values

    public static String s(JsonObject record, String key) {
        if (record == null) {
            return "";
        }
        JsonElement value = record.get(key);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public static int i(JsonObject record, String key) {
        try {
            return Integer.parseInt(s(record, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long l(JsonObject record, String key) {
        try {
            return Long.parseLong(s(record, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean b(JsonObject record, String key) {
        String value = s(record, key);
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /** The age as the app shows it ("5岁3个月") from a yyyy-MM-dd birthday. */
    public static String ageText(String birthday) {
        try {
            Period period = Period.between(LocalDate.parse(birthday.substring(0, 10)), LocalDate.now());
            return period.getYears() + "岁" + period.getMonths() + "个月";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** MD5 in upper-case hex, as the second line's Md5Utility sends passwords. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
