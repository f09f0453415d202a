package com.telnevia.talk.bean.setting;

import java.util.ArrayList;

/**
 * 注销账号页面：状态、提示标题、条款按钮与申请按钮文字、注意事项列表。
 */
public class LogOffResp {
	public int status;
	public String hintTitle;
	public String agreementButton;
	public String applyButton;
	public ArrayList<LogOffTip> list;

	public static class LogOffTip {
		public String title;
		public String content;
	}
}
