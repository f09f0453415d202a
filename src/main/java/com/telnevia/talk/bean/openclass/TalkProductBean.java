/*
 * Describes a product sold on its own: name, integer price, purchase link and a new flag. It is
 * Serializable.
 */
package com.telnevia.talk.bean.openclass;

import java.io.Serializable;

/**
 * Talk产品单卖
 */

public class TalkProductBean implements Serializable {
    public String name;
    public int price;
    public String buyUrl;
    public boolean isNew;
}
