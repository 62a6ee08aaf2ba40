/*
 * Mutable global settings: the user id sent with requests and the server base URL, which tests
 * reassign.
 */
package com.solbeno.yf.util;

public class Constant {
	public static String Uid = "1";// 用户ID
	public static String Server = "http://localhost:8080/";// 服务器地址，默认本机
}
