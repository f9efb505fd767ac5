package com.ralterix.lib.payee;

public class PayeeConfig {
	
	public static String notifyPrefix="";
	
	
	public static String notifyHost;
	
	public  static String payNotifyPath  = "/XAMBank/payee/alpAppPreSynNotify.xa?orderNo=";
	

}
