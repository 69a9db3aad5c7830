/*
 * Shows the stored detail of a saved transfer plan and lets the user un-save, re-save or share it.
 * afterViews takes the saved model from DataMemoryInstance and fills the title row, marking the
 * plan stopped if the current time is past its stop time. It then builds a vertical run of start,
 * step and end rows in detailLayout. The right title button opens a MenuPopup, whose choices come
 * back through popupItemOnClick to toggle the saved state in CollectDao or to open a share dialog.
 * Sharing the current page renders the scroll view to a PNG on external storage with
 * getBitmapByView and passes that path to ShareUtil.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.db.DataMemoryInstance;
import com.dratatix.heb.zhidabus.db.dao.CollectDao;
import com.dratatix.heb.zhidabus.model.db.DBCollectModel;
import com.dratatix.heb.zhidabus.model.db.RouteLineData;
import com.dratatix.heb.zhidabus.model.db.RouteStepData;
import com.dratatix.heb.zhidabus.ui.itemview.TransferPlanItemLineDetailView;
import com.dratatix.heb.zhidabus.ui.view.IconLineView_;
import com.dratatix.heb.zhidabus.ui.view.IconTextView_;
import com.dratatix.heb.zhidabus.ui.view.MenuPopup;
import com.dratatix.heb.zhidabus.ui.view.PopupItemOnClickInterface;
import com.dratatix.heb.zhidabus.ui.view.TransitStationView;
import com.dratatix.heb.zhidabus.ui.view.TransitStationView_;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ShareUtil;
import com.dratatix.heb.zhidabus.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectDetailActivity extends BaseActivity implements TransferPlanItemLineDetailView.ClickListener,PopupItemOnClickInterface{
    private final static String TAG = CollectDetailActivity.class.getSimpleName();
    TransferPlanItemLineDetailView lineTitle;

    LinearLayout detailLayout;
    ScrollView scrollview;
    CollectDao collectDao;
    Prefs_ prefs;
    String start;
    String end;
    String type;

    Map<String, String> startMap = new HashMap<String, String>();

    Map<String, Integer> passMap = new HashMap<String, Integer>();
    Map<String, TransitStationView> viewMap = new HashMap<>();

    List<String> instructions = new ArrayList<>();
    List<RouteStepData> steps = new ArrayList<>();
    boolean isCollect;
    RouteLineData lineData;
    private MenuPopup mMenuPopup;

    DBCollectModel model;
    /**
     * Stop time written into a plan when it is saved again from this screen; as an HHmm string,
     * "9999" compares greater than any real time of day.
     */
    String endTime = "9999";

    void afterViews(){
        setTitleText(R.string.transfer_detail);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14);

        // The plan arrives through the shared DataMemoryInstance, so the caller must set
        // collectModel before this screen builds its views.
        model = DataMemoryInstance.getInstance().collectModel;
        lineData = model.getData();
        lineTitle.bind(0,lineData.title,lineData.description,lineData.description,0,true,0);
        lineTitle.setListener(this);
        setRightBtnText("");
        setRightBtn(R.mipmap.menu);
        start = lineData.start;
        end = lineData.end;
        type = lineData.type;
        instructions = lineData.instructions;
        steps = lineData.steps;
        // Only saved plans are shown here, so the screen starts in the saved state.
        isCollect=true;
        lineTitle.setCollectBtn(true);
        SimpleDateFormat formatter = new SimpleDateFormat("HHmm");
// 获取当前时间
        Date curDate = Calendar.getInstance().getTime();
        String   str = formatter.format(curDate);
        // HHmm strings are zero-padded and equal in length, so string order matches time order: at
        // 22:35, "2235" is greater than a stop time of "2230" and the stop flag is set.
        if(str.compareTo(model.getStopTime())>0)
            lineTitle.setStopFlag();
        String startText = "起点("+start+")";
        if("transit".equals(type)){
            detailLayout.addView(IconTextView_.build(this).bind(R.mipmap.ico_start,startText));
            // Each step is preceded by a connector line; walking steps (type 0) become a text row
            // and other steps become a station view with their stop list, so two steps give start,
            // line, step, line, step, line, then end.
            for(RouteStepData step:steps){
                detailLayout.addView(IconLineView_.build(this));
                if(step.type==0){
                    detailLayout.addView(IconTextView_.build(this).bind(R.mipmap.ico_transfer_walk,step.instruction));
                }else {
                    TransitStationView childView = TransitStationView_.build(this).bind(step.entrance, step.exit, step.num, step.bus_name, lineData.title, null);
                    childView.setStations(step.stations);
                    detailLayout.addView(childView);
                }
            }
            detailLayout.addView(IconLineView_.build(this));
        }else {
            detailLayout.addView(IconTextView_.build(this).bind(R.mipmap.ico_start,startText));
            // Non-transit plans list plain instruction strings, each followed by a connector line.
            detailLayout.addView(IconLineView_.build(this).bind());
            for(String value:instructions){
                detailLayout.addView(IconTextView_.build(this).bind(0,value));
                detailLayout.addView(IconLineView_.build(this).bind());
            }
        }
        String endText = "终点("+end+")";
        detailLayout.addView(IconTextView_.build(this).bind(0,endText).setEndView());
    }

    @Override
    public void lineOnClick(String str) {

    }

    @Override
    public void onClick() {

    }

    @Override
    public void popupItemOnClick(int id) {

        // The popup is closed before acting, so the share dialog opened below appears on its own.
        mMenuPopup.dismiss();
        switch (id)
        {
            case R.id.linearLayout1://收藏
                collectBtn();
                break;
            case R.id.linearLayout2://分享
                showShareDialog();
                break;
            default:
                break;
        }
    }

    private void collectBtn(){
        // The state flips before the database is touched; the title button and the toast both
        // follow the new state.
        isCollect=!isCollect;
        lineTitle.setCollectBtn(isCollect);
        if(isCollect) {
            ToastUtil.showShort("已收藏");
            // Re-saving creates a fresh model with the fixed endTime and the current time in
            // milliseconds, replacing the one read in afterViews, so a later un-save deletes by
            // this new model's id.
            model = new DBCollectModel(lineData, endTime, System.currentTimeMillis(), null, 11);
            model.setUser_id("nouserid");
            collectDao.addCollect(model);
        }
        else {
            ToastUtil.showShort("已取消");
            // Deletes by the id of the current model: the original one on the first un-save, or
            // the one created by the most recent re-save.
            collectDao.deleteById(model.getId());
        }
    }

    /**
     * The first button shares the app's download address; "当前页面" renders the scroll view to an
     * image file and shares it, before closing.
     */
    private void showShareDialog(){
        // The dialog layout's two buttons and cancel text are retitled for sharing; touching
        // outside does not close it, so it ends only through one of the three handlers.
        View view1 = LayoutInflater.from(this).inflate(R.layout.tixing_dialog, null,
                false);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view1).create();
        dialog.setCanceledOnTouchOutside(false);
        TextView title = (TextView)view1.findViewById(R.id.title_tv);
        title.setText("分享");
        Button btn_shangche = (Button) view1.findViewById(R.id.btn_shangche);
        btn_shangche.setText("App下载地址");
        Button btn_xiache = (Button) view1.findViewById(R.id.btn_xiache);
        btn_xiache.setText("当前页面");
        TextView cancel = (TextView) view1.findViewById(R.id.txt_cancle);
        btn_shangche.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareUtil.share(CollectDetailActivity.this, "url", null);
                dialog.dismiss();
            }
        });
        btn_xiache.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any earlier image is removed first, so the exists check after rendering passes
                // only when getBitmapByView wrote a new file.
                File pic = new File(Environment.getExternalStorageDirectory() + "/换乘方案.png");
                boolean cleared = !pic.exists() || pic.delete();
                getBitmapByView(scrollview);
                // Sharing is abandoned if the old file could not be deleted or if no new file was
                // produced.
                if (!cleared || !pic.exists()) {
                    ToastUtil.showShort("图片保存失败");
                    dialog.dismiss();
                    return;
                }
                ShareUtil.share(CollectDetailActivity.this, "pic", Environment.getExternalStorageDirectory() + "/换乘方案.png");
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    @Override
    public void onRightClickForLine(View rightIv) {
        super.onRightClickForLine(rightIv);
        // A new popup is built on each tap with the current isCollect, so its save item reflects
        // the latest toggle.
        mMenuPopup = new MenuPopup(this,this,isCollect);
        mMenuPopup.showPopupWindow(rightIv);
    }

    void shareBtn(){
        // Renders the page to the share image file; the returned bitmap is discarded.
        getBitmapByView(scrollview);
    }
    /**
     * 将ScrollView转换为bitmap    将长度设为parent的长度，高度设为所有child的高度之和
     */
    public static Bitmap getBitmapByView(ScrollView view) {
        // The height is the sum of the children's heights, so the bitmap covers the whole scrolled
        // content and not just the visible part; the width is the scroll view's own.
        int h = 0;
        Bitmap bitmap = null;
        for (int i = 0; i < view.getChildCount(); i++) {
            h += view.getChildAt(i).getHeight();
            // Each child is given the bg_grey background before drawing and keeps it afterwards.
            view.getChildAt(i).setBackgroundResource(R.drawable.bg_grey);
        }
// 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(view.getWidth(), h, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        FileOutputStream fout = null;

        try {
            // If the file cannot be opened, the error is only printed and the bitmap is still
            // returned with nothing written; callers detect this by checking whether the file
            // exists.
            fout = new FileOutputStream(Environment.getExternalStorageDirectory()+"/换乘方案.png");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if(fout != null) {

            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            try {
                fout.flush();
                // Errors while flushing or closing are ignored, and the bitmap is returned
                // regardless.
                fout.close();
            } catch (IOException e) {
            }
        }
        return bitmap;
    }
    /**
     * 获得当前屏幕截图
     *
     */
    private void getScreen(){
        // Writes the layoutroot view's drawing cache to the same path that getBitmapByView uses,
        // overwriting any file already there.
        View decorview = this.findViewById(R.id.layoutroot);
        Bitmap bmp = decorview.getDrawingCache();
        File file = new File(Environment.getExternalStorageDirectory()+"/换乘方案.png");
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
