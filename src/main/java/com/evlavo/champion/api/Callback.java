package com.evlavo.champion.api;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Receives the result of an Api call on the main thread. Subclass it anonymously with the expected
 * response class as T; Api parses the reply into that class.
 */
public abstract class Callback<T> {

    public abstract void response(T t);

    public abstract void error();

    /**
     * T as written in the anonymous subclass, or Object for a raw Callback.
     */
    public Type getType() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return Object.class;
    }
}
