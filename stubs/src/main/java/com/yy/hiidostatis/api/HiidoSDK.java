// Stand-in for YY's Hiido statistics SDK entry. Its StatisAPI stand-in reports nothing.
package com.yy.hiidostatis.api;

import com.yy.hiidostatis.defs.StatisAPI;

public class HiidoSDK {
    private static final HiidoSDK instance = new HiidoSDK();

    public static HiidoSDK instance() {
        return instance;
    }

    public StatisAPI createNewStatisApi() {
        return new StatisAPI();
    }
}
