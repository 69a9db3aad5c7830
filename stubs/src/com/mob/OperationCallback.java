// Stand-in for MobSDK's operation callback (Mob's SDK not served).
package com.mob;

public interface OperationCallback<T> {
    void onComplete(T data);

    void onFailure(Throwable t);
}
