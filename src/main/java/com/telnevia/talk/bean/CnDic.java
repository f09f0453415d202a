/*
 * Keeps the list of downloadable dictionaries in the preferences section DicSec. Each dictionary
 * is stored as JSON under its id, the id order is kept as a JSON array under DicOrder, and a
 * download URL is kept under DicUrl. updateFromSvr merges a server list into that store and
 * rewrites it only when something differs. loadDic rebuilds the list in stored order,
 * fixDownloadStatus checks saved flags against the download manager and the files on disk, and
 * updateDownloadInfo and saveDictBean write one entry back. Word, WordBase and Example are plain
 * word holders.
 */
package com.telnevia.talk.bean;

import android.text.TextUtils;

import com.telnevia.talk.core.AppCore;

import download.DownloadManager;
import app.storage2.AppPrefs.AppPrefsSection;
import app.storage2.AppPrefs.AppPrefsValues;
import app.storage2.CacheApi.CacheStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import app.frame.JsonUtils;

public class CnDic {
	/**
	 * fixDownloadStatus compares ids to these two values: BaseID needs both BaseDic and USMp3 on
	 * disk, and UKID needs UKMp3.
	 */
	public static final String BaseID = "1";
	public static final String UKID = "2";
	
	public static final String BaseDic = "dict.db";
	public static final String UKMp3 = "mp3_uk.db";
	public static final String USMp3 = "mp3_us.db";
	/**
	 * Dictionary ids share this section with the DicOrder and DicUrl keys.
	 */
	public static final String DicSec = "cndic";
	public static final String DicOrder = "order";
	public static final String DicUrl = "url";

	public static class DictBean {
		public String id, name;
		public String url;
		public long update_time;
		public float filesize;
		
		/**
		 * Zero means not installed. updateDownloadInfo sets it to update_time after a successful
		 * download, and fixDownloadStatus resets it to zero when the files are gone.
		 */
		public long localTime = 0; // 本地更新成功
		public boolean isDowning = false;
	}

	/**
	 * 从服务器获取最新版本更新
	 */
	public static void updateFromSvr(List<DictBean> beans, String url) {
		// The do/while(false) lets break leave early on a null or empty list, so nothing is
		// written in that case.
		do {
			if (beans == null)
				break;

			if (beans.size() == 0)
				break;

			CacheStore store = new AppPrefsSection(DicSec);

			boolean diff = false;
			// With no stored order nothing was saved before, so the list counts as changed.
			if (!TextUtils.isEmpty(store.getString(DicOrder))) {
				try {
					for (int i = 0; i < beans.size(); i++) {
						DictBean d = beans.get(i);
						// A server id with no stored entry, or with an entry that parses to null,
						// marks a change. The loop still visits every bean so each one gets its
						// local state.
						String str = store.getString(d.id);
						if (str != null) { // 包含此字典
							DictBean local = JsonUtils.fromJson(str, DictBean.class);
							if (local != null) {
								// The local download state is carried over onto the server bean,
								// so it survives the rewrite when any dictionary changed.
								d.isDowning = local.isDowning;
								d.localTime = local.localTime;
								// Example: stored update_time 100 and server 120 set diff.
								// localTime stays 100, which then differs from the new
								// update_time.
								if (d.update_time != local.update_time) { // 新版本
									diff = true;
								}
							} else {
								diff = true;
							}
						} else {
							diff = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any parse failure forces a full rewrite.
					diff = true;
				}
			} else {
				diff = true;
			}

			String localUrl = store.getString(DicUrl);
			// After this, url is null when the argument is empty or equals the stored value, so
			// null means there is no new url to save.
			if (TextUtils.isEmpty(url) || (localUrl != null && localUrl.equals(url))) {
				url = null;
			}

			if (diff) { // 有变化
				// Clearing first drops stored ids that are no longer on the server list, and it
				// drops the url key, which is written back below.
				store.clear();
				JSONArray ids = new JSONArray();
				for (int i = 0; i < beans.size(); i++) {
					DictBean d = beans.get(i);
					store.putString(d.id, JsonUtils.toJson(d));
					ids.put(d.id);
				}
				store.putString(DicOrder, ids.toString());
				// An unchanged url was dropped above, so the stored one is written back after the
				// clear.
				store.putString(DicUrl, url == null ? localUrl : url);
				store.commit(true);
			} else if (url != null) {
				// With no dictionary change, only a new url is written, and the other stored keys
				// stay as they are.
				AppPrefsValues.putString(DicSec, DicUrl, url);
			}

		} while (false);
	}

	public static String loadUrl() {
		return AppPrefsValues.getString(DicSec, DicUrl);
	}

	public static ArrayList<DictBean> loadDic() {
		CacheStore store = new AppPrefsSection(DicSec);
		String beforeId = store.getString(DicOrder);
		ArrayList<DictBean> dic = new ArrayList<DictBean>();
		// Returns an empty list when no order was ever stored.
		if (beforeId == null)
			return dic;
		try {
			JSONArray order = new JSONArray(beforeId);
			for (int i = 0; i < order.length(); i++) {
				String id = order.getString(i);
				String bean = store.getString(id);
				// The result is added without a null check. An exception stops the loop, and the
				// entries read so far are returned.
				DictBean d = JsonUtils.fromJson(bean, DictBean.class);
				dic.add(d);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dic;
	}

	/**
	 * 检查并修正所有字典的下载状态
	 * 
	 * @param beans
	 */
	public static void fixDownloadStatus(ArrayList<DictBean> beans) {
		if (beans == null) {
			return;
		}
		// Each bean is checked on its own and saved only if it changed.
		for (int i = 0; i < beans.size(); i++) {
			fixDownloadStatus(beans.get(i));
		}
	}

	public static void fixDownloadStatus(DictBean bean) {
		if (bean == null) {
			return;
		}
		boolean save = false;
		if (bean.isDowning) {
			// A bean marked downloading whose file path gives a negative progress has its flag
			// cleared.
			if (DownloadManager.getProgress(AppCore.getFilePath(bean.id)) < 0) { // 下载不存在
				bean.isDowning = false;
				save = true;
			}
		}
		// A localTime of zero means nothing is installed, so there are no files to check.
		if (bean.localTime == 0) { // 还没更新到
		} else {
			// Ids other than BaseID and UKID are not checked on disk.
			if (bean.id.equals(BaseID)) { // 一阶字典需要查看是否存在
				if (!AppCore.getFile(BaseDic).exists()
						|| !AppCore.getFile(USMp3).exists()) {
					bean.localTime = 0;
					save = true;
				}
			} else if (bean.id.equals(UKID)) { // 二阶字典
				if (!AppCore.getFile(UKMp3).exists()) {
					bean.localTime = 0;
					save = true;
				}
			}
		}
		// Writes only when a flag was reset, so unchanged beans cause no store writes.
		if (save) {
			saveDictBean(bean);
		}
	}

	/**
	 * Reloads the stored entry by id and ignores ids that have no entry. When isOK is true,
	 * update_time is copied into localTime, which marks the installed version as current.
	 */
	public static void updateDownloadInfo(String id, boolean isDowning,
			boolean isOK) {
		String str = AppPrefsValues.getString(DicSec, id);
		if (str == null)
			return;
		DictBean bean = JsonUtils.fromJson(str, DictBean.class);
		if (bean == null)
			return;
		bean.isDowning = isDowning;
		if (isOK)
			bean.localTime = bean.update_time; // 立即更新
		saveDictBean(bean);
	}

	public static void saveDictBean(DictBean bean) {
		AppPrefsValues.putString(DicSec, bean.id, JsonUtils.toJson(bean));
	}

	/**
	 * Also repairs the download state, and saves it if needed, before returning.
	 */
	public static DictBean loadDict(String id) {
		String str = AppPrefsValues.getString(DicSec, id);
		if (str == null)
			return null;
		DictBean bean = JsonUtils.fromJson(str, DictBean.class);
		fixDownloadStatus(bean);
		return bean;
	}
	
	public static class Word {
		public String id;
		public String wd;
		public String us;
		public String uk;
		public String ex;

		public ArrayList<Example> se;

		/**
		 * A null argument clears every field. Otherwise the copy is shallow: the se list is shared
		 * with the source word.
		 */
		public void copy(Word word) {
			if (word == null) {
				this.id = this.wd = this.us = this.uk = this.ex = null;
				this.se = null;
			} else {
				this.id = word.id;
				this.wd = word.wd;
				this.us = word.us;
				this.uk = word.uk;
				this.ex = word.ex;
				this.se = word.se;
			}
		}
	}
	
	public static class WordBase {
		public int ts;
		public String wd,id;
		public String ex;
	}
	
	public static class Example {
		public String en,cn;
	}
}
