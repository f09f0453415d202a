/*
 * Builds section title rows for a list. addTitle and addTitleWithPadding create a TitleBean,
 * append it to items and add a matching id to the caller's id list. getItemView binds a bean to a
 * recycled or newly inflated row. Each row's right-hand text gets its bean as tag and the handler
 * fragment as click listener, so one handler serves every title.
 */
package app.lesson.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.fragment.ParamKeys;
import app.net.response.ResponseCodes;
import com.telnevia.talk.R;
import com.telnevia.talk.bean.lesson.TitleBean;
import app.adapter.BaseListAdapter;
import app.adapter.IdGenerator;
import app.frame.ActivityCallback;
import app.frame.BaseFragment;

import java.util.ArrayList;

public class RecommendTitleAdapter extends BaseListAdapter<TitleBean> implements ParamKeys,
        ResponseCodes, ActivityCallback {
    /** 标题绑定点击事件的处理器 */
    private BaseFragment clickHandler;

    public RecommendTitleAdapter(BaseFragment handler) {

        this.clickHandler = handler;
        items = new ArrayList<TitleBean>();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        TitleBean data = items.get(position);

        // Child views are cached in an array stored as the row's tag, at index 0 the section text,
        // 1 the right text, 2 the header and 3 the left image; later lookups depend on this order.
        View[] views;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_recommend, null);
            views = new View[]{(TextView) convertView.findViewById(R.id.mTvSection),// 栏目-左
                    (TextView) convertView.findViewById(R.id.mTvMore),// 更多 - 右
                    convertView.findViewById(R.id.rl_title_header),
                    (ImageView) convertView.findViewById(R.id.iv_left)
            };
            convertView.setTag(views);
        } else {
            views = (View[]) convertView.getTag();
        }
        // header
        View head = views[2];
        // Top padding is always 17 dp; bottom padding is dropped when hideBottomPadding is set.
        int mini = ActivityCallback.deviceInfo.dpToPx(17.0f);
        if (data.hideBottomPadding) {
            head.setPadding(0, mini, 0, 0);
        } else {
            head.setPadding(0, mini, 0, mini);
        }

        // 标题左边
        TextView left = (TextView) views[0];
        ImageView leftImg = (ImageView) views[3];
        // A resource id of 0 means no image, and the image view is hidden.
        if (data.leftResId != 0) {
            leftImg.setVisibility(View.VISIBLE);
            leftImg.setImageResource(data.leftResId);
        } else {
            leftImg.setVisibility(View.GONE);
        }
        // -1 leaves the title's margin as it is; any other value is a left margin in pixels.
        if (data.leftPaddingInPx != -1) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) left
                    .getLayoutParams();
            lp.setMargins(data.leftPaddingInPx, 0, 0, 0);
            left.setLayoutParams(lp);
        }
        // 标题右边
        TextView more = (TextView) views[1];
        // An empty right text hides that label entirely.
        if (TextUtils.isEmpty(data.right)) {
            more.setVisibility(View.GONE);
        } else {
            // 更多
            switch (data.showType) {
                // showType chooses where resId appears: 0 nowhere, 1 right of the text, 2 left of
                // it. Other values leave the drawables as they were.
                case 0:
                    more.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
                case 1:
                    more.setCompoundDrawablesWithIntrinsicBounds(0, 0, data.resId, 0);
                    break;
                case 2:
                    more.setCompoundDrawablesWithIntrinsicBounds(data.resId, 0, 0, 0);
                    break;
            }
            more.setText(data.right);
            // The bean is stored as tag, giving the click handler the data behind the tapped
            // label.
            more.setTag(data);
            more.setVisibility(View.VISIBLE);
            more.setOnClickListener(clickHandler);
        }

        left.setText(data.left);
        return convertView;
    }

    /**
     * 增加一个标题项，不带左侧图片和左边距。
     *
     * @param idList  id列表
     * @param leftStr 标题左侧的文字信息
     * @param rightStr 标题右侧的文字信息
     */
    public TitleBean addTitle(ArrayList<Long> idList, String leftStr, String rightStr) {
        // 0 means no left image and -1 means no margin.
        return addTitleWithPadding(idList, leftStr, rightStr,
                0, -1);
    }

    /**
     * 增加一个指定样式的标题
     *
     * @param idList
     *            id列表
     * @param leftStr
     *            标题左侧的文字信息
     * @param rightStr
     *            标题右侧的文字信息
     * @param leftXResId
     *            左侧图片资源id
     * @param leftPadding
     *            左侧标题距父窗口左边距，-1表示不设置
     * @return 标题对象
     */
    public TitleBean addTitleWithPadding(ArrayList<Long> idList,
                                         String leftStr, String rightStr, int leftXResId, int leftPadding) {
        TitleBean data = new TitleBean();
        data.right = rightStr;
        data.left = leftStr;
        data.leftResId = leftXResId;
        data.leftPaddingInPx = leftPadding;
        // items.size() is read before the add, so the id is built from the new item's index; the
        // third title gets index 2.
        idList.add(IdGenerator.makeId(cardId, items.size()));
        this.items.add(data);
        // The bean is returned so callers can set further fields, such as showType, resId or
        // hideBottomPadding, after adding it.
        return data;
    }
}
