/*
 * Routes script UI calls, addressed by form and control ID, to one of two backends chosen on each
 * call by whether FloatingShow.bigWindow is set. When it is null, the call goes to myMainUI with
 * the control ID shifted by 10000. When it is set, simple field reads scan the views of
 * bigWindow.myui on the calling thread. Changes, and reads that must run on the window thread, are
 * sent as Messages to bigWindow.msgHandler, with arg1 as the operation code, arg2 as the control
 * ID and obj as the payload. For those reads, a reply slot in FloatingShow is reset to a sentinel
 * before each request and then polled until it changes. Floating-window form and event IDs are
 * based at 2999, and the PopupImage methods pass straight through to popupImage.
 */
package com.my.ccalljava;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.my.tool.log.Log;
import com.zaldetec.Floating.FloatingShow;
import com.zaldetec.Floating.MyToastMsg;
import com.zaldetec.Floating.PopupImage.popupImage;
import com.zaldetec.UI.myEventRun;
import com.zaldetec.UI.myImage;
import com.zaldetec.UI.myUI;
import com.zaldetec.UI.myView;
import com.zaldetec.UI.myWindow;
import com.zaldetec.Util.Util;

public class CCallUI {

    /**
     * Builds the bounds as the string top,bottom,left,right from the view's x, y, width and
     * height: x=10, y=20, width=100, height=50 gives "20,70,10,110". In floating mode the first
     * view whose id matches answers, and "0,0,0,0" is returned when none does.
     */
    public static String GetWindowRect(int formID, int controlID) {
        String rect = "0,0,0,0";

        if (FloatingShow.bigWindow == null) {
            // Main-interface controls are addressed as the control ID plus 10000, so control 5 is
            // looked up as 10005; every myMainUI call below applies the same shift.
            rect = myMainUI.GetWindowRect(formID, controlID + 10000);
            return rect;
        } else if (FloatingShow.bigWindow != null) {
            for (int i = 0; i < FloatingShow.bigWindow.myui.views.length; i++) {
                myView view = (myView) FloatingShow.bigWindow.myui.viewPro[i];
                if (view.id == controlID) {
                    // These fields are read directly on the calling thread, so a SetWindowPos
                    // queued just before this call may not be reflected yet.
                    int x = view.x;
                    int y = view.y;
                    int w = view.width;
                    int h = view.height;
                    return "" + y + "," + (y + h) + "," + x + "," + (x + w);
                }
            }
        }
        return rect;
    }

    public static int SetWindowPos(int formID, int controlID, int x, int y, int width, int height, int swp) {
        int result = 0;
        if (FloatingShow.bigWindow == null) {
            result = myMainUI.SetWindowPos(formID, controlID + 10000, x, y, width, height, swp);
        } else if (FloatingShow.bigWindow != null) {
            // The move is only queued and happens later on the handler's thread, so the 0 returned
            // does not confirm it. The handler for operation 4 must unpack obj in the order x, y,
            // width, height, swp.
            Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
            msg.arg1 = 4;
            // arg2 carries the raw control ID without the 10000 shift, matching view.id in the
            // floating window's view list.
            msg.arg2 = controlID;
            msg.obj = new int[] {x, y, width, height, swp};
            FloatingShow.bigWindow.msgHandler.sendMessage(msg);
        }
        return result;
    }

    /**
     * Floating mode picks the text by view type: windows give backImage, images give title, edit
     * controls are read through the window thread, and every other type gives title directly. An
     * unmatched ID returns "", and so does an edit control that never answers.
     */
    public static String GetWindowText(int formID, int controlID) {
        String result = "";
        if (FloatingShow.bigWindow == null) {
            result = myMainUI.GetWindowText(formID, controlID + 10000);
        } else if (FloatingShow.bigWindow != null) {
            for (int i = 0; i < FloatingShow.bigWindow.myui.views.length; i++) {
                //全部元素
                myView view = (myView) FloatingShow.bigWindow.myui.viewPro[i];
                if (view.id == controlID) {
                    int type = FloatingShow.bigWindow.myui.viewType[i];
                    if (type == myUI.i_window) {
                        //获取的是背景图片不是标题
                        return ((myWindow) view).backImage;
                    } else if (type == myUI.i_image) {
                        return ((myImage) view).title;
                    } else if (type == myUI.i_edit) {
                        //由窗口线程读取,最多重试10次,每次等待约300毫秒
                        for (int j = 0; j < 10; j++) {
                            Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
                            msg.arg1 = 9;
                            msg.arg2 = controlID;

                            // Clearing the reply slot before sending stops a string left from an
                            // earlier request being taken as this answer. Since null means no
                            // reply yet, the wait only ends when a non-null string, even an empty
                            // one, arrives.
                            FloatingShow.setCCallUIReturn_string(null);
                            FloatingShow.bigWindow.msgHandler.sendMessage(msg);


                            // Each attempt polls 30 times with 10 ms sleeps. The caller must not
                            // be the handler's own thread, because sleeping here would keep the
                            // message from being handled.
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
                            // Each timed-out attempt is logged with its attempt number and control
                            // ID before the request is sent again.
                            Log.writePrompt("--------GetWindowText:" + j + "," + controlID);
                        }
                        return "";
                    } else {
                        return view.title;
                    }
                }
            }
        }
        return result;
    }


    /**
     * In floating mode the text is queued as operation 1 and result stays -1, so the return does
     * not say whether the text was applied; only the main-interface path returns a real result.
     */
    public static int SetWindowText(int formID, int controlID, String text) {
        int result = -1;
        if (FloatingShow.bigWindow == null) {
            result = myMainUI.SetWindowText(formID, controlID + 10000, text);
        } else if (FloatingShow.bigWindow != null) {
            Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
            msg.arg1 = 1;
            msg.arg2 = controlID;
            msg.obj = text;
            FloatingShow.bigWindow.msgHandler.sendMessage(msg);
        }
        return result;
    }

    /**
     * Floating mode reads view.show on the calling thread rather than through the handler; an
     * unknown control ID gives 0, the same as hidden.
     */
    public static int IsWindowVisible(int formID, int controlID) {
        int result = 0;
        if (FloatingShow.bigWindow == null) {
            result = myMainUI.IsWindowVisible(formID, controlID + 10000);
        } else if (FloatingShow.bigWindow != null) {
            for (int i = 0; i < FloatingShow.bigWindow.myui.views.length; i++) {
                myView view = (myView) FloatingShow.bigWindow.myui.viewPro[i];
                if (view.id == controlID) {
                    if (view.show) {
                        result = 1;
                    }
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * The show flag is boxed into msg.obj as an Integer for operation 2; the 0 returned in
     * floating mode is fixed and is not the handler's outcome.
     */
    public static int ShowWindow(int formID, int controlID, int show) {
        int result = 0;
        if (FloatingShow.bigWindow == null) {
            result = myMainUI.ShowWindow(formID, controlID + 10000, show);
        } else if (FloatingShow.bigWindow != null) {
            Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
            msg.arg1 = 2;
            msg.arg2 = controlID;
            msg.obj = show;
            FloatingShow.bigWindow.msgHandler.sendMessage(msg);
        }
        return result;
    }

    public static int IsWindowEnabled(int formID, int controlID) {
        int result = 0;
        if (FloatingShow.bigWindow == null) {
            result = myMainUI.IsWindowEnabled(formID, controlID + 10000);
        } else if (FloatingShow.bigWindow != null) {
            for (int i = 0; i < FloatingShow.bigWindow.myui.views.length; i++) {
                myView view = (myView) FloatingShow.bigWindow.myui.viewPro[i];
                if (view.id == controlID) {
                    // This reports 1 when the view's disabled flag is false. It mirrors
                    // EnableWindow, which clears the flag for any non-zero enable, so
                    // EnableWindow(…, 1) followed by IsWindowEnabled gives 1.
                    if (!view.disabled) {
                        result = 1;
                    }
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Floating mode sets the disabled flag on the calling thread without sending a message. The
     * loop does not stop at the first hit, so every view with that ID changes, and any non-zero
     * enable enables. In floating mode the method returns 0.
     */
    public static int EnableWindow(int formID, int controlID, int enable) {
        int result = 0;
        if (FloatingShow.bigWindow == null) {
            result = myMainUI.EnableWindow(formID, controlID + 10000, enable);
        } else if (FloatingShow.bigWindow != null) {
            for (int i = 0; i < FloatingShow.bigWindow.myui.views.length; i++) {
                myView view = (myView) FloatingShow.bigWindow.myui.viewPro[i];
                if (view.id == controlID) {
                    if (enable == 0) {
                        view.disabled = true;
                    } else {
                        view.disabled = false;
                    }
                }
            }
        }
        return result;
    }


    /**
     * A floating window reports form ID 2999, the same base that GetEventID subtracts and that the
     * radio methods add item numbers to, so this value is the formID to pass to those methods.
     */
    public static int GetFormThis(String assistUIFileName) {
        int formID = 0;
        if (FloatingShow.bigWindow == null) {
            formID = myMainUI.GetFormThis(assistUIFileName);
        } else if (FloatingShow.bigWindow != null) {
            formID = 2999;
        } else {
            Util.toastMsg("还没有创建主界面,无法调用控件属性!");
        }
        return formID;
    }


    public static int CreateDlg(String assistUIFileName, int parentFormID) {
        return 0;
    }

    public static int CloseDlg(String assistUIFileName, int parentFormID) {
        return 0;
    }

    /**
     * Floating mode queues operation 21 with the file name and reports 1 at once; the switch
     * happens only when the handler runs.
     */
    public static int SwitchDlg(String assistUIFileName) {
        int formID = 0;
        if (FloatingShow.bigWindow == null) {
            formID = myMainUI.SwitchDlg(assistUIFileName);
        } else if (FloatingShow.bigWindow != null) {
            Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
            msg.arg1 = 21;
            msg.obj = assistUIFileName;
            FloatingShow.bigWindow.msgHandler.sendMessage(msg);
            formID = 1;
        }
        return formID;
    }

    /**
     * The x, y and sync values travel as an int array in that order for operation 18; result
     * starts at 1, so floating mode reports 1 once the message is queued.
     */
    public static int SyncGroupControl(int formID, int controlID, int x, int y, int sync) {
        int result = 1;
        if (FloatingShow.bigWindow == null) {
            result = myMainUI.SyncGroupControl(formID, controlID + 10000, x, y, sync);
        } else if (FloatingShow.bigWindow != null) {
            Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
            msg.arg1 = 18;
            msg.arg2 = controlID;
            msg.obj = new int[] {x, y, sync};
            FloatingShow.bigWindow.msgHandler.sendMessage(msg);
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * Polls for the check state through operation 7. The int reply slot is set to -9 first and any
     * other value is taken as the answer, so -9 is reserved as the no-reply marker and cannot
     * serve as a reply. After 10 attempts of about 300 ms each, roughly 3 s in all, 0 is returned.
     */
    public static int GetCheck(int formID, int controlID) {
        int checked = 0;
        if (FloatingShow.bigWindow == null) {
            checked = myMainUI.GetCheck(formID, controlID + 10000);
            return checked;
        } else if (FloatingShow.bigWindow != null) {
            for (int j = 0; j < 10; j++) {
                Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
                msg.arg1 = 7;
                msg.arg2 = controlID;

                FloatingShow.setCCallUIReturn_int(-9);
                FloatingShow.bigWindow.msgHandler.sendMessage(msg);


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
                Log.writePrompt("--------GetCheck:" + j + "," + controlID);
            }
        }
        return checked;
    }

    public static int SetCheck(int formID, int controlID, int check) {
        int result = 0;
        if (FloatingShow.bigWindow == null) {
            result = myMainUI.SetCheck(formID, controlID + 10000, check);
        } else if (FloatingShow.bigWindow != null) {
            Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
            msg.arg1 = 8;
            msg.arg2 = controlID;
            msg.obj = check;
            FloatingShow.bigWindow.msgHandler.sendMessage(msg);
            result = 1;
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * The reply to operation 5 is turned into an item number by subtracting formID: with formID
     * 2999, a reply of 3004 gives 5. A reply of 0 skips the subtraction and returns 0, and a
     * timeout also returns 0.
     */
    public static int GetRadioSelID(int formID, int controlID) {
        int result = 0;
        if (FloatingShow.bigWindow == null) {
            result = myMainUI.GetRadioSelID(formID, controlID + 10000);
            return result;
        } else if (FloatingShow.bigWindow != null) {
            for (int j = 0; j < 10; j++) {
                Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
                msg.arg1 = 5;
                msg.arg2 = controlID;

                FloatingShow.setCCallUIReturn_int(-9);
                FloatingShow.bigWindow.msgHandler.sendMessage(msg);


                for (int k = 0; k < 30; k++) {
                    if (FloatingShow.getCCallUIReturn_int() != -9) {
                        int id = FloatingShow.getCCallUIReturn_int();
                        if (id != 0) {
                            result = id - formID;
                        }
                        return result;
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                Log.writePrompt("--------GetRadioSelID:" + j + "," + controlID);
            }
        }
        return result;
    }

    /**
     * Floating mode selects an item by checking the control whose ID is formID plus selItemID, so
     * formID 2999 and item 5 check control 3004, the inverse of GetRadioSelID. controlID is not
     * used on this path.
     */
    public static int SetRadioSelID(int formID, int controlID, int selItemID) {

        if (FloatingShow.bigWindow == null) {
            return myMainUI.SetRadioSelID(formID, controlID + 10000, selItemID);
        } else {
            return SetCheck(formID, formID + selItemID, 1);
        }
    }

    /**
     * Uses the same string-slot polling as the edit case of GetWindowText, with operation 6, and
     * returns "" if no reply arrives within about 3 s.
     */
    public static String GetRadioSelIDText(int formID, int controlID) {
        String result = "";
        if (FloatingShow.bigWindow == null) {
            result = myMainUI.GetRadioSelIDText(formID, controlID + 10000);
            return result;
        }
        if (FloatingShow.bigWindow != null) {
            for (int j = 0; j < 10; j++) {
                Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
                msg.arg1 = 6;
                msg.arg2 = controlID;

                FloatingShow.setCCallUIReturn_string(null);
                FloatingShow.bigWindow.msgHandler.sendMessage(msg);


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
                Log.writePrompt("--------GetRadioSelIDText:" + j + "," + controlID);
            }
        }
        return result;
    }

    /**
     * Operation 10 is polled with the -9 marker, like GetCheck; on timeout the count falls back to
     * 0.
     */
    public static int GetCount(int formID, int controlID) {
        int count = 0;
        if (FloatingShow.bigWindow == null) {
            count = myMainUI.GetCount(formID, controlID + 10000);
            return count;
        } else if (FloatingShow.bigWindow != null) {
            for (int j = 0; j < 10; j++) {
                Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
                msg.arg1 = 10;
                msg.arg2 = controlID;

                FloatingShow.setCCallUIReturn_int(-9);
                FloatingShow.bigWindow.msgHandler.sendMessage(msg);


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
                Log.writePrompt("--------GetCount:" + j + "," + controlID);
            }
        }
        return count;
    }

    /**
     * Operation 11 is polled with the -9 marker and returns 0 on timeout. The main-interface
     * result skips the loop and reaches the same final return.
     */
    public static int GetCurSel(int formID, int controlID) {
        int sel = 0;
        if (FloatingShow.bigWindow == null) {
            sel = myMainUI.GetCurSel(formID, controlID + 10000);
        } else if (FloatingShow.bigWindow != null) {
            for (int j = 0; j < 10; j++) {
                Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
                msg.arg1 = 11;
                msg.arg2 = controlID;

                FloatingShow.setCCallUIReturn_int(-9);
                FloatingShow.bigWindow.msgHandler.sendMessage(msg);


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
                Log.writePrompt("--------GetCurSel:" + j + "," + controlID);
            }
        }
        return sel;
    }

    /**
     * The index is boxed into obj for operation 12, and 1 is returned once the message is queued,
     * before the selection changes.
     */
    public static int SetCurSel(int formID, int controlID, int index) {
        int result = 0;
        if (FloatingShow.bigWindow == null) {
            result = myMainUI.SetCurSel(formID, controlID + 10000, index);
        } else if (FloatingShow.bigWindow != null) {
            Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
            msg.arg1 = 12;
            msg.arg2 = controlID;
            msg.obj = index;
            FloatingShow.bigWindow.msgHandler.sendMessage(msg);
            result = 1;
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * Unlike the other polled reads, this request carries a payload: the item index is boxed into
     * obj for operation 13. A timeout returns "".
     */
    public static String GetItemText(int formID, int controlID, int index) {
        String text = "";
        if (FloatingShow.bigWindow == null) {
            text = myMainUI.GetItemText(formID, controlID + 10000, index);
            return text;
        } else if (FloatingShow.bigWindow != null) {
            for (int j = 0; j < 10; j++) {
                Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
                msg.arg1 = 13;
                msg.arg2 = controlID;
                msg.obj = index;

                FloatingShow.setCCallUIReturn_string(null);
                FloatingShow.bigWindow.msgHandler.sendMessage(msg);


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
                Log.writePrompt("--------GetItemText:" + j + "," + controlID);
            }
        }
        return text;
    }

    /**
     * Index and text are packed as an Object array in that order, so the handler for operation 14
     * reads element 0 as an Integer and element 1 as the String. InsertItem uses the same layout
     * for operation 17.
     */
    public static int SetItemText(int formID, int controlID, int index, String text) {
        int result = 1;
        if (FloatingShow.bigWindow == null) {
            result = myMainUI.SetItemText(formID, controlID + 10000, index, text);
        } else if (FloatingShow.bigWindow != null) {
            Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
            msg.arg1 = 14;
            msg.arg2 = controlID;
            msg.obj = new Object[] {index, text};
            FloatingShow.bigWindow.msgHandler.sendMessage(msg);
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * Operation 15 carries the index in obj, and 1 is reported as soon as the delete is queued.
     */
    public static int DeleteItem(int formID, int controlID, int index) {
        int result = 0;
        if (FloatingShow.bigWindow == null) {
            result = myMainUI.DeleteItem(formID, controlID + 10000, index);
        } else if (FloatingShow.bigWindow != null) {
            Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
            msg.arg1 = 15;
            msg.arg2 = controlID;
            msg.obj = index;
            FloatingShow.bigWindow.msgHandler.sendMessage(msg);
            result = 1;
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * Operation 16 needs no payload, only the control ID in arg2; 1 is reported once it is queued.
     */
    public static int DeleteAllItem(int formID, int controlID) {
        int result = 0;
        if (FloatingShow.bigWindow == null) {
            result = myMainUI.DeleteAllItem(formID, controlID + 10000);
        } else if (FloatingShow.bigWindow != null) {
            Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
            msg.arg1 = 16;
            msg.arg2 = controlID;
            FloatingShow.bigWindow.msgHandler.sendMessage(msg);
            result = 1;
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * result starts at 1, so floating mode reports 1 once operation 17 is queued, before the item
     * exists.
     */
    public static int InsertItem(int formID, int controlID, int index, String text) {
        int result = 1;
        if (FloatingShow.bigWindow == null) {
            result = myMainUI.InsertItem(formID, controlID + 10000, index, text);
        } else if (FloatingShow.bigWindow != null) {
            Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
            msg.arg1 = 17;
            msg.arg2 = controlID;
            msg.obj = new Object[] {index, text};
            FloatingShow.bigWindow.msgHandler.sendMessage(msg);
        } else {
            result = 0;
        }
        return result;
    }


    /**
     * The source is decided by the ID in myEventRun.mid. Above 10000, the event belongs to the
     * main interface and is resolved there. From 3000 to 10000 it takes the floating branch, so
     * mid 3004 gives control 5. A value of 2999 or below yields 0.
     */
    public static int GetEventID() {
        int eventID = 0;
        if (myEventRun.mid > 10000) {
            eventID = myMainUI.GetEventID();
        } else if (myEventRun.mid > 2999) {
            //大于2999的是悬浮窗口控件的事件,减去窗口ID得到控件ID
            eventID = myEventRun.mid - 2999;
        }
        return eventID;
    }


    /**
     * Floating mode answers from the backColor field of the matching view, read on the calling
     * thread, and gives "" when no view has the ID.
     */
    public static String GetBackImage(int formID, int controlID) {
        if (FloatingShow.bigWindow == null) {
            return myMainUI.GetBackImage(formID, controlID + 10000);
        } else if (FloatingShow.bigWindow != null) {
            for (int i = 0; i < FloatingShow.bigWindow.myui.views.length; i++) {
                myView view = (myView) FloatingShow.bigWindow.myui.viewPro[i];
                if (view.id == controlID) {
                    return view.backColor;
                }
            }
        }
        return "";
    }

    /**
     * Operations 22, 23 and 24 (this method, SetFontImage and SetFontSize) each queue their value
     * in obj and return 1; without a floating window, the main-interface result is returned.
     */
    public static int SetBackImage(int formID, int controlID, String backImage) {
        int result = -1;
        if (FloatingShow.bigWindow == null) {
            result = myMainUI.SetBackImage(formID, controlID + 10000, backImage);
        } else if (FloatingShow.bigWindow != null) {
            Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
            msg.arg1 = 22;
            msg.arg2 = controlID;
            msg.obj = backImage;
            FloatingShow.bigWindow.msgHandler.sendMessage(msg);
            result = 1;
        }
        return result;
    }


    /**
     * Floating mode answers from the textColor field of the matching view and gives "" when the ID
     * is not found.
     */
    public static String GetFontImage(int formID, int controlID) {
        if (FloatingShow.bigWindow == null) {
            return myMainUI.GetFontImage(formID, controlID + 10000);
        } else if (FloatingShow.bigWindow != null) {
            for (int i = 0; i < FloatingShow.bigWindow.myui.views.length; i++) {
                myView view = (myView) FloatingShow.bigWindow.myui.viewPro[i];
                if (view.id == controlID) {
                    return view.textColor;
                }
            }
        }
        return "";
    }

    public static int SetFontImage(int formID, int controlID, String fontImage) {
        int result = -1;
        if (FloatingShow.bigWindow == null) {
            result = myMainUI.SetFontImage(formID, controlID + 10000, fontImage);
        } else if (FloatingShow.bigWindow != null) {
            Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
            msg.arg1 = 23;
            msg.arg2 = controlID;
            msg.obj = fontImage;
            FloatingShow.bigWindow.msgHandler.sendMessage(msg);
            result = 1;
        }
        return result;
    }

    /**
     * A stored fontSize of 0 is reported as 12, so a view with no size set reads as 12; an unknown
     * ID gives 0.
     */
    public static int GetFontSize(int formID, int controlID) {
        int result = 0;
        if (FloatingShow.bigWindow == null) {
            result = myMainUI.GetFontSize(formID, controlID + 10000);
        } else if (FloatingShow.bigWindow != null) {
            for (int i = 0; i < FloatingShow.bigWindow.myui.views.length; i++) {
                myView view = (myView) FloatingShow.bigWindow.myui.viewPro[i];
                if (view.id == controlID) {
                    return view.fontSize == 0 ? 12 : view.fontSize;
                }
            }
        }
        return result;
    }

    public static int SetFontSize(int formID, int controlID, int fontSize) {
        int result = -1;
        if (FloatingShow.bigWindow == null) {
            result = myMainUI.SetFontSize(formID, controlID + 10000, fontSize);
        } else if (FloatingShow.bigWindow != null) {
            Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
            msg.arg1 = 24;
            msg.arg2 = controlID;
            msg.obj = fontSize;
            FloatingShow.bigWindow.msgHandler.sendMessage(msg);
            result = 1;
        }
        return result;
    }


    /**
     * Acts only on the floating window, putting the show flag in arg2 rather than obj for
     * operation 25. Without a floating window, nothing is sent and -1 is returned.
     */
    public static int ShowMainInterface(int show) {
        int result = -1;
        if (FloatingShow.bigWindow != null) {
            Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
            msg.arg1 = 25;
            msg.arg2 = show;
            FloatingShow.bigWindow.msgHandler.sendMessage(msg);
            result = 1;
        }
        return result;
    }

    public static int OutRunTipMsg(final String str) {
        // 脚本的提示信息显示在提示窗(MyToastMsg), 在主线程创建
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                new MyToastMsg().toastMsg(str, 1);
            }
        });
        // 1 is returned as soon as the toast is posted, before it appears; str is final so that
        // the anonymous Runnable can capture it.
        return 1;
    }

    public static int OutRunVariable(String str) {
        return -1;
    }


    //----------------------------------------局部窗口----------start---------

    /*
    局部窗口
     */

    public static int PopupImage(String imagePath, int x, int y, int w, int h, int id) {
        // Each PopupImage method forwards its id and arguments unchanged to popupImage and returns
        // that call's result, whether or not a floating window exists.
        return popupImage.popup(imagePath, x, y, w, h, id);
    }

    public static int PopupImageEvent(int id, int eventType, String pluginName) {
        return popupImage.setEvent(id, eventType, pluginName);
    }

    public static int PopupImageBack(int id, String back) {
        return popupImage.setBack(id, back);
    }

    public static int PopupImageTitle(int id, String title) {
        return popupImage.setTitle(id, title);
    }

    public static int PopupImageFontSize(int id, int size) {
        return popupImage.setFontSize(id, size);
    }

    public static int PopupImageFontColor(int id, String color) {
        return popupImage.setFontColor(id, color);
    }

    public static int PopupImageTrans(int id, int alpha) {
        return popupImage.setTrans(id, alpha);
    }

    public static int PopupImageClose(int id) {
        return popupImage.close(id);
    }

    /**
     * Position reads also come straight from popupImage for the given id, with no floating-window
     * check.
     */
    public static int PopupImageGetX(int id) {
        return popupImage.getX(id);
    }

    public static int PopupImageGetY(int id) {
        return popupImage.getY(id);
    }

//----------------------------------------局部窗口---------------end-----
}
