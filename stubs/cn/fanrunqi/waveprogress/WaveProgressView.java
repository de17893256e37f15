/* Stand-in for WaveProgressView (not served by any registry): keeps its current/max progress,
   text and colours, and draws a plain fill level with the text. */
package cn.fanrunqi.waveprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Keeps the progress, text and colours, and each setter asks for a redraw. onDraw fills the view
 * from the bottom by current over max, held between 0 and 1: for example, 30 of 120 fills the
 * bottom quarter.
 */
public class WaveProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentProgress;
    private int maxProgress = 100;
    private String text = "";
    private int textColor = Color.BLACK;
    private float textSize = 40;
    private int waveColor = Color.BLUE;

    public WaveProgressView(Context context) {
        this(context, null);
    }

    public WaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrent(int currentProgress, String currentText) {
        this.currentProgress = currentProgress;
        this.text = currentText;
        invalidate();
    }

    public int getCurrent() { return currentProgress; }

    public String getText() { return text; }

    public void setMaxProgress(int maxProgress) { this.maxProgress = maxProgress; invalidate(); }

    public int getMaxProgress() { return maxProgress; }

    /** Text colour as "#RRGGBB" and size in pixels. */
    public void setText(String color, int size) {
        textColor = Color.parseColor(color);
        textSize = size;
        invalidate();
    }

    public void setWaveColor(String color) { waveColor = Color.parseColor(color); invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        float level = maxProgress <= 0 ? 0 : Math.max(0, Math.min(1, currentProgress / (float) maxProgress));
        paint.setColor(waveColor);
        canvas.drawRect(0, getHeight() * (1 - level), getWidth(), getHeight(), paint);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text == null ? "" : text, getWidth() / 2f, getHeight() / 2f, paint);
    }
}
