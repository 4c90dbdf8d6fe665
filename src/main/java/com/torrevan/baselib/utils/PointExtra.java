package com.torrevan.baselib.utils;

public class PointExtra {

    /**
     * Callback type of CommonUtils.doPointClickData.
     */
    public interface DataSaveCallBack {
    }
}
