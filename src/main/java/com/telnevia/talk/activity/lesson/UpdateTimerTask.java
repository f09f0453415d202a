package com.telnevia.talk.activity.lesson;

import download.DownloadManager;

/**
 * 下一关资源下载中：每 500ms 更新进度，下完直接进入下一关
 */
class UpdateTimerTask implements Runnable {
	private final SentenceThroughPassActivity mAct;

	UpdateTimerTask(SentenceThroughPassActivity act) {
		mAct = act;
	}

	@Override
	public void run() {
		if (mAct.mDownId == null) {
			return;
		}
		int progress = DownloadManager.getProgress(mAct.mDownId);
		if (progress < 0) {
			mAct.mDownId = null;
			mAct.showShortToast("下载失败,请检查您的网络");
		} else if (progress >= 100) {
			mAct.mDownId = null;
			mAct.mPb.setProgress(100);
			mAct.getStartActivity();
		} else {
			mAct.mPb.setProgress(progress);
			mAct.mPb.postDelayed(this, 500);
		}
	}
}
