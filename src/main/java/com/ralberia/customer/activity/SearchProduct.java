/*
 * Searches products by name and lets the user change cart quantities of their variants from the
 * results. The submit button posts the trimmed search text and address id to the search endpoint;
 * the JSON reply becomes product beans, each owning its variant list, shown through
 * Message_adapter. Tapping a product opens a dialog whose Variant_adapter rows call
 * Add_cart_process_first, Add_cart_process or Remove_cart_process, which post to the cart
 * endpoints and write the returned quantity back to the row and its bean. Requests run on OkHttp
 * threads and hand UI work to runOnUiThread, sharing the progress dialog and the carttotal and
 * cartcount fields.
 */
package com.ralberia.customer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralberia.customer.Enum.Url_list;
import com.ralberia.customer.R;
import com.ralberia.customer.bean.Product_bean;
import com.ralberia.customer.bean.Product_varient_bean;
import com.ralberia.customer.utility.MyApplication;
import com.ralberia.customer.utility.MyProgressDialog_white;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that owns the search list, the variant dialog and the cart requests; its fields carry
 * the state all three share between the UI thread and the OkHttp callbacks.
 */
public class SearchProduct extends AppCompatActivity {
    RecyclerView horizontal_recycler_view;
    LinearLayout ly_back,ly_submit,ly_no_data_layout;
    Message_adapter Message_adapter1;
    TextView tv_message,tv_refresh;
    MyProgressDialog_white progressDialog;
    EditText et_search_product;
    /**
     * Products from the latest successful search. It is cleared and refilled in place, and
     * Message_adapter holds this same list by reference, so the adapter sees every refill without
     * being handed a new list.
     */
    ArrayList<Product_bean> Wine_page_bean1;
    /**
     * Rebuilt as a new list for each product while parsing, and each product keeps its own list
     * through set_Children. After parsing the field itself points only at the list of the last
     * product parsed.
     */
    ArrayList<Product_varient_bean> Product_varient_bean1;
    /**
     * change_address_id comes from the "address_id" intent extra and is sent as the address_id
     * form field of the search and of every cart request, and forwarded to Cart_page. category_id
     * is the value onActivityResult tests before searching again.
     */
    String category_id = "",category_name="",category_image,user_id,change_address_id="";
    /**
     * Cart summary from the latest server reply, shown in the dialog header as "count ITEMS |
     * ₹total"; for example cartcount 3 and carttotal 450 give "3 ITEMS | ₹450". Both are reset to
     * 0 before each search and overwritten by each search or cart response.
     */
    int carttotal = 0,cartcount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_product);
        // user_id is null when no user id is stored; it is sent as the user_id field of every cart
        // request, which then cannot be built.
        user_id = MyApplication.sharedPreferences_user_id.getString("user_id", null);
        // init looks views up with findViewById, so it has to run after setContentView has
        // inflated the layout.
        init();
    }
    /**
     * Binds the views and sets the starting state: "Search Product" message and the no-data layout
     * shown, list and refresh button hidden, until a search returns. It then reads the address id
     * and registers the listeners.
     */
    private void init() {
        horizontal_recycler_view = (RecyclerView) findViewById(R.id.rv_top_bat);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_refresh = (TextView) findViewById(R.id.tv_refresh);
        ly_back = (LinearLayout) findViewById(R.id.ly_back);
        ly_submit = (LinearLayout) findViewById(R.id.ly_submit);
        Wine_page_bean1 = new ArrayList<>();
        Wine_page_bean1.clear();
        progressDialog = new MyProgressDialog_white(this);
        // Cancelable means the back key can dismiss the spinner while a request is still in
        // flight; the request itself keeps running and its callback still updates the screen.
        progressDialog.setCancelable(true);
        et_search_product = (EditText) findViewById(R.id.et_search_product);
        ly_no_data_layout = (LinearLayout) findViewById(R.id.ly_no_data_layout);
        horizontal_recycler_view.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager_review = new LinearLayoutManager(this);
        // Products are listed vertically with a plain LinearLayoutManager, despite the view's
        // name.
        horizontal_recycler_view.setLayoutManager(layoutManager_review);
        tv_message.setVisibility(View.VISIBLE);
        tv_message.setText("Search Product");
        horizontal_recycler_view.setVisibility(View.GONE);
        tv_refresh.setVisibility(View.GONE);
        ly_no_data_layout.setVisibility(View.VISIBLE);
        // With no extras at all change_address_id keeps its "" default; with extras that lack
        // "address_id", Bundle.getString returns null and that null is what the requests later
        // send.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            change_address_id = bundle.getString("address_id");
        }
        onclick();
    }
    /**
     * Registers the search-box watcher and the submit, back and refresh listeners; called once
     * from init.
     */
    private void onclick() {

        et_search_product.addTextChangedListener(new TextWatcher() {

            // matches(" ") tests the whole text against the regex, so the warning appears only
            // when the box holds exactly one space; " " warns, while "a " or two spaces do not.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_search_product.getText().toString().matches(" ")){
                    Toast toast = Toast.makeText(SearchProduct.this, "White space not allowed", Toast.LENGTH_LONG);toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);toast.show();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Submit is visible only while the box has text. Any non-empty text, even spaces only,
            // reaches the second branch and shows it; clearing the box hides it again.
            public void afterTextChanged(Editable arg0) {
                if (TextUtils.isEmpty(arg0.toString())) {
                    ly_submit.setVisibility(View.GONE);
                } else if (arg0.toString().length() > 0) {
                    ly_submit.setVisibility(View.VISIBLE);
                }
            }
        });

        ly_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleSoftInput flips the keyboard, hiding it when it is shown, before the
                // search result replaces the screen.
                InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
                // Trimming turns a spaces-only entry into "", which gets the prompt toast instead
                // of a request; the literal word "null" in any case is rejected the same way.
                String searchProductName = et_search_product.getText().toString().trim();
                if (searchProductName.isEmpty() || searchProductName.equalsIgnoreCase("null")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Please search product name", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.show();
                }else  if (prepareExecuteAsync()) {
                    progressDialog.show();
                    // Totals are zeroed first so that a search reply without usable carttotal or
                    // cartcount values cannot leave figures from an earlier reply in place.
                    carttotal = 0;cartcount = 0;
                    SearchProductProcess();
                }
            }
        });

        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Refresh reruns the search with whatever the box holds now, hiding the message, list and
        // no-data layout while the request runs. Unlike submit, it does not check the text for
        // being empty.
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_refresh.startAnimation(MyApplication.scale);
                if(prepareExecuteAsync()){
                    progressDialog.show();
                    ly_no_data_layout.setVisibility(View.GONE);
                    tv_message.setVisibility(View.GONE);
                    tv_message.setText(getString(R.string.offline));
                    horizontal_recycler_view.setVisibility(View.GONE);
                    tv_refresh.setVisibility(View.GONE);
                    carttotal = 0;cartcount = 0;
                    SearchProductProcess();
                }
            }
        });
    }
    /**
     * Posts search_text and address_id as a multipart form to the search URL and returns as soon
     * as the call is queued. true means only that the request was enqueued; the result is applied
     * later by the callbacks, which dismiss the spinner and switch between the list and the
     * message area. false means building or queueing threw.
     */
    public Boolean SearchProductProcess()
    {
        Log.e("address_id",""+ change_address_id);
        Log.e("url", "" + Url_list.SEARCH_PRODUCT_LIST.getURL());
        String searchProductName = et_search_product.getText().toString().trim();
        // A new client per call; nothing from earlier calls is reused.
        OkHttpClient client = new OkHttpClient();
        try {
            //Creating the MultipartBody
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("search_text", searchProductName)
                    .addFormDataPart("address_id", change_address_id)
                    .build();
            Request request = new Request.Builder()
                    .url(Url_list.SEARCH_PRODUCT_LIST.getURL())
                    .post(requestBody)
                    .build();
            // The callbacks run on an OkHttp worker thread, so every view change is posted with
            // runOnUiThread, and skipped altogether once the activity is finishing.
            client.newCall(request).enqueue(new Callback() {
                // Network failure: the exception text itself becomes the message, with the refresh
                // button offered to retry.
                @Override public void onFailure(final Request request, final IOException e) {
                    if (SearchProduct.this != null && !SearchProduct.this.isFinishing()) {
                        SearchProduct.this.runOnUiThread(new Runnable() {
                            @Override public void run() {
                                progressDialog.dismiss();
                                tv_message.setVisibility(View.VISIBLE);
                                tv_message.setText(""+ String.valueOf(e));
                                horizontal_recycler_view.setVisibility(View.GONE);
                                tv_refresh.setVisibility(View.VISIBLE);
                                ly_no_data_layout.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
                @Override public void onResponse(Response response) throws IOException {
                    // The body can be read only once, so it is read into a string before the
                    // status is checked; that lets error responses be logged too.
                    final String jsonData = response.body().string();
                    Log.e("response",""+jsonData);
                    if (response.isSuccessful()) {
                        try
                        {
                            // Parsing happens on the worker thread; a body that is not a JSON
                            // object throws here and is handled by the outer catch, which shows
                            // the generic error text.
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (SearchProduct.this != null && !SearchProduct.this.isFinishing()) {
                                SearchProduct.this.runOnUiThread(new Runnable() {
                                    @Override public void run()
                                    {
                                        try
                                        {
                                            // The spinner is dismissed first, so it closes even if
                                            // reading the fields below throws into the catch.
                                            progressDialog.dismiss();
                                            if (response_obj.getBoolean("success"))
                                            {
                                                // Clearing before the refill keeps a second search
                                                // from appending to the first search's results.
                                                Wine_page_bean1.clear();
                                                tv_message.setVisibility(View.GONE);
                                                tv_message.setText("You're offline!");
                                                horizontal_recycler_view.setVisibility(View.VISIBLE);
                                                tv_refresh.setVisibility(View.GONE);
                                                ly_no_data_layout.setVisibility(View.GONE);
                                                // org.json's getString returns "null" for a JSON
                                                // null, so both a null and an empty carttotal become
                                                // 0. A non-numeric value throws, and the catch below
                                                // shows the error text instead of the list.
                                                if(!response_obj.getString("carttotal").equalsIgnoreCase("null") && !response_obj.getString("carttotal").equalsIgnoreCase(""))
                                                {
                                                    carttotal = response_obj.getInt("carttotal");
                                                }
                                                else
                                                {
                                                    carttotal = 0;
                                                }
                                                if(!response_obj.getString("cartcount").equalsIgnoreCase("null") && !response_obj.getString("cartcount").equalsIgnoreCase(""))
                                                {
                                                    cartcount = response_obj.getInt("cartcount");
                                                }
                                                else
                                                {
                                                    cartcount = 0;
                                                }
                                                // optJSONArray gives null when "data" is missing or
                                                // not an array; length() on it then throws, and the
                                                // catch below shows the generic error instead of the
                                                // list.
                                                JSONArray jsonArray = response_obj.optJSONArray("data");
                                                for(int i=0; i < jsonArray.length();i++)
                                                {
                                                    JSONObject team = jsonArray.getJSONObject(i);
                                                    Product_bean Category_bean2 = new Product_bean();
                                                    Category_bean2.setId(team.getString("id"));
                                                    Category_bean2.setProductcategory_id(team.getString("productcategory_id"));
                                                    Category_bean2.setName(team.getString("name"));
                                                    Category_bean2.setPhoto(team.getString("photo"));
                                                    // The list row shows min_price only when
                                                    // is_min_price reads "true" (a JSON boolean true
                                                    // also becomes "true" through getString); otherwise
                                                    // the row price is "0".
                                                    if (team.getString("is_min_price").equalsIgnoreCase("true"))
                                                    {
                                                        Category_bean2.setSelling_price(team.getString("min_price"));
                                                    } else {
                                                        Category_bean2.setSelling_price("0");
                                                    }
                                                    // A fresh list per product, so each product's
                                                    // variants stay its own after the field is reused
                                                    // for the next product.
                                                    Product_varient_bean1 = new ArrayList<Product_varient_bean>();
                                                    Product_varient_bean1.clear();

                                                    JSONArray productvariants = team.optJSONArray("productvariants");
                                                    // isNull(0) is true when the array is empty or its
                                                    // first entry is JSON null; such a product gets an
                                                    // empty variant list, and tapping it later shows the
                                                    // "no variant" toast. A missing productvariants key
                                                    // makes optJSONArray return null and the whole parse
                                                    // fails into the catch.
                                                    if (!productvariants.isNull(0))
                                                    {
                                                        for(int j=0; j < productvariants.length();j++)
                                                        {
                                                            JSONObject team1 = productvariants.getJSONObject(j);
                                                            Product_varient_bean Product_varient_bean2 = new Product_varient_bean();
                                                            Product_varient_bean2.setId(team1.getString("id"));
                                                            Product_varient_bean2.setProduct_id(team1.getString("product_id"));
                                                            Product_varient_bean2.setName(team1.getString("name"));
                                                            Product_varient_bean2.setExpand(0);
                                                            // is_in_cart is the quantity already in the cart and
                                                            // becomes the row counter; a JSON null or empty
                                                            // value counts as 0, which shows the add button
                                                            // instead of the counter.
                                                            if (!team1.getString("is_in_cart").equalsIgnoreCase("null") && !(team1.getString("is_in_cart").equalsIgnoreCase("")))
                                                            {
                                                                Product_varient_bean2.setIs_in_cart(team1.getInt("is_in_cart"));
                                                            } else {
                                                                Product_varient_bean2.setIs_in_cart(0);
                                                            }
                                                            Product_varient_bean2.setIs_in_stock(team1.getString("is_in_stock"));
                                                            // isNull is true for a missing key too, and && stops
                                                            // there, so get() is reached only when the key
                                                            // exists. Absent, null or "" pricing leaves id, mrp
                                                            // and selling price all "0".
                                                            if (!team1.isNull("productvariantpricing") && !team1.get("productvariantpricing").equals("")) {
                                                                JSONObject productvariantpricing = team1.getJSONObject("productvariantpricing");
                                                                Product_varient_bean2.setProductvariantpricing_id(productvariantpricing.getString("id"));
                                                                Product_varient_bean2.setMrp(productvariantpricing.getString("mrp"));
                                                                Product_varient_bean2.setSelling_price(productvariantpricing.getString("selling_price"));
                                                            } else {
                                                                Product_varient_bean2.setProductvariantpricing_id("0");
                                                                Product_varient_bean2.setMrp("0");
                                                                Product_varient_bean2.setSelling_price("0");
                                                            }
                                                            // Without a usable productinventory the stockist id
                                                            // is "", which later hides the variant row and makes
                                                            // its cart buttons refuse with a toast.
                                                            if (!team1.isNull("productinventory") && !team1.get("productinventory").equals("")) {
                                                                Product_varient_bean2.setStokist_id(team1.getJSONObject("productinventory").getString("stokist_id"));
                                                            } else {
                                                                Product_varient_bean2.setStokist_id("");
                                                            }
                                                            Product_varient_bean1.add(Product_varient_bean2);
                                                        }
                                                    }
                                                    Category_bean2.set_Children(Product_varient_bean1);
                                                    Wine_page_bean1.add(Category_bean2);
                                                }

                                                // A new adapter is set after every successful search
                                                // instead of notifying the old one, so the list is
                                                // fully rebound from the refilled data.
                                                Message_adapter1 = new  Message_adapter(SearchProduct.this,Wine_page_bean1);
                                                horizontal_recycler_view.setAdapter(Message_adapter1);

                                            }
                                            else
                                            {
                                                // When success is false the server's "data" field is
                                                // shown as the message text, with refresh offered.
                                                tv_message.setVisibility(View.VISIBLE);
                                                tv_message.setText(response_obj.getString("data"));
                                                horizontal_recycler_view.setVisibility(View.GONE);
                                                tv_refresh.setVisibility(View.VISIBLE);
                                                ly_no_data_layout.setVisibility(View.VISIBLE);
                                            }

                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                            Log.e("err",""+e);
                                            tv_message.setVisibility(View.VISIBLE);
                                            tv_message.setText(getString(R.string.Something));
                                            horizontal_recycler_view.setVisibility(View.GONE);
                                            tv_refresh.setVisibility(View.VISIBLE);
                                            ly_no_data_layout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            Log.e("err 2",""+e);
                            if (SearchProduct.this != null && !SearchProduct.this.isFinishing()) {
                                SearchProduct.this.runOnUiThread(new Runnable() {
                                    @Override public void run() {
                                        progressDialog.dismiss();
                                        tv_message.setVisibility(View.VISIBLE);
                                        tv_message.setText(getString(R.string.Something));
                                        horizontal_recycler_view.setVisibility(View.GONE);
                                        tv_refresh.setVisibility(View.VISIBLE);
                                        ly_no_data_layout.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }
                    }
                    else
                    {
                        // Non-2xx status: the body is ignored and the generic error text is shown.
                        if (SearchProduct.this != null && !SearchProduct.this.isFinishing())
                        {
                            SearchProduct.this.runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    progressDialog.dismiss();
                                    tv_message.setVisibility(View.VISIBLE);
                                    tv_message.setText(getString(R.string.Something));
                                    horizontal_recycler_view.setVisibility(View.GONE);
                                    tv_refresh.setVisibility(View.VISIBLE);
                                    ly_no_data_layout.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                }
            });
            return true;
        } catch (Exception e) {
            Log.e("err3",""+e);
            return false;
        }
    }
    /**
     * Connectivity gate for the search paths. Offline it dismisses the spinner and puts the
     * offline message, the no-data layout and the refresh button on screen before returning false;
     * if the check itself throws it returns false without touching the screen.
     */
    private boolean prepareExecuteAsync() {
        try {
            if (MyApplication.mNetworkConnection.isConnectingToInternet()) {
                return true;
            } else {
                progressDialog.dismiss();
                tv_message.setVisibility(View.VISIBLE);
                tv_message.setText(getString(R.string.offline));
                horizontal_recycler_view.setVisibility(View.GONE);
                tv_refresh.setVisibility(View.VISIBLE);
                ly_no_data_layout.setVisibility(View.VISIBLE);
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Connectivity gate for the cart buttons. Offline it only shows a toast, so the open variant
     * dialog and the list underneath stay as they are.
     */
    private boolean prepareExecuteAsync2() {
        try {
            if (MyApplication.mNetworkConnection.isConnectingToInternet()) {
                return true;
            } else {
                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.offline), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                toast.show();

                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * A result for request code 12 reruns the search with the current text after zeroing the
     * totals; other request codes are ignored. This path shows no spinner and does no connectivity
     * check before the request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12)
        {
            if(category_id != null)
            {
                carttotal = 0;cartcount = 0;
                SearchProductProcess();
            }
        }
    }
    /**
     * Binds one row per product and, on a tap, builds the variant dialog for that product.
     */
    public class Message_adapter extends RecyclerView.Adapter<Message_adapter.ViewHolder> {
        /**
         * Holds the activity's product list itself, so positions here match Wine_page_bean1.
         */
        ArrayList<Product_bean> Wish_list_bean1;Activity context;

        public Message_adapter(Activity con, ArrayList<Product_bean> Wish_list) {
            this.Wish_list_bean1 = Wish_list;
            this.context = con;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wine_single_item2, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, int position_main) {
            // The position is copied into a final local so the click listener reads the product
            // this row was bound for.
            final int position = position_main;
            holder.tv_name.setText(Wish_list_bean1.get(position).getName());
            // The row price is the bean's selling price after a rupee sign, for example "120"
            // shows as "₹120".
            holder.tv_price.setText("₹"+Wish_list_bean1.get(position).getSelling_price());
            // The image URL is CATEGORY_PRODUCT_PATH followed by the photo value from the search
            // reply; logo3 is shown while Picasso loads it.
            Picasso.get().load(MyApplication.CATEGORY_PRODUCT_PATH+Wish_list_bean1.get(position).getPhoto()).placeholder(R.drawable.logo3).into(holder.image_product);
            holder.ly_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only products with at least one parsed variant open the dialog; an empty
                    // variant list shows a toast instead.
                    if(Wish_list_bean1.get(position).get_Children().size() > 0)
                    {
                        AlertDialog.Builder builder=new AlertDialog.Builder(SearchProduct.this, R.style.DialogTheme);
                        // The dialog layout is inflated against the activity's content root for
                        // layout parameters only (attach is false); the builder's setView attaches
                        // it to the dialog.
                        ViewGroup viewGroup = findViewById(android.R.id.content);
                        View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.details_page, viewGroup, false);
                        builder.setView(dialogView);
                        final AlertDialog alertDialog=builder.create();
                        // The window background is replaced with plain white behind the inflated
                        // layout.
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                        LinearLayout  ly_cart =(LinearLayout) dialogView.findViewById(R.id.ly_cart);
                        ImageView image_product =(ImageView) dialogView.findViewById(R.id.image_product);
                        ImageView image_cancel =(ImageView) dialogView.findViewById(R.id.image_cancel);
                        TextView tv_check_out =(TextView) dialogView.findViewById(R.id.tv_check_out2);
                        TextView tv_product_name =(TextView) dialogView.findViewById(R.id.tv_product_name);
                        TextView tv_cart_item =(TextView) dialogView.findViewById(R.id.tv_cart_item);
                        RecyclerView rv_variant =(RecyclerView) dialogView.findViewById(R.id.rv_variant);

                        // The header shows the totals as they are when the dialog opens; cart
                        // responses later rewrite this same TextView while the dialog stays open.
                        tv_cart_item.setText(cartcount+" ITEMS | ₹"+carttotal);
                        // A non-empty cart invites checkout, an empty one invites adding.
                        if(cartcount > 0)
                        {
                            tv_check_out.setText("GO TO CART");
                        }
                        else
                        {
                            tv_check_out.setText("ADD TO CART");
                        }
                        tv_product_name.setText(Wish_list_bean1.get(position).getName());
                        Picasso.get().load(MyApplication.CATEGORY_PRODUCT_PATH+Wish_list_bean1.get(position).getPhoto()).placeholder(R.drawable.logo3).into(image_product);
                        rv_variant.setHasFixedSize(true);
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(SearchProduct.this);
                        rv_variant.setLayoutManager(layoutManager);
                        // The variant adapter gets the product's own variant list, so quantities
                        // written to the beans by cart responses are still there when the dialog
                        // is reopened, and the two header views, so responses update the header in
                        // place.
                        Variant_adapter Variant_adapter1 = new  Variant_adapter(tv_check_out,SearchProduct.this,Wish_list_bean1.get(position).get_Children(),tv_cart_item);
                        rv_variant.setAdapter(Variant_adapter1);

                        // Opens Cart_page with the product's category id and the current address
                        // id; category_name and category_image are passed as those literal
                        // strings. This activity then finishes, so the user does not return to the
                        // search screen.
                        ly_cart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(SearchProduct.this,Cart_page.class);
                                i.putExtra("category_id",""+Wish_list_bean1.get(position).getProductcategory_id());
                                i.putExtra("category_name","category_name");
                                i.putExtra("address_id",""+change_address_id);
                                i.putExtra("category_image","category_image");
                                startActivity(i);
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                // Dismissed before finish(), after which the check below fails.
                                alertDialog.dismiss();
                                finish();
                                if (SearchProduct.this != null && !SearchProduct.this.isFinishing()) {
                                    SearchProduct.this.runOnUiThread(new Runnable() {
                                        @Override public void run() {
                                            alertDialog.dismiss();
                                        }
                                    });
                                }
                            }
                        });
                        // The listener already runs on the UI thread, so the posted dismiss runs
                        // straight away; the isFinishing check skips it once the activity is
                        // closing.
                        image_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (SearchProduct.this != null && !SearchProduct.this.isFinishing()) {
                                    SearchProduct.this.runOnUiThread(new Runnable() {
                                        @Override public void run() {
                                            alertDialog.dismiss();
                                        }
                                    });
                                }
                            }
                        });
                        // The dialog is shown only while the activity is not finishing.
                        if (SearchProduct.this != null && !SearchProduct.this.isFinishing()) {
                            SearchProduct.this.runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    alertDialog.show();
                                }
                            });
                        }
                    }
                    else
                    {
                        Toast toast = Toast.makeText(getApplicationContext(), "Sorry, no variant available ", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            });
        }
        /**
         * Returning the position makes every row its own view type, and RecyclerView reuses a
         * holder only for a row of the same type, so a holder is not rebound to a different
         * product.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
        @Override
        public int getItemCount() {
            return Wish_list_bean1.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_name, tv_price;
            public LinearLayout ly_details, ly_full_lay, ly_row;
            public ImageView image_product;
            public ViewHolder(View view) {
                super(view);
                ly_details = (LinearLayout) view.findViewById(R.id.ly_details);
                image_product =(ImageView) view.findViewById(R.id.image_product);
                tv_name =(TextView) view.findViewById(R.id.tv_name);
                tv_price =(TextView) view.findViewById(R.id.tv_price);
            }}}

    /**
     * Binds one row per variant inside the dialog. Each button checks the stockist id and
     * connectivity, disables itself and shows the spinner, then hands its own view to a cart
     * method whose callbacks enable it again.
     */
    public class Variant_adapter extends RecyclerView.Adapter<Variant_adapter.ViewHolder> {
        /**
         * Besides the variant list, keeps the dialog's checkout label and header text so cart
         * responses can update them directly.
         */
        ArrayList<Product_varient_bean> Wish_list_bean1;Activity context;TextView tv_check_out,tv_cart_item;

        public Variant_adapter(TextView tv_check_out,Activity con, ArrayList<Product_varient_bean> Wish_list,TextView tv_cart_item) {
            this.Wish_list_bean1 = Wish_list;
            this.context = con;
            this.tv_cart_item = tv_cart_item;
            this.tv_check_out = tv_check_out;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.varient_single_item2, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, int position_main){
            try
            {
                // count_each is reset on every bind before being read back from the counter.
                final int position = position_main;holder.count_each = 0;
                // The row is shown only when the stockist id is not "null" (any case), "0" or "";
                // otherwise it is GONE. For example stokist_id "0" hides the row entirely.
                if (!Wish_list_bean1.get(position).getStokist_id().equalsIgnoreCase("null") && !(Wish_list_bean1.get(position).getStokist_id().equalsIgnoreCase("0")) && !(Wish_list_bean1.get(position).getStokist_id().equalsIgnoreCase("")))
                {
                    holder.ly_full_lay.setVisibility(View.VISIBLE);
                } else {
                    holder.ly_full_lay.setVisibility(View.GONE);
                }
                // Label is name followed by the price in brackets, for example "1kg(₹90)".
                holder.tv_variant_name.setText(Wish_list_bean1.get(position).getName()+"(₹"+Wish_list_bean1.get(position).getSelling_price()+")");
                // Every row starts with the box2 background on its select image.
                Drawable drawable = getResources().getDrawable(R.drawable.box2);
                holder.image_variant_select.setBackgroundDrawable(drawable);
                // The counter text is the quantity already in the cart, and count_each is parsed
                // back from that text so both agree after binding.
                holder.tv_counter.setText("" + Wish_list_bean1.get(position).getIs_in_cart());
                holder.count_each = Integer.parseInt(holder.tv_counter.getText().toString());
                // Quantity 0 shows only the add button; any other value shows the quantity
                // controls instead.
                if (Wish_list_bean1.get(position).getIs_in_cart() == 0) {
                    holder.ly_add.setVisibility(View.VISIBLE);
                    holder.ly_already_add.setVisibility(View.GONE);
                } else {
                    holder.ly_add.setVisibility(View.GONE);
                    holder.ly_already_add.setVisibility(View.VISIBLE);
                }
                // Minus reads the quantity from the counter text at click time rather than from
                // bind time, because earlier responses may have rewritten that text.
                holder.ly_minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!(Wish_list_bean1.get(position).getStokist_id()).equalsIgnoreCase("") && !(Wish_list_bean1.get(position).getStokist_id()).equalsIgnoreCase("null"))
                        {
                            holder.count_each = Integer.parseInt(holder.tv_counter.getText().toString());
                            Log.e("count", "" + holder.count_each);
                            // At quantity 1 or less the row switches back to the add button before
                            // the request is sent (and back again when offline); the counter is
                            // later set to the server's updated_quantity.
                            if (holder.count_each <= 1)
                            {
                                holder.ly_add.setVisibility(View.VISIBLE);
                                holder.ly_already_add.setVisibility(View.GONE);
                                if (prepareExecuteAsync2()) {
                                    // Minus stays disabled until the response or failure callback
                                    // enables the view passed as the last argument again.
                                    holder.ly_minus.setEnabled(false);
                                    progressDialog.show();
                                    Remove_cart_process(tv_check_out, position, Wish_list_bean1,Wish_list_bean1.get(position).getStokist_id(),tv_cart_item,Wish_list_bean1.get(position).getProduct_id(),Wish_list_bean1.get(position).getId(),Wish_list_bean1.get(position).getProductvariantpricing_id(),holder.tv_counter,holder.count_each,holder.ly_minus);
                                } else {
                                    holder.ly_add.setVisibility(View.GONE);
                                    holder.ly_already_add.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Above 1 the quantity controls stay visible; the counter is
                                // rewritten with the server's updated_quantity when the response
                                // arrives.
                                holder.ly_add.setVisibility(View.GONE);
                                holder.ly_already_add.setVisibility(View.VISIBLE);
                                if (prepareExecuteAsync2()) {
                                    holder.ly_minus.setEnabled(false);
                                    progressDialog.show();
                                    Remove_cart_process(tv_check_out, position, Wish_list_bean1,Wish_list_bean1.get(position).getStokist_id(),tv_cart_item,Wish_list_bean1.get(position).getProduct_id(),Wish_list_bean1.get(position).getId(),Wish_list_bean1.get(position).getProductvariantpricing_id(),holder.tv_counter,holder.count_each,holder.ly_minus);
                                }
                            }
                        } else {
                            Toast toast = Toast.makeText(getApplicationContext(), "The stockist ID not available", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                });
                // Plus also reads the current counter text, and sends a request only when it
                // parses to 0 or more; offline, the toast from prepareExecuteAsync2 is all that
                // happens.
                holder.ly_plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!(Wish_list_bean1.get(position).getStokist_id()).equalsIgnoreCase("") && !(Wish_list_bean1.get(position).getStokist_id()).equalsIgnoreCase("null"))
                        {
                            holder.count_each = Integer.parseInt(holder.tv_counter.getText().toString());
                            Log.e("count", "" + holder.count_each);
                            if(holder.count_each >= 0)
                            {
                                if (prepareExecuteAsync2()) {
                                    // Plus stays disabled until the callback enables it again, so
                                    // repeated taps do not queue several adds while one is
                                    // pending.
                                    holder.ly_plus.setEnabled(false);
                                    progressDialog.show();
                                    Add_cart_process(tv_check_out, position, Wish_list_bean1,Wish_list_bean1.get(position).getStokist_id(),tv_cart_item,Wish_list_bean1.get(position).getProduct_id(),Wish_list_bean1.get(position).getId(),Wish_list_bean1.get(position).getProductvariantpricing_id(),holder.tv_counter,holder.count_each,holder.ly_plus);
                                }

                            }
                        } else {
                            Toast toast = Toast.makeText(getApplicationContext(), "The stockist ID not available", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                });

                // Add is the first-add path: Add_cart_process_first also receives the add and
                // quantity-control layouts, so it can swap them once the server confirms the add.
                holder.ly_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!(Wish_list_bean1.get(position).getStokist_id()).equalsIgnoreCase("") && !(Wish_list_bean1.get(position).getStokist_id()).equalsIgnoreCase("null"))
                        {
                            if (prepareExecuteAsync2()) {
                                // Disables the add button, so a second tap sends no second first
                                // add; the same view is passed on and re-enabled by every callback path.
                                holder.ly_add.setEnabled(false);
                                progressDialog.show();
                                Add_cart_process_first(tv_check_out, holder.ly_add, holder.ly_already_add, position, Wish_list_bean1, Wish_list_bean1.get(position).getStokist_id(), tv_cart_item, Wish_list_bean1.get(position).getProduct_id(),Wish_list_bean1.get(position).getId(),Wish_list_bean1.get(position).getProductvariantpricing_id(),holder.tv_counter,holder.count_each,holder.ly_add);
                            }

                        } else {
                            Toast toast = Toast.makeText(getApplicationContext(), "The stockist ID not available", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                });
            }
            catch (Exception e)
            {

            }

        }
        /**
         * Same one-type-per-position scheme as the product list, so a variant row's holder and its
         * listeners stay tied to one variant.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
        @Override
        public int getItemCount() {
            return Wish_list_bean1.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView image_variant_select;
            public LinearLayout ly_add, ly_already_add, ly_minus, ly_plus, ly_full_lay, ly_select_image, ly_details;
            public TextView tv_counter, tv_name,tv_variant_name;
            /**
             * Per-row copy of the displayed quantity, refreshed from the counter text on each bind
             * and on each plus or minus click.
             */
            int count_each = 0;

            public ViewHolder(View view) {
                super(view);
                ly_full_lay = (LinearLayout) view.findViewById(R.id.ly_full_lay);
                ly_select_image = (LinearLayout) view.findViewById(R.id.ly_select_image);
                ly_add = (LinearLayout) view.findViewById(R.id.ly_add);
                ly_already_add = (LinearLayout) view.findViewById(R.id.ly_already_add);
                ly_minus = (LinearLayout) view.findViewById(R.id.ly_minus);
                ly_plus = (LinearLayout) view.findViewById(R.id.ly_plus);
                ly_details = (LinearLayout) view.findViewById(R.id.ly_details);
                image_variant_select = (ImageView) view.findViewById(R.id.image_variant_select);
                tv_counter = (TextView) view.findViewById(R.id.tv_counter);
                tv_variant_name = (TextView) view.findViewById(R.id.tv_variant_name);
            }
        }
    }

    /**
     * Adds a variant to the cart for the first time: posts the product, variant, address, pricing,
     * user and stockist ids as a multipart form to the add-cart URL. On success it hides the add
     * button, shows the quantity controls, stores the returned totals in the shared fields,
     * rewrites the header, checkout label and counter, saves updated_quantity in the variant bean
     * and toasts the server's "data" text. ly_add1 is the view that every outcome enables again.
     */
    public Boolean Add_cart_process_first(final TextView tv_check_out, final LinearLayout ly_add, final LinearLayout ly_already_add, final int pos, final ArrayList<Product_varient_bean>Wish_list_bean1, final String stokist_id, final TextView tv_cart_item, final String product_id, final String p_variant_id, final String p_v_price_id, final TextView tv_count, final int cnt, final LinearLayout ly_add1)
    {

        Log.e("product_id",""+ product_id);
        Log.e("productvariant_id",""+ p_variant_id);
        Log.e("address_id",""+ change_address_id);
        Log.e("p variantpricing_id",""+ p_v_price_id);
        Log.e("user_id",""+ user_id);
        Log.e("stokist_id",""+ stokist_id);
        OkHttpClient client = new OkHttpClient();
        try {
            //Creating the MultipartBody
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("product_id",product_id)
                    .addFormDataPart("productvariant_id", p_variant_id)
                    .addFormDataPart("address_id", change_address_id)
                    .addFormDataPart("productvariantpricing_id", p_v_price_id)
                    .addFormDataPart("user_id", user_id)
                    .addFormDataPart("stokist_id", stokist_id)
                    .build();
            Request request = new Request.Builder()
                    .url(Url_list.ADD_CART.getURL())
                    .post(requestBody)
                    .build();
            // The callbacks run on a worker thread; each UI change is posted to the UI thread and
            // skipped once the activity is finishing.
            client.newCall(request).enqueue(new Callback() {
                // Network failure shows the exception text as a toast; the row keeps its add
                // button, since nothing was confirmed.
                @Override public void onFailure(final Request request, final IOException e) {
                    if (SearchProduct.this != null && !SearchProduct.this.isFinishing()) {
                        SearchProduct.this.runOnUiThread(new Runnable() {
                            @Override public void run() {
                                ly_add1.setEnabled(true);
                                progressDialog.dismiss();
                                Toast toast = Toast.makeText(getApplicationContext(), ""+String.valueOf(e), Toast.LENGTH_LONG);toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);toast.show();
                            }
                        });
                    }
                }
                @Override public void onResponse(Response response) throws IOException {
                    // The body is read once, before the status check, so error replies are logged
                    // as well.
                    final String jsonData = response.body().string();
                    Log.e("response",jsonData);
                    if (response.isSuccessful())
                    {
                        try
                        {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (SearchProduct.this != null && !SearchProduct.this.isFinishing()) {
                                SearchProduct.this.runOnUiThread(new Runnable() {
                                    @Override public void run() {
                                        try {
                                            // Enabling the button and dismissing the spinner come
                                            // first, so both happen even if a field read below
                                            // throws into the catch, which only logs.
                                            ly_add1.setEnabled(true);
                                            progressDialog.dismiss();
                                            if (response_obj.getBoolean("success")) {
                                                // The swap to quantity controls happens only after
                                                // the server reports success.
                                                ly_add.setVisibility(View.GONE);
                                                ly_already_add.setVisibility(View.VISIBLE);
                                                // A JSON null or empty carttotal counts as 0; a
                                                // non-numeric value throws into the catch below.
                                                if(!response_obj.getString("carttotal").equalsIgnoreCase("null") && !response_obj.getString("carttotal").equalsIgnoreCase(""))
                                                {
                                                    carttotal = response_obj.getInt("carttotal");
                                                }
                                                else
                                                {
                                                    carttotal = 0;
                                                }
                                                if(!response_obj.getString("cartcount").equalsIgnoreCase("null") && !response_obj.getString("cartcount").equalsIgnoreCase(""))
                                                {
                                                    cartcount = response_obj.getInt("cartcount");
                                                    // Any usable cartcount here sets "GO TO CART", even
                                                    // 0, whereas the remove path chooses the label by
                                                    // whether the count is above 0.
                                                    tv_check_out.setText("GO TO CART");
                                                }
                                                else
                                                {
                                                    cartcount = 0;
                                                    tv_check_out.setText("ADD TO CART");
                                                }
                                                tv_cart_item.setText(cartcount+" ITEMS | ₹"+carttotal);
                                                // updated_quantity drives both the counter and the
                                                // bean, so the row and a later rebind show the same
                                                // number; for example a reply of 1 gives counter "1"
                                                // and is_in_cart 1.
                                                tv_count.setText("" + response_obj.getInt("updated_quantity"));
                                                Wish_list_bean1.get(pos).setIs_in_cart(response_obj.getInt("updated_quantity"));
                                                Toast toast = Toast.makeText(SearchProduct.this, ""+response_obj.getString("data"), Toast.LENGTH_LONG);toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);toast.show();
                                            } else {
                                                ly_add1.setEnabled(true);
                                                progressDialog.dismiss();
                                                // When success is false the server's "data" message
                                                // is shown and the row keeps its add button.
                                                Toast toast = Toast.makeText(SearchProduct.this, ""+response_obj.getString("data"), Toast.LENGTH_LONG);toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);toast.show();
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                            Log.e("err",""+e);
                                        }
                                    }
                                });
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            Log.e("err 2",""+e);
                            if (SearchProduct.this != null && !SearchProduct.this.isFinishing()) {
                                SearchProduct.this.runOnUiThread(new Runnable() {
                                    @Override public void run() {
                                        ly_add1.setEnabled(true);
                                        progressDialog.dismiss();
                                        Toast toast = Toast.makeText(SearchProduct.this, ""+getString(R.string.Something), Toast.LENGTH_LONG);toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);toast.show();
                                    }
                                });
                            }
                        }
                    }
                    else
                    {
                        if (SearchProduct.this != null && !SearchProduct.this.isFinishing())
                        {
                            SearchProduct.this.runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    ly_add1.setEnabled(true);
                                    progressDialog.dismiss();
                                    Toast toast = Toast.makeText(SearchProduct.this, ""+getString(R.string.Something), Toast.LENGTH_LONG);toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);toast.show();
                                }
                            });
                        }
                    }
                }
            });
            // true means only that the request was queued; the outcome is applied by the callbacks
            // above.
            return true;
        } catch (Exception e) {
            Log.e("err3",""+e);
            ly_add1.setEnabled(true);
            progressDialog.dismiss();
            Toast toast = Toast.makeText(SearchProduct.this, ""+getString(R.string.Something), Toast.LENGTH_LONG);toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);toast.show();
            return false;
        }
    }

    /**
     * Same add-cart request and form fields as the first-add path, used by the plus button for a
     * variant already in the cart. It leaves the add and quantity-control layouts alone and only
     * updates totals, header, checkout label, counter and bean from the reply; for example counter
     * 2 with updated_quantity 3 shows "3". ly_add1 here is the plus view that was disabled.
     */
    public Boolean Add_cart_process(final TextView tv_check_out, final int pos, final ArrayList<Product_varient_bean>Wish_list_bean1, final String stokist_id, final TextView tv_cart_item, final String product_id, final String p_variant_id, final String p_v_price_id, final TextView tv_count, final int cnt, final LinearLayout ly_add1)
    {
        Log.e("product_id",""+ product_id);
        Log.e("productvariant_id",""+ p_variant_id);
        Log.e("address_id",""+ change_address_id);
        Log.e("p variantpricing_id",""+ p_v_price_id);
        Log.e("user_id",""+ user_id);
        Log.e("stokist_id",""+ stokist_id);
        OkHttpClient client = new OkHttpClient();
        try {
            //Creating the MultipartBody
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("product_id",product_id)
                    .addFormDataPart("productvariant_id", p_variant_id)
                    .addFormDataPart("address_id", change_address_id)
                    .addFormDataPart("productvariantpricing_id", p_v_price_id)
                    .addFormDataPart("user_id", user_id)
                    .addFormDataPart("stokist_id", stokist_id)
                    .build();
            Request request = new Request.Builder()
                    .url(Url_list.ADD_CART.getURL())
                    .post(requestBody)
                    .build();
            // Callbacks follow the same pattern as the first add: UI work on the UI thread,
            // skipped when the activity is finishing.
            client.newCall(request).enqueue(new Callback() {
                @Override public void onFailure(final Request request, final IOException e) {
                    if (SearchProduct.this != null && !SearchProduct.this.isFinishing()) {
                        SearchProduct.this.runOnUiThread(new Runnable() {
                            @Override public void run() {
                                ly_add1.setEnabled(true);
                                progressDialog.dismiss();
                                Toast toast = Toast.makeText(getApplicationContext(), ""+String.valueOf(e), Toast.LENGTH_LONG);toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);toast.show();
                            }
                        });
                    }
                }
                @Override public void onResponse(Response response) throws IOException {
                    final String jsonData = response.body().string();
                    Log.e("response",jsonData);
                    if (response.isSuccessful())
                    {
                        try
                        {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (SearchProduct.this != null && !SearchProduct.this.isFinishing()) {
                                SearchProduct.this.runOnUiThread(new Runnable() {
                                    @Override public void run() {
                                        try {
                                            // Enabled and dismissed before the fields are read, so
                                            // a throwing read below cannot leave plus disabled or
                                            // the spinner open.
                                            ly_add1.setEnabled(true);
                                            progressDialog.dismiss();
                                            if (response_obj.getBoolean("success")) {
                                                if(!response_obj.getString("carttotal").equalsIgnoreCase("null") && !response_obj.getString("carttotal").equalsIgnoreCase(""))
                                                {
                                                    carttotal = response_obj.getInt("carttotal");
                                                }
                                                else
                                                {
                                                    carttotal = 0;
                                                }
                                                if(!response_obj.getString("cartcount").equalsIgnoreCase("null") && !response_obj.getString("cartcount").equalsIgnoreCase(""))
                                                {
                                                    cartcount = response_obj.getInt("cartcount");
                                                    tv_check_out.setText("GO TO CART");
                                                }
                                                else
                                                {
                                                    cartcount = 0;
                                                    tv_check_out.setText("ADD TO CART");
                                                }
                                                tv_cart_item.setText(cartcount+" ITEMS | ₹"+carttotal);
                                                // The counter and the bean take the server's
                                                // quantity rather than adding 1 locally, so the
                                                // number shown always comes from the latest reply.
                                                tv_count.setText("" + response_obj.getInt("updated_quantity"));
                                                Wish_list_bean1.get(pos).setIs_in_cart(response_obj.getInt("updated_quantity"));
                                                Toast toast = Toast.makeText(SearchProduct.this, ""+response_obj.getString("data"), Toast.LENGTH_LONG);toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);toast.show();
                                            } else {
                                                ly_add1.setEnabled(true);
                                                progressDialog.dismiss();
                                                Toast toast = Toast.makeText(SearchProduct.this, ""+response_obj.getString("data"), Toast.LENGTH_LONG);toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);toast.show();
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                            Log.e("err",""+e);
                                        }
                                    }
                                });
                            }
                        }
                        catch (Exception e)
                        {
                            // A body that is not JSON resets the plus button and spinner and shows
                            // the generic error.
                            e.printStackTrace();
                            Log.e("err 2",""+e);
                            if (SearchProduct.this != null && !SearchProduct.this.isFinishing()) {
                                SearchProduct.this.runOnUiThread(new Runnable() {
                                    @Override public void run() {
                                        ly_add1.setEnabled(true);
                                        progressDialog.dismiss();
                                        Toast toast = Toast.makeText(SearchProduct.this, ""+getString(R.string.Something), Toast.LENGTH_LONG);toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);toast.show();
                                    }
                                });
                            }
                        }
                    }
                    else
                    {
                        if (SearchProduct.this != null && !SearchProduct.this.isFinishing())
                        {
                            SearchProduct.this.runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    ly_add1.setEnabled(true);
                                    progressDialog.dismiss();
                                    Toast toast = Toast.makeText(SearchProduct.this, ""+getString(R.string.Something), Toast.LENGTH_LONG);toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);toast.show();
                                }
                            });
                        }
                    }
                }
            });
            return true;
        } catch (Exception e) {
            // A synchronous failure gets no callback, so the reset happens here.
            Log.e("err3",""+e);
            ly_add1.setEnabled(true);
            progressDialog.dismiss();
            Toast toast = Toast.makeText(SearchProduct.this, ""+getString(R.string.Something), Toast.LENGTH_LONG);toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);toast.show();
            return false;
        }
    }

    /**
     * Sends the same six form fields to the remove-cart URL for the minus button. On success it
     * stores the returned totals, sets the checkout label from whether cartcount is above 0,
     * rewrites the header and counter, and saves updated_quantity in the bean; ly_add1 is the
     * minus view that was disabled. The row's add and quantity-control layouts are switched by the
     * minus handler before the call, not here.
     */
    public Boolean Remove_cart_process(final TextView tv_check_out, final int pos, final ArrayList<Product_varient_bean>Wish_list_bean1, final String stokist_id, final TextView tv_cart_item, final String product_id, final String p_variant_id, final String p_v_price_id, final TextView tv_count, final int cnt,final  LinearLayout ly_add1)
    {
        Log.e("product_id",""+ product_id);
        Log.e("productvariant_id",""+ p_variant_id);
        Log.e("address_id",""+ change_address_id);
        Log.e("p variantpricing_id",""+ p_v_price_id);
        Log.e("user_id",""+ user_id);
        Log.e("stokist_id",""+ stokist_id);
        OkHttpClient client = new OkHttpClient();
        try {
            //Creating the MultipartBody
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("product_id",product_id)
                    .addFormDataPart("productvariant_id", p_variant_id)
                    .addFormDataPart("address_id", change_address_id)
                    .addFormDataPart("productvariantpricing_id", p_v_price_id)
                    .addFormDataPart("user_id", user_id)
                    .addFormDataPart("stokist_id", stokist_id)
                    .build();
            Request request = new Request.Builder()
                    .url(Url_list.REMOVE_CART.getURL())
                    .post(requestBody)
                    .build();
            // Callbacks post to the UI thread and skip their work once the activity is finishing.
            client.newCall(request).enqueue(new Callback() {
                @Override public void onFailure(final Request request, final IOException e) {
                    if (SearchProduct.this != null && !SearchProduct.this.isFinishing()) {
                        SearchProduct.this.runOnUiThread(new Runnable() {
                            @Override public void run() {
                                ly_add1.setEnabled(true);
                                progressDialog.dismiss();
                                Toast toast = Toast.makeText(getApplicationContext(), ""+String.valueOf(e), Toast.LENGTH_LONG);toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);toast.show();
                            }
                        });
                    }
                }
                @Override public void onResponse(Response response) throws IOException {
                    final String jsonData = response.body().string();
                    Log.e("response",jsonData);
                    if (response.isSuccessful())
                    {
                        try
                        {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (SearchProduct.this != null && !SearchProduct.this.isFinishing()) {
                                SearchProduct.this.runOnUiThread(new Runnable() {
                                    @Override public void run() {
                                        try {
                                            // Minus is enabled and the spinner dismissed before
                                            // any field is read, so a failing read into the catch
                                            // cannot leave them stuck.
                                            ly_add1.setEnabled(true);
                                            progressDialog.dismiss();
                                            if (response_obj.getBoolean("success")) {
                                                if(!response_obj.getString("carttotal").equalsIgnoreCase("null") && !response_obj.getString("carttotal").equalsIgnoreCase(""))
                                                {
                                                    carttotal = response_obj.getInt("carttotal");
                                                }
                                                else
                                                {
                                                    carttotal = 0;
                                                }
                                                if(!response_obj.getString("cartcount").equalsIgnoreCase("null") && !response_obj.getString("cartcount").equalsIgnoreCase(""))
                                                {
                                                    cartcount = response_obj.getInt("cartcount");
                                                    // After a removal the count may drop to 0, so the
                                                    // label follows the count: 2 gives "GO TO CART", 0
                                                    // gives "ADD TO CART".
                                                    tv_check_out.setText(cartcount > 0 ? "GO TO CART" : "ADD TO CART");
                                                }
                                                else
                                                {
                                                    cartcount = 0;
                                                    tv_check_out.setText("ADD TO CART");
                                                }

                                                tv_cart_item.setText(cartcount+" ITEMS | ₹"+carttotal);
                                                // Removing the last unit gives updated_quantity 0:
                                                // the counter shows "0" and is_in_cart becomes 0, so
                                                // a rebind shows the add button.
                                                tv_count.setText("" + response_obj.getInt("updated_quantity"));
                                                Wish_list_bean1.get(pos).setIs_in_cart(response_obj.getInt("updated_quantity"));
                                                Toast toast = Toast.makeText(SearchProduct.this, ""+response_obj.getString("data"), Toast.LENGTH_LONG);toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);toast.show();
                                            } else {
                                                ly_add1.setEnabled(true);
                                                progressDialog.dismiss();
                                                // When success is false only the server's message is
                                                // shown; the counter and bean keep their previous
                                                // values.
                                                Toast toast = Toast.makeText(SearchProduct.this, ""+response_obj.getString("data"), Toast.LENGTH_LONG);toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);toast.show();
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                            Log.e("err",""+e);
                                        }
                                    }
                                });
                            }
                        }
                        catch (Exception e)
                        {
                            // A body that is not JSON resets the minus button and spinner and
                            // shows the generic error.
                            e.printStackTrace();
                            Log.e("err 2",""+e);
                            if (SearchProduct.this != null && !SearchProduct.this.isFinishing()) {
                                SearchProduct.this.runOnUiThread(new Runnable() {
                                    @Override public void run() {
                                        ly_add1.setEnabled(true);
                                        progressDialog.dismiss();
                                        Toast toast = Toast.makeText(SearchProduct.this, ""+getString(R.string.Something), Toast.LENGTH_LONG);toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);toast.show();
                                    }
                                });
                            }
                        }
                    }
                    else
                    {
                        if (SearchProduct.this != null && !SearchProduct.this.isFinishing())
                        {
                            SearchProduct.this.runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    ly_add1.setEnabled(true);
                                    progressDialog.dismiss();
                                    Toast toast = Toast.makeText(SearchProduct.this, ""+getString(R.string.Something), Toast.LENGTH_LONG);toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);toast.show();
                                }
                            });
                        }
                    }
                }
            });
            return true;
        } catch (Exception e) {
            // A synchronous failure gets no callback, so the minus button and spinner are reset
            // here before returning false.
            Log.e("err3",""+e);
            ly_add1.setEnabled(true);
            progressDialog.dismiss();
            Toast toast = Toast.makeText(SearchProduct.this, ""+getString(R.string.Something), Toast.LENGTH_LONG);toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);toast.show();
            return false;
        }
    }
}
