/*
 * Shows a vertical list of ten static rows, reusing the same screen and row layouts as
 * Cigarette_fragment. onCreateView inflates the screen, init finds the views and attaches an
 * adapter holding an empty bean list, and onclick wires only the refresh button. Rows are never
 * bound to data and have no tap handling.
 */
package com.ralberia.customer.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralberia.customer.R;
import com.ralberia.customer.bean.Cigarette_fragment_bean;
import com.ralberia.customer.utility.MyApplication;

import java.util.ArrayList;

public class Hookah_fragment extends Fragment {
    View v;
    RecyclerView horizontal_recycler_view;
    LinearLayoutManager layoutManager_review;
    ArrayList<Cigarette_fragment_bean> Cigarette_fragment_bean1;
    Player_adapter Player_adapter1;
    ProgressBar native_progress_bar;
    LinearLayout ly_no_data_layout, ly_search, ly_filter;
    TextView tv_message, tv_refresh;
    private boolean isFragmentLoaded = false;
    String user_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout file as Cigarette_fragment; its proceed bar gets no listener from
        // this fragment.
        v = inflater.inflate(R.layout.cigarette_fragment, container, false);
        init(v);
        // Must follow init, because the listener is set on tv_refresh, which init assigns.
        onclick();
        return v;
    }

    private void init(View v) {
        ly_no_data_layout = v.findViewById(R.id.ly_no_data_layout);
        tv_refresh = v.findViewById(R.id.tv_refresh);
        native_progress_bar = v.findViewById(R.id.native_progress_bar);
        tv_message = v.findViewById(R.id.tv_message);
        horizontal_recycler_view = v.findViewById(R.id.rv_top_bat);
        Cigarette_fragment_bean1 = new ArrayList<>();
        Cigarette_fragment_bean1.clear();
        // Tells RecyclerView that adapter changes do not resize the list view, which saves layout
        // passes.
        horizontal_recycler_view.setHasFixedSize(true);
        // Built from just a context, the manager lays rows out vertically.
        layoutManager_review = new LinearLayoutManager(getActivity());
        horizontal_recycler_view.setLayoutManager(layoutManager_review);
        horizontal_recycler_view.setNestedScrollingEnabled(true);
        // Initial state: only the list is visible; the no-data area, progress bar, message and
        // refresh button are hidden.
        ly_no_data_layout.setVisibility(View.GONE);
        native_progress_bar.setVisibility(View.GONE);
        tv_message.setVisibility(View.GONE);
        tv_message.setText("No pending audit found");
        horizontal_recycler_view.setVisibility(View.VISIBLE);
        tv_refresh.setVisibility(View.GONE);
        // The adapter constructor calls getSystemService on the activity, which is attached during
        // onCreateView.
        Player_adapter1 = new Player_adapter(getActivity(), Cigarette_fragment_bean1);
        horizontal_recycler_view.setAdapter(Player_adapter1);
    }

    private void onclick() {
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the shared scale animation, then repeats init's visibility state with the
                // offline text in the still-hidden message; no data is fetched.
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
            // attachToRoot is false because RecyclerView attaches rows itself; the parent only
            // supplies layout params.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.add_on_single_item2, viewGroup, false);
            PersonViewHolder pvh = new PersonViewHolder(v);
            return pvh;
        }

        @Override
        public void onBindViewHolder(PersonViewHolder personViewHolder, final int i) {
        }

        @Override
        public int getItemViewType(int position) {
            // Each position becomes its own view type, for example position 4 gives type 4, so no
            // holder is reused across positions.
            return position;
        }

        // Fixed row count; the bean list is not consulted
        @Override
        public int getItemCount() {
            return 10;
        }

        public class PersonViewHolder extends RecyclerView.ViewHolder {
            TextView tv_audit_name, tv_date, tv_port_name, tv_vessel_name;
            LinearLayout ly_full;

            /**
             * Only the row view is kept; the declared text and layout fields are not set by this
             * constructor.
             */
            PersonViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
