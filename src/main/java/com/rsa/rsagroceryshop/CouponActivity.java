package com.rsa.rsagroceryshop;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The Coupons tab.
 */
public class CouponActivity extends AppCompatActivity {
}
