/*
 * Handles what follows the platform login. login treats a nickname and icon URL that are both "0"
 * as "no login" and does nothing. Otherwise it reports success to initUser and starts the
 * background registration task. register starts the same task with no check. The task registers
 * the account under the script's admin when one is configured. It then fetches the use end date
 * and a number pair, stores the pair, and passes the date to initUser.setScriptEndDate.
 */
package com.my.init;

import android.annotation.SuppressLint;

import com.Mimevex.Ones;
import com.my.login.login_save;
import com.zaldetec.Util.Util;
import com.zaldetec.child.guagua;

public class userLogin
{
	/**
	 * 登录
	 */
	public static void login()
	{
		String nickName = Util.getLoginNickName();
		String icoUrl = Util.getLoginUserIco();
		
		// Only the case where both values are "0" is skipped; if either one is not "0", the login
		// counts as successful.
		if (nickName.equals("0") && icoUrl.equals("0"))
		{
		}
		else
		{
			// 登录成功
			initUser.loginSucceed(icoUrl, nickName);
			
			// The account name and stored phone number are captured now; the registration work
			// runs off the calling thread.
			new Thread(new thread_reg(Util.getLoginAccount(), login_save.getPhoneNum(Ones.context))).start();
		}
	}

	public static void register()
	{
		new Thread(new thread_reg(Util.getLoginAccount(), login_save.getPhoneNum(Ones.context))).start();
	}
	
	@SuppressLint("CommitPrefEdits")
	private static final class thread_reg extends Thread
	{
		private String mLoginUserName = "", mLoginUserPhone = "";

		thread_reg(String UserName, String phone_num)
		{
			mLoginUserName = UserName;
			mLoginUserPhone = phone_num;
		}
		public void run()
		{
			// Empty phone, qq and mac values are sent as the literal string "null". qq starts
			// empty here, so it is always sent as "null".
			String qq = "";
			guagua gg = new guagua();
			String adminName = Util.getScriptAdmin(Ones.gcName);
			if (adminName != null && !adminName.equals("") )
			{
				String phone = mLoginUserPhone;
				if (phone == null || phone.equals(""))
				{
					phone = "null";
				}
				
			    if (qq == null || qq.equals(""))
				{
					qq = "null";
				}
				
				String mac = Util.getMac();
				if(mac==null || mac.equals("")){
					mac = "null";
				}
				gg.regGuaGuaUserName(adminName, Ones.gcName, mac, mLoginUserName, phone,qq);
			}

			// The end date is requested even when no admin name was found and registration was
			// skipped.
			String date = gg.getGuaGuaUseEndDate(adminName, Ones.gcName, mLoginUserName);
			
			//取号器功能：
			String fh = gg.getPeasNum(login_save.getID(Ones.context));
			
			// The reply is split at the first "=". For example, "3=10" stores 3 and 10, but only
			// when both parts are all digits.
			if(fh.indexOf("=")!=-1)
			{
				String pNum = fh.substring(0, fh.indexOf("="));
				String mNum = fh.substring(fh.indexOf("=")+1);
				if(Util.isAllNum(pNum) && Util.isAllNum(mNum))
				{
					login_save.setPeasNum(Ones.context, pNum);
					login_save.setPeasMax(Ones.context, mNum);
				}
			}
			
			// The end date is handed on last, after the number pair has been stored.
			initUser.setScriptEndDate(date);
		}
	}
}
