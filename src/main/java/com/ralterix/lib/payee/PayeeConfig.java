/*
 * Static payment settings that other code reads and may assign at runtime.
 */
package com.ralterix.lib.payee;

public class PayeeConfig {
	
	public static String leftButtonFunc="";
	
	
	public static String wxAppId;
	
	public  static String payNotifyPath  = "/XAMBank/payee/alpAppPreSynNotify.xa?orderNo=";
	

}
