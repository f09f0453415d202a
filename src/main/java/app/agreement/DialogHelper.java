package app.agreement;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
}
