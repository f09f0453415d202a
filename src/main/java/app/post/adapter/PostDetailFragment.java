package app.post.adapter;

import app.adapter.IdGenerator;
import app.agreement.ImageOptions;
import app.agreement.TimeFormatter;
import app.fragment.ApiUrls;
import app.frame.Analytics;
import app.frame.ViewHelper;
import app.lesson.ui.SingleViewAdapter;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.ui.home.TitleBarFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.topic.PostCommentList;
import com.telnevia.talk.bean.topic.PostInfo;
import com.telnevia.talk.view.RecycleImageView;
import com.gardenor.afast.utils.NetUtil;

import java.util.ArrayList;

/**
 * 帖子详情：帖子头、正文片段（文字、图片、音频、课程）、评论（分页），底部评论面板可发文字、录音、图片。
 * 参数：post（PostInfo），或 data（帖子 id）加可选的 userId（回复人，打开后定位到评论）、type（1 直接看评论）
 */
public class PostDetailFragment extends TitleBarFragment implements ApiRequest.RequestCallback {

	public static String TAG_STAT_PAGE = "tj_post_detail";

	private static final int REQUEST_DETAIL = 6801;
	private static final int REQUEST_COMMENTS = 6802;
	private static final int REQUEST_SUBMIT = 6803;
	/** 评论面板的发表消息（obj 为输入的文字） */
	private static final int MSG_SUBMIT = 6810;
	/** 每页评论数 */
	private static final int PAGE_SIZE = 20;

	private String postId;
	private PostInfo post;
	/** 打开后滚到评论处 */
	private boolean toComments;

	private ListView listView;
	private ImageView loadingView;
	private RelativeLayout panelLayout;
	private RecordAnswerView answerView;

	private IdGenerator listAdapter;
	private SingleViewAdapter headerSection;
	private SingleViewAdapter midSection;
	private SingleViewAdapter moreSection;
	private PostTextAdapter textSection;
	private PostImageAdapter imageSection;
	private PostMediaAdapter mediaSection;
	private PostLessonAdapter lessonSection;
	private PostCommentAdapter commentSection;

	private ArrayList<PostCommentList.PostCommet> comments = new ArrayList<PostCommentList.PostCommet>();
	private boolean hasNextPage;
	private boolean loadingComments;
	/** 正在取的是下一页 */
	private boolean loadingMore;
	private TimeFormatter timeFormatter = new TimeFormatter();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frag_post_info, null);
			setPageName("帖子详情页面");
			setup("", "帖子详情", null);
			ensureTitleHelper();
			readArgs();
			initViews();
			showPost();
			requestDetail();
			requestComments(false);
		}
		return rootView;
	}

	private void readArgs() {
		Bundle args = getArguments();
		if (args == null) {
			return;
		}
		post = (PostInfo) args.getSerializable("post");
		postId = post != null ? post.postId : args.getString("data");
		toComments = args.getInt("type") == 1 || !TextUtils.isEmpty(args.getString("userId"));
	}

	private void initViews() {
		listView = (ListView) findView(R.id.mLvData);
		loadingView = (ImageView) findView(R.id.mIvLoading);
		panelLayout = (RelativeLayout) findView(R.id.mRlAnswer);

		listAdapter = new IdGenerator();
		headerSection = new SingleViewAdapter(View.inflate(getActivity(), R.layout.item_post_info_head, null));
		midSection = new SingleViewAdapter(View.inflate(getActivity(), R.layout.item_post_info_mid, null));
		moreSection = new SingleViewAdapter(View.inflate(getActivity(), R.layout.item_next_page_loading, null));
		textSection = new PostTextAdapter();
		imageSection = new PostImageAdapter(this);
		mediaSection = new PostMediaAdapter(titleHelper);
		lessonSection = new PostLessonAdapter(this);
		commentSection = new PostCommentAdapter(this, titleHelper);
		listAdapter.addAdapter(headerSection);
		listAdapter.addAdapter(textSection);
		listAdapter.addAdapter(imageSection);
		listAdapter.addAdapter(mediaSection);
		listAdapter.addAdapter(mediaSection.singleView);
		listAdapter.addAdapter(lessonSection);
		listAdapter.addAdapter(midSection);
		listAdapter.addAdapter(commentSection);
		listAdapter.addAdapter(commentSection.singleView);
		listAdapter.addAdapter(moreSection);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(listAdapter);
		bindListView(listView);

		// 评论面板：盖在页面底部，点“写评论”时出现
		answerView = new RecordAnswerView(this, titleHelper);
		answerView.setVisibility(View.GONE);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		panelLayout.addView(answerView, lp);
		int[] panelClicks = {R.id.mRlSendBg, R.id.mIvPicDel, R.id.mEtText, R.id.mIvShowPic, R.id.mTvCamera,
				R.id.mTvPic, R.id.mRlVoice, R.id.mIvShowRec, R.id.mBtnCom, R.id.mBtnReRecord};
		for (int id : panelClicks) {
			ViewHelper.setClickListener(answerView.rootView, id, answerView);
		}
		ViewHelper.setClickListener(rootView, R.id.mTvReply, this);
	}

	/**
	 * 把帖子与评论排进列表
	 */
	private void showPost() {
		listAdapter.clear();
		ArrayList<Long> ids = listAdapter.getIds();
		ids.add(headerSection.itemId(0));
		if (post != null) {
			bindHeader();
			if (post.content != null) {
				for (PostInfo.Content c : post.content) {
					switch (c.type) {
					case 1:
						ids.add(textSection.itemId(textSection.items.size()));
						textSection.items.add(c.value);
						break;
					case 2:
						ids.add(imageSection.itemId(imageSection.items.size()));
						imageSection.items.add(c);
						break;
					case 3:
						ids.add(mediaSection.itemId(mediaSection.items.size()));
						mediaSection.items.add(c);
						break;
					case 4:
						ids.add(lessonSection.itemId(lessonSection.items.size()));
						lessonSection.items.add(c);
						break;
					default:
						break;
					}
				}
			}
		}
		ids.add(midSection.itemId(0));
		ViewHelper.setText(midSection.view, R.id.mTvCount, comments.size() == 0 ? "还没有回复，快来抢沙发吧" : "全部回复");
		commentSection.addItems(ids, comments, null);
		if (hasNextPage) {
			ids.add(moreSection.itemId(0));
		}
		mediaSection.restoreSelection();
		commentSection.restoreSelection();
		listAdapter.notifyDataSetChanged();
	}

	private void bindHeader() {
		View head = headerSection.view;
		ViewHelper.setText(head, R.id.mTvTitle, post.title);
		ViewHelper.setText(head, R.id.mTvName, post.authorNick == null ? "" : post.authorNick);
		timeFormatter.showRelativeTime((TextView) head.findViewById(R.id.mTvDate), post.addTime > 0 ? post.addTime : post.lastReplyTime);
		if (post.tags != null && post.tags.size() > 0) {
			ViewHelper.setText(head, R.id.mTvPostTag, "#" + post.tags.get(0).name + "#");
		}
		ViewHelper.setText(head, R.id.mTvReadCount, post.views + "阅读");
		((RecycleImageView) head.findViewById(R.id.mIvPhoto)).displayImage(post.authorAvatar,
				ImageOptions.create(R.drawable.bg_nologin_person, 300));
		setTitle(post.title);
	}

	private void requestDetail() {
		if (TextUtils.isEmpty(postId)) {
			return;
		}
		if (post == null || post.content == null) {
			ViewHelper.showLoading(loadingView, null);
		}
		new ApiRequest().setRequestId(REQUEST_DETAIL).setCallback(this).setUrl(ApiUrls.POST_DETAIL)
				.addParam("postId", postId).send(this);
	}

	/**
	 * 评论：more 为 false 时取第一页，否则接着已有的取下一页
	 */
	private void requestComments(boolean more) {
		if (TextUtils.isEmpty(postId) || loadingComments) {
			return;
		}
		loadingComments = true;
		loadingMore = more;
		int lastId = more && comments.size() > 0 ? comments.get(comments.size() - 1).commentId : 0;
		new ApiRequest().setRequestId(REQUEST_COMMENTS).setCallback(this).setUrl(ApiUrls.POST_COMMENTS)
				.addParam("postId", postId).addParam("commentId", lastId).addParam("size", PAGE_SIZE).send(this);
	}

	/**
	 * 发表评论或回复（面板里的文字、录音、图片）
	 */
	private void submit(CharSequence text) {
		if (!NetUtil.checkNet(getActivity())) {
			showToast("网络不给力，请检查网络后重试");
			return;
		}
		titleHelper.reset();
		showLoading(false);
		PostCommentList.PostCommet reply = answerView.replyComment;
		ApiRequest request = new ApiRequest().setRequestId(REQUEST_SUBMIT).setCallback(this).setUrl(ApiUrls.POST_COMMENT);
		request.addParam("postId", postId);
		request.addParam("revType", reply == null ? 1 : 2);
		request.addParam("reviewedId", reply == null ? "" : String.valueOf(reply.commentId));
		request.addParam("revContent", text == null ? "" : text.toString().trim());
		if (answerView.hasRecord) {
			request.addParam("revTimeLength", answerView.recordSeconds);
			request.putFile("file", answerView.audioFile);
		} else {
			request.addParam("revTimeLength", 0);
		}
		if (answerView.hasPic) {
			request.putFile("image", answerView.photoChooser.photoFile);
		}
		request.send(this);
	}

	private void openPanel(PostCommentList.PostCommet reply) {
		answerView.setCommentInfo(reply);
		answerView.setReCommentType(MSG_SUBMIT);
		answerView.setVisibility(View.VISIBLE);
		answerView.showInputPanel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mTvReply:
			Analytics.onEvent(TAG_STAT_PAGE, "写评论");
			openPanel(null);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public boolean onBackPressed() {
		if (answerView != null && answerView.getVisibility() == View.VISIBLE) {
			answerView.closePanel();
			return true;
		}
		return super.onBackPressed();
	}

	@Override
	public void handleMessage(int what, int arg1, Object obj) {
		switch (what) {
		case 6805:
			answerView.handleEvent(what, arg1, obj);
			break;
		case 6806:
			// 面板建好时也会要键盘，收起时不弹
			if (answerView.getVisibility() == View.VISIBLE) {
				answerView.handleEvent(what, arg1, obj);
			}
			break;
		case 6808:
			// 回复某条评论
			openPanel((PostCommentList.PostCommet) obj);
			break;
		case 6817:
			listView.smoothScrollBy(arg1, 0);
			break;
		case 6818:
			listView.smoothScrollBy(arg1, 300);
			break;
		case MSG_SUBMIT:
			submit((CharSequence) obj);
			break;
		default:
			super.handleMessage(what, arg1, obj);
			break;
		}
	}

	@Override
	public void onLoadMore(int mode) {
		if (mode == 2 && hasNextPage) {
			requestComments(true);
		}
	}

	@Override
	public boolean onResponse(String msg, BaseResponse resp) {
		switch (resp.code) {
		case REQUEST_DETAIL: {
			ViewHelper.hideLoading(loadingView, null);
			PostInfo info = resp.getObject(PostInfo.class, "res", "postInfo");
			if (info == null) {
				return false;
			}
			post = info;
			showPost();
			return true;
		}
		case REQUEST_COMMENTS: {
			loadingComments = false;
			PostCommentList page = resp.getObject(PostCommentList.class, "res");
			if (page == null) {
				return false;
			}
			if (!loadingMore) {
				comments.clear();
			}
			if (page.commentList != null) {
				comments.addAll(page.commentList);
			}
			hasNextPage = page.hasNextPage == 1;
			showPost();
			if (toComments) {
				toComments = false;
				listView.setSelection(listAdapter.getIds().indexOf(midSection.itemId(0)));
			}
			return true;
		}
		case REQUEST_SUBMIT:
			hideLoading();
			showToast(answerView.replyComment == null ? "评论成功" : "回复成功");
			answerView.clearAll();
			answerView.setCommentInfo(null);
			requestComments(false);
			return true;
		default:
			return false;
		}
	}

	@Override
	public void onRequestError(int id, int code, String msg, Throwable e) {
		switch (id) {
		case REQUEST_DETAIL:
			ViewHelper.hideLoading(loadingView, null);
			if (post == null) {
				showToast(BaseResponse.selectMessage(code, msg, "帖子加载失败"));
			}
			break;
		case REQUEST_COMMENTS:
			loadingComments = false;
			break;
		case REQUEST_SUBMIT:
			hideLoading();
			showToast(BaseResponse.selectMessage(code, msg, "评论失败"));
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (answerView != null) {
			answerView.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (answerView != null) {
			answerView.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
