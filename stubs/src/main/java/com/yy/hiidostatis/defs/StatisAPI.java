// Stand-in for YY's Hiido statistics SDK StatisAPI. There is no statistics service: reports are
// recorded nowhere and sent nowhere.
package com.yy.hiidostatis.defs;

import android.content.Context;

import com.yy.hiidostatis.api.StatisOption;
import com.yy.hiidostatis.api.StatisContent;

public class StatisAPI {
    public void init(Context context, StatisOption option) {
    }

    public void reportStatisticContent(String act, StatisContent content, boolean realTime, boolean flush) {
    }
}
