/*
 * Renders public chat messages, one row per MessageNode, with sender name, avatar, time and either
 * plain text or a vertical stack of text and image pieces. getView inflates or reuses a row and
 * hands it to an ItemHolder, whose bind reads the message at that position from the messages list.
 * A message with image markers is split once by parseImages into child nodes cached on the
 * message, and buildImageUrl turns each image file name into a download URL. The formatter and
 * Date fields are shared by every row and overwritten on each bind.
 */
package app.chat.publicmsg;

import app.agreement.ImageOptions;
import app.classroom.protocol.MessageNode;
import app.classroom.protocol.ProtocolConstants;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.view.EllipsizeTextView;
import com.telnevia.talk.view.RecycleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.frame.ActivityCallback;

public class PublicMsgAdapter extends BaseAdapter implements ProtocolConstants,ActivityCallback{
	/**
	 * Replaced by reference in setMessages, so the adapter shows the caller's own list; getCount
	 * and bind both read it.
	 */
	public List<MessageNode> messages = new ArrayList<MessageNode>();
	private int msgImageMargin = 0;
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	/**
	 * A single instance is reused for every row: bind sets its time and formats it at once, so no
	 * row keeps its own Date.
	 */
	private final Date date = new Date(0);
	private DisplayImageOptions defaultAvatar = ImageOptions.create(R.drawable.bg_lesson_normal_small);//消息图片默认图
	private DisplayImageOptions nologinAvatar = null;//默认头像

	public PublicMsgAdapter() {
		// The 8dp gap is placed above every piece after the first in a row's container.
		msgImageMargin = ActivityCallback.deviceInfo.dpToPx(8.0F);
		nologinAvatar = ImageOptions.create(R.drawable.bg_nologin_person, 300, 300, 300, 300);
	}
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 把消息拆分为文本结点和图片结点
	 * @param img 拆分结果
	 * @param msg 消息内容
	 */
	private void parseImages(List<MessageNode> img , final String msg) {
		// Searches msg from pos for the next "[Image:{" marker. Text before the marker becomes a
		// type 0 node, and the name up to the next '}' becomes a type 1 node holding a URL. For
		// "hi[Image:{abc.jpg}]ok" this yields "hi", the URL for abc.jpg, then "ok".
		int start = 0;
		int pos = 0;
		while (true) {
			int i = msg.indexOf("[Image:{", pos);
			if (i == -1) {
				// Adds trailing text only when some remains, so a message ending in a marker adds
				// no empty node.
				if (start <= msg.length() - 1) {
					img.add(new MessageNode(msg.substring(start), 0));
				}
				return;
			}
			// 图片标记前的文本作为结点加入
			if (start != i) {
				img.add(new MessageNode(msg.substring(start, i), 0));
			}
			// Skips the 8 characters of the marker so i points at the first character of the file
			// name.
			i += 8;
			// 找结点闭括号"}"
			start = msg.indexOf('}', i);
			// A marker with no closing brace ends parsing, and the rest of the message is dropped.
			if (start == -1) {
				return;
			}
			String fileName = msg.substring(i, start);
			// Names shorter than 3 characters are skipped because buildImageUrl takes characters 0
			// to 3 for its folders.
			if (fileName.length() >= 3) {
				img.add(new MessageNode(buildImageUrl(fileName), 1));
			}
			// 跳过"}]"
			start += 2;
			pos = start;
		}
	}
	/** 图片下载地址 */
	private String buildImageUrl(String fileName) {
		// Builds the folder path from the name itself: the first character, then characters two
		// and three. For example, "abc.jpg" ends in "a/bc/abc.jpg".
		return "http://media.example/upload/talk_pic/" +
				fileName.substring(0, 1) + "/"
				+ fileName.substring(1, 3) + "/" + fileName;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public View getView(int position, View recycledView, ViewGroup parent) {
		ItemHolder holder;
		View convertView = null;
		// A new row gets a holder that initViews stores as the view's tag; a recycled row gets its
		// holder back from that tag.
		if (recycledView == null) {
			holder = new ItemHolder();
			convertView = View.inflate(parent.getContext(), R.layout.item_public_msg, null);
			holder.initViews(convertView);
		} else {
			convertView = recycledView;
			holder = (ItemHolder) convertView.getTag();
		}
		
		holder.bind(position);
		return convertView;
	}
	
	public void setMessages(List<MessageNode> msg){
		messages = msg;
		notifyDataSetChanged();
	}
	
	
	public class ItemHolder {
		private RecycleImageView avatarView;
		private TextView dateText;
		private TextView contentText;
		private EllipsizeTextView nameView;
		private TextView teacherMark;
		public LinearLayout imageContainer;
		//随机头像
		private int[] randomAvatarIds = {
				R.drawable.icon_chat_random1, R.drawable.icon_chat_random2, R.drawable.icon_chat_random3,
				R.drawable.icon_chat_random4, R.drawable.icon_chat_random5, R.drawable.icon_chat_random6,
				R.drawable.icon_chat_random7, R.drawable.icon_chat_random8
		};


		public void initViews(View convertView) {
			convertView.setTag(this);
			avatarView = (RecycleImageView) convertView.findViewById(R.id.mIvPhoto);
			dateText = (TextView) convertView.findViewById(R.id.mTvDate);
			contentText = (TextView) convertView.findViewById(R.id.mTvCom);
			nameView = (EllipsizeTextView) convertView.findViewById(R.id.mTvName);
			imageContainer = (LinearLayout) convertView.findViewById(R.id.mLlImgLst);
			teacherMark = (TextView)convertView.findViewById(R.id.mTvTeaMark);
		}

		public void bind(int position) {
			MessageNode item = messages.get(position);

			if(item == null) {
				return;
			}


			nameView.setText(item.name);
			teacherMark.setVisibility(item.teacher?View.VISIBLE:View.GONE);
			// Teachers get one fixed icon. Others get one of eight random avatars picked by
			// senderId modulo 8, so a sender always gets the same one. Math.abs keeps negative ids
			// in range: -13 gives -5, then index 5.
			avatarView.displayResource(item.teacher ? R.drawable.icon_tea_online:randomAvatarIds[Math.abs((int) (item.senderId % 8))], nologinAvatar);

			// time is in seconds, hence the factor of 1000; -1 means no time was sent, and the
			// current time is shown instead.
			if (item.time != -1) {
				date.setTime(item.time * 1000L);
			} else {
				date.setTime(System.currentTimeMillis());
			}
			String dateType = timeFormat.format(date);
		
			dateText.setText(dateType);
			// Clears pieces left by whatever message this recycled row showed before.
			imageContainer.removeAllViews();
			
			// A message goes to the container if it was already split or contains "[Image:". Text
			// with "[Image:" but no "{" after it parses to a single text node.
			if (item.children != null || item.content.contains("[Image:")) {
				contentText.setVisibility(View.GONE);
				imageContainer.setVisibility(View.VISIBLE);
			} else {
				contentText.setVisibility(View.VISIBLE);
				contentText.setText(item.content);
				imageContainer.setVisibility(View.GONE);
				return;
			}
			// Splitting happens once per message: the result is cached in children and reused on
			// later binds.
			if (item.children == null) {
				item.children = new ArrayList<MessageNode>();
				parseImages(item.children, item.content);
			}
			boolean first = true;
			for (MessageNode chatDto : item.children) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				if (!first) {
					lp.topMargin = msgImageMargin;
				}
				int type = chatDto.type;
				// Type 0 pieces become new 18sp TextViews. Type 1 pieces become new image views
				// loaded from the URL with defaultAvatar as display options.
				if (type == 0) {
					TextView tv = new TextView(dateText.getContext());
					tv.setTextSize(18);
					tv.setLayoutParams(lp);
					tv.setText(chatDto.content);
					imageContainer.addView(tv);
				} else if (type == 1) {
					RecycleImageView iv = new RecycleImageView(dateText.getContext());
					iv.setLayoutParams(lp);
					imageContainer.addView(iv);
					iv.displayImage(chatDto.content, defaultAvatar);
				}
				first = false;
			}

		}
	}

}
