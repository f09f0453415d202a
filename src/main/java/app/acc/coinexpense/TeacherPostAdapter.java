/*
 * Lists a teacher's posts, showing the title, first tag, last-reply time, reply count and optional
 * cover. Each inflated row gets a PostViewHolder, kept as the view's tag and reused with the row.
 * fill binds a post and passes the holder, which is a Runnable, to the host under message 101. The
 * holder's run method limits the description to the lines left after the title. A tap on a row
 * opens SentenceAct with the post, and a tap on the tag opens a PostListFragment for the first
 * tag.
 */
package app.acc.coinexpense;

import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.bean.topic.PostInfo;
import com.telnevia.talk.view.RecycleImageView;

import app.agreement.ImageOptions;
import app.agreement.TimeFormatter;
import app.fragment.FontHelper;
import app.fragment.ParamKeys;
import app.frame.ActivityCallback;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.post.adapter.PostListFragment;

import app.adapter.BaseListAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class TeacherPostAdapter extends BaseListAdapter<PostInfo> implements
		ParamKeys, ActivityCallback {

	private static final String PAGE_TAG = "tj_teacher_info";
	private BaseFragment host;
	private DisplayImageOptions coverOptions;

	public TeacherPostAdapter(final BaseFragment bf) {
		host = bf;

		// Gives all four cover corners the same 3dp radius, converted to pixels for this device.
		int r = ActivityCallback.deviceInfo.dpToPx(3.0F);

		coverOptions = ImageOptions
				.create(R.drawable.bg_lesson_normal_small, r, r, r, r);

		items = new ArrayList<PostInfo>(8);

	}

	@Override
	public View getItemView(int positon, View convertView, ViewGroup parent) {

		PostViewHolder holder = null;
		View view = convertView;
		if (view == null) {
			view = View.inflate(parent.getContext(),
					R.layout.item_tea_post, null);
			holder = new PostViewHolder();
			holder.bindViews(view);

		} else {

			holder = (PostViewHolder) view.getTag();
		}

		// 填充数据
		holder.fill(positon, (PostInfo) getItem(positon));

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position) {

		Analytics.onEvent(PAGE_TAG, "帖子Item");

		if (host == null) {
			return;
		}

		// The instanceof test also rejects null, so the row is ignored unless it holds a PostInfo.
		Object obj = items.get(position);

		if (obj == null || !(obj instanceof PostInfo)) {
			return;
		}

		PostInfo pi= (PostInfo)obj;

		new BaseFragment.FragmentBuilder(host.getContext(), SentenceAct.class, 6800)
				.put("post", pi)
				.start();
	}

	/**
	 * Empties the current list object and then adopts posts as items, so later changes to posts
	 * show up in the adapter.
	 */
	public void replacePosts(final ArrayList<Long> ids, final ArrayList<PostInfo> posts) {
		items.clear();
		items = posts;
	}

	private class PostViewHolder implements View.OnClickListener, Runnable {
		private TextView titleView;
		private TextView descView;
		private TextView timeView;
		private TextView tagView;
		private TextView replyView;
		private RecycleImageView picView;
		private PostInfo post;
		private TextPaint titlePaint = new TextPaint();

		public void bindViews(View view) {
			titleView = (TextView) view.findViewById(R.id.mTvTitle);
			replyView = (TextView) view.findViewById(R.id.mTvReadCount);
			descView = (TextView) view.findViewById(R.id.mTvDesc);
			timeView = (TextView) view.findViewById(R.id.mTvPostTime);
			tagView = (TextView) view.findViewById(R.id.mTvPostTag);
			picView = (RecycleImageView) view.findViewById(R.id.mIvPostPic);
			titlePaint.set(titleView.getPaint());
			tagView.setOnClickListener(this);
			view.setTag(this);
			FontHelper.applyTypeface(titleView);
			FontHelper.applyTypeface(descView);
		}

		public void fill(int position, PostInfo pi) {
			if (pi == null)
				return;

			post = pi;

			titleView.setText(pi.title);
			// Clears any message 101 still pending for this holder before sending a new one, so a
			// reused row has just one queued.
			host.removeMessage(101, this);
			host.sendMessage(101, 0, this, 0);
			if (pi.tags != null && pi.tags.size() != 0) {
				tagView.setVisibility(View.VISIBLE);
				tagView.setText("#" + pi.tags.get(0).name + "#");
			} else {
				tagView.setVisibility(View.GONE);
			}

			TimeFormatter format = new TimeFormatter();
			format.showRelativeTime(timeView, pi.lastReplyTime);
			// 回复数
			StringBuilder sb = new StringBuilder(32);
			// Counts of 9999 and up are shown in 万 with one truncated decimal. 12345 gives "1.2万",
			// and 20500 gives "2万" because a zero decimal is dropped. 9999 itself gives "0.9万".
			if (pi.replyNum < 9999) {
				sb.append(pi.replyNum);
			} else {
				sb.append(pi.replyNum / 10000);
				int qwanCount = (pi.replyNum % 10000) / 1000;
				if (qwanCount > 0) {
					sb.append('.');
					sb.append(qwanCount);
				}
				sb.append("万");
			}
			replyView.setText(sb.toString() + "个回复");
			if (TextUtils.isEmpty(pi.cover)) {
				picView.setVisibility(View.GONE);
			} else {
				picView.setVisibility(View.VISIBLE);
				picView.displayImage(pi.cover, coverOptions);
			}

		}

		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.mTvPostTag) {

				Analytics.onEvent(PAGE_TAG, "帖子Tag");

				// Does nothing until fill has bound a post that has at least one tag.
				if (post == null || post.tags == null || post.tags.size() <= 0) {
					return;
				}
				// 跳转到帖子列表
				new BaseFragment.FragmentBuilder(host, new PostListFragment())
						.put("data", post.tags.get(0)).start();
			}
		}

		@Override
		public void run() {
			// The description gets three lines minus the title's lines: a one-line title leaves 2,
			// a three-line title leaves 0. CR and LF are removed so the description stays within
			// those lines.
			int line = titleView.getLineCount();
			descView.setMaxLines(3 - line);
			descView.setText(post.intro.replaceAll("[\r\n]", ""));
		}

	}

}
