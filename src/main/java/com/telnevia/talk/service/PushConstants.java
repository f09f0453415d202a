package com.telnevia.talk.service;

/**
 * 推送相关常量的接口；实现它的类（设置页、弹窗帮助类）目前不读取其中的常量。
 */
public interface PushConstants {
}
