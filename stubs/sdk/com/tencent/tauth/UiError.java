/*
 * Stand-in for the QQ open SDK's error (com.tencent.tauth.UiError); the stand-in never reports one.
 */
package com.tencent.tauth;

/**
 * Empty here; the SDK's error carries errorCode, errorMessage and errorDetail.
 */
public class UiError {
}
