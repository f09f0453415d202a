/*
 * Hosts purchase pages in a WebView. onCreateView reads the url, type, flags, title and start time
 * from the arguments, syncs cookies and loads the page. shouldOverrideUrlLoading intercepts known
 * paths to start native payment, record orderType, navigate or open the app store. PayManager
 * reports its outcome to handleMessage, which on success posts events and requests the order
 * result; onResponse then loads the success URL. orderType is set by the arguments and by
 * intercepted paths, and payment completion reads it.
 */
package app.openclass.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.bean.openclass.ClassInfoBean;
import com.telnevia.talk.view.RecycleImageView;

import app.fragment.ApiUrls;
import app.fragment.LessonConfig;
import app.db.special.UserCache.UserSession;
import app.net.response.ApiRequest;
import app.net.response.ApiRequest.RequestCallback;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.pay.PayManager;
import app.ui.home.BaseWebFragment;
import app.ui.home.HomeFragment;
import app.http.CookieMatcher;
import app.http.CookieUtils;
import app.http.HttpCenter;
import app.frame.ViewHelper;
import app.frame.Analytics;
import app.frame.BaseFragment;

public class PayWebFragment extends BaseWebFragment implements ResponseCodes,
		RequestCallback {

	/**
	 * When true together with flag 1, cookies are synced for LessonConfig.apiUrl instead of the
	 * page URL.
	 */
	public static final String KEY_FORCE_COOKIE = "key_force_cookie";

	private String orderId;

	public static final int REQUEST_ORDER = 8003;
	public static final int REQUEST_PAY = 8001;
	public static final int REQUEST_TIMEOUT = 8000;
	public static final String KEY_TIME = "key_time";
	private static final int REQUEST_DIALOG = 8005;

	private String autoLoginUrl;

	private int orderType;
	/**
	 * Holds a prepay URL while the user binds a phone number; startPayment clears it.
	 */
	private String pendingUrl;
	private String goodsId;
	private long startTime;

	private RecycleImageView introView;

	/**
	 * 构建支付url
	 */
	public static String buildPayUrl(Context context, String originUrl) {
		// Picks "&" when the URL already has a query and "?" otherwise; "/pay" becomes
		// "/pay?is_alipay=0&…" and "/pay?a=1" becomes "/pay?a=1&is_alipay=0&…".
		String url = originUrl + (originUrl.contains("?") ? "&" : "?");

		url = url + "is_alipay=0&phoneType=ds_andr&channel=51talk&sub_channel=duoshuo&is_wechat="
				+ (Analytics.isWechatInstalled(context) ? 1 : 0);
		return url;
	}

	/**
	 * 判断应用是否安装
	 */
	public static boolean isAppInstalled(String packageName,
			PackageManager packageManager) {
		// getPackageInfo throws when the package is absent, and any exception is reported as not
		// installed.
		boolean flag = true;
		try {
			packageManager.getPackageInfo(packageName,
					PackageManager.GET_ACTIVITIES);
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * 跳转支付界面
	 */
	public static void openPayPage(Context context, String url, String title) {
		// Opens the payment page in SentenceAct with flag 1 and forced cookies, so onCreateView
		// syncs the API cookies into the WebView.
		new BaseFragment.FragmentBuilder(context, SentenceAct.class,
				REQUEST_TIMEOUT)
				.putString("data", buildPayUrl(context, url)).putInt("flags", 1)
				.putString("title", title).putBoolean(KEY_FORCE_COOKIE, true)
				.start();
	}

	/**
	 * The whole encoded query goes to PayManager as the payment parameters, and orderid is saved
	 * for the order request after payment. A URL without a query does nothing and leaves
	 * pendingUrl set.
	 */
	private void startPayment(String url) {
		Uri uri = Uri.parse(url);
		String paras = uri.getEncodedQuery();
		if (TextUtils.isEmpty(paras)) {
			return;
		}
		orderId = uri.getQueryParameter("orderid");
		String payMethod = uri.getQueryParameter("payMethod");

		PayManager.getInstance().pay(this, paras, payMethod);
		pendingUrl = null;

	}

	/**
	 * The intro view is created once and reused for each dialog.
	 */
	private void showIntroImage() {
		if (introView == null) {
			introView = new RecycleImageView(rootView.getContext());
			introView.setImageResource(R.drawable.dialog_talk_intro);
		}
		showDialog(REQUEST_DIALOG, introView, true, R.style.MyDialog);
	}

	/**
	 * Ids 0 and 1 report failure, and 2 and 3 are treated as success. 8701 is the id given to
	 * setRightAction and reloads the auto-login URL saved when phone binding was requested.
	 */
	@Override
	public void handleMessage(int id, int code, Object msg) {
		switch (id) {
		case 0:
		case 1:
			showToast("支付失败");
			break;
		case 2:
		case 3:
			// Only class orders (types 1 and 2) post REQUEST_PAY with the goods id, plus event
			// 1223 when the class starts today.
			if (orderType == 2 || orderType == 1) {
				BaseFragment.postEvent(REQUEST_PAY, orderType, goodsId);

				if (ClassInfoBean.isClassToday(startTime)) {
					BaseFragment.postEvent(1223, 0, null);
				}

			}

			// onResponse handles the reply when response.code equals REQUEST_ORDER.
			new ApiRequest()
					.setCallback(this)
					.setRequestId(REQUEST_ORDER)
					.addParam("orderId", orderId)
					.addParam("orderType", orderType)
					.addParam(
							"is51App",
							isAppInstalled("com.gardenor.telnevia",
									getContext().getPackageManager()) ? 1
									: 0).setUrl(ApiUrls.ORDER_URL)
					.send(this);
			break;
		case 8701:
			if (!TextUtils.isEmpty(autoLoginUrl)) {
				webView.loadUrl(autoLoginUrl);
			}
			break;
		}
	};

	/**
	 * Back is always consumed and closes the fragment.
	 */
	@Override
	public boolean onBackPressed() {
		goBack(true);
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_left) {
			onBackPressed();
		} else if (id == R.id.right) {
			if (orderType == 3) {
				showIntroImage();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and cached, so a later onCreateView returns it without
		// reloading the page.
		if (rootView == null) {
			try {
				rootView = inflater.inflate(R.layout.frag_webview, null);
			} catch (Exception e) {
				e.printStackTrace();
				goBack(true);
				return null;
			}

			initViews();

			Bundle args = getArguments();
			if (args != null) {
				startTime = args.getLong(KEY_TIME, 0L);
				url = args.getString("data");
				// A missing type reads as 0.
				orderType = args.getInt("type");
				setup("返回", args.getString("title"), null);
				setPageName("商品详情");
				flags = args.getInt("flags");
				setRightAction(8701);
				if (orderType == 2 || orderType == 1) {
					goodsId = args.getString("id");
				}
				// flags is a bit mask: 4 shows the close button, 1 syncs the app cookies, and
				// without 1 the page URL's cookie is set empty.
				if ((flags & 4) == 4) {
					ViewHelper.setVisibility(rootView, R.id.tv_close,
							View.VISIBLE);
				}
				try {
					if ((flags & 1) == 1) {
						CookieMatcher.syncWebViewCookies(
								args.getBoolean(KEY_FORCE_COOKIE, false) ? LessonConfig.apiUrl
										: url, HttpCenter.getCookies());
					} else {
						CookieUtils.setWebViewCookie(url, "");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				log("打开Web页面:title=" + " 商品详情" + "," + url);
				try {
					webView.loadUrl(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Without arguments there is no URL to load, so the fragment closes.
				goBack(true);
			}
		}
		return rootView;
	}

	@Override
	public boolean onResponse(String payChannel, BaseResponse response) {
		switch (response.code) {
		case REQUEST_ORDER:
			String successUrl = response.getString("res", "successUrl");
			if (!TextUtils.isEmpty(successUrl)) {
				webView.loadUrl(successUrl);
				if (orderType == 3) {
					setup("返回", "购买", "");
					setRightIcon(R.drawable.icon_hide);
				}
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onRequestError(int id, int status, String error, Throwable exception) {
	}

	/**
	 * Returning true stops the WebView from loading the URL; returning false lets it load. Paths
	 * are matched without regard to case.
	 */
	@Override
	protected boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);

		// The path is compared (with the host for the AC page), so the query never affects which branch runs.
		String schema = uri.getPath();

		if ("/wappay/prepayOrder".equalsIgnoreCase(schema)) {

			// A user with no mobile number, who has not skipped binding, must bind one first with
			// view type 2; the URL waits in pendingUrl.
			if (TextUtils.isEmpty(UserSession.getUser().mobile)
					&& !BindMobileFragment.skipped) {
				pendingUrl = url;

				new BaseFragment.FragmentBuilder(this, new BindMobileFragment())
						.putInt("key_view_type", 2).start();
			} else {
				startPayment(url);
			}
			return true;
		}

		// The order paths (classOrder 1, openClassOrder 2, order 3) only record orderType and let
		// the page load.
		if ("/wappay/classOrder".equalsIgnoreCase(schema)) {
			setup("返回", "购买", null);
			orderType = 1;
			return false;
		}

		if ("/wappay/errorHandle".equalsIgnoreCase(schema)) {
			goBack(true);
			return true;
		}
		// Closes the page, selects home tab 3, starts both activities and posts 8001, the same
		// code as REQUEST_PAY.
		if ("/wappay/study".equalsIgnoreCase(schema)) {
			goBack(true);
			HomeFragment.pendingTab = 3;
			new BaseFragment.FragmentBuilder(getContext(), HomeAct.class,
					1900).start();
			new BaseFragment.FragmentBuilder(getContext(), SentenceAct.class,
					8400).start();
			BaseFragment.postEvent(8001, orderType, goodsId);
			return true;
		}

		if ("/wappay/open51App".equalsIgnoreCase(schema)) {
			try {
				// If the app is missing, the launch intent is null and the resulting exception is
				// caught.
				startActivity(getContext().getPackageManager()
						.getLaunchIntentForPackage("com.gardenor.telnevia"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}

		// Tries a market intent first, then a web details page, and shows a toast when neither
		// resolves or both throw.
		if ("/wappay/down51App".equalsIgnoreCase(schema)) {
			try {
				Uri marketUri = Uri
						.parse("market://details?id=com.gardenor.telnevia");
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
				if (marketIntent.resolveActivity(getContext()
						.getPackageManager()) != null) {
					marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(marketIntent);
					return true;
				}
			} catch (Exception e) {
			}
			try {
				Uri detailsUri = Uri.parse("http://app.mi.com/details?id="
						+ "com.gardenor.telnevia");
				Intent detailsIntent = new Intent(Intent.ACTION_VIEW,
						detailsUri);
				if (detailsIntent.resolveActivity(getContext()
						.getPackageManager()) != null) {
					startActivity(detailsIntent);
				} else {
					showToast("请至Acme官网下载应用");
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			showToast("请至Acme官网下载应用");
			return true;
		}

		// Host and path are joined, so only that exact page is blocked from loading.
		if ("www.acme.example/ac/AcmeAC.php".equalsIgnoreCase(uri.getHost() + schema)) {
			return true;
		}

		if ("/clientHandler/bindingPhone".equalsIgnoreCase(schema)) {

			// Saved so that message 8701 can load it after binding.
			autoLoginUrl = uri.getQueryParameter("autoLoginUrl");
			new BaseFragment.FragmentBuilder(this, new BindMobileFragment())
					.putInt("key_view_type", 1).start();
			return true;
		}
		if ("/wappay/openClassOrder".equalsIgnoreCase(schema)) {
			orderType = 2;

			return false;
		}
		if ("/wappay/order".equalsIgnoreCase(schema)) {
			orderType = 3;

			return false;
		}
		return false;
	}

}
