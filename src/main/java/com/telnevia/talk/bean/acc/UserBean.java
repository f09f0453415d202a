/*
 * A user profile that reads from and writes to an AppPrefsSection through UserCache. Most fields
 * use -1 or null to mean unset. toSec skips unset fields, so the values already in the section are
 * left as they are, and it never removes keys. fromSec and toSec use the same keys, including
 * interests for checkHobby, invite for inviteInfo and ssoid for ssoId. Fields they do not name,
 * such as totalDays, sign, golds and the lists, are not persisted. addCoins, mergeLogin and
 * checkCurGold change the gold and login fields in place.
 */
package com.telnevia.talk.bean.acc;

import app.db.special.UserCache;

import android.text.TextUtils;

import com.telnevia.talk.bean.topic.PostInfo;

import app.storage2.AppPrefs.AppPrefsSection;

import java.util.ArrayList;

import app.frame.JsonUtils;

/**
 * 用户信息体
 * 
 */
public class UserBean implements UserCache{
	
	/**
	 * isNull returns true for any nonzero value. toSec always writes this field.
	 */
	public int exit = 0;
	/** 昵称中文 */
	public String nickName = null;
	/** 昵称英文 */
	public String nickNameEn = null;
	/** 0代表已经选择兴趣标签 1代表未选择兴趣标签 */
	public int checkHobby = -1;
	/** toke值 */
	public String token = null;
	/** 1代表手机号登录 2代表微信登录 3QQ登录 4微博登录 5游客登录 */
	public int userType = -1;
	/**用户id*/
	public String id;
	/**用户头像*/
	public String avatar = null;
	/** 关注状态    true 已关注  false未关注*/
	public boolean followStatus;
	/**成就star*/
	public int stars = -1;
	/** 当前金币数 */
	public int curGold = -1;
	/** 金币数量 */
	public int totalGold = -1;
	/** 累计学习天数 */
	public int days = -1;
	/** 累计学习总天数 */
	public int totalDays = -1;
	/** 累计学习时长 */
	public int times = -1;
	public ArrayList<UserInfoTitleBean> achList = null;
	public String sign = "";
	public int finishMissionCount = -1;
	public String empiricLevel;
	public FollowData followData;
	/**1男2女*/
	public int gender = -1;
	/**生日*/
	public String birthday = "";
	/**个签*/
	public String profile = "";
	/** 是否足球便签 */
	public boolean isShow;
	public Alertinfo alertinfo;
	
	public String ssoId;
	public String mobile;
	public int voiceStatus = -1;
	
	/**
	 * Crowd and CrowdTime are parallel arrays: index i of one pairs with index i of the other, so
	 * both must keep the same length and order.
	 */
	public static final String[] Sex = { "男", "女" };
	public static final String[] Crowd = { "00后","90后","80后","70后","60后","50后" };
	public static final String[] CrowdTime = { "2000-01-01","1990-01-01","1980-01-01","1970-01-01",
		"1960-01-01","1950-01-01" };
	
	public int login = 0;
	/**发帖数目统计*/
	public int voiceNum;
	public ArrayList<RecordBean> voiceList;// 帖子集合

	@Override
	public void fromSec(AppPrefsSection section) {
		id = section.getString("id");
		exit = section.getInt("exit");
		nickName = emptyIfNull(section.getString("nickName"));
		nickNameEn = emptyIfNull(section.getString("nickNameEn"));
		checkHobby = section.getInt("interests");
		token = section.getString("token");
		userType = section.getInt("userType");
		avatar = emptyIfNull(section.getString("avatar"));
		stars = section.getInt("stars");
		curGold = section.getInt("curGold");
		totalGold = section.getInt("totalGold");
		days = section.getInt("days");
		times = section.getInt("times");
		ArrayList<UserInfoTitleBean> achList = JsonUtils.parseList(
				section.getString("achList"), UserInfoTitleBean.class);
		if (achList != null)
			this.achList = achList;
		else
			this.achList = null;
		finishMissionCount = section.getInt("finishMissionCount");
		followData = JsonUtils.fromJson(section.getString("followData"), FollowData.class);
		gender = section.getInt("gender");
		birthday = emptyIfNull(section.getString("birthday"));
		profile = emptyIfNull(section.getString("profile"));
		inviteInfo = JsonUtils.fromJson(section.getString("invite"), InviteInfo.class);
		ssoId = section.getString("ssoid");
		mobile = section.getString("mobile");
		voiceStatus = section.getInt("voiceStatus");
	}
	
	private String emptyIfNull(String str) {
		if (str == null)
			return "";
		return str;
	}

	@Override
	public void toSec(AppPrefsSection section) {
		section.putInt("exit", exit);
		// id is skipped when it is empty as well as when it is null.
		if (!TextUtils.isEmpty(id)) {
			section.putString("id", id);
		}
		if (nickName != null)
			section.putString("nickName", nickName);
		if (nickNameEn != null)
			section.putString("nickNameEn", nickNameEn);
		if (checkHobby != -1)
			section.putInt("interests", checkHobby);
		if (token != null)
			section.putString("token", token);
		if (userType != -1)
			section.putInt("userType", userType);
		if (avatar != null)
			section.putString("avatar", avatar);
		if (stars != -1)
			section.putInt("stars", stars);
		if (curGold != -1)
			section.putInt("curGold", curGold);
		if (totalGold != -1)
			section.putInt("totalGold", totalGold);
		if (days != -1)
			section.putInt("days", days);
		if (times != -1)
			section.putInt("times", times);
		if (achList != null) {
			section.putString("achList", JsonUtils.toJson(achList));
		}
		if (finishMissionCount != -1)
			section.putInt("finishMissionCount", finishMissionCount);
		if (followData != null)
			section.putString("followData", JsonUtils.toJson(followData));
		if (inviteInfo != null)
			section.putString("invite", JsonUtils.toJson(inviteInfo));
		if (gender != -1)
			section.putInt("gender", gender);
		if (birthday != null)
			section.putString("birthday", birthday);
		if (profile != null)
			section.putString("profile", profile);
		if (ssoId != null) {
			section.putString("ssoid", ssoId);
		}
		if (mobile != null) {
			section.putString("mobile", mobile);
		}
		if (voiceStatus != -1) {
			section.putInt("voiceStatus", voiceStatus);
		}
	}

	public String getId() {
		// Returns the text "null" when id is null or empty.
		return TextUtils.isEmpty(id) ? "null" : id;
	}

	public boolean isNull() {
		return exit == 0 ? false : true;
	}

	/**
	 * Negative counts, such as the unset -1, are taken as 0 before adding. Example: curGold -1,
	 * totalGold 50 and cost 10 give 10 and 60. Only these two keys are written to the section. A
	 * negative cost lowers both counts.
	 */
	public void addCoins(AppPrefsSection section, int cost) {
		if (curGold < 0)
			curGold = 0;
		if (totalGold < 0)
			totalGold = 0;
		{
			curGold += cost;
			totalGold += cost;
		}
		section.putInt("curGold", curGold);
		section.putInt("totalGold", totalGold);
	}

	/**
	 * checkHobby, userType and token are overwritten even when the incoming value is -1 or null.
	 * id is replaced only by a non-empty value.
	 */
	public void mergeLogin(UserBean bean) {
		// 单独处理的字段
		this.checkHobby = bean.checkHobby;
		if (!TextUtils.isEmpty(bean.id))
			this.id = bean.id;
		this.userType = bean.userType;
		this.token = bean.token;
	}
	
	/**
	 * 待写入curGold的金币数，-1表示没有
	 */
	public int golds = -1;

	/**
	 * Moves a pending golds value into curGold and resets golds to -1, so a second call does
	 * nothing.
	 */
	public void checkCurGold() {
		if (golds != -1) {
			curGold = golds;
			golds = -1;
		}
	}
	
	public static class PostList {
		public int count;
		public ArrayList<PostInfo> list;
	}
	
	/**
	 * Matches birthday exactly against CrowdTime and returns the Crowd label at the same index.
	 * Example: "1980-01-01" is index 2, giving Crowd[2]. An empty or unmatched birthday gives
	 * Crowd[1].
	 */
	public String getBirthday() {
		String str = Crowd[1];
		if (!TextUtils.isEmpty(birthday)) {
			for (int i = 0; i < CrowdTime.length; i++) {
				if (birthday.equals(CrowdTime[i])) {
					str = Crowd[i];
					break;
				}
			}
		}
		return str;
	}
	
	public static class FollowData {
		/**
		 * -1 means the count is not known.
		 */
		public int follerNumber = -1;//关注数量
		public int fanNumber = -1;//粉丝数量
	}
	
	public static class PhotoList {
		/**图片id*/
		public String id;
		/**图片链接*/
		public String photo;
		/**缩略图*/
		public String thumbnails;
	}
	
	public ArrayList<PhotoList> photoList;
	
	public ActInfo actInfo;
	
	public static class ActInfo {
		public String title;
		public String actUrl;
		public int actStatus;
		public String actName;
	}
	
	public static class Alertinfo{
		public String title;
		public String content;
	}

	public InviteInfo inviteInfo;
	public static class InviteInfo {
		public String inviteText;
		public int taskStatus = 0;// 任务状态 【1：完成签到 2：任务进行中】
		public int coinNum = 0;
	}
	
}
