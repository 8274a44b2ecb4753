package com.rsa.rsagroceryshop;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The weekly ad.
 */
public class WeeklyAdActivity extends AppCompatActivity {
}
