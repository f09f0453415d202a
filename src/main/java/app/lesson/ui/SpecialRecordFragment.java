/*
 * Shows a paged list of recorded voices for one special, fetched by special id, with a separate
 * demo voice at the top, pull-down to reload from page 1 and pull-up to fetch the next page.
 * onCreateView builds the views once, initData creates the adapter and requests page 1, and
 * onResponse either replaces or appends rows depending on pageIndex, which onRequestFinished
 * advances after each successful request. The fragment and its inner adapter share
 * selectedPosition, titleHelper, user and specialInfo. Tapping a row's play button moves the
 * selection, tapping its praise area toggles a like locally before reporting it, and tapping the
 * row opens a TeacherInfoFragment for that row's user id.
 */
package app.lesson.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.UserBean;
import com.telnevia.talk.bean.lesson.SpecialDemo.DemoVoice;
import com.telnevia.talk.bean.lesson.SpecialDemo.HighVoices;
import com.telnevia.talk.bean.lesson.SpecialInfoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.telnevia.talk.view.RecycleImageView;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshBase;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshBase.Mode;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import app.acc.coinexpense.TeacherInfoFragment;
import app.agreement.IconUtil;
import app.agreement.ImageOptions;
import app.db.special.SpecialDao;
import app.db.special.UserCache;
import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.ui.home.TitleBarFragment;
import app.media.events.VoicePlayer.AnimationController;
import app.frame.BaseFragment.FragmentBuilder;

@SuppressWarnings("deprecation")
public class SpecialRecordFragment extends TitleBarFragment implements ApiRequest.RequestCallback, ResponseCodes, ParamKeys,
												OnRefreshListener2<ListView>, OnItemClickListener{
	public static final int RECORD_REQUEST_CODE = 3800;
	private String specialId;
	private PullToRefreshListView listView;
	private RecycleImageView photoView;
	private RelativeLayout itemRootLayout;
	private RelativeLayout praiseLayout;
	private ImageView playButton;
	private TextView userNameView;
	private TextView emptyView;
	private DemoVoice demoVoice;
	private DisplayImageOptions imageOptions;
	private UserBean user;
	/**
	 * Animator for the top demo row only; rows in the list use the adapter's own itemAnimator.
	 */
	private AnimationController playAnimator = new AnimationController().setIconIds(R.drawable.icon_ranking_stop, R.drawable.icon_ranking_play);
	private VoiceListAdapter adapter;
	/**
	 * Page to request on pull-up: starts at 1, is reset to 1 on pull-down and goes up by one after
	 * each successful request, so once page 1 has loaded it is 2.
	 */
	private int pageIndex = 1;
	/**
	 * Row whose play controls are bound to the adapter's itemAnimator; the value 0 makes the first
	 * row the selected one before any play tap.
	 */
	private int selectedPosition = 0;
	
	/**
	 * Every request, whether a reload or a further page, uses this fragment as its callback, so
	 * onResponse, onRequestFinished and onRequestError handle all of them.
	 */
	private void loadPage(int page) {
		showLoading(true);
		ApiRequest req = new ApiRequest();
		req.addParam("specialId", specialId).addParam("page", page);
		req.setUrl(ApiUrls.SPECIAL_VOICES).setCallback(this).send(this);
	}
	
	/**
	 * Must run after initViews because it configures and fills listView; the session user must be
	 * non-null, or bean.getId() throws.
	 */
	private void initData() {
		specialId = getArguments().getString("specialID");
		// Read before any response so bindVoice can test the special's status; a null result makes
		// bindVoice keep the default progress drawable.
		specialInfo = SpecialDao.findSpecial(specialId, false);
		UserBean bean = UserCache.UserSession.getUser();
		imageOptions = ImageOptions.create(R.drawable.bg_nologin_person,
				R.drawable.bg_nologin_person, R.drawable.bg_nologin_person, 300); 
		adapter = new VoiceListAdapter(getActivity(), bean.getId(), specialId);
		initRefreshMode();
		listView.getRefreshableView().setAdapter(adapter);
		loadPage(1);
	}
	
	private void initRefreshMode() {
		// BOTH enables pull-down, handled by onPullDownToRefresh, and pull-up, handled by
		// onPullUpToRefresh.
		listView.setMode(Mode.BOTH);
		
		listView.getLoadingLayoutProxy(true, false)
			.setPullLabel("下拉刷新...");
		listView.getLoadingLayoutProxy(true, false)
			.setRefreshingLabel("正在加载...");
		listView.getLoadingLayoutProxy(true, false)
			.setReleaseLabel("松开刷新...");
		
		listView.getLoadingLayoutProxy(false, true)
			.setPullLabel("上拉加载...");
		listView.getLoadingLayoutProxy(false, true)
			.setRefreshingLabel("正在加载...");
		listView.getLoadingLayoutProxy(false, true)
			.setReleaseLabel("松开加载更多...");
		
		//刷新时仍允许滑动
		listView.setScrollingWhileRefreshingEnabled(true);
		listView.setOnItemClickListener(this);
	}
	
	private SpecialInfoBean specialInfo;
	private void initViews() {
		ensureTitleHelper();
		itemRootLayout = (RelativeLayout) findView(R.id.mRlItemRoot);
		praiseLayout = (RelativeLayout) findView(R.id.mRlPraise);
		photoView = (RecycleImageView) findView(R.id.mIvPhoto);
		playButton = (ImageView) findView(R.id.mIvPlay);
		listView = (PullToRefreshListView) findView(R.id.mListView);
		userNameView = (TextView) findView(R.id.mTvUser);
		emptyView = (TextView) findView(R.id.mTvNull);
		
		//播放动画
		playAnimator.setViewsFull((ImageView)findView(R.id.mIvLoading), playButton, (ProgressBar)findView(R.id.mPbPlay),
					findView(R.id.mRedPb));
		
		// The demo row and its praise area start hidden; onResponse reveals the demo row only for
		// page 1 with a non-empty voice URL.
		praiseLayout.setVisibility(View.GONE);
		itemRootLayout.setVisibility(View.GONE);
		// The demo row's star bar stays hidden; only list rows show stars.
		itemRootLayout.findViewById(R.id.mProStars).setVisibility(View.GONE);
		user = UserCache.UserSession.getUser();
	}
	
	private void bindDemoVoice() {
		userNameView.setText(demoVoice.nickname);
		photoView.displayImage(demoVoice.avatar, imageOptions);
	}
	
	@Override
	public void onRequestFinished(int origId, boolean success) {
		hideLoading();
		// On failure pageIndex stays the same, so the next pull-up requests the same page again.
		if(success) {
			pageIndex ++;
		}
		listView.onRefreshComplete();
	}
	
	@Override
	public void onRequestError(int origId, int errCode, String message, Throwable error) {
		showToast(BaseResponse.selectMessage(errCode, message, "获取高分录音失败,网络不给力啊"));
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.mIvPlay) {
			// -2 marks the demo voice to the player, apart from list rows, which pass their row
			// position of 0 or more.
			titleHelper.play(demoVoice.voiceUrl, -2, playAnimator);
		} else {
			super.onClick(v);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built only once and kept in rootView, so a later call returns it without
		// reloading data; initViews has to come before initData.
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.activity_lesson_special_record, null);
			setPageName("高分录音");
			setup("返回", "高分录音", null);
			initViews();
			playButton.setOnClickListener(this);
			listView.setOnRefreshListener(this);
			initData();
		}
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object obj = parent.getItemAtPosition(position);
		// Anything but a HighVoices item, such as the null getItem gives for an out-of-range
		// position, is ignored.
		if(obj == null || !(obj instanceof HighVoices)) {
			return;
		}
		String teacherId = ((HighVoices)obj).userId;
		new FragmentBuilder(this, new TeacherInfoFragment()).put("id", teacherId)
						.start();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The counter is reset before the request so that onResponse treats the result as page 1
		// and replaces the list rather than appending.
		pageIndex = 1;
		loadPage(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Asks for pageIndex itself, already advanced past the last loaded page by
		// onRequestFinished.
		loadPage(pageIndex);
	}

	@Override
	public boolean onResponse(String flag, BaseResponse resp) {
		ArrayList<HighVoices> voiceList = resp.getList(HighVoices.class, "res", "highVoices");
		demoVoice = resp.getObject(DemoVoice.class, "res", "demoVoice");
		// The player state is reset on every response, including page appends.
		titleHelper.reset();
		if(demoVoice != null) {
			if(pageIndex == 1 && !TextUtils.isEmpty(demoVoice.voiceUrl)) {
				itemRootLayout.setVisibility(View.VISIBLE);
			}
			// The name and avatar are bound even when the row stays hidden.
			bindDemoVoice();
		}
		// A missing or empty list on a later page leaves the rows unchanged; on page 1 it swaps
		// the list for the empty message.
		if(voiceList != null && voiceList.size() > 0) {
			if(pageIndex == 1) {
				adapter.setVoices(voiceList);
			} else {
				adapter.appendVoices(voiceList);
			}
		} else if(pageIndex == 1) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
		return true;
	}
	
	/**
	 * Backs the list rows with HighVoices items and uses the outer fragment's selectedPosition,
	 * user, specialInfo and titleHelper.
	 */
	public class VoiceListAdapter extends BaseAdapter {
		public ArrayList<HighVoices> voices = new ArrayList<HighVoices>();
		private String userId;
		private Context context;
		private DisplayImageOptions imageOptions;
		private String specialId;
		private AnimationController itemAnimator = new AnimationController()
								.setIconIds(R.drawable.icon_ranking_stop, R.drawable.icon_ranking_play);
		
		public VoiceListAdapter(Context context, String myId, String specialId) {
			this.userId = myId;
			this.specialId = specialId;
			this.context = context;
			imageOptions = ImageOptions.create(R.drawable.bg_nologin_person,
					R.drawable.bg_nologin_person, R.drawable.bg_nologin_person, 300); 
		}
		
		public void appendVoices(ArrayList<HighVoices> voices) {
			this.voices.addAll(voices);
			notifyDataSetChanged();
		}
		
		/**
		 * Keeps the given list object itself as the backing list, so later appends add to that
		 * same list.
		 */
		public void setVoices(ArrayList<HighVoices> voices) {
			this.voices = voices;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return voices.size();
		}

		@Override
		public Object getItem(int position) {
			// getItemId returns the position unchanged, so this is a bounds check that returns
			// null outside 0 to size minus one.
			final int pos = (int) getItemId(position);
			if(pos > -1 && pos < voices.size()) return voices.get(pos);
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public int getViewTypeCount() {
			// Two view types keep the selected row's view apart: only a view inflated at
			// selectedPosition has itemAnimator bound to its controls, and type 1 stops that view
			// from being recycled into a different row.
			return 2;
		}
		
		@Override
		public int getItemViewType(int position) {
			return selectedPosition == position ? 1 : 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			VoiceItemHolder holder;
			if(convertView == null) {
				holder = new VoiceItemHolder();
				convertView = View.inflate(context, R.layout.item_special_record, null);
				holder.bindViews(convertView);
				if(position == selectedPosition) {
					itemAnimator.setViewsFull(
							(ImageView)convertView.findViewById(R.id.mIvLoading),
							(ImageView)convertView.findViewById(R.id.mIvPlay),
							(ProgressBar)convertView.findViewById(R.id.mPbPlay),
							convertView.findViewById(R.id.mRedPb)
					);
				}
			} else {
				// The holder was stored as the tag by bindViews when the view was inflated.
				holder = (VoiceItemHolder) convertView.getTag();
			}
			final HighVoices voice = voices.get(position);
			holder.bindVoice(position, voice);
			return convertView;
		}
		
		public class VoiceItemHolder implements OnClickListener, ApiRequest.RequestCallback, ResponseCodes {
			private HighVoices voice;
			TextView nameView;
			TextView praiseCountView;
			ImageView praiseIcon;
			RelativeLayout praiseLayout;
			ImageView playButton;
			View redLine;
			private RecycleImageView photoView;
			private ProgressBar progressBar;//进度条
			private Drawable defaultProgressDrawable;
			private int position;
			public void bindViews(View convertView) {
				convertView.setTag(this);
				nameView = (TextView) convertView .findViewById(R.id.mTvUser);
				praiseCountView = (TextView) convertView.findViewById(R.id.mTvPraiseNum);
				praiseIcon = (ImageView) convertView .findViewById(R.id.mIvPraise);
				photoView = (RecycleImageView) convertView.findViewById(R.id.mIvPhoto);
				playButton = (ImageView) convertView.findViewById(R.id.mIvPlay);
				redLine = convertView.findViewById(R.id.mRedLine);
				progressBar = (ProgressBar) convertView.findViewById(R.id.mProStars);
				defaultProgressDrawable = progressBar.getProgressDrawable();
				praiseLayout = (RelativeLayout) convertView.findViewById(R.id.mRlPraise);
				playButton.setOnClickListener(this);
				praiseLayout.setOnClickListener(this);
			}
			
			public void bindVoice(int position, HighVoices voice) {
				this.position = position;
				// position is updated before this check because a reused view may still show the
				// same voice object, and that case skips rebinding, so a toggled praise icon and
				// count survive a notifyDataSetChanged redraw.
				if(this.voice == voice) return;
				this.voice = voice;
				// userId is the session user's id, fixed when the adapter was created in initData.
				if(userId.equals(voice.userId)) {
					redLine.setVisibility(View.VISIBLE);
				} else {
					redLine.setVisibility(View.INVISIBLE);
				}
				nameView.setText(voice.nickname);
				if(voice.likeStatus) {
					praiseIcon.setImageResource(R.drawable.icon_praise_press);
				} else {
					praiseIcon.setImageResource(R.drawable.icon_praise_normal);
				}
				praiseCountView.setText(voice.likeNumber + "");
				photoView.displayImage(voice.avatar, imageOptions);
				//本条录音属于当前用户且专题状态为6或7时
				if(user.getId().equals(voice.userId) && specialInfo != null
							&& (specialInfo.specialMissionStatus == 6 || specialInfo.specialMissionStatus == 7) ) {
					//进度条改用黄色
					Activity atv = getActivity();
					if(atv != null) {
						Resources res = atv.getResources();
						if(res != null) {
							Drawable progressDrawable = res.getDrawable(R.drawable.pb_spec_stars_yellow);
							if(progressDrawable != null) {
								//设置进度条
								progressBar.setProgressDrawable(progressDrawable);
							}
						}
					}
				} else {
					// defaultProgressDrawable was captured in bindViews, so a recycled view
					// switches back from the yellow drawable.
					progressBar.setProgressDrawable(defaultProgressDrawable);
				}
				progressBar.setProgress(voice.stars);
			}
			
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.mIvPlay:
					// Changing the selection redraws the list so the row types change and the
					// newly selected row is built with itemAnimator bound to its controls.
					int lastPosition = selectedPosition;
					if(lastPosition != position) {
						selectedPosition = position;
						adapter.notifyDataSetChanged();
					}
					// The row position identifies this voice to the player, separate from the
					// demo's -2.
					titleHelper.play(voice.voiceUrl, position, itemAnimator);
					break;
				case R.id.mRlPraise:
					// Example: a liked voice with 5 likes becomes unliked with 4 and sends -1, and
					// an unliked voice with 0 becomes liked with 1 and sends +1.
					int offset = 0;
					if(voice.likeStatus) {
						offset = -1;
						IconUtil.switchIcon(praiseIcon, R.drawable.icon_praise_press, R.drawable.icon_praise_normal);
					} else {
						IconUtil.switchIcon(praiseIcon, R.drawable.icon_praise_normal, R.drawable.icon_praise_press);
						offset = 1;
					}
					voice.likeStatus = !voice.likeStatus;
					voice.likeNumber += offset;
					// Clamps the count so unliking a voice that shows 0 still displays 0, although
					// -1 is sent.
					if(voice.likeNumber < 0) {
						voice.likeNumber = 0;
					}
					praiseCountView.setText(voice.likeNumber + "");
					sendPraise(offset);
					break;
				}
				
			}
			
			private void sendPraise(int offset) {
				// The reply comes to this holder's onResponse, which writes the server's count
				// into the row's count view.
				new ApiRequest().setUrl(ApiUrls.PRAISE_VOICE)
					.setCallback(this).addParam("userId", voice.userId)
					.addParam("missionId", specialId)
					.addParam("number", offset)
					.addParam("url", voice.voiceKey)
					.send(null);
			}

			@Override
			public boolean onResponse(String flag, BaseResponse resp) {
				String count = resp.getString("res", "likeNumber");
				// Without a likeNumber in the reply, the locally adjusted count stays on screen.
				if(count != null) {
					praiseCountView.setText(count);
				}
				return true;
			}
		}
	}
}
