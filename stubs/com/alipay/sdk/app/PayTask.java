// Stand-in for the Alipay SDK's PayTask (billing): payV2 answers unpaid (resultStatus 6001)
// unless a test's own call sets PayTask.resultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	/** payV2 的结果码; "6001" = 用户取消(未支付). 测试可设为 "9000" */
	public static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/**
	 * Answers at once, without the payment page the SDK opens.
	 */
	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", resultStatus);
		result.put("result", "9000".equals(resultStatus) ? orderInfo : "");
		result.put("memo", "9000".equals(resultStatus) ? "" : "支付未完成");
		return result;
	}
}
