/*
 * Base for plugins; handleJsFunc turns a bare name like foo into foo().
 */
package com.ralterix.lib.plugin;

public class YTBasePlugin{

	public Object getClass(Object obj) {
		return null;
	}

	public String handleJsFunc(String jsFunc) {
		if(!jsFunc.endsWith(")")){
			jsFunc+="()";
		}
		return jsFunc;
	}
}
