package com.gardenor.afast.view.pulltorefresh;

/**
 * Stands for ILoadingLayout of Chris Banes' Android-PullToRefresh (the app's copy of that library
 * is missing): the labels a loading layout shows while pulled, past the release point, and while
 * refreshing. Only the setters the app calls.
 */
public interface ILoadingLayout {

	void setPullLabel(CharSequence pullLabel);

	void setReleaseLabel(CharSequence releaseLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);
}
