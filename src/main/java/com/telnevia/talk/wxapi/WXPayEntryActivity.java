/*
 * Receives the result of a payment started through the WeChat open SDK and reports it to the page
 * held in PayManager.sPage. The activity then closes itself.
 */
package com.telnevia.talk.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.frame.BaseAct;
import app.frame.ActivityCallback;
import app.pay.PayManager;

public class WXPayEntryActivity extends BaseAct implements IWXAPIEventHandler,ActivityCallback {

	private IWXAPI api;

	String TAG = "wxPayEntryActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The API object is created with the value in ActivityCallback.deviceInfo.reservedA and is
		// kept so that onNewIntent can reuse it.
		api = WXAPIFactory.createWXAPI(this, ActivityCallback.deviceInfo.reservedA);
		// If the SDK does not handle the launch intent, no onResp will arrive, so the activity
		// finishes straight away.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the newest intent instead of the launch
		// intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		_log("微信支付结果>>>errCode" + resp.errCode + "errStr" + resp.errStr + "type" + resp.getType());
		// When no page is waiting for a result, the response is dropped and the activity closes.
		if(PayManager.sPage==null){
			finish();
			return;
		}
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// Only ERR_OK maps to result code 3. Every other code, including ERR_COMM and
			// ERR_USER_CANCEL, maps to 1.
			switch (resp.errCode){
				case BaseResp.ErrCode.ERR_OK:
					PayManager.sPage.onResult(3, 0, null);
					break;
				case BaseResp.ErrCode.ERR_COMM:
					PayManager.sPage.onResult(1, 0, null);
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					PayManager.sPage.onResult(1, 0, null);
					break;
				default:
					PayManager.sPage.onResult(1, 0, null);
					break;
			}
			// Clearing the page means each pay response is reported once; later responses reach
			// the null check above.
			PayManager.sPage = null;
		}
		finish();
	}


}
