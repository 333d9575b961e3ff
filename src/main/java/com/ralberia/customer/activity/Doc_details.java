/*
 * Collects the KYC document type and number and hands them on. onCreate inflates the layout and
 * calls init, which finds the views, fills the spinner with five fixed document types and copies
 * the user's extras into fields, and then calls onclick to attach the handlers. Those fields are
 * read only when Next is tapped. Nothing is stored or sent to the server from this screen.
 */
package com.ralberia.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralberia.customer.R;

/**
 * Document type and number for KYC. Next forwards them with user_id, mobile_number and the date of
 * birth (as "dob") to Kyc_page, which uploads the document.
 */
public class Doc_details extends AppCompatActivity {

    TextView tv_next;
    LinearLayout ly_back;
    Spinner spnr_doc_type;
    EditText et_doc_number;
    /**
     * Filled from the extras in init, and null when the intent carried no extras. They are
     * forwarded to Kyc_page exactly as received.
     */
    String user_id,mobile_number,date_of_birth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doc_details);
        init();
    }
    public void init(){
        tv_next=findViewById(R.id.tv_next);
        ly_back=findViewById(R.id.ly_back);
        spnr_doc_type=findViewById(R.id.spnr_doc_type);
        et_doc_number=findViewById(R.id.et_doc_number);

        // The spinner always has one of these five items selected, so getSelectedItem at Next is
        // never null, and the chosen label's text itself becomes "doc_type".
        spnr_doc_type.setAdapter(new ArrayAdapter<>(Doc_details.this, android.R.layout.simple_spinner_dropdown_item,
                new String[]{"Aadhaar Card","PAN Card","Passport","Driving Licence","Voter ID"}));

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            user_id = bundle.getString("user_id");
            mobile_number = bundle.getString("mobile_number");
            date_of_birth = bundle.getString("date_of_birth");
        }

        onclick();
    }

    public void onclick(){
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming first means a number of only spaces counts as empty: the field gets an
                // error and focus, and no screen opens.
                if (et_doc_number.getText().toString().trim().isEmpty()) {
                    et_doc_number.requestFocus();
                    et_doc_number.setError("Enter document number");
                    return;
                }
                Intent i=new Intent(Doc_details.this,Kyc_page.class);
                i.putExtra("user_id",user_id);
                i.putExtra("mobile_number",mobile_number);
                // The incoming key "date_of_birth" is renamed "dob" here, so Kyc_page must read
                // "dob".
                i.putExtra("dob",date_of_birth);
                i.putExtra("doc_type",spnr_doc_type.getSelectedItem().toString());
                i.putExtra("doc_no",et_doc_number.getText().toString());
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }
}
