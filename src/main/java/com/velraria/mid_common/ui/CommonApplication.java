package com.velraria.mid_common.ui;

import android.app.Application;

/**
 * The application base of a game built on the middle layer.
 */
public class CommonApplication extends Application {
}
