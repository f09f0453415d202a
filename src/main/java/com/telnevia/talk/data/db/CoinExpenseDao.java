package com.telnevia.talk.data.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.db.schema.CoinExpenseSchema;
import app.storage2.DatabaseHelper;
import app.storage2.QueryCursor;

import com.gardenor.afast.log.Logger;
import com.telnevia.talk.bean.acc.CoinExpenseBean;

import java.util.ArrayList;

/**
 * 金币兑换记录的本地缓存（coinExpense 表），保存最近一次取到的第一页
 */
public class CoinExpenseDao implements CoinExpenseSchema {

	/** 按时间从新到旧 */
	public static ArrayList<CoinExpenseBean> queryAll() {
		ArrayList<CoinExpenseBean> ret = new ArrayList<CoinExpenseBean>();
		QueryCursor cr = new QueryCursor();
		if (cr.query(tableName, null, null, null, null, null, addTimeColumn + " DESC", null)) {
			do {
				CoinExpenseBean bean = new CoinExpenseBean();
				bean.id = cr.getString(idColumn);
				bean.gold = cr.getInt(goldColumn);
				bean.type = cr.getString(typeColumn);
				bean.description = cr.getString(descColumn);
				bean.descExt = cr.getString(extColumn);
				bean.addTime = cr.getLong(addTimeColumn);
				ret.add(bean);
			} while (cr.moveToNext());
		}
		cr.closeAll();
		return ret;
	}

	/** 用 list 替换缓存 */
	public static void saveAll(ArrayList<CoinExpenseBean> list) {
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		try {
			db.beginTransaction();
			db.delete(tableName, null, null);
			for (CoinExpenseBean bean : list) {
				ContentValues cv = new ContentValues();
				cv.put(idColumn, bean.id);
				cv.put(goldColumn, String.valueOf(bean.gold));
				cv.put(typeColumn, bean.type);
				cv.put(descColumn, bean.description);
				cv.put(extColumn, bean.descExt);
				cv.put(addTimeColumn, String.valueOf(bean.addTime));
				db.insert(tableName, null, cv);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.e("CoinExpenseDao", e.toString());
		} finally {
			db.endTransaction();
		}
	}
}
