/*
 * Lists the user-installed apps in a RecyclerView shown under a banner ad, and hands an
 * interstitial ad to the list adapter. onAttach requires the host to implement
 * OnListFragmentInteractionListener and keeps it for the adapter. onViewCreated loads the banner,
 * builds the interstitial, collects the apps with appLists and passes list, listener and ad to
 * RecyclerAdapter. appLists queries the PackageManager, drops system packages and measures each
 * APK file's size. The banner is resumed in onResume and destroyed in onDestroy.
 */
package com.apps.apkextractor.fragmentos;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.apkextractor.R;
import com.apps.apkextractor.activity.MainActivity;
import com.apps.apkextractor.adapter.RecyclerAdapter;
import com.apps.apkextractor.interfaces.OnListFragmentInteractionListener;
import com.apps.apkextractor.modelo.AppList;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContentFragment extends Fragment {

    private RecyclerView recyclerView;
    private RecyclerAdapter recyclerAdapter;
    private OnListFragmentInteractionListener mListener;
    private InterstitialAd interstitialAd;

    private final static String TAG = MainActivity.class.getSimpleName();
    private AdView mAdView;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //admobs
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        adBanner();

        interstitialAd = IntanceInterstitia();

        // mListener was set in onAttach, which runs before onViewCreated, so the adapter receives
        // the host's listener here.
        recyclerAdapter = new RecyclerAdapter(appLists(), getContext(), mListener, interstitialAd);

        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(recyclerAdapter);
    }

    private InterstitialAd IntanceInterstitia() {
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getString(R.string.interstitialsAd));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener(){

        });
        return interstitialAd;
    }

    /**
     * Runs on the calling thread and loads a label and an icon for each user package. It returns
     * an empty list when the fragment has no activity, and the cast throws if the host is not
     * MainActivity.
     */
    public ArrayList<AppList> appLists(){
        ArrayList<AppList> appLists = new ArrayList<>();

        MainActivity activity = (MainActivity)getActivity();
        if (activity != null){
            PackageManager packageManager = activity.getPackageManager();

            // GET_PERMISSIONS makes requestedPermissions available for each package; without it
            // that field would be null.
            List<PackageInfo> listaPaquetes = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
            for (PackageInfo info : listaPaquetes) {
                if (isUserPackage(info)) {
                    String nombre = info.applicationInfo.loadLabel(packageManager).toString();
                    Drawable icono = info.applicationInfo.loadIcon(packageManager);
                    String source_dir = info.applicationInfo.sourceDir;
                    int andVersion = info.applicationInfo.targetSdkVersion;
                    int version = info.versionCode;
                    String versionName = info.versionName;
                    String packagename = info.packageName;

                    File file = new File(source_dir);
                    // The size is measured from sourceDir, while the path stored in the list item
                    // is publicSourceDir.
                    String getFileSize = getFolderSizeLabel(file);

                    AppList appList = new AppList(nombre,
                            packagename,
                            versionName,
                            info.applicationInfo.publicSourceDir,
                            icono,
                            andVersion,
                            version,
                            info.firstInstallTime,
                            info.lastUpdateTime,
                            info.requestedPermissions,
                            getFileSize);

                    appLists.add(appList);
                }
            }
        }
        return appLists;
    }

    private boolean isUserPackage(PackageInfo pkgInfo) {
        // Keeps only packages whose FLAG_SYSTEM bit is clear; updated system apps still carry that
        // flag and are excluded.
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws unless the host implements the listener interface, so a wrong host fails at
        // attach time rather than on the first list interaction.
        if (context instanceof OnListFragmentInteractionListener){
            mListener = (OnListFragmentInteractionListener)context;
        }else throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    /**
     * Integer division truncates at each step: 1,572,864 bytes gives 1536 KB, then "1 Mb"; 500
     * bytes gives "0 Kb".
     */
    public static String getFolderSizeLabel(File file) {
        long size = getFolderSize(file) / 1024;
        if (size >= 1024) {
            return (size / 1024) + " Mb";
        } else {
            return size + " Kb";
        }
    }

    /**
     * Recurses into directories and sums file lengths; for a plain file such as an APK it returns
     * that file's length.
     */
    public static long getFolderSize(File dir) {
        long size = 0;
        if (dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                size += getFolderSize(file);
            }
        } else {
            size += dir.length();
        }
        return size;
    }

    /**
     * Every callback is empty, so attaching this listener changes no banner behavior.
     */
    public void adBanner(){
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // mAdView is assigned only in onViewCreated, so the null check covers a resume before the
        // view exists.
        if (mAdView != null) {
            mAdView.resume();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
