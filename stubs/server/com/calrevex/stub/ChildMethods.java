package com.calrevex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import static com.calrevex.stub.State.b;
import static com.calrevex.stub.State.i;
import static com.calrevex.stub.State.l;
import static com.calrevex.stub.State.s;

/**
 * Part of the backend replacement (stand-in for the app's servers, written for this project's
 * callers): the child and family jobs.
 *
 * Bindings (userId, childId, relation, status 0 waiting for the kindergarten / 1 refused / 2 bound,
 * isFirstGuardian, isInvited, current) tie parents to children; a child's school record may name
 * its parents' phones (fatherPhone, motherPhone), and those parents bind it at once. Invitations
 * (inviterUserId, childId, phone, name, relation, status 0 waiting / 1 accepted / 2 refused,
 * date, hidden once deleted from the inviter's history) bring other family members in; remarks
 * (userId, childId, remarkPhone, remarkName) are the names a parent gives the child's other
 * family members.
 */
final class ChildMethods {
    /** The relations a family member may have, as the app lists them (R.array.identity). */
    static final List<String> RELATIONS = Arrays.asList("爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆", "其他");

    private ChildMethods() {
    }

    static void install(BackendServer.Routes routes) {
        // ---- first line: the bind lists, the schools of an area, the classes, the school record, the bind
        routes.soap("GetBindingStudentsByUsersId", (request, state) -> {
            JsonObject user = state.byId("users", request.param("UsersId"));
            Xml success = Xml.el("SuccessList");
            Xml failure = Xml.el("FailureList");
            Xml pending = Xml.el("PendingList");
            Xml toBind = Xml.el("TobebindingList");
            for (JsonObject binding : state.where("bindings", "userId", s(user, "id"))) {
                JsonObject child = state.byId("children", s(binding, "childId"));
                int status = i(binding, "status");
                Xml list = status == 2 ? success : status == 1 ? failure : pending;
                list.add(Xml.el("BindingStudent").add("Studentid", s(child, "studentId")).add("Name", s(child, "name"))
                        .add("AuditStatus", status).add("Description", s(binding, "reason")));
            }
            for (JsonObject child : state.list("children")) {
                if (user != null && parentRelation(child, s(user, "phone")) != null && binding(state, user, child) == null) {
                    toBind.add(Xml.el("BindingStudent").add("Studentid", s(child, "studentId")).add("Name", s(child, "name"))
                            .add("AuditStatus", 3).add("Description", ""));
                }
            }
            return Reply.soap(request.method, Xml.el("result").add(success).add(failure).add(pending).add(toBind));
        });
        routes.soap("GetKind_SchoolByareaId", (request, state) -> {
            Xml result = Xml.el("result");
            for (JsonObject kind : state.where("kindergartens", "areaId", request.param("areaId"))) {
                result.add(Xml.el("Kind_School").add("Id", s(kind, "id")).add("SchoolName", s(kind, "name")));
            }
            return Reply.soap(request.method, result);
        });
        routes.soap("GravidaServices.asmx/getClassByAid", (request, state) -> {
            Xml result = Xml.el("result");
            for (JsonObject klass : state.where("classes", "kindId", request.param("aid"))) {
                result.add(Xml.el("Class").add("A_id", s(klass, "kindId")).add("C_classname", s(klass, "name"))
                        .add("ClassId", s(klass, "id")));
            }
            return Reply.soap(request.method, result);
        });
        routes.soap("GetStudentByStudentid", (request, state) -> {
            JsonObject child = state.find("children", "studentId", request.param("Studentid"));
            if (child == null) {
                return Reply.soap(request.method, Xml.el("result"));
            }
            String relation = parentRelation(child, request.param("Telephone"));
            JsonObject klass = state.byId("classes", s(child, "classId"));
            JsonObject kind = state.byId("kindergartens", s(child, "kindId"));
            return Reply.soap(request.method, Xml.el("result").add("StudentId", s(child, "studentId"))
                    .add("ClassId", s(klass, "id")).add("ClassName", s(klass, "name")).add("Name", s(child, "name"))
                    .add("Sex", s(child, "sex")).add("Birthday", s(child, "birthday")).add("HeadUrl", s(child, "image"))
                    .add("FatherPhone", s(child, "fatherPhone")).add("MamaPhone", s(child, "motherPhone"))
                    .add("IsDelete", 0).add("IsSharePic", 0).add("Kind_AdminId", s(kind, "id"))
                    .add("Kind_SchoolName", s(kind, "name")).add("ProvinceId", s(kind, "provinceId"))
                    .add("CityId", s(kind, "cityId")).add("AreaId", s(kind, "areaId")).add("Identity", relation == null ? "" : relation)
                    .add("Address", s(kind, "province") + s(kind, "city") + s(kind, "area")));
        });
        routes.form("BindUserStudent", (request, state) -> {
            JsonObject user = state.byId("users", request.param("UserLoginId"));
            JsonObject child = "0".equals(request.param("StudentId")) ? null
                    : state.find("children", "studentId", request.param("StudentId"));
            JsonObject klass = state.byId("classes", request.param("ClassId"));
            if (child == null && klass != null && s(klass, "kindId").equals(request.param("SchoolId"))) {
                for (JsonObject candidate : state.where("children", "classId", s(klass, "id"))) {
                    if (s(candidate, "name").equals(request.param("BabyName").trim())) {
                        child = candidate;
                    }
                }
            }
            Xml reply = Xml.el("ApplyBindReturns");
            if (user == null || child == null) {
                return Reply.asmx(reply.add("ReturnType", 1).add("Message", "没有找到该孩子，请核对孩子姓名、学校和班级"));
            }
            JsonObject binding = binding(state, user, child);
            if (binding != null && i(binding, "status") == 2) {
                return Reply.asmx(reply.add("ReturnType", 1).add("Message", "您已绑定该孩子"));
            }
            String relation = request.param("Identity");
            boolean known = parentRelation(child, s(user, "phone")) != null;
            binding = bind(state, user, child, binding, relation, known ? 2 : 0, true);
            JsonObject kind = state.byId("kindergartens", s(child, "kindId"));
            return Reply.asmx(reply.add("ReturnType", known ? 0 : 3)
                    .add("Message", known ? "绑定成功" : "申请已提交，请等待幼儿园审核")
                    .add("IsOpenSystem", b(kind, "openSystem") ? 1 : 0).add("SchoolAbbrevi", s(kind, "shortName"))
                    .add("HeadUrl", s(child, "image")).add("Weight", s(child, "weight")).add("Height", s(child, "height"))
                    .add("Age", State.ageText(s(child, "birthday")))
                    .add("IsFirstGuardian", b(binding, "isFirstGuardian") ? 1 : 0).add("IsInvited", 0));
        });

        // ---- second line: bind by the phone the school knows, or apply and verify
        routes.json("bind/client/bindHhsChildInfo.do", (request, state) -> {
            JsonObject user = state.currentUser(request);
            if (user == null) {
                return Reply.refuse("请先登录");
            }
            for (JsonObject child : state.list("children")) {
                String relation = parentRelation(child, request.str("relationPhone"));
                JsonObject binding = binding(state, user, child);
                if (relation != null && (binding == null || i(binding, "status") != 2)) {
                    bind(state, user, child, binding, relation, 2, true);
                    return bindResult(1, "绑定成功", "", null, childInfo(state, child));
                }
            }
            return bindResult(0, "未找到孩子", "幼儿园登记的家长手机号中没有您的号码，请填写孩子信息申请绑定", null, null);
        });
        routes.json("bind/client/getBindNum.do", (request, state) -> {
            JsonObject user = state.currentUser(request);
            if (user == null) {
                return Reply.refuse("请先登录");
            }
            for (JsonObject binding : state.where("bindings", "userId", s(user, "id"))) {
                if (i(binding, "status") == 0) {
                    return bindResult(2, "审核中", "您的绑定申请正在审核中，请耐心等待", null, null);
                }
                if (i(binding, "status") == 1) {
                    return bindResult(3, "审核不通过", s(binding, "reason"), null, null);
                }
            }
            return bindResult(0, "申请绑定", "", null, null);
        });
        routes.json("bind/client/getChildInfo.do", (request, state) -> {
            for (JsonObject child : state.where("children", "name", request.str("name").trim())) {
                JsonObject kind = state.byId("kindergartens", s(child, "kindId"));
                if (s(child, "sex").equals(request.str("sex")) && s(child, "birthday").equals(request.str("birthdayDate"))
                        && s(kind, "provinceId").equals(request.str("provinceID"))) {
                    JsonArray classes = new JsonArray();
                    for (JsonObject klass : state.where("classes", "kindId", s(kind, "id"))) {
                        JsonObject option = new JsonObject();
                        option.addProperty("type", 1);
                        option.addProperty("objId", i(klass, "id"));
                        option.addProperty("objName", s(kind, "name") + s(klass, "name"));
                        classes.add(option);
                    }
                    JsonObject info = new JsonObject();
                    info.addProperty("childId", l(child, "id"));
                    return bindResult(8, "身份验证", "请选择孩子所在的班级", classes, info);
                }
            }
            return bindResult(7, "未找到孩子", "没有找到该孩子的信息，请核对后重新填写", null, null);
        });
        routes.json("bind/client/verifyChildInfo.do", (request, state) -> {
            JsonObject user = state.currentUser(request);
            JsonObject child = state.byId("children", request.str("childID"));
            if (user == null || child == null) {
                return Reply.refuse("请先登录");
            }
            JsonObject binding = binding(state, user, child);
            if (!s(child, "classId").equals(request.str("objId"))) {
                String reason = "您选择的班级与孩子的信息不符，请重新绑定";
                bind(state, user, child, binding, request.str("relationType"), 1, false).addProperty("reason", reason);
                return bindResult(3, "审核不通过", reason, null, null);
            }
            bind(state, user, child, binding, request.str("relationType"), 2, "1".equals(request.str("isGuardian")));
            return bindResult(1, "绑定成功", "", null, childInfo(state, child));
        });

        // ---- the bound children and the switch
        routes.form("GetUsersBound", (request, state) -> {
            JsonObject user = state.byId("users", request.param("UsersId"));
            JsonObject current = user == null ? null : state.currentBinding(user);
            Xml list = Xml.el("ArrayOfUsersBoundReturns");
            for (JsonObject binding : state.where("bindings", "userId", s(user, "id"))) {
                JsonObject child = state.byId("children", s(binding, "childId"));
                if (i(binding, "status") == 2) {
                    list.add(Xml.el("UsersBoundReturns").add("UsersConcernsId", s(binding, "id")).add("UsersId", s(user, "id"))
                            .add("ConcernsStudentId", s(child, "studentId")).add("StudentName", s(child, "name"))
                            .add("StudentsAvatar", s(child, "image"))
                            .add("EducationName", s(state.byId("kindergartens", s(child, "kindId")), "name"))
                            .add("ClassName", s(state.byId("classes", s(child, "classId")), "name"))
                            .add("IsDefault", binding == current ? 1 : 0));
                }
            }
            return Reply.asmx(list);
        });
        routes.form("UserSwitching", (request, state) -> {
            JsonObject user = state.byId("users", request.param("UsersId"));
            JsonObject chosen = state.byId("bindings", request.param("UsersConcernsId"));
            if (user == null || chosen == null || !s(chosen, "userId").equals(s(user, "id")) || i(chosen, "status") != 2) {
                return Reply.asmx(Xml.el("UserLogin").add("ErrMsg", "切换失败"));
            }
            makeCurrent(state, user, chosen);
            return Reply.asmx(AccountMethods.userXml(state, user));
        });

        // ---- the baby's birthday and picture; the second line's list of my babies
        routes.soap("UpdateUserInfo", (request, state) -> {
            JsonObject user = state.byId("users", request.param("UserId"));
            JsonObject child = state.find("children", "studentId", request.param("StudentId"));
            JsonObject binding = user == null || child == null ? null : binding(state, user, child);
            if (binding == null || i(binding, "status") != 2) {
                return Reply.soap(request.method, Xml.el("result").add("ErrMsg", "您还没有绑定该宝宝"));
            }
            String birthday = request.param("Birthday").trim();
            if (!birthday.isEmpty()) {
                try {
                    if (LocalDate.parse(birthday).isAfter(LocalDate.now())) {
                        return Reply.soap(request.method, Xml.el("result").add("ErrMsg", "生日不能晚于今天"));
                    }
                } catch (RuntimeException e) {
                    return Reply.soap(request.method, Xml.el("result").add("ErrMsg", "生日格式不正确"));
                }
                child.addProperty("birthday", birthday);
            }
            if (!request.param("ImageUrl").isEmpty()) {
                child.addProperty("image", state.putFile(Base64.getMimeDecoder().decode(request.param("ImageUrl")), "png"));
            }
            return Reply.soap(request.method, Xml.el("result").add("ErrMsg", "").add("ImageUrl", s(child, "image"))
                    .add("Birthday", s(child, "birthday")).add("Age", State.ageText(s(child, "birthday")))
                    .add("Height", s(child, "height")).add("Weight", s(child, "weight")));
        });
        routes.json("userInfo/client/getMyBabyByUserId.do", (request, state) -> {
            JsonObject user = state.currentUser(request);
            if (user == null) {
                return Reply.refuse("请先登录");
            }
            JsonObject current = state.currentBinding(user);
            JsonArray guarded = new JsonArray();
            for (JsonObject binding : state.where("bindings", "userId", s(user, "id"))) {
                JsonObject child = state.byId("children", s(binding, "childId"));
                JsonObject baby = babyInfo(state, s(binding, "id"), i(binding, "status") == 2 ? 1 : 0, s(binding, "relation"), child);
                baby.addProperty("isCurrent", binding == current ? 1 : 0);
                baby.add("inviterUser", familyMembers(state, user, child));
                guarded.add(baby);
            }
            JsonArray invited = new JsonArray();
            for (JsonObject invitation : state.where("invitations", "phone", s(user, "phone"))) {
                if (i(invitation, "status") == 0) {
                    invited.add(babyInfo(state, s(invitation, "id"), 0, s(invitation, "relation"),
                            state.byId("children", s(invitation, "childId"))));
                }
            }
            JsonObject data = new JsonObject();
            data.add("jianhr", guarded);
            data.add("invited", invited);
            return Reply.ok(data);
        });

        // ---- invitations (first line: UserInvite; second line: invite/client/*.do)
        routes.form("UserInvite", (request, state) -> {
            JsonObject user = state.byId("users", request.param("UserId"));
            JsonObject child = state.find("children", "studentId", request.param("StudentId"));
            String refusal = invite(state, user, child, request.param("Telphone").trim(), request.param("Relation"),
                    request.param("Name"));
            return Reply.asmx(Xml.el("ReturnValue").add("Type", refusal == null ? 0 : 1)
                    .add("Value", refusal == null ? "邀请已发送，请等待对方回复" : refusal));
        });
        routes.json("invite/client/getRelationList.do", (request, state) -> {
            List<String> free = new ArrayList<>(RELATIONS);
            for (JsonObject binding : state.where("bindings", "childId", request.str("childId"))) {
                if (i(binding, "status") == 2 && !"其他".equals(s(binding, "relation"))) {
                    free.remove(s(binding, "relation"));
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", Reply.GSON.toJsonTree(free));
            return Reply.ok(data);
        });
        routes.json("invite/client/invite.do", (request, state) -> {
            String refusal = invite(state, state.currentUser(request), state.byId("children", request.str("childId")),
                    request.str("phone").trim(), request.str("relation"), "");
            return refusal == null ? Reply.ok(null) : Reply.refuse(refusal);
        });
        routes.json("invite/client/getInviteRecordList.do", (request, state) -> {
            JsonObject user = state.currentUser(request);
            JsonArray list = new JsonArray();
            for (JsonObject invitation : state.where("invitations", "childId", request.str("childId"))) {
                if (user != null && s(invitation, "inviterUserId").equals(s(user, "id")) && !b(invitation, "hidden")) {
                    JsonObject record = new JsonObject();
                    record.addProperty("id", s(invitation, "id"));
                    record.addProperty("date", AccountMethods.epochMillis(s(invitation, "date")));
                    record.addProperty("createDate", s(invitation, "date"));
                    record.addProperty("phone", s(invitation, "phone"));
                    record.addProperty("inviter", memberName(user));
                    record.addProperty("beInvited", s(invitation, "relation"));
                    record.addProperty("status", i(invitation, "status") == 2 ? 0 : 1);
                    list.add(record);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return Reply.ok(data);
        });
        routes.json("invite/client/delInviteRecord.do", (request, state) -> {
            JsonObject user = state.currentUser(request);
            boolean all = "0".equals(request.str("id"));
            int deleted = 0;
            for (JsonObject invitation : state.where("invitations", "childId", request.str("childId"))) {
                if (user != null && s(invitation, "inviterUserId").equals(s(user, "id"))
                        && (all || s(invitation, "id").equals(request.str("id")))) {
                    invitation.addProperty("hidden", true);
                    deleted++;
                }
            }
            return deleted == 0 && !all ? Reply.refuse("该邀请记录不存在") : Reply.ok(null);
        });

        // ---- the invitations of a child and to me, and my answer
        routes.form("GetInvitePersonByUserIdAndStudentId", (request, state) -> {
            JsonObject user = state.byId("users", request.param("UserId"));
            JsonObject child = state.find("children", "studentId", request.param("StudentId"));
            JsonObject current = user == null ? null : state.currentBinding(user);
            if (child == null && current != null) {
                child = state.byId("children", s(current, "childId"));
            }
            Xml success = Xml.el("SuccessList");
            Xml pending = Xml.el("PendingList");
            Xml toMe = Xml.el("TobeInvitedList");
            for (JsonObject invitation : state.where("invitations", "childId", s(child, "id"))) {
                String name = (s(invitation, "name").isEmpty() ? s(invitation, "phone") : s(invitation, "name"))
                        + "(" + s(invitation, "relation") + ")";
                Xml inviter = Xml.el("Inviter").add("InviteId", s(invitation, "id")).add("Name", name);
                if (i(invitation, "status") == 1) {
                    success.add(inviter);
                } else if (i(invitation, "status") == 0) {
                    pending.add(inviter);
                }
            }
            for (JsonObject invitation : state.where("invitations", "phone", s(user, "phone"))) {
                if (i(invitation, "status") == 0) {
                    JsonObject inviter = state.byId("users", s(invitation, "inviterUserId"));
                    JsonObject invitedFor = state.byId("children", s(invitation, "childId"));
                    toMe.add(Xml.el("Inviter").add("InviteId", s(invitation, "id")).add("Name", memberName(inviter)
                            + "邀请您成为" + s(invitedFor, "name") + "的" + s(invitation, "relation")));
                }
            }
            return Reply.asmx(Xml.el("InviteReturns").add(success).add(pending).add(toMe));
        });
        routes.form("InviteUserCommit", (request, state) -> {
            JsonObject user = state.byId("users", request.param("UserId"));
            JsonObject invitation = openInvitation(state, user, request.param("InviteId"));
            if (invitation == null) {
                return Reply.asmx(Xml.el("UserLogin").add("ErrMsg", "该邀请已失效"));
            }
            if (!"0".equals(request.param("InviteResult"))) {
                invitation.addProperty("status", 2);
                return Reply.asmx(Xml.el("UserLogin").add("ErrMsg", ""));
            }
            invitation.addProperty("status", 1);
            JsonObject child = state.byId("children", s(invitation, "childId"));
            JsonObject binding = bind(state, user, child, binding(state, user, child), s(invitation, "relation"), 2, false);
            binding.addProperty("isInvited", true);
            binding.addProperty("inviteId", s(invitation, "id"));
            makeCurrent(state, user, binding);
            return Reply.asmx(AccountMethods.userXml(state, user));
        });
        // the second line's 我的宝宝 refuses an invitation: {userId, inviteId}, read as JSON with code 0 for done
        routes.form("InviteUserRefuse", (request, state) -> {
            JsonObject invitation = openInvitation(state, state.byId("users", request.param("userId")), request.param("inviteId"));
            if (invitation == null) {
                return Reply.json(1, "该邀请已失效", null);
            }
            invitation.addProperty("status", 2);
            return Reply.json(0, "已拒绝", null);
        });

        // ---- the child's contacts and their remarks
        routes.form("GetContactPerson", (request, state) -> {
            JsonObject child = state.find("children", "studentId", request.param("StudentId"));
            Xml list = Xml.el("ArrayOfContactPersonReturns");
            for (JsonObject binding : state.where("bindings", "childId", s(child, "id"))) {
                if (i(binding, "status") == 2) {
                    JsonObject member = state.byId("users", s(binding, "userId"));
                    list.add(Xml.el("ContactPersonReturns").add("Name", memberName(member) + "(" + s(binding, "relation") + ")")
                            .add("InvitedId", s(binding, "id")).add("Identity", identity(s(binding, "relation")))
                            .add("IsDefault", b(binding, "isFirstGuardian") ? 1 : 0).add("Image", s(member, "image")));
                }
            }
            return Reply.asmx(list);
        });
        routes.form("DeleteInvitePerson", (request, state) -> {
            JsonObject user = state.byId("users", request.param("UserId"));
            JsonObject binding = state.byId("bindings", request.param("InviteId"));
            JsonObject own = binding == null || user == null ? null
                    : binding(state, user, state.byId("children", s(binding, "childId")));
            if (own == null || !b(own, "isFirstGuardian")) {
                return AccountMethods.typeValue(1, "只有第一监护人可以删除联系人", null);
            }
            if (b(binding, "isFirstGuardian")) {
                return AccountMethods.typeValue(1, "不能删除第一监护人", null);
            }
            state.array("bindings").remove(binding);
            return AccountMethods.typeValue(0, "删除成功", null);
        });
        routes.json("userInfo/client/updateUserRemarkName.do", (request, state) -> {
            JsonObject user = state.currentUser(request);
            String name = request.str("remarkName").trim();
            if (user == null || name.isEmpty()) {
                return Reply.refuse(user == null ? "请先登录" : "备注名不能为空");
            }
            JsonObject remark = null;
            for (JsonObject candidate : state.where("remarks", "userId", s(user, "id"))) {
                if (s(candidate, "childId").equals(request.str("childId")) && s(candidate, "remarkPhone").equals(request.str("remarkPhone"))) {
                    remark = candidate;
                }
            }
            if (remark == null) {
                remark = new JsonObject();
                remark.addProperty("userId", s(user, "id"));
                remark.addProperty("childId", request.str("childId"));
                remark.addProperty("remarkPhone", request.str("remarkPhone"));
                state.insert("remarks", remark);
            }
            remark.addProperty("remarkName", name);
            return Reply.ok(null);
        });
    }

    /** The relation that the child's school record gives to this phone ("爸爸", "妈妈"), or null. */
    static String parentRelation(JsonObject child, String phone) {
        if (child == null || phone == null || phone.trim().isEmpty()) {
            return null;
        }
        if (phone.trim().equals(s(child, "fatherPhone"))) {
            return "爸爸";
        }
        return phone.trim().equals(s(child, "motherPhone")) ? "妈妈" : null;
    }

    /** The user's binding to the child, or null. */
    static JsonObject binding(State state, JsonObject user, JsonObject child) {
        for (JsonObject binding : state.where("bindings", "userId", s(user, "id"))) {
            if (child != null && s(binding, "childId").equals(s(child, "id"))) {
                return binding;
            }
        }
        return null;
    }

    /**
     * Writes the user's binding to the child (a new one when binding is null) with this status; a
     * bound child with no first guardian yet takes this one as its first guardian when asked; a
     * user without a current child gets this one.
     */
    static JsonObject bind(State state, JsonObject user, JsonObject child, JsonObject binding, String relation, int status,
            boolean firstGuardian) {
        if (binding == null) {
            binding = new JsonObject();
            binding.addProperty("userId", l(user, "id"));
            binding.addProperty("childId", l(child, "id"));
            binding.addProperty("isInvited", false);
            binding.addProperty("current", state.currentBinding(user) == null);
            state.insert("bindings", binding);
        }
        boolean hasFirst = false;
        for (JsonObject other : state.where("bindings", "childId", s(child, "id"))) {
            hasFirst |= other != binding && b(other, "isFirstGuardian");
        }
        binding.addProperty("relation", relation);
        binding.addProperty("status", status);
        binding.addProperty("isFirstGuardian", status == 2 && !hasFirst && firstGuardian);
        return binding;
    }

    static void makeCurrent(State state, JsonObject user, JsonObject chosen) {
        for (JsonObject binding : state.where("bindings", "userId", s(user, "id"))) {
            binding.addProperty("current", binding == chosen);
        }
    }

    /**
     * Invites the phone into the child's family for the user; returns the refusal, or null when the
     * invitation is made.
     */
    static String invite(State state, JsonObject user, JsonObject child, String phone, String relation, String name) {
        JsonObject own = user == null || child == null ? null : binding(state, user, child);
        if (own == null || i(own, "status") != 2) {
            return "您还没有绑定该宝宝，不能邀请家人";
        }
        if (!phone.matches("1\\d{10}")) {
            return "请输入正确的手机号码";
        }
        JsonObject invitee = state.find("users", "phone", phone);
        JsonObject joined = invitee == null ? null : binding(state, invitee, child);
        if (joined != null && i(joined, "status") == 2) {
            return "该家长已是宝宝的家人";
        }
        for (JsonObject invitation : state.where("invitations", "childId", s(child, "id"))) {
            if (s(invitation, "phone").equals(phone) && i(invitation, "status") == 0) {
                return "已邀请过该家长，请等待对方回复";
            }
        }
        JsonObject invitation = new JsonObject();
        invitation.addProperty("inviterUserId", l(user, "id"));
        invitation.addProperty("childId", l(child, "id"));
        invitation.addProperty("phone", phone);
        invitation.addProperty("name", name == null ? "" : name.trim());
        invitation.addProperty("relation", relation);
        invitation.addProperty("status", 0);
        invitation.addProperty("date", LocalDate.now().toString());
        state.insert("invitations", invitation);
        return null;
    }

    /** The invitation of that id waiting for the user's answer, or null. */
    private static JsonObject openInvitation(State state, JsonObject user, String inviteId) {
        JsonObject invitation = state.byId("invitations", inviteId);
        return user == null || invitation == null || i(invitation, "status") != 0
                || !s(invitation, "phone").equals(s(user, "phone")) ? null : invitation;
    }

    /** The family of the child as the user sees it (bean.FamilyMember): its bound members, then the waiting invitations. */
    static JsonArray familyMembers(State state, JsonObject user, JsonObject child) {
        JsonArray members = new JsonArray();
        for (JsonObject binding : state.where("bindings", "childId", s(child, "id"))) {
            JsonObject member = state.byId("users", s(binding, "userId"));
            if (i(binding, "status") == 2 && member != user) {
                JsonObject invitation = state.byId("invitations", s(binding, "inviteId"));
                JsonObject inviter = state.byId("users", s(invitation, "inviterUserId"));
                JsonObject inviterBinding = inviter == null ? null : binding(state, inviter, child);
                members.add(familyMember(state, user, child, s(member, "id"), s(binding, "id"), memberName(member),
                        s(member, "phone"), s(binding, "relation"), inviter == null ? "幼儿园" : s(inviterBinding, "relation"), 1,
                        s(member, "image")));
            }
        }
        for (JsonObject invitation : state.where("invitations", "childId", s(child, "id"))) {
            if (i(invitation, "status") == 0) {
                JsonObject inviter = state.byId("users", s(invitation, "inviterUserId"));
                members.add(familyMember(state, user, child, "", s(invitation, "id"), s(invitation, "name"), s(invitation, "phone"),
                        s(invitation, "relation"), s(binding(state, inviter, child), "relation"), 0, ""));
            }
        }
        return members;
    }

    private static JsonObject familyMember(State state, JsonObject user, JsonObject child, String userId, String inviteId,
            String name, String phone, String relation, String whoInvite, int status, String image) {
        JsonObject member = new JsonObject();
        member.addProperty("userId", userId);
        member.addProperty("inviId", inviteId);
        member.addProperty("userName", name);
        String remark = "";
        for (JsonObject candidate : state.where("remarks", "userId", s(user, "id"))) {
            if (s(candidate, "childId").equals(s(child, "id")) && s(candidate, "remarkPhone").equals(phone)) {
                remark = s(candidate, "remarkName");
            }
        }
        member.addProperty("userRemarkName", remark);
        member.addProperty("userPhone", phone);
        member.addProperty("userRelation", relation);
        member.addProperty("whoInvite", whoInvite);
        member.addProperty("userStatus", status);
        member.addProperty("type", 0);
        member.addProperty("imageUrl", image);
        return member;
    }

    /** bean.BabyInfo: the binding's or invitation's id, whether bound, the relation and the child. */
    private static JsonObject babyInfo(State state, String inviteId, int isBind, String relation, JsonObject child) {
        JsonObject baby = new JsonObject();
        baby.addProperty("inviteId", inviteId);
        baby.addProperty("isBind", isBind);
        baby.addProperty("relation", relation);
        baby.add("childInfo", childInfo(state, child));
        baby.addProperty("isCurrent", 0);
        baby.addProperty("orgType", i(state.byId("kindergartens", s(child, "kindId")), "orgType"));
        return baby;
    }

    /** bean.ChildInfo as Gson reads it. */
    static JsonObject childInfo(State state, JsonObject child) {
        JsonObject klass = state.byId("classes", s(child, "classId"));
        JsonObject kind = state.byId("kindergartens", s(child, "kindId"));
        JsonObject info = new JsonObject();
        info.addProperty("studentId", l(child, "studentId"));
        info.addProperty("childId", l(child, "id"));
        info.addProperty("kindId", i(kind, "id"));
        info.addProperty("kindName", s(kind, "name"));
        info.addProperty("kindShortName", s(kind, "shortName"));
        info.addProperty("classId", i(klass, "id"));
        info.addProperty("className", s(klass, "name"));
        info.addProperty("isdelete", 0);
        info.addProperty("image", s(child, "image"));
        info.addProperty("name", s(child, "name"));
        info.addProperty("sex", s(child, "sex"));
        info.addProperty("birthday", AccountMethods.epochMillis(s(child, "birthday")));
        info.addProperty("age", State.ageText(s(child, "birthday")));
        info.addProperty("provinceId", i(kind, "provinceId"));
        info.addProperty("cityId", i(kind, "cityId"));
        info.addProperty("districtId", i(kind, "areaId"));
        info.addProperty("orgType", i(kind, "orgType"));
        return info;
    }

    /** The data of the bind/client replies: {"result": the bean.BindResult as JSON text}. */
    private static Reply bindResult(int type, String typeName, String message, JsonArray list, JsonObject childInfo) {
        JsonObject result = new JsonObject();
        result.addProperty("type", type);
        result.addProperty("typeName", typeName);
        result.addProperty("message", message);
        if (list != null) {
            result.add("list", list);
        }
        if (childInfo != null) {
            result.add("childInfo", childInfo);
        }
        JsonObject data = new JsonObject();
        data.addProperty("result", Reply.GSON.toJson(result));
        return Reply.ok(data);
    }

    /** The contact's identity as the first line draws it: 1 爸爸, 2 妈妈, 3 爷爷/外公, 4 奶奶/外婆, 5 the others. */
    private static int identity(String relation) {
        int index = RELATIONS.indexOf(relation);
        return index < 0 || index > 5 ? 5 : index < 2 ? index + 1 : index % 2 == 0 ? 3 : 4;
    }

    private static String memberName(JsonObject user) {
        return s(user, "nickName").isEmpty() ? s(user, "phone") : s(user, "nickName");
    }
}
