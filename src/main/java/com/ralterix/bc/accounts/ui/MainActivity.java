package com.ralterix.bc.accounts.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ralterix.bc.accounts.ui.calendar.CalendarFragment;

public class MainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the existing fragment, so adding again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CalendarFragment()).commit();
        }
    }
}
