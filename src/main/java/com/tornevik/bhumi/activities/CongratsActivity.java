/*
 * Shows the result screen for a drawn number in full screen, with the contest image taken from
 * shared preferences. The prize text comes from the intent's "sum" extra. The first eight
 * characters of the "random_no" extra are spread one per box, and the home button opens
 * MainActivity and finishes this screen.
 */
package com.tornevik.bhumi.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornevik.bhumi.MainActivity;
import com.tornevik.bhumi.R;
import com.tornevik.bhumi.utils.Constants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.Arrays;

public class CongratsActivity extends AppCompatActivity {

    TextView boxOne, boxTwo, boxThree, boxFour, boxFive, boxSix, boxSeven, boxEight,txt_prize;

    TextView[] txtarry;

    String luckyNo, STT,sum,CImg;

    public static String[] str;

    ImageView contestImg;

    Button btnhome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window changes are applied before setContentView, because requestWindowFeature must
        // be called before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_congrats);

        Constants.sharedPreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);

        CImg = Constants.sharedPreferences.getString("contestImg", null);

        Constants.editor = Constants.sharedPreferences.edit();


        contestImg = findViewById(R.id.contest_img);
        // Glide shows the logo placeholder while the image loads, and also when no "contestImg"
        // was saved and CImg is null.
        Glide.with(this).load(CImg).apply(new RequestOptions().placeholder(R.drawable.icon_logo).fitCenter()).into(contestImg);


        Intent intent = getIntent();

        luckyNo = intent.getStringExtra("random_no");

        sum = intent.getStringExtra("sum");

        boxOne = findViewById(R.id.bx_one);
        boxTwo = findViewById(R.id.bx_two);
        boxThree = findViewById(R.id.bx_three);
        boxFour = findViewById(R.id.bx_four);
        boxFive = findViewById(R.id.bx_five);
        boxSix = findViewById(R.id.bx_six);
        boxSeven = findViewById(R.id.bx_seven);
        boxEight = findViewById(R.id.bx_eight);

        txt_prize=findViewById(R.id.txt_prize);
        txt_prize.setText(sum);

        // The number must have at least eight characters, because the array is sized to its length
        // but filled at the fixed indices 0 to 7, one character each. For example, "12345678" puts
        // "1" in box one through "8" in box eight; a longer number leaves the extra slots null.
        str = new String[luckyNo.length()];

        str[0] = luckyNo.substring(0, 1);
        str[1] = luckyNo.substring(1, 2);
        str[2] = luckyNo.substring(2, 3);
        str[3] = luckyNo.substring(3, 4);
        str[4] = luckyNo.substring(4, 5);
        str[5] = luckyNo.substring(5, 6);
        str[6] = luckyNo.substring(6, 7);
        str[7] = luckyNo.substring(7, 8);

        STT = Arrays.toString(str);

        // Sized the same way as str, with only the first eight entries set, in box order.
        txtarry = new TextView[luckyNo.length()];

        txtarry[0] = boxOne;
        txtarry[1] = boxTwo;
        txtarry[2] = boxThree;
        txtarry[3] = boxFour;
        txtarry[4] = boxFive;
        txtarry[5] = boxSix;
        txtarry[6] = boxSeven;
        txtarry[7] = boxEight;

        boxOne.setText(str[0]);
        boxTwo.setText(str[1]);
        boxThree.setText(str[2]);
        boxFour.setText(str[3]);
        boxFive.setText(str[4]);
        boxSix.setText(str[5]);
        boxSeven.setText(str[6]);
        boxEight.setText(str[7]);

        btnhome=findViewById(R.id.btn_home);

        btnhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts MainActivity without extra flags and finishes this activity, so pressing
                // back from there does not return to this screen.
                Intent intent=new Intent(CongratsActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
