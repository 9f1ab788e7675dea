/*
 * Stand-in for the QQ sign-in SDK's signature set (oicq.wlogin_sdk.request.WUserSigInfo).
 */
package oicq.wlogin_sdk.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WUserSigInfo {
	/** Domains to get a PSKEY for. */
	public List<String> _domains = new ArrayList<String>();
	/** Tickets by ticket type. */
	final Map<Integer, byte[]> tickets = new HashMap<Integer, byte[]>();
}
