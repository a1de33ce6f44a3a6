/*
 * Stand-in for the Paytm payment SDK (billing; not served by any registry here), written for this
 * project from its callers. No payment can be made here: every transaction answers unpaid, through
 * onTransactionCancel. Only a test's own call to answerNextTransactionPaid() makes the next one
 * answer paid, through onTransactionResponse with the order's id, amount and checksum.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class PaytmPGService {

    private static boolean nextTransactionPaid;

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /** For tests only: the next transaction answers paid. */
    public static synchronized void answerNextTransactionPaid() {
        nextTransactionPaid = true;
    }

    private static synchronized boolean takePaidAnswer() {
        boolean paid = nextTransactionPaid;
        nextTransactionPaid = false;
        return paid;
    }

    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        HashMap<String, String> params = order.getRequestParamMap();
        final Bundle response = new Bundle();
        response.putString("ORDERID", params.get("ORDER_ID"));
        response.putString("MID", params.get("MID"));
        response.putString("TXNAMOUNT", params.get("TXN_AMOUNT"));
        response.putString("CURRENCY", "INR");
        final boolean paid = takePaidAnswer();
        if (paid) {
            response.putString("STATUS", "TXN_SUCCESS");
            response.putString("RESPCODE", "01");
            response.putString("RESPMSG", "Txn Success");
            response.putString("TXNID", UUID.randomUUID().toString());
            response.putString("BANKTXNID", UUID.randomUUID().toString());
            response.putString("TXNDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            response.putString("CHECKSUMHASH", params.get("CHECKSUMHASH"));
            response.putString("PAYMENTMODE", "PPI");
            response.putString("GATEWAYNAME", "WALLET");
            response.putString("BANKNAME", "WALLET");
        } else {
            response.putString("STATUS", "TXN_FAILURE");
            response.putString("RESPMSG", "No payment was made");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.onTransactionResponse(response);
                } else {
                    callback.onTransactionCancel(response.getString("RESPMSG"), response);
                }
            }
        });
    }
}
