// Stand-in for the Umeng push SDK's register callback (push AAR not runnable here).
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String description);
}
