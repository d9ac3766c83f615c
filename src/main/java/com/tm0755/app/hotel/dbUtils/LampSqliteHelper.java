/*
 * Keeps named modes in model_table and each mode's lamp settings in model_lamp_table, tying rows
 * of the two tables together by a shared uid string. Writers turn beans into rows, readers rebuild
 * beans from rows in id order, and deleteData removes a mode together with its lamps. Most public
 * methods open the database and close it again before returning.
 */
package com.tm0755.app.hotel.dbUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tm0755.app.hotel.bean.LampModelBean;
import com.tm0755.app.hotel.bean.ModelBean;

import java.util.ArrayList;
import java.util.List;

public class LampSqliteHelper extends SQLiteOpenHelper {
    public LampSqliteHelper(Context context, String DBname, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DBname, factory, version);
    }

    public LampSqliteHelper(Context context, String DBname, int version) {
        this(context, DBname, null, version);
    }

    public LampSqliteHelper(Context context, String DBname) {
        this(context, DBname, null, DbConstants.DB_VERSION);
    }

    @Override

    /**
     * 第一次创建数据库的时候调用这个方法
     *
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DbConstants.CREATE_MODE);
        db.execSQL(DbConstants.CREATE_MODE_LAMP);
    }

    /**
     * 更新数据库的时候调用
     *
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drops both tables whatever oldVersion and newVersion are, so any version change deletes
        // all modes and lamp settings before the tables are recreated empty.
        String dropTableMode = "DROP TABLE IF EXISTS model_table";
        String dropTableLamp = "DROP TABLE IF EXISTS model_lamp_table";
        db.execSQL(dropTableMode);
        db.execSQL(dropTableLamp);
        // 执行创建
        onCreate(db);
    }

    /**
     * 储存模式数据
     */
    public void writeModelData(ModelBean bean) {
        // 获取数据库并写入
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", bean.getName());
        values.put("uid", bean.getUid());
        // Passing id as the null-column hack only matters when values is empty; the returned row
        // id, or -1 on failure, is discarded.
        db.insert("model_table", "id", values);
        db.close();
    }

    /**
     * 储存模式下灯光数据
     */
    public void writeModelLampData(LampModelBean bean) {
        // 获取数据库并写入
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("type", bean.getType());
        // The uid links this lamp row to the mode with the same uid; no check is made that such a
        // mode exists.
        values.put("uid", bean.getUid());
        values.put("dim", bean.getDim());
        values.put("status", bean.getStatus());
        db.insert("model_lamp_table", "id", values);
        db.close();
    }

    /**
     * 查询模式数据
     *
     */
    public List<ModelBean> selectModelData() {
        List<ModelBean> modelBeans = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();

        // Ordering by the autoincrement id returns modes in insertion order; an empty table gives
        // an empty list, and the id column is not copied into the bean.
        Cursor cursor = db.rawQuery("select * from model_table  ORDER " +
                "BY id ASC", null);
        //遍历结果,添加到列表中
        while (cursor.moveToNext()) {
            ModelBean bean = new ModelBean();
            bean.setUid(cursor.getString(cursor.getColumnIndex("uid")));
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            modelBeans.add(bean);
        }
        cursor.close();
        db.close();
        return modelBeans;
    }

    /**
     * 查询模式下灯光数据
     *
     */
    public List<LampModelBean> selectLampData(String model_uid) {
        List<LampModelBean> lampModelBeans = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();

        // String.valueOf turns a null uid into the text null, so a null argument only matches rows
        // whose uid is literally that string.
        Cursor cursor = db.rawQuery("select * from model_lamp_table  WHERE" +
                " uid = ? ORDER BY id ASC", new String[]{String.valueOf(model_uid)});
        //遍历结果,添加到列表中
        while (cursor.moveToNext()) {
            LampModelBean bean = new LampModelBean();
            bean.setUid(cursor.getString(cursor.getColumnIndex("uid")));
            bean.setType(cursor.getString(cursor.getColumnIndex("type")));
            bean.setDim(cursor.getString(cursor.getColumnIndex("dim")));
            bean.setStatus(cursor.getString(cursor.getColumnIndex("status")));
            lampModelBeans.add(bean);
        }
        cursor.close();
        db.close();
        return lampModelBeans;
    }

    /**
     * 删除数据
     *
     */
    public void deleteData(String uid) {
        SQLiteDatabase db = getReadableDatabase();
        // The two deletes run separately, outside a transaction; a uid with no rows leaves both
        // tables unchanged.
        db.delete("model_table", "uid=?", new String[]{String.valueOf(uid)});
        db.delete("model_lamp_table", "uid=?", new String[]{String.valueOf(uid)});
        db.close();
    }

    /**
     * 清空表所有数据
     */
    public void deleteAllModelLamps() {
        SQLiteDatabase db = getWritableDatabase();
        String sql = "DELETE FROM model_lamp_table;";
        db.execSQL(sql);
        // Only lamp rows are cleared; model_table keeps its modes, which now have no lamps, and
        // revertSeq then restarts the lamp ids.
        revertSeq();
    }

    /**
     * 每次清除 表的时候 清除自增 id
     * update sqlite_sequence set seq=0 where name='表名';【也可以用于对自增列的最大值进行设置。】
     * 每次删除记录时ID列的值并不会因此而发生变化，会按递增规则来
     */
    private void revertSeq() {
        // sqlite_sequence holds the highest autoincrement id handed out per table; after deleting
        // rows 1 to 5 the next insert would get 6, but with seq reset to 0 it gets 1.
        String sql = "update sqlite_sequence set seq=0 where name='model_lamp_table'";
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(sql);
    }

    //判断是否有相同的数据
    public boolean checkStringExit(String name) {
        boolean isExit = false;
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("select * from model_table  ORDER " +
                "BY id ASC", null);

        //遍历查找同名数据
        while (cursor.moveToNext()) {
            // The match is an exact, case-sensitive comparison done in Java over every row,
            // stopping at the first hit; a null name throws NullPointerException once any row
            // exists.
            if (name.equals(cursor.getString(cursor.getColumnIndex("name")))) {
                isExit = true;
                break;
            }
        }
        cursor.close();
        db.close();
        return isExit;
    }

    //判断字段是否存在
    public boolean checkColumnExist(String columnName) {
        SQLiteDatabase db = getWritableDatabase();
        boolean result = false;
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows, yet the cursor still carries the column names that
            // getColumnIndex checks; if the query throws, for example because msg_table is absent
            // here, result stays false.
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
