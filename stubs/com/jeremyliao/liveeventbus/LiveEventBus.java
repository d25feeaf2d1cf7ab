// Stand-in for com.jeremyliao.liveeventbus (the served build can't be called as the code calls it): a bus of events by key, each a LiveData.
package com.jeremyliao.liveeventbus;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.jeremyliao.liveeventbus.core.Observable;

import java.util.HashMap;
import java.util.Map;

public final class LiveEventBus {
    private static final Map<String, LiveEvent> EVENTS = new HashMap<>();

    private LiveEventBus() {
    }

    /** The event of this key, the same one for every call with it. */
    public static synchronized Observable<Object> get(String key) {
        LiveEvent event = EVENTS.get(key);
        if (event == null) {
            event = new LiveEvent();
            EVENTS.put(key, event);
        }
        return event;
    }

    private static final class LiveEvent extends MutableLiveData<Object> implements Observable<Object> {
        @Override
        public void post(Object value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setValue(value);
            } else {
                postValue(value);
            }
        }
    }
}
