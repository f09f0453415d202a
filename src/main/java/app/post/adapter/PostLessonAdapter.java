/*
 * Lists the lessons linked from a post and opens the chosen lesson's mission screen. getItemView
 * reuses a LessonHolder stored as the row tag and rebinds it each time, and the holder fills in
 * the name, tip and picture. A tap on the lesson area or on its enter button starts
 * LessonMissionFragment from the host fragment.
 */
package app.post.adapter;

import app.agreement.ImageOptions;
import app.frame.ActivityCallback;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.lesson.ui.LessonMissionFragment;

import app.adapter.BaseListAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.topic.PostInfo;
import com.telnevia.talk.view.RecycleImageView;

import java.util.ArrayList;
import app.frame.ViewHelper;

/**
 * 帖子课程
 */
public class PostLessonAdapter extends BaseListAdapter<PostInfo.Content> {
	private BaseFragment host;
	public DisplayImageOptions placeholderLoader = null;

	public PostLessonAdapter(BaseFragment f) {
		host = f;
		placeholderLoader = ImageOptions.create(R.drawable.bg_lesson_normal_small);
		items = new ArrayList<PostInfo.Content>();
	}

	@Override
	public View getItemView(int i, View view, ViewGroup viewGroup) {
		LessonHolder viewHolder = null;
		if (view == null) {
			view = View.inflate(viewGroup.getContext(), R.layout.item_post_lesson, null);
			viewHolder = new LessonHolder();
			viewHolder.bindViews(view);
		} else {
			viewHolder = (LessonHolder) view.getTag();
		}
		viewHolder.bind(i);

		return view;
	}

	/**
	 * Caches one lesson row's views and records which position it is bound to, so its click
	 * handler opens the right lesson.
	 */
	class LessonHolder implements View.OnClickListener {

		//课程图片
		private RecycleImageView picView;
		//课程名称
		private TextView nameView;
		//课程提示
		private TextView tipsView;
		//前往练习
		private TextView enterView;
		private int position;

		/**
		 * The holder is stored as the tag so getItemView can reuse it, and both the enter text and
		 * the whole lesson area route to onClick.
		 */
		public void bindViews(View view) {
			view.setTag(this);
			nameView = (TextView) view.findViewById(R.id.mTvLessonName);
			tipsView = (TextView) view.findViewById(R.id.mTvLessonTips);
			enterView = (TextView) view.findViewById(R.id.mTvEnter);
			picView = (RecycleImageView) view.findViewById(R.id.mIvLesson);

			enterView.setOnClickListener(this);
			ViewHelper.setClickListener(view, R.id.mRlLesson, this);
		}

		/**
		 * Overwrites the name, tip and picture each time, since recycled rows still show the
		 * previous lesson.
		 */
		public void bind(int position) {
			this.position = position;
			PostInfo.Content content = items.get(position);
			nameView.setText(content.lessonName);
			tipsView.setText(content.tipMsg);
			picView.displayImage(content.lessonPic, placeholderLoader);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.mRlLesson:
				case R.id.mTvEnter: {
					PostInfo.Content content = items.get(position);
					// With no item or host nothing is logged or opened; otherwise the content's
					// value is passed as lessonId.
					if (content == null || host == null) {
						return;
					}
					Analytics.onEvent(PostDetailFragment.TAG_STAT_PAGE, "去练习");
					new BaseFragment.FragmentBuilder(host, new LessonMissionFragment())
							.put("lessonId", content.value).start();
					break;
				}
			}
		}
	}
}
