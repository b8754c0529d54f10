/*
 * Shows the recorders that TorvovikBleManager holds as a plain list and starts EcgViewActivity
 * with the tapped one. While the screen lives, a receiver for the "finish_activity" broadcast can
 * close it; the receiver is registered in onCreate and unregistered in onDestroy, so the two calls
 * stay paired.
 */
package minefen.mediwellipatient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.torvovik.ble.TorvovikBleManager;
import com.torvovik.device.TorvovikDevice;

import java.util.List;

/**
 * The device screen: lists the recorders that the BLE manager found; a tap records with one.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The recording and the report send "finish_activity", so that Back does not return here.
     */
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ends this screen whenever the broadcast arrives, whatever the intent carries.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        final List<TorvovikDevice> devices = TorvovikBleManager.getInstance().getDevices();
        ListView list = findViewById(R.id.devices);
        // ArrayAdapter shows each device by its toString and reads the same list that the click
        // handler indexes, so a tapped position names the right device.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, devices));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EcgViewActivity.start(MainActivity.this, devices.get(position));
            }
        });
        registerReceiver(this.finishReceiver, new IntentFilter("finish_activity"));
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate; a receiver left registered would keep this
        // destroyed activity referenced.
        unregisterReceiver(this.finishReceiver);
        super.onDestroy();
    }
}
