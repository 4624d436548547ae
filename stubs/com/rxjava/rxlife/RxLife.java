/* Stand-in for RxLife's RxLife (the library is not served here): ties an Observable to a lifecycle owner. */
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;
import io.reactivex.rxjava3.core.ObservableConverter;

public final class RxLife {
    private RxLife() {
    }

    public static <T> ObservableConverter<T, ObservableLife<T>> to(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream, owner);
    }
}
