// Stand-in for the PDF view widget (com.github.barteksc:android-pdf-viewer is not served here, and
// a PDF renderer is not rebuilt): it keeps the file that it is given to show and draws its name.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;

public class PDFView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private File file;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setTextSize(32);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public File getFile() {
        return this.file;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.file != null) {
            canvas.drawText(this.file.getName(), 32, 64, this.paint);
        }
    }

    public class Configurator {
        private final File file;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator pageFitPolicy(FitPolicy pageFitPolicy) {
            return this;
        }

        public void load() {
            PDFView.this.file = this.file;
            invalidate();
        }
    }
}
