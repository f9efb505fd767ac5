/*
 * Settings that the secure keyboard reads from package-private fields. Builder fills one instance
 * made up front, and build returns that same instance, so later builder calls still change it.
 * Only titleLogo and titleName have setters, so the other fields keep their defaults: title shown,
 * no space image or name, and no encryptor.
 */
package com.brinevik.android.widget.keyboard;

import android.content.Context;

/**
 * 安全键盘全局配置参数
 */
public final class YTKeyboardConfiguration {

	boolean isShowTitle = true;
	//标题logo(负数时保留布局中的logo)
	int titleLogo = -1;
	String titleName;
	//空格键图标和名称
	int spaceImage;
	String spaceName;
	//输入内容加密器(为空时返回明文)
	Encryptor encryptor;

	private YTKeyboardConfiguration() {
	}

	public interface Encryptor {
		String encrypt(String text);
	}

	public static class Builder {
		/**
		 * Every builder call writes into this object, which build hands out as is.
		 */
		private final YTKeyboardConfiguration configuration = new YTKeyboardConfiguration();

		public Builder(Context context) {
		}

		public Builder titleLogo(int titleLogo) {
			configuration.titleLogo = titleLogo;
			return this;
		}

		public Builder titleName(String titleName) {
			configuration.titleName = titleName;
			return this;
		}

		public YTKeyboardConfiguration build() {
			return configuration;
		}
	}
}
