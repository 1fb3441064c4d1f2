package com.calrevex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

import static com.calrevex.stub.State.b;
import static com.calrevex.stub.State.i;
import static com.calrevex.stub.State.s;

/**
 * Part of the backend replacement (stand-in for the app's servers, written for this project's
 * callers): the school communication jobs, part one.
 * <ul>
 * <li>badges: GetApp_RemindReturns_New (read by parseHomeCounts / parseMenuCounts: what the user
 * has not seen yet; the meals and courses are seen by a use of their module, App_ModuleStatistics,
 * the approved leaves by the leave list, a guide by its detail); second line
 * page/client/getFirstPageConfig.do (seed pageConfigs) and card/client/getHomeInfo.do (cards made
 * from the newest notice and reminder and each unread absence notice).</li>
 * <li>notices: Notification.asmx Notification_GetListByPaging_Parent, GetNotificationById (parseInfoList,
 * parseInfo; a receipt per user and notice is its NotificationObjId and keeps IsLook), the attachments
 * (FilePath + Attachment parts joined by "/*&#47;", served under attachments/), SOAP TellParentsGetNew and
 * TellParentsGetListByPaging.</li>
 * <li>Comments of every kind: AddComments (parseDiscussResult), kept in the list comments {type,
 * targetId, userId, studentId, phone, identity, replyId, userIdTo, studentIdTo, phoneTo, identityTo,
 * content, created}; types seen: 8 notice, 1 class notice, 3 reminder, 10 album, 0 picture, 5 growth
 * archive.</li>
 * <li>reminders: SOAP UserRemindGetNew and UserRemindGetListByPaging.</li>
 * <li>albums and videos: SelectNewPhontoAlbumListByClassId, SelectAlbumById, SelectPictureById
 * (parseAlbums, parseAlbum, parsePhoto), AddOrDelete{Album,Picture,Video}Parise (parsePraise; a
 * praise toggles), DeletePictureUpPhotoAlbumCount, SelectStuVideoListByPage (parseVideos).</li>
 * <li>school-time and family-time pictures (seed childPictures, sourceType 2 school, 1 family):
 * SOAP getSchoolAndFamilialTimeList(New), AddPicturePraise (one praise a user), PrepareEduService
 * DeleteMyPicture (the family's own pictures only) and UploadPicture (Base64 image); second line
 * infoflow/photo/parent/addPhoto (its images come from picture/parent/uploadFile.do, in SchoolTwoMethods).</li>
 * <li>growth archives (seed growthArchives, parent remarks in parentRemarks): GetStuGrowUpArchivesById
 * (parseGrowDossierDetail), SendParentRemark (1 done, 0 refused), GetStuGrowUpArchivesByWeek and
 * SelectByStuGrowUpArchivesId (parseGrowDossier), SOAP GrowUpArchivesGetListByPaging.</li>
 * </ul>
 */
final class SchoolMethods {
    private static final String FILE_HOST = "http://beta.app.example/";
    /** The page ids (util.ActivityRouter) of the screens that the home cards open: a notice, an absence notice. */
    private static final String NOTICE_PAGE = "p_heal_21";
    private static final String ABSENCE_PAGE = "p_heal_22";

    private SchoolMethods() {
    }

    static void install(BackendServer.Routes routes) {
        // ---- badges and the second line's school tab
        routes.form("GetApp_RemindReturns_New", (request, state) -> {
            JsonObject child = state.find("children", "studentId", request.param("StudentId"));
            String userId = request.param("UserId");
            int notices = 0;
            for (JsonObject notice : notices(state, child)) {
                notices += receiptRead(state, notice, userId) ? 0 : 1;
            }
            return Reply.asmx(Xml.el("AppRemindReturns")
                    .add("DailyObvMgrNum", unread(state.where("dailyObservations", "studentId", s(child, "studentId"))))
                    .add("PhysicalCheckMgrNum", unread(state.where("physicalChecks", "studentId", s(child, "studentId"))))
                    .add("HealthyRecipes", unseen(state, userId, "module4", moduleRecords(state, child, "4")))
                    .add("OnlineLeaveNum", unseen(state, userId, "leave", approvedLeaves(state, child)))
                    .add("CurriculumNum", unseen(state, userId, "module7", moduleRecords(state, child, "7")))
                    .add("ParentalKnowledgeNum", unseen(state, userId, "guide",
                            KnowledgeMethods.guides(state, s(child, "kindId"), s(child, "classId"))))
                    .add("GrowUpArchivesNum", unseen(state, userId, "archive", state.where("growthArchives", "studentId", s(child, "studentId"))))
                    .add("NotificationNum", notices)
                    .add("SchoolphotosNum", unseen(state, userId, "album", state.where("albums", "classId", s(child, "classId"))))
                    .add("SpecialNum", unseen(state, userId, "reminder", state.where("reminders", "classId", s(child, "classId"))))
                    .add("VideoNum", unseen(state, userId, "video", state.where("videos", "classId", s(child, "classId")))));
        });
        routes.json("page/client/getFirstPageConfig.do", (request, state) -> {
            JsonArray list = new JsonArray();
            for (JsonObject config : state.where("pageConfigs", "pageID", request.str("pageId"))) {
                if (i(config, "kindId") == 0 || s(config, "kindId").equals(request.str("kindId"))) {
                    list.add(config);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("querytime", System.currentTimeMillis());
            data.add("list", list);
            return Reply.ok(data);
        });
        routes.json("card/client/getHomeInfo.do", (request, state) -> {
            JsonObject child = state.byId("children", request.str("childID"));
            if (child == null) {
                return Reply.refuse("没有找到宝宝");
            }
            JsonArray list = new JsonArray();
            List<JsonObject> notices = notices(state, child);
            if (!notices.isEmpty()) {
                list.add(card(state, notices.get(0), "班级通知", NOTICE_PAGE));
            }
            List<JsonObject> reminders = newestFirst(state.where("reminders", "classId", s(child, "classId")));
            if (!reminders.isEmpty()) {
                // no screen of the cards' routes shows a reminder: display only
                list.add(card(state, reminders.get(0), "温馨提醒", null));
            }
            for (JsonObject absence : state.where("absenceNotices", "childId", s(child, "id"))) {
                if (i(absence, "isRead") == 0) {
                    JsonObject card = card(state, absence, "缺勤提醒", ABSENCE_PAGE);
                    card.addProperty("cardStatus", i(absence, "status"));
                    card.addProperty("detailParam", absenceParam(state, absence, child).toString());
                    list.add(card);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return Reply.ok(data);
        });

        // ---- notices
        routes.form("Notification_GetListByPaging_Parent", (request, state) -> {
            JsonObject child = state.find("children", "studentId", request.param("studentId"));
            Xml root = Xml.el("ArrayOfNotification");
            for (JsonObject notice : HealthMethods.page(notices(state, child), request.param("PageIndex"), request.param("PageSize"))) {
                root.add(notice(state, notice, receipt(state, notice, request.param("userId")), false));
            }
            return Reply.asmx(root);
        });
        routes.form("GetNotificationById", (request, state) -> {
            JsonObject notice = state.byId("notices", request.param("Id"));
            JsonObject receipt = state.byId("noticeReceipts", request.param("NotificationObjId"));
            if (notice == null) {
                return Reply.asmx(Xml.el("Notification").add("NotificationId", 0));
            }
            if (receipt != null && s(receipt, "noticeId").equals(s(notice, "id"))) {
                receipt.addProperty("read", true);
            }
            return Reply.asmx(notice(state, notice, receipt, true));
        });
        routes.get("attachments/", (request, state) -> {
            // attachments/<notice id>/<file name>
            String[] parts = request.path.substring(request.path.indexOf("attachments/")).split("/");
            JsonObject notice = parts.length == 3 ? state.byId("notices", parts[1]) : null;
            if (notice != null && notice.has("attachments")) {
                for (JsonElement element : notice.getAsJsonArray("attachments")) {
                    JsonObject attachment = element.getAsJsonObject();
                    if (s(attachment, "path").equals(String.join("/", parts))) {
                        return Reply.bytes("text/plain; charset=utf-8", s(attachment, "text").getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            return Reply.notFound(request.path);
        });
        routes.soap("TellParentsGetNew", (request, state) -> {
            List<JsonObject> notices = classNotices(state, request.param("ClassId"), request.param("KindAdminId"));
            Xml result = Xml.el("result");
            if (!notices.isEmpty()) {
                result.children.addAll(tellParents(state, notices.get(0)).children);
            }
            return Reply.soap(request.method, result);
        });
        routes.soap("TellParentsGetListByPaging", (request, state) -> soapPage(request,
                classNotices(state, request.param("ClassId"), request.param("KindAdminId")), "PageIndex", "PageSize",
                notice -> tellParents(state, notice)));

        // ---- comments (every kind)
        routes.form("AddComments", (request, state) -> {
            JsonObject user = state.byId("users", request.param("UserId"));
            String content = request.param("Contents").trim();
            Xml root = Xml.el("CommentsReturn");
            if (user == null) {
                return Reply.asmx(root.add("Type", 1).add("Messages", "请先登录"));
            }
            if (content.isEmpty()) {
                return Reply.asmx(root.add("Type", 1).add("Messages", "评论内容不能为空"));
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("type", request.param("Type"));
            comment.addProperty("targetId", request.param("CommentsId"));
            comment.addProperty("userId", s(user, "id"));
            comment.addProperty("studentId", request.param("StudentId"));
            comment.addProperty("phone", s(user, "phone"));
            comment.addProperty("identity", identity(state, s(user, "id"), request.param("StudentId")));
            comment.addProperty("replyId", request.param("ReplyId").isEmpty() ? "0" : request.param("ReplyId"));
            comment.addProperty("userIdTo", request.param("UserIdTo"));
            comment.addProperty("studentIdTo", request.param("StudentIdTo"));
            comment.addProperty("phoneTo", request.param("UserToPhone"));
            comment.addProperty("identityTo", identity(state, request.param("UserIdTo"), request.param("StudentIdTo")));
            comment.addProperty("content", content);
            comment.addProperty("created", now());
            state.insert("comments", comment);
            return Reply.asmx(root.add("Type", 0).add("Messages", "评论成功")
                    .add(commentList(state, request.param("Type"), request.param("CommentsId"))));
        });

        // ---- reminders
        routes.soap("UserRemindGetNew", (request, state) -> {
            JsonObject child = state.find("children", "studentId", request.param("studentId"));
            List<JsonObject> reminders = newestFirst(state.where("reminders", "classId", s(child, "classId")));
            Xml result = Xml.el("result");
            if (!reminders.isEmpty()) {
                markSeen(state, request.param("UserId"), "reminder", reminders.get(0));
                result.children.addAll(reminder(state, reminders.get(0), child).children);
            }
            return Reply.soap(request.method, result);
        });
        routes.soap("UserRemindGetListByPaging", (request, state) -> {
            JsonObject child = state.find("children", "studentId", request.param("studentId"));
            return soapPage(request, newestFirst(state.where("reminders", "classId", s(child, "classId"))), "pageIndex", "pageSize",
                    reminder -> {
                        markSeen(state, request.param("UserId"), "reminder", reminder);
                        return reminder(state, reminder, child);
                    });
        });

        // ---- class albums and their photos
        routes.form("SelectNewPhontoAlbumListByClassId", (request, state) -> {
            Xml root = Xml.el("ArrayOfNewPhontoAlbum");
            String userId = request.param("userInfoId");
            for (JsonObject album : HealthMethods.page(newestFirst(state.where("albums", "classId", request.param("classId"))),
                    request.param("page"), request.param("size"))) {
                markSeen(state, userId, "album", album);
                root.add(album(state, album, userId, Xml.el("NewPhontoAlbum")));
            }
            return Reply.asmx(root);
        });
        routes.form("SelectAlbumById", (request, state) -> {
            JsonObject album = state.byId("albums", request.param("albumId"));
            if (album == null) {
                return Reply.asmx(Xml.el("NewPhontoAlbum"));
            }
            markSeen(state, request.param("userInfoId"), "album", album);
            Xml root = album(state, album, request.param("userInfoId"), Xml.el("NewPhontoAlbum"));
            // parseAlbum reads the comments and the praising users beside the album's own fields
            root.children.add(root.children.size() - 1, Xml.el("PraiseUserInfos").text(praiseNames(state, "album", s(album, "id"))));
            root.children.add(root.children.size() - 1, commentList(state, "10", s(album, "id")));
            return Reply.asmx(root);
        });
        routes.form("SelectPictureById", (request, state) -> {
            JsonObject[] found = albumPhoto(state, request.param("pictureId"));
            if (found == null) {
                return Reply.asmx(Xml.el("NewPicture"));
            }
            JsonObject photo = found[1];
            String userId = request.param("userInfoId");
            return Reply.asmx(Xml.el("NewPicture")
                    .add("PictureId", s(photo, "id"))
                    .add("Name", s(photo, "description"))
                    .add("PictureUrl", s(photo, "url"))
                    .add("HeadUrl", s(photo, "url"))
                    .add("SmallUrl", s(photo, "url"))
                    .add("CreateDate", s(found[0], "date"))
                    .add("PariseNum", praises(state, "picture", s(photo, "id")).size())
                    .add("CommentNum", comments(state, "0", s(photo, "id")).size())
                    .add("IsPraise", praised(state, "picture", s(photo, "id"), userId) ? 1 : 0)
                    .add("IsComment", commented(state, "0", s(photo, "id"), userId) ? 1 : 0)
                    .add("PraiseUserInfos", praiseNames(state, "picture", s(photo, "id")))
                    .add(commentList(state, "0", s(photo, "id"))));
        });
        routes.form("AddOrDeleteAlbumParise", (request, state) -> togglePraise(request, state, "album", request.param("albumId"),
                state.byId("albums", request.param("albumId")) != null));
        routes.form("AddOrDeletePictureParise", (request, state) -> togglePraise(request, state, "picture", request.param("pictureId"),
                albumPhoto(state, request.param("pictureId")) != null));
        routes.form("AddOrDeleteVideoParise", (request, state) -> togglePraise(request, state, "video", request.param("videoId"),
                state.byId("videos", request.param("videoId")) != null));
        routes.form("DeletePictureUpPhotoAlbumCount", (request, state) -> {
            JsonObject[] found = albumPhoto(state, request.param("PictureId"));
            if (found != null) {
                found[0].getAsJsonArray("photos").remove(found[1]);
            }
            return Reply.asmxValue("boolean", found != null);
        });

        // ---- class videos
        routes.form("SelectStuVideoListByPage", (request, state) -> {
            Xml root = Xml.el("ArrayOfStuVideo");
            String userId = request.param("userInfoId");
            for (JsonObject video : HealthMethods.page(newestFirst(state.where("videos", "classId", request.param("classId"))),
                    request.param("page"), request.param("size"))) {
                markSeen(state, userId, "video", video);
                root.add(Xml.el("StuVideo")
                        .add("Id", s(video, "id"))
                        .add("VideoName", s(video, "title"))
                        .add("HeadUrl", s(video, "cover"))
                        .add("CreateDate", s(video, "date"))
                        .add("VideoUrl", s(video, "url"))
                        .add("PariseNum", praises(state, "video", s(video, "id")).size())
                        .add("IsPraise", praised(state, "video", s(video, "id"), userId) ? 1 : 0));
            }
            return Reply.asmx(root);
        });

        // ---- school-time and family-time pictures
        routes.soap("getSchoolAndFamilialTimeList", (request, state) -> soapPage(request,
                childPictures(state, request.param("StudentId"), request.param("SourceType")), "PageIndex", "PageSize",
                picture -> childPicture(state, picture)));
        routes.soap("getSchoolAndFamilialTimeListNew", (request, state) -> {
            Xml result = Xml.el("result");
            List<JsonObject> pictures = childPictures(state, request.param("StudentId"), request.param("SourceType"));
            for (JsonObject picture : HealthMethods.page(pictures, request.param("PageIndex"), request.param("PageSize"))) {
                JsonObject album = state.byId("albums", s(picture, "albumId"));
                int count = 0;
                for (JsonObject other : pictures) {
                    count += s(other, "albumId").equals(s(picture, "albumId")) ? 1 : 0;
                }
                Xml entry = childPicture(state, picture)
                        .add("PId", album == null ? 0 : s(album, "id"))
                        .add("Name", s(album, "title"))
                        .add("Title", s(album, "description"))
                        .add("IsNew", album != null && !seen(state, request.param("UserId"), "album", s(album, "id")) ? 1 : 0)
                        .add("Count", count);
                result.add(entry);
            }
            return Reply.soap(request.method, result);
        });
        routes.soap("AddPicturePraise", (request, state) -> {
            JsonObject picture = state.byId("childPictures", request.param("PictureId"));
            Xml result = Xml.el("result");
            if (picture == null) {
                return Reply.soap(request.method, result.add("Type", 1).add("Messages", "图片不存在"));
            }
            if (praised(state, "picture", s(picture, "id"), request.param("UserInfoId"))) {
                return Reply.soap(request.method, result.add("Type", 1).add("Messages", "您已经赞过了"));
            }
            addPraise(state, "picture", s(picture, "id"), request.param("UserInfoId"), request.param("StudentId"));
            return Reply.soap(request.method, result.add("Type", 0).add("Messages", "点赞成功")
                    .add(praiseList(state, s(picture, "id"))));
        });
        routes.soap("PrepareEduService.asmx/DeleteMyPicture", (request, state) -> {
            JsonObject picture = state.byId("childPictures", request.param("pictureId"));
            boolean deleted = picture != null && i(picture, "sourceType") == 1;
            if (deleted) {
                state.array("childPictures").remove(picture);
            }
            return Reply.soapValue(request.method, deleted);
        });

        // ---- family photo uploads
        routes.soap("PrepareEduService.asmx/UploadPicture", (request, state) -> {
            JsonObject child = state.find("children", "studentId", request.param("studentId"));
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(request.param("images"));
            } catch (IllegalArgumentException e) {
                image = new byte[0];
            }
            if (child == null || image.length == 0 || request.param("description").trim().isEmpty()) {
                return Reply.soapValue(request.method, "上传失败");
            }
            familyPicture(state, child, state.putFile(image, "jpg"), request.param("description"), null);
            return Reply.soapValue(request.method, "上传成功");
        });
        routes.json("infoflow/photo/parent/addPhoto", (request, state) -> {
            JsonObject user = state.currentUser(request);
            JsonObject child = state.byId("children", request.str("childId"));
            String images = request.str("images");
            if (user == null || child == null) {
                return Reply.refuse("请先绑定宝宝");
            }
            if (images.isEmpty() && request.str("desc").trim().isEmpty()) {
                return Reply.refuse("请添加照片或文字");
            }
            JsonObject post = new JsonObject();
            post.addProperty("receiverType", request.str("receiverType"));
            post.addProperty("growType", request.str("growType"));
            post.addProperty("albumName", request.str("albumName"));
            post.addProperty("senderName", request.str("senderName"));
            post.addProperty("audioUrl", request.str("audioUrl"));
            post.addProperty("audioLength", request.str("audioLength"));
            for (String url : images.isEmpty() ? new String[] {""} : images.split(",")) {
                JsonObject picture = familyPicture(state, child, url, request.str("desc"), s(user, "id"));
                for (String key : post.keySet()) {
                    picture.add(key, post.get(key));
                }
            }
            return Reply.ok(null);
        });

        // ---- growth archives
        routes.form("GetStuGrowUpArchivesById", (request, state) -> {
            JsonObject archive = archive(state, request.param("studentId"), request.param("growId"));
            String userId = request.param("userId");
            Xml root = Xml.el("StuGrowUpArchivesReturns");
            if (archive == null) {
                return Reply.asmx(root.add("StuGrowUpArchivesId", 0));
            }
            markSeen(state, userId, "archive", archive);
            Xml remarks = Xml.el("Remarks");
            for (JsonObject remark : state.where("parentRemarks", "archiveId", s(archive, "id"))) {
                remarks.add(Xml.el("ParentRemarks").add("ParentRemark", s(remark, "remark"))
                        .add("Relation", s(remark, "relation")).add("CreateDate", s(remark, "created")));
            }
            return Reply.asmx(root.add("StuGrowUpArchivesId", s(archive, "id"))
                    .add("StuGrowUpArchivesName", s(archive, "title"))
                    .add("Contents", s(archive, "content"))
                    .add("IsRemark", remarked(state, archive, userId) ? 1 : 0)
                    .add("SchoolPic", s(archive, "schoolPic"))
                    .add("FamilyPic", s(archive, "familyPic"))
                    .add(remarks)
                    .add(commentList(state, "5", s(archive, "id"))));
        });
        routes.form("SendParentRemark", (request, state) -> {
            JsonObject archive = state.byId("growthArchives", request.param("growId"));
            String userId = request.param("userId");
            String remark = request.param("remark").trim();
            if (archive == null || remark.isEmpty() || state.byId("users", userId) == null
                    || !s(archive, "studentId").equals(request.param("StudentId")) || remarked(state, archive, userId)) {
                return Reply.asmxValue("int", 0);
            }
            JsonObject record = new JsonObject();
            record.addProperty("archiveId", s(archive, "id"));
            record.addProperty("userId", userId);
            record.addProperty("relation", identity(state, userId, request.param("StudentId")));
            record.addProperty("remark", remark);
            record.addProperty("created", now());
            state.insert("parentRemarks", record);
            return Reply.asmxValue("int", 1);
        });
        routes.form("GetStuGrowUpArchivesByWeek", (request, state) -> weekArchive(state, archive(state, request.param("stuId"), "0"),
                request.param("userId")));
        routes.form("SelectByStuGrowUpArchivesId", (request, state) -> weekArchive(state,
                archive(state, request.param("stuId"), request.param("growId")), request.param("userId")));
        routes.soap("GrowUpArchivesGetListByPaging", (request, state) -> soapPage(request,
                newestFirst(state.where("growthArchives", "studentId", request.param("studentId"))), "pageIndex", "pageSize",
                archive -> Xml.el("StuGrowUpArchives").add("Id", s(archive, "id")).add("Title", s(archive, "title"))));
    }

    // ---- lists and paging

    static List<JsonObject> newestFirst(List<JsonObject> records) {
        List<JsonObject> sorted = new ArrayList<>(records);
        sorted.sort(Comparator.comparing((JsonObject record) -> s(record, "date")).reversed());
        return sorted;
    }

    /** A SOAP reply listing one page of the records (page and size named as the caller sends them), each as its element. */
    private static Reply soapPage(Request request, List<JsonObject> records, String index, String size,
            Function<JsonObject, Xml> element) {
        Xml result = Xml.el("result");
        for (JsonObject record : HealthMethods.page(records, request.param(index), request.param(size))) {
            result.add(element.apply(record));
        }
        return Reply.soap(request.method, result);
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private static int unread(List<JsonObject> records) {
        int count = 0;
        for (JsonObject record : records) {
            count += b(record, "read") ? 0 : 1;
        }
        return count;
    }

    // ---- what a user has seen (looks: userId, kind, targetId)

    static boolean seen(State state, String userId, String kind, String targetId) {
        for (JsonObject look : state.where("looks", "userId", userId)) {
            if (s(look, "kind").equals(kind) && s(look, "targetId").equals(targetId)) {
                return true;
            }
        }
        return false;
    }

    static void markSeen(State state, String userId, String kind, JsonObject target) {
        if (!userId.isEmpty() && !seen(state, userId, kind, s(target, "id"))) {
            JsonObject look = new JsonObject();
            look.addProperty("userId", userId);
            look.addProperty("kind", kind);
            look.addProperty("targetId", s(target, "id"));
            state.insert("looks", look);
        }
    }

    /**
     * What the screens of a module (App_ModuleStatistics' ModuleId) list for the child: 4 the
     * kindergarten's meals (RecipeActivity), 7 the class's courses (the week plans of MyCourseActivity
     * where the school opened its system, else the syllabi of CookOrCourseActivity).
     */
    static List<JsonObject> moduleRecords(State state, JsonObject child, String module) {
        if ("4".equals(module)) {
            return state.where("meals", "kindId", s(child, "kindId"));
        }
        boolean open = b(state.byId("kindergartens", s(child, "kindId")), "openSystem");
        return "7".equals(module) ? state.where(open ? "weekPlans" : "syllabi", "classId", s(child, "classId")) : new ArrayList<>();
    }

    /** A use of a module sees what its screens list for the user's current child. */
    static void moduleUsed(State state, String userId, String module) {
        JsonObject user = state.byId("users", userId);
        JsonObject binding = user == null ? null : state.currentBinding(user);
        if (binding != null) {
            for (JsonObject record : moduleRecords(state, state.byId("children", s(binding, "childId")), module)) {
                markSeen(state, userId, "module" + module, record);
            }
        }
    }

    /** The child's leaves that the teacher approved (status 1); the leave list shows them. */
    private static List<JsonObject> approvedLeaves(State state, JsonObject child) {
        List<JsonObject> approved = new ArrayList<>();
        for (JsonObject leave : state.where("leaves", "childId", s(child, "id"))) {
            if (i(leave, "status") == 1) {
                approved.add(leave);
            }
        }
        return approved;
    }

    private static int unseen(State state, String userId, String kind, List<JsonObject> targets) {
        int count = 0;
        for (JsonObject target : targets) {
            count += seen(state, userId, kind, s(target, "id")) ? 0 : 1;
        }
        return count;
    }

    // ---- people

    /** How a user stands to a student ("爸爸"), from the binding; the teacher's name for a teacher's id. */
    static String identity(State state, String userId, String studentId) {
        JsonObject child = state.find("children", "studentId", studentId);
        for (JsonObject binding : state.where("bindings", "userId", userId)) {
            if (child != null && s(binding, "childId").equals(s(child, "id"))) {
                return s(binding, "relation");
            }
        }
        return "";
    }

    /** The name shown for a praising user: the child's name and the relation ("李小明爸爸"). */
    private static String praiser(State state, JsonObject praise) {
        JsonObject child = state.find("children", "studentId", s(praise, "studentId"));
        String relation = identity(state, s(praise, "userId"), s(praise, "studentId"));
        if (child == null) {
            return s(state.byId("users", s(praise, "userId")), "nickName");
        }
        return s(child, "name") + relation;
    }

    // ---- notices

    /** The notices a child's parents receive: the class's and the kindergarten's, newest first. */
    static List<JsonObject> notices(State state, JsonObject child) {
        if (child == null) {
            return new ArrayList<>();
        }
        return classNotices(state, s(child, "classId"), s(child, "kindId"));
    }

    private static List<JsonObject> classNotices(State state, String classId, String kindId) {
        List<JsonObject> notices = new ArrayList<>();
        for (JsonObject notice : state.list("notices")) {
            if (s(notice, "classId").equals(classId) || ("0".equals(s(notice, "classId")) && s(notice, "kindId").equals(kindId))) {
                notices.add(notice);
            }
        }
        return newestFirst(notices);
    }

    /** The receipt of a notice for a user (noticeReceipts: noticeId, userId, read); made on first sight. */
    private static JsonObject receipt(State state, JsonObject notice, String userId) {
        for (JsonObject receipt : state.where("noticeReceipts", "noticeId", s(notice, "id"))) {
            if (s(receipt, "userId").equals(userId)) {
                return receipt;
            }
        }
        JsonObject receipt = new JsonObject();
        receipt.addProperty("noticeId", s(notice, "id"));
        receipt.addProperty("userId", userId);
        receipt.addProperty("read", false);
        return state.insert("noticeReceipts", receipt);
    }

    private static boolean receiptRead(State state, JsonObject notice, String userId) {
        for (JsonObject receipt : state.where("noticeReceipts", "noticeId", s(notice, "id"))) {
            if (s(receipt, "userId").equals(userId)) {
                return b(receipt, "read");
            }
        }
        return false;
    }

    private static Xml notice(State state, JsonObject notice, JsonObject receipt, boolean detail) {
        JsonObject klass = state.byId("classes", s(notice, "classId"));
        JsonObject kind = state.byId("kindergartens", s(notice, "kindId"));
        Xml xml = Xml.el("Notification")
                .add("NotificationId", s(notice, "id"))
                .add("NotificationObjId", s(receipt, "id"))
                .add("Title", s(notice, "title"))
                .add("Contents", s(notice, "content"))
                .add("CreateDate", s(notice, "date"))
                .add("IsLook", b(receipt, "read") ? 1 : 0)
                .add("Ntype", 0)
                .add("CommentsNum", comments(state, "8", s(notice, "id")).size())
                .add("ReceiveObject", klass != null ? s(klass, "name") : s(kind, "name"))
                .add("SendObject", s(state.byId("teachers", s(notice, "teacherId")), "name"));
        if (detail) {
            List<String> paths = new ArrayList<>();
            if (notice.has("attachments")) {
                for (JsonElement attachment : notice.getAsJsonArray("attachments")) {
                    paths.add(s(attachment.getAsJsonObject(), "path"));
                }
            }
            xml.add("FilePath", FILE_HOST).add("Attachment", String.join("/*/", paths))
                    .add(commentList(state, "8", s(notice, "id")));
        }
        return xml;
    }

    private static Xml tellParents(State state, JsonObject notice) {
        return Xml.el("TellParents")
                .add("TellParentsId", s(notice, "id"))
                .add("Title", s(notice, "title"))
                .add("Contents", s(notice, "content"))
                .add("CreateDate", s(notice, "date"))
                .add(commentList(state, "1", s(notice, "id")));
    }

    /** A home card (bean.InfoCard) for a notice, a reminder or an absence notice; its page id (reqType 2) opens a screen, none: display only. */
    private static JsonObject card(State state, JsonObject record, String title, String pageId) {
        JsonObject card = new JsonObject();
        card.addProperty("detailId", i(record, "id"));
        card.addProperty("cardTitle", title);
        card.addProperty("detailTitle", s(record, "title"));
        card.addProperty("detailContent", s(record, "content"));
        card.addProperty("createTime", epochMillis(s(record, "date")));
        card.addProperty("createTimeStr", s(record, "date"));
        card.addProperty("sourceName", s(state.byId("teachers", s(record, "teacherId")), "name"));
        card.addProperty("titleReqType", pageId == null ? 0 : 2);
        card.addProperty("contentReqType", pageId == null ? 0 : 2);
        card.addProperty("titleUrl", pageId);
        card.addProperty("contentUrl", pageId);
        return card;
    }

    /** An absence notice's detailParam, as AbsenceTipsActivity reads it. */
    private static JsonObject absenceParam(State state, JsonObject absence, JsonObject child) {
        JsonObject param = new JsonObject();
        param.addProperty("msgId", s(absence, "id"));
        param.addProperty("phone", s(state.byId("teachers", s(absence, "teacherId")), "phone"));
        param.addProperty("childId", s(child, "id"));
        param.addProperty("childName", s(child, "name"));
        param.addProperty("classId", s(child, "classId"));
        param.addProperty("className", s(state.byId("classes", s(child, "classId")), "name"));
        param.addProperty("kindId", s(child, "kindId"));
        param.addProperty("teacherId", s(absence, "teacherId"));
        param.addProperty("date", s(absence, "date"));
        return param;
    }

    private static long epochMillis(String date) {
        try {
            return LocalDateTime.parse(date, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")).atZone(ZoneId.systemDefault())
                    .toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return AccountMethods.epochMillis(date);
        }
    }

    // ---- reminders

    private static Xml reminder(State state, JsonObject reminder, JsonObject child) {
        return Xml.el("UserRemind")
                .add("UserRemindId", s(reminder, "id"))
                .add("Title", s(reminder, "title"))
                .add("Contents", s(reminder, "content"))
                .add("CreateDate", s(reminder, "date"))
                .add("StudentId", s(child, "studentId"))
                .add("StudentName", s(child, "name"))
                .add(commentList(state, "3", s(reminder, "id")));
    }

    // ---- comments

    static List<JsonObject> comments(State state, String type, String targetId) {
        return targetsOf(state, "comments", targetId, "type", type);
    }

    private static boolean commented(State state, String type, String targetId, String userId) {
        return byUser(comments(state, type, targetId), userId) != null;
    }

    /** The records of a list about one target (comments, praises) whose field (type, kind) has the value. */
    private static List<JsonObject> targetsOf(State state, String list, String targetId, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : state.where(list, "targetId", targetId)) {
            if (s(record, field).equals(value)) {
                found.add(record);
            }
        }
        return found;
    }

    /** The first of the records that the user wrote, or null. */
    private static JsonObject byUser(List<JsonObject> records, String userId) {
        for (JsonObject record : records) {
            if (s(record, "userId").equals(userId)) {
                return record;
            }
        }
        return null;
    }

    /** The CommentList element, the Comment tags that parseDiscussList and NetworkUtil.getDiscussList read. */
    static Xml commentList(State state, String type, String targetId) {
        Xml list = Xml.el("CommentList");
        for (JsonObject comment : comments(state, type, targetId)) {
            list.add(Xml.el("Comment")
                    .add("Id", s(comment, "id"))
                    .add("UserId", s(comment, "userId"))
                    .add("StudentId", s(comment, "studentId"))
                    .add("UserPhone", s(comment, "phone"))
                    .add("UserIdentity", s(comment, "identity"))
                    .add("ReplyId", s(comment, "replyId"))
                    .add("UserIdTo", s(comment, "userIdTo"))
                    .add("StudentIdTo", s(comment, "studentIdTo"))
                    .add("UserToPhone", s(comment, "phoneTo"))
                    .add("UserIdentityTo", s(comment, "identityTo"))
                    .add("Contents", s(comment, "content"))
                    .add("Created", s(comment, "created")));
        }
        return list;
    }

    // ---- praises (praises: kind album / picture / video, targetId, userId, studentId)

    private static List<JsonObject> praises(State state, String kind, String targetId) {
        return targetsOf(state, "praises", targetId, "kind", kind);
    }

    private static JsonObject praiseOf(State state, String kind, String targetId, String userId) {
        return byUser(praises(state, kind, targetId), userId);
    }

    private static boolean praised(State state, String kind, String targetId, String userId) {
        return praiseOf(state, kind, targetId, userId) != null;
    }

    private static void addPraise(State state, String kind, String targetId, String userId, String studentId) {
        JsonObject praise = new JsonObject();
        praise.addProperty("kind", kind);
        praise.addProperty("targetId", targetId);
        praise.addProperty("userId", userId);
        praise.addProperty("studentId", studentId);
        state.insert("praises", praise);
    }

    private static String praiseNames(State state, String kind, String targetId) {
        List<String> names = new ArrayList<>();
        for (JsonObject praise : praises(state, kind, targetId)) {
            names.add(praiser(state, praise));
        }
        return String.join("、", names);
    }

    /** Praises or takes the praise back; the reply that parsePraise reads. */
    private static Reply togglePraise(Request request, State state, String kind, String targetId, boolean exists) {
        String userId = request.param("userInfoId");
        Xml root = Xml.el("PraiseReturn");
        if (!exists || state.byId("users", userId) == null) {
            return Reply.asmx(root.add("IsSuccess", 0).add("PraiseUserInfos", "").add("PraiseNum", 0));
        }
        JsonObject praise = praiseOf(state, kind, targetId, userId);
        if (praise != null) {
            state.array("praises").remove(praise);
        } else {
            addPraise(state, kind, targetId, userId, request.param("studentId"));
        }
        return Reply.asmx(root.add("IsSuccess", 1).add("PraiseUserInfos", praiseNames(state, kind, targetId))
                .add("PraiseNum", praises(state, kind, targetId).size()));
    }

    /** The PraiseList of a picture: PraiseId, PraiseUserId, PraiseUserIdentity. */
    private static Xml praiseList(State state, String pictureId) {
        Xml list = Xml.el("PraiseList");
        for (JsonObject praise : praises(state, "picture", pictureId)) {
            list.add(Xml.el("Praise").add("PraiseId", s(praise, "id")).add("PraiseUserId", s(praise, "userId"))
                    .add("PraiseUserIdentity", identity(state, s(praise, "userId"), s(praise, "studentId"))));
        }
        return list;
    }

    // ---- albums

    /** The album and the photo of a picture id, or null. */
    private static JsonObject[] albumPhoto(State state, String pictureId) {
        for (JsonObject album : state.list("albums")) {
            if (album.has("photos")) {
                for (JsonElement element : album.getAsJsonArray("photos")) {
                    if (s(element.getAsJsonObject(), "id").equals(pictureId)) {
                        return new JsonObject[] {album, element.getAsJsonObject()};
                    }
                }
            }
        }
        return null;
    }

    /** An album as parseAlbums reads it: its own fields (IsPraise before the pictures), then PictureList. */
    private static Xml album(State state, JsonObject album, String userId, Xml root) {
        String albumId = s(album, "id");
        Xml pictures = Xml.el("PictureList");
        int count = 0;
        if (album.has("photos")) {
            for (JsonElement element : album.getAsJsonArray("photos")) {
                JsonObject photo = element.getAsJsonObject();
                count++;
                pictures.add(Xml.el("NewPicture")
                        .add("PID", albumId)
                        .add("PictureId", s(photo, "id"))
                        .add("HeadUrl", s(photo, "url"))
                        .add("SmallUrl", s(photo, "url"))
                        .add("PictureUrl", s(photo, "url"))
                        .add("PariseNum", praises(state, "picture", s(photo, "id")).size())
                        .add("CommentNum", comments(state, "0", s(photo, "id")).size())
                        .add("IsPraise", praised(state, "picture", s(photo, "id"), userId) ? 1 : 0)
                        .add("IsComment", commented(state, "0", s(photo, "id"), userId) ? 1 : 0));
            }
        }
        return root.add("AlbumId", albumId)
                .add("AlbumName", s(album, "title"))
                .add("AlbumTags", "")
                .add("AlbumIntro", s(album, "description"))
                .add("CreateDate", s(album, "date"))
                .add("AlbumPariseNum", praises(state, "album", albumId).size())
                .add("AlbumCommentNum", comments(state, "10", albumId).size())
                .add("IsPraise", praised(state, "album", albumId, userId) ? 1 : 0)
                .add("IsComment", commented(state, "10", albumId, userId) ? 1 : 0)
                .add("PictureNum", count)
                .add(pictures);
    }

    // ---- school-time and family-time pictures

    private static List<JsonObject> childPictures(State state, String studentId, String sourceType) {
        List<JsonObject> pictures = new ArrayList<>();
        for (JsonObject picture : state.where("childPictures", "studentId", studentId)) {
            if (s(picture, "sourceType").equals(sourceType)) {
                pictures.add(picture);
            }
        }
        return newestFirst(pictures);
    }

    private static Xml childPicture(State state, JsonObject picture) {
        return Xml.el("SchoolAndFamilialTime")
                .add("PictureId", s(picture, "id"))
                .add("PictureUrl", s(picture, "url"))
                .add("CompressionPictures", s(picture, "url"))
                .add("Thumbnails", s(picture, "url"))
                .add("Content", s(picture, "content"))
                .add("Data", chineseDate(s(picture, "date")))
                .add("PraiseNum", praises(state, "picture", s(picture, "id")).size())
                .add("TotalComments", comments(state, "0", s(picture, "id")).size())
                .add(praiseList(state, s(picture, "id")))
                .add(commentList(state, "0", s(picture, "id")));
    }

    /** "2024-10-15" as the photo streams show it: "2024年10月15日" (PhotoDateAdapter cuts the day and month out). */
    private static String chineseDate(String date) {
        try {
            LocalDate day = LocalDate.parse(date.substring(0, 10));
            return day.getYear() + "年" + day.getMonthValue() + "月" + day.getDayOfMonth() + "日";
        } catch (RuntimeException e) {
            return date;
        }
    }

    private static JsonObject familyPicture(State state, JsonObject child, String url, String content, String userId) {
        JsonObject picture = new JsonObject();
        picture.addProperty("studentId", s(child, "studentId"));
        picture.addProperty("classId", s(child, "classId"));
        picture.addProperty("sourceType", 1);
        picture.addProperty("url", url);
        picture.addProperty("content", content);
        picture.addProperty("date", LocalDate.now().toString());
        if (userId != null) {
            picture.addProperty("userId", userId);
        }
        return state.insert("childPictures", picture);
    }

    // ---- growth archives

    /** A student's archive by id, or the newest one for "0" or an empty id. */
    private static JsonObject archive(State state, String studentId, String growId) {
        if (growId.isEmpty() || "0".equals(growId)) {
            List<JsonObject> archives = newestFirst(state.where("growthArchives", "studentId", studentId));
            return archives.isEmpty() ? null : archives.get(0);
        }
        JsonObject archive = state.byId("growthArchives", growId);
        return archive != null && s(archive, "studentId").equals(studentId) ? archive : null;
    }

    private static boolean remarked(State state, JsonObject archive, String userId) {
        for (JsonObject remark : state.where("parentRemarks", "archiveId", s(archive, "id"))) {
            if (s(remark, "userId").equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** The StuGrowUpArchives reply that parseGrowDossier reads (Id 0 when there is none). */
    private static Reply weekArchive(State state, JsonObject archive, String userId) {
        Xml root = Xml.el("StuGrowUpArchives");
        if (archive == null) {
            return Reply.asmx(root.add("Id", 0));
        }
        markSeen(state, userId, "archive", archive);
        return Reply.asmx(root.add("Id", s(archive, "id"))
                .add("GrowName", s(archive, "title"))
                .add("Content", s(archive, "content"))
                .add("IsRemark", remarked(state, archive, userId) ? 1 : 0)
                .add("SchoolPic", s(archive, "schoolPic"))
                .add("FamilyPic", s(archive, "familyPic")));
    }
}
