// Stand-in for the host SDK's order that the game hands to pay.
package com.eltator.game.sdk;

public class TWPayParams {

    private final String orderID;
    private final double price;
    private final String serverId;
    private final String extension;

    public TWPayParams(String orderID, double price, String serverId, String extension) {
        this.orderID = orderID;
        this.price = price;
        this.serverId = serverId;
        this.extension = extension;
    }

    public String getOrderID() {
        return orderID;
    }

    public double getPrice() {
        return price;
    }

    public String getServerId() {
        return serverId;
    }

    public String getExtension() {
        return extension;
    }
}
