// Stand-in for the vendor SDK's live ECG view (the SDK can't be had here): keeps the last seconds
// of each lead and draws them as a trace, one band a lead.
package com.torvovik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.torvovik.device.TorvovikDevice;

import java.util.ArrayList;
import java.util.List;

public class ECGView extends View {
    private static final int SECONDS = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<List<Integer>> leads = new ArrayList<>();
    private float sampling;
    private float adUnit;

    public ECGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setColor(Color.rgb(0, 100, 0));
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(2);
    }

    public void setECGParams(TorvovikDevice device) {
        this.sampling = device.getSampling();
        this.adUnit = device.getADUnit();
        this.leads.clear();
        for (int i = 0; i < device.getPassageNumbers(); i++) {
            this.leads.add(new ArrayList<Integer>());
        }
    }

    public void addPoint(int point, int passageIndex) {
        List<Integer> lead = this.leads.get(passageIndex);
        lead.add(point);
        if (lead.size() > this.sampling * SECONDS) {
            lead.remove(0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float band = getHeight() / (float) Math.max(1, this.leads.size());
        float step = getWidth() / (this.sampling * SECONDS);
        for (int i = 0; i < this.leads.size(); i++) {
            List<Integer> lead = this.leads.get(i);
            long total = 0;
            for (int point : lead) {
                total += point;
            }
            float average = lead.isEmpty() ? 0 : total / (float) lead.size();
            // Up is positive: one millivolt is a third of the band.
            Path path = new Path();
            for (int j = 0; j < lead.size(); j++) {
                float y = band * (i + 0.5f) - (lead.get(j) - average) / this.adUnit * band / 3;
                if (j == 0) {
                    path.moveTo(0, y);
                } else {
                    path.lineTo(j * step, y);
                }
            }
            canvas.drawPath(path, this.paint);
        }
    }
}
