package com.rsa.rsagroceryshop;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The Rewards tab.
 */
public class RewardsActivity extends AppCompatActivity {
}
