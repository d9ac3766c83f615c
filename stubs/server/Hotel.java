// Stand-in for the hotel's server: the records it keeps in memory (seeded from seed.json) and the
// answer of every endpoint the app calls, changing the records as the app expects.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Hotel {

    private static final long MINUTE = 60000L, DAY = 86400000L, PAY_WINDOW = 60 * MINUTE;
    private static final SecureRandom RND = new SecureRandom();
    /** Endpoints that answer only a logged-in user (the form's token). */
    private static final Set<String> LOGIN = new HashSet<String>(Arrays.asList("modify", "room_order_action",
            "save_order_invalid", "pay", "room_order_list", "cancel_order", "order_del", "is_check_in",
            "get_user_room_info", "checkin", "check_out", "init_call_service", "call_service", "service_comment",
            "goodsorder", "goods_pay", "order_detail", "delivery_info", "scenic_order_list", "integral_order",
            "integral_log", "order_action", "mingoods_pay", "mingoods_order_detail", "scenic_pay", "scenic_order",
            "invoice_type_select", "invoice_type_add", "invoice_type_edit", "invoice_type_del",
            "edit_invoice_is_default", "add_invoice", "invoice_history", "address_list", "address_id", "add_address",
            "edit_address", "del_address", "default_address", "couponlist", "add_message", "room_comment"));

    private final String base;
    private final JSONObject seed, staff;
    private final List<JSONObject> hotels, levels, rooms, comments, goods, rewards, miniGoods, sights, tags, replies, locks;
    private JSONObject hotel;
    private int seq = 1000;

    private final Map<String, String> codes = new HashMap<String, String>();       // mobile -> last code
    private final Map<String, String> tokens = new HashMap<String, String>();      // token -> user_id
    private final Map<String, String> lockTokens = new HashMap<String, String>();  // lock accessToken -> user_id
    private final List<JSONObject> users = new ArrayList<JSONObject>(), coupons = new ArrayList<JSONObject>(),
            pointLogs = new ArrayList<JSONObject>(), addresses = new ArrayList<JSONObject>(),
            titles = new ArrayList<JSONObject>(), invoices = new ArrayList<JSONObject>(),
            roomOrders = new ArrayList<JSONObject>(), mallOrders = new ArrayList<JSONObject>(),
            calls = new ArrayList<JSONObject>(), evaluations = new ArrayList<JSONObject>(),
            feedback = new ArrayList<JSONObject>(), messages = new ArrayList<JSONObject>(),
            prepays = new ArrayList<JSONObject>();

    Hotel(String seedText, String base) {
        this.base = base;
        seed = JSON.parseObject(seedText.replace("${server}", base));
        hotels = list("hotels");
        levels = list("levels");
        rooms = list("rooms");
        goods = list("goods");
        rewards = list("rewards");
        miniGoods = list("mini_goods");
        sights = list("sights");
        tags = list("service_tags");
        replies = list("smart_replies");
        locks = list("locks");
        staff = seed.getJSONObject("staff");
        hotel = hotels.get(0);
        comments = list("comments");
        for (JSONObject c : comments) {
            c.put("addtime", String.valueOf(System.currentTimeMillis() - i(c.getString("days_ago"), 0) * DAY));
        }
    }

    private List<JSONObject> list(String key) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (Object o : seed.getJSONArray(key)) {
            l.add((JSONObject) o);
        }
        return l;
    }

    // ---- the endpoints ------------------------------------------------------------------------

    /** Answers endpoint {@code name} (the path without its leading "/"); null when there is none. */
    synchronized JSONObject call(String name, Map<String, String> f, List<String> uploaded) {
        expireUnpaid();
        JSONObject u = user(f.get("token"));
        if (u == null && LOGIN.contains(name.toLowerCase(Locale.ROOT))) {
            return fail("请先登录");
        }
        long now = System.currentTimeMillis();
        JSONObject r, o;
        switch (name.toLowerCase(Locale.ROOT)) {
            // -- hotel, splash, prices
            case "is_hotel_login": {
                String id = s(f, "appId"), service = s(f, "appService");
                JSONObject h = "YOUR_HOTEL_APP_ID".equals(id) ? hotels.get(0) : null;
                for (JSONObject x : hotels) {
                    if (x.getString("appid").equals(id) && x.getString("appservice").equals(service)) h = x;
                }
                if (h == null) return fail("该酒店暂未开通");
                hotel = h;
                r = ok("成功", h);
                r.put("appid", h.getString("appid"));
                return r;
            }
            case "start_ad":
                return ok("成功", hotel.getString("start_img"));
            case "get_hotel_list":
                return ok("成功", hotels);
            case "exit":
                tokens.remove(s(f, "token"));
                return ok("已退出登录");
            case "get_date_price": {
                int low = Integer.MAX_VALUE;
                for (JSONObject room : rooms) low = Math.min(low, i(levelPrice(room, "1"), low));
                int add = i(seed.getJSONObject("calendar").getString("weekend_add"), 0);
                JSONArray days = new JSONArray();
                Calendar c = midnight(now);
                for (int k = i(seed.getJSONObject("calendar").getString("days"), 90); k > 0; k--) {
                    int dow = c.get(Calendar.DAY_OF_WEEK);
                    boolean weekend = dow == Calendar.FRIDAY || dow == Calendar.SATURDAY;
                    days.add(obj("price_time", String.valueOf(c.getTimeInMillis()), "price", String.valueOf(weekend ? low + add : low)));
                    c.add(Calendar.DAY_OF_MONTH, 1);
                }
                return ok("成功", days);
            }
            // -- login and profile
            case "sendck": {
                String code = String.valueOf(100000 + RND.nextInt(900000));
                codes.put(s(f, "mobile"), code);
                return ok("验证码已发送");
            }
            case "login": {
                String mobile = s(f, "mobile");
                if (mobile.isEmpty() || !s(f, "code").equals(codes.get(mobile))) return fail("验证码错误");
                codes.remove(mobile);
                u = find(users, "mobile", mobile);
                if (u == null) u = newUser(mobile);
                u.put("unique", s(f, "unique"));
                String token = Long.toHexString(RND.nextLong()) + Long.toHexString(RND.nextLong());
                tokens.put(token, u.getString("user_id"));
                JSONObject a = find(mine(addresses, u), "is_default", "1");
                String birthday = u.getString("birthday");
                return ok("登录成功", obj("nickname", u.getString("nickname"), "mobile", mobile, "user_id", u.getString("user_id"),
                        "token", token, "pay_points", u.getString("pay_points"), "head_pic", u.getString("head_pic"),
                        "sex", u.getString("sex"), "level_id", level(u).getString("level_id"),
                        "birthday", birthday.isEmpty() ? "" : fmt(Long.parseLong(birthday), "yyyy-M-d"),
                        "address_list", a == null ? new JSONObject() : a));
            }
            case "member": {
                if (u == null) return fail("请先登录");
                JSONObject lv = level(u), next = null;
                for (JSONObject x : levels) if (next == null && i(x.getString("amount"), 0) > nights(u)) next = x;
                int couponCount = 0;
                for (JSONObject c : mine(coupons, u)) if ("0".equals(c.getString("used")) && l(c.getString("use_end_time")) > now) couponCount++;
                r = ok("成功");
                r.putAll(obj("level_id", lv.getString("level_id"), "level", lv.getString("level"),
                        "level_grade", String.valueOf(next == null ? 0 : i(next.getString("amount"), 0) - nights(u)),
                        "coupon_count", String.valueOf(couponCount), "pay_points", u.getString("pay_points"),
                        "invoice", String.valueOf(mine(invoices, u).size()), "birthday", u.getString("birthday")));
                return r;
            }
            case "member_center":
                return ok("成功", levels);
            case "modify": {
                if (f.containsKey("mobile")) {
                    JSONObject other = find(users, "mobile", s(f, "mobile"));
                    if (other != null && other != u) return fail("该手机号已被使用");
                    if (!s(f, "code").equals(codes.get(s(f, "mobile")))) return fail("验证码错误");
                    codes.remove(s(f, "mobile"));
                    u.put("mobile", s(f, "mobile"));
                }
                if (f.containsKey("nickname")) u.put("nickname", s(f, "nickname"));
                if (f.containsKey("head_pic")) u.put("head_pic", s(f, "head_pic"));
                if (f.containsKey("sex")) u.put("sex", "1".equals(s(f, "sex")) ? "0" : "1"); // sent 1 male / 2 female, kept 0 / 1
                if (f.containsKey("birthday")) {
                    long b = date(s(f, "birthday"));
                    if (b < 0) return fail("生日格式不正确");
                    u.put("birthday", String.valueOf(b));
                }
                return ok("修改成功");
            }
            case "is_online":
                return u == null ? fail("未登录") : ok("在线");
            // -- rooms and booking
            case "roomlist": {
                JSONArray l = new JSONArray();
                for (JSONObject room : rooms) {
                    JSONObject x = (JSONObject) room.clone();
                    x.put("price_time", s(f, "start_time"));
                    l.add(x);
                }
                r = ok("成功");
                r.put("list", l);
                return r;
            }
            case "roomdetail": {
                JSONObject room = find(rooms, "list_id", s(f, "id"));
                if (room == null) return fail("房型不存在");
                r = ok("成功");
                r.put("list", room);
                return r;
            }
            case "order_comment": {
                List<JSONObject> l = new ArrayList<JSONObject>();
                JSONObject max = null;
                double sum = 0;
                for (JSONObject c : comments) {
                    if (!c.getString("room_id").equals(s(f, "room_id"))) continue;
                    l.add(0, c);
                    sum += d(c.getString("star_level"));
                    if (max == null || d(c.getString("star_level")) >= d(max.getString("star_level"))) max = c;
                }
                if (l.isEmpty()) return fail("暂无评价");
                r = ok("成功", l);
                r.put("max", max);
                r.put("avg", String.format(Locale.US, "%.1f", sum / l.size()));
                r.put("total", String.valueOf(l.size()));
                return r;
            }
            case "room_comment": {  // RoomEvaluationActivity's review of a stay (no UrlUtils constant); ORDER_COMMENT lists it
                o = find(mine(roomOrders, u), "order_sn", s(f, "order_sn"));
                JSONObject room = find(rooms, "list_id", o == null ? s(f, "room_id") : o.getString("room_id"));
                if (room == null) return fail("房型不存在");
                if (o != null && o.containsKey("commented")) return fail("该订单已评价");
                if (o != null) o.put("commented", "1");
                comments.add(obj("room_id", room.getString("list_id"), "nickname", u.getString("nickname"),
                        "head_pic", u.getString("head_pic"), "content", s(f, "content"), "star_level", s(f, "star_level"),
                        "tag", s(f, "tag"), "addtime", String.valueOf(now)));
                return ok("评价成功");
            }
            case "room_order_action": {
                JSONObject room = find(rooms, "list_id", s(f, "room_id"));
                if (room == null) return fail("房型不存在");
                int n = i(s(f, "room_num"), 1);
                long start = date(s(f, "start_time")), end = date(s(f, "end_time"));
                if (start < 0 || end <= start) return fail("请选择正确的入住日期");
                if (i(room.getString("stock"), 0) < n) return fail("房间库存不足");
                boolean points = "1".equals(s(f, "is_integral"));
                int payIntegral = points ? i(s(f, "pay_integral"), i(room.getString("integral"), 0) * n) : 0;
                if (points && i(u.getString("pay_points"), 0) < payIntegral) return fail("积分不足");
                JSONObject coupon = null;
                if (!s(f, "coupon_id").isEmpty()) {
                    coupon = find(mine(coupons, u), "coupon_id", s(f, "coupon_id"));
                    if (coupon == null || !"0".equals(coupon.getString("used"))) return fail("优惠券不可用");
                    coupon.put("used", "1");
                }
                room.put("stock", String.valueOf(i(room.getString("stock"), 0) - n));
                String id = id();
                o = obj("order_id", id, "order_sn", "R" + fmt(now, "yyyyMMdd") + id, "user_id", u.getString("user_id"),
                        "room_id", room.getString("list_id"), "roomname", room.getString("roomname"),
                        "attribute", room.getJSONArray("attribute"), "room_number", String.valueOf(n),
                        "user_names", s(f, "user_name"), "tel", s(f, "tel"), "remarks", s(f, "remarks"),
                        "source", s(f, "source"), "start_time", fmt(start, "yyyy年MM月dd日"),
                        "end_time", fmt(end, "yyyy年MM月dd日"), "start_ms", String.valueOf(start),
                        "end_ms", String.valueOf(end), "nights", String.valueOf(Math.round((end - start) / (double) DAY)),
                        "created", String.valueOf(now), "addtime", fmt(now, "yyyy-MM-dd HH:mm:ss"),
                        "room_price", s(f, "room_price"), "payment", points ? "0" : coupon == null ? s(f, "payment")
                                : String.valueOf(i(s(f, "payment"), 0) - i(coupon.getString("money"), 0)),
                        "coupon_id", s(f, "coupon_id"), "is_integral", points ? "1" : "0",
                        "integral", points ? s(f, "integral") : "0", "pay_integral", String.valueOf(payIntegral),
                        "order_status", points ? "2" : "1", "is_check_in", "0", "status", "", "room_code", "",
                        "qr_code", base + "img/qr_" + id + ".png", "order_code", code6(),
                        "address", hotel.getString("address"), "mobile", hotel.getString("mobile"),
                        "pay_code", "", "out_trade_no", "", "prepayid", "", "deleted", "0");
                roomOrders.add(o);
                if (points) points(u, -payIntegral, "积分兑换" + room.getString("roomname"));
                r = ok("下单成功", Collections.singletonList(o));
                r.put("order_sn", o.getString("order_sn"));
                return r;
            }
            case "save_order_invalid": {
                o = find(mine(roomOrders, u), "order_sn", s(f, "order_sn"));
                if (o == null) return fail("订单不存在");
                if (!"1".equals(o.getString("order_status"))) return fail("订单已失效");
                long left = l(o.getString("created")) + PAY_WINDOW - now;
                r = ok("成功");
                r.put("end_time", String.format(Locale.US, "%02d:%02d", left / MINUTE, left % MINUTE / 1000));
                return r;
            }
            case "pay": {
                o = find(mine(roomOrders, u), "order_sn", s(f, "order_sn"));
                if (o == null) return fail("订单不存在");
                if (!"1".equals(o.getString("order_status"))) return fail("2".equals(o.getString("order_status")) ? "订单已支付" : "订单已失效");
                o.putAll(obj("order_status", "2", "pay_code", s(f, "pay_code"), "payment", s(f, "payment"),
                        "out_trade_no", s(f, "out_trade_no"), "prepayid", s(f, "prepayid"), "pay_time", String.valueOf(now)));
                return ok("支付成功", Collections.singletonList(o));
            }
            case "room_order_list": {
                List<JSONObject> l = mine(roomOrders, u);
                Collections.reverse(l);
                return ok("成功", l);
            }
            case "cancel_order": {
                o = find(mine(roomOrders, u), "order_sn", s(f, "order_sn"));
                if (o == null) return fail("订单不存在");
                String st = o.getString("order_status");
                if ("1".equals(st)) o.put("order_status", "3");
                else if ("2".equals(st) && "0".equals(o.getString("is_check_in"))) o.put("order_status", "7");
                else return fail("该订单不能取消");
                releaseRoom(o);
                return ok("取消成功");
            }
            case "order_del": {
                if ("1".equals(s(f, "table"))) {
                    o = find(mine(roomOrders, u), "order_sn", s(f, "order_sn"));
                    if (o == null) return fail("订单不存在");
                    if ("2".equals(o.getString("order_status")) && !"2".equals(o.getString("is_check_in"))) return fail("订单进行中，不能删除");
                    if ("1".equals(o.getString("order_status"))) {
                        o.put("order_status", "3");
                        releaseRoom(o);
                    }
                } else {
                    o = find(mine(mallOrders, u), "order_id", s(f, "order_id"));
                    if (o == null) return fail("订单不存在");
                }
                o.put("deleted", "1");
                return ok("删除成功");
            }
            // -- stay
            case "is_check_in": {
                o = stay(u);
                if (o == null) return fail("暂未入住");
                return ok("成功", obj("addtime", o.getString("check_in_time"), "start_time", o.getString("start_ms"),
                        "end_time", o.getString("end_ms"), "check_in_day", o.getString("nights"), "is_check_in", "1"));
            }
            case "get_user_room_info": {
                o = stay(u);
                if (o == null) return fail("请先办理房间");
                JSONObject lock = find(locks, "room_code", o.getString("room_code"));
                return ok("成功", obj("room_num", o.getString("room_code"), "room_number", o.getString("room_number"),
                        "order_sn", o.getString("order_sn"), "order_id", o.getString("order_id"),
                        "roomname", o.getString("roomname"), "lock_mac", lock == null ? "" : lock.getString("mac"),
                        "lock_name", lock == null ? "" : lock.getString("name")));
            }
            case "checkin": {
                o = null;
                for (JSONObject x : mine(roomOrders, u)) {
                    if ("2".equals(x.getString("order_status")) && !"2".equals(x.getString("is_check_in"))) o = x;
                }
                if (o == null) return fail("没有可入住的订单");
                if (o.getJSONArray("guests") == null) o.put("guests", new JSONArray());
                o.getJSONArray("guests").add(obj("mobile", s(f, "mobile"), "truename", s(f, "truename"), "card", s(f, "card"),
                        "card_up", s(f, "card_up"), "card_dw", s(f, "card_dw")));
                return ok("登记成功");
            }
            case "check_out": {
                o = find(mine(roomOrders, u), "order_sn", s(f, "order_sn"));
                if (o == null || !"1".equals(o.getString("is_check_in"))) return fail("退房失败，请联系前台");
                o.put("is_check_in", "2");
                o.put("check_out_time", String.valueOf(now));
                room(o).put("stock", String.valueOf(i(room(o).getString("stock"), 0) + i(o.getString("room_number"), 1)));
                u.put("nights", String.valueOf(nights(u) + i(o.getString("nights"), 0)));
                int earned = (int) d(o.getString("payment"));
                if (!"1".equals(o.getString("is_integral")) && earned > 0) points(u, earned, "入住" + o.getString("roomname"));
                return ok("退房成功", Collections.singletonList(o));
            }
            case "init_call_service": {
                for (JSONObject c : mine(calls, u)) {
                    if ("0".equals(c.getString("evaluated"))) {
                        r = ok("成功");
                        r.put("service_type", c.getString("type"));
                        return r;
                    }
                }
                return fail("暂无待评价服务");
            }
            case "call_service": {
                int pending = 0;
                for (JSONObject c : mine(calls, u)) if ("0".equals(c.getString("evaluated"))) pending++;
                calls.add(obj("id", id(), "user_id", u.getString("user_id"), "room_num", s(f, "room_num"),
                        "type", s(f, "type"), "created", String.valueOf(now), "evaluated", "0", "deleted", "0"));
                r = ok("呼叫成功");
                r.put("is_comment", String.valueOf(pending));
                return r;
            }
            case "service_tag":
                return ok("成功", tags);
            case "service_comment": {
                JSONObject call = null;
                for (JSONObject c : mine(calls, u)) {
                    if (call == null && "0".equals(c.getString("evaluated")) && c.getString("type").equals(s(f, "service_type"))) call = c;
                }
                for (JSONObject c : mine(calls, u)) if (call == null && "0".equals(c.getString("evaluated"))) call = c;
                if (call != null) call.put("evaluated", "1");
                evaluations.add(obj("user_id", u.getString("user_id"), "call_id", call == null ? "" : call.getString("id"),
                        "tag", s(f, "tag"), "star", s(f, "star"), "service_type", s(f, "service_type"),
                        "room_code", s(f, "room_code"), "content", s(f, "content"), "time", String.valueOf(now)));
                return ok("评价成功");
            }
            // -- goods, points and mall orders
            case "goodslist":
                r = ok("成功");
                r.put("list", goods);
                return r;
            case "goodsorder": {
                JSONObject g = find(goods, "goods_id", s(f, "goods_id"));
                if (g == null) return fail("商品不存在");
                if (!s(f, "coupons_id").isEmpty()) {
                    JSONObject coupon = find(mine(coupons, u), "coupon_id", s(f, "coupons_id"));
                    if (coupon == null || !"0".equals(coupon.getString("used"))) return fail("优惠券不可用");
                    coupon.put("used", "1");
                }
                o = mallOrder(u, "2", f);
                o.putAll(obj("is_integral", "0", "title", g.getString("goods_title"), "thumb", g.getString("original_img"),
                        "goods_id", g.getString("goods_id"), "goods_title", g.getString("goods_title"),
                        "goods_price", g.getString("goods_price"), "original_img", g.getString("original_img"),
                        "goods_num", s(f, "goods_num"), "pay_price", s(f, "pay_price"), "coupons_id", s(f, "coupons_id"),
                        "is_shipping", f.containsKey("is_shipping") ? s(f, "is_shipping") : g.getString("is_shipping"),
                        "shipping_price", f.containsKey("shipping_price") ? s(f, "shipping_price") : "0"));
                r = ok("下单成功");
                r.put("order_id", o.getString("order_id"));
                return r;
            }
            case "goods_pay": {
                o = find(mine(mallOrders, u), "order_id", s(f, "order_id"));
                if (o == null) return fail("订单不存在");
                if (!"1".equals(o.getString("state"))) return fail("2".equals(o.getString("state")) ? "订单已支付" : "订单已失效");
                o.put("pay_price", s(f, "pay_price"));
                paid(o, f);
                return ok("支付成功");
            }
            case "order_detail": {
                o = find(mine(mallOrders, u), "order_id", s(f, "order_id"));
                if (o == null) return fail("订单不存在");
                r = ok("成功");
                JSONObject detail = (JSONObject) o.clone();
                detail.put("order_status", o.getString("state"));
                r.put("detail", detail);
                return r;
            }
            case "order_goods_ok": {
                o = find(mallOrders, "order_id", s(f, "order_id"));
                if (o == null || !"2".equals(o.getString("state"))) return fail("该订单不能确认收货");
                o.put("state", "3");
                return ok("已确认收货");
            }
            case "comment": {
                o = find(mallOrders, "order_id", s(f, "order_id"));
                if (o == null) return fail("订单不存在");
                o.putAll(obj("commet_content", s(f, "commet_content"), "comment_user", s(f, "user_name"), "comment_time", String.valueOf(now)));
                return ok("评价成功");
            }
            case "delivery_info": {
                o = find(mine(mallOrders, u), "order_id", s(f, "order_id"));
                JSONArray traces = o == null || o.getJSONArray("traces") == null ? new JSONArray() : o.getJSONArray("traces");
                r = traces.isEmpty() ? fail("暂无物流信息") : ok("成功");
                r.put("shipping_code", traces.isEmpty() ? "" : seed.getString("courier"));
                r.put("shipping_nu", traces.isEmpty() ? "" : "SF" + o.getString("goods_sn"));
                r.put("data", traces);
                return r;
            }
            case "scenic_order_list": {
                JSONArray l = new JSONArray();
                for (JSONObject x : mine(mallOrders, u)) {
                    JSONObject v = (JSONObject) x.clone();
                    v.put("order_status", new String[]{"", "0", "1", "5", "4"}[i(x.getString("state"), 4)]);
                    l.add(0, v);
                }
                return ok("成功", l);
            }
            case "integral_list":
                return ok("成功", rewards);
            case "integral_order": {
                JSONObject g = find(rewards, "goods_id", s(f, "goods_id"));
                if (g == null) return fail("商品不存在");
                int num = i(s(f, "goods_num"), 1), cost = i(g.getString("integral"), 0) * num;
                if (i(u.getString("pay_points"), 0) < cost) return fail("积分不足");
                points(u, -cost, "兑换" + g.getString("goods_title"));
                o = mallOrder(u, "2", f);
                o.putAll(obj("is_integral", "1", "title", g.getString("goods_title"), "thumb", g.getString("original_img"),
                        "goods_id", g.getString("goods_id"), "goods_title", g.getString("goods_title"),
                        "goods_price", g.getString("goods_price"), "original_img", g.getString("original_img"),
                        "goods_num", String.valueOf(num), "integral", g.getString("integral"), "pay_points", String.valueOf(cost),
                        "is_shipping", g.getString("is_shipping"), "shipping_price", g.getString("shipping_price"), "pay_price", "0"));
                if (!("1".equals(g.getString("is_shipping")) && "2".equals(s(f, "shipping")))) paid(o, f);
                r = ok("兑换成功");
                r.put("order_id", o.getString("order_id"));
                return r;
            }
            case "integral_log":
                return ok("成功", mine(pointLogs, u));
            // -- in-room mini shop
            case "mingoods_list":
                return ok("成功", miniGoods);
            case "order_action": {
                String[] ids = s(f, "goods_id").split(","), nums = s(f, "goods_num").split(",");
                JSONArray items = new JSONArray();
                for (int k = 0; k < ids.length; k++) {
                    JSONObject g = find(miniGoods, "min_goods_id", ids[k]);
                    int num = k < nums.length ? i(nums[k], 0) : 0;
                    if (g == null || num <= 0) return fail("商品不存在");
                    if (i(g.getString("stock"), 0) < num) return fail(g.getString("goods_name") + "库存不足");
                    items.add(obj("goods_id", ids[k], "goods_name", g.getString("goods_name"), "goods_price", g.getString("goods_price"),
                            "goods_num", String.valueOf(num), "goods_img", g.getString("goods_img")));
                }
                int count = 0;
                for (Object x : items) {
                    JSONObject item = (JSONObject) x, g = find(miniGoods, "min_goods_id", item.getString("goods_id"));
                    g.put("stock", String.valueOf(i(g.getString("stock"), 0) - i(item.getString("goods_num"), 0)));
                    count += i(item.getString("goods_num"), 0);
                }
                o = mallOrder(u, "3", f);
                o.putAll(obj("goods_sn", "M" + fmt(now, "yyyyMMdd") + o.getString("order_id"), "items", items,
                        "title", items.getJSONObject(0).getString("goods_name") + (items.size() > 1 ? "等" + items.size() + "件商品" : ""),
                        "thumb", items.getJSONObject(0).getString("goods_img"), "goods_num", String.valueOf(count),
                        "pay_price", s(f, "pay_price"), "shipping", "3", "order_time", fmt(now, "yyyy-MM-dd HH:mm")));
                r = ok("下单成功");
                r.put("goods_sn", o.getString("goods_sn"));
                return r;
            }
            case "mingoods_pay": {
                o = find(mine(mallOrders, u), "goods_sn", s(f, "goods_sn"));
                if (o == null) return fail("订单不存在");
                if (!"1".equals(o.getString("state"))) return fail("2".equals(o.getString("state")) ? "订单已支付" : "订单已失效");
                o.put("pay_price", s(f, "payment_price"));
                paid(o, f);
                return ok("支付成功");
            }
            case "mingoods_order_detail": {
                o = find(mine(mallOrders, u), "goods_sn", s(f, "goods_sn"));
                if (o == null) return fail("订单不存在");
                r = ok("成功", o.getJSONArray("items"));
                r.put("total", o.getString("pay_price"));
                r.put("shop_code", o.getString("shop_code"));
                r.put("order_time", o.getString("order_time"));
                return r;
            }
            // -- sights
            case "sceniclist":
                r = ok("成功");
                r.put("ad_code", seed.getString("sight_ad"));
                r.put("list", sights);
                return r;
            case "scenic_detail": {
                JSONObject sight = find(sights, "id", s(f, "scenic_id"));
                if (sight == null) return fail("景点不存在");
                r = ok("成功");
                r.put("list", sight);
                return r;
            }
            case "scenic_pay": {
                JSONObject sight = find(sights, "id", s(f, "scenic_id"));
                if (sight == null) return fail("景点不存在");
                int num = i(s(f, "scenic_num"), 1);
                boolean free = "0".equals(sight.getString("is_virtual"));
                String price = free ? "" : sight.getString("price");
                String total = free ? "0" : f.containsKey("pay_count_price") ? s(f, "pay_count_price") : String.valueOf(i(price, 0) * num);
                o = mallOrder(u, "1", f);
                o.putAll(obj("scenic_id", sight.getString("id"), "is_virtual", sight.getString("is_virtual"),
                        "title", sight.getString("goods_name"), "goods_name", sight.getString("goods_name"),
                        "thumb", sight.getString("thumb"), "scenic_num", String.valueOf(num), "goods_num", String.valueOf(num),
                        "scenic_price", price, "goods_price", price, "pay_count_price", total, "pay_price", total,
                        "user_name", s(f, "user_name"), "scenic_code", code6(), "order_time", String.valueOf(now)));
                paid(o, f);
                return ok("下单成功", o.getString("order_id"));
            }
            case "scenic_order": {
                o = find(mine(mallOrders, u), "order_id", s(f, "order_id"));
                if (o == null || !"1".equals(o.getString("type"))) return fail("订单不存在");
                r = ok("成功");
                r.put("list", o);
                return r;
            }
            // -- invoices
            case "invoice_type_select":
                return ok("成功", mine(titles, u));
            case "invoice_type_add":
            case "invoice_type_edit": {
                if (name.endsWith("add")) {
                    o = obj("type_id", id(), "user_id", u.getString("user_id"), "open_type", s(f, "open_type"),
                            "invoice_type", "1", "invoice_title", "", "taxpayer", "", "address", "", "mobile", "",
                            "open_bank", "", "bank_user", "", "is_default", mine(titles, u).isEmpty() ? "1" : "0", "deleted", "0");
                    titles.add(o);
                } else {
                    o = find(mine(titles, u), "type_id", s(f, "type_id"));
                    if (o == null) return fail("发票抬头不存在");
                }
                for (String k : new String[]{"invoice_title", "taxpayer", "invoice_type", "address", "mobile", "open_bank", "bank_user"}) {
                    if (f.containsKey(k)) o.put(k, s(f, k));
                }
                return ok("保存成功");
            }
            case "invoice_type_del": {
                o = find(mine(titles, u), "type_id", s(f, "type_id"));
                if (o == null) return fail("发票抬头不存在");
                o.put("deleted", "1");
                if ("1".equals(o.getString("is_default")) && !mine(titles, u).isEmpty()) mine(titles, u).get(0).put("is_default", "1");
                return ok("删除成功");
            }
            case "edit_invoice_is_default": {
                o = find(mine(titles, u), "type_id", s(f, "type_id"));
                if (o == null) return fail("发票抬头不存在");
                for (JSONObject x : mine(titles, u)) x.put("is_default", x == o ? "1" : "0");
                return ok("设置成功");
            }
            case "add_invoice": {
                o = find(mine(roomOrders, u), "order_sn", s(f, "order_sn"));
                if (o == null) o = find(mine(roomOrders, u), "order_id", s(f, "order_id"));
                if (o == null) return fail("订单不存在");
                if (!o.getString("status").isEmpty()) return fail("该订单已申请发票");
                JSONObject a = find(mine(addresses, u), "address_id", s(f, "address_id"));
                invoices.add(obj("invoice_id", id(), "user_id", u.getString("user_id"), "order_id", o.getString("order_id"),
                        "order_sn", o.getString("order_sn"), "atime", String.valueOf(now), "roomname", o.getString("roomname"),
                        "attribute", o.getJSONArray("attribute"), "start_time", o.getString("start_ms"), "end_time", o.getString("end_ms"),
                        "invoice_money", s(f, "invoice_money"), "invoice_desc", s(f, "invoice_desc"), "shipping", s(f, "shipping"),
                        "status", "0", "open_type", s(f, "open_type"), "invoice_type", f.containsKey("invoice_type") ? s(f, "invoice_type") : "1",
                        "invoice_title", s(f, "invoice_title"), "taxpayer", s(f, "taxpayer"), "company_address", s(f, "company_address"),
                        "tel", s(f, "tel"), "open_bank", s(f, "open_bank"), "bank_user", s(f, "bank_user"), "address_id", s(f, "address_id"),
                        "consignee", a == null ? "" : a.getString("consignee"), "mobile", a == null ? "" : a.getString("mobile"),
                        "address", a == null ? "" : a.getString("address"), "deleted", "0"));
                o.put("status", "0");
                return ok("申请成功");
            }
            case "invoice_history":
                return ok("成功", mine(invoices, u));
            case "invoice_history_del": {
                o = find(invoices, "invoice_id", s(f, "invoice_id"));
                if (o == null) return fail("发票不存在");
                o.put("deleted", "1");
                return ok("删除成功");
            }
            // -- addresses
            case "address_list":
                return ok("成功", mine(addresses, u));
            case "address_id": {  // ADDRESS_LIST + "/address_id/<id>": "0" when the address is gone
                o = find(mine(addresses, u), "address_id", s(f, "address_id"));
                return o == null ? fail("地址不存在") : ok("成功", o);
            }
            case "add_address":
            case "edit_address": {
                if (name.startsWith("add")) {
                    o = obj("address_id", id(), "user_id", u.getString("user_id"),
                            "is_default", mine(addresses, u).isEmpty() ? "1" : "0", "deleted", "0");
                    addresses.add(o);
                } else {
                    o = find(mine(addresses, u), "address_id", s(f, "address_id"));
                    if (o == null) return fail("地址不存在");
                }
                o.putAll(obj("consignee", s(f, "consignee"), "mobile", s(f, "mobile"), "address", s(f, "address")));
                return ok("保存成功");
            }
            case "del_address": {
                o = find(mine(addresses, u), "address_id", s(f, "address_id"));
                if (o == null) return fail("地址不存在");
                o.put("deleted", "1");
                if ("1".equals(o.getString("is_default")) && !mine(addresses, u).isEmpty()) mine(addresses, u).get(0).put("is_default", "1");
                return ok("删除成功");
            }
            case "default_address": {
                o = find(mine(addresses, u), "address_id", s(f, "address_id"));
                if (o == null) return fail("地址不存在");
                for (JSONObject x : mine(addresses, u)) x.put("is_default", x == o ? "1" : "0");
                return ok("设置成功");
            }
            // -- coupons
            case "couponlist": {
                String type = s(f, "use_type"), pay = s(f, "pay_price");
                JSONArray l = new JSONArray();
                for (JSONObject c : mine(coupons, u)) {
                    if (!"0".equals(c.getString("used")) || !("5".equals(type) || type.isEmpty() || type.equals(c.getString("use_type")))) continue;
                    JSONObject v = (JSONObject) c.clone();
                    boolean unusable = l(c.getString("use_end_time")) < now || !pay.isEmpty() && d(pay) < d(c.getString("condition"));
                    v.put("no", unusable ? "1" : "0");
                    l.add(v);
                }
                return ok("成功", l);
            }
            // -- messages and chat
            case "add_message":
                feedback.add(obj("user_id", u.getString("user_id"), "content", s(f, "content"), "time", String.valueOf(now)));
                return ok("提交成功，感谢您的反馈");
            case "get_un_read_msg": {
                JSONArray l = new JSONArray();
                for (JSONObject m : messages) {
                    if (!m.getString("user_id").equals(s(f, "user_id")) || !"desk".equals(m.getString("from")) || !"0".equals(m.getString("is_read"))) continue;
                    JSONObject v = (JSONObject) m.clone();
                    v.put("type", m.getString("send_type"));
                    l.add(v);
                }
                return ok("成功", l);
            }
            case "msg_is_read":
                for (JSONObject m : messages) {
                    if (m.getString("user_id").equals(s(f, "user_id")) && "desk".equals(m.getString("from"))) m.put("is_read", "1");
                }
                return ok("成功");
            case "get_smarty_reply_type": {
                JSONArray l = new JSONArray();
                for (JSONObject x : replies) l.add(obj("type_id", x.getString("type_id"), "label", x.getString("label"), "ask", x.getString("ask")));
                return ok("成功", l);
            }
            case "smarty_reply_send": {
                JSONObject x = find(replies, "type_id", s(f, "type_id"));
                return x == null ? fail("暂无该问题的答复") : ok("成功", obj("reply", x.getString("reply")));
            }
            case "get_service_id":
                r = ok("成功");
                r.put("service_id", staff.getString("service_id"));
                return r;
            // -- uploads
            case "upload_pic":
            case "upload_pic_multy": {
                if (uploaded.isEmpty()) {
                    r = fail("请选择图片");
                } else {
                    StringBuilder b = new StringBuilder();
                    for (String url : uploaded) b.append(b.length() == 0 ? "" : ",").append(url);
                    r = ok("上传成功", b.toString());
                }
                r.put("res", r.getString("msg"));
                return r;
            }
            // -- the lock service
            case "dms/app/applogin": {
                if (u == null) u = find(users, "mobile", first(f, "mobile", "phone", "userName", "account"));
                if (u == null) return lock(-1, "用户不存在");
                String token = Long.toHexString(RND.nextLong());
                lockTokens.put(token, u.getString("user_id"));
                r = lock(0, "登录成功");
                r.put("data", obj("accessToken", token, "user_id", u.getString("user_id")));
                return r;
            }
            case "dms/app/operateappkey": {
                if (u == null) u = find(users, "user_id", lockTokens.get(s(f, "accessToken")));
                if (u == null) return lock(-2, "登录已失效");
                o = stay(u);
                JSONObject lk = o == null ? null : find(locks, "room_code", o.getString("room_code"));
                if (lk == null) return lock(-1, "暂无可用的房间钥匙");
                r = lock(0, "成功");
                r.put("data", obj("keyValue", o.getString("lock_key"), "room_num", o.getString("room_code"),
                        "mac", lk.getString("mac"), "name", lk.getString("name"), "order_sn", o.getString("order_sn"),
                        "start_time", o.getString("start_ms"), "end_time", o.getString("end_ms")));
                return r;
            }
            // -- the WeChat helper's prepay order
            case "wx_prepay": {
                String id = id();
                String nonce = Long.toHexString(RND.nextLong()), stamp = String.valueOf(now / 1000);
                JSONObject p = obj("out_trade_no", "WX" + fmt(now, "yyyyMMddHHmmss") + id,
                        "prepayid", "wx" + fmt(now, "ddHHmmss") + Long.toHexString(RND.nextLong()),
                        "appid", seed.getString("wx_app_id"), "partnerid", seed.getString("wx_partner_id"), "noncestr", nonce, "timestamp", stamp, "package", "Sign=WXPay");
                // The sign here is only the upper-case hex of String.hashCode over prepayid, nonce
                // and timestamp. WeChat Pay instead signs all the request fields, sorted by name,
                // with the merchant key (MD5 or HMAC-SHA256), so this value is not a WeChat Pay
                // sign.
                p.put("sign", Integer.toHexString((p.getString("prepayid") + nonce + stamp).hashCode()).toUpperCase(Locale.ROOT));
                JSONObject rec = (JSONObject) p.clone();
                rec.putAll(f);
                rec.put("user_id", u == null ? "" : u.getString("user_id"));
                prepays.add(rec);
                r = ok("下单成功", p);
                r.putAll(p);
                return r;
            }
        }
        return null;
    }

    // ---- the front desk and the chat ------------------------------------------------------------

    synchronized String code(String mobile) {
        return codes.get(mobile);
    }

    /** Front desk: the guest of paid order {@code orderSn} checks in to room {@code roomCode}. */
    synchronized JSONObject checkIn(String orderSn, String roomCode) {
        JSONObject o = find(roomOrders, "order_sn", orderSn);
        if (o == null || !"2".equals(o.getString("order_status")) || !"0".equals(o.getString("is_check_in"))) {
            return fail("该订单不能入住");
        }
        long now = System.currentTimeMillis();
        o.putAll(obj("is_check_in", "1", "room_code", roomCode, "check_in_time", String.valueOf(now),
                "lock_key", String.format("%016X", RND.nextLong())));
        return ok("入住成功", o);
    }

    /** Front desk: paper invoice {@code invoiceId} goes out by courier. */
    synchronized JSONObject sendInvoice(String invoiceId) {
        JSONObject o = find(invoices, "invoice_id", invoiceId);
        if (o == null) return fail("发票不存在");
        o.put("status", "1");
        return ok("已发出");
    }

    synchronized JSONObject order(String id) {
        JSONObject o = find(roomOrders, "order_sn", id);
        if (o == null) o = find(roomOrders, "order_id", id);
        if (o == null) o = find(mallOrders, "order_id", id);
        if (o == null) o = find(mallOrders, "goods_sn", id);
        return o == null ? fail("订单不存在") : ok("成功", o);
    }

    /** Stores what a guest said (send_type "1" text, "2" comma-joined picture URLs). */
    synchronized JSONObject guestSaid(String userId, String content, String sendType) {
        JSONObject m = message(userId, content, sendType, "user");
        m.put("is_read", "1");
        return m;
    }

    /** Stores what the front desk says to a guest, unread until it is delivered. */
    synchronized JSONObject deskSays(String userId, String content) {
        return message(userId, content, content.contains("https") ? "2" : "1", "desk");
    }

    synchronized void delivered(JSONObject m) {
        m.put("is_read", "1");
    }

    synchronized JSONArray heard(String userId) {
        JSONArray l = new JSONArray();
        for (JSONObject m : messages) {
            if ("user".equals(m.getString("from")) && m.getString("user_id").equals(userId)) l.add(m.getString("content"));
        }
        return l;
    }

    /** Front desk: the feedback guest {@code userId} sent (ADD_MESSAGE), oldest first. */
    synchronized JSONArray feedback(String userId) {
        JSONArray l = new JSONArray();
        for (JSONObject x : feedback) if (x.getString("user_id").equals(userId)) l.add(x.getString("content"));
        return l;
    }

    private JSONObject message(String userId, String content, String sendType, String from) {
        JSONObject m = obj("type", "say", "user_id", userId, "service_id", staff.getString("service_id"),
                "data", content, "content", content, "send_type", sendType, "msg_time", String.valueOf(System.currentTimeMillis()),
                "is_read", "0", "service_head_pic", staff.getString("head_pic"), "head_pic", staff.getString("head_pic"), "from", from);
        messages.add(m);
        return m;
    }

    /** A small page for the page URLs handed out (room url_content, goods and sight url). */
    synchronized String page(String kind, String id) {
        JSONObject x = "room".equals(kind) ? find(rooms, "list_id", id) : "goods".equals(kind) ? find(goods, "goods_id", id)
                : "sight".equals(kind) ? find(sights, "id", id) : null;
        if (x == null) return null;
        String title = first(x, "roomname", "goods_title", "goods_name");
        String text = first(x, "feature_description", "goods_desc", "info_desc");
        String img = first(x, "thumb", "original_img");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title
                + "</h2><img src=\"" + img + "\" width=\"160\"><p>" + text + "</p><p>" + s(x, "reminder") + s(x, "buy_know")
                + "</p></body></html>";
    }

    // ---- records --------------------------------------------------------------------------------

    private JSONObject user(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : find(users, "user_id", id);
    }

    private JSONObject newUser(String mobile) {
        long now = System.currentTimeMillis();
        JSONObject n = seed.getJSONObject("new_user");
        String id = id();
        JSONObject u = obj("user_id", id, "mobile", mobile, "nickname",
                n.getString("nickname_prefix") + mobile.substring(Math.max(0, mobile.length() - 4)),
                "head_pic", "", "sex", "0", "birthday", "", "pay_points", "0", "nights", "0", "unique", "");
        users.add(u);
        points(u, i(n.getString("pay_points"), 0), "注册赠送");
        for (Object x : seed.getJSONArray("coupons")) {
            JSONObject t = (JSONObject) x;
            String cid = id();
            coupons.add(obj("coupon_id", cid, "user_id", id, "name", t.getString("name"), "money", t.getString("money"),
                    "condition", t.getString("condition"), "use_type", t.getString("use_type"), "code", "YH" + code6(),
                    "qr_code", base + "img/coupon_qr_" + cid + ".png", "use_start_time", String.valueOf(now),
                    "use_end_time", String.valueOf(now + i(t.getString("days"), 30) * DAY), "used", "0", "deleted", "0"));
        }
        return u;
    }

    private void points(JSONObject u, int delta, String name) {
        u.put("pay_points", String.valueOf(i(u.getString("pay_points"), 0) + delta));
        pointLogs.add(obj("user_id", u.getString("user_id"), "status", delta >= 0 ? "1" : "2",
                "integral", String.valueOf(Math.abs(delta)), "name", name, "time", String.valueOf(System.currentTimeMillis())));
    }

    private int nights(JSONObject u) {
        return i(u.getString("nights"), 0);
    }

    private JSONObject level(JSONObject u) {
        JSONObject lv = levels.get(0);
        for (JSONObject x : levels) if (i(x.getString("amount"), 0) <= nights(u)) lv = x;
        return lv;
    }

    private static String levelPrice(JSONObject room, String levelId) {
        JSONObject lv = find(list(room.getJSONArray("level")), "level_id", levelId);
        return lv == null ? "" : lv.getString("member_level_price");
    }

    private JSONObject room(JSONObject order) {
        return find(rooms, "list_id", order.getString("room_id"));
    }

    /** The user's current stay: a room order checked in and not yet checked out. */
    private JSONObject stay(JSONObject u) {
        for (JSONObject o : mine(roomOrders, u)) if ("1".equals(o.getString("is_check_in"))) return o;
        return null;
    }

    /** Gives back what a cancelled or expired room order held: rooms, coupon and points. */
    private void releaseRoom(JSONObject o) {
        room(o).put("stock", String.valueOf(i(room(o).getString("stock"), 0) + i(o.getString("room_number"), 1)));
        JSONObject u = find(users, "user_id", o.getString("user_id"));
        JSONObject c = find(mine(coupons, u), "coupon_id", o.getString("coupon_id"));
        if (c != null) c.put("used", "0");
        if ("1".equals(o.getString("is_integral"))) points(u, i(o.getString("pay_integral"), 0), "取消订单退还");
    }

    private JSONObject mallOrder(JSONObject u, String type, Map<String, String> f) {
        String id = id();
        long now = System.currentTimeMillis();
        JSONObject o = obj("order_id", id, "goods_sn", "G" + fmt(now, "yyyyMMdd") + id, "type", type,
                "user_id", u.getString("user_id"), "is_integral", "0", "is_virtual", "", "integral", "0",
                "shipping", s(f, "shipping"), "consignee", s(f, "consignee"), "tel", s(f, "tel"), "address", s(f, "address"),
                "address_id", s(f, "address_id"), "room_code", s(f, "room_code"), "is_shipping", "0", "shipping_price", "0",
                "state", "1", "addtime", String.valueOf(now), "pay_time", "", "pay_day", "", "pay_number", "",
                "shop_code", "", "shipping_status", "0", "ship_time", "", "traces", new JSONArray(), "deleted", "0");
        mallOrders.add(o);
        return o;
    }

    private void paid(JSONObject o, Map<String, String> f) {
        long now = System.currentTimeMillis();
        o.putAll(obj("state", "2", "pay_code", s(f, "pay_code"), "out_trade_no", s(f, "out_trade_no"),
                "prepayid", s(f, "prepayid"), "pay_time", String.valueOf(now), "pay_day", fmt(now, "yyyy-MM-dd"),
                "pay_number", s(f, "out_trade_no").isEmpty() ? "P" + o.getString("order_id") : s(f, "out_trade_no"),
                "shop_code", code6()));
        if ("2".equals(o.getString("shipping"))) {
            o.getJSONArray("traces").add(obj("time", fmt(now, "yyyy-MM-dd HH:mm:ss"), "context", "订单已支付，等待商家发货"));
        }
    }

    /** Unpaid orders lapse after the 60-minute payment window and give back what they held. */
    private void expireUnpaid() {
        long limit = System.currentTimeMillis() - PAY_WINDOW;
        for (JSONObject o : roomOrders) {
            if ("1".equals(o.getString("order_status")) && l(o.getString("created")) < limit) {
                o.put("order_status", "3");
                releaseRoom(o);
            }
        }
        for (JSONObject o : mallOrders) {
            if (!"1".equals(o.getString("state")) || l(o.getString("addtime")) >= limit) continue;
            o.put("state", "4");
            JSONObject u = find(users, "user_id", o.getString("user_id"));
            JSONObject c = find(mine(coupons, u), "coupon_id", s(o, "coupons_id"));
            if (c != null) c.put("used", "0");
            if ("1".equals(o.getString("is_integral"))) points(u, i(o.getString("pay_points"), 0), "订单失效退还");
            if (o.getJSONArray("items") != null) {
                for (Object x : o.getJSONArray("items")) {
                    JSONObject item = (JSONObject) x, g = find(miniGoods, "min_goods_id", item.getString("goods_id"));
                    g.put("stock", String.valueOf(i(g.getString("stock"), 0) + i(item.getString("goods_num"), 0)));
                }
            }
        }
    }

    // ---- helpers --------------------------------------------------------------------------------

    private static JSONObject lock(int result, String msg) {
        JSONObject r = result == 0 ? ok(msg) : fail(msg);
        r.put("resultCode", result);
        return r;
    }

    static JSONObject ok(String msg) {
        JSONObject r = new JSONObject(true);
        r.put("code", "1");
        r.put("msg", msg);
        return r;
    }

    static JSONObject ok(String msg, Object data) {
        JSONObject r = ok(msg);
        r.put("data", data);
        return r;
    }

    static JSONObject fail(String msg) {
        JSONObject r = new JSONObject(true);
        r.put("code", "0");
        r.put("msg", msg);
        return r;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int k = 0; k < kv.length; k += 2) o.put((String) kv[k], kv[k + 1]);
        return o;
    }

    private static List<JSONObject> list(JSONArray a) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (Object o : a) l.add((JSONObject) o);
        return l;
    }

    private static JSONObject find(List<JSONObject> l, String key, String value) {
        for (JSONObject o : l) if (value != null && value.equals(o.getString(key))) return o;
        return null;
    }

    /** The user's records that are not deleted, oldest first. */
    private static List<JSONObject> mine(List<JSONObject> l, JSONObject u) {
        List<JSONObject> r = new ArrayList<JSONObject>();
        for (JSONObject o : l) {
            if (u != null && u.getString("user_id").equals(o.getString("user_id")) && !"1".equals(o.getString("deleted"))) r.add(o);
        }
        return r;
    }

    private static String s(Map<String, ?> f, String k) {
        Object v = f.get(k);
        return v == null ? "" : v.toString();
    }

    private static String first(Map<String, ?> f, String... keys) {
        for (String k : keys) if (!s(f, k).isEmpty()) return s(f, k);
        return "";
    }

    private static int i(String v, int dflt) {
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static long l(String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double d(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private String id() {
        return String.valueOf(++seq);
    }

    private static String code6() {
        return String.valueOf(100000 + RND.nextInt(900000));
    }

    private static String fmt(long ms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
    }

    /** Midnight of a "yyyy-M-d" (or "yyyy-MM-dd") date, -1 when it is not one. */
    private static long date(String v) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
            f.setLenient(false);
            return f.parse(v.trim()).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    private static Calendar midnight(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
