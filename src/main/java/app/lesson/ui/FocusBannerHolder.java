/*
 * Wraps a focus banner. The constructor inflates a layout holding a ViewPager, attaches a
 * FocusPagerAdapter built with the parent fragment and the two ids, and wraps the root view in a
 * SingleViewAdapter. setFocus adds that wrapper's item id to the caller's id list and passes the
 * banner data and the dot container to the adapter. release stops auto scrolling and drops the
 * adapter; after that, setFocus no longer forwards data and hasId returns false.
 */
package app.lesson.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.openclass.FocusBean;
import com.telnevia.talk.listen.ListenHomeFragment;
import com.telnevia.talk.view.FocusPagerAdapter;
import app.frame.BaseFragment;

import java.util.ArrayList;

public class FocusBannerHolder {

    private View rootView;
    private BaseFragment parentFragment;
    private ArrayList<FocusBean> focusList;
    private FocusPagerAdapter bannerAdapter;
    private boolean showDots;
    private ListenHomeFragment focusListener;
    /** 传给焦点适配器的id */
    private String eId, modelId;

    /**
     * Wraps rootView; its item id at position 0 is the one setFocus adds to the id list.
     */
    public SingleViewAdapter indicator;

    public FocusBannerHolder(BaseFragment parent, String eId, String modelId) {
        this.eId = eId;
        this.modelId = modelId;

        this.parentFragment = parent;
        rootView = View.inflate(parent.getContext(), R.layout.common_viewpager_facy, null);
        ViewPager mVp = (ViewPager) rootView.findViewById(R.id.mVp);
        bannerAdapter = new FocusPagerAdapter(parentFragment, mVp, this.eId, this.modelId);
        mVp.setAdapter(bannerAdapter);
        indicator = new SingleViewAdapter(rootView);
    }

    public void release() {
        if (bannerAdapter != null) {
            bannerAdapter.stopAutoScroll();
            bannerAdapter = null;
        }
    }

    /**
     * 设置焦点数据
     *
     * @param idList 焦点视图id列表
     * @param focusList 焦点数据
     * @param showDots 是否显示指示点
     * @param focusListener 焦点回调
     */
    public void setFocus(ArrayList<Long> idList, ArrayList<FocusBean> focusList,
                         boolean showDots, ListenHomeFragment focusListener) {
        // The id is appended on every call, so calling setFocus twice adds it twice.
        idList.add(indicator.itemId(0)
        );
        this.focusList = focusList;
        this.showDots = showDots;
        this.focusListener = focusListener;
        if (bannerAdapter != null) {
            bannerAdapter.setData(focusList, showDots, (LinearLayout) rootView
                    .findViewById(R.id.mLlDots), focusListener);
        }
    }

    public boolean hasId(String courseId) {
        if (bannerAdapter != null) {
            // The answer comes from the adapter's markCourseAppointed for the given course id.
            return bannerAdapter.markCourseAppointed(courseId);
        }
        return false;
    }
}
