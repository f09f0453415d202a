/*
 * Stores and reads lesson missions in the SQLite "missions" table and converts them to and from
 * MissionBean. Upserts first look up the row by mission id, then choose update or insert. The
 * free-form extra data is kept as JSON in the "extra" column. When writing, extra.pull is given
 * the mission before extra is serialised, and both readers call push on the decoded extra, so
 * those two calls form a pair. Score and star changes go through DbWriter, as does clearing the
 * extra column for a lesson.
 */
package app.db.special;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.db.schema.MissionSchema;
import app.frame.JsonUtils;
import app.storage2.DatabaseHelper;
import app.storage2.DbWriter;
import app.storage2.QueryCursor;

import com.telnevia.talk.bean.lesson.MissionBean;
import com.gardenor.afast.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class MissionTable implements MissionSchema {
	
	public static final String TAG = MyLessonCache.class.getSimpleName();
	
	/**
	 * Errors of any kind are caught and logged only, so a failed save is silent to the caller.
	 */
	public static void save(MissionBean mission) {
		try {
			SQLiteDatabase db = DatabaseHelper.getDatabase();
			ContentValues cv = new ContentValues();

			boolean rowExists = false;
			String missionID = mission.missionId;
			// The existing row is read first so the later branch can update instead of inserting,
			// and so hasTips and isListen can be carried over from it.
			MissionBean oldValue = findById(missionID);
			if (oldValue != null) {
				rowExists = true;
			}
			//extra为空时，根据老师信息创建一个
			if(mission.extra == null){
				if(mission.extInfo!=null){
					mission.checkExtra();
					mission.extra.postId = mission.extInfo.postId;
					mission.extra.teacherAvatar=mission.extInfo.teacherAvatar;
					mission.extra.teacherName=mission.extInfo.teacherName;
					mission.extra.teacherProfile=mission.extInfo.teacherProfile;
				}
				//更新已有记录时，保留旧记录中的hasTips和isListen
				if (rowExists) {
					mission.checkExtra();
					if (oldValue.extra!=null) {
						mission.extra.hasTips = oldValue.extra.hasTips;
						mission.extra.isListen = oldValue.extra.isListen;
					}
				}
				//有电子教材信息或没有考试信息时，也需要extra
				if(!TextUtils.isEmpty(mission.eClassInfo) || TextUtils.isEmpty(mission.examInfo)){
					mission.checkExtra();
				}
			}
			fillValues(mission, cv);
			if (rowExists) {
				db.update("missions", cv, "id=?", new String[] { missionID });
			} else {
				db.insert("missions", null, cv);
			}
		} catch (Exception e) {
			Logger.e(TAG, e.toString());
		}
	}

	public static void saveAll(List<MissionBean> missList) {
		for (MissionBean mission : missList) {
			save(mission);
		}
	}
	
	/**
	 * 将该课程下任务的extra信息清空
	 */
	public static void clearExtra(String lessonID){
		// The arguments are the where column, its value, the column to set and the new value, so
		// every mission row of that lesson gets an empty extra.
		DbWriter.DbOps.saveString(true, "missions", 
				"lid", lessonID, "extra", "");
	}
	
	private static ContentValues fillValues(MissionBean mission,
			ContentValues cv) {
		cv.put("id", mission.missionId);
		cv.put("name_cn", mission.missionName);
		cv.put("name_en", mission.missionNameEn);
		cv.put("lid", mission.lessonId);
		cv.put("idx", mission.order);
		cv.put("dtype", mission.dialogType);
		cv.put("drole", mission.dialogRole);
		cv.put("url", mission.zipPath);
		cv.put("curStar", mission.curStar);
		cv.put("curScore", mission.curScore);
		cv.put("isShare", mission.isShare);
		// With a null extra the column is left out of the values, so an update keeps the stored
		// extra and an insert leaves the column at its default.
		if (mission.extra != null) {
			mission.extra.pull(mission);
			cv.put("extra", JsonUtils.toJson(mission.extra));
		}
		cv.put("ts", mission.lastUpdateTime);
		return cv;
	}

	public static ArrayList<MissionBean> listByLesson(String lessonID) {
		ArrayList<MissionBean> missions = new ArrayList<MissionBean>();
		QueryCursor cr = new QueryCursor();
		if (cr.query("missions", null,
				"lid=?",
				new String[] { lessonID }, null, null, "idx", null)) {
			// The column map fixes the order read by index below: 0 is "id" and 12 is "ts". Adding
			// a column means changing both lists together.
			cr.createColumnMap(13).add("id")
					.add("name_cn").add("name_en")
					.add("lid").add("idx")
					.add("dtype").add("drole")
					.add("url").add("curStar")
					.add("curScore").add("extra")
					.add("isShare")
					.add("ts");
			// The do-while reads the current row before advancing, so query must leave the cursor
			// on the first row when it returns true. Rows come back sorted by idx.
			do {
				MissionBean mission = new MissionBean();
				mission.missionId = cr.getString(0);
				mission.missionName = cr.getString(1);
				mission.missionNameEn = cr.getString(2);
				mission.lessonId = cr.getString(3);
				mission.order = cr.getInt(4);
				mission.dialogType = cr.getInt(5);
				mission.dialogRole = cr.getInt(6);
				mission.zipPath = cr.getString(7);
				mission.curStar = cr.getInt(8);
				mission.curScore = cr.getInt(9);
				mission.extra = JsonUtils.fromJson(cr.getString(10), MissionBean.Extra.class);
				if (mission.extra != null) {
					mission.extra.push(mission);
				}
				mission.isShare = cr.getInt(11);
				mission.lastUpdateTime = cr.getString(12);
				missions.add(mission);
			} while (cr.cursor.moveToNext());
		}
		cr.closeAll();
		return missions;
	}
	
	public static MissionBean findById(String missionID) {
		return findByPos(missionID, -1);
	}
	
	/**
	 * A negative missionPos means the first argument is a mission id. Otherwise it is a lesson id
	 * matched together with idx. Only the first matching row is read, and null is returned when
	 * nothing matches.
	 */
	public static MissionBean findByPos(String lessionID,int missionPos){
		QueryCursor cr = new QueryCursor();
		MissionBean mission = null;
		boolean isExist = false;
		if(missionPos<0){
			isExist = cr.query("missions", null, "id=?",
					new String[] { lessionID }, null, null, null, null);
		}else{
			isExist = cr.query("missions", null, "lid=? and idx="+missionPos,
					new String[] { lessionID }, null, null, null, null);
		}
		if (isExist) {
			mission = new MissionBean();
			mission.missionId = cr.getString("id");
			mission.missionName = cr.getString("name_cn");
			mission.missionNameEn = cr.getString("name_en");
			mission.lessonId = cr.getString("lid");
			mission.order = cr.getInt("idx");
			mission.dialogType = cr.getInt("dtype");
			mission.dialogRole = cr.getInt("drole");
			mission.zipPath = cr.getString("url");
			mission.curStar = cr.getInt("curStar");
					
			mission.curScore = cr.getInt("curScore");
			mission.isShare = cr.getInt("isShare");
			mission.lastUpdateTime = cr.getString("ts");
			mission.extra = JsonUtils.fromJson(cr.getString("extra"), MissionBean.Extra.class);
			if (mission.extra != null) {
				mission.extra.push(mission);
			}
			
		}
		cr.closeAll();
		return mission;
	}

	/**
	 * Returns the share of dialog-type-1 missions in the lesson scoring 60 or more. For example, 3
	 * passing out of 4 gives 0.75. Since count is an int, the test below passes only for one or
	 * more rows, which avoids dividing by zero, and the result stays 0 otherwise.
	 */
	public static float passRate(String lesson_id) {
		QueryCursor cr = new QueryCursor();
		float ret = 0;
		if (cr.query("missions", new String[] {
				"sum(curScore>=60)", "count(*)" },
				"lid=? and dtype=1", new String[] { lesson_id }, null, null, null,
				null)) {
			int all = cr.getInt("count(*)");
			if (all > 0.8) {
				int a = cr.getInt("sum(curScore>=60)");
				ret = ((float) a) / all;
			}
		}
		cr.closeAll();
		return ret;
	}
	
	public static void updateScore(MissionBean miss, int score){
		DbWriter.RowWriter rw = new DbWriter.RowWriter(true)
			.setTarget("missions", "id", miss.missionId);
		// The star only moves upward: a lower score never reduces curStar. curScore is always
		// overwritten, in the database and in the bean.
		int star = MissionBean.star4Score(score);
		if (star > miss.curStar) {
			rw.putInt("curStar", star, false);
			miss.curStar = star;
		}
		miss.curScore = score;
		rw.putInt("curScore", score, true);
	}
}
