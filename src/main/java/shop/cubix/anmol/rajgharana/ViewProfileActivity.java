/*
 * Shows the signed-in user's profile from the local SQLite database. onCreate binds four text
 * views and styles the status and action bars. It then opens a readable database through
 * OnlineShopingOpenHelper, copies the getUser cursor's columns into the views, and closes both
 * cursor and database before returning.
 */
package shop.cubix.anmol.rajgharana;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import shop.cubix.anmol.rajgharana.others.OnlineShopingOpenHelper;

public class ViewProfileActivity extends AppCompatActivity {
    TextView txtName, txtEmail, txtContact, txtAddress;
    SQLiteDatabase db;
    OnlineShopingOpenHelper ooh;
    Context context = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_profile);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        txtName = findViewById(R.id.txtViewName);
        txtContact = findViewById(R.id.txtViewContact);
        txtEmail = findViewById(R.id.txtViewEmail);
        txtAddress = findViewById(R.id.txtViewAddress);
        custActionBar();
        context = this;
        ooh = new OnlineShopingOpenHelper(context);
        db = ooh.getReadableDatabase();
        // Columns are read by position: 1 name, 2 contact, 3 email, 4 address; column 0 is not
        // shown.
        Cursor ccc = ooh.getUser(db);
        Log.e("Cursor count is", "" + ccc.getCount());
        if (ccc.getCount() > 0) {
            // With several rows each pass overwrites the views, so the last row's values stay
            // shown; with no rows the views keep their layout text.
            while (ccc.moveToNext()) {
                txtEmail.setText(ccc.getString(3));
                txtName.setText(ccc.getString(1));
                txtContact.setText(ccc.getString(2));
                txtAddress.setText(ccc.getString(4));
            }
        }
        // Both are closed here since nothing reads them after onCreate.
        ccc.close();
        db.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow set in custActionBar goes back and finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void custActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        String titleText = "User Profile";
        actionBar.setTitle(titleText);
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.show();
    }
}
