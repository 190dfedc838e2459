/*
 * Holds the single SdkAdapter, created when this class is first used.
 */
package com.quicksdk.apiadapter.dongqiudi;

class SdkAdapterHolder
{
	static SdkAdapter instance = new SdkAdapter();

	private SdkAdapterHolder()
	{
	}
}
