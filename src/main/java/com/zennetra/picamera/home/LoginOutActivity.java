/*
 * Shows the signed-in user's avatar, name and phone number or email, and runs sign-out from a
 * single button. On every resume the profile is loaded on an I/O thread from the local user table,
 * matching the last login identifier first by phone number and then by email, and the views are
 * filled on the main thread. A button press starts the SDK logout once. Both success and failure
 * lead to logout(), which wipes the local session and user rows, resets the refresh token, clears
 * the international host on some flavors, closes this screen and the activity that opened it, and
 * starts the loading screen.
 */
package com.zennetra.picamera.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zennetra.picamera.App;
import com.zennetra.picamera.BaseActivity;
import com.zennetra.picamera.BuildConfig;
import com.zennetra.picamera.LoadingActivity;
import com.zennetra.picamera.R;
import com.zennetra.picamera.database.TbUser;
import com.zennetra.picamera.greendao.database.TbUserDao;
import com.zennetra.picamera.skyhttp.SkyHttpConstants;
import com.zennetra.picamera.skyhttp.token.SkyLoginBusiness;
import com.zennetra.picamera.utils.SharedPreferenceManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LoginOutActivity extends BaseActivity {

    /**
     * Holds the activity passed to start(); logout() finishes it so that the user cannot go back
     * to it after signing out.
     */
    private static Activity homeActivity;
    /**
     * Blocks repeated presses while a logout is running; logout() resets it at the end, and both
     * SDK callbacks reach logout().
     */
    private boolean isOuting = false;
    private View logoutBtn;
    private TextView userName, userTime;
    private ImageView userIcon;
    private TbUser user;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LoginOutActivity.class));
        homeActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginout);
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up profile changes made while the screen was in the
        // background.
        updateProfile();
    }

    @Override
    protected void initUI() {
        logoutBtn = findViewById(R.id.logout_btn);
        userName = (TextView) findViewById(R.id.user_name);
        userTime = (TextView) findViewById(R.id.user_time);
        userIcon = (ImageView) findViewById(R.id.user_icon);
        // Initial focus goes to the button, so key navigation starts there.
        logoutBtn.requestFocus();

        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    if (!isOuting){
                        isOuting = true;

                        // Both callbacks call logout(), so local data is cleared even when the
                        // remote logout fails.
                        LoginBusiness.logout(new ILogoutCallback() {
                            @Override
                            public void onLogoutSuccess() {
                                logout();
                            }

                            @Override
                            public void onLogoutFailed(int i, String s) {
                                logout();
                            }
                        });

                        // The picture-in-picture view is hidden as soon as the request is sent,
                        // without waiting for either callback.
                        if (App.getInstance().getPipPresenter() != null)
                            App.getInstance().getPipPresenter().hidePIP();
                    }
            }
        });
    }

    private void logout() {
        // The session's cached entities are dropped first, and then the user rows are deleted, so
        // neither the cache nor the table still holds the old user.
        App.getInstance().getDaoSession().clear();
        App.getInstance().getDaoSession().getTbUserDao().deleteAll();
        SkyLoginBusiness.getInstance().resetRefreshToken();
        // Only these three flavors reset the international host to null.
        if (TextUtils.equals(BuildConfig.FLAVOR, "internationalChannel") || TextUtils.equals(BuildConfig.FLAVOR, "strongChannel")
                || TextUtils.equals(BuildConfig.FLAVOR, "qvwiChannel")) {
            SkyHttpConstants.setInternationalHost(null);
        }
        finish();
        try {
            // If this screen was opened without start(), homeActivity is null; the exception is
            // caught and printed, and logout goes on.
            homeActivity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // finish() only marks this activity for closing, so it can still start the loading screen.
        LoadingActivity.start(LoginOutActivity.this);

        isOuting = false;
    }

    private void updateProfile() {
        Observable.create(new ObservableOnSubscribe<TbUser>() {
            @Override
            public void subscribe(ObservableEmitter<TbUser> emitter) throws Exception {
                String username = SharedPreferenceManager.getLastLoginPhoneNo(LoginOutActivity.this);
                TbUserDao tbUserDao = App.getInstance().getDaoSession().getTbUserDao();
                // Results are sorted by ascending Id, so the first element is the lowest-id match.
                List<TbUser> queryList = tbUserDao.queryBuilder().where(TbUserDao.Properties.PhoneNumber.eq(username)).orderAsc(TbUserDao.Properties.Id).list();
                // Example: if the last login used an email address, the phone-number query finds
                // nothing and the email query then finds the row.
                if (null == queryList || queryList.size() <= 0) { //未按手机号查到时按邮箱查询
                    queryList = tbUserDao.queryBuilder().where(TbUserDao.Properties.Email.eq(username)).orderAsc(TbUserDao.Properties.Id).list();
                }
                // With no match, nothing is emitted and only onComplete runs, so user keeps
                // whatever value it had before.
                if (queryList.size() > 0) {
                    emitter.onNext(queryList.get(0));
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TbUser>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(TbUser tbUser) {
                // The field survives across resumes, so a later lookup that finds no row still
                // shows the previously loaded user.
                user = tbUser;
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                if (user != null) {
                    // A radius of 180 pixels turns a square avatar up to 360 pixels wide into a
                    // circle.
                    RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(180));
                    ((RequestBuilder) Glide.with(userIcon).asDrawable().placeholder(R.drawable.tv_default_personalcenter))
                            .apply(requestOptions).load(user.getAvatar()).into(userIcon);
                    String nickname = user.getNickname();
                    if (TextUtils.isEmpty(nickname)) {
                        // The fallback name joins the literal "user" with the phone number.
                        nickname = "user" + user.getPhoneNumber();
                    }
                    userName.setText(getResources().getString(R.string.user_name_first) + nickname);

                    String userNumber = user.getPhoneNumber();
                    // Email is shown only when the phone number is empty and an email exists.
                    if (TextUtils.isEmpty(userNumber) && !TextUtils.isEmpty(user.getEmail())) {
                        userNumber = user.getEmail();
                    }
                    userTime.setText(getResources().getString(R.string.user_time_first) + userNumber);
                }
            }
        });

    }
}
