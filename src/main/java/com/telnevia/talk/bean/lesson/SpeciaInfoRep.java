/*
 * Bundles special info, the user's special info, a share url and an unlock status.
 */
package com.telnevia.talk.bean.lesson;

public class SpeciaInfoRep {

    public SpecialInfoBean specialInfo;
    public SpecialInfoBean.UserSpecialInfo userSpecialInfo;
    public String shareUrl; // 特殊课分享链接
    public int unlockStatus;

}
