/*
 * Exception that carries a BillingResult. Every constructor ends in the (result, cause)
 * constructor, which uses the result's message as the exception message and keeps the result for
 * getResult.
 */
package com.valberen.dietplan.weight.util.billing;

import com.valberen.dietplan.common.billing.BillingResult;

public class IabException extends Exception {
    BillingResult result;

    public IabException(BillingResult r) {
        this(r, null);
    }

    /**
     * Wraps the response code and message in a new BillingResult, with no cause.
     */
    public IabException(int response, String message) {
        this(new BillingResult(response, message));
    }

    public IabException(BillingResult r, Exception cause) {
        super(r.getMessage(), cause);
        result = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new BillingResult(response, message), cause);
    }

    /** Returns the result (error) that this exception signals. */
    public BillingResult getResult() {
        return result;
    }
};
