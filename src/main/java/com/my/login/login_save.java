/*
 * Stores the signed-in user's profile in the private "userinfo" SharedPreferences file, and also
 * stores the session token in a tokey.pz file under the app's files directory. saveLoginMsg
 * replaces the whole profile from a JSON login reply and sets Ones.isLogin, quitLogin clears it,
 * and the static getters and setters each read or write one key. Every value, including flags and
 * numbers, is kept as a string. So the boolean getters compare with "true", the int getters parse
 * the text, and a default is used when a key is missing.
 */
package com.my.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.zaldetec.Util.Util;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"UseValueOf", "SdCardPath"}) public class login_save {
	  
	   /** 保存登陆信息 */
	    public static void saveLoginMsg(Context context,String LoginInfo){ 
	    	// Null or empty input and a null context leave the stored profile and Ones.isLogin
	    	// unchanged.
	    	if(LoginInfo==null || LoginInfo.equals(""))return;
	    	if(context==null) return;
	    	System.out.println("---------------------login_save");
	    	try {   
	    		// The flag stays false unless every step below finishes without a JSONException.
	    		Ones.isLogin=false;
	    		// Parsing happens before the clear, so malformed JSON leaves the old profile in
	    		// place.
	    		JSONObject obj = new JSONObject(LoginInfo);  
	    		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	    		// commit runs the clear synchronously before the new editor starts, so no key from
	    		// a previous user survives. If a value of the wrong type later throws, the profile
	    		// stays empty and the flag stays false.
	    		sp.edit().clear().commit();
	    		Editor editor = sp.edit();  
	    		
	    		if(!obj.isNull("username"))editor.putString("username", obj.getString("username"));    		
	    		// Booleans are stored as their text, so true becomes "true", the form getPortrait,
	    		// getVip and getStudents compare against.
	    		if(!obj.isNull("portrait"))editor.putString("portrait",obj.getBoolean("portrait")+"");
	    		if(!obj.isNull("nickname"))editor.putString("nickname", obj.getString("nickname"));    		
	    		// The JSON key id is stored under uid as text: an id of 42 is saved as "42" and
	    		// parsed back by getID.
	    		if(!obj.isNull("id"))editor.putString("uid", obj.getInt("id")+"");
	    		if(!obj.isNull("QQ"))editor.putString("QQ", obj.getString("QQ"));
	    		if(!obj.isNull("phoneNum"))editor.putString("phoneNum", obj.getString("phoneNum"));
	    		if(!obj.isNull("zhifubao"))editor.putString("zhifubao", obj.getString("zhifubao"));       		
	    		if(!obj.isNull("tokey"))editor.putString("tokey", obj.getString("tokey"));     	
	    		if(!obj.isNull("vip"))editor.putString("vip", obj.getBoolean("vip")+"");
	    		if(!obj.isNull("students"))editor.putString("students", obj.getBoolean("students")+"");
	    		// These use getInt, so a numeric string such as "12" is accepted, but other text
	    		// throws and ends the save.
	    		if(!obj.isNull("realName"))editor.putString("realName", obj.getInt("realName")+"");
	    		if(!obj.isNull("peasNum"))editor.putString("peasNum", obj.getInt("peasNum")+"");
	    		if(!obj.isNull("peasMax"))editor.putString("peasMax", obj.getInt("peasMax")+"");

	    		editor.apply();
	    		// optString yields an empty string for a missing username or token instead of
	    		// throwing.
	    		MyFileHoop.saveObject(context.getFilesDir()+"/tokey.pz", obj.optString("username") ,obj.optString("tokey"));
	    		
	    		Ones.isLogin=true;
	    	} catch (JSONException e) {  
	    		e.printStackTrace(); 
	    		System.out.println("---------------------login_save_err:"+e.getMessage());
	    	}  
	    	
	    }
	    
	    /**退出登陆*/
	    public static void quitLogin(Context context){ 
	    	if(context==null) return;
	    	Ones.isLogin=false;	    		
	    		// The username is read before the prefs are cleared below, so the file entry for
	    		// the current user is blanked first.
	    		if(getUsername(context).length()>0)MyFileHoop.saveObject(context.getFilesDir()+"/tokey.pz", getUsername(context) ,"");
	    		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	    		sp.edit().clear().commit();
	    		// The app's external cache folder is deleted as part of signing out.
	    		String path=context.getExternalCacheDir().getPath();
	    		MyFileHoop.delFolder(path);	    		
	    }
	      
	    public static String getUsername(Context context){ 
	     	if(context==null) return "";
	    	SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	    	return   sp.getString("username", "");
	    }
	    
	    /** 是否有图像*/
	    public static boolean getPortrait(Context context){ 
	     	if(context==null) return false;
	    	SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	    	// The default "0" never equals "true", so a missing key reads as false.
	    	return   sp.getString("portrait","0").equals("true");
	    }
	    
	    public static String getNickname(Context context){ 
     	 	if(context==null) return "";
	    	SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);	    	
	    	String nickname = sp.getString("nickname","");
	    	// Falls back to the username when no nickname is stored, and to an empty string if
	    	// neither is set.
	    	if(nickname.equals(""))nickname=getUsername(context);
	    	return   nickname;
	    }
	    
	    public static int getID(Context context){ 
	    	int myid=0;
	    	if(context!=null){
	    		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	    		String sid = sp.getString("uid","0");	
	    		// Parsed only when Util.isAllNum accepts the text; otherwise, or with a null
	    		// context, the result stays 0.
	    		if(Util.isAllNum(sid)) myid = new Integer(sid).intValue();
	    	}	    	
	    	return myid;
	    }  	    
	    
	    public static String getQQ(Context context){ 
	     	if(context==null) return "";
	    	SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	    	return   sp.getString("QQ", "");
	    }
	    public static String getPhoneNum(Context context){
	        if(context==null) return "";
	        SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	        return   sp.getString("phoneNum", "");
	    }
	    public static String getZhifubao(Context context){ 
	     	if(context==null) return "";
	    	SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	    	return   sp.getString("zhifubao", "");
	    }
	    /** 是否有vip*/
	    public static boolean getVip(Context context){ 
	     	if(context==null) return false;
	    	SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	    	return   sp.getString("vip", "0").equals("true");
	    }
	    
	    /**是否是学生 */
	    public static boolean getStudents(Context context){ 
	     	if(context==null) return false;
	    	SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	    	return   sp.getString("students","0").equals("true");
	    }
	    
	    /**设置是否是学生 */
	    public static void setStudents(Context context,boolean student){ 
	    	if(context!=null){
	    		SharedPreferences spf = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);   		
            	Editor ed = spf.edit();	  
            	// Written as "true" or "false", the form getStudents compares with.
            	ed.putString("students", student+""); 
            	ed.apply();	                   
            } 
	    }
	    
	    
	    public static int getRealName(Context context){ 
	     	int myrealname=0;
	    	if(context!=null){
	    		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	    		String sname = sp.getString("realName","0");	    		
	    		if(Util.isAllNum(sname)) myrealname=new Integer(sname).intValue();
	    	} 
	    	return   myrealname;
	    }
	    
	    public static String getTokey(Context context){
	    	// The file value, looked up with the current username, takes priority. The "tokey"
	    	// prefs key is used only when that value is null or empty; for example, a file result
	    	// of "" returns whatever the prefs hold, or "" if nothing is stored.
	    	String tok=context==null?"":MyFileHoop.readObject(context.getFilesDir()+"/tokey.pz", getUsername(context));
	    	if(tok==null || tok.equals("")){
		    	if(context==null) return "";
		    	SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		    	return   sp.getString("tokey", "");
		    }else return tok ;
	    }  
	    
	    public static void setZhifubao(Context context,String zhifubao){ 
	    	if(context!=null){
	    		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	    		Editor editor = sp.edit(); 
	    		editor.putString("zhifubao", zhifubao);    		
	    		editor.apply();
	    	}
	    }  
	    
  	    
	    public static void setqq(Context context,String qid){ 
	    	if(context!=null){
	    		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	    		Editor editor = sp.edit();  		
	    		editor.putString("QQ", qid);    		
	    		editor.apply();
	    	}
	    }  
	    
	    public static void setnickname(Context context,String nickname){
	        if(context!=null){
	            SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	            Editor editor = sp.edit();
	            editor.putString("nickname", nickname);
	            editor.apply();
	        }
	    }

        public static void setPhoneNum(Context context,String phone){
            if(context!=null){
                SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                Editor editor = sp.edit();
                editor.putString("phoneNum", phone);
                editor.apply();
            }
        }

	    
	    public static void setPortrait(Context context,boolean portrait){
	    	if(context!=null){
	    		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	    		Editor editor = sp.edit();   		
	    		editor.putString("portrait",portrait+"");    		
	    		editor.apply();
	    	}
	    }

	    // Stored as the int's text, so 2 becomes "2", which getRealName parses back.
	    public static void setRealName(Context context,int state){
	    	if(context!=null){
	    		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	    		Editor editor = sp.edit();   		
	    		editor.putString("realName",state+"");    		
	    		editor.apply();
	    	}
	    }
	    
	    public static int getPeasNum(Context context){ 
	     	// Returns 0 whenever Ones.isLogin is false, even if a count is still stored.
	     	if(context==null || !Ones.isLogin) return 0;
	    	SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	    	String snum = sp.getString("peasNum","0");
	    	int val=0;
    		// Text that Util.isAllNum rejects yields 0.
    		if(Util.isAllNum(snum)) val=new Integer(snum).intValue();
	    	return   val;
	    }
	    	    
	    public static int getPeasMax(Context context){ 
	     	if(context==null || !Ones.isLogin) return 0;
	    	SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	    	String smax = sp.getString("peasMax","0");
	    	int val=0;
    		if(Util.isAllNum(smax)) val=new Integer(smax).intValue();
	    	return   val;
	    }

	    public static void setPeasNum(Context context,String peas_num){
	    	if(context!=null){
	    		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	    		Editor editor = sp.edit();   		
	    		// Stored as given with no numeric check; getPeasNum turns text that Util.isAllNum
	    		// rejects into 0.
	    		editor.putString("peasNum",peas_num);    		
	    		editor.apply();
	    	}
	    }
	    
	    public static void setPeasMax(Context context,String peas_max){
	    	if(context!=null){
	    		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	    		Editor editor = sp.edit();   		
	    		// Like setPeasNum, the text is stored unchecked and parsed only when getPeasMax
	    		// reads it.
	    		editor.putString("peasMax",peas_max);    		
	    		editor.apply();
	    	}
	    }
	    
	    
}
