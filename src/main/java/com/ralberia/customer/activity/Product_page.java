/*
 * Shows the products of one category fetched from the server and lets the user put product
 * variants in the cart before moving on to Cart_page. The category id, name, address id and image
 * arrive as intent extras. My_requirement_list_process posts the category and address to the
 * product-list URL, parses the reply into Product_bean rows that each hold a list of
 * Product_varient_bean, and hands the list to Message_adapter. Tapping a product opens a dialog
 * whose Variant_adapter buttons call Add_cart_process_first, Add_cart_process or
 * Remove_cart_process; these post to the cart URLs and write the returned quantity back into the
 * variant bean. The fields carttotal and cartcount are shared by all these paths, and the network
 * callbacks check isFinishing before moving their view work onto the UI thread.
 */
package com.ralberia.customer.activity;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
 * Activity fields hold the views, the parsed product list and the cart summary. Background
 * callbacks read and write them from runnables posted to the UI thread.
 */
public class Product_page extends AppCompatActivity
{

    /**
     * A single progress dialog is shared by the list load and all three cart requests. Each caller
     * shows it before a request, and the request's callbacks dismiss it.
     */
    MyProgressDialog_white progressDialog;
    /**
     * Pull-to-refresh container. Its spinner is stopped on the offline, failure, error and success
     * outcomes of a list load.
     */
    public SwipeRefreshLayout swipeContainer;
    /**
     * ly_no_data_layout is the container for the offline and error state. ly_back closes the
     * screen, and ly_next leads to the cart when it holds items.
     */
    LinearLayout ly_no_data_layout, ly_back, ly_next;
    /**
     * tv_message carries the offline, server or error text inside ly_no_data_layout, and
     * tv_refresh is the retry button shown with it.
     */
    TextView tv_refresh, tv_message, tv_category_name, tv_category_name2;
    ProgressBar native_progress_bar;
    /**
     * Product list. Despite its name, it is given a LinearLayoutManager built with only a context,
     * which lays rows out vertically.
     */
    RecyclerView horizontal_recycler_view;

    /**
     * Product rows for the current category. A successful load clears this list and refills it in
     * place, and the new Message_adapter is given the same list object.
     */
    ArrayList<Product_bean> Wine_page_bean1;
    /**
     * Replaced with a new adapter on each successful load. It is never updated in place.
     */
    Message_adapter Message_adapter1;

    /**
     * category_image is only forwarded to Cart_page. user_id is read once in onCreate and sent
     * with every cart request.
     */
    String category_image, user_id;
    /**
     * These start empty. When extras exist but lack a key, Bundle.getString returns null, which
     * then replaces the empty default.
     */
    String category_id = "", category_name = "", change_address_id = "";
    /**
     * Scratch field used while parsing. It is reassigned to a fresh list for each product, so each
     * Product_bean keeps its own variant list even though this field ends up pointing at the last
     * one.
     */
    ArrayList<Product_varient_bean> Product_varient_bean1;
    /**
     * Cart summary from the most recent server reply. They are zeroed before each list request,
     * read by the Next button, and shown as "N ITEMS | ₹T" in the variant dialog.
     */
    int carttotal = 0, cartcount = 0;
    ImageView imv_cover;

    /**
     * Sets the layout, reads the stored user id and builds the screen. An exception inside init is
     * caught and ignored, which leaves any views and listeners after the failing step unset.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before init runs, because every findViewById there resolves
        // against it.
        setContentView(R.layout.wine_page2);

        try
        {
            // The value is null when no user_id is stored, and then a cart request cannot be
            // built.
            user_id = MyApplication.sharedPreferences_user_id.getString("user_id", null);

            // init does the view binding, reads the extras, starts the first load and attaches the
            // listeners.
            init();
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Binds views and creates the progress dialog before anything that can touch them.
     * prepareExecuteAsync already writes to the dialog, swipe container and message views in its
     * offline branch, so those must exist first.
     */
    private void init()
    {
        horizontal_recycler_view = (RecyclerView) findViewById(R.id.rv_top_bat);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_refresh = (TextView) findViewById(R.id.tv_refresh);
        imv_cover = (ImageView) findViewById(R.id.imv_cover);
        tv_category_name = (TextView) findViewById(R.id.tv_category_name);
        tv_category_name2 = (TextView) findViewById(R.id.tv_category_name2);
        ly_back = (LinearLayout) findViewById(R.id.ly_back);
        ly_next = (LinearLayout) findViewById(R.id.ly_next);
        native_progress_bar = (ProgressBar) findViewById(R.id.native_progress_bar);

        Wine_page_bean1 = new ArrayList<Product_bean>();
        Wine_page_bean1.clear();

        // The dialog must exist before prepareExecuteAsync runs, because its offline branch calls
        // dismiss on it.
        progressDialog = new MyProgressDialog_white(Product_page.this);
        // The user can back out of the dialog while a request is still running. The callbacks call
        // dismiss again when the request completes.
        progressDialog.setCancelable(true);

        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        ly_no_data_layout = (LinearLayout) findViewById(R.id.ly_no_data_layout);

        // Rows do not change the list's own size, so the RecyclerView skips re-measuring itself
        // when the adapter content changes.
        horizontal_recycler_view.setHasFixedSize(true);
        LinearLayoutManager layoutManager_review = new LinearLayoutManager(Product_page.this);
        horizontal_recycler_view.setLayoutManager(layoutManager_review);

        // With no extras, no load is started and the list stays empty, but the click and refresh
        // listeners are still attached below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            // The keys read here are the same ones this screen writes when it opens Cart_page, so
            // a round trip carries the same category and address.
            category_id = bundle.getString("category_id");
            category_name = bundle.getString("category_name");
            change_address_id = bundle.getString("address_id");
            category_image = bundle.getString("category_image");

            // Both headers show the category name. A null name from the bundle sets empty text.
            tv_category_name.setText(category_name);
            tv_category_name2.setText(category_name);

            // Returns true only when connected. When offline, it has already shown the offline
            // state, so this branch is simply skipped.
            if (prepareExecuteAsync())
            {
                progressDialog.show();
                // The counters are cleared before the reply arrives. Until then, the Next button
                // sees cartcount 0 and shows the "add product" toast.
                carttotal = 0;
                cartcount = 0;
                My_requirement_list_process();
            }
        }
        // Listeners are attached whether or not a bundle was present, so Back and Refresh work on
        // an empty screen too.
        onclick();
    }

    /**
     * Attaches the handlers for Next, Back, the retry button and pull-to-refresh. The last two
     * both re-run the list load after resetting the error views.
     */
    private void onclick()
    {
        ly_next.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // cartcount reflects the last reply from the list or cart endpoints. A value of 0
                // means the server reported an empty cart, so the user gets a toast instead of
                // navigation.
                if (cartcount > 0)
                {
                    Intent i = new Intent(Product_page.this, Cart_page.class);
                    // Prefixing with "" turns a null field into the text "null". For example, a
                    // missing address id is passed on as "null", not as a missing extra.
                    i.putExtra("category_id", "" + category_id);
                    i.putExtra("category_name", "" + category_name);
                    i.putExtra("address_id", "" + change_address_id);
                    i.putExtra("category_image", "" + category_image);
                    startActivity(i);
                    Product_page.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    // Finishing removes this screen from the back stack, so Back from the cart
                    // does not return to this product list.
                    Product_page.this.finish();
                }
                else
                {
                    Toast toast = Toast.makeText(getApplicationContext(), "Please add product to cart", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

            }
        });

        ly_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closes the screen without sending any request or result.
                Product_page.this.finish();
            }
        });

        tv_refresh.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Plays the shared scale animation on the button as tap feedback before the
                // connectivity check.
                tv_refresh.startAnimation(MyApplication.scale);

                // When offline, prepareExecuteAsync shows the offline views again, so the retry
                // button stays available.
                if (prepareExecuteAsync())
                {
                    progressDialog.show();

                    // Hides every error view and the list while the blocking progress dialog is
                    // up. A successful reply makes the list visible again.
                    ly_no_data_layout.setVisibility(View.GONE);
                    native_progress_bar.setVisibility(View.GONE);
                    tv_message.setVisibility(View.GONE);
                    // The offline text is set in advance while the view is hidden. Each path that
                    // shows tv_message later also sets its own text.
                    tv_message.setText(getString(R.string.offline));
                    horizontal_recycler_view.setVisibility(View.GONE);
                    tv_refresh.setVisibility(View.GONE);

                    carttotal = 0;
                    cartcount = 0;
                    My_requirement_list_process();
                }
            }
        });

        // Pull-to-refresh reloads without the progress dialog, because the swipe spinner already
        // shows activity. The list stays visible during the reload.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                if (prepareExecuteAsync())
                {
                    ly_no_data_layout.setVisibility(View.GONE);
                    native_progress_bar.setVisibility(View.GONE);
                    tv_message.setVisibility(View.GONE);
                    tv_message.setText(getString(R.string.offline));
                    // Unlike the retry button, this path keeps the list visible, so the old rows
                    // stay on screen until the new adapter replaces them.
                    horizontal_recycler_view.setVisibility(View.VISIBLE);
                    tv_refresh.setVisibility(View.GONE);

                    carttotal = 0;
                    cartcount = 0;
                    My_requirement_list_process();
                }
            }
        });
    }

    /**
     * Posts the category and address as a multipart form to the product-list URL and returns at
     * once. true only means the call was queued; results arrive in the callbacks on an OkHttp
     * worker thread. false means building the request threw, and then no callback runs and nothing
     * dismisses the dialog or spinner.
     */
    public Boolean My_requirement_list_process()
    {
        // Logs the request inputs under fixed tags before the request is built.
        Log.e("productcategory_id", "" + category_id);
        Log.e("address_id", "" + change_address_id);
        Log.e("url", "" + Url_list.PRODUCT_LIST.getURL());

        // A new client is created for each call, so no connection pool or settings are shared with
        // the cart requests.
        final OkHttpClient client = new OkHttpClient();
        try
        {
            // Form fields named productcategory_id and address_id. A null value here throws inside
            // the try and makes the method return false.
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("productcategory_id", category_id)
                    .addFormDataPart("address_id", change_address_id)
                    .build();


            final Request request = new Request.Builder()
                    .url(Url_list.PRODUCT_LIST.getURL())
                    .post(requestBody)
                    .build();

            // enqueue runs the call off the UI thread. Exactly one of onFailure or onResponse is
            // invoked per call.
            client.newCall(request).enqueue(new Callback()
            {
                @Override
                public void onFailure(Request request, IOException e)
                {
                    // Skips all view work once the activity is finishing, so a late reply does not
                    // touch a closing screen.
                    if (Product_page.this == null || Product_page.this.isFinishing())
                    {
                        return;
                    }
                    else
                    {
                        // OkHttp calls back on a worker thread, so view changes are posted to the
                        // UI thread.
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // A transport failure (no route, timeout and so on) shows the
                                // offline message with the retry button and hides the list.
                                progressDialog.dismiss();

                                swipeContainer.setRefreshing(false);

                                native_progress_bar.setVisibility(View.GONE);
                                tv_message.setVisibility(View.VISIBLE);
                                tv_message.setText("You are offline !");
                                horizontal_recycler_view.setVisibility(View.GONE);
                                tv_refresh.setVisibility(View.VISIBLE);

                                ly_no_data_layout.setVisibility(View.VISIBLE);
                            }
                        });
                        return;
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException
                {
                    // The body can be read only once. It is read here, before the status check,
                    // and the string is reused for parsing.
                    final String jsonData = response.body().string();
                    Log.e("response", "" + jsonData);

                    // A non-2xx status skips parsing and goes to the generic error state in the
                    // else branch below.
                    if (response.isSuccessful())
                    {
                        try
                        {
                            // Parsed on the worker thread. Malformed JSON throws here into the
                            // outer catch, which shows the generic error.
                            final JSONObject response_obj = new JSONObject(jsonData);

                            if (Product_page.this == null || Product_page.this.isFinishing())
                            {
                                return;
                            }
                            else
                            {
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        try
                                        {
                                            // Dismissed first, so the dialog is already gone if
                                            // parsing below throws into the inner catch.
                                            progressDialog.dismiss();

                                            // The server's success flag decides the path. When it
                                            // is false, the "data" field is shown to the user as
                                            // the message text.
                                            if (response_obj.getBoolean("success"))
                                            {
                                                // Cleared before refilling, so a refresh replaces
                                                // the rows instead of adding to them.
                                                Wine_page_bean1.clear();
                                                swipeContainer.setRefreshing(false);

                                                native_progress_bar.setVisibility(View.GONE);
                                                tv_message.setVisibility(View.GONE);
                                                // Text written while the view is hidden. It only
                                                // takes effect if a later path shows tv_message
                                                // without setting new text.
                                                tv_message.setText("You're offline!");
                                                horizontal_recycler_view.setVisibility(View.VISIBLE);
                                                tv_refresh.setVisibility(View.GONE);

                                                ly_no_data_layout.setVisibility(View.GONE);

                                                // getString turns a JSON null into the text "null",
                                                // so that case and the empty string are treated as 0
                                                // before getInt runs. For example,
                                                // {"carttotal":null} gives 0 and {"carttotal":"250"}
                                                // gives 250.
                                                if (response_obj.getString("carttotal").equalsIgnoreCase("null") || response_obj.getString("carttotal").equalsIgnoreCase(""))
                                                {
                                                    carttotal = 0;
                                                }
                                                else
                                                {
                                                    carttotal = response_obj.getInt("carttotal");
                                                }

                                                // Same null or empty handling as carttotal. This
                                                // value later decides whether the Next button
                                                // navigates.
                                                if (response_obj.getString("cartcount").equalsIgnoreCase("null") || response_obj.getString("cartcount").equalsIgnoreCase(""))
                                                {
                                                    cartcount = 0;
                                                }
                                                else
                                                {
                                                    cartcount = response_obj.getInt("cartcount");
                                                }

                                                // Each element of "data" becomes one Product_bean.
                                                // If the key is missing, optJSONArray returns null
                                                // and the length call throws into the catch below.
                                                JSONArray jsonArray = response_obj.optJSONArray("data");
                                                for (int i = 0; i < jsonArray.length(); i++)
                                                {
                                                    // A missing id, productcategory_id, name or photo
                                                    // key throws a JSONException, which aborts the whole
                                                    // list rather than skipping one product.
                                                    JSONObject team = jsonArray.getJSONObject(i);
                                                    final Product_bean Category_bean2 = new Product_bean();

                                                    Category_bean2.setId(team.getString("id"));
                                                    Category_bean2.setProductcategory_id(team.getString("productcategory_id"));
                                                    Category_bean2.setName(team.getString("name"));
                                                    Category_bean2.setPhoto(team.getString("photo"));

                                                    // getString also turns a boolean true into "true",
                                                    // so either form matches. Otherwise the list price
                                                    // is "0" and the row shows "₹0".
                                                    if(team.getString("is_min_price").equalsIgnoreCase("true"))
                                                    {
                                                        Category_bean2.setSelling_price(team.getString("min_price"));
                                                    }
                                                    else
                                                    {
                                                        Category_bean2.setSelling_price("0");
                                                    }

                                                    // A fresh list per product, so variants of one
                                                    // product never appear under another.
                                                    Product_varient_bean1 = new ArrayList<>();
                                                    Product_varient_bean1.clear();

                                                    // A missing "productvariants" key makes optJSONArray
                                                    // return null, and the isNull call then throws into
                                                    // the catch.
                                                    JSONArray productvariants = team.optJSONArray("productvariants");
                                                    // isNull(0) is true for an empty array or a JSON
                                                    // null first element. For example, [] leaves the
                                                    // product with no variants, so tapping it shows the
                                                    // "no variant" toast.
                                                    if (!productvariants.isNull(0))
                                                    {
                                                        for (int j = 0; j < productvariants.length(); j++)
                                                        {
                                                            JSONObject team1 = productvariants.getJSONObject(j);
                                                            final Product_varient_bean Product_varient_bean2 = new Product_varient_bean();

                                                            Product_varient_bean2.setId(team1.getString("id"));
                                                            Product_varient_bean2.setProduct_id(team1.getString("product_id"));
                                                            Product_varient_bean2.setName(team1.getString("name"));
                                                            // New variants start with expand set to 0.
                                                            Product_varient_bean2.setExpand(0);

                                                            // is_in_cart is the variant's current cart quantity.
                                                            // A null or empty value becomes 0, which makes the
                                                            // row show the Add button instead of the counter.
                                                            if (team1.getString("is_in_cart").equalsIgnoreCase("null") || team1.getString("is_in_cart").equalsIgnoreCase(""))
                                                            {
                                                                Product_varient_bean2.setIs_in_cart(0);
                                                            }
                                                            else
                                                            {
                                                                Product_varient_bean2.setIs_in_cart(team1.getInt("is_in_cart"));
                                                            }

                                                            // Stock status is kept as the server's text.
                                                            Product_varient_bean2.setIs_in_stock(team1.getString("is_in_stock"));

                                                            // The pricing object may be JSON null or an empty
                                                            // string. Either case leaves the pricing id, MRP and
                                                            // selling price as "0". equals("") is false for a
                                                            // JSONObject, so only a real empty string takes the
                                                            // else branch.
                                                            if (!team1.isNull("productvariantpricing") && !team1.get("productvariantpricing").equals(""))
                                                            {
                                                                JSONObject productvariantpricing = team1.getJSONObject("productvariantpricing");
                                                                Product_varient_bean2.setProductvariantpricing_id(productvariantpricing.getString("id"));
                                                                Product_varient_bean2.setMrp(productvariantpricing.getString("mrp"));
                                                                Product_varient_bean2.setSelling_price(productvariantpricing.getString("selling_price"));
                                                            }
                                                            else
                                                            {
                                                                Product_varient_bean2.setProductvariantpricing_id("0");
                                                                Product_varient_bean2.setMrp("0");
                                                                Product_varient_bean2.setSelling_price("0");
                                                            }

                                                            // The stockist id comes from the inventory object.
                                                            // When that object is absent, the id is "", and
                                                            // Variant_adapter then hides the row and refuses
                                                            // cart actions.
                                                            if (!team1.isNull("productinventory") && !team1.get("productinventory").equals(""))
                                                            {
                                                                JSONObject productinventory = team1.getJSONObject("productinventory");
                                                                Product_varient_bean2.setStokist_id(productinventory.getString("stokist_id"));
                                                            }
                                                            else
                                                            {
                                                                Product_varient_bean2.setStokist_id("");
                                                            }

                                                            Product_varient_bean1.add(Product_varient_bean2);
                                                        }
                                                    }

                                                    // The variant list is attached by reference. Later
                                                    // cart replies update these same beans through
                                                    // Variant_adapter.
                                                    Category_bean2.set_Children(Product_varient_bean1);
                                                    Wine_page_bean1.add(Category_bean2);
                                                }

                                                // The adapter is set only after the whole loop, so a
                                                // parse error partway through leaves the previous
                                                // adapter in place with the list behind it partly
                                                // refilled.
                                                Message_adapter1 = new Message_adapter(Product_page.this, Wine_page_bean1);
                                                horizontal_recycler_view.setAdapter(Message_adapter1);

                                            }
                                            else
                                            {
                                                // success false: the list is hidden and the server's
                                                // "data" text is shown with the retry button.
                                                swipeContainer.setRefreshing(false);
                                                native_progress_bar.setVisibility(View.GONE);
                                                tv_message.setVisibility(View.VISIBLE);
                                                tv_message.setText(response_obj.getString("data"));
                                                horizontal_recycler_view.setVisibility(View.GONE);
                                                tv_refresh.setVisibility(View.VISIBLE);

                                                ly_no_data_layout.setVisibility(View.VISIBLE);
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                            // Reached when a key is missing or has the wrong type
                                            // on the UI thread. The dialog was already dismissed
                                            // at the top of run, so only the error views are set
                                            // here.
                                            e.printStackTrace();
                                            Log.e("err", "" + e);
                                            swipeContainer.setRefreshing(false);
                                            native_progress_bar.setVisibility(View.GONE);
                                            tv_message.setVisibility(View.VISIBLE);
                                            tv_message.setText(getString(R.string.Something));
                                            horizontal_recycler_view.setVisibility(View.GONE);
                                            tv_refresh.setVisibility(View.VISIBLE);
                                            ly_no_data_layout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                                return;
                            }

                        }
                        catch (Exception e)
                        {
                            // Reached when the reply text is not valid JSON. This runs on the
                            // worker thread, so the error views are posted to the UI thread.
                            e.printStackTrace();
                            Log.e("err 2", "" + e);
                            // Only isFinishing is checked here. The error state is skipped once
                            // the screen is closing.
                            if (!Product_page.this.isFinishing())
                            {
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        progressDialog.dismiss();
                                        swipeContainer.setRefreshing(false);
                                        native_progress_bar.setVisibility(View.GONE);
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
                        // HTTP error status: nothing is parsed, and the generic error message is
                        // shown with the retry button.
                        if (Product_page.this == null || Product_page.this.isFinishing())
                        {
                            return;
                        }
                        else
                        {
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    progressDialog.dismiss();
                                    swipeContainer.setRefreshing(false);

                                    native_progress_bar.setVisibility(View.GONE);
                                    tv_message.setVisibility(View.VISIBLE);
                                    tv_message.setText(getString(R.string.Something));
                                    horizontal_recycler_view.setVisibility(View.GONE);
                                    tv_refresh.setVisibility(View.VISIBLE);

                                    ly_no_data_layout.setVisibility(View.VISIBLE);
                                }
                            });
                            return;
                        }
                    }
                }
            });
        }
        catch (Exception e)
        {
            // Only request-building errors land here. Errors from the network or parsing are
            // handled by the callbacks.
            Log.e("err3", "" + e);
            return false;
        }
        // The call was queued. The list and counters change later, when a callback runs.
        return true;
    }

    /**
     * Returns true when the connectivity check passes. When it fails, it shows the offline state
     * directly (dismissing the dialog, stopping the spinner, hiding the list) and returns false.
     * If the check itself throws, it returns false without changing any view.
     */
    private boolean prepareExecuteAsync()
    {
        try
        {
            if (MyApplication.mNetworkConnection.isConnectingToInternet())
            {
                return true;
            }
            else
            {
                // Dismissed in case a caller showed the dialog before the check; callers that
                // check first have nothing to dismiss.
                progressDialog.dismiss();
                swipeContainer.setRefreshing(false);

                native_progress_bar.setVisibility(View.GONE);
                tv_message.setVisibility(View.VISIBLE);
                tv_message.setText(getString(R.string.offline));
                horizontal_recycler_view.setVisibility(View.GONE);
                tv_refresh.setVisibility(View.VISIBLE);

                ly_no_data_layout.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e)
        {
            return false;
        }

        return false;
    }

    /**
     * Connectivity check for the cart buttons inside the variant dialog. When offline it only
     * shows a toast, so the product list behind the dialog is left as it is.
     */
    private boolean prepareExecuteAsync2()
    {
        try
        {
            if (MyApplication.mNetworkConnection.isConnectingToInternet())
            {
                return true;
            }
            else
            {
                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.offline), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
        catch (Exception e)
        {
            return false;
        }

        return false;
    }

    /**
     * A result for request code 12 reloads the list and cart counters. resultCode and data are
     * ignored, and this path shows no progress dialog and does no connectivity check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 12)
        {
            // category_id is null only when the extras lacked "category_id". The empty default
            // still triggers a reload.
            if (category_id != null)
            {
                carttotal = 0;
                cartcount = 0;
                My_requirement_list_process();
            }
        }
    }

    /**
     * First add of a variant that is not yet in the cart. It posts to the add-cart URL and, on
     * success, swaps the Add button for the counter controls. ly_add and ly_add1 receive the same
     * button from the caller: one is hidden, the other is re-enabled by the callbacks. pos indexes
     * into the variant list whose bean receives the new quantity.
     */
    public Boolean Add_cart_process_first(final TextView tv_check_out, final LinearLayout ly_add, final LinearLayout ly_already_add, final int pos, final ArrayList<Product_varient_bean> Wish_list_bean1,
                                          String stokist_id, final TextView tv_cart_item, String product_id, String p_variant_id, String p_v_price_id, final
                                          TextView tv_count, int cnt, final LinearLayout ly_add1)
    {
        Log.e("product_id", "" + product_id);
        Log.e("productvariant_id", "" + p_variant_id);
        Log.e("address_id", "" + change_address_id);
        Log.e("p variantpricing_id", "" + p_v_price_id);
        Log.e("user_id", "" + user_id);
        Log.e("stokist_id", "" + stokist_id);

        // A new client for this request, separate from the list loader's.
        final OkHttpClient client = new OkHttpClient();
        try
        {
            // Same six fields in all three cart methods. The address comes from the activity, and
            // user_id is the stored one.
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("product_id", product_id)
                    .addFormDataPart("productvariant_id", p_variant_id)
                    .addFormDataPart("address_id", change_address_id)
                    .addFormDataPart("productvariantpricing_id", p_v_price_id)
                    .addFormDataPart("user_id", user_id)
                    .addFormDataPart("stokist_id", stokist_id)
                    .build();


            // The request goes to the add-cart URL, and the reply carries the new cart totals and
            // the variant quantity.
            final Request request = new Request.Builder()
                    .url(Url_list.ADD_CART.getURL())
                    .post(requestBody)
                    .build();

            client.newCall(request).enqueue(new Callback()
            {
                @Override
                public void onFailure(Request request, IOException e)
                {
                    // If the screen is finishing, nothing is re-enabled, because the dialog and
                    // its views are going away.
                    if (Product_page.this == null || Product_page.this.isFinishing())
                    {
                        return;
                    }
                    else
                    {
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Transport failure: the caller's disabled button is re-enabled,
                                // the dialog is dismissed and the offline toast is shown, with no
                                // change to counters or visibility.
                                ly_add1.setEnabled(true);
                                progressDialog.dismiss();
                                Toast toast = Toast.makeText(getApplicationContext(), "You are offline !", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        });
                        return;
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException
                {
                    // Read once on the worker thread, before the status check.
                    final String jsonData = response.body().string();
                    Log.e("response", jsonData);

                    if (response.isSuccessful())
                    {
                        try
                        {
                            // Invalid JSON throws here on the worker thread and is handled by the
                            // outer catch.
                            final JSONObject response_obj = new JSONObject(jsonData);

                            if (Product_page.this == null || Product_page.this.isFinishing())
                            {
                                return;
                            }
                            else
                            {
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        try
                                        {
                                            // The button is re-enabled and the dialog dismissed
                                            // before any field access, so the user is not left
                                            // blocked even if reading the reply throws below.
                                            ly_add1.setEnabled(true);

                                            progressDialog.dismiss();

                                            if (response_obj.getBoolean("success"))
                                            {
                                                // Only a successful first add switches this row to
                                                // the counter controls. Failure paths leave the Add
                                                // button showing.
                                                ly_add.setVisibility(View.GONE);
                                                ly_already_add.setVisibility(View.VISIBLE);

                                                // Same null and empty handling as in the list
                                                // parser. These fields are shared, so the Next
                                                // button sees the new cart size right away.
                                                if (response_obj.getString("carttotal").equalsIgnoreCase("null") || response_obj.getString("carttotal").equalsIgnoreCase(""))
                                                {
                                                    carttotal = 0;
                                                }
                                                else
                                                {
                                                    carttotal = response_obj.getInt("carttotal");
                                                }

                                                // When cartcount is null or empty, the dialog button
                                                // reads "ADD TO CART". Otherwise it reads "GO TO
                                                // CART".
                                                if (response_obj.getString("cartcount").equalsIgnoreCase("null") || response_obj.getString("cartcount").equalsIgnoreCase(""))
                                                {
                                                    cartcount = 0;
                                                    tv_check_out.setText("ADD TO CART");
                                                }
                                                else
                                                {
                                                    cartcount = response_obj.getInt("cartcount");
                                                    tv_check_out.setText("GO TO CART");
                                                }

                                                // Summary line inside the open dialog. For example,
                                                // cartcount 3 and carttotal 450 give "3 ITEMS |
                                                // ₹450".
                                                tv_cart_item.setText(cartcount + " ITEMS | ₹" + carttotal);
                                                // The row counter shows the server's quantity, not a
                                                // local increment, so it matches what the cart
                                                // actually holds.
                                                tv_count.setText("" + response_obj.getInt("updated_quantity"));

                                                // The bean is shared with Message_adapter's product,
                                                // so reopening the dialog shows the same count as
                                                // long as this list is kept.
                                                Wish_list_bean1.get(pos).setIs_in_cart(response_obj.getInt("updated_quantity"));

                                                // The server's "data" text is shown as confirmation.
                                                Toast toast = Toast.makeText(Product_page.this, "" + response_obj.getString("data"), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();

                                            }
                                            else
                                            {
                                                // success false: the server's message is shown and
                                                // the row keeps its Add button.
                                                ly_add1.setEnabled(true);
                                                progressDialog.dismiss();
                                                Toast toast = Toast.makeText(Product_page.this, "" + response_obj.getString("data"), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                            // A missing key or wrong type in the reply lands here.
                                            // The button was already re-enabled and the dialog
                                            // dismissed above, but the counter and totals may be
                                            // only partly updated.
                                            e.printStackTrace();
                                            Log.e("err", "" + e);
                                        }
                                    }
                                });
                                return;
                            }

                        }
                        catch (Exception e)
                        {
                            // Unparseable reply: the button is re-enabled and a generic error
                            // toast is shown on the UI thread.
                            e.printStackTrace();
                            Log.e("err 2", "" + e);
                            if (!Product_page.this.isFinishing())
                            {
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        ly_add1.setEnabled(true);
                                        progressDialog.dismiss();
                                        Toast toast = Toast.makeText(Product_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                });
                            }
                        }
                    }
                    else
                    {
                        // HTTP error status: the button is re-enabled and a generic error toast is
                        // shown, with no cart state changed.
                        if (Product_page.this == null || Product_page.this.isFinishing())
                        {
                            return;
                        }
                        else
                        {
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    ly_add1.setEnabled(true);
                                    progressDialog.dismiss();
                                    Toast toast = Toast.makeText(Product_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            });
                            return;
                        }
                    }
                }
            });
        }
        catch (Exception e)
        {
            // Building the request throws when a value is null, e.g. no stored user id: undo the
            // caller's disabled button and progress dialog.
            Log.e("err3", "" + e);
            ly_add1.setEnabled(true);
            progressDialog.dismiss();
            Toast toast = Toast.makeText(Product_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return false;
        }
        return true;
    }

    /**
     * Plus button: the same add-cart request as the first add, but it leaves the row's button
     * visibility alone, since the row already shows the counter. For example, a counter of 2 and a
     * reply with updated_quantity 3 set the counter and the bean to 3.
     */
    public Boolean Add_cart_process(final TextView tv_check_out, final int pos, final ArrayList<Product_varient_bean> Wish_list_bean1, String stokist_id, final TextView tv_cart_item, String product_id, String p_variant_id, String p_v_price_id, final TextView tv_count, int cnt, final LinearLayout ly_add1)
    {
        Log.e("product_id", "" + product_id);
        Log.e("productvariant_id", "" + p_variant_id);
        Log.e("address_id", "" + change_address_id);
        Log.e("p variantpricing_id", "" + p_v_price_id);
        Log.e("user_id", "" + user_id);
        Log.e("stokist_id", "" + stokist_id);

        // A new client for this request.
        final OkHttpClient client = new OkHttpClient();
        try
        {
            // Identifies the variant, pricing and stockist to add, together with the user and
            // address.
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("product_id", product_id)
                    .addFormDataPart("productvariant_id", p_variant_id)
                    .addFormDataPart("address_id", change_address_id)
                    .addFormDataPart("productvariantpricing_id", p_v_price_id)
                    .addFormDataPart("user_id", user_id)
                    .addFormDataPart("stokist_id", stokist_id)
                    .build();


            // Same endpoint as the first add, so each tap asks the server for one more of the
            // variant.
            final Request request = new Request.Builder()
                    .url(Url_list.ADD_CART.getURL())
                    .post(requestBody)
                    .build();

            client.newCall(request).enqueue(new Callback()
            {
                @Override
                public void onFailure(Request request, IOException e)
                {
                    // No view is touched once the screen is finishing.
                    if (Product_page.this == null || Product_page.this.isFinishing())
                    {
                        return;
                    }
                    else
                    {
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Offline or transport failure: ly_add1 here is the plus button,
                                // which is re-enabled so the user can try again.
                                ly_add1.setEnabled(true);
                                progressDialog.dismiss();
                                Toast toast = Toast.makeText(getApplicationContext(), "You are offline !", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        });
                        return;
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException
                {
                    // Read once, before the status check.
                    final String jsonData = response.body().string();
                    Log.e("response", jsonData);

                    if (response.isSuccessful())
                    {
                        try
                        {
                            // Invalid JSON throws here and is handled by the outer catch.
                            final JSONObject response_obj = new JSONObject(jsonData);

                            if (Product_page.this == null || Product_page.this.isFinishing())
                            {
                                return;
                            }
                            else
                            {
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        try
                                        {
                                            // Runs before any field is read, so the plus button
                                            // comes back even if parsing below fails.
                                            ly_add1.setEnabled(true);
                                            progressDialog.dismiss();

                                            // Only a successful reply changes the totals, the
                                            // counter and the bean.
                                            if (response_obj.getBoolean("success"))
                                            {
                                                // A null or empty total becomes 0. Otherwise the
                                                // shared field takes the server's number.
                                                if (response_obj.getString("carttotal").equalsIgnoreCase("null") || response_obj.getString("carttotal").equalsIgnoreCase(""))
                                                {
                                                    carttotal = 0;
                                                }
                                                else
                                                {
                                                    carttotal = response_obj.getInt("carttotal");
                                                }

                                                // This overwrites the shared count that the Next
                                                // button checks, and sets the dialog button's label.
                                                if (response_obj.getString("cartcount").equalsIgnoreCase("null") || response_obj.getString("cartcount").equalsIgnoreCase(""))
                                                {
                                                    cartcount = 0;
                                                    tv_check_out.setText("ADD TO CART");
                                                }
                                                else
                                                {
                                                    cartcount = response_obj.getInt("cartcount");
                                                    tv_check_out.setText("GO TO CART");
                                                }

                                                // The open dialog's summary is refreshed from the
                                                // shared fields just updated.
                                                tv_cart_item.setText(cartcount + " ITEMS | ₹" + carttotal);
                                                // A getInt failure here, such as a missing
                                                // updated_quantity, goes to the inner catch after
                                                // the totals above have already changed.
                                                tv_count.setText("" + response_obj.getInt("updated_quantity"));

                                                // Stored so that a rebind of this row shows the new
                                                // quantity.
                                                Wish_list_bean1.get(pos).setIs_in_cart(response_obj.getInt("updated_quantity"));

                                                Toast toast = Toast.makeText(Product_page.this, "" + response_obj.getString("data"), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();

                                            }
                                            else
                                            {
                                                // success false: the server's message is shown and
                                                // the counter is unchanged.
                                                ly_add1.setEnabled(true);
                                                progressDialog.dismiss();
                                                Toast toast = Toast.makeText(Product_page.this, "" + response_obj.getString("data"), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                            // A reply with missing fields ends here. The plus
                                            // button was already re-enabled.
                                            e.printStackTrace();
                                            Log.e("err", "" + e);
                                        }
                                    }
                                });
                                return;
                            }

                        }
                        catch (Exception e)
                        {
                            // Unparseable reply: posts a button reset and a generic error toast.
                            e.printStackTrace();
                            Log.e("err 2", "" + e);
                            if (!Product_page.this.isFinishing())
                            {
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        ly_add1.setEnabled(true);
                                        progressDialog.dismiss();
                                        Toast toast = Toast.makeText(Product_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                });
                            }
                        }
                    }
                    else
                    {
                        // HTTP error status: posts a button reset and a generic error toast.
                        if (Product_page.this == null || Product_page.this.isFinishing())
                        {
                            return;
                        }
                        else
                        {
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    ly_add1.setEnabled(true);

                                    progressDialog.dismiss();
                                    Toast toast = Toast.makeText(Product_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            });
                            return;
                        }
                    }
                }
            });
        }
        catch (Exception e)
        {
            Log.e("err3", "" + e);
            ly_add1.setEnabled(true);
            progressDialog.dismiss();
            Toast toast = Toast.makeText(Product_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return false;
        }
        return true;
    }

    /**
     * Minus button: posts the same fields to the remove-cart URL and applies the returned totals
     * and quantity. The caller sets the row's Add or counter visibility before the call, so this
     * method only updates the texts and the bean. For example, a counter of 1 and a reply with
     * updated_quantity 0 set the counter and the bean to 0.
     */
    public Boolean Remove_cart_process(final TextView tv_check_out, final int pos, final ArrayList<Product_varient_bean> Wish_list_bean1, String stokist_id, final TextView tv_cart_item, String product_id, String p_variant_id, String p_v_price_id, final TextView tv_count, int cnt, final LinearLayout ly_add1)
    {
        Log.e("product_id", "" + product_id);
        Log.e("productvariant_id", "" + p_variant_id);
        Log.e("address_id", "" + change_address_id);
        Log.e("p variantpricing_id", "" + p_v_price_id);
        Log.e("user_id", "" + user_id);
        Log.e("stokist_id", "" + stokist_id);

        // A new client for this request.
        final OkHttpClient client = new OkHttpClient();
        try
        {
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("product_id", product_id)
                    .addFormDataPart("productvariant_id", p_variant_id)
                    .addFormDataPart("address_id", change_address_id)
                    .addFormDataPart("productvariantpricing_id", p_v_price_id)
                    .addFormDataPart("user_id", user_id)
                    .addFormDataPart("stokist_id", stokist_id)
                    .build();


            // The reply carries the reduced totals and quantity.
            final Request request = new Request.Builder()
                    .url(Url_list.REMOVE_CART.getURL())
                    .post(requestBody)
                    .build();

            client.newCall(request).enqueue(new Callback()
            {
                @Override
                public void onFailure(Request request, IOException e)
                {
                    // No view is touched once the screen is finishing.
                    if (Product_page.this == null || Product_page.this.isFinishing())
                    {
                        return;
                    }
                    else
                    {
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Transport failure: the minus button is re-enabled. The
                                // visibility switched by the caller is not restored on this path.
                                ly_add1.setEnabled(true);
                                progressDialog.dismiss();
                                Toast toast = Toast.makeText(getApplicationContext(), "You are offline !", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        });
                        return;
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException
                {
                    // Read once, before the status check.
                    final String jsonData = response.body().string();
                    Log.e("response", jsonData);

                    if (response.isSuccessful())
                    {
                        try
                        {
                            final JSONObject response_obj = new JSONObject(jsonData);

                            if (Product_page.this == null || Product_page.this.isFinishing())
                            {
                                return;
                            }
                            else
                            {
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        try
                                        {
                                            // The minus button is re-enabled before parsing, so a
                                            // bad reply cannot leave it disabled.
                                            ly_add1.setEnabled(true);
                                            progressDialog.dismiss();

                                            if (response_obj.getBoolean("success"))
                                            {
                                                // Same null and empty handling for the total.
                                                if (response_obj.getString("carttotal").equalsIgnoreCase("null") || response_obj.getString("carttotal").equalsIgnoreCase(""))
                                                {
                                                    carttotal = 0;
                                                }
                                                else
                                                {
                                                    carttotal = response_obj.getInt("carttotal");
                                                }

                                                if (response_obj.getString("cartcount").equalsIgnoreCase("null") || response_obj.getString("cartcount").equalsIgnoreCase(""))
                                                {
                                                    cartcount = 0;
                                                    tv_check_out.setText("ADD TO CART");
                                                }
                                                else
                                                {
                                                    cartcount = response_obj.getInt("cartcount");
                                                    // Unlike the add methods, the label depends on the
                                                    // count. For example, cartcount 0 gives "ADD TO
                                                    // CART" and cartcount 2 gives "GO TO CART".
                                                    tv_check_out.setText(cartcount > 0 ? "GO TO CART" : "ADD TO CART");
                                                }

                                                // Refreshes the dialog summary. For example,
                                                // removing the last item gives "0 ITEMS | ₹0" when
                                                // the server returns zeros.
                                                tv_cart_item.setText(cartcount + " ITEMS | ₹" + carttotal);
                                                // The counter takes the server's reduced quantity.
                                                tv_count.setText("" + response_obj.getInt("updated_quantity"));

                                                // A quantity of 0 here makes the next bind of this
                                                // row show the Add button.
                                                Wish_list_bean1.get(pos).setIs_in_cart(response_obj.getInt("updated_quantity"));

                                                Toast toast = Toast.makeText(Product_page.this, "" + response_obj.getString("data"), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();

                                            }
                                            else
                                            {
                                                // success false: the server's message is shown and
                                                // the counter is unchanged.
                                                ly_add1.setEnabled(true);

                                                progressDialog.dismiss();
                                                Toast toast = Toast.makeText(Product_page.this, "" + response_obj.getString("data"), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                            // A reply with missing fields ends here. The button
                                            // was already re-enabled above.
                                            e.printStackTrace();
                                            Log.e("err", "" + e);
                                        }
                                    }
                                });
                                return;
                            }

                        }
                        catch (Exception e)
                        {
                            // Unparseable reply: posts a button reset and a generic error toast.
                            e.printStackTrace();
                            Log.e("err 2", "" + e);
                            if (!Product_page.this.isFinishing())
                            {
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        ly_add1.setEnabled(true);
                                        progressDialog.dismiss();
                                        Toast toast = Toast.makeText(Product_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                });
                            }
                        }
                    }
                    else
                    {
                        // HTTP error status: posts a button reset and a generic error toast.
                        if (Product_page.this == null || Product_page.this.isFinishing())
                        {
                            return;
                        }
                        else
                        {
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    ly_add1.setEnabled(true);

                                    progressDialog.dismiss();
                                    Toast toast = Toast.makeText(Product_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            });
                            return;
                        }
                    }
                }
            });
        }
        catch (Exception e)
        {
            // Request building failed, for example because a field was null. The minus button is
            // re-enabled and an error toast is shown.
            Log.e("err3", "" + e);
            ly_add1.setEnabled(true);
            progressDialog.dismiss();
            Toast toast = Toast.makeText(Product_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return false;
        }
        return true;
    }

    /**
     * Product rows with name, price and photo. Tapping a row opens a dialog listing that product's
     * variants with cart controls.
     */
    public class Message_adapter extends RecyclerView.Adapter<Message_adapter.ViewHolder>
    {
        Activity context;
        ArrayList<Product_bean> Wish_list_bean1;

        /**
         * Keeps the caller's list by reference. Item count and binding read it directly, so
         * changes to it show on the next layout.
         */
        public Message_adapter(Activity cnt, ArrayList<Product_bean> Wish_list_bean2)
        {
            Wish_list_bean1 = Wish_list_bean2;
            context = cnt;
        }

        /**
         * Looks up the detail container, image, name and price views from the row layout.
         */
        public class ViewHolder extends RecyclerView.ViewHolder
        {
            public TextView tv_name, tv_price;
            public LinearLayout ly_full_lay, ly_row, ly_details;
            public ImageView image_product;


            public ViewHolder(View view)
            {
                super(view);

                ly_details = (LinearLayout) view.findViewById(R.id.ly_details);
                image_product = (ImageView) view.findViewById(R.id.image_product);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_price = (TextView) view.findViewById(R.id.tv_price);

            }
        }

        /**
         * Each row is inflated from the product-row layout without attaching it, as RecyclerView
         * requires.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
        {
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wine_single_item2, viewGroup, false);
            final ViewHolder view_holder = new ViewHolder(view);
            return view_holder;
        }

        /**
         * Each position reports its own view type, so RecyclerView reuses a holder only for the
         * same position and keeps a separate pool for each one.
         */
        @Override
        public int getItemViewType(int position)
        {
            return position;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position)
        {
            holder.tv_name.setText(Wish_list_bean1.get(position).getName());
            // Shows the list price chosen in parsing. For example, "120" becomes "₹120", and
            // products without a minimum price show "₹0".
            holder.tv_price.setText("₹" + Wish_list_bean1.get(position).getSelling_price());
            // The image URL is the shared product path plus the photo name. The logo placeholder
            // shows until Picasso loads it.
            Picasso.get().load(MyApplication.CATEGORY_PRODUCT_PATH + Wish_list_bean1.get(position).getPhoto()).placeholder(R.drawable.logo3).into(holder.image_product);

            // The listener captures this bind's position. Because view types are per position, the
            // holder is not reused for another row.
            holder.ly_details.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    // Products parsed without variants skip the dialog and show the toast in the
                    // else branch.
                    if (Wish_list_bean1.get(position).get_Children().size() > 0)
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Product_page.this, R.style.DialogTheme);
                        // The content view is used only as the parent for layout parameters. The
                        // dialog view is not attached to it.
                        ViewGroup viewGroup = findViewById(android.R.id.content);
                        View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.details_page, viewGroup, false);
                        builder.setView(dialogView);
                        final AlertDialog alertDialog = builder.create();
                        // Gives the dialog window a plain white background.
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

                        LinearLayout ly_cart = (LinearLayout) dialogView.findViewById(R.id.ly_cart);

                        ImageView image_product = (ImageView) dialogView.findViewById(R.id.image_product);
                        ImageView image_cancel = (ImageView) dialogView.findViewById(R.id.image_cancel);
                        TextView tv_check_out = (TextView) dialogView.findViewById(R.id.tv_check_out2);
                        TextView tv_product_name = (TextView) dialogView.findViewById(R.id.tv_product_name);
                        TextView tv_cart_item = (TextView) dialogView.findViewById(R.id.tv_cart_item);
                        RecyclerView rv_variant = (RecyclerView) dialogView.findViewById(R.id.rv_variant);

                        // Starts from the activity's current totals. Cart callbacks then update
                        // this same text view while the dialog is open.
                        tv_cart_item.setText(cartcount + " ITEMS | ₹" + carttotal);
                        // The label follows cartcount at the moment the dialog opens.
                        if (cartcount > 0)
                        {
                            tv_check_out.setText("GO TO CART");
                        }
                        else
                        {
                            tv_check_out.setText("ADD TO CART");
                        }

                        tv_product_name.setText(Wish_list_bean1.get(position).getName());
                        // Loads the same image as the list row into the dialog header.
                        Picasso.get().load(MyApplication.CATEGORY_PRODUCT_PATH + Wish_list_bean1.get(position).getPhoto()).placeholder(R.drawable.logo3).into(image_product);

                        rv_variant.setHasFixedSize(true);
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(Product_page.this);
                        rv_variant.setLayoutManager(layoutManager);
                        // The dialog's label and summary views are handed to the variant adapter,
                        // so cart replies update the open dialog. The variant list is the
                        // product's own bean list.
                        Variant_adapter Variant_adapter1 = new Variant_adapter(tv_check_out, Product_page.this, Wish_list_bean1.get(position).get_Children(), tv_cart_item);
                        rv_variant.setAdapter(Variant_adapter1);

                        // Unlike the Next button, this cart link does not check cartcount before
                        // opening Cart_page.
                        ly_cart.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                Intent i = new Intent(Product_page.this, Cart_page.class);
                                // Same extras, with the same "" prefix, as the Next button.
                                i.putExtra("category_id", "" + category_id);
                                i.putExtra("category_name", "" + category_name);
                                i.putExtra("address_id", "" + change_address_id);
                                i.putExtra("category_image", "" + category_image);
                                startActivity(i);
                                Product_page.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                // Dismissed before finish(), after which the check below returns.
                                alertDialog.dismiss();
                                Product_page.this.finish();

                                if (Product_page.this == null || Product_page.this.isFinishing())
                                {
                                    return;
                                }
                                else
                                {
                                    runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            alertDialog.dismiss();
                                        }
                                    });
                                    return;
                                }


                            }
                        });

                        // Closes the dialog. The product list stays unchanged, though cart changes
                        // made in the dialog are already stored in the variant beans and counters.
                        image_cancel.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                // A finishing screen skips the dismiss.
                                if (Product_page.this == null || Product_page.this.isFinishing())
                                {
                                    return;
                                }
                                else
                                {
                                    runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            alertDialog.dismiss();
                                        }
                                    });
                                    return;
                                }
                            }
                        });

                        // The dialog is not shown if the screen is already finishing.
                        if (Product_page.this == null || Product_page.this.isFinishing())
                        {
                            return;
                        }
                        else
                        {
                            // This runs from a click on the UI thread, so runOnUiThread executes
                            // the show at once.
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    alertDialog.show();
                                }
                            });
                            return;
                        }
                    }
                    else
                    {
                        // Shown when the product has no parsed variants.
                        Toast toast = Toast.makeText(getApplicationContext(), "Sorry, no variant available ", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            });
        }

        /**
         * Row count follows the shared product list.
         */
        @Override
        public int getItemCount()
        {
            return Wish_list_bean1.size();
        }
    }

    /**
     * Variant rows for one product inside the dialog, with Add, plus and minus controls. It passes
     * the dialog's summary and label views to the cart methods so their replies update the open
     * dialog.
     */
    public class Variant_adapter extends RecyclerView.Adapter<Variant_adapter.ViewHolder>
    {
        Activity context;
        ArrayList<Product_varient_bean> Wish_list_bean1;
        /**
         * These belong to the open dialog, not to the activity layout.
         */
        TextView tv_cart_item, tv_check_out;

        /**
         * The variant list is the product's own list from parsing, so quantities written back by
         * the cart methods persist across dialog openings.
         */
        public Variant_adapter(TextView tv_check_out1, Activity cnt, ArrayList<Product_varient_bean> Wish_list_bean2, TextView tv_cart_item1)
        {
            Wish_list_bean1 = Wish_list_bean2;
            context = cnt;
            tv_cart_item = tv_cart_item1;
            tv_check_out = tv_check_out1;
        }

        /**
         * Holds the row views. count_each mirrors the number in tv_counter.
         */
        public class ViewHolder extends RecyclerView.ViewHolder
        {
            public TextView tv_name, tv_variant_name, tv_counter;
            public LinearLayout ly_full_lay, ly_details, ly_select_image, ly_minus, ly_plus, ly_add, ly_already_add;
            public ImageView image_variant_select;
            /**
             * The last quantity read from the counter text, refreshed on bind and on each minus or
             * plus tap.
             */
            int count_each = 0;


            public ViewHolder(View view)
            {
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

        /**
         * Each row is inflated from the variant-row layout.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
        {
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.varient_single_item2, viewGroup, false);
            final ViewHolder view_holder = new ViewHolder(view);
            return view_holder;
        }

        /**
         * As in the product list, each position gets its own view type and holder pool.
         */
        @Override
        public int getItemViewType(int position)
        {
            return position;
        }

        /**
         * Binds one variant and attaches its three click handlers. An exception anywhere in the
         * body is caught and ignored, which leaves later settings and listeners of that row unset.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position)
        {
            try
            {
                // Reset first so a rebind never starts from an earlier count.
                holder.count_each = 0;

                // Rows whose stockist id is "null", "0" or empty are hidden, since the cart
                // requests need a stockist. For example, a variant without an inventory object
                // gets "" in parsing and is hidden here.
                if (Wish_list_bean1.get(position).getStokist_id().equalsIgnoreCase("null") || Wish_list_bean1.get(position).getStokist_id().equalsIgnoreCase("0") || Wish_list_bean1.get(position).getStokist_id().equalsIgnoreCase(""))
                {
                    holder.ly_full_lay.setVisibility(View.GONE);
                }
                else
                {
                    holder.ly_full_lay.setVisibility(View.VISIBLE);
                }

                // Label combining the name and the variant's price. For example, name "Small" and
                // price "120" give "Small(₹120)", and a variant without pricing shows "(₹0)".
                holder.tv_variant_name.setText(Wish_list_bean1.get(position).getName() + "(₹" + Wish_list_bean1.get(position).getSelling_price() + ")");
                // The selection box background is reset on each bind.
                Drawable drawable = getResources().getDrawable(R.drawable.box2);
                holder.image_variant_select.setBackgroundDrawable(drawable);
                // The counter starts from the quantity parsed or last returned by a cart reply.
                holder.tv_counter.setText("" + Wish_list_bean1.get(position).getIs_in_cart());

                // Parsed back from the text just set, so it equals the bean's is_in_cart.
                holder.count_each = Integer.parseInt(holder.tv_counter.getText().toString());

                // Quantity 0 shows the Add button. Any other quantity shows the counter group with
                // plus and minus.
                if (Wish_list_bean1.get(position).getIs_in_cart() == 0)
                {
                    holder.ly_add.setVisibility(View.VISIBLE);
                    holder.ly_already_add.setVisibility(View.GONE);
                }
                else
                {
                    holder.ly_add.setVisibility(View.GONE);
                    holder.ly_already_add.setVisibility(View.VISIBLE);
                }

                // Minus decreases the quantity through the remove-cart request.
                holder.ly_minus.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Only empty and "null" ids are refused here. Rows with "0" are already
                        // hidden in bind.
                        if (Wish_list_bean1.get(position).getStokist_id().equalsIgnoreCase("") || Wish_list_bean1.get(position).getStokist_id().equalsIgnoreCase("null"))
                        {
                            Toast toast = Toast.makeText(getApplicationContext(), "The stockist ID not available", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        else
                        {
                            // Read from the counter text, which the cart replies update, so it
                            // reflects the latest server quantity rather than the value from bind
                            // time.
                            holder.count_each = Integer.parseInt(holder.tv_counter.getText().toString());
                            Log.e("count", "" + holder.count_each);

                            // A count of 1 or less means this removal empties the variant, so the
                            // Add button comes back. Both branches send the same REMOVE_CART
                            // request and differ only in which button shows. The buttons are
                            // switched before the request is sent and switched back only when
                            // offline; Remove_cart_process does not change them back.
                            if (holder.count_each <= 1)
                            {
                                // For a count of 1 or less, the Add button is shown before the
                                // request is sent.
                                holder.ly_add.setVisibility(View.VISIBLE);
                                holder.ly_already_add.setVisibility(View.GONE);

                                if (prepareExecuteAsync2())
                                {
                                    // The minus button is disabled against repeated taps and
                                    // passed as ly_add1, so the callbacks re-enable it.
                                    holder.ly_minus.setEnabled(false);
                                    progressDialog.show();

                                    Remove_cart_process(tv_check_out, position, Wish_list_bean1, Wish_list_bean1.get(position).getStokist_id(), tv_cart_item, Wish_list_bean1.get(position).getProduct_id(), Wish_list_bean1.get(position).getId(), Wish_list_bean1.get(position).getProductvariantpricing_id(), holder.tv_counter, holder.count_each, holder.ly_minus);
                                }
                                else
                                {
                                    // Offline: the toast was shown by the check, and the counter
                                    // group is restored because no request was sent.
                                    holder.ly_add.setVisibility(View.GONE);
                                    holder.ly_already_add.setVisibility(View.VISIBLE);
                                }
                            }
                            else
                            {
                                // A count above 1 keeps the counter group showing during the
                                // request.
                                holder.ly_add.setVisibility(View.GONE);
                                holder.ly_already_add.setVisibility(View.VISIBLE);

                                // Offline here needs no restore, since the visibility did not
                                // change.
                                if (prepareExecuteAsync2())
                                {
                                    holder.ly_minus.setEnabled(false);
                                    progressDialog.show();

                                    Remove_cart_process(tv_check_out, position, Wish_list_bean1, Wish_list_bean1.get(position).getStokist_id(), tv_cart_item, Wish_list_bean1.get(position).getProduct_id(), Wish_list_bean1.get(position).getId(), Wish_list_bean1.get(position).getProductvariantpricing_id(), holder.tv_counter, holder.count_each, holder.ly_minus);
                                }
                            }
                        }
                    }
                });

                // Plus adds one more through the add-cart request.
                holder.ly_plus.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Same stockist check as minus.
                        if (Wish_list_bean1.get(position).getStokist_id().equalsIgnoreCase("") || Wish_list_bean1.get(position).getStokist_id().equalsIgnoreCase("null"))
                        {
                            Toast toast = Toast.makeText(getApplicationContext(), "The stockist ID not available", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        else
                        {
                            // The current quantity is re-read from the counter text before the
                            // request.
                            holder.count_each = Integer.parseInt(holder.tv_counter.getText().toString());
                            Log.e("count", "" + holder.count_each);

                            // A quantity of zero or more passes. For example, a counter of 0 still
                            // sends the add request.
                            if (holder.count_each >= 0)
                            {
                                if (prepareExecuteAsync2())
                                {
                                    // The plus button is disabled and passed as ly_add1, so the
                                    // callbacks re-enable it.
                                    holder.ly_plus.setEnabled(false);
                                    progressDialog.show();

                                    Add_cart_process(tv_check_out, position, Wish_list_bean1, Wish_list_bean1.get(position).getStokist_id(), tv_cart_item, Wish_list_bean1.get(position).getProduct_id(), Wish_list_bean1.get(position).getId(), Wish_list_bean1.get(position).getProductvariantpricing_id(), holder.tv_counter, holder.count_each, holder.ly_plus);
                                }
                            }
                        }
                    }
                });

                holder.ly_add.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (Wish_list_bean1.get(position).getStokist_id().equalsIgnoreCase("") || Wish_list_bean1.get(position).getStokist_id().equalsIgnoreCase("null"))
                        {
                            Toast toast = Toast.makeText(getApplicationContext(), "The stockist ID not available", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        else
                        {
                            // When offline, only the toast appears. The Add button stays enabled
                            // and visible.
                            if (prepareExecuteAsync2())
                            {
                                // The Add button is disabled here, so a second tap sends no second
                                // first add. It is passed as ly_add1 and re-enabled by the callbacks.
                                holder.ly_add.setEnabled(false);
                                progressDialog.show();

                                // ly_add is passed both as the view to hide on success and as the
                                // button to re-enable. count_each here is the value set at bind
                                // time.
                                Add_cart_process_first(tv_check_out, holder.ly_add, holder.ly_already_add, position, Wish_list_bean1, Wish_list_bean1.get(position).getStokist_id(), tv_cart_item, Wish_list_bean1.get(position).getProduct_id(), Wish_list_bean1.get(position).getId(), Wish_list_bean1.get(position).getProductvariantpricing_id(), holder.tv_counter, holder.count_each, holder.ly_add);
                            }
                        }
                    }
                });

            }
            catch (Exception e)
            {
            }

        }

        /**
         * Row count follows the product's variant list, including rows that bind hides.
         */
        @Override
        public int getItemCount()
        {
            return Wish_list_bean1.size();
        }

    }

}
