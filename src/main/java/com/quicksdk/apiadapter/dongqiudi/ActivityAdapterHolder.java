/*
 * Holds the single ActivityAdapter, created when this class first loads.
 */
package com.quicksdk.apiadapter.dongqiudi;

class ActivityAdapterHolder
{
  static ActivityAdapter instance = new ActivityAdapter();

  private ActivityAdapterHolder() {}
}
