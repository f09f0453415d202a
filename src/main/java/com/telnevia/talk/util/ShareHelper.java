package com.telnevia.talk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMusic;

import app.frame.BaseFragment;

/**
 * 分享（友盟）。页面用 BaseFragment.createShare(kind) 建一次分享，设好标题、文字、图片、链接后
 * share() 打开平台面板，或 shareTo(平台) 直接分享；结果以 handleMessage(103, 1 成功 / 0 取消 / -1 失败, 平台)
 * 回到页面，setMessages 给了提示语时同时提示。旧页面用 getInstance(ctx)。
 */
public class ShareHelper {

	/** 分享结果回到页面的消息 */
	public static final int EVENT_SHARE_RESULT = 103;

	private static ShareHelper instance;

	/** 旧页面第三方登录用 */
	public final UMSocialService controller = new UMSocialService();

	private BaseFragment page;
	private String title;
	private String text;
	private String url;
	private String musicUrl;
	private Bitmap image;
	// 成功、取消、失败时的提示
	private String[] messages;

	/**
	 * 旧页面（Activity）用的分享
	 */
	public static ShareHelper getInstance(Context ctx) {
		if (instance == null) {
			instance = new ShareHelper(null);
		}
		return instance;
	}

	public ShareHelper(BaseFragment page) {
		this.page = page;
	}

	public ShareHelper setTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareHelper setText(String text) {
		this.text = text;
		return this;
	}

	public ShareHelper setImage(Bitmap image) {
		this.image = image;
		return this;
	}

	public ShareHelper setUrl(String url) {
		this.url = url;
		return this;
	}

	public ShareHelper setMusicUrl(String musicUrl) {
		this.musicUrl = musicUrl;
		return this;
	}

	public ShareHelper setMessages(String success, String cancel, String fail) {
		messages = new String[] { success, cancel, fail };
		return this;
	}

	/**
	 * 第三方登录用的友盟接口
	 */
	public UMShareAPI getShareApi() {
		return UMShareAPI.get(page.getActivity());
	}

	/**
	 * 打开平台面板
	 */
	public void share() {
		Activity act = page.getActivity();
		if (act != null) {
			build(act, new PageListener()).open();
		}
	}

	/**
	 * 直接分享到 platform
	 */
	public void shareTo(SHARE_MEDIA platform) {
		Activity act = page.getActivity();
		if (act != null) {
			build(act, new PageListener()).setPlatform(platform).share();
		}
	}

	/**
	 * 旧页面：分享图片、文字和链接，showPanel 时打开平台面板
	 */
	public void share(Context ctx, Bitmap image, String text, String url, boolean showPanel, ShareListener listener) {
		ShareAction action = new ShareAction((Activity) ctx).withText(text).withTargetUrl(url)
				.withMedia(new UMImage(ctx, image)).setCallback(listener);
		if (showPanel) {
			action.open();
		} else {
			action.share();
		}
	}

	private ShareAction build(Activity act, UMShareListener listener) {
		ShareAction action = new ShareAction(act).withText(text).setCallback(listener);
		if (title != null) {
			action.withTitle(title);
		}
		if (url != null) {
			action.withTargetUrl(url);
		}
		if (image != null) {
			action.withMedia(new UMImage(act, image));
		}
		if (musicUrl != null) {
			action.withMedia(new UMusic(musicUrl));
		}
		return action;
	}

	/**
	 * 旧页面的分享结果；页面销毁时 release
	 */
	public interface ShareListener extends UMShareListener {
		void release();
	}

	/** 把结果交给页面 */
	private class PageListener implements UMShareListener {

		@Override
		public void onResult(SHARE_MEDIA platform) {
			answer(1, platform);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			answer(-1, platform);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			answer(0, platform);
		}

		private void answer(int result, SHARE_MEDIA platform) {
			if (messages != null) {
				page.showToast(messages[result == 1 ? 0 : result == 0 ? 1 : 2]);
			}
			page.sendMessage(EVENT_SHARE_RESULT, result, platform, 0);
		}
	}
}
