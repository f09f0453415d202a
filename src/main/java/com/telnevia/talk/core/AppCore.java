package com.telnevia.talk.core;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

import app.permissions.PermissionHelper;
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

	private static File getDir(String name) {
		File dir = new File(getAppContext().getFilesDir(), name);
		dir.mkdirs();
		return dir;
	}
}
