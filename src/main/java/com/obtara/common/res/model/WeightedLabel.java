/*
 * Holds a label, a name and a float weight; the label is a public field, while name and weight are
 * read through getters.
 */
package com.obtara.common.res.model;

public class WeightedLabel
{
    private String name;
    private float weight;
    public String label;
    private String tag;

    public WeightedLabel(String label, int id, String name, float weight)
    {
        this.label = label;
        this.name = name;
        this.tag = tag;
        this.weight = weight;
    }

    public float getWeight()
    {
        return weight;
    }

    public String getName()
    {
        return name;
    }
}
