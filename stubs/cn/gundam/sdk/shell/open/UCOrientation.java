// Stand-in for the channel game SDK (not the real SDK): the screen orientations the SDK knows.
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    LANDSCAPE, PORTRAIT
}
