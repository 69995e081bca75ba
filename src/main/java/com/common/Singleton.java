package com.common;

/**
 * Holds one lazily created instance: {@link #get()} calls {@link #create()} the first time only.
 */
public abstract class Singleton<T> {
    private T instance;

    protected abstract T create();

    public final synchronized T get() {
        if (instance == null) {
            instance = create();
        }
        return instance;
    }
}
