// Stand-in for com.jeremyliao.liveeventbus (the served build can't be called as the code calls it): one keyed event of the bus.
package com.jeremyliao.liveeventbus.core;

public interface Observable<T> {
    /** Hands value to the event's observers, on the main thread. */
    void post(T value);
}
