/*
 * A single field, the wallet number, sent as paytm_number to the wallet-detail address through the
 * shared claim screen.
 */
package com.tornevik.bhumi.activities;

import com.tornevik.bhumi.R;
import com.tornevik.bhumi.utils.BhumiApis;

/**
 * Claims a prize to a Paytm wallet.
 */
public class SavePaytmDetailActivity extends SaveAccountDetailActivity {

    public SavePaytmDetailActivity() {
        super(R.layout.activity_save_paytm, BhumiApis.SAVE_PAYTM_DETAIL,
                new String[]{"paytm_number"}, new int[]{R.id.et_paytm_number});
    }
}
