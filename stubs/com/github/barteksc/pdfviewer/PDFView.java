// Stand-in for com.github.barteksc.pdfviewer.PDFView (a native PDF renderer): a plain view whose fromFile(...) configurator keeps its settings; load() draws nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.io.File;

public class PDFView extends RelativeLayout {

    private Configurator configurator;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {

        private final File file;
        private boolean enableSwipe = true;
        private boolean swipeHorizontal;
        private boolean enableDoubletap = true;
        private boolean nightMode;

        private Configurator(File file) {
            this.file = file;
        }

        /**
         * Each setter only records its value, and nothing here reads these fields, whereas the
         * library uses them for page direction, swiping, double-tap zoom and inverted colours.
         */
        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        public Configurator nightMode(boolean nightMode) {
            this.nightMode = nightMode;
            return this;
        }

        /** Makes this the view's document; rendering is not done by the stand-in. */
        public void load() {
            configurator = this;
        }
    }
}
