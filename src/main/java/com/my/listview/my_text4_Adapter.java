/*
 * Shows rows of four text cells, where each row's content lives in a my_text4_item whose TextViews
 * act as the stored data. Adds and inserts push an empty placeholder into the inherited dataList
 * alongside mList, so the two stay the same length. The getters and setters clamp an out-of-range
 * position to the last row rather than rejecting it. getView builds or reuses a holder item per
 * row view and copies each stored item's text, backgrounds and colors into it.
 */
package com.my.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Mimevex.Ones;
import com.zaldetec.UI.myUIParam;
import com.zaldetec.Util.Util;

import htt.apk.R;

import java.util.ArrayList;

public class my_text4_Adapter extends myAdapter {
	/**有两种模式
	 * 0显示4个区域，文本，值，说明，分割
	 * 1显示4个区域，左值，文本左，文本右，右值
	 */
	private int mType=0;
	public my_text4_Adapter(Context context) {
		super(context, new String[0]);
		ItemHeight=(int) (ItemHeight*Ones.curScreenPPI/160f);
		mContext=context;
		ItemSelColor = myUIParam.listSelItemColor;
	}
	
	public my_text4_Adapter(Context context,int Type) {
		super(context, new String[0]);
		mType=Type;
		ItemHeight=(int) (ItemHeight*Ones.curScreenPPI/160f);
		mContext=context;
		ItemSelColor = myUIParam.listSelItemColor;
	}
	
	private ArrayList<my_text4_item> mList = new ArrayList<my_text4_item>();
	public void addItem(my_text4_item newitem) {
		dataList.add("");
		mList.add(newitem); 
	}   

	public void insertItem(my_text4_item newitem,int position) {
		// Both -1 and any index past the end append: with 4 rows, position 9 becomes 4.
		if(position==-1 || position>dataList.size())position=dataList.size();
		dataList.add(position,"");
		mList.add(position,newitem); 
	}  
	
	public my_text4_item getItem(int position) {
		// With 3 rows, position 7 and position -1 both become 2, the last row.
		if(position<0 || position>=mList.size())position=mList.size()-1;//避免queue out of bound
		return mList.get(position); 
	}   
	public String getItemText1(int position) {
		// An empty list returns an empty string before clamping could produce index -1.
		if(mList.size()<1)return "";
		if(position<0 || position>=mList.size())position=mList.size()-1;//避免queue out of bound
		return mList.get(position).textView1.getText().toString(); 
	}   
	
	public String getItemText2(int position) {
		if(mList.size()<1)return "";
		if(position<0 || position>=mList.size())position=mList.size()-1;//避免queue out of bound
		return mList.get(position).textView2.getText().toString(); 
	}   
	public String getItemText3(int position) {
		if(mList.size()<1)return "";
		if(position<0 || position>=mList.size())position=mList.size()-1;//避免queue out of bound
		return mList.get(position).textView3.getText().toString(); 
	}   
	public String getItemText4(int position) {
		if(mList.size()<1)return "";
		if(position<0 || position>=mList.size())position=mList.size()-1;//避免queue out of bound
		return mList.get(position).textView4.getText().toString(); 
	}   
	public void setItemText2(int position,String text) {
		if(mList.size()<1)return;
		if(position<0 || position>=mList.size())position=mList.size()-1;//避免queue out of bound
		mList.get(position).textView2.setText(text); 
	}   
	
	public void setItemText3(int position,String text) {
		if(mList.size()<1)return;
		if(position<0 || position>=mList.size())position=mList.size()-1;//避免queue out of bound
		mList.get(position).textView3.setText(text); 
	}   
	public void setItemText1Color(int position,String colorstr) {
		if(mList.size()<1)return;
		if(position<0 || position>=mList.size())position=mList.size()-1;//避免queue out of bound
		mList.get(position).textView1.setTextColor(Util.getColor(colorstr)); 
		// The color string is also kept on the item, because getView reapplies colors from these
		// fields rather than from the stored TextView.
		mList.get(position).text1Color =colorstr; 
	}
	public void setItemText3Color(int position,String colorstr) {
		if(mList.size()<1)return;
		if(position<0 || position>=mList.size())position=mList.size()-1;//避免queue out of bound
		mList.get(position).textView3.setTextColor(Util.getColor(colorstr)); 
		mList.get(position).text3Color =colorstr; 
	}
	
	
	@Override
	public void delItem(int position){
		if(mList.size()<1)return;
		// Because of clamping, delItem(-1) or any too-large position removes the last row.
		if(position<0 || position>=mList.size())position=mList.size()-1;//避免queue out of bound
		dataList.remove(position);
		mList.remove(position);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		my_text4_item listItemView = null;
		if (convertView == null) {
			if(mType==0)convertView = LayoutInflater.from(mContext).inflate(R.layout.guagua_items_text4, null); 
			else convertView = LayoutInflater.from(mContext).inflate(R.layout.guagua_items_text5, null); 
			// The holder is a fresh my_text4_item whose TextViews point into this row view,
			// separate from the data items in mList.
			listItemView = new my_text4_item(mContext);  
			listItemView.textView1 = (TextView)convertView.findViewById(R.id.textView1);
			listItemView.textView2 = (TextView)convertView.findViewById(R.id.textView2);
			listItemView.textView3 = (TextView)convertView.findViewById(R.id.textView3);
			listItemView.textView4 = (TextView)convertView.findViewById(R.id.textView4);
			convertView.setTag(listItemView); 
		}else {
			listItemView = (my_text4_item)convertView.getTag();
		}
		// Text is copied from the stored item's views into the row's views on every bind, so
		// changes made through the setters show once the row is bound again.
		listItemView.textView1.setText(mList.get(position).textView1.getText().toString());
		listItemView.textView2.setText(mList.get(position).textView2.getText().toString());
		listItemView.textView3.setText(mList.get(position).textView3.getText().toString());
		listItemView.textView4.setText(mList.get(position).textView4.getText().toString());
		// Backgrounds and colors are reapplied on each bind so a recycled row does not keep the
		// previous row's styling.
		listItemView.setBackground(listItemView.textView1,mList.get(position).text1Back);
		listItemView.setBackground(listItemView.textView2,mList.get(position).text2Back);
		listItemView.setBackground(listItemView.textView3,mList.get(position).text3Back);
		listItemView.setBackground(listItemView.textView4,mList.get(position).text4Back);
		listItemView.setTextColor(listItemView.textView1,mList.get(position).text1Color);
		listItemView.setTextColor(listItemView.textView2,mList.get(position).text2Color);
		listItemView.setTextColor(listItemView.textView3,mList.get(position).text3Color);
		listItemView.setTextColor(listItemView.textView4,mList.get(position).text4Color);
		return convertView;
	}


}
