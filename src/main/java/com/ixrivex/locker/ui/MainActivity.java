package com.ixrivex.locker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Button;

import com.ixrivex.locker.service.PipeService;

public class MainActivity extends Activity {
    
    private Button btn;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An alpha of 0 makes this window invisible. The activity only starts the service and
        // signals it, then finishes.
        getWindow().getAttributes().alpha = 0.0f;
        Intent intent = new Intent(this, PipeService.class);
        startService(intent);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        Message msg = new Message();
        msg.what = 2;
        // dispatchMessage handles the message synchronously on this thread instead of queueing it,
        // so it completes before finish().
        PipeService.handler.dispatchMessage(msg);
        finish();
    }


}
