package com.tornevik.bhumi.activities;

import android.support.v7.app.AppCompatActivity;

public class SaveBankDetailActivity extends AppCompatActivity {
}
