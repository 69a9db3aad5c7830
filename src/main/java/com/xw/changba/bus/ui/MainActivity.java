/*
 * Hosts four tab fragments in one container and switches between them by hiding and showing rather
 * than replacing, so each added fragment stays alive. A radio group drives switchContentFragment,
 * which relies on currentFragmentTag to know which fragment is visible. That tag is saved in
 * onSaveInstanceState and restored by initFragments, which finds existing fragments by tag after
 * recreation. Static intent builders choose the first tab through an extra that onCreate reads.
 * onCreate also requests location and storage permissions and, if they are refused, offers a
 * dialog that opens the app's settings page.
 */
package com.xw.changba.bus.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xw.changba.bus.AppModel;
import com.xw.changba.bus.R;
import com.xw.changba.bus.ui.demand.FragmentDemand;
import com.xw.changba.bus.ui.dialog.BaseDialog;
import com.xw.changba.bus.ui.dialog.DialogManager;
import com.xw.changba.bus.ui.dialog.DialogOnClickListener;
import com.xw.changba.bus.ui.dialog.NormalAlertDialog;
import com.xw.changba.bus.ui.personal.FragmentPersonal;
import com.xw.changba.bus.ui.product.FragmentProduct;
import com.xw.changba.bus.ui.ride.FragmentRide;
import com.xw.vehicle.mgr.common.AppUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * <p>
 * 1.展示主页中的Fragment
 * </p><p>
 * 2.主页设置
 * </p>
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bundle key under which currentFragmentTag survives recreation.
     */
    private static final String SAVED_TAG_CURRENT_FRAG = "app:saved:current_fragment";

    /**
     * These strings serve both as FragmentManager tags and as values of currentFragmentTag; the
     * home tag belongs to the ride fragment.
     */
    private static final String TAG_FRAG_HOME = "app:fragment:home";
    private static final String TAG_FRAG_PRODUCT = "app:fragment:product";
    private static final String TAG_FRAG_DEMAND = "app:fragment:demand";
    private static final String TAG_FRAG_PERSONAL = "app:fragment:personal";

    /**
     * Intent extra naming the tab to show first; onCreate recognizes SHOW_RIDE_TAB and
     * SHOW_PRODUCT_TAB.
     */
    private static final String SHOW_TAB_TAG = "show_tab_tag";
    private static final int SHOW_RIDE_TAB = 0;
    private static final int SHOW_PRODUCT_TAB = 1;

    RadioButton rbRide;
    RadioButton rbProduct;
    RadioButton rbDemand;
    RadioButton rbPersonal;

    private FragmentRide fragmentRide;
    private FragmentProduct fragmentProduct;
    private FragmentDemand fragmentDemand;
    private FragmentPersonal fragmentPersonal;
    /**
     * Tag of the fragment now shown; getCurrFragment and switchContentFragment both depend on it
     * matching the visible fragment.
     */
    private String currentFragmentTag;

    /**
     * Builds an intent that opens this activity on the ride tab.
     */
    public static Intent actionRideView(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(SHOW_TAB_TAG, SHOW_RIDE_TAB);
        return intent;
    }

    /**
     * Opens on the product tab and clears the existing task, so this activity becomes the root of
     * a fresh task.
     */
    public static Intent actionProductViewFlagActivityClear(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(SHOW_TAB_TAG, SHOW_PRODUCT_TAB);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_main);

        // Fragments must exist before the tab listener is attached and a tab is checked, because
        // checking a tab runs a switch that uses them.
        initFragments(savedInstanceState);
        this.rbRide = (RadioButton) findViewById(R.id.rb_ride);
        this.rbProduct = (RadioButton) findViewById(R.id.rb_product);
        this.rbDemand = (RadioButton) findViewById(R.id.rb_demand);
        this.rbPersonal = (RadioButton) findViewById(R.id.rb_personal);
        // Each tab icon is sized to a 26dp square and placed above its button text.
        setRadioBtnDrawableTop(this, rbRide, R.drawable.app_btn_selector_ride);
        setRadioBtnDrawableTop(this, rbProduct, R.drawable.app_btn_selector_product);
        setRadioBtnDrawableTop(this, rbDemand, R.drawable.app_btn_selector_demand);
        setRadioBtnDrawableTop(this, rbPersonal, R.drawable.app_btn_selector_personal);

        RadioGroup group = (RadioGroup) findViewById(R.id.rg_tab);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Choosing the ride tab calls notifyRideListUpdate on the app model before
                // switching, even if the ride tab is already current.
                if (checkedId == rbRide.getId()) {
                    AppModel.model().notifyRideListUpdate();
                    // getCurrFragment is evaluated before switchContentFragment changes the tag,
                    // so it returns the fragment being left.
                    switchContentFragment(getCurrFragment(), fragmentRide, TAG_FRAG_HOME);
                } else if (checkedId == rbProduct.getId()) {
                    switchContentFragment(getCurrFragment(), fragmentProduct, TAG_FRAG_PRODUCT);
                } else if (checkedId == rbDemand.getId()) {
                    switchContentFragment(getCurrFragment(), fragmentDemand, TAG_FRAG_DEMAND);
                } else if (checkedId == rbPersonal.getId()) {
                    switchContentFragment(getCurrFragment(), fragmentPersonal, TAG_FRAG_PERSONAL);
                }
            }
        });

        // 根据外部Intent动作显示相应页
        Intent intent = getIntent();
        // A missing extra defaults to the ride tab, and any other value checks no tab here.
        int showTab = intent.getIntExtra(SHOW_TAB_TAG, SHOW_RIDE_TAB);
        if (showTab == SHOW_RIDE_TAB) {
            // Checking a tab fires the listener above. On a fresh start the tag is already home,
            // so this only calls notifyRideListUpdate, whereas checking product hides ride and
            // adds product.
            rbRide.setChecked(true);
        } else if (showTab == SHOW_PRODUCT_TAB) {
            rbProduct.setChecked(true);
        }

        // Runs on every onCreate, including after recreation.
        requestLocationPermission();
    }

    //请求位置访问权限
    private void requestLocationPermission() {
        // With several permissions, RxPermissions emits a single true only when all are granted,
        // so refusing storage alone also brings up the dialog.
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean value) {

                        // false means at least one of the requested permissions was refused.
                        if (!value) {
                            NormalAlertDialog.Builder builder = new NormalAlertDialog.Builder(MainActivity.this);
                            builder.setRightButtonText(getResources().getString(R.string.setting));
                            builder.setLeftButtonText(getResources().getString(R.string.later_setting));
                            builder.setContentText(String.format(getResources().getString(R.string.premission_tip), "定位"));
                            DialogManager.getInstance().showAlertDialog(builder, false, new DialogOnClickListener() {
                                @Override
                                public void clickLeftButton(View view, BaseDialog dialog) {
                                    // The left, later-setting button only closes the dialog.
                                    DialogManager.getInstance().dismissDialog();
                                }

                                @Override
                                public void clickRightButton(View view, BaseDialog dialog) {
                                    DialogManager.getInstance().dismissDialog();
                                    // Opens this app's details page in system settings, where
                                    // permissions can be granted by hand.
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that initFragments knows which restored fragment to leave visible.
        outState.putString(SAVED_TAG_CURRENT_FRAG, currentFragmentTag);
    }


    /**
     * A fresh start creates all four fragments but adds only ride, and the others are added on
     * their first switch. After recreation, fragments the FragmentManager kept are found by tag,
     * and each one except the saved current one is hidden in its own transaction. Tags that were
     * never added get new instances that are not yet attached.
     */
    private void initFragments(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        if (savedInstanceState == null) {
            fragmentRide = new FragmentRide();
            fragmentProduct = new FragmentProduct();
            fragmentDemand = new FragmentDemand();
            fragmentPersonal = new FragmentPersonal();
            currentFragmentTag = TAG_FRAG_HOME;
            fm.beginTransaction()
                    .add(fragmentContainerId(), fragmentRide, TAG_FRAG_HOME)
                    .commit();
        } else {
            currentFragmentTag = savedInstanceState.getString(SAVED_TAG_CURRENT_FRAG);

            fragmentRide = (FragmentRide) fm.findFragmentByTag(TAG_FRAG_HOME);
            // No fragment exists under this tag, so a new instance is made and added later by
            // switchContentFragment.
            if (fragmentRide == null) {
                fragmentRide = new FragmentRide();
            } else if (!TextUtils.equals(currentFragmentTag, TAG_FRAG_HOME)) {
                fm.beginTransaction().hide(fragmentRide).commit();
            }

            fragmentProduct = (FragmentProduct) fm.findFragmentByTag(TAG_FRAG_PRODUCT);
            if (fragmentProduct == null) {
                fragmentProduct = new FragmentProduct();
            } else if (!TextUtils.equals(currentFragmentTag, TAG_FRAG_PRODUCT)) {
                fm.beginTransaction().hide(fragmentProduct).commit();
            }

            fragmentDemand = (FragmentDemand) fm.findFragmentByTag(TAG_FRAG_DEMAND);
            if (fragmentDemand == null) {
                fragmentDemand = new FragmentDemand();
            } else if (!TextUtils.equals(currentFragmentTag, TAG_FRAG_DEMAND)) {
                fm.beginTransaction().hide(fragmentDemand).commit();
            }

            fragmentPersonal = (FragmentPersonal) fm.findFragmentByTag(TAG_FRAG_PERSONAL);
            if (fragmentPersonal == null) {
                fragmentPersonal = new FragmentPersonal();
            } else if (!TextUtils.equals(currentFragmentTag, TAG_FRAG_PERSONAL)) {
                fm.beginTransaction().hide(fragmentPersonal).commit();
            }
        }
    }


    /**
     * Returns early when the target is already current, so re-checking a tab does nothing.
     * Otherwise the tag is updated first, then the old fragment is hidden and the target shown. On
     * its first visit the target is added with its tag so that findFragmentByTag can locate it
     * after recreation.
     */
    private void switchContentFragment(Fragment fromFrag, Fragment toFrag, String toTag) {
        if (TextUtils.equals(currentFragmentTag, toTag)) {
            return;
        }
        currentFragmentTag = toTag;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // 这里需要注意的是, fromFrag一定是已经被添加，所以不需要判断
        if (toFrag.isAdded()) {
            ft.hide(fromFrag).show(toFrag).commit();
        } else {
            ft.hide(fromFrag).add(fragmentContainerId(), toFrag, toTag).commit();
        }
    }


    /**
     * Maps currentFragmentTag to its field; the home tag and any unknown or null tag all yield the
     * ride fragment.
     */
    private Fragment getCurrFragment() {
        if (TextUtils.equals(currentFragmentTag, TAG_FRAG_PRODUCT)) {
            return fragmentProduct;
        } else if (TextUtils.equals(currentFragmentTag, TAG_FRAG_DEMAND)) {
            return fragmentDemand;
        } else if (TextUtils.equals(currentFragmentTag, TAG_FRAG_PERSONAL)) {
            return fragmentPersonal;
        } else {
            return fragmentRide;
        }
    }

    /**
     * setCompoundDrawables draws only with explicit bounds, so the drawable is sized first, and
     * only when getDrawable returns one.
     */
    private void setRadioBtnDrawableTop(Context context, Button button, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        if (drawable != null) {
            // The same 26dp value, converted by AppUtil.dip2px, is used for width and height.
            drawable.setBounds(0, 0, AppUtil.dip2px(context, 26), AppUtil.dip2px(context, 26));
        }
        button.setCompoundDrawables(null, drawable, null, null);
    }


    private int fragmentContainerId() {
        return R.id.fragment_container;
    }

    @Override
    public void onClick(View v) {
        // Only the btn_go_order view is handled. It moves to the product tab by checking that
        // radio button, which runs the same switch as a tap.
        if (v.getId() == R.id.btn_go_order) {
            RadioGroup group = (RadioGroup) findViewById(R.id.rg_tab);
            group.check(rbProduct.getId());
        }
    }
}
