/*
 * Shows caller-supplied FrameLayouts as rows. dataList holds only placeholder strings, so the
 * inherited getCount follows the number of layouts kept in mList.
 */
package com.my.listview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.Mimevex.Ones;

import htt.apk.R;

import java.util.ArrayList;

public class my_FrameLayout_Adapter extends myAdapter {
	
	private ArrayList<FrameLayout> mList = new ArrayList<FrameLayout>();

	public my_FrameLayout_Adapter(Context context) {
		super(context, new String[]{});
		this.ItemHeight   = (int)((float)this.ItemHeight * Ones.curScreenPPI /160f);
		this.mContext = context;
		this.ItemSelColor = Color.rgb(100, 100, 200);
	}
	public void addItem(FrameLayout it) {
		mList.add(it);
		// The placeholder is the list size as text, such as "0" then "1". It is not renumbered
		// after inserts or deletes.
		this.dataList.add(this.dataList.size()+"");
	}
	
	public void insertItem(int index,FrameLayout it){
		// -1 means append at the end.
		if(index==-1)index=this.dataList.size();
		mList.add(index,it);
		this.dataList.add(index,this.dataList.size()+"");
	}
	
	public void delItem(int ItemIndex) {
		if(ItemIndex<this.mList.size()){
			this.mList.remove(ItemIndex);
			this.dataList.remove(ItemIndex);
		}
	}

	//取得某一项
	public FrameLayout getItem(int n) {
		// Returns the layout itself rather than the placeholder string the base adapter would
		// give.
		return mList.get(n);
	}
	
	public void setItem(int n,FrameLayout lo){
		mList.set(n, lo);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		// With no layouts, the passed convertView is returned unchanged, which may be null.
		if(this.mList.size()>0){
			FrameLayout fll = this.mList.get(position);
			
			// With attachToRoot true, inflate returns the stored FrameLayout, so each row is that
			// layout with the template added into it on every call.
			convertView = LayoutInflater.from(this.mContext).inflate(R.layout.guagua_items_framelayout,fll,true);
			convertView.setTag(fll);
		}
		return convertView;
	}
}
