package com.rsa.rsagroceryshop;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The Account tab.
 */
public class AccountActivity extends AppCompatActivity {
}
