/*
 * Shows a splash sentence from SplashHelper and, after a short delay, moves past the splash: if
 * the agreement is accepted it sends MSG_NEXT_PAGE, otherwise it opens a PrivacyAgreementFragment.
 * The fragment itself is the Runnable posted on rootView, and pendingRunnable records whether a
 * post is outstanding so cancelPending can remove it. Clicks, back presses and the timer all lead
 * into proceed. With argument "type" equal to 1 no timer is ever posted, so only a click or back
 * press moves on.
 */
package app.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.agreement.AgreementsHelper;
import app.db.schema.SplashSchema.SplashHelper;
import app.fragment.ParamKeys;
import app.net.response.TimeUtil;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.frame.ViewHelper;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.SplashSentenceBean;

/**
 * 客户端启动页（闪屏页）
 */
public class SplashFragment extends BaseFragment
        implements View.OnClickListener, Runnable, ParamKeys {

    private static final String PV_EVENT_SPLASH = "tj_pv_splash";

    // 上次显示的闪屏句子对应的值, 用于判断是否需要刷新
    private long lastSentenceId = 0;

    // 参数 type 为 1 时不自动跳转
    private boolean isShopMode = false;

    // 延时任务的引用
    private Runnable pendingRunnable = null;

    /**
     * Cancels the timer first so a manual click and a later timer tick do not both proceed;
     * delayedTask guards against starting the agreement fragment twice from this instance.
     */
    private void proceed() {
        cancelPending();
        // 若已签署协议, 发送跳转消息
        if (AgreementsHelper.isAgreementAccepted()) {
            sendMessage(MSG_NEXT_PAGE, 0, null);
        } else {
            // 启动协议窗
            if (delayedTask == null) {
                delayedTask = new PrivacyAgreementFragment();
                startFragment(delayedTask, 2);
            }
        }
    }

    private PrivacyAgreementFragment delayedTask;

    private static final int RETRY_DELAY_MS = 1000;
    private static final int DELAY_MS = 300;

    /**
     * Re-posting first removes any earlier callback, so at most one delayed proceed is
     * outstanding.
     */
    private void scheduleProceed(int delayMs) {
        if (isShopMode) {
            return;
        }
        cancelPending();
        pendingRunnable = this;
        rootView.postDelayed(this, delayMs);
    }

    private String trimOrEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value.trim();
    }

    private void refreshSplashSentence() {
        // The current second is used as the refresh key, so a second call within the same second
        // does nothing.
        long sentenceId = TimeUtil.nowSeconds();
        if (sentenceId == lastSentenceId) {
            return;
        }

        TextView mTxtSentenceEn = (TextView) rootView.findViewById(R.id.txt_splash_en);
        TextView mTxtSentenceCh = (TextView) rootView.findViewById(R.id.txt_splash_ch);
        TextView mTxtSentenceExt = (TextView) rootView.findViewById(R.id.txt_splash_ext);
        SplashSentenceBean sentence = SplashHelper.getSplashSentence();
        // With no sentence the page still moves on, but after 1000 ms instead of 300 ms; resetting
        // lastSentenceId lets the next call try loading again.
        if (sentence == null) {
            // 句子为空, 稍后跳转
            scheduleProceed(RETRY_DELAY_MS);
            lastSentenceId = 0;
        } else {
            mTxtSentenceEn.setText(trimOrEmpty(sentence.getPushEn()));
            mTxtSentenceCh.setText(trimOrEmpty(sentence.getPushCn()));
            String ext = trimOrEmpty(sentence.getPushExt());
            // A source like "  Author " becomes "-Author", while an empty source stays empty with
            // no dash.
            mTxtSentenceExt.setText(ext.length() > 0 ? ("-" + ext) : ext);
            // 启动定时跳转功能
            scheduleProceed(DELAY_MS);
            lastSentenceId = sentenceId;
        }
    }

    @Override
    public boolean onBackPressed() {
        proceed();
        // Returning true consumes the back press, which instead triggers proceed.
        return true;
    }

    // 取消延时任务
    public void cancelPending() {
        if (pendingRunnable != null) {
            rootView.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
    }

    @Override
    public void onClick(View v) {
        proceed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept and reused if the view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_splash, null);
        }
        setPageName("闪屏页面");

        Bundle bundle = getArguments();
        // Recomputed on every view creation; no arguments means normal mode.
        isShopMode = bundle != null && bundle.getInt("type") == 1;
        if (isShopMode) {
            ViewHelper.setVisibility(rootView, R.id.mIvShopLogo, View.GONE);
            ViewHelper.setVisibility(rootView, R.id.img_splash_arrow, View.VISIBLE);
        }

        refreshSplashSentence();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Removes the posted callback before the view goes away, so proceed cannot fire
        // afterwards.
        cancelPending();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AgreementsHelper.isAgreementAccepted()) {
            Analytics.onEvent(PV_EVENT_SPLASH, "启动页（名人名言）进入");
        }
    }

    @Override
    public void run() {
        // The post has already fired, so the reference is cleared before proceed calls
        // cancelPending.
        pendingRunnable = null;
        proceed();
    }

    public static final int MSG_START = 1000;

    // 跳转下一页的消息
    public static final int MSG_NEXT_PAGE = 1001;

    public static final int MSG_FINISH = 1002;
}
