package com.rsa.rsagroceryshop;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The Home tab.
 */
public class HomeActivity extends AppCompatActivity {
}
