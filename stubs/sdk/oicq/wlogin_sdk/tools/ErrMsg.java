/*
 * Stand-in for the QQ sign-in SDK's error message (oicq.wlogin_sdk.tools.ErrMsg).
 */
package oicq.wlogin_sdk.tools;

public class ErrMsg {
}
