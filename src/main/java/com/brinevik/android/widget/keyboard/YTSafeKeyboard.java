/*
 * Shows a bottom-anchored dialog that hosts a custom key panel and collects input into a buffer
 * instead of using the system keyboard. The static configuration must be set through init before
 * any instance is built, or the constructor throws. The constructor derives the view type, picks
 * the buffer and inflates the panel before applying window parameters. Panel events arrive through
 * KeyboardPanelListener, which edits the buffer and calls notifyInputChanged. Show, dismiss and
 * outside touches all route through showKeyboard and hideKeyboard, which report to the state
 * listener.
 */
package com.brinevik.android.widget.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.widget.keyboard.assist.KeyboardHideState;
import com.brinevik.android.widget.keyboard.assist.KeyboardType;
import com.brinevik.android.widget.keyboard.assist.KeyboardViewType;
import com.brinevik.android.widget.keyboard.input.DecimalInputBuffer;
import com.brinevik.android.widget.keyboard.input.DefaultInputBuffer;
import com.brinevik.android.widget.keyboard.input.InputBuffer;
import com.brinevik.android.widget.keyboard.listener.KeyboardInputListener;
import com.brinevik.android.widget.keyboard.listener.KeyboardStateListener;
import com.brinevik.android.widget.keyboard.view.BaseKeyboard;
import com.brinevik.logs.Logs;
import com.brinevik.utils.StringTools;

/**
 * 安全键盘基类(可以通过构造方法扩充生成其他安全键盘类)
 */
public class YTSafeKeyboard extends Dialog {

	public static final String TAG = "YTSafeKeyboard";//日志标签

	// ================================ 变量声明 ================================
	//键盘配置对象(唯一)
	private static YTKeyboardConfiguration configuration;

	//键盘面板
	private BaseKeyboard keyboard;
	/**
	 * Root of the inflated panel. The title and content frames are looked up inside it, and the
	 * content frame is emptied and refilled on every panel rebuild.
	 */
	private View panelView;
	private FrameLayout titleLayout;
	private FrameLayout contentLayout;
	private Button cancelButton;

	//上下文环境
	private Context context;
	//字符输入监听器
	protected KeyboardInputListener inputListener;
	//状态监听器
	protected KeyboardStateListener stateListener;

	//黑色模式(独立弹窗/和activity集成)
	protected boolean modal;
	//键盘类型(普通数字/金额数字)
	protected KeyboardType type;
	//键盘显示类型(数字/金额/符号/字母)
	protected KeyboardViewType viewType;
	//是否加密
	protected boolean encrypt;
	//弹出放大图标
	@Deprecated
	protected boolean showEnlargeView;
	//区块随机
	protected boolean keyRandom;
	//键盘高亮
	protected boolean keyHighlight;
	//关联的编辑框
	protected EditText targetEditText;
	//键盘输入缓存器
	InputBuffer inputBuffer;

	//键盘高度
	private float keyboardHeight;
	//数字键事件监听器
	private BaseKeyboard.KeyListener keyListener = new KeyboardPanelListener(this);

	//默认最大输入长度(18)
	public static final int DEFUALT_MAX_LEN = 18;

	// ================================ 变量声明 END. ================================

	/**
	 * @param ctx:上下文对象
	 * @param type:键盘类型
	 * @param encrypt:是否加密
	 * @param maxInputLen:最大输入长度
	 * */
	public YTSafeKeyboard(Context ctx, KeyboardType type, final boolean encrypt, final int maxInputLen, final EditText editText) {
		// Delegates with a non-modal window, no enlarge view, random key layout and key highlight
		// on.
		this(ctx, type, false, encrypt, false, true, true, maxInputLen, editText);
	}

	/**
	 * @param ctx:上下文对象
	 * @param type:键盘类型
	 * @param encrypt:是否加密
	 * */
	public YTSafeKeyboard(final Context ctx, final KeyboardType type, final boolean encrypt, final EditText editText) {
		// Same defaults as above, with the input length capped at DEFUALT_MAX_LEN (18).
		this(ctx, type, false, encrypt, false, true, true, DEFUALT_MAX_LEN, editText);
	}

	/**
	 * @param ctx:上下文对象
	 * @param type:键盘类型
	 * @param modal:是否为黑色模式
	 * @param encrypt:是否加密
	 * @param showEnlargeView:是否显示小键盘提示框
	 * @param keyRandom:是否区块随机
	 * @param keyHighlight:是否高亮键盘
	 * @param maxInputLen:最大输入长度
	 * */
	public YTSafeKeyboard(final Context ctx, final KeyboardType type, final boolean modal, final boolean encrypt, final boolean showEnlargeView,
			final boolean keyRandom, final boolean keyHighlight, final int maxInputLen, EditText editText) {
		// checkConfiguration runs right after this and before any field is set, so a missing init
		// call fails at once.
		super(ctx, R.style.KeyboardTheme);
		//检查是否完成参数设置(未设置则抛出异常)
		checkConfiguration();
		//初始化参数
		this.context = ctx;
		this.type = type;
		this.modal = modal;
		this.encrypt = encrypt;
		this.showEnlargeView = showEnlargeView;
		this.keyRandom = keyRandom;
		this.keyHighlight = keyHighlight;
		this.targetEditText = editText;
		// Must run before initInputBuffer and initView, which both switch on viewType.
		setViewType(type);
		//初始化对象
		initInputBuffer(maxInputLen);
		// Runs before applyWindowParams because it computes keyboardHeight. In the other order the
		// window height would be 0.
		initView();
		//初始化窗口属性
		applyWindowParams();
	}

	//初始化视图
	private void initView() {
		//获取键盘面板根视图
		panelView = LayoutInflater.from(context).inflate(R.layout.keyboard_panel, null);
		titleLayout = (FrameLayout) panelView.findViewById(R.id.flayout_keyboard_title);
		contentLayout = (FrameLayout) panelView.findViewById(R.id.flayout_keyboard_content);
		cancelButton = (Button) titleLayout.findViewById(R.id.btnBoardCancel);
		setContentView(panelView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		getWindow().setWindowAnimations(R.style.keyboard_show_anim);
		//初始化键盘控件
		initKeyboard();
		//判断键盘是否有标题，设置对应的键盘高度，设置标题的显示属性
		if (configuration.isShowTitle) {
			titleLayout.setVisibility(View.VISIBLE);
			setTitleLogo(configuration.titleLogo);
			setTitle(configuration.titleName);
			// Height is the sum of the title and content dimensions, so a 40px title and a 216px
			// content area give a 256px window.
			keyboardHeight = context.getResources().getDimension(R.dimen.keyboard_panel_title_height) + context.getResources().getDimension(R.dimen.keyboard_panel_content_height);
		} else {
			titleLayout.setVisibility(View.GONE);
			keyboardHeight = context.getResources().getDimension(R.dimen.keyboard_panel_content_height);
		}
		//设置取消按钮点击监听
		cancelButton.setOnClickListener(new KeyboardCancelListener(this));
	}

	//初始化输入缓存器
	private void initInputBuffer(int maxLen) {
		// The buffer is chosen once, from the initial view type: MONEY gets a decimal buffer and
		// every other type the default one. Later panel switches keep this buffer.
		switch (viewType) {
			case MONEY:
				inputBuffer = new DecimalInputBuffer(maxLen);
				break;
			default:
				inputBuffer = new DefaultInputBuffer(maxLen);
				break;
		}
	}

	//根据键盘类型设置键盘显示类型
	private void setViewType(KeyboardType type) {
		// CHARACTER maps to the full letter panel. Any KeyboardType without a case here makes the
		// constructor throw.
		switch (type) {
			case MONEY:
				viewType = KeyboardViewType.MONEY;
				break;
			case NUMBER:
				viewType = KeyboardViewType.NUMBER;
				break;
			case IDCARD:
				viewType = KeyboardViewType.IDCARD;
				break;
			case CHARACTER:
				viewType = KeyboardViewType.ABC_ALL;
				break;
			default:
				throw new IllegalArgumentException("暂不支持此键盘类型");
		}
	}

	//设置键盘的标题
	private void setTitle(String text) {
		if (titleLayout == null) {
			return;
		}
		TextView title = (TextView) titleLayout.findViewById(R.id.tvBoardTitle);
		// An empty name leaves whatever text the layout already shows.
		if (!StringTools.isEmpty(text)) {
			title.setText(text);
		}
	}

	//设置键盘窗口参数
	private void applyWindowParams() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = (int) keyboardHeight;
		// Modal mode dims the activity and closes on outside taps. The other mode lets outside
		// touches pass to the activity and delivers ACTION_OUTSIDE to onTouchEvent. Both keep
		// FLAG_SECURE, which keeps the panel out of screenshots, and assigning flags replaces any
		// the window had before.
		if (modal) {
			params.flags = WindowManager.LayoutParams.FLAG_SECURE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			params.dimAmount = 0.3f;
			setCanceledOnTouchOutside(true);
		} else {
			params.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_SECURE
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		}
		getWindow().setAttributes(params);
	}

	//设置键盘的logo
	private void setTitleLogo(int drawableId) {
		if (titleLayout == null) {
			return;
		}
		ImageView logo = (ImageView) titleLayout.findViewById(R.id.ivBoardLogo);
		// A negative id leaves the layout's default logo.
		if (drawableId >= 0) {
			logo.setImageResource(drawableId);
		}
	}

	//初始化键盘区域
	final void initKeyboard() {
		//创建键盘控件构造器
		BaseKeyboard.Builder builder = new BaseKeyboard.Builder(context);
		// A fresh builder reads the current keyRandom, keyHighlight and configuration values, so
		// setters that change them must call this method again.
		builder.setAlternate(keyRandom);
		builder.setUseHelper(keyHighlight);
		builder.setMode(configuration.spaceImage);
		builder.setTitle(configuration.spaceName);
		//创建并初始化键盘控件
		BaseKeyboard view = KeyboardFactory.createKeyboardView(viewType, builder);
		// On failure the previous panel and its listener stay in place. On first construction
		// keyboard stays null, which makes showKeyboard return without showing.
		if (view == null) {
			Logs.d(TAG, "指定键盘初始化失败");
			return;
		}
		//加入键盘事件监听器
		this.keyboard = view;
		keyboard.setListener(keyListener);
		// The old panel is removed first, so only one panel view sits in the content frame.
		contentLayout.removeAllViews();
		contentLayout.addView(keyboard.getView());
	}

	//检查键盘配置对象
	private void checkConfiguration() {
		if (configuration == null) {
			throw new IllegalStateException("安全键盘设置参数为空，请初始化参数设置");
		}
	}

	//响应字符输入(加密时不回传明文)
	final void notifyInputChanged() {
		if (inputListener != null) {
			// With encrypt on, the listener gets an empty string and only the digit count.
			// Otherwise it gets the plain buffer value.
			String originalText = !encrypt ? inputBuffer.getValue(encrypt) : "";
			inputListener.afterKeyInput(YTSafeKeyboard.this, originalText, inputBuffer.getDigitCount());
		}
	}

	// ================================ 外部调用接口 ================================

	//设置安全键盘全局配置参数
	public static void init(YTKeyboardConfiguration config) {
		if (config == null) {
			throw new IllegalArgumentException("安全键盘设置参数为空，请检查参数设置");
		}
		// Only the first non-null configuration is kept, and later calls are ignored.
		if (configuration == null) {
			configuration = config;
		}
	}

	/**
	 * 清空键盘输入值
	 * */
	public void clearInputText() {
		// Does not call notifyInputChanged, so the input listener is not told about the cleared
		// buffer.
		inputBuffer.reset();
	}

	/**
	 * 关闭键盘
	 * {@link KeyboardHideState#CANCEL}
	 * */
	@Override
	public void dismiss() {
		// Routes dismiss calls through hideKeyboard, so the state listener is told with CANCEL.
		hideKeyboard();
	}

	/**
	 * 获取输入长度值
	 * @note 借助于输入缓存器
	 * */
	public int getInputLen() {
		return inputBuffer.getDigitCount();
	}

	/**
	 * 获取输入内容
	 * @note 借助于输入缓存器 
	 * */
	public String getInputText() {
		String originInput = inputBuffer.getValue(false);
		// Reads the plain value and passes it through the configured encryptor when one is set,
		// whatever the encrypt flag says.
		return configuration.encryptor != null ? configuration.encryptor.encrypt(originInput) : originInput;
	}

	/**
	 * 获取键盘高度
	 * 
	 * */
	public float getKeyboardHeight() {
		return keyboardHeight;
	}

	/**
	 * 关闭键盘
	 * */
	public void hideKeyboard() {
		hideKeyboard(KeyboardHideState.CANCEL);
	}

	/**
	 * @param:hideState 键盘隐藏应答码
	 * */
	public void hideKeyboard(KeyboardHideState hideState) {
		Logs.d(TAG, "hideKeyboard");
		// super.dismiss is needed here because the overridden dismiss calls back into this method
		// and would recurse without end.
		super.dismiss();
		// The listener is notified even when the dialog was not showing.
		if (stateListener != null) {
			stateListener.onHideKeyboard(YTSafeKeyboard.this, hideState);
		}
	}

	/**
	 * 是否加密
	 * */
	public boolean isEncrypt() {
		return encrypt;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_OUTSIDE arrives only in non-modal mode, where FLAG_WATCH_OUTSIDE_TOUCH is set.
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			//键盘关联了输入框
			if (targetEditText != null) {
				int[] location = new int[2];
				// Taps inside the edit text's screen rectangle keep the keyboard open. With the
				// field at (100, 400) sized 300x80, a tap at (250, 450) keeps it open and one at
				// (250, 600) hides it.
				targetEditText.getLocationOnScreen(location);
				//判断点击的区域是否是输入框区域
				if (event.getRawX() < location[0]
						|| event.getRawX() > (location[0] + targetEditText.getWidth())
						|| event.getRawY() < location[1]
						|| event.getRawY() > (location[1] + targetEditText.getHeight())) {
					hideKeyboard();
				}
			} else {
				// Without a target field, any outside tap hides the keyboard.
				hideKeyboard();
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * @param:text 输入内容
	 * */
	public void setInputText(String text, int maxLen) {
		inputBuffer.setValue(text, maxLen);
	}

	/**
	 * @param:scale 整数位
	 * @param:maxLen 最大长度
	 * @param:text 输入内容
	 * */
	public void setInputText(String text, int maxLen, int scale) {
		// Scale is set first, so the setValue call below runs with it already in place.
		inputBuffer.setScale(scale);
		inputBuffer.setValue(text, maxLen);
	}

	/**
	 * 设置键盘键位高亮
	 * @param: keyHighlight
	 * */
	public void setKeyHighlight(boolean keyHighlight) {
		this.keyHighlight = keyHighlight;
		// Rebuilds the panel because the builder reads this flag only at build time.
		initKeyboard();
	}

	/**
	 * 设置键盘随机布局
	 * */
	public void setKeyRandom(boolean keyRandom) {
		this.keyRandom = keyRandom;
		initKeyboard();
	}

	/**
	 * 设置键位输入的监听
	 * */
	public void setKeyboardInputListener(KeyboardInputListener keyboardInputListener) {
		this.inputListener = keyboardInputListener;
	}

	/**
	 * 设置键盘状态监听
	 * */
	public void setKeyboardStateListener(KeyboardStateListener keyboardStateListener) {
		this.stateListener = keyboardStateListener;
	}

	/**
	 * 设置键盘黑色模式
	 * */
	public void setModalMode(boolean modal) {
		this.modal = modal;
		// Reapplies window parameters at once, switching flags and dim between the two modes.
		applyWindowParams();
	}

	/**
	 * 是否显示放大镜
	 * @param showEnlargeView
	 */
	@Deprecated
	public void setShowEnlargeView(boolean showEnlargeView) {
		this.showEnlargeView = showEnlargeView;
		initKeyboard();
	}

	/**
	 * 展示键盘(同 showKeyboard)
	 * */
	@Override
	public void show() {
		showKeyboard();
	}

	/**
	 * 展示键盘
	 * */
	public void showKeyboard() {
		Logs.d(TAG, "showKeyboard");
		// Does nothing when no panel was ever built or the dialog is already up, so onShowKeyboard
		// fires once per actual show.
		if (keyboard == null || isShowing()) {
			return;
		}
		super.show();
		// Called on every real show, after the window is on screen.
		keyboard.switchLayout();
		if (stateListener != null) {
			stateListener.onShowKeyboard(YTSafeKeyboard.this);
		}
	}
}
