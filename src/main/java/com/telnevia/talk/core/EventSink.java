package com.telnevia.talk.core;

/**
 * 接收课堂事件的界面（标记接口）
 */
public interface EventSink {
}
