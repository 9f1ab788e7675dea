/*
 * Stand-in for the QQ sign-in SDK's ticket (oicq.wlogin_sdk.request.Ticket); the stand-in issues
 * no PSKEYs, so the map stays empty.
 */
package oicq.wlogin_sdk.request;

import java.util.HashMap;
import java.util.Map;

public class Ticket {
	public Map<String, byte[]> _pskey_map = new HashMap<String, byte[]>();
}
