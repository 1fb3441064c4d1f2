/*
 * Registers the knowledge, collection, ErBao library, health-class and hot-question handlers on
 * BackendServer.Routes, and each one reads and writes the shared State lists such as articles,
 * knowledgeReads, knowledgeCollections, userCollections and erbaoVideoPraises. Replies come in
 * three shapes: app-api JSON wrapped as {body: {list}}, second-line Reply.ok JSON, and SOAP or
 * asmx XML built with Xml. Lists are sorted in memory and then cut by page, which counts from 1
 * and gives an empty list past the end, while first finds a record by field/value pairs compared
 * as text. Reads, collections and praises are inserted into State, so later list and detail calls
 * count them.
 */
package com.calrevex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.calrevex.stub.State.i;
import static com.calrevex.stub.State.l;
import static com.calrevex.stub.State.s;

/**
 * Part of the backend replacement (stand-in for the app's servers, written for this project's
 * callers): the knowledge and parenting jobs.
 * /app-api/knowledge/client/getClass.do (categories changed since querytime),
 * getKnowledgeTitleList.do and getKnowledgeSearchList.do (jsonStr, reply {body:{list}}), the second
 * line's knowledge/client/getKnowledgeTitleList.do and the article pages article/&lt;id&gt;.html (a read
 * by user u is recorded). knowledge/client/getKnowledgeHistoryList.do.
 * The first line (SOAP on ChildcareAssistant.asmx): the teachers' guidance
 * GetPregnancyKnowledgeGetList_ByPaging / GetPregnancyKnowledgeByPregnancyKnowledgeId (and
 * GravidaServices getAppPregnancyKnowledgeById), the picture-book tips, happy manual and games
 * GetApp_KnowledgetInfoList / GetApp_KnowledgetInfoByKnowledgetId, collecting
 * AddApp_KnowledgetInfoPraiseNumberByKnowledgetId (Type = the knowledge type: 1 guidance, 2-4 the
 * others) and the collections GetPregnancyKnowledgeGetList_ByUserId; the details carry the comments
 * that AddComments (SchoolMethods) keeps under type 4. The second line:
 * collection/client/collectionList.do, collectServicePackList.do and collect.do. The ErBao
 * library ChildCareService.asmx. /app-api/question/client/getHotquestion.do (hotQuestions; jsonStr
 * {userId, childId, page, disease, time, sale}, reply {body:{list}}) and the answers' audio answers/&lt;id&gt;.wav.
 * curriculum/client/getCurriculumList.do.
 */
final class KnowledgeMethods {
    /** Rows of a page of the knowledge lists (KnowledgeCache pages by 10 as well). */
    static final int KNOWLEDGE_PAGE = 10;
    /** Rows of a page of the hot questions. */
    static final int QUESTION_PAGE = 10;
    /** The comment type of knowledge items (AddComments, answered by SchoolMethods for every type). */
    static final String KNOWLEDGE_COMMENTS = "4";

    private KnowledgeMethods() {
    }

    static void install(BackendServer.Routes routes) {
        // ---- health knowledge, first line (app-api, jsonStr = {deviceInfo, appVersion, body})
        routes.appApi("knowledge/client/getClass.do", (request, state) -> {
            long since = parseLong(request.str("querytime"));
            long latest = since;
            JsonArray list = new JsonArray();
            for (JsonObject type : state.list("knowledgeTypes")) {
                if (l(type, "updateTime") > since) {
                    list.add(type);
                }
                latest = Math.max(latest, l(type, "updateTime"));
            }
            JsonObject body = new JsonObject();
            body.add("list", list);
            body.addProperty("querytime", latest);
            return body(body);
        });
        routes.appApi("knowledge/client/getKnowledgeTitleList.do", (request, state) ->
                body(listBody(titleList(request, state))));
        routes.appApi("knowledge/client/getKnowledgeSearchList.do", (request, state) -> {
            String word = request.str("searchword").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject article : newestFirst(state.list("articles"))) {
                if (!word.isEmpty() && (s(article, "title").contains(word) || s(article, "summary").contains(word)
                        || s(article, "content").contains(word))) {
                    found.add(knowledge(state, article, request.str("userid")));
                }
            }
            return body(listBody(page(found, parseInt(request.str("page")), KNOWLEDGE_PAGE)));
        });
        // ---- second line, reading history
        routes.json("knowledge/client/getKnowledgeTitleList.do", (request, state) ->
                Reply.ok(listBody(titleList(request, state))));
        routes.json("knowledge/client/getKnowledgeHistoryList.do", (request, state) -> {
            JsonObject user = state.currentUser(request);
            String userId = user == null ? request.str("userid") : s(user, "id");
            List<JsonObject> reads = new ArrayList<>(state.where("knowledgeReads", "userId", userId));
            reads.sort((a, b) -> s(b, "time").compareTo(s(a, "time")));
            List<JsonObject> read = new ArrayList<>();
            for (JsonObject entry : reads) {
                JsonObject article = state.byId("articles", s(entry, "articleId"));
                if (article != null) {
                    read.add(knowledge(state, article, userId));
                }
            }
            return Reply.ok(listBody(page(read, parseInt(request.str("page")), KNOWLEDGE_PAGE)));
        });
        routes.get("article/", (request, state) -> {
            String name = request.path.substring(request.path.lastIndexOf('/') + 1);
            JsonObject article = state.byId("articles", name.replace(".html", ""));
            if (article == null) {
                return Reply.notFound(request.path);
            }
            String userId = request.param("u");
            if (!userId.isEmpty() && state.byId("users", userId) != null) {
                JsonObject read = new JsonObject();
                read.addProperty("userId", userId);
                read.addProperty("articleId", s(article, "id"));
                read.addProperty("time", now());
                state.insert("knowledgeReads", read);
            }
            article.addProperty("views", i(article, "views") + 1);
            String page = "<html><head><meta charset=\"utf-8\"><title>" + Xml.escape(s(article, "title")) + "</title></head><body><h3>"
                    + Xml.escape(s(article, "title")) + "</h3><p>" + Xml.escape(s(article, "content")) + "</p></body></html>";
            return Reply.bytes("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        });

        // ---- teachers' guidance (parentingGuides), picture books, manual, games (parentChildKnowledge)
        routes.soap("GetPregnancyKnowledgeGetList_ByPaging", (request, state) -> {
            List<JsonObject> guides = guides(state, request.param("Kind_AdminId"), request.param("ClassId"));
            guides.sort((a, b) -> s(b, "created").compareTo(s(a, "created")));
            Xml result = Xml.el("result");
            for (JsonObject guide : page(guides, parseInt(request.param("PageIndex")), parseInt(request.param("PageSize")))) {
                result.add(Xml.el("PregnancyKnowledge").add("Pregnancyknowledgeid", s(guide, "id")).add("Heading", s(guide, "heading")));
            }
            return Reply.soap(request.method, result);
        });
        routes.soap("GetPregnancyKnowledgeByPregnancyKnowledgeId", (request, state) -> {
            JsonObject guide = state.byId("parentingGuides", request.param("PregnancyKnowledgeId"));
            if (guide != null) {
                SchoolMethods.markSeen(state, request.param("UserId"), "guide", guide);
            }
            return Reply.soap(request.method, detail(state, guide, "heading", request.param("UserId")));
        });
        routes.soap("GravidaServices.asmx/getAppPregnancyKnowledgeById", (request, state) -> {
            JsonObject guide = state.byId("parentingGuides", request.param("pregnancyknowledgeId"));
            Xml result = Xml.el("result");
            if (guide != null) {
                result.add("pregnancyknowledgeId", s(guide, "id")).add("categoryId", 1).add("title", s(guide, "heading"))
                        .add("description", s(guide, "contents").replaceAll("<[^>]*>", "")).add("week", 0)
                        .add("imageurl", s(guide, "image")).add("count", SchoolMethods.commentList(state, KNOWLEDGE_COMMENTS, s(guide, "id")).children.size());
            }
            return Reply.soap(request.method, result);
        });
        routes.soap("GetApp_KnowledgetInfoList", (request, state) -> {
            List<JsonObject> items = new ArrayList<>(state.where("parentChildKnowledge", "typeId", request.param("KnowledgeTypeId")));
            items.sort((a, b) -> s(b, "created").compareTo(s(a, "created")));
            Xml result = Xml.el("result");
            for (JsonObject item : page(items, parseInt(request.param("PageIndex")), parseInt(request.param("PageSize")))) {
                result.add(Xml.el("App_KnowledgetInfo").add("Knowledgetid", s(item, "id")).add("Listtitle", s(item, "title"))
                        .add("Listimgurl", s(item, "listImage")));
            }
            return Reply.soap(request.method, result);
        });
        routes.soap("GetApp_KnowledgetInfoByKnowledgetId", (request, state) -> {
            JsonObject item = state.byId("parentChildKnowledge", request.param("KnowledgetId"));
            Xml result = detail(state, item, "title", request.param("UserId"));
            if (item != null) {
                Xml images = Xml.el("ImgUrlClassList");
                JsonArray urls = item.has("images") ? item.getAsJsonArray("images") : new JsonArray();
                for (JsonElement url : urls) {
                    images.add(Xml.el("ImgUrlClass").add("ImgUrl", url.getAsString()));
                }
                result.add("Title", s(item, "title")).add("KnowledgetId", s(item, "id")).add("KnowledgeTypeId", s(item, "typeId"))
                        .add("Contents1", s(item, "contents1")).add(images);
            }
            return Reply.soap(request.method, result);
        });
        routes.soap("AddApp_KnowledgetInfoPraiseNumberByKnowledgetId", (request, state) -> {
            int type = parseInt(request.param("Type"));
            String knowledgeId = request.param("KnowledgetId");
            JsonObject knowledge = type == 1 ? state.byId("parentingGuides", knowledgeId) : state.byId("parentChildKnowledge", knowledgeId);
            JsonObject user = state.byId("users", request.param("UserId"));
            Xml result = Xml.el("result");
            if (knowledge == null || (type != 1 && i(knowledge, "typeId") != type)) {
                return Reply.soap(request.method, result.add("ReturnType", 2).add("Message", "该知识不存在").add("Praise", 0));
            }
            if (user == null) {
                return Reply.soap(request.method, result.add("ReturnType", 3).add("Message", "用户不存在").add("Praise", 0));
            }
            if (first(state, "knowledgeCollections", "userId", s(user, "id"), "knowledgeId", knowledgeId) != null) {
                return Reply.soap(request.method, result.add("ReturnType", 4).add("Message", "已经收藏过了")
                        .add("Praise", state.where("knowledgeCollections", "knowledgeId", knowledgeId).size()));
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("userId", s(user, "id"));
            entry.addProperty("knowledgeId", knowledgeId);
            entry.addProperty("type", type);
            entry.addProperty("created", now());
            state.insert("knowledgeCollections", entry);
            return Reply.soap(request.method, result.add("ReturnType", 1).add("Message", "收藏成功")
                    .add("Praise", state.where("knowledgeCollections", "knowledgeId", knowledgeId).size()));
        });
        routes.soap("GetPregnancyKnowledgeGetList_ByUserId", (request, state) -> {
            List<JsonObject> mine = new ArrayList<>(state.where("knowledgeCollections", "userId", request.param("UserId")));
            mine.sort((a, b) -> s(b, "created").compareTo(s(a, "created")));
            Xml result = Xml.el("result");
            for (JsonObject entry : page(mine, parseInt(request.param("PageIndex")), parseInt(request.param("PageSize")))) {
                boolean guide = i(entry, "type") == 1;
                JsonObject knowledge = state.byId(guide ? "parentingGuides" : "parentChildKnowledge", s(entry, "knowledgeId"));
                result.add(Xml.el("Knowledge").add("KnowledgetId", s(entry, "knowledgeId"))
                        .add("Title", s(knowledge, guide ? "heading" : "title")).add("Type", s(entry, "type")));
            }
            return Reply.soap(request.method, result);
        });

        // ---- second line: userCollections {userId, type 1 knowledge / 2 service pack, targetId}
        routes.json("collection/client/collectionList.do", (request, state) -> {
            JsonObject user = state.currentUser(request);
            if (user == null) {
                return Reply.refuse("请先登录");
            }
            String word = request.str("searchWord").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject entry : newestIdFirst(state.where("userCollections", "userId", s(user, "id")))) {
                JsonObject article = i(entry, "type") == 1 ? state.byId("articles", s(entry, "targetId")) : null;
                if (article != null && s(article, "title").contains(word)) {
                    // MyCollectionActivity opens an article of reqType 3
                    JsonObject collected = knowledge(state, article, s(user, "id"));
                    collected.addProperty("reqType", 3);
                    found.add(collected);
                }
            }
            return Reply.ok(listBody(page(found, parseInt(request.str("page")), KNOWLEDGE_PAGE)));
        });
        routes.json("collection/client/collectServicePackList.do", (request, state) -> {
            JsonObject user = state.currentUser(request);
            if (user == null) {
                return Reply.refuse("请先登录");
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject entry : newestIdFirst(state.where("userCollections", "userId", s(user, "id")))) {
                JsonObject pack = i(entry, "type") == 2 ? state.find("servicePacks", "servicePackId", s(entry, "targetId")) : null;
                if (pack != null) {
                    found.add(pack);
                }
            }
            return Reply.ok(listBody(page(found, parseInt(request.str("page")), KNOWLEDGE_PAGE)));
        });
        routes.json("collection/client/collect.do", (request, state) -> {
            JsonObject user = state.currentUser(request);
            int type = parseInt(request.str("type"));
            String targetId = request.str("id");
            if (user == null) {
                return Reply.refuse("请先登录");
            }
            boolean exists = type == 1 ? state.byId("articles", targetId) != null
                    : type == 2 && state.find("servicePacks", "servicePackId", targetId) != null;
            if (!exists) {
                return Reply.refuse("收藏的内容不存在");
            }
            JsonObject entry = first(state, "userCollections", "userId", s(user, "id"), "type", type, "targetId", targetId);
            if ("2".equals(request.str("operation"))) {
                if (entry == null) {
                    return Reply.refuse("尚未收藏");
                }
                state.array("userCollections").remove(entry);
                return Reply.ok(null);
            }
            if (entry != null) {
                return Reply.refuse("已经收藏过了");
            }
            entry = new JsonObject();
            entry.addProperty("userId", s(user, "id"));
            entry.addProperty("type", type);
            entry.addProperty("targetId", targetId);
            state.insert("userCollections", entry);
            return Reply.ok(null);
        });

        // ---- the ErBao library (ChildCareService.asmx form posts; erbaoKnowledge, erbaoVideos, erbaoExperts)
        routes.form("ChildCareService.asmx/getKnowledgeListByPageTargetIdOrCateId", (request, state) -> {
            int cateId = parseInt(request.param("cateId"));
            int targetId = parseInt(request.param("targetId"));
            String title = request.param("title").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject item : state.list("erbaoKnowledge")) {
                if ((cateId == 0 || i(item, "cateId") == cateId) && (targetId == 0 || i(item, "targetId") == targetId)
                        && s(item, "title").contains(title)) {
                    found.add(item);
                }
            }
            Xml root = Xml.el("ArrayOfChild_Knowledge");
            for (JsonObject item : page(found, parseInt(request.param("page")), parseInt(request.param("size")))) {
                root.add(Xml.el("Child_Knowledge").add("Id", s(item, "id")).add("CateId", s(item, "cateId"))
                        .add("Title", s(item, "title")).add("VideoNum", state.where("erbaoVideos", "knowledgeId", s(item, "id")).size()));
            }
            return Reply.asmx(root);
        });
        routes.form("ChildCareService.asmx/getKnowledgeByKnowledgeId", (request, state) -> {
            JsonObject item = state.byId("erbaoKnowledge", request.param("knowledgeId"));
            if (item == null) {
                return Reply.asmx(Xml.el("Child_Knowledge"));
            }
            Xml contents = Xml.el("Conents");
            for (JsonElement part : item.getAsJsonArray("contents")) {
                String text = part.getAsString();
                contents.add(text.startsWith("http") ? "ImgeUrl" : "Content", text);
            }
            return Reply.asmx(Xml.el("Child_Knowledge").add("Id", s(item, "id")).add("CateId", s(item, "cateId"))
                    .add("Title", s(item, "title")).add(contents)
                    .add("VideoNum", state.where("erbaoVideos", "knowledgeId", s(item, "id")).size()));
        });
        routes.form("ChildCareService.asmx/getKnowledgeVideoListByPageKnowkedgeIdOrExpertId", (request, state) -> {
            String knowledgeId = request.param("knowkedgeId");
            String expertId = request.param("expertId");
            String userId = request.param("userInfoId");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject video : state.list("erbaoVideos")) {
                if ((parseInt(knowledgeId) == 0 || s(video, "knowledgeId").equals(knowledgeId))
                        && (parseInt(expertId) == 0 || s(video, "expertId").equals(expertId))) {
                    found.add(video);
                }
            }
            Xml root = Xml.el("ArrayOfChild_KnowledgeVideo");
            for (JsonObject video : page(found, parseInt(request.param("page")), parseInt(request.param("size")))) {
                JsonObject expert = state.byId("erbaoExperts", s(video, "expertId"));
                root.add(Xml.el("Child_KnowledgeVideo").add("Id", s(video, "id")).add("Title", s(video, "title"))
                        .add("HeadUrl", s(video, "headUrl")).add("Url", s(video, "url")).add("ExpertId", s(video, "expertId"))
                        .add("RealName", s(expert, "realName")).add("Subject", s(expert, "subject"))
                        .add("IsPraise", first(state, "erbaoVideoPraises", "videoId", s(video, "id"), "userId", userId) != null ? 1 : 0)
                        .add("PraiseNum", state.where("erbaoVideoPraises", "videoId", s(video, "id")).size()));
            }
            return Reply.asmx(root);
        });
        routes.form("ChildCareService.asmx/getExpertInfoByInfoId", (request, state) -> {
            JsonObject expert = state.byId("erbaoExperts", request.param("expertId"));
            if (expert == null) {
                return Reply.asmx(Xml.el("Child_Expert"));
            }
            return Reply.asmx(Xml.el("Child_Expert").add("Id", s(expert, "id")).add("RealName", s(expert, "realName"))
                    .add("HeardUrl", s(expert, "headUrl")).add("Rank", s(expert, "rank")).add("Subject", s(expert, "subject"))
                    .add("Hospital", s(expert, "hospital")).add("Experience", s(expert, "experience")));
        });
        // add answers the video's new praise count (0 when it was praised already); del answers 1, or 0 when it was not
        routes.form("ChildCareService.asmx/addKnowledgeVideoPraise", (request, state) -> {
            String videoId = request.param("videoId");
            String userId = request.param("userInfoId");
            if (state.byId("erbaoVideos", videoId) == null || state.byId("users", userId) == null
                    || first(state, "erbaoVideoPraises", "videoId", videoId, "userId", userId) != null) {
                return Reply.asmxValue("int", 0);
            }
            JsonObject praise = new JsonObject();
            praise.addProperty("videoId", videoId);
            praise.addProperty("userId", userId);
            state.insert("erbaoVideoPraises", praise);
            return Reply.asmxValue("int", state.where("erbaoVideoPraises", "videoId", videoId).size());
        });
        routes.form("ChildCareService.asmx/delKnowledgeVideoPraise", (request, state) -> {
            JsonObject praise = first(state, "erbaoVideoPraises", "videoId", request.param("videoId"), "userId", request.param("userInfoId"));
            if (praise == null) {
                return Reply.asmxValue("int", 0);
            }
            state.array("erbaoVideoPraises").remove(praise);
            return Reply.asmxValue("int", 1);
        });

        // ---- health classes (healthClasses, curriculumType = the tab's index)
        routes.json("curriculum/client/getCurriculumList.do", (request, state) -> {
            List<JsonObject> classes = state.where("healthClasses", "curriculumType", parseInt(request.str("type")));
            return Reply.ok(listBody(classes));
        });

        // ---- hot questions: disease = quesType (0 all); time (not 0) newest first; sale 1 most listened first
        routes.appApi("question/client/getHotquestion.do", (request, state) -> {
            int disease = parseInt(request.str("disease"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject question : state.list("hotQuestions")) {
                if (disease == 0 || i(question, "quesType") == disease) {
                    found.add(question);
                }
            }
            if (parseInt(request.str("time")) != 0) {
                found.sort((a, b) -> Long.compare(l(b, "quesDate"), l(a, "quesDate")));
            }
            if (parseInt(request.str("sale")) == 1) {
                found.sort((a, b) -> Long.compare(l(b, "listenNum"), l(a, "listenNum")));
            }
            return body(listBody(page(found, parseInt(request.str("page")), QUESTION_PAGE)));
        });
        routes.get("answers/", (request, state) -> {
            for (JsonObject question : state.list("hotQuestions")) {
                if (s(question, "answer").endsWith(request.path)) {
                    return Reply.bytes("audio/wav", silence(1000));
                }
            }
            return Reply.notFound(request.path);
        });
    }

    /** A recorded answer as the player reads it: silent 8 kHz 8-bit mono PCM WAV of that many milliseconds. */
    private static byte[] silence(int millis) {
        int samples = 8 * millis;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        while (wav.hasRemaining()) {
            wav.put((byte) 0x80);
        }
        return wav.array();
    }

    // ---- health knowledge helpers

    /** The articles of a category (cateId 0 = all; subCateId 0 = all of the category), newest first (order 1). */
    private static List<JsonObject> titleList(Request request, State state) {
        long cateId = parseLong(request.str("cateId"));
        long subCateId = parseLong(request.str("subCateId"));
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject article : newestFirst(state.list("articles"))) {
            if ((cateId == 0 || l(article, "typeId") == cateId) && (subCateId == 0 || l(article, "subTypeId") == subCateId)) {
                matching.add(knowledge(state, article, request.str("userid")));
            }
        }
        return page(matching, parseInt(request.str("page")), KNOWLEDGE_PAGE);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> articles) {
        List<JsonObject> sorted = new ArrayList<>(articles);
        sorted.sort((a, b) -> s(b, "date").compareTo(s(a, "date")));
        return sorted;
    }

    /** An article as the app's bean.Knowledge reads it; reqType 1 opens its page. */
    static JsonObject knowledge(State state, JsonObject article, String userId) {
        JsonObject k = new JsonObject();
        k.addProperty("id", l(article, "id"));
        k.addProperty("title", s(article, "title"));
        k.addProperty("url", "http://beta.app.example/article/" + s(article, "id") + ".html");
        k.addProperty("docUrl", "");
        k.addProperty("image", s(article, "image"));
        k.addProperty("cateId", l(article, "typeId"));
        k.addProperty("source", 1);
        k.addProperty("viewCount", i(article, "views") + state.where("knowledgeReads", "articleId", s(article, "id")).size());
        k.addProperty("createTime", LocalDate.parse(s(article, "date")).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        k.addProperty("reqType", 1);
        k.addProperty("isCollected", first(state, "userCollections", "userId", userId, "type", 1, "targetId", s(article, "id")) != null ? 1 : 0);
        k.addProperty("readNum", state.where("knowledgeReads", "articleId", s(article, "id")).size());
        k.addProperty("collectNum", collectors(state, 1, s(article, "id")));
        k.addProperty("praiseNum", i(article, "praises"));
        k.addProperty("author", s(article, "author"));
        return k;
    }

    // ---- teachers' guidance, picture books, manual and games: helpers

    /** The teachers' guidance that a class gets: its own and its kindergarten's (classId 0). */
    static List<JsonObject> guides(State state, String kindId, String classId) {
        List<JsonObject> guides = new ArrayList<>();
        for (JsonObject guide : state.where("parentingGuides", "kindId", kindId)) {
            if (i(guide, "classId") == 0 || s(guide, "classId").equals(classId)) {
                guides.add(guide);
            }
        }
        return guides;
    }

    /** The detail read by ResponseParser.parseKnowledgeDetail: Heading, Contents, IsPraise (collected) and CommentList. */
    private static Xml detail(State state, JsonObject knowledge, String titleField, String userId) {
        Xml result = Xml.el("result");
        if (knowledge == null) {
            return result;
        }
        result.add("Heading", s(knowledge, titleField)).add("Contents", s(knowledge, "contents"))
                .add("IsPraise", first(state, "knowledgeCollections", "userId", userId, "knowledgeId", s(knowledge, "id")) != null ? 1 : 0)
                .add("Praise", state.where("knowledgeCollections", "knowledgeId", s(knowledge, "id")).size())
                .add(SchoolMethods.commentList(state, KNOWLEDGE_COMMENTS, s(knowledge, "id")));
        return result;
    }

    private static List<JsonObject> newestIdFirst(List<JsonObject> records) {
        List<JsonObject> sorted = new ArrayList<>(records);
        sorted.sort((a, b) -> Long.compare(l(b, "id"), l(a, "id")));
        return sorted;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    // ---- collections (second line: userCollections {userId, type 1 knowledge / 2 service pack, targetId})

    private static int collectors(State state, int type, String targetId) {
        int count = 0;
        for (JsonObject entry : state.where("userCollections", "targetId", targetId)) {
            if (i(entry, "type") == type) {
                count++;
            }
        }
        return count;
    }

    // ---- shared helpers

    /** The first record of the list whose fields hold the values (field, value, field, value...; compared as text), or null. */
    static JsonObject first(State state, String list, Object... fieldsAndValues) {
        for (JsonObject record : state.list(list)) {
            boolean all = true;
            for (int k = 0; k < fieldsAndValues.length; k += 2) {
                all &= s(record, (String) fieldsAndValues[k]).equals(String.valueOf(fieldsAndValues[k + 1]));
            }
            if (all) {
                return record;
            }
        }
        return null;
    }

    /** The page (from 1) of a list; an empty list past its end. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static JsonObject listBody(List<JsonObject> records) {
        JsonArray list = new JsonArray();
        records.forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** The app-api reply {body: ...}. */
    private static Reply body(JsonObject body) {
        JsonObject reply = new JsonObject();
        reply.add("body", body);
        return Reply.raw(reply);
    }

    static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
