/*
 * Callback receiving each ad state change together with a message string.
 */
package com.bellevel.sdk.ad;

public interface  AdStatueListener{
void onAdStateChange(AdState state,String msg);
}
