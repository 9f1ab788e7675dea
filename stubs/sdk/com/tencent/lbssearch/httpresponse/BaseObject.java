/*
 * Stand-in for the Tencent search SDK's reply base class (com.tencent.lbssearch.httpresponse.BaseObject).
 */
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
