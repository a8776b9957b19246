package com.zaldetec.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.Mimevex.Ones;
import com.zaldetec.child.login_tokey;

import htt.apk.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信 H5 支付:WebView 打开 PayActivity 传来的 mweb_url(带商户登记的 Referer),
 * weixin:// 链接交给微信;从微信返回后弹出 ShowMsgForWxPay 确认。
 */
public class DBTWxPay extends Activity {

	private WebView myWebview;
	private Map<String, String> headers = new HashMap<String, String>();
	private boolean toWeixin = false;	//已跳转到微信

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen);

		// The Referer goes on every load, including links followed inside the page, because
		// shouldOverrideUrlLoading reloads them with the same headers.
		headers.put("Referer", Ones.mUrl);
		myWebview = (WebView) findViewById(R.id.myWebview);
		myWebview.getSettings().setJavaScriptEnabled(true);
		myWebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The WebView cannot open this scheme, so it is handed to an installed app;
				// returning true keeps the WebView from loading it.
				if (url.startsWith("weixin://")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
						toWeixin = true;
					} catch (Exception e) {
						// Reached when no installed app handles the link.
						Toast.makeText(DBTWxPay.this, "请先安装微信", Toast.LENGTH_LONG).show();
					}
					return true;
				}
				view.loadUrl(url, headers);
				return true;
			}
		});

		String url = getIntent().getStringExtra("url");
		myWebview.loadUrl(url, headers);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (toWeixin) {
			// Cleared first so the confirm dialog appears once per return from the other app.
			toWeixin = false;
			final ShowMsgForWxPay dialog = new ShowMsgForWxPay(this);
			dialog.setTitle("微信支付完成后请点击确定");
			dialog.setOk("确定");
			dialog.setlistener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					// Refreshes the peas count after 1 s, then closes this page.
					login_tokey.login(DBTWxPay.this, 1000);
					finish();
				}
			});
			// Only the button closes the dialog.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}
}
