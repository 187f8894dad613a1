/*
 * Constants that set the billing identity, app name, icon, price in yuan, and the user data and
 * network file names used by the program; NEED_SD_DATA decides whether APP_DATA_FILE is looked up
 * on the SD card.
 */
package com.ralvira.usertraffic;

import com.zallevel.bfmc.R;

public final class UserDefine {
	
	//----------------------计费修改相关---------------//
	//计费软件id
	public final static String APP_ID = "YOUR_APP_ID";
	//计费key
	public final static String APP_KEY = "YOUR_APP_KEY";
	//应用程序名称
	public final static String APP_NAME = "笔画名称";
	//应用程序图标
	public final static int APP_ICON = R.drawable.ico;
	//应用程序价格,单位:元
	public final static int APP_MONEY = 1;
	
	//----------------------基础功能相关---------------//
	//用户数据文件,如果需要使用SD卡上的用户数据,则请将下面的NEED_SD_DATA定义为true
	public final static String APP_DATA_FILE = "/教学软件/语文学习/gxjd/mp3/bjx_music.mp3";
	//上面的APP_DATA_FILE需要用到sd卡时
	public final static Boolean NEED_SD_DATA = false;
	//联网文件
	public final static String APP_WXSERVER_FILE = "数据包.zip";
}
