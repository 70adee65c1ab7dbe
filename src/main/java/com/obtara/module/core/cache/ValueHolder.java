/*
 * Holds one value of type T that can be read and replaced; null is accepted.
 */
package com.obtara.module.core.cache;

public class ValueHolder<T> {
    private T value;

    public ValueHolder(T value) {
        this.value = value;
    }

    public T get(){
        return value;
    }

    public void set(T value){
        this.value = value;
    }
}
