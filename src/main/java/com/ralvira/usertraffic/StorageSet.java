/*
 * Builds, at construction, a list of storage directories with no two entries sharing a canonical
 * path. It first reads paths from notepad provider notes with one fixed title, keeping only paths
 * that exist. Only when that yields nothing does it probe a fixed list of mount points and then
 * the platform external storage directory. The first path seen for each canonical location is
 * kept. The constructor always runs the notepad query, which casts the context to Activity, so
 * other contexts fail there.
 */
package com.ralvira.usertraffic;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.zallevel.bfmc.NotePad;
import com.zallevel.bfmc.NotePadProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class StorageSet { 

	/**
	 * Probed in this order, so when two entries resolve to the same canonical path, the earlier
	 * one's relative path is the one kept.
	 */
	String[] all_sd_path = {
			"/mnt/sdcard",
			"/mnt/external_sd",
			"/mnt/sdcard2",
			"/storage/sdcard1",
			"/sdcard",
			"/mnt/extSdCard",
			"/mnt/sdcard/external_sd",
			"/mnt/external1",
			"/mnt/sdcard-ext",
			"/sdcard/_ExternalSD",
			"/sdcard2",
			"/mnt/ext_card",
			"/storage/extSdCard",
			"/emmc",
			"/sdcard/external_sd",
			"/mnt/emmc",
			"/storage/sdcard0",
			"/mnt/sdcard/external_storage/sdcard1",
			"/mnt/extsd"};
	
	/**
	 * Filled once by the constructor and public, so callers read it directly after construction.
	 */
	public ArrayList<Sd_Type> sd_path = new ArrayList<Sd_Type>();
	
	private Context mContext;
	
	/**
	 * RelativePath is the path as found; AbsolutePath is its canonical form and is the only key
	 * used to detect duplicates.
	 */
	public class Sd_Type {
		public String AbsolutePath;
		public String RelativePath;
	}
	
	public StorageSet(Context context){
		mContext = context;
		sd_path.clear();
		find_sd_path();
	}
	
	void find_sd_path(){
		find_notepad_sd_path();
		if (sd_path.size() == 0)
			find_local_sd_path();
	}
	
	void find_notepad_sd_path(){	
		String[] PROJECTION={
				"title", 
				"note"
				};
		
		// The cursor goes into the static NotePadProvider.cur, which DisplaySet also assigns, so
		// each query replaces the previous cursor there.
		NotePadProvider.cur = ((Activity)mContext).managedQuery(NotePad.Notes.CONTENT_URI,
				PROJECTION,
				"title=?",
				new String[]{"\u00b7??"},
				null);
		
		if (NotePadProvider.cur != null && NotePadProvider.cur.moveToFirst()){
			do {
				
				final String path0 = NotePadProvider.cur.getString(NotePadProvider.cur.getColumnIndex("note"));
				File datafile = new File(path0);
				if (datafile.exists() == false)
					continue;
				Sd_Type sd = new Sd_Type();
				sd.RelativePath = path0;
				try {
					sd.AbsolutePath = datafile.getCanonicalPath();
				} catch (IOException e) {
					e.printStackTrace();
				}
				int i;
				// A linear scan ends with i equal to the size only when no entry matches; for
				// example, if /sdcard links to /mnt/sdcard, the second of the two is skipped.
				for(i=0;i<sd_path.size();i++)
					if(sd.AbsolutePath.equals(sd_path.get(i).AbsolutePath) == true)
						break;
				if(i == sd_path.size())
					sd_path.add(sd);
			} while (NotePadProvider.cur.moveToNext());
		}
	}
	
	void find_local_sd_path(){
		for(int i=0;i<all_sd_path.length;i++){
			try {
				File datafile = new File(all_sd_path[i]);
				try {
					if (datafile.exists()){
						Sd_Type sd= new Sd_Type();
						sd.RelativePath = all_sd_path[i];
						sd.AbsolutePath = datafile.getCanonicalPath();
						
						int j;
						for(j=0;j<sd_path.size();j++)
							if(sd.AbsolutePath.equals(sd_path.get(j).AbsolutePath) == true)
								break;
						if(j == sd_path.size())
							sd_path.add(sd);
					}
				} catch (Exception e) {

				}
			} catch (Exception e) {
				continue;
			}
		}

		// Checked after the fixed list, so it is added only when it resolves to a location not
		// already found.
		String path0 = Environment.getExternalStorageDirectory().getAbsolutePath();
		try {
			File datafile = new File(path0);
			try {
				if (datafile.exists()){
					Sd_Type sd = new Sd_Type();
					sd.RelativePath = path0;
					sd.AbsolutePath = datafile.getCanonicalPath();
					int j;
					for(j=0;j<sd_path.size();j++)
						if(sd.AbsolutePath.equals(sd_path.get(j).AbsolutePath) == true)
							break;
					if(j == sd_path.size())
						sd_path.add(sd);
				}
			} catch (Exception e) {

			}
		} catch (Exception e) {

		}
	}
	
}
