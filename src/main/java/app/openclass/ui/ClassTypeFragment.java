/*
 * Shows course categories as a horizontal tab strip above a ViewPager, with one ClassFragment page
 * per category. Categories are first read from a local cache so tabs can appear at once, then
 * fetched from the server. A successful reply replaces the shared list in place, rebuilds the page
 * slots and is written back to the cache. Tab taps and page swipes both go through selectType,
 * which moves the pager, scrolls the strip, restyles the old and new tabs and refreshes an already
 * created page. When there are no categories, an empty overlay or a retry overlay is added over
 * the root view.
 */
package app.openclass.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.bean.openclass.ClassTypeBean;
import com.telnevia.talk.core.AppCore;
import com.gardenor.afast.utils.NetUtil;
import com.gardenor.afast.utils.ToastUtils;

import app.fragment.ApiUrls;
import app.frame.ActivityCallback;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.permissions.CacheStore;
import app.ui.home.TitleBarFragment;

import java.util.ArrayList;
import app.frame.ViewHelper;

/**
 * 课程分页 fragment
 */
public class ClassTypeFragment extends TitleBarFragment
        implements ApiRequest.RequestCallback, ResponseCodes, ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final String TAG = "ClassViewPagerFrag";
    private static final String TAG_OPEN_CLASS = "tj_openclass";
    private static final String CACHE_KEY_TYPE = "cache_key_type";

    /**
     * Category list shared by reference with typeAdapter, so after initViews it is only cleared
     * and refilled, never reassigned; the page slots in fragments follow its size.
     */
    private ArrayList<ClassTypeBean> classTypes;
    /**
     * One slot per category, null until the pager asks for that page; refreshTypeList resets it to
     * all nulls whenever the categories change.
     */
    private ArrayList<ClassFragment> fragments;
    private static final int INITIAL_POSITION = 0;
    /**
     * Index of the last selected page, passed as the old position when a swipe reports a new one;
     * starts at 0, the pager's first page.
     */
    private int currentIndex;

    private Context context;
    private RecyclerView typeRecycler;
    private ViewPager viewPager;
    private ClassPagerAdapter pagerAdapter;
    private ClassTypeAdapter typeAdapter;
    private View emptyView, netErrorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree, cached list and request are set up once; a later call with rootView
        // already built just returns it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_class_view_pager, container, false);
            context = getContext();

            CacheStore cacheStore = new CacheStore(AppCore.getAppContext(), TAG, true);
            cacheStore.load();
            classTypes = cacheStore.getList(CACHE_KEY_TYPE, ClassTypeBean.class);
            // A missing cache entry yields an empty list, so later code can test size without null
            // checks.
            classTypes = classTypes != null ? classTypes : new ArrayList<ClassTypeBean>();
            fragments = new ArrayList<>();

            initViews();
            // Views are initialized before the request so cached categories are displayed while
            // the network reply is pending.
            requestClassTypes();
        }
        return rootView;
    }

    private void initViews() {
        typeRecycler = (RecyclerView) findView(R.id.rv);
        // 分类列表
        typeRecycler.setLayoutManager(new LinearLayoutManager(rootView.getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        typeRecycler.setHasFixedSize(true);
        typeAdapter = new ClassTypeAdapter(classTypes);
        typeRecycler.setAdapter(typeAdapter);


        viewPager = (ViewPager) findView(R.id.vp);
        viewPager.addOnPageChangeListener(this);
        pagerAdapter = new ClassPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Fills tabs and pages from the cached list right away; with an empty cache this shows the
        // empty overlay until the reply arrives.
        refreshTypeList();
    }

    // 请求分类数据
    private void requestClassTypes() {
        // Offline, the toast always shows, but the retry overlay only replaces the screen when no
        // cached categories exist.
        if (!NetUtil.checkNet(context)) {
            ToastUtils.showShortToast(context.getString(R.string.net_exception2));
            if (classTypes.size() == 0) {
                showNetError();
            }
        } else {
            showLoading(true);
            // Request id 0 is the id onRequestError checks before showing the retry overlay.
            new ApiRequest()
                    .setRequestId(0)
                    .setUrl(ApiUrls.CLASS_TYPE_LIST)
                    .addParam("isWechat", Analytics.isWechatInstalled(ActivityCallback.deviceInfo.context) ? 1 : 0)
                    .setCallback(this)
                    .send(this);
        }
    }

    private class ClassPagerAdapter extends FragmentPagerAdapter {
        public ClassPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages are created lazily: a null slot gets a new ClassFragment bound to the category
            // at the same index, and storing it back lets selectType reach the page later. Slots
            // and classTypes must have equal length, which refreshTypeList keeps.
            ClassFragment fragment = fragments.get(position);
            if (fragment == null) {
                fragment = new ClassFragment();
                fragment.setClassType(classTypes.get(position));
            }
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Page count comes from the slot list, so after refreshTypeList with 3 categories it
            // holds [null, null, null] and the pager reports 3 pages.
            return fragments == null ? 0 : fragments.size();
        }
    }

    private class ClassTypeAdapter extends RecyclerView.Adapter<ClassTypeAdapter.ClassTypeHolder> {
        private ArrayList<ClassTypeBean> types;

        public ClassTypeAdapter(ArrayList<ClassTypeBean> types) {
            this.types = types;
        }

        @Override
        public ClassTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_type, parent, false);
            // Each tab's label forwards taps to the fragment's onClick, which reads the tab
            // position from the tag set in onBindViewHolder.
            v.findViewById(R.id.tv_type).setOnClickListener(ClassTypeFragment.this);
            return new ClassTypeHolder(v);
        }

        @Override
        public void onBindViewHolder(ClassTypeHolder holder, int position) {
            if (types != null && types.get(position) != null) {
                ClassTypeBean bean = types.get(position);
                holder.title.setText(bean.name);
                holder.title.setTag(position);
                // The highlighted tab is whichever matches the pager's current item, so notifying
                // a position restyles it after the page changes.
                if (position == viewPager.getCurrentItem()) {
                    holder.title.setTextColor(0xFF333333);
                    holder.indicator.setVisibility(View.VISIBLE);
                } else {
                    holder.title.setTextColor(0xFF777777);
                    holder.indicator.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return types == null ? 0 : types.size();
        }

        public class ClassTypeHolder extends RecyclerView.ViewHolder {
            TextView title;
            ImageView indicator;

            private ClassTypeHolder(View v) {
                super(v);
                title = (TextView) v.findViewById(R.id.tv_type);
                indicator = (ImageView) v.findViewById(R.id.iv_indicator);
            }
        }
    }

    // 刷新分类列表
    private void refreshTypeList() {
        // Called after the cached load and after each successful reply; switches between the empty
        // overlay and the tab and pager views before rebuilding the page slots.
        if (classTypes.size() == 0) {
            showEmptyView();
        } else {
            typeRecycler.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (netErrorView != null) {
                netErrorView.setVisibility(View.GONE);
            }
        }

        // Slots are cleared and refilled with nulls so getItem builds pages for the new
        // categories; both adapters are then notified so tab count and page count match
        // classTypes.
        fragments.clear();
        for (int i = 0; i < classTypes.size(); i++) {
            fragments.add(null);
        }

        typeAdapter.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
        hideLoading();
    }

    // 暂无课程
    private void showEmptyView() {
        // The empty state reuses the network-error layout with its own text and drawable. It is
        // inflated and added over rootView on first use and only made visible afterwards, and the
        // retry overlay is hidden so only one overlay shows.
        hideLoading();
        viewPager.setVisibility(View.GONE);
        typeRecycler.setVisibility(View.GONE);
        if (netErrorView != null) {
            netErrorView.setVisibility(View.GONE);
        }
        if (emptyView == null) {
            emptyView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.common_network_error, (ViewGroup) rootView, false);
            TextView tvNetError = (TextView) emptyView.findViewById(R.id.mTvNetError);
            tvNetError.setText("暂无名师班课哦~");
            tvNetError.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_lesson_null, 0, 0);
            tvNetError.setCompoundDrawablePadding(ActivityCallback.deviceInfo.dpToPx(30));
            ((ViewGroup) rootView).addView(emptyView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    // 网络异常
    private void showNetError() {
        // Mirrors showEmptyView, but the overlay's clickable area is wired to onClick so a tap
        // retries the request.
        hideLoading();
        viewPager.setVisibility(View.GONE);
        typeRecycler.setVisibility(View.GONE);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (netErrorView == null) {
            netErrorView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.common_network_error, (ViewGroup) rootView, false);
            ViewHelper.setClickListener(netErrorView, R.id.mRlNetError, this);
            ((ViewGroup) rootView).addView(netErrorView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            netErrorView.setVisibility(View.VISIBLE);
        }
    }

    // 统计选择分类( 包括滑动viewPager和点击title)
    private void selectType(int oldPosition, int newPosition) {
        // The analytics event is sent on every call, even when the tapped tab is already selected;
        // newPosition must be a valid index in classTypes.
        Analytics.onEvent(TAG_OPEN_CLASS, "分类 " + classTypes.get(newPosition).name);

        // 点击的和当前页不一样, 重新赋值界面信息
        if (oldPosition != newPosition) {
            viewPager.setCurrentItem(newPosition, true);
            // The strip is scrolled two tabs past the target in the direction of travel so
            // neighbours stay visible, clamped to the list ends. Example with 6 tabs: moving 1 to
            // 4 gives min(6, 5) = 5; moving 4 to 1 gives max(-1, 0) = 0.
            int step = oldPosition < newPosition ? 2 : -2;
            typeRecycler.scrollToPosition(step > 0
                    ? Math.min(newPosition + step, classTypes.size() - 1)
                    : Math.max(newPosition + step, 0));
            // Updated before restyling so the next swipe compares against this page.
            currentIndex = newPosition;
            typeAdapter.notifyItemChanged(oldPosition);
            typeAdapter.notifyItemChanged(newPosition);

            // 已创建的页面刷新课程
            if (fragments.get(newPosition) != null) {
                fragments.get(newPosition).refreshIfEmpty();
            }
        }
    }

    @Override
    public boolean onResponse(String cmd, BaseResponse response) {
        // Only code 0 is treated as success; the categories are read from the res.cateList path of
        // the reply.
        if (response.code == 0) {
            ArrayList<ClassTypeBean> classTypes = response.getList(ClassTypeBean.class, new String[]{"res", "cateList"});
            // Contents are swapped inside the existing list because typeAdapter holds this same
            // instance.
            this.classTypes.clear();
            this.classTypes.addAll(classTypes);
            refreshTypeList();

            // The new list is saved under the same cache name and key read in onCreateView, so the
            // next launch starts from it.
            CacheStore cacheStore = new CacheStore(AppCore.getAppContext(), TAG, true);
            cacheStore.put(CACHE_KEY_TYPE, this.classTypes);
            cacheStore.commit();
        }
        return false;
    }

    @Override
    public void onRequestError(int requestId, int code, String error, Throwable e) {
        hideLoading();
        // An error while cached categories are on screen only hides the loading indicator; the
        // retry overlay appears only when nothing can be shown.
        if (requestId == 0 && classTypes.isEmpty()) {
            showNetError();
        }
    }

    // 滑动目录
    @Override
    public void onPageSelected(int position) {
        // Swipes pass the remembered index as the old position, since the pager has already moved
        // to position.
        selectType(currentIndex, position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // 点击目录 / 点击网络错误重试
    @Override
    public void onClick(View v) {
        // Handles the retry overlay, the title bar's right button and tab taps; other ids fall
        // through to the base fragment.
        switch (v.getId()) {
            case R.id.mRlNetError:
                // Both overlays are hidden before retrying; the request path shows the retry
                // overlay again on failure when no categories exist.
                if (netErrorView != null) {
                    netErrorView.setVisibility(View.GONE);
                }
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                requestClassTypes();
                break;
            case R.id.mTvRight:
                Analytics.onEvent(TAG_OPEN_CLASS, "我的班课");
                new BaseFragment.FragmentBuilder(v.getContext(), SentenceAct.class, 8400).start();
                break;
            case R.id.tv_type:
                // The tag is the position set in onBindViewHolder; the pager's current item serves
                // as the old position because a tap has not moved the pager yet.
                int newPosition = (int) v.getTag();
                selectType(viewPager.getCurrentItem(), newPosition);
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
