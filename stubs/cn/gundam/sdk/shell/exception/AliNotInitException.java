// Stand-in for the channel game SDK (not the real SDK): thrown when a call comes before initSdk.
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
}
