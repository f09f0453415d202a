package com.telnevia.talk.bean.acc;

/**
 * Wrapper for the version info response.
 */
public class VersionBeanRep {
	private VerInfoBean verInfo;

	public VerInfoBean getVerInfo() {
		return verInfo;
	}

	public void setVerInfo(VerInfoBean verInfo) {
		this.verInfo = verInfo;
	}

}
