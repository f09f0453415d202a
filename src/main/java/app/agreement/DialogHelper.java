package app.agreement;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import com.telnevia.talk.R;
import com.telnevia.talk.service.PushConstants;

import app.frame.ActivityCallback;
import app.frame.ViewHelper;

public class DialogHelper implements PushConstants {

    public static View createLeftRightDialog(Context context, String text1, String text2, String content, int id) {
        return buildLeftRightDialog(context, null, text1, text2, content, id, null);
    }

    public static View createTitledDialog(Context context, String title, String text1, String text2, String content, int id) {
        return buildLeftRightDialog(context, title, text1, text2, content, id, null);
    }

    /**
     * A null title keeps the layout's default. An empty text2 hides the left button and its
     * divider. Both buttons carry id as a tag, so handlers can tell which dialog fired.
     */
    public static View buildLeftRightDialog(Context context, String title, String text1, String text2, String content, int id, View.OnClickListener clickListener) {
        View view = View.inflate(context, R.layout.dlg_left_right, null);
        Button mBtnDlgRight = (Button) view.findViewById(R.id.mBtnDlgRight);
        Button mBtnDlgLeft = (Button) view.findViewById(R.id.mBtnDlgLeft);
        TextView mTvContent = (TextView) view.findViewById(R.id.mTvContent);
        TextView mTvTitle = (TextView) view.findViewById(R.id.mTvTitle);
        if (title != null){
            mTvTitle.setText(title);
        }
        mBtnDlgRight.setText(text1);
        mBtnDlgRight.setTag(id);
        if (!TextUtils.isEmpty(text2)) {
            mBtnDlgLeft.setText(text2);
            mBtnDlgLeft.setTag(id);
        } else {
            mBtnDlgLeft.setVisibility(View.GONE);
            ViewHelper.setVisibility(view, R.id.mLine, View.GONE);
        }
        mTvContent.setText(content);
        if (clickListener != null) {
            mBtnDlgRight.setOnClickListener(clickListener);
            mBtnDlgLeft.setOnClickListener(clickListener);
        }
        return view;
    }

    /**
     * The right button shows leftButton and the left shows rightButton. No click listener is
     * attached here.
     */
    public static View createHighlightDialog(Context context, String leftButton, String rightButton, String content, int id) {
        View view = View.inflate(context, R.layout.dlg_left_right, null);
        Button mBtnDlgRight = (Button) view.findViewById(R.id.mBtnDlgRight);
        Button mBtnDlgLeft = (Button) view.findViewById(R.id.mBtnDlgLeft);
        ViewHelper.setBackgroundColorRes(mBtnDlgRight, R.color.bg_ty_yellow);
        TextView mTvContent = (TextView) view.findViewById(R.id.mTvContent);
        mBtnDlgRight.setText(leftButton);
        mBtnDlgRight.setTag(id);
        mBtnDlgLeft.setText(rightButton);
        mBtnDlgLeft.setTag(id);
        mTvContent.setText(content);
        return view;
    }

    /**
     * 图标加一行字的提示（如“删除成功”），由调用方定时关闭。
     */
    public static View createTipView(Context context, String text, int iconRes) {
        View view = View.inflate(context, R.layout.custom_toast, null);
        ((TextView) view.findViewById(R.id.mTvTost)).setText(text);
        ((ImageView) view.findViewById(R.id.mIvIcon)).setImageResource(iconRes);
        return view;
    }

    /**
     * 重点语法提示：依次是 files 里的图片和 tips 里的文字，底部“知道了”按钮 id 为 mBtnDismiss。
     */
    public static View createTipsDialog(Context context, ArrayList<String> files, ArrayList<String> tips, View.OnClickListener clickListener) {
        int pad = ActivityCallback.deviceInfo.dpToPx(15f);
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(0xFFFFFFFF);
        view.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("重点语法");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        view.addView(title);
        for (String file : files) {
            ImageView image = new ImageView(context);
            image.setAdjustViewBounds(true);
            image.setImageBitmap(BitmapFactory.decodeFile(file));
            view.addView(image);
        }
        for (String tip : tips) {
            TextView text = new TextView(context);
            text.setText(tip);
            text.setPadding(0, pad / 2, 0, 0);
            view.addView(text);
        }
        Button dismiss = new Button(context);
        dismiss.setId(R.id.mBtnDismiss);
        dismiss.setText("知道了");
        dismiss.setOnClickListener(clickListener);
        view.addView(dismiss);
        return view;
    }

    /**
     * 金币兑换特殊关卡的确认框：按钮 mBtnExCancel（取消）和 mBtnExchange（兑换）。
     */
    public static View createCost(Context context, int cost, View.OnClickListener clickListener) {
        View view = View.inflate(context, R.layout.dialog_exchange_special, null);
        ((TextView) view.findViewById(R.id.mTvContent)).setText("解锁特殊关卡需要" + cost + "金币，确定兑换吗？");
        view.findViewById(R.id.mBtnExCancel).setOnClickListener(clickListener);
        view.findViewById(R.id.mBtnExchange).setOnClickListener(clickListener);
        return view;
    }
}
