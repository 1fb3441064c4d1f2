/*
 * Registers the app-wide handlers on the given routes, each reading or writing the shared State
 * seeds. The version check compares the seed "appVersion" with the number the app sends, part by
 * part. Module usage counts are kept per user and module. Page configs and guides are filtered by
 * kindergarten, with page configs also filtered by update time. A captcha code is issued under a
 * fresh UUID and drawn as a PNG with State's random. Requests under files/ serve uploaded bytes,
 * or a generated zip when the name matches the seed download URL.
 */
package com.calrevex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static com.calrevex.stub.State.b;
import static com.calrevex.stub.State.i;
import static com.calrevex.stub.State.l;
import static com.calrevex.stub.State.s;

/**
 * Part of the backend replacement (stand-in for the app's servers, written for this project's
 * callers): app-wide calls. appversion.asmx App_Version (read by ResponseParser.parseVersionUpdate)
 * and the package it points at (files/), App_ModuleStatistics, UserFeedbackAdd,
 * page/client/getPageConfig.do (the school-configured menus, seed "pageConfigs"), the captcha
 * image common/client/getCaptcha.do (header Captcha-UUID; asked with a userId, a health course's
 * JSON code), page/client/getPageGuideConfig.do,
 * and the static paths img/ (a drawn picture for each seed image URL) and files/ (what the app
 * uploaded).
 */
final class AppMethods {
    private AppMethods() {
    }

    static void install(BackendServer.Routes routes) {
        routes.form("App_Version", (request, state) -> {
            // seed "appVersion": {versionNum, force, downloadUrl, description}; ReturnType 0 = none newer,
            // 1 = newer and required (VersionUpdateDialog offers no cancel), 2 = newer and optional
            JsonObject latest = state.object("appVersion");
            boolean newer = compareVersions(s(latest, "versionNum"), request.param("VersionNum")) > 0;
            Xml root = Xml.el("AppVersion").add("ReturnType", newer ? (b(latest, "force") ? 1 : 2) : 0);
            if (newer) {
                root.add("DownloadUrl", s(latest, "downloadUrl")).add("Description", s(latest, "description"))
                        .add("VersionNum", s(latest, "versionNum"));
            } else {
                root.add("DownloadUrl", "").add("Description", "已是最新版本").add("VersionNum", request.param("VersionNum"));
            }
            return Reply.asmx(root);
        });
        routes.form("App_ModuleStatistics", (request, state) -> {
            JsonObject usage = null;
            for (JsonObject record : state.where("moduleUsage", "userId", request.param("UserId"))) {
                if (s(record, "moduleId").equals(request.param("ModuleId"))) {
                    usage = record;
                }
            }
            if (usage == null) {
                usage = new JsonObject();
                usage.addProperty("userId", request.param("UserId"));
                usage.addProperty("moduleId", request.param("ModuleId"));
                state.insert("moduleUsage", usage);
            }
            usage.addProperty("count", i(usage, "count") + 1);
            SchoolMethods.moduleUsed(state, request.param("UserId"), request.param("ModuleId"));
            return Reply.asmxValue("boolean", true);
        });
        routes.form("UserFeedbackAdd", (request, state) -> {
            // read by ResponseParser.parseTypeValueKey: Type 1 is a failure
            String message = request.param("FeedbackMessage").trim();
            if (message.isEmpty()) {
                return AccountMethods.typeValue(1, "反馈内容不能为空", null);
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("userId", request.param("UserId"));
            feedback.addProperty("message", message);
            feedback.addProperty("contact", request.param("ContactInformation").trim());
            feedback.addProperty("time", System.currentTimeMillis());
            state.insert("feedback", feedback);
            return AccountMethods.typeValue(0, "提交成功", s(feedback, "id"));
        });
        routes.json("page/client/getPageConfig.do", (request, state) -> {
            // seed "pageConfigs" (MyPageConfig fields; kindId 0 = every kindergarten); read as
            // {body: {querytime, list}}: the configs of the page changed after the queryTime the app sent
            long queryTime = l(request.json, "queryTime");
            String kindId = request.str("kindId");
            long latest = queryTime;
            JsonArray list = new JsonArray();
            for (JsonObject config : state.where("pageConfigs", "pageID", request.str("pageId"))) {
                if (i(config, "kindId") != 0 && !s(config, "kindId").equals(kindId)) {
                    continue;
                }
                latest = Math.max(latest, l(config, "updateTime"));
                if (queryTime == 0 || l(config, "updateTime") > queryTime) {
                    list.add(config);
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("querytime", latest);
            body.add("list", list);
            JsonObject reply = new JsonObject();
            reply.addProperty("code", Reply.OK);
            reply.addProperty("message", "成功");
            reply.add("body", body);
            return Reply.raw(reply);
        });
        routes.json("common/client/getCaptcha.do", (request, state) -> {
            if (!request.str("userId").isEmpty()) {
                // a health course's page (HealthClassDetailActivity: {courseID, userId}) reads a JSON code
                boolean known = state.byId("users", request.str("userId")) != null
                        && state.find("healthClasses", "curriculumId", request.str("courseID")) != null;
                return known ? Reply.ok(null) : Reply.refuse("课程不存在");
            }
            String uuid = UUID.randomUUID().toString();
            String code = state.issueCaptcha(uuid);
            return Reply.bytes("image/png", captcha(code, state)).header("Captcha-UUID", uuid);
        });
        routes.json("page/client/getPageGuideConfig.do", (request, state) -> {
            JsonObject user = state.currentUser(request);
            JsonObject binding = user == null ? null : state.currentBinding(user);
            JsonObject child = binding == null ? null : state.byId("children", s(binding, "childId"));
            JsonArray list = new JsonArray();
            // the guides are a kindergarten's (kindId 0: every kindergarten's); a parent with no child has none
            for (JsonObject guide : state.list("guides")) {
                if (child != null && (i(guide, "kindId") == 0 || s(guide, "kindId").equals(s(child, "kindId")))) {
                    list.add(guide);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return Reply.ok(data);
        });
        routes.get("img/", (request, state) -> Reply.bytes("image/png", picture(request.path)));
        routes.get("files/", (request, state) -> {
            String name = request.path.substring(request.path.lastIndexOf('/') + 1);
            byte[] content = state.files.get(name);
            if (content == null && s(state.object("appVersion"), "downloadUrl").endsWith("/files/" + name)) {
                // the published package of the latest version (App_Version's DownloadUrl)
                return Reply.bytes("application/vnd.android.package-archive", apk(s(state.object("appVersion"), "versionNum")));
            }
            if (content == null) {
                return Reply.notFound(request.path);
            }
            return Reply.bytes(name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream", content);
        });
    }

    /** Compares dotted version numbers ("1.2.10" > "1.2.9"); missing parts count as 0; non-digits split parts. */
    static int compareVersions(String left, String right) {
        String[] a = left.split("\\D+");
        String[] b = right.split("\\D+");
        for (int k = 0; k < Math.max(a.length, b.length); k++) {
            long x = k < a.length && !a[k].isEmpty() ? Long.parseLong(a[k]) : 0;
            long y = k < b.length && !b[k].isEmpty() ? Long.parseLong(b[k]) : 0;
            if (x != y) {
                return Long.compare(x, y);
            }
        }
        return 0;
    }

    private static byte[] captcha(String code, State state) throws IOException {
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(235, 240, 245));
        g.fillRect(0, 0, 100, 40);
        g.setStroke(new BasicStroke(1));
        for (int k = 0; k < 6; k++) {
            g.setColor(new Color(state.random.nextInt(200), state.random.nextInt(200), state.random.nextInt(200)));
            g.drawLine(state.random.nextInt(100), state.random.nextInt(40), state.random.nextInt(100), state.random.nextInt(40));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
        for (int k = 0; k < code.length(); k++) {
            g.setColor(new Color(30 + state.random.nextInt(120), 30 + state.random.nextInt(120), 30 + state.random.nextInt(120)));
            g.drawString(String.valueOf(code.charAt(k)), 10 + k * 22, 28 + state.random.nextInt(6) - 3);
        }
        g.dispose();
        return png(image);
    }

    /** A plain picture for a seed image URL: a colour from the name, and the name written on it. */
    private static byte[] picture(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        int hash = name.hashCode();
        g.setColor(new Color(128 + (hash & 0x7f), 128 + ((hash >> 8) & 0x7f), 128 + ((hash >> 16) & 0x7f)));
        g.fillRect(0, 0, 160, 120);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
        g.drawString(name, 8, 64);
        g.dispose();
        return png(image);
    }

    /** A small package for the download of a version: a zip holding its version number. */
    private static byte[] apk(String versionNum) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(versionNum.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
