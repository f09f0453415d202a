package app.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telnevia.talk.R;

import app.frame.BaseFragment;
import app.frame.ViewHelper;
import app.http.CookieMatcher;
import app.http.HttpCenter;

/**
 * 网页页面：标题栏显示 title，WebView 打开 url。
 */
public class BaseWebFragment extends TitleBarFragment {

	public WebView webView;
	public String url;
	public int flags;// 4 显示关闭按钮，1 同步登录 cookie
	private int rightAction;// 标题栏右键发给本页的消息


	public static BaseWebFragment newInstance(String title, String url, int flags) {
		BaseWebFragment fragment = new BaseWebFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("url", url);
		args.putInt("flags", flags);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frag_webview, null);
			Bundle args = getArguments();
			setup("返回", args.getString("title"), null);
			initViews();
			url = args.getString("url");
			flags = args.getInt("flags");
			if ((flags & 4) == 4) {
				ViewHelper.setVisibility(rootView, R.id.tv_close, View.VISIBLE);
			}
			if ((flags & 1) == 1) {
				CookieMatcher.syncWebViewCookies(url, HttpCenter.getCookies());
			}
			webView.loadUrl(url);
			setPageName("网页");
		}
		return rootView;
	}

	/**
	 * 取 WebView，页面内跳转先交给 shouldOverrideUrlLoading；关闭按钮关闭本页
	 */
	protected void initViews() {
		webView = (WebView) findView(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return BaseWebFragment.this.shouldOverrideUrlLoading(view, url);
			}
		});
		ViewHelper.setClickListener(rootView, R.id.tv_close, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack(true);
			}
		});
	}

	/**
	 * 返回 true 表示本页已处理该链接，WebView 不再加载
	 */
	protected boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	/**
	 * 点标题栏右键时给本页发消息 what
	 */
	public void setRightAction(int what) {
		rightAction = what;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right && rightAction != 0) {
			sendMessage(rightAction);
			return;
		}
		super.onClick(v);
	}
}
