package com.lormevio.youle.chatroom.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lormevio.youle.R;

/** The mic time page of the room's managers: its title and a way back. */
public class MicTimeAdminActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mic_time_admin);
        findViewById(R.id.tv_mic_time_back).setOnClickListener(v -> finish());
    }
}
