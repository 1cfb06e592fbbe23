// Stand-in for Alipay's PayResult helper (com.alipay): reads resultStatus from the pay result
// string "resultStatus={..};memo={..};result={..}".
package com.alipay;

public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		for (String part : rawResult.split("\\};")) {
			int eq = part.indexOf("={");
			if (eq < 0) {
				continue;
			}
			String key = part.substring(0, eq).trim();
			String value = part.substring(eq + 2);
			if (value.endsWith("}")) {
				value = value.substring(0, value.length() - 1);
			}
			if (key.equals("resultStatus")) {
				// Only resultStatus is kept; the Alipay demo PayResult also keeps memo and result.
				resultStatus = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
