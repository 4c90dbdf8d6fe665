/*
 * Wraps one list of Feepoint entries and is marked Serializable; the setter stores the list
 * reference as given, and the field is null until set.
 */
package com.torrevan.logic.login.bean.response;

import com.torrevan.logic.pay.billing.Feepoint;

import java.io.Serializable;
import java.util.ArrayList;

public class RedeemCodeData implements Serializable {
  public ArrayList<Feepoint> feePointList;
  
  public ArrayList<Feepoint> getFeePointList() {
    return this.feePointList;
  }
  
  public void setFeePointList(ArrayList<Feepoint> feePointList) {
    this.feePointList = feePointList;
  }
}
