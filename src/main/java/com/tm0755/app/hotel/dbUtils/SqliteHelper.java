/*
 * Stores chat messages in msg_table and reads them back per user in id order. writeData records a
 * message's time only when enough time has passed since the last recorded one, keeping that last
 * time in shared preferences under lastTime, so timestamps appear only at gaps in the
 * conversation. The update methods rewrite the avatar on every stored row of one service or user,
 * and deleteAllMessages clears the table and restarts its ids.
 */
package com.tm0755.app.hotel.dbUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.tm0755.app.hotel.bean.MessageBean;
import com.tm0755.app.hotel.utils.SharedPreferencesUtils;
import com.tm0755.app.hotel.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * sqlite的帮助类
 */

public class SqliteHelper extends SQLiteOpenHelper {
    public SqliteHelper(Context context, String DBname, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DBname, factory, version);
    }

    public SqliteHelper(Context context, String DBname, int version) {
        this(context, DBname, null, version);
    }

    public SqliteHelper(Context context, String DBname) {
        this(context, DBname, null, DbConstants.DB_VERSION);
    }

    @Override

    /**
     * 第一次创建数据库的时候调用这个方法
     *
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DbConstants.CREATE_MSG);
    }

    /**
     * 更新数据库的时候调用
     *
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String dropTable = "DROP TABLE IF EXISTS msg_table";
        db.execSQL(dropTable);
        // 执行创建
        onCreate(db);
    }

    /**
     * 储存数据
     */
    public void writeData(MessageBean bean, SharedPreferencesUtils sp) {
        // 获取数据库并写入
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("user_id", bean.getUser_id());
        values.put("service_id", bean.getService_id());
        values.put("content", bean.getData());
        // On the first message no lastTime is saved yet, so this message's time is stored both in
        // preferences and in the row; the check below then compares that time with itself.
        if (TextUtils.isEmpty(sp.getString("lastTime", ""))) {
            sp.keepString("lastTime", bean.getTime());
            values.put("time", bean.getTime());
        }
        // Both times are parsed with Long.valueOf, which throws NumberFormatException for
        // non-numeric text. If getDistanceTime reports 6 the row gets its time and lastTime
        // advances; if it reports 3 the time column stays NULL and lastTime is unchanged.
        if (TimeUtils.getDistanceTime(Long.valueOf(sp.getString("lastTime", "")), Long.valueOf(bean.getTime())) > 5) {
            sp.keepString("lastTime", bean.getTime());
            values.put("time", bean.getTime());
        }
        values.put("is_read", bean.getIs_read());
        values.put("head_pic", bean.getHead_pic());
        values.put("msg_type", bean.getMsg_type());
        values.put("pic", bean.getPic());
        db.insert("msg_table", "id", values);
        db.close();
    }

    /**
     * 更新客服头像
     */
    public void updateServiceHeadPic(String service_id, String head_pic) {
        // 获取数据库并写入
        SQLiteDatabase db = getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("service_id", service_id);
        values.put("head_pic", head_pic);
        // Every row with this service_id gets the new head_pic; putting service_id back into the
        // values writes the same value and changes nothing.
        db.update("msg_table", values, "service_id=?", new String[]{String.valueOf(service_id)});
        db.close();
    }

    /**
     * 更新用户头像
     */
    public void updateClientHeadPic(String user_id, String head_pic) {
        // 获取数据库并写入
        SQLiteDatabase db = getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("user_id", user_id);
        values.put("head_pic", head_pic);
        db.update("msg_table", values, "user_id=?", new String[]{String.valueOf(user_id)});
        db.close();
    }

    /**
     * 查询消息数据
     *
     */
    public List<MessageBean> select(String user_id) {
        List<MessageBean> messageBeans = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();

        // String.valueOf turns a null user_id into the text null; an unknown user gives an empty
        // list, never null.
        Cursor cursor = db.rawQuery("select * from msg_table  WHERE user_id = ? ORDER " +
                "BY id ASC", new String[]{String.valueOf(user_id)});
        //遍历结果,添加到列表中
        while (cursor.moveToNext()) {
            MessageBean bean = new MessageBean();
            // The row id is copied as a string into db_id; time comes back null for messages
            // written without a timestamp.
            bean.setDb_id(cursor.getString(cursor.getColumnIndex("id")));
            bean.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
            bean.setService_id(cursor.getString(cursor.getColumnIndex("service_id")));
            bean.setData(cursor.getString(cursor.getColumnIndex("content")));
            bean.setTime(cursor.getString(cursor.getColumnIndex("time")));
            bean.setIs_read(cursor.getString(cursor.getColumnIndex("is_read")));
            bean.setMsg_type(cursor.getString(cursor.getColumnIndex("msg_type")));
            bean.setHead_pic(cursor.getString(cursor.getColumnIndex("head_pic")));
            bean.setPic(cursor.getString(cursor.getColumnIndex("pic")));
            messageBeans.add(bean);
        }
        cursor.close();
        db.close();
        return messageBeans;
    }

    /**
     * 清空消息表所有数据
     */
    public void deleteAllMessages() {
        SQLiteDatabase db = getWritableDatabase();
        String sql = "DELETE FROM msg_table;";
        // After the delete, revertSeq sets the msg_table counter to 0 so the next message gets id
        // 1 instead of continuing from the old highest id.
        db.execSQL(sql);
        revertSeq();
    }

    /**
     * 每次清除 表的时候 清除自增 id
     * update sqlite_sequence set seq=0 where name='表名';【也可以用于对自增列的最大值进行设置。】
     * 每次删除记录时ID列的值并不会因此而发生变化，会按递增规则来
     */
    private void revertSeq() {
        // sqlite_sequence has a row for msg_table only after an autoincrement insert into it; if
        // there is none, this update changes nothing.
        String sql = "update sqlite_sequence set seq=0 where name='msg_table'";
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(sql);
    }

    //判断字段是否存在
    public boolean checkColumnExist(String columnName) {
        SQLiteDatabase db = getWritableDatabase();
        boolean result = false;
        Cursor cursor = null;
        try {
            // LIMIT 0 reads only the header, so getColumnIndex sees the column names without
            // fetching rows; a failing query leaves result false.
            cursor = db.rawQuery(
                    "SELECT * FROM msg_table LIMIT 0", null);
            result = cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            // 查询失败时视为字段不存在
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }


}
