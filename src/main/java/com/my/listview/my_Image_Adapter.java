/*
 * Backs a list whose rows show an image beside a title. Each add or insert call writes the title
 * into the inherited dataList and an image-title pair into mList at the same index, so both lists
 * stay the same length. The overloads that take a hidden string also push it into mHideStr.
 * getView inflates the right-image or left-image row layout once per new row view, keeps its two
 * widgets in a holder stored as the view's tag, and fills them from mList.
 */
package com.my.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Mimevex.Ones;
import com.zaldetec.UI.myUIParam;

import htt.apk.R;

import java.util.ArrayList;
import java.util.List;

public class my_Image_Adapter extends myAdapter {
	/**
	 * Read by getView when a row is first inflated: 2 picks the right-image layout and any other
	 * value the left-image one. The two list-based constructors leave it at 0.
	 */
	private int mAlignMode;
	/**
	 * @param context
	 * @param alignmode：表示图片位置，2 结束齐平排列，其他值开始齐平排列
	 */
	public my_Image_Adapter(Context context,int alignmode) {
		super(context, new String[0]);
		mAlignMode = alignmode;
		// Scales the inherited height by screen PPI over 160, so a height of 40 becomes 80 at 320
		// PPI; the other constructors skip this scaling.
		ItemHeight=(int) (ItemHeight*Ones.curScreenPPI/160f);
		mContext=context;
		ItemSelColor = Color.rgb(100,100,200);
	}
	
	public my_Image_Adapter(Context context,String[] objects) {
		super(context, objects);
	}

	public my_Image_Adapter(Context context,List<String> objects) {
		super(context, objects);
	}

	private ArrayList<ListItem> mList = new ArrayList<ListItem>();
	/**
	 * Filled only by the overloads that take hidestr, so getItemHideStr positions line up with
	 * list rows only when every item was added that way.
	 */
	private ArrayList<String> mHideStr = new ArrayList<String>();
	class ListItem {
		private Drawable image;
		private String title;
		public Drawable getImage() {
			return image;
		}
		public void setImage(Drawable image) {
			this.image = image;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
	}

	/**
	 * 添加item
	 * @param listItem
	 */
	public void addItem(ListItem listItem){
		dataList.add(listItem.getTitle());
		mList.add(listItem); 
	}   

	/**
	 * 添加item
	 * @param image 图片
	 * @param title 标题
	 */
	public void addItem(Drawable image, String title) {
		ListItem listItem = new ListItem();
		listItem.setImage(image);
		listItem.setTitle(title);
		dataList.add(title);
		mList.add(listItem); 
	}
	
	/**
	 * 添加item
	 * @param image 图片
	 * @param title 标题
	 * @param hidestr 隐藏的内容
	 */
	public void addItem(Drawable image, String title,String hidestr) {
		ListItem listItem = new ListItem();
		listItem.setImage(image);
		listItem.setTitle(title);
		dataList.add(title);
		mHideStr.add(hidestr);
		mList.add(listItem); 
	}  
	
	
	/**在指定位置插入item，pos为-1时添加到末尾 */
	public void insertItem(Drawable image, String title,int pos) {
		// -1 means append: with 5 items, pos becomes 5, the end of both lists.
		if(pos==-1)pos=dataList.size();
		ListItem listItem = new ListItem();
		listItem.setImage(image);
		listItem.setTitle(title);
		dataList.add(pos,title);
		mList.add(pos, listItem); 
	}  

	/**
	 * 在指定位置插入item
	 * @param image 图片
	 * @param title 标题
	 * @param hidestr 隐藏的内容
	 */
	public void insertItem(Drawable image, String title,int pos,String hidestr) {
		// Resolved here as well because the hidden string must go in at the same concrete index as
		// the item.
		if(pos==-1)pos=dataList.size();
		insertItem(image,title,pos);
		mHideStr.add(pos,hidestr);
	}  
	
	
	
	/**获得item的隐藏名称
	 * @param position 位置
	 * @return 名称
	 */
	public String getItemHideStr(int position){
		return mHideStr.get(position);
	}
	
	/**获得item的名称
	 * @param position 位置
	 * @return 名称
	 */
	public String getItemName(int position){
		ListItem listItem = mList.get(position);
		return listItem.title;
	}

	class ListItemView{  
		ImageView imageView;
		TextView textView;
	}

	/**
	 * convertView为null时创建视图并缓存控件，否则复用已有视图
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {
			// The layout is chosen only when a new row is inflated; recycled rows keep the layout
			// they were built with.
			if(mAlignMode==2)convertView = LayoutInflater.from(mContext).inflate(R.layout.guagua_items_right_image, null); 
			else  convertView = LayoutInflater.from(mContext).inflate(R.layout.guagua_items_left_image, null); 
			listItemView = new ListItemView();  
			listItemView.imageView = (ImageView)convertView.findViewById(R.id.image);
			listItemView.textView = (TextView)convertView.findViewById(R.id.title);
			// Storing the holder as the tag lets later calls for recycled rows skip findViewById.
			convertView.setTag(listItemView); 
		}else {
			listItemView = (ListItemView)convertView.getTag();
		}

		Drawable imageDrawable = mList.get(position).getImage();
		String title= mList.get(position).getTitle();
		listItemView.imageView.setImageDrawable(imageDrawable);
		// The image height is set to 48 scaled by pcToPhoneZoom on every bind, for example 96 when
		// the zoom is 2.
		listItemView.imageView.getLayoutParams().height=(int) (48*myUIParam.pcToPhoneZoom);
		listItemView.textView.setText(title);
		listItemView.textView.setTextSize(ItemTextSize*myUIParam.sizeZoom);
		listItemView.textView.setTextColor(ItemTextColor);
		return convertView;
	}


}
