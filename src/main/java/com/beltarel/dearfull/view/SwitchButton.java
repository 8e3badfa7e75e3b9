/*
 * Draws a two-state slide switch from three bitmaps and drives it by touch. onTouch writes nowX,
 * onSlip and nowStatus and then invalidates. onDraw reads those same fields: nowX chooses the
 * background, and the slider sits under the finger while sliding or at one end according to
 * nowStatus. Releasing snaps the state to the half where the finger lifted and notifies the
 * listener, while setChecked sets the state without notifying.
 */
package com.beltarel.dearfull.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.beltarel.dearfull.R;

public class SwitchButton extends View implements View.OnTouchListener {

    /**
     * The on-background's width defines the track: half of it is the on/off threshold, and that
     * width minus the slider width is the slider's rightmost x.
     */
    private Bitmap bg_on;
    private Bitmap bg_off;
    private Bitmap slipper_btn;

    private boolean onSlip = false; // 是否正在滑动
    private float nowX; // 按下时的x，当前的x
    private boolean nowStatus = false; // 当前的状态 true为打开，falsel为关闭

    private OnChangedListener listener;
    private float downX;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        bg_on = BitmapFactory.decodeResource(getResources(), R.drawable.switch_open);
        bg_off = BitmapFactory.decodeResource(getResources(), R.drawable.switch_close);
        slipper_btn = BitmapFactory.decodeResource(getResources(), R.drawable.photo_show_close);
        setOnTouchListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        float x;
        // This is integer halving, so with a 100-pixel background, nowX 49 draws the off image and
        // 50 draws the on image. It reads nowX even when not sliding, which is why setChecked also
        // moves nowX.
        if (nowX < (bg_on.getWidth() / 2)) {// 滑动到前半段与后半段的背景不同，在此做判断
            canvas.drawBitmap(bg_off, matrix, paint);// 画出关闭时的背景
        } else {
            canvas.drawBitmap(bg_on, matrix, paint);// 画出打开时的背景
        }
        if (onSlip) { // 是否是在滑动状态,
            // 是否划出指定范围,不能让他超出
            if (nowX >= bg_on.getWidth()) {
                x = bg_on.getWidth() - slipper_btn.getWidth() / 2;
            } else {
                // Centres the slider on the finger: with a 100-pixel background and a 40-pixel
                // slider, nowX 70 gives x 50.
                x = nowX - slipper_btn.getWidth() / 2;
            }
        } else {// 非滑动状态
            if (nowStatus) {// 根据当前的状态设置滑块的x坐标
                x = bg_on.getWidth() - slipper_btn.getWidth();
            } else {
                x = 0;
            }
        }
        // Keeps the slider on the track, which runs from 0 to 60 in the example above, so nowX 10
        // (x = -10) draws at 0.
        if (x < 0) {
            x = 0;
        } else if (x > bg_on.getWidth() - slipper_btn.getWidth()) {
            x = bg_on.getWidth() - slipper_btn.getWidth();
        }
        canvas.drawBitmap(slipper_btn, x, 0, paint);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
            nowX = event.getX();
            break;
        case MotionEvent.ACTION_DOWN:
            // A press outside the bitmap's box is not taken, so no slide starts for it.
            if (event.getX() > bg_off.getWidth() || event.getY() > bg_off.getHeight()) {
                return false;
            }
            onSlip = true;
            downX = event.getX();
            nowX = downX;
            break;
        case MotionEvent.ACTION_UP:
            onSlip = false;
            // The release point decides the state, not nowX: with a 100-pixel background and a
            // 40-pixel slider, lifting at x 50 turns the switch on and parks nowX at 60.
            if (event.getX() >= (bg_on.getWidth() / 2)) {
                nowStatus = true;
                nowX = (bg_on.getWidth() - slipper_btn.getWidth());
            } else {
                nowStatus = false;
                nowX = 0;
            }
            // This fires on every release, even when the state did not change.
            if (listener != null) {
                listener.OnChanged(this, nowStatus);
            }
            break;
        }
        invalidate();
        return true;
    }

    // 实现个监听事件，方便在状态改变时获取到当前状态(listener中的方法只在ACTION_UP时触发)
    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean isChecked) {
        if (isChecked) {
            // Any nowX at or past half the width shows the on background.
            nowX = bg_off.getWidth();
        } else {
            nowX = 0;
        }
        nowStatus = isChecked;
        invalidate();
    }

    // 监听接口
    public interface OnChangedListener {
        public void OnChanged(SwitchButton SwitchButton, boolean checkState);
    }
}
