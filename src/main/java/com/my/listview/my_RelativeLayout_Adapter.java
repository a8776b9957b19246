/*
 * Shows caller-built RelativeLayout rows. It keeps them in mList with a matching placeholder
 * string in the inherited dataList, so both lists have the same length.
 */
package com.my.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.Mimevex.Ones;

import htt.apk.R;

import java.util.ArrayList;

public class my_RelativeLayout_Adapter extends myAdapter {

	public my_RelativeLayout_Adapter(Context context) {
		super(context, new String[0]);
		ItemHeight=(int) (ItemHeight*Ones.curScreenPPI/160f);
		mContext=context;
		ItemSelColor = Color.rgb(100,100,200);
	}
	private ArrayList<RelativeLayout> mList = new ArrayList<RelativeLayout>();
	@SuppressLint("DefaultLocale")
	public void addItem(RelativeLayout newitem) {
		mList.add(newitem); 
		// The placeholder is the count before adding, so the first three items get "0", "1" and
		// "2".
		dataList.add((dataList.size())+"");
	}   

	public void insertItem(int index,RelativeLayout newitem) {
		if(index==-1)index=dataList.size();
		mList.add(index,newitem); 
		// The label is the old count, not the index: inserting at 0 into three items stores "3".
		dataList.add(index,(dataList.size())+"");
	}
	
	@Override
	public void delItem(int position){
		if(position<mList.size()){
			mList.remove(position);
			dataList.remove(position);
		}
	}
	
	public RelativeLayout getItem(int position){
		return mList.get(position);
	}
	
	public void setItem(int position, RelativeLayout item)  {
		// Only the row is replaced; the placeholder in dataList keeps its old label.
		mList.set(position, item);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(mList.size()>0){
			RelativeLayout tempRelativeLayout= mList.get(position);
			// Inflating with attachToRoot true adds the frame layout's views into the stored row
			// and returns that stored row, so convertView is replaced rather than reused.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.guagua_items_framelayout, tempRelativeLayout, true); 
			convertView.setTag(tempRelativeLayout);  
		}
		return convertView;
	}

}
