/*
 * Shows a grid of PK opponents over a host fragment's root view and starts a PK round with the
 * user the player taps or a random one. show inflates the picker, shows a loading image and
 * requests the list for the mission id and score; onResponse fills the adapter, and onRequestError
 * retries while the network is up. startPk saves the chosen opponent into the shared PkInfo and
 * opens PassFragment. After release clears rootView, show, startPk and requestUsers return early.
 */
package app.lesson.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.lesson.PkUserBean;
import com.telnevia.talk.bean.lesson.PkUserBean.PkUser;
import com.gardenor.afast.utils.NetUtil;
import com.gardenor.afast.utils.ToastUtils;
import com.telnevia.talk.view.RecycleImageView;

import java.util.ArrayList;
import java.util.Random;

import app.agreement.ImageOptions;
import app.fragment.ApiUrls;
import app.http.HttpCenter;
import app.db.special.UserCache;
import app.net.response.ApiRequest;
import app.net.response.ApiRequest.RequestCallback;
import app.net.response.ResponseCodes;
import app.net.response.BaseResponse;
import com.telnevia.talk.core.LessonSession;
import com.telnevia.talk.core.LessonSession.PkInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.frame.Analytics;
import app.frame.ViewHelper;

/**
 * PK好友选择面板
 * 
 */
public class PkUserPicker implements AdapterView.OnItemClickListener, RequestCallback, ResponseCodes {

	private View rootView;
	private LessonMissionFragment host;
	private View pickerView;
	private GridView gridView;
	private PkUserAdapter adapter;
	private ImageView loadingImage;
	private TextView descText;
	private TextView nullView;
	private DisplayImageOptions avatarOptions;
	public final static String KEY_MISSION_ID = "missionId";
	public final static String KEY_SCORE = "score";
	private int score;
	private String missionId;
	private ArrayList<PkUser> pkUsers;
	/**
	 * Holds every user from all responses so far, appended and never replaced; getRandomUser draws
	 * from it, so a user returned twice is twice as likely to be picked.
	 */
	private ArrayList<PkUser> allUsers = new ArrayList<PkUser>();
	private TextView randomView;

	public PkUserPicker(LessonMissionFragment host, String missionId, int score, View rootView) {
		this.host = host;
		this.avatarOptions = ImageOptions.create(R.drawable.bg_nologin_person, 300);
		this.missionId = missionId;
		this.score = score;
		this.rootView = rootView;
	}

	/**
	 * Returns null when the latest list is null or empty, even if allUsers still holds users;
	 * otherwise draws uniformly from allUsers, or from pkUsers when allUsers is empty.
	 */
	private PkUser getRandomUser() {
		if (pkUsers == null || pkUsers.size() <= 0) {
			return null;
		}
		Random rand = new Random();
		if (allUsers.size() > 0) {
			int index = rand.nextInt(allUsers.size());
			return allUsers.get(index);
		} else {
			int index = rand.nextInt(pkUsers.size());
			return pkUsers.get(index);
		}
	}

	/**
	 * Sends missionId and score with this object as callback, so onResponse or onRequestError runs
	 * next; without a network it shows a toast and sends nothing.
	 */
	private void requestUsers() {
		if (rootView == null) {
			return;
		}
		if (!NetUtil.checkNet(rootView.getContext())) {
			ToastUtils.showShortToast("网络连接失败，请检查您的网络");
			return;
		}
		ApiRequest request = new ApiRequest().setCallback(PkUserPicker.this);
		request.addParam(KEY_MISSION_ID, missionId);
		request.addParam(KEY_SCORE, score);
		request.setUrl(ApiUrls.PK_USER_LIST);
		request.send(PkUserPicker.this);
	}

	/** Requests after a failure so far; a few are tried, then the empty list stays. */
	private int retries;

	/** if request user list failed, request again */
	@Override
	public void onRequestError(int taskId, int msgId, String msg, Throwable error) {
		// retries is compared before it grows, so failures seen at counts 0, 1 and 2 retry and the
		// fourth failure shows the empty view; the count is never reset, so the limit covers the
		// picker's whole life.
		if (retries++ < 3 && rootView != null && NetUtil.checkNet(rootView.getContext())) {
			requestUsers();
		} else {
			ViewHelper.hideLoading(loadingImage, null);
			if (nullView != null) {
				nullView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 显示PK选择面板
	 */
	public void show() {
		if (host == null || rootView == null) {
			return;
		}
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The layout is inflated once and reused; each show reattaches it and sets a fresh, empty
		// adapter until the new response arrives.
		if (pickerView == null) {
			pickerView = View.inflate(rootView.getContext(), R.layout.frag_pk_user, null);
		}
		ViewHelper.attachView(pickerView, (ViewGroup) rootView, params);
		loadingImage = (ImageView) pickerView.findViewById(R.id.mIvLoading);
		gridView = (GridView) pickerView.findViewById(R.id.mGvPkUser);
		descText = (TextView) pickerView.findViewById(R.id.mTvDesc);
		nullView = (TextView) pickerView.findViewById(R.id.mTvNull);
		randomView = (TextView) pickerView.findViewById(R.id.mTvRandom);
		gridView.setAdapter(adapter = new PkUserAdapter());
		gridView.setOnItemClickListener(this);
		ViewHelper.showLoading(loadingImage, null);
		requestUsers();
	}

	/**
	 * 开始pk, check and jump
	 * 
	 * @param info pk对手
	 */
	public void startPk(PkUser info) {
		// A null info asks for a random pick. The checks run in order: network, then a gold
		// balance of at least 10. The opponent is written into the shared PkInfo and saved before
		// PassFragment opens, so the next screen can read it back.
		if (rootView == null) {
			return;
		}
		if (info == null) {
			info = getRandomUser();
			if (info == null) {
				return;
			}
		}
		if (!NetUtil.checkNet(rootView.getContext())) {
			ToastUtils.showShortToast("网络连接失败，请检查您的网络");
			return;
		}
		if (UserCache.UserSession.getCurGold() < 10) {
			ToastUtils.showShortToast("金币余额已不足，快去练习挣金币吧~");
			return;
		}
		PkInfo pkInfo = LessonSession.getInstance().loadPkInfo();
		pkInfo.avatar = info.avatar;
		pkInfo.nickname = info.nick;
		pkInfo.userId = info.userId;
		pkInfo.missionId = missionId;
		pkInfo.lessonId = LessonSession.getInstance().getLessonId();
		pkInfo.pkRate = info.pkRate;
		pkInfo.saveToPrefs();
		Fragment frag = new PassFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("pass_mode", 1);
		bundle.putString(KEY_MISSION_ID, missionId);
		frag.setArguments(bundle);
		host.startFragment(frag, 2);
	}

	/**
	 * release resources held by the picker
	 */
	public void release() {
		// Clears both lists, detaches the picker view and cancels pending requests for this
		// callback; rootView becomes null, which makes the other entry points return early.
		if (allUsers != null) {
			allUsers.clear();
		}
		if (pkUsers != null) {
			pkUsers.clear();
		}
		ViewHelper.attachView(pickerView, null, null);
		rootView = null;
		HttpCenter.cancel(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Positions outside the latest pkUsers list are ignored, since the adapter shows that same
		// list.
		if (pos < 0 || pos >= pkUsers.size()) {
			return;
		} else {
			PkUser info = pkUsers.get(pos);
			startPk(info);
			// Analytics label tells friend rows from recommended rows.
			String desc = info.isFocus ? "好友列表item" : "推荐列表item";
			Analytics.onEvent("tj_pk_select", desc);
		}
	}

	@Override
	public boolean onResponse(String originData, BaseResponse response) {
		// The loading image is hidden in both cases; a null bean leaves the lists as they were and
		// returns false. With users, the adapter gets the new list and the random option takes one
		// text color; with none, the empty view shows and the option takes another.
		PkUserBean bean = response.getObject(PkUserBean.class, "res");
		ViewHelper.hideLoading(loadingImage, null);
		if (bean != null) {
			pkUsers = bean.pkUsers;
			descText.setText("点TA一起练(" + bean.pkUsers.size() + "人)");
			if (bean.pkUsers.size() > 0) {
				adapter.setUsers(bean.pkUsers);
				nullView.setVisibility(View.INVISIBLE);
				randomView.setTextColor(Color.rgb(0xff, 0x96, 0x00));
			} else {
				nullView.setVisibility(View.VISIBLE);
				randomView.setTextColor(Color.rgb(0xb3, 0xb3, 0xb3));
			}
			for (int i = 0; i < bean.pkUsers.size(); i++) {
				allUsers.add(bean.pkUsers.get(i));
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Two-column grid adapter; getItem and getItemId are not used for lookup, as onItemClick reads
	 * pkUsers by position.
	 */
	public class PkUserAdapter extends BaseAdapter {

		private ArrayList<PkUser> users;

		public void setUsers(ArrayList<PkUser> users) {
			this.users = users;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return users == null ? 0 : users.size();
		}

		@Override
		public Object getItem(int pos) {
			return null;
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view = convertView;
			if (view == null) {
				view = View.inflate(parent.getContext(), R.layout.item_pk_user, null);
				holder = new ViewHolder();
				holder.init(view);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.bind(pos);
			return view;
		}

		class ViewHolder {

			private RecycleImageView photo;
			private TextView nameView;
			private TextView levelView;
			private TextView friendView;
			private View lineView;

			public void init(View view) {
				view.setTag(this);
				photo = (RecycleImageView) view.findViewById(R.id.mIvUserPhoto);
				nameView = (TextView) view.findViewById(R.id.mTvUserName);
				levelView = (TextView) view.findViewById(R.id.mTvUserLevel);
				lineView = view.findViewById(R.id.mViewLine);
				friendView = (TextView) view.findViewById(R.id.mTvIsFriend);
			}

			public void bind(int pos) {
				if (users == null || pos >= users.size() || pos < 0) {
					return;
				}
				// the last row of the two-column grid has no divider line
				lineView.setVisibility(pos / 2 < (users.size() - 1) / 2 ? View.VISIBLE : View.INVISIBLE);
				PkUser info = users.get(pos);
				photo.displayImage(info.avatar, avatarOptions);
				levelView.setText(info.eduLevel);
				nameView.setVisibility(View.VISIBLE);
				nameView.setText(info.nick);
				// The friend badge is removed from layout rather than only hidden for users with
				// isFocus false.
				friendView.setVisibility(info.isFocus ? View.VISIBLE : View.GONE);
			}
		}
	}
}
