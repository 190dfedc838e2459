/*
 * An Application subclass with no behaviour beyond Android's base class.
 */
package com.quicksdk.apiadapter.dongqiudi;

import android.app.Application;

public class ChannelApplication extends Application {
}
