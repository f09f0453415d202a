/*
 * Wraps one IDailyRequest.Ver version record behind a getter and a setter.
 */
package com.telnevia.talk.bean.acc;

public class VersionBeanRep {
	private IDailyRequest.Ver verInfo;

	public IDailyRequest.Ver getVerInfo() {
		return verInfo;
	}

	public void setVerInfo(IDailyRequest.Ver verInfo) {
		this.verInfo = verInfo;
	}

}
