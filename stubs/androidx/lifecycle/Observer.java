/* Stand-in for androidx.lifecycle's Observer (not in lifecycle-common): told of each new LiveData value. */
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T value);
}
