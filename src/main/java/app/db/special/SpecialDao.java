/*
 * Maps special beans to rows of the special table and back. Plain fields go to their own columns.
 * The detail, user and extra parts are written as JSON and only under conditions on the bean, then
 * parsed back and pushed into the bean on read. saveSpecial acts as an upsert: it looks the row up
 * by specialId and then updates or inserts. Insert and update catch and log every exception, so
 * callers never see a write failure.
 */
package app.db.special;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.telnevia.talk.bean.lesson.SpecialInfoBean;
import com.telnevia.talk.bean.lesson.SpecialInfoBean.Detail;
import com.telnevia.talk.bean.lesson.SpecialInfoBean.Extra;
import com.telnevia.talk.bean.lesson.SpecialInfoBean.UserSpecialInfo;
import com.gardenor.afast.log.Logger;

import app.db.schema.SpecialSchema;
import app.frame.JsonUtils;
import app.storage2.DatabaseHelper;
import app.storage2.QueryCursor;

public class SpecialDao implements SpecialSchema {
	
	public static final String TAG = "h";

	public static void insertSpecial(SpecialInfoBean special) {
		try {
			SQLiteDatabase database = DatabaseHelper.getDatabase();
			ContentValues value = new ContentValues();
			fillValues(special, value);
			database.insert(specialTable, null, value);
		} catch (Exception e) {
			Logger.e(TAG, e.toString());
		}
	}
	
	public static void saveSpecial(SpecialInfoBean special) {
		// Looks the row up by specialId (byLesson false), not by courseId.
		if (findSpecial(special.specialId, false) != null) {
			updateSpecial(special);
		} else {
			insertSpecial(special);
		}
	}
	
	/**
	 * Null descriptions and keywords are written as empty strings, matching the column defaults.
	 * The ids are written as given.
	 */
	private static void fillValues(SpecialInfoBean spec, ContentValues value) {
		value.put(specialIdColumn, spec.specialId);
		value.put(courseIdColumn, spec.courseId);
		String cnDesc = spec.cnDesc;
		if (cnDesc == null) {
			cnDesc = "";
		}
		value.put(cnDescColumn, cnDesc);
		String enDesc = spec.enDesc;
		if (enDesc == null) {
			enDesc = "";
		}
		value.put(enDescColumn, enDesc);

		String keyWords = spec.keyWords;
		if (keyWords == null) {
			keyWords = "";
		}
		value.put(keyWordsColumn, keyWords);

		// Detail, user and extra are put only when their condition holds. On update, an absent key
		// leaves that column's old JSON in place. For example, saving with cost 0 keeps the
		// previously stored detail. On insert, the column gets its empty-string default.
		if (spec.cost > 0) {
			Detail d = new Detail();
			d.pull(spec);
			value.put(detailColumn, JsonUtils.toJson(d));
		}

		if (spec.user != null) {
			// pull is called on the bean's own user object, not on a new one, before that object
			// is serialized.
			spec.user.pull(spec);
			value.put(userColumn, JsonUtils.toJson(spec.user));

		}

		if (spec.isRead > 0) {
			Extra ext = new Extra();
			ext.pull(spec);
			value.put(extraColumn, JsonUtils.toJson(ext));
		} 
	}

	/**
	 * byLesson chooses whether the argument is matched against courseId or specialId, and one bean
	 * is built from the query result. Several specials may share a courseId. The method returns
	 * null when nothing matches.
	 */
	public static SpecialInfoBean findSpecial(String specialId, boolean byLesson) {

		QueryCursor cursor = new QueryCursor();
		SpecialInfoBean specialInfo = null;
		if (cursor.query(specialTable, null, (byLesson?courseIdColumn : specialIdColumn) +"=?",
				new String[] { specialId }, null, null, null, null)) {
			specialInfo = new SpecialInfoBean();
			specialInfo.specialId = cursor.getString(specialIdColumn);
			specialInfo.courseId = cursor.getString(courseIdColumn);
			specialInfo.cnDesc = cursor.getString(cnDescColumn);
			specialInfo.enDesc = cursor.getString(enDescColumn);
			specialInfo.keyWords = cursor.getString(keyWordsColumn);

			String detail = cursor.getString(detailColumn);
			// An empty or missing JSON column is skipped, so the fields it would fill keep their
			// bean defaults.
			if (!TextUtils.isEmpty(detail)) {
				Detail d = JsonUtils.fromJson(detail, Detail.class);
				d.push(specialInfo);
			}

			String user = cursor.getString(userColumn);
			if (!TextUtils.isEmpty(user)) {
				UserSpecialInfo userl = JsonUtils.fromJson(user,
						UserSpecialInfo.class);
				userl.push(specialInfo);
				// Unlike detail and extra, the parsed user object is kept on the bean, so a later
				// saveSpecial serializes it again.
				specialInfo.user = userl;
			}

			String extra = cursor.getString(extraColumn);
			if (!TextUtils.isEmpty(extra)) {
				Extra e = JsonUtils.fromJson(extra, Extra.class);
				e.push(specialInfo);
			}
		} 

		// The cursor is closed on both the found and not-found paths.
		cursor.closeAll();
		return specialInfo;
	}
	
	public static void updateSpecial(SpecialInfoBean special) {
		try {
			SQLiteDatabase database = DatabaseHelper.getDatabase();
			ContentValues value = new ContentValues();
			fillValues(special, value);
			// Matches rows by specialId only, so a bean whose id has no row changes nothing.
			database.update(specialTable, value, specialIdColumn
					+"=?",
					new String[] { special.specialId });
		} catch (Exception e) {
			Logger.e(TAG, e.toString());
		}
	}
	
	/**
	 * 更新作业状态
	 */
	public static void updateMissionStatus(String id, int status) {
		// This is a read-modify-write: an unknown id returns quietly. Otherwise the stored row is
		// reloaded, the status is set and the whole row is written back through fillValues.
		SpecialInfoBean sp = findSpecial(id, false);
		if (sp == null) {
			return;
		}
		sp.specialMissionStatus = status;
		updateSpecial(sp);
	}
	
}
