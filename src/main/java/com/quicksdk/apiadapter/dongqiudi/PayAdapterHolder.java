/*
 * Holds the single PayAdapter, created when this class first loads.
 */
package com.quicksdk.apiadapter.dongqiudi;

class PayAdapterHolder
{
  static PayAdapter instance = new PayAdapter();

  private PayAdapterHolder() {}
}
