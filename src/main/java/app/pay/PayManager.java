/*
 * Starts an in-app payment for a page and reports the outcome back to it. pay stores the page in
 * the static sPage, shows loading and sends an order request carrying the query to the Alipay or
 * WeChat order URL, with this object as the callback. onResponse hides the loading and then takes
 * one of two paths. For Alipay it hands the returned order string to startAlipay, which posts it
 * to a Handler on WorkerHandler's shared looper so that handleMessage runs PayTask.pay there; for
 * WeChat it fills a PayReq from the response and sends it through IWXAPI. handleMessage reads
 * resultStatus from the Alipay result and calls sPage.sendMessage with a success or failure code.
 * sPage is the only state shared by these calls, so pay must come first, and each callback returns
 * without acting while sPage is null.
 */
package app.pay;

import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ext.frame.WorkerHandler;
import app.frame.ActivityCallback;
import app.frame.BaseFragment;
import app.frame.DeviceInfo;

/**
 * Manager for Pay
 */
public class PayManager implements ActivityCallback, ApiRequest.RequestCallback, ParamKeys, ResponseCodes,
        Handler.Callback {

	/**
	 * Request ids given to ApiRequest in pay; onResponse compares response.code with these same
	 * values to pick the payment channel.
	 */
	public static final int REQUEST_ALIPAY = 8001;
	public static final int REQUEST_WEIXIN = 8002;
	/**
	 * Result codes for the page; the code below passes the literals 0 and 2 to sendMessage, which
	 * equal MSG_PAY_FAILED and MSG_PAY_SUCCESS.
	 */
	public static final int MSG_PAY_FAILED = 0;
	public static final int MSG_PAY_PENDING = 1;
	public static final int MSG_PAY_SUCCESS = 2;
	public static final int MSG_PAY_CHECK = 3;
	/**
	 * The what value of the message that startAlipay posts and handleMessage acts on.
	 */
	public static final int REQUEST_ALIPAY_START = 4;

	public static final int STATUS_SUCCESS = 1;
	public static final int STATUS_FAIL = -1;
	public static final int STATUS_WAIT = 2;

	public static final int WX_ERR_OK = 0;
	public static final int WX_ERR_COMM = -1;
	public static final int WX_ERR_USER_CANCEL = -2;

	public static final String WAP_HOST = "http://wap.shop.example";
	public static final String URL_PAY_ORDER = "/Pay/order";
	public static final String URL_PREPAY_ORDER = "/wappay/prepayOrder";
	public static final String URL_CHECK_ORDER = "/Pay/checkOrder";
	public static final String URL_ORDER_STATUS = "/pay/orderStatus";
	public static final String URL_STUDY = "/wappay/study";
	public static final String URL_CONFIRM_ORDER = "/Api/Pay/confirmOrder";
	public static final String URL_CLASS_ORDER = "/wappay/classOrder";
	public static final String URL_ERROR_HANDLE = "/wappay/errorHandle";
	public static final String URL_OPEN_APP = "/wappay/openMainApp";
	public static final String URL_DOWNLOAD_APP = "/wappay/downMainApp";
	public static final String PAY_METHOD_ALIPAY = "alipay";
	public static final String PAY_METHOD_WEIXIN = "weixin";
	public static final String URL_WAP_STUDY = "/wappay/study";
	public static final String URL_BINDING_PHONE = "/clientHandler/bindingPhone";
	public static final String URL_WAP_CLASS_ORDER = "/wappay/classOrder";
	public static final String URL_OPEN_CLASS_ORDER = "/wappay/openClassOrder";
	public static final String URL_WAP_ORDER = "/wappay/order";

	/**
	 * 单例模式
	 */
	private static volatile PayManager sInstance;

	/**
	 * 用于回调
	 */
	public static BaseFragment sPage;

	/**
	 * Created on the first call; every later call returns the same instance.
	 */
	public static PayManager getInstance() {
		if (sInstance == null) {
			sInstance = new PayManager();
		}
		return sInstance;
	}

	@Override
	public void onRequestError(int requestCode, int errCode, String desc, Throwable errorTr) {
		// Gives only user feedback here; sPage stays set.
		if (sPage != null) {
			sPage.hideLoading();
			sPage.showToast("请检查您的网络");
		}
	}

	/**
	 * 调起支付宝。
	 */
	private void startAlipay(final String orderInfo) {
		if (sPage == null) {
			return;
		}

		// An empty order string reports failure at once, before any handler is created.
		if (TextUtils.isEmpty(orderInfo)) {
			sPage.sendMessage(0, 0, null, 0);
			return;
		}

		sPage.log("支付宝支付串  >>>>> " + orderInfo);

		// A new Handler for each payment, with this object as its Handler.Callback, so
		// handleMessage runs on the looper from WorkerHandler.getSharedLooper.
		Handler handler = new Handler(WorkerHandler.getSharedLooper(), this);
		Message msg = Message.obtain();
		msg.obj = orderInfo;
		msg.what = REQUEST_ALIPAY_START;
		handler.sendMessage(msg);
	}

	// ============================================================
	// 支付宝支付
	// ============================================================

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case REQUEST_ALIPAY_START:// 调起支付宝。
			if (sPage == null) {
				return true;
			}

			// 构造支付对象
			com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask(sPage.getActivity());
			// 调用支付接口
			String result = alipay.pay((String) msg.obj, true);

			if (TextUtils.isEmpty(result)) {
				sPage.sendMessage(0, 0, null, 0);
				return true;
			}

			String resultStatus = null;
			String memo = null;
			// The result is split on ";" into segments such as resultStatus={9000}, memo={...} and
			// result={...}; the resultStatus segment also starts with "result", so the empty
			// branch below matches it too, with no effect.
			String[] split = result.split(";");
			for (String s : split) {
				if (s.startsWith("resultStatus")) {
					resultStatus = extractField(s, "resultStatus");
				}
				if (s.startsWith("result")) {
					// result 部分未使用
				}
				if (s.startsWith("memo")) {
					memo = extractField(s, "memo");
				}
			}

			// resultStatus 为 9000 或 8000 时视为支付成功
			if (TextUtils.equals(resultStatus, "9000")
					|| TextUtils.equals(resultStatus, "8000")) {
				// Both 9000 and 8000 are reported as success, with no text.
				sPage.sendMessage(2, 0, null, 0);
			} else if (TextUtils.equals(resultStatus, "4000")) {
				// 4000 and 6001 report failure with memo as the text; any other status, or a null
				// one when no segment matched, sends nothing.
				sPage.sendMessage(0, 0, memo, 0);
			} else if (TextUtils.equals(resultStatus, "6001")) {
				sPage.sendMessage(0, 0, memo, 0);
			}

			// Cleared after every launched payment, whatever the status, so later callbacks need a
			// new pay call.
			sPage = null;

			break;
		}
		return false;
	}

	/**
	 * 提取可用的字段。
	 */
	private String extractField(String content, String field) {
		// Returns the text between the first "field={" and the last "}" in content, e.g. for
		// memo={cancel} the tag ends at index 6 and the last brace is at 12, giving "cancel";
		// content is expected to hold both.
		String tag = field + "={";
		if (content == null) {
			return null;
		}

		// resultStatus={9000};memo={}
		int start = content.indexOf(tag);
		int start1 = start + tag.length();
		int end = content.lastIndexOf("}");
		return content.substring(start1, end);
	}

	@Override
	public boolean onResponse(final String url, BaseResponse response) {
		// Returns true without acting when no page is waiting.
		if (sPage == null) {
			return true;
		}

		sPage.hideLoading();

		switch (response.code) {
		// 调起支付宝。
		case REQUEST_ALIPAY:
			sPage.log("开始支付宝支付");

			// The Alipay order string is read from the response with the keys res and orderStr.
			startAlipay(response.getString("res", "orderStr"));

			break;
		// 调起微信。
		case REQUEST_WEIXIN:
			sPage.log("开始微信支付");

			PayReq payReq = new PayReq();
			DeviceInfo deviceInfo = ActivityCallback.deviceInfo;
			// The app id comes from deviceInfo.reservedA and is also used to create the IWXAPI
			// below; every other field is read from the response under res.
			payReq.appId = deviceInfo.reservedA;
			payReq.partnerId = response.getString("res", "partnerId");
			payReq.prepayId = response.getString("res", "prepayId");
			payReq.packageValue = response.getString("res", "package");
			payReq.nonceStr = response.getString("res", "nonceStr");
			payReq.timeStamp = response.getString("res", "timeStamp");
			payReq.sign = response.getString("res", "sign");

			IWXAPI iwxapi = WXAPIFactory.createWXAPI(deviceInfo.context, deviceInfo.reservedA, false);
			iwxapi.sendReq(payReq);

			break;
		}

		return false;
	}

	public void pay(BaseFragment page, String query, String payMethod) {
		if (page == null) {
			return;
		}

		// Static, so a second pay call replaces the page that earlier callbacks will report to.
		sPage = page;
		sPage.showLoading(true);

		ApiRequest request = new ApiRequest().setCallback(this);
		request.addParam("query", query);
		// 支付宝。
		if (PAY_METHOD_ALIPAY.equals(payMethod)) {
			request.setUrl(ApiUrls.ALIPAY_ORDER);
			request.setRequestId(REQUEST_ALIPAY).send(sPage);
		// 微信支付。
		} else if (PAY_METHOD_WEIXIN.equals(payMethod)) {
			request.setUrl(ApiUrls.WEIXIN_ORDER);
			request.setRequestId(REQUEST_WEIXIN).send(sPage);
		}
	}

}
