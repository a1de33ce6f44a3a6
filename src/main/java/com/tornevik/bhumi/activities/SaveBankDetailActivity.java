/*
 * Four fields, in order holder, account number, IFSC and bank name, each sent under the key at the
 * same position to the bank-detail address.
 */
package com.tornevik.bhumi.activities;

import com.tornevik.bhumi.R;
import com.tornevik.bhumi.utils.BhumiApis;

/**
 * Claims a prize to a bank account.
 */
public class SaveBankDetailActivity extends SaveAccountDetailActivity {

    public SaveBankDetailActivity() {
        super(R.layout.activity_save_bank, BhumiApis.SAVE_BANK_DETAIL,
                new String[]{"account_holder", "account_no", "ifsc", "bank_name"},
                new int[]{R.id.et_account_holder, R.id.et_account_no, R.id.et_ifsc, R.id.et_bank_name});
    }
}
