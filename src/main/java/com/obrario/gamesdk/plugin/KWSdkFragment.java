/*
 * Base for plugin screens shown inside ProxyAct. It inflates its layout once and looks up views in
 * its own root before the host activity. It passes pause and resume to KW9665Sdk. It opens other
 * screens by starting a new ProxyAct with a screen type and finishing the current host.
 */
package com.obrario.gamesdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrario.gamesdk.KW9665Sdk;

public abstract class KWSdkFragment extends Fragment implements IKWActFgmt {
    protected Activity that;
    protected View rootView;

    @Override
    public View findViewById(int id) {
        View v = rootView.findViewById(id);
        // Falls back to the host for ids not in this fragment's layout; rootView must already be
        // inflated.
        return v == null ? that.findViewById(id) : v;
    }

    @Override
    public Intent getIntent() {
        return that.getIntent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        that = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated once and kept, so later calls return the same view and initView does not
            // run again.
            rootView = inflater.inflate(getLayoutResId(), container, false);
            initView();
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        KW9665Sdk.onPause(that);
    }

    @Override
    public void onResume() {
        super.onResume();
        KW9665Sdk.onResume(that);
    }

    public void onWindowFocusChanged(boolean hasFocus) {

    }

    public void startActivity(int fgmtType) {
        that.startActivity(new Intent(that, ProxyAct.class)
                .putExtra(ProxyAct.KEY_FGMT_TYPE, fgmtType));
        that.finish();
    }

    public void startActivity(int fgmtType, Intent intent) {
        // The caller's intent is reused: its target class is replaced and its other extras go
        // along to the new host.
        intent.putExtra(ProxyAct.KEY_FGMT_TYPE, fgmtType);
        intent.setClass(that, ProxyAct.class);
        that.startActivity(intent);
        that.finish();
    }
}
