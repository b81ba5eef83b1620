/*
 * Adds to IBaseView the activity-side calls: error reporting by code and message, and starting an
 * activity by class, with an optional Bundle or request code.
 */
package com.app.bgm.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;

public interface IBaseActivity extends IBaseView{


    void onError(String code, String message);

    void startNewActivity(@NonNull Class<?> cls);

    void startNewActivity(@NonNull Class<?> cls,  Bundle bundle);


    void startNewActivityForResult(@NonNull Class<?> cls,  Bundle bundle,int code);

}
