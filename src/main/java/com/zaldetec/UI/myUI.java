/*
 * Builds an Android form from a CRLF-separated layout file in which each line describes one
 * control, and keeps every built control in the parallel arrays views, viewType and viewPro at the
 * index of its line. createUI reads a line's key_type value, or its key_path value for the window
 * line, parses it into a parameter object, creates the matching View, adds it to mView and sizes
 * it with setMyViewRect. Tab titles are extra TextViews recorded through addViewEx in the viewEx
 * arrays, which link each title id to its owning tab id and page index. tabShow, setTabSel and the
 * lookup helpers later read these arrays to show controls on the selected tab page, recolor titles
 * and keep selection state, so createUI must run before any of them.
 */
package com.zaldetec.UI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.my.file.MyFileHoop;
import com.my.listview.myAdapter;
import com.zaldetec.UI.custom.myComboView;
import com.zaldetec.UI.custom.myEditView;
import com.zaldetec.Util.Util;

import htt.apk.R;

@SuppressLint({"NewApi","SdCardPath"})
public class myUI {
	// Type codes stored in viewType, one per kind of control that createUI builds.
	public final static int i_window=1;
	public final static int i_button=2;
	public final static int i_radio=3;          // 单选框
	public final static int i_edit=4;			// 文本框
	public final static int i_list=5;	        // 列表框
	public final static int i_group=6;			// 组框
	public final static int i_label=7;			// 标签
	public final static int i_check=8;			// 复选框
	public final static int i_image=9;			// 图像
	public final static int i_combo=10;	        // 下拉列表
	public final static int i_tab=11;			// TAB容器
	
	// Operation codes numbered 1 to 25 for setting and querying controls and windows.
	public final static int set_window_text=1;		// 标题改变
	public final static int set_window_show=2;
	public final static int set_window_enabled=3;
	public final static int set_window_rect=4;
	
	public final static int get_radio_sel_id=5;     // 获得单选框被选中的组件ID
	public final static int get_radio_sel_text=6;	// 获得单选框被选中的Text
	public final static int get_radio_check=7;	    // 获得复选框当前状态
	public final static int set_radio_check=8;	    // 设置复选框当前状态
	
	public final static int get_edit_text=9;	    // 获得文本框内容
	
	public final static int get_list_count=10;	    // 获得列表或下拉框项目个数
	public final static int get_list_sel=11;		// 获得列表或下拉框项目当前选择项
	
	public final static int set_list_sel=12;		// 设置列表或下拉框项目当前选择项
	public final static int get_list_item_text=13;	// 获取列表或下拉框某一项的内容
	public final static int set_list_item_text=14;	// 设置列表或下拉框某一项的内容
	
	public final static int del_list_item=15;	    // 删除列表或下拉框项目
	public final static int del_list_all=16;	    // 删除列表或下拉框项目 清空所有
	public final static int insert_list_text=17;	// 插入列表或下拉框项目
	
	public final static int group_sync=18;	        // 同步分组参数
	public final static int create_window=19;		// 创建窗体
	public final static int close_window=20;		// 释放关闭窗体
	public final static int switch_window=21;		// 切换窗体
	
	public final static int set_back_image=22;	    // 设置组件背景颜色img路径
	public final static int set_font_color=23;	    // 设置组件字体颜色
	public final static int set_font_size=24;	    // 设置组件字体大小
	
	public final static int show_main=25;	        // 显示主窗口
	
	// Type names compared with each layout line's key_type value; s_window is compared with the
	// key_path value instead, in the last branch of createUI.
	public final static String s_window="_窗体";
	public final static String s_label="_标签";
	public final static String s_button="_按钮";
	public final static String s_radio="_单选框";
	public final static String s_check="_复选框";
	public final static String s_edit="_文本框";
	public final static String s_list="_列表框";
	public final static String s_combo="_下拉列表";
	public final static String s_group="_组框";
	public final static String s_tab="_TAB容器";
	public final static String s_image="_图像";
	
	
	// 事件处理
	public final static String event_form_load="_窗体加载完成";
	public final static String event_form_destroy="_窗体卸载";
	public final static String event_click="_左键单击事件";
	public final static String event_down="_左键按下事件";
	public final static String event_up="_左键弹起事件";
	public final static String event_get_focus="_获得焦点";
	public final static String event_lose_focus="_失去焦点";
	public final static String event_move="_鼠标移动事件";
	public final static String event_text_change="_文本改变事件";
	public final static String event_sel_change="_选择改变事件";

	// 窗口
	public final static String key_type="_ID类型";
	// Parameter keys read from a layout line; key_type selects which branch of createUI builds the
	// control.
	public final static String key_title="_标题";
	public final static String key_parent="_父窗体";
	public final static String key_x="_起点X";
	public final static String key_y="_起点Y";
	public final static String key_width="_宽";
	public final static String key_height="_高";
	
	// 不影响风格的共有属性
	public final static String key_show="_可见状态";
	public final static String key_enabled="_禁用状态";
	public final static String key_group="_分组";
	public final static String key_parent_group="_所属容器分组";
	
	// 属性风格
	public final static String proex_back_color="_背景色";
	public final static String proex_font_color="_字体色";
	public final static String proex_font_size="_字体大小";
	public final static String proex_font_bold="_字体加粗";
	public final static String proex_font_under="_下划线";

	public final static String proex_sel_font_color="_选择字体色";
	
	public final static String proex_item_height="_列表项高度";
	public final static String proex_sel_item_color="_选择项颜色";
	public final static String proex_no_sel_item_color="_未选择项颜色";
	public final static String proex_combo_rect_color="_边框色";
	public final static String proex_combo_right_color="_右侧三角色";
	
	public final static String proex_text_align="_对齐方式";
	public final static String proex_tab_title="_容器标题";
	
	public final static String proex_group_frame_color="_组框边框颜色";
	public final static String proex_edit_bottom_color="_底部线条色";
	public final static String proex_edit_init_text="_初始文字";
	
	public final static String proex_style="_样式模版";
	
	public final static String key_count="_总个数";
	public final static String key_sel="_目前选择项";
	public final static String key_text="_内容";
	
	public final static String key_path="_路径";
	public final static String key_view_backImage="_窗体背景图片";
	
	// Scaled right edge of the previous tab title, carried from one setTabTitleRect call to the
	// next so that touching titles can be pulled one pixel apart.
	private int mTabTitleFenGe=0;                   // 计算标题分隔线坐标
	// Passed to every readParams call and used by addViewEx as the base of extra-view ids.
	private int mFormID=0;                          // 当前窗体唯一ID
	// True selects the separate width and height zoom factors; false selects the single
	// pcToPhoneZoom factor.
	public boolean mFullScreenLayout=false;
	public FrameLayout mView=null;
	public Context mContext=null;
	
	// Allocated by createUI with one slot per layout line; group and tab slots keep a null View,
	// and an unrecognised line leaves all three slots at null or 0.
	public View[] views=null;	                    // 每行配置对应的控件
	public int[] viewType=null;
	public Object[] viewPro=null;
	
	// Sized by getViewExNum before any control is built; mViewExNum counts the slots filled so
	// far.
	public View[] viewExs=null;	                    // 扩展控件（如TAB标题）
	public int[] viewExIDs=null;                    // 扩展控件的ID，所属容器ID存在viewExPIDs
	public int[] viewExPIDs=null;
	public int[] viewExTypes=null;
	// Page index of each tab title within its tab, matched against myTab.sel.
	public int[] viewExItems=null;
	
	public int mViewExNum=0;
	
	
	// Only keeps the container and context; no view exists until createUI runs.
	public myUI(FrameLayout view,Context context){
		mView=view;
		mContext=context;
	}

	// popupInterface changes only whether the window line resizes mView. The file is split on CRLF
	// only, so a file with bare LF line ends is read as a single line.
	public void createUI(String filePath,int formID,boolean fullScreenLayout,boolean popupInterface) {
		mFormID=formID;
		mFullScreenLayout=fullScreenLayout;
		String text=MyFileHoop.readFile(filePath);
		String ss[]=text.split("\r\n");
		views=new View[ss.length];
		viewType=new int[ss.length];
		viewPro=new Object[ss.length];
		// The extra-view arrays are fixed in size, so they must be counted and allocated before
		// any tab line calls addViewEx. mFormID is already set at this point, which getViewExNum
		// needs because it passes it to readParams.
		int exNum=getViewExNum(ss);
		viewExs=new View[exNum];
		viewExIDs=new int[exNum];
		viewExPIDs=new int[exNum];
		viewExTypes=new int[exNum];
		viewExItems=new int[exNum];
		System.out.println("控件个数:"+ss.length+"扩展view个数:"+exNum);
		// Used only to read each line's type key; every branch parses its own line again into its
		// own parameter object.
		myView viewParam=new myView();
		for(int i=0;i<ss.length;i++){
			String type=viewParam.readParam(ss[i],key_type);
			if(type.equals(s_button)){				 // 按钮
				myButton mBut=new myButton();
				mBut.readParams(ss[i],mFormID);
				Button but=new Button(mContext);
				but.setText(mBut.title);
				but.setId(mBut.id);
				but.setPadding(0, 0, 0, 0);
				but.setGravity(Gravity.CENTER);
				// The style drawable is applied first so that a non-empty backColor, applied below
				// through SetBackImage, can replace it.
				but.setBackgroundResource(R.drawable.guagua_but_style);
				but.getPaint().setFakeBoldText(mBut.fontBold);
				but.getPaint().setUnderlineText(mBut.underline);
				// Replaces the CENTER gravity set just above with the configured alignment.
				but.setGravity(mBut.textAlign);
				if(!mBut.backColor.equals("")){
					mBut.SetBackImage(mContext, but, mBut.backColor);	
				}
				if(!mBut.textColor.equals("")){
					mBut.SetFontColor(but, mBut.textColor);	
				}
				// SetFontSize is also called with a size of 0 when sizeZoom is not 1, so that the
				// zoom still reaches a control that has no configured size.
				if(mBut.fontSize>0 || myUIParam.sizeZoom!=1){
					mBut.SetFontSize(but, mBut.fontSize);	
				}
				// addView must come before setMyViewRect. A FrameLayout gives a child without
				// LayoutParams its own default margin params on addView, and setMyViewRect reads
				// those params and casts them to MarginLayoutParams.
				mView.addView(but);
				setMyViewRect(but, mBut.x,mBut.y,mBut.width,mBut.height);
				views[i]=but;
				viewType[i]=i_button;
				viewPro[i]=mBut;
				// A true disabled flag turns the control off; the same rule holds for every type
				// below.
				if(mBut.disabled){
					but.setEnabled(false);
				}
			}else if(type.equals(s_radio)){			// 单选框
				myRadio mRadio=new myRadio();
				mRadio.readParams(ss[i],mFormID);
				RadioButton radio=new RadioButton(mContext);
				radio.setText(mRadio.title);
				radio.setTextColor(myUIParam.textColor);
				radio.setTextSize(myUIParam.radioFontSize*myUIParam.sizeZoom);
				radio.setId(mRadio.id);
				radio.setButtonDrawable(R.drawable.guagua_radio_item);
				radio.getPaint().setFakeBoldText(mRadio.fontBold);
				radio.getPaint().setUnderlineText(mRadio.underline);
				radio.setGravity(mRadio.textAlign);
				if(!mRadio.backColor.equals("")){
					mRadio.SetBackImage(mContext, radio, mRadio.backColor);	
				}
				if(!mRadio.textColor.equals("")){
					mRadio.SetFontColor(radio, mRadio.textColor);	
				}
				if(mRadio.fontSize>0 || myUIParam.sizeZoom!=1){
					mRadio.SetFontSize(radio, mRadio.fontSize);	
				}
				mView.addView(radio);
				// The initial checked state comes from the parsed sel flag.
				radio.setChecked(mRadio.sel);
				setMyViewRect(radio,mRadio.x,mRadio.y,mRadio.width,mRadio.height);
				views[i]=radio;
				viewType[i]=i_radio;
				viewPro[i]=mRadio;
				if(mRadio.disabled){
					radio.setEnabled(false);
				}
			}else if(type.equals(s_edit)){			 // 文本框
				myEdit mEdit=new myEdit();
				mEdit.readParams(ss[i],mFormID);
				myEditView edit=new myEditView(mContext);
				edit.setText(mEdit.title);
				edit.setTextColor(myUIParam.textColor);
				edit.setId(mEdit.id);
				edit.setTextSize(myUIParam.editTextSize*myUIParam.sizeZoom);
				edit.setBackgroundResource(R.drawable.guagua_edit_style);
				edit.setPadding(10, 0, 10, 0);
				edit.setCursorVisible(true);
				edit.getPaint().setFakeBoldText(mEdit.fontBold);
				edit.getPaint().setUnderlineText(mEdit.underline);
				edit.setGravity(mEdit.textAlign);
				// The parsed initial text becomes a grey hint that disappears once the user types.
				edit.setHint(mEdit.initText);
				edit.setHintTextColor(Color.rgb(127, 127, 127));
				edit.setStyle(mEdit.style);
				// Border and bottom-line colors are passed to myEditView only when the layout
				// gives them.
				if(mEdit.rectColor.length()>0){
					edit.setRectColor(Util.getColor(mEdit.rectColor));
				}
				if(mEdit.bottomColor.length()>0){
					edit.setBottomColor(Util.getColor(mEdit.bottomColor));
				}
				if(!mEdit.backColor.equals("")){
					mEdit.SetBackImage(mContext, edit, mEdit.backColor);	
				}
				if(!mEdit.textColor.equals("")){
					mEdit.SetFontColor(edit, mEdit.textColor);	
				}
				if(mEdit.fontSize>0 || myUIParam.sizeZoom!=1){
					mEdit.SetFontSize(edit, mEdit.fontSize);	
				}
				mView.addView(edit);
				setMyViewRect(edit,mEdit.x,mEdit.y,mEdit.width,mEdit.height);
				views[i]=edit;
				viewType[i]=i_edit;
				viewPro[i]=mEdit;
				if(mEdit.disabled){
					edit.setEnabled(false);
				}
			}else if(type.equals(s_list)){			 // 列表框
				myList mList=new myList();
				mList.readParams(ss[i],mFormID);
				ListView list=new ListView(mContext);
				list.setId(mList.id);				
				// The adapter wraps the parsed item array; selection, colors and sizes go through
				// the adapter rather than the ListView.
				myAdapter adapter=new myAdapter(list.getContext(), mList.items);
				adapter.SetItemSelTextColor(mList.selFontColor);
				adapter.SetItemTextUnderLine(mList.underline);
				adapter.SetItemTextBold(mList.fontBold);
				adapter.setGravity(mList.textAlign);
				list.setAdapter(adapter);
				list.setSelection(mList.sel);
				if(!mList.backColor.equals("")){
					adapter.SetItemBackColor(mList.backColor);
				}
				if(!mList.textColor.equals("")){
					adapter.SetItemTextColor(mList.textColor);
				}
				if(!mList.selItemColor.equals("")){
					adapter.SetItemSelColor(mList.selItemColor);
				}
				// Unlike the other controls, the list font size is applied only when positive and
				// is not tied to sizeZoom. Item height is scaled, so 40 at zoom 1.5 becomes 60.
				if(mList.fontSize>0){
					adapter.SetItemTextSize(mList.fontSize);
				}
				if(mList.itemHeight>0){
					adapter.SetItemHeight((int)(mList.itemHeight*myUIParam.sizeZoom));
				}
				mView.addView(list);
				setMyViewRect(list,mList.x,mList.y,mList.width,mList.height);
				views[i]=list;
				viewType[i]=i_list;
				viewPro[i]=mList;
				if(mList.disabled){
					list.setEnabled(false);
				}
			}else if(type.equals(s_group)){		     // 组框
				myGroup mGroup=new myGroup();
				mGroup.readParams(ss[i],mFormID);
				// A group builds its own views through addGroupView with this whole myUI, so its
				// views slot stays null and tabShow reaches it only through showWindow.
				mGroup.addGroupView(this);
				views[i]=null;
				viewType[i]=i_group;
				viewPro[i]=mGroup;
			}else if(type.equals(s_label)){		     // 标签
				myLabel mLabel=new myLabel();
				mLabel.readParams(ss[i],mFormID);
				TextView label=new TextView(mContext);
				label.setText(mLabel.title);
				label.setGravity(Gravity.CENTER);
				label.setId(mLabel.id);
				label.setTextColor(myUIParam.textColor);
				if(!mLabel.backColor.equals("")){
					mLabel.SetBackImage(mContext, label, mLabel.backColor);	
				}
				if(!mLabel.textColor.equals("")){
					mLabel.SetFontColor(label, mLabel.textColor);	
				}
				if(mLabel.fontSize>0 || myUIParam.sizeZoom!=1){
					mLabel.SetFontSize(label, mLabel.fontSize);	
				}
				label.getPaint().setFakeBoldText(mLabel.fontBold);
				label.getPaint().setUnderlineText(mLabel.underline);
				// Replaces the CENTER gravity set when the label was created.
				label.setGravity(mLabel.textAlign);
				mView.addView(label);
				setMyViewRect(label,mLabel.x,mLabel.y,mLabel.width,mLabel.height);
				views[i]=label;
				viewType[i]=i_label;
				viewPro[i]=mLabel;
				if(mLabel.disabled){
					label.setEnabled(false);
				}
			}else if(type.equals(s_check)){			// 复选框
				myCheck mCheck=new myCheck();
				mCheck.readParams(ss[i],mFormID);
				CheckBox check=new CheckBox(mContext);
				check.setText(mCheck.title);
				check.setTextSize(myUIParam.radioFontSize*myUIParam.sizeZoom);
				check.setId(mCheck.id);
				check.setTextColor(myUIParam.textColor);
				check.getPaint().setFakeBoldText(mCheck.fontBold);
				check.getPaint().setUnderlineText(mCheck.underline);
				check.setGravity(mCheck.textAlign);
				if(!mCheck.backColor.equals("")){
					mCheck.SetBackImage(mContext, check, mCheck.backColor);	
				}
				if(!mCheck.textColor.equals("")){
					mCheck.SetFontColor(check, mCheck.textColor);	
				}
				if(mCheck.fontSize>0 || myUIParam.sizeZoom!=1){
					mCheck.SetFontSize(check, mCheck.fontSize);	
				}
				check.setButtonDrawable(R.drawable.guagua_check_item);
				mView.addView(check);
				check.setChecked(mCheck.sel);
				setMyViewRect(check,mCheck.x,mCheck.y,mCheck.width,mCheck.height);
				views[i]=check;
				viewType[i]=i_check;
				viewPro[i]=mCheck;
				if(mCheck.disabled){
					check.setEnabled(false);
				}
			}else if(type.equals(s_image)){			// 图像
				myImage mImage=new myImage();
				mImage.readParams(ss[i],mFormID);
				ImageView image=new ImageView(mContext);
				// SetBackImage is called with the title first and again with backColor when that
				// is non-empty, so a configured backColor is applied last.
				mImage.SetBackImage(image, mImage.title);
				image.setId(mImage.id);
				if(!mImage.backColor.equals("")){
					mImage.SetBackImage(image, mImage.backColor);
				}else if(!mImage.title.equals("")){
					Bitmap bm=BitmapFactory.decodeFile(filePath);
					if(bm!=null){
						image.setImageBitmap(bm);
					}
				}
				mView.addView(image);	
				setMyViewRect(image,mImage.x,mImage.y,mImage.width,mImage.height);
				views[i]=image;
				viewType[i]=i_image;
				viewPro[i]=mImage;
				if(mImage.disabled){
					image.setEnabled(false);
				}
			}else if(type.equals(s_combo)){			 // 下拉列表
				myCombo mCombo=new myCombo();
				mCombo.readParams(ss[i],mFormID);
				myComboView combo=new myComboView(mContext);
				combo.setId(mCombo.id);
				myAdapter adapter=new myAdapter(combo.getContext(), mCombo.items);
				adapter.SetItemSelTextColor(mCombo.selFontColor);
				adapter.SetItemTextUnderLine(mCombo.underline);
				adapter.SetItemTextBold(mCombo.fontBold);
				adapter.setGravity(mCombo.textAlign);
				combo.setStyle(mCombo.style);
				if(mCombo.rectColor.length()>0){
					combo.setRectColor(Util.getColor(mCombo.rectColor));
				}
				if(mCombo.comboColor.length()>0){
					combo.setSanJiaoColor(Util.getColor(mCombo.comboColor));
					combo.setJianTouColor(Util.getColor(mCombo.comboColor));
				}
				// When style is above 0, the right padding reserves 20dp plus 10 px for the drawn
				// arrow. Otherwise the padding is even and the list background color is used.
				if(mCombo.style>0){
					combo.setPadding(10, 10, Util.dp2px(combo.getContext(), 20)+10, 10);
				}else{
					combo.setPadding(10, 10, 10, 10);
					combo.setBackgroundColor(myUIParam.listBackColor);
				}
				if(!mCombo.backColor.equals("")){
					mCombo.SetBackImage(mContext, combo, mCombo.backColor);
					// backColor colors both the combo and its items; a non-empty noSelItemColor,
					// applied further down, later replaces the item color.
					adapter.SetItemBackColor(mCombo.backColor);
				}
				combo.setAdapter(adapter);	
				// The same index goes to both the view and the adapter, so the adapter can
				// highlight the current item.
				combo.setSelection(mCombo.sel);	
				adapter.SetSelItem(mCombo.sel);
				if(!mCombo.textColor.equals("")){
					adapter.SetItemTextColor(mCombo.textColor);
				}
				if(mCombo.fontSize>0){
					adapter.SetItemTextSize(mCombo.fontSize);
				}
				if(mCombo.itemHeight>0){
					adapter.SetItemHeight((int)(mCombo.itemHeight*myUIParam.sizeZoom));
				}
				if(!mCombo.selItemColor.equals("")){
					adapter.SetItemSelColor(mCombo.selItemColor);
				}
				if(!mCombo.noSelItemColor.equals("")){
					adapter.SetItemBackColor(mCombo.noSelItemColor);
				}
				mView.addView(combo);
				setMyViewRect(combo,mCombo.x,mCombo.y,mCombo.width,mCombo.height);
				views[i]=combo;
				viewType[i]=i_combo;
				viewPro[i]=mCombo;
				if(mCombo.disabled){
					combo.setEnabled(false);
				}
			}else if(type.equals(s_tab)){			 // TAB容器
				myTab mTab=new myTab();
				mTab.readParams(ss[i],mFormID);
				int n=mTab.count;
				// Every title gets width/count+1; a count of 0 (no titles) divides by 1. With width
				// 300 and 3 titles each is 101 wide, 303 in all.
				int butWidth=mTab.width/Math.max(n,1)+1;
				// Each title is registered with addViewEx under the tab's id and page index j,
				// then gets the returned id as its view id. It is placed at x plus j times
				// butWidth, so with x 20 and butWidth 101 the third title starts at 222.
				for(int j=0;j<n;j++){
					TextView label=new TextView(mContext);
					label.setText(mTab.items[j]);
					label.setBackgroundColor(myUIParam.tabTitleNoSelColor);
					label.getPaint().setFakeBoldText(mTab.fontBold);
					label.getPaint().setUnderlineText(mTab.underline);
					label.setGravity(mTab.textAlign);
					int id=this.addViewEx(mTab.id, label, i_tab, j);
					label.setId(id);
					if(!mTab.backColor.equals("")){
						mTab.SetBackImage(mContext, label, mTab.backColor);	
					}
					if(!mTab.textColor.equals("")){
						mTab.SetFontColor(label, mTab.textColor);	
					}else{
						mTab.SetFontColor(label, myUIParam.tabTitleTextColor);	
					}
					if(mTab.fontSize>0 || myUIParam.sizeZoom!=1){
						mTab.SetFontSize(label, mTab.fontSize);	
					}
					// A head of 0 hides the titles here, and tabShow also keeps the whole tab
					// hidden in that case.
					if(mTab.head==0){
						label.setVisibility(View.GONE);
					}
					if(mTab.disabled){
						label.setEnabled(false);
					}
					mView.addView(label);
					setTabTitleRect(label,mTab.x+j*butWidth,mTab.y,butWidth,myUIParam.tabTitleHeight,j);
				}
				views[i]=null;
				viewType[i]=i_tab;
				viewPro[i]=mTab;
				// Runs once all titles exist, so that the title at the parsed sel index gets the
				// selected color.
				setTabItemBackColor(mTab.id, mTab.sel);
			}else{
				// A line whose key_type matches no control is read again for its key_path value,
				// which identifies the window line.
				type=viewParam.readParam(ss[i],key_path);
				if(type.equals(s_window)){	         // 窗口
					myWindow mWindow=new myWindow();
					mWindow.readParams(ss[i],mFormID);
					// The window uses its background image value as its back color.
					mWindow.backColor=mWindow.backImage;
					mView.setId(mWindow.id);
					mWindow.SetBackImage(mContext, mView, mWindow.backImage);
					// Only a plain layout resizes the container to the window size; full-screen
					// and popup layouts keep the size mView already has.
					if(!fullScreenLayout && !popupInterface){
						setMyViewRect(mView,0,0,mWindow.width,mWindow.height);
					}
					views[i]=mView;
					viewType[i]=i_window;
					viewPro[i]=mWindow;
					if(mWindow.disabled){
						mView.setEnabled(false);
					}
				}else{
					// Nothing is built for this line, and its array slots stay at their defaults.
					System.out.println("错误的界面配置:"+ss[i]);
				}
			}
		}
	}

	// A control becomes VISIBLE only when its own show flag is set and isShowView confirms that
	// every enclosing tab has the control's page selected; otherwise it is set to GONE. Groups and
	// tabs switch through showWindow, and a tab whose head is 0 is always hidden. The window slot
	// is skipped. This must be run again after any page change, which setTabSel does.
	public void tabShow(){
		int n=viewType.length;
		for(int i=0;i<n;i++){
			if(viewType[i]!=i_window){
				if(viewType[i]==i_button){
					myButton mBut=(myButton)(viewPro[i]);
					if(isShowView(mBut.parentId, mBut.parentGroup) && mBut.show){
						if(mBut.show){
							if(views[i]!=null){
								views[i].setVisibility(View.VISIBLE);	
							}
						}
					}else{
						if(views[i]!=null){
							views[i].setVisibility(View.GONE);	
						}
					}
				}else if(viewType[i]==i_radio){
					myRadio mRadio=(myRadio)(viewPro[i]);
					if(isShowView(mRadio.parentId, mRadio.parentGroup) && mRadio.show){
						if(mRadio.show){
							if(views[i]!=null){
								views[i].setVisibility(View.VISIBLE);	
							}
						}
					}else{
						if(views[i]!=null){
							views[i].setVisibility(View.GONE);	
						}
					}
				}else if(viewType[i]==i_edit){
					myEdit mEdit=(myEdit)(viewPro[i]);
					if(isShowView(mEdit.parentId, mEdit.parentGroup) && mEdit.show){
						if(mEdit.show){
							if(views[i]!=null){
								views[i].setVisibility(View.VISIBLE);	
							}
						}
					}else{
						if(views[i]!=null){
							views[i].setVisibility(View.GONE);	
						}
					}
				}else if(viewType[i]==i_list){
					myList mList=(myList)(viewPro[i]);
					if(isShowView(mList.parentId, mList.parentGroup) && mList.show){
						if(mList.show){
							if(views[i]!=null){
								views[i].setVisibility(View.VISIBLE);	
							}
						}
					}else{
						if(views[i]!=null){
							views[i].setVisibility(View.GONE);	
						}
					}
				}else if(viewType[i]==i_group){
					myGroup mGroup=(myGroup)(viewPro[i]);
					if(isShowView(mGroup.parentId, mGroup.parentGroup) && mGroup.show){
						if(mGroup.show){
							mGroup.showWindow(this,true);
						}
					}else{
						mGroup.showWindow(this,false);
					}
				}else if(viewType[i]==i_label){
					myLabel mLabel=(myLabel)(viewPro[i]);
					if(isShowView(mLabel.parentId, mLabel.parentGroup) && mLabel.show){
						if(mLabel.show){
							if(views[i]!=null){
								views[i].setVisibility(View.VISIBLE);
							}
						}
					}else{
						if(views[i]!=null){
							views[i].setVisibility(View.GONE);
						}
					}
				}else if(viewType[i]==i_check){
					myCheck mCheck=(myCheck)(viewPro[i]);
					if(isShowView(mCheck.parentId, mCheck.parentGroup) && mCheck.show){
						if(mCheck.show){
							if(views[i]!=null){
								views[i].setVisibility(View.VISIBLE);	
							}
						}
					}else{
						if(views[i]!=null){
							views[i].setVisibility(View.GONE);	
						}
					}
				}else if(viewType[i]==i_image){
					myImage mImage=(myImage)(viewPro[i]);
					if(isShowView(mImage.parentId, mImage.parentGroup) && mImage.show){
						if(mImage.show){
							if(views[i]!=null){
								views[i].setVisibility(View.VISIBLE);
							}
						}
					}else{
						if(views[i]!=null){
							views[i].setVisibility(View.GONE);
						}
					}
				}else if(viewType[i]==i_combo){
					myCombo mCombo=(myCombo)(viewPro[i]);
					if(isShowView(mCombo.parentId, mCombo.parentGroup) && mCombo.show){
						if(mCombo.show){
							if(views[i]!=null){
								views[i].setVisibility(View.VISIBLE);
							}
						}
					}else{
						if(views[i]!=null){
							views[i].setVisibility(View.GONE);
						}
					}
				}else if(viewType[i]==i_tab){
					myTab mTab=(myTab)(viewPro[i]);
					if(isShowView(mTab.parentId, mTab.parentGroup) && mTab.show && mTab.head!=0){
						if(mTab.show){
							mTab.showWindow(this,true);
						}
					}else{
						mTab.showWindow(this,false);
					}
				}
			}
		}
	}
	
	// 窗体
	public void setWindowRect(View view,int x,int y,int w,int h){
		// Applies raw pixel values with no zoom, unlike setMyViewRect. The view must already carry
		// MarginLayoutParams, or the cast fails.
		ViewGroup.LayoutParams mParams=view.getLayoutParams();
		mParams.height=h;
		mParams.width=w;
		((ViewGroup.MarginLayoutParams)mParams).setMargins(x, y, 0, 0);
		view.setLayoutParams(mParams);
	}
	
	// Scales like setMyViewRect, and also handles touching titles. Title 0 records its right edge.
	// When a later title's scaled x equals that edge, px is 1, which moves the title right by 1
	// and narrows it by 1 to leave a one-pixel divider. With zoom 1.5 and titles 101 wide, title 0
	// ends at 151; title 1 has scaled x 151, so it gets margin 152 and width 150. Because x and w
	// are truncated separately, the edge test compares the same truncated values.
	public void setTabTitleRect(View view,int x,int y,int w,int h,int index){
		int px=0;
		if(mFullScreenLayout){
			ViewGroup.LayoutParams mParams=view.getLayoutParams();
			if(index==0){
				mTabTitleFenGe=(int)(x*myUIParam.mainWidthZoom)+(int)(w*myUIParam.mainWidthZoom);
			}else{
				if((int)(x*myUIParam.mainWidthZoom)==mTabTitleFenGe){
					px=1;
				}
				mTabTitleFenGe=(int)(x*myUIParam.mainWidthZoom)+(int)(w*myUIParam.mainWidthZoom);
			}
			mParams.height=(int)(h*myUIParam.mainHeightZoom);
			mParams.width=(int)(w*myUIParam.mainWidthZoom)-px;
			((ViewGroup.MarginLayoutParams)mParams).setMargins((int)(x*myUIParam.mainWidthZoom)+px, (int)(y*myUIParam.mainHeightZoom), 0, 0);
			view.setLayoutParams(mParams);
		}else{
			if(index==0){
				mTabTitleFenGe=(int)(x*myUIParam.pcToPhoneZoom)+(int)(w*myUIParam.pcToPhoneZoom);
			}else{
				if((int)(x*myUIParam.pcToPhoneZoom)==mTabTitleFenGe){
					px=1;
				}
				mTabTitleFenGe=(int)(x*myUIParam.pcToPhoneZoom)+(int)(w*myUIParam.pcToPhoneZoom);
			}
			ViewGroup.LayoutParams mParams=view.getLayoutParams();
			mParams.height=(int)(h*myUIParam.pcToPhoneZoom);
			mParams.width=(int)(w*myUIParam.pcToPhoneZoom)-px;
			((ViewGroup.MarginLayoutParams)mParams).setMargins((int)(x*myUIParam.pcToPhoneZoom)+px, (int)(y*myUIParam.pcToPhoneZoom), 0, 0);
			view.setLayoutParams(mParams);
		}
	}
	
	// Each value is multiplied by pcToPhoneZoom and truncated, so x 10 and width 55 at zoom 2 give
	// a left margin of 20 and a width of 110. In full-screen mode the separate width and height
	// factors are used instead.
	public void setMyViewRect(View view,int x,int y,int w,int h){
		if(mFullScreenLayout){
			setMyFullScreenViewRect(view, x, y, w, h);
		}else{
			ViewGroup.LayoutParams mParams=view.getLayoutParams();
			mParams.height=(int)(h*myUIParam.pcToPhoneZoom);
			mParams.width=(int)(w*myUIParam.pcToPhoneZoom);
			((ViewGroup.MarginLayoutParams)mParams).setMargins((int)(x*myUIParam.pcToPhoneZoom), (int)(y*myUIParam.pcToPhoneZoom), 0, 0);
			view.setLayoutParams(mParams);
		}
	}
	
	// swp 3 changes nothing, 1 changes only the size, 2 changes only the margins, and any other
	// value changes both. For example, swp 2 moves a control without resizing it.
	public void setMyViewRect(View view,int x,int y,int w,int h,int swp){
		if(mFullScreenLayout){
			setMyFullScreenViewRect(view, x, y, w, h,swp);
		}else{
			if(swp!=3){
				ViewGroup.LayoutParams mParams=view.getLayoutParams();
				if(swp!=1){
					int left=(int)(x*myUIParam.pcToPhoneZoom);
					int top=(int)(y*myUIParam.pcToPhoneZoom);
					((ViewGroup.MarginLayoutParams)mParams).setMargins(left, top, 0, 0);
				}
				if(swp!=2){
					mParams.height=(int)(h*myUIParam.pcToPhoneZoom);
					mParams.width=(int)(w*myUIParam.pcToPhoneZoom);
				}
				view.setLayoutParams(mParams);
			}
		}
	}
	
	// x and w use mainWidthZoom while y and h use mainHeightZoom, so the layout stretches to the
	// screen's aspect ratio.
	public void setMyFullScreenViewRect(View view,int x,int y,int w,int h){
		ViewGroup.LayoutParams mParams=view.getLayoutParams();
		mParams.height=(int)(h*myUIParam.mainHeightZoom);
		mParams.width=(int)(w*myUIParam.mainWidthZoom);
		((ViewGroup.MarginLayoutParams)mParams).setMargins((int)(x*myUIParam.mainWidthZoom), (int)(y*myUIParam.mainHeightZoom), 0, 0);
		view.setLayoutParams(mParams);
	}
	
	// Uses the same swp codes as setMyViewRect, with separate width and height zoom.
	public void setMyFullScreenViewRect(View view,int x,int y,int w,int h,int swp){
		if(swp!=3){
			ViewGroup.LayoutParams mParams=view.getLayoutParams();
			if(swp!=1){
				int left=(int)(x*myUIParam.mainWidthZoom);
				int top=(int)(y*myUIParam.mainHeightZoom);
				((ViewGroup.MarginLayoutParams)mParams).setMargins(left, top, 0, 0);
			}
			if(swp!=2){
				mParams.height=(int)(h*myUIParam.mainHeightZoom);
				mParams.width=(int)(w*myUIParam.mainWidthZoom);
			}
			view.setLayoutParams(mParams);
		}
	}
	
	// 列表框
	public void changeListSel(View view,int sel){
		// Finds the list by identity of its View object and updates only the stored sel in myList;
		// the ListView itself is not touched. A view that is not a list built here changes
		// nothing.
		int n=viewType.length;
		for(int i=0;i<n;i++){
			if(viewType[i]==i_list){
				if(views[i]==view){
					myList mList=(myList)(viewPro[i]);
					mList.sel=sel;
					break;
				}
			}
		}
	}
	
	// Returns the stored selection of the list whose View is the given object, or -1 when no list
	// slot holds that view.
	public int getListSel(View view){
		int result=-1;
		int n=viewType.length;
		for(int i=0;i<n;i++){
			if(viewType[i]==i_list){
				if(views[i]==view){
					myList mList=(myList)(viewPro[i]);
					result=mList.sel;
					break;
				}
			}
		}
		return result;
	}
	
	// 下拉列表
	public void changeComboSel(View view,int sel){
		// Same lookup as changeListSel, restricted to combo slots; only myCombo.sel is updated.
		int n=viewType.length;
		for(int i=0;i<n;i++){
			if(viewType[i]==i_combo){
				if(views[i]==view){
					myCombo mCombo=(myCombo)(viewPro[i]);
					mCombo.sel=sel;
					break;
				}
			}
		}
	}
	
	// Returns the stored combo selection, or -1 when the view is not a combo built here.
	public int getComboSel(View view){
		int result=-1;
		int n=viewType.length;
		for(int i=0;i<n;i++){
			if(viewType[i]==i_combo){
				if(views[i]==view){
					myCombo mCombo=(myCombo)(viewPro[i]);
					result=mCombo.sel;
					break;
				}
			}
		}
		return result;
	}
	
	// 设置Tab选择项
	public void setTabSel(int id){
		// id is a tab title id. The owning tab is found through viewExPIDs and getIDIndex, its sel
		// becomes the title's page index, the titles are recolored, and tabShow applies the new
		// page. The selection-change event runs only when one is configured and the index actually
		// changed, so clicking the current title fires nothing. addViewEx gives each slot a
		// distinct id, so at most one slot matches.
		for(int i=0;i<this.mViewExNum;i++){
			if(id==viewExIDs[i]){
				if(viewExTypes[i]==i_tab){
					int index=getIDIndex(this.viewExPIDs[i]);
					myTab mTab=(myTab)(viewPro[index]);	
					int sel=mTab.sel;
					mTab.sel=this.getTabIndex(id);
					setTabItemBackColor(mTab.id, mTab.sel);	
					this.tabShow();
					if(mTab.selChangeEvent.length()>0){
						if(sel!=mTab.sel){
							myEventRun.run(mTab.selChangeEvent,mTab.id);	
						}
					}
				}
			}
		}
	}
	
	// Maps a tab title id to the viewPro index of its owning tab. It returns 0 when the id is not
	// a tab title, which is also a valid index.
	public int getTabViewsIndex(int id){
		int result=0;
		for(int i=0;i<this.mViewExNum;i++){
			if(id==viewExIDs[i]){
				if(viewExTypes[i]==i_tab){
					result=getIDIndex(this.viewExPIDs[i]);
					break;
				}
			}
		}
		return result;
	}

	// For each title of tabID, the colors are resolved again by scanning viewPro for the tab.
	// Defaults come from myUIParam and black text, and are replaced by the tab's colors when
	// given; a back or selected color for which Util.getColor returns 0 keeps the default. Text
	// color is applied only when the selected and unselected font colors differ, so equal colors
	// leave the color set at creation.
	public void setTabItemBackColor(int tabID,int index){
		for(int i=0;i<this.mViewExNum;i++){
			if(viewExPIDs[i]==tabID){
				int backColor=myUIParam.tabTitleNoSelColor;
				int selColor=myUIParam.tabTitleSelColor;
				int noSelFontColor=Color.rgb(0, 0, 0);
				int selFontColor=Color.rgb(0, 0, 0);
				for(int j=0;j<this.viewPro.length;j++){
					myView mview=(myView)(viewPro[j]);
					if(mview!=null && mview.id==tabID){
						myTab mTab=(myTab)mview;
						int bk=0,sel=0;
						if(!mTab.backColor.equals("")){
							bk=Util.getColor(mTab.backColor);	
						}
						if(!mTab.selItemColor.equals("")){
							sel=Util.getColor(mTab.selItemColor);	
						}
						if(bk!=0){
							backColor=bk;
						}
						if(sel!=0){
							selColor=sel;
						}
						if(!mTab.selFontColor.equals("")){
							selFontColor=Util.getColor(mTab.selFontColor);
						}
						if(!mTab.textColor.equals("")){
							noSelFontColor=Util.getColor(mTab.textColor);
						}
					}
				}
				// The title whose page index equals index gets the selected colors, and every
				// other title of the tab gets the unselected ones.
				if(this.viewExItems[i]==index){
					this.viewExs[i].setBackgroundColor(selColor);	
					if(noSelFontColor!=selFontColor){
						if(viewExs[i]!=null && viewExs[i] instanceof TextView){
							((TextView)viewExs[i]).setTextColor(selFontColor);	
						}
					}
				}else{
					this.viewExs[i].setBackgroundColor(backColor);
					if(noSelFontColor!=selFontColor){
						if(viewExs[i]!=null && viewExs[i] instanceof TextView){
							((TextView)viewExs[i]).setTextColor(noSelFontColor);	
						}
					}
				}
			}
		}
	}
	
	// The scan stops at the first slot with this id, so true means that slot is a tab title.
	public boolean isTabTitle(int id){
		boolean result=false;
		for(int i=0;i<this.mViewExNum;i++){
			if(id==viewExIDs[i]){
				if(viewExTypes[i]==i_tab){
					result=true;
				}
				break;
			}
		}
		return result;
	}
	
	// 单选框
	public boolean isRadio(int id){
		// An id of 0 is always false. Otherwise the first control with this id decides the result,
		// and it is true only if that control is a radio.
		boolean result=false;
		if(id!=0){
			int n=viewType.length;
			for(int i=0;i<n;i++){
				myView view=(myView)(viewPro[i]);
				if(view!=null){
					if(view.id==id){
						if(viewType[i]==i_radio){
							result=true;
						}
						break;
					}
				}
			}
		}
		return result;
	}
	
	// Returns the radio's group number. When the id belongs to a non-radio control, or to no
	// control, it prints a message and returns 0.
	private int getRadioGroup(int id) {
		int result=0;
		int n=viewType.length;
		for(int i=0;i<n;i++){
			myView view=(myView)(viewPro[i]);
			if(view!=null){
				if(view.id==id){
					if(viewType[i]==i_radio){
						myRadio radio=(myRadio)(viewPro[i]);
						result=radio.group;
					}else{
						System.out.println("获得单选框分组_这个ID不是单选框");
					}
					return result;
				}
			}
		}
		System.out.println("获得单选框分组_没有这个ID");
		return result;
	}
	
	// Unchecks every other radio in the same group and leaves the given radio as it is. With
	// radios 101, 102 and 103 in group 2, setRadio(102) unchecks 101 and 103. An unknown id yields
	// group 0, so every radio in group 0 is unchecked.
	public void setRadio(int id) {
		int group=getRadioGroup(id);
		System.out.println("单选框分组:"+group);
		int n=viewType.length;
		for(int i=0;i<n;i++){
			if(viewPro[i]!=null){
				if(viewType[i]==i_radio){
					myRadio radio=(myRadio)(viewPro[i]);
					if(radio.group==group){
						if(radio.id!=id){
							((RadioButton)views[i]).setChecked(false);
						}
					}
				}
			}
		}
	}
	
	// Ids are mFormID plus 4000 plus the slot number, so with mFormID 1000 the first two titles
	// get 5000 and 5001. Calls must not exceed the count getViewExNum reserved, because the arrays
	// are never grown.
	public int addViewEx(int pid,View view,int vType,int item){
		int id=mFormID+4000+mViewExNum;
		viewExs[mViewExNum]=view;
		viewExIDs[mViewExNum]=id;
		viewExPIDs[mViewExNum]=pid;
		viewExTypes[mViewExNum]=vType;
		viewExItems[mViewExNum]=item;
		mViewExNum++;
		return id;
	}

	// 判断所属TAB容器当前选择的分组是否为pSel（逐级向上检查）
	public boolean isShowView(int pID,int pSel){
		boolean result=true;
		if(pID!=0){
			int n=viewType.length;
			for(int i=0;i<n;i++){
				if(viewType[i]==i_tab){
					myView mview=(myView)(viewPro[i]);
					if(mview.id==pID){
						myTab mTab=(myTab)(viewPro[i]);
						if(mTab.sel==pSel){
							if(mTab.parentId>0){
								result=isShowView(mTab.parentId,mTab.parentGroup);
							}
							return result;
						}
					}
				}
			}
			return false;
		}
		return result;
	}
	
	// 没有找到这个ID时返回0
	protected int getIDIndex(int id){
		// Skips null slots, and the first control with a matching id wins.
		int result=0;
		for(int i=0;i<viewPro.length;i++){
			if(viewPro[i]!=null){
				myView mview=(myView)(viewPro[i]);
				if(id==mview.id){
					result=i;
					break;
				}
			}
		}
		return result;
	}
	
	// Searches all viewExIDs slots rather than only the first mViewExNum, and returns the title's
	// page index, or 0 when no slot holds selID.
	public int getTabIndex(int selID){
		int result=0;
		for(int i=0;i<this.viewExIDs.length;i++){
			if(this.viewExIDs[i]==selID){
				result=this.viewExItems[i];
				break;
			}
		}
		return result;
	}
	
	// Each tab line is parsed here with the same mFormID that createUI later uses, and contributes
	// its title count.
	protected int getViewExNum(String ss[]) {
		int num=0;
		myView viewParam=new myView();
		for(int i=0;i<ss.length;i++){
			String type=viewParam.readParam(ss[i],key_type);
			if(type.equals(s_group)){
				num+=6; // 每个组框预留6个扩展控件
			}else if(type.equals(s_tab)){
				myTab mTab=new myTab();
				mTab.readParams(ss[i],mFormID);
				num+=mTab.count;
			}
		}
		return num;
	}
}
