/*
 * Shows a list of strings as plain TextView rows. It supports item and selected-item colors, text
 * size, bold, underline, gravity, padding and per-line text color and height overrides. Sizes
 * given in density-independent units are scaled the same way throughout. When curScreenPPI is at
 * least 160 they are multiplied by PPI/160 and sizeZoom; otherwise by display density with
 * rounding, then sizeZoom. sel marks the selected row, and getCount counts dataList, which
 * subclasses keep in step with their own item lists.
 */
package com.my.listview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Mimevex.Ones;
import com.zaldetec.UI.myUIParam;
import com.zaldetec.Util.Util;

import htt.apk.R;

import java.util.ArrayList;
import java.util.List;

public class myAdapter extends BaseAdapter
{	
	/**
	 * A background color of 0 means getView paints no background for that state.
	 */
	protected int  ItemBackColor  = myUIParam.listBackColor;
	protected int  ItemSelColor   = myUIParam.listSelItemColor;
	protected int  ItemTextColor  = Color.rgb(0, 0, 0);
	protected int  ItemSelTextColor = Color.rgb(0, 0, 0);
	protected int  ItemTextSize   = 14;
	protected boolean ItemTextBold = false;
	protected boolean ItemTextUnderLine = false;
	protected int  ItemHeight     = 30;
	protected List<String>  dataList= new ArrayList<String>();
	/**
	 * objList is only stored and returned; deleting or replacing items never changes it.
	 */
	protected List<Object>  objList= new ArrayList<Object>();//专供隐藏数据用
	/**
	 * Both override lists stay null until the first setter call, which sizes them to dataList at
	 * that moment.
	 */
	protected List<String>  lineTextColor = null;
	protected List<Integer>  lineHeight = null;
	protected int sel = 0;
	protected int gravity = Gravity.CENTER;
	protected int paddingLeft = 0;
	protected int paddingRight = 0;
	protected int paddingTop = 0;
	protected int paddingBottom = 0;
	/**
	 * When set, row 0 is drawn with a fixed drawable and a height of 1 pixel.
	 */
	protected boolean noOne = false;
	protected Context mContext;
	
	public myAdapter(Context context) {
		if(Ones.curScreenPPI >=160){
			// Example: with a height of 30, PPI 320 and sizeZoom 1, the height becomes 30 * 320 /
			// 160 = 60 pixels.
			this.ItemHeight   = (int)((float)this.ItemHeight * Ones.curScreenPPI /160f*myUIParam.sizeZoom);
		}else{
			final float sc = Ones.context.getResources().getDisplayMetrics().density;
			// Example: with density 0.75 and sizeZoom 1, the height becomes (22.5 + 0.5) * 1,
			// truncated to 23.
			this.ItemHeight = (int)((this.ItemHeight * sc + 0.5f)*myUIParam.sizeZoom);
		}
		this.mContext = context;
	}
	
	public myAdapter(Context context,List<String> datalist) {
		if(Ones.curScreenPPI >=160){
			this.ItemHeight   = (int)((float)this.ItemHeight * Ones.curScreenPPI /160f*myUIParam.sizeZoom);
		}else{
			final float sc = Ones.context.getResources().getDisplayMetrics().density;
			this.ItemHeight = (int)((this.ItemHeight * sc + 0.5f)*myUIParam.sizeZoom);
		}
		this.mContext = context;
		// The caller's list is kept, not copied, so changes on either side are shared.
		this.dataList = datalist;
	}
	
	public myAdapter(Context context,List<String> datalist,List<Object> objectData) {
		if(Ones.curScreenPPI >=160){
			this.ItemHeight   = (int)((float)this.ItemHeight * Ones.curScreenPPI /160f*myUIParam.sizeZoom);
		}else{
			final float sc = Ones.context.getResources().getDisplayMetrics().density;
			this.ItemHeight = (int)((this.ItemHeight * sc + 0.5f)*myUIParam.sizeZoom);
		}
		this.mContext = context;
		this.dataList = datalist;
		objList = objectData;
	}
	
	public myAdapter(Context context,String[] lists) {
		if(Ones.curScreenPPI >=160){
			this.ItemHeight   = (int)((float)this.ItemHeight * Ones.curScreenPPI /160f*myUIParam.sizeZoom);
		}else{
			final float sc = Ones.context.getResources().getDisplayMetrics().density;
			this.ItemHeight = (int)((this.ItemHeight * sc + 0.5f)*myUIParam.sizeZoom);
		}
		this.mContext = context;
		// A null array leaves dataList empty.
		if(lists!=null){
			for(int i=0;i<lists.length;i++)
			this.dataList.add(lists[i]);
		}
	}
	
	public void setNoOne(){
		noOne = true;
	}
	
	public void setGravity(int gravity){
		this.gravity = gravity;
	}
	
	/**
	 * Padding is scaled like the item height, but truncated without the +0.5 rounding.
	 */
	public void setPadding(int left,int top,int right,int bottom){
		float sc = 1;
		if(Ones.curScreenPPI >=160){
			sc = (Ones.curScreenPPI /160f)*myUIParam.sizeZoom;
		}else{
			sc = Ones.context.getResources().getDisplayMetrics().density;
			sc *= myUIParam.sizeZoom;
		}
		paddingLeft = (int) (left * sc);
		paddingTop = (int)(top * sc);
		paddingRight = (int)(right * sc);
		paddingBottom = (int)(bottom * sc);
	}
	
	public void setLineTextColor(int line,String colorStr){
		// Entries are filled with "" to mean "no override". Lines added after the list is created
		// fall outside it and are silently ignored, like any out-of-range line.
		if(lineTextColor==null || lineTextColor.size()==0){
			lineTextColor  = new ArrayList<String>();
			for(int i=0;i<dataList.size();i++){
				lineTextColor.add("");
			}
		}
		if(line < lineTextColor.size()){
			lineTextColor.set(line, colorStr);
		}
	}
	
	public void setLineHeight(int line,int height){
		// 0 marks "no override". The given height is scaled here, so stored values are pixels.
		if(lineHeight==null || lineHeight.size()==0){
			lineHeight  = new ArrayList<Integer>();
			for(int i=0;i<dataList.size();i++){
				lineHeight.add(0);
			}
		}
		if(line < lineHeight.size()){
			int h=height;
			if(Ones.curScreenPPI >=160){
				h = (int)((float)h * Ones.curScreenPPI /160f*myUIParam.sizeZoom);
			}else{
				final float sc = Ones.context.getResources().getDisplayMetrics().density;
				h = (int)((h * sc + 0.5f)*myUIParam.sizeZoom);
			}
			lineHeight.set(line, h);
		}
	}
	
	public List<Object> GetHideDataList(){
		return objList;
	}
	public int GetItemBackColor(){
		return this.ItemBackColor;
	}
	public int GetItemSelColor(){
		return this.ItemSelColor;
	}
	public int GetItemTextColor(){
		return this.ItemTextColor;
	}
	public int GetSelItemTextColor(){
		return this.ItemSelTextColor;
	}
	public int GetItemTextSize() {
		return this.ItemTextSize;
	}
	public boolean GetItemTextBold(){
		return ItemTextBold;
	}
	public boolean GetItemTextUnderLine(){
		return ItemTextUnderLine;
	}
	public int GetItemHeight()
	{
		// Converts back by dividing by PPI/160 only. For example, 60 pixels at PPI 320 gives 30;
		// sizeZoom and the density branch are not undone.
		return (int) (this.ItemHeight/(Ones.curScreenPPI/160f));
	}
	public int GetSelItem()
	{
		return this.sel;
	}
	public void SetItemBackColor(String _color){
		// null clears the background to 0 (none painted). A getColor result of 0 falls back to the
		// default list color.
		if(_color==null){
			this.ItemBackColor=0;
		}else{
			this.ItemBackColor = Util.getColor(_color);
			if(this.ItemBackColor==0)
				this.ItemBackColor = myUIParam.listBackColor;
		}
	}
	public void SetItemSelColor(String _color){
		if(_color==null){
			this.ItemSelColor=0;
		}else{
			this.ItemSelColor = Util.getColor(_color);
			if(this.ItemSelColor==0)
				this.ItemSelColor = myUIParam.listSelItemColor;
		}
	}
	/**
	 * A getColor result of 0 falls back to black, so a color that resolves to 0 cannot be set.
	 */
	public void SetItemTextColor(String _color){
		this.ItemTextColor = Util.getColor(_color);
		if(this.ItemTextColor==0)
			this.ItemTextColor = Color.rgb(0, 0, 0);
	}
	public void SetItemSelTextColor(String _color){
		this.ItemSelTextColor = Util.getColor(_color);
		if(this.ItemSelTextColor==0)
			this.ItemSelTextColor = Color.rgb(0, 0, 0);
	}
	public void SetItemTextSize(int sz) {
		this.ItemTextSize = sz;
	}
	public void SetItemTextBold(boolean bold){
		this.ItemTextBold = bold;
	}
	public void SetItemTextUnderLine(boolean underline){
		this.ItemTextUnderLine = underline;
	}
	public void SetItemHeight(int _height)
	{
		// The value is scaled like a constructor height; SetItemHeightPx stores raw pixels
		// instead.
		this.ItemHeight = _height;
		if(Ones.curScreenPPI >=160){
			this.ItemHeight   = (int)((float)this.ItemHeight * Ones.curScreenPPI /160f*myUIParam.sizeZoom);
		}else{
			final float sc = Ones.context.getResources().getDisplayMetrics().density;
			this.ItemHeight = (int)((this.ItemHeight * sc + 0.5f)*myUIParam.sizeZoom);
		}
	}
	
	public void SetItemHeightPx(int _height){
		this.ItemHeight = _height;
	}
	
	public void SetSelItem(int selItem)
	{
		this.sel = selItem;
	}
	
	/**
	 * Returns the first matching index and moves sel to it. With no match it returns 0 but leaves
	 * sel unchanged, which looks the same as a match at row 0.
	 */
	public int SetSelItem(String txt)
	{
		for(int i=0;i<dataList.size();i++)
		{
			if(dataList.get(i).equals(txt)){
				sel = i;
				return i;
			}
		}		
		return 0;
	}	
	
	public void setdataList(String[] nr)
	{
		// Clears in place, so a list passed to a constructor is emptied too.
		this.dataList.clear();
		for(int i=0;i<nr.length;i++)
			this.dataList.add(nr[i]);
	}
	
	public void setdataList(List<String> nr)
	{
		// Copies the list, so later changes to the caller's list do not show here.
		this.dataList = new ArrayList<String>(nr);
	}
	
	public List<String> getDataList()
	{
		return this.dataList;
	}
	
	/**
	 * A sel outside the list, such as -1 for none, gives "".
	 */
	public String getSelItemText() {
		if(sel<0 || sel>=dataList.size())
			return "";
		return dataList.get(sel);
	}
	
	public String getItemText(int n){
		if(n>=0 && n<dataList.size())
			return dataList.get(n);
		else 
			return "";
	}
	
	public void setItemText(int n,String text){
		if(n>=0 && n<dataList.size())
			dataList.set(n,text);
	}
	
	public void delItem(int ItemIndex){
		// The override lists are not shifted, so later rows keep the overrides of their old
		// positions.
		this.dataList.remove(ItemIndex);
	}
	
	@Override
	public int getCount() {
		// A null dataList counts as empty.
		return this.dataList==null?0:this.dataList.size();
	}

	@Override
	public Object getItem(int n) {
		return this.dataList.get(n);
	}

	@Override
	public long getItemId(int n) {
		return n;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{        
	    // A new TextView is built on every call and convertView is not reused.
	    TextView tv = new TextView(this.mContext); 
	    tv.setText(this.dataList.get(position));       
	    // The size is multiplied by sizeZoom and passed to setTextSize, which treats it as sp.
	    tv.setTextSize(this.ItemTextSize*myUIParam.sizeZoom);              
	    tv.getPaint().setFakeBoldText(ItemTextBold);
	    tv.getPaint().setUnderlineText(ItemTextUnderLine);
	    tv.setHeight(ItemHeight);
	    tv.setGravity(gravity);
	    tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	    
	    if(position==sel)
        {
        	 tv.setTextColor(ItemSelTextColor);
	       	 // With noOne set, row 0 gets the drawable and a height of 1 whether or not it is
	       	 // selected.
	       	 if(noOne && position==0){
	        	tv.setBackgroundResource(R.drawable.guagua_no_combo_title);
	        	tv.setHeight(1);
	        }
	    	 else if(ItemSelColor!=0)tv.setBackgroundColor(ItemSelColor);
        }
	    else
	    {
	    	 tv.setTextColor(ItemTextColor);
	    	 if(noOne && position==0){
	        	tv.setBackgroundResource(R.drawable.guagua_no_combo_title);
	        	tv.setHeight(1);
	        }
	    	 else if(ItemBackColor!=0)tv.setBackgroundColor(ItemBackColor);
	    }
	    
	    //lineTextColor
	    if(lineTextColor!=null && lineTextColor.size()>position && !lineTextColor.get(position).equals("")){
	    	tv.setTextColor(Util.getColor(lineTextColor.get(position)));
	    }
	    if(lineHeight!=null && lineHeight.size()>position && lineHeight.get(position)!=0){
	    	tv.setHeight(lineHeight.get(position));
	    }
	          
	    return tv;  
	} 

}
