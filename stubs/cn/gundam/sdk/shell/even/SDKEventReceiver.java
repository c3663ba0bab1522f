// Stand-in for the channel game SDK (not the real SDK): the base of an object whose @Subscribe
// methods receive the SDK's events.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
