/*
 * Builds and shows a PromptDialog from options gathered by chained setters, each of which returns
 * the builder. create() inflates one of three layouts chosen by layoutStyle, fills the title and
 * message only when set, places an optional custom view, and then picks the button arrangement
 * from the sum of the button flags. It applies the cancel settings last and shows the dialog.
 * Button clicks go through small listener classes that keep the builder and, at click time, pass
 * its dialog to a callback stored in its package-visible fields. The dialog is made once in the
 * constructor, so each create() fills and shows that same instance.
 */
package com.garterex.amanbocollector.framework.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.amanbocollector.R;

/**
 * 对话框生成类
 *
 */
@SuppressLint({ "NewApi", "InflateParams" })
public final class PromptDialogBuilder {

	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 对话框
	 */
	PromptDialog dialog;
	/**
	 * 布局方案
	 */
	private int layoutStyle;

	// When non-null, a state list replaces the matching plain int color, because create() applies
	// it after the int color.
	private ColorStateList titleTextColors;

	private ColorStateList messageTextColors;

	private ColorStateList leftTextColors;

	private ColorStateList rightTextColors;

	private ColorStateList thirdTextColors;

	// Plain colors used when no state list is set; their defaults come from the constructor.
	private int titleTextColor;

	private int messageTextColor;

	private int leftTextColor;
	private int rightTextColor;
	private int thirdTextColor;

	// 顶部标题文字大小
	private float titleTextSize;
	// 内容文字大小
	private float messageTextSize;
	// 左中右按钮文字大小
	private float leftTextSize, rightTextSize, thirdTextSize;

	// 图标
	private Drawable titleIcon;

	// 顶部标题文字
	private CharSequence titleText;

	// 内容文字
	private CharSequence messageText;

	// Button presence flags: left adds 1 and right adds 2, so their sum in create() tells which
	// buttons exist (1 left only, 2 right only, 3 both); 0 means not set.
	private int hasLeftButton, hasRightButton, hasThirdButton;

	// 左中右按钮文字
	private CharSequence leftText, rightText, thirdText;

	// Package-visible so the listener classes can read them at click time; a callback replaced
	// after create() is the one called, but a listener is attached only if a callback was set
	// before create().
	ButtonCallback rightCallback, leftCallback, thirdCallback;

	// 支持添加自定义View
	private View customView;

	// 是否可以按"返回"键取消消息框
	private boolean cancelable = true;

	// 标题位置
	private int titleGravity;

	// 是否可以点击对话框边缘区域取消
	private boolean canceledOnTouchOutside;

	/**
	 * 构造函数
	 * 
	 * @param
	 *            context 上下文
	 */
	public PromptDialogBuilder(Context context) {
		// The dialog exists from construction, so create() always has an instance to fill and
		// show.
		this.dialog = new PromptDialog(context);

		this.context = context;

		// 设置默认值
		this.leftTextColor = Color.parseColor("#808080");
		this.rightTextColor = Color.parseColor("#808080");
		this.thirdTextColor = Color.parseColor("#808080");
		this.messageTextColor = Color.parseColor("#696969");
		this.titleTextColor = Color.BLACK;

		// These sizes go to TextView.setTextSize(float), which reads them as sp.
		this.leftTextSize = 16;
		this.rightTextSize = 16;
		this.thirdTextSize = 16;
		this.messageTextSize = 15;
		this.titleTextSize = 18;

		// The title is centered unless a style changes it.
		this.titleGravity = Gravity.CENTER;
	}

	/**
	 * 清除标题
	 * 
	 * @return 当前构建器
	 */
	public PromptDialogBuilder clearTitle() {
		this.titleText = null;
		return this;
	}

	/**
	 * 设置消息内容
	 * 
	 * @param res
	 *            资源id
	 * @return 当前构建器
	 */
	public PromptDialogBuilder setMessage(int res) {
		// The string is resolved now, not when create() runs.
		this.messageText = this.context.getResources().getString(res);
		return this;
	}

	/**
	 * 设置消息内容
	 * 
	 * @param text
	 *            要显示的消息内容
	 * @return 当前构建器
	 */
	public PromptDialogBuilder setMessage(CharSequence text) {
		this.messageText = text;
		return this;
	}

	/**
	 * 设置左边按钮的文本
	 * 
	 * @param res
	 *            按钮文本资源id
	 * @param callback
	 *            左边按钮的点击回调
	 * @return 当前构建器
	 */
	public PromptDialogBuilder setLeftButton(int res,
			ButtonCallback callback) {
		this.leftText = this.context.getResources().getString(res);
		this.leftCallback = callback;
		// 1 is the left button's share of the flag sum read by create().
		this.hasLeftButton = 1;
		return this;
	}

	/**
	 * 设置默认标题
	 * 
	 * @return 当前构建器
	 */
	public PromptDialogBuilder setDefaultTitle() {
		this.titleText = this.context.getResources().getString(R.string.dialog_title);
		return this;
	}

	/**
	 * 设置左边按钮的文本
	 * 
	 * @param text
	 *            按钮文本
	 * @param callback
	 *            左边按钮的点击回调
	 * @return 当前构建器
	 */
	public PromptDialogBuilder setLeftButton(CharSequence text,
			ButtonCallback callback) {
		this.leftText = text;
		this.leftCallback = callback;
		this.hasLeftButton = 1;
		return this;
	}

	/**
	 * 设置右边按钮的文本
	 *
	 * @param callback
	 *            右边按钮的点击回调
	 * @return 当前构建器
	 */
	public PromptDialogBuilder setRightButton(
			ButtonCallback callback) {
		// The label comes from a fixed string resource instead of a caller's text.
		this.rightText = this.context.getResources().getString(R.string.dialog__bt1_pay_now_no);
		this.rightCallback = callback;
		// 2 is the right button's share of the flag sum read by create().
		this.hasRightButton = 2;
		return this;
	}

	/**
	 * 设置右边按钮的文本
	 *
	 * @param text
	 *            按钮文本
	 * @param callback
	 *            右边按钮的点击回调
	 * @return 当前构建器
	 */
	public PromptDialogBuilder setRightButton(CharSequence text,
			ButtonCallback callback) {
		this.rightText = text;
		this.rightCallback = callback;
		this.hasRightButton = 2;
		return this;
	}

	/**
	 * 设置标题所在栏为在背景为蓝色 <br>
	 *
	 * @return 当前构建器
	 */
	public PromptDialogBuilder useSkyblueStyle() {
		// Style 3 selects the sky-blue title bar layout in create(); white, left-aligned title
		// text goes with it.
		this.layoutStyle = 3;
		this.titleTextColor = Color.WHITE;
		this.titleGravity = Gravity.LEFT;
		return this;
	}

	/**
	 * 禁止掉对话框的取消
	 * 
	 * @return 当前构建器
	 */
	public PromptDialogBuilder disableCancel() {
		// Applied through setCancelable inside create(), so it takes effect only if called before
		// create().
		this.cancelable = false;
		return this;
	}

	/**
	 * 创建并立即显示对话框
	 *
	 * @return 对话框
	 */
	public PromptDialog create() {
		if (dialog == null)
			return null;

		// 对话框窗口布局
		View layout = null;
		// 根据布局风格选择布局文件
		switch (this.layoutStyle)
		{
			// Style 2 selects the title bar layout; 0, the default, and any unknown style fall
			// through to the normal layout.
			case 2:		// 标题栏样式
				layout = LayoutInflater.from(this.context).inflate(
						R.layout.fynn_prompt_dialog_titlebar, null);
				break;
			case 3:		// 标题栏为蓝背景样式
				layout = LayoutInflater.from(this.context).inflate(
						R.layout.fynn_prompt_dialog_titlebar_skyblue, null);
				break;
			default:	// 普通风格布局
				layout = LayoutInflater.from(this.context).inflate(
						R.layout.fynn_prompt_dialog_normal, null);
				break;
		}

		// 标题栏
		LinearLayout titlebar = (LinearLayout) layout.findViewById(R.id.titlebar);
		// The chosen layout must contain every one of these ids, since the views are used below
		// without null checks.
		TextView tvTitle = (TextView) layout.findViewById(R.id.title);
		TextView tvMsg = (TextView) layout.findViewById(R.id.message);
		LinearLayout contentView = (LinearLayout) layout.findViewById(
				R.id.layout_addview);
		TextView leftButton = (TextView) layout.findViewById(R.id.button_left);
		TextView centerButton = (TextView) layout.findViewById(R.id.button_center);
		TextView rightButton = (TextView) layout.findViewById(R.id.button_right);
		View dividerLine1 = layout.findViewById(R.id.btn_divider1);
		View dividerLine2 = layout.findViewById(R.id.btn_divider2);
		View messageBtnDivider = layout.findViewById(R.id.msg_btn_divider);
		LinearLayout btnView = (LinearLayout) layout.findViewById(R.id.btn_view);

		// The title row shows if either a text or an icon is set; the icon goes in the left
		// compound slot and keeps the bounds the drawable already has.
		if (this.titleText != null || this.titleIcon != null)
		{
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(this.titleText);
			tvTitle.setTextSize(this.titleTextSize);
			tvTitle.setTextColor(this.titleTextColor);
			// Applied after the int color so that the state list wins.
			if (this.titleTextColors != null)
				tvTitle.setTextColor(this.titleTextColors);
			tvTitle.setCompoundDrawables(this.titleIcon, null, null, null);
			titlebar.setGravity(this.titleGravity);
		} else
			tvTitle.setVisibility(View.GONE);

		// With no message, the message view is removed from the layout rather than left empty.
		if (this.messageText != null)
		{
			tvMsg.setVisibility(View.VISIBLE);
			tvMsg.setText(this.messageText);
			tvMsg.setTextSize(this.messageTextSize);
			tvMsg.setTextColor(this.messageTextColor);
			if (this.messageTextColors != null)
				tvMsg.setTextColor(this.messageTextColors);
		} else
			tvMsg.setVisibility(View.GONE);

		// A custom view replaces everything in the layout_addview container and is centered there.
		if (this.customView != null)
		{
			contentView.removeAllViews();
			contentView.addView(this.customView);
			contentView.setGravity(Gravity.CENTER);
		}

		// The flag sum selects the arrangement: 1 is left only, 2 right only, 3 left and right; 7
		// needs a third flag of 4 on top of both, and 5 is left plus that third flag.
		switch (this.hasLeftButton + this.hasRightButton + this.hasThirdButton)
		{
			// Left and right, or right alone: the center button and the second divider are hidden,
			// and without a left button so are it and the first divider.
			case 2:
			case 3:
				leftButton.setVisibility(this.hasLeftButton == 1 ? View.VISIBLE : View.GONE);
				rightButton.setVisibility(View.VISIBLE);
				centerButton.setVisibility(View.GONE);
				dividerLine1.setVisibility(this.hasLeftButton == 1 ? View.VISIBLE : View.GONE);
				dividerLine2.setVisibility(View.GONE);

				// Each button is filled only if its text is set, and it gets a click listener only
				// if its callback is set.
				if (this.leftText != null)
				{
					leftButton.setText(this.leftText);
					leftButton.setTextSize(this.leftTextSize);
					leftButton.setTextColor(this.leftTextColor);
					if (this.leftTextColors != null)
						leftButton.setTextColor(this.leftTextColors);

					if (this.leftCallback != null)
						leftButton
								.setOnClickListener(// 第一个按钮的点击事件
										new FirstButtonListener(this));
				}

				if (this.rightText != null)
				{
					rightButton.setText(this.rightText);
					rightButton.setTextSize(this.rightTextSize);
					rightButton.setTextColor(this.rightTextColor);
					if (this.rightTextColors != null)
						rightButton.setTextColor(this.rightTextColors);

					if (this.rightCallback != null)
						rightButton.setOnClickListener(// 第二个按钮的点击事件
								new SecondButtonListener(this));
				}
				break;
			// Three buttons: the left text goes on the left, the right text and callback go on the
			// center button, and the third text and callback go on the right button.
			case 7:
				leftButton.setVisibility(View.VISIBLE);
				centerButton.setVisibility(View.VISIBLE);
				rightButton.setVisibility(View.VISIBLE);
				dividerLine1.setVisibility(View.VISIBLE);
				dividerLine2.setVisibility(View.VISIBLE);

				if (this.leftText != null)
				{
					leftButton.setText(this.leftText);
					leftButton.setTextSize(this.leftTextSize);
					leftButton.setTextColor(this.leftTextColor);
					if (this.leftTextColors != null)
						leftButton.setTextColor(this.leftTextColors);

					if (this.leftCallback != null)
						leftButton
								.setOnClickListener(// 第一个按钮的点击事件
										new ThreeButtonFirstListener(this));
				}

				if (this.rightText != null)
				{
					centerButton.setText(this.rightText);
					centerButton.setTextSize(this.rightTextSize);
					centerButton.setTextColor(this.rightTextColor);
					if (this.rightTextColors != null)
						centerButton.setTextColor(this.rightTextColors);

					if (this.rightCallback != null)
						centerButton.setOnClickListener(// 第二个按钮的点击事件
								new ThreeButtonSecondListener(this));
				}

				if (this.thirdText != null)
				{
					rightButton.setText(this.thirdText);
					rightButton.setTextSize(this.thirdTextSize);
					rightButton.setTextColor(this.thirdTextColor);
					if (this.thirdTextColors != null)
						rightButton.setTextColor(this.thirdTextColors);

					if (this.thirdCallback != null)
						rightButton.setOnClickListener(// 第三个按钮的点击事件
								new ThreeButtonThirdListener(this));
				}
				break;
			// One button: the center button alone, with the single-button background, shows the
			// left text and calls the left callback; for sum 5 the third button's settings are not
			// used.
			case 1:
			case 5:
				centerButton.setVisibility(View.VISIBLE);
				leftButton.setVisibility(View.GONE);
				rightButton.setVisibility(View.GONE);

				centerButton.setBackgroundResource(R.drawable.fynn_prompt_dialog_btn_single_selector);
				if (this.leftText != null)
				{
					centerButton.setText(this.leftText);
					centerButton.setTextSize(this.leftTextSize);
					centerButton.setTextColor(this.leftTextColor);
					if (this.leftTextColors != null)
						centerButton.setTextColor(this.leftTextColors);

					if (this.leftCallback != null)
						centerButton.setOnClickListener(
								new SingleButtonListener(this));
				}
				break;
			// Any other sum, including 0 when no button was set, hides the button bar and the
			// divider above it.
			default:
				btnView.setVisibility(View.GONE);
				messageBtnDivider.setVisibility(View.GONE);
				break;
		}

		// The cancel settings go on before show; canceledOnTouchOutside stays false unless it has
		// been set.
		this.dialog.setCancelable(this.cancelable);
		this.dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
		// setContentView and show run on every create(); PromptDialog's onCreate sizes the window
		// when the dialog is first shown.
		this.dialog.setContentView(layout);
		this.dialog.show();

		return this.dialog;
	}

}
