package com.rsa.rsagroceryshop;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The login screen.
 */
public class LoginActivity extends AppCompatActivity {
}
