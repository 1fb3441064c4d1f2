/*
 * Registers handlers for the health endpoints on the given routes; each one reads the request,
 * looks up or changes JSON lists in the shared State, and answers with asmx or SOAP XML or with
 * JSON. Records written by one handler are read by others. growRecords and bmiRecords feed the
 * growth, BMI and plan listings, and diseaseTracks set an illness's state through updateCourse.
 * evalAnswers become an evalResults report once every question is answered. Growth rates a height,
 * weight and BMI against the yearly P3-P97 tables, which at interpolates by month, and page cuts
 * lists into pages counted from 1.
 */
package com.calrevex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.calrevex.stub.State.b;
import static com.calrevex.stub.State.i;
import static com.calrevex.stub.State.s;

/**
 * Part of the backend replacement (stand-in for the app's servers, written for this project's
 * callers): the health jobs.
 * Notification.asmx GetDailyObvByStudentId / GetPhysicalCheckMgrByStudentId (read by
 * ResponseParser.parsePhysicalCheck: NewNum, RkvList of ReturnKeyValue {Key, Value, Type}) and
 * GetDailyObvMgrListPage / GetPhysicalCheckMgrListPage (parseDailyObvList / parsePhysicalCheckList:
 * {Title, Id, IsRemind}, IsRemind 0 = unread), from the seed lists dailyObservations and
 * physicalChecks (studentId, title, date, read, items [{key, value, type}]).
 * app-api phyCheck/client getPhyCheckList (filters year, type, result 1 normal / 2 not; 10 a
 * page), getPhyCheckAttention, getSuggestion, getPhyCheckHW, from the seed lists examinations
 * (childId, title, type, checkDate, result 1-3, reqType, url, className, height, weight, attention
 * [{keyword, title}]) and examinationAdvice ({keyword, title, desc}).
 * GetStudentHWRA_FirstPage (StudentHWReruens of the school's healthRecords, Type 1, and the
 * family's growRecords, Type 0), StudentHWRecordAdd / StudentHWRecordDelete (parseTypeValueKey),
 * GetStudentHWRA_Detail, GetMetricsHistroy (curves as GB2312 JSON text); the older growth card's
 * SOAP getAllGrowthIndexByModel, insertUserGrowthGetList, getUserGrowthLogByUserName (growthLog,
 * seed growthTips by year). GetMetricsMgr (ReturnKeyValueMessageSearch rows; seed growthAdvice
 * {topic, level, message, search}). The standards (P3-P97 by year of age) are the tables below.
 * GetMetricsBody (StudentBodyAllReturns of seed fitnessStandards {item, sex, age, bands by
 * score}) and bodycheck/client/getBodyCheckList.do (seed bodyChecks). The configurations of
 * ConfigManager: config/client/getConfigList.do (seed configs {key, id, content}).
 * health/client/getHealthPlanList.do (the plans made of memos, illnesses, BMI records and the
 * seed's healthPlans). disease/client/*.do (diseases, diseaseTracks). bmi/client/*.do
 * (bmiRecords, and the school's healthRecords). health/client/addupdateHealthRemark.do,
 * deleteHealthRemark.do (healthRemarks). childDisease/client/*.do (seed childDiseases, the
 * feedback in childDiseaseTracks) and disease/client/getUserVIPGoodsList.do (seed referralGoods).
 * evaluation/client/*.do (seed evaluations {evalType, questions with scored optionList, bands};
 * evalAnswers in progress, evalResults finished). PublicServices.asmx SOAP
 * getApVaccineNoticeByDatetime / getApVaccineNoticeSelectNext (seed vaccines, the schedule).
 */
final class HealthMethods {
    private HealthMethods() {
    }

    static void install(BackendServer.Routes routes) {
        // ---- daily observations and school exam forms (first line, asmx)
        routes.form("GetDailyObvByStudentId", (request, state) -> checkRecord(request, state, "dailyObservations"));
        routes.form("GetPhysicalCheckMgrByStudentId", (request, state) -> checkRecord(request, state, "physicalChecks"));
        routes.form("GetDailyObvMgrListPage", (request, state) -> checkPage(request, state, "dailyObservations", "DailyObvMgrReturn"));
        routes.form("GetPhysicalCheckMgrListPage", (request, state) -> checkPage(request, state, "physicalChecks", "PhysicalCheckMgrReturn"));

        installGrowth(routes);
        installFitness(routes);
        installPlans(routes);
        installIllnesses(routes);
        installBmi(routes);
        installReferrals(routes);
        installEvaluations(routes);
        installVaccines(routes);

        // ---- physical-exam reports (app-api phyCheck, the field jsonStr; replies {body: ...})
        routes.appApi("phyCheck/client/getPhyCheckList.do", (request, state) -> {
            int year = parse(request.str("year"), 0);
            int type = parse(request.str("type"), 0);
            int result = parse(request.str("result"), 0);
            List<JsonObject> chosen = new ArrayList<>();
            for (JsonObject exam : newestFirst(state, "examinations", "childId", request.str("childid"))) {
                boolean normal = i(exam, "result") == 1;
                if ((year == 0 || s(exam, "checkDate").startsWith(year + "-")) && (type == 0 || i(exam, "type") == type)
                        && (result == 0 || (result == 1) == normal)) {
                    chosen.add(exam);
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject exam : page(chosen, request.str("page"), "10")) {
                JsonObject item = new JsonObject();
                item.addProperty("id", State.l(exam, "id"));
                item.addProperty("childId", s(exam, "childId"));
                item.addProperty("title", s(exam, "title"));
                item.addProperty("image", s(exam, "image"));
                item.addProperty("checkDate", AccountMethods.epochMillis(s(exam, "checkDate")));
                item.addProperty("result", i(exam, "result"));
                item.addProperty("reqType", i(exam, "reqType"));
                item.addProperty("url", s(exam, "url"));
                list.add(item);
            }
            return body(list, null);
        });
        routes.appApi("phyCheck/client/getPhyCheckAttention.do", (request, state) -> {
            // the follow-up items of the child's newest exam, and the child's picture
            List<JsonObject> exams = newestFirst(state, "examinations", "childId", request.str("childid"));
            JsonArray list = exams.isEmpty() ? new JsonArray() : exams.get(0).getAsJsonArray("attention");
            JsonObject child = state.byId("children", request.str("childid"));
            JsonObject extra = new JsonObject();
            extra.addProperty("image", s(child, "image"));
            return body(list, extra);
        });
        routes.appApi("phyCheck/client/getSuggestion.do", (request, state) -> {
            // the advice on each keyword asked, in the order asked
            JsonArray list = new JsonArray();
            for (String keyword : request.str("keywords").split(",")) {
                JsonObject advice = state.find("examinationAdvice", "keyword", keyword.trim());
                if (advice != null) {
                    list.add(advice);
                }
            }
            return body(list, null);
        });
        routes.appApi("phyCheck/client/getPhyCheckHW.do", (request, state) -> {
            // the heights and weights of the child's exams, oldest first, and the axis bounds around them
            List<JsonObject> exams = newestFirst(state, "examinations", "childId", request.str("childid"));
            java.util.Collections.reverse(exams);
            JsonArray list = new JsonArray();
            double heightMax = 0, heightMin = Double.MAX_VALUE, weightMax = 0, weightMin = Double.MAX_VALUE;
            for (JsonObject exam : exams) {
                double height = exam.get("height").getAsDouble();
                double weight = exam.get("weight").getAsDouble();
                heightMax = Math.max(heightMax, height);
                heightMin = Math.min(heightMin, height);
                weightMax = Math.max(weightMax, weight);
                weightMin = Math.min(weightMin, weight);
                JsonObject item = new JsonObject();
                item.addProperty("height", height);
                item.addProperty("weight", weight);
                item.addProperty("classname", s(exam, "className"));
                item.addProperty("id", s(exam, "id"));
                list.add(item);
            }
            JsonObject extra = new JsonObject();
            extra.addProperty("h_max", exams.isEmpty() ? 0 : Math.ceil(heightMax / 10) * 10 + 10);
            extra.addProperty("h_min", exams.isEmpty() ? 0 : Math.floor(heightMin / 10) * 10 - 10);
            extra.addProperty("w_max", exams.isEmpty() ? 0 : Math.ceil(weightMax / 5) * 5 + 5);
            extra.addProperty("w_min", exams.isEmpty() ? 0 : Math.max(0, Math.floor(weightMin / 5) * 5 - 5));
            extra.addProperty("url", s(state.object("healthPages"), "growthStandard"));
            return body(list, extra);
        });
    }

    private static void installGrowth(BackendServer.Routes routes) {
        // ---- height and weight records (first line, asmx), the assessment and the history curves
        routes.form("GetStudentHWRA_FirstPage", (request, state) -> {
            JsonObject child = state.find("children", "studentId", request.param("StudentId"));
            Xml root = Xml.el("ArrayOfStudentHWReruens");
            for (JsonObject record : page(growRecords(state, child), request.param("PageIndex"), request.param("PageSize"))) {
                int months = monthsAt(child, s(record, "date"));
                Growth growth = new Growth(child, months, number(s(record, "height")), number(s(record, "weight")));
                root.add(Xml.el("StudentHWReruens").add("Id", s(record, "id")).add("Date", s(record, "date"))
                        .add("Age", months / 12 + "岁" + months % 12 + "个月").add("Month", months)
                        .add("Height", s(record, "height")).add("Weight", s(record, "weight"))
                        .add("Type", record.has("studentId") ? 0 : 1).add("Analysis", growth.analysis()));
            }
            return Reply.asmx(root);
        });
        routes.form("StudentHWRecordAdd", (request, state) -> {
            JsonObject child = state.find("children", "studentId", request.param("StudentId"));
            double height = number(request.param("Height"));
            double weight = number(request.param("Weight"));
            if (child == null) {
                return AccountMethods.typeValue(1, "未找到宝宝", null);
            }
            if (height <= 0 || height > 250) {
                return AccountMethods.typeValue(1, "身高超出范围", null);
            }
            if (weight <= 0 || weight > 200) {
                return AccountMethods.typeValue(1, "体重超出范围", null);
            }
            JsonObject record = new JsonObject();
            record.addProperty("studentId", s(child, "studentId"));
            record.addProperty("userId", request.param("UserId"));
            record.addProperty("date", request.param("Date"));
            record.addProperty("height", request.param("Height").trim());
            record.addProperty("weight", request.param("Weight").trim());
            state.insert("growRecords", record);
            updateChild(state, child);
            return AccountMethods.typeValue(0, "添加成功", s(record, "id"));
        });
        routes.form("StudentHWRecordDelete", (request, state) -> {
            JsonObject record = state.byId("growRecords", request.param("Id"));
            if (record == null) {
                return AccountMethods.typeValue(1, "记录不存在", null);
            }
            state.array("growRecords").remove(record);
            updateChild(state, state.find("children", "studentId", s(record, "studentId")));
            return AccountMethods.typeValue(0, "删除成功", null);
        });
        routes.form("GetStudentHWRA_Detail", (request, state) -> {
            JsonObject child = state.find("children", "studentId", request.param("StudentId"));
            Growth growth = new Growth(child, monthsAt(child, request.param("Date")), number(request.param("Height")),
                    number(request.param("Weight")));
            return Reply.asmx(Xml.el("StudentHWRADetail")
                    .add("HeightStandard", range(growth.height) + "cm").add("WeightStandard", range(growth.weight) + "kg")
                    .add("Fat", String.format("%.1f", growth.bmi())).add("FatStandard", range(growth.bmiRange))
                    .add("Analysis", growth.analysis()));
        });
        routes.form("GetMetricsHistroy", (request, state) -> {
            // Type 0 height by age, 1 weight by age (x in years), 2 weight by height; the reply is GB2312 JSON text
            JsonObject child = state.find("children", "studentId", request.param("StudentId"));
            boolean boy = !"女".equals(request.param("sex").isEmpty() ? s(child, "sex") : request.param("sex"));
            int type = parse(request.param("Type"), 0);
            JsonObject curves = new JsonObject();
            JsonArray upper = new JsonArray();
            JsonArray lower = new JsonArray();
            JsonArray standard = new JsonArray();
            for (int year = 1; year < BOY_HEIGHT.length; year++) {
                double[] height = (boy ? BOY_HEIGHT : GIRL_HEIGHT)[year];
                double[] weight = (boy ? BOY_WEIGHT : GIRL_WEIGHT)[year];
                double[] values = type == 0 ? height : weight;
                double x = type == 2 ? (height[0] + height[1]) / 2 : year;
                upper.add(xy(x, values[1]));
                lower.add(xy(x, values[0]));
                standard.add(xy(x, (values[0] + values[1]) / 2));
            }
            JsonArray actual = new JsonArray();
            List<JsonObject> records = growRecords(state, child);
            java.util.Collections.reverse(records);
            for (JsonObject record : records) {
                double height = number(s(record, "height"));
                double weight = number(s(record, "weight"));
                double x = type == 2 ? height : Math.round(monthsAt(child, s(record, "date")) / 12.0 * 100) / 100.0;
                actual.add(xy(x, type == 0 ? height : weight));
            }
            curves.add("Upper", upper);
            curves.add("Lowwer", lower);
            curves.add("ActualValue", actual);
            curves.add("Standard", standard);
            return Reply.bytes("text/plain; charset=gb2312", curves.toString().getBytes(java.nio.charset.Charset.forName("GB2312")));
        });

        // ---- the older growth card (SOAP): the standards of a month and the log of the heights and weights given
        routes.soap("getAllGrowthIndexByModel", (request, state) -> {
            int month = Math.max(0, parse(request.param("month"), 0));
            double[] boyHeight = at(BOY_HEIGHT, month);
            double[] boyWeight = at(BOY_WEIGHT, month);
            double[] girlHeight = at(GIRL_HEIGHT, month);
            double[] girlWeight = at(GIRL_WEIGHT, month);
            JsonObject tips = state.find("growthTips", "year", Math.min(month / 12, BOY_HEIGHT.length - 1));
            Xml result = Xml.el("result").add(Xml.el("GrowthIndexService").add("Month", month)
                    .add("Description", s(tips, "description")).add("NutritionTips", s(tips, "nutritionTips"))
                    .add("BoyHeight", boyHeight[0]).add("BoyMaxHeight", boyHeight[1])
                    .add("GirlHeight", girlHeight[0]).add("GirlMaxHeight", girlHeight[1])
                    .add("BoyWeight", boyWeight[0]).add("BoyMaxWeight", boyWeight[1])
                    .add("GirlWeight", girlWeight[0]).add("GirlMaxWeight", girlWeight[1]));
            return Reply.soap(request.method, result);
        });
        routes.soap("insertUserGrowthGetList", (request, state) -> {
            double height = number(request.param("BabyHeight"));
            double weight = number(request.param("BabyWeight"));
            if (height > 0 && weight > 0) {
                JsonObject entry = null;
                for (JsonObject logged : state.where("growthLog", "studentId", request.param("userStudentId"))) {
                    if (s(logged, "month").equals(request.param("month"))) {
                        entry = logged;
                    }
                }
                if (entry == null) {
                    entry = new JsonObject();
                    entry.addProperty("studentId", request.param("userStudentId"));
                    entry.addProperty("month", parse(request.param("month"), 0));
                    state.insert("growthLog", entry);
                }
                entry.addProperty("userId", request.param("userId"));
                entry.addProperty("sex", request.param("sex"));
                entry.addProperty("height", height);
                entry.addProperty("weight", weight);
            }
            return Reply.soap(request.method, growthLog(state, request.param("userStudentId")));
        });
        routes.soap("getUserGrowthLogByUserName", (request, state) ->
                Reply.soap(request.method, growthLog(state, request.param("userStudentId"))));

        // ---- a height and weight against the standards (Type 1 height by age, 2 weight by age, 3 weight by height)
        routes.form("GetMetricsMgr", (request, state) -> {
            int months = parse(request.param("birthYear"), 0) * 12 + parse(request.param("birthMonth"), 0);
            JsonObject person = new JsonObject();
            person.addProperty("sex", request.param("sex"));
            Growth growth = new Growth(person, months, number(request.param("height")), number(request.param("weight")));
            int type = parse(request.param("Type"), 1);
            Xml root = Xml.el("ArrayOfReturnKeyValueMessageSearch");
            root.add(standardRow("项目", "标准", 0, "", ""));
            root.add(standardRow("年龄", months / 12 + "岁" + months % 12 + "个月", 0, "", ""));
            if (type == 1) {
                root.add(standardRow("标准身高", range(growth.height) + "cm", 0, "", ""));
                root.add(assessment(state, "宝宝身高", growth.heightGiven, "cm", growth.heightLevel(), "身高"));
            } else if (type == 2) {
                root.add(standardRow("标准体重", range(growth.weight) + "kg", 0, "", ""));
                root.add(assessment(state, "宝宝体重", growth.weightGiven, "kg", growth.weightLevel(), "体重"));
            } else {
                root.add(standardRow("标准体质指数", range(growth.bmiRange), 0, "", ""));
                root.add(assessment(state, "宝宝体质指数", growth.heightGiven > 0 ? Math.round(growth.bmi() * 10) / 10.0 : 0, "",
                        growth.bmiLevel(), "体型"));
            }
            return Reply.asmx(root);
        });
    }

    /** Standards P3-P97 (low, high) at each year of age 0-7: height in cm, weight in kg, and the body mass index. */
    static final double[][] BOY_HEIGHT = {{46.3, 53.8}, {71.2, 82.1}, {81.6, 94.4}, {89.3, 103.8}, {96.3, 111.8}, {102.8, 119.6}, {108.6, 126.6}, {114.0, 132.7}};
    static final double[][] GIRL_HEIGHT = {{45.8, 53.0}, {70.0, 80.5}, {80.5, 93.0}, {88.2, 102.3}, {95.4, 110.6}, {101.8, 118.2}, {107.6, 125.0}, {112.7, 130.5}};
    static final double[][] BOY_WEIGHT = {{2.6, 4.1}, {8.1, 12.4}, {10.2, 15.5}, {11.9, 18.1}, {13.5, 20.8}, {15.2, 24.0}, {16.8, 27.6}, {18.5, 31.6}};
    static final double[][] GIRL_WEIGHT = {{2.5, 3.9}, {7.7, 11.6}, {9.8, 14.8}, {11.5, 17.5}, {13.0, 20.4}, {14.4, 23.4}, {16.0, 26.8}, {17.6, 30.4}};
    static final double[][] BOY_BMI = {{11.1, 16.4}, {14.4, 19.3}, {13.9, 18.6}, {13.5, 18.1}, {13.2, 17.8}, {13.1, 18.1}, {13.0, 18.5}, {13.1, 19.0}};
    static final double[][] GIRL_BMI = {{10.9, 16.2}, {14.1, 19.0}, {13.6, 18.3}, {13.2, 17.8}, {12.9, 17.6}, {12.8, 17.9}, {12.7, 18.3}, {12.8, 18.8}};

    /** A standard at an age in months, between the years around it. */
    static double[] at(double[][] table, int months) {
        int year = Math.min(months / 12, table.length - 1);
        if (year == table.length - 1) {
            return table[year].clone();
        }
        double part = (months % 12) / 12.0;
        return new double[] {round(table[year][0] + (table[year + 1][0] - table[year][0]) * part),
                round(table[year][1] + (table[year + 1][1] - table[year][1]) * part)};
    }

    /** One height and weight of a child (or of a sex alone) at an age, against the standards. */
    static final class Growth {
        final double[] height, weight, bmiRange;
        final double heightGiven, weightGiven;

        Growth(JsonObject child, int months, double heightGiven, double weightGiven) {
            boolean boy = !"女".equals(s(child, "sex"));
            height = at(boy ? BOY_HEIGHT : GIRL_HEIGHT, months);
            weight = at(boy ? BOY_WEIGHT : GIRL_WEIGHT, months);
            bmiRange = at(boy ? BOY_BMI : GIRL_BMI, months);
            this.heightGiven = heightGiven;
            this.weightGiven = weightGiven;
        }

        double bmi() {
            return heightGiven <= 0 ? 0 : weightGiven / Math.pow(heightGiven / 100, 2);
        }

        /** -1 below the standard, 0 within, 1 above. */
        int heightLevel() {
            return level(heightGiven, height);
        }

        int weightLevel() {
            return level(weightGiven, weight);
        }

        /** As level, and 2 for obesity (two above the upper bound). */
        int bmiLevel() {
            double value = bmi();
            return value > bmiRange[1] + 2 ? 2 : level(value, bmiRange);
        }

        private static int level(double value, double[] range) {
            return value < range[0] ? -1 : value > range[1] ? 1 : 0;
        }

        String analysis() {
            String[] heights = {"身高偏矮", "身高正常", "身高偏高"};
            String[] weights = {"体重偏轻", "体重正常", "体重偏重"};
            String[] figures = {"体型偏瘦", "体型匀称", "体型偏胖", "属于肥胖"};
            return heights[heightLevel() + 1] + "，" + weights[weightLevel() + 1] + "，" + figures[bmiLevel() + 1];
        }

        /** The growth card's result: 0 normal, 1 light, 2 heavy, 3 short, 4 obese. */
        int bmiResult() {
            return bmiLevel() == 2 ? 4 : heightLevel() < 0 ? 3 : weightLevel() > 0 ? 2 : weightLevel() < 0 ? 1 : 0;
        }
    }

    /** The child's records, newest first: the school's measurements (healthRecords) and the family's own (growRecords). */
    private static List<JsonObject> growRecords(State state, JsonObject child) {
        List<JsonObject> records = new ArrayList<>(state.where("healthRecords", "childId", s(child, "id")));
        records.addAll(state.where("growRecords", "studentId", s(child, "studentId")));
        records.sort(Comparator.comparing((JsonObject record) -> s(record, "date")).reversed());
        return records;
    }

    /** The child's height and weight follow the newest record. */
    private static void updateChild(State state, JsonObject child) {
        List<JsonObject> records = growRecords(state, child);
        if (child != null && !records.isEmpty()) {
            child.addProperty("height", s(records.get(0), "height"));
            child.addProperty("weight", s(records.get(0), "weight"));
        }
    }

    /** Whole months from the child's birthday to a yyyy-MM-dd date (0 when either is unreadable). */
    static int monthsAt(JsonObject child, String date) {
        try {
            java.time.Period period = java.time.Period.between(java.time.LocalDate.parse(s(child, "birthday").substring(0, 10)),
                    java.time.LocalDate.parse(date.trim().substring(0, 10)));
            return Math.max(0, (int) period.toTotalMonths());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Xml growthLog(State state, String studentId) {
        Xml result = Xml.el("result");
        List<JsonObject> entries = new ArrayList<>(state.where("growthLog", "studentId", studentId));
        entries.sort(Comparator.comparingInt(entry -> i(entry, "month")));
        for (JsonObject entry : entries) {
            JsonObject person = new JsonObject();
            person.addProperty("sex", s(entry, "sex"));
            Growth growth = new Growth(person, i(entry, "month"), number(s(entry, "height")), number(s(entry, "weight")));
            result.add(Xml.el("GrowthIndex").add("Month", s(entry, "month")).add("Sex", s(entry, "sex"))
                    .add("BabyHeight", s(entry, "height")).add("BabyWeight", s(entry, "weight")).add("BmiResult", growth.bmiResult()));
        }
        return result;
    }

    private static Xml standardRow(String key, Object value, int type, String message, String search) {
        return Xml.el("ReturnKeyValueMessageSearch").add("Key", key).add("Value", value).add("Type", type)
                .add("Message", message).add("Search", search).add("Color", type == 0 ? 0 : 1);
    }

    /** The row of the given value; a value off the standard can be tapped for the advice of seed growthAdvice (and its search word). */
    private static Xml assessment(State state, String key, double value, String unit, int level, String topic) {
        String[] words = {"偏低", "正常", "偏高", "肥胖"};
        String word = topic.equals("体型") ? new String[] {"偏瘦", "匀称", "偏胖", "肥胖"}[level + 1] : words[level + 1];
        JsonObject advice = null;
        for (JsonObject candidate : state.where("growthAdvice", "topic", topic)) {
            if (i(candidate, "level") == level) {
                advice = candidate;
            }
        }
        // Type 1 shows the advice, 2 the advice and a link to the knowledge on it
        int type = level == 0 ? 0 : s(advice, "search").isEmpty() ? 1 : 2;
        return standardRow(key, value + unit + "（" + word + "）", type, s(advice, "message"), s(advice, "search"));
    }

    private static JsonObject xy(double x, double y) {
        JsonObject point = new JsonObject();
        point.addProperty("x", x);
        point.addProperty("y", y);
        return point;
    }

    private static String range(double[] range) {
        return String.format("%.1f~%.1f", range[0], range[1]);
    }

    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void installFitness(BackendServer.Routes routes) {
        // ---- the fitness test standards of the child's age and sex (first line, asmx)
        routes.form("GetMetricsBody", (request, state) -> {
            JsonObject child = state.find("children", "studentId", request.param("StudentId"));
            String sex = request.param("Sex").isEmpty() ? s(child, "sex") : request.param("Sex");
            // the standards go from 3 to 6 years; an older child is measured against the 6 year olds
            int age = Math.max(3, Math.min(6, monthsAt(child, java.time.LocalDate.now().toString()) / 12));
            Xml root = Xml.el("ArrayOfStudentBodyAllReturns");
            for (JsonObject standard : state.where("fitnessStandards", "sex", sex)) {
                if (i(standard, "age") != age) {
                    continue;
                }
                Xml bands = Xml.el("ItemList");
                JsonArray scores = standard.getAsJsonArray("bands");
                for (int score = scores.size(); score >= 1; score--) {
                    bands.add(Xml.el("StudentBodyOtherReturn").add("Age", age).add("Sex", sex)
                            .add("Chengji", scores.get(score - 1).getAsString()).add("Score", score + "分"));
                }
                root.add(Xml.el("StudentBodyAllReturns").add("ItemName", s(standard, "item")).add(bands));
            }
            return Reply.asmx(root);
        });

        // ---- the fitness test reports (second line): {childid, year, result, page}, 10 a page; reply {body: {list}}
        routes.json("bodycheck/client/getBodyCheckList.do", (request, state) -> {
            int year = parse(request.str("year"), 0);
            String result = request.str("result");
            boolean all = result.isEmpty() || "全部评价".equals(result);
            List<JsonObject> chosen = new ArrayList<>();
            for (JsonObject check : newestFirst(state, "bodyChecks", "childId", request.str("childid"))) {
                if ((year == 0 || s(check, "date").startsWith(year + "-")) && (all || s(check, "result").equals(result))) {
                    chosen.add(check);
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject check : page(chosen, request.str("page"), "10")) {
                JsonObject item = new JsonObject();
                item.addProperty("title", s(check, "title"));
                item.addProperty("image", s(check, "image"));
                item.addProperty("desc", s(check, "date") + " " + s(check, "result"));
                item.addProperty("url", s(check, "url"));
                list.add(item);
            }
            return body(list, null);
        });

        // ---- the configurations by key (ConfigManager): the H5 pages of the reports and the referral types
        routes.json("config/client/getConfigList.do", (request, state) -> {
            JsonObject data = new JsonObject();
            data.add("list", state.array("configs"));
            return Reply.ok(data);
        });
    }

    private static void installPlans(BackendServer.Routes routes) {
        // ---- the health plan: the memos, illnesses and BMI records of the child, and the seed's healthPlans
        // (dayOffset from today); datetype 1 pages from today on, datetype 2 pages back before today. Reply {body: {list}}.
        routes.json("health/client/getHealthPlanList.do", (request, state) -> {
            JsonObject child = state.byId("children", request.str("childId"));
            int year = parse(request.str("year"), 0);
            int[] types = {0, 1, 7, 8};
            int planType = parse(request.str("plantype"), 0);
            int type = planType > 0 && planType < types.length ? types[planType] : 0;
            long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            boolean back = parse(request.str("datetype"), 1) == 2;
            List<JsonObject> chosen = new ArrayList<>();
            for (JsonObject plan : plans(state, child)) {
                long date = plan.get("date").getAsLong();
                if ((type == 0 || i(plan, "type") == type) && (back ? date < today : date >= today)
                        && (year == 0 || java.time.Instant.ofEpochMilli(date).atZone(java.time.ZoneId.systemDefault()).getYear() == year)) {
                    chosen.add(plan);
                }
            }
            Comparator<JsonObject> byDate = Comparator.comparingLong(plan -> plan.get("date").getAsLong());
            chosen.sort(back ? byDate.reversed() : byDate);
            List<JsonObject> shown = new ArrayList<>(page(chosen, request.str("page"), "10"));
            if (back) {
                java.util.Collections.reverse(shown);
            }
            JsonArray list = new JsonArray();
            shown.forEach(list::add);
            return body(list, null);
        });

        // ---- memos {id (0 new), childId, date, des}
        routes.json("health/client/addupdateHealthRemark.do", (request, state) -> {
            JsonObject child = state.byId("children", request.str("childId"));
            if (child == null) {
                return Reply.refuse("未找到宝宝");
            }
            if (request.str("des").isEmpty()) {
                return Reply.refuse("请输入备忘内容");
            }
            JsonObject remark;
            if (parse(request.str("id"), 0) == 0) {
                remark = new JsonObject();
                remark.addProperty("childId", s(child, "id"));
                state.insert("healthRemarks", remark);
            } else {
                remark = state.byId("healthRemarks", request.str("id"));
                if (remark == null || !s(remark, "childId").equals(s(child, "id"))) {
                    return Reply.refuse("备忘不存在");
                }
            }
            remark.addProperty("date", request.str("date"));
            remark.addProperty("des", request.str("des"));
            return Reply.ok(remark);
        });
        routes.json("health/client/deleteHealthRemark.do", (request, state) -> {
            JsonObject remark = state.byId("healthRemarks", request.str("id"));
            if (remark == null || !s(remark, "childId").equals(request.str("childId"))) {
                return Reply.refuse("备忘不存在");
            }
            state.array("healthRemarks").remove(remark);
            return Reply.ok(null);
        });
    }

    private static void installIllnesses(BackendServer.Routes routes) {
        // ---- illnesses (bean.Disease) and their course (bean.DiseaseTrack); dates in milliseconds;
        // result 2 when the latest course entry's state is 已痊愈 (the status list then takes no update), else 1
        routes.json("disease/client/getAppDiseaseList.do", (request, state) -> {
            int year = parse(request.str("year"), 0);
            int result = parse(request.str("result"), 0);
            String name = request.str("name");
            List<JsonObject> chosen = new ArrayList<>();
            for (JsonObject disease : state.where("diseases", "childId", request.str("childid"))) {
                // the filter is the place in 全部状态, 治疗中, 好转, 已痊愈
                String latest = s(disease, "state");
                boolean inState = result == 0 || (result == 1 && !"好转".equals(latest) && !"已痊愈".equals(latest))
                        || (result == 2 && "好转".equals(latest)) || (result == 3 && "已痊愈".equals(latest));
                if ((year == 0 || day(State.l(disease, "checkDate")).startsWith(year + "-")) && inState
                        && (name.isEmpty() || s(disease, "name").equals(name))) {
                    chosen.add(disease);
                }
            }
            chosen.sort(Comparator.comparingLong((JsonObject disease) -> State.l(disease, "checkDate")).reversed());
            JsonArray list = new JsonArray();
            page(chosen, request.str("page"), "10").forEach(list::add);
            JsonObject data = new JsonObject();
            data.add("list", list);
            return Reply.ok(data);
        });
        routes.json("disease/client/getDisease.do", (request, state) -> {
            JsonObject disease = state.byId("diseases", request.str("id"));
            if (disease == null || !s(disease, "childId").equals(request.str("childid"))) {
                return Reply.refuse("病历不存在");
            }
            JsonObject data = new JsonObject();
            data.add("disease", disease);
            return Reply.ok(data);
        });
        routes.json("disease/client/addOrUpdateDisease.do", (request, state) -> {
            JsonObject child = state.byId("children", request.str("childid"));
            long checkDate = State.l(request.json, "checkDate");
            if (child == null) {
                return Reply.refuse("未找到宝宝");
            }
            if (request.str("name").trim().isEmpty() || checkDate <= 0) {
                return Reply.refuse("请填写疾病名称和就诊日期");
            }
            JsonObject disease;
            if (parse(request.str("id"), 0) == 0) {
                disease = new JsonObject();
                disease.addProperty("childId", State.l(child, "id"));
                disease.addProperty("sourceType", 0);
                disease.addProperty("result", 1);
                disease.addProperty("createDate", AccountMethods.epochMillis(java.time.LocalDate.now().toString()));
                disease.addProperty("isReferral", 0);
                disease.addProperty("displayType", 0);
                state.insert("diseases", disease);
            } else {
                disease = state.byId("diseases", request.str("id"));
                if (disease == null || !s(disease, "childId").equals(s(child, "id"))) {
                    return Reply.refuse("病历不存在");
                }
            }
            disease.addProperty("name", request.str("name").trim());
            disease.addProperty("checkDate", checkDate);
            disease.addProperty("checkHospital", request.str("checkHospital"));
            disease.addProperty("imageUrl", request.str("imageUrl"));
            disease.addProperty("desc", request.str("desc"));
            updateCourse(state, disease);
            return Reply.ok(disease);
        });
        routes.json("disease/client/deleteDisease.do", (request, state) -> {
            JsonObject disease = state.byId("diseases", request.str("id"));
            if (disease == null) {
                return Reply.refuse("病历不存在");
            }
            state.array("diseases").remove(disease);
            for (JsonObject track : state.where("diseaseTracks", "illnessId", s(disease, "id"))) {
                state.array("diseaseTracks").remove(track);
            }
            return Reply.ok(null);
        });
        routes.json("disease/client/getAppDiseaseTrackList.do", (request, state) -> {
            List<JsonObject> tracks = new ArrayList<>(state.where("diseaseTracks", "illnessId", request.str("id")));
            tracks.sort(Comparator.comparingLong((JsonObject track) -> State.l(track, "checkDate")).reversed());
            JsonArray list = new JsonArray();
            page(tracks, request.str("page"), "10").forEach(list::add);
            JsonObject data = new JsonObject();
            data.add("list", list);
            return Reply.ok(data);
        });
        routes.json("disease/client/isExistDiseaseTrack.do", (request, state) -> {
            // the entry of the same illness on the same day, if any
            String date = day(State.l(request.json, "checkDate"));
            long existing = 0;
            for (JsonObject track : state.where("diseaseTracks", "illnessId", request.str("diseaseId"))) {
                if (day(State.l(track, "checkDate")).equals(date)) {
                    existing = State.l(track, "id");
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("existid", existing);
            return Reply.ok(data);
        });
        routes.json("disease/client/addOrUpdateAppDiseaseTrack.do", (request, state) -> {
            JsonObject disease = state.byId("diseases", request.str("diseaseId"));
            long checkDate = State.l(request.json, "checkDate");
            if (disease == null) {
                return Reply.refuse("病历不存在");
            }
            if (checkDate <= 0) {
                return Reply.refuse("请选择就诊日期");
            }
            String id = parse(request.str("id"), 0) != 0 ? request.str("id") : request.str("existid");
            JsonObject track = parse(id, 0) == 0 ? null : state.byId("diseaseTracks", id);
            if (track == null) {
                track = new JsonObject();
                track.addProperty("childId", State.l(disease, "childId"));
                track.addProperty("illnessId", State.l(disease, "id"));
                track.addProperty("illnessname", s(disease, "name"));
                track.addProperty("editable", 0);
                track.addProperty("type", parse(request.str("type"), 0));
                track.addProperty("createDate", AccountMethods.epochMillis(java.time.LocalDate.now().toString()));
                track.addProperty("referralUrl", "");
                state.insert("diseaseTracks", track);
            }
            track.addProperty("currentState", request.str("currentState"));
            track.addProperty("checkDate", checkDate);
            track.addProperty("checkHospital", request.str("checkHospital"));
            track.addProperty("imageUrl", request.str("imageUrl"));
            track.addProperty("desc", request.str("desc"));
            updateCourse(state, disease);
            return Reply.ok(track);
        });
        routes.json("disease/client/deleteDiseaseTrackFromKHS.do", (request, state) -> {
            JsonObject track = state.byId("diseaseTracks", request.str("id"));
            if (track == null) {
                return Reply.refuse("记录不存在");
            }
            state.array("diseaseTracks").remove(track);
            updateCourse(state, state.byId("diseases", s(track, "illnessId")));
            return Reply.ok(null);
        });
    }

    /** An illness's first course date, its latest state and its result follow its course entries. */
    private static void updateCourse(State state, JsonObject disease) {
        if (disease == null) {
            return;
        }
        List<JsonObject> tracks = new ArrayList<>(state.where("diseaseTracks", "illnessId", s(disease, "id")));
        tracks.sort(Comparator.comparingLong(track -> State.l(track, "checkDate")));
        String latest = tracks.isEmpty() ? "" : s(tracks.get(tracks.size() - 1), "currentState");
        disease.addProperty("state", latest);
        disease.addProperty("result", "已痊愈".equals(latest) ? 2 : 1);
        disease.addProperty("firstTraceDate", tracks.isEmpty() ? Long.MAX_VALUE / 2 : State.l(tracks.get(0), "checkDate"));
    }

    private static void installBmi(BackendServer.Routes routes) {
        // ---- the BMI records (childId is the child's studentId); dates sent in milliseconds, shown as yyyy-MM-dd
        routes.json("bmi/client/getChildBMIFirstPage.do", (request, state) -> {
            JsonObject child = state.find("children", "studentId", request.str("childId"));
            List<JsonObject> records = bmiRecords(state, child);
            if (child == null || records.isEmpty()) {
                return Reply.refuse("暂无记录");
            }
            boolean boy = !"女".equals(s(child, "sex"));
            JsonObject data = new JsonObject();
            data.add("lihw", obesityRecords(child, records));
            JsonArray metrics = new JsonArray();
            String[][] keys = {{"HeightMin", "HeightMax", "HeightStand"}, {"WeightMin", "WeightMax", "WeightStand"}, {"FatMin", "FatMax", "FatStand"}};
            double[][][] tables = {boy ? BOY_HEIGHT : GIRL_HEIGHT, boy ? BOY_WEIGHT : GIRL_WEIGHT, boy ? BOY_BMI : GIRL_BMI};
            for (int table = 0; table < keys.length; table++) {
                for (int bound = 0; bound < 3; bound++) {
                    JsonArray values = new JsonArray();
                    for (int year = 1; year < tables[table].length; year++) {
                        double[] range = tables[table][year];
                        double value = bound == 2 ? (range[0] + range[1]) / 2 : range[bound];
                        if (table == 2) {
                            // weight against height: the year's BMI as the weight at its middle height
                            double height = (tables[0][year][0] + tables[0][year][1]) / 2;
                            values.add(xy(round(height), round(value * Math.pow(height / 100, 2))));
                        } else {
                            values.add(xy(year, round(value)));
                        }
                    }
                    JsonObject metric = new JsonObject();
                    metric.addProperty("key", keys[table][bound]);
                    metric.add("value", values);
                    metrics.add(metric);
                }
            }
            data.add("lime", metrics);
            return Reply.ok(data);
        });
        routes.json("bmi/client/getChildBMIListFromKHS.do", (request, state) -> {
            JsonObject child = state.find("children", "studentId", request.str("childId"));
            JsonObject data = new JsonObject();
            data.add("lihw", obesityRecords(child, page(bmiRecords(state, child), request.str("page"), "10")));
            return Reply.ok(data);
        });
        routes.json("bmi/client/getChildBMIDetailFromKHS.do", (request, state) -> {
            JsonObject child = state.find("children", "studentId", request.str("childId"));
            int months = monthsAt(child, request.str("date"));
            Growth growth = new Growth(child, months, number(request.str("height")), number(request.str("weight")));
            String[] words = {"偏低", "正常", "偏高"};
            JsonObject detail = new JsonObject();
            detail.addProperty("id", parse(request.str("id"), 0));
            detail.addProperty("type", parse(request.str("type"), 0));
            detail.addProperty("age", months / 12 + "岁" + months % 12 + "个月");
            detail.addProperty("date", request.str("date"));
            detail.addProperty("analysis", growth.analysis());
            detail.addProperty("height", request.str("height"));
            detail.addProperty("heightStandard", range(growth.height) + "cm");
            detail.addProperty("heightComment", words[growth.heightLevel() + 1]);
            detail.addProperty("heightCommentType", growth.heightLevel());
            detail.addProperty("weight", request.str("weight"));
            detail.addProperty("weightStandard", range(growth.weight) + "kg");
            detail.addProperty("weightComment", words[growth.weightLevel() + 1]);
            detail.addProperty("weightCommentType", growth.weightLevel());
            detail.addProperty("fat", new String[] {"偏瘦", "匀称", "偏胖", "肥胖"}[growth.bmiLevel() + 1]);
            detail.addProperty("fatStandard", range(growth.bmiRange));
            // the six figures (fat1-fat6) as the weights that give them at this height; currentFat is the child's (1-6)
            double[] bounds = {growth.bmiRange[0] - 1, growth.bmiRange[0], growth.bmiRange[1], growth.bmiRange[1] + 2, growth.bmiRange[1] + 4};
            String[] figures = {"消瘦", "偏瘦", "正常", "超重", "肥胖", "重度肥胖"};
            double square = Math.pow(number(request.str("height")) / 100, 2);
            int current = 1;
            for (int figure = 0; figure < figures.length; figure++) {
                String low = figure == 0 ? "" : String.format("%.1f", bounds[figure - 1] * square);
                String high = figure == figures.length - 1 ? "" : String.format("%.1f", bounds[figure] * square);
                detail.addProperty("fat" + (figure + 1), figures[figure] + " " + (low.isEmpty() ? "<" + high : high.isEmpty() ? ">" + low : low + "~" + high) + "kg");
                if (figure > 0 && growth.bmi() >= bounds[figure - 1]) {
                    current = figure + 1;
                }
            }
            detail.addProperty("currentFat", String.valueOf(current));
            JsonObject data = new JsonObject();
            data.add("detail", detail);
            return Reply.ok(data);
        });
        routes.json("bmi/client/addOrUpdateBMIRecord.do", (request, state) -> {
            JsonObject child = state.find("children", "studentId", request.str("childId"));
            double height = number(request.str("height"));
            double weight = number(request.str("weight"));
            if (child == null) {
                return Reply.refuse("未找到宝宝");
            }
            if (height < 70 || height > 140 || weight < 5 || weight > 45) {
                return Reply.refuse("身高或体重超出范围");
            }
            String date = day(State.l(request.json, "date"));
            JsonObject record = null;
            if (parse(request.str("id"), 0) != 0) {
                record = state.byId("bmiRecords", request.str("id"));
                if (record == null) {
                    return Reply.refuse("记录不存在");
                }
            } else {
                for (JsonObject same : state.where("bmiRecords", "studentId", s(child, "studentId"))) {
                    if (s(same, "date").equals(date)) {
                        return Reply.refuse("该日期已有记录");
                    }
                }
                record = new JsonObject();
                record.addProperty("studentId", s(child, "studentId"));
                state.insert("bmiRecords", record);
            }
            record.addProperty("date", date);
            record.addProperty("height", request.str("height"));
            record.addProperty("weight", request.str("weight"));
            return Reply.ok(null);
        });
        routes.json("bmi/client/deleteBMIRecord.do", (request, state) -> {
            JsonObject record = state.byId("bmiRecords", request.str("id"));
            if (record == null) {
                return Reply.refuse("记录不存在");
            }
            state.array("bmiRecords").remove(record);
            return Reply.ok(null);
        });
    }

    /** The family's BMI records (type 0) and the school's measurements (type 1), newest first. */
    private static List<JsonObject> bmiRecords(State state, JsonObject child) {
        List<JsonObject> records = new ArrayList<>(state.where("bmiRecords", "studentId", s(child, "studentId")));
        records.addAll(state.where("healthRecords", "childId", s(child, "id")));
        records.sort(Comparator.comparing((JsonObject record) -> s(record, "date")).reversed());
        return records;
    }

    /** bean.ObesityRecord of each record. */
    private static JsonArray obesityRecords(JsonObject child, List<JsonObject> records) {
        JsonArray list = new JsonArray();
        for (JsonObject record : records) {
            int months = monthsAt(child, s(record, "date"));
            Growth growth = new Growth(child, months, number(s(record, "height")), number(s(record, "weight")));
            JsonObject item = new JsonObject();
            item.addProperty("id", State.l(record, "id"));
            item.addProperty("age", months / 12 + "岁" + months % 12 + "个月");
            item.addProperty("date", s(record, "date"));
            item.addProperty("height", s(record, "height"));
            item.addProperty("weight", s(record, "weight"));
            item.addProperty("type", record.has("studentId") ? 0 : 1);
            item.addProperty("month", months);
            item.addProperty("analysis", growth.analysis());
            list.add(item);
        }
        return list;
    }

    private static void installReferrals(BackendServer.Routes routes) {
        // ---- the school doctor's hospital referrals (seed childDiseases) and the family's feedback on them
        // (childDiseaseTracks); bean.Referral, dates in milliseconds
        routes.json("childDisease/client/getDiseaseList.do", (request, state) -> {
            List<JsonObject> referrals = new ArrayList<>(state.where("childDiseases", "childId", request.str("childID")));
            referrals.sort(Comparator.comparing((JsonObject referral) -> s(referral, "referralDate")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject referral : page(referrals, request.str("page"), "10")) {
                List<JsonObject> tracks = referralTracks(state, referral);
                list.add(referral(referral, tracks.isEmpty() ? null : tracks.get(0)));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return Reply.ok(data);
        });
        routes.json("childDisease/client/getDiseaseTrackList.do", (request, state) -> {
            JsonObject referral = state.byId("childDiseases", request.str("childDiseaseID"));
            JsonArray list = new JsonArray();
            if (referral != null) {
                for (JsonObject track : page(referralTracks(state, referral), request.str("page"), "10")) {
                    list.add(referral(referral, track));
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return Reply.ok(data);
        });
        routes.json("childDisease/client/addOrUpdateDiseaseTrack.do", (request, state) -> {
            JsonObject referral = state.byId("childDiseases", request.str("childDiseaseID"));
            if (referral == null) {
                return Reply.refuse("转诊记录不存在");
            }
            if (request.str("diseaseConfirm").isEmpty()) {
                return Reply.refuse("请选择是否确诊");
            }
            if (request.str("description").isEmpty() && request.str("imgUrl").isEmpty()) {
                return Reply.refuse("请填写描述或上传照片");
            }
            JsonObject track = parse(request.str("trackID"), 0) == 0 ? null : state.byId("childDiseaseTracks", request.str("trackID"));
            if (track == null) {
                track = new JsonObject();
                track.addProperty("childDiseaseId", s(referral, "id"));
                state.insert("childDiseaseTracks", track);
            }
            track.addProperty("trackDate", request.str("trackDate"));
            track.addProperty("treatmentOrg", request.str("treatmentOrg").isEmpty() ? s(referral, "treatmentOrg") : request.str("treatmentOrg"));
            track.addProperty("imgUrl", request.str("imgUrl"));
            track.addProperty("description", request.str("description"));
            track.addProperty("diseaseConfirm", request.str("diseaseConfirm"));
            return Reply.ok(null);
        });
        // the services offered for a referral type: {childId, typeName, page} -> {vipGoodList, vipRecommand} (bean.Service)
        routes.json("disease/client/getUserVIPGoodsList.do", (request, state) -> {
            List<JsonObject> goods = new ArrayList<>();
            JsonArray recommended = new JsonArray();
            for (JsonObject good : state.list("referralGoods")) {
                if (b(good, "recommend")) {
                    recommended.add(good);
                } else if (request.str("typeName").isEmpty() || s(good, "typeName").equals(request.str("typeName"))) {
                    goods.add(good);
                }
            }
            JsonArray list = new JsonArray();
            page(goods, request.str("page"), "10").forEach(list::add);
            JsonObject data = new JsonObject();
            data.add("vipGoodList", list);
            data.add("vipRecommand", parse(request.str("page"), 1) == 1 ? recommended : new JsonArray());
            return Reply.ok(data);
        });
    }

    /** The feedback on a referral, newest first. */
    private static List<JsonObject> referralTracks(State state, JsonObject referral) {
        List<JsonObject> tracks = new ArrayList<>(state.where("childDiseaseTracks", "childDiseaseId", s(referral, "id")));
        tracks.sort(Comparator.comparing((JsonObject track) -> s(track, "trackDate")).reversed());
        return tracks;
    }

    /** bean.Referral: a referral, with one feedback of it (or none: trackID 0). */
    private static JsonObject referral(JsonObject referral, JsonObject track) {
        JsonObject item = new JsonObject();
        item.addProperty("childDiseaseID", State.l(referral, "id"));
        item.addProperty("childID", State.l(referral, "childId"));
        item.addProperty("referralID", State.l(referral, "referralId"));
        item.addProperty("referralDate", AccountMethods.epochMillis(s(referral, "referralDate")));
        item.addProperty("referralUrl", s(referral, "referralUrl"));
        item.addProperty("diseaseName", s(referral, "diseaseName"));
        item.addProperty("trackID", track == null ? 0 : State.l(track, "id"));
        item.addProperty("trackDate", track == null ? 0 : AccountMethods.epochMillis(s(track, "trackDate")));
        item.addProperty("treatmentOrg", track == null ? s(referral, "treatmentOrg") : s(track, "treatmentOrg"));
        item.addProperty("trackType", track == null ? 0 : 1);
        item.addProperty("imgUrl", track == null ? "" : s(track, "imgUrl"));
        item.addProperty("description", track == null ? "" : s(track, "description"));
        return item;
    }

    private static void installEvaluations(BackendServer.Routes routes) {
        // ---- the focus (evalType 2) and hyperactivity (evalType 1) evaluations of the seed's evaluations:
        // the answers in progress (evalAnswers) and the finished reports (evalResults, scored by the seed's bands)
        routes.json("evaluation/client/getEvalInfo.do", (request, state) -> {
            JsonObject evaluation = state.find("evaluations", "evalType", request.str("evalType"));
            if (evaluation == null) {
                JsonObject document = new JsonObject();
                document.add("body", null);
                return Reply.raw(document);
            }
            String childId = request.str("childId");
            JsonObject info = new JsonObject();
            info.addProperty("id", State.l(evaluation, "id"));
            info.addProperty("childId", parse(childId, 0));
            info.addProperty("evalType", i(evaluation, "evalType"));
            info.addProperty("evalName", s(evaluation, "evalName"));
            info.addProperty("evalImage", s(evaluation, "evalImage"));
            info.addProperty("evalDesc", s(evaluation, "evalDesc"));
            info.addProperty("evalNum", i(evaluation, "evalNum") + state.where("evalResults", "evalType", s(evaluation, "evalType")).size());
            // 1: an evaluation in progress, 2: finished ones only, 0: none
            info.addProperty("hasEval", !answers(state, childId, evaluation).isEmpty() ? 1 : results(state, childId, evaluation).isEmpty() ? 0 : 2);
            JsonObject document = new JsonObject();
            document.add("body", info);
            return Reply.raw(document);
        });
        routes.json("evaluation/client/getEvalQuesList.do", (request, state) -> {
            JsonObject evaluation = state.find("evaluations", "evalType", request.str("evalType"));
            if (evaluation == null) {
                return Reply.refuse("评估不存在");
            }
            String childId = request.str("childId");
            int viewType = parse(request.str("viewType"), 1);
            JsonObject given = new JsonObject();
            if (viewType == 1) {
                // a new evaluation: the answers in progress are dropped
                for (JsonObject answer : answers(state, childId, evaluation)) {
                    state.array("evalAnswers").remove(answer);
                }
            } else if (viewType == 3) {
                // the answers of a finished report
                JsonObject result = state.byId("evalResults", request.str("evalId"));
                given = result == null ? given : result.getAsJsonObject("answers");
            } else {
                for (JsonObject answer : answers(state, childId, evaluation)) {
                    given.addProperty(s(answer, "quesId"), s(answer, "answer"));
                }
            }
            JsonArray list = new JsonArray();
            for (JsonElement element : evaluation.getAsJsonArray("questions")) {
                JsonObject question = element.getAsJsonObject().deepCopy();
                String answer = s(given, s(question, "quesId"));
                question.addProperty("answer", answer);
                question.addProperty("isAnswer", answer.isEmpty() ? 0 : 1);
                JsonArray options = new JsonArray();
                for (JsonElement option : question.getAsJsonArray("optionList")) {
                    JsonObject shown = new JsonObject();
                    shown.addProperty("key", s(option.getAsJsonObject(), "key"));
                    shown.addProperty("value", s(option.getAsJsonObject(), "value"));
                    options.add(shown);
                }
                question.add("optionList", options);
                list.add(question);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return Reply.ok(data);
        });
        routes.json("evaluation/client/submitAnswer.do", (request, state) -> {
            JsonObject evaluation = state.find("evaluations", "evalType", request.str("evalType"));
            String childId = request.str("childId");
            JsonObject question = evaluation == null ? null : question(evaluation, request.str("quesId"));
            if (question == null || option(question, request.str("answer")) == null) {
                return Reply.refuse("答案无效");
            }
            JsonObject answer = null;
            for (JsonObject given : answers(state, childId, evaluation)) {
                if (s(given, "quesId").equals(request.str("quesId"))) {
                    answer = given;
                }
            }
            if (answer == null) {
                answer = new JsonObject();
                answer.addProperty("childId", childId);
                answer.addProperty("evalType", s(evaluation, "evalType"));
                answer.addProperty("quesId", request.str("quesId"));
                state.insert("evalAnswers", answer);
            }
            answer.addProperty("answer", request.str("answer"));
            List<JsonObject> given = answers(state, childId, evaluation);
            if (given.size() == evaluation.getAsJsonArray("questions").size()) {
                // every question answered: the report is made and the answers are kept with it
                JsonObject result = new JsonObject();
                JsonObject kept = new JsonObject();
                int score = 0;
                for (JsonObject each : given) {
                    kept.addProperty(s(each, "quesId"), s(each, "answer"));
                    score += i(option(question(evaluation, s(each, "quesId")), s(each, "answer")), "score");
                    state.array("evalAnswers").remove(each);
                }
                JsonObject child = state.byId("children", childId);
                int months = monthsAt(child, java.time.LocalDate.now().toString());
                result.addProperty("childId", childId);
                result.addProperty("evalType", s(evaluation, "evalType"));
                result.addProperty("evalDate", System.currentTimeMillis());
                result.addProperty("evalAge", months / 12 + "岁" + months % 12 + "个月");
                result.addProperty("score", score);
                result.add("answers", kept);
                state.insert("evalResults", result);
            }
            return Reply.ok(null);
        });
        routes.json("evaluation/client/getEvalResult.do", (request, state) -> {
            JsonObject evaluation = state.find("evaluations", "evalType", request.str("evalType"));
            List<JsonObject> results = evaluation == null ? new ArrayList<>() : results(state, request.str("childId"), evaluation);
            JsonObject result = null;
            for (JsonObject candidate : results) {
                if (parse(request.str("evalId"), 0) == 0 ? result == null : s(candidate, "id").equals(request.str("evalId"))) {
                    result = candidate;
                }
            }
            if (result == null) {
                return Reply.refuse("暂无报告");
            }
            JsonObject band = band(evaluation, i(result, "score"));
            JsonObject report = new JsonObject();
            report.addProperty("evalId", State.l(result, "id"));
            report.addProperty("hasEval", 1);
            report.addProperty("recomHospital", s(band, "recomHospital"));
            report.addProperty("resultTotal", s(band, "resultTotal"));
            report.addProperty("resultButTitle", s(band, "resultButTitle"));
            report.addProperty("resultButContent", s(band, "resultButContent"));
            report.addProperty("evalDate", State.l(result, "evalDate"));
            report.addProperty("evalAge", s(result, "evalAge"));
            report.add("recomList", band.has("recomList") ? band.get("recomList") : new JsonArray());
            return Reply.ok(report);
        });
        routes.json("evaluation/client/getEvalResultList.do", (request, state) -> {
            JsonObject evaluation = state.find("evaluations", "evalType", request.str("evalType"));
            JsonArray list = new JsonArray();
            if (evaluation != null) {
                for (JsonObject result : page(results(state, request.str("childId"), evaluation), request.str("page"), "10")) {
                    JsonObject report = new JsonObject();
                    report.addProperty("id", State.l(result, "id"));
                    report.addProperty("evalDate", State.l(result, "evalDate"));
                    report.addProperty("evalContent", s(band(evaluation, i(result, "score")), "resultTotal"));
                    list.add(report);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return Reply.ok(data);
        });
    }

    private static List<JsonObject> answers(State state, String childId, JsonObject evaluation) {
        List<JsonObject> answers = new ArrayList<>();
        for (JsonObject answer : state.where("evalAnswers", "childId", childId)) {
            if (s(answer, "evalType").equals(s(evaluation, "evalType"))) {
                answers.add(answer);
            }
        }
        return answers;
    }

    /** The child's finished reports of an evaluation, newest first. */
    private static List<JsonObject> results(State state, String childId, JsonObject evaluation) {
        List<JsonObject> results = new ArrayList<>();
        for (JsonObject result : state.where("evalResults", "childId", childId)) {
            if (s(result, "evalType").equals(s(evaluation, "evalType"))) {
                results.add(result);
            }
        }
        results.sort(Comparator.comparingLong((JsonObject result) -> State.l(result, "id")).reversed());
        return results;
    }

    private static JsonObject question(JsonObject evaluation, String quesId) {
        for (JsonElement question : evaluation.getAsJsonArray("questions")) {
            if (s(question.getAsJsonObject(), "quesId").equals(quesId)) {
                return question.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject option(JsonObject question, String key) {
        for (JsonElement option : question.getAsJsonArray("optionList")) {
            if (s(option.getAsJsonObject(), "key").equals(key)) {
                return option.getAsJsonObject();
            }
        }
        return null;
    }

    /** The result band whose lowest score the score reaches (the bands from the lowest up). */
    private static JsonObject band(JsonObject evaluation, int score) {
        JsonObject chosen = new JsonObject();
        for (JsonElement band : evaluation.getAsJsonArray("bands")) {
            if (score >= i(band.getAsJsonObject(), "min")) {
                chosen = band.getAsJsonObject();
            }
        }
        return chosen;
    }

    private static void installVaccines(BackendServer.Routes routes) {
        // ---- vaccination reminders (SOAP, PublicServices.asmx) from the seed's schedule vaccines {id, name,
        // ageMonths, sort, count, countText, description; ids follow the schedule): the next one due from today for a
        // birthday, or the next in the schedule
        routes.soap("getApVaccineNoticeByDatetime", (request, state) -> {
            java.time.LocalDate birthday = date(request.param("datetime"));
            for (JsonObject vaccine : vaccines(state)) {
                if (birthday != null && !birthday.plusMonths(i(vaccine, "ageMonths")).isBefore(java.time.LocalDate.now())) {
                    return Reply.soap(request.method, vaccineNotice(vaccine, birthday));
                }
            }
            return Reply.soap(request.method, Xml.el("result"));
        });
        routes.soap("getApVaccineNoticeSelectNext", (request, state) -> {
            // the app sends the id after the one shown: the schedule's first vaccine from that id on
            java.time.LocalDate birthday = date(request.param("datetime"));
            for (JsonObject vaccine : vaccines(state)) {
                if (birthday != null && i(vaccine, "id") >= parse(request.param("VaccineId"), Integer.MAX_VALUE)) {
                    return Reply.soap(request.method, vaccineNotice(vaccine, birthday));
                }
            }
            return Reply.soap(request.method, Xml.el("result"));
        });
    }

    private static List<JsonObject> vaccines(State state) {
        List<JsonObject> vaccines = new ArrayList<>(state.list("vaccines"));
        vaccines.sort(Comparator.comparingInt(vaccine -> i(vaccine, "sort")));
        return vaccines;
    }

    private static Xml vaccineNotice(JsonObject vaccine, java.time.LocalDate birthday) {
        return Xml.el("result").add("VaccineId", s(vaccine, "id")).add("VaccineName", s(vaccine, "name"))
                .add("VaccineAge", i(vaccine, "ageMonths")).add("VaccineSort", i(vaccine, "sort")).add("VaccineCount", i(vaccine, "count"))
                .add("VaccineTime", birthday.plusMonths(i(vaccine, "ageMonths")).toString()).add("Description", s(vaccine, "description"))
                .add("ImageUrl", "").add("VanccineCounStr", s(vaccine, "countText"));
    }

    /** A yyyy-MM-dd date, or null. */
    private static java.time.LocalDate date(String text) {
        try {
            return java.time.LocalDate.parse(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The child's plans (HealthPlan as Gson reads it): type 8 memos, 1 illnesses, 7 BMI records, and the seed's. */
    private static List<JsonObject> plans(State state, JsonObject child) {
        List<JsonObject> plans = new ArrayList<>();
        for (JsonObject remark : state.where("healthRemarks", "childId", s(child, "id"))) {
            plans.add(plan(remark, 8, s(remark, "des"), AccountMethods.epochMillis(s(remark, "date")), 1, 0, null));
        }
        for (JsonObject disease : state.where("diseases", "childId", s(child, "id"))) {
            JsonObject parameter = new JsonObject();
            parameter.addProperty("sourceType", i(disease, "sourceType"));
            parameter.addProperty("childId", State.l(disease, "childId"));
            parameter.addProperty("isReferral", i(disease, "isReferral"));
            parameter.addProperty("name", s(disease, "name"));
            parameter.addProperty("createDate", day(State.l(disease, "createDate")));
            parameter.addProperty("result", i(disease, "result"));
            JsonObject plan = plan(disease, 1, s(disease, "name"), State.l(disease, "checkDate"),
                    i(disease, "sourceType") == 0 ? 1 : 2, i(disease, "result") == 2 ? 1 : 0, parameter);
            plan.addProperty("objId", State.l(disease, "id"));
            plans.add(plan);
        }
        for (JsonObject record : state.where("bmiRecords", "studentId", s(child, "studentId"))) {
            JsonObject parameter = new JsonObject();
            parameter.addProperty("Date", s(record, "date"));
            parameter.addProperty("Height", s(record, "height"));
            parameter.addProperty("Weight", s(record, "weight"));
            parameter.addProperty("Id", State.l(record, "id"));
            plans.add(plan(record, 7, "身高体重记录", AccountMethods.epochMillis(s(record, "date")), 1, 1, parameter));
        }
        for (JsonObject seeded : state.where("healthPlans", "childId", s(child, "id"))) {
            long date = java.time.LocalDate.now().plusDays(i(seeded, "dayOffset")).atStartOfDay(java.time.ZoneId.systemDefault())
                    .toInstant().toEpochMilli();
            plans.add(plan(seeded, i(seeded, "type"), s(seeded, "title"), date, i(seeded, "userType"), i(seeded, "status"),
                    seeded.has("parameter") ? seeded.getAsJsonObject("parameter") : null));
        }
        return plans;
    }

    private static JsonObject plan(JsonObject record, int type, String title, long date, int userType, int status, JsonObject parameter) {
        JsonObject plan = new JsonObject();
        plan.addProperty("id", State.l(record, "id"));
        plan.addProperty("objId", State.l(record, "id"));
        plan.addProperty("type", type);
        plan.addProperty("userType", userType);
        plan.addProperty("status", status);
        plan.addProperty("parameter", parameter == null ? null : parameter.toString());
        plan.addProperty("title", title);
        plan.addProperty("date", date);
        return plan;
    }

    /** A time in milliseconds as yyyy-MM-dd. */
    static String day(long millis) {
        return java.time.Instant.ofEpochMilli(millis).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString();
    }

    /** The app-api reply {body: {list, ...extra}}. */
    private static Reply body(JsonArray list, JsonObject extra) {
        JsonObject body = extra == null ? new JsonObject() : extra;
        body.add("list", list);
        JsonObject document = new JsonObject();
        document.add("body", body);
        return Reply.raw(document);
    }

    // ---- daily observations and school exam forms: helpers

    /** The records of a student, newest first (by date; an examination by its checkDate). */
    private static List<JsonObject> newestFirst(State state, String list, String field, String value) {
        List<JsonObject> records = new ArrayList<>(state.where(list, field, value));
        String date = "examinations".equals(list) ? "checkDate" : "date";
        records.sort(Comparator.comparing((JsonObject record) -> s(record, date)).reversed());
        return records;
    }

    /** One record (id 0: the newest), marked read; NewNum counts the student's unread ones left. */
    private static Reply checkRecord(Request request, State state, String list) {
        List<JsonObject> records = newestFirst(state, list, "studentId", request.param("studentId"));
        JsonObject record = null;
        for (JsonObject candidate : records) {
            if ("0".equals(request.param("id")) ? record == null : s(candidate, "id").equals(request.param("id"))) {
                record = candidate;
            }
        }
        Xml items = Xml.el("RkvList");
        if (record != null) {
            record.addProperty("read", true);
            items.add(Xml.el("ReturnKeyValue").add("Key", s(record, "title")).add("Value", s(record, "date")).add("Type", 0));
            for (JsonElement item : record.getAsJsonArray("items")) {
                JsonObject entry = item.getAsJsonObject();
                items.add(Xml.el("ReturnKeyValue").add("Key", s(entry, "key")).add("Value", s(entry, "value"))
                        .add("Type", s(entry, "type")));
            }
        }
        int unread = 0;
        for (JsonObject candidate : records) {
            unread += b(candidate, "read") ? 0 : 1;
        }
        return Reply.asmx(Xml.el("PhysicalCheckReturn").add("NewNum", unread).add(items));
    }

    /** A page (page from 1, size) of a student's records, newest first. */
    private static Reply checkPage(Request request, State state, String list, String element) {
        List<JsonObject> records = newestFirst(state, list, "studentId", request.param("studentId"));
        Xml root = Xml.el("ArrayOf" + element);
        for (JsonObject record : page(records, request.param("page"), request.param("size"))) {
            root.add(Xml.el(element).add("Id", s(record, "id")).add("Title", s(record, "title"))
                    .add("IsRemind", b(record, "read") ? 1 : 0));
        }
        return Reply.asmx(root);
    }

    /** The part of the records on a page counted from 1 (size 10 when not given). */
    static <T> List<T> page(List<T> records, String page, String size) {
        int number = Math.max(1, parse(page, 1));
        int count = Math.max(1, parse(size, 10));
        int from = Math.min(records.size(), (number - 1) * count);
        return records.subList(from, Math.min(records.size(), from + count));
    }

    private static int parse(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
