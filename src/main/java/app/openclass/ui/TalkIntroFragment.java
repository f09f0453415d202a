/*
 * Shows an intro page as a scrolling list of 24 local images loaded through an ImageGridAdapter
 * inside an IdGenerator. The right title icon opens an intro image dialog, and the buy-now button
 * opens ProductListFragment.
 */
package app.openclass.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telnevia.talk.R;
import com.telnevia.talk.view.RecycleImageView;

import java.util.ArrayList;

import app.ui.home.TitleBarFragment;
import app.adapter.IdGenerator;

public class TalkIntroFragment extends TitleBarFragment implements View.OnClickListener {
    public static final int REQUEST_INTRO = 8600;
    private static final int INTRO_TYPE = 0;//弹窗
    private ListView listView;
    private IdGenerator adapter;
    private RecycleImageView introImage;
    private ImageGridAdapter banner;
    private ArrayList<String> imageUrls;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup and image loading run once; later calls reuse rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_talk_intro, container, false);
            setPageName("51Talk1对1");
            setup("返回", "51Talk1对1", "");
            setRightIcon(R.drawable.icon_hide);
            listView = (ListView) findView(R.id.lv);
            listView.setDivider(null);
            adapter = new IdGenerator();
            banner = new ImageGridAdapter(this).setRatio(2.5945945945945947);
            adapter.addAdapter(banner);
            listView.setAdapter(adapter);
            loadBanner();
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right: {
                showIntroDialog();
            }
            break;
            case R.id.tv_buy_now: {//立即购买

                startFragment(new ProductListFragment(), 2);
            }
            break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void showIntroDialog() {
        // The dialog image is created once and reused on later taps.
        if (introImage == null) {
            introImage = new RecycleImageView(rootView.getContext());
            introImage.setImageResource(R.drawable.dialog_talk_intro);
        }
        showDialog(INTRO_TYPE, introImage, true, R.style.MyDialog);
    }

    /**
     * 填充banner图
     */
    private void loadBanner() {
        // Clears both the adapter and the URL list first, so a repeated call does not duplicate
        // images.
        adapter.clear();
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        } else {
            imageUrls.clear();
        }
        Integer start = R.drawable.openclass_talk_intro_00;
        for (int i = 0; i < 24; i++) {
            imageUrls.add("drawable://" + (start + i));
        }
        // The images are added to the composite adapter's ids, and the list is then notified to
        // redraw.
        banner.addItems(adapter.getIds(), imageUrls, null);
        adapter.notifyDataSetChanged();
    }
}
