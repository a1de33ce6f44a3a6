/*
 * Entry screen of the app. onCreate points the shared Constants preferences and editor at "mypref"
 * so that later screens read the same file. It treats a stored userId as the login check and sends
 * anyone without one to LoginActivity. Otherwise it shows buttons that either open
 * ChangePasswordActivity or swap a list fragment into one container through showFragment.
 */
package com.tornevik.bhumi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.tornevik.bhumi.activities.ChangePasswordActivity;
import com.tornevik.bhumi.activities.LoginActivity;
import com.tornevik.bhumi.fragments.HomeFragment;
import com.tornevik.bhumi.fragments.ParticipationFragment;
import com.tornevik.bhumi.fragments.ResultFragment;
import com.tornevik.bhumi.fragments.WinningFragment;
import com.tornevik.bhumi.utils.Constants;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constants.sharedPreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        Constants.editor = Constants.sharedPreferences.edit();

        // A missing userId means no one is logged in. Returning before setContentView leaves this
        // activity without its layout, so nothing below may run in that case.
        if (Constants.sharedPreferences.getString("userId", null) == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_main);
        for (int id : new int[]{R.id.btn_home, R.id.btn_results, R.id.btn_participations, R.id.btn_winnings, R.id.btn_change_password}) {
            findViewById(id).setOnClickListener(this);
        }
        // On a restore, the fragment manager brings back the fragment that was showing, so a fresh
        // HomeFragment is added only on first creation.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_change_password) {
            startActivity(new Intent(this, ChangePasswordActivity.class));
        } else if (id == R.id.btn_results) {
            showFragment(new ResultFragment());
        } else if (id == R.id.btn_participations) {
            showFragment(new ParticipationFragment());
        } else if (id == R.id.btn_winnings) {
            showFragment(new WinningFragment());
        } else {
            // Of the five buttons registered in onCreate, only btn_home reaches this branch.
            showFragment(new HomeFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }
}
