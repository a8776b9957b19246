/*
 * Writes the current state of each control in the loaded UI back into the main-window ".pz" config
 * file. The whole file is read once and its backslashes are turned into forward slashes. For each
 * control, the code finds that control's line: it starts at "_路径:" plus the control's id minus
 * 10000 and "┊", and runs up to the next CRLF. It rewrites keys in that line with
 * configImage.SetParam and splices the line back in. The full text is then written to the same
 * path once, after every control has been handled.
 */
package com.my.init;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.Mimevex.Ones;
import com.config.configImage;
import com.my.file.MyFileHoop;
import com.zaldetec.UI.myCombo;
import com.zaldetec.UI.myList;
import com.zaldetec.UI.myTab;
import com.zaldetec.UI.myUI;
import com.zaldetec.UI.myView;

public class saveViewSetting
{
	public static void save()
	{
		myUI myui = loadScript.myui;
		//1.主配置
		String FormPath = Ones.scriptRootPath+"/工程文件/"+Ones.gcName+"/界面/1.主窗口"+".pz";
		String pzText = MyFileHoop.readFile(FormPath);
		// The replacement is done on the whole text before any search, so the file written back
		// also has forward slashes in place of every backslash.
		pzText = pzText.replace("\\", "/");
		
		// views, viewPro and viewType are read as parallel arrays sharing index i; a null viewPro
		// entry skips that control and leaves its line unchanged.
		for(int i=0;i<myui.views.length;i++)
		{
			myView mview = (myView) myui.viewPro[i];
			if(mview==null) continue; // 错误的界面配置, 没有控件
			View view = myui.views[i];
			int vtype = myui.viewType[i];
			// The config keys use the id less 10000, so a control with id 10005 is searched for as
			// "5".
			String cid = (mview.id-10000)+"";
			
			//只要选择就需要设置的
			if(vtype==myUI.i_check || vtype==myUI.i_radio)
			{
				int start=0,end=0;
				//复选框/单选按钮
				int isChecked=0;
				if(vtype==myUI.i_check)
				{
					if(((CheckBox)view).isChecked())
						isChecked = 1;
				}
				
				if(vtype==myUI.i_radio)
				{
					if(((RadioButton)view).isChecked())
						isChecked = 1;
				}
				
				// The trailing "┊" keeps id 1 from matching the line of id 12, since "_路径:1┊" is
				// not a prefix of "_路径:12┊".
				start=pzText.indexOf("_路径:"+cid+"┊");
				// A start of -1 makes indexOf search from 0, so end may still be found. That is
				// why both values are checked. A matching line with no CRLF after it is not
				// updated.
				end=pzText.indexOf("\r\n",start);
				if(start!=-1 && end!=-1)
				{
					String segment = pzText.substring(start, end);//用于设置内容
					segment = configImage.SetParam(segment, "_目前选择项", isChecked+"");
					// end points at the CRLF, so the splice keeps the line break and everything
					// after it.
					pzText = pzText.substring(0, start) + segment + pzText.substring(end);
				}
			}
			
    		//editText
    		else if(vtype==myUI.i_edit)
    		{
    			String nr = "";
    			if(vtype==myUI.i_edit)
    			{
    				nr = ((EditText)view).getText().toString();
    			}
    			int start=0,end=0;
    			start=pzText.indexOf("_路径:"+cid+"┊");
    			end=pzText.indexOf("\r\n",start);
    			if(start!=-1 && end!=-1)
    			{
    				String segment = pzText.substring(start, end);
    				segment = configImage.SetParam(segment, "_内容", nr);
    				pzText = pzText.substring(0, start) + segment + pzText.substring(end);
    			}
    		}
    		//listview/combo/tab
    		else if(vtype==myUI.i_list || vtype==myUI.i_combo || vtype==myUI.i_tab)
    		{
    			int start=0,end=0;
    			start=pzText.indexOf("_路径:"+cid+"┊");
    			end=pzText.indexOf("\r\n",start);
    			if(start!=-1 && end!=-1)
    			{
    				String segment = pzText.substring(start, end);
    				int sel = 0;
    				String[] items=null;
        			if(vtype==myUI.i_list)
        			{
        				sel = ((myList)mview).sel;
        				items = ((myList) mview).items;
        			}
        			else if(vtype==myUI.i_combo)
        			{
        				sel = ((myCombo)mview).sel;
        				items = ((myCombo) mview).items;
        			}
        			else if(vtype==myUI.i_tab)
        			{
        				sel = ((myTab)mview).sel;
        				items = ((myTab) mview).items;
        			}
        			// List and combo items are written as "_第N行" and tab items as "_第N容器",
        			// counting from 1, so items[0] goes to "_第1行".
        			String cmc = "行";
        			if(vtype==myUI.i_tab)
        				cmc = "容器";
        			for(int j=0;j<items.length;j++)
        			{
        				segment = configImage.SetParam(segment, "_第"+(j+1)+cmc, items[j]);
        			}
        			segment = configImage.SetParam(segment, "_总个数", items.length+"");
        			// The count and the selection are written after the items, into the same line
        			// segment.
        			segment = configImage.SetParam(segment, "_目前选择项", sel+"");
    				pzText = pzText.substring(0, start) + segment + pzText.substring(end);
    			}
    		}
		}
		MyFileHoop.writeFile(FormPath, pzText, false);
	}
}
