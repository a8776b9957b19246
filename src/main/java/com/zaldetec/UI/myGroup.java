package com.zaldetec.UI;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zaldetec.Util.Util;

/**
 * myGroup 组框对象. It has no view of its own: addGroupView registers 6 extra views with the form
 * (the title first, then the border lines top-left, top-right, left, right and bottom). The
 * controls inside the box are those whose rectangle lies inside it with the same parent and
 * parent group.
 */
public class myGroup extends myView {
	// 左键单击事件
	public String clickEvent;
	// 左键按下事件
	public String downEvent;
	// 鼠标移动事件
	public String moveEvent;
	// 左键弹起事件
	public String upEvent;
	// 组框边框颜色
	public String frameColor;

	private myUI mMyUI;
	private View[] parts = new View[6]; //0标题,1左上,2右上,3左,4右,5底
	private int titleWidth = 0; //标题宽(设计尺寸)

	// 读取配置参数
	@Override
	public void readParams(String params, int formID) {
		super.readParams(params, formID);
		clickEvent = readParam(params, "_左键单击事件");
		downEvent = readParam(params, "_左键按下事件");
		moveEvent = readParam(params, "_鼠标移动事件");
		upEvent = readParam(params, "_左键弹起事件");
		frameColor = readParam(params, "_组框边框颜色");
	}

	// 创建组框的标题和边框线(6个扩展控件)
	public void addGroupView(myUI myui) {
		mMyUI = myui;
		int color = 0;
		if (frameColor.length() > 0) {
			color = Util.getColor(frameColor);
		}
		// If no frame colour is given, or it yields 0, myUIParam.groupColor is used.
		if (color == 0) {
			color = myUIParam.groupColor;
		}
		for (int k = 0; k < 6; k++) {
			View v;
			if (k == 0) {
				TextView label = new TextView(myui.mContext);
				label.setText(title);
				label.setGravity(Gravity.CENTER);
				label.setPadding(0, 0, 0, 0);
				label.setTextColor(myUIParam.textColor);
				if (!textColor.equals("")) {
					SetFontColor(label, textColor);
				}
				// The size is applied when one is set or when the zoom is not 1, so the default
				// size still scales.
				if (fontSize > 0 || myUIParam.sizeZoom != 1) {
					SetFontSize(label, fontSize);
				}
				label.getPaint().setFakeBoldText(fontBold);
				label.getPaint().setUnderlineText(underline);
				v = label;
			} else {
				v = new View(myui.mContext);
				v.setBackgroundColor(color);
			}
			// The index k fixes each part's role (0 is the title, 1 to 5 are the border lines).
			// Touch lookups match the returned id.
			int exId = myui.addViewEx(this.id, v, myUI.i_group, k);
			v.setId(exId);
			if (disabled) {
				v.setEnabled(false);
			}
			myui.mView.addView(v);
			parts[k] = v;
		}
		// All six parts must exist before the title is measured and laid out.
		measureTitle();
		layoutParts(x, y, width, height);
	}

	// 标题宽度(设计尺寸)
	private void measureTitle() {
		TextView label = (TextView) parts[0];
		if (title == null || title.length() == 0) {
			titleWidth = 0;
		} else {
			// The title is measured in pixels and divided by pcToPhoneZoom to get design units,
			// plus 4. For example, 60 px at a zoom of 1.5 gives 44.
			titleWidth = (int) (label.getPaint().measureText(title) / myUIParam.pcToPhoneZoom) + 4;
		}
	}

	// 标题高度(设计尺寸)
	private int titleHeight() {
		// A size of 0 means the default of 12. That size at zoom 1 gives a height of 20.
		int size = fontSize == 0 ? 12 : fontSize;
		return (int) (size * myUIParam.sizeZoom) + 8;
	}

	// 按组框矩形排列6个扩展控件
	private void layoutParts(int qx, int qy, int w, int h) {
		int th = titleHeight();
		int tw = titleWidth;
		// 8 units stay free on each side of the title. A 50-wide box limits the title to 34. A box
		// narrower than 16 gives it no width at all.
		if (tw > w - 16) {
			tw = Math.max(w - 16, 0);
		}
		// The top line runs through the middle of the title height. With th = 20 it is 10 below
		// qy. The side lines start there and reach the bottom, and are at least 1 high.
		int ly = qy + th / 2; //上边线位置
		int lh = Math.max(qy + h - ly, 1);
		mMyUI.setMyViewRect(parts[0], qx + 8, qy, tw, th);
		mMyUI.setMyViewRect(parts[1], qx, ly, 8, 1);
		// The top line is split around the title: 8 units to its left, and the rest to its right.
		mMyUI.setMyViewRect(parts[2], qx + 8 + tw, ly, Math.max(w - 8 - tw, 0), 1);
		mMyUI.setMyViewRect(parts[3], qx, ly, 1, lh);
		mMyUI.setMyViewRect(parts[4], qx + w - 1, ly, 1, lh);
		mMyUI.setMyViewRect(parts[5], qx, qy + h - 1, w, 1);
	}

	public void showWindow(myUI myui, boolean b) //是否显示 自身
	{
		for (int i = 0; i < myui.mViewExNum; i++) {
			if (id == myui.viewExPIDs[i] && myui.viewExs[i] != null) {
				myui.viewExs[i].setVisibility(b ? View.VISIBLE : View.GONE);
			}
		}
	}

	// 移动或改变大小,只排列自身的扩展控件 (swp: 1只改大小,2只改位置,3不变)
	public void setWindowRect(myUI myui, int ControlID, int qx, int qy, int k, int g, int swp) {
		// swp 3 changes nothing. Before addGroupView there are no parts to place.
		if (swp == 3 || mMyUI == null) {
			return;
		}
		// swp 1 keeps the stored position, and swp 2 keeps the stored size.
		int nx = (swp == 1) ? x : qx;
		int ny = (swp == 1) ? y : qy;
		int nw = (swp == 2) ? width : k;
		int nh = (swp == 2) ? height : g;
		layoutParts(nx, ny, nw, nh);
	}

	// 设置标题文字
	public void setWindowText(TextView view, String text) {
		title = text;
		view.setText(text);
		// Only the title part triggers a re-layout, because its width sets the gap in the top
		// line.
		if (mMyUI != null && view == parts[0]) {
			measureTitle();
			layoutParts(x, y, width, height);
		}
	}

	// 是否在组框内 (同一父窗体与分组,矩形在组框内)
	private boolean isInside(myView v) {
		// Only fully contained rectangles count, with shared edges allowed. A control that crosses
		// the border is outside. Nested groups and tabs count too.
		return v != this && v.parentId == parentId && v.parentGroup == parentGroup
				&& v.x >= x && v.y >= y && v.x + v.width <= x + width && v.y + v.height <= y + height;
	}

	// 组框与框内控件一起显示(v!=0)或隐藏(v==0)
	public void setShow(myUI myui, int v) {
		show = (v != 0);
		for (int i = 0; i < myui.viewType.length; i++) {
			myView mview = (myView) myui.viewPro[i];
			// Windows are never hidden along with a group. tabShow runs once after all the flags
			// are set.
			if (mview != null && myui.viewType[i] != myUI.i_window && isInside(mview)) {
				mview.show = show;
			}
		}
		myui.tabShow();
	}

	// 组框与框内控件一起可用(v!=0)或禁用(v==0)
	public void setEnable(myUI myui, int v) {
		disabled = (v == 0);
		setExEnabled(myui, id, v != 0);
		for (int i = 0; i < myui.viewType.length; i++) {
			myView mview = (myView) myui.viewPro[i];
			if (mview != null && myui.viewType[i] != myUI.i_window && isInside(mview)) {
				mview.disabled = (v == 0);
				// Controls without a main view, such as nested groups, are switched through their
				// extra views.
				if (myui.views[i] != null) {
					myui.views[i].setEnabled(v != 0);
				} else {
					setExEnabled(myui, mview.id, v != 0);
				}
			}
		}
	}

	private void setExEnabled(myUI myui, int pid, boolean b) {
		for (int i = 0; i < myui.mViewExNum; i++) {
			if (myui.viewExPIDs[i] == pid && myui.viewExs[i] != null) {
				myui.viewExs[i].setEnabled(b);
			}
		}
	}

	// 组框与框内控件一起移动到(qx,qy)
	public void setMove(myUI myui, int qx, int qy) {
		// The same offset is applied to every control inside. Moving from (10,10) to (30,5) shifts
		// each one by (20,-5).
		int xc = qx - x;
		int yc = qy - y;
		int n = myui.viewType.length;
		// 先找出框内控件,再移动
		boolean[] inside = new boolean[n];
		for (int i = 0; i < n; i++) {
			myView mview = (myView) myui.viewPro[i];
			inside[i] = mview != null && myui.viewType[i] != myUI.i_window && isInside(mview);
		}
		for (int i = 0; i < n; i++) {
			if (!inside[i]) {
				continue;
			}
			myView mview = (myView) myui.viewPro[i];
			// A nested group re-lays its six parts. swp 2 keeps its size.
			if (myui.viewType[i] == myUI.i_group) {
				myGroup mGroup = (myGroup) mview;
				mGroup.setWindowRect(myui, mGroup.id, mGroup.x + xc, mGroup.y + yc, mGroup.width, mGroup.height, 2);
			} else if (myui.viewType[i] == myUI.i_tab) {
				// the tab moves its own children
				myTab mTab = (myTab) mview;
				mTab.setWindowRect(myui, mTab.id, mTab.x + xc, mTab.y + yc, mTab.width, mTab.height, 2);
			} else if (myui.views[i] != null) {
				myui.setMyViewRect(myui.views[i], mview.x + xc, mview.y + yc, mview.width, mview.height, 2);
			}
			mview.x = mview.x + xc;
			mview.y = mview.y + yc;
		}
		// The parts exist only after addGroupView.
		if (mMyUI != null) {
			layoutParts(qx, qy, width, height);
		}
		// x and y change only now, because inside[] was computed against the old rectangle.
		x = qx;
		y = qy;
	}
}
