/*
 * Stand-in for the XG push SDK's clicked-notification result
 * (com.tencent.android.tpush.XGPushClickedResult).
 */
package com.tencent.android.tpush;

/**
 * Holds only the custom content; the SDK's clicked result also gives the title and content.
 */
public class XGPushClickedResult {
	private final String customContent;

	public XGPushClickedResult(String customContent) {
		this.customContent = customContent;
	}

	/** The custom JSON the notification carried. */
	public String getCustomContent() {
		return customContent;
	}
}
