/*
 * Stand-in for the channel SDK's user bean (the channel's sign-in SDK is not rebuilt): the user
 * that its user callbacks are about. Nothing here reads into it.
 */
package com.brabevel.yysdk.bean;

public class UserDataBean {
}
