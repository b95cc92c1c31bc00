package com.qualador.phonechecksystem;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The v1 order screen the main screen opens after pricing: shows the price of the chosen values,
 * the device id and the inquiry key the order is placed with (extras "price", "imei",
 * "inquiry_key", "order_type").
 */
public class SubmitOrderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.submit_order_title);
        int price = getIntent().getIntExtra("price", 0);
        String imei = getIntent().getStringExtra("imei");
        String inquiryKey = getIntent().getStringExtra("inquiry_key");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        layout.setPadding(padding, padding, padding, padding);

        TextView priceView = new TextView(this);
        priceView.setId(R.id.submit_order_price_tv_id);
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        priceView.setText("¥" + price);
        layout.addView(priceView);

        TextView imeiView = new TextView(this);
        imeiView.setText(imei == null ? "" : imei);
        layout.addView(imeiView);

        TextView keyView = new TextView(this);
        keyView.setText(inquiryKey == null ? "" : inquiryKey);
        layout.addView(keyView);

        setContentView(layout);
    }
}
