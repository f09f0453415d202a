package com.telnevia.talk.bean.privacy;

import java.util.List;

/**
 * 用户协议配置：协议页与拒绝后弹窗的标题、正文（含 {useragreement} 占位）和协议链接列表。
 */
public class UserAgreementConfigBean {
	public CommonAgreement userAgreement;
	public CommonAgreement agreementPopup;

	public static class CommonAgreement {
		public String title;
		public String contents;
		public List<Agreement> agreement;
	}

	public static class Agreement {
		public String title;
		public String url;
	}
}
