package com.dratatix.heb.zhidabus.ui.fragment;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.ui.activity.MainActivity;

/**
 * Base of the tab fragments that MainActivity swaps into its body: access to the host screen and
 * the same progress dialog the activities use.
 */
public class BaseFragment extends Fragment {

    /** Injected by the subclass companions that use it (FinderController_). */
    FinderController fc;

    private Dialog progressDialog;

    /** The host; every fragment of this app lives in MainActivity. */
    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    protected void startProgressDialog(String msg) {
        if (getActivity() == null) return;
        if (progressDialog == null) {
            progressDialog = new Dialog(getActivity(), R.style.dialog);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_progress, null);
            progressDialog.setContentView(view);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        ((TextView) progressDialog.findViewById(R.id.tv_dlg_msg)).setText(msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void stopProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
