/*
 * Stores each value as the text it was set with and returns it unchanged. No field is parsed, and
 * nothing relates amount to closing_balance.
 */
package com.ralberia.customer.bean;

/**
 * One wallet transaction. Every field is a String.
 */
public class Trasaction_bean {
    private String id;
    /**
     * txn_date and txn_time are separate strings, so ordering transactions by time needs both of
     * them.
     */
    private String txn_date;
    private String txn_time;
    /**
     * amount keeps whatever sign and format it was set with, so a total needs the caller to parse
     * it.
     */
    private String amount;
    private String payment_mode;
    private String narration;
    private String closing_balance;

    public void setId(String id) {
        this.id = id;
    }

    public String getTxn_date() {
        return txn_date;
    }

    public void setTxn_date(String txn_date) {
        this.txn_date = txn_date;
    }

    public String getTxn_time() {
        return txn_time;
    }

    public void setTxn_time(String txn_time) {
        this.txn_time = txn_time;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public String getNarration() {
        return narration;
    }

    public void setNarration(String narration) {
        this.narration = narration;
    }

    public String getClosing_balance() {
        return closing_balance;
    }

    public void setClosing_balance(String closing_balance) {
        this.closing_balance = closing_balance;
    }
}
