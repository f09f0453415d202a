/*
 * Persists the sentences of missions in the SQLite "sentences" table and computes gold totals over
 * them. Gold is stored twice: packed into the integer "curGold" column as curGold plus hardGold
 * shifted left 16 bits, and as JSON in "svr". Readers prefer "svr" and fall back to the packed
 * column. The sum queries add up the packed column and then split the total back into its two
 * halves and add them. buildInClause produces the "mis_id in (...)" selection and arguments used
 * for mission-wide updates and sums. mp3Paths lists the file names belonging to a mission.
 */
package app.db.special;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.db.schema.SentenceSchema;
import app.frame.JsonUtils;
import app.storage2.DatabaseHelper;
import app.storage2.DbWriter;
import app.storage2.QueryCursor;

import com.telnevia.talk.bean.lesson.MissionBean;
import com.telnevia.talk.bean.lesson.SentenceBean;
import com.gardenor.afast.log.Logger;

import java.util.ArrayList;

public class SentenceTable implements SentenceSchema {
	
	public static final String TAG;
	public static final String MISSION_DIC_FILE = "mission.dic";
	public static final String NOMEDIA_FILE = ".nomedia";
	public static final String DICT_FILE = "dict.json";

	static {
		TAG = "g";
	}
	
	/**
	 * Upsert keyed by sentenceId, with errors logged and not rethrown.
	 */
	public static void save(SentenceBean sentence){
		try{
	    	SQLiteDatabase db = DatabaseHelper.getDatabase(); //获取SQLiteDatabase对象
		       ContentValues cv = fillValues(sentence, new ContentValues());   //设置要修改的字段
		       String sentenceID = sentence.sentenceId;
		       if(QueryCursor.rowExists(db, "sentences", "id", sentenceID)){
		    	       db.update("sentences",cv,"id=?",new String[]{sentenceID});
		       }else{
		    	       db.insert("sentences", null, cv);
		       }
		}catch(Exception e){
			Logger.e(TAG, e.toString());
		}
	    }
	   
	   
	   /**
	    * Returns the where string in slot 0 and the argument array in slot 1. For two missions it
	    * gives "mis_id in (?,?)": the trailing comma is overwritten with the closing bracket, and
	    * the arguments are the two mission ids in list order.
	    */
	   public static Object[] buildInClause( ArrayList<MissionBean> miss) {
		   Object [] arr = new Object[2];
		   StringBuffer in= new StringBuffer(miss.size() * 2 + 10);
		   String [] args ;
		   in.append("mis_id");
		   in.append(" in (");
		   int size = miss.size();
		   args = new String[size];
		   for(int i=0;i<size;i++){
			   in.append("?,");
			   args[i] = miss.get(i).missionId;
		   }
		   in.setCharAt(in.length() - 1, ')');
		   arr[0] = in.toString();
		   arr[1] = args ;
		   return arr;
	   }
	   
	   public static void clearExtraByMissions(ArrayList<MissionBean> miss){
		   Object [] arr = buildInClause(miss);
		   new DbWriter.RowWriter(true).setTarget("sentences", null,null)
		   	.setWhereClause((String)arr[0]).setWhereArgs((String[]) arr[1])
		   .putString("extra", "",true);
	   }
	   
	   public static void clearExtras(){
		   new DbWriter.RowWriter(true).setTarget("sentences", "extra","")
		   	.setWhereClause("!=?")
		   	.putString("extra", "",true);
	   }


   private static ContentValues fillValues(SentenceBean sentence,
		ContentValues cv) {
		cv.put("id", sentence.sentenceId);
		cv.put("sent_en", sentence.sentenceEn);
		cv.put("sent_cn", sentence.sentenceCn);
		cv.put("mis_id", sentence.mission_id);
		cv.put("sent_order", sentence.order);
		cv.put("mp3Url", sentence.mp3Url);
		// Packing example: curGold 3 and hardGold 2 store 3 + 2*65536 = 131075.
		cv.put("curGold", sentence.curGold+(sentence.hardGold<<16));
		if(sentence.extra != null){
			cv.put("extra", JsonUtils.toJson(sentence.extra)); 
		}
		SentenceBean.Svr svr = new SentenceBean.Svr();
		svr.curGold = sentence.curGold;
		svr.hardGold = sentence.hardGold;
		cv.put("svr", JsonUtils.toJson(svr));
		return cv;
	}
   
   public static ArrayList<SentenceBean> listByMission(String missionID) {
		ArrayList<SentenceBean> sentenceList = new ArrayList<SentenceBean>();
		QueryCursor cr = new QueryCursor();
		if (cr.query("sentences", null, "mis_id=?",
				new String[] { missionID }, null, null, "sent_order", null)) {
			cr.createColumnMap(9).add("id").add("sent_en").add("sent_cn").add("mis_id")
					.add("sent_order").add("mp3Url").add("extra").add("svr").add("curGold");
			// Each row has its own try, so a row that throws is dropped and reading goes on with
			// the next one.
			do {
				try {
					SentenceBean mission = new SentenceBean();
					mission.sentenceId = cr.getString(0);
					mission.sentenceEn = cr.getString(1);
					mission.sentenceCn = cr.getString(2);
					mission.mission_id = cr.getString(3);
					mission.order = cr.getInt(4);
					mission.mp3Url = cr.getString(5);
					String extraStr = cr.getString(6);
					if (!TextUtils.isEmpty(extraStr)) {
						mission.extra = JsonUtils.fromJson(extraStr,SentenceBean.Extra.class);
					}
					String svrStr = cr.getString(7);
					if(!TextUtils.isEmpty(svrStr)){
						SentenceBean.Svr svr = JsonUtils.fromJson(svrStr, SentenceBean.Svr.class);
						if(svr!=null){
							mission.curGold = svr.curGold;
							mission.hardGold = svr.hardGold;
						}else{
							// When svr is present but does not decode, only curGold is filled,
							// from the packed column, and hardGold keeps its default.
							mission.curGold = cr.getInt(8);
						}
					}else{
						mission.curGold = cr.getInt(8);
					}
					sentenceList.add(mission);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} while (cr.moveToNext());
		}
		cr.closeAll();
		return sentenceList;
	}
   
   public static int [] goldTotals(ArrayList<MissionBean> miss) {
	   int [] ret = {0,0};
	   Object [] arr = buildInClause(miss);
	   QueryCursor cr = new QueryCursor();
	   if (cr.query("sentences", new String[] { "sum(curGold)" ,"count(*)"}, 
		   (String) arr[0],
			(String[]) arr[1], 
			null, null, null, null)){
			   ret[0] = cr.getInt("sum(curGold)");
			   // Unpacking the sum example: rows (3,2) and (1,1) sum to 4 + 3*65536, which gives 4
			   // + 3 = 7. This holds while the low halves add up to less than 65536.
			   ret[0] = (ret[0]&0xffff) + ((ret[0]>>16)&0xffff);
			   ret[1] = cr.getInt("count(*)");
		   }
	   cr.closeAll();
	   return ret;
   }
   
	public static int goldSum(String missionID) {
		QueryCursor cr = new QueryCursor();
		int ret = 0;
		if (cr.query("sentences", new String[] { "sum(curGold)" }, "mis_id=?",
				new String[] { missionID }, null, null, null, null)) {
			ret = cr.getInt("sum(curGold)");
			ret = (ret&0xffff) + ((ret>>16)&0xffff);
		}
		cr.closeAll();
		return ret;
	}
	
	public static int [] goldTotalsByMission(String missionID) {
		int [] ret = {0,0};
		QueryCursor cr = new QueryCursor();
		if (cr.query("sentences", new String[] { "sum(curGold)","count(*)" }, "mis_id=?",
				new String[] { missionID }, null, null, null, null)) {
			ret[0] = cr.getInt("sum(curGold)");
			ret[0] = (ret[0]&0xffff) + ((ret[0]>>16)&0xffff);
			ret[1]=cr.getInt("count(*)");
		}
		cr.closeAll();
		return ret;
	}
	
	/**
	 * Never returns null: a missing id gives an empty SentenceBean, and an exception while reading
	 * leaves the bean partly filled.
	 */
	public static SentenceBean findById(String SentenceID) {
		QueryCursor cr = new QueryCursor();
		SentenceBean sentence = new SentenceBean();
		if (cr.query("sentences", null, "id=?",
				new String[] { SentenceID }, null, null, null, null)) {
			cr.createColumnMap(9).add("id").add("sent_en").add("sent_cn").add("mis_id")
			.add("sent_order").add("mp3Url").add("extra").add("svr").add("curGold");
			try{
				sentence.sentenceId = cr.getString(0);
				sentence.sentenceEn = cr.getString(1);
				sentence.sentenceCn = cr.getString(2);
				sentence.mission_id = cr.getString(3);
				sentence.order = cr.getInt(4);
				sentence.mp3Url = cr.getString(5);
				sentence.extra = JsonUtils.fromJson(cr.getString(6),SentenceBean.Extra.class);
				String svrStr = cr.getString(7);
				if(!TextUtils.isEmpty(svrStr)){
					SentenceBean.Svr svr = JsonUtils.fromJson(svrStr, SentenceBean.Svr.class);
					if(svr!=null){
						sentence.curGold = svr.curGold;
						sentence.hardGold = svr.hardGold;
					}else{
						sentence.curGold = cr.getInt(8);
					}
				}else{
					sentence.curGold = cr.getInt(8);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		cr.closeAll();
		return sentence;
	}

	/**
	 * Returns null when the mission has no sentences. Otherwise the three fixed file names come
	 * first, followed by each sentence's mp3Url. For example, four sentences give an array of 7.
	 */
	public static String [] mp3Paths(String missionID){
		QueryCursor cr = new QueryCursor();
		String [] ret = null ;
		if (cr.query("sentences", new String[] { "mp3Url" }, "mis_id=?",
				new String[] { missionID }, null, null, null, null)) {
			cr.createColumnMap(1).add("mp3Url");
			int count = cr.getCount();
			ret = new String[count + 3];
			int i=0;
			ret[i++] = NOMEDIA_FILE;
			ret[i++] = MISSION_DIC_FILE;
			ret[i++] = DICT_FILE;
			do {
				ret[i++] = cr.getString(0);
			}while(cr.moveToNext());
		}
		cr.closeAll();
		return ret;
	}
	

}
