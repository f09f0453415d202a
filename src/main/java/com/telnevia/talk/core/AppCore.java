package com.telnevia.talk.core;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import app.permissions.PermissionHelper;
import download.DownloadConstants;
import ext.frame.AppUtils;

/**
 * 应用核心：运行配置（随应用发布的 assets/config.json）与应用的文件、目录位置。
 */
public class AppCore {

	public static final String CONFIG_FILE = "config.json";

	private static JSONObject config;

	/**
	 * Loaded once from the bundled asset; an unreadable file gives an empty config, so every
	 * getter falls back to its default.
	 */
	public static synchronized JSONObject getConfig() {
		if (config == null) {
			String text = PermissionHelper.readAssetFile(getAppContext(), CONFIG_FILE, 10 * 1024);
			config = text == null || text.length() == 0 ? new JSONObject() : JSON.parseObject(text);
		}
		return config;
	}

	public static String getString(JSONObject cfg, String key, String def) {
		String value = cfg.getString(key);
		return value == null ? def : value;
	}

	public static int getInt(JSONObject cfg, String key, int def) {
		Integer value = cfg.getInteger(key);
		return value == null ? def : value;
	}

	public static boolean getBoolean(JSONObject cfg, String key, boolean def) {
		Boolean value = cfg.getBoolean(key);
		return value == null ? def : value;
	}

	public static Context getAppContext() {
		return AppUtils.getAppContext();
	}

	/**
	 * A file of the app's private storage; the folder is not created here.
	 */
	public static String getFilePath(String name) {
		return new File(getAppContext().getFilesDir(), name).getAbsolutePath();
	}

	public static File getFile(String name) {
		return new File(getFilePath(name));
	}

	public static File getAudioDir() {
		return getDir("audio");
	}

	public static File getCacheDir() {
		return getDir("cache");
	}

	public static File getCacheFile(String name) {
		return new File(getCacheDir(), name);
	}

	/** 拍照、裁剪与上传用的图片 */
	public static File getPhotoDir() {
		return getDir("photo");
	}

	/** 离线词典 */
	public static File getDictDir() {
		return getDir("dict");
	}

	public static File getLogDir() {
		return getDir("log");
	}

	public static String getLogPath(String name) {
		return new File(getLogDir(), name).getAbsolutePath();
	}

	/** 下载的zip包 */
	public static File getZipDir() {
		return getDir("zip");
	}

	/** PK对手录音的解压目录 */
	public static File getPkVoiceDir() {
		return getDir("pkvoice");
	}

	/** 课程资源，删除课程时整个删除 */
	public static File getLessonDir(String lessonId) {
		return getDir("lesson/" + lessonId);
	}

	/** 关卡资源：下载的zip解压在这里 */
	public static File getLessonDir(String lessonId, String missionId) {
		return getDir("lesson/" + lessonId + "/" + missionId);
	}

	/** 课程的录音等本地生成的文件 */
	public static File getLessonCacheDir(String lessonId) {
		return getDir("cache/lesson/" + lessonId);
	}

	public static String getRecordDir(String lessonId, String missionId) {
		return getDir("cache/lesson/" + lessonId + "/" + missionId).getAbsolutePath();
	}

	public static File getRecordFile(String lessonId, String missionId, String name) {
		return new File(getRecordDir(lessonId, missionId), name);
	}

	public static String getDictPath(String lessonId, String missionId, String name) {
		return new File(getLessonDir(lessonId, missionId), name).getAbsolutePath();
	}

	/**
	 * 资源解压完成的标记，内容为资源的lastUpdateTime；下载时先写入临时文件，解压成功后改名为它
	 * （UnzipListener的tsName、tsFileName）。
	 *
	 * @param exercise true 扩展练习资源，false 关卡资源
	 */
	public static File getStampFile(String lessonId, String missionId, boolean exercise) {
		return new File(getLessonDir(lessonId, missionId), exercise ? "exercise" + DownloadConstants.TS_SUFFIX
				: "mission" + DownloadConstants.TS_SUFFIX);
	}

	/**
	 * @return 资源已解压且不旧于lastUpdateTime
	 */
	public static boolean isResourceReady(String lessonId, String missionId, String lastUpdateTime, boolean exercise) {
		File stamp = getStampFile(lessonId, missionId, exercise);
		if (!stamp.exists())
			return false;
		String saved;
		try (BufferedReader in = new BufferedReader(new FileReader(stamp))) {
			saved = String.valueOf(in.readLine()).trim();
		} catch (IOException e) {
			return false;
		}
		try {
			return Long.parseLong(saved) >= Long.parseLong(lastUpdateTime.trim());
		} catch (NumberFormatException e) {
			return saved.equals(lastUpdateTime);
		}
	}

	private static File getDir(String name) {
		File dir = new File(getAppContext().getFilesDir(), name);
		dir.mkdirs();
		return dir;
	}
}
