/*
 * Stand-in for the scratch-off library's ScratchoffController (not served by any registry here),
 * written for this project from its callers. It turns the attached view into a scratch cover:
 * touches clear round spots of the cover, the share of the cover cleared so far is measured on a
 * grid, and once it reaches the threshold the cover is cleared (or faded) and the completion
 * callback runs, once.
 */
package com.jackpocket.scratchoff;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public class ScratchoffController {

    private double thresholdPercent = 0.65;
    private float touchRadiusPx;
    private boolean fadeOnClear;
    private boolean clearOnThresholdReached;
    private Runnable completionCallback;
    private View scratchView;
    private boolean[][] cleared;
    private int clearedCount;
    private float cellSize;
    private float lastX, lastY;
    private boolean completed;

    public ScratchoffController(Context context) {
        touchRadiusPx = 25 * context.getResources().getDisplayMetrics().density;
    }

    public ScratchoffController setThresholdPercent(double thresholdPercent) {
        this.thresholdPercent = thresholdPercent;
        return this;
    }

    public ScratchoffController setTouchRadiusDip(Context context, int radiusDip) {
        touchRadiusPx = radiusDip * context.getResources().getDisplayMetrics().density;
        return this;
    }

    public ScratchoffController setFadeOnClear(boolean fadeOnClear) {
        this.fadeOnClear = fadeOnClear;
        return this;
    }

    public ScratchoffController setClearOnThresholdReached(boolean clearOnThresholdReached) {
        this.clearOnThresholdReached = clearOnThresholdReached;
        return this;
    }

    public ScratchoffController setCompletionCallback(Runnable completionCallback) {
        this.completionCallback = completionCallback;
        return this;
    }

    /** Makes scratchView the cover over behindView (which the layout already places beneath). */
    @SuppressLint("ClickableViewAccessibility")
    public ScratchoffController attach(View scratchView, View behindView) {
        this.scratchView = scratchView;
        Drawable background = scratchView.getBackground();
        int color = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0xFF9E9E9E;
        scratchView.setBackground(new CoverDrawable(color));
        scratchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onScratch(event);
                return true;
            }
        });
        return this;
    }

    private void onScratch(MotionEvent event) {
        if (completed || scratchView.getWidth() == 0 || scratchView.getHeight() == 0) {
            return;
        }
        if (cleared == null) {
            cellSize = Math.max(1f, touchRadiusPx / 2);
            cleared = new boolean[(int) Math.ceil(scratchView.getHeight() / cellSize)][(int) Math.ceil(scratchView.getWidth() / cellSize)];
        }
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // clear along the path from the last point, so a quick stroke leaves no gaps
            float distance = (float) Math.hypot(x - lastX, y - lastY);
            int steps = (int) Math.ceil(distance / cellSize);
            for (int i = 1; i < steps; i++) {
                clearAround(lastX + (x - lastX) * i / steps, lastY + (y - lastY) * i / steps);
            }
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            clearAround(x, y);
            lastX = x;
            lastY = y;
            scratchView.invalidate();
        }
        int total = cleared.length * cleared[0].length;
        if (clearedCount >= thresholdPercent * total) {
            completed = true;
            if (clearOnThresholdReached) {
                if (fadeOnClear) {
                    scratchView.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            scratchView.setVisibility(View.INVISIBLE);
                        }
                    });
                } else {
                    scratchView.setVisibility(View.INVISIBLE);
                }
            }
            if (completionCallback != null) {
                completionCallback.run();
            }
        }
    }

    private void clearAround(float x, float y) {
        for (int row = 0; row < cleared.length; row++) {
            for (int col = 0; col < cleared[row].length; col++) {
                float cx = (col + 0.5f) * cellSize, cy = (row + 0.5f) * cellSize;
                if (!cleared[row][col] && Math.hypot(cx - x, cy - y) <= touchRadiusPx) {
                    cleared[row][col] = true;
                    clearedCount++;
                }
            }
        }
    }

    /** Paints the cover colour on every cell not yet scratched. */
    private class CoverDrawable extends Drawable {
        private final Paint paint = new Paint();

        CoverDrawable(int color) {
            paint.setColor(color);
        }

        @Override
        public void draw(Canvas canvas) {
            if (cleared == null) {
                canvas.drawRect(getBounds(), paint);
                return;
            }
            for (int row = 0; row < cleared.length; row++) {
                for (int col = 0; col < cleared[row].length; col++) {
                    if (!cleared[row][col]) {
                        canvas.drawRect(col * cellSize, row * cellSize, (col + 1) * cellSize, (row + 1) * cellSize, paint);
                    }
                }
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
