// Stand-in for the channel game SDK (not the real SDK): the order that a pay event reports.
package cn.gundam.sdk.shell.open;

public class OrderInfo {
    public final String orderId;
    public final String amount;

    public OrderInfo(String orderId, String amount) {
        this.orderId = orderId;
        this.amount = amount;
    }
}
