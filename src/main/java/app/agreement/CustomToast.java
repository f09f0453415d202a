/*
 * Static helpers that each inflate a toast layout, put the given text (and for some, an icon or
 * background) into it, and show it as a short Toast centred on screen. Every method returns
 * without showing anything when the context is null. Each call builds a fresh layout and Toast, so
 * nothing is shared between calls.
 */
package app.agreement;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevia.talk.R;
import com.gardenor.afast.utils.DimensionPixelUtil;
import com.gardenor.afast.utils.ToastUtils;

public class CustomToast extends ToastUtils{
	
	/**
	 * Shows the text in the countdown layout; the view is inflated with the caller's context, but
	 * the Toast is built on the application context.
	 */
	public static void showCountdownToast(Context context,String content){
		if(context == null)return;
		View layout =  View.inflate(context, R.layout.custom_toast_countdown, null); 
		TextView tvToast = (TextView) layout.findViewById(R.id.mTvTost);
		tvToast.setText(content);
		Toast toast = new Toast(context.getApplicationContext()); 
		toast.setGravity(Gravity.CENTER, 0, 0); 
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
	
	/**
	 * Reuses the general toast layout but swaps in the special-time background, and sets the text
	 * size to the sp value DimensionPixelUtil derives from 170 pixels for this context.
	 */
	public static void showSpecialTimeToast(Context context,String str){
		if(context == null)
			return;
		View layout =  View.inflate(context, R.layout.custom_toast, null); 
		TextView tvToast = (TextView) layout.findViewById(R.id.mTvTost);
		LinearLayout mLlLayout = (LinearLayout) layout.findViewById(R.id.mLlLayout);
		mLlLayout.setBackgroundResource(R.drawable.bg_special_time);
		tvToast.setText(str);
		float sp = DimensionPixelUtil.px2sp(context, 170);
		tvToast.setTextSize(sp);
		Toast toast = new Toast(context.getApplicationContext()); 
		toast.setGravity(Gravity.CENTER, 0, 0); 
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
	
	
	public static void showIconToast(Context context,String str,int drawID){
		if(context == null)
			return;
		View layout =  View.inflate(context, R.layout.custom_toast, null); 
		TextView tvToast = (TextView) layout.findViewById(R.id.mTvTost);
		// A drawID of 0 leaves whatever icon the layout defines untouched.
		if(drawID != 0){
			ImageView mIvIcon = (ImageView) layout.findViewById(R.id.mIvIcon);
			mIvIcon.setImageResource(drawID);
		}
		tvToast.setText(str);
		Toast toast = new Toast(context.getApplicationContext()); 
		toast.setGravity(Gravity.CENTER, 0, 0); 
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
	
	public static void showDirectionalIconToast(Context context,String str,int drawID,int direction){
		if(context == null)
			return;
		View layout =  View.inflate(context, R.layout.dialog_normal_hide, null); 
		TextView tvToast = (TextView) layout.findViewById(R.id.mTvContent);
		if(drawID != 0){
			// The direction picks the side of the text the drawable sits on: 0 left, 1 top, 2
			// right, 3 bottom; any other value adds no icon.
			switch (direction) {
				case 0: //左
					tvToast.setCompoundDrawablesWithIntrinsicBounds(drawID, 0, 0, 0);
					break;
				case 1://上
					tvToast.setCompoundDrawablesWithIntrinsicBounds(0, drawID, 0, 0);
					break;
				case 2: //右
					tvToast.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawID, 0);
					break;
				case 3: //下
					tvToast.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, drawID);
					break;
			}
		}
		tvToast.setText(str);
		Toast toast = new Toast(context.getApplicationContext()); 
		toast.setGravity(Gravity.CENTER, 0, 0); 
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
	
	public static void showPlainDialogToast(Context context,String str){
		if(context == null)
			return;
		View layout =  View.inflate(context, R.layout.dialog_normal_hide2, null); 
		TextView title = ((TextView) layout.findViewById(R.id.mTvContent));
		title.setText(str);
		// Unlike the other helpers, this Toast is built on the passed context itself rather than
		// its application context.
		Toast toast = new Toast(context); 
		toast.setGravity(Gravity.CENTER, 0, 0); 
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
