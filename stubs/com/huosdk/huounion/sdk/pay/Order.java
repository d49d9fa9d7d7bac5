/*
 * Stand-in for the channel SDK's order: what a game asks the channel to charge.
 */
package com.huosdk.huounion.sdk.pay;

public class Order {
    private int isStandard;
    private String currency;
    private String cpOrderId;
    private String productId;
    private float productPrice;
    private int productCnt;
    private String productName;
    private String productDesc;
    private String ext;

    public void setIsStandard(int isStandard) {
        this.isStandard = isStandard;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductPrice(float productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductCnt(int productCnt) {
        this.productCnt = productCnt;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        return "order " + cpOrderId + ", standard " + isStandard + ", " + productCnt + " x " + productId + " "
                + productName + " (" + productDesc + ") at " + productPrice + " " + currency + ", ext '" + ext + "'";
    }
}
