package com.galsavan.android.fusion.open.helper;

import com.galsavan.android.fusion.open.parameters.PaymentParameters;

/**
 * The purchase helper's delegate; PayManager is the helper that runs the purchase.
 */
public class PurchaseHelper {

    public interface IPurchaseHelperDelegate {
        /**
         * The content the channel signs for this order.
         */
        String getSignContent(PaymentParameters parameters);
    }
}
