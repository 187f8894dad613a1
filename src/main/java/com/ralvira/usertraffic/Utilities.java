/*
 * Static helpers that compute screen scaling ratios against a 1280×752 landscape reference and
 * split or replace file extensions at the last dot.
 */
package com.ralvira.usertraffic;

import android.util.DisplayMetrics;

public final class Utilities {

	/**
	 * Written only by getDisplayMetrics, so they read 0 until it has run.
	 */
	public static float herryRatio, herryWidthRatio = 0.0f;
	public static final int WXGA_TABLET_HEIGHT = 752;
	public static final int WXGA_SCREEN_WIDTH = 1280;
	
	/**********************************************
     *	获取分辨率
	 ***********************************************/
	public static void getDisplayMetrics(DisplayMetrics dm) {
    	int Display_Height, Display_Width = 0;
    	
        Display_Height = dm.heightPixels;
        Display_Width = dm.widthPixels;
        // Swapping makes height the shorter side, so portrait and landscape give the same ratios;
        // for example, 800×1280 gives 800/752 ≈ 1.064 and 1280/1280 = 1.0.
        if (Display_Height > Display_Width) {
        	int temp = Display_Height;
        	Display_Height = Display_Width;
        	Display_Width = temp;
        }

        herryRatio = (float)Display_Height / WXGA_TABLET_HEIGHT;
        herryWidthRatio = (float)Display_Width / WXGA_SCREEN_WIDTH;
    }
	
	/**********************************************
	 * 将指定格式的字符串replaceExtensions替换掉filename中的扩展名
	 ***********************************************/
	public static String replaceExtensions(String filename, String replaceExtensions){
		// The argument must carry its own dot, as in ("a.mp3", ".ogg") → "a.ogg"; a name with no
		// dot gives index -1 and throws StringIndexOutOfBoundsException.
		return filename.substring(0,filename.lastIndexOf(".")) + replaceExtensions;
	}
	
	/**********************************************
	 * 获取文件扩展名
	 ***********************************************/
	public static String getFileExtensions(String filename){
		// The result includes the dot and uses only the last one: "b.c.zip" gives ".zip".
		return filename.substring(filename.lastIndexOf("."),filename.length());
	}
}
