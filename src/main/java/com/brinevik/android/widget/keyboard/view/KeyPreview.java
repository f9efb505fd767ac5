/*
 * Shows an enlarged copy of a pressed key as a separate window placed over the key through
 * WindowManager. show sizes and positions the window from the key's on-screen bounds, draws the
 * key's label into a new bitmap over the enlarge background, and adds the view; dismiss removes
 * it. The window is neither focusable nor touchable, so the finger keeps driving the keyboard
 * underneath. One ImageView is reused for every key, so each show must be preceded by a dismiss.
 */
package com.brinevik.android.widget.keyboard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;

import com.brinevik.android.widget.keyboard.R;
import com.brinevik.utils.ScreenUtils;

/**
 * 按键放大<br/>
 */
public class KeyPreview {

    protected WindowManager windowManager;
    protected Context context;
    protected ImageView imageView;
    protected LayoutParams layoutParams;

    public KeyPreview(Context context) {

        this.context = context;
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.key_qwerty_enlarge);
        // In this class the bitmap is read only for its width and height, which fix the preview's
        // aspect ratio in show.
        background = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.key_qwerty_enlarge);
        layoutParams = new LayoutParams();

        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                | LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
    }

    Bitmap background;

    /**
     * 在键盘放大效果中绘制显示文字
     */
    private void drawLabel(String text, Canvas canvas, RectF rc) {
        paint.setTypeface(null);
        paint.setAntiAlias(true);
        paint.setShader(null);
        paint.setFakeBoldText(true);

        paint.setTextSize(context.getResources().getDimension(R.dimen.keyboard_enlarge_text_size));
        paint.setColor(context.getResources().getColor(R.color.keyboard_enlarge_text_color));
        paint.setUnderlineText(false);
        canvas.drawText(text,
                (rc.left + rc.right) / 2f - paint.measureText(text) / 2f,
                (float) (rc.top * 0.7 + rc.bottom * 0.3
                        + (paint.getFontMetrics().descent - paint
                        .getFontMetrics().ascent) / 2f
                        - paint.getFontMetrics().descent), paint);
    }

    /**
     * One Paint is reused; drawLabel resets every setting it relies on before each draw.
     */
    Paint paint = new Paint();

    /**
     * 取消按键放大效果<br/>
     */
    void dismiss() {
        // Removes the view only when it is attached, so repeated dismiss calls do nothing.
        if (imageView.getParent() != null)
            windowManager.removeViewImmediate(imageView);
    }

    /**
     * 按键放大效果<br/>
     */
    void show(Button key) {
        // Does nothing while the preview is still attached, so callers must dismiss before showing
        // another key.
        if ((key == null) || (imageView.getParent() != null))
            return;
        // For example, a 60-pixel key gives a 110-pixel preview. With a 100x120 background its
        // height is 120*110/100 + 10 = 142, and deltaWidth (110-60)/2 = 25 centres it over the
        // key.
        int enlargedWidth = key.getWidth() * 2 - 10;
        int enlargedHeight = background.getHeight() * enlargedWidth
                / background.getWidth() + 10;
        int deltaWidth = (enlargedWidth - key.getWidth()) / 2;

        int[] keyPos = new int[2];
        key.getLocationOnScreen(keyPos);

        layoutParams.x = keyPos[0] - deltaWidth;
        // The preview's bottom lines up with the key's bottom. The status bar height from
        // ScreenUtils is subtracted from the key's screen position to get the window y.
        layoutParams.y = keyPos[1] - ScreenUtils.getStatusHeight(context)
                - enlargedHeight + key.getHeight();
        layoutParams.width = enlargedWidth;
        layoutParams.height = enlargedHeight;
        RectF rc = new RectF(0, 0, layoutParams.width, layoutParams.height);

        Bitmap bmp = Bitmap.createBitmap(enlargedWidth, enlargedHeight,
                Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        drawLabel(key.getText().toString(), canvas, rc);
        imageView.setImageBitmap(bmp);

        windowManager.addView(imageView, layoutParams);
    }

}
