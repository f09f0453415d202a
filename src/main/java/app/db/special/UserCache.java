/*
 * Keeps the signed-in user's profile and extended data in preference sections and mirrors them in
 * static in-memory objects. The key constants name the fields in the USER_BEAN section, which
 * UserBean reads and writes through fromSec and toSec. UserSession lazily builds the cached
 * UserBean from that section and takes the login state from the HTTP cookie count. Its setters
 * update the cached bean and write the matching key. UserExtCache loads PK counts, the shop flag,
 * the token and the tag status from the "UserExt" section, and applyUserExtra merges a server
 * reply into both caches and commits it.
 */
package app.db.special;

import android.text.TextUtils;

import com.telnevia.talk.bean.acc.UserBean;
import com.telnevia.talk.bean.acc.UserExtra;
import com.telnevia.talk.rong.RongManager;

import app.http.HttpCenter;
import app.ralvador.StudyTarget;
import app.storage2.AppPrefs.AppPrefsSection;
import app.storage2.AppPrefs.AppPrefsValues;
import app.storage2.CacheApi.CacheStore;
import app.storage2.UserPrefs.UserPrefsSection;

/**
 * 存储账户相关的缓存
 */
public interface UserCache {
    public static final String USER_BEAN = "userbean";

    //用户bean的Cache键值
    static final String ID = "id";
    static final String INVITE = "invite"; //邀请码
    static final String NICK_NAME = "nickName";
    static final String GENDER = "gender";
    static final String NICK_NAME_EN = "nickNameEn"; //英文名
    static final String SSO_ID = "ssoid";
    static final String MOBILE = "mobile";  //手机号
    static final String TOKEN = "token";    //token
    static final String PROFILE = "profile";     //简介
    static final String BIRTHDAY = "birthday";  //生日
    static final String AVATAR = "avatar";      //头像地址
    static final String EMPIRIC_LEVEL = "empiricLevel"; //等级经验系统等级
    static final String EMPIRIC_LEVEL_ALT = "empiricLevel";    //显示等级
    static final String TOTAL_GOLD = "totalGold";    //历史累计胡萝卜
    static final String CUR_GOLD = "curGold"; //目前可用胡萝卜数
    static final String USER_TYPE = "userType";  // 用户类型
    static final String ACH_LIST = "achList";    //成就列表
    static final String TITLE_ICON = "title.icon";
    static final String TITLE_DESC = "title.desc";
    static final String INTERESTS = "interests";    //兴趣是否手动设置
    static final String VOICE_STATUS = "voiceStatus";

    static final String STARS = "stars";  //累计星球数
    static final String DAYS = "days";  //连续4类课签到天数
    static final String TIMES = "times"; //累计4类课签到天数
    static final String TODAY_LESSON_NUM = "today_lesson_num"; //今日上课数
    static final String FINISH_MISSION_COUNT = "finishMissionCount";

    // 进入登录页前，是否是退出登录的
    static final String EXIT = "exit";

    static final String FOLLOW_DATA = "followData";

    // 当前用户信息状态
    public static final String LEARN_TAG_STATUS = "learnTagStatus";

    /**
     * 从USER_BEAN section读入字段
     */
    void fromSec(AppPrefsSection section);

    /**
     * 把字段写入USER_BEAN section，由调用者commit
     */
    void toSec(AppPrefsSection section);

    /**
     * Static holder: cachedUser and userExt are created on first use and dropped by logout, so
     * later reads rebuild them from storage.
     */
    class UserSession {
        private static UserBean cachedUser;
        private static UserExtCache userExt;

        public static void setVoiceStatus(int status) {
            getUser().voiceStatus = status;
            AppPrefsValues.putInt(USER_BEAN, VOICE_STATUS, status);
        }

        /**
         * 退出登录时，用户表设为空（但不是删除）
         */
        public static void clearTable() {
            AppPrefsSection.clear(USER_BEAN);
        }

        /**
         * Clears the section first, then writes back only the ID and exit flag. Nothing is written
         * back when no user was cached. Nulling cachedUser makes the next getUser reload from the
         * now-reduced section.
         */
        public static void logout() {
            //只记录ID和退出状态
            userExt = null;
            clearTable();
            if (cachedUser != null) {
                AppPrefsValues.putString(USER_BEAN, ID, cachedUser.id);
                AppPrefsValues.putInt(USER_BEAN, EXIT, 1);
                cachedUser = null;
            }
        }

        /**
         * Creates and loads the cache on the first call. Later calls reload from storage only when
         * reload is true.
         */
        public static UserExtCache getUserExt(boolean reload) {
            if (userExt == null) {
                userExt = new UserExtCache();
                userExt.load();
            } else if (reload) {
                userExt.load();
            }
            return userExt;
        }

        /**
         * 用户对战排行的数据
         */
        public static UserExtra.Pk getPk() {
            return getUserExt(false).pkRate;
        }

        /**
         * @return 1：显示商店，0：不显示
         */
        public static int getShopShow() {
            return getUserExt(false).shopShow;
        }

        public static StudyTarget getStudyData() {
            return getUserExt(false).studyData;
        }

        /**
         * @return 用户信息（bean实例）
         */
        public static UserBean getUser() {
            if (cachedUser == null) {
                cachedUser = new UserBean();
                AppPrefsSection section = new AppPrefsSection(USER_BEAN);
                cachedUser.fromSec(section);
                // Login is not stored but taken from the number of HTTP cookies, so isLogin is
                // true whenever any cookie exists.
                cachedUser.login = HttpCenter.getCookies().size();
            }
            return cachedUser;
        }

        /**
         * 用户ID
         */
        public static String getUserId() {
            return getUser().getId();
        }


        public static boolean isLogin() {
            return getUser().login > 0;
        }

        public static void recordPkResult(int result, int score) {
            UserExtra.Pk pk = getPk();
            CacheStore store = new UserPrefsSection(null);
            store.setSection(UserExtCache.USER_EXT_TABLE);
            // Result 1 counts a win, 2 a loss and 3 a draw. Any other value changes no counter,
            // though the score may still update. Changes go to the UserExt section and are
            // committed once at the end.
            switch (result) {
                case 1:
                    pk.win++;
                    store.putInt("pk.win", pk.win);
                    break;
                case 2:
                    pk.lose++;
                    store.putInt("pk.lose", pk.lose);
                    break;
                case 3:
                    pk.draw++;
                    store.putInt("pk.draw", pk.draw);
                    break;
            }

            if (score > 0) {
                // 加权平均：旧分数占4份，新分数占1份
                int allSome = pk.score * 4 + score;
                pk.score = allSome / 5;
                store.putInt("pk.score", pk.score);
            }
            store.commit(false);
        }

        /**
         * 获取当前用户胡萝卜币
         */
        public static int getCurGold() {
            return getUser().curGold;
        }

        public static boolean isHobbyChecked() {
            return getUser().checkHobby != 0;
        }

        public static void saveCachedUser() {
            if (cachedUser == null) {
                return;
            } else {
                saveUserBean(cachedUser);
            }
        }

        public static void saveUserBean(UserBean user) {
            AppPrefsSection section = new AppPrefsSection(USER_BEAN);
            // A non-empty ID that differs from the stored one, or with none stored, means a
            // different account, so the old section is wiped before writing. An empty ID instead
            // takes the stored ID, so the ID is not lost.
            if (!TextUtils.isEmpty(user.id)) {
                String userId = section.getString(ID);
                if (userId == null || !userId.equals(user.id)) {
                    //clear the old data
                    clearTable();
                    section.clear();
                }
            } else {
                //restore its ID
                user.id = section.getString(ID);
            }
            user.toSec(section);

            // After the commit, if a separate bean was saved, the cached one is refreshed from the
            // section so both agree. Saving cachedUser itself skips that refresh.
            section.commit(false);
            //reload
            if (cachedUser != null && user != cachedUser)
                cachedUser.fromSec(section);
        }

        /**
         * 添加胡萝卜
         */
        public static void addCoins(int value) {
            UserBean user = getUser();
            AppPrefsSection store = new AppPrefsSection(null);
            store.setSection(USER_BEAN);
            // Passes the USER_BEAN section to the bean's addCoins, then commits the section
            // afterwards.
            user.addCoins(store, value);
            store.commit(false);
        }

        public static void setCurGold(int value) {
            UserSession.getUser().curGold = value;
            AppPrefsValues.putInt(USER_BEAN, CUR_GOLD, value);
        }

        public static void setAvatar(String avatar) {
            UserBean user = getUser();
            String oldAvatar = user.avatar;

            // Writes nothing when the avatar is unchanged. A null current avatar always leads to a
            // write.
            if (oldAvatar != null && oldAvatar.equals(avatar)) {
                //do nothing
                return;
            } else {
                user.avatar = avatar;
            }
            AppPrefsValues.putString(USER_BEAN, AVATAR, avatar);
        }

        public static void setHobby(int checked) {
            UserBean user = getUser();
            // Returns early when the value is unchanged, which avoids a redundant write.
            if (user.checkHobby == checked) return;

            user.checkHobby = checked;
            AppPrefsValues.putInt(USER_BEAN, INTERESTS, checked);
        }

        public static void setBirthday(String value) {
            getUser().birthday = value;
            AppPrefsValues.putString(USER_BEAN, BIRTHDAY, value);
        }

        public static void setEmpiricLevel(String value) {
            getUser().empiricLevel = value;
            AppPrefsValues.putString(USER_BEAN, EMPIRIC_LEVEL, value);
        }

        /**
         * Login state lives only in memory and is taken from the cookies again when the bean is
         * rebuilt.
         */
        public static void setLogin(int status) {
            //状态不存缓存
            getUser().login = status;
        }

        public static void setMobile(String value) {
            getUser().mobile = value;
            AppPrefsValues.putString(USER_BEAN, MOBILE, value);
        }

        public static void setNickName(String value) {
            getUser().nickName = value;
            AppPrefsValues.putString(USER_BEAN, NICK_NAME, value);
        }

        public static void setNickNameEn(String value) {
            getUser().nickNameEn = value;
            AppPrefsValues.putString(USER_BEAN, NICK_NAME_EN, value);
        }

        public static void setProfile(String value) {
            getUser().profile = value;
            AppPrefsValues.putString(USER_BEAN, PROFILE, value);
        }

        public static void setGender(int gender) {
            getUser().gender = gender;
            AppPrefsValues.putInt(USER_BEAN, GENDER, gender);
        }
    }

    //扩展的用户数据
    class UserExtCache {
        /**
         * Section name shared by load, applyUserExtra and recordPkResult for the pk, shop.show,
         * ry.token and tag-status keys.
         */
        public static final String USER_EXT_TABLE = "UserExt";
        public UserExtra.LearnTags learnTags;
        public StudyTarget studyData = null;
        public UserExtra.Pk pkRate = null;
        public int shopShow = 0;

        public String ryToken = "";

        public String learnTagStatus = "";
        /** 今日一句（有就在首页打开 8200） */
        public String todaySentence;


        /**
         * Reuses the existing studyData and pkRate objects, so references handed out earlier stay
         * current. Missing values default to 0, except pk.score, which starts at 80. A null token
         * becomes an empty string.
         */
        public void load() {
            if (studyData == null) {
                studyData = new StudyTarget();
            }
            studyData.load();

            if (pkRate == null) {
                pkRate = new UserExtra.Pk();
            }
            final CacheStore section = new UserPrefsSection(USER_EXT_TABLE);
            pkRate.win = section.getInt("pk.win", 0);
            pkRate.lose = section.getInt("pk.lose", 0);
            pkRate.draw = section.getInt("pk.draw", 0);
            pkRate.score = section.getInt("pk.score", 80);

            shopShow = section.getInt("shop.show", 0);
            ryToken = section.getString("ry.token");
            learnTagStatus = section.getString(LEARN_TAG_STATUS);

            if (ryToken == null) {
                ryToken = "";
            }
        }

        /**
         * 合并服务器返回数据
         */
        public void applyUserExtra(UserExtra extra) {
            // Needs load to have run so that studyData is set, which getUserExt ensures. It also
            // expects extra.extInfo to be non-null.
            studyData.applyServerGoal(extra.studyGoal);

            CacheStore section = new UserPrefsSection(null);
            section.setSection(USER_EXT_TABLE);

            // The shop flag and PK counts are written only when they differ from the cached
            // values. A null pkRate in the reply leaves the counts as they were.
            if (shopShow != extra.showShop) {
                shopShow = extra.showShop;
                section.putInt("shop.show", extra.showShop);
            }

            //PK排行数据
            if (extra.pkRate != null) {
                if (pkRate.win != extra.pkRate.win) {
                    pkRate.win = extra.pkRate.win;
                    section.putInt("pk.win", extra.pkRate.win);
                }

                if (pkRate.lose != extra.pkRate.lose) {
                    pkRate.lose = extra.pkRate.lose;
                    section.putInt("pk.lose", extra.pkRate.lose);
                }
                if (pkRate.draw != extra.pkRate.draw) {
                    pkRate.draw = extra.pkRate.draw;
                    section.putInt("pk.draw", extra.pkRate.draw);
                }
            }

            //称号等级信息，直接更新到UserCache
            UserBean user = UserSession.getUser();
            // Birthday, profile and English name change only when the server sends non-empty text,
            // so blanks don't wipe local values. The four fields after them are copied as sent.
            if (!TextUtils.isEmpty(extra.extInfo.birthday)) {
                user.birthday = extra.extInfo.birthday;
            }

            if (!TextUtils.isEmpty(extra.extInfo.profile)) {
                user.profile = extra.extInfo.profile;
            }

            if (!TextUtils.isEmpty(extra.extInfo.englishName)) {
                user.nickNameEn = extra.extInfo.englishName;
            }

            user.empiricLevel = extra.empiricLevel;
            user.ssoId = extra.extInfo.ssoId;
            user.mobile = extra.extInfo.mobile;
            user.voiceStatus = extra.extInfo.voiceStatus;

            // Persists the updated bean to USER_BEAN. Because the bean is cachedUser itself, no
            // reload follows.
            UserSession.saveCachedUser();

            // The token is always stored, as an empty string when the server sends none. The
            // connection step below runs only for a non-empty token.
            ryToken = extra.ryToken == null ? "" : extra.ryToken;
            section.putString("ry.token", ryToken);

            if (!TextUtils.isEmpty(extra.extInfo.learnTagStatus)) {
                learnTagStatus = extra.extInfo.learnTagStatus;
                section.putString(LEARN_TAG_STATUS, learnTagStatus);
            }

            // learnTags is kept in memory only and is not written to the section.
            learnTags = extra.learnTags;

            // One commit covers every put made on this section above, and it happens before the
            // token is handed on.
            section.commit(false);
            //如果token有效，则在保存到本地后，直接连接
            if (!TextUtils.isEmpty(ryToken)) {
                RongManager.saveToken(ryToken);
                RongManager.setConnected(true);
            }
        }
    }
}
