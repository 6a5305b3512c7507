/*
 * Binds AppList entries to rows showing name, size and icon, and turns a row tap into a listener
 * call carrying that app's fields. One interstitial ad is shared across all rows. If it is loaded,
 * the tap shows it and defers the listener call until the ad closes. Otherwise the listener is
 * called at once and a new ad load starts, so a later tap can show it. For example, the first tap
 * opens the item directly and begins loading, and a tap after loading finishes shows the ad first.
 */
package com.apps.apkextractor.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.apkextractor.R;
import com.apps.apkextractor.holder.Holder;
import com.apps.apkextractor.interfaces.OnListFragmentInteractionListener;
import com.apps.apkextractor.modelo.AppList;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<Holder> {

    private List<AppList> appLists;
    private LayoutInflater inflater;
    private Context context;
    /**
     * May be null; both notification paths check it before calling.
     */
    private final OnListFragmentInteractionListener mListener;
    private Cursor mCursor;
    /**
     * Shared by every row; its AdListener is replaced on each tap that finds it loaded.
     */
    private InterstitialAd interstitialAd;

    public RecyclerAdapter(List<AppList> appList, Context context, OnListFragmentInteractionListener listener, InterstitialAd interstitialAd) {
        this.appLists = appList;
        this.context = context;
        this.mListener = listener;
        this.inflater = LayoutInflater.from(context);
        this.interstitialAd = interstitialAd;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = inflater.inflate(R.layout.item, viewGroup, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int i) {

        // Position i indexes appLists directly, so the list must not change without notifying the
        // adapter.
        final AppList app = appLists.get(i);

        // The views are looked up again on every bind instead of being kept in the Holder.
        TextView titulo = holder.itemView.findViewById(R.id.titulo_item);
        TextView size = holder.itemView.findViewById(R.id.size_item);
        ImageView imagen = holder.itemView.findViewById(R.id.image_item);

        titulo.setText(app.getAppName());
        size.setText(app.getSize());

        imagen.setImageDrawable(app.getIcon());

        // The click listener is reset on each bind and captures this row's final app, so a
        // recycled holder reports its current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(interstitialAd.isLoaded()){
                    // Open the clicked item once the ad is closed
                    interstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            if (null != mListener) {
                                // Notify the listener that an item has been selected.
                                mListener.onListFragmentInteraction(app.getAppName(), app.getPackageName(), app.getVersionCode(), app.getVersionName(), app.getPathName(), app.getSdk(), app.getInstalledname(), app.getLast_modifyname(), app.getPermission_name(), app.getSize());
                            }
                        }
                    });
                    interstitialAd.show();
                }else {
                    if (null != mListener) {
                        // Notify the listener that an item has been selected.
                        mListener.onListFragmentInteraction(app.getAppName(), app.getPackageName(), app.getVersionCode(), app.getVersionName(), app.getPathName(), app.getSdk(), app.getInstalledname(), app.getLast_modifyname(), app.getPermission_name(), app.getSize());
                    }
                    // Loading starts only on the not-loaded path, after the listener has already
                    // been notified.
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                }
            }
        });
    }

   @Override
    public int getItemCount() {
        return appLists.size();
    }
}
