// Stand-in for DSBridge (not served by a registry here): receives what a page's JavaScript handler returns.
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
