/*
 * Turns a flat text request into one CCallUI call and turns its result back into text. A request
 * is a run of name:value pairs, each ended by '┊'. CallUI reads the "_函数类型" pair to choose the
 * operation, pulls the other arguments with readParam, converts numeric ones to int, and returns
 * either the string CCallUI gives or its int result as decimal text. readParam and SetParam share
 * the same key lookup, so a string built with SetParam can be read back with readParam. No state
 * is kept between calls: every method is static and works only on the strings passed in.
 */
package com.weltemex;

import android.annotation.SuppressLint;

import com.my.ccalljava.CCallUI;
import com.zaldetec.Util.Util;

/**
 * Silences Android lint's UseValueOf check, which flags the many new Integer(String) conversions
 * below.
 */
@SuppressLint("UseValueOf")
public class uiSocket {
	/**
	 * Ends every value, and readParam also uses it as the left boundary of a key, so neither keys
	 * nor values may contain it.
	 */
	private final static String endfu="┊"; //数据结束符
	/**
	 * Only the first one after a key splits key from value, so a value may itself contain ':' and
	 * still be read whole.
	 */
	private final static String fengefu=":"; //参数与参数值分隔符
	/**
	 * Sends one request to the CCallUI method named by its "_函数类型" value and returns the reply as
	 * text. Branches are tested in order with equals, so the first matching name wins. A missing
	 * or unknown name matches no branch, and the empty string is returned without calling CCallUI.
	 */
	public static String CallUI(String Receivestr){
		String rs= "";		//调用返回结果值
		// readParam gives "" when the key is absent, which equals no branch name, so such a
		// request falls through to the empty reply.
		String callFangFa=readParam(Receivestr, "_函数类型");
		//**************************************控件处理
		if(callFangFa.equals("GetWindowRect")){//取控件位置
			String cfid=readParam(Receivestr, "FormID");
			String ccid=readParam(Receivestr, "ControlID");
			int FormID=0;
			int ControlID=0;
			// Each numeric argument stays 0 unless Util.isAllNum accepts its text; new Integer
			// then parses it and unboxes it into the int, so "7" gives 7 and an absent key gives
			// 0. Text that isAllNum accepts but that lies outside int range makes new Integer
			// throw NumberFormatException, which is not caught in this method.
			if(Util.isAllNum(cfid)){FormID=new Integer(cfid);}
			if(Util.isAllNum(ccid)){ControlID=new Integer(ccid);}
			// String replies from CCallUI are returned unchanged, unlike the int replies that
			// other branches turn into text.
			rs=CCallUI.GetWindowRect(FormID, ControlID);
		}else if(callFangFa.equals("SetWindowPos")){//设置控件位置
			String cfid=readParam(Receivestr, "FormID");
			String ccid=readParam(Receivestr, "ControlID");
			String cx=readParam(Receivestr, "x");
			String cy=readParam(Receivestr, "y");
			String cw=readParam(Receivestr, "k");
			String ch=readParam(Receivestr, "g");
			String cs=readParam(Receivestr, "swp");
			int FormID=0;
			int ControlID=0;
			int x=0;
			int y=0;
			int k=0;
			int g=0;
			int swp=0;
			if(Util.isAllNum(cfid)){FormID=new Integer(cfid);}
			if(Util.isAllNum(ccid)){ControlID=new Integer(ccid);}
			if(Util.isAllNum(cx)){x=new Integer(cx);}
			if(Util.isAllNum(cy)){y=new Integer(cy);}
			if(Util.isAllNum(cw)){k=new Integer(cw);}
			if(Util.isAllNum(ch)){g=new Integer(ch);}
			if(Util.isAllNum(cs)){swp=new Integer(cs);}
			// Arguments go in the fixed order FormID, ControlID, x, y, k, g, swp; a missing key
			// sends 0 in its slot rather than being skipped.
			int fh=CCallUI.SetWindowPos(FormID, ControlID, x, y, k, g, swp);
			// Concatenation renders the int in decimal, e.g. 1 becomes "1" and -1 becomes "-1".
			rs=""+fh;
		}else if(callFangFa.equals("GetWindowText")){//取控件文字
			String cfid=readParam(Receivestr, "FormID");
			String ccid=readParam(Receivestr, "ControlID");
			int FormID=0;
			int ControlID=0;
			if(Util.isAllNum(cfid)){FormID=new Integer(cfid);}
			if(Util.isAllNum(ccid)){ControlID=new Integer(ccid);}
			rs=CCallUI.GetWindowText(FormID, ControlID);
		}else if(callFangFa.equals("SetWindowText")){//设置控件文字
			String cfid=readParam(Receivestr, "FormID");
			String ccid=readParam(Receivestr, "ControlID");
			// The text is passed on unparsed, so it may hold ':', but anything after a '┊' in it
			// is lost, since readParam stops at the first one.
			String text=readParam(Receivestr, "text");
			int FormID=0;
			int ControlID=0;
			if(Util.isAllNum(cfid)){FormID=new Integer(cfid);}
			if(Util.isAllNum(ccid)){ControlID=new Integer(ccid);}
			int fh=CCallUI.SetWindowText(FormID, ControlID, text);
			rs=""+fh;
		}else if(callFangFa.equals("IsWindowVisible")){//返回控件是否可见
			String cfid=readParam(Receivestr, "FormID");
			String ccid=readParam(Receivestr, "ControlID");
			int FormID=0;
			int ControlID=0;
			if(Util.isAllNum(cfid)){FormID=new Integer(cfid);}
			if(Util.isAllNum(ccid)){ControlID=new Integer(ccid);}
			int fh=CCallUI.IsWindowVisible(FormID, ControlID);
			rs=""+fh;
		}else if(callFangFa.equals("ShowWindow")){//显示控件
			String cfid=readParam(Receivestr, "FormID");
			String ccid=readParam(Receivestr, "ControlID");
			String cshow=readParam(Receivestr, "show");
			int FormID=0;
			int ControlID=0;
			int show=0;
			if(Util.isAllNum(cfid)){FormID=new Integer(cfid);}
			if(Util.isAllNum(ccid)){ControlID=new Integer(ccid);}
			if(Util.isAllNum(cshow)){show=new Integer(cshow);}
			int fh=CCallUI.ShowWindow(FormID, ControlID, show);
			rs=""+fh;
		}else if(callFangFa.equals("IsWindowEnabled")){//返回控件可用属性
			String cfid=readParam(Receivestr, "FormID");
			String ccid=readParam(Receivestr, "ControlID");
			int FormID=0;
			int ControlID=0;
			if(Util.isAllNum(cfid)){FormID=new Integer(cfid);}
			if(Util.isAllNum(ccid)){ControlID=new Integer(ccid);}
			int fh=CCallUI.IsWindowEnabled(FormID, ControlID);
			rs=""+fh;
		}else if(callFangFa.equals("EnableWindow")){//设置控件可用属性
			String cfid=readParam(Receivestr, "FormID");
			String ccid=readParam(Receivestr, "ControlID");
			String cenable=readParam(Receivestr, "enable");
			int FormID=0;
			int ControlID=0;
			int enable=0;
			if(Util.isAllNum(cfid)){FormID=new Integer(cfid);}
			if(Util.isAllNum(ccid)){ControlID=new Integer(ccid);}
			if(Util.isAllNum(cenable)){enable=new Integer(cenable);}
			int fh=CCallUI.EnableWindow(FormID, ControlID, enable);
			rs=""+fh;
		//***************************************窗口处理
		}else if(callFangFa.equals("GetFormThis")){//返回指定窗口ID对象
			// Window-level calls take the form's file path as text; GetFormThis and SwitchDlg read
			// no FormID at all.
			String filePath=readParam(Receivestr, "filePath");
			int fh=CCallUI.GetFormThis(filePath);
			rs=""+fh;
		}else if(callFangFa.equals("CreateDlg")){//根据窗口ID对象，创建窗口
			String cfid=readParam(Receivestr, "FormID");
			String filePath=readParam(Receivestr, "filePath");
			int FormID=0;
			if(Util.isAllNum(cfid)){FormID=new Integer(cfid);}
			// Here the path comes first and the FormID second, the reverse of the FormID-first
			// order used by the control calls.
			int fh=CCallUI.CreateDlg(filePath,FormID);
			rs=""+fh;
		}else if(callFangFa.equals("CloseDlg")){//关闭窗口ID对象
			String cfid=readParam(Receivestr, "FormID");
			String filePath=readParam(Receivestr, "filePath");
			int FormID=0;
			if(Util.isAllNum(cfid)){FormID=new Integer(cfid);}
			int fh=CCallUI.CloseDlg(filePath,FormID);
			rs=""+fh;
		}else if(callFangFa.equals("SwitchDlg")){//切换窗口
			String filePath=readParam(Receivestr, "filePath");
			int fh=CCallUI.SwitchDlg(filePath);
			rs=""+fh;
		//************************************界面组控件处理
		}else if(callFangFa.equals("SyncGroupControl")){//控件同步移动
			String cfid=readParam(Receivestr, "FormID");
			String ccid=readParam(Receivestr, "ControlID");
			String cx=readParam(Receivestr, "x");
			String cy=readParam(Receivestr, "y");
			// The sync flag is read from the key "sync"; like every numeric argument it defaults
			// to 0 when absent.
			String cs=readParam(Receivestr, "sync");
			int FormID=0;
			int ControlID=0;
			int x=0;
			int y=0;
			int sync=0;
			if(Util.isAllNum(cfid)){FormID=new Integer(cfid);}
			if(Util.isAllNum(ccid)){ControlID=new Integer(ccid);}
			if(Util.isAllNum(cx)){x=new Integer(cx);}
			if(Util.isAllNum(cy)){y=new Integer(cy);}
			if(Util.isAllNum(cs)){sync=new Integer(cs);}
			int fh=CCallUI.SyncGroupControl(FormID, ControlID, x, y,sync);
			rs=""+fh;
		//**************************************单选框和复选框控件
		}else if(callFangFa.equals("GetCheck")){//取复选框状态
			String cfid=readParam(Receivestr, "FormID");
			String ccid=readParam(Receivestr, "ControlID");
			int FormID=0;
			int ControlID=0;
			if(Util.isAllNum(cfid)){FormID=new Integer(cfid);}
			if(Util.isAllNum(ccid)){ControlID=new Integer(ccid);}
			int fh=CCallUI.GetCheck(FormID, ControlID);
			rs=""+fh;
		}else if(callFangFa.equals("SetCheck")){//设置复选框状态
			String cfid=readParam(Receivestr, "FormID");
			String ccid=readParam(Receivestr, "ControlID");
			String csel=readParam(Receivestr, "sel");
			int FormID=0;
			int ControlID=0;
			int sel=0;
			if(Util.isAllNum(cfid)){FormID=new Integer(cfid);}
			if(Util.isAllNum(ccid)){ControlID=new Integer(ccid);}
			if(Util.isAllNum(csel)){sel=new Integer(csel);}
			int fh=CCallUI.SetCheck(FormID, ControlID, sel);
			rs=""+fh;
		}else if(callFangFa.equals("GetRadioSelID")){//取当前被选中的单选控件
			String cfid=readParam(Receivestr, "FormID");
			String ccid=readParam(Receivestr, "ControlID");
			int FormID=0;
			int ControlID=0;
			if(Util.isAllNum(cfid)){FormID=new Integer(cfid);}
			if(Util.isAllNum(ccid)){ControlID=new Integer(ccid);}
			int fh=CCallUI.GetRadioSelID(FormID, ControlID);
			rs=""+fh;
		}else if(callFangFa.equals("SetRadioSelID")){//设置被选中的单选控件
			String cfid=readParam(Receivestr, "FormID");
			String ccid=readParam(Receivestr, "ControlID");
			// This branch reads the key "selID", whereas SetCheck and SetCurSel read "sel", so
			// callers must use the key name of the branch they target.
			String csel=readParam(Receivestr, "selID");
			int FormID=0;
			int ControlID=0;
			int selID=0;
			if(Util.isAllNum(cfid)){FormID=new Integer(cfid);}
			if(Util.isAllNum(ccid)){ControlID=new Integer(ccid);}
			if(Util.isAllNum(csel)){selID=new Integer(csel);}
			int fh=CCallUI.SetRadioSelID(FormID, ControlID, selID);
			rs=""+fh;
		}else if(callFangFa.equals("GetRadioSelIDText")){//取当前被选中的单选控件文本
			String cfid=readParam(Receivestr, "FormID");
			String ccid=readParam(Receivestr, "ControlID");
			int FormID=0;
			int ControlID=0;
			if(Util.isAllNum(cfid)){FormID=new Integer(cfid);}
			if(Util.isAllNum(ccid)){ControlID=new Integer(ccid);}
			rs=CCallUI.GetRadioSelIDText(FormID, ControlID);
		//***************************下拉框和列表框控件处理
		}else if(callFangFa.equals("GetCount")){//取组合框项目总数
			String cfid=readParam(Receivestr, "FormID");
			String ccid=readParam(Receivestr, "ControlID");
			int FormID=0;
			int ControlID=0;
			if(Util.isAllNum(cfid)){FormID=new Integer(cfid);}
			if(Util.isAllNum(ccid)){ControlID=new Integer(ccid);}
			int fh=CCallUI.GetCount(FormID, ControlID);
			rs=""+fh;
		}else if(callFangFa.equals("GetCurSel")){//取组合框选定项目
			String cfid=readParam(Receivestr, "FormID");
			String ccid=readParam(Receivestr, "ControlID");
			int FormID=0;
			int ControlID=0;
			if(Util.isAllNum(cfid)){FormID=new Integer(cfid);}
			if(Util.isAllNum(ccid)){ControlID=new Integer(ccid);}
			int fh=CCallUI.GetCurSel(FormID, ControlID);
			rs=""+fh;
		}else if(callFangFa.equals("SetCurSel")){//设置组合框选定项目
			String cfid=readParam(Receivestr, "FormID");
			String ccid=readParam(Receivestr, "ControlID");
			String csel=readParam(Receivestr, "sel");
			int FormID=0;
			int ControlID=0;
			int sel=0;
			if(Util.isAllNum(cfid)){FormID=new Integer(cfid);}
			if(Util.isAllNum(ccid)){ControlID=new Integer(ccid);}
			if(Util.isAllNum(csel)){sel=new Integer(csel);}
			int fh=CCallUI.SetCurSel(FormID, ControlID , sel);
			rs=""+fh;
		}else if(callFangFa.equals("GetItemText")){//取组合框项目文本
			String cfid=readParam(Receivestr, "FormID");
			String ccid=readParam(Receivestr, "ControlID");
			// The index is forwarded as given, with no range check against GetCount in this
			// method.
			String cindex=readParam(Receivestr, "index");
			int FormID=0;
			int ControlID=0;
			int index=0;
			if(Util.isAllNum(cfid)){FormID=new Integer(cfid);}
			if(Util.isAllNum(ccid)){ControlID=new Integer(ccid);}
			if(Util.isAllNum(cindex)){index=new Integer(cindex);}
			rs=CCallUI.GetItemText(FormID, ControlID , index);
		}else if(callFangFa.equals("SetItemText")){//置组合框项目文本
			String cfid=readParam(Receivestr, "FormID");
			String ccid=readParam(Receivestr, "ControlID");
			String cindex=readParam(Receivestr, "index");
			String text=readParam(Receivestr, "text");
			int FormID=0;
			int ControlID=0;
			int index=0;
			if(Util.isAllNum(cfid)){FormID=new Integer(cfid);}
			if(Util.isAllNum(ccid)){ControlID=new Integer(ccid);}
			if(Util.isAllNum(cindex)){index=new Integer(cindex);}
			// Index comes before text in this call, the same order InsertItem uses below.
			int fh=CCallUI.SetItemText(FormID, ControlID,index ,text );
			rs=""+fh;
		}else if(callFangFa.equals("DeleteItem")){//删除组合框项目
			String cfid=readParam(Receivestr, "FormID");
			String ccid=readParam(Receivestr, "ControlID");
			String cindex=readParam(Receivestr, "index");
			int FormID=0;
			int ControlID=0;
			int index=0;
			if(Util.isAllNum(cfid)){FormID=new Integer(cfid);}
			if(Util.isAllNum(ccid)){ControlID=new Integer(ccid);}
			if(Util.isAllNum(cindex)){index=new Integer(cindex);}
			int fh=CCallUI.DeleteItem(FormID, ControlID,index);
			rs=""+fh;
		}else if(callFangFa.equals("DeleteAllItem")){//删除组合框所有项目
			String cfid=readParam(Receivestr, "FormID");
			String ccid=readParam(Receivestr, "ControlID");
			int FormID=0;
			int ControlID=0;
			if(Util.isAllNum(cfid)){FormID=new Integer(cfid);}
			if(Util.isAllNum(ccid)){ControlID=new Integer(ccid);}
			int fh=CCallUI.DeleteAllItem(FormID, ControlID);
			rs=""+fh;
		}else if(callFangFa.equals("InsertItem")){//添加组合框项目文本
			String cfid=readParam(Receivestr, "FormID");
			String ccid=readParam(Receivestr, "ControlID");
			String cindex=readParam(Receivestr, "index");
			String text=readParam(Receivestr, "text");
			int FormID=0;
			int ControlID=0;
			int index=0;
			if(Util.isAllNum(cfid)){FormID=new Integer(cfid);}
			if(Util.isAllNum(ccid)){ControlID=new Integer(ccid);}
			if(Util.isAllNum(cindex)){index=new Integer(cindex);}
			int fh=CCallUI.InsertItem(FormID, ControlID,index ,text );
			rs=""+fh;
		//************************************事件处理
		}else if(callFangFa.equals("GetEventID")){//得到触发事件的控件ID
			// GetEventID reads no arguments, so any pairs besides "_函数类型" are ignored.
			int fh=CCallUI.GetEventID();
			rs=""+fh;
		//***************************************获取和设置控件图片或字体
		}else if(callFangFa.equals("GetBackImage")){//获取控件图片
			String cfid=readParam(Receivestr, "FormID");
			String ccid=readParam(Receivestr, "ControlID");
			int FormID=0;
			int ControlID=0;
			if(Util.isAllNum(cfid)){FormID=new Integer(cfid);}
			if(Util.isAllNum(ccid)){ControlID=new Integer(ccid);}
			rs=CCallUI.GetBackImage(FormID, ControlID);
		}else if(callFangFa.equals("SetBackImage")){//设置控件图片
			String cfid=readParam(Receivestr, "FormID");
			String ccid=readParam(Receivestr, "ControlID");
			String image=readParam(Receivestr, "image");
			int FormID=0;
			int ControlID=0;
			if(Util.isAllNum(cfid)){FormID=new Integer(cfid);}
			if(Util.isAllNum(ccid)){ControlID=new Integer(ccid);}
			int fh=CCallUI.SetBackImage(FormID, ControlID,image);
			rs=""+fh;
		}else if(callFangFa.equals("GetFontImage")){//获取控件字体颜色
			String cfid=readParam(Receivestr, "FormID");
			String ccid=readParam(Receivestr, "ControlID");
			int FormID=0;
			int ControlID=0;
			if(Util.isAllNum(cfid)){FormID=new Integer(cfid);}
			if(Util.isAllNum(ccid)){ControlID=new Integer(ccid);}
			rs=CCallUI.GetFontImage(FormID, ControlID);
		}else if(callFangFa.equals("SetFontImage")){//设置控件字体颜色
			String cfid=readParam(Receivestr, "FormID");
			String ccid=readParam(Receivestr, "ControlID");
			// The color is forwarded as raw text without numeric conversion, unlike size in
			// SetFontSize.
			String color=readParam(Receivestr, "color");
			int FormID=0;
			int ControlID=0;
			if(Util.isAllNum(cfid)){FormID=new Integer(cfid);}
			if(Util.isAllNum(ccid)){ControlID=new Integer(ccid);}
			int fh=CCallUI.SetFontImage(FormID, ControlID,color);
			rs=""+fh;
		}else if(callFangFa.equals("GetFontSize")){//获取控件字体大小
			String cfid=readParam(Receivestr, "FormID");
			String ccid=readParam(Receivestr, "ControlID");
			int FormID=0;
			int ControlID=0;
			if(Util.isAllNum(cfid)){FormID=new Integer(cfid);}
			if(Util.isAllNum(ccid)){ControlID=new Integer(ccid);}
			int fh=CCallUI.GetFontSize(FormID, ControlID);
			rs=""+fh;
		}else if(callFangFa.equals("SetFontSize")){//设置控件字体大小
			String cfid=readParam(Receivestr, "FormID");
			String ccid=readParam(Receivestr, "ControlID");
			String csize=readParam(Receivestr, "size");
			int FormID=0;
			int ControlID=0;
			int size=0;
			if(Util.isAllNum(cfid)){FormID=new Integer(cfid);}
			if(Util.isAllNum(ccid)){ControlID=new Integer(ccid);}
			if(Util.isAllNum(csize)){size=new Integer(csize);}
			int fh=CCallUI.SetFontSize(FormID, ControlID,size);
			rs=""+fh;
		//***************************************显示隐藏主界面
		}else if(callFangFa.equals("ShowMainInterface")){//显示隐藏主界面
			// Only show is read here; no FormID or ControlID is involved.
			String cshow=readParam(Receivestr, "show");
			int show=0;
			if(Util.isAllNum(cshow)){show=new Integer(cshow);}
			int fh=CCallUI.ShowMainInterface(show);
			rs=""+fh;
		//***************************************输出信息
		}else if(callFangFa.equals("OutRunTipMsg")){//输出信息
			String tipText=readParam(Receivestr, "tipText");
			int fh=CCallUI.OutRunTipMsg(tipText);
			rs=""+fh;
		}else if(callFangFa.equals("OutRunVariable")){//输出变量
			String tipText=readParam(Receivestr, "tipText");
			int fh=CCallUI.OutRunVariable(tipText);
			rs=""+fh;
		}
		// rs is still "" when no branch matched.
		return rs;
	}
	/**
	 * Returns the value of key CanShuName in contStr, or "" when the key is absent or its value
	 * has no closing '┊'. For "FormID:3┊ControlID:12┊" and "ControlID" the result is "12". An
	 * empty value, as in "text:┊", also gives "", so absence and emptiness cannot be told apart.
	 * When a key appears twice, the first occurrence wins. A null contStr is concatenated as
	 * "null", which holds no ':', so the lookup fails and "" is returned.
	 */
	public static String readParam(String contStr,String CanShuName)
	{
		String rt="";        						  //遍历参数返回结果
		String chazhaoNr=CanShuName+fengefu; //要查找的内容
		// "name:" counts only at the start or right after a '┊', so a longer key ending in name, or
		// a value holding it, is not taken.
		int StartPos=(endfu+contStr).indexOf(endfu+chazhaoNr); //查找参数开始遍历位置
		if(StartPos==-1)
		{
			return rt;      //返回空值
		}
		else
		{
			// The leading '┊' added for the search shifts every index by one, so StartPos, where
			// that '┊' sits in the prefixed string, is exactly where the key starts in contStr. In
			// the example StartPos is 9, the value starts at 9+10=19, and the next '┊' is found at
			// 21.
			int CanShuJsWeiZhi=contStr.indexOf(endfu,StartPos+chazhaoNr.length());//查找当前参数结束位置
			// A last value lacking its closing '┊' is treated as absent.
			if(CanShuJsWeiZhi==-1){return rt;}
			// In the example substring(19,21) yields "12".
			rt=contStr.substring(StartPos+chazhaoNr.length(), CanShuJsWeiZhi); //返回遍历结果值
		}
		return rt;
	}
	/**
	 * Returns a copy of contStr with key CanShuName set to value. The first occurrence of an
	 * existing key gets its value replaced; otherwise "name:value┊" is appended. Strings are
	 * immutable, so contStr itself is unchanged. value must not contain '┊', or readParam will
	 * later return only the part before it.
	 */
	public static String SetParam(String contStr,String CanShuName,String value)
	{
		String outstr=contStr;//保存返回的新字符串
		String chazhaoNr=CanShuName+fengefu; //要查找的内容
		// The key is found the same way readParam finds it.
		int StartPos=(endfu+contStr).indexOf(endfu+chazhaoNr);
		if(StartPos!=-1){//判断该参数是否存在
			// readParam finds the same occurrence, so oldcont is the text that currently follows
			// this "name:".
			String oldcont=readParam(contStr,CanShuName);   //取参数旧内容
			// The length of bCanshu is how many characters the old pair spans from StartPos; the
			// closing '┊' after it is kept.
			String bCanshu=CanShuName+fengefu+oldcont; //替换之前参数及值
			// For "FormID:3┊ControlID:12┊" with ControlID set to 40, StartPos is 9 and bCanshu
			// "ControlID:12" is 12 long. The text before 9 and from 21 on is kept around
			// "ControlID:40", giving "FormID:3┊ControlID:40┊".
			String aCanshu=CanShuName+fengefu+value; //替换之后参数及值
			// Only this key's own "name:old" is rewritten.
			outstr=contStr.substring(0,StartPos)+aCanshu+contStr.substring(StartPos+bCanshu.length());  //替换
		}else{
			// Appending assumes contStr is empty or already ends with '┊'; otherwise the new pair
			// would run into the previous value. An empty contStr with key "x" and value "5"
			// yields "x:5┊".
			outstr=contStr+CanShuName+fengefu+value+endfu;   //该参数不存在，则在字符串尾部添加该参数和值
		}
		return outstr;//返回新字符串
	}
}
