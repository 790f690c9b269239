package ch.solrivo.nishtha_att_sys.activity_classes;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import ch.solrivo.nishtha_att_sys.ModleClasses.SharedPreferenceToSomethingData;
import ch.solrivo.nishtha_att_sys.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher and restart target (after a theme change or the joining details). It asks for the
 * runtime permissions the app uses, then hands on to splash_page_for_ICT, which reads the phone
 * state and needs them already granted.
 */
public class SplashActivity_For_Check_Permission_For_Check_Permission extends AppCompatActivity {

    private static final int PERMISSION_REQUEST_CODE = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme chosen in the Drawer's theme dialog; AppTheme_NoActionBar when none is stored.
        setTheme(new SharedPreferenceToSomethingData(this).getTheme());
        setContentView(R.layout.splash_page_for_ict);

        List<String> notGranted = new ArrayList<>();
        for (String permission : getPermissionsToAsk()) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(permission);
            }
        }
        if (notGranted.isEmpty()) {
            goToSplash();
        } else {
            ActivityCompat.requestPermissions(this, notGranted.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Camera for the attendance photos, location for the punch position, phone state for the
     * device id. Photos go to external storage by path, which needs the storage permissions only
     * before Android 10 (Q).
     */
    private String[] getPermissionsToAsk() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE};
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        // An interrupted request comes back with no results and counts as refused.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            allGranted = allGranted && result == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted) {
            goToSplash();
        } else {
            // Without every permission the attendance screens cannot work, so the app closes; the
            // next start asks again.
            Toast.makeText(this, "Please allow all permissions to use the app", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void goToSplash() {
        startActivity(new Intent(this, splash_page_for_ICT.class));
        finish();
    }
}
