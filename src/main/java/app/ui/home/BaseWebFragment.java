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

/**
 * 网页页面：标题栏显示 title，WebView 打开 url。
 */
public class BaseWebFragment extends TitleBarFragment {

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
			ViewHelper.setText(rootView, R.id.tv_title, args.getString("title"));
			WebView webView = (WebView) findView(R.id.webview);
			webView.setWebViewClient(new WebViewClient());
			webView.loadUrl(args.getString("url"));
			setPageName("网页");
		}
		return rootView;
	}
}
