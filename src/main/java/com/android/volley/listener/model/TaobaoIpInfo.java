/*
 * Plain Gson model of an IP lookup result. It holds the address with its country, area, region,
 * city and ISP names, their IDs under snake_case JSON keys, and a county ID only.
 */
package com.android.volley.listener.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaobaoIpInfo implements Serializable {
    private static final long serialVersionUID = -354610977949476136L;

    public String ip;
    public String country;
    @SerializedName(value = "country_id")
    public String countryId;
    public String area;
    @SerializedName(value = "area_id")
    public String areaId;
    public String region;
    @SerializedName(value = "region_id")
    public String regionId;
    public String city;
    @SerializedName(value = "city_id")
    public String cityId;
    @SerializedName(value = "county_id")
    public String countyId;
    public String isp;
    @SerializedName(value = "isp_id")
    public String ispId;
}
