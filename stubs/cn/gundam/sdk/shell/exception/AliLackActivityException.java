// Stand-in for the channel game SDK (not the real SDK): thrown when a call is given no activity.
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
}
