/*
 * Shows five help topics as an expandable list. Each topic has a title and exactly one child
 * holding its content, and both come from string resources. HelpAdapter builds the group and child
 * rows and reuses recycled views through ViewHolder. A group-expand listener set in initData
 * collapses every other group, so at most one topic is open at a time.
 */
package com.telnevia.talk.activity.account;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.core.BaseTitleActivity;
import app.frame.ClickGuard;

/**
 * @describe 帮助页面
 * 
 */
public class HelpActivity extends BaseTitleActivity implements View.OnClickListener  {

	ExpandableListView	mElist;
	BaseExpandableListAdapter mAdapter;
	
	private ClickGuard mDelay = new ClickGuard();
	
	@Override
	public void setLayout() {
		super.setLayout();
		setContentView(initLayout(R.layout.activity_acc_help));
	}
	
	@Override
	public void init() {
		super.init();
		initTitle("返回","帮 助","");
		mElist = (ExpandableListView) findViewById(R.id.mElist);
		// The adapter's arrays are read from resources when it is constructed here, once the
		// activity is created.
		mAdapter = new HelpAdapter(this);
		mElist.setAdapter(mAdapter);
	}

	
	@Override
	public void setEventListener() {
		super.setEventListener();
	}
	
	@Override
	public void initData() {
		super.initData();
		// 针对 5 个标签 只能展开一个
		mElist.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// 展开的时候, 关闭其他几个
				for (int i = 0 ; i < 5 ; i++){
					if (i != groupPosition){
						mElist.collapseGroup(i);
					}
				}
			}
		});
	}
	

	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		}
	}

    /**
     * One holder type serves both row kinds. Group rows fill titleView, arrowView and lineView,
     * while child rows fill only contentView.
     */
    class ViewHolder {
        public TextView titleView;
        public ImageView arrowView;
        public TextView contentView;
        public ImageView iconView;
        public View lineView;
    }
    
    class HelpAdapter extends BaseExpandableListAdapter {
        /**
         * Initializers of an inner class can call the enclosing activity's getResources(). They
         * run when HelpAdapter is constructed.
         */
        private String[] groupTitles = {
        		getResources().getString(R.string.help_title_1), 
        		getResources().getString(R.string.help_title_2), 
        		getResources().getString(R.string.help_title_3), 
        		getResources().getString(R.string.help_title_4), 
        		getResources().getString(R.string.help_title_5)};
        
        private String[] childContents = {
        		getResources().getString(R.string.help_content_1), 
        		getResources().getString(R.string.help_content_2), 
        		getResources().getString(R.string.help_content_3), 
        		getResources().getString(R.string.help_content_4), 
        		getResources().getString(R.string.help_content_5)};

        private Context context;

        public HelpAdapter(Context context) {
            this.context = context;
        }

        /*
         * 获取分组个数
         */
        @Override
        public int getGroupCount() {
            return groupTitles.length;
        }

        /*
         * 获取每个分组内的子项个数
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            // Every topic has exactly one child, which holds its whole content text.
            return 1;
        }

        /*
         * 获取每个分组的内容
         */
        @Override
        public Object getGroup(int groupPosition) {
            return groupPosition > groupTitles.length ? 0 : groupTitles[groupPosition];
        }

        /*
         * 获取每个分组子列表内容
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groupPosition > groupTitles.length ? 0 : (childPosition > 
            	childContents.length ? 0 : childContents[childPosition]);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /*
         * 为分组编写内容
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;

            // Inflates and looks up the views only when there is no recycled row. Reused rows get
            // their holder back from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_expandlist_group, null);    //为列表绑定模板

                viewHolder.titleView = (TextView) convertView.findViewById(R.id.mTvTitle);
                viewHolder.arrowView = (ImageView) convertView.findViewById(R.id.mIvArrow);
                viewHolder.lineView = convertView.findViewById(R.id.mLine);

                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.titleView.setText(groupTitles[groupPosition]);
            
            // 处理按钮的展开与关闭方向
            if (isExpanded){
            	// 打开状态 箭头向上
            	viewHolder.arrowView.setImageResource(R.drawable.icon_up);
            	// When a group is expanded, the divider is hidden and the arrow points up. When
            	// collapsed, the divider is visible and the arrow points down.
            	viewHolder.lineView.setVisibility(View.INVISIBLE);
            }else{
            	// 关闭状态 箭头向下
            	viewHolder.arrowView.setImageResource(R.drawable.icon_down);
            	viewHolder.lineView.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        /*
         * 为子列表填充内容
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_expandlist_child, null);    //为列表绑定模板

                viewHolder.contentView = (TextView) convertView.findViewById(R.id.mTvContent);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The content is chosen by groupPosition, because each group has one child. For
            // example, groupPosition 2 shows help_content_3.
            viewHolder.contentView.setText(childContents[groupPosition]);

            return convertView;
        }

        /*
         * 子节点是否可选
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
	
}
