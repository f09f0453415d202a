/*
 * Extends the user profile with teacher data: a profile voice, posts, goods and courses.
 * setForumList takes a post page, corrects the post count against the list size and keeps only the
 * first two posts. setReplyPostList does the same, but only while no list has been set yet.
 */
package com.telnevia.talk.bean.acc;

import com.telnevia.talk.bean.openclass.ClassInfoBean;
import com.telnevia.talk.bean.openclass.GoodsListBean;
import com.telnevia.talk.bean.topic.PostInfo;

import java.util.ArrayList;

public class TeaBean extends UserBean {
	public boolean isTeacher=false;
	
	public String profileVoice;
	public boolean moreCourse;//true,还有更多课程
	public ArrayList<PostInfo> postList;
	public ArrayList<GoodsListBean> goodsList;//商品列表
	public ArrayList<ClassInfoBean> courseList;//课程列表
	public int postCount;//帖子总数
	
	// 查看用户信息
	public void setForumList(PostList forum) {
		if (forum == null)
			return;
		if (forum.list == null)
			return;
		postList = forum.list;
		postCount = forum.count;
		if (postList != null && postList.size() != 0) {
			// Example: a list of 1 with count 5 makes the count 1. A list of 4 with count 3 makes
			// the count 4, and the list is then cut to 2 while the count stays 4.
			if (postList.size() < 2 && postCount > 1) {
				postCount = postList.size();
			} else if (postList.size() > postCount) {
				postCount = postList.size();
			}
			if (postList.size() > 2) { // 只显示两条
				// Removing from the end keeps the lower indices valid. The list is forum.list
				// itself, so the caller's list is trimmed too.
				for (int i = postList.size() - 1; i > 1; i--) {
					postList.remove(i);
				}
			}
		} else {
			postCount = 0;
		}
	}
	
	// 我的帖子
	public void setReplyPostList(PostList forum) {
		if (postList != null)
			return;
		setForumList(forum);
	}
}
