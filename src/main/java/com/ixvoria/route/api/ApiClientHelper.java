/*
 * Builds the HTTP User-Agent string from app version, Android release, device model and app id.
 */
package com.ixvoria.route.api;

import android.os.Build;

import com.ixvoria.route.AppContext;

public class ApiClientHelper {

	/**
	 * 获取userAgent
	 */
	public static String getUserAgent(AppContext appContext) {
		// Pieces are slash-separated, e.g.
		// "Wayfarer/versionName_versionCode/Android/release/model/appId".
		StringBuilder sb = new StringBuilder("Wayfarer");
		sb.append("/" + appContext.getPackageInfo().versionName +"_"+appContext.getPackageInfo().versionCode);	//app版本信息
		sb.append("/Android");										//手机系统平台
		sb.append("/" + Build.VERSION.RELEASE);		//手机系统版本
		sb.append("/" + Build.MODEL); 					//手机型号
		sb.append("/" + appContext.getAppId());						//客户端唯一标识
		return sb.toString();
	}

}
