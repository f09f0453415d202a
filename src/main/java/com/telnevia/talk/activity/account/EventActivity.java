/*
 * Shows a web page, whose URL and title come from the launching intent, in a WebView with
 * JavaScript enabled. Before loading, it copies the HTTP client's cookies for the page's host into
 * the WebView cookie store, so the page gets the same session as the app's own requests. initData
 * runs the steps in order: configure settings, install the clients, sync cookies, load. The Back
 * key steps back through the WebView history before falling back to the default behaviour.
 */
package com.telnevia.talk.activity.account;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telnevia.talk.R;
import com.telnevia.talk.core.BaseTitleActivity;
import app.http.HttpCenter;
import com.gardenor.afast.log.Logger;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.cookie.Cookie;

/**
 * @describe 活动页面
 *
 */
public class EventActivity extends BaseTitleActivity {

	private static final String TAG = EventActivity.class.getSimpleName();
	/**
	 * Assigned in init and used by initData and onKeyDown, so init must run before either of them.
	 */
	private WebView mWb;

	@Override
	public void setLayout() {
		super.setLayout();
		setContentView(initLayout(R.layout.activity_acc_event));
	}
	
	@Override
	public void init() {
		super.init();
		initTitle("返回",getIntent().getStringExtra("title"), "");
		mWb = (WebView) findViewById(R.id.mWb);

	}

	@Override
	public void setEventListener() {
		super.setEventListener();
	}

	@Override
	public void initData() {
		super.initData();

        // 获取连接
		String url = getIntent().getStringExtra("url");

		// 初始化 webview
		WebSettings webSetting = mWb.getSettings();
		webSetting.setJavaScriptEnabled(true); // 开启javascript
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true); // 开启javascript方法window.open打开窗口
		webSetting.setSaveFormData(false); // 禁止保存表单数据
		webSetting.setSavePassword(false); // 禁止保存密码
		webSetting.setAppCacheEnabled(true); // 启用应用缓存
		webSetting.setAppCacheMaxSize(1024 * 10); // 设置缓存大小
		// With LOAD_NO_CACHE, pages are fetched from the network even though the app cache is
		// enabled above.
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存

		// The clients are field initializers, so they already exist when they are installed here.
		mWb.setWebViewClient(wvc);
		mWb.setWebChromeClient(wcc);
		// 同步 cookie 设置
		synCookies(url);

		Logger.i(TAG, "打开抽奖页面 >>> " + url);

		mWb.loadUrl(url);
	}

	/**
	 * 同步 cookie
	 * @param url
	 */
	public void synCookies(String url) {
		try {
			// A null or malformed url throws here, and the catch below then skips all cookie
			// setup.
			String domain = new URL(url).getHost();
			StringBuilder sb = new StringBuilder(1024);

	        // 清除旧的cookie
			CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			// Only session cookies (those with no expiry) are cleared; persistent WebView cookies
			// survive.
			cookieManager.removeSessionCookie();

			// 拼装新的 cookie
			List<Cookie> cookies = HttpCenter.getCookies();
			for (Cookie cookie : cookies) {
				// The match is an exact string comparison, so a cookie whose domain differs from
				// the host in any character (such as a leading dot) is not copied.
				if (domain.equals(cookie.getDomain())) {
					// 没有过期时间时默认一天后过期
					Date date = cookie.getExpiryDate();
					if (date == null) {
						// 24 * 60 * 60 * 1000 = 86,400,000 ms, which still fits in an int.
						date = new Date(System.currentTimeMillis() + (24 * 60 * 60 * 1000));
					}
					// Cookie expires values use English day and month names in GMT, hence the
					// fixed Locale and time zone.
					SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
					dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

					sb.append(cookie.getName()).append('=').append(cookie.getValue()).append("; domain=")
							.append(cookie.getDomain()).append("; expires=").append(dateFormat.format(date))
							.append("; path=").append(cookie.getPath());
					// Each matching cookie is passed in its own setCookie call.
					cookieManager.setCookie(url, sb.toString());
					// The builder is reset so that the next cookie string does not get appended to
					// this one.
					sb.setLength(0);
				}
			}
			// Flushes the cookies written above into the WebView's persistent store.
			cookieSyncManager.sync();
		} catch (Exception e) {
			e.printStackTrace();
		}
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
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// check if keycode is BACK. Otherwise do not handle it
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWb.canGoBack()) {
			mWb.goBack();
			// Returning true consumes the Back key, so the activity stays open while the page has
			// history.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	
	/**
	 * An empty WebViewClient still keeps link navigation inside this WebView instead of handing it
	 * to an external browser.
	 */
	WebViewClient wvc = new WebViewClient() {
	};

	WebChromeClient wcc = new WebChromeClient() {
	};
	
}
