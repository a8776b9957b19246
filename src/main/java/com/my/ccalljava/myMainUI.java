package com.my.ccalljava;

import android.os.Message;
import android.view.View;

import com.my.init.loadScript;
import com.my.tool.log.Log;
import com.zaldetec.Floating.FloatingShow;
import com.zaldetec.UI.myEventRun;
import com.zaldetec.UI.myImage;
import com.zaldetec.UI.myUI;
import com.zaldetec.UI.myView;
import com.zaldetec.UI.myWindow;
import com.zaldetec.Util.Util;

/**
 * CCallUI for the main interface (loadScript.myui, built with formID 10000), used when there is no
 * floating window. Control ids come in as controlID + 10000. Reads come straight from the
 * controls; changes and live reads go to loadScript.msgHandler (myProperties) and replies come
 * back through the FloatingShow reply slot, -9 or null meaning no reply yet. The polling getters
 * block for up to about 3 s and must not run on the main thread.
 */
public class myMainUI {

	// 查找控件序号,没有返回-1
	private static int findIndex(int controlID) {
		myUI myui = loadScript.myui;
		if (myui == null || myui.viewPro == null) {
			return -1;
		}
		// Null entries are skipped and the first control with the id wins.
		for (int i = 0; i < myui.viewPro.length; i++) {
			myView view = (myView) myui.viewPro[i];
			if (view != null && view.id == controlID) {
				return i;
			}
		}
		return -1;
	}

	private static myView findView(int controlID) {
		int i = findIndex(controlID);
		// The index comes from findIndex, which has already checked myui and viewPro.
		return i == -1 ? null : (myView) loadScript.myui.viewPro[i];
	}

	// 发送到主界面的消息处理,界面没有创建时不发送
	private static boolean send(int op, int controlID, Object obj) {
		if (loadScript.myui == null) {
			return false;
		}
		// Op goes in arg1, control id in arg2 and the payload in obj; the handler runs it on its
		// own thread.
		Message msg = loadScript.msgHandler.obtainMessage();
		msg.arg1 = op;
		msg.arg2 = controlID;
		msg.obj = obj;
		loadScript.msgHandler.sendMessage(msg);
		return true;
	}

	// 发送并等待整数结果(最多10次,每次约300毫秒)
	private static int pollInt(int op, int controlID, Object obj, int def) {
		if (loadScript.myui == null) {
			return def;
		}
		for (int j = 0; j < 10; j++) {
			// The slot is reset before each send so an older reply is not taken for this one. A
			// real reply of -9 looks the same as no reply.
			FloatingShow.setCCallUIReturn_int(-9);
			send(op, controlID, obj);
			// Thirty checks 10 ms apart give about 300 ms per try, and ten tries give about 3 s
			// before def. Each retry sends the request again, so the op can run more than once.
			for (int k = 0; k < 30; k++) {
				if (FloatingShow.getCCallUIReturn_int() != -9) {
					return FloatingShow.getCCallUIReturn_int();
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Logged once for every try that timed out.
			Log.writePrompt("--------myMainUI op " + op + ":" + j + "," + controlID);
		}
		return def;
	}

	// 发送并等待字符串结果
	private static String pollString(int op, int controlID, Object obj) {
		if (loadScript.myui == null) {
			return "";
		}
		for (int j = 0; j < 10; j++) {
			// Null marks no reply; an empty string counts as an answer.
			FloatingShow.setCCallUIReturn_string(null);
			send(op, controlID, obj);
			for (int k = 0; k < 30; k++) {
				if (FloatingShow.getCCallUIReturn_string() != null) {
					return FloatingShow.getCCallUIReturn_string();
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Log.writePrompt("--------myMainUI op " + op + ":" + j + "," + controlID);
		}
		return "";
	}

	public static String GetWindowRect(int formID, int controlID) {
		myView view = findView(controlID);
		if (view == null) {
			return "0,0,0,0";
		}
		// The order is top, bottom, left, right. For x=10, y=20, width 100 and height 50 this
		// gives "20,70,10,110".
		return "" + view.y + "," + (view.y + view.height) + "," + view.x + "," + (view.x + view.width);
	}

	public static int SetWindowPos(int formID, int controlID, int x, int y, int width, int height, int swp) {
		// Queued only; 0 comes back without waiting.
		send(4, controlID, new int[] { x, y, width, height, swp });
		return 0;
	}

	public static String GetWindowText(int formID, int controlID) {
		int i = findIndex(controlID);
		if (i == -1) {
			return "";
		}
		myView view = (myView) loadScript.myui.viewPro[i];
		int type = loadScript.myui.viewType[i];
		// Forms report their background image and images their title from the cached control. Only
		// edit boxes ask the UI thread for live text.
		if (type == myUI.i_window) {
			return ((myWindow) view).backImage;
		} else if (type == myUI.i_image) {
			return ((myImage) view).title;
		} else if (type == myUI.i_edit) {
			return pollString(9, controlID, null);
		}
		return view.title;
	}

	// 同悬浮窗,只是加入队列,返回-1
	public static int SetWindowText(int formID, int controlID, String text) {
		// The text is only queued, so -1 says nothing about the outcome.
		send(1, controlID, text);
		return -1;
	}

	public static int IsWindowVisible(int formID, int controlID) {
		myView view = findView(controlID);
		return (view != null && view.show) ? 1 : 0;
	}

	public static int ShowWindow(int formID, int controlID, int show) {
		int i = findIndex(controlID);
		// op 2 on a form shows or hides the floating big window, which does not exist here
		if (i != -1 && loadScript.myui.viewType[i] != myUI.i_window) {
			send(2, controlID, show);
		}
		return 0;
	}

	public static int IsWindowEnabled(int formID, int controlID) {
		myView view = findView(controlID);
		return (view != null && !view.disabled) ? 1 : 0;
	}

	// 控件在主线程跟着可用或禁用
	public static int EnableWindow(int formID, int controlID, final int enable) {
		int i = findIndex(controlID);
		// The flag is set at once so IsWindowEnabled sees it before the posted view change runs.
		if (i != -1) {
			((myView) loadScript.myui.viewPro[i]).disabled = (enable == 0);
			final View v = loadScript.myui.views[i];
			if (v != null) {
				loadScript.msgHandler.post(new Runnable() {
					public void run() {
						v.setEnabled(enable != 0);
					}
				});
			}
		}
		return 0;
	}

	public static int GetFormThis(String assistUIFileName) {
		if (loadScript.myui == null) {
			Util.toastMsg("还没有创建主界面,无法调用控件属性!");
			return 0;
		}
		// Callers pass 2999 back as formID, and GetEventID and the radio ids subtract the same
		// 2999.
		return 2999;
	}

	// 切换窗体只用于悬浮窗
	public static int SwitchDlg(String assistUIFileName) {
		return 0;
	}

	public static int SyncGroupControl(int formID, int controlID, int x, int y, int sync) {
		send(18, controlID, new int[] { x, y, sync });
		return 1;
	}

	public static int GetCheck(int formID, int controlID) {
		return pollInt(7, controlID, null, 0);
	}

	public static int SetCheck(int formID, int controlID, int check) {
		send(8, controlID, check);
		return 1;
	}

	public static int GetRadioSelID(int formID, int controlID) {
		int id = pollInt(5, controlID, null, 0);
		// The reply is the item's full id. With formID 2999, a reply of 13004 gives 5; 0 means
		// nothing selected or no reply.
		return id != 0 ? id - 10000 - formID : 0;
	}

	public static int SetRadioSelID(int formID, int controlID, int selItemID) {
		// Selecting a radio item checks the item's own id (op 8, value 1), and that id is 10000 +
		// formID + selItemID.
		send(8, 10000 + formID + selItemID, 1);
		return 1;
	}

	public static String GetRadioSelIDText(int formID, int controlID) {
		return pollString(6, controlID, null);
	}

	public static int GetCount(int formID, int controlID) {
		return pollInt(10, controlID, null, 0);
	}

	public static int GetCurSel(int formID, int controlID) {
		return pollInt(11, controlID, null, 0);
	}

	public static int SetCurSel(int formID, int controlID, int index) {
		send(12, controlID, index);
		return 1;
	}

	public static String GetItemText(int formID, int controlID, int index) {
		return pollString(13, controlID, index);
	}

	public static int SetItemText(int formID, int controlID, int index, String text) {
		send(14, controlID, new Object[] { index, text });
		return 1;
	}

	public static int DeleteItem(int formID, int controlID, int index) {
		send(15, controlID, index);
		return 1;
	}

	public static int DeleteAllItem(int formID, int controlID) {
		send(16, controlID, null);
		return 1;
	}

	public static int InsertItem(int formID, int controlID, int index, String text) {
		send(17, controlID, new Object[] { index, text });
		return 1;
	}

	// 主界面控件事件ID = mid - 10000 - 2999
	public static int GetEventID() {
		// For example, mid 13005 gives 6.
		return myEventRun.mid - 12999;
	}

	public static String GetBackImage(int formID, int controlID) {
		myView view = findView(controlID);
		// Reads the control's field directly, so a SetBackImage still in the queue may not show
		// yet.
		return view == null ? "" : view.backColor;
	}

	public static int SetBackImage(int formID, int controlID, String backImage) {
		send(22, controlID, backImage);
		return 1;
	}

	public static String GetFontImage(int formID, int controlID) {
		myView view = findView(controlID);
		return view == null ? "" : view.textColor;
	}

	public static int SetFontImage(int formID, int controlID, String fontImage) {
		send(23, controlID, fontImage);
		return 1;
	}

	public static int GetFontSize(int formID, int controlID) {
		myView view = findView(controlID);
		if (view == null) {
			return 0;
		}
		// A font size of 0 is reported as 12.
		return view.fontSize == 0 ? 12 : view.fontSize;
	}

	public static int SetFontSize(int formID, int controlID, int fontSize) {
		send(24, controlID, fontSize);
		return 1;
	}
}
