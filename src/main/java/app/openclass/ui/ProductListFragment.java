/*
 * Lists purchasable card packages fetched from PRODUCT_LIST_URL in a pull-to-refresh list built
 * from an IdGenerator that combines a divider adapter with a ProductListAdapter. The response also
 * sets binding, which decides what a product tap does. A bound account goes straight to
 * PayWebFragment with the product's buyUrl. An unbound one first opens BindMobileFragment and
 * registers for event 8701, whose arrival in handleMessage opens the same buy page for the stored
 * selectedProduct. A failed request swaps the list for a retryable network-error view, and an
 * empty result shows a non-retryable empty view built from the same layout.
 */
package app.openclass.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.openclass.TalkProductBean;
import com.telnevia.talk.view.RecycleImageView;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import app.frame.ActivityCallback;
import app.frame.ViewHelper;
import app.frame.Analytics;
import app.frame.BaseFragment.FragmentBuilder;
import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.ui.home.TitleBarFragment;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.adapter.DividerItem;
import app.adapter.IdGenerator;
import drawable.SolidColorDrawable;

public class ProductListFragment extends TitleBarFragment implements View.OnClickListener, ApiRequest.RequestCallback, ResponseCodes, ParamKeys {
    /**
     * Request id for the product list, matched by onResponse, onRequestError and onLoadMore.
     */
    private final static int DEFAULT_TYPE = 0;
    private final static int DEFAULT_MODE = 0;
    private PullToRefreshListView listView;
    /**
     * Composite adapter set on the list; clear resets it and getIds returns the id list that
     * addItems fills.
     */
    private IdGenerator adapter;
    private ProductListAdapter productAdapter;
    private DividerItem dividerDecoration;
    private ArrayList<TalkProductBean> products;
    private TextView footerView;
    private RecycleImageView dialogImage;
    /**
     * Set from res.isBinding on each response (false if absent) and set to true when event 8701
     * arrives.
     */
    private boolean binding;// 是否已经绑定
    /**
     * Product tapped last; openBuyPage reads its buyUrl, so it must be set before the buy page
     * opens.
     */
    private TalkProductBean selectedProduct;
    private View emptyView;
    private View netErrorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything below runs once per fragment; later calls return the same rootView without
        // reloading.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_base_list, container, false);
            setPageName("次卡套餐列表");
            setup("返回", "全部套餐", "");
            setRightIcon(R.drawable.icon_hide);
            listView = (PullToRefreshListView) findView(R.id.mLv);
            ((ListView) listView.getRefreshableView()).setDivider(null);
            bindListView(listView);
            // The footer is added only once. Its top padding of 50 is in raw pixels, unlike the
            // dp-based sizes elsewhere. It is invisible while a request runs and
            // refreshProductList shows it again.
            if (footerView == null) {
                footerView = new TextView(listView.getContext());
                footerView.setGravity(Gravity.CENTER);
                footerView.setText("次卡用于预约外教上课，1次卡=1课时");
                footerView.setTextColor(Color.rgb(0x9e, 0x9e, 0x9e));
                footerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                footerView.setPadding(0, 50, 0, 0);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                footerView.setLayoutParams(layoutParams);
                listView.getRefreshableView().addFooterView(footerView);
            }
            adapter = new IdGenerator();
            dividerDecoration = new DividerItem();
            // The divider is a 0.5dp line in 0xffcccdcf with white 12dp sides.
            dividerDecoration.setDrawable(new SolidColorDrawable.SideBorderDrawable().setSides(Color.WHITE, ActivityCallback.deviceInfo.dpToPx(12), 0)
                    .setColorAndHeight(0xffcccdcf, ActivityCallback.deviceInfo.dpToPx(0.5f)));
            productAdapter = new ProductListAdapter(this);
            // The divider adapter is added before the product adapter, and refreshProductList
            // hands the divider's item id to the product rows.
            adapter.addAdapter(dividerDecoration);
            adapter.addAdapter(productAdapter);
            listView.setAdapter(adapter);
            // Initial load; later loads come from pull-to-refresh or the retry view.
            requestProducts();
        }
        return rootView;
    }

    @Override
    public void handleMessage(int what, int arg1, Object arg2) {
        switch (what) {
            // The bind success that onClick awaits on the unbound path; opens the buy page for
            // selectedProduct.
            case 8701:
                binding = true;
                openBuyPage();
                break;
            default:
                super.handleMessage(what, arg1, arg2);
                break;
        }
    }

    private void requestProducts() {
        showLoading(true);
        // Sends isWechat as 1 or 0 based on Analytics.isWechatInstalled; the result comes back to
        // onResponse or onRequestError under request id DEFAULT_TYPE.
        new ApiRequest().setRequestId(DEFAULT_TYPE).setUrl(ApiUrls.PRODUCT_LIST_URL).addParam("isWechat", Analytics.isWechatInstalled(ActivityCallback.deviceInfo.context) ? 1 : 0).setCallback(this).send(this);
        footerView.setVisibility(View.INVISIBLE);
    }

    /**
     * A pull-to-refresh with index DEFAULT_TYPE reruns the product request; any other index does
     * nothing.
     */
    @Override
    public void onLoadMore(int index) {
        switch (index) {
            case DEFAULT_TYPE:

                requestProducts();
                break;
        }
    }

    /**
     * A failed list request hides loading and replaces the list with the network-error view.
     */
    @Override
    public void onRequestError(int reqType, int errCode, String errDesc, Throwable excep) {
        hideLoading();
        switch (reqType) {
            case DEFAULT_TYPE:
                showNetError();
                break;
        }
    }
    /**
     * Ends both the page loading indicator and the list's loading state, then stores the binding
     * flag and the product list (possibly null) and rebuilds the rows.
     */
    @Override
    public boolean onResponse(String url, BaseResponse response) {
        hideLoading();
        showLoading(false, listView);
        switch (response.code) {
            case DEFAULT_TYPE: {
                binding = response.getBoolean(false, "res", "isBinding");
                products = response.getList(TalkProductBean.class, "res", "productList");
                refreshProductList();
            }
            break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_root: {
                goBack(true);
            }
            break;
            // Tapped product row; ProductListAdapter stored its bean under key_bean.
            case R.id.ll_item_talk_product: {
                selectedProduct = (TalkProductBean) v.getTag(R.id.key_bean);
                if (binding) {
                    openBuyPage();
                } else {
                    // Unbound users first see the bind-account page; its event 8701 arrives once
                    // the mobile is bound.
                    new FragmentBuilder(this, new BindMobileFragment()).putInt("key_view_type", 1).start();//如果是未绑定
                    registerEvent(8701);
                }
            }
            break;
            // The right title icon opens the intro image dialog.
            case R.id.right: {
                showIntroDialog();
            }
            break;
            case R.id.mRlNetError: {//重新请求
                // The error view is hidden before the new request; a repeated failure makes it
                // visible again through showNetError.
                netErrorView.setVisibility(View.GONE);
                requestProducts();
            }
            break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 打开购买页面
     */
    private void openBuyPage() {
        new FragmentBuilder(this, new PayWebFragment()).putString("data", selectedProduct.buyUrl).putString("title", "购买").putInt("type", 3).start();
    }

    /**
     * Inflates the shared error layout once and changes its text to "no card packages available
     * for now", with an empty-lesson icon 30dp above. It passes a null listener, so tapping it
     * does not retry. Later calls only make it visible again, and in both cases the error view and
     * the list are hidden.
     */
    private void showEmptyView() {
        if (emptyView == null) {
            emptyView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.common_network_error, (ViewGroup) rootView, false);
            TextView textView = (TextView) emptyView.findViewById(R.id.mTvNetError);
            textView.setText("暂时没有可用次卡套餐");
            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_lesson_null, 0, 0);
            textView.setCompoundDrawablePadding(ActivityCallback.deviceInfo.dpToPx(30));
            ViewHelper.setClickListener(emptyView, R.id.mRlNetError, null);
            ((ViewGroup) rootView).addView(emptyView, new RelativeLayout.LayoutParams(-1, -1));
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (netErrorView != null) {
            netErrorView.setVisibility(View.GONE);
        }
        listView.setVisibility(View.GONE);
    }

    /**
     * Uses the same layout as the empty view, but with this fragment as the listener for
     * mRlNetError, so a tap reaches the retry case in onClick; the (-1, -1) params make it fill
     * rootView.
     */
    private void showNetError() {
        if (netErrorView == null) {
            netErrorView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.common_network_error, (ViewGroup) rootView, false);
            ViewHelper.setClickListener(netErrorView, R.id.mRlNetError, this);
            ((ViewGroup) rootView).addView(netErrorView, new RelativeLayout.LayoutParams(-1, -1));
        } else {
            netErrorView.setVisibility(View.VISIBLE);
        }
        listView.setVisibility(View.GONE);
    }

    /**
     * The dialog image is created once and reused on every tap.
     */
    private void showIntroDialog() {
        if (dialogImage == null) {
            dialogImage = new RecycleImageView(rootView.getContext());
            dialogImage.setImageResource(R.drawable.dialog_talk_intro);
        }
        showDialog(0, dialogImage, true, R.style.MyDialog);
    }

    /**
     * 刷新列表
     */
    private void refreshProductList() {
        // Shows the footer that was hidden during the request, then clears the composite adapter
        // before refilling its id list.
        footerView.setVisibility(View.VISIBLE);
        adapter.clear();
        ArrayList<Long> ids = adapter.getIds();
        // A null or empty product list adds no rows, so ids stays empty and the empty view
        // replaces the list.
        if (products != null && !products.isEmpty()) {
            Long itemId = dividerDecoration.itemId(0);
            productAdapter.addItems(ids, products, itemId, true);
        }
        if (ids.isEmpty()) {
            showEmptyView();
        } else {
            listView.setVisibility(View.VISIBLE);
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
        // Notified after all visibility changes, so the list redraws with the new ids.
        adapter.notifyDataSetChanged();
    }
}
