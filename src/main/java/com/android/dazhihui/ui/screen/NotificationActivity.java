package com.android.dazhihui.ui.screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelnotra.ui.FMMain;

/** Opens the page of a tapped notification, by its "notificationId" (21: the FM player's), and closes. */
public class NotificationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra("notificationId", 0) == 21) {
            startActivity(new Intent(this, FMMain.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        finish();
    }
}
