/*
 * Ad lifecycle events that each ad format reports through AdStatueListener.
 */
package com.bellevel.sdk.ad;

public enum  AdState {
    AD_LOADSUCCESS,
    AD_CLICKED,
    AD_FINISH,
    AD_LOADFAILED,
    AD_FULLSCREENFAILED,
    AD_FULLSCREENSUCCESS,
    AD_DISSMISS
}
