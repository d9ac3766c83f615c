/*
 * Holds every network address the app uses as string constants built from HOST: HTTP endpoints on
 * one port, and the chat WebSocket and MQTT broker each on its own port. It also holds one key
 * that is not an address.
 */
package com.tm0755.app.hotel.utils;

/**
 * 服务器地址. HOST is the one setting that points the app at the hotel server; every endpoint is
 * SERVER plus its own name in lower case.
 */
public class UrlUtils {
    /**
     * HOST is a literal, so HOST, SERVER and every constant built only from them are compile-time
     * constants that javac copies into the classes using them. After changing HOST, every such
     * class must be recompiled, not only this one.
     */
    public static final String HOST = "127.0.0.1";
    /**
     * SERVER ends in a slash, so each endpoint appends a bare name with no leading slash; a name
     * that began with one would put a double slash in the path.
     */
    public static final String SERVER = "http://" + HOST + ":8765/";

    /**
     * The HTTP endpoints from here to UPLOAD_PIC_MULTY are in ASCII order of constant name, so
     * ADDRESS_LIST sorts before ADD_ADDRESS because R comes before the underscore. Adding a new
     * one at its sorted place keeps a duplicate easy to spot.
     */
    public static final String ADDRESS_LIST = SERVER + "address_list";
    public static final String ADD_ADDRESS = SERVER + "add_address";
    public static final String ADD_INVOICE = SERVER + "add_invoice";
    public static final String ADD_MESSAGE = SERVER + "add_message";
    public static final String CALL_SERVICE = SERVER + "call_service";
    public static final String CANCEL_ORDER = SERVER + "cancel_order";
    /**
     * CHECKIN has no underscore while CHECK_OUT has one, and each value copies its name exactly,
     * so callers should use the constant rather than type the path by hand.
     */
    public static final String CHECKIN = SERVER + "checkin";
    public static final String CHECK_OUT = SERVER + "check_out";
    public static final String COMMENT = SERVER + "comment";
    public static final String COUPONLIST = SERVER + "couponlist";
    public static final String DEFAULT_ADDRESS = SERVER + "default_address";
    public static final String DELIVERY_INFO = SERVER + "delivery_info";
    public static final String DEL_ADDRESS = SERVER + "del_address";
    public static final String EDIT_ADDRESS = SERVER + "edit_address";
    public static final String EDIT_INVOICE_IS_DEFAULT = SERVER + "edit_invoice_is_default";
    public static final String EXIT = SERVER + "exit";
    public static final String GET_DATE_PRICE = SERVER + "get_date_price";
    public static final String GET_HOTEL_LIST = SERVER + "get_hotel_list";
    public static final String GET_SERVICE_ID = SERVER + "get_service_id";
    public static final String GET_SMARTY_REPLY_TYPE = SERVER + "get_smarty_reply_type";
    public static final String GET_UN_READ_MSG = SERVER + "get_un_read_msg";
    public static final String GET_USER_ROOM_INFO = SERVER + "get_user_room_info";
    public static final String GOODSLIST = SERVER + "goodslist";
    public static final String GOODSORDER = SERVER + "goodsorder";
    public static final String GOODS_PAY = SERVER + "goods_pay";
    public static final String INIT_CALL_SERVICE = SERVER + "init_call_service";
    public static final String INTEGRAL_LIST = SERVER + "integral_list";
    public static final String INTEGRAL_LOG = SERVER + "integral_log";
    public static final String INTEGRAL_ORDER = SERVER + "integral_order";
    public static final String INVOICE_HISTORY = SERVER + "invoice_history";
    public static final String INVOICE_HISTORY_DEL = SERVER + "invoice_history_del";
    public static final String INVOICE_TYPE_ADD = SERVER + "invoice_type_add";
    public static final String INVOICE_TYPE_DEL = SERVER + "invoice_type_del";
    public static final String INVOICE_TYPE_EDIT = SERVER + "invoice_type_edit";
    public static final String INVOICE_TYPE_SELECT = SERVER + "invoice_type_select";
    public static final String IS_CHECK_IN = SERVER + "is_check_in";
    public static final String IS_HOTEL_LOGIN = SERVER + "is_hotel_login";
    public static final String IS_ONLINE = SERVER + "is_online";
    public static final String LOGIN = SERVER + "login";
    public static final String MEMBER = SERVER + "member";
    public static final String MEMBER_CENTER = SERVER + "member_center";
    public static final String MINGOODS_LIST = SERVER + "mingoods_list";
    public static final String MINGOODS_ORDER_DETAIL = SERVER + "mingoods_order_detail";
    public static final String MINGOODS_PAY = SERVER + "mingoods_pay";
    public static final String MODIFY = SERVER + "modify";
    public static final String MSG_IS_READ = SERVER + "msg_is_read";
    public static final String ORDER_ACTION = SERVER + "order_action";
    public static final String ORDER_COMMENT = SERVER + "order_comment";
    public static final String ORDER_DEL = SERVER + "order_del";
    public static final String ORDER_DETAIL = SERVER + "order_detail";
    public static final String ORDER_GOODS_OK = SERVER + "order_goods_ok";
    public static final String PAY = SERVER + "pay";
    public static final String ROOMDETAIL = SERVER + "roomdetail";
    public static final String ROOMLIST = SERVER + "roomlist";
    public static final String ROOM_ORDER_ACTION = SERVER + "room_order_action";
    public static final String ROOM_ORDER_LIST = SERVER + "room_order_list";
    public static final String SAVE_ORDER_INVALID = SERVER + "save_order_invalid";
    public static final String SCENICLIST = SERVER + "sceniclist";
    public static final String SCENIC_DETAIL = SERVER + "scenic_detail";
    public static final String SCENIC_ORDER = SERVER + "scenic_order";
    public static final String SCENIC_ORDER_LIST = SERVER + "scenic_order_list";
    public static final String SCENIC_PAY = SERVER + "scenic_pay";
    public static final String SENDCK = SERVER + "sendck";
    public static final String SERVICE_COMMENT = SERVER + "service_comment";
    public static final String SERVICE_TAG = SERVER + "service_tag";
    public static final String SMARTY_REPLY_SEND = SERVER + "smarty_reply_send";
    public static final String START_AD = SERVER + "start_ad";
    /**
     * UPLOAD_PIC and UPLOAD_PIC_MULTY end the sorted block. The constants after them are outside
     * that order, and WX_PREPAY, though an endpoint under SERVER, sits at the very end.
     */
    public static final String UPLOAD_PIC = SERVER + "upload_pic";
    public static final String UPLOAD_PIC_MULTY = SERVER + "upload_pic_multy";

    /**
     * Not a URL: the gateway key put as "gwk" in every MQTT command.
     */
    public static final String MQTT_GWK = "gwk_room";
    /**
     * 客服聊天 (front-desk chat).
     */
    public static final String WEBSOCKET = "ws://" + HOST + ":8766";
    /**
     * The broker address uses the tcp scheme and, unlike SERVER, has no trailing slash, so nothing
     * is meant to be appended to it.
     */
    public static final String MQTT_BROKER = "tcp://" + HOST + ":1883";
    /**
     * 微信统一下单: the WeChat helper asks it for a prepay order.
     */
    public static final String WX_PREPAY = SERVER + "wx_prepay";
}
