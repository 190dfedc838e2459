/*
 * Holds the single ExtendAdapter, created when this class first loads.
 */
package com.quicksdk.apiadapter.dongqiudi;

class ExtendAdapterHolder
{
  static ExtendAdapter instance = new ExtendAdapter();

  private ExtendAdapterHolder() {}
}
