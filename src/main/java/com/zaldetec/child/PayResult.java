package com.zaldetec.child;

import java.util.Map;

/** 支付宝支付结果 (resultStatus "9000" = 成功) */
public class PayResult {
	private String resultStatus = "";
	private String result = "";

	public PayResult(Map<String, String> rawResult) {
		// A null map or missing keys leave the fields as "", so the getters never return null.
		if (rawResult == null) {
			return;
		}
		if (rawResult.get("resultStatus") != null) resultStatus = rawResult.get("resultStatus");
		if (rawResult.get("result") != null) result = rawResult.get("result");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
