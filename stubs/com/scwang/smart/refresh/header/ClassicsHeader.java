// Stand-in for com.scwang.smart.refresh.header.ClassicsHeader (SmartRefreshLayout; see SmartRefreshLayout.java): a line on top of the layout showing the text of its refresh or load state.
package com.scwang.smart.refresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public class ClassicsHeader extends TextView implements RefreshHeader {

    /**
     * Nothing in this class assigns these fields, so a state whose text field is still null shows
     * no text; the library's header falls back to its own string resources when they are unset.
     */
    public static String REFRESH_HEADER_PULLING;
    public static String REFRESH_HEADER_REFRESHING;
    public static String REFRESH_HEADER_LOADING;
    public static String REFRESH_HEADER_RELEASE;
    public static String REFRESH_HEADER_FINISH;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setVisibility(GONE);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        String text;
        switch (newState) {
            case PullDownToRefresh:
                text = REFRESH_HEADER_PULLING;
                break;
            case ReleaseToRefresh:
                text = REFRESH_HEADER_RELEASE;
                break;
            case Refreshing:
                text = REFRESH_HEADER_REFRESHING;
                break;
            case RefreshFinish:
                text = REFRESH_HEADER_FINISH;
                break;
            case Loading:
                text = REFRESH_HEADER_LOADING;
                break;
            default:
                setVisibility(GONE);
                return;
        }
        setText(text);
        setVisibility(VISIBLE);
    }
}
