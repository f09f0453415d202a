package com.telnevia.talk.view;

/**
 * 单击查看（如相册大图）的回调。
 */
public class ClickDialog {

	/** 单击大图时切换标题栏的显示 */
	public interface SingleClickListener {
		void toggleTitleBar();
	}
}
