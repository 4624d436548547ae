/* Stand-in for RxLife's ObservableLife (the library is not served here): subscribes and disposes when the owner is destroyed. */
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.observers.LambdaObserver;

public final class ObservableLife<T> {
    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    /**
     * This returns nothing, unlike RxLife, whose callback subscribe returns the Disposable.
     */
    public void subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        subscribe(new LambdaObserver<T>(onNext, onError, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
    }

    public void subscribe(Observer<? super T> observer) {
        Lifecycle lifecycle = owner.getLifecycle();
        upstream.subscribe(new Observer<T>() {
            private Disposable disposable;
            private boolean destroyed;
            private final LifecycleEventObserver watcher = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    destroyed = true;
                    disposable.dispose();
                }
            };

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
                observer.onSubscribe(d);
                if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                    destroyed = true;
                    d.dispose();
                } else {
                    lifecycle.addObserver(watcher);
                }
            }

            @Override
            public void onNext(T t) {
                if (!destroyed) {
                    observer.onNext(t);
                }
            }

            @Override
            public void onError(Throwable e) {
                lifecycle.removeObserver(watcher);
                if (!destroyed) {
                    observer.onError(e);
                }
            }

            @Override
            public void onComplete() {
                lifecycle.removeObserver(watcher);
                if (!destroyed) {
                    observer.onComplete();
                }
            }
        });
    }
}
