/*
 * Shows a landscape grid of image buttons, one per frame of an animation resource. For the chosen
 * button it plays sounds while a background thread reveals three 144-pixel tiles, index by index,
 * from a 640x480 16-bit data resource. Taps, the options menu and a delayed main-thread runnable
 * all lead to select_word and pro_select. These swap button images, restart the MediaPlayer and
 * set redraw to 2, so TrackThread clears the tiles and reloads the data. When a word's third tile
 * is done, mHandler steps whole-read mode to the next button after 1440 ms. Unless Def_v17 is 1,
 * playback starts only after CheckNote passes; otherwise a dialog ends the process.
 */
package com.zallevel.bfmc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvira.usertraffic.MyRalviRa;
import com.ralvira.usertraffic.UserDefine;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class p000 extends Activity {

	private static final String TAG = "YZF_p000";	

	/**
	 * Def_New_Reg picks which of the two provider authority strings is published; with its value 1
	 * the first is used.
	 */
	private static int Def_New_Reg = 1;	
	public static final String Def_New_Reg_AUTHORITY = (Def_New_Reg == 1) ? "com.mb.wx.provider.NotePad" : "com.google.provider.NotePad";
	/**
	 * When Def_v17 is 1, the MyRalviRa helper is created, the options menu stays empty, the
	 * provider check is skipped and select_word checks buttons past index 2 with that helper.
	 */
	private static int Def_v17 = 0;
	MediaPlayer mediaPlayer;
	GridView gridView;
	LinearLayout linearLayout1;
	int dstWidth = 200;
	int dstHeight = 70;
	/**
	 * Last arguments given to pro_select; TrackThread reads now_bak to choose the data file when
	 * it handles redraw 2.
	 */
	int old_bak, now_bak;
	
	Handler handler2 = new Handler();	
	AnimationDrawable word_anim;
	/**
	 * Tile of the current word being revealed, 0 to 2; it reaches 3 once all three are finished.
	 */
	int w_num = 0;
	int w_button_num = 0;
    /**
     * Counts down empty scans; after four misses in a row TrackThread jumps track_index to the
     * next 0x400 group.
     */
    int null_num;
	/**
	 * Value that the low 14 bits of a data pixel must equal for that pixel to be drawn in the
	 * current scan.
	 */
	int track_index = 0;
	/**
	 * Capacity of the button arrays; onCreate fills one slot per animation frame, so the frame
	 * count must stay within it.
	 */
	int BUTTON_MAX = 256;	
	int button_num = 0;
	/**
	 * 0 for single selection, 1 for whole-read mode, in which yzf_runnable keeps stepping to the
	 * next button.
	 */
	int display_mode = 0;
	ImageButton[] imageButton = new ImageButton[BUTTON_MAX]; 
	StateListDrawable[] stateListDrawable = new StateListDrawable[BUTTON_MAX];	
	/**
	 * Tiles are drawn into the 192x192 word_bitmap_s scratch bitmaps, then scaled into the
	 * matching word_bitmap_o, which are sized to drawable k002_003 and shown by the three image
	 * views.
	 */
	Bitmap[] word_bitmap_o = new Bitmap[3];
	Bitmap[] word_bitmap_s = new Bitmap[3];
	Bitmap scaledBitmap, unscaledBitmap;
	/**
	 * One 640x480 frame of 16-bit values, low byte first, read after a 0x30-byte header; it holds
	 * the nine 144x144 tiles of three consecutive buttons.
	 */
	byte[] track_buff = new byte[640*480*2];
	ImageView[] imageViewX=new ImageView[3];
	InputStream inputStream;
	Rect rect_o = new Rect();
	Rect rect_s = new Rect();
	/**
	 * TrackThread state: 0 reveals pixels, 2 asks it to clear the tiles and reload track_buff, 1
	 * leaves it looping with nothing to do.
	 */
	int redraw = 0;	
	Canvas canvas;
	int draw_syn = 0;
	/**
	 * Loop flag of TrackThread; setting it to 0 lets the loop end at its next check.
	 */
	int TrackThread_Run = 0;
	Thread thread;
	int button_max;
	/**
	 * Each tile is 144 pixels square and sits at 21, 24 inside a 192x192 scratch tile, leaving 27
	 * pixels at the right and 24 at the bottom.
	 */
	final static int w_width = 48*3;
	final static int w_height = 48*3;
	final static int W_L_X = 7*3;
	final static int W_U_Y = 8*3;
	/**
	 * Three sounds per button: index button_num*3 plays on selection, and +1 and +2 play when the
	 * second and third tiles finish, so the 81 entries cover 27 buttons.
	 */
	Integer[] soundIds = {
			R.raw.ywbfmc01,R.raw.ywbfmc02,R.raw.ywbfmc03,R.raw.ywbfmc04,R.raw.ywbfmc05,
			R.raw.ywbfmc06,R.raw.ywbfmc07,R.raw.ywbfmc08,R.raw.ywbfmc09,R.raw.ywbfmc10,
			R.raw.ywbfmc11,R.raw.ywbfmc12,R.raw.ywbfmc13,R.raw.ywbfmc14,R.raw.ywbfmc15,
			R.raw.ywbfmc16,R.raw.ywbfmc17,R.raw.ywbfmc18,R.raw.ywbfmc19,R.raw.ywbfmc20,
			R.raw.ywbfmc21,R.raw.ywbfmc22,R.raw.ywbfmc23,R.raw.ywbfmc24,R.raw.ywbfmc25,
			R.raw.ywbfmc26,R.raw.ywbfmc27,R.raw.ywbfmc28,R.raw.ywbfmc29,R.raw.ywbfmc30,
			R.raw.ywbfmc31,R.raw.ywbfmc32,R.raw.ywbfmc33,R.raw.ywbfmc34,R.raw.ywbfmc35,
			R.raw.ywbfmc36,R.raw.ywbfmc37,R.raw.ywbfmc38,R.raw.ywbfmc39,R.raw.ywbfmc40,
			R.raw.ywbfmc41,R.raw.ywbfmc42,R.raw.ywbfmc43,R.raw.ywbfmc44,R.raw.ywbfmc45,
			R.raw.ywbfmc46,R.raw.ywbfmc47,R.raw.ywbfmc48,R.raw.ywbfmc49,R.raw.ywbfmc50,
			R.raw.ywbfmc51,R.raw.ywbfmc52,R.raw.ywbfmc53,R.raw.ywbfmc54,R.raw.ywbfmc55,
			R.raw.ywbfmc56,R.raw.ywbfmc57,R.raw.ywbfmc58,R.raw.ywbfmc59,R.raw.ywbfmc60,
			R.raw.ywbfmc61,R.raw.ywbfmc62,R.raw.ywbfmc63,R.raw.ywbfmc64,R.raw.ywbfmc65,
			R.raw.ywbfmc66,R.raw.ywbfmc67,R.raw.ywbfmc68,R.raw.ywbfmc69,R.raw.ywbfmc70,
    	    R.raw.ywbfmc71,R.raw.ywbfmc72,R.raw.ywbfmc73,R.raw.ywbfmc74,R.raw.ywbfmc75,
    	    R.raw.ywbfmc76,R.raw.ywbfmc77,R.raw.ywbfmc78,R.raw.ywbfmc79,R.raw.ywbfmc80,
    	    R.raw.ywbfmc81
    };
				
@Override
public void onCreate(Bundle savedInstanceState) {
	Log.v(TAG, "onCreate 0420");
    super.onCreate(savedInstanceState);
	// Restores the selection and mode written by onSaveInstanceState.
	if (savedInstanceState != null) 
	{
		button_num = savedInstanceState.getInt("button_num");
		display_mode = savedInstanceState.getInt("display_mode");
	}	
	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	setContentView(R.layout.p000);	
	if(Def_v17 ==1)
	{
		initVee();   		
	}
    // Created here but started only once registration passes, since a Thread can be started at
    // most once.
    thread = new Thread(new TrackThread());
    gridView = (GridView) findViewById(R.id.gridView1);
    gridView.setAdapter(new ImageAdapter(this));
    gridView.setDescendantFocusability(GridView.FOCUS_AFTER_DESCENDANTS);
    // Clicks switch back to single mode before selecting, which stops whole-read stepping.
    gridView.setOnItemClickListener (new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			display_mode = 0;
			select_word(button_num, position);
		}
    });	
    // Margins are written in a 640x480 design space and scaled to the screen: on a 1280-pixel-wide
    // display the left margin 45 becomes 45*1280/640 = 90.
    Rect rect = new Rect();
	rect.left = DisplaySet.getInstance(this).getWidth() * 45 /640;
	rect.top = DisplaySet.getInstance(this).getHeight() * 20 /480;
	rect.right = DisplaySet.getInstance(this).getWidth() * 20 /640;
	rect.bottom = DisplaySet.getInstance(this).getHeight() * 230 /480;		
	MarginLayoutParams marginParams = (MarginLayoutParams) gridView.getLayoutParams();
	marginParams.setMargins(rect.left,rect.top, rect.right, rect.bottom);
	gridView.setHorizontalSpacing(DisplaySet.getInstance(this).getWidth() * 10 /640);
	gridView.setVerticalSpacing(DisplaySet.getInstance(this).getHeight() * 11 /480);
	// The number of frames in this animation fixes how many buttons exist and, through getCount,
	// the size of the grid.
	AnimationDrawable animationDrawable = (AnimationDrawable)(getResources().getDrawable(R.anim.k000));
	button_max = animationDrawable.getNumberOfFrames();
    // Builds every button up front; the adapter returns these same views, so the grid never
    // creates its own.
    for(int j=0;j<button_max;j++)
    {
    	imageButton[j]=new ImageButton(this);
    	// 普通状态的按钮图片资源 id 从 2130837506 起连续排列
    	imageButton[j].setBackgroundDrawable(getResources().getDrawable(R.drawable.k000_000+j));
    	imageButton[j].setScaleType(ImageView.ScaleType.FIT_XY);
    	imageButton[j].setLayoutParams(new GridView.LayoutParams(DisplaySet.getInstance(this).getWidth() * 100 /640,DisplaySet.getInstance(this).getHeight() * 30 /480));
    	imageButton[j].setFocusable(false);
    	// On touch-down the button's index is found by comparing it with each stored button, and
    	// that index is selected; returning true consumes each touch event.
    	imageButton[j].setOnTouchListener(new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction())  
			{  
				case MotionEvent.ACTION_DOWN:
				{
					for(int k=0;k<button_max;k++)
					{
						if(v == imageButton[k])
						{
							display_mode = 0;
							select_word(button_num, k);
							break;
						}
					}
				}
				break;
			}				
		    return true;
		}}
	);
    }
    gridView.setSelection(0);
    gridView.setFocusable(true);
    // Highlights the restored or default button with its selected-state image, which shares its
    // index offset with the normal one.
    imageButton[button_num].setBackgroundDrawable(getResources().getDrawable(R.drawable.k001_000+button_num));
	Drawable unscaled = getResources().getDrawable(R.drawable.k002_003);
	// drawBitmap later scales each scratch tile from rect_s to rect_o, the intrinsic size of
	// k002_003.
	rect_s.left = 0;	rect_s.right = 192;	rect_s.top = 0;	rect_s.bottom = 192;
	rect_o.left = 0;	rect_o.right = unscaled.getIntrinsicWidth();
	rect_o.top = 0;	rect_o.bottom = unscaled.getIntrinsicHeight();
	word_bitmap_o[0] = Bitmap.createBitmap(rect_o.right, rect_o.bottom, Bitmap.Config.ARGB_8888);
	word_bitmap_o[1] = Bitmap.createBitmap(rect_o.right, rect_o.bottom, Bitmap.Config.ARGB_8888);
	word_bitmap_o[2] = Bitmap.createBitmap(rect_o.right, rect_o.bottom, Bitmap.Config.ARGB_8888);
	word_bitmap_s[0] = Bitmap.createBitmap(rect_s.right, rect_s.bottom, Bitmap.Config.ARGB_8888);
	word_bitmap_s[1] = Bitmap.createBitmap(rect_s.right, rect_s.bottom, Bitmap.Config.ARGB_8888);
	word_bitmap_s[2] = Bitmap.createBitmap(rect_s.right, rect_s.bottom, Bitmap.Config.ARGB_8888);	  	
	// The three views sit side by side at x 30, 230 and 430 of the 640-wide design space, 265
	// down.
	imageViewX[0]=(ImageView)this.findViewById(R.id.imageView1);	
	rect.left = DisplaySet.getInstance(this).getWidth() * 30 /640;
	rect.top = DisplaySet.getInstance(this).getHeight() * 265 /480;
	rect.right = DisplaySet.getInstance(this).getWidth() * 435 /640;
	rect.bottom = DisplaySet.getInstance(this).getHeight() * 30 /480;		
	marginParams = (MarginLayoutParams) imageViewX[0].getLayoutParams();
	marginParams.setMargins(rect.left,rect.top, rect.right, rect.bottom);	
	imageViewX[1]=(ImageView)this.findViewById(R.id.imageView2);
	rect.left = DisplaySet.getInstance(this).getWidth() * 230 /640;
	rect.top = DisplaySet.getInstance(this).getHeight() * 265 /480;
	rect.right = DisplaySet.getInstance(this).getWidth() * 230 /640;
	rect.bottom = DisplaySet.getInstance(this).getHeight() * 30 /480;		
	marginParams = (MarginLayoutParams) imageViewX[1].getLayoutParams();
	marginParams.setMargins(rect.left,rect.top, rect.right, rect.bottom);	
	imageViewX[2]=(ImageView)this.findViewById(R.id.imageView3);
	rect.left = DisplaySet.getInstance(this).getWidth() * 430 /640;
	rect.top = DisplaySet.getInstance(this).getHeight() * 265 /480;
	rect.right = DisplaySet.getInstance(this).getWidth() * 30 /640;
	rect.bottom = DisplaySet.getInstance(this).getHeight() * 30 /480;		
	marginParams = (MarginLayoutParams) imageViewX[2].getLayoutParams();
	marginParams.setMargins(rect.left,rect.top, rect.right, rect.bottom);	
	imageViewX[0].setImageBitmap(word_bitmap_o[0]);
	imageViewX[1].setImageBitmap(word_bitmap_o[1]);
	imageViewX[2].setImageBitmap(word_bitmap_o[2]);
	// Loads the first data file before the thread starts; TrackThread loads later files when it
	// handles redraw 2.
	inputStream = getResources().openRawResource(R.raw.bb2ca0);
	try 
    {
		inputStream.skip(0x30);
		inputStream.read(track_buff, 0, 640*480*2);
		inputStream.close();
	} catch (IOException e1) 
    {
		e1.printStackTrace();
	}
	final ImageButton exit_Button = (ImageButton) findViewById(R.id.EXIT_Button);
	rect.left = DisplaySet.getInstance(this).getWidth() * 580 /640;
	rect.top = DisplaySet.getInstance(this).getHeight() * 10 /480;
	rect.right = DisplaySet.getInstance(this).getWidth() * 10 /640;
	rect.bottom = DisplaySet.getInstance(this).getHeight() * 415 /480;		
	marginParams = (MarginLayoutParams) exit_Button.getLayoutParams();
	marginParams.setMargins(rect.left,rect.top, rect.right, rect.bottom);
	exit_Button.setOnFocusChangeListener(new OnFocusChangeListener()
	{
		@Override
		public void onFocusChange(View v, boolean hasFocus) 
		{
			if(hasFocus)
				exit_Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.exit_focus));
			else
				exit_Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.k004_000));
		}
	});
	// Stops the thread loop and releases the player before System.exit ends the whole process.
	exit_Button.setOnClickListener(new OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			TrackThread_Run = 0;
			if (mediaPlayer != null)
				mediaPlayer.release();
			System.exit(0);
		}
	});
	try 
    {
		if(Def_v17 ==1)
		{
	        if (mediaPlayer != null) 
	           	mediaPlayer.release();
	    	mediaPlayer =  MediaPlayer.create(this, soundIds[button_num*3]);
	        mediaPlayer.start();	    
	    	TrackThread_Run = 1;
            thread.start();	    
		}
		else
		{
			// Get_Cursour must run first because CheckNote reads the cursor it stores.
			Get_Cursour();
			if(CheckNote())
			{
			   	if (mediaPlayer != null)
		           	mediaPlayer.release();
		    	mediaPlayer =  MediaPlayer.create(this, soundIds[button_num*3]);
		        mediaPlayer.start();
		        TrackThread_Run = 1;
	            thread.start();
			}
			else
	        	openSetupDialog();
		}
    } catch (Exception e) {
		// Any exception here is only logged.
		e.printStackTrace();
	}         
}

/** 
 * ******************************** 
 * 生成选项菜单：点读、整读、退出 
 * 参数--Menu menu 
 * ********************************* 
 */  
@Override  
public boolean onCreateOptionsMenu(Menu menu) 
{  
	// Items get ids 0 to 2, which onOptionsItemSelected switches on.
	if(Def_v17 !=1)
    {
    	menu.add(0, 0, 1, "点读" ).setIcon(R.drawable.k004_001);  
        menu.add(0, 1, 2, "整读" ).setIcon(R.drawable.k004_002);  
        menu.add(0, 2, 3, "退出" ).setIcon(R.drawable.k004_003);  	
    }
    return super.onCreateOptionsMenu(menu);  
}  
  
/** 
 * ******************************** 
 * 选项菜单被选中的响应事件 
 * 参数--MenuItem item 
 * 作用：点读：停止整读 
 *       整读：从第一个字开始依次播放 
 *       退出：结束程序 
 * ********************************* 
 */  
@Override  
public boolean onOptionsItemSelected(MenuItem item) 
{  
	// Both read modes first cancel a pending yzf_runnable, so at most one step stays queued;
	// whole-read restarts from button 0 and unhighlights the current one.
	switch (item.getItemId()){
	case 0:
		handler2.removeCallbacks(yzf_runnable);
		display_mode = 0;
		break;
	case 1:	
		handler2.removeCallbacks(yzf_runnable);
		display_mode = 1;
		select_word(button_num, 0);
		break;
	case 2:
		System.exit(0);
		break;					
	}  
   	return true;  
}    

/**
 * Posted by mHandler 1440 ms after a word finishes. In whole-read mode it advances one button.
 * Past the last one the mode ends: with button_max 27 and button_num 26, button_num becomes 27, is
 * clamped back to 26 and display_mode is set to 0.
 */
Runnable yzf_runnable = new Runnable(){

	@Override
	public void run() 
	{
		if(display_mode == 1)
		{
			int button_num_sav = button_num++;
			if(button_num >= button_max)
			{
				button_num = button_max - 1;
				display_mode = 0;
			}
			else
				select_word(button_num_sav, button_num);
		}
	}
};

/**
 * When Def_v17 is 1, only buttons 0 to 2 reach pro_select without the helper's check; otherwise
 * every selection goes straight through.
 */
public void select_word(int old, int now)
{
	if(Def_v17 ==1)
	{
		if(now > 2)
		{
			if (ralviRa.checkAppIsExchange()) 
				pro_select(old, now);
		}
		else
			pro_select(old, now);
	}
	else
		pro_select(old, now);	
}

/**
 * Synchronized with onDestroy and the thread's player block, so the MediaPlayer is not released
 * and recreated from two threads at once. Setting redraw to 2 hands the tile reset and file reload
 * to TrackThread, which reads now_bak.
 */
private synchronized void pro_select(int old, int now)
{
    old_bak = old;
    now_bak = now;
	handler2.removeCallbacks(yzf_runnable);
    redraw = 2;
	// Restores the old button's normal image before button_num moves.
	imageButton[old].setBackgroundDrawable(getResources().getDrawable(R.drawable.k000_000+old));	
	button_num = now;
	// 选中状态的按钮图片资源 id 从 2130837533 起连续排列
	imageButton[now].setBackgroundDrawable(getResources().getDrawable(R.drawable.k001_000+now));
	gridView.setSelection(now);
    if (mediaPlayer != null) 
    	mediaPlayer.release();
    // Plays the first of the button's three sounds.
    mediaPlayer =  MediaPlayer.create(this, soundIds[button_num*3]);
    mediaPlayer.start();	
}

@Override
protected synchronized void onDestroy() 
{
	Log.v(TAG, "onDestroy 0420");
	// Clearing the flag lets TrackThread leave its loop; removing the runnable stops a queued step
	// from selecting after teardown.
	TrackThread_Run = 0;
	if (mediaPlayer != null)
		mediaPlayer.release();
	handler2.removeCallbacks(yzf_runnable);
	super.onDestroy();
    if (ralviRa != null)
    {
    	ralviRa.onDestroy();
    }	
}   

@Override
protected void onPause() {
	Log.v(TAG, "onPause 0420");
	super.onPause();
}   

@Override
protected void onRestart() {
	Log.v(TAG, "onRestart 0420");
	super.onRestart();
}   

@Override
protected void onResume() {
	Log.v(TAG, "onResume 0420");
	super.onResume();
}   

@Override
protected void onStart() {
	Log.v(TAG, "onStart 0420");
	super.onStart();
}   

@Override
protected void onStop() {
	Log.v(TAG, "onStop 0420");
	super.onStop();
}   

public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Back ends the process the same way as the exit button.
	if (keyCode == KeyEvent.KEYCODE_BACK)
	{
		TrackThread_Run = 0;
		if (mediaPlayer != null)
			mediaPlayer.release();
		System.exit(0);
	}
	return super.onKeyDown(keyCode, event);
} 

/**
 * Keys must match those read in onCreate.
 */
protected void onSaveInstanceState(Bundle outState) 
{
		outState.putInt("button_num", button_num);
		outState.putInt("display_mode", display_mode);
		super.onSaveInstanceState(outState);
} 

protected static final int SWITCH_ANIM = 0x800000; 
protected static final int SWITCH_MUSIC = 0x800001; 
/**
 * Receives the end-of-word message from TrackThread and queues yzf_runnable 1440 ms later on
 * handler2.
 */
private Handler mHandler = new Handler(){
	public void handleMessage(android.os.Message msg) {
		switch(msg.what){
		case(SWITCH_ANIM):
			handler2.postDelayed(yzf_runnable, 1440);	   
		break;
		}
	};
};

/**
 * Background loop that reveals a word's three tiles and handles reset requests until
 * TrackThread_Run drops to 0.
 */
class TrackThread implements Runnable
{
	@Override
    public void run() 
    {
    	Log.v(TAG, "Thread run 0419");
    	null_num = 4;
    	redraw = 0;
        canvas = new Canvas (word_bitmap_o[0]);
    	while (TrackThread_Run == 1) 
    	{
    		switch(redraw)
    		{
    		case 0:
    			long time_last = System.currentTimeMillis();  
		        // Busy-waits 5 ms per scan to pace the reveal; it spins rather than sleeps.
		        do{}while((System.currentTimeMillis() -  time_last) <= 5); 
    			int draw = 0;
    			// A button's three tiles form one row of the 3x3 grid in track_buff: button 4
    			// gives (12 % 9) + w_num, that is 3, 4 or 5.
    			w_button_num = ( button_num * 3 ) % 9 + w_num;
    			for (int y = 0; y < w_height; y++) 
    			{
    				for (int x = 0; x < w_width; x++) 
    				{
    					// Rows are stored bottom-up. Column w_button_num % 3 and row w_button_num
    					// / 3 pick a 144x144 block, so tile 4 at x 0, y 0 reads bytes 2*(144 +
    					// 640*335) = 429088 and 429089.
    					int off = 2*(
    						(w_button_num % 3) * w_width 
    						+ x 
    						+ 640 * ( 479 - y - (w_button_num /3) * w_height ) );
    					// Only the low 14 bits are compared, and a zero pixel never draws, even
    					// when track_index is 0.
    					int data = (track_buff[off]  & 0xff) | ((track_buff[off+1]  & 0xff) << 8);
    					if (((data & 0x3fff) == track_index) && (data != 0))
    					{
    						word_bitmap_s[w_num].setPixel(x + W_L_X, y + W_U_Y, Color.BLACK);
    						draw++;
    					}
     				}
    			}
				// A hit moves on to the next index and pushes the scratch tile, scaled, to the
				// visible bitmap; postInvalidate may be called off the main thread.
				if(draw != 0)
				{
					track_index++;
					null_num = 4;
					canvas.drawBitmap(word_bitmap_s[w_num],rect_s,rect_o,null);
    	            imageViewX[w_num].postInvalidate();
			        time_last = System.currentTimeMillis();  
			        do{}while((System.currentTimeMillis() -  time_last) <= 16); 
				}
				else
				{					
					// Bits 10 to 13 of track_index form a group number; when all four are set and
					// a scan draws nothing, the tile is finished.
					if((track_index & 0x3c00) == 0x3c00)
					{
						w_num++;
						if(w_num == 3)
						{
	    	            	// After the third tile the thread parks in redraw 1, which no case
	    	            	// handles, so it spins until pro_select sets redraw to 2. A 2 that
	    	            	// pro_select set meanwhile stays. The message moves the follow-up onto
	    	            	// the main thread.
	    	            	Message msg=new Message();
				            msg.what = SWITCH_ANIM; 
	    	            	mHandler.sendMessage(msg);
	    	            	synchronized (p000.this)
	    	            	{
	    	            		if (redraw == 0)
	    	            			redraw = 1;
	    	            	}
					        time_last = System.currentTimeMillis();  
	    	            	do{}while((System.currentTimeMillis() -  time_last) <= 100);
						}
						else
						{
						    // The next tile gets its own canvas and a fresh index.
						    canvas = new Canvas (word_bitmap_o[w_num]);
			    			track_index = 0;
			    			null_num = 4;
							w_button_num++;
				        }
						// The second and third finished tiles play the button's second and third
						// sounds: w_num 2 gives index button_num*3+1, and w_num 3 gives +2.
						if(w_num >= 2)
						{
							synchronized (p000.this)
							{
								if (mediaPlayer != null)
									mediaPlayer.release();
								mediaPlayer =  MediaPlayer.create(p000.this, soundIds[(button_num*3) + w_num -1]);
								mediaPlayer.start();
							}
						}
						try 
				        {
							// One-second pause after each finished tile.
							Thread.sleep(1000);
						} catch (InterruptedException e) 
				        {
							e.printStackTrace();
						}
					}
					else
					{
						// Tolerates four empty indices in a row; on the fifth miss the index jumps
						// to the start of the next group: 0x0412 becomes 0x0812 and is masked to
						// 0x0800.
						if(null_num == 0)
						{
							null_num = 4;
							track_index += 0x0400;
    			   			track_index &= 0x3c00;
						}
						else
						{
							null_num--;
			            	track_index++;
						}
				   	}
				}
	            break;
    		case 2:
	            // Cleared first, so a pro_select that sets 2 again during this work triggers
	            // another reset.
	            redraw = 0;
    			track_index = 0;
    			null_num = 4;
    			w_num = 0;
    			// Clears the drawn area of each scratch tile, erases the visible bitmaps and
    			// repaints them, with a 16 ms wait after each tile.
    			for(int i=0;i<3;i++)
    			{
    				for (int y = 0; y < w_height; y++) 
        			{
        				for (int x = 0; x < w_width; x++) 
        				{
    						word_bitmap_s[i].setPixel(x + W_L_X, y + W_U_Y, Color.TRANSPARENT);
        				}
        			}
    				word_bitmap_o[i].eraseColor(Color.TRANSPARENT);
		            canvas.drawBitmap(word_bitmap_s[i],rect_s,rect_o,null);
    	            imageViewX[i].postInvalidate();
			        time_last = System.currentTimeMillis();  
			        do{}while((System.currentTimeMillis() -  time_last) <= 16); 
    			}
			    canvas = new Canvas (word_bitmap_o[0]);
			    // Each data file holds three buttons' tiles, so button now_bak maps to file
			    // now_bak / 3; a quotient of 8 or more uses the last file.
			    if (now_bak / 3 == 0)
    				inputStream = getResources().openRawResource(R.raw.bb2ca0);
    			else if (now_bak / 3 == 1)
    				inputStream = getResources().openRawResource(R.raw.bb2ca1);
    			else if (now_bak / 3 == 2)
    				inputStream = getResources().openRawResource(R.raw.bb2ca2);
    			else if (now_bak / 3 == 3)
    				inputStream = getResources().openRawResource(R.raw.bb2ca3);
    			else if (now_bak / 3 == 4)
    				inputStream = getResources().openRawResource(R.raw.bb2ca4);
    			else if (now_bak / 3 == 5)
    				inputStream = getResources().openRawResource(R.raw.bb2ca5);
    			else if (now_bak / 3 == 6)
    				inputStream = getResources().openRawResource(R.raw.bb2ca6);
    			else if (now_bak / 3 == 7)
    				inputStream = getResources().openRawResource(R.raw.bb2ca7);
    			else	
    				inputStream = getResources().openRawResource(R.raw.bb2ca8);
    			try 
    	        {
    				inputStream.skip(0x30);
    				inputStream.read(track_buff, 0, 640*480*2);
    				inputStream.close();
    			} catch (IOException e1) 
    	        {
    				e1.printStackTrace();
    			}
		        // Waits 100 ms before the next loop pass.
		        time_last = System.currentTimeMillis();  
		        do{}while((System.currentTimeMillis() -  time_last) <= 100); 
    			break;
			}
    	}
    }
}

/**
 * Hands the grid the prebuilt buttons by position and ignores convertView; the position also
 * serves as item and id.
 */
public class ImageAdapter extends BaseAdapter {
	public ImageAdapter(Context c) 
	{}
	
	public int getCount() {
		return button_max;
	}

	public Object getItem(int position) 
	{
		return position;
	}

	public long getItemId(int position) 
	{
		return position;
	}
		
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return (imageButton[position]);
	}
}

private MyRalviRa ralviRa = null;

/**
 * Shown when CheckNote fails; both the button and cancelling end the process.
 */
private void openSetupDialog() {

	new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage("软件未注册!请注册后使用。")
			.setPositiveButton("退出",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							System.exit(0);
						}
					})
			.setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					System.exit(0);
				}
			}).show();
}

/**
 * Creates the helper that select_word consults for buttons past index 2 and that onDestroy
 * releases.
 */
void initVee()
{
	ralviRa = new MyRalviRa(this);
	UserDefine.NEED_SD_DATA.booleanValue();
}

void checkSDdata(Bundle data)
{}

    String permissions = null;
	/**
	 * Needs Get_Cursour to have filled NotePadProvider.cur. Passes when that row exists and
	 * Istryto returns false; a decrypted permissions string that names a category must also name
	 * study. Any exception counts as a failure.
	 */
	private boolean CheckNote() {
		boolean ret = false;
		try
		{
	        // Istryto runs only when the row exists, so permissions is set only in that case.
	        if(NotePadProvider.cur.moveToFirst()&&!Istryto())
		    {    	
	        	if(permissions==null)
	        		ret = true;
	        	else if(permissions.contains("类别"))
	        	{
	        		if(permissions.contains("学习"))
	        			ret = true;
	        	}
	        	else 
		    		ret = true;
		    }
		}
		catch(Exception e) 
		{
			// 查询失败视为未注册
		} 
	    return ret; 
    }
    /**
     * Returns true only when a row titled with the permissions keyword holds a trial grant whose
     * time is used up. In that case it also deletes rows titled with the encrypted device id, the
     * row CheckNote looks for. Missing rows, non-trial grants and errors give false.
     */
    boolean Istryto()
    {
	    boolean ret = true;
    	String [] columns = {
		"title",
		"note",
		"created",
		"modified",
		};
		try
		{
		    // managedQuery ties the cursor to the activity lifecycle.
		    Cursor cur= managedQuery(NotePad.Notes.CONTENT_URI,columns,"title=?", new String[]{"权限"}, null);
		    if(cur.moveToFirst())
		    {
		    	int nameColumn = cur.getColumnIndex("note");  			
		        String note = cur.getString(nameColumn);
		        if(note!=null)
		        {
			    	try {
						permissions = SimpleCrypto.decrypt("YOUR_CRYPTO_SEED",note);
					} 
	    			catch (Exception e) 
		    		{
				        e.printStackTrace();
		    		}
			    	// A trial grant carries a number from character 2 up to the day or hour unit:
			    	// a grant of 3 days reads substring(2, 3) = 3 and gives h = 72 hours.
			    	if(permissions.contains("试用"))
			    	{
				        int h = 0;
						if(permissions.contains("天"))
					        h = (Integer.parseInt(permissions.substring(2,permissions.indexOf("天")) ))*24;	
				        else if(permissions.contains("小时"))
				        	h = Integer.parseInt(permissions.substring(2,permissions.indexOf("小时")) );	
			        	// Hours since the row's modified time in milliseconds; a clock set before
			        	// that time gives a negative value, which counts as expired.
			        	long th = (System.currentTimeMillis()-Long.parseLong(cur.getString(cur.getColumnIndex("modified"))))/(60*60*1000); 	
						if(th<h&&th>=0)
					    {
					    	ret = false;
					    }
			    		else
			    		{
					    	 try {
					     		note = SimpleCrypto.encrypt("YOUR_CRYPTO_SEED", getUUID(this)); 
					 		 } 
					    	 catch (Exception e) 
					 		 {
					    		e.printStackTrace();
					 		 }
						    getContentResolver().delete(NotePad.Notes.CONTENT_URI, "title=?",new String[]{note});
		        		}
			    				     	
			    	}
			    	else
				    	ret = false;
		        }
		        else
			        ret = false;
		    }
		    else
		    {
			    ret = false;
		    }
		} 
		catch(Exception e) 
		{
			ret = false;
		} 
	    return ret; 
    }
    /**
     * Stores in the static NotePadProvider.cur a managed cursor over rows whose title is the
     * encrypted device id; CheckNote reads it next.
     */
    void Get_Cursour()
	{
		String note = "";
	    String[] columns = {"title","note"};

        String test_encrypt = getUUID(this); 
        try {
			note = SimpleCrypto.encrypt("YOUR_CRYPTO_SEED", test_encrypt); 
    	} catch (Exception e) {
    		e.printStackTrace();
		}
    	NotePadProvider.cur =  managedQuery(NotePad.Notes.CONTENT_URI,columns,"title=?", new String[]{note}, null);

	}
	
    /**
     * Folds three device strings into a UUID built from their hash codes: the Android id's hash
     * gives the high 64 bits, and the device id and SIM serial hashes give the low 64 bits. A null
     * value is concatenated as the text null, so it still hashes.
     */
    public String getUUID(Context context)
    { 
    TelephonyManager tm = (TelephonyManager)context.getSystemService(TELEPHONY_SERVICE);  
	String tmDevice = "" + tm.getDeviceId();
	String tmSerial = "" + tm.getSimSerialNumber();
	String androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	 UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
	 String uniqueId = deviceUuid.toString();
	 return uniqueId;
    }

}
