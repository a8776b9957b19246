/*
 * Shows each item as a row with a title and a radio image inflated from a layout, with the image
 * marking whether the row is sel. Adding an item stores a text holder in mList and the same text
 * in dataList, so the inherited getCount matches mList. getView reuses recycled rows through a
 * holder kept in the view tag, and copies the title from the mList holder at that position.
 */
package com.my.listview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Mimevex.Ones;

import htt.apk.R;

import java.util.ArrayList;

public class my_Adapter_Radio extends myAdapter {
	
	private ArrayList<my_radio_item> mList = new ArrayList<my_radio_item>();

	public my_Adapter_Radio(Context context) {
		super(context, new String[]{});
		this.ItemHeight   = (int)((float)this.ItemHeight * Ones.curScreenPPI /160f);
		this.mContext = context;
		this.ItemSelColor = Color.rgb(100, 100, 200);
	}
	private void addItem(my_radio_item it) {
		mList.add(it);
	}
	public void addItem(String text){
		// This holder's views are never shown; it only carries the text that getView copies into
		// the inflated row.
		my_radio_item it = new my_radio_item(this.mContext);
		it.createItem(text);
		this.addItem(it);
		this.dataList.add(text);
	}
	public void refreshView() {
		notifyDataSetChanged();
	}
	public void delItem(int ItemIndex) {
		// Both lists lose the same index, which keeps rows and count aligned. A negative index
		// reaches remove and throws.
		if(ItemIndex<this.mList.size()){
			this.mList.remove(ItemIndex);
			this.dataList.remove(ItemIndex);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		my_radio_item listItemView = null;

		// A new row is inflated only when there is nothing to recycle; its title and image views
		// are cached in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.mContext).inflate(R.layout.guagua_items_right_radio, null);

			listItemView = new my_radio_item(this.mContext);

			listItemView.textView1 = (TextView) convertView.findViewById(R.id.title);
			listItemView.radioView1 = (ImageView) convertView.findViewById(R.id.image);
			
			convertView.setTag(listItemView);
		} else {
			listItemView = (my_radio_item) convertView.getTag();
		}
		listItemView.textView1.setText(mList.get(position).textView1.getText().toString());
		// Each reused row has its image reset, so a recycled row never keeps a stale checked
		// state.
		if(position==sel)
		{
			listItemView.radioView1.setBackgroundResource(R.drawable.guagua_radio_true2);
		}else
		{
			listItemView.radioView1.setBackgroundResource(R.drawable.guagua_radio_false2);
		}
		return convertView;
	}
	
	class my_radio_item{
		/**
		 * Serves two roles: a text holder built by createItem, or a view holder filled with the
		 * inflated row's views.
		 */
		TextView textView1 = null;
		ImageView radioView1 = null;
		Context mContext;
		
		static final int mytvid1 = 1;		
		static final int mytvid2 = 2;	
		
		public my_radio_item(Context ctx){
			mContext = ctx;
		}
		
		public void createItem(String text){
			this.textView1 = new TextView(mContext);
			this.textView1.setText(text);
			// Fixed ids 1 and 2 are set on views that createItem builds itself, not on the
			// inflated row's views.
			this.textView1.setId(mytvid1);
			
			this.radioView1 = new ImageView(mContext);
			this.radioView1.setBackgroundResource(R.drawable.guagua_radio_false2);
			this.radioView1.setId(mytvid2);
		}
	}

}
