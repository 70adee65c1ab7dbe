package com.obtara.module.ktv;

/**
 * The ids of the ktv module's bindable properties (data binding's BR), as DataBinderMapperImpl
 * names them; 0 stands for every property.
 */
public class DataBindingIds {
    public static final int _all = 0;
    public static final int clickHandlers = 1;
    public static final int handlers = 2;
    public static final int item = 3;
    public static final int viewModel = 4;
}
