package com.zaldetec.UI;

import android.annotation.SuppressLint;
import android.widget.TextView;

import com.config.configImage;
import com.my.tool.log.Log;
import com.zaldetec.Util.Util;

/**
 * Tab container. Title labels are the extra views whose parent id equals this tab's id, in array
 * order; the child controls are views whose parent chain leads to this tab.
 */
public class myTab extends myView
{
	public int count=0; //总个数
	public int sel=0; //目前选择项
	public String[] items=new String[0];
	public String selItemColor;  //选择项的颜色
	public String noSelItemColor=""; //未选择项的颜色
	public int head; //是否显示标题
	public String selChangeEvent; //选择改变事件
	public String selFontColor=""; //选择项字体颜色
	
	@SuppressLint("UseValueOf")
	@Override
	public void readParams(String params,int formID) //设置变量
	{
		super.readParams(params,formID);		
        //所有容器总个数
		String ccount=readParam(params,"_总个数");
		//目前选择项
		String csel=readParam(params,"_目前选择项");
		
		// A non-numeric count or selection is logged and the field keeps its previous value, which
		// is 0 on a new object.
		if(Util.isAllNum(ccount))
		{
			count=new Integer(ccount);
		}
		else
		{
			Log.writeError("容器总个数:"+ccount+"参数:"+params);
		}
		
		if(Util.isAllNum(csel))
		{
			sel=new Integer(csel);
		}
		else
		{
			Log.writeError("容器选择项:"+csel);
		}
		
		//每个容器的内容
		if(count>0)
		{
		  items=new String[count];
		  // Item keys are 1-based ("_第1容器"), while the array is 0-based.
		  for(int i=1;i<=count;i++)
		  {
			items[i-1]=readParam(params,"_第"+i+"容器");
		  }
		}
		
		// Titles are shown unless the value is exactly "0"; a missing key keeps them.
		head=1;
		String headVal=readParam(params,"_容器标题");
		if(headVal.equals("0"))
		{
			head=0;
		}
		
		//选择项颜色
		selItemColor=readParam(params,"_选择项颜色");
		//未选择项颜色
		noSelItemColor=readParam(params,"_未选择项颜色");
		//选择改变事件
		selChangeEvent=readParam(params,"_选择改变事件");
		
		selFontColor=configImage.readParam(params,"_选择字体色");
	}
	
	public void showWindow(myUI myui,boolean b) //是否显示 自身
	{
		// GONE rather than INVISIBLE, so hidden title labels take no layout space.
		for(int i=0;i<myui.mViewExNum;i++)
		{
			if(id==myui.viewExPIDs[i])
			{
				if(myui.viewExs[i]!=null)
				{
				  if(b)
				  {
					myui.viewExs[i].setVisibility(android.view.View.VISIBLE);
				  }
				  else
				  {
					myui.viewExs[i].setVisibility(android.view.View.GONE);  
				  }
				}
			}
		}
	}
	
	public void setWindowRect(myUI myui,int ControlID,int qx,int qy,int k,int g,int swp)
	{
		// A count of 0 (no titles) divides by 1. The +1 covers the truncated remainder, e.g. k=300,
		// count=4 gives 76 each, so the row can be up to count pixels wider than k.
		int butWidth=k/Math.max(count,1)+1;
		int j=0;
		for(int i=0;i<myui.viewExPIDs.length;i++)
		{
			if(myui.viewExPIDs[i]==ControlID)
			{
				TextView label=(TextView)myui.viewExs[i];
				myui.setMyViewRect(label, qx+butWidth*j, qy, butWidth, myUIParam.tabTitleHeight,swp);
				j++;
			}
		}
		
		
		if(swp==1 || swp==3)
		{
			
		}
		else
		{
		    // Offset from the stored position to the new one; for swp 1 or 3 the children stay
		    // where they are.
		    int xc=qx-x;
			int yc=qy-y;
			   
			//tab对齐 
			System.out.println("222"+xc+","+yc);
			tabMove(myui,ControlID,xc,yc);
		}
	}
	
	/**
	 * Shifts every descendant of tabID by (xc,yc), except those of a nested tab. Groups and nested
	 * tabs go through their own setWindowRect, so a nested tab moves its own children. This must
	 * happen before their x,y are updated below, or their computed offset would be zero.
	 */
	public void tabMove(myUI myui,int tabID,int xc,int yc)
	{
		int n=myui.viewType.length;
		for(int i=0;i<n;i++)
		{
			myView mview=(myView) myui.viewPro[i];
			if(isTabChild(myui,tabID,mview.id))
			{
				if(myui.viewType[i]==myUI.i_group) //组框
				{
				  myGroup mGroup=(myGroup)myui.viewPro[i];
    	          mGroup.setWindowRect(myui, mGroup.id, mGroup.x+xc,mGroup.y+yc, mGroup.width, mGroup.height, 2);
				}
				else if(myui.viewType[i]==myUI.i_tab) //tab容器
				{
				  myTab mTab=(myTab)myui.viewPro[i];
				  mTab.setWindowRect(myui, mTab.id, mTab.x+xc,mTab.y+yc, mTab.width, mTab.height, 2);
				}
				else if(myui.views[i]!=null)
				{
				  myui.setMyViewRect(myui.views[i], mview.x+xc, mview.y+yc, mview.width, mview.height, 2);
				}
				
				mview.x=mview.x+xc;
				mview.y=mview.y+yc;
			}
		}
	}
	
	/**
	 * Walks up the parent chain. Only parent ids of 3000 or more are followed, since control ids
	 * start there; anything lower, or a nested tab (which moves its own children), ends the search
	 * as "not a child".
	 */
	private boolean isTabChild(myUI myui,int tabID,int childID)
	{
		boolean b=false; //默认不是tab儿子
		
		int n=myui.viewType.length;
		for(int i=0;i<n;i++)
		{
			myView mview=(myView) myui.viewPro[i];
			if(mview.id==childID)
			{
				if(mview.parentId==tabID)
				{
					b=true;
				}
				else if(mview.parentId>=3000 && myui.viewType[myui.getIDIndex(mview.parentId)]!=myUI.i_tab)
				{
					b=isTabChild(myui,tabID,mview.parentId);
				}
				break;
			}
		}
		
		return b;
	}
	
	/**
	 * item is the 0-based position among this tab's title labels; an index past the end changes
	 * nothing.
	 */
	public void setItemText(myUI myui,int item,String text)
	{
		int j=0;
		for(int i=0;i<myui.mViewExNum;i++)
		{
			if(id==myui.viewExPIDs[i])
			{
				if(j==item && myui.viewExs[i]!=null)
				{
					TextView tview=(TextView) myui.viewExs[i];
					tview.setText(text);
					return;
				}
				else
				{
					j++;
				}
			}
		}
	}
}
