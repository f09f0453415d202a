// Stand-in for YY's Hiido statistics SDK StatisOption: the app key given to StatisAPI.init.
package com.yy.hiidostatis.api;

public class StatisOption {
    private String appkey;

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }
}
