/*
 * EditText that uses the semi-bold Poppins font from assets. Every constructor runs init after the
 * superclass has set up the view, so XML-inflated and code-created fields look the same.
 */
package com.ralberia.customer.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class Poppins_Semi_bold_edit extends AppCompatEditText {


    public Poppins_Semi_bold_edit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public Poppins_Semi_bold_edit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Poppins_Semi_bold_edit(Context context) {
        super(context);
        init();
    }

    private void init() {

         // The file name must match an asset exactly, including case, for the font to load.
         Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Poppins-SemiBold.ttf");
         setTypeface(tf);
    }
}
