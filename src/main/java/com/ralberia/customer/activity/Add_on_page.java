/*
 * Shows add-on product categories as tabs over a ViewPager and lets the user put product variants
 * into the cart through the server. The activity reads the user id from shared preferences, then
 * reads its intent extras and posts for the category list; only when that response succeeds is the
 * pager adapter built, with one Main_category_fragment per category. Each fragment posts its
 * category id and the address id to the product-list endpoint the first time its page becomes
 * visible, parses products with their variant children, and lists them in a RecyclerView. Tapping
 * a product opens a dialog whose Variant_adapter sends add-cart or remove-cart requests. The
 * public static fields (category list, ids, cart count and total, header counter view) are how the
 * activity, the static nested fragment and the adapters share state. Every network callback runs
 * off the main thread and posts its view changes through runOnUiThread, and only while the
 * activity is not finishing.
 */
package com.ralberia.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralberia.customer.Enum.Url_list;
import com.ralberia.customer.R;
import com.ralberia.customer.bean.Add_on_bean;
import com.ralberia.customer.bean.Add_on_category_bean;
import com.ralberia.customer.bean.Product_bean;
import com.ralberia.customer.bean.Product_varient_bean;
import com.ralberia.customer.utility.MyApplication;
import com.ralberia.customer.utility.MyProgressDialog_white;
import com.google.android.material.tabs.TabLayout;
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
 * Screen that hosts the tab strip, the pager of category pages, the cart badge and the skip and
 * back controls. Most of its state is static so that the static nested fragment and its adapters
 * can read and write it without a reference to the activity instance.
 */
public class Add_on_page  extends AppCompatActivity {
    ViewPager pager;
    /**
     * Checked and cleared back to false by Main_category_fragment.onResume; in this class nothing
     * else reads the flag.
     */
    public static boolean crat_modified = false;
    /**
     * Static so it can be reached from the callbacks below; it is only tied to the pager after the
     * category response has arrived.
     */
    public static TabLayout tabLayout;
    /**
     * Categories in server order. Index i of this list is page i of the pager: the pager adapter
     * counts and titles pages from it, and each fragment looks up its category id by page
     * position. Because the field is static it outlives a single activity instance.
     */
    public static ArrayList<Add_on_category_bean> Add_on_category_bean1;
    Add_on_category_adpater Add_on_category_adpater1;
    /**
     * Cart total and item count shown in the dialog summary and the header badge. The
     * product-list, add-cart and remove-cart responses overwrite them, and a JSON null or empty
     * value becomes 0.
     */
    public static int carttotal = 0;
    /**
     * Starts from the "cartcount" intent extra and is forwarded as a string extra to the checkout
     * and cart screens.
     */
    public static int cartcount = 0;
    LinearLayout ly_back,ly_skip;
    RelativeLayout ry_cart;
    MyProgressDialog_white progressDialog;
    /**
     * Header badge. It is static so the cart callbacks inside the static fragment can update it
     * directly.
     */
    public static TextView tv_cart_counter;
    /**
     * Values taken from the intent extras. They are forwarded unchanged to the next screens, and
     * change_address_id is also sent as the address_id form field in the product and cart
     * requests.
     */
    public static String category_id = "", category_name = "",change_address_id="",category_image;
    /**
     * Read from shared preferences with a null default and sent as the user_id form field in every
     * cart request.
     */
    public static String user_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_on_page);
        // Read before initializeGUI because that method may start the category request, and cart
        // requests built later depend on this value.
        user_id = MyApplication.sharedPreferences_user_id.getString("user_id", null);
        initializeGUI();
    }

    private void initializeGUI() {
        // Reset because the field is static and would otherwise keep the address from an earlier
        // instance of this screen when the new intent carries no extras.
        change_address_id = "";
        pager = (ViewPager) findViewById(R.id.view_pager_package);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        ly_back = (LinearLayout) findViewById(R.id.ly_back);
        ly_skip = (LinearLayout) findViewById(R.id.ly_skip);
        tv_cart_counter = (TextView)findViewById(R.id.tv_cart_counter);
        ry_cart = (RelativeLayout)findViewById(R.id.ry_cart);
        progressDialog = new MyProgressDialog_white(this);
        // A cancelable dialog lets the user dismiss the spinner with back while the category
        // request is still pending.
        progressDialog.setCancelable(true);

        // A fresh list replaces any list left by an earlier instance. Fragments index into this
        // list by page position, so it must only hold the categories of the current response.
        Add_on_category_bean1 = new ArrayList<Add_on_category_bean>();
        Add_on_category_bean1.clear();

        // With no extras, no category request is made and the pager stays empty; the click
        // listeners are still registered below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            category_id = bundle.getString("category_id");
            category_name = bundle.getString("category_name");
            change_address_id = bundle.getString("address_id");
            category_image = bundle.getString("category_image");

            // The count arrives as text. The literal "null" (any case) maps to 0; otherwise it is
            // parsed, so "3" gives 3. Integer.parseInt throws on any other non-numeric text.
            if (bundle.getString("cartcount").equalsIgnoreCase("null")){
                cartcount = 0;
            }else {
                cartcount = Integer.parseInt(bundle.getString("cartcount"));
            }
            // The badge shows the extra's value straight away. The product-list response later
            // updates cartcount but not this view; only add and remove responses refresh the
            // badge.
            tv_cart_counter.setText("" + cartcount);

            // The connectivity check comes first. The spinner is shown and the request is sent
            // only when the device reports a connection; when offline, the check shows a toast and
            // nothing is loaded.
            if (prepareExecuteAsync()) {
                progressDialog.show();
                Add_on_category_list_process();
            }
        }
            // Runs whether or not extras were present, so back, skip and cart always respond.
            onclick();
    }

    /**
     * Registers the three header controls. Skip and cart forward the same five extras; each value
     * is built with ""+, so a null field is sent as the text "null". Both finish this screen after
     * starting the next, so back does not return here.
     */
    public void onclick(){
        ly_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Add_on_page.this, Check_out_page.class);
                i.putExtra("category_id", ""+category_id);
                i.putExtra("category_name", ""+category_name);
                i.putExtra("address_id", ""+change_address_id);
                i.putExtra("category_image", ""+category_image);
                i.putExtra("cartcount", ""+cartcount);
                startActivity(i);
                // Called right after startActivity so the fade animations apply to this
                // transition.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        });
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ry_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Add_on_page.this, Cart_after_add_on.class);
                i.putExtra("category_id", ""+category_id);
                i.putExtra("category_name", ""+category_name);
                i.putExtra("address_id", ""+change_address_id);
                i.putExtra("category_image", ""+category_image);
                i.putExtra("cartcount", ""+cartcount);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        });
    }

    /**
     * Pager adapter over the category list. Page count and titles come from the list passed in,
     * which is the static category list, so the list must be filled before the adapter is created.
     */
    public class Add_on_category_adpater extends FragmentStatePagerAdapter {
        ArrayList<Add_on_category_bean> Main_category_list_bean1 = new ArrayList<Add_on_category_bean>();
        public Add_on_category_adpater(FragmentManager fm, ArrayList<Add_on_category_bean> Main_category_list_bean) {
            super(fm);
            this.Main_category_list_bean1 = Main_category_list_bean;
        }

        @Override
        public Fragment getItem(int position) {
            // The new instance is only used to call getInstance, which returns a different
            // fragment carrying the page index as its argument; that returned fragment is the
            // page.
            Main_category_fragment mm = new Main_category_fragment();
            return mm.getInstance(position);
        }
        @Override
        public int getCount() {
            return Main_category_list_bean1.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return Main_category_list_bean1.get(position).getName();
        }

        /**
         * A null observer is not passed on to the base class; a non-null one is unregistered as
         * usual.
         */
        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }
        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes the pager destroy and rebuild all pages whenever
            // the adapter is notified of a change, instead of keeping the existing fragments.
            return POSITION_NONE;
        }
    }

    /**
     * One page of the pager, tied to the category at its page index. It inflates its view once and
     * keeps it, and loads that category's products the first time the page becomes visible.
     */
    public static class Main_category_fragment extends Fragment {
        public RecyclerView horizontal_recycler_view;
        View view;
        MyProgressDialog_white progressDialog2;
        TextView tv_refresh;
        ProgressBar native_progress_bar, progress_bar_end;
        TextView tv_message;
        LinearLayoutManager layoutManager_review;
        int position;
        Message_adapter Message_adapter1;
        int pastVisiblesItems;
        int totalItemCount;
        int visibleItemCount;
        LinearLayout ly_no_data_layout;

        public static ArrayList<Add_on_bean> Add_on_bean1;
        /**
         * Reassigned for every parsed product so that each product gets its own variant list
         * rather than sharing one.
         */
        ArrayList<Product_varient_bean> Product_varient_bean1;
        /**
         * Products of this page. It is cleared and refilled on each successful load, and the
         * product adapter holds this same list.
         */
        ArrayList<Product_bean> Wine_page_bean1;
        ImageView image_search;
        /**
         * Set on the first visible call so that the product request is sent once per fragment
         * instance; a rebuilt page is a new instance and loads again.
         */
        private boolean isFragmentLoaded = false;
        private boolean loading = true;
        /**
         * Holds the id of the category this page requested.
         */
        String sub_product_id ="";
        String last_id = "0";
        int search = 0;

        @Override
        public void onResume() {
            super.onResume();
            // Only clears the shared flag; no reload happens on resume.
            if (Add_on_page.crat_modified){
                Add_on_page.crat_modified = false;
            }
        }

        /**
         * Factory called on a throwaway instance. It stores the page index in the arguments, where
         * onCreateView and setUserVisibleHint read it back.
         */
        public Fragment getInstance(int position) {
            Main_category_fragment fragment = new Main_category_fragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            try {
                // Reuse the already inflated view, detaching it from its previous parent
                if (view != null) {
                    if (view.getParent() != null)
                        ((ViewGroup) view.getParent()).removeView(view);
                    return view;
                }
                // attachToRoot is false because the pager attaches the page view itself. The view
                // is kept in a field, so later calls return it early and skip everything below.
                view = inflater.inflate(R.layout.add_on_list_page, container, false);
                tv_refresh = (TextView) view.findViewById(R.id.tv_refresh);
                native_progress_bar = (ProgressBar) view.findViewById(R.id.native_progress_bar);
                progress_bar_end = (ProgressBar) view.findViewById(R.id.progress_bar_end);
                tv_message = (TextView) view.findViewById(R.id.tv_message);
                horizontal_recycler_view = (RecyclerView) view.findViewById(R.id.rv_grocery);
                ly_no_data_layout = (LinearLayout) view.findViewById(R.id.ly_no_data_layout);
                image_search =(ImageView) view.findViewById(R.id.image_search);

                // Created only on the first inflation, because later calls return the cached view
                // before reaching here.
                Wine_page_bean1 = new ArrayList<Product_bean>();
                Wine_page_bean1.clear();

                progressDialog2 = new MyProgressDialog_white(getActivity());
                progressDialog2.setCancelable(true);
                // Page index from the arguments, defaulting to 0 when it is absent.
                position = getArguments().getInt("position", 0);

                // Declares that item changes never resize the list itself, letting the
                // RecyclerView skip relayout of its own bounds.
                horizontal_recycler_view.setHasFixedSize(true);
                layoutManager_review = new LinearLayoutManager(getContext());
                horizontal_recycler_view.setLayoutManager(layoutManager_review);
                horizontal_recycler_view.setNestedScrollingEnabled(true);

            } catch (Exception e) {
                // Setup errors are only logged. If inflation itself threw, view is still null and
                // null is returned.
                Log.e("crash", "" + e);
            }
            return view;
        }

        /**
         * The pager calls this with true when the page becomes the current one. Only the first
         * such call sends the product request for this instance.
         */
        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            if (isVisibleToUser && !isFragmentLoaded) {
                position = getArguments().getInt("position", 0);
                isFragmentLoaded = true;
                if (Add_on_category_bean1.size() > 0) {
                    sub_product_id = "";
                    // The page index picks the category, because the pager adapter was built from
                    // this same list in the same order. For example, page 2 loads the id of the
                    // third category.
                    sub_product_id = Add_on_category_bean1.get(position).getId();
                    Log.e("tab position id",Add_on_category_bean1.get(position).getId());
                            My_requirement_list_process(Add_on_category_bean1.get(position).getId());
                    }
            }
        }

        /**
         * Builds a multipart form with productcategory_id and address_id, posts it to the
         * product-list URL and returns immediately. true means only that the call was queued;
         * false means building it threw. The outcome is shown later by the callback below.
         */
        public Boolean My_requirement_list_process(String c_id) {
            Log.e("c_id", "" + c_id);
            Log.e("address_id", "" + change_address_id);
            OkHttpClient client = new OkHttpClient();
            try {
                RequestBody requestBody = null;
                requestBody = new MultipartBuilder()
                        .type(MultipartBuilder.FORM)
                        .addFormDataPart("productcategory_id", c_id)
                        .addFormDataPart("address_id", change_address_id)
                        .build();
                Request request = new Request.Builder()
                        .url(Url_list.PRODUCT_LIST.getURL())
                        .post(requestBody)
                        .build();
                // enqueue runs the callback on an OkHttp worker thread, so every view change below
                // is posted to the main thread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        // Network failure: the exception text replaces the list, and the no-data
                        // layout is shown.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    native_progress_bar.setVisibility(View.GONE);
                                    tv_message.setVisibility(View.VISIBLE);
                                    tv_message.setText("" + String.valueOf(e));
                                    horizontal_recycler_view.setVisibility(View.GONE);
                                    ly_no_data_layout.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                    @Override
                    public void onResponse(Response response) throws IOException {
                        // The body can be read only once, so it is read into a string before the
                        // status is checked; the error body is logged too.
                        final String jsonData = response.body().string();
                        Log.e("response", jsonData);
                        // Checks for an HTTP 2xx status; any other status takes the generic
                        // message branch further down.
                        if (response.isSuccessful()) {
                            try {
                                // Parsing happens on the worker thread. A body that is not JSON is
                                // caught by the outer catch below and only logged; no view
                                // changes.
                                final JSONObject response_obj = new JSONObject(jsonData);
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                boolean success = response_obj.getBoolean("success");
                                                // True means the product list is valid.
                                                if (success) {
                                                    // Cleared before refilling so a repeated load
                                                    // replaces the products instead of appending
                                                    // duplicates.
                                                    Wine_page_bean1.clear();
                                                    native_progress_bar.setVisibility(View.GONE);
                                                    tv_message.setVisibility(View.GONE);
                                                    tv_message.setText("You're offline!");
                                                    horizontal_recycler_view.setVisibility(View.VISIBLE);
                                                    tv_refresh.setVisibility(View.GONE);
                                                    ly_no_data_layout.setVisibility(View.GONE);

                                                // Android's org.json returns the text "null" for a
                                                // JSON null, so null and empty both become 0.
                                                // Otherwise getInt also accepts a numeric string:
                                                // "carttotal":"250" gives 250.
                                                if (response_obj.getString("carttotal").equalsIgnoreCase("null") || response_obj.getString("carttotal").equalsIgnoreCase("")){
                                                        carttotal = 0;
                                                    }else {
                                                        carttotal = response_obj.getInt("carttotal");
                                                    }
                                                    if (response_obj.getString("cartcount").equalsIgnoreCase("null") || response_obj.getString("cartcount").equalsIgnoreCase("")){
                                                        cartcount = 0;
                                                    }else {
                                                        cartcount = response_obj.getInt("cartcount");
                                                    }

                                                    // optJSONArray returns null when "data" is missing
                                                    // or not an array; length() then throws, the inner
                                                    // catch logs it, and no adapter is set.
                                                    JSONArray jsonArray = response_obj.optJSONArray("data");
                                                    for (int i=0;i<jsonArray.length();i++) {
                                                        JSONObject team = jsonArray.getJSONObject(i);
                                                        Product_bean Category_bean2 = new Product_bean();
                                                        Category_bean2.setId(team.getString("id"));
                                                        Category_bean2.setProductcategory_id(team.getString("productcategory_id"));
                                                        Category_bean2.setName(team.getString("name"));
                                                        Category_bean2.setPhoto(team.getString("photo"));

                                                        // getString turns a JSON boolean true into "true",
                                                        // so either form passes. For example, is_min_price
                                                        // true and min_price "99" give a price of "99";
                                                        // anything else gives "0".
                                                        if (team.getString("is_min_price").equalsIgnoreCase("true")){
                                                            Category_bean2.setSelling_price(team.getString("min_price"));
                                                        }else {
                                                            Category_bean2.setSelling_price("0");
                                                        }

                                                        // Each product gets its own new list, which the
                                                        // variant dialog later edits in place.
                                                        Product_varient_bean1 = new ArrayList<Product_varient_bean>();
                                                        Product_varient_bean1.clear();
                                                        JSONArray productvariants = team.optJSONArray("productvariants");
                                                        // JSONArray.isNull(0) is also true for an empty
                                                        // array, so a product with no variants keeps an
                                                        // empty child list. Tapping such a product then
                                                        // shows the no-variant toast instead of the dialog.
                                                        if (!productvariants.isNull(0)){
                                                            for (int j = 0; j < productvariants.length(); j++) {
                                                                JSONObject team1 = productvariants.getJSONObject(j);
                                                                Product_varient_bean  Product_varient_bean2 = new Product_varient_bean();
                                                                Product_varient_bean2.setId(team1.getString("id"));
                                                                Product_varient_bean2.setProduct_id(team1.getString("product_id"));
                                                                Product_varient_bean2.setName(team1.getString("name"));
                                                                Product_varient_bean2.setExpand(0);

                                                                // The in-cart quantity becomes the row counter and
                                                                // chooses between the add button and the stepper. A
                                                                // null or empty value becomes 0.
                                                                if (team1.getString("is_in_cart").equalsIgnoreCase("null") || team1.getString("is_in_cart").equalsIgnoreCase("")){
                                                                    Product_varient_bean2.setIs_in_cart(0);
                                                                }else {
                                                                    Product_varient_bean2.setIs_in_cart(team1.getInt("is_in_cart"));
                                                                }
                                                                Product_varient_bean2.setIs_in_stock(team1.getString("is_in_stock"));

                                                                // Only a flag of "1" reads the nested pricing object
                                                                // for its id, MRP and selling price. Otherwise all
                                                                // three are "0", and the cart requests then send
                                                                // productvariantpricing_id "0".
                                                                if (team1.getString("is_productvaraintpricing").equalsIgnoreCase("1")){
                                                                    JSONObject productvariantpricing = team1.getJSONObject("productvariantpricing");
                                                                    Product_varient_bean2.setProductvariantpricing_id(productvariantpricing.getString("id"));
                                                                    Product_varient_bean2.setMrp(productvariantpricing.getString("mrp"));
                                                                    Product_varient_bean2.setSelling_price(productvariantpricing.getString("selling_price"));
                                                                }else {
                                                                    Product_varient_bean2.setProductvariantpricing_id("0");
                                                                    Product_varient_bean2.setMrp("0");
                                                                    Product_varient_bean2.setSelling_price("0");
                                                                }
                                                                // Only a flag of "1" takes the stockist from the
                                                                // nested inventory object. Otherwise it is empty,
                                                                // which hides the variant row and makes the cart
                                                                // buttons show the missing-stockist toast.
                                                                if (team1.getString("is_productinventory").equalsIgnoreCase("1")){
                                                                    JSONObject productinventory = team1.getJSONObject("productinventory");
                                                                    Product_varient_bean2.setStokist_id(productinventory.getString("stokist_id"));
                                                                }else {
                                                                    Product_varient_bean2.setStokist_id("");
                                                                }
                                                                Product_varient_bean1.add(Product_varient_bean2);
                                                            }
                                                        }

                                                        Category_bean2.set_Children(Product_varient_bean1);
                                                        Wine_page_bean1.add(Category_bean2);

                                                    }
                                                    // A new adapter is set over the same list after each
                                                    // successful load.
                                                    Message_adapter1 = new Message_adapter(getActivity(), Wine_page_bean1);
                                                    horizontal_recycler_view.setAdapter(Message_adapter1);
                                                } else {
                                                    // When success is false, the "data" field holds the
                                                    // message shown in place of the list.
                                                    native_progress_bar.setVisibility(View.GONE);
                                                    tv_message.setVisibility(View.VISIBLE);
                                                    tv_message.setText(response_obj.getString("data"));
                                                    horizontal_recycler_view.setVisibility(View.GONE);
                                                    ly_no_data_layout.setVisibility(View.VISIBLE);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Log.e("err", "" + e);
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("err 2", "" + e);
                            }
                        } else {
                            // Non-2xx status: the generic string resource is shown instead of the
                            // body.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        native_progress_bar.setVisibility(View.GONE);
                                        tv_message.setVisibility(View.VISIBLE);
                                        tv_message.setText(getString(R.string.Something));
                                        horizontal_recycler_view.setVisibility(View.GONE);
                                        ly_no_data_layout.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }
                    }
                });
                return true;
            } catch (Exception e) {
                Log.e("err3", "" + e);
                return false;
            }
        }



        /**
         * Lists the products of one page. Each row shows the name, the selling price after a rupee
         * sign and the photo; tapping the details area opens the variant dialog for that product.
         */
        public class Message_adapter extends RecyclerView.Adapter<Message_adapter.ViewHolder> {
            ArrayList<Product_bean> Wish_list_bean1;
            Activity context;
            public Message_adapter(Activity cnt, ArrayList<Product_bean> Wish_list_bean) {
                this.Wish_list_bean1 = Wish_list_bean;
                this.context = cnt;
            }
            @Override
            public Message_adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wine_single_item2, viewGroup, false);
                return new Message_adapter.ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(final Message_adapter.ViewHolder viewHolder, final int position) {

                viewHolder.tv_name.setText(Wish_list_bean1.get(position).getName());
                viewHolder.tv_price.setText("₹"+Wish_list_bean1.get(position).getSelling_price());
                // Picasso loads the image asynchronously from the product path plus the photo name
                // and shows the placeholder until it arrives.
                Picasso.get().load(MyApplication.CATEGORY_PRODUCT_PATH+Wish_list_bean1.get(position).getPhoto()).placeholder(R.drawable.placeholder).into (viewHolder.image_product);

                viewHolder.ly_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog opens only when the product has at least one parsed variant;
                        // otherwise a centered toast is shown.
                        if (Wish_list_bean1.get(position).get_Children().size() > 0){
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);
                            // The content view is passed only as the parent for layout parameters;
                            // inflate does not attach the dialog view to it.
                            ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
                            View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.details_page, viewGroup, false);
                            builder.setView(dialogView);
                            final AlertDialog alertDialog = builder.create();
                            // The window background is set after create and before show so the
                            // dialog draws on white.
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

                            LinearLayout ly_cart = dialogView.findViewById(R.id.ly_cart);
                            ImageView image_product = dialogView.findViewById(R.id.image_product);
                            TextView tv_product_name = dialogView.findViewById(R.id.tv_product_name);
                            TextView tv_cart_item = dialogView.findViewById(R.id.tv_cart_item);
                            TextView tv_check_out = dialogView.findViewById(R.id.tv_check_out2);
                            RecyclerView rv_variant = dialogView.findViewById(R.id.rv_variant);

                            tv_check_out.setText("GO TO CHECKOUT");
                            // The summary is built from the shared counters when the dialog opens;
                            // for example, count 2 and total 350 give "2 ITEMS | ₹350". The
                            // variant adapter receives this view so each cart response can rewrite
                            // it.
                            tv_cart_item.setText(cartcount+" ITEMS | ₹"+carttotal);
                            tv_product_name.setText(Wish_list_bean1.get(position).getName());

                            Picasso.get().load(MyApplication.CATEGORY_PRODUCT_PATH+Wish_list_bean1.get(position).getPhoto()).placeholder(R.drawable.placeholder).into (image_product);
                            rv_variant.setHasFixedSize(true);
                            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
                            rv_variant.setLayoutManager(layoutManager);

                            // The adapter gets the product's own child list, not a copy, so
                            // quantities set by cart responses are still there when the dialog is
                            // opened again.
                            Variant_adapter Variant_adapter1 = new Variant_adapter(getActivity(), Wish_list_bean1.get(position).get_Children(), tv_cart_item);
                            rv_variant.setAdapter(Variant_adapter1);

                            ImageView image_cancel = dialogView.findViewById(R.id.image_cancel);
                            image_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Runs on the main thread already, so runOnUiThread executes
                                    // the dismiss at once, and only while the activity is alive.
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                alertDialog.dismiss();
                                            }
                                        });
                                    }
                                }
                            });
                            // Opens checkout with the same five extras as the skip button, then
                            // closes the dialog; unlike skip, this path does not finish the
                            // activity.
                            ly_cart.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(getActivity(), Check_out_page.class);
                                    i.putExtra("category_id", "" + category_id);
                                    i.putExtra("category_name", "" + category_name);
                                    i.putExtra("address_id", "" + change_address_id);
                                    i.putExtra("category_image", "" + category_image);
                                    i.putExtra("cartcount", "" + cartcount);
                                    startActivity(i);
                                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                alertDialog.dismiss();
                                            }
                                        });
                                    }

                                }
                            });
                            // The dialog is shown only while the hosting activity is alive.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        alertDialog.show();
                                    }
                                });
                            }
                        }else {
                            Toast toast = Toast.makeText(getActivity(), "Sorry, no variant available ", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                });




            }
            // Each row gets its own view type
            @Override
            public int getItemViewType(int position) {
                // Returning the position makes every row a different type, so a holder is never
                // reused for another position.
                return position;
            }

            @Override
            public int getItemCount() {
                return Wish_list_bean1.size();
            }
            public class ViewHolder extends RecyclerView.ViewHolder {
                public LinearLayout ly_row,ly_details,ly_Milestones;
                public ImageView image_product;
                public TextView tv_name,tv_price;
                public ViewHolder(View view) {
                    super(view);
                    ly_details =(LinearLayout)view.findViewById(R.id.ly_details);
                    image_product = (ImageView)view.findViewById(R.id.image_product);
                    tv_name = (TextView)view.findViewById(R.id.tv_name);
                    tv_price = (TextView)view.findViewById(R.id.tv_price);
                }
            }
        }

        /**
         * Lists the variants of one product inside the dialog. Each row has an add button for a
         * zero quantity and a minus/plus stepper otherwise; every cart response updates the row
         * counter, the variant bean, the dialog summary and the header badge.
         */
        public class Variant_adapter extends RecyclerView.Adapter<Variant_adapter.ViewHolder> {
            ArrayList<Product_varient_bean> Wish_list_bean1;
            Activity context;
            TextView tv_cart_item;
            public Variant_adapter(Activity cnt, ArrayList<Product_varient_bean> Wish_list_bean,TextView tv_cart_item2) {
                this.Wish_list_bean1 = Wish_list_bean;
                this.context = cnt;
                tv_cart_item = tv_cart_item2;
            }
            @Override
            public Variant_adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.varient_single_item2, viewGroup, false);
                return new Variant_adapter.ViewHolder(view);
            }
            @Override
            public void onBindViewHolder(final Variant_adapter.ViewHolder viewHolder, final int position) {
                try {
                    // Reset first so a bind that fails part way does not keep a previous count.
                    viewHolder.count_each = 0;

                    // A stockist of "null", "0" or empty hides the whole row, so such variants
                    // cannot be added from this dialog.
                    if (Wish_list_bean1.get(position).getStokist_id().equalsIgnoreCase("null") || Wish_list_bean1.get(position).getStokist_id().equalsIgnoreCase("0") || Wish_list_bean1.get(position).getStokist_id().equalsIgnoreCase("")){
                        viewHolder.ly_full_lay.setVisibility(View.GONE);
                    }else {
                        viewHolder.ly_full_lay.setVisibility(View.VISIBLE);
                    }

                    // The label is the name followed by the price in brackets; for example "Small"
                    // at 120 gives "Small(₹120)".
                    viewHolder.tv_variant_name.setText(Wish_list_bean1.get(position).getName()+"(₹"+Wish_list_bean1.get(position).getSelling_price()+")");
                    final Drawable drawable6 = getResources().getDrawable(R.drawable.box2);
                    viewHolder.image_variant_select.setBackgroundDrawable(drawable6);
                    // The counter text comes from the bean's quantity and is parsed back into
                    // count_each; for example, quantity 2 gives the text "2" and count 2.
                    viewHolder.tv_counter.setText("" + Wish_list_bean1.get(position).getIs_in_cart());
                    viewHolder.count_each = Integer.parseInt(viewHolder.tv_counter.getText().toString());
                    // A zero quantity shows the add button; any other quantity shows the stepper.
                    if (Wish_list_bean1.get(position).getIs_in_cart() == 0){
                        viewHolder.ly_add.setVisibility(View.VISIBLE);
                        viewHolder.ly_already_add.setVisibility(View.GONE);
                    }else {
                        viewHolder.ly_add.setVisibility(View.GONE);
                        viewHolder.ly_already_add.setVisibility(View.VISIBLE);
                    }
                    // The count is read from the counter text at click time, not from the bind, so
                    // it reflects the quantity written by the last server response.
                    viewHolder.ly_minus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Wish_list_bean1.get(position).getStokist_id().equalsIgnoreCase("") || Wish_list_bean1.get(position).getStokist_id().equalsIgnoreCase("null")){
                                Toast toast = Toast.makeText(getActivity(), "The stockist ID not available", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }else {
                                viewHolder.count_each = Integer.parseInt(viewHolder.tv_counter.getText().toString());
                                Log.e("count", "" + viewHolder.count_each);
                                // A quantity of 1 or less swaps the row back to the add button
                                // before the request goes out; a failed removal rebinds the row
                                // from its in-cart quantity. Both branches send the same remove
                                // request and differ only in which controls are shown.
                                if (viewHolder.count_each <= 1) {
                                    viewHolder.ly_add.setVisibility(View.VISIBLE);
                                    viewHolder.ly_already_add.setVisibility(View.GONE);

                                    if (prepareExecuteAsync2()) {
                                        // The minus control is passed as the last argument and
                                        // stays disabled until the callback re-enables it, which
                                        // blocks a second remove while one is pending.
                                        viewHolder.ly_minus.setEnabled(false);
                                        progressDialog2.show();
                                        Remove_cart_process(position, Wish_list_bean1, Wish_list_bean1.get(position).getStokist_id(),tv_cart_item, Wish_list_bean1.get(position).getProduct_id(), Wish_list_bean1.get(position).getId(), Wish_list_bean1.get(position).getProductvariantpricing_id(), viewHolder.tv_counter, viewHolder.count_each, viewHolder.ly_minus);
                                    }
                                } else {
                                    viewHolder.ly_add.setVisibility(View.GONE);
                                    viewHolder.ly_already_add.setVisibility(View.VISIBLE);
                                    if (prepareExecuteAsync2()) {
                                        viewHolder.ly_minus.setEnabled(false);
                                        progressDialog2.show();
                                        Remove_cart_process(position, Wish_list_bean1, Wish_list_bean1.get(position).getStokist_id(), tv_cart_item,Wish_list_bean1.get(position).getProduct_id(), Wish_list_bean1.get(position).getId(), Wish_list_bean1.get(position).getProductvariantpricing_id(), viewHolder.tv_counter, viewHolder.count_each, viewHolder.ly_minus);
                                    }
                                }
                            }
                        }
                    });
                    // Plus reads the current counter text like minus does; any count of zero or
                    // more sends the add request, and the server's updated quantity then replaces
                    // the counter.
                    viewHolder.ly_plus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Wish_list_bean1.get(position).getStokist_id().equalsIgnoreCase("") || Wish_list_bean1.get(position).getStokist_id().equalsIgnoreCase("null")){
                                Toast toast = Toast.makeText(getActivity(), "The stockist ID not available", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }else {
                                viewHolder.count_each = Integer.parseInt(viewHolder.tv_counter.getText().toString());
                                Log.e("count", "" + viewHolder.count_each);
                                if (viewHolder.count_each >= 0) {
                                    if (prepareExecuteAsync2()) {
                                        // Disabled until the add callback re-enables it, so one
                                        // tap sends one request.
                                        viewHolder.ly_plus.setEnabled(false);
                                        progressDialog2.show();
                                        Add_cart_process(position, Wish_list_bean1, Wish_list_bean1.get(position).getStokist_id(),tv_cart_item, Wish_list_bean1.get(position).getProduct_id(), Wish_list_bean1.get(position).getId(), Wish_list_bean1.get(position).getProductvariantpricing_id(), viewHolder.tv_counter, viewHolder.count_each, viewHolder.ly_plus);
                                    }
                                }
                            }
                        }
                    });

                    // First add from a zero quantity. It passes the add button and the stepper so
                    // the callback can swap them only after the server confirms; the plus control
                    // is the one disabled and later re-enabled.
                    viewHolder.ly_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Wish_list_bean1.get(position).getStokist_id().equalsIgnoreCase("") || Wish_list_bean1.get(position).getStokist_id().equalsIgnoreCase("null")){
                                Toast toast = Toast.makeText(getActivity(), "The stockist ID not available", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }else {
                                if (prepareExecuteAsync2()) {
                                    viewHolder.ly_plus.setEnabled(false);
                                    progressDialog2.show();
                                    Add_cart_process_first(viewHolder.ly_add, viewHolder.ly_already_add, position, Wish_list_bean1, Wish_list_bean1.get(position).getStokist_id(),tv_cart_item, Wish_list_bean1.get(position).getProduct_id(), Wish_list_bean1.get(position).getId(), Wish_list_bean1.get(position).getProductvariantpricing_id(), viewHolder.tv_counter, viewHolder.count_each, viewHolder.ly_plus);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }

            // Each row gets its own view type
            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            public int getItemCount() {
                return Wish_list_bean1.size();
            }

            public class ViewHolder extends RecyclerView.ViewHolder {
                public LinearLayout ly_select_image,ly_full_lay;
                public ImageView image_variant_select;
                public LinearLayout ly_details, ly_add,ly_already_add,ly_minus,ly_plus;
                int count_each = 0;
                public TextView tv_name,tv_counter,tv_variant_name;
                public ViewHolder(View view) {
                    super(view);
                    ly_full_lay = (LinearLayout)view.findViewById(R.id.ly_full_lay);
                    ly_select_image = (LinearLayout)view.findViewById(R.id.ly_select_image);
                    ly_add = (LinearLayout)view.findViewById(R.id.ly_add);
                    ly_already_add = (LinearLayout)view.findViewById(R.id.ly_already_add);
                    ly_minus = (LinearLayout)view.findViewById(R.id.ly_minus);
                    ly_plus = (LinearLayout)view.findViewById(R.id.ly_plus);
                    ly_details =(LinearLayout)view.findViewById(R.id.ly_details);
                    image_variant_select = (ImageView) view.findViewById(R.id.image_variant_select);
                    tv_counter = (TextView) view.findViewById(R.id.tv_counter);
                    tv_variant_name = (TextView)view.findViewById(R.id.tv_variant_name);
                }
            }

            /**
             * Returns true when the device reports a connection. When offline it shows a centered
             * toast and returns false; an exception from the check also returns false, without a
             * toast.
             */
            private boolean prepareExecuteAsync2() {
                try {
                    if (MyApplication.mNetworkConnection.isConnectingToInternet()) {
                        return true;
                    } else {
                        Toast toast = Toast.makeText(getActivity(), getString(R.string.offline), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } catch (Exception e) {
                }
                return false;
            }



            /**
             * Posts product, variant, address, pricing, user and stockist ids to the remove-cart
             * URL. Success writes the shared cart counters and the server's updated_quantity into
             * the views and the bean. Every failure path calls notifyItemChanged, which rebinds
             * the row from the unchanged bean; for example, counter 1 swapped to the add button is
             * restored to the stepper showing 1.
             */
            public Boolean Remove_cart_process(final int pos, final ArrayList<Product_varient_bean> Wish_list_bean1, final String stokist_id, final TextView tv_cart_item, String product_id, String p_variant_id, final String p_v_price_id, final TextView tv_count, final int cnt, final LinearLayout ly_add) {
                Log.e("product_id", ""+product_id);
                Log.e("productvariant_id", ""+p_variant_id);
                Log.e("address_id", ""+change_address_id);
                Log.e("p variantpricing_id", ""+p_v_price_id);
                Log.e("user_id", ""+user_id);
                Log.e("stokist_id", ""+stokist_id);


                OkHttpClient client = new OkHttpClient();
                try {
                    RequestBody requestBody = null;
                    requestBody = new MultipartBuilder()
                            .type(MultipartBuilder.FORM)
                            .addFormDataPart("product_id", product_id)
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
                    // The callback runs on an OkHttp worker thread; every view change is posted to
                    // the main thread and skipped once the activity is finishing.
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(final Request request, final IOException e) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The ly_add argument is whichever control the caller
                                        // disabled. The failure, non-2xx, unparsed and parsed-response
                                        // paths re-enable it and close the progress dialog while the
                                        // activity is alive.
                                        ly_add.setEnabled(true);
                                        progressDialog2.dismiss();
                                        notifyItemChanged(pos);
                                        Toast toast = Toast.makeText(getActivity(), "" + String.valueOf(e), Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            // Read once into a string before the status check, because the body
                            // cannot be read twice.
                            final String jsonData = response.body().string();
                            Log.e("response", jsonData);
                            if (response.isSuccessful()) {
                                try {
                                    final JSONObject response_obj = new JSONObject(jsonData);
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // Re-enabling and dismissing come before any JSON
                                                    // read, so a parsed response ends the busy state
                                                    // even if a later field lookup throws.
                                                    ly_add.setEnabled(true);
                                                    progressDialog2.dismiss();
                                                    boolean success = response_obj.getBoolean("success");
                                                    if (success) {
                                                        // The same rule as the product list: a null or empty
                                                        // total becomes 0, otherwise the value is read as an
                                                        // int.
                                                        if (response_obj.getString("carttotal").equalsIgnoreCase("null") || response_obj.getString("carttotal").equalsIgnoreCase("")){
                                                            carttotal = 0;
                                                        }else {
                                                            carttotal = response_obj.getInt("carttotal");
                                                        }
                                                        if (response_obj.getString("cartcount").equalsIgnoreCase("null") || response_obj.getString("cartcount").equalsIgnoreCase("")){
                                                            cartcount = 0;
                                                        }else {
                                                            cartcount = response_obj.getInt("cartcount");
                                                        }
                                                        // Updates the activity's header badge through the
                                                        // static reference as well as the dialog summary.
                                                        tv_cart_counter.setText(""+cartcount);
                                                        tv_cart_item.setText(cartcount+" ITEMS | ₹"+carttotal);
                                                        // updated_quantity sets both the counter text and
                                                        // the bean, so a later rebind shows the server's
                                                        // quantity; for example, 3 minus one gives "2".
                                                        tv_count.setText("" + response_obj.getInt("updated_quantity"));
                                                        Wish_list_bean1.get(pos).setIs_in_cart(response_obj.getInt("updated_quantity"));
                                                        Toast toast = Toast.makeText(getActivity(), "" + response_obj.getString("data"), Toast.LENGTH_LONG);
                                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                                        toast.show();
                                                    } else {
                                                        // On a refused removal the row is rebound from the
                                                        // bean, undoing the control swap made before the
                                                        // request.
                                                        ly_add.setEnabled(true);
                                                        progressDialog2.dismiss();
                                                        notifyItemChanged(pos);
                                                        Toast toast = Toast.makeText(getActivity(), "" + response_obj.getString("data"), Toast.LENGTH_LONG);
                                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                                        toast.show();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    Log.e("err", "" + e);
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e("err 2", "" + e);
                                    // A body that is not JSON ends the change as a failed request does.
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ly_add.setEnabled(true);
                                                progressDialog2.dismiss();
                                                notifyItemChanged(pos);
                                                Toast toast = Toast.makeText(getActivity(), getString(R.string.Something), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            }
                                        });
                                    }
                                }
                            } else {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ly_add.setEnabled(true);
                                            progressDialog2.dismiss();
                                            notifyItemChanged(pos);
                                            Toast toast = Toast.makeText(getActivity(), getString(R.string.Something), Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        }
                                    });
                                }
                            }
                        }
                    });
                    // true means only that the request was queued.
                    return true;
                } catch (Exception e) {
                    Log.e("err3", "" + e);
                    return false;
                }
            }

            /**
             * Posts the same six fields as a removal, but to the add-cart URL. No controls are
             * swapped before this request, so its failure paths re-enable the control and close
             * the dialog without rebinding the row.
             */
            public Boolean Add_cart_process(final int pos, final ArrayList<Product_varient_bean> Wish_list_bean1, String stokist_id, final TextView tv_cart_item, String product_id, String product_id2, String p_v_price_id, final TextView tv_count, final int cnt, final LinearLayout ly_add) {
                Log.e("product_id", ""+product_id);
                Log.e("productvariant_id", ""+product_id2);
                Log.e("address_id", ""+change_address_id);
                Log.e("p variantpricing_id", ""+p_v_price_id);
                Log.e("user_id", ""+user_id);
                Log.e("stokist_id", ""+stokist_id);

                OkHttpClient client = new OkHttpClient();
                try {
                    RequestBody requestBody = null;
                    requestBody = new MultipartBuilder()
                            .type(MultipartBuilder.FORM)
                            .addFormDataPart("product_id", product_id)
                            .addFormDataPart("productvariant_id", product_id2)
                            .addFormDataPart("address_id", change_address_id)
                            .addFormDataPart("productvariantpricing_id", p_v_price_id)
                            .addFormDataPart("user_id", user_id)
                            .addFormDataPart("stokist_id", stokist_id)
                            .build();
                    Request request = new Request.Builder()
                            .url(Url_list.ADD_CART.getURL())
                            .post(requestBody)
                            .build();
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(final Request request, final IOException e) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ly_add.setEnabled(true);
                                        progressDialog2.dismiss();
                                        Toast toast = Toast.makeText(getActivity(), "" + String.valueOf(e), Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            final String jsonData = response.body().string();
                            Log.e("response", jsonData);
                            if (response.isSuccessful()) {
                                try {
                                    final JSONObject response_obj = new JSONObject(jsonData);
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    ly_add.setEnabled(true);
                                                    progressDialog2.dismiss();
                                                    boolean success = response_obj.getBoolean("success");
                                                    if (success) {
                                                        if (response_obj.getString("carttotal").equalsIgnoreCase("null") || response_obj.getString("carttotal").equalsIgnoreCase("")){
                                                            carttotal = 0;
                                                        }else {
                                                            carttotal = response_obj.getInt("carttotal");
                                                        }
                                                        if (response_obj.getString("cartcount").equalsIgnoreCase("null") || response_obj.getString("cartcount").equalsIgnoreCase("")){
                                                            cartcount = 0;
                                                        }else {
                                                            cartcount = response_obj.getInt("cartcount");
                                                        }
                                                        tv_cart_counter.setText(""+cartcount);
                                                        tv_cart_item.setText(cartcount+" ITEMS | ₹"+carttotal);
                                                        // The server's quantity replaces the counter and the
                                                        // bean; for example, counter 2, plus, and a response
                                                        // of 3 give "3".
                                                        tv_count.setText("" + response_obj.getInt("updated_quantity"));
                                                        Wish_list_bean1.get(pos).setIs_in_cart(response_obj.getInt("updated_quantity"));
                                                        Toast toast = Toast.makeText(getActivity(), "" + response_obj.getString("data"), Toast.LENGTH_LONG);
                                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                                        toast.show();
                                                    } else {
                                                        ly_add.setEnabled(true);
                                                        progressDialog2.dismiss();
                                                        Toast toast = Toast.makeText(getActivity(), "" + response_obj.getString("data"), Toast.LENGTH_LONG);
                                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                                        toast.show();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    Log.e("err", "" + e);
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e("err 2", "" + e);
                                    // A body that is not JSON ends the change as a failed request does.
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ly_add.setEnabled(true);
                                                progressDialog2.dismiss();
                                                Toast toast = Toast.makeText(getActivity(), getString(R.string.Something), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            }
                                        });
                                    }
                                }
                            } else {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ly_add.setEnabled(true);
                                            progressDialog2.dismiss();
                                            Toast toast = Toast.makeText(getActivity(), getString(R.string.Something), Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        }
                                    });
                                }
                            }
                        }
                    });
                    return true;
                } catch (Exception e) {
                    Log.e("err3", "" + e);
                    return false;
                }
            }

            /**
             * Same request as Add_cart_process, plus the row's add button and stepper. The swap
             * from add button to stepper happens only on success, so any failure leaves the add
             * button in place. The last argument is the control the caller disabled.
             */
            public Boolean Add_cart_process_first(final LinearLayout ly_add2, final LinearLayout ly_already_add2, final int pos, final ArrayList<Product_varient_bean> Wish_list_bean1, String stokist_id, final TextView tv_cart_item, String product_id, String product_id2, String p_v_price_id, final TextView tv_count, final int cnt, final LinearLayout ly_add) {
                Log.e("product_id", ""+product_id);
                Log.e("productvariant_id", ""+product_id2);
                Log.e("address_id", ""+change_address_id);
                Log.e("p variantpricing_id", ""+p_v_price_id);
                Log.e("user_id", ""+user_id);
                Log.e("stokist_id", ""+stokist_id);

                OkHttpClient client = new OkHttpClient();
                try {
                    RequestBody requestBody = null;
                    requestBody = new MultipartBuilder()
                            .type(MultipartBuilder.FORM)
                            .addFormDataPart("product_id", product_id)
                            .addFormDataPart("productvariant_id", product_id2)
                            .addFormDataPart("address_id", change_address_id)
                            .addFormDataPart("productvariantpricing_id", p_v_price_id)
                            .addFormDataPart("user_id", user_id)
                            .addFormDataPart("stokist_id", stokist_id)
                            .build();
                    Request request = new Request.Builder()
                            .url(Url_list.ADD_CART.getURL())
                            .post(requestBody)
                            .build();
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(final Request request, final IOException e) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ly_add.setEnabled(true);
                                        progressDialog2.dismiss();
                                        Toast toast = Toast.makeText(getActivity(), "" + String.valueOf(e), Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            final String jsonData = response.body().string();
                            Log.e("response", jsonData);
                            if (response.isSuccessful()) {
                                try {
                                    final JSONObject response_obj = new JSONObject(jsonData);
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    ly_add.setEnabled(true);
                                                    progressDialog2.dismiss();
                                                    boolean success = response_obj.getBoolean("success");
                                                    if (success) {
                                                        // Swapped only after the server accepts, so the
                                                        // stepper never appears for a variant the server
                                                        // refused.
                                                        ly_add2.setVisibility(View.GONE);
                                                        ly_already_add2.setVisibility(View.VISIBLE);

                                                        if (response_obj.getString("carttotal").equalsIgnoreCase("null") || response_obj.getString("carttotal").equalsIgnoreCase("")){
                                                            carttotal = 0;
                                                        }else {
                                                            carttotal = response_obj.getInt("carttotal");
                                                        }
                                                        if (response_obj.getString("cartcount").equalsIgnoreCase("null") || response_obj.getString("cartcount").equalsIgnoreCase("")){
                                                            cartcount = 0;
                                                        }else {
                                                            cartcount = response_obj.getInt("cartcount");
                                                        }
                                                        tv_cart_counter.setText(""+cartcount);
                                                        tv_cart_item.setText(cartcount+" ITEMS | ₹"+carttotal);
                                                        tv_count.setText("" + response_obj.getInt("updated_quantity"));
                                                        Wish_list_bean1.get(pos).setIs_in_cart(response_obj.getInt("updated_quantity"));
                                                        Toast toast = Toast.makeText(getActivity(), "" + response_obj.getString("data"), Toast.LENGTH_LONG);
                                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                                        toast.show();
                                                    } else {
                                                        ly_add.setEnabled(true);
                                                        progressDialog2.dismiss();
                                                        Toast toast = Toast.makeText(getActivity(), "" + response_obj.getString("data"), Toast.LENGTH_LONG);
                                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                                        toast.show();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    Log.e("err", "" + e);
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e("err 2", "" + e);
                                    // A body that is not JSON ends the change as a failed request does.
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ly_add.setEnabled(true);
                                                progressDialog2.dismiss();
                                                Toast toast = Toast.makeText(getActivity(), getString(R.string.Something), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            }
                                        });
                                    }
                                }
                            } else {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ly_add.setEnabled(true);
                                            progressDialog2.dismiss();
                                            Toast toast = Toast.makeText(getActivity(), getString(R.string.Something), Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        }
                                    });
                                }
                            }
                        }
                    });
                    return true;
                } catch (Exception e) {
                    Log.e("err3", "" + e);
                    return false;
                }
            }
        }
    }
    /**
     * Activity-level connectivity check. When offline it closes the progress dialog and shows a
     * centered toast; it returns false both when offline and when the check throws.
     */
    private boolean prepareExecuteAsync() {
        try {
            if (MyApplication.mNetworkConnection.isConnectingToInternet()) {
                return true;
            } else {
                progressDialog.dismiss();
                Toast toast = Toast.makeText(this, getString(R.string.offline), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } catch (Exception e) {
        }
        return false;
    }
    /**
     * Posts an empty productcategory_id to the add-on category URL. On success it refills the
     * static category list and only then builds the pager adapter, because the page count, titles
     * and each fragment's category lookup all read that list.
     */
    public Boolean Add_on_category_list_process() {
        OkHttpClient client = new OkHttpClient();
        try {
            RequestBody requestBody = null;
                requestBody = new MultipartBuilder()
                        .type(MultipartBuilder.FORM)
                        .addFormDataPart("productcategory_id", "")
                        .build();
            Request request = new Request.Builder()
                    .url(Url_list.ADD_ON_CATEGORY.getURL())
                    .post(requestBody)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Request request, final IOException e) {
                    // The dialog is dismissed and the error toast shown only while the activity is
                    // not finishing.
                    if (Add_on_page.this != null && !Add_on_page.this.isFinishing()) {
                        Add_on_page.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                // The toast uses the application context with the exception text.
                                Toast toast = Toast.makeText(getApplicationContext(), "" + String.valueOf(e), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    final String jsonData = response.body().string();
                    Log.e("response category", jsonData);
                    if (response.isSuccessful()) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (Add_on_page.this != null && !Add_on_page.this.isFinishing()) {
                                Add_on_page.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            progressDialog.dismiss();
                                            boolean success = response_obj.getBoolean("success");
                                            if (success) {
                                                // Cleared before adding so a repeated response
                                                // replaces the categories instead of appending to
                                                // them.
                                                Add_on_category_bean1.clear();
                                                JSONArray jsonArray = response_obj.optJSONArray("data");
                                                for (int i=0;i<jsonArray.length();i++) {
                                                    JSONObject team = jsonArray.getJSONObject(i);
                                                    Add_on_category_bean Category_bean2 = new Add_on_category_bean();
                                                    Category_bean2.setId(team.getString("id"));
                                                    Category_bean2.setName(team.getString("name"));
                                                    Add_on_category_bean1.add(Category_bean2);
                                                }
                                                // setupWithViewPager is called before the pager has
                                                // its adapter; TabLayout follows later adapter
                                                // changes on the pager, so the tabs are filled when
                                                // setAdapter runs below.
                                                tabLayout.setupWithViewPager(pager);
                                                tabLayout.setTabsFromPagerAdapter(Add_on_category_adpater1);
                                                tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#006699"));

                                                // Built only after the list is filled. Setting it
                                                // creates the first page, whose becoming visible
                                                // starts that category's product load.
                                                Add_on_category_adpater1 = new Add_on_category_adpater(getSupportFragmentManager(),Add_on_category_bean1);
                                                pager.setAdapter(Add_on_category_adpater1);
                                            } else {
                                                // On a refused request this endpoint's text is read
                                                // from "message", whereas the product list reads its
                                                // message from "data".
                                                Toast toast = Toast.makeText(Add_on_page.this, "" + response_obj.getString("message"), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Log.e("err", "" + e);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("err 2", "" + e);
                        }
                    } else {
                        if (Add_on_page.this != null && !Add_on_page.this.isFinishing()) {
                            Add_on_page.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Non-2xx status: the spinner closes and the generic string
                                    // resource is shown.
                                    progressDialog.dismiss();
                                    Toast toast = Toast.makeText(Add_on_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                        });
                        }
                    }
                }
            });
            // true means only that the category request was queued; its result comes from the
            // callback above.
            return true;
        } catch (Exception e) {
            Log.e("err3", "" + e);
            return false;
        }
    }
}
