// Stand-in for com.app.hubert.guide.listener.OnLayoutInflatedListener (NewbieGuide, not served by a registry here): told when a page's layout is inflated.
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
