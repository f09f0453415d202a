/*
 * Backs a list of topics, each row showing title, description, answer count and an optional
 * picture, and opens TopicDetailFragment when a row is clicked. Item ids carry a fixed offset of
 * 10000, which onItemClick removes to find the topic, because getItem returns null. After binding
 * a row, the holder queues itself through the fragment; when it runs, it caps the description so
 * that title and description share three lines.
 */
package app.topic.adapter;

import app.agreement.ImageOptions;
import app.frame.ActivityCallback;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.post.adapter.TopicDetailFragment;
import app.post.adapter.TopicListFragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.topic.TopicInfo;
import com.telnevia.talk.view.RecycleImageView;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class TopicListAdapter extends BaseAdapter implements ActivityCallback,
		AdapterView.OnItemClickListener {

	private ArrayList<TopicInfo> topics;
	private Context context;
	private int textWidth = 0;
	private int imageWidth = 0;
	private BaseFragment fragment;
	private DisplayImageOptions displayOptions;

	public TopicListAdapter(BaseFragment fragment) {
		// A null fragment leaves context, display options and widths unset.
		if (fragment == null) {
			return;
		}
		this.fragment = fragment;
		this.context = fragment.getActivity();
		// Both widths are the screen width less a fixed dp margin, converted to pixels through
		// deviceInfo.
		imageWidth = deviceInfo.screenWidth - deviceInfo.dpToPx(52);
		textWidth = deviceInfo.screenWidth - deviceInfo.dpToPx(8);
		int roundMargin = deviceInfo.dpToPx(3);
		displayOptions = ImageOptions.create(0, roundMargin, roundMargin, roundMargin, roundMargin);
	}

	public void setTopics(ArrayList<TopicInfo> tp) {
		// Null or empty input keeps the current topics, so the list is never cleared through this
		// method.
		if (tp == null || tp.size() == 0) {
			return;
		}
		topics = tp;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (topics == null) ? 0 : topics.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Offset by 10000, and onItemClick subtracts it back: position 3 gives id 10003, which
		// maps to index 3.
		return position + 10000;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicItemHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_topic, null);
			holder = new TopicItemHolder();
			holder.bindViews(convertView);
		}else {
			holder = (TopicItemHolder) convertView.getTag();
		}
		holder.showTopic(topics.get(position));
		return convertView;
	}

	class TopicItemHolder implements Runnable {
		
		private TextView titleView,descView,countView;
		private RecycleImageView picView;
		
		public void bindViews(View view) {
			view.setTag(this);
			titleView = (TextView) view.findViewById(R.id.mTvTitle);
			descView = (TextView) view.findViewById(R.id.mTvDesc);
			countView = (TextView) view.findViewById(R.id.mTvCount);
			picView = (RecycleImageView) view.findViewById(R.id.mIvPostPic);
		}

		public void showTopic(TopicInfo topicInfo) {
			// A null topic leaves the row showing whatever it held before.
			if(topicInfo == null) {
				return;
			}
			titleView.setText(topicInfo.title);
			descView.setText(topicInfo.descriptionCn);
			countView.setText("已产生" + topicInfo.reviews + "个回答"); 
			// The picture is hidden when there is no URL and made visible again otherwise, because
			// views are recycled.
			if(TextUtils.isEmpty(topicInfo.lessonPic)){
				picView.setVisibility(View.GONE);
			}else {
				picView.setVisibility(View.VISIBLE);
				picView.displayImage(topicInfo.lessonPic , displayOptions);
			}
			// line counts are known only after layout, so adjust the description later
			fragment.removeMessage(101, this);
			// Any pending run for this holder under code 101 is dropped first, so a holder rebound
			// several times before layout adjusts only once.
			fragment.sendMessage(101, 0, this, 0);
		}
		
		
		@Override
		public void run() {
			int titleLines = titleView.getLineCount();
			// A one-line title leaves three minus one, that is two, lines for the description; a
			// two-line title leaves one.
			descView.setMaxLines(3 - titleLines);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Analytics.onEvent(TopicListFragment.STAT_PAGE, "话题item");
		// An id not produced by getItemId, such as -1, gives a negative index and the click is
		// ignored.
		int index = (int) (id - 10000);
		if (index < 0 || index >= topics.size()) {
			return;
		}
		TopicInfo topicInfo = topics.get(index);
		// Opens the detail page, passing the topic's topicId and title.
		new BaseFragment.FragmentBuilder(fragment,
				new TopicDetailFragment())
				.put("topicId", topicInfo.topicId)
				.put("title", topicInfo.title).start();

	}

}
