package com.telnevia.talk.activity;

/**
 * 首页宿主：首页（1900）或未登录时的引导页（1100）。
 */
public class HomeAct extends SentenceAct {
}
