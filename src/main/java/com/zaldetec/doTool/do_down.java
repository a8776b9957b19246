package com.zaldetec.doTool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.Mimevex.Ones;
import com.zaldetec.Util.Util;

/**
 * 双开工具(LBE / VA)下载对话框:按已安装版本与服务器版本(Ones.lbe_version/va_version)
 * 决定 下载、启动、更新 或 需卸载。
 */
public class do_down {

	static final String LBE_PKG = "com.lbe.parallel";
	static final String VA_PKG = "io.virtualapp";
	/**
	 * Indexed by the getSel result, 1 to 4; getSel never yields index 0 or 5, so "" and "已最新" are
	 * never chosen.
	 */
	static final String[] OK_TEXT = {"", "下载", "启动", "更新", "需卸载", "已最新"};

	public static void messageBox(Context ctx) {
		do_tool d = new do_tool(ctx);
		int lbe_v = getVersionCode(ctx, LBE_PKG);
		int va_v = getVersionCode(ctx, VA_PKG);
		d.lbe_sel = getSel(lbe_v, Ones.lbe_version);
		d.va_sel = getSel(va_v, Ones.va_version);
		// The confirm text starts from the first tool's state.
		d.setParam("双开工具", OK_TEXT[d.lbe_sel], new okClick(d), "取消", null);
		d.show();
		d.setLbeName("LBE平行空间");
		d.setVaName("VA双开");
		d.setLbeVersion(versionText(lbe_v, Ones.lbe_version));
		d.setVaVersion(versionText(va_v, Ones.va_version));
	}

	/** 1:下载 2:启动 3:更新 4:需卸载(已装版本高于服务器版本) */
	static int getSel(int installed, int server) {
		// For example installed -1 gives 1; 5 against server 7 gives 3; 8 against 7 gives 4; 7
		// against 7 gives 2.
		if (installed < 0) return 1;
		if (installed < server) return 3;
		if (installed > server) return 4;
		return 2;
	}

	static String versionText(int installed, int server) {
		if (installed < 0) return "未安装  最新版本:" + server;
		return "已安装:" + installed + "  最新版本:" + server;
	}

	/** 已安装应用的 versionCode,未安装返回 -1 */
	static int getVersionCode(Context ctx, String pkg) {
		try {
			return ctx.getPackageManager().getPackageInfo(pkg, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Only a missing package maps to -1; other exceptions are not caught here.
			return -1;
		}
	}

	private static class okClick implements View.OnClickListener {
		private do_tool d;

		okClick(do_tool d) {
			this.d = d;
		}

		public void onClick(View v) {
			// toolIndex 1 selects the first tool; any other value selects the second.
			int sel = d.toolIndex == 1 ? d.lbe_sel : d.va_sel;
			String pkg = d.toolIndex == 1 ? LBE_PKG : VA_PKG;
			Context ctx = v.getContext();
			// Download and update both start the download and leave the dialog open.
			if (sel == 1 || sel == 3) {
				d.startDown();
			} else if (sel == 2) {
				Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(pkg);
				if (intent == null) {
					Util.toastMsg("无法启动" + pkg, -3000);
					return;
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
				// do_tool.mThis is cleared before dismissing, in both the launch and the uninstall
				// case.
				do_tool.mThis = null;
				d.dismiss();
			} else if (sel == 4) {
				Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
				do_tool.mThis = null;
				d.dismiss();
			}
		}
	}
}
