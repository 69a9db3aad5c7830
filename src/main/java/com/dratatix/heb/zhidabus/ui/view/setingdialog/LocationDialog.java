/*
 * A dialog built in code that names a frequent place. The two quick buttons supply "家" or "公司";
 * the OK button takes the trimmed typed text. A non-empty name dismisses the dialog and is passed
 * to the hosting LocationActivity. type 1 only changes the title.
 */
package com.dratatix.heb.zhidabus.ui.view.setingdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.ui.activity.LocationActivity;
import com.dratatix.heb.zhidabus.util.ToastUtil;

/**
 * Names a frequent place before it is picked on the map: "家", "公司" or a typed name. The name
 * goes to LocationActivity.setLocationName, which opens the place search. type 1 adds a new place.
 */
public class LocationDialog extends Dialog implements View.OnClickListener {

    private final Context context;
    private final int type;
    private EditText nameEt;

    public LocationDialog(Context context, int type) {
        super(context, R.style.LocatonDialogStyle);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText(type == 1 ? "添加常用位置" : "常用位置名称");
        title.setTextSize(18);
        root.addView(title);
        LinearLayout quick = new LinearLayout(context);
        for (String name : new String[]{"家", "公司"}) {
            Button b = new Button(context);
            b.setText(name);
            // The tag marks a quick button; the OK button has none, which is how onClick tells
            // them apart.
            b.setTag(name);
            b.setOnClickListener(this);
            quick.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(quick);
        nameEt = new EditText(context);
        nameEt.setHint("其他名称");
        nameEt.setSingleLine(true);
        root.addView(nameEt);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(this);
        root.addView(ok);
        // The width is fixed at 300dp, converted to pixels with the screen density.
        setContentView(root, new ViewGroup.LayoutParams(
                (int) (300 * context.getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        // A tagged button supplies its own name and ignores the text field; untagged OK reads the
        // field, trimmed.
        String name = v.getTag() != null ? (String) v.getTag() : nameEt.getText().toString().trim();
        // Whitespace-only input trims to empty, so the dialog stays open and shows a hint.
        if (name.length() == 0) {
            ToastUtil.showShort("请输入位置名称");
            return;
        }
        dismiss();
        // If the context is not a LocationActivity, the dialog just closes and the name goes
        // nowhere.
        if (context instanceof LocationActivity) {
            ((LocationActivity) context).setLocationName(name);
        }
    }
}
