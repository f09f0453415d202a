package com.telnevia.talk.api;

import android.content.Context;

import com.telnevia.talk.core.net.ResponseHandler;

import java.io.File;

import app.fragment.ApiUrls;
import app.net.response.ApiRequest;

/**
 * 旧页面用的课程、外教关卡接口: 每个方法发出一个 ApiRequest, 结果交给 handler, 请求属于 context.
 */
public class LessonApi {

	/** 全部课程, lastUpdateTime 之后有更新的 */
	public static void requestAllLesson(Context context, ResponseHandler<?> handler, String lastUpdateTime) {
		new ApiRequest().setCallback(handler).addParam("lastUpdateTime", lastUpdateTime)
				.setUrl(ApiUrls.ALL_LESSONS_URL).send(context);
	}

	/** 外教关卡详情 */
	public static void getSpecialInfo(Context context, ResponseHandler<?> handler, String specialId) {
		new ApiRequest().setCallback(handler).addParam("specialId", specialId)
				.setUrl(ApiUrls.URL_SPECIAL_INFO).send(context);
	}

	/** 上传外教关卡录音, length 为录音秒数 */
	public static void uploadSpecialRecord(Context context, ResponseHandler<?> handler, String specialId,
			int length, File file) {
		new ApiRequest().setCallback(handler).addParam("specialId", specialId).addParam("length", length)
				.putFile("file", file).setUrl(ApiUrls.URL_SPECIAL_UPLOAD).send(context);
	}

	/** 外教信息 */
	public static void getTeacherInfo(Context context, ResponseHandler<?> handler, String teacherId) {
		new ApiRequest().setCallback(handler).addParam("tid", teacherId)
				.setUrl(ApiUrls.TEACHER_INFO).send(context);
	}
}
