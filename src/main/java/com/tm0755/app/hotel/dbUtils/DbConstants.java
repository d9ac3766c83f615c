/*
 * Holds the database file names, the shared schema version and the CREATE TABLE statements that
 * the SQLite helpers run in onCreate. Every table has an autoincrement integer id and stores all
 * other fields as varchar(500) text.
 */
package com.tm0755.app.hotel.dbUtils;

public class DbConstants {

    /**
     * 数据库名
     */
    public static final String DB_MESSAGE_NAME = "message_db";
    public static final String DB_CART_NAME = "hotel_cart_db";
    public static final String DB_LAMP_NAME = "lamp_model_db";
    /**
     * 数据库版本号
     */
    public static final int DB_VERSION = 1;

    /**
     * Unlike the two model tables below, this statement has no if not exists, so running it on a
     * database that already holds msg_table throws.
     */
    public static final String CREATE_MSG = "create table msg_table(" +
            "id integer primary key autoincrement," +
            "user_id varchar(500)," +
            "service_id varchar(500)," +
            "content varchar(500)," +
            "time varchar(500)," +
            "head_pic varchar(500)," +
            "msg_type varchar(500)," +
            "pic varchar(500)," +
            "is_read varchar(500))";

    /**
     * SQLite gives varchar columns text affinity and does not enforce the 500 length, so longer
     * values are stored whole.
     */
    public static final String CREATE_MODE = "create table if not exists model_table(" +
            "id integer primary key autoincrement," +
            "name varchar(500)," +
            "uid varchar(500))";

    public static final String CREATE_MODE_LAMP = "create table if not exists model_lamp_table(" +
            "id integer primary key autoincrement," +
            "uid varchar(500)," +
            "type varchar(500)," +
            "status varchar(500)," +
            "dim varchar(500))";
    public static final String CREATE_CART = "create table cart_table(" +
            "id integer primary key autoincrement," +
            "min_goods_id varchar(500)," +
            "goods_name varchar(500)," +
            "goods_img varchar(500)," +
            "goods_price varchar(500)," +
            "stock varchar(500)," +
            "num varchar(500))";
}
