/*
 * Shows the amount passed in the "amount" extra and asks the user to pick one of two payout
 * options before continuing. The two radio buttons are kept mutually exclusive by hand. flagpay
 * and flagbank record which button was last selected, so tapping it a second time clears the
 * choice. The next button passes the same amount on to the matching detail screen, or shows a
 * toast when neither option is checked.
 */
package com.tornevik.bhumi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tornevik.bhumi.R;

public class AccountSelectionActivity extends AppCompatActivity {

    ImageView img_back;
    Button next;
    TextView amountet;
    String amount="";
    RadioButton paytm,bank;
    /**
     * True while the matching button is the selected one; each button's tap handler sets its own
     * flag and clears the other.
     */
    private boolean flagpay = false;
    private boolean flagbank = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_selection);
        amountet=findViewById(R.id.amountet);
        paytm=findViewById(R.id.r1);
        bank=findViewById(R.id.r2);
        next=findViewById(R.id.next);
        Intent i=getIntent();
        // getStringExtra returns null when the extra is absent; the value is shown and then passed
        // on unchanged.
        amount=i.getStringExtra("amount");
        amountet.setText(amount);
        img_back=findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
paytm.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        // A RadioButton stays checked when it is tapped again, so isChecked is true on every tap
        // and the flag decides between selecting and clearing. For example, the first tap sets
        // flagpay and unchecks bank; a second tap clears flagpay and unchecks both.
        if (paytm.isChecked()) {
            if (!flagpay) {
                paytm.setChecked(true);
                bank.setChecked(false);
                flagpay= true;
                flagbank = false;
            }
            else {
                flagpay = false;
                paytm.setChecked(false);
                bank.setChecked(false);
            }
        }

    }
});

        bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bank.isChecked()) {
                    if (!flagbank) {
                        bank.setChecked(true);
                        paytm.setChecked(false);
                        flagbank = true;
                        flagpay=false;
                    }
                    else {
                        flagbank = false;
                        bank.setChecked(false);
                        paytm.setChecked(false);
                    }
                }

            }
        });

next.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        // Paytm is tested first, so it wins if both were ever checked; each branch forwards the
        // amount under the same "amount" key it arrived with.
        if (paytm.isChecked()){
            Intent f=new Intent(AccountSelectionActivity.this,SavePaytmDetailActivity.class);
            f.putExtra("amount",amount);
            startActivity(f);
        }
        else if (bank.isChecked()){
            Intent g=new Intent(AccountSelectionActivity.this,SaveBankDetailActivity.class);
            g.putExtra("amount",amount);
            startActivity(g);
        }
        else {
            Toast.makeText(AccountSelectionActivity.this, "Please check first", Toast.LENGTH_SHORT).show();
        }

    }
});

    }
}
