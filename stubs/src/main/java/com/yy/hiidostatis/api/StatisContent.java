// Stand-in for YY's Hiido statistics SDK StatisContent: the key/value record of one report.
package com.yy.hiidostatis.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatisContent {
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void put(String key, long value) {
        values.put(key, String.valueOf(value));
    }

    public StatisContent copy() {
        StatisContent c = new StatisContent();
        c.values.putAll(values);
        return c;
    }
}
