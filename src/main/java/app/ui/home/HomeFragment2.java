/*
 * Hosts a two-page ViewPager, with topic lessons at index 0 and listening at index 1, under a
 * title bar that has two tab views and a now-playing icon. onCreateView inflates the layout once
 * and caches rootView. initViews must run before initPages, because initPages uses pager and
 * rightIcon. Tab clicks and event 1910 switch pages, and clicks this class does not handle go to
 * the page at the adapter's selectedPosition. onResume syncs the icon with ListenManager's tracker
 * and registers it, and onPause removes the registration.
 */
package app.ui.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.listen.ListenHomeFragment;
import com.telnevia.talk.listen.ListenManager;
import com.telnevia.talk.player.PlayIconController;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.lesson.ui.HomeTopicFragment;
import app.media.events.AudioPlayer;

/**
 * 首页
 */
public class HomeFragment2 extends TitleBarFragment {
	// views
	private ImageView rightIcon;// 正在播放图标
	private ViewPager pager;
	// varialbles
	private View[] tabViews = new View[2];
	/**
	 * Shared with TabPagerAdapter, so index order here is the pager's page order.
	 */
	private BaseFragment[] pages = new BaseFragment[2];
	private TabPagerAdapter pagerAdapter;
	private PlayIconController musicHelper = new PlayIconController();// 负责更新正在播放图标的动画

	private ListenManager listenManager;

	/**
	 * An index outside 0..1 throws inside the try and comes back as null, so callers only need a
	 * null check.
	 */
	private BaseFragment getPage(int position) {
		try {
			return pages[position];
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void initPages() {
		pages[0] = new HomeTopicFragment();
		pages[1] = new ListenHomeFragment();

		pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), pages, tabViews);
		pager.setAdapter(pagerAdapter);
		// The adapter also serves as the page-change listener; onClick reads its selectedPosition.
		pager.setOnPageChangeListener(pagerAdapter);

		listenManager = ListenManager.getInstance();

		// Gives the controller the icon plus an animated drawable and a still drawable to switch
		// between as playback changes.
		musicHelper.bind(rightIcon, R.drawable.animation_list_music, R.drawable.icon_muisc06);
	}

	private void initViews() {
		tabViews[0] = findView(R.id.mTvMid1);
		tabViews[1] = findView(R.id.mTvMid2);
		pager = (ViewPager) findView(R.id.mVpHome);
		rightIcon = (ImageView) findView(R.id.mIvRight);
	};

	@Override
	public void handleMessage(int event, int arg, Object obj) {
		switch (event) {
		// Only arg 4 (listening page) and 6 (lesson page) are acted on; other args under this
		// event are silently ignored.
		case 1910:
			switch (arg) {
			case 4:
				// 切换到听英语页
				if (pager != null) {
					pager.setCurrentItem(1);
				}
				break;
			case 6:
				// 切换到口语课页
				if (pager != null) {
					pager.setCurrentItem(0);
				}
				break;
			}
			break;

		default:
			super.handleMessage(event, arg, obj);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mTvMid1:
			Analytics.onEvent("tj_home", "口语课");
			if (pager != null) {
				pager.setCurrentItem(0);
			}
			break;
		case R.id.mTvMid2:
			Analytics.onEvent("tj_home", "听英语");
			if (pager != null) {
				pager.setCurrentItem(1);
			}
			break;
		case R.id.mIvRight:
			Analytics.onEvent("tj_home", "播放");

			// The cast holds because initPages always puts a ListenHomeFragment at index 1.
			BaseFragment page = getPage(1);
			if (page != null) {
				((ListenHomeFragment) page).switchTab(0, null, 0);
			}

			break;
		case R.id.mIvLeft:
			Analytics.onEvent("tj_home", "首页搜索");
			
			new BaseFragment.FragmentBuilder(v.getContext(), SentenceAct.class, 6500).start();
			break;
		default:
			// 其他点击交给当前页处理
			if (pagerAdapter.selectedPosition > -1
					&& pagerAdapter.selectedPosition < pagerAdapter.getCount()) {
				BaseFragment page2 = getPage(pagerAdapter.selectedPosition);
				if (page2 != null) {
					page2.onClick(v);
				}
			}

			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built once and reused, so pages and adapter are not recreated when the
		// fragment's view is requested again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frag_main_home, null);
			initViews();
			initPages();
		}
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		log("onHiddenChanged" + hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregisters from the manager while paused; onResume registers again.
		listenManager.remove(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		AudioPlayer ap = listenManager.tracker;
		// Pushes the tracker's current state into the icon before registering, so it shows the
		// right frame at once rather than waiting for the next change.
		musicHelper.onStateChanged(ap.state, ap.position);
		listenManager.put(this, musicHelper);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		log("setUserVisibleHint" + isVisibleToUser);
	}
}
