/*
 * Shows a red-packet screen, bound through ButterKnife, whose img view opens the to-do list and
 * closes this screen when tapped.
 */
package com.velbevan.shhb.view.activity.mine.agency;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbevan.shhb.R;

public class RedPacketActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.img)
    public void onClick() {
        AgencyActivity.startAgencyActivity(this);
        finish();
    }
}
