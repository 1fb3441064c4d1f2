/*
 * Registers handlers on the given routes for services, payments, orders, delivery addresses and
 * points, and builds each reply directly from the JSON collections held in State, changing those
 * records in place on writes. Handlers find the caller through the session and refuse with a
 * message when no user or record matches. The points calls share one account per user plus a list
 * of dated point details, and sign-in streaks, today's totals and the ranking are all worked out
 * from those details each time they are asked for. Lists go out through one paging helper,
 * numbered from 1.
 */
package com.calrevex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.calrevex.stub.State.b;
import static com.calrevex.stub.State.i;
import static com.calrevex.stub.State.l;
import static com.calrevex.stub.State.s;

/**
 * Part of the backend replacement (stand-in for the app's servers, written for this project's
 * callers): the services, payment and points jobs.
 * The SOAP calls PublicServices.asmx getListAppPublicServiceByPaging(_ParentId), read by
 * SoapDataParser.parseServiceGuides. mall/client/vipService.do, hospitalService.do,
 * queryCommodityService.do, addCommodityPop.do and product/client/getServicePackList.do.
 * alipay/client/getaliRepuest.do and wxpay/client/getWeinXinRequest.do (each makes or
 * pays again an order; nothing is ever paid here, as the payment stand-ins answer unpaid),
 * order/client/getOrderList.do, tradeClose.do, deleteOrder.do. userInfo/client/
 * getDeliveryAddress.do, addOrUpdateDeliveryAddress.do, deleteDeliveryAddress.do (their list
 * reply carries "body", as the address screen reads it). The points server pts/...
 * (sign-in, tasks, ranking, point records, exchange), order/mall/app/accPoint/list.do.
 */
final class ServiceMethods {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    private ServiceMethods() {
    }

    static void install(BackendServer.Routes routes) {
        // ---- public services near a position (publicServices: categoryId, parentCategoryId, jingdu, weidu...)
        routes.soap("getListAppPublicServiceByPaging", (request, state) ->
                Reply.soap(request.method, nearbyServices(request, state, "categoryId", request.param("categoryId"))));
        routes.soap("getListAppPublicServiceByPaging_ParentId", (request, state) ->
                Reply.soap(request.method, nearbyServices(request, state, "parentCategoryId", request.param("ParentIdCategoryId"))));

        // ---- VIP services, hospitals and service packs
        routes.json("mall/client/vipService.do", (request, state) -> {
            List<JsonObject> services = state.where("vipServices", "vipType", request.str("type"));
            int size = i(request.json, "pageSize");
            JsonObject data = new JsonObject();
            data.add("vipServiceList", page(services, size == 0 ? 1 : i(request.json, "pageNum"), size == 0 ? services.size() : size));
            return Reply.ok(data);
        });
        routes.json("mall/client/hospitalService.do", (request, state) -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject hospital : state.list("hospitals")) {
                boolean disease = request.str("diseases").isEmpty() || s(hospital, "diseases").contains(request.str("diseases"));
                boolean city = request.str("cityId").isEmpty() || s(hospital, "cityId").equals(request.str("cityId"));
                if (disease && city) {
                    found.add(hospital);
                }
            }
            JsonObject data = new JsonObject();
            data.add("hospitalList", page(found, i(request.json, "pageNum"), Math.max(1, i(request.json, "pageSize"))));
            return Reply.ok(data);
        });
        routes.json("mall/client/queryCommodityService.do", (request, state) -> {
            JsonObject service = state.find("vipServices", "productId", request.str("commodityId"));
            JsonArray list = new JsonArray();
            if (service != null) {
                list.add(service);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return Reply.ok(data);
        });
        routes.json("mall/client/addCommodityPop.do", (request, state) -> {
            JsonObject service = state.find("vipServices", "productId", request.str("commodityId"));
            if (service == null) {
                return Reply.refuse("商品不存在");
            }
            service.addProperty("popCount", i(service, "popCount") + 1);
            return Reply.ok(null);
        });
        routes.json("product/client/getServicePackList.do", (request, state) -> {
            String type = request.str("type");
            long cityId = l(request.json, "cityId");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject pack : state.list("servicePacks")) {
                boolean ofType = type.isEmpty() || "全部服务".equals(type) || s(pack, "type").equals(type);
                if (ofType && (cityId == 0 || l(pack, "cityId") == cityId)) {
                    found.add(pack);
                }
            }
            // sale 1: best sellers first; 2: cheapest first; 0: as published
            if (i(request.json, "sale") == 1) {
                found.sort(Comparator.comparingInt((JsonObject pack) -> i(pack, "sales")).reversed());
            } else if (i(request.json, "sale") == 2) {
                found.sort(Comparator.comparingDouble(pack -> number(s(pack, "discountPrice"))));
            }
            JsonObject data = new JsonObject();
            data.add("list", page(found, i(request.json, "page"), 10));
            return Reply.ok(data);
        });

        // ---- payment and orders (orders: orderNo, userId, status 0 unpaid / 2 closed, prices in fen)
        routes.json("alipay/client/getaliRepuest.do", (request, state) -> {
            JsonObject order;
            try {
                order = orderToPay(request, state, "Body", "total_amount", "subject");
            } catch (Refusal refusal) {
                return Reply.refuse(refusal.getMessage());
            }
            JsonObject data = new JsonObject();
            // The order string has a fixed app id, and its sign is only an MD5 of the order number
            // and the total in fen. Alipay's app payment expects the order string to be signed
            // with the merchant's RSA key, so Alipay itself would not accept this string.
            data.addProperty("orderInfo", "app_id=2016000000000001&method=alipay.trade.app.pay&charset=utf-8"
                    + "&out_trade_no=" + s(order, "orderNo") + "&total_amount=" + yuan(i(order, "totalPrice"))
                    + "&subject=" + s(order, "title") + "&sign=" + State.md5(s(order, "orderNo") + i(order, "totalPrice")));
            return Reply.ok(data);
        });
        routes.json("wxpay/client/getWeinXinRequest.do", (request, state) -> {
            JsonObject order;
            try {
                order = orderToPay(request, state, "detail", "total_fee", "body");
            } catch (Refusal refusal) {
                return Reply.refuse(refusal.getMessage());
            }
            String prepayId = "wx" + s(order, "orderNo");
            String nonce = Long.toHexString(state.random.nextLong());
            String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            // The prepay id is built from the order number here, not obtained from WeChat Pay's
            // unified-order call. The sign is an MD5 of just the prepay id, nonce and timestamp,
            // whereas WeChat Pay signs all the fields sorted by name with the merchant key
            // appended.
            Xml pay = Xml.el("xml").add("appid", "wx0000000000000001").add("partnerid", "1900000001")
                    .add("prepayid", prepayId).add("noncestr", nonce).add("timestamp", timeStamp)
                    .add("package", "Sign=WXPay").add("sign", State.md5(prepayId + nonce + timeStamp));
            JsonObject data = new JsonObject();
            data.addProperty("result", pay.toString());
            return Reply.ok(data);
        });
        routes.json("order/client/getOrderList.do", (request, state) -> {
            JsonObject user = state.currentUser(request);
            if (user == null) {
                return Reply.refuse("请先登录");
            }
            List<JsonObject> orders = state.where("orders", "userId", s(user, "id"));
            orders.sort(Comparator.comparingLong((JsonObject order) -> l(order, "createTime")).reversed());
            JsonObject data = new JsonObject();
            data.add("list", page(orders, i(request.json, "page"), 10));
            return Reply.ok(data);
        });
        routes.json("order/client/tradeClose.do", (request, state) -> {
            JsonObject order = ownOrder(request, state);
            if (order == null || i(order, "status") != 0) {
                return Reply.refuse(order == null ? "订单不存在" : "订单不能取消");
            }
            order.addProperty("status", 2);
            order.addProperty("modifyTime", System.currentTimeMillis());
            return Reply.ok(null);
        });
        routes.json("order/client/deleteOrder.do", (request, state) -> {
            JsonObject order = ownOrder(request, state);
            if (order == null || i(order, "status") == 0) {
                return Reply.refuse(order == null ? "订单不存在" : "未完成的订单不能删除");
            }
            state.array("orders").remove(order);
            return Reply.ok(null);
        });

        // ---- delivery addresses (deliveryAddresses: userId, receiverName, phone, area, address, isUse)
        routes.json("userInfo/client/getDeliveryAddress.do", (request, state) -> {
            JsonObject user = state.currentUser(request);
            if (user == null) {
                return Reply.refuse("请先登录");
            }
            JsonObject body = new JsonObject();
            body.add("userDeliveryAddressList", Reply.GSON.toJsonTree(state.where("deliveryAddresses", "userId", s(user, "id"))));
            JsonObject reply = new JsonObject();
            reply.addProperty("code", Reply.OK);
            reply.addProperty("message", "成功");
            reply.add("body", body);
            return Reply.raw(reply);
        });
        routes.json("userInfo/client/addOrUpdateDeliveryAddress.do", (request, state) -> {
            JsonObject user = state.currentUser(request);
            if (user == null) {
                return Reply.refuse("请先登录");
            }
            JsonObject address = l(request.json, "id") == 0 ? null : state.byId("deliveryAddresses", request.str("id"));
            if (l(request.json, "id") != 0 && (address == null || !s(address, "userId").equals(s(user, "id")))) {
                return Reply.refuse("地址不存在");
            }
            long now = System.currentTimeMillis();
            if (address == null) {
                address = new JsonObject();
                address.addProperty("userId", l(user, "id"));
                address.addProperty("createDate", now);
                state.insert("deliveryAddresses", address);
            }
            for (String field : new String[]{"receiverName", "phone", "area", "address"}) {
                address.addProperty(field, request.str(field));
            }
            address.addProperty("isUse", i(request.json, "isUse"));
            address.addProperty("updateDate", now);
            return Reply.ok(null);
        });
        routes.json("userInfo/client/deleteDeliveryAddress.do", (request, state) -> {
            JsonObject user = state.currentUser(request);
            JsonObject address = state.byId("deliveryAddresses", request.str("id"));
            if (user == null || address == null || !s(address, "userId").equals(s(user, "id"))) {
                return Reply.refuse("地址不存在");
            }
            state.array("deliveryAddresses").remove(address);
            return Reply.ok(null);
        });

        // ---- points: sign-in, tasks, ranking, records (pointRules, points, pointDetails)
        routes.json("pts/detail/signIn", (request, state) -> {
            JsonObject user = pointsUser(request, state);
            if (user == null) {
                return Reply.refuse("请先登录");
            }
            if (signedOn(state, user, LocalDate.now())) {
                return Reply.refuse("今天已经签到过了");
            }
            JsonObject rules = state.object("pointRules");
            int earned = i(rules, "signInPoints");
            // every seventh day in a row earns the bonus as well
            if ((signDays(state, user) + 1) % 7 == 0) {
                earned += i(rules, "continuousSignInPoints");
            }
            addPoints(state, user, "签到", "signIn", earned);
            JsonObject reward = new JsonObject();
            reward.addProperty("points", earned);
            reward.addProperty("totalPoints", todayPoints(state, s(user, "id")));
            reward.addProperty("maxPoints", i(rules, "signInPoints") + i(rules, "continuousSignInPoints"));
            reward.addProperty("title", "签到成功，获得" + earned + "积分");
            JsonObject reply = new JsonObject();
            reply.addProperty("code", Reply.OK);
            reply.addProperty("message", "成功");
            reply.add("result", reward);
            return Reply.raw(reply);
        });
        routes.json("pts/detail/result/signIn", (request, state) -> {
            JsonObject user = pointsUser(request, state);
            if (user == null) {
                return Reply.refuse("请先登录");
            }
            JsonObject rules = state.object("pointRules");
            JsonObject data = new JsonObject();
            data.addProperty("signInRule", s(rules, "signInRule"));
            data.addProperty("signInPoints", i(rules, "signInPoints"));
            data.addProperty("continuousSignInPoints", i(rules, "continuousSignInPoints"));
            data.addProperty("signDays", signDays(state, user));
            data.addProperty("taskDays", taskDays(state, user));
            data.addProperty("todaySignIn", signedOn(state, user, LocalDate.now()));
            return Reply.ok(data);
        });
        routes.json("pts/user/info", (request, state) -> {
            JsonObject user = pointsUser(request, state);
            if (user == null) {
                return Reply.refuse("请先登录");
            }
            JsonObject account = pointsAccount(state, user);
            JsonObject data = new JsonObject();
            data.addProperty("pointsCurrent", i(account, "pointsCurrent"));
            data.addProperty("pointsTotal", i(account, "pointsTotal"));
            return Reply.ok(data);
        });
        routes.json("pts/user/rank/{userId}/today", (request, state) ->
                Reply.ok(rankOf(todayRanking(state), request.pathParams.get("userId"), state)));
        routes.json("pts/user/rank/{userId}/day/list/{page}/{size}", (request, state) -> {
            List<JsonObject> ranking = todayRanking(state);
            JsonObject data = new JsonObject();
            data.addProperty("rule", s(state.object("pointRules"), "rankRule"));
            JsonObject pageInfo = new JsonObject();
            pageInfo.addProperty("total", ranking.size());
            data.add("page", pageInfo);
            data.add("userRank", rankOf(ranking, request.pathParams.get("userId"), state));
            data.add("list", page(ranking, Integer.parseInt(request.pathParams.get("page")),
                    Math.max(1, Integer.parseInt(request.pathParams.get("size")))));
            return Reply.ok(data);
        });
        routes.json("pts/user/tasks", (request, state) -> {
            JsonObject user = pointsUser(request, state);
            if (user == null) {
                return Reply.refuse("请先登录");
            }
            JsonArray guideList = new JsonArray();
            JsonArray taskList = new JsonArray();
            for (JsonObject task : state.list("pointTasks")) {
                JsonObject item = task.deepCopy();
                int earned = 0;
                for (JsonObject detail : state.where("pointDetails", "userId", s(user, "id"))) {
                    boolean counts = "guide".equals(s(task, "group")) || s(detail, "createTime").startsWith(LocalDate.now().toString());
                    if (s(detail, "taskType").equals(s(task, "taskType")) && counts) {
                        earned += i(detail, "points");
                    }
                }
                item.addProperty("totalPoints", earned);
                ("guide".equals(s(task, "group")) ? guideList : taskList).add(item);
            }
            JsonObject data = new JsonObject();
            data.add("guideList", guideList);
            data.add("taskList", taskList);
            return Reply.ok(data);
        });
        routes.json("pts/detail/list", (request, state) -> {
            JsonObject user = pointsUser(request, state);
            if (user == null) {
                return Reply.refuse("请先登录");
            }
            List<JsonObject> details = state.where("pointDetails", "userId", s(user, "id"));
            details.sort(Comparator.comparingLong((JsonObject detail) -> l(detail, "id")).reversed());
            JsonObject data = new JsonObject();
            data.add("list", page(details, i(request.json, "pageNum"), Math.max(1, i(request.json, "pageSize"))));
            return Reply.ok(data);
        });

        // ---- the points mall (mallItems; its banner, page p_score_40 of pageConfigs, is answered by
        // AppMethods' page/client/getPageConfig.do) and exchanges
        routes.json("order/mall/app/accPoint/list.do", (request, state) -> {
            List<JsonObject> items = state.list("mallItems");
            JsonObject data = new JsonObject();
            JsonObject pageInfo = new JsonObject();
            pageInfo.addProperty("total", items.size());
            data.add("page", pageInfo);
            data.add("list", page(items, i(request.json, "pageNum"), Math.max(1, i(request.json, "pageSize"))));
            return Reply.ok(data);
        });
        routes.json("pts/exchange/price", (request, state) -> {
            JsonObject user = pointsUser(request, state);
            JsonObject item = state.find("mallItems", "commodityID", request.str("commodityId"));
            if (user == null || item == null) {
                return Reply.refuse(user == null ? "请先登录" : "商品不存在");
            }
            return Reply.ok(exchange(state, user, item));
        });
        routes.json("pts/exchange/buy", (request, state) -> {
            JsonObject user = pointsUser(request, state);
            JsonObject item = state.find("mallItems", "commodityID", request.str("commodityId"));
            if (user == null || item == null) {
                return Reply.refuse(user == null ? "请先登录" : "商品不存在");
            }
            if (i(item, "cType") == 1 && (request.str("receiverName").isEmpty() || request.str("address").isEmpty())) {
                return Reply.refuse("请填写收货人信息");
            }
            JsonObject result = exchange(state, user, item);
            if (b(result, "exchangeable")) {
                addPoints(state, user, "兑换" + s(item, "cTitle"), "exchange", -i(item, "points"));
                item.addProperty("baseSales", i(item, "baseSales") + 1);
                JsonObject record = new JsonObject();
                record.addProperty("userId", l(user, "id"));
                record.addProperty("commodityPoints", i(item, "points"));
                record.addProperty("commodityTitle", s(item, "cTitle"));
                record.addProperty("commodityType", i(item, "cType"));
                record.addProperty("exchangeDate", LocalDateTime.now().format(TIME));
                record.addProperty("exchangeable", true);
                record.addProperty("useDiscount", false);
                record.addProperty("phone", request.str("phone"));
                record.addProperty("receiverName", request.str("receiverName"));
                record.addProperty("address", request.str("address"));
                state.insert("exchanges", record);
                record.addProperty("detailId", l(record, "id"));
                result.addProperty("detailId", l(record, "id"));
                result.addProperty("pointsCurrent", i(pointsAccount(state, user), "pointsCurrent"));
            }
            return Reply.ok(result);
        });
        routes.json("pts/exchange/list", (request, state) -> {
            JsonObject user = pointsUser(request, state);
            if (user == null) {
                return Reply.refuse("请先登录");
            }
            List<JsonObject> records = state.where("exchanges", "userId", s(user, "id"));
            records.sort(Comparator.comparingLong((JsonObject record) -> l(record, "id")).reversed());
            return Reply.ok(page(records, i(request.json, "pageNum"), Math.max(1, i(request.json, "pageSize"))));
        });
    }

    // ---- public services near a position: helpers

    /** The services of the category within distance metres of (jingdu, weidu), nearest first, one page. */
    private static Xml nearbyServices(Request request, State state, String categoryField, String categoryId) {
        double longitude = number(request.param("jingdu"));
        double latitude = number(request.param("weidu"));
        double radius = number(request.param("distance"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject service : state.where("publicServices", categoryField, categoryId)) {
            double metres = metres(latitude, longitude, number(s(service, "weidu")), number(s(service, "jingdu")));
            if (metres <= radius) {
                JsonObject copy = service.deepCopy();
                copy.addProperty("metres", metres);
                found.add(copy);
            }
        }
        found.sort(Comparator.comparingDouble(service -> number(s(service, "metres"))));
        int size = Math.max(1, (int) number(request.param("pageSize")));
        Xml result = Xml.el("result");
        for (JsonElement element : page(found, (int) number(request.param("pageIndex")), size)) {
            JsonObject service = element.getAsJsonObject();
            result.add(Xml.el("AppPublicService")
                    .add("publicserviceid", s(service, "id"))
                    .add("title", s(service, "title"))
                    .add("district", s(service, "district"))
                    .add("street", s(service, "street"))
                    .add("adress", s(service, "adress"))
                    .add("telephone", s(service, "telephone"))
                    .add("distance", Math.round(number(s(service, "metres"))) + "米")
                    .add("jingdu", s(service, "jingdu"))
                    .add("weidu", s(service, "weidu"))
                    .add("count", found.size()));
        }
        return result;
    }

    /** The great-circle distance in metres. */
    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- payment and orders: helpers

    /** A payment request the server refuses, with the message the app shows. */
    private static final class Refusal extends Exception {
        Refusal(String message) {
            super(message);
        }
    }

    /**
     * The order a payment request pays: the user's unpaid order of outtradeno (paying again), or a
     * new unpaid one made from the goods list (a JSON text under goodsField) and the total in fen.
     */
    private static JsonObject orderToPay(Request request, State state, String goodsField, String totalField,
                                         String titleField) throws Refusal {
        JsonObject user = state.currentUser(request);
        if (user == null) {
            throw new Refusal("请先登录");
        }
        if (!request.str("outtradeno").isEmpty()) {
            JsonObject order = ownOrder(request, state);
            if (order == null || i(order, "status") != 0) {
                throw new Refusal(order == null ? "订单不存在" : "订单已关闭，不能支付");
            }
            return order;
        }
        JsonObject goods;
        try {
            goods = JsonParser.parseString(request.str(goodsField)).getAsJsonArray().get(0).getAsJsonObject();
        } catch (RuntimeException e) {
            goods = new JsonObject();
        }
        String goodsId = s(goods, "goodsID");
        JsonObject product = state.find("vipServices", "productId", goodsId);
        if (product == null) {
            product = state.find("servicePacks", "servicePackId", goodsId);
        }
        int total = i(request.json, totalField);
        if (product == null || total <= 0) {
            throw new Refusal(product == null ? "商品已下架" : "订单金额有误");
        }
        JsonObject address = state.byId("deliveryAddresses", request.str("addressId"));
        long now = System.currentTimeMillis();
        JsonObject order = new JsonObject();
        order.addProperty("userId", l(user, "id"));
        order.addProperty("status", 0);
        order.addProperty("title", request.str(titleField));
        order.addProperty("image", s(goods, "image"));
        order.addProperty("description", s(goods, "ccName").equals("null") ? "" : s(goods, "ccName"));
        order.addProperty("ccName", s(goods, "ccName"));
        order.addProperty("count", Math.max(1, i(goods, "quantity")));
        order.addProperty("originalPrice", fen(s(goods, "originalPrice")));
        order.addProperty("discountPrice", fen(s(goods, "discountPrice")));
        order.addProperty("totalPrice", total);
        order.addProperty("createTime", now);
        order.addProperty("modifyTime", now);
        order.addProperty("source", request.str("source"));
        order.addProperty("sourceType", request.str("sourceType"));
        order.addProperty("addressId", address == null ? 0 : l(address, "id"));
        order.addProperty("fullName", address == null ? "" : s(address, "receiverName"));
        order.addProperty("telphone", request.str("phone"));
        order.addProperty("goodID", (int) number(goodsId));
        order.addProperty("orderGoodsID", (int) number(goodsId));
        order.addProperty("childId", request.str("childId"));
        order.addProperty("isNeedBook", 0);
        order.addProperty("bookUrl", "");
        order.addProperty("validTime", "");
        state.insert("orders", order);
        order.addProperty("orderID", l(order, "id"));
        order.addProperty("orderNo", "VS" + LocalDate.now().format(DAY) + l(order, "id"));
        order.addProperty("orderUrl", "https://www.kids-service.example/app/order/client/orderDetail.html?orderNo=" + s(order, "orderNo"));
        return order;
    }

    /** The order of the request's orderNo (or outtradeno) when it is the calling user's. */
    private static JsonObject ownOrder(Request request, State state) {
        JsonObject user = state.currentUser(request);
        String orderNo = request.str("orderNo").isEmpty() ? request.str("outtradeno") : request.str("orderNo");
        JsonObject order = state.find("orders", "orderNo", orderNo);
        return user == null || order == null || !s(order, "userId").equals(s(user, "id")) ? null : order;
    }

    private static int fen(String yuan) {
        return (int) Math.round(number(yuan) * 100);
    }

    private static String yuan(int fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    // ---- points

    /**
     * The user of a points call: by its session or userId, else (the points server's GETs carry
     * neither) the one user who has a session open.
     */
    private static JsonObject pointsUser(Request request, State state) {
        JsonObject user = state.currentUser(request);
        if (user == null && request.envelope.size() == 0) {
            Set<String> open = new HashSet<>(state.sessions.values());
            if (open.size() == 1) {
                user = state.byId("users", open.iterator().next());
            }
        }
        return user;
    }

    /** The user's points account (points: userId, userName, image, pointsCurrent, pointsTotal), made empty when absent. */
    private static JsonObject pointsAccount(State state, JsonObject user) {
        JsonObject account = state.find("points", "userId", s(user, "id"));
        if (account == null) {
            account = new JsonObject();
            account.addProperty("userId", l(user, "id"));
            account.addProperty("pointsCurrent", 0);
            account.addProperty("pointsTotal", 0);
            state.insert("points", account);
        }
        account.addProperty("userName", s(user, "nickName").isEmpty() ? s(user, "phone") : s(user, "nickName"));
        account.addProperty("image", s(user, "image"));
        return account;
    }

    /** Books points earned (or spent, when negative) as a record and on the account. */
    private static void addPoints(State state, JsonObject user, String taskName, String taskType, int points) {
        JsonObject account = pointsAccount(state, user);
        account.addProperty("pointsCurrent", i(account, "pointsCurrent") + points);
        if (points > 0) {
            account.addProperty("pointsTotal", i(account, "pointsTotal") + points);
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("userId", l(user, "id"));
        detail.addProperty("taskName", taskName);
        detail.addProperty("taskType", taskType);
        detail.addProperty("points", points);
        detail.addProperty("createTime", LocalDateTime.now().format(TIME));
        state.insert("pointDetails", detail);
    }

    private static boolean signedOn(State state, JsonObject user, LocalDate day) {
        for (JsonObject detail : state.where("pointDetails", "userId", s(user, "id"))) {
            if ("signIn".equals(s(detail, "taskType")) && s(detail, "createTime").startsWith(day.toString())) {
                return true;
            }
        }
        return false;
    }

    /** The days signed in a row up to today (or up to yesterday while today is not signed yet). */
    private static int signDays(State state, JsonObject user) {
        LocalDate day = signedOn(state, user, LocalDate.now()) ? LocalDate.now() : LocalDate.now().minusDays(1);
        int days = 0;
        while (signedOn(state, user, day)) {
            days++;
            day = day.minusDays(1);
        }
        return days;
    }

    /** The days on which the user earned points by tasks other than signing in. */
    private static int taskDays(State state, JsonObject user) {
        Set<String> days = new HashSet<>();
        for (JsonObject detail : state.where("pointDetails", "userId", s(user, "id"))) {
            if (i(detail, "points") > 0 && !"signIn".equals(s(detail, "taskType"))) {
                days.add(s(detail, "createTime").substring(0, 10));
            }
        }
        return days.size();
    }

    private static int todayPoints(State state, String userId) {
        int points = 0;
        for (JsonObject detail : state.where("pointDetails", "userId", userId)) {
            if (i(detail, "points") > 0 && s(detail, "createTime").startsWith(LocalDate.now().toString())) {
                points += i(detail, "points");
            }
        }
        return points;
    }

    /** Today's ranking: the accounts that earned points today, most points first (UserRankBean names). */
    private static List<JsonObject> todayRanking(State state) {
        List<JsonObject> ranking = new ArrayList<>();
        for (JsonObject account : state.list("points")) {
            int points = todayPoints(state, s(account, "userId"));
            if (points > 0) {
                JsonObject rank = new JsonObject();
                rank.addProperty("userId", s(account, "userId"));
                rank.addProperty("userName", s(account, "userName"));
                rank.addProperty("image", s(account, "image"));
                rank.addProperty("points", points);
                ranking.add(rank);
            }
        }
        ranking.sort(Comparator.comparingInt((JsonObject rank) -> i(rank, "points")).reversed());
        for (int k = 0; k < ranking.size(); k++) {
            ranking.get(k).addProperty("rank", k + 1);
        }
        return ranking;
    }

    /** The user's place in the ranking; without points today the rank is 0. */
    private static JsonObject rankOf(List<JsonObject> ranking, String userId, State state) {
        for (JsonObject rank : ranking) {
            if (s(rank, "userId").equals(userId)) {
                return rank;
            }
        }
        JsonObject user = state.byId("users", userId);
        JsonObject rank = new JsonObject();
        rank.addProperty("userId", userId);
        rank.addProperty("userName", s(user, "nickName"));
        rank.addProperty("image", s(user, "image"));
        rank.addProperty("points", 0);
        rank.addProperty("rank", 0);
        return rank;
    }

    /** ExchangeDetail / ChargeResult for an item: exchangeable while the user has the points and the stock lasts. */
    private static JsonObject exchange(State state, JsonObject user, JsonObject item) {
        int current = i(pointsAccount(state, user), "pointsCurrent");
        JsonObject detail = new JsonObject();
        detail.addProperty("commodityId", i(item, "commodityID"));
        detail.addProperty("commodityPoints", i(item, "points"));
        detail.addProperty("commodityTitle", s(item, "cTitle"));
        detail.addProperty("commodityType", i(item, "cType"));
        detail.addProperty("exchangeable", current >= i(item, "points") && i(item, "baseSales") < i(item, "total"));
        detail.addProperty("pointsCurrent", current);
        detail.addProperty("useDiscount", !s(item, "discountTypeName").isEmpty());
        detail.addProperty("discountTypeName", s(item, "discountTypeName"));
        return detail;
    }

    // ---- values

    /** One page (numbered from 1; 0 counts as 1) of the records. */
    private static JsonArray page(List<JsonObject> records, int page, int size) {
        JsonArray array = new JsonArray();
        int from = (Math.max(1, page) - 1) * size;
        for (int k = from; k < Math.min(records.size(), from + size); k++) {
            array.add(records.get(k));
        }
        return array;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
