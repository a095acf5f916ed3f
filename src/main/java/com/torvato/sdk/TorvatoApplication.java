package com.torvato.sdk;

import android.app.Application;

/**
 * The channel framework's application class. Channel applications extend it, and the manifest
 * names the channel's subclass.
 */
public class TorvatoApplication extends Application {
}
