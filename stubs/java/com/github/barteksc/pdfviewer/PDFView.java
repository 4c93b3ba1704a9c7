package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the PDF viewer view (no registry here serves it), with only what PDFLoader calls:
 * fromAsset(name).load() opens that asset of the app and reads it whole; a missing asset throws. It
 * renders no pages: it shows the document's name and size as text.
 */
public class PDFView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String shown = "";

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 40 px, or smaller where the text would pass the view's right edge
        paint.setTextSize(40f);
        float room = getWidth() - 48f, width = paint.measureText(shown);
        if (width > room) {
            paint.setTextSize(40f * room / width);
        }
        canvas.drawText(shown, 24f, 64f, paint);
    }

    public class Configurator {

        private final String assetName;

        Configurator(String assetName) {
            this.assetName = assetName;
        }

        /**
         * Here load() reads the whole asset on the calling thread and decodes nothing, unlike the
         * library's PDFView, which decodes the PDF in a background task and then renders its
         * pages.
         */
        public void load() {
            int size = 0;
            try (InputStream in = getContext().getAssets().open(assetName)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    size += n;
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot open PDF asset " + assetName, e);
            }
            shown = assetName + " (" + size + " bytes)";
            invalidate();
        }
    }
}
