package com.erp.hllconnect.cctv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Live-view window that the CCTV SDK plays a channel into. The callers set its 1-based window
 * index (m_dwWinIndex) and whether a stream may draw in it (m_bCanDrawFrame). No video is decoded
 * here, so it shows a dark placeholder with the text "live view" (and the window number).
 */
public class CPlayView extends View {

    public int m_dwWinIndex;

    public boolean m_bCanDrawFrame;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(32, 32, 32));
        paint.setColor(Color.LTGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14f * getResources().getDisplayMetrics().density);
        canvas.drawText("live view " + m_dwWinIndex, getWidth() / 2f, getHeight() / 2f, paint);
    }
}
