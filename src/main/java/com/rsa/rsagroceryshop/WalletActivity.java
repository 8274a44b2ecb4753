package com.rsa.rsagroceryshop;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The Wallet tab.
 */
public class WalletActivity extends AppCompatActivity {
}
