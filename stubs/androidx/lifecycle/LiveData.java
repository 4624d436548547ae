/* Stand-in for androidx.lifecycle's LiveData (not in lifecycle-common): a value delivered to observers whose owner is started. */
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {
    private final Map<Observer<? super T>, Binding> observers = new LinkedHashMap<>();
    private T data;
    private int version = -1;

    public LiveData() {
    }

    public LiveData(T value) {
        data = value;
        version = 0;
    }

    public T getValue() {
        return data;
    }

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        Binding binding = new Binding(owner, observer);
        // An observer already bound to another owner is silently kept here; androidx's LiveData
        // throws IllegalArgumentException instead.
        if (observers.putIfAbsent(observer, binding) == null) {
            owner.getLifecycle().addObserver(binding);
        }
    }

    public void removeObserver(Observer<? super T> observer) {
        Binding binding = observers.remove(observer);
        if (binding != null) {
            binding.owner.getLifecycle().removeObserver(binding);
        }
    }

    /**
     * There is no main-thread check here; androidx's LiveData throws IllegalStateException when
     * setValue runs off the main thread.
     */
    protected void setValue(T value) {
        data = value;
        version++;
        for (Binding binding : new ArrayList<>(observers.values())) {
            binding.deliver();
        }
    }

    private class Binding implements LifecycleEventObserver {
        final LifecycleOwner owner;
        final Observer<? super T> observer;
        int seen = -1;

        Binding(LifecycleOwner owner, Observer<? super T> observer) {
            this.owner = owner;
            this.observer = observer;
        }

        // Hands over the latest value once, if there is one and the owner is at least started.
        void deliver() {
            if (seen < version && observers.get(observer) == this
                    && owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                seen = version;
                observer.onChanged(data);
            }
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                removeObserver(observer);
            } else {
                deliver();
            }
        }
    }
}
