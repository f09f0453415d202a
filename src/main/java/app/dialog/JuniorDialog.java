/*
 * Shows a message dialog with an optional title, up to two buttons and an optional reminder
 * toggle, all from one layout inflated in the constructor. The views exist before show, so the
 * setters can be called at any time and return the dialog for chaining. onCreate then sizes the
 * window to a fixed fraction of the screen's shorter side.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardenor.afast.R;

public class JuniorDialog extends Dialog {

    private View contentView;

    private Button positiveButton;
    private Button negativeButton;

    private View titleTemplate;
    private TextView titleView;
    private TextView messageView;

    private ImageView remindCheckBox;
    private TextView remindText;
    private View remindContainer;

    public JuniorDialog(@NonNull Context context) {
        super(context, R.style.NormalDialog);

        initViews(context);
    }

    public JuniorDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        initViews(context);
    }

    /**
     * The remind toggle and text are looked up inside the remind container, so that container must
     * be in the layout or the constructor fails with a NullPointerException.
     */
    private void initViews(Context context){
        contentView = View.inflate(context, R.layout.junior_dialog_layout, null);
        setContentView(contentView);

        titleTemplate = contentView.findViewById(R.id.title_template);
        titleView = contentView.findViewById(R.id.alertTitle);
        messageView = contentView.findViewById(R.id.message);

        positiveButton = contentView.findViewById(R.id.button1);
        negativeButton = contentView.findViewById(R.id.button2);

        remindContainer = contentView.findViewById(R.id.ll_cb_remind);
        remindCheckBox = remindContainer.findViewById(R.id.cb_no_remind);
        remindText = remindContainer.findViewById(R.id.tv_no_remind);

        remindContainer.setOnClickListener(view -> {
            toggleRemind(view);
        });
    }

    /**
     * The image view's selected state serves as the checked flag; each tap on the container flips
     * it, and isRemindChecked reads it back.
     */
    private void toggleRemind(View view){
        remindCheckBox.setSelected(!remindCheckBox.isSelected());
    }

    public boolean isRemindChecked(){
        return remindCheckBox.isSelected();
    }

    /**
     * Shows the negative button and sets its text and listener together; calling it again replaces
     * both.
     */
    public JuniorDialog setNegativeButton(CharSequence cancelText, View.OnClickListener cancelClickListener) {
        negativeButton.setVisibility(View.VISIBLE);
        this.negativeButton.setText(cancelText);
        this.negativeButton.setOnClickListener(cancelClickListener);
        return this;
    }

    public JuniorDialog setPositiveButton(CharSequence okText, View.OnClickListener okClickListener) {
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(okText);
        positiveButton.setOnClickListener(okClickListener);
        return this;
    }

    /**
     * Only this setter makes the remind row visible, and this class never hides it again.
     */
    public JuniorDialog setRemindText(String cbText){
        remindContainer.setVisibility(View.VISIBLE);
        remindText.setText(cbText);
        return this;
    }

    public JuniorDialog setMessageResId(int textRsId) {
        messageView.setText(textRsId);
        return this;
    }

    public JuniorDialog setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public JuniorDialog setMessageColor(int color){
        messageView.setTextColor(color);
        return this;
    }

    /**
     * Also reveals the title area, which setTitleBackground alone does not do.
     */
    public JuniorDialog setTitleText(CharSequence title) {
        titleView.setText(title);
        titleTemplate.setVisibility(View.VISIBLE);
        return this;
    }

    public JuniorDialog setTitleBackground(int res){
        titleTemplate.setBackgroundResource(res);
        return this;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    public JuniorDialog setTitleColor(String color) {
        titleView.setTextColor(Color.parseColor(color));
        titleTemplate.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width comes from the shorter screen side, so it is the same in portrait and landscape.
        // For example, a 1080x1920 display gives 600*1080/750 = 864 px, with integer division
        // truncating.
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        int screenWidth;
        if (widthPixels > heightPixels) {
            screenWidth = heightPixels;
        } else {
            screenWidth = widthPixels;
        }
        p.width = 600 * screenWidth / 750;

        getWindow().setAttributes(p);     //设置生效

    }
}
