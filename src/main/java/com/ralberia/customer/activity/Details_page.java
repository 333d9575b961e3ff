/*
 * Hosts a details screen whose only wiring is navigation: back closes it, and the cart area opens
 * Cart_page with a fade transition while this page stays on the stack beneath.
 */
package com.ralberia.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import com.ralberia.customer.R;

public class Details_page extends AppCompatActivity {
    LinearLayout ly_back, ly_cart;
    private PopupWindow popWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_page);
        init();

    }

    public void init() {
        ly_cart = (LinearLayout) findViewById(R.id.ly_cart);
        ly_back = (LinearLayout) findViewById(R.id.ly_back);
        onclick();
    }

    public void onclick() {
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ly_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are attached, so Cart_page gets no data from this screen.
                Intent i = new Intent(Details_page.this, Cart_page.class);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }
}
