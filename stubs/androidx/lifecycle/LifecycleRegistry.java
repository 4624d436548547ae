/* Stand-in for androidx.lifecycle's LifecycleRegistry (not in lifecycle-common): a Lifecycle its owner drives by events. */
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner owner;
    private final Map<LifecycleObserver, Entry> observers = new LinkedHashMap<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        observers.putIfAbsent(observer, new Entry(observer));
        sync();
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public void handleLifecycleEvent(Event event) {
        state = event.getTargetState();
        sync();
    }

    // Moves every observer one event at a time to the current state.
    private void sync() {
        // Walks observers in the order they were added, even when moving them down, where the real
        // LifecycleRegistry walks them in reverse; it makes no main-thread check either.
        for (Map.Entry<LifecycleObserver, Entry> e : new ArrayList<>(observers.entrySet())) {
            Entry entry = e.getValue();
            while (entry.state != state && observers.get(e.getKey()) == entry) {
                Event event = entry.state.compareTo(state) < 0 ? Event.upFrom(entry.state) : Event.downFrom(entry.state);
                entry.state = event.getTargetState();
                entry.observer.onStateChanged(owner, event);
            }
        }
    }

    private class Entry {
        final LifecycleEventObserver observer;
        State state = LifecycleRegistry.this.state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED;

        Entry(LifecycleObserver observer) {
            this.observer = Lifecycling.lifecycleEventObserver(observer);
        }
    }
}
