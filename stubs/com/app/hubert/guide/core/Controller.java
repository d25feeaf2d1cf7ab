// Stand-in for com.app.hubert.guide.core.Controller (NewbieGuide, not served by a registry here): shows a guide's pages over the activity once per label.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.model.GuidePage;

public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private GuideLayout layer;
    private int pageIndex;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        // This stub keeps one boolean per label, set only when the guide is removed, so it never
        // shows a second time. The library instead keeps a count per label and checks it against
        // the builder's show count or always-show setting.
        if (builder.pages.isEmpty() || prefs().getBoolean(builder.label, false)) {
            return;
        }
        pageIndex = 0;
        showPage();
    }

    /** Takes the guide off the screen and records it as shown. */
    public void remove() {
        if (layer != null) {
            ((ViewGroup) layer.getParent()).removeView(layer);
            layer = null;
        }
        prefs().edit().putBoolean(builder.label, true).apply();
    }

    private void showPage() {
        GuidePage page = builder.pages.get(pageIndex);
        ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        if (layer != null) {
            decor.removeView(layer);
        }
        layer = new GuideLayout(builder.activity, page);
        if (page.getLayoutRes() != 0) {
            View content = LayoutInflater.from(builder.activity).inflate(page.getLayoutRes(), layer, false);
            layer.addView(content);
            for (int id : page.getClickIds()) {
                View view = content.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(v -> next());
                }
            }
            if (page.getOnLayoutInflatedListener() != null) {
                page.getOnLayoutInflatedListener().onLayoutInflated(content, this);
            }
        }
        // The layer swallows touches; only an everywhere-cancelable page goes on with one.
        layer.setClickable(true);
        if (page.isEverywhereCancelable()) {
            layer.setOnClickListener(v -> next());
        }
        decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void next() {
        if (layer == null) {
            return;
        }
        if (pageIndex < builder.pages.size() - 1) {
            pageIndex++;
            showPage();
        } else {
            remove();
        }
    }

    private SharedPreferences prefs() {
        return builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
