/*
 * Applies one UI command, carried in an Android Message, to the floating window's controls, or
 * reads a value back from them. The command code in arg1 picks a branch, arg2 names the control,
 * and obj carries the payload. Each branch finds the control by scanning myui.viewPro for a
 * matching model id. It then uses that same index in the parallel arrays views and viewType to
 * reach the Android view and its kind. Reads report their answer through
 * FloatingShow.setCCallUIReturn_int or setCCallUIReturn_string. Groups and tab bars also own extra
 * views in myui.viewExs, which are matched through myui.viewExPIDs.
 */
package com.zaldetec.UI;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.my.listview.myAdapter;
import com.zaldetec.Floating.FloatingShow;
import com.zaldetec.Util.Util;

/**
 * Holds one command for a single setPro call; setPro only reads msg, while it updates the models
 * in myui.viewPro and the views in myui.views in place.
 */
public class myProperties {

	/**
	 * arg1 is the command code; arg2 is a control model id, except for show_main where it is a
	 * show flag; obj's type depends on the command.
	 */
	private Message msg;
	private myUI myui;
	/**
	 * Used for control background images and to build fresh adapters when a list is cleared;
	 * window backgrounds use myui.mContext instead.
	 */
	private Context mContext;

	public myProperties(Message msg, myUI myui, Context mContext) {
		this.msg = msg;
		this.myui = myui;
		this.mContext = mContext;
	}

	/**
	 * A single if-else chain on msg.arg1, so an unknown code does nothing. Branches that return
	 * stop at the first matching control, while set_window_text, set_window_show, set_window_rect
	 * and group_sync go on and apply to every entry with that id.
	 */
	public void setPro() {
		// 设置窗口文本
		if (msg.arg1 == myUI.set_window_text) {
			// ControlID is compared with myView.id, the model id, not with an Android view id.
			int ControlID = msg.arg2;
			String text = (String) msg.obj;
			for (int i = 0; i < myui.views.length; i++) {
				myView myview = (myView) myui.viewPro[i];
				if (myview.id == ControlID) {
					View view = myui.views[i];
					int type = myui.viewType[i];
					if (type == myUI.i_window) {
						// 窗体
						myWindow mywin = (myWindow) myview;
						// For windows and images the text is taken as an image path; a false
						// result only raises a toast.
						boolean isOk = mywin.SetBackImage(myui.mContext, view,
								text);
						if (isOk == false) {
							Util.toastMsg("设置窗体背景,图片路径不存在:" + text);
						}
					} else if (type == myUI.i_image) {
						// 图像
						myImage myimg = (myImage) myview;
						boolean isOk = myimg.SetBackImage((ImageView) view,
								text);
						if (isOk == false) {
							Util.toastMsg("设置图像背景,图片路径不存在:" + text);
						}
					} else if (type == myUI.i_button) {
						// 按钮
						myButton mybut = (myButton) myview;
						mybut.setWindowText((Button) view, text);
					} else if (type == myUI.i_radio) {
						// 单选按钮
						myRadio myrd = (myRadio) myview;
						myrd.setWindowText((RadioButton) view, text);
					} else if (type == myUI.i_edit) {
						// 文本框
						myEdit myedit = (myEdit) myview;
						myedit.setWindowText((EditText) view, text);
					} else if (type == myUI.i_group) {
						// 分组
						myGroup myg = (myGroup) myview;
						// A group's caption is an extra view whose parent id is the group id; only
						// the first such view gets the text.
						for (int f = 0; f < myui.viewExPIDs.length; f++) {
							if (myui.viewExPIDs[f] == ControlID) {
								myg.setWindowText((TextView) myui.viewExs[f],
										text);
								break;
							}
						}
					} else if (type == myUI.i_label) {
						// 标签
						myLabel mylab = (myLabel) myview;
						mylab.setWindowText((TextView) view, text);
					} else if (type == myUI.i_check) {
						// 多选按钮
						myCheck mychk = (myCheck) myview;
						mychk.setWindowText((CheckBox) view, text);
					}

				}
			}
		}
		// 设置控件状态
		else if (msg.arg1 == myUI.set_window_show) {
			int ControlID = msg.arg2;
			// obj must be an Integer; 0 hides with GONE, so the view gives up its layout space,
			// and any other value, such as 2, shows.
			int state = (Integer) msg.obj;
			boolean show = true;
			int visibility = View.VISIBLE;
			if (state == 0) {
				show = false;
				visibility = View.GONE;
			}
			for (int i = 0; i < myui.views.length; i++) {
				myView myview = (myView) myui.viewPro[i];
				if (myview.id == ControlID) {
					// The model's show flag is updated for every kind of control, including
					// windows.
					myview.show = show;
					int type = myui.viewType[i];
					// 窗口(大窗口)隐藏
					if (type == myUI.i_window) {
						// A window control toggles the floating big window instead of changing a
						// view's visibility.
						if (state == 0)
							FloatingShow.hideBigWindow();
						else
							FloatingShow.showBigWindow();
					}
					// 分组
					else if (type == myUI.i_group) {
						// Unlike the caption text, every extra view owned by the group is
						// switched, not only the first one.
						for (int pi = 0; pi < myui.viewExPIDs.length; pi++) {
							if (myui.viewExPIDs[pi] == ControlID) {
								myui.viewExs[pi].setVisibility(visibility);
							}
						}
					}
					// 标签栏
					else if (type == myUI.i_tab) {
						for (int pi = 0; pi < myui.viewExPIDs.length; pi++) {
							if (myui.viewExPIDs[pi] == ControlID) {
								myui.viewExs[pi].setVisibility(visibility);
							}
						}
						// 标签栏子控件
						tabShow(ControlID, visibility);
					}
					// 其他控件
					else {
						myui.views[i].setVisibility(visibility);
					}
				}
			}
		}
		// 设置控件位置与大小
		else if (msg.arg1 == myUI.set_window_rect) {
			int ControlID = msg.arg2;
			// The payload must hold at least five ints: x, y, w, h and the swp flag.
			int[] xywh = (int[]) msg.obj;
			// Example payload {10, 20, 200, 80, 0}: x=10, y=20, width=200, height=80, swp=0.
			int x = xywh[0];
			int y = xywh[1];
			int w = xywh[2];
			int h = xywh[3];
			int swp = xywh[4];

			for (int i = 0; i < myui.views.length; i++) {
				myView myview = (myView) myui.viewPro[i];
				if (myview.id == ControlID) {
					int type = myui.viewType[i];
					View view = myui.views[i];
					if (type == myUI.i_group) {
						myGroup mygroup = (myGroup) myview;
						// Groups and tab bars move their contents through their own setWindowRect;
						// every other control is placed by myui.setMyViewRect.
						mygroup.setWindowRect(myui, ControlID, x, y, w, h,
								swp);

					} else if (type == myUI.i_tab) {
						myTab mytab = (myTab) myview;
						mytab.setWindowRect(myui, ControlID, x, y, w, h, swp);
					} else {
						myui.setMyViewRect(view, x, y, w, h, swp);
					}
					// The model keeps the new geometry whichever kind of control was moved.
					myview.x = x;
					myview.y = y;
					myview.width = w;
					myview.height = h;
				}
			}
		}
		// 获取单选框分组选择ID
		else if (msg.arg1 == myUI.get_radio_sel_id) {
			int ControlID = msg.arg2;
			for (int i = 0; i < myui.views.length; i++) {
				myView myview = (myView) myui.viewPro[i];
				if (myview.id == ControlID) {
					int type = myui.viewType[i];
					if (type == myUI.i_radio) {
						myRadio myrd = (myRadio) myview;
						int group = myrd.group;
						// The answer is the selection within this radio's group, and the first
						// matching radio ends the search.
						int sel = myrd.getGroupSelID(myui, group);
						FloatingShow.setCCallUIReturn_int(sel);
						return;
					}
				}
			}
			// Reached when no radio button has the id, including when the id belongs to another
			// kind of control, so the caller reads 0.
			FloatingShow.setCCallUIReturn_int(0);
		}
		// 获取单选框分组选择文本
		else if (msg.arg1 == myUI.get_radio_sel_text) {
			int ControlID = msg.arg2;
			for (int i = 0; i < myui.views.length; i++) {
				myView myview = (myView) myui.viewPro[i];
				if (myview.id == ControlID) {
					int type = myui.viewType[i];
					if (type == myUI.i_radio) {
						myRadio myrd = (myRadio) myview;
						int group = myrd.group;
						String text = myrd.getGroupSelText(myui, group);
						FloatingShow.setCCallUIReturn_string(text);
						return;

					}
				}
			}
			// Same fallback as above, but the caller reads an empty string.
			FloatingShow.setCCallUIReturn_string("");
		}
		// 设置单选框或多选框选择
		else if (msg.arg1 == myUI.set_radio_check) {
			int ControlID = msg.arg2;
			// obj must be an Integer. Nothing is reported back, and an unmatched id or another
			// control type changes nothing.
			int sel = (Integer) msg.obj;
			for (int i = 0; i < myui.views.length; i++) {
				myView myview = (myView) myui.viewPro[i];
				if (myview.id == ControlID) {
					int type = myui.viewType[i];
					if (type == myUI.i_radio) {
						myRadio myrd = (myRadio) myview;
						int group = myrd.group;
						// The group number is passed along so SetCheck can act on the other radios
						// in the same group.
						myrd.SetCheck(myui, group, ControlID, sel);

						return;
					} else if (type == myUI.i_check) {
						myCheck mychk = (myCheck) myview;
						mychk.SetCheck(myui, ControlID, sel);
						return;
					}
				}
			}
		}
		// 获取单选框或多选框选择(0未选择,1选择了)
		else if (msg.arg1 == myUI.get_radio_check) {
			int ControlID = msg.arg2;
			for (int i = 0; i < myui.views.length; i++) {
				myView myview = (myView) myui.viewPro[i];
				if (myview.id == ControlID) {
					int type = myui.viewType[i];
					if (type == myUI.i_radio) {
						myRadio myrd = (myRadio) myview;
						int sel = myrd.GetCheck(myui);
						FloatingShow.setCCallUIReturn_int(sel);
						return;
					} else if (type == myUI.i_check) {
						myCheck mychk = (myCheck) myview;
						int sel = mychk.GetCheck(myui);
						FloatingShow.setCCallUIReturn_int(sel);
						return;
					}
				}
			}
			FloatingShow.setCCallUIReturn_int(0);
		}
		// 获取文本框内容
		else if (msg.arg1 == myUI.get_edit_text) {
			int ControlID = msg.arg2;
			for (int i = 0; i < myui.views.length; i++) {
				myView myview = (myView) myui.viewPro[i];
				if (myview.id == ControlID) {
					int type = myui.viewType[i];
					if (type == myUI.i_edit) {
						EditText edit = (EditText) myui.views[i];
						// Read live from the EditText widget rather than from the model, so typed
						// text is included.
						String text = edit.getText().toString();
						FloatingShow.setCCallUIReturn_string(text);
						return;
					}
				}
			}
			FloatingShow.setCCallUIReturn_string("");
		}
		// 获取列表总行数
		else if (msg.arg1 == myUI.get_list_count) {
			int ControlID = msg.arg2;
			for (int i = 0; i < myui.views.length; i++) {
				myView myview = (myView) myui.viewPro[i];
				if (myview.id == ControlID) {
					int type = myui.viewType[i];
					if (type == myUI.i_list) {
						myList mylist = (myList) myview;
						// Counts come from the model's count field, which the insert, delete and
						// clear branches below keep equal to items.length.
						FloatingShow.setCCallUIReturn_int(mylist.count);
						return;
					} else if (type == myUI.i_combo) {
						myCombo mycombo = (myCombo) myview;
						FloatingShow.setCCallUIReturn_int(mycombo.count);
						return;
					} else if (type == myUI.i_tab) {
						myTab mytab = (myTab) myview;
						FloatingShow.setCCallUIReturn_int(mytab.count);
						return;
					}
				}
			}
			FloatingShow.setCCallUIReturn_int(0);
		}
		// 获取列表选择行
		else if (msg.arg1 == myUI.get_list_sel) {
			int ControlID = msg.arg2;
			for (int i = 0; i < myui.views.length; i++) {
				myView myview = (myView) myui.viewPro[i];
				if (myview.id == ControlID) {
					int type = myui.viewType[i];
					if (type == myUI.i_list) {
						myList mylist = (myList) myview;
						// The model's sel can be -1, which is the value the clear branch sets.
						FloatingShow.setCCallUIReturn_int(mylist.sel);
						return;
					} else if (type == myUI.i_combo) {
						myCombo mycombo = (myCombo) myview;
						FloatingShow.setCCallUIReturn_int(mycombo.sel);
						return;
					} else if (type == myUI.i_tab) {
						myTab mytab = (myTab) myview;
						FloatingShow.setCCallUIReturn_int(mytab.sel);
						return;
					}
				}
			}
			FloatingShow.setCCallUIReturn_int(0);
		}
		// 设置列表选择行
		else if (msg.arg1 == myUI.set_list_sel) {
			int ControlID = msg.arg2;
			int sel = (Integer) msg.obj;
			for (int i = 0; i < myui.views.length; i++) {
				myView myview = (myView) myui.viewPro[i];
				if (myview.id == ControlID) {
					int type = myui.viewType[i];
					if (type == myUI.i_list) {
						myList mylist = (myList) myview;
						// A null items array or an index outside 0..length-1 is refused with a
						// toast, so -1 cannot be set here.
						if (mylist.items == null || sel < 0
								|| sel >= mylist.items.length) {
							Util.toastMsg("设置选择行,索引越界:" + sel);
							return;
						}
						mylist.sel = sel;
						ListView list = (ListView) myui.views[i];
						list.setSelection(sel);
						return;
					} else if (type == myUI.i_combo) {
						myCombo mycombo = (myCombo) myview;
						if (mycombo.items == null || sel < 0
								|| sel >= mycombo.items.length) {
							Util.toastMsg("设置选择行,索引越界:" + sel);
							return;
						}
						mycombo.sel = sel;
						Spinner combo = (Spinner) myui.views[i];
						// The adapter is told the selection separately from setSelection, so its
						// highlight follows the spinner.
						myAdapter adapter = (myAdapter) combo.getAdapter();
						combo.setSelection(sel);
						adapter.SetSelItem(mycombo.sel);
						return;
					} else if (type == myUI.i_tab) {
						myTab mytab = (myTab) myview;
						if (mytab.items == null || sel < 0
								|| sel >= mytab.items.length) {
							Util.toastMsg("设置选择行,索引越界:" + sel);
							return;
						}
						mytab.sel = sel;
						// 设置标签栏背景颜色
						myui.setTabItemBackColor(mytab.id, mytab.sel);
						myui.tabShow();
						return;
					}
				}
			}
		}
		// 获取指定列表选择行文本
		else if (msg.arg1 == myUI.get_list_item_text) {
			int ControlID = msg.arg2;
			int index = (Integer) msg.obj;
			for (int i = 0; i < myui.views.length; i++) {
				myView myview = (myView) myui.viewPro[i];
				if (myview.id == ControlID) {
					int type = myui.viewType[i];
					if (type == myUI.i_list) {
						myList mylist = (myList) myview;
						if (mylist.items == null || index < 0
								|| index >= mylist.items.length) {
							Util.toastMsg("获取指定行文本,索引越界:" + index);
							// break leaves the scan and falls to the empty-string return below, so
							// a bad index reads the same as an unknown id.
							break;

						}
						FloatingShow.setCCallUIReturn_string(mylist.items[index]);
						return;
					} else if (type == myUI.i_combo) {
						myCombo mycombo = (myCombo) myview;
						if (mycombo.items == null || index < 0
								|| index >= mycombo.items.length) {
							Util.toastMsg("获取指定行文本,索引越界:" + index);
							break;
						}
						FloatingShow
								.setCCallUIReturn_string(mycombo.items[index]);
						return;
					} else if (type == myUI.i_tab) {
						myTab mytab = (myTab) myview;
						if (mytab.items == null || index < 0
								|| index >= mytab.items.length) {
							Util.toastMsg("获取指定行文本,索引越界:" + index);
							break;
						}
						FloatingShow.setCCallUIReturn_string(mytab.items[index]);
						return;
					}
				}
			}
			FloatingShow.setCCallUIReturn_string("");
		}
		// 设置指定行列表文本
		else if (msg.arg1 == myUI.set_list_item_text) {
			int ControlID = msg.arg2;
			// Payload is an Object[] of {Integer index, String text}.
			Object[] payload = (Object[]) msg.obj;

			int index = 0;
			String text = "";
			index = (Integer) payload[0];
			text = (String) payload[1];

			// Writes the index and text to standard output on every call.
			System.out.println("index=" + index + ",text=" + text);
			for (int i = 0; i < myui.views.length; i++) {
				myView myview = (myView) myui.viewPro[i];
				if (myview.id == ControlID) {
					int type = myui.viewType[i];
					if (type == myUI.i_list) {
						myList mylist = (myList) myview;
						// A bad index only produces a toast; the adapter refresh below still runs
						// with the unchanged items.
						if (mylist.items == null || index < 0
								|| index >= mylist.items.length) {
							Util.toastMsg("设置指定行文本,索引越界:" + index);
						} else {
							mylist.items[index] = text;
						}

						ListView list = (ListView) myui.views[i];
						myAdapter adapter = (myAdapter) list.getAdapter();
						// The adapter gets the current items array and is set again so the
						// ListView redraws, then the stored selection is applied to both the list
						// and the adapter.
						adapter.setdataList(mylist.items);
						list.setAdapter(adapter);
						list.setSelection(mylist.sel);
						adapter.SetSelItem(mylist.sel);
						return;
					} else if (type == myUI.i_combo) {
						myCombo mycombo = (myCombo) myview;
						if (mycombo.items == null || index < 0
								|| index >= mycombo.items.length) {
							Util.toastMsg("设置指定行文本,索引越界:" + index);
						} else {
							mycombo.items[index] = text;
						}

						Spinner combo = (Spinner) myui.views[i];
						myAdapter adapter = (myAdapter) combo.getAdapter();
						adapter.setdataList(mycombo.items);
						combo.setAdapter(adapter);
						combo.setSelection(mycombo.sel);
						adapter.SetSelItem(mycombo.sel);
						return;
					} else if (type == myUI.i_tab) {
						myTab mytab = (myTab) myview;
						if (mytab.items == null || index < 0
								|| index >= mytab.items.length) {
							Util.toastMsg("设置指定行文本,索引越界:" + index);
						} else {
							mytab.items[index] = text;
						}
						// The tab's visible label is updated separately through setItemText, after
						// the model array.
						mytab.setItemText(myui, index, text);
						return;

					}
				}
			}
		}
		// 删除指定列表项
		else if (msg.arg1 == myUI.del_list_item) {
			int ControlID = msg.arg2;
			int index = (Integer) msg.obj;
			for (int i = 0; i < myui.views.length; i++) {
				myView myview = (myView) myui.viewPro[i];
				if (myview.id == ControlID) {
					int type = myui.viewType[i];
					if (type == myUI.i_list) {
						myList mylist = (myList) myview;
						if (mylist.items == null || index < 0
								|| index >= mylist.items.length)
							return;
						// Builds a copy one element shorter that skips index. For example, [a,b,c]
						// with index 1 becomes [a,c], and a one-item list becomes empty.
						String[] items = new String[mylist.items.length - 1];
						int k = 0;
						for (int j = 0; j < mylist.items.length; j++) {
							if (j != index) {
								items[k] = mylist.items[j];
								k++;
							}
						}
						mylist.items = items;
						mylist.count = items.length;
						ListView list = (ListView) myui.views[i];
						myAdapter adapter = (myAdapter) list.getAdapter();
						adapter.setdataList(mylist.items);
						list.setAdapter(adapter);

						// If the selection was on the old last row or after the removed row, it
						// moves back one row. For example, a selection of 2 in [a,b,c] becomes 1
						// after removing any row. With one item left to remove, a selection of 0
						// becomes -1.
						if (mylist.sel >= items.length || index < mylist.sel) {
							// 选择项超出末尾或在删除行之后时前移一项
							mylist.sel = mylist.sel - 1;
						}
						// The adjusted selection is applied to the list and to the adapter's
						// highlight.
						list.setSelection(mylist.sel);
						adapter.SetSelItem(mylist.sel);
						// The list background is set to the shared colour myUIParam.listBackColor
						// after each removal.
						list.setBackgroundColor(myUIParam.listBackColor);

						return;

					} else if (type == myUI.i_combo) {
						myCombo mycombo = (myCombo) myview;
						if (mycombo.items == null || index < 0
								|| index >= mycombo.items.length)
							return;
						// Same removal as for lists: copy every item except index, then shrink
						// count.
						String[] items = new String[mycombo.items.length - 1];
						int k = 0;
						for (int j = 0; j < mycombo.items.length; j++) {
							if (j != index) {
								items[k] = mycombo.items[j];
								k++;
							}
						}
						mycombo.items = items;
						mycombo.count = items.length;
						Spinner combo = (Spinner) myui.views[i];
						myAdapter adapter = (myAdapter) combo.getAdapter();
						adapter.setdataList(mycombo.items);
						combo.setAdapter(adapter);

						// Same selection shift as for lists: it moves back one row when it ends
						// past the new end or sits after the removed row.
						if (mycombo.sel >= items.length || index < mycombo.sel)
							mycombo.sel = mycombo.sel - 1;
						combo.setSelection(mycombo.sel);
						adapter.SetSelItem(mycombo.sel);
						combo.setBackgroundColor(myUIParam.listBackColor);
						return;
					}
				}
			}
		}
		// 清空列表框
		else if (msg.arg1 == myUI.del_list_all) {
			int ControlID = msg.arg2;
			for (int i = 0; i < myui.views.length; i++) {
				myView myview = (myView) myui.viewPro[i];
				if (myview.id == ControlID) {
					int type = myui.viewType[i];
					if (type == myUI.i_list) {
						myList mylist = (myList) myview;
						// Clearing builds a new empty array and a new adapter from mContext
						// instead of reusing the old adapter. sel becomes -1 and count becomes 0,
						// so later reads see an empty, unselected list.
						String[] items = new String[0];
						mylist.items = items;
						myAdapter adapter = new myAdapter(mContext,
								mylist.items);
						ListView list = (ListView) myui.views[i];
						list.setAdapter(adapter);

						mylist.sel = -1;
						mylist.count = 0;
						return;
					} else if (type == myUI.i_combo) {
						myCombo mycombo = (myCombo) myview;
						String[] items = new String[0];
						mycombo.items = items;
						myAdapter adapter = new myAdapter(mContext,
								mycombo.items);
						Spinner combo = (Spinner) myui.views[i];
						combo.setAdapter(adapter);

						mycombo.sel = -1;
						mycombo.count = 0;
						return;
					}

				}
			}
		}
		// 插入列表项
		// 布局队列_插入列表项(布局号,控件ID,选择行(-1为添加到末尾处),文本(或图像路径))
		else if (msg.arg1 == myUI.insert_list_text) {
			int ControlID = msg.arg2;
			Object[] payload = (Object[]) msg.obj;
			int index = 0;
			String text = "";
			// Payload is {Integer index, String text}; an index of -1, or one at or past the end,
			// appends.
			index = (Integer) payload[0];
			text = (String) payload[1];
			for (int i = 0; i < myui.views.length; i++) {
				myView myview = (myView) myui.viewPro[i];
				if (myview.id == ControlID) {
					int type = myui.viewType[i];
					if (type == myUI.i_list) {
						myList mylist = (myList) myview;
						if (mylist.items != null) {
							// Appending copies the old items and adds text last; sel does not
							// change.
							if (index >= mylist.items.length || index == -1) {
								String[] items = new String[mylist.items.length + 1];
								for (int j = 0; j < mylist.items.length; j++) {
									items[j] = mylist.items[j];
								}
								items[mylist.items.length] = text;
								mylist.items = items;
								mylist.count = mylist.items.length;
							} else {
								String[] items = new String[mylist.items.length + 1];
								int k = 0;
								// k runs one step ahead once text has been placed before element
								// index. For example, [a,b,c] with index 1 and text x gives
								// [a,x,b,c].
								for (int j = 0; j < mylist.items.length; j++) {
									if (j == index) {
										items[k] = text;
										k++;
									}

									items[k] = mylist.items[j];
									k++;
								}
								mylist.items = items;
								mylist.count = mylist.items.length;
								// A row inserted at or before the selection keeps the same item
								// selected.
								if (index <= mylist.sel)
									mylist.sel = mylist.sel + 1;
							}

						} else {
							// With no items yet, a one-item array is made whatever the index, and
							// sel is left as it was.
							mylist.items = new String[] { text };
							mylist.count = 1;
						}
						ListView list = (ListView) myui.views[i];
						myAdapter adapter = (myAdapter) list.getAdapter();
						adapter.setdataList(mylist.items);
						list.setAdapter(adapter);
						// The possibly shifted selection is reapplied after the adapter is
						// reattached.
						list.setSelection(mylist.sel);
						adapter.SetSelItem(mylist.sel);
						return;

					} else if (type == myUI.i_combo) {
						myCombo mycombo = (myCombo) myview;
						if (mycombo.items != null) {
							if (index >= mycombo.items.length || index == -1) {
								// Same append path as for lists: copy all items, put text at the
								// end, and keep sel.
								String[] items = new String[mycombo.items.length + 1];
								for (int j = 0; j < mycombo.items.length; j++) {
									items[j] = mycombo.items[j];
								}
								items[mycombo.items.length] = text;
								mycombo.items = items;
								mycombo.count = mycombo.items.length;
							} else {
								// Same insertion loop as for lists, placing text before the
								// element at index.
								String[] items = new String[mycombo.items.length + 1];
								int k = 0;
								for (int j = 0; j < mycombo.items.length; j++) {
									if (j == index) {
										items[k] = text;
										k++;
									}

									items[k] = mycombo.items[j];
									k++;
								}
								mycombo.items = items;
								mycombo.count = mycombo.items.length;
								// A row inserted at or before the selection keeps the same item
								// selected.
								if (index <= mycombo.sel)
									mycombo.sel = mycombo.sel + 1;
							}

						} else {
							mycombo.items = new String[] { text };
							mycombo.count = 1;
						}
						Spinner combo = (Spinner) myui.views[i];
						myAdapter adapter = (myAdapter) combo.getAdapter();
						adapter.setdataList(mycombo.items);
						combo.setAdapter(adapter);
						combo.setSelection(mycombo.sel);
						adapter.SetSelItem(mycombo.sel);
						combo.setBackgroundColor(myUIParam.listBackColor);
						return;

					}

				}
			}
		}
		// 设置分组属性(1显示,2可用,3移动)
		else if (msg.arg1 == myUI.group_sync) {
			int ControlID = msg.arg2;
			// Payload is an int[] {x, y, op}: op 1 passes x to setShow, op 2 passes x to
			// setEnable, and op 3 moves to x,y. Other op values, and controls that are not groups,
			// are ignored.
			int[] xy = (int[]) msg.obj;
			int x = xy[0];
			int y = xy[1];
			int op = xy[2];
			for (int i = 0; i < myui.views.length; i++) {
				myView myview = (myView) myui.viewPro[i];
				if (myview.id == ControlID) {
					int ctrlType = myui.viewType[i];
					if (ctrlType == myUI.i_group) {
						// 分组
						myGroup mygroup = (myGroup) myview;
						if (op == 1) {
							mygroup.setShow(myui, x);
						} else if (op == 2) {
							mygroup.setEnable(myui, x);

						} else if (op == 3) {
							mygroup.setMove(myui, x, y);
						}
					}
				}
			}
		}
		// 当前布局中文件路径
		else if (msg.arg1 == myUI.switch_window) {
			// The path is stored in myUIParam.viewMainPath before the big window is updated with
			// it.
			String spath = (String) msg.obj;
			myUIParam.viewMainPath = spath;
			FloatingShow.updateBigWindow(spath);
		}
		// 不处理
		else if (msg.arg1 == myUI.create_window || msg.arg1 == myUI.close_window) {
		}
		// 设置控件背景
		else if (msg.arg1 == myUI.set_back_image) {
			int ControlID = msg.arg2;
			String PicPath = (String) msg.obj;
			for (int i = 0; i < myui.views.length; i++) {
				myView myview = (myView) myui.viewPro[i];
				if (myview.id == ControlID) {
					// Works on any control type through the base myView, and the picture path is
					// also kept in the model's backColor field.
					myview.SetBackImage(mContext, myui.views[i], PicPath);
					myview.backColor = PicPath;
					return;
				}
			}
		}
		// 设置控件字体颜色
		else if (msg.arg1 == myUI.set_font_color) {
			int ControlID = msg.arg2;
			String color = (String) msg.obj;
			for (int i = 0; i < myui.views.length; i++) {
				myView myview = (myView) myui.viewPro[i];
				if (myview.id == ControlID) {
					// The colour string is applied to the view and kept in the model's textColor.
					myview.SetFontColor(myui.views[i], color);
					myview.textColor = color;
					return;
				}
			}
		}
		// 设置控件字体大小
		else if (msg.arg1 == myUI.set_font_size) {
			int ControlID = msg.arg2;
			int txs = (Integer) msg.obj;
			for (int i = 0; i < myui.views.length; i++) {
				myView myview = (myView) myui.viewPro[i];
				if (myview.id == ControlID) {
					// The size from obj, an Integer, is applied to the view and kept in the
					// model's fontSize.
					myview.SetFontSize(myui.views[i], txs);
					myview.fontSize = txs;
					return;
				}
			}
		}
		// 大窗口显示（1）/隐藏（其他）,小窗口相反
		else if (msg.arg1 == myUI.show_main) {
			// Here arg2 is a show flag, not a control id: 1 shows the big window and hides the
			// small one, and any other value does the reverse.
			int ShowWin = msg.arg2;
			if (ShowWin == 1) {
				// 让隐藏的显示
				FloatingShow.showBigWindow();
				// 让显示的隐藏
				FloatingShow.hideSmallWindow();
			} else {
				FloatingShow.hideBigWindow();
				FloatingShow.showSmallWindow();
			}

		}
	}

	/**
	 * Finds the first entry with childID and is true when its parent is tabID. Otherwise it
	 * recurses from the parent, so a label inside group 3005, which sits inside tab 3001, gives
	 * true for tab 3001. It is false when no entry has childID.
	 */
	private boolean isTabChild(int tabID, int childID) {
		boolean isChild = false;
		int count = myui.viewType.length;
		for (int i = 0; i < count; i++) {
			myView myview = (myView) myui.viewPro[i];
			if (myview.id == childID) {
				if (myview.parentId == tabID) {
					isChild = true;
				} else {
					// 如果父控件ID>=3000,为标签栏或分组,需递归遍历到父控件属于tab上
					if (myview.parentId >= 3000) {
						isChild = this.isTabChild(tabID, myview.parentId);
					}
				}
				break;
			}
		}
		return isChild;
	}

	// 显示或隐藏tab下的子控件
	private void tabShow(int tabID, int visibility) {

		// Visits every control that descends from the tab, at any depth. A child shows only when
		// visibility is VISIBLE and myui.isShowView allows it for its parent and parentGroup;
		// otherwise it is hidden. Groups and tab bars switch their own contents through
		// showWindow, and other controls set their view's visibility directly.
		int count = myui.viewType.length;
		for (int i = 0; i < count; i++) {
			myView myview = (myView) myui.viewPro[i];
			if (isTabChild(tabID, myview.id)) {
				if (myui.viewType[i] == myUI.i_group) {
					// 分组
					myGroup myGroup = (myGroup) myui.viewPro[i];
					if (visibility == View.VISIBLE
							&& myui.isShowView(myview.parentId,
									myview.parentGroup)) {
						myGroup.showWindow(myui, true);
					} else {
						myGroup.showWindow(myui, false);
					}
				} else if (myui.viewType[i] == myUI.i_tab) {
					// 标签
					myTab myTab = (myTab) myui.viewPro[i];
					if (visibility == View.VISIBLE
							&& myui.isShowView(myview.parentId,
									myview.parentGroup)) {
						myTab.showWindow(myui, true);
					} else {
						myTab.showWindow(myui, false);
					}
				} else {
					// Entries without a created view are skipped.
					if (myui.views[i] != null) {

						if (visibility == View.VISIBLE
								&& myui.isShowView(myview.parentId,
										myview.parentGroup)) {
							myui.views[i].setVisibility(visibility);
						} else {
							myui.views[i].setVisibility(View.GONE);
						}

					}
				}
			}
		}

	}

}
