/*
 * Opens the page whose URL arrives in the "url" intent extra in a JavaScript-enabled WebView under
 * a title bar. initData configures the settings and clients before loading, and the back key walks
 * the page's history before leaving the activity.
 */
package com.telnevia.talk.activity.account;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telnevia.talk.R;
import com.telnevia.talk.core.BaseTitleActivity;
import com.gardenor.afast.log.Logger;

/**
 * 调查问卷
 */
public class QuestionnaireActivity extends BaseTitleActivity {
    
    private static final String TAG = EventActivity.class.getSimpleName();
    private WebView mWb;
    
    WebViewClient wvc = new QuestionnaireWebViewClient(this);
    WebChromeClient wcc = new QuestionnaireChromeClient(this);
    
    @Override
    public void setLayout() {
        super.setLayout();
        setContentView(initLayout(R.layout.activity_acc_event));
    }
    
    @Override
    public void init() {
        super.init();
        initTitle("返回", "调查问卷", "");
        mWb = (WebView) findViewById(R.id.mWb);
    }
    
    @Override
    public void setEventListener() {
        super.setEventListener();
    }
    
    @Override
    public void initData() {
        super.initData();
        // A missing extra yields null, which is passed straight to loadUrl.
        String url = getIntent().getStringExtra("url");
        WebSettings setting = mWb.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        // The WebView keeps neither form entries nor passwords.
        setting.setSaveFormData(false);
        setting.setSavePassword(false);
        setting.setAppCacheEnabled(true);
        setting.setAppCacheMaxSize(1024 * 10);
        // LOAD_NO_CACHE loads every resource from the network, whatever the app-cache settings
        // above.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        
        // Clients are attached before loadUrl so they see the first navigation.
        mWb.setWebViewClient(wvc);
        mWb.setWebChromeClient(wcc);
        Logger.i(TAG, "打开调查问卷页面 >>> " + url);
        mWb.loadUrl(url);
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
                finish();
            break;
        }
    }
    
    /**
     * Back is consumed only while the WebView has history; otherwise default handling closes the
     * page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果是按下后退键, 并且WebView内可以后退则后退
        if (keyCode == KeyEvent.KEYCODE_BACK
                && mWb.canGoBack()) {
            mWb.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
}
