/*
 * Holds one mutable string value behind a getter and setter.
 */
package com.obtara.common.res.model;

public class ValueHolder
{
    private String value;

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
