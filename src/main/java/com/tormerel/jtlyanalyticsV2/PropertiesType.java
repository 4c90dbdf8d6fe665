package com.tormerel.jtlyanalyticsV2;

/**
 * How doPropertiesEvent writes user properties: add to, set, or set only once.
 */
public enum PropertiesType {
    user_add, user_set, user_setOnce
}
