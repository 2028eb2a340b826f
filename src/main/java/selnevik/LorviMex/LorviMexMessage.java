/*
 * Gathers one order's header values and its product list into a mutable bean. It is built empty
 * and then filled field by field through setters, and no setter checks or converts its argument.
 */
package selnevik.LorviMex;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * One online order as the LorviMex service sends it (the attributes of an order element) with its
 * products. status is the local state in table LORVIMEX: 0 new, 1 taken in and being prepared.
 * An Id of "-1" marks a placeholder row of the waiting orders list.
 */
public class LorviMexMessage {
    /**
     * id is text, so code testing for the placeholder must compare it with equals against "-1";
     * comparing with == only matches the same String object.
     */
    private String id;
    private String messageId;
    private String customerName;
    /**
     * orderTotal is a BigDecimal, so equality checks against another total should use compareTo,
     * because equals also compares scale and treats 10.0 and 10.00 as different.
     */
    private BigDecimal orderTotal;
    private String paymentNote;
    private String customerPhone;
    private String address;
    private String addressDescription;
    private String orderNote;
    private String deliveryTime;
    /**
     * product starts as an empty list rather than null, so a fresh message can be iterated at
     * once; setProduct replaces the list, and passing null undoes this.
     */
    private ArrayList<LorviMexProduct> product = new ArrayList<>();
    /**
     * An int field starts at 0, so a message whose status is never set counts as new.
     */
    private int status;

    public LorviMexMessage() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public BigDecimal getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(BigDecimal orderTotal) {
        this.orderTotal = orderTotal;
    }

    public String getPaymentNote() {
        return paymentNote;
    }

    public void setPaymentNote(String paymentNote) {
        this.paymentNote = paymentNote;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressDescription() {
        return addressDescription;
    }

    public void setAddressDescription(String addressDescription) {
        this.addressDescription = addressDescription;
    }

    public String getOrderNote() {
        return orderNote;
    }

    public void setOrderNote(String orderNote) {
        this.orderNote = orderNote;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    /**
     * Returns the field itself rather than a copy, so adding products through it changes this
     * message.
     */
    public ArrayList<LorviMexProduct> getProduct() {
        return product;
    }

    public void setProduct(ArrayList<LorviMexProduct> product) {
        this.product = product;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
