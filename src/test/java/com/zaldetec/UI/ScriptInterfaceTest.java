package com.zaldetec.UI;

import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.my.init.loadScript;
import com.zaldetec.Floating.FloatingShow;
import com.zaldetec.child.MainActivity;

import htt.apk.AppHost;
import htt.apk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ScriptInterfaceTest {
	@Test
	@Config(qualifiers = "w320dp-h300dp")
	public void probe() {
		MainActivity a = AppHost.start(true).get();
		ViewGroup body = a.findViewById(R.id.my_main_body);
		ScrollView list = a.findViewById(R.id.list);
		System.out.println("PROBE list h=" + list.getHeight() + " child h=" + list.getChildAt(0).getHeight() + " zoom=" + myUIParam.pcToPhoneZoom);
		for (int i = 0; i < body.getChildCount(); i++) {
			View c = body.getChildAt(i);
			if (c instanceof TextView) System.out.println("PROBE title " + ((TextView) c).getText() + " bg=" + Integer.toHexString(((android.graphics.drawable.ColorDrawable) c.getBackground()).getColor()));
		}
		AppHost.byText(body, "选项").performClick();
		AppHost.idle(200);
		System.out.println("PROBE scroll " + list.getScrollY());
		for (int i = 0; i < body.getChildCount(); i++) {
			View c = body.getChildAt(i);
			if (c instanceof TextView && c.getBackground() instanceof android.graphics.drawable.ColorDrawable) System.out.println("PROBE title " + ((TextView) c).getText() + " bg=" + Integer.toHexString(((android.graphics.drawable.ColorDrawable) c.getBackground()).getColor()));
		}
		list.scrollTo(0, 10);
		AppHost.idle(200);
		System.out.println("PROBE scroll " + list.getScrollY());
		for (int i = 0; i < body.getChildCount(); i++) {
			View c = body.getChildAt(i);
			if (c instanceof TextView && c.getBackground() instanceof android.graphics.drawable.ColorDrawable) System.out.println("PROBE title " + ((TextView) c).getText() + " bg=" + Integer.toHexString(((android.graphics.drawable.ColorDrawable) c.getBackground()).getColor()));
		}
	}
}
