// Stand-in for the Alipay SDK's PayTask. There is no Alipay app or payment service here, so every
// payment is left unpaid: pay answers the result string of a cancelled payment (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        return "resultStatus={6001};memo={};result={}";
    }
}
