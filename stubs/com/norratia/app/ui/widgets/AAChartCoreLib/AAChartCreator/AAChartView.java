// Stand-in for the AAChartCore chart library kept under this package (a renderer; not served by a registry here): the chart view; it keeps the options it is handed and draws nothing.
package com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAOptions;

public class AAChartView extends View {

  public interface AAChartViewCallBack {
    void chartViewDidFinishLoad(AAChartView aaChartView);

    void chartViewMoveOverEventMessage(AAChartView aaChartView, AAMoveOverEventMessageModel messageModel);
  }

  public AAChartViewCallBack callBack;
  private AAOptions options;

  public AAChartView(Context context) {
    super(context);
  }

  public AAChartView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AAChartView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /** A clear background lets the card behind the chart show through. */
  public void setIsClearBackgroundColor(Boolean isClearBackgroundColor) {
    if (Boolean.TRUE.equals(isClearBackgroundColor)) {
      setBackgroundColor(Color.TRANSPARENT);
    }
  }

  public void aa_drawChartWithChartOptions(AAOptions options) {
    this.options = options;
    if (callBack != null) {
      callBack.chartViewDidFinishLoad(this);
    }
  }

  public void aa_refreshChartWithChartOptions(AAOptions options) {
    this.options = options;
  }

  /** Forgets the chart drawn, as a WebView clears its page. */
  public void clearView() {
    options = null;
  }

  /** The options last drawn, or null before the first draw. */
  public AAOptions getChartOptions() {
    return options;
  }
}
