/*
 * Registers the account handlers on BackendServer.Routes: asmx form posts, SOAP calls and JSON
 * posts. Each handler reads its parameters, changes the user, binding, child and invite-code
 * records of the shared State in place, and answers through Reply. SMS codes are issued, matched
 * and spent through State. A code that checkSmsCode.do accepts marks the phone verified until
 * register.do or resetPwd.do takes that mark. userXml and userLogin build the two login reply
 * shapes from the user's current binding and its child, class and kindergarten.
 */
package com.calrevex.stub;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Base64;

import static com.calrevex.stub.State.b;
import static com.calrevex.stub.State.i;
import static com.calrevex.stub.State.l;
import static com.calrevex.stub.State.s;

/**
 * Part of the backend replacement (stand-in for the app's servers, written for this project's
 * callers): the account jobs. First line: the asmx Login form post read by
 * ResponseParser.parseUserInfo, the SOAP calls GetRegisterCode, Register, UserLogin_UpdatePassword
 * and GravidaServices UpdatePwd, the form posts UpdateUserTel, UpdateUserName, UpdateParentInfo.
 * Second line: login/client/login.do, register.do, resetPwd.do, userSwitch.do,
 * userInfo/client/updatePwd.do (passwords as upper-case MD5), the SMS code (sendSmsCode.do,
 * checkSmsCode.do), updateUserInfo.do, updateUserArea.do and invite/client/verifyCode.do.
 */
final class AccountMethods {
    private AccountMethods() {
    }

    static void install(BackendServer.Routes routes) {
        // ---- first line (asmx)
        routes.form("Login", (request, state) -> {
            JsonObject user = state.user(request.param("userName"));
            if (!state.passwordMatches(user, request.param("password"))) {
                return Reply.asmx(Xml.el("UserLogin").add("ErrMsg", "用户名或密码错误"));
            }
            user.addProperty("logins", i(user, "logins") + 1);
            return Reply.asmx(userXml(state, user));
        });
        routes.soap("GetRegisterCode", (request, state) -> {
            String phone = request.param("Phone").trim();
            JsonObject user = state.find("users", "phone", phone);
            Xml result = Xml.el("result");
            if (!phone.matches("1\\d{10}")) {
                return Reply.soap(request.method, result.add("ReturnType", 1).add("Message", "请输入正确的手机号码"));
            }
            // SMSType 1 finds a password back (the phone must be registered); the others take a new phone
            if ("1".equals(request.param("SMSType")) && user == null) {
                return Reply.soap(request.method, result.add("ReturnType", 2).add("Message", "该手机号码尚未注册"));
            }
            if (!"1".equals(request.param("SMSType")) && user != null) {
                return Reply.soap(request.method, result.add("ReturnType", 2).add("Message", "该手机号码已被注册"));
            }
            state.issueSmsCode(phone);
            return Reply.soap(request.method, result.add("ReturnType", 0).add("Message", "验证码已发送，请注意查收"));
        });
        routes.soap("Register", (request, state) -> {
            String phone = request.param("Telephone").trim();
            Xml result = Xml.el("result");
            if (state.find("users", "phone", phone) != null) {
                return Reply.soap(request.method, result.add("ReturnType", 1).add("Message", "该手机号码已被注册"));
            }
            if (!state.smsCodeMatches(phone, request.param("SMSCode").trim())) {
                return Reply.soap(request.method, result.add("ReturnType", 3).add("Message", "验证码错误"));
            }
            state.spendSmsCode(phone);
            JsonObject user = newUser(state, phone);
            state.setPassword(user, request.param("Password"), false);
            return Reply.soap(request.method, result.add("ReturnType", 0).add("Message", "注册成功")
                    .add("Userid", s(user, "id")));
        });
        routes.soap("UserLogin_UpdatePassword", (request, state) -> {
            JsonObject user = state.user(request.param("UserName"));
            Xml result = Xml.el("result");
            if (user == null) {
                return Reply.soap(request.method, result.add("ReturnType", 1).add("Message", "该用户不存在"));
            }
            if (!state.smsCodeMatches(s(user, "phone"), request.param("SMSCode").trim())) {
                return Reply.soap(request.method, result.add("ReturnType", 3).add("Message", "验证码错误"));
            }
            state.spendSmsCode(s(user, "phone"));
            state.setPassword(user, request.param("newPwd"), false);
            return Reply.soap(request.method, result.add("ReturnType", 0).add("Message", "修改成功"));
        });
        routes.soap("GravidaServices.asmx/UpdatePwd", (request, state) -> {
            JsonObject user = state.byId("users", request.param("userId"));
            if (user == null || request.param("newPwd").isEmpty() || !state.passwordMatches(user, request.param("oldPwd"))) {
                return Reply.soapValue(request.method, "0");
            }
            state.setPassword(user, request.param("newPwd"), false);
            return Reply.soapValue(request.method, "1");
        });
        routes.form("UpdateUserTel", (request, state) -> {
            JsonObject user = state.byId("users", request.param("UserId"));
            String newTel = request.param("NewTel").trim();
            JsonObject owner = state.find("users", "phone", newTel);
            if (user == null) {
                return typeValue(1, "用户不存在", null);
            }
            if (!s(user, "phone").equals(request.param("OldTel").trim())) {
                return typeValue(1, "原手机号码不正确", null);
            }
            if (owner != null) {
                return typeValue(1, "该手机号码已被注册", null);
            }
            if (!state.smsCodeMatches(newTel, request.param("SMSCode").trim())) {
                return typeValue(1, "验证码错误", null);
            }
            state.spendSmsCode(newTel);
            user.addProperty("phone", newTel);
            return typeValue(0, "修改成功", null);
        });
        routes.form("UpdateUserName", (request, state) -> {
            JsonObject user = state.byId("users", request.param("UserId"));
            String name = request.param("UserName").trim();
            if (user == null) {
                return typeValue(1, "用户不存在", null);
            }
            if (name.isEmpty()) {
                return typeValue(1, "登录名不能为空", null);
            }
            JsonObject owner = state.user(name);
            if (owner != null && owner != user) {
                return typeValue(1, "该登录名已被使用", null);
            }
            user.addProperty("loginName", name);
            return typeValue(0, "设置成功", null);
        });
        routes.form("UpdateParentInfo", (request, state) -> {
            JsonObject user = state.byId("users", request.param("UserId"));
            if (user == null) {
                return typeValue(1, "用户不存在", null);
            }
            String[][] fields = {{"NickName", "nickName"}, {"Birthday", "birthday"}, {"ProfessionalDegree", "professionalDegree"},
                    {"Job", "job"}, {"Company", "company"}, {"ProvinceID", "provinceId"}, {"Province", "province"},
                    {"CityID", "cityId"}, {"City", "city"}, {"AreaID", "areaId"}, {"Area", "area"}, {"Address", "address"}};
            for (String[] field : fields) {
                if (request.params.containsKey(field[0])) {
                    user.addProperty(field[1], request.param(field[0]));
                }
            }
            if (!request.param("Base64Image").isEmpty()) {
                user.addProperty("image", state.putFile(Base64.getMimeDecoder().decode(request.param("Base64Image")), "jpg"));
            }
            return typeValue(0, "修改成功", s(user, "birthday"));
        });

        // ---- second line (JSON)
        routes.json("login/client/login.do", (request, state) -> {
            JsonObject user = state.user(request.str("userName"));
            if (!state.passwordMatches(user, request.str("password"))) {
                return Reply.refuse("用户名或密码错误");
            }
            boolean first = i(user, "logins") == 0;
            user.addProperty("logins", i(user, "logins") + 1);
            return Reply.ok(loginData(state, user, first));
        });
        routes.json("login/client/register.do", (request, state) -> {
            String phone = request.str("userName").trim();
            if (state.find("users", "phone", phone) != null) {
                return Reply.refuse("该手机号码已被注册");
            }
            if (!state.takePhoneVerified(phone)) {
                return Reply.refuse("请先验证手机号码");
            }
            JsonObject user = newUser(state, phone);
            state.setPassword(user, request.str("password"), true);
            user.addProperty("logins", 1);
            return Reply.ok(loginData(state, user, true));
        });
        routes.json("login/client/resetPwd.do", (request, state) -> {
            JsonObject user = state.find("users", "phone", request.str("phone").trim());
            if (user == null) {
                return Reply.refuse("该手机号码尚未注册");
            }
            if (!state.takePhoneVerified(s(user, "phone"))) {
                return Reply.refuse("请先验证手机号码");
            }
            state.setPassword(user, request.str("newPwd"), true);
            return Reply.ok(null);
        });
        routes.json("userInfo/client/updatePwd.do", (request, state) -> {
            JsonObject user = state.currentUser(request);
            if (user == null) {
                return Reply.refuse("请先登录");
            }
            if (!state.passwordMatches(user, request.str("oldPwd"))) {
                return Reply.refuse("原密码错误");
            }
            state.setPassword(user, request.str("newPwd"), true);
            return Reply.ok(null);
        });
        // the SMS code of the second line (SendSmsCodeTask: type 1 registers, 4 sets a new password), asked with the
        // captcha, and its check (RegisterRequest), which register.do and resetPwd.do then take
        routes.json("common/client/sendSmsCode.do", (request, state) -> {
            String phone = request.str("phone").trim();
            boolean registered = state.find("users", "phone", phone) != null;
            if (!state.takeCaptcha(request.str("captchaUuid"), request.str("captcha"))) {
                return smsRefusal(2, "图形验证码错误，请重新获取");
            }
            if (!phone.matches("1\\d{10}")) {
                return smsRefusal(1, "请输入正确的手机号码");
            }
            if ("1".equals(request.str("type")) && registered) {
                return smsRefusal(5, "该手机号码已被注册");
            }
            if ("4".equals(request.str("type")) && !registered) {
                return smsRefusal(6, "该手机号码尚未注册");
            }
            state.issueSmsCode(phone);
            return Reply.ok(null);
        });
        routes.json("login/client/checkSmsCode.do", (request, state) -> {
            String phone = request.str("phone").trim();
            if (!state.smsCodeMatches(phone, request.str("code").trim())) {
                return Reply.refuse("验证码错误");
            }
            state.spendSmsCode(phone);
            state.markPhoneVerified(phone);
            return Reply.ok(null);
        });
        // InfoUpdateRequest: type 1 the user's name, 2 the delivery address, 3 the relation to the child, 4 the child's name
        routes.json("userInfo/client/updateUserInfo.do", (request, state) -> {
            JsonObject user = state.currentUser(request);
            String value = request.str("value").trim();
            if (user == null) {
                return Reply.refuse("请先登录");
            }
            if (value.isEmpty()) {
                return Reply.refuse("内容不能为空");
            }
            String type = request.str("type");
            if ("1".equals(type) || "2".equals(type)) {
                user.addProperty("1".equals(type) ? "nickName" : "address", value);
                return Reply.ok(null);
            }
            JsonObject binding = null;
            for (JsonObject candidate : state.where("bindings", "userId", s(user, "id"))) {
                if (s(candidate, "childId").equals(request.str("childId"))) {
                    binding = candidate;
                }
            }
            if (binding == null || !("3".equals(type) || "4".equals(type))) {
                return Reply.refuse("修改失败");
            }
            if ("3".equals(type)) {
                binding.addProperty("relation", value);
            } else {
                state.byId("children", s(binding, "childId")).addProperty("name", value);
            }
            return Reply.ok(null);
        });
        routes.json("userInfo/client/updateUserArea.do", (request, state) -> {
            JsonObject user = state.currentUser(request);
            if (user == null) {
                return Reply.refuse("请先登录");
            }
            if (request.str("province").isEmpty() || request.str("city").isEmpty()) {
                return Reply.refuse("请选择地区");
            }
            for (String field : new String[]{"provinceId", "province", "cityId", "city"}) {
                user.addProperty(field, request.str(field));
            }
            return Reply.ok(null);
        });
        // VerifyRequest (a form post): type 2 an invitation code, 6 an account's activation code, both from seed
        // "inviteCodes" {code, type, childId, relation, used}. The reply's code is 0 when right (the user's invitation
        // to the child is accepted), the count of wrong tries when wrong (5 and more: no try left), -1 when the code
        // was used already.
        routes.json("invite/client/verifyCode.do", (request, state) -> {
            JsonObject user = state.currentUser(request);
            String fails = "verifyFails" + request.str("type");
            if (user == null) {
                return Reply.json(-1, "请先登录", null);
            }
            if (i(user, fails) >= 5) {
                return Reply.json(i(user, fails), "尝试次数过多", null);
            }
            // the invitation to this user for the child asked (MyBabyActivity's childId) takes that child's code only
            JsonObject invitation = KnowledgeMethods.first(state, "invitations", "phone", s(user, "phone"), "childId",
                    request.str("childId"), "status", 0);
            JsonObject code = null;
            for (JsonObject candidate : state.where("inviteCodes", "code", request.str("code").trim())) {
                if (s(candidate, "type").equals(request.str("type"))
                        && (invitation == null || s(candidate, "childId").equals(s(invitation, "childId")))) {
                    code = candidate;
                }
            }
            if (code == null) {
                user.addProperty(fails, i(user, fails) + 1);
                return Reply.json(i(user, fails), "验证码错误", null);
            }
            if (b(code, "used")) {
                return Reply.json(-1, "验证码已失效", null);
            }
            code.addProperty("used", true);
            user.addProperty(fails, 0);
            if (invitation == null) {
                invitation = KnowledgeMethods.first(state, "invitations", "phone", s(user, "phone"), "childId", s(code, "childId"), "status", 0);
            }
            if (invitation != null) {
                invitation.addProperty("status", 1);
            }
            JsonObject joined = null;
            for (JsonObject binding : state.where("bindings", "userId", s(user, "id"))) {
                binding.addProperty("current", false);
                if (s(binding, "childId").equals(s(code, "childId"))) {
                    joined = binding;
                }
            }
            if (joined == null) {
                joined = new JsonObject();
                joined.addProperty("userId", l(user, "id"));
                joined.addProperty("childId", l(code, "childId"));
                joined.addProperty("relation", s(code, "relation"));
                joined.addProperty("isFirstGuardian", false);
                joined.addProperty("isInvited", "2".equals(request.str("type")));
                state.insert("bindings", joined);
            }
            joined.addProperty("status", 2);
            joined.addProperty("current", true);
            return Reply.json(0, "验证成功", null);
        });
        routes.json("login/client/userSwitch.do", (request, state) -> {
            JsonObject user = state.currentUser(request);
            JsonObject chosen = state.byId("bindings", request.str("usersConcernsId"));
            if (chosen == null && user != null) {
                // NormalSchoolFragment's child picker sends the chosen child's id under this name
                chosen = ChildMethods.binding(state, user, state.byId("children", request.str("usersConcernsId")));
            }
            if (user == null || chosen == null || !s(chosen, "userId").equals(s(user, "id"))) {
                return Reply.refuse("切换失败");
            }
            for (JsonObject binding : state.where("bindings", "userId", s(user, "id"))) {
                binding.addProperty("current", binding == chosen);
            }
            JsonObject data = new JsonObject();
            data.addProperty("session", s(request.envelope, "session"));
            data.add("UserLogin", userLogin(state, user, false));
            return Reply.ok(data);
        });
    }

    /** A refused sendSmsCode.do: data {result, message}, result 2 shown in a dialog, 5 registered, 6 not registered. */
    static Reply smsRefusal(int result, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("result", result);
        data.addProperty("message", message);
        return Reply.json(Reply.REFUSED, message, data);
    }

    static JsonObject newUser(State state, String phone) {
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone);
        user.addProperty("loginName", "");
        user.addProperty("nickName", "");
        user.addProperty("logins", 0);
        return state.insert("users", user);
    }

    /** The asmx reply that parseTypeValueKey reads: Type (0 = done), Value (the message), Key. */
    static Reply typeValue(int type, String message, String key) {
        Xml root = Xml.el("ReturnValue").add("Type", type).add("Value", message);
        if (key != null) {
            root.add("Key", key);
        }
        return Reply.asmx(root);
    }

    /** The user XML of the Login reply, element names as ResponseParser.parseUserInfo reads them; ErrMsg empty. */
    static Xml userXml(State state, JsonObject user) {
        JsonObject binding = state.currentBinding(user);
        JsonObject child = binding == null ? null : state.byId("children", s(binding, "childId"));
        JsonObject klass = child == null ? null : state.byId("classes", s(child, "classId"));
        JsonObject kind = child == null ? null : state.byId("kindergartens", s(child, "kindId"));
        boolean bound = binding != null && i(binding, "status") == 2;
        return Xml.el("UserLogin")
                .add("UserId", s(user, "id"))
                .add("UserName", s(user, "phone"))
                .add("LoginName", s(user, "loginName"))
                .add("Telephone", s(user, "phone"))
                .add("Password", user.has("password") ? s(user, "password") : s(user, "passwordMd5"))
                .add("Nickname", s(user, "nickName"))
                .add("Email", s(user, "email"))
                .add("UserType", bound ? 2 : 1)
                .add("Status", binding == null ? 3 : i(binding, "status"))
                .add("EducationId", s(kind, "id"))
                .add("EducationName", s(kind, "name"))
                .add("SchoolAbbreviation", s(kind, "shortName"))
                .add("IsOpenSystem", b(kind, "openSystem") ? 1 : 0)
                .add("IsOpenInteract", i(kind, "openInteract"))
                .add("ADUrl", s(kind, "adUrl"))
                .add("ClassId", s(klass, "id"))
                .add("ClassName", s(klass, "name"))
                .add("StuId", s(child, "studentId"))
                .add("StuName", s(child, "name"))
                .add("childid", s(child, "id"))
                .add("Sex", s(child, "sex"))
                .add("Birthday", s(child, "birthday"))
                .add("Age", State.ageText(s(child, "birthday")))
                .add("Height", s(child, "height"))
                .add("Weight", s(child, "weight"))
                .add("ImageUrl", s(child, "image"))
                .add("IsHaveMetricsData", child != null && !s(child, "height").isEmpty() ? 1 : 0)
                .add("Identity", s(binding, "relation"))
                .add("IsFirstGuardian", b(binding, "isFirstGuardian") ? 1 : 0)
                .add("IsInvited", b(binding, "isInvited") ? 1 : 0)
                .add("ProvinceID", s(user, "provinceId"))
                .add("Province", s(user, "province"))
                .add("CityID", s(user, "cityId"))
                .add("City", s(user, "city"))
                .add("AreaID", s(user, "areaId"))
                .add("Area", s(user, "area"))
                .add("Address", s(user, "address"))
                .add("ProfessionalDegree", s(user, "professionalDegree"))
                .add("Job", s(user, "job"))
                .add("Company", s(user, "company"))
                .add("ParentsImage", s(user, "image"))
                .add("ParentBirthday", s(user, "birthday"))
                .add("ErrMsg", "");
    }

    /** The data of login.do, register.do and userSwitch.do: {session, UserLogin}; UserLogin carries the session too (AppConfig.saveUser keeps it). */
    static JsonObject loginData(State state, JsonObject user, boolean firstLogin) {
        JsonObject data = new JsonObject();
        JsonObject login = userLogin(state, user, firstLogin);
        data.addProperty("session", state.openSession(user));
        login.addProperty("session", s(data, "session"));
        data.add("UserLogin", login);
        return data;
    }

    /**
     * bean.UserLogin as Gson reads it: its own fields, plus userInfo (the parent, bean.UsersInfo
     * names), childInfo (the current child, bean.ChildInfo names) and isFirstLogin.
     */
    static JsonObject userLogin(State state, JsonObject user, boolean firstLogin) {
        JsonObject binding = state.currentBinding(user);
        JsonObject child = binding == null ? null : state.byId("children", s(binding, "childId"));
        JsonObject klass = child == null ? null : state.byId("classes", s(child, "classId"));
        JsonObject kind = child == null ? null : state.byId("kindergartens", s(child, "kindId"));
        boolean bound = binding != null && i(binding, "status") == 2;
        JsonObject login = new JsonObject();
        login.addProperty("userId", s(user, "id"));
        login.addProperty("educationId", s(kind, "id"));
        login.addProperty("userType", bound ? 2 : 1);
        login.addProperty("userName", s(user, "phone"));
        login.addProperty("telephone", s(user, "phone"));
        login.addProperty("birthday", s(child, "birthday"));
        login.addProperty("educationName", s(kind, "name"));
        login.addProperty("nickname", s(user, "nickName"));
        login.addProperty("imageUrl", s(child, "image"));
        login.addProperty("ClassName", s(klass, "name"));
        login.addProperty("errMsg", "");
        login.addProperty("stuId", s(child, "studentId"));
        login.addProperty("stuName", s(child, "name"));
        login.addProperty("status", binding == null ? 3 : i(binding, "status"));
        login.addProperty("sex", s(child, "sex"));
        login.addProperty("identity", s(binding, "relation"));
        login.addProperty("relation", s(binding, "relation"));
        login.addProperty("classId", s(klass, "id"));
        login.addProperty("schoolAbbrevi", s(kind, "shortName"));
        login.addProperty("isOpen", b(kind, "openSystem"));
        login.addProperty("email", s(user, "email"));
        login.addProperty("loginName", s(user, "loginName"));
        login.addProperty("height", s(child, "height"));
        login.addProperty("weight", s(child, "weight"));
        login.addProperty("age", State.ageText(s(child, "birthday")));
        login.addProperty("isFirst", b(binding, "isFirstGuardian"));
        login.addProperty("adUrl", s(kind, "adUrl"));
        login.addProperty("isInvited", b(binding, "isInvited"));
        login.addProperty("ParentHead", s(user, "image"));
        login.addProperty("ParentProvinceId", s(user, "provinceId"));
        login.addProperty("ParentProvince", s(user, "province"));
        login.addProperty("ParentCityId", s(user, "cityId"));
        login.addProperty("ParentCity", s(user, "city"));
        login.addProperty("ParentAreaId", s(user, "areaId"));
        login.addProperty("ParentArea", s(user, "area"));
        login.addProperty("ParentName", s(user, "nickName"));
        login.addProperty("ParentPost", s(user, "job"));
        login.addProperty("ParentCompany", s(user, "company"));
        login.addProperty("ParentEducation", s(user, "professionalDegree"));
        login.addProperty("ParentBirth", s(user, "birthday"));
        login.addProperty("isFirstLogin", firstLogin ? 1 : 0);
        // AppConfig.saveUser reads the role from UserLogin itself: 2 shows the school tab
        login.addProperty("userRole", bound ? 2 : 3);

        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("userId", l(user, "id"));
        userInfo.addProperty("userName", s(user, "nickName"));
        userInfo.addProperty("loginName", s(user, "loginName"));
        userInfo.addProperty("nickName", s(user, "nickName"));
        userInfo.addProperty("image", s(user, "image"));
        userInfo.addProperty("phone", s(user, "phone"));
        userInfo.addProperty("address", s(user, "address"));
        userInfo.addProperty("province", s(user, "province"));
        userInfo.addProperty("provinceId", s(user, "provinceId"));
        userInfo.addProperty("city", s(user, "city"));
        userInfo.addProperty("cityId", s(user, "cityId"));
        userInfo.addProperty("area", s(user, "area"));
        userInfo.addProperty("areaId", s(user, "areaId"));
        userInfo.addProperty("userType", bound ? 2 : 1);
        userInfo.addProperty("userRole", bound ? 2 : 3);
        userInfo.addProperty("relation", s(binding, "relation"));
        userInfo.addProperty("isGuardian", b(binding, "isFirstGuardian") ? 1 : 0);
        login.add("userInfo", userInfo);

        if (child != null) {
            JsonObject childInfo = new JsonObject();
            childInfo.addProperty("studentId", l(child, "studentId"));
            childInfo.addProperty("childId", l(child, "id"));
            childInfo.addProperty("kindId", i(kind, "id"));
            childInfo.addProperty("kindName", s(kind, "name"));
            childInfo.addProperty("kindShortName", s(kind, "shortName"));
            childInfo.addProperty("classId", i(klass, "id"));
            childInfo.addProperty("className", s(klass, "name"));
            childInfo.addProperty("isdelete", 0);
            childInfo.addProperty("image", s(child, "image"));
            childInfo.addProperty("name", s(child, "name"));
            childInfo.addProperty("sex", s(child, "sex"));
            childInfo.addProperty("birthday", epochMillis(s(child, "birthday")));
            childInfo.addProperty("age", State.ageText(s(child, "birthday")));
            childInfo.addProperty("provinceId", i(kind, "provinceId"));
            childInfo.addProperty("cityId", i(kind, "cityId"));
            childInfo.addProperty("districtId", i(kind, "areaId"));
            childInfo.addProperty("orgType", i(kind, "orgType"));
            login.add("childInfo", childInfo);
        }
        return login;
    }

    static long epochMillis(String date) {
        try {
            return LocalDate.parse(date.substring(0, 10)).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
