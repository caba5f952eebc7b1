/*
 * Shows the change-password layout only; onCreate sets the content view and attaches no listeners
 * or data.
 */
package shop.cubix.anmol.rajgharana;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ChangePasswordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);



    }
}
