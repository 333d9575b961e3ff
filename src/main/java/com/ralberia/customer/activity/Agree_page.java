/*
 * Shows an age and ID notice before sending the user on to Doc_details. init reads user_id,
 * mobile_number and date_of_birth from the intent extras, styles three fixed sentences through
 * one, two and three, and then wires the buttons in onclick. Each styling method colours and sets
 * fonts on character ranges of its sentence and makes one range a tappable span that only logs.
 * tv_agree passes the three extras on unchanged to Doc_details and leaves this page on the stack.
 */
package com.ralberia.customer.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralberia.customer.R;
import com.ralberia.customer.utility.CustomTypefaceSpan;

public class Agree_page extends AppCompatActivity {
    LinearLayout ly_back;
    private PopupWindow popWindow;
    TextView tv_agree, tv_text_one, tv_text_two, tv_text_three;
    /**
     * Copied from the launch extras and passed on as they are; they stay null when the page is
     * started with no extras.
     */
    String user_id, mobile_number, date_of_birth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agree_page);
        init();

    }



    public void init() {
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_text_one = (TextView) findViewById(R.id.tv_text_one);
        tv_text_two = (TextView) findViewById(R.id.tv_text_two);
        tv_text_three = (TextView) findViewById(R.id.tv_text_three);
        ly_back = (LinearLayout) findViewById(R.id.ly_back);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            user_id = bundle.getString("user_id");
            mobile_number = bundle.getString("mobile_number");
            date_of_birth = bundle.getString("date_of_birth");
        }


        one();
        two();
        three();
        onclick();
    }

    public void onclick() {
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while starting Doc_details is caught and dropped, so the tap can
                // fail with no message.
                try {

                    Intent i = new Intent(Agree_page.this, Doc_details.class);
                    i.putExtra("user_id", user_id);
                    i.putExtra("mobile_number", mobile_number);
                    i.putExtra("date_of_birth", date_of_birth);
                    startActivity(i);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } catch (Exception e) {
                }

            }
        });

    }

   /**
    * Span offsets are fixed, end-exclusive character indexes into the 58-character sentence below,
    * so changing the text means recounting them. 0–14 is "You must be of", 15–33 is "legal
    * drinking age", and 34–58 is the rest; the spaces at 14 and 33 carry no span.
    */
   public void one() {

        String one = "You must be of legal drinking age to oder from wine shops.";
        SpannableString styledString =
                new SpannableString(one);
        styledString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text5)), 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text5)), 34, 58, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 15, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Both fonts are loaded from the app's assets each time the method runs; Medium goes on
        // the plain ranges and SemiBold on the highlighted middle range.
        Typeface font = Typeface.createFromAsset(getApplication().getAssets(), "Poppins-Medium.ttf");
        Typeface font1 = Typeface.createFromAsset(getApplication().getAssets(), "Poppins-SemiBold.ttf");

        styledString.setSpan(new CustomTypefaceSpan("Poppins-Medium.ttf", font), 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledString.setSpan(new CustomTypefaceSpan("Poppins-Medium.ttf", font), 34, 58, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledString.setSpan(new CustomTypefaceSpan("Poppins-SemiBold.ttf", font1), 15, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A tap only writes a log line; updateDrawState turns off the underline so the tappable
        // words look like the rest of the highlight.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.e("term", "term");

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        // The click span covers the same 15–33 range as the highlight. It responds to taps only
        // because setMovementMethod is called below.
        styledString.setSpan(clickableSpan, 15, 33, 0);

        tv_text_one.setText(styledString);
        tv_text_one.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same pattern over the 73-character sentence: 0–44 ends at "upload a", 45–63 highlights
     * "Govt. ID to verify", and 64–73 is "your age.".
     */
    public void two() {
        String two = "As per Govt. guidelines,you have to upload a Govt. ID to verify your age.";
        SpannableString styledString =
                new SpannableString(two);
        styledString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text5)), 0, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text5)), 64, 73, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 45, 63, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Typeface font = Typeface.createFromAsset(getApplication().getAssets(), "Poppins-Medium.ttf");
        Typeface font1 = Typeface.createFromAsset(getApplication().getAssets(), "Poppins-SemiBold.ttf");

        styledString.setSpan(new CustomTypefaceSpan("Poppins-Medium.ttf", font), 0, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledString.setSpan(new CustomTypefaceSpan("Poppins-Medium.ttf", font), 64, 73, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledString.setSpan(new CustomTypefaceSpan("Poppins-SemiBold.ttf", font1), 45, 63, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.e("term", "term");

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        // The tappable range matches the highlighted range, 45–63.
        styledString.setSpan(clickableSpan, 45, 63, 0);

        tv_text_two.setText(styledString);
        tv_text_two.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Uses different colour resources from one and two: 0–48 is the first sentence with its full
     * stop, 49–69 highlights "It is safe & secure.", and 70–108 is the final sentence.
     */
    public void three() {
        String three = "ID details are needed for one-time verification. It is safe & secure. Read our privacy policy to learn more.";
        SpannableString styledString =
                new SpannableString(three);
        styledString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.test3)), 0, 48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.test3)), 70, 108, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text2)), 49, 69, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Typeface font = Typeface.createFromAsset(getApplication().getAssets(), "Poppins-Medium.ttf");
        Typeface font1 = Typeface.createFromAsset(getApplication().getAssets(), "Poppins-SemiBold.ttf");
        styledString.setSpan(new CustomTypefaceSpan("Poppins-Medium.ttf", font), 0, 48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledString.setSpan(new CustomTypefaceSpan("Poppins-Medium.ttf", font), 70, 108, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledString.setSpan(new CustomTypefaceSpan("Poppins-SemiBold.ttf", font1), 49, 69, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.e("term", "term");

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        // Here the click span, 59–69, covers only " & secure." rather than the whole 49–69
        // highlight, so only that part responds to taps.
        styledString.setSpan(clickableSpan, 59, 69, 0);
        tv_text_three.setText(styledString);
        tv_text_three.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
