/*
 * Keeps the screen size in a lazily created singleton. On creation it takes the window display's
 * width and height. It then replaces each with the integer stored in a notepad provider note with
 * a matching title. A missing note or a value that does not parse leaves the window value for that
 * dimension.
 */
package com.zallevel.bfmc;

import android.app.Activity;
import android.content.Context;

public class DisplaySet {
	
	//设置客户屏幕的宽和高
	public int screen_width;
	public int screen_height;
	
	private Context mContext;
	
	/**
	 * Created on the first getInstance call; that call's context is kept, and later contexts are
	 * ignored.
	 */
	private static DisplaySet display = null;
	
	
	private DisplaySet(Context context){
		mContext = context;
		GetScreenSize();
	}
	
	public static DisplaySet getInstance(Context context){
		if (display == null){
			display = new DisplaySet(context);
		}
		return display;
	}
	
	public int getWidth(){
		return screen_width;
	}
	
	public int getHeight(){
		return screen_height;
	}
	
	public void GetScreenSize(){
		//保存屏幕的宽度和长度
		screen_width = ((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth();
		screen_height = ((Activity)mContext).getWindowManager().getDefaultDisplay().getHeight();

		String[]  PROJECTION={
				"title", 
				"note"
		};
		try{  											//调用记事本数据库，读取屏幕宽度
			NotePadProvider.cur = ((Activity)mContext).managedQuery(NotePad.Notes.CONTENT_URI,
					PROJECTION,
					"title=?",
					new String[]{"屏幕宽度"},  
					null);
			// With no matching row, moveToFirst returns false and getString throws; the catch then
			// keeps the window value.
			NotePadProvider.cur.moveToFirst();
			screen_width = Integer.parseInt(NotePadProvider.cur.getString(NotePadProvider.cur.getColumnIndex("note")));
		}catch (Exception e) {
			System.err.print(e);
		}	
		
		try{											//调用记事本数据库，读取屏幕高度
			NotePadProvider.cur = ((Activity)mContext).managedQuery(NotePad.Notes.CONTENT_URI,
					PROJECTION,
					"title=?",
					new String[]{"屏幕高度"},  
					null);
			NotePadProvider.cur.moveToFirst();
			screen_height = Integer.parseInt(NotePadProvider.cur.getString(NotePadProvider.cur.getColumnIndex("note")));
		}catch (Exception e) {
			System.err.print(e);
		}
	}
}
