/*
 * Shows a badge-upgrade or lesson-pass page, lets the user share a rendered card, and reports the
 * share to the server for a coin reward. The arguments pick the mode: mode 0 walks a JSON list of
 * AchieveBean one at a time, and mode 1 shows a single lesson. A share click builds an off-screen
 * card and posts shareSuccessId back to itself. That message captures the card as a bitmap and
 * hands it to the share helper. A later share-result event 103 triggers at most one server report
 * per shown achievement, guarded by shareDone.
 */
package app.ui.home;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.db.special.MyLessonCache;
import app.db.special.UserCache;
import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.frame.Analytics;
import app.frame.JsonUtils;
import app.frame.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.agreement.BitmapUtils2;
import app.agreement.ImageOptions;
import app.storage2.CacheApi;
import app.storage2.UserPrefs.UserPrefsSection;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.UserBean;
import com.telnevia.talk.bean.lesson.AchieveBean;
import com.telnevia.talk.bean.lesson.LessonBean;
import com.telnevia.talk.view.RecycleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 成就分享页面
 */
public class AchieveShareFragment extends TitleBarFragment implements ApiRequest.RequestCallback, ResponseCodes, ParamKeys {

	public static final int shareRequestCode = 0x0708;
	public static final String ACHIEVE_LIST_KEY = "achieveList";
	public static final int shareSuccessId = 1801;
	/**
	 * Equal to shareSuccessId; the value serves as a message code in handleMessage and as the
	 * request id in the network callbacks.
	 */
	public static final int shareRequestId = 1801;

	/**
	 * Analytics tag shared by every Analytics.onEvent call in this class.
	 */
	public static String statsTag = "tj_dialog";

	private TextView nameText;// 成就的名字
	private TextView desText;// 成就的介绍
	private TextView levelText;// 成就的等级
	private ImageView achieveIcon;// 成就的图标
	private View shareView;
	private AchieveBean currentAchieve;
	/**
	 * Achievements still to show; nextAchieve takes from the head, and a null or empty list closes
	 * the page.
	 */
	private ArrayList<AchieveBean> achieveList;
	private boolean shareDone = false;// 防止重复请求
	private int mode = 0;// 0 成就分享，1 课程通关分享
	private String lessonId = null;// 如果是完成通知要填写课程id

	/** 从本地配置中取出待显示的成就列表，没有则返回 null */
	public static AchieveShareFragment newInstance() {
		// The pending list is consumed: both keys are removed and committed even when the payload
		// is empty, so the same achievements are never offered twice. A fragment is built only
		// when the flag exists and the payload is non-empty.
		final CacheApi.CacheStore shereAchiev = new UserPrefsSection("config");
		boolean isachieve = shereAchiev.contains("isachieve");
		if (isachieve) {
			final String achieve = shereAchiev.getString("achieve");
			shereAchiev.remove("isachieve");
			shereAchiev.remove("achieve");
			shereAchiev.commit(true);
			if (!TextUtils.isEmpty(achieve)) {
				Bundle bundle = new Bundle();
				bundle.putString(ACHIEVE_LIST_KEY, achieve);
				bundle.putInt("type", 0);
				AchieveShareFragment fragment = new AchieveShareFragment();
				fragment.setArguments(bundle);
				return fragment;
			}
		}

		return null;
	}

	/**
	 * Mode 0 reads currentAchieve, which showAchieve sets, and mode 1 reads lessonId.
	 */
	private void fillShareView() {
		ImageView shareImg = (ImageView) shareView.findViewById(R.id.mIvAchieve);
		TextView mTvAchLevel = (TextView) shareView.findViewById(R.id.mTvAchLevel);
		TextView mTvAchTxt = (TextView) shareView.findViewById(R.id.mTvAchTxt);
		TextView mTvAchEm = (TextView) shareView.findViewById(R.id.mTvAchEm);
		TextView mTvName = (TextView) shareView.findViewById(R.id.mTvName);
		TextView mTvTime = (TextView) shareView.findViewById(R.id.mTvTime);
		TextView mTvShareTxt = (TextView) shareView.findViewById(R.id.mTvShareTxt);
		RecycleImageView mIvPhoto = (RecycleImageView) shareView.findViewById(R.id.mIvPhoto);

		UserBean userInfo = UserCache.UserSession.getUser();
		// Without a logged-in user, the name and avatar keep their layout defaults.
		if (userInfo != null) {
			mTvName.setText(userInfo.nickName);

			DisplayImageOptions imgOptions = ImageOptions.create(R.drawable.bg_nologin_person, 300);

			mIvPhoto.displayImage(userInfo.avatar, imgOptions);
		}

		mTvTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

		if (mode == 0) {// 成就分享
			Analytics.onEvent(statsTag, "成就弹框-分享");
			mTvAchEm.setText(currentAchieve.desc);
			mTvAchTxt.setText("恭喜你升级到" + currentAchieve.name + "勋章" + currentAchieve.level +"级");
			mTvAchLevel.setVisibility(View.VISIBLE);
			mTvAchLevel.setText("Lv." + currentAchieve.level);
			String iconStr = currentAchieve.icon;
			
			if (userInfo != null) {
				mTvShareTxt.setText("耶~刚升级了多说" + currentAchieve.name + currentAchieve.level + "级，快来和我一起练习英语吧~");
			}

			// The card is reused, so an icon key outside this list leaves the image from an
			// earlier achievement, or the layout default, in place.
			if (iconStr.equals("guoguan")) {
				shareImg.setImageResource(R.drawable.icon_dialog_guoguan);
			} else if (iconStr.equals("qiangpo")) {
				shareImg.setImageResource(R.drawable.icon_dialog_qiangpo);
			} else if (iconStr.equals("life")) {
				shareImg.setImageResource(R.drawable.icon_dialog_shenghuo);
			} else if (iconStr.equals("travel")) {
				shareImg.setImageResource(R.drawable.icon_dialog_lvxing);
			} else if (iconStr.equals("media")) {
				shareImg.setImageResource(R.drawable.icon_dialog_yule);
			} else if (iconStr.equals("technology")) {
				shareImg.setImageResource(R.drawable.icon_dialog_kexue);
			} else if (iconStr.equals("business")) {
				shareImg.setImageResource(R.drawable.icon_dialog_shangye);
			} else if (iconStr.equals("sport")) {
				shareImg.setImageResource(R.drawable.icon_dialog_yundong);
			} else if (iconStr.equals("kyds")) {
				shareImg.setImageResource(R.drawable.icon_dialog_kyds);
			}
		} else if (mode == 1) {// 课程通关分享
			Analytics.onEvent(statsTag, "课程通关弹框-分享");
			mTvAchEm.setText("发音靠雕琢,多说多练,你就是明天的口语大师!");
			mTvAchTxt.setText("恭喜你通关");
			mTvAchLevel.setVisibility(View.INVISIBLE);
			shareImg.setImageResource(R.drawable.icon_passall_done);
			LessonBean mLesson = MyLessonCache.loadLesson(lessonId);
			// If the lesson is not in the local cache, the share text keeps its previous value.
			if (mLesson != null) {
				mTvShareTxt.setText("耶~刚通关了课程【" + mLesson.courseName + "】，快来和我一起练习英语吧~");
			}
		}
	}

	private void showShareView(boolean isShow) {
		// The card is inflated once and reused for every share, so any field fillShareView does
		// not rewrite keeps its old value.
		if (shareView == null)
			shareView = View.inflate(rootView.getContext(), R.layout.page_share_achieve, null);

		if (isShow) {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			// The card is attached under rootView at full size but kept invisible, so it sits in
			// the page hierarchy without appearing on screen.
			shareView.setVisibility(View.INVISIBLE);
			ViewHelper.attachView(shareView, (ViewGroup) rootView, params);
			fillShareView();
		} else {
			// A null parent and null params form the branch used to take the card off the page.
			ViewHelper.attachView(shareView, null, null);
		}
	}

	@Override
	public void handleMessage(int eventCode, int errCode, Object event) {
		switch (eventCode) {
		case shareSuccessId:
			// The capture must happen before showShareView(false) removes the card from the page.
			Bitmap image = BitmapUtils2.fromView(shareView);
			showShareView(false);
			String str = "";
			// In mode 1, a lesson missing from the cache shares the image with an empty text.
			if (mode == 0) {
				str = "耶~刚升级了多说" + currentAchieve.name + currentAchieve.level + "级，快来和我一起练习英语吧~";
			} else if (mode == 1) {
				// 课程通关
				LessonBean mLesson = MyLessonCache.loadLesson(lessonId);
				if (mLesson != null) {
					str = "耶~刚通关了课程【" + mLesson.courseName + "】，快来和我一起练习英语吧~";
				}
			}

			createShare(2).setImage(image).setText(str).share();
			break;
		// A positive errCode counts as a successful share. The report goes out at most once per
		// achievement, because onResponse sets shareDone and only nextAchieve clears it.
		case 103:// 分享结果回调
			if (errCode > 0) {
				log("收到分享成功的回调消息 >>> ");
				if (shareDone) {
					return;
				}

				ApiRequest req = new ApiRequest().setRequestId(shareRequestId).setCallback(this);
				if (mode == 0) {
					if (currentAchieve == null) {
						return;
					}

					req.addParam("achType", currentAchieve.icon).addParam("achLevel", currentAchieve.level);
					req.setUrl(ApiUrls.ACHIEVE_SHARE_URL).send(this);
				} else if (mode == 1) {
					req.addParam("lessonId", lessonId);
					req.setUrl(ApiUrls.LESSON_SHARE_URL).send(this);
				}
			}
			break;
		default:
			super.handleMessage(eventCode, errCode, event);
			break;
		} // END switch
	}

	@Override
	public void onRequestError(int requestCode, int errCode, String msg, Throwable e) {
		switch (requestCode) {
		case shareRequestId:
			if (rootView != null) {
				// The toast is skipped once the view is gone; selectMessage receives 分享失败 as its
				// last argument.
				showToast(BaseResponse.selectMessage(errCode, msg, "分享失败"));
			}
			break;
		default:
			break;
		} // END switch
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mTvSpecial: // 外教挑战按钮
			Analytics.onEvent(statsTag, "外教挑战按钮");
			sendMessage(2701, 2002, null);

			break;
		case R.id.mLlShare: // 分享
			if (rootView == null)
				return;

			showShareView(true);
			// The capture and share run later in handleMessage under shareSuccessId, after
			// fillShareView has filled the card.
			sendMessage(shareSuccessId, 0, null, 0);
			break;
		case R.id.mBtnDismiss:// 继续按钮
			nextAchieve();
			break;
		default:
			super.onClick(v);
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frag_home_achieve2, null);
			setPageName("成就分享页面");
			nameText = (TextView) findView(R.id.mTvName);
			desText = (TextView) findView(R.id.mTvDes);
			levelText = (TextView) findView(R.id.mTvLevel);
			achieveIcon = (ImageView) findView(R.id.mIvAch);

			Bundle args = getArguments();
			// getInt yields 0 when the key is missing, so untyped arguments fall into mode 0, and
			// any other value loads nothing. The views above must be found first because both
			// loaders write to them.
			int type = args.getInt("type");
			mode = type;
			if (type == 0) {
				loadAchieves(args);
			} else if (type == 1) {
				loadLesson(args);
			}

			rootView.setVisibility(View.VISIBLE);
		}

		return rootView;
	}

	/**
	 * 显示下一个成就
	 */
	public void nextAchieve() {

		// Reached on the last Continue click, or at once when no list was parsed.
		if (achieveList == null || achieveList.size() <= 0) {
			goBack(true);
		} else {
			shareDone = false;

			// Re-shows the coin hint that onResponse hides after a rewarded share.
			if (rootView != null)
				ViewHelper.setVisibility(rootView, R.id.mTvCoin, View.VISIBLE);
			showAchieve(achieveList.remove(0));
		}

	}

	public void loadAchieves(Bundle bundle) {
		String jsonStr = bundle.getString(ACHIEVE_LIST_KEY);
		// A missing key leaves achieveList null, so nextAchieve closes the page right away.
		if (jsonStr != null) {
			achieveList = JsonUtils.parseList(jsonStr, AchieveBean.class);
		}

		nextAchieve();
	}

	public void loadLesson(Bundle bundle) {
		// lessonId may be null; it is later passed to MyLessonCache.loadLesson and sent as the
		// lessonId request parameter.
		lessonId = bundle.getString("lessonId");

		achieveIcon.setImageResource(R.drawable.icon_passall_done);
		nameText.setText("恭喜你通关!");
		desText.setText("发音靠雕琢，多说多练，你就是明天的口语大师！");
	}

	@Override
	public boolean onResponse(String type, BaseResponse resp) {
		// Success is detected by comparing the response code with shareRequestId. A non-empty type
		// string replaces the default toast text.
		if (resp.code == shareRequestId) {
			shareDone = true;

			if (rootView != null) {
				ViewHelper.setVisibility(rootView, R.id.mTvCoin, View.GONE);
				showToast(TextUtils.isEmpty(type) ? "分享加金币成功" : type);
			}
		}

		return true;
	}

	public void shareLesson(Bitmap roundedCornerBitmap) {
		// Shares the caller's bitmap with a fixed pass message built around the app name string;
		// 128 is only the builder's initial capacity.
		StringBuilder builder = new StringBuilder(128);
		builder.append("通关了！我在").append(getString(R.string.app_name)).append("”课程中披荆斩棘，终于打通全部关卡！有胆你也来挑战一下!");
		createShare(2).setText(builder.toString()).setImage(roundedCornerBitmap).share();
	}

	@Override
	public boolean onBackPressed() {
		// Always returns true; in this class the page closes only through goBack in nextAchieve.
		return true;
	}

	public boolean showAchieve(AchieveBean bean) {
		// A null bean returns false and leaves currentAchieve and the views unchanged.
		if (bean == null)
			return false;

		currentAchieve = bean;

		nameText.setText(bean.name + "勋章升级成功！");
		desText.setText(bean.name + "勋章:\n" + bean.desc);
		levelText.setText("Lv." + bean.level);

		// bean.icon is dereferenced without a check, so it must be non-null; unknown keys leave
		// the previous icon in place.
		String iconStr = bean.icon;

		if (iconStr.equals("guoguan")) {
			achieveIcon.setImageResource(R.drawable.icon_dialog_guoguan);
		} else if (iconStr.equals("qiangpo")) {
			achieveIcon.setImageResource(R.drawable.icon_dialog_qiangpo);
		} else if (iconStr.equals("life")) {
			achieveIcon.setImageResource(R.drawable.icon_dialog_shenghuo);
		} else if (iconStr.equals("travel")) {
			achieveIcon.setImageResource(R.drawable.icon_dialog_lvxing);
		} else if (iconStr.equals("media")) {
			achieveIcon.setImageResource(R.drawable.icon_dialog_yule);
		} else if (iconStr.equals("technology")) {
			achieveIcon.setImageResource(R.drawable.icon_dialog_kexue);
		} else if (iconStr.equals("business")) {
			achieveIcon.setImageResource(R.drawable.icon_dialog_shangye);
		} else if (iconStr.equals("sport")) {
			achieveIcon.setImageResource(R.drawable.icon_dialog_yundong);
		} else if (iconStr.equals("kyds")) {
			achieveIcon.setImageResource(R.drawable.icon_dialog_kyds);
		}

		return true;
	}

}
