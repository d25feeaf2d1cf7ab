// Stand-in for DSBridge (not served by a registry here): how an asynchronous JavaScript-callable method answers.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);
}
