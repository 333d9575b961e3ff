/*
 * Shows a vertical list of ten placeholder rows. onCreateView inflates the layout, init finds the
 * views and attaches an adapter holding an empty bean list, and onclick wires the listeners.
 * Tapping a row opens a details dialog whose cart area starts Cart_page, and the proceed bar
 * starts Check_out_page. The refresh button only resets which views are visible; it loads no data.
 */
package com.ralberia.customer.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralberia.customer.R;
import com.ralberia.customer.activity.Cart_page;
import com.ralberia.customer.activity.Check_out_page;
import com.ralberia.customer.bean.Cigarette_fragment_bean;
import com.ralberia.customer.utility.MyApplication;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

public class Cigarette_fragment extends Fragment {
    View v;
    RecyclerView horizontal_recycler_view;
    LinearLayoutManager layoutManager_review;
    ArrayList<Cigarette_fragment_bean> Cigarette_fragment_bean1;
    Player_adapter Player_adapter1;
    ProgressBar native_progress_bar;
    LinearLayout ly_no_data_layout, ly_search, ly_proceed;
    TextView tv_message, tv_refresh;
    private boolean isFragmentLoaded = false;
    String user_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        v = inflater.inflate(R.layout.cigarette_fragment, container, false);
        init(v);
        // Must run after init, because both listeners are set on views that init assigns;
        // reversing the calls would throw a NullPointerException.
        onclick();
        return v;
    }

    private void init(View v) {
        ly_no_data_layout = v.findViewById(R.id.ly_no_data_layout);
        ly_proceed = v.findViewById(R.id.ly_proceed);
        tv_refresh = v.findViewById(R.id.tv_refresh);
        native_progress_bar = v.findViewById(R.id.native_progress_bar);
        tv_message = v.findViewById(R.id.tv_message);
        horizontal_recycler_view = v.findViewById(R.id.rv_top_bat);
        Cigarette_fragment_bean1 = new ArrayList<>();
        Cigarette_fragment_bean1.clear();
        // Tells RecyclerView that adapter changes do not resize the list view itself, so it can
        // skip some layout passes.
        horizontal_recycler_view.setHasFixedSize(true);
        // A LinearLayoutManager built from just a context lays rows out vertically.
        layoutManager_review = new LinearLayoutManager(getActivity());
        horizontal_recycler_view.setLayoutManager(layoutManager_review);
        horizontal_recycler_view.setNestedScrollingEnabled(true);
        // Initial state: only the list is visible, and the no-data area, progress bar, message and
        // refresh button are hidden.
        ly_no_data_layout.setVisibility(View.GONE);
        native_progress_bar.setVisibility(View.GONE);
        tv_message.setVisibility(View.GONE);
        tv_message.setText("No pending audit found");
        horizontal_recycler_view.setVisibility(View.VISIBLE);
        tv_refresh.setVisibility(View.GONE);
        // The adapter constructor calls getSystemService on this activity, so it needs the
        // fragment to be attached; it is during onCreateView.
        Player_adapter1 = new Player_adapter(getActivity(), Cigarette_fragment_bean1);
        horizontal_recycler_view.setAdapter(Player_adapter1);
    }

    private void onclick() {
        ly_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Check_out_page.class);
                startActivity(i);
                // Called right after startActivity, so the fade animations replace the default
                // transition for this launch.
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the shared scale animation, then restores the same visibility as init;
                // only the hidden message text changes, to the offline string.
                tv_refresh.startAnimation(MyApplication.scale);
                ly_no_data_layout.setVisibility(View.GONE);
                native_progress_bar.setVisibility(View.GONE);
                tv_message.setVisibility(View.GONE);
                tv_message.setText(getString(R.string.offline));
                horizontal_recycler_view.setVisibility(View.VISIBLE);
                tv_refresh.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Renders rows without reading the bean list it is given. Every row inflates the same layout
     * and gets the same tap behaviour.
     */
    public class Player_adapter extends RecyclerView.Adapter<Player_adapter.PersonViewHolder> {
        private LayoutInflater inflater = null;
        Activity activity;
        ArrayList<Cigarette_fragment_bean> Wish_list_bean1;

        Player_adapter(Activity activity, ArrayList<Cigarette_fragment_bean> wishlist_bean) {
            this.activity = activity;
            this.Wish_list_bean1 = wishlist_bean;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public PersonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView adds the row to itself; the parent is
            // passed so the row's layout params resolve.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.add_on_single_item2, viewGroup, false);
            PersonViewHolder pvh = new PersonViewHolder(v);
            return pvh;
        }

        @Override
        public void onBindViewHolder(PersonViewHolder personViewHolder, final int i) {
            // The row layout has no separate add-cart view, so a tap anywhere on the row opens the
            // details dialog.
            personViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on each tap, so every tap opens a fresh details view.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
                    // The activity content view is given only as a parent for layout params; the
                    // inflated view is not attached to it.
                    View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.details_page, viewGroup, false);
                    builder.setView(dialogView);
                    AlertDialog alertDialog = builder.create();
                    // create() has already made the window, so getWindow() can be used before
                    // show().
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    LinearLayout ly_cart = dialogView.findViewById(R.id.ly_cart);
                    ly_cart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This listener does not dismiss the dialog before starting the cart
                            // page.
                            Intent i = new Intent(getActivity(), Cart_page.class);
                            startActivity(i);
                            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    });
                    alertDialog.show();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes each row its own view type, for example 0 through 9 for
            // ten rows. RecyclerView therefore never reuses a holder from one position at another,
            // while onCreateViewHolder still inflates the same layout for every type.
            return position;
        }

        // Fixed row count; the bean list is not consulted
        @Override
        public int getItemCount() {
            return 10;
        }

        public class PersonViewHolder extends RecyclerView.ViewHolder {
            TextView tv_audit_name, tv_port_name, tv_vessel_name, tv_add_cart;
            LinearLayout ly_full;
            private BottomSheetDialog mBottomSheetDialog;

            /**
             * The holder keeps only the row view passed to super; onBindViewHolder works through
             * itemView.
             */
            PersonViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
