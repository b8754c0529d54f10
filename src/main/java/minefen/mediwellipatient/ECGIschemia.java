/*
 * Shows an image chosen from five drawables by the static CreateMeasurement.IschemiaScreenNumber
 * value, with a button that moves on to MainActivity. The number must be set before this screen
 * starts, because it is read only once in onCreate.
 */
package minefen.mediwellipatient;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class ECGIschemia extends AppCompatActivity {

    ImageView image;
    Button continueButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecg_ischemia);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Set pointers in UI elements
        this.continueButton = findViewById(R.id.button3);
        this.image = findViewById(R.id.imageView2);
        // Values other than 1 to 5 match no case, so the image keeps whatever the layout gives it.
        switch (CreateMeasurement.IschemiaScreenNumber) {
            case 1:
                this.image.setImageResource(R.drawable.screen1);
                break;
            case 2:
                this.image.setImageResource(R.drawable.screen2);
                break;
            case 3:
                this.image.setImageResource(R.drawable.screen3);
                break;
            case 4:
                this.image.setImageResource(R.drawable.screen4);
                break;
            case 5:
                this.image.setImageResource(R.drawable.screen5);
                break;
        }

        // Continue button action
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The finish call after starting MainActivity removes this screen from the back
                // stack, so pressing Back there does not return here.
                Intent intent = new Intent(ECGIschemia.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

}
