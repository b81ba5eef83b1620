/*
 * Holds one province and its cities for the city picker. getPickerViewText and toString both
 * return the province name, so anything that displays or prints the object shows only that name.
 */
package com.app.bgm.ui.db;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 城市选择器的省份，带它的城市列表。数据在 assets/province.json：
 * [{"name":"广东省","city":[{"name":"广州市"},...]},...]
 */
public class JsonBean {

    private String name;
    /**
     * Maps the JSON key city onto cityList. The key and the field name differ, so without this
     * annotation the list would stay null after parsing.
     */
    @SerializedName("city")
    private List<CityBean> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }

    /**
     * 选择器滚轮上显示的文字
     */
    public String getPickerViewText() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * 城市，area 为其下的区县（province.json 里没有，可为空）
     */
    public static class CityBean {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }
    }
}
